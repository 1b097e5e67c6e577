/*
 * Builds a collage screen of seven image slots, fills each from bitmaps held in static
 * CollageState fields, and lets the user pan and pinch-zoom each slot's image through its own
 * Matrix. Each slot's touch listener snapshots that matrix into a CollageState matrix on finger
 * down. On every move it rebuilds the slot matrix from that snapshot plus a clamped translation or
 * a bounded scale about the two-finger midpoint. A long press, reported by a per-slot
 * GestureDetector to this fragment's onLongPress, starts a platform drag carrying the slot. Drop
 * listeners on seven corner ImageViews then swap drawables between the dragged slot and the
 * corner's own slot, and every drag end returns the slots to center-crop. Touch state such as
 * touchMode, startPoint, midPoint, startSpacing, activeSlot and lastEvent is shared by all seven
 * listeners; each gesture's ACTION_DOWN resets it before it is read.
 */
package bramevia.photography.photo_collage_photo_editor.fragments5;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

/**
 * Acts as the OnGestureListener for all seven GestureDetectors, so the long-press callback must
 * work out which slot fired from activeSlot rather than from its arguments.
 */
public class CollageFragment extends Fragment implements OnGestureListener {
    /**
     * Layout params for the slots, each created in onCreateView with MATCH_PARENT size and a
     * uniform margin taken from CollageState.maxCount.
     */
    RelativeLayout.LayoutParams firstParams = null;
    RelativeLayout.LayoutParams secondParams = null;
    RelativeLayout.LayoutParams thirdParams = null;
    RelativeLayout.LayoutParams fourthParams = null;
    RelativeLayout.LayoutParams fifthParams = null;
    RelativeLayout.LayoutParams sixthParams = null;
    RelativeLayout.LayoutParams seventhParams = null;
    RelativeLayout.LayoutParams eighthParams = null;

    /**
     * The seven image slots, looked up in onCreateView and used both as touch targets and as drop
     * targets for drawable swaps.
     */
    ZoomableRelativeLayout firstSlot, secondSlot, thirdSlot, fourthSlot, fifthSlot, sixthSlot, seventhSlot;

    /**
     * Per-slot image matrices holding the pan and zoom the user has applied; each is seeded from
     * the slot's center-crop matrix on the first touch after a reset and written back to the view
     * after every touch event.
     */
    private Matrix firstMatrix = new Matrix();
    private Matrix secondMatrix = new Matrix();
    private Matrix thirdMatrix = new Matrix();
    private Matrix fourthMatrix = new Matrix();
    private Matrix fifthMatrix = new Matrix();
    private Matrix sixthMatrix = new Matrix();
    private Matrix seventhMatrix = new Matrix();
    /**
     * Horizontal pan for the current move, measured from startPoint and then clamped so the scaled
     * image keeps covering the slot.
     */
    private float translateX;
    private float translateY;
    /**
     * Translation read from the snapshot matrix on each move; it is the image's left and top edge
     * in view coordinates before this move's delta is added.
     */
    float offsetX = 0;
    float offsetY = 0;
    /**
     * Scaled image size, computed as the matrix scale times the drawable's intrinsic size, which
     * the pan clamp uses to find the right and bottom edges.
     */
    float imageWidth = 0;
    float imageHeight = 0;
    /**
     * Gesture mode shared by all slots: 0 is idle, 1 is one-finger panning set on ACTION_DOWN, and
     * 2 is two-finger pinching set on ACTION_POINTER_DOWN.
     */
    int touchMode = 0;
    float pinchOffset = 0;
    /**
     * Scratch array reused by every pan step to read the nine matrix entries, so that no
     * allocation happens per move.
     */
    private float[] matrixValues = new float[9];
    private LinearLayout containerLayout;
    /**
     * Point where the first finger went down; each pan delta is measured from it rather than from
     * the previous move.
     */
    PointF startPoint = new PointF();
    /**
     * Pivot for pinch scaling, set once on ACTION_POINTER_DOWN as the average of the first two
     * pointers and kept for the whole pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing when the pinch began; each pinch move divides the current spacing by it to
     * get the scale ratio.
     */
    float startSpacing = 1f;

    private Drawable defaultBackground;    //background restored when a drag leaves a slot
    /**
     * A single multi-touch detector fed by every slot's listener; its isInProgress result decides
     * whether that slot's GestureDetector also sees the event.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Raw coordinates of the two pointers captured when a pinch starts, stored as x0, x1, y0, y1,
     * and cleared to null on finger down and pointer up.
     */
    float[] pointerCoords = null;
    /**
     * One GestureDetector per slot, all reporting to this fragment; they are used to detect the
     * long press that starts a drag.
     */
    private GestureDetector firstDetector;
    private GestureDetector secondDetector;
    private GestureDetector thirdDetector;
    private GestureDetector fourthDetector;
    private GestureDetector fifthDetector;
    private GestureDetector sixthDetector;
    private GestureDetector seventhDetector;
    /**
     * Whether a slot has already been switched to MATRIX scale type with its matrix seeded;
     * cleared by that slot's drop listener when a drag ends, so the next touch re-seeds from the
     * center-crop layout.
     */
    private boolean slot1Ready;
    private boolean slot2Ready;
    private boolean slot3Ready;
    private boolean slot4Ready;
    private boolean slot5Ready;
    private boolean slot6Ready;
    private boolean slot7Ready;
    float zoomOffset = 0;
    /**
     * Copy of the most recent touch event from any slot, read by onLongPress to check how many
     * fingers are down.
     */
    MotionEvent lastEvent;
    /**
     * Slot number from 1 to 7 of the most recently touched slot, set at the start of each touch
     * callback.
     */
    private int activeSlot;

    /**
     * Corner views that act as the drag-and-drop targets; they are public static, so code holding
     * no reference to this fragment can reach them.
     */
    public static ImageView cornerImage,cornerImage1,cornerImage2,cornerImage3,cornerImage4,cornerImage5,cornerImage6;
    /**
     * Drag listeners for the seven corners; the n-th listener swaps images with the n-th slot.
     * They are public static and cleared in onDestroy.
     */
    public static OnDragListener firstDropListener,secondDropListener,thirdDropListener,fourthDropListener,fifthDropListener,sixthDropListener,seventhDropListener;

    /**
     * Returns the Euclidean distance between pointers 0 and 1, so the event must carry at least
     * two pointers; for example (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the midpoint of pointers 0 and 1 into the given point, for example (100,200) and
     * (300,400) give (200,300); it needs two pointers like spacing.
     */
    private void calcMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * The framework reuses the MotionEvent it passes to onTouch once the callback returns, so a
     * copy is obtained, and the previous copy is recycled first so that copies do not pile up.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Loads each slot's starting bitmap. When a slot's FlagState flag is set, the alternate bitmap
     * from N to T is applied unconditionally, even if it is null. Otherwise the bitmap from A to G
     * is applied only when non-null, leaving the slot's existing image in place.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first slot chooses between bitmapSlotN and bitmapSlotA by flagA.
        if (FlagState.flagA) {
            firstSlot.setImageBitmap(CollageState.bitmapSlotN);
        } else {
            if (CollageState.bitmapSlotA != null) {
                firstSlot.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        // The second slot chooses between bitmapSlotO and bitmapSlotBLower by flagB.
        if (FlagState.flagB) {
            secondSlot.setImageBitmap(CollageState.bitmapSlotO);
        } else {
            if (CollageState.bitmapSlotBLower != null) {
                secondSlot.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        // The third slot chooses between bitmapSlotP and bitmapSlotC by flagC.
        if (FlagState.flagC) {
            thirdSlot.setImageBitmap(CollageState.bitmapSlotP);
        } else {
            if (CollageState.bitmapSlotC != null) {
                thirdSlot.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        // The fourth slot chooses between bitmapSlotQ and bitmapSlotD by flagD.
        if (FlagState.flagD) {
            fourthSlot.setImageBitmap(CollageState.bitmapSlotQ);
        } else {
            if (CollageState.bitmapSlotD != null) {
                fourthSlot.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        // The fifth slot chooses between bitmapSlotR and bitmapSlotE by flagE.
        if (FlagState.flagE) {
            fifthSlot.setImageBitmap(CollageState.bitmapSlotR);
        } else {
            if (CollageState.bitmapSlotE != null) {
                fifthSlot.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
        // The sixth slot is governed by the same flagE test as the fifth, choosing between
        // bitmapSlotS and bitmapSlotF.
        if (FlagState.flagE) {
            sixthSlot.setImageBitmap(CollageState.bitmapSlotS);
        } else {
            if (CollageState.bitmapSlotF != null) {
                sixthSlot.setImageBitmap(CollageState.bitmapSlotF);
            }
        }
        // The seventh slot also tests flagE, choosing between bitmapSlotT and bitmapSlotG.
        if (FlagState.flagE) {
            seventhSlot.setImageBitmap(CollageState.bitmapSlotT);
        } else {
            if (CollageState.bitmapSlotG != null) {
                seventhSlot.setImageBitmap(CollageState.bitmapSlotG);
            }
        }

    }

    /**
     * Request codes 1 to 7 map to slots one to seven. A slot is refreshed only when the result is
     * RESULT_OK and its CollageState bitmap is non-null; the Intent data is never read, because
     * the bitmap arrives through the static field.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Code 1 reloads the first slot from bitmapSlotA.
        if (reqCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    firstSlot.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }

        // Code 2 reloads the second slot from bitmapSlotBLower.
        if (reqCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    secondSlot.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
        // Code 3 reloads the third slot from bitmapSlotC.
        if (reqCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    thirdSlot.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }
        // Code 4 reloads the fourth slot from bitmapSlotD.
        if (reqCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotD != null) {
                    fourthSlot.setImageBitmap(CollageState.bitmapSlotD);
                }
            }
        }
        // Code 5 reloads the fifth slot from bitmapSlotE.
        if (reqCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotE != null) {
                    fifthSlot.setImageBitmap(CollageState.bitmapSlotE);
                }
            }
        }
        // Code 6 reloads the sixth slot from bitmapSlotF.
        if (reqCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotF != null) {
                    sixthSlot.setImageBitmap(CollageState.bitmapSlotF);
                }
            }
        }
        // Code 7 reloads the seventh slot from bitmapSlotG.
        if (reqCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotG != null) {
                    seventhSlot.setImageBitmap(CollageState.bitmapSlotG);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and styles the slots and background. It then wires touch listeners for
     * pan and zoom, builds the drop listeners, and attaches them to the corner views. Everything
     * is set up here, before onActivityCreated assigns bitmaps to the slots.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View rootView = inflater.inflate(R.layout.seven11_fragment_layout, container, false);
        // The slots are cast to ZoomableRelativeLayout, and the touch listeners later cast them to
        // ImageView; both casts fail at runtime if the layout ids point to other view types.
        firstSlot = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
        secondSlot = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
        thirdSlot = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
        fourthSlot = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_4);
        fifthSlot = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_5);
        sixthSlot = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_6);
        seventhSlot = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_7);


        // Slots start in CENTER_CROP, so the first touch can copy the center-crop matrix the view
        // computed and continue from it without the image jumping.
        firstSlot.setScaleType(ScaleType.CENTER_CROP);
        secondSlot.setScaleType(ScaleType.CENTER_CROP);
        thirdSlot.setScaleType(ScaleType.CENTER_CROP);
        fourthSlot.setScaleType(ScaleType.CENTER_CROP);
        fifthSlot.setScaleType(ScaleType.CENTER_CROP);
        sixthSlot.setScaleType(ScaleType.CENTER_CROP);
        seventhSlot.setScaleType(ScaleType.CENTER_CROP);

        // Corner views found here receive the drop listeners at the end of this method; the
        // corners are the only drop targets, not the slots themselves.
        cornerImage =(ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage1 =(ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage2 =(ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage3 =(ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage4 =(ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage5 =(ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage6 =(ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner6);


        // The outer container shows a solid color from CollageState.selectedIndex when there is no
        // background bitmap, or the bitmapSlotX bitmap scaled as a drawable otherwise.
        containerLayout = (LinearLayout) rootView.findViewById(R.id.linny);
        if (CollageState.bitmapSlotX == null) {
            containerLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground exists only from API 16, so older devices go through the deprecated
            // setBackgroundDrawable with the same drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                containerLayout
                        .setBackground(new BitmapDrawable(getResources(),
                                CollageState.bitmapSlotX));
            } else {
                containerLayout
                        .setBackgroundDrawable(new BitmapDrawable(getResources(),
                                CollageState.bitmapSlotX));
            }
        }

        // Each slot gets its own params object; a single shared one would make a margin change on
        // one slot affect them all.
        firstParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        secondParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        thirdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fourthParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fifthParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sixthParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        seventhParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        eighthParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Margins are in pixels and applied equally on all four sides; with maxCount at 10, for
        // example, adjacent slots sit 20 px apart, 10 from each.
        firstParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount); //using margins to space things out
        secondParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        thirdParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        fourthParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        fifthParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        sixthParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        seventhParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        eighthParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        // Applying the params after the margins are set means the layout already includes the
        // spacing at the first measure pass.
        firstSlot.setLayoutParams(firstParams);
        secondSlot.setLayoutParams(secondParams);
        thirdSlot.setLayoutParams(thirdParams);
        fourthSlot.setLayoutParams(fourthParams);
        fifthSlot.setLayoutParams(fifthParams);
        sixthSlot.setLayoutParams(sixthParams);
        seventhSlot.setLayoutParams(seventhParams);

        // This local variable shadows the containerLayout field, which keeps pointing at the
        // background container; only the zoom container is scaled here.
        LinearLayout containerLayout = (LinearLayout) rootView.findViewById(R.id.zoming);
        // Both axes use the same HomeActivity.zoomScale about the view's default pivot, its
        // center, so the whole collage zooms uniformly.
        containerLayout.setScaleX(HomeActivity.zoomScale);
        containerLayout.setScaleY(HomeActivity.zoomScale);

        // A single detector is shared by all slots with a TransformListener; since only one slot
        // receives a given touch stream, shared state does not mix between slots.
        scaleDetector = new MultiTouchDetector(new TransformListener());
        // Each detector reports to this fragment, so every slot's long press arrives at the same
        // onLongPress callback.
        firstDetector = new GestureDetector(this);
        secondDetector = new GestureDetector(this);
        thirdDetector = new GestureDetector(this);
        fourthDetector = new GestureDetector(this);
        fifthDetector = new GestureDetector(this);
        sixthDetector = new GestureDetector(this);
        seventhDetector = new GestureDetector(this);

        // Touch handler for the first slot: it records the slot, feeds the detectors, clears text
        // or sticker selection, then updates firstMatrix by action and applies it to the view. The
        // other six slots repeat this with their own matrix, ready flag and CollageState snapshot.
        firstSlot.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set before the detectors run, because a long press fired later must find this
                // slot number in activeSlot.
                activeSlot = 1;
                // The view is the touched slot, so the cast relies on ZoomableRelativeLayout being
                // an ImageView.
                ImageView view = (ImageView) v;
                // The copy is stored before the detectors see the event, so onLongPress can read
                // the pointer count of the latest event.
                keepLastEvent(event);
                // The multi-touch detector sees every event; while it reports a gesture in
                // progress, the GestureDetector is skipped, so long-press detection receives no
                // events during a multi-touch gesture.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean rotationHandled = scaleDetector.isInProgress();
                if (!rotationHandled) {
                    rotationHandled = firstDetector.onTouchEvent(event);
                }
                // Touching a slot deselects the current text item when the text mode is 3, and
                // likewise the sticker editor when the sticker mode is 3, so only one thing
                // appears selected.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                // Masking removes the pointer index bits, so POINTER_DOWN and POINTER_UP match
                // whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch after a reset, the current center-crop matrix is
                        // copied before switching to MATRIX. Without the switch, ImageView would
                        // ignore setImageMatrix; without the copy, the image would jump from its
                        // cropped position.
                        if (!slot1Ready) {
                            Matrix matrix = firstSlot.getImageMatrix();
                            firstMatrix.set(matrix);
                            firstSlot.setScaleType(ScaleType.MATRIX);
                            slot1Ready = true;
                        }
                        // Records slot 1 in HomeActivity.gridIndex for code outside this fragment.
                        HomeActivity.gridIndex = 1;
                        // Snapshots the matrix as the baseline for this drag; every move rebuilds
                        // firstMatrix from it, so deltas measured from startPoint are not added
                        // twice.
                        CollageState.matrixC.set(firstMatrix);
                        startPoint.set(event.getX(), event.getY());

                        // Enters pan mode and clears any earlier pinch coordinates.
                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    // Lifting any finger while two are down ends the pinch; the remaining finger
                    // does not pan again until a new ACTION_DOWN, because touchMode is now 0.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    // A second finger starts a pinch. The starting spacing, a fresh snapshot of
                    // the current matrix and the midpoint pivot are all captured here, so each
                    // pinch scales relative to where panning left the image.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixC.set(firstMatrix);
                        calcMidPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;


                    case MotionEvent.ACTION_MOVE:
                        // Panning needs a drawable, because the clamp uses its intrinsic size.
                        // Example: view 500 px wide, scaled image 800 px, left edge at -100.
                        // Dragging +150 would put the edge at 50, so translateX becomes 100 and
                        // the edge stops at 0. Dragging -300 would leave the right edge at 400, so
                        // translateX becomes -200 and the right edge stops at 500.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            firstMatrix.set(CollageState.matrixC);
                            firstMatrix.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            // Width and height come from the scale entries alone; that holds
                            // because this path only ever posts translations and scales, never a
                            // rotation or skew.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            // The delta is measured from where the finger first went down, which
                            // is why the matrix is reset to the snapshot on every move.
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            // When the image is narrower than the slot, both horizontal checks
                            // fire and the second one wins. For example, a 300 px image in a 500
                            // px slot gets translateX 200, pinning its right edge to the slot's
                            // right edge; the vertical checks behave the same way with the bottom
                            // edge.
                            if (offsetX + translateX > 0) {
                                translateX = -offsetX;
                            }
                            if (offsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - offsetX - imageWidth;
                            }
                            if (offsetY + translateY > 0) {
                                translateY = -offsetY;
                            }
                            if (offsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - offsetY - imageHeight;
                            }

                            firstMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2) {
                            // Scaling runs only while exactly two pointers are down; with a third
                            // finger the matrix simply keeps its last value.
                            if(event.getPointerCount() == 2) {
                                Float newDist = spacing(event);
                                // A finger spacing of 10 px or less leaves the matrix as it was
                                // for this move rather than computing a ratio from it.
                                if (newDist > 10f) {
                                    firstMatrix.set(CollageState.matrixC);
                                    // Example: a pinch that started 200 px apart and is now 300 px
                                    // apart gives a ratio of 1.5. If the snapshot scale is 8, then
                                    // 8 × 1.5 = 12 exceeds 9.5, so the ratio is cut to 9.5 / 8 =
                                    // 1.1875 and the result is exactly the maximum.
                                    float scale = newDist / startSpacing;
                                    float[] matrixValues = new float[9];
                                    firstMatrix.getValues(matrixValues);
                                    float currentScale = matrixValues[Matrix.MSCALE_X];
                                    float newScale = currentScale * scale;
                                    // The limits apply to the absolute MSCALE_X of the image, not
                                    // to this gesture's ratio, so zoom stays between 0.3 and 9.5
                                    // times the drawable's intrinsic size.
                                    float minimumScale = 0.3f;
                                    float maximumScale = 9.5f;
                                    if (newScale > maximumScale) {
                                        scale = maximumScale / currentScale;
                                    } else if (newScale < minimumScale) {
                                        scale = minimumScale / currentScale;
                                    }
                                    // Scaling is posted after resetting to the snapshot and pivots
                                    // on the midpoint fixed at pinch start, so the point under the
                                    // fingers' starting center stays put.
                                    firstMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }

                        break;
                }

                //Perform the transformation
                view.setImageMatrix(firstMatrix);

                //Indicate event was handled
                return rotationHandled ? true : multiTouchHandled;
            }
        });
        // Same pan and pinch handling as the first slot, using secondMatrix, the slot2Ready flag
        // and CollageState.matrixD as the gesture snapshot.
        secondSlot.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks slot 2 as the source for a later long press.
                activeSlot = 2;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean rotationHandled = scaleDetector.isInProgress();
                if (!rotationHandled) {
                    rotationHandled = secondDetector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Seeds secondMatrix from the center-crop matrix only on the first touch
                        // after a reset.
                        if (!slot2Ready) {
                            Matrix matrix = secondSlot.getImageMatrix();
                            secondMatrix.set(matrix);
                            secondSlot.setScaleType(ScaleType.MATRIX);
                            slot2Ready = true;
                        }
                        // Records 2 in HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 2;
                        // Snapshot baseline for the second slot's pan.
                        CollageState.matrixD.set(secondMatrix);
                        startPoint.set(event.getX(), event.getY());

                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    // Ends the second slot's pinch; it needs a new ACTION_DOWN before panning
                    // resumes.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Pinch start for the second slot: spacing, a snapshot into matrixD and
                        // the midpoint pivot.
                        startSpacing = spacing(event);
                        CollageState.matrixD.set(secondMatrix);
                        calcMidPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;


                    case MotionEvent.ACTION_MOVE:
                        // Pan with the same edge clamp as the first slot, measured against the
                        // second slot's own width and height.
                        if (touchMode == 1 && view.getDrawable() != null) {

                            secondMatrix.set(CollageState.matrixD);
                            secondMatrix.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            if (offsetX + translateX > 0) {
                                translateX = -offsetX;
                            }
                            if (offsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - offsetX - imageWidth;
                            }
                            if (offsetY + translateY > 0) {
                                translateY = -offsetY;
                            }
                            if (offsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - offsetY - imageHeight;
                            }

                            secondMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2) {
                            // Pinch scaling bounded to 0.3 to 9.5 about midPoint, starting from
                            // the matrixD snapshot.
                            if(event.getPointerCount() == 2) {
                                Float newDist = spacing(event);
                                if (newDist > 10f) {
                                    secondMatrix.set(CollageState.matrixD);
                                    float scale = newDist / startSpacing;
                                    float[] matrixValues = new float[9];
                                    secondMatrix.getValues(matrixValues);
                                    float currentScale = matrixValues[Matrix.MSCALE_X];
                                    float newScale = currentScale * scale;
                                    float minimumScale = 0.3f;
                                    float maximumScale = 9.5f;
                                    if (newScale > maximumScale) {
                                        scale = maximumScale / currentScale;
                                    } else if (newScale < minimumScale) {
                                        scale = minimumScale / currentScale;
                                    }
                                    secondMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                // Applies the result even on events that did not change the matrix, which is
                // harmless because the matrix is unchanged.
                view.setImageMatrix(secondMatrix);
                return rotationHandled ? true : multiTouchHandled;
            }
        });


        // Same handling for the third slot, using thirdMatrix, slot3Ready and
        // CollageState.matrixE.
        thirdSlot.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks slot 3 as the source for a later long press.
                activeSlot = 3;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean rotationHandled = scaleDetector.isInProgress();
                if (!rotationHandled) {
                    rotationHandled = thirdDetector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Seeds thirdMatrix from the center-crop matrix only on the first touch
                        // after a reset.
                        if (!slot3Ready) {
                            Matrix matrix = thirdSlot.getImageMatrix();
                            thirdMatrix.set(matrix);
                            thirdSlot.setScaleType(ScaleType.MATRIX);
                            slot3Ready = true;
                        }
                        // Records 2 in HomeActivity.gridIndex, the same value the second slot
                        // writes.
                        HomeActivity.gridIndex = 2;
                        // Snapshot baseline for the third slot's pan.
                        CollageState.matrixE.set(thirdMatrix);
                        startPoint.set(event.getX(), event.getY());

                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    // Ends the third slot's pinch.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Pinch start for the third slot, with its snapshot taken into matrixE.
                        startSpacing = spacing(event);
                        CollageState.matrixE.set(thirdMatrix);
                        calcMidPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;


                    case MotionEvent.ACTION_MOVE:
                        // Pan with the same edge clamp, measured against the third slot's own
                        // size.
                        if (touchMode == 1 && view.getDrawable() != null) {

                            thirdMatrix.set(CollageState.matrixE);
                            thirdMatrix.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            if (offsetX + translateX > 0) {
                                translateX = -offsetX;
                            }
                            if (offsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - offsetX - imageWidth;
                            }
                            if (offsetY + translateY > 0) {
                                translateY = -offsetY;
                            }
                            if (offsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - offsetY - imageHeight;
                            }

                            thirdMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2) {
                            // Pinch scaling for the third slot from the matrixE snapshot.
                            if(event.getPointerCount() == 2) {
                                Float newDist = spacing(event);
                                if (newDist > 10f) {
                                    thirdMatrix.set(CollageState.matrixE);
                                    float scale = newDist / startSpacing;
                                    float[] matrixValues = new float[9];
                                    thirdMatrix.getValues(matrixValues);
                                    float currentScale = matrixValues[Matrix.MSCALE_X];
                                    float newScale = currentScale * scale;
                                    float minimumScale = 0.3f;
                                    float maximumScale = 9.5f;
                                    if (newScale > maximumScale) {
                                        scale = maximumScale / currentScale;
                                    } else if (newScale < minimumScale) {
                                        scale = minimumScale / currentScale;
                                    }
                                    thirdMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }

                //Perform the transformation
                view.setImageMatrix(thirdMatrix);

                //Indicate event was handled
                return rotationHandled ? true : multiTouchHandled;
            }
        });
        // Same handling for the fourth slot, using fourthMatrix, slot4Ready and
        // CollageState.matrixF.
        fourthSlot.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks slot 4 as the source for a later long press.
                activeSlot = 4;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean rotationHandled = scaleDetector.isInProgress();
                if (!rotationHandled) {
                    rotationHandled = fourthDetector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Seeds fourthMatrix from the center-crop matrix only on the first touch
                        // after a reset.
                        if (!slot4Ready) {
                            Matrix matrix = fourthSlot.getImageMatrix();
                            fourthMatrix.set(matrix);
                            fourthSlot.setScaleType(ScaleType.MATRIX);
                            slot4Ready = true;
                        }
                        // Records 2 in HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 2;
                        // Snapshot baseline for the fourth slot's pan.
                        CollageState.matrixF.set(fourthMatrix);
                        startPoint.set(event.getX(), event.getY());

                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    // Ends the fourth slot's pinch.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Pinch start for the fourth slot, with its snapshot taken into matrixF.
                        startSpacing = spacing(event);
                        CollageState.matrixF.set(fourthMatrix);
                        calcMidPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;


                    case MotionEvent.ACTION_MOVE:
                        // Pan with the same edge clamp, measured against the fourth slot's own
                        // size.
                        if (touchMode == 1 && view.getDrawable() != null) {

                            fourthMatrix.set(CollageState.matrixF);
                            fourthMatrix.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            if (offsetX + translateX > 0) {
                                translateX = -offsetX;
                            }
                            if (offsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - offsetX - imageWidth;
                            }
                            if (offsetY + translateY > 0) {
                                translateY = -offsetY;
                            }
                            if (offsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - offsetY - imageHeight;
                            }

                            fourthMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2) {
                            // Pinch scaling for the fourth slot from the matrixF snapshot.
                            if(event.getPointerCount() == 2) {
                                Float newDist = spacing(event);
                                if (newDist > 10f) {
                                    fourthMatrix.set(CollageState.matrixF);
                                    float scale = newDist / startSpacing;
                                    float[] matrixValues = new float[9];
                                    fourthMatrix.getValues(matrixValues);
                                    float currentScale = matrixValues[Matrix.MSCALE_X];
                                    float newScale = currentScale * scale;
                                    float minimumScale = 0.3f;
                                    float maximumScale = 9.5f;
                                    if (newScale > maximumScale) {
                                        scale = maximumScale / currentScale;
                                    } else if (newScale < minimumScale) {
                                        scale = minimumScale / currentScale;
                                    }
                                    fourthMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }

                //Perform the transformation
                view.setImageMatrix(fourthMatrix);

                //Indicate event was handled
                return rotationHandled ? true : multiTouchHandled;
            }
        });
        // Same handling for the fifth slot, using fifthMatrix, slot5Ready and
        // CollageState.matrixG.
        fifthSlot.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks slot 5 as the source for a later long press.
                activeSlot = 5;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean rotationHandled = scaleDetector.isInProgress();
                if (!rotationHandled) {
                    rotationHandled = fifthDetector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Seeds fifthMatrix from the center-crop matrix only on the first touch
                        // after a reset.
                        if (!slot5Ready) {
                            Matrix matrix = fifthSlot.getImageMatrix();
                            fifthMatrix.set(matrix);
                            fifthSlot.setScaleType(ScaleType.MATRIX);
                            slot5Ready = true;
                        }
                        // Records 2 in HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 2;
                        // Snapshot baseline for the fifth slot's pan.
                        CollageState.matrixG.set(fifthMatrix);
                        startPoint.set(event.getX(), event.getY());

                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    // Ends the fifth slot's pinch.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Pinch start for the fifth slot, with its snapshot taken into matrixG.
                        startSpacing = spacing(event);
                        CollageState.matrixG.set(fifthMatrix);
                        calcMidPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;


                    case MotionEvent.ACTION_MOVE:
                        // Pan with the same edge clamp, measured against the fifth slot's own
                        // size.
                        if (touchMode == 1 && view.getDrawable() != null) {

                            fifthMatrix.set(CollageState.matrixG);
                            fifthMatrix.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            if (offsetX + translateX > 0) {
                                translateX = -offsetX;
                            }
                            if (offsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - offsetX - imageWidth;
                            }
                            if (offsetY + translateY > 0) {
                                translateY = -offsetY;
                            }
                            if (offsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - offsetY - imageHeight;
                            }

                            fifthMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2) {
                            // Pinch scaling for the fifth slot from the matrixG snapshot.
                            if(event.getPointerCount() == 2) {
                                Float newDist = spacing(event);
                                if (newDist > 10f) {
                                    fifthMatrix.set(CollageState.matrixG);
                                    float scale = newDist / startSpacing;
                                    float[] matrixValues = new float[9];
                                    fifthMatrix.getValues(matrixValues);
                                    float currentScale = matrixValues[Matrix.MSCALE_X];
                                    float newScale = currentScale * scale;
                                    float minimumScale = 0.3f;
                                    float maximumScale = 9.5f;
                                    if (newScale > maximumScale) {
                                        scale = maximumScale / currentScale;
                                    } else if (newScale < minimumScale) {
                                        scale = minimumScale / currentScale;
                                    }
                                    fifthMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }

                //Perform the transformation
                view.setImageMatrix(fifthMatrix);

                //Indicate event was handled
                return rotationHandled ? true : multiTouchHandled;
            }
        });
        // Same handling for the sixth slot, using sixthMatrix, slot6Ready and
        // CollageState.matrixH.
        sixthSlot.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks slot 6 as the source for a later long press.
                activeSlot = 6;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean rotationHandled = scaleDetector.isInProgress();
                if (!rotationHandled) {
                    rotationHandled = sixthDetector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Seeds sixthMatrix from the center-crop matrix only on the first touch
                        // after a reset.
                        if (!slot6Ready) {
                            Matrix matrix = sixthSlot.getImageMatrix();
                            sixthMatrix.set(matrix);
                            sixthSlot.setScaleType(ScaleType.MATRIX);
                            slot6Ready = true;
                        }
                        // Records 2 in HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 2;
                        // Snapshot baseline for the sixth slot's pan.
                        CollageState.matrixH.set(sixthMatrix);
                        startPoint.set(event.getX(), event.getY());

                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    // Ends the sixth slot's pinch.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Pinch start for the sixth slot, with its snapshot taken into matrixH.
                        startSpacing = spacing(event);
                        CollageState.matrixH.set(sixthMatrix);
                        calcMidPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;


                    case MotionEvent.ACTION_MOVE:
                        // Pan with the same edge clamp, measured against the sixth slot's own
                        // size.
                        if (touchMode == 1 && view.getDrawable() != null) {

                            sixthMatrix.set(CollageState.matrixH);
                            sixthMatrix.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            if (offsetX + translateX > 0) {
                                translateX = -offsetX;
                            }
                            if (offsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - offsetX - imageWidth;
                            }
                            if (offsetY + translateY > 0) {
                                translateY = -offsetY;
                            }
                            if (offsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - offsetY - imageHeight;
                            }

                            sixthMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2) {
                            // Pinch scaling for the sixth slot from the matrixH snapshot.
                            if(event.getPointerCount() == 2) {
                                Float newDist = spacing(event);
                                if (newDist > 10f) {
                                    sixthMatrix.set(CollageState.matrixH);
                                    float scale = newDist / startSpacing;
                                    float[] matrixValues = new float[9];
                                    sixthMatrix.getValues(matrixValues);
                                    float currentScale = matrixValues[Matrix.MSCALE_X];
                                    float newScale = currentScale * scale;
                                    float minimumScale = 0.3f;
                                    float maximumScale = 9.5f;
                                    if (newScale > maximumScale) {
                                        scale = maximumScale / currentScale;
                                    } else if (newScale < minimumScale) {
                                        scale = minimumScale / currentScale;
                                    }
                                    sixthMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }

                //Perform the transformation
                view.setImageMatrix(sixthMatrix);

                //Indicate event was handled
                return rotationHandled ? true : multiTouchHandled;
            }
        });
        // Same handling for the seventh slot, using seventhMatrix, slot7Ready and
        // CollageState.matrixI.
        seventhSlot.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks slot 7 as the source for a later long press.
                activeSlot = 7;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean rotationHandled = scaleDetector.isInProgress();
                if (!rotationHandled) {
                    rotationHandled = seventhDetector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Seeds seventhMatrix from the center-crop matrix only on the first touch
                        // after a reset.
                        if (!slot7Ready) {
                            Matrix matrix = seventhSlot.getImageMatrix();
                            seventhMatrix.set(matrix);
                            seventhSlot.setScaleType(ScaleType.MATRIX);
                            slot7Ready = true;
                        }
                        // Records 2 in HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 2;
                        // Snapshot baseline for the seventh slot's pan.
                        CollageState.matrixI.set(seventhMatrix);
                        startPoint.set(event.getX(), event.getY());

                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    // Ends the seventh slot's pinch.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Pinch start for the seventh slot, with its snapshot taken into matrixI.
                        startSpacing = spacing(event);
                        CollageState.matrixI.set(seventhMatrix);
                        calcMidPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;


                    case MotionEvent.ACTION_MOVE:
                        // Pan with the same edge clamp, measured against the seventh slot's own
                        // size.
                        if (touchMode == 1 && view.getDrawable() != null) {

                            seventhMatrix.set(CollageState.matrixI);
                            seventhMatrix.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            if (offsetX + translateX > 0) {
                                translateX = -offsetX;
                            }
                            if (offsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - offsetX - imageWidth;
                            }
                            if (offsetY + translateY > 0) {
                                translateY = -offsetY;
                            }
                            if (offsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - offsetY - imageHeight;
                            }

                            seventhMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2) {
                            // Pinch scaling for the seventh slot from the matrixI snapshot.
                            if(event.getPointerCount() == 2) {
                                Float newDist = spacing(event);
                                if (newDist > 10f) {
                                    seventhMatrix.set(CollageState.matrixI);
                                    float scale = newDist / startSpacing;
                                    float[] matrixValues = new float[9];
                                    seventhMatrix.getValues(matrixValues);
                                    float currentScale = matrixValues[Matrix.MSCALE_X];
                                    float newScale = currentScale * scale;
                                    float minimumScale = 0.3f;
                                    float maximumScale = 9.5f;
                                    if (newScale > maximumScale) {
                                        scale = maximumScale / currentScale;
                                    } else if (newScale < minimumScale) {
                                        scale = minimumScale / currentScale;
                                    }
                                    seventhMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }

                //Perform the transformation
                view.setImageMatrix(seventhMatrix);

                //Indicate event was handled
                return rotationHandled ? true : multiTouchHandled;
            }
        });
        // Drop handling for the first corner: it highlights the corner while a drag hovers, swaps
        // images between firstSlot and the dragged slot on drop, and resets firstSlot when the
        // drag ends. Returning true, including for DRAG_STARTED, keeps the platform delivering the
        // later events of the drag to this view.
        firstDropListener = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                //handle drag events
                int action = event.getAction();
                //handle different events
                //Drawable as border for cap slot
                Drawable  dropTarget= getResources().getDrawable(R.drawable.shape_droptarget);
                // The highlight drawable is loaded from resources on every drag event, including
                // those that never use it.
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    // Entering the corner replaces its background with the drop-target shape;
                    // exiting puts defaultBackground back.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTarget);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // The image is written into firstSlot, not into v, the corner that received
                    // the drop; the local state is the slot passed to startDrag in onLongPress.
                    case DragEvent.ACTION_DROP:
                        //put dragged image into this slot

                        //retrieve image currently in this slot
                        ImageView target = firstSlot;
                        //retrieve dropped image container
                        ImageView dropped = (ImageView) event.getLocalState();

                        //retrieve drawable from target
                        Drawable targetDraw = target.getDrawable();
                        //retrieve drawable from dropped image
                        Drawable droppedDraw = dropped.getDrawable();

                        //switch drawables
                        dropped.setImageDrawable(targetDraw);
                        // The drawables are swapped both ways, so neither image is lost. Dropping
                        // a slot onto its own corner swaps it with itself, leaving it unchanged.
                        target.setImageDrawable(droppedDraw);

                        break;
                    // DRAG_ENDED reaches every listener that accepted DRAG_STARTED, so each of the
                    // seven resets its slot to center-crop after any drag. This discards every
                    // slot's pan and zoom, and the next touch re-seeds the matrix. The case has no
                    // break and falls into default, which only breaks.
                    case DragEvent.ACTION_DRAG_ENDED:
                        //invalidate slot
                        v.setBackgroundDrawable(defaultBackground);
                        firstSlot.setScaleType(ScaleType.CENTER_CROP);
                        slot1Ready=false;
                    default:
                        break;

                }
                //indicate event was handled
                return true;
            }
        };
        // Drop handling for the second corner; the drop writes into secondSlot and the drag end
        // resets secondSlot and slot2Ready.
        secondDropListener = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                //handle drag events
                int action = event.getAction();
                //handle different events
                Drawable  dropTarget= getResources().getDrawable(R.drawable.shape_droptarget);
                // Only ENTERED, EXITED, DROP and ENDED change anything; STARTED just returns true
                // so later events are still delivered.
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTarget);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps drawables between secondSlot and the dragged slot.
                    case DragEvent.ACTION_DROP:
                        //put dragged image into this slot

                        //retrieve image currently in this slot
                        ImageView target = secondSlot;
                        //retrieve dropped image container
                        ImageView dropped = (ImageView) event.getLocalState();

                        //retrieve drawable from target
                        Drawable targetDraw = target.getDrawable();
                        //retrieve drawable from dropped image
                        Drawable droppedDraw = dropped.getDrawable();

                        //switch drawables
                        dropped.setImageDrawable(targetDraw);
                        target.setImageDrawable(droppedDraw);

                        break;
                    // Resets the second slot to center-crop and clears its ready flag, so the next
                    // touch re-seeds its matrix.
                    case DragEvent.ACTION_DRAG_ENDED:
                        //invalidate slot
                        v.setBackgroundDrawable(defaultBackground);
                        secondSlot.setScaleType(ScaleType.CENTER_CROP);
                        slot2Ready=false;
                    default:
                        break;

                }
                //indicate event was handled
                return true;
            }
        };
        // Drop handling for the third corner; the drop writes into thirdSlot and the drag end
        // resets thirdSlot and slot3Ready.
        thirdDropListener = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                //handle drag events
                int action = event.getAction();
                //handle different events
                Drawable  dropTarget= getResources().getDrawable(R.drawable.shape_droptarget);
                // Same event handling as the first corner.
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTarget);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps drawables between thirdSlot and the dragged slot.
                    case DragEvent.ACTION_DROP:
                        //put dragged image into this slot

                        //retrieve image currently in this slot
                        ImageView target = thirdSlot;
                        //retrieve dropped image container
                        ImageView dropped = (ImageView) event.getLocalState();

                        //retrieve drawable from target
                        Drawable targetDraw = target.getDrawable();
                        //retrieve drawable from dropped image
                        Drawable droppedDraw = dropped.getDrawable();

                        //switch drawables
                        dropped.setImageDrawable(targetDraw);
                        target.setImageDrawable(droppedDraw);

                        break;
                    // Resets the third slot to center-crop and clears its ready flag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        //invalidate slot
                        v.setBackgroundDrawable(defaultBackground);
                        thirdSlot.setScaleType(ScaleType.CENTER_CROP );
                        slot3Ready=false;
                    default:
                        break;

                }
                //indicate event was handled
                return true;
            }
        };
        // Drop handling for the fourth corner; the drop writes into fourthSlot and the drag end
        // resets fourthSlot and slot4Ready.
        fourthDropListener = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                //handle drag events
                int action = event.getAction();
                //handle different events
                Drawable  dropTarget= getResources().getDrawable(R.drawable.shape_droptarget);
                // Same event handling as the first corner.
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTarget);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps drawables between fourthSlot and the dragged slot.
                    case DragEvent.ACTION_DROP:
                        //put dragged image into this slot

                        //retrieve image currently in this slot
                        ImageView target = fourthSlot;
                        //retrieve dropped image container
                        ImageView dropped = (ImageView) event.getLocalState();

                        //retrieve drawable from target
                        Drawable targetDraw = target.getDrawable();
                        //retrieve drawable from dropped image
                        Drawable droppedDraw = dropped.getDrawable();

                        //switch drawables
                        dropped.setImageDrawable(targetDraw);
                        target.setImageDrawable(droppedDraw);

                        break;
                    // Resets the fourth slot to center-crop and clears its ready flag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        //invalidate slot
                        v.setBackgroundDrawable(defaultBackground);
                        fourthSlot.setScaleType(ScaleType.CENTER_CROP );
                        slot4Ready=false;
                    default:
                        break;

                }
                //indicate event was handled
                return true;
            }
        };
        // Drop handling for the fifth corner; the drop writes into fifthSlot and the drag end
        // resets fifthSlot and slot5Ready.
        fifthDropListener = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                //handle drag events
                int action = event.getAction();
                //handle different events
                Drawable  dropTarget= getResources().getDrawable(R.drawable.shape_droptarget);
                // Same event handling as the first corner.
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTarget);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps drawables between fifthSlot and the dragged slot.
                    case DragEvent.ACTION_DROP:
                        //put dragged image into this slot

                        //retrieve image currently in this slot
                        ImageView target = fifthSlot;
                        //retrieve dropped image container
                        ImageView dropped = (ImageView) event.getLocalState();

                        //retrieve drawable from target
                        Drawable targetDraw = target.getDrawable();
                        //retrieve drawable from dropped image
                        Drawable droppedDraw = dropped.getDrawable();

                        //switch drawables
                        dropped.setImageDrawable(targetDraw);
                        target.setImageDrawable(droppedDraw);

                        break;
                    // Resets the fifth slot to center-crop and clears its ready flag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        //invalidate slot
                        v.setBackgroundDrawable(defaultBackground);
                        fifthSlot.setScaleType(ScaleType.CENTER_CROP );
                        slot5Ready=false;
                    default:
                        break;

                }
                //indicate event was handled
                return true;
            }
        };
        // Drop handling for the sixth corner; the drop writes into sixthSlot and the drag end
        // resets sixthSlot and slot6Ready.
        sixthDropListener = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                //handle drag events
                int action = event.getAction();
                //handle different events
                Drawable  dropTarget= getResources().getDrawable(R.drawable.shape_droptarget);
                // Same event handling as the first corner.
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTarget);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps drawables between sixthSlot and the dragged slot.
                    case DragEvent.ACTION_DROP:
                        //put dragged image into this slot

                        //retrieve image currently in this slot
                        ImageView target = sixthSlot;
                        //retrieve dropped image container
                        ImageView dropped = (ImageView) event.getLocalState();

                        //retrieve drawable from target
                        Drawable targetDraw = target.getDrawable();
                        //retrieve drawable from dropped image
                        Drawable droppedDraw = dropped.getDrawable();

                        //switch drawables
                        dropped.setImageDrawable(targetDraw);
                        target.setImageDrawable(droppedDraw);

                        break;
                    // Resets the sixth slot to center-crop and clears its ready flag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        //invalidate slot
                        v.setBackgroundDrawable(defaultBackground);
                        sixthSlot.setScaleType(ScaleType.CENTER_CROP );
                        slot6Ready=false;
                    default:
                        break;

                }
                //indicate event was handled
                return true;
            }
        };
        // Drop handling for the seventh corner; the drop writes into seventhSlot and the drag end
        // resets seventhSlot and slot7Ready.
        seventhDropListener = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                //handle drag events
                int action = event.getAction();
                //handle different events
                Drawable  dropTarget= getResources().getDrawable(R.drawable.shape_droptarget);
                // Same event handling as the first corner.
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTarget);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps drawables between seventhSlot and the dragged slot.
                    case DragEvent.ACTION_DROP:
                        //put dragged image into this slot

                        //retrieve image currently in this slot
                        ImageView target = seventhSlot;
                        //retrieve dropped image container
                        ImageView dropped = (ImageView) event.getLocalState();

                        //retrieve drawable from target
                        Drawable targetDraw = target.getDrawable();
                        //retrieve drawable from dropped image
                        Drawable droppedDraw = dropped.getDrawable();

                        //switch drawables
                        dropped.setImageDrawable(targetDraw);
                        target.setImageDrawable(droppedDraw);

                        break;
                    // Resets the seventh slot to center-crop and clears its ready flag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        //invalidate slot
                        v.setBackgroundDrawable(defaultBackground);
                        seventhSlot.setScaleType(ScaleType.CENTER_CROP );
                        slot7Ready=false;
                    default:
                        break;

                }
                //indicate event was handled
                return true;
            }
        };

        // The listeners are attached only after all seven exist; cornerImage pairs with the first
        // slot and cornerImage6 with the seventh.
        cornerImage.setOnDragListener(firstDropListener);
        cornerImage1.setOnDragListener(secondDropListener);
        cornerImage2.setOnDragListener(thirdDropListener);
        cornerImage3.setOnDragListener(fourthDropListener);
        cornerImage4.setOnDragListener(fifthDropListener);
        cornerImage5.setOnDragListener(sixthDropListener);
        cornerImage6.setOnDragListener(seventhDropListener);
        return rootView;

    }


    /**
     * Static fields outlive the fragment instance, and the anonymous listeners hold a reference to
     * this fragment, so they and the corner views are nulled when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        cornerImage = cornerImage1 = cornerImage2 = cornerImage3 = null;
        cornerImage4 = cornerImage5 = cornerImage6 = null;
        firstDropListener = secondDropListener = thirdDropListener = fourthDropListener = null;
        fifthDropListener = sixthDropListener = seventhDropListener = null;

        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();

    }

    /**
     * Returning false here does not stop long-press detection, because GestureDetector schedules
     * the long press on ACTION_DOWN regardless of this result.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Starts a drag from the slot named by activeSlot. lastEvent is always set by now, because
     * every touch listener stores it before feeding its GestureDetector. A drag starts only if the
     * latest event has a single pointer, so a long press that turned into a pinch starts nothing.
     */
    @Override
    public void onLongPress(MotionEvent event) {
        // Long press on the first slot: an empty ClipData carries nothing, and the slot itself is
        // passed as local state for the drop listener to read back with getLocalState.
        if(activeSlot==1){
            if(lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(firstSlot);
                //start dragging the item touched
                firstSlot.startDrag(data, shadowBuilder, firstSlot, 0);
                // The slot stays visible while its shadow is dragged, then its own onLongPress
                // receives the event.
                firstSlot.setVisibility(View.VISIBLE);
                firstSlot.onLongPress(event);
            }
        }
        else if(activeSlot==2){
            // Long press on the second slot, with the same single-pointer check and the slot as
            // local state.
            if(lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(secondSlot);
                //start dragging the item touched
                secondSlot.startDrag(data, shadowBuilder, secondSlot, 0);
                secondSlot.setVisibility(View.VISIBLE);
                secondSlot.onLongPress(event);
            }
        }
        else if(activeSlot==3){
            // Long press on the third slot, with the same steps.
            if(lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(thirdSlot);
                //start dragging the item touched
                thirdSlot.startDrag(data, shadowBuilder, thirdSlot, 0);
                thirdSlot.setVisibility(View.VISIBLE);
                thirdSlot.onLongPress(event);
            }
        } else if(activeSlot==4){
            // Long press on the fourth slot, with the same steps.
            if(lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fourthSlot);
                //start dragging the item touched
                fourthSlot.startDrag(data, shadowBuilder, fourthSlot, 0);
                fourthSlot.setVisibility(View.VISIBLE);
                fourthSlot.onLongPress(event);
            }
        } else if(activeSlot==5){
            // Long press on the fifth slot, with the same steps.
            if(lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fifthSlot);
                //start dragging the item touched
                fifthSlot.startDrag(data, shadowBuilder, fifthSlot, 0);
                fifthSlot.setVisibility(View.VISIBLE);
                fifthSlot.onLongPress(event);
            }
        } else if(activeSlot==6){
            // Long press on the sixth slot, with the same steps.
            if(lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(sixthSlot);
                //start dragging the item touched
                sixthSlot.startDrag(data, shadowBuilder, sixthSlot, 0);
                sixthSlot.setVisibility(View.VISIBLE);
                sixthSlot.onLongPress(event);
            }
        } else if(activeSlot==7){
            // Long press on the seventh slot, with the same steps.
            if(lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(seventhSlot);
                //start dragging the item touched
                seventhSlot.startDrag(data, shadowBuilder, seventhSlot, 0);
                seventhSlot.setVisibility(View.VISIBLE);
                seventhSlot.onLongPress(event);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Scrolling is not handled here, because panning is done directly in the slot touch listeners.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Taps are not consumed, so a tap has no effect beyond the touch listener's own handling.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /*
       * Listener for multi-touch transformations
       * ************************************************************************
       * * ********************************************************************************
       * ******
       */
    private class TransformListener extends
            MultiTouchDetector.MultiTouchListener {
        /**
         * Keeps the span vector captured at gesture start, against which AngleTracker measures the
         * rotation for each later event.
         */
        private AngleTracker spanTracker = new AngleTracker();
        /**
         * Focus point at gesture start; it serves both as the pivot and as the origin for the
         * translation delta.
         */
        private float startFocusX;
        private float startFocusY;
        /**
         * Switches that zero out rotation or translation, or fix the scale at 1, in the computed
         * TransformState; all start enabled.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale bounds copied into each TransformState, from 0.1 to 10 times.
         */
        public float minScaleFactor = 0.1f;
        public float maxScaleFactor = 10.0f;

        /**
         * Start a new gesture.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // Store current focus off-center
            startFocusX = detector.getFocusX();
            // Records where the gesture's focus began, so later events can measure how far it
            // moved.
            startFocusY = detector.getFocusY();

            // Initialize the span tracking
            spanTracker.set(detector.getCurrentSpanVector());

            // Returning true accepts the gesture start.
            return true;
        }

        /**
         * Process a gesture. Maps internal event processing to view transforms.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // Builds a fresh TransformState for each event from the detector's current readings,
            // then returns consumed, which stays false.
            TransformState transformState = new TransformState();

            // Calculate transformations
            transformState.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            // Rotation is the angle between the span vector stored at begin and the current one,
            // or 0 when rotation is disabled.
            transformState.rotation = rotateEnabled ? AngleTracker.getAngle(
                    spanTracker, detector.getCurrentSpanVector()) : 0.0f;
            // Translation is the total focus shift since begin; for example, a focus that started
            // at (100,100) and is now at (130,90) gives dx 30 and dy -10.
            transformState.dx = translateEnabled ? detector.getFocusX()
                    - startFocusX : 0.0f;
            transformState.dy = translateEnabled ? detector.getFocusY()
                    - startFocusY : 0.0f;
            // The pivot stays at the starting focus for the whole gesture, not the moving one.
            transformState.pivotX = startFocusX;
            transformState.pivotY = startFocusY;

            // Perform optional scale bounding
            transformState.minScale = minScaleFactor;
            transformState.maxScale = maxScaleFactor;

            boolean consumed = false;

            return consumed;
        }
    }

    /*
       * Transformation state kept during each sequence of transformation events.
       * ****************************************************************************
       * * ********************************************************************************
       * *****
       */
    private class TransformState {
        /**
         * Per-event transform values: a translation delta, a scale factor, a rotation, the pivot,
         * and the scale bounds, all filled by onScale.
         */
        public float dx;
        public float dy;
        public float scaleFactor;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }

}

/*
 * Shows nine photo slots of a collage grid, lets the user pan and pinch-zoom the picture inside
 * each slot, and swaps pictures between slots by long-press drag and drop. onCreateView inflates
 * the layout, sizes each slot, installs one touch listener per slot, and attaches nine drag
 * listeners to the corner views; onActivityCreated and onActivityResult then fill the slots with
 * bitmaps held in CollageState. Every slot's touch listener writes the same shared gesture fields
 * (activeSlot, lastEvent, touchMode, startPoint, midPoint, startSpacing), so only one slot's
 * gesture state is live at a time. Each slot keeps its pan and zoom baseline in its own
 * CollageState matrix. A long press, reported by the slot's GestureDetector to onLongPress, starts
 * a system drag. The drop handler exchanges drawables between two slots, and the end handler
 * returns the slots to CENTER_CROP.
 */
package bramevia.photography.photo_collage_photo_editor.grid;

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
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector.MultiTouchListener;

// This Class handles Editor operations inside each slot like Drag and Drop and Zoom IN and Out.

// This Class Extends Fragment and implements Gesture Detector for Long Press.

public class CollageEditorFragment extends Fragment implements OnGestureListener {
    /**
     * Scratch array that every slot's pan step reuses to read the nine Matrix entries (translation
     * and scale) of its baseline matrix; it is overwritten on each one-finger move, so it holds
     * nothing meaningful between events.
     */
    private float[] matrixValues = new float[9];
    /**
     * Per-slot layout params, built fresh in onCreateView as MATCH_PARENT with
     * CollageState.maxCount pixels of margin on every side, then applied to the matching slot
     * view.
     */
    RelativeLayout.LayoutParams  slot1Params = null ;
    RelativeLayout.LayoutParams  slot2Params = null ;
    RelativeLayout.LayoutParams  slot3Params = null ;
    RelativeLayout.LayoutParams  slot4Params = null ;
    RelativeLayout.LayoutParams  slot5Params = null ;
    RelativeLayout.LayoutParams  slot6Params = null ;
    RelativeLayout.LayoutParams  slot7Params = null ;
    RelativeLayout.LayoutParams  slot8Params = null ;
    RelativeLayout.LayoutParams  slot9Params = null ;
    /**
     * The nine slot views from the inflated layout; the touch listeners cast them to ImageView to
     * read drawables and set image matrices.
     */
    ZoomableRelativeLayout slot1View;
    ZoomableRelativeLayout slot2View;
    ZoomableRelativeLayout slot3View;
    ZoomableRelativeLayout slot4View;
    ZoomableRelativeLayout slot5View;
    ZoomableRelativeLayout slot6View;
    ZoomableRelativeLayout slot7View;
    ZoomableRelativeLayout slot8View;
    ZoomableRelativeLayout slot9View;
    /**
     * Position and displayed size of the touched slot's image, recomputed on each one-finger move
     * from the baseline matrix and used only to clamp the pan offset.
     */
    float imageX = 0;
    float imageY = 0;
    float imageWidth = 0;
    float imageHeight = 0;
    /**
     * Gesture phase shared by all slots: 0 means no active gesture, 1 means one-finger pan set on
     * ACTION_DOWN, 2 means two-finger pinch set on ACTION_POINTER_DOWN.
     */
    int touchMode = 0;
    float lastDistance = 0;
    float lastSpacing = 0;
    /**
     * Finger position at ACTION_DOWN; every pan offset is measured from this point, not from the
     * previous move event.
     */
    PointF startPoint = new PointF();
    /**
     * Centre between the two fingers at ACTION_POINTER_DOWN, kept fixed as the pivot for the whole
     * pinch even if the fingers drift.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance at ACTION_POINTER_DOWN; during a pinch the zoom factor is the current
     * distance divided by this value.
     */
    float startSpacing = 1f;
    /**
     * Positions of the two pointers at pinch start, stored in the order x0, x1, y0, y1; reset to
     * null when a new touch starts or a pointer lifts.
     */
    float[] pointerXY = null;
    /**
     * Number 1 to 9 of the slot that received the latest touch event; onLongPress uses it to
     * decide which view to drag.
     */
    private int activeSlot;
    /**
     * True once a slot has switched from CENTER_CROP to MATRIX and copied the crop matrix. The
     * slot's drag listener clears it when a drag ends, so the next touch captures a fresh crop
     * matrix.
     */
    private boolean slot1Saved = false;
    private boolean slot2Saved = false;
    private boolean slot3Saved = false;
    private boolean slot4Saved = false;
    private boolean slot5Saved = false;
    private boolean slot6Saved = false;
    private boolean slot7Saved = false;
    private boolean slot8Saved = false;
    private boolean slot9Saved = false;
    /**
     * Matrix applied to each slot's image. On every move it is rebuilt from the slot's
     * CollageState baseline plus the current offset or zoom.
     */
    private Matrix slot1Matrix = new Matrix();
    private Matrix slot2Matrix = new Matrix();
    private Matrix slot3Matrix = new Matrix();
    private Matrix slot4Matrix = new Matrix();
    private Matrix slot5Matrix = new Matrix();
    private Matrix slot6Matrix = new Matrix();
    private Matrix slot7Matrix = new Matrix();
    private Matrix slot8Matrix = new Matrix();
    private Matrix slot9Matrix = new Matrix();
    /**
     * One GestureDetector per slot, all reporting to this fragment's OnGestureListener methods; of
     * those callbacks, only onLongPress does any work.
     */
    private GestureDetector slot1Gestures;
    private GestureDetector slot2Gestures;
    private GestureDetector slot3Gestures;
    private GestureDetector slot4Gestures;
    private GestureDetector slot5Gestures;
    private GestureDetector slot6Gestures;
    private GestureDetector slot7Gestures;
    private GestureDetector slot8Gestures;
    private GestureDetector slot9Gestures;
    /**
     * Single MultiTouchDetector shared by all nine slots; every slot feeds it each touch event
     * before doing its own pan or pinch handling.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Private copy of the most recent slot touch event; onLongPress reads its pointer count so
     * that a drag starts only with one finger down.
     */
    MotionEvent lastEvent;
    /**
     * Background put back on a corner view when a drag leaves it or ends.
     */
    private Drawable defaultBackground;
    /**
     * Container whose background is the collage backdrop, either a solid colour or a CollageState
     * bitmap, chosen in onCreateView.
     */
    private LinearLayout backgroundLayout;
    /**
     * Corner views that act as drop targets, one per slot; as static fields they outlive the
     * fragment instance unless onDestroy clears them.
     */
    public static ImageView cornerView1;
    public static ImageView cornerView2;
    public static ImageView cornerView3;
    public static ImageView cornerView4;
    public static ImageView cornerView5;
    public static ImageView cornerView6;
    public static ImageView cornerView7;
    public static ImageView cornerView8;
    public static ImageView cornerView9;
    /**
     * Drag listeners for the corner views; they are anonymous inner classes holding this fragment,
     * and being static they are cleared in onDestroy.
     */
    public static OnDragListener slot1DragListener;
    public static OnDragListener slot2DragListener;
    public static OnDragListener slot3DragListener;
    public static OnDragListener slot4DragListener;
    public static OnDragListener slot5DragListener;
    public static OnDragListener slot6DragListener;
    public static OnDragListener slot7DragListener;
    public static OnDragListener slot8DragListener;
    public static OnDragListener slot9DragListener;
    /**
     * Pan offset for the current move: first the raw finger travel from startPoint, then clamped
     * so the image keeps covering the slot.
     */
    private float deltaX;
    private float deltaY;

    /**
     * Returns the straight-line distance between pointers 0 and 1, so it needs at least two
     * pointers down; callers use it only on ACTION_POINTER_DOWN or on a move with exactly two
     * pointers. For pointers at (0,0) and (30,40) it returns 50.
     */
    private float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Stores the average of pointers 0 and 1 in pointF; for pointers at (100,50) and (300,150) it
     * sets (200,100). Like spacing, it needs two pointers.
     */
    private void midPoint(PointF pointF, MotionEvent motionEvent) {
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2, (motionEvent.getY(0) + motionEvent.getY(1)) / 2);
    }
    /**
     * Replaces the saved copy of the last touch event and recycles the previous copy first. The
     * copy comes from MotionEvent.obtain because the framework may reuse the event object it
     * passed in once dispatch returns.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Loads the starting bitmaps into the slots; the framework calls it after onCreateView, so the
     * slot view fields are already bound here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each block below picks one of two CollageState bitmaps for a slot. When the tested
        // FlagState flag is set, the first bitmap is shown without a null check. Otherwise the
        // second is shown only if it is non-null, and the slot keeps what the layout gave it when
        // that bitmap is null.
        if (FlagState.flagA) {
            slot1View.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            slot1View.setImageBitmap(CollageState.bitmapSlotA);
        }

        if (FlagState.flagB) {
            slot2View.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            slot2View.setImageBitmap(CollageState.bitmapSlotBLower);
        }

        if (FlagState.flagC) {
            slot3View.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            slot3View.setImageBitmap(CollageState.bitmapSlotC);
        }

        if (FlagState.flagD) {
            slot4View.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            slot4View.setImageBitmap(CollageState.bitmapSlotD);
        }

        if (FlagState.flagE) {
            slot5View.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            slot5View.setImageBitmap(CollageState.bitmapSlotE);
        }

        if (FlagState.flagE) {
            slot6View.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF != null) {
            slot6View.setImageBitmap(CollageState.bitmapSlotF);
        }

        if (FlagState.flagE) {
            slot7View.setImageBitmap(CollageState.bitmapSlotT);
        } else if (CollageState.bitmapSlotG != null) {
            slot7View.setImageBitmap(CollageState.bitmapSlotG);
        }

        if (FlagState.flagE) {
            slot8View.setImageBitmap(CollageState.bitmapSlotU);
        } else if (CollageState.bitmapSlotH != null) {
            slot8View.setImageBitmap(CollageState.bitmapSlotH);
        }

        if (FlagState.flagE) {
            slot9View.setImageBitmap(CollageState.bitmapSlotV);
        } else if (CollageState.bitmapSlotI != null) {
            slot9View.setImageBitmap(CollageState.bitmapSlotI);
        }
    }

    /**
     * Refreshes one slot after another activity returns. Request codes 1 to 9 match slots 1 to 9.
     * The new image is read from CollageState, and the result Intent is not inspected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, an unmatched request code or a null bitmap leaves the slot
        // unchanged; at most one block can match, since each tests a different code.
        if (requestCode == 1 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotA != null) {
            slot1View.setImageBitmap(CollageState.bitmapSlotA);

        }
        if (requestCode == 2 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotBLower != null) {
            slot2View.setImageBitmap(CollageState.bitmapSlotBLower);

        }
        if (requestCode == 3 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotC != null) {
            slot3View.setImageBitmap(CollageState.bitmapSlotC);

        }
        if (requestCode == 4 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotD != null) {
            slot4View.setImageBitmap(CollageState.bitmapSlotD);

        }
        if (requestCode == 5 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotE != null) {
            slot5View.setImageBitmap(CollageState.bitmapSlotE);

        }
        if (requestCode == 6 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotF != null) {
            slot6View.setImageBitmap(CollageState.bitmapSlotF);

        }
        if (requestCode == 7 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotG != null) {
            slot7View.setImageBitmap(CollageState.bitmapSlotG);

        }
        if (requestCode == 8 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotH != null) {
            slot8View.setImageBitmap(CollageState.bitmapSlotH);

        }
        if (requestCode == 9 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotI != null) {
            slot9View.setImageBitmap(CollageState.bitmapSlotI);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the nine-slot layout and wires all per-slot behaviour; the listeners created here
     * capture this fragment's fields, so all slots share one set of gesture state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.nine14_fragment_layout,
                container, false);

        // The IDs map the layout's frames to slots 1 to 9 in order; this numbering is the one used
        // by activeSlot, the request codes and the corner views.
        slot1View = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
        slot2View = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
        slot3View = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
        slot4View = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_4);
        slot5View = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_5);
        slot6View = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_6);
        slot7View = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_7);
        slot8View = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_8);
        slot9View = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_9);
        // CENTER_CROP is the starting scale type, so the image fills the slot. The first touch
        // copies its crop matrix as the baseline before switching to MATRIX.
        slot1View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot2View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot3View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot4View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot5View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot6View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot7View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot8View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot9View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Corner view N is wired below to the drag listener that swaps pictures into slot N.
        cornerView1 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner5);
        cornerView7 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner6);
        cornerView8 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner7);
        cornerView9 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner8);
        backgroundLayout = (LinearLayout) rootView.findViewById(R.id.linny);
        // With no backdrop bitmap in CollageState, selectedIndex is used directly as an ARGB
        // colour int for a solid background.
        if (CollageState.bitmapSlotX == null)
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

            // Below Jelly Bean the deprecated setBackgroundDrawable is used, because setBackground
            // exists only from API 16.
            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        // Fresh params carry no RelativeLayout rules, so each slot simply fills its parent except
        // for the margins set next.
        slot1Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        slot2Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        slot3Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        slot4Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        slot5Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        slot6Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        slot7Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        slot8Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        slot9Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // setMargins takes pixels, so each slot is inset by CollageState.maxCount pixels on all
        // four sides; with a value of 4 two neighbouring slots in separate frames end up 8 pixels
        // apart.
        slot1Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        slot2Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        slot3Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        slot4Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        slot5Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        slot6Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        slot7Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        slot8Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        slot9Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        // Applying the params triggers a new layout pass for each slot with the margins above.
        slot1View.setLayoutParams(slot1Params);
        slot2View.setLayoutParams(slot2Params);
        slot3View.setLayoutParams(slot3Params);
        slot4View.setLayoutParams(slot4Params);
        slot5View.setLayoutParams(slot5Params);
        slot6View.setLayoutParams(slot6Params);
        slot7View.setLayoutParams(slot7Params);
        slot8View.setLayoutParams(slot8Params);
        slot9View.setLayoutParams(slot9Params);
        // The whole collage canvas is scaled uniformly by HomeActivity's zoom factor about its
        // default pivot, the view centre; a factor of 0.9 shows every slot at 90 percent size.
        LinearLayout custom_canvas = (LinearLayout) rootView.findViewById(R.id.zoming);
        custom_canvas.setScaleX(HomeActivity.zoomScale);
        custom_canvas.setScaleY(HomeActivity.zoomScale);
        // ScaleListener receives the shared detector's begin and scale callbacks for whichever
        // slot is being touched.
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        // Each detector gets this fragment as listener, so a long press in any slot arrives at the
        // one onLongPress method, which relies on activeSlot to know the slot.
        slot1Gestures = new GestureDetector(this);
        slot2Gestures = new GestureDetector(this);
        slot3Gestures = new GestureDetector(this);
        slot4Gestures = new GestureDetector(this);
        slot5Gestures = new GestureDetector(this);
        slot6Gestures = new GestureDetector(this);
        slot7Gestures = new GestureDetector(this);
        slot8Gestures = new GestureDetector(this);
        slot9Gestures = new GestureDetector(this);
        // Slot 1 touch handling: one finger pans the image, two fingers pinch-zoom it, and the
        // same event also feeds the shared scale detector and slot 1's long-press detector. Slots
        // 2 to 9 repeat this logic with their own view, matrix, saved flag and CollageState
        // baseline matrix.
        slot1View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set before feeding the gesture detector, so that a long press fired for this
                // touch finds the right slot in onLongPress.
                activeSlot = 1;
                ImageView view = (ImageView) v;
                // Kept before the gesture detector runs, so onLongPress always finds a non-null
                // lastEvent.
                keepLastEvent(event);
                // The shared multi-touch detector sees every event first; its result is used only
                // as a fallback for the return value.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                // Because || short-circuits, while the shared scale detector reports a gesture in
                // progress the long-press detector does not see this event at all, so holding two
                // fingers still does not start a drag.
                boolean response = scaleDetector.isInProgress() || slot1Gestures.onTouchEvent(event);
                // Touching a slot deselects the text overlay when TextActivity is in mode 3 and
                // its container exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                // The same deselection applies to the sticker editor when StickersAct is in mode
                // 3.
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                // Masking removes the pointer index bits, so secondary-finger events compare equal
                // to ACTION_POINTER_DOWN and ACTION_POINTER_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch since the last CENTER_CROP: getImageMatrix returns the
                        // matrix CENTER_CROP laid out, so switching to MATRIX afterwards keeps the
                        // picture exactly where it was instead of jumping to the top-left corner.
                        if (!slot1Saved) {
                            Matrix viewMatrix = slot1View.getImageMatrix();
                            slot1Matrix.set(viewMatrix);
                            slot1View.setScaleType(ImageView.ScaleType.MATRIX);
                            slot1Saved = true;
                        }
                        // Records in HomeActivity that slot 1 was touched last.
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at touch start, stored in the slot's CollageState
                        // baseline. Each move rebuilds slot1Matrix from it, so offsets are
                        // absolute from ACTION_DOWN and never accumulate across move events.
                        CollageState.matrixC.set(slot1Matrix);
                        startPoint.set(event.getX(), event.getY());
                        // A new touch always starts as a pan; a second finger later turns it into
                        // a pinch.
                        touchMode = 1;
                        pointerXY = null;
                        break;


                    case MotionEvent.ACTION_MOVE:
                        // Panning needs the drawable's intrinsic size, so with no image one-finger
                        // moves leave the matrix at its baseline.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Start again from the ACTION_DOWN baseline; the clamped offset below
                            // is applied on top of it.
                            slot1Matrix.set(CollageState.matrixC);
                            slot1Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            // Displayed size is intrinsic size times the matrix scale; a
                            // 1000-pixel-wide bitmap at scale 0.45 covers 450 pixels.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            // Raw travel since ACTION_DOWN, before clamping.
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            // Left-edge clamp: a move that would push the image's left edge right
                            // of the slot's left edge is shortened so that edge lands at 0. With
                            // imageX -50 and a drag of +80, deltaX becomes 50.
                            if ((imageX + deltaX) > 0) {
                                deltaX = -imageX;
                            }
                            // Right-edge clamp, tested after the left one. With view width 300,
                            // imageWidth 450, imageX -50 and a drag of -200, the right edge would
                            // reach 200, so deltaX becomes 300 + 50 - 450 = -100 and the right
                            // edge sits at 300. When the image is narrower than the slot this
                            // later test always wins, and the image is aligned to the right edge.
                            if ((imageX + deltaX + imageWidth) < view.getWidth()) {

                                deltaX = view.getWidth() - imageX - imageWidth;

                            }
                            // The vertical offset uses the same two-step clamp against the slot
                            // height, so an image shorter than the slot ends up aligned to the
                            // bottom edge.
                            if ((imageY + deltaY) > 0) {
                                deltaY = -imageY;
                            }
                            if ((imageY + deltaY + imageHeight) < view.getHeight()) {

                                deltaY = view.getHeight() - imageY - imageHeight;
                            }
                            // postTranslate adds the offset after the baseline scale, so the
                            // offset is in screen pixels and does not depend on zoom.
                            slot1Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            // Finger distances of 10 pixels or less are skipped, which keeps
                            // fingers that nearly touch from producing extreme shrink factors.
                            if (newDistance > 10f) {
                                // Rebuild from the baseline saved at ACTION_POINTER_DOWN, so the
                                // factor below is relative to pinch start, not to the previous
                                // move.
                                slot1Matrix.set(CollageState.matrixC);
                                // A pinch that started 100 pixels apart and is now 150 apart gives
                                // a factor of 1.5.
                                float scale = (newDistance / startSpacing);
                                float[] value = new float[9];
                                slot1Matrix.getValues(value);
                                // Keeps the resulting horizontal scale between 0.3 and 9.5. With
                                // baseline scale 2.0 and a factor of 6, the result 12 is too
                                // large, so the factor becomes 9.5 / 2.0 = 4.75. With baseline 0.5
                                // and factor 0.4, the result 0.2 is too small, so the factor
                                // becomes 0.3 / 0.5 = 0.6.
                                scale = value[Matrix.MSCALE_X] * scale > 9.5f ?
                                        9.5f / value[Matrix.MSCALE_X] : value[Matrix.MSCALE_X] * scale < 0.3f ? 0.3f / value[Matrix.MSCALE_X] : scale;

                                // Scaling about the pinch-start midpoint keeps the content under
                                // the fingers' initial centre in place; unlike panning, no edge
                                // clamp is applied here.
                                slot1Matrix.postScale(scale, scale, midPoint.x,
                                        midPoint.y);
                            }
                        }
                        break;
                    // Lifting the last finger leaves touchMode and the matrix as they are; the
                    // next ACTION_DOWN resets both.
                    case MotionEvent.ACTION_UP:
                        break;

                    // Lifting either finger of a pinch stops all movement until the next
                    // ACTION_DOWN, since the remaining finger's moves see touchMode 0 and neither
                    // branch runs.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerXY = null;
                        break;

                    // A second finger starts a pinch. The current matrix, including any pan
                    // reached so far, becomes the new baseline, and spacing and midpoint are fixed
                    // at this moment.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixC.set(slot1Matrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        // Stores the two pointers' positions at pinch start in the order x0, x1,
                        // y0, y1.
                        pointerXY = new float[4];
                        pointerXY[0] = event.getX(0);
                        pointerXY[1] = event.getX(1);
                        pointerXY[2] = event.getY(0);
                        pointerXY[3] = event.getY(1);
                        break;
                }

                // The matrix is reapplied after every event, including ACTION_DOWN, where it is
                // the baseline itself.
                view.setImageMatrix(slot1Matrix);
                // The event counts as consumed if a scale gesture was in progress or the
                // long-press detector consumed it; otherwise the multi-touch detector's own result
                // decides.
                if (!response)
                    response = multiTouchHandled;
                return response;
            }
        });
        // Slot 2 listener: the same pan, pinch and long-press logic as slot 1, with
        // CollageState.matrixD as the baseline and slot2Matrix and slot2Saved as its own state.
        slot2View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 2;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean response = scaleDetector.isInProgress() || slot2Gestures.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures slot 2's CENTER_CROP matrix once, the first time it is touched
                        // after a reset.
                        if (!slot2Saved) {
                            Matrix viewMatrix = slot2View.getImageMatrix();
                            slot2Matrix.set(viewMatrix);
                            slot2View.setScaleType(ImageView.ScaleType.MATRIX);
                            slot2Saved = true;
                        }
                        // Records in HomeActivity that slot 2 was touched last.
                        HomeActivity.gridIndex = 2;
                        // Every later move of this touch is measured against this matrixD
                        // snapshot.
                        CollageState.matrixD.set(slot2Matrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerXY = null;
                        break;


                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            slot2Matrix.set(CollageState.matrixD);
                            slot2Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            // Same edge clamp as slot 1: the image may not leave a gap on the left
                            // or top, and the right and bottom tests run last.
                            if ((imageX + deltaX) > 0) {
                                deltaX = -imageX;
                            }
                            if ((imageX + deltaX + imageWidth) < view.getWidth()) {

                                deltaX = view.getWidth() - imageX - imageWidth;

                            }
                            if ((imageY + deltaY) > 0) {
                                deltaY = -imageY;
                            }
                            if ((imageY + deltaY + imageHeight) < view.getHeight()) {

                                deltaY = view.getHeight() - imageY - imageHeight;
                            }
                            slot2Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            // Pinch zoom for slot 2 is rebuilt from matrixD, which
                            // ACTION_POINTER_DOWN refreshed.
                            if (newDistance > 10f) {
                                slot2Matrix.set(CollageState.matrixD);
                                float scale = (newDistance / startSpacing);
                                float[] value = new float[9];
                                slot2Matrix.getValues(value);
                                // Same 0.3 to 9.5 bound on the resulting scale.
                                scale = value[Matrix.MSCALE_X] * scale > 9.5f ?
                                        9.5f / value[Matrix.MSCALE_X] : value[Matrix.MSCALE_X] * scale < 0.3f ? 0.3f / value[Matrix.MSCALE_X] : scale;

                                slot2Matrix.postScale(scale, scale, midPoint.x,
                                        midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerXY = null;
                        break;

                    // Second finger on slot 2: matrixD now holds the pan so far and becomes the
                    // pinch baseline.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixD.set(slot2Matrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerXY = new float[4];
                        pointerXY[0] = event.getX(0);
                        pointerXY[1] = event.getX(1);
                        pointerXY[2] = event.getY(0);
                        pointerXY[3] = event.getY(1);
                        break;
                }

                view.setImageMatrix(slot2Matrix);
                if (!response)
                    response = multiTouchHandled;
                return response;
            }
        });
        // Slot 3 listener: same logic, with CollageState.matrixE as baseline and slot3Matrix and
        // slot3Saved as its own state.
        slot3View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 3;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean response = scaleDetector.isInProgress() || slot3Gestures.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!slot3Saved) {
                            Matrix viewMatrix = slot3View.getImageMatrix();
                            slot3Matrix.set(viewMatrix);
                            slot3View.setScaleType(ImageView.ScaleType.MATRIX);
                            slot3Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Slot 3's baseline snapshot for this touch.
                        CollageState.matrixE.set(slot3Matrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerXY = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Each move restarts from matrixE, so a jittery finger cannot drift
                            // the image.
                            slot3Matrix.set(CollageState.matrixE);
                            slot3Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if ((imageX + deltaX) > 0) {
                                deltaX = -imageX;
                            }
                            if ((imageX + deltaX + imageWidth) < view.getWidth()) {

                                deltaX = view.getWidth() - imageX - imageWidth;

                            }
                            if ((imageY + deltaY) > 0) {
                                deltaY = -imageY;
                            }
                            if ((imageY + deltaY + imageHeight) < view.getHeight()) {

                                deltaY = view.getHeight() - imageY - imageHeight;
                            }
                            slot3Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                slot3Matrix.set(CollageState.matrixE);
                                // Zoom factor for slot 3, relative to the finger distance at pinch
                                // start.
                                float scale = (newDistance / startSpacing);
                                float[] value = new float[9];
                                slot3Matrix.getValues(value);
                                scale = value[Matrix.MSCALE_X] * scale > 9.5f ?
                                        9.5f / value[Matrix.MSCALE_X] : value[Matrix.MSCALE_X] * scale < 0.3f ? 0.3f / value[Matrix.MSCALE_X] : scale;

                                slot3Matrix.postScale(scale, scale, midPoint.x,
                                        midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerXY = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        // Second finger on slot 3 makes matrixE the pinch baseline.
                        CollageState.matrixE.set(slot3Matrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerXY = new float[4];
                        pointerXY[0] = event.getX(0);
                        pointerXY[1] = event.getX(1);
                        pointerXY[2] = event.getY(0);
                        pointerXY[3] = event.getY(1);
                        break;
                }

                view.setImageMatrix(slot3Matrix);
                if (!response)
                    response = multiTouchHandled;
                return response;
            }
        });
        // Slot 4 listener: same logic, with CollageState.matrixF as baseline and slot4Matrix and
        // slot4Saved as its own state.
        slot4View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 4;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean response = scaleDetector.isInProgress() || slot4Gestures.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!slot4Saved) {
                            Matrix viewMatrix = slot4View.getImageMatrix();
                            slot4Matrix.set(viewMatrix);
                            slot4View.setScaleType(ImageView.ScaleType.MATRIX);
                            slot4Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Slot 4's baseline snapshot for this touch.
                        CollageState.matrixF.set(slot4Matrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerXY = null;
                        break;


                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Each pan move restarts from matrixF.
                            slot4Matrix.set(CollageState.matrixF);
                            slot4Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if ((imageX + deltaX) > 0) {
                                deltaX = -imageX;
                            }
                            if ((imageX + deltaX + imageWidth) < view.getWidth()) {

                                deltaX = view.getWidth() - imageX - imageWidth;

                            }
                            if ((imageY + deltaY) > 0) {
                                deltaY = -imageY;
                            }
                            if ((imageY + deltaY + imageHeight) < view.getHeight()) {

                                deltaY = view.getHeight() - imageY - imageHeight;
                            }
                            slot4Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                slot4Matrix.set(CollageState.matrixF);
                                float scale = (newDistance / startSpacing);
                                float[] value = new float[9];
                                slot4Matrix.getValues(value);
                                // Same bound on the resulting scale for slot 4.
                                scale = value[Matrix.MSCALE_X] * scale > 9.5f ?
                                        9.5f / value[Matrix.MSCALE_X] : value[Matrix.MSCALE_X] * scale < 0.3f ? 0.3f / value[Matrix.MSCALE_X] : scale;

                                slot4Matrix.postScale(scale, scale, midPoint.x,
                                        midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerXY = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        // Second finger on slot 4 makes matrixF the pinch baseline.
                        CollageState.matrixF.set(slot4Matrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerXY = new float[4];
                        pointerXY[0] = event.getX(0);
                        pointerXY[1] = event.getX(1);
                        pointerXY[2] = event.getY(0);
                        pointerXY[3] = event.getY(1);
                        break;
                }

                view.setImageMatrix(slot4Matrix);
                if (!response)
                    response = multiTouchHandled;
                return response;
            }
        });
        // Slot 5 listener: same logic, with CollageState.matrixG as baseline and slot5Matrix and
        // slot5Saved as its own state.
        slot5View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 5;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean response = scaleDetector.isInProgress() || slot5Gestures.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!slot5Saved) {
                            Matrix viewMatrix = slot5View.getImageMatrix();
                            slot5Matrix.set(viewMatrix);
                            slot5View.setScaleType(ImageView.ScaleType.MATRIX);
                            slot5Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Slot 5's baseline snapshot for this touch.
                        CollageState.matrixG.set(slot5Matrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerXY = null;
                        break;


                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Each pan move restarts from matrixG.
                            slot5Matrix.set(CollageState.matrixG);
                            slot5Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if ((imageX + deltaX) > 0) {
                                deltaX = -imageX;
                            }
                            if ((imageX + deltaX + imageWidth) < view.getWidth()) {

                                deltaX = view.getWidth() - imageX - imageWidth;

                            }
                            if ((imageY + deltaY) > 0) {
                                deltaY = -imageY;
                            }
                            if ((imageY + deltaY + imageHeight) < view.getHeight()) {

                                deltaY = view.getHeight() - imageY - imageHeight;
                            }
                            slot5Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                slot5Matrix.set(CollageState.matrixG);
                                float scale = (newDistance / startSpacing);
                                float[] value = new float[9];
                                slot5Matrix.getValues(value);
                                // Same bound on the resulting scale for slot 5.
                                scale = value[Matrix.MSCALE_X] * scale > 9.5f ?
                                        9.5f / value[Matrix.MSCALE_X] : value[Matrix.MSCALE_X] * scale < 0.3f ? 0.3f / value[Matrix.MSCALE_X] : scale;

                                slot5Matrix.postScale(scale, scale, midPoint.x,
                                        midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerXY = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        // Second finger on slot 5 makes matrixG the pinch baseline.
                        CollageState.matrixG.set(slot5Matrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerXY = new float[4];
                        pointerXY[0] = event.getX(0);
                        pointerXY[1] = event.getX(1);
                        pointerXY[2] = event.getY(0);
                        pointerXY[3] = event.getY(1);
                        break;
                }

                view.setImageMatrix(slot5Matrix);
                if (!response)
                    response = multiTouchHandled;
                return response;
            }
        });
        // Slot 6 listener: same logic, with CollageState.matrixH as baseline and slot6Matrix and
        // slot6Saved as its own state.
        slot6View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 6;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean response = scaleDetector.isInProgress() || slot6Gestures.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!slot6Saved) {
                            Matrix viewMatrix = slot6View.getImageMatrix();
                            slot6Matrix.set(viewMatrix);
                            slot6View.setScaleType(ImageView.ScaleType.MATRIX);
                            slot6Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Slot 6's baseline snapshot for this touch.
                        CollageState.matrixH.set(slot6Matrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerXY = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Each pan move restarts from matrixH.
                            slot6Matrix.set(CollageState.matrixH);
                            slot6Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if ((imageX + deltaX) > 0) {
                                deltaX = -imageX;
                            }
                            if ((imageX + deltaX + imageWidth) < view.getWidth()) {

                                deltaX = view.getWidth() - imageX - imageWidth;

                            }
                            if ((imageY + deltaY) > 0) {
                                deltaY = -imageY;
                            }
                            if ((imageY + deltaY + imageHeight) < view.getHeight()) {

                                deltaY = view.getHeight() - imageY - imageHeight;
                            }
                            slot6Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                slot6Matrix.set(CollageState.matrixH);
                                float scale = (newDistance / startSpacing);
                                float[] value = new float[9];
                                slot6Matrix.getValues(value);
                                // Same bound on the resulting scale for slot 6.
                                scale = value[Matrix.MSCALE_X] * scale > 9.5f ?
                                        9.5f / value[Matrix.MSCALE_X] : value[Matrix.MSCALE_X] * scale < 0.3f ? 0.3f / value[Matrix.MSCALE_X] : scale;

                                slot6Matrix.postScale(scale, scale, midPoint.x,
                                        midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerXY = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        // Second finger on slot 6 makes matrixH the pinch baseline.
                        CollageState.matrixH.set(slot6Matrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerXY = new float[4];
                        pointerXY[0] = event.getX(0);
                        pointerXY[1] = event.getX(1);
                        pointerXY[2] = event.getY(0);
                        pointerXY[3] = event.getY(1);
                        break;
                }

                view.setImageMatrix(slot6Matrix);
                if (!response)
                    response = multiTouchHandled;
                return response;
            }
        });
        // Slot 7 listener: same logic, with CollageState.matrixI as baseline and slot7Matrix and
        // slot7Saved as its own state.
        slot7View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 7;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean response = scaleDetector.isInProgress() || slot7Gestures.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!slot7Saved) {
                            Matrix viewMatrix = slot7View.getImageMatrix();
                            slot7Matrix.set(viewMatrix);
                            slot7View.setScaleType(ImageView.ScaleType.MATRIX);
                            slot7Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Slot 7's baseline snapshot for this touch.
                        CollageState.matrixI.set(slot7Matrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerXY = null;
                        break;


                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Each pan move restarts from matrixI.
                            slot7Matrix.set(CollageState.matrixI);
                            slot7Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if ((imageX + deltaX) > 0) {
                                deltaX = -imageX;
                            }
                            if ((imageX + deltaX + imageWidth) < view.getWidth()) {

                                deltaX = view.getWidth() - imageX - imageWidth;

                            }
                            if ((imageY + deltaY) > 0) {
                                deltaY = -imageY;
                            }
                            if ((imageY + deltaY + imageHeight) < view.getHeight()) {

                                deltaY = view.getHeight() - imageY - imageHeight;
                            }
                            slot7Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                slot7Matrix.set(CollageState.matrixI);
                                float scale = (newDistance / startSpacing);
                                float[] value = new float[9];
                                slot7Matrix.getValues(value);
                                // Same bound on the resulting scale for slot 7.
                                scale = value[Matrix.MSCALE_X] * scale > 9.5f ?
                                        9.5f / value[Matrix.MSCALE_X] : value[Matrix.MSCALE_X] * scale < 0.3f ? 0.3f / value[Matrix.MSCALE_X] : scale;

                                slot7Matrix.postScale(scale, scale, midPoint.x,
                                        midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerXY = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        // Second finger on slot 7 makes matrixI the pinch baseline.
                        CollageState.matrixI.set(slot7Matrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerXY = new float[4];
                        pointerXY[0] = event.getX(0);
                        pointerXY[1] = event.getX(1);
                        pointerXY[2] = event.getY(0);
                        pointerXY[3] = event.getY(1);
                        break;
                }

                view.setImageMatrix(slot7Matrix);
                if (!response)
                    response = multiTouchHandled;
                return response;
            }
        });
        // Slot 8 listener: same logic, with CollageState.matrixJ as baseline and slot8Matrix and
        // slot8Saved as its own state.
        slot8View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 8;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean response = scaleDetector.isInProgress() || slot8Gestures.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!slot8Saved) {
                            Matrix viewMatrix = slot8View.getImageMatrix();
                            slot8Matrix.set(viewMatrix);
                            slot8View.setScaleType(ImageView.ScaleType.MATRIX);
                            slot8Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Slot 8's baseline snapshot for this touch.
                        CollageState.matrixJ.set(slot8Matrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerXY = null;
                        break;


                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Each pan move restarts from matrixJ.
                            slot8Matrix.set(CollageState.matrixJ);
                            slot8Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if ((imageX + deltaX) > 0) {
                                deltaX = -imageX;
                            }
                            if ((imageX + deltaX + imageWidth) < view.getWidth()) {

                                deltaX = view.getWidth() - imageX - imageWidth;

                            }
                            if ((imageY + deltaY) > 0) {
                                deltaY = -imageY;
                            }
                            if ((imageY + deltaY + imageHeight) < view.getHeight()) {

                                deltaY = view.getHeight() - imageY - imageHeight;
                            }
                            slot8Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                slot8Matrix.set(CollageState.matrixJ);
                                float scale = (newDistance / startSpacing);
                                float[] value = new float[9];
                                slot8Matrix.getValues(value);
                                // Same bound on the resulting scale for slot 8.
                                scale = value[Matrix.MSCALE_X] * scale > 9.5f ?
                                        9.5f / value[Matrix.MSCALE_X] : value[Matrix.MSCALE_X] * scale < 0.3f ? 0.3f / value[Matrix.MSCALE_X] : scale;

                                slot8Matrix.postScale(scale, scale, midPoint.x,
                                        midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerXY = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        // Second finger on slot 8 makes matrixJ the pinch baseline.
                        CollageState.matrixJ.set(slot8Matrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerXY = new float[4];
                        pointerXY[0] = event.getX(0);
                        pointerXY[1] = event.getX(1);
                        pointerXY[2] = event.getY(0);
                        pointerXY[3] = event.getY(1);
                        break;
                }

                view.setImageMatrix(slot8Matrix);
                if (!response)
                    response = multiTouchHandled;
                return response;
            }
        });
        // Slot 9 listener: same logic, with CollageState.matrixK as baseline and slot9Matrix and
        // slot9Saved as its own state.
        slot9View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 9;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean response = scaleDetector.isInProgress() || slot9Gestures.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!slot9Saved) {
                            Matrix viewMatrix = slot9View.getImageMatrix();
                            slot9Matrix.set(viewMatrix);
                            slot9View.setScaleType(ImageView.ScaleType.MATRIX);
                            slot9Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Slot 9's baseline snapshot for this touch.
                        CollageState.matrixK.set(slot9Matrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerXY = null;
                        break;


                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Each pan move restarts from matrixK.
                            slot9Matrix.set(CollageState.matrixK);
                            slot9Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if ((imageX + deltaX) > 0) {
                                deltaX = -imageX;
                            }
                            if ((imageX + deltaX + imageWidth) < view.getWidth()) {

                                deltaX = view.getWidth() - imageX - imageWidth;

                            }
                            if ((imageY + deltaY) > 0) {
                                deltaY = -imageY;
                            }
                            if ((imageY + deltaY + imageHeight) < view.getHeight()) {

                                deltaY = view.getHeight() - imageY - imageHeight;
                            }
                            slot9Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                slot9Matrix.set(CollageState.matrixK);
                                float scale = (newDistance / startSpacing);
                                float[] value = new float[9];
                                slot9Matrix.getValues(value);
                                // Same bound on the resulting scale for slot 9.
                                scale = value[Matrix.MSCALE_X] * scale > 9.5f ?
                                        9.5f / value[Matrix.MSCALE_X] : value[Matrix.MSCALE_X] * scale < 0.3f ? 0.3f / value[Matrix.MSCALE_X] : scale;

                                slot9Matrix.postScale(scale, scale, midPoint.x,
                                        midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerXY = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        // Second finger on slot 9 makes matrixK the pinch baseline.
                        CollageState.matrixK.set(slot9Matrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerXY = new float[4];
                        pointerXY[0] = event.getX(0);
                        pointerXY[1] = event.getX(1);
                        pointerXY[2] = event.getY(0);
                        pointerXY[3] = event.getY(1);
                        break;
                }

                view.setImageMatrix(slot9Matrix);
                if (!response)
                    response = multiTouchHandled;
                return response;
            }
        });
        // Drag handler for corner view 1. It highlights the corner while a drag hovers over it,
        // swaps pictures between slot 1 and the dragged slot on drop, and resets slot 1 to
        // CENTER_CROP when the drag ends.
        slot1DragListener = new OnDragListener() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                // The highlight drawable is loaded from resources on every drag event this
                // listener receives, not only on ACTION_DRAG_ENTERED.
                Drawable targetShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // The highlight goes on the corner view v that received the event, not on
                        // slot 1.
                        v.setBackgroundDrawable(targetShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:

                        // The drop target is slot 1 itself, not the corner view v. v2 is the view
                        // passed as local state to startDrag in onLongPress, that is, the slot
                        // being dragged.
                        ImageView v1 = (ImageView) slot1View;
                        ImageView v2 = (ImageView) event.getLocalState();
                        Drawable dropped = v1.getDrawable();
                        Drawable dragged = v2.getDrawable();
                        // Exchanging drawables swaps the pictures; dropping a slot on its own
                        // corner swaps it with itself and changes nothing. The slot matrices are
                        // not touched here.
                        v2.setImageDrawable(dropped);
                        v1.setImageDrawable(dragged);
                        break;

                    // Android delivers ACTION_DRAG_ENDED to every listener that returned true for
                    // ACTION_DRAG_STARTED. At the end of any drag, slot 1 therefore reverts to
                    // CENTER_CROP, and its next touch captures a fresh matrix for the new picture.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        slot1View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        slot1Saved = false;

                    default:
                        break;
                }
                // Returning true for every event, ACTION_DRAG_STARTED included, keeps this corner
                // registered for the rest of the drag, including drop and end.
                return true;
            }
        };
        // Corner view 2's handler: same highlight, swap and reset steps, applied to slot 2.
        slot2DragListener = new OnDragListener() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable targetShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:

                        // Slot 2 swaps pictures with whichever slot the drag started from.
                        ImageView v1 = (ImageView) slot2View;
                        ImageView v2 = (ImageView) event.getLocalState();
                        Drawable dropped = v1.getDrawable();
                        Drawable dragged = v2.getDrawable();
                        v2.setImageDrawable(dropped);
                        v1.setImageDrawable(dragged);
                        break;

                    // Slot 2 goes back to CENTER_CROP and will capture a new baseline on its next
                    // touch.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        slot2View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        slot2Saved = false;

                    default:
                        break;
                }
                return true;
            }
        };
        // Corner view 3's handler, applied to slot 3.
        slot3DragListener = new OnDragListener() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable targetShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:

                        // Slot 3 swaps pictures with the dragged slot.
                        ImageView v1 = (ImageView) slot3View;
                        ImageView v2 = (ImageView) event.getLocalState();
                        Drawable dropped = v1.getDrawable();
                        Drawable dragged = v2.getDrawable();
                        v2.setImageDrawable(dropped);
                        v1.setImageDrawable(dragged);
                        break;

                    // Slot 3 returns to CENTER_CROP at the end of every drag this listener is
                    // registered for.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        slot3View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        slot3Saved = false;

                    default:
                        break;
                }
                return true;
            }
        };
        // Corner view 4's handler, applied to slot 4.
        slot4DragListener = new OnDragListener() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable targetShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:

                        // Slot 4 swaps pictures with the dragged slot.
                        ImageView v1 = (ImageView) slot4View;
                        ImageView v2 = (ImageView) event.getLocalState();
                        Drawable dropped = v1.getDrawable();
                        Drawable dragged = v2.getDrawable();
                        v2.setImageDrawable(dropped);
                        v1.setImageDrawable(dragged);
                        break;

                    // Slot 4 returns to CENTER_CROP and clears its saved flag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        slot4View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        slot4Saved = false;

                    default:
                        break;
                }
                return true;
            }
        };
        // Corner view 5's handler, applied to slot 5.
        slot5DragListener = new OnDragListener() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable targetShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:

                        // Slot 5 swaps pictures with the dragged slot.
                        ImageView v1 = (ImageView) slot5View;
                        ImageView v2 = (ImageView) event.getLocalState();
                        Drawable dropped = v1.getDrawable();
                        Drawable dragged = v2.getDrawable();
                        v2.setImageDrawable(dropped);
                        v1.setImageDrawable(dragged);
                        break;

                    // Slot 5 returns to CENTER_CROP and clears its saved flag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        slot5View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        slot5Saved = false;

                    default:
                        break;
                }
                return true;
            }
        };
        // Corner view 6's handler, applied to slot 6.
        slot6DragListener = new OnDragListener() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable targetShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:

                        // Slot 6 swaps pictures with the dragged slot.
                        ImageView v1 = (ImageView) slot6View;
                        ImageView v2 = (ImageView) event.getLocalState();
                        Drawable dropped = v1.getDrawable();
                        Drawable dragged = v2.getDrawable();
                        v2.setImageDrawable(dropped);
                        v1.setImageDrawable(dragged);
                        break;

                    // Slot 6 returns to CENTER_CROP and clears its saved flag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        slot6View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        slot6Saved = false;

                    default:
                        break;
                }
                return true;
            }
        };
        // Corner view 7's handler, applied to slot 7.
        slot7DragListener = new OnDragListener() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable targetShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:

                        // Slot 7 swaps pictures with the dragged slot.
                        ImageView v1 = (ImageView) slot7View;
                        ImageView v2 = (ImageView) event.getLocalState();
                        Drawable dropped = v1.getDrawable();
                        Drawable dragged = v2.getDrawable();
                        v2.setImageDrawable(dropped);
                        v1.setImageDrawable(dragged);
                        break;

                    // Slot 7 returns to CENTER_CROP and clears its saved flag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        slot7View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        slot7Saved = false;

                    default:
                        break;
                }
                return true;
            }
        };
        // Corner view 8's handler, applied to slot 8.
        slot8DragListener = new OnDragListener() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable targetShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:

                        // Slot 8 swaps pictures with the dragged slot.
                        ImageView v1 = (ImageView) slot8View;
                        ImageView v2 = (ImageView) event.getLocalState();
                        Drawable dropped = v1.getDrawable();
                        Drawable dragged = v2.getDrawable();
                        v2.setImageDrawable(dropped);
                        v1.setImageDrawable(dragged);
                        break;

                    // Slot 8 returns to CENTER_CROP and clears its saved flag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        slot8View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        slot8Saved = false;

                    default:
                        break;
                }
                return true;
            }
        };
        // Corner view 9's handler, applied to slot 9.
        slot9DragListener = new OnDragListener() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                Drawable targetShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        // Slot 9 swaps pictures with the dragged slot.
                        ImageView v1 = (ImageView) slot9View;
                        ImageView v2 = (ImageView) event.getLocalState();
                        Drawable dropped = v1.getDrawable();
                        Drawable dragged = v2.getDrawable();
                        v2.setImageDrawable(dropped);
                        v1.setImageDrawable(dragged);
                        break;

                    // Slot 9 returns to CENTER_CROP and clears its saved flag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        slot9View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        slot9Saved = false;
                        break;

                    default:
                        break;
                }
                return true;
            }
        };
        // Corner view N gets the listener that swaps into slot N; drops are handled by these
        // corner views, while the slot views only start drags.
        cornerView1.setOnDragListener(slot1DragListener);
        cornerView2.setOnDragListener(slot2DragListener);
        cornerView3.setOnDragListener(slot3DragListener);
        cornerView4.setOnDragListener(slot4DragListener);
        cornerView5.setOnDragListener(slot5DragListener);
        cornerView6.setOnDragListener(slot6DragListener);
        cornerView7.setOnDragListener(slot7DragListener);
        cornerView8.setOnDragListener(slot8DragListener);
        cornerView9.setOnDragListener(slot9DragListener);
        return rootView;
    }

    /**
     * Drops the static references to corner views and drag listeners, which would otherwise keep
     * this fragment and its destroyed views reachable, then requests a garbage collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Chained assignment sets all three fields on each line to null.
        cornerView1 = cornerView2 = cornerView3 = null;
        cornerView4 = cornerView5 = cornerView6 = null;
        cornerView7 = cornerView8 = cornerView9 = null;
        slot1DragListener = slot2DragListener = slot3DragListener = null;
        slot4DragListener = slot5DragListener = slot6DragListener = null;
        slot7DragListener = slot8DragListener = slot9DragListener = null;
        // Only a request; the VM may ignore it.
        System.gc();
    }

    /**
     * Returning false makes the GestureDetector report ACTION_DOWN as not consumed, so the touch
     * listener's result falls back to the multi-touch detector. The detector still starts its
     * long-press timer on that event.
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    /**
     * Flings are ignored; the touch listener's own move handling does the panning.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Starts a system drag of the slot touched last, with the slot view as local state so the drop
     * handler can take its drawable; the ClipData holds only empty text. Nothing happens if the
     * saved last event has more than one pointer, so a long hold during a pinch does not start a
     * drag.
     */
    @Override
    public void onLongPress(MotionEvent arg0) {
        // lastEvent is non-null here, because every slot listener stores it before feeding the
        // gesture detector that calls this method.
        if (activeSlot == 1 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot1View);
            // Flag 0 starts a plain local drag; the slot view itself is the shadow and the local
            // state.
            slot1View.startDrag(data, shadowBuilder, slot1View, 0);
            // The slot is kept visible while its shadow is dragged.
            slot1View.setVisibility(View.VISIBLE);
            // Forwards the long press to the slot view's own handler.
            slot1View.onLongPress(arg0);
        }
        else if (activeSlot == 2 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot2View);
            slot2View.startDrag(data, shadowBuilder, slot2View, 0);
            slot2View.setVisibility(View.VISIBLE);
            slot2View.onLongPress(arg0);
        }
        else if (activeSlot == 3 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot3View);
            slot3View.startDrag(data, shadowBuilder, slot3View, 0);
            slot3View.setVisibility(View.VISIBLE);
            slot3View.onLongPress(arg0);
        }
        else if (activeSlot == 4 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot4View);
            slot4View.startDrag(data, shadowBuilder, slot4View, 0);
            slot4View.setVisibility(View.VISIBLE);
            slot4View.onLongPress(arg0);
        }
        else if (activeSlot == 5 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot5View);
            slot5View.startDrag(data, shadowBuilder, slot5View, 0);
            slot5View.setVisibility(View.VISIBLE);
            slot5View.onLongPress(arg0);
        }
        else if (activeSlot == 6 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot6View);
            slot6View.startDrag(data, shadowBuilder, slot6View, 0);
            slot6View.setVisibility(View.VISIBLE);
            slot6View.onLongPress(arg0);
        }
        else if (activeSlot == 7 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot7View);
            slot7View.startDrag(data, shadowBuilder, slot7View, 0);
            slot7View.setVisibility(View.VISIBLE);
            slot7View.onLongPress(arg0);
        }
        else if (activeSlot == 8 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot8View);
            slot8View.startDrag(data, shadowBuilder, slot8View, 0);
            slot8View.setVisibility(View.VISIBLE);
            slot8View.onLongPress(arg0);
        }
        else if (activeSlot == 9 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot9View);
            slot9View.startDrag(data, shadowBuilder, slot9View, 0);
            slot9View.setVisibility(View.VISIBLE);
            slot9View.onLongPress(arg0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Scrolls are ignored; panning comes from the touch listener's ACTION_MOVE handling.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    /**
     * Nothing is shown on press; a long press is the only gesture acted on.
     */
    @Override
    public void onShowPress(MotionEvent arg0) {

    }

    /**
     * Taps are not consumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    /**
     * Encapsulates the scaling operation in the MultiTouchListener.
     */
    private class ScaleListener extends MultiTouchListener {
        /**
         * Focus point at gesture start; onScale measures translation from it, not from the
         * previous callback.
         */
        private float startFocusX;
        private float startFocusY;
        /**
         * Finger span vector at gesture start; rotation is measured against it.
         */
        private AngleTracker startState = new AngleTracker();

        /**
         * Switches for each part of the gesture; when one is off, onScale puts its neutral value
         * in place of the measured one.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale limits copied into each ScaleParams.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        /**
         * Records the focus point and span vector when the shared detector begins a gesture, so
         * later onScale calls measure from this moment.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            startFocusX = detector.getFocusX();
            startFocusY = detector.getFocusY();
            startState.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // Gathers the gesture's factor, rotation and translation into a new ScaleParams on
            // each callback, then returns false.
            ScaleParams params = new ScaleParams();
            params.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            // Rotation is the angle between the starting span vector and the current one, as
            // computed by AngleTracker.getAngle; when disabled it is 0, just as the factor is 1
            // when scaling is off.
            params.rotation = rotateEnabled ? AngleTracker.getAngle(startState, detector.getCurrentSpanVector()) : 0.0f;
            // Translation is focus travel since the gesture began; a focus that started at
            // (100,200) and is now at (130,180) gives deltaX 30 and deltaY -20.
            params.deltaX = translateEnabled ? detector.getFocusX() - startFocusX : 0.0f;
            params.deltaY = translateEnabled ? detector.getFocusY() - startFocusY : 0.0f;
            // The pivot stays at the starting focus, not the current one.
            params.focusX = startFocusX;
            params.focusY = startFocusY;
            params.minScale = minScale;
            params.maxScale = maxScale;
            return false;
        }
    }


    /**
     * Our set of parameters for a scale event.
     */
    private class ScaleParams {
        /**
         * Focus travel since the gesture began, or 0 when translation is off.
         */
        public float deltaX;
        public float deltaY;
        /**
         * Pivot of the gesture, the focus at its start.
         */
        public float focusX;
        public float focusY;
        /**
         * Factor reported by the detector, or 1 when scaling is off.
         */
        public float scaleFactor;
        /**
         * Angle from AngleTracker between the start and current span vectors, or 0 when rotation
         * is off.
         */
        public float rotation;
        /**
         * Limits copied from the listener's minScale and maxScale, 0.1 and 10 unless changed.
         */
        public float minScale;
        public float maxScale;
    }
 
}

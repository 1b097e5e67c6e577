/*
 * Shows a nine-frame photo collage in a fragment and lets the user pan, pinch-zoom and swap the
 * photo in each frame. Bitmaps come from static CollageState fields once the host activity exists,
 * and again when another activity returns a result with request code 1 to 9. Each frame's touch
 * listener keeps a private Matrix, copies it into that frame's own static baseline in CollageState
 * when a finger goes down, and rebuilds it from that baseline on every move, clamping pans and
 * limiting zoom. A long press, reported through one GestureDetector per frame that all call back
 * into this fragment, starts a drag of the frame touched last; dropping it on one of nine corner
 * views swaps the two frames' drawables. activeSlot and lastEvent link the touch listeners to
 * onLongPress, and each listener sets them before its GestureDetector sees the event.
 */
package bramevia.photography.photo_collage_photo_editor.grid;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

public class NineGridFragment3 extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * The nine photo frames. Every listener casts them to ImageView, and pan and zoom work by
     * replacing their image matrix; frame N always pairs with frameMatrixN, frameSavedN,
     * gestureDetectorN and cornerImageN.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;
    ZoomableRelativeLayout frame6;
    ZoomableRelativeLayout frame7;
    ZoomableRelativeLayout frame8;
    ZoomableRelativeLayout frame9;
    /**
     * Built in onCreateView, one object per frame, each filling its parent and inset on all four
     * sides by CollageState.maxCount pixels.
     */
    RelativeLayout.LayoutParams layoutParams1 = null;
    RelativeLayout.LayoutParams layoutParams2 = null;
    RelativeLayout.LayoutParams layoutParams3 = null;
    RelativeLayout.LayoutParams layoutParams4 = null;
    RelativeLayout.LayoutParams layoutParams5 = null;
    RelativeLayout.LayoutParams layoutParams6 = null;
    RelativeLayout.LayoutParams layoutParams7 = null;
    RelativeLayout.LayoutParams layoutParams8 = null;
    RelativeLayout.LayoutParams layoutParams9 = null;
    /**
     * Drop zones, one per frame: the drag listener on cornerImage N swaps frame N's drawable with
     * the dragged frame's. Being static, these fields keep the views reachable until onDestroy
     * sets them to null.
     */
    public static ImageView cornerImage1, cornerImage2, cornerImage3, cornerImage4, cornerImage5, cornerImage6,
            cornerImage7, cornerImage8, cornerImage9;
    private LinearLayout backgroundLayout;
    /**
     * Scratch array reused by every single-finger move to read the nine values of the baseline
     * matrix before clamping.
     */
    private float[] matrixValues = new float[9];
    /**
     * Translation and on-screen image size read from the baseline matrix during a drag. All nine
     * listeners share them and recompute them on every move, so they carry nothing from one event
     * to the next.
     */
    float transX = 0;
    float transY = 0;
    float imageWidth = 0;
    float imageHeight = 0;
    /**
     * Finger offset from downPoint for the current move, reduced as needed so the image keeps
     * covering the frame.
     */
    private float dragDx;
    private float dragDy;
    /**
     * Copy of the latest touch event seen by any frame, stored by keepLastEvent and read by
     * onLongPress to count pointers; it is set before any GestureDetector is fed, so onLongPress
     * never finds it null.
     */
    MotionEvent lastEvent;
    /**
     * One detector per frame, but all report to this fragment. The callbacks don't say which frame
     * fired, so onLongPress relies on activeSlot to know.
     */
    private GestureDetector gestureDetector1, gestureDetector2, gestureDetector3, gestureDetector4;
    private GestureDetector gestureDetector5, gestureDetector6, gestureDetector7, gestureDetector8, gestureDetector9;

    /**
     * Gesture state shared by all frames: 0 idle, 1 single-finger drag, 2 two-finger pinch.
     * ACTION_DOWN, ACTION_POINTER_DOWN and ACTION_POINTER_UP set it, and ACTION_MOVE reads it to
     * pick a branch.
     */
    int touchMode = 0;
    float scaleBase = 0;
    /**
     * Where the first finger landed. Drag offsets are measured from here rather than from the
     * previous move because each move starts again from the baseline matrix.
     */
    PointF downPoint = new PointF();
    /**
     * Pivot for pinch scaling, fixed when the second finger goes down and kept for the rest of
     * that pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance when the second finger went down; each pinch move's factor is the current
     * distance divided by this value.
     */
    float startSpacing = 1f;
    float[] pointerCoords = null;
    float lastSpacing = 0f;
    /**
     * One multi-touch detector serves all nine frames. It sees every event first, and while it
     * reports a gesture in progress the frame's own GestureDetector is not fed.
     */
    private MultiTouchDetector zoomDetector;
    /**
     * Put back on a corner view when a drag leaves it or ends, in place of the drop-target
     * highlight.
     */
    private Drawable savedBackground;
    /**
     * Per frame, whether its CENTER_CROP matrix has been captured and its scale type switched to
     * MATRIX. The frame's drag listener clears it at drag end so the next touch captures afresh.
     */
    private boolean frameSaved1, frameSaved2, frameSaved3, frameSaved4, frameSaved5, frameSaved6, frameSaved7,
            frameSaved8, frameSaved9;

    /**
     * Live image matrix of each frame, applied with setImageMatrix after every touch event. A move
     * never adds to it: it is first reset from the frame's CollageState baseline, then one
     * translate or one scale is applied.
     */
    private Matrix frameMatrix1 = new Matrix();
    private Matrix frameMatrix2 = new Matrix();
    private Matrix frameMatrix3 = new Matrix();
    private Matrix frameMatrix4 = new Matrix();
    private Matrix frameMatrix5 = new Matrix();
    private Matrix frameMatrix6 = new Matrix();
    private Matrix frameMatrix7 = new Matrix();
    private Matrix frameMatrix8 = new Matrix();
    private Matrix frameMatrix9 = new Matrix();


    /**
     * Drag listeners for the corner views, kept in static fields alongside cornerImage1 to
     * cornerImage9 and cleared with them in onDestroy.
     */
    public static View.OnDragListener dropListener1, dropListener2, dropListener3, dropListener4, dropListener5,
            dropListener6, dropListener7, dropListener8, dropListener9;
    /**
     * Number 1 to 9 of the frame that received the latest touch event; onLongPress uses it to
     * choose which frame to drag.
     */
    private int activeSlot;

    // Distance between the first two pointers of the event.
    private float spacing(MotionEvent event) {
        // Needs at least two pointers, because index 1 must exist. Example: pointers at (10,20)
        // and (40,60) give dx -30 and dy -40, so the result is 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // Pivot point used for pinch scaling.
    private void midPoint(PointF point, MotionEvent event) {
        // Writes the average of the first two pointers into the given PointF instead of returning
        // a new one. Example: (100,200) and (300,400) give (200,300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    /**
     * Keeps a private copy because the framework may reuse the event object after the listener
     * returns. The previous copy is recycled first, so only one copy is held at a time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Fills each frame from CollageState once the host activity exists, after onCreateView has
     * bound the frames. For each frame, a set flag selects an alternate slot, which is passed to
     * the frame even when null; otherwise the regular slot is used only if it holds a bitmap,
     * leaving the frame as inflated when it is null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Code for 1 photo
        if (FlagState.flagA) {
            // flagA makes frame 1 show bitmapSlotN whatever it holds; bitmapSlotA is only the
            // fallback when the flag is clear.
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        }

        // Code for 2 photo
        if (FlagState.flagB) {
            // Frames 2 to 5 follow the same rule with their own flag and slot pair.
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        // Code for 3 photo
        if (FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        // Code for 4 photo
        if (FlagState.flagD) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        // Code for 5 photo
        if (FlagState.flagE) {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            frame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        // Code for 6 photo
        if (FlagState.flagE) {
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF != null) {
            frame6.setImageBitmap(CollageState.bitmapSlotF);
        }
        // Code for 7 photo
        if (FlagState.flagE) {
            frame7.setImageBitmap(CollageState.bitmapSlotT);
        } else if (CollageState.bitmapSlotG != null) {
            frame7.setImageBitmap(CollageState.bitmapSlotG);
        }
        // Code for 8 photo
        if (FlagState.flagE) {
            frame8.setImageBitmap(CollageState.bitmapSlotU);
        } else if (CollageState.bitmapSlotH != null) {
            frame8.setImageBitmap(CollageState.bitmapSlotH);
        }
        // Code for 9 photo
        if (FlagState.flagE) {
            frame9.setImageBitmap(CollageState.bitmapSlotV);
        } else if (CollageState.bitmapSlotI != null) {
            frame9.setImageBitmap(CollageState.bitmapSlotI);
        }
    }

    /**
     * Refreshes one frame when another activity returns: request code N maps to frame N and its
     * regular CollageState slot. The bitmap is read from the static slot, not from the returned
     * Intent, so the other activity has to store it there before finishing. Any result other than
     * RESULT_OK, any code outside 1 to 9 and a null slot leave every frame unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    frame3.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotD != null) {
                    frame4.setImageBitmap(CollageState.bitmapSlotD);
                }
            }
        }
        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotE != null) {
                    frame5.setImageBitmap(CollageState.bitmapSlotE);
                }
            }
        }
        if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotF != null) {
                    frame6.setImageBitmap(CollageState.bitmapSlotF);
                }
            }
        }
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotG != null) {
                    frame7.setImageBitmap(CollageState.bitmapSlotG);
                }
            }
        }
        if (requestCode == 8) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotH != null) {
                    frame8.setImageBitmap(CollageState.bitmapSlotH);
                }
            }
        }
        if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotI != null) {
                    frame9.setImageBitmap(CollageState.bitmapSlotI);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, binds the frames and corner views, sets the background and margins,
     * then gives every frame a touch listener and every corner view a drag listener before
     * returning the root view. Bitmaps are loaded later, in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nine5_fragment_layout, container, false);

        frame1 = view.findViewById(R.id.image_division2_firstframe_1);
        frame2 = view.findViewById(R.id.image_division2_firstframe_2);
        frame3 = view.findViewById(R.id.image_division2_firstframe_3);
        frame4 = view.findViewById(R.id.image_division2_firstframe_4);
        frame5 = view.findViewById(R.id.image_division2_firstframe_5);
        frame6 = view.findViewById(R.id.image_division2_firstframe_6);
        frame7 = view.findViewById(R.id.image_division2_firstframe_7);
        frame8 = view.findViewById(R.id.image_division2_firstframe_8);
        frame9 = view.findViewById(R.id.image_division2_firstframe_9);

        // CENTER_CROP fills each frame edge to edge at first; each touch listener copies the
        // matrix this mode computes on its first ACTION_DOWN and then switches to MATRIX.
        frame1.setScaleType(ScaleType.CENTER_CROP);
        frame2.setScaleType(ScaleType.CENTER_CROP);
        frame3.setScaleType(ScaleType.CENTER_CROP);
        frame4.setScaleType(ScaleType.CENTER_CROP);
        frame5.setScaleType(ScaleType.CENTER_CROP);
        frame6.setScaleType(ScaleType.CENTER_CROP);
        frame7.setScaleType(ScaleType.CENTER_CROP);
        frame8.setScaleType(ScaleType.CENTER_CROP);
        frame9.setScaleType(ScaleType.CENTER_CROP);

        // Corner ids run corner, corner1 up to corner8, so cornerImage N has the id suffix N-1 and
        // pairs with frame N through dropListenerN.
        cornerImage1 = view.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = view.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = view.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = view.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage6 = view.findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage7 = view.findViewById(R.id.image_division2_secondframe_corner6);
        cornerImage8 = view.findViewById(R.id.image_division2_secondframe_corner7);
        cornerImage9 = view.findViewById(R.id.image_division2_secondframe_corner8);


        backgroundLayout = view.findViewById(R.id.linny);

        // With no background bitmap in CollageState.bitmapSlotX, selectedIndex is used directly as
        // an ARGB color int; otherwise the bitmap is wrapped in a BitmapDrawable for the
        // background.
        if (CollageState.bitmapSlotX == null) {
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground exists only from API 16 (Jelly Bean), so older devices take the
            // deprecated setBackgroundDrawable branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }

        // Each frame gets a separate params object; a shared one would carry any later margin
        // change to every frame at once.
        layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams6 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams7 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams8 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams9 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


        // The same inset on all four sides of every frame. Example: a maxCount of 10 places each
        // frame 10 pixels inside every edge of its parent.
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount,  CollageState.maxCount, CollageState.maxCount);

        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        layoutParams7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        layoutParams8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        layoutParams9.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);


        // These params replace the ones the frames had from the inflated layout.
        frame1.setLayoutParams(layoutParams1);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);
        frame5.setLayoutParams(layoutParams5);
        frame6.setLayoutParams(layoutParams6);
        frame7.setLayoutParams(layoutParams7);
        frame8.setLayoutParams(layoutParams8);
        frame9.setLayoutParams(layoutParams9);

        // Scales the grid container uniformly by HomeActivity.zoomScale around its pivot, which is
        // the view's center unless set otherwise; a value of 1 leaves it at its laid-out size.
        LinearLayout frameVisibleLayout = view.findViewById(R.id.zoming);
        frameVisibleLayout.setScaleX(HomeActivity.zoomScale);
        frameVisibleLayout.setScaleY(HomeActivity.zoomScale);

        // ScaleHandler receives this detector's callbacks; the same instance is fed by all nine
        // touch listeners.
        zoomDetector = new MultiTouchDetector(new ScaleHandler());

        // Each detector reports to this fragment, where only onLongPress acts; the other callbacks
        // return false or do nothing.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);
        gestureDetector7 = new GestureDetector(this);
        gestureDetector8 = new GestureDetector(this);
        gestureDetector9 = new GestureDetector(this);

        // Pan and pinch for frame 1. The other eight listeners repeat this logic with their own
        // frame, matrix, saved flag, CollageState baseline and detector.
        frame1.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set first so that a long press recognized later by gestureDetector1 drags this
                // frame and not the one touched before.
                activeSlot = 1;
                boolean eventHandled = false;
                ImageView view = (ImageView) v;
                // Copied before detection so onLongPress can check how many fingers were down.
                keepLastEvent(event);
                // The shared detector sees every event; its own result is kept as the fallback
                // return value at the end.
                boolean multiTouchHandled = zoomDetector.onTouchEvent(view, event);
                eventHandled = zoomDetector.isInProgress();
                // The GestureDetector only gets events while no multi-touch gesture is in
                // progress.
                if (!eventHandled)
                    eventHandled = gestureDetector1.onTouchEvent(event);
                // Touching a photo drops any selected text or sticker when that editor is in mode
                // 3 and exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                // ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP match
                // whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // The first touch copies the matrix CENTER_CROP computed before switching
                        // to MATRIX; without the copy frameMatrix1 would still be identity and the
                        // photo would jump to its unscaled size at the top-left corner.
                        if (!frameSaved1) {
                            Matrix matrix = frame1.getImageMatrix();
                            frameMatrix1.set(matrix);
                            frame1.setScaleType(ScaleType.MATRIX);
                            frameSaved1 = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // matrixC is frame 1's baseline for this gesture. Every move rebuilds
                        // frameMatrix1 from it, so offsets are absolute from the down point and
                        // never pile up.
                        CollageState.matrixC.set(frameMatrix1);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Starting a pinch takes the current matrix as the new baseline, so a
                        // pinch after a drag scales the dragged position.
                        startSpacing = spacing(event);
                        CollageState.matrixC.set(frameMatrix1);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    // Lifting any finger ends the gesture: with touchMode 0, moves do nothing
                    // until a new ACTION_DOWN, so the finger still down does not pan.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Drags only when a drawable is present, since its intrinsic size is
                        // needed for the edge checks.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            frameMatrix1.set(CollageState.matrixC);
                            frameMatrix1.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            // On-screen size is intrinsic size times the baseline scale; a
                            // 1000-pixel-wide bitmap at scale 0.45 spans 450 pixels.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            // Keep the image covering the whole frame while dragging
                            if (transX + dragDx > 0)
                                dragDx = -transX;

                            // Both horizontal checks work from the baseline offset. Example with a
                            // 300-pixel frame, a 450-pixel image and transX -50: dragging +80
                            // would put the left edge at 30, so dx becomes 50 and the edge sits at
                            // 0; dragging -200 would put the right edge at 200, so dx becomes 300
                            // + 50 - 450 = -100 and the edge sits at 300.
                            if ((transX + dragDx + imageWidth) < view.getWidth())
                                dragDx = view.getWidth() - transX - imageWidth;

                            // Vertical clamping repeats the horizontal rules with transY,
                            // imageHeight and the view height.
                            if (transY + dragDy > 0)
                                dragDy = -transY;

                            // When the image is shorter than the frame this check, running last,
                            // wins and pins the bottom edge to the frame's bottom. Example: a
                            // 200-pixel image in a 300-pixel frame at transY 0 with no drag gets
                            // dy 100.
                            if ((transY + dragDy + imageHeight) < view.getHeight())
                                dragDy = view.getHeight() - transY - imageHeight;
                            // The clamped offset is added after the baseline's scale, so it moves
                            // the image in view pixels.
                            frameMatrix1.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Runs only with exactly two pointers, matching spacing and midPoint,
                            // which read indices 0 and 1.
                            float newSpace = spacing(event);
                            // Moves with the fingers 10 pixels apart or closer leave the matrix as
                            // the previous move set it.
                            if (newSpace > 10) {
                                // Rebuilt from the baseline, so the factor is relative to the
                                // pinch start and not to the previous move.
                                frameMatrix1.set(CollageState.matrixC);
                                float scale = newSpace / startSpacing;
                                float c[] = new float[9];
                                frameMatrix1.getValues(c);
                                // The X scale stands for both axes, since CENTER_CROP and
                                // postScale with equal factors keep the scale uniform.
                                float fscale = c[Matrix.MSCALE_X] * scale;
                                // Limit the resulting zoom to the range 0.3 .. 9.5
                                if (fscale > 9.5) {
                                    // Example: baseline scale 2 and spacing grown from 100 to 600
                                    // give 12, above the cap, so the factor becomes 9.5 / 2 = 4.75
                                    // and the result is exactly 9.5.
                                    scale = 9.5f / c[Matrix.MSCALE_X];
                                } else if (fscale < 0.3) {
                                    // Example: baseline scale 0.5 and spacing shrunk to 0.4 of its
                                    // start give 0.2, so the factor becomes 0.3 / 0.5 = 0.6 and
                                    // the result is exactly 0.3.
                                    scale = 0.3f / c[Matrix.MSCALE_X];
                                }
                                // Scaling about the fixed pivot keeps the point between the
                                // fingers in place; unlike a drag, the scaled result is not
                                // clamped to the frame edges.
                                frameMatrix1.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Applied on every event, ACTION_DOWN included, which is where MATRIX mode first
                // shows the captured matrix.
                view.setImageMatrix(frameMatrix1);
                // Falls back to the shared detector's own result when neither an in-progress
                // multi-touch gesture nor the GestureDetector claimed the event.
                if (!eventHandled) {
                    eventHandled = multiTouchHandled;
                }
                return eventHandled;
            }
        });

        // Frame 2's listener, with frameMatrix2, frameSaved2, baseline CollageState.matrixD and
        // gestureDetector2.
        frame2.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 2 as the one a long press should drag.
                activeSlot = 2;
                boolean eventHandled = false;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = zoomDetector.onTouchEvent(view, event);
                eventHandled = zoomDetector.isInProgress();
                if (!eventHandled)
                    eventHandled = gestureDetector2.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // First touch of frame 2: captures its CENTER_CROP placement so the switch
                        // to MATRIX shows no jump.
                        if (!frameSaved2) {
                            Matrix matrix = frame2.getImageMatrix();
                            frameMatrix2.set(matrix);
                            frame2.setScaleType(ScaleType.MATRIX);
                            frameSaved2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Each frame snapshots into its own CollageState matrix, C for frame 1
                        // through K for frame 9, so one frame's gesture never overwrites another's
                        // baseline.
                        CollageState.matrixD.set(frameMatrix2);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // The second finger fixes the pinch start distance, baseline and pivot
                        // together, all read by later moves.
                        startSpacing = spacing(event);
                        CollageState.matrixD.set(frameMatrix2);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    // Any finger lifting stops frame 2's pan or zoom until the next first-finger
                    // down.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Each move restarts from the baseline, so the drag is the total
                            // finger travel since ACTION_DOWN.
                            frameMatrix2.set(CollageState.matrixD);
                            frameMatrix2.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            if (transX + dragDx > 0)
                                dragDx = -transX;

                            // Example with a 400-pixel frame, a 600-pixel image and transX -100:
                            // dragging +150 would put the left edge at 50, so dx is cut to 100 by
                            // the check above; dragging -150 would leave the right edge at 350, so
                            // dx becomes 400 + 100 - 600 = -100.
                            if ((transX + dragDx + imageWidth) < view.getWidth())
                                dragDx = view.getWidth() - transX - imageWidth;

                            if (transY + dragDy > 0)
                                dragDy = -transY;

                            if ((transY + dragDy + imageHeight) < view.getHeight())
                                dragDy = view.getHeight() - transY - imageHeight;
                            frameMatrix2.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newSpace = spacing(event);
                            // Pinch moves below the 10-pixel finger distance are skipped.
                            if (newSpace > 10) {
                                frameMatrix2.set(CollageState.matrixD);
                                float scale = newSpace / startSpacing;
                                float c[] = new float[9];
                                frameMatrix2.getValues(c);
                                float fscale = c[Matrix.MSCALE_X] * scale;
                                // The cap and floor apply to the resulting scale, not to the
                                // factor, so a frame already near 9.5 can hardly grow further.
                                if (fscale > 9.5) {
                                    scale = 9.5f / c[Matrix.MSCALE_X];
                                } else if (fscale < 0.3) {
                                    scale = 0.3f / c[Matrix.MSCALE_X];
                                }
                                // The pivot stays where the fingers first met for the whole pinch.
                                frameMatrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    default:
                        break;
                }
                view.setImageMatrix(frameMatrix2);
                // Returns true if either detector claimed the event.
                if (!eventHandled) {
                    eventHandled = multiTouchHandled;
                }
                return eventHandled;
            }
        });
        // Frame 3's listener, with frameMatrix3, frameSaved3, baseline CollageState.matrixE and
        // gestureDetector3.
        frame3.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 3;
                boolean eventHandled = false;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                // Frame 3 feeds the same multi-touch detector the other frames use.
                boolean multiTouchHandled = zoomDetector.onTouchEvent(view, event);
                eventHandled = zoomDetector.isInProgress();
                if (!eventHandled)
                    eventHandled = gestureDetector3.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures frame 3's CENTER_CROP matrix once; later touches reuse
                        // frameMatrix3 until a drag end clears frameSaved3.
                        if (!frameSaved3) {
                            Matrix matrix = frame3.getImageMatrix();
                            frameMatrix3.set(matrix);
                            frame3.setScaleType(ScaleType.MATRIX);
                            frameSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(frameMatrix3);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        // Baseline for the pinch is frame 3's matrix as the drag left it.
                        CollageState.matrixE.set(frameMatrix3);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    // With touchMode back at 0, later moves of the remaining finger are ignored.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Drag reads translation and scale from the baseline, not from
                            // frameMatrix3's previous move.
                            frameMatrix3.set(CollageState.matrixE);
                            frameMatrix3.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            if (transX + dragDx > 0)
                                dragDx = -transX;

                            // Example with a 320-pixel frame, a 480-pixel image and transX -80:
                            // dragging -120 would leave the right edge at 280, so dx becomes 320 +
                            // 80 - 480 = -80 and the edge sits at 320.
                            if ((transX + dragDx + imageWidth) < view.getWidth())
                                dragDx = view.getWidth() - transX - imageWidth;

                            if (transY + dragDy > 0)
                                dragDy = -transY;

                            if ((transY + dragDy + imageHeight) < view.getHeight())
                                dragDy = view.getHeight() - transY - imageHeight;
                            frameMatrix3.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newSpace = spacing(event);
                            // Only two-pointer moves with the fingers more than 10 pixels apart
                            // change frame 3's zoom.
                            if (newSpace > 10) {
                                frameMatrix3.set(CollageState.matrixE);
                                float scale = newSpace / startSpacing;
                                float c[] = new float[9];
                                frameMatrix3.getValues(c);
                                float fscale = c[Matrix.MSCALE_X] * scale;
                                // Same bounds as frame 1: the scale after the move stays between
                                // 0.3 and 9.5.
                                if (fscale > 9.5) {
                                    scale = 9.5f / c[Matrix.MSCALE_X];
                                } else if (fscale < 0.3) {
                                    scale = 0.3f / c[Matrix.MSCALE_X];
                                }
                                frameMatrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Frame 3's matrix is pushed to the view after every event.
                view.setImageMatrix(frameMatrix3);
                if (!eventHandled) {
                    eventHandled = multiTouchHandled;
                }
                return eventHandled;
            }
        });
        // Frame 4's listener, with frameMatrix4, frameSaved4, baseline CollageState.matrixF and
        // gestureDetector4.
        frame4.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 4;
                boolean eventHandled = false;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                // Frame 4's events go to the shared detector before any handling of its own.
                boolean multiTouchHandled = zoomDetector.onTouchEvent(view, event);
                eventHandled = zoomDetector.isInProgress();
                if (!eventHandled)
                    eventHandled = gestureDetector4.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The MATRIX switch happens only once per capture, so repeated touches
                        // keep the pan and zoom already set.
                        if (!frameSaved4) {
                            Matrix matrix = frame4.getImageMatrix();
                            frameMatrix4.set(matrix);
                            frame4.setScaleType(ScaleType.MATRIX);
                            frameSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 4 stores its down-time matrix in matrixF.
                        CollageState.matrixF.set(frameMatrix4);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A two-finger start replaces the drag baseline in matrixF with the
                        // current matrix.
                        startSpacing = spacing(event);
                        CollageState.matrixF.set(frameMatrix4);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Reset from matrixF, so this move's offset is measured from the whole
                            // gesture's start.
                            frameMatrix4.set(CollageState.matrixF);
                            frameMatrix4.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            if (transX + dragDx > 0)
                                dragDx = -transX;

                            if ((transX + dragDx + imageWidth) < view.getWidth())
                                dragDx = view.getWidth() - transX - imageWidth;

                            // Example with a 250-pixel-tall frame, a 500-pixel image and transY
                            // -100: dragging down 130 would put the top edge at 30, so dy is cut
                            // to 100 and the top sits at 0.
                            if (transY + dragDy > 0)
                                dragDy = -transY;

                            if ((transY + dragDy + imageHeight) < view.getHeight())
                                dragDy = view.getHeight() - transY - imageHeight;
                            frameMatrix4.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newSpace = spacing(event);
                            if (newSpace > 10) {
                                frameMatrix4.set(CollageState.matrixF);
                                // Factor is current spacing over startSpacing; fingers moving from
                                // 100 to 150 apart give 1.5.
                                float scale = newSpace / startSpacing;
                                float c[] = new float[9];
                                frameMatrix4.getValues(c);
                                float fscale = c[Matrix.MSCALE_X] * scale;
                                if (fscale > 9.5) {
                                    scale = 9.5f / c[Matrix.MSCALE_X];
                                } else if (fscale < 0.3) {
                                    scale = 0.3f / c[Matrix.MSCALE_X];
                                }
                                // Frame 4 scales around the midpoint recorded at
                                // ACTION_POINTER_DOWN.
                                frameMatrix4.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    default:
                        break;
                }
                view.setImageMatrix(frameMatrix4);
                if (!eventHandled) {
                    eventHandled = multiTouchHandled;
                }
                return eventHandled;
            }
        });
        // Frame 5's listener, with frameMatrix5, frameSaved5, baseline CollageState.matrixG and
        // gestureDetector5.
        frame5.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Frame 5 becomes the target for any long press that follows.
                activeSlot = 5;
                boolean eventHandled = false;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = zoomDetector.onTouchEvent(view, event);
                eventHandled = zoomDetector.isInProgress();
                if (!eventHandled)
                    eventHandled = gestureDetector5.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // One-time capture of frame 5's CENTER_CROP matrix before it moves to
                        // MATRIX.
                        if (!frameSaved5) {
                            Matrix matrix = frame5.getImageMatrix();
                            frameMatrix5.set(matrix);
                            frame5.setScaleType(ScaleType.MATRIX);
                            frameSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixG holds frame 5's start state for this touch sequence.
                        CollageState.matrixG.set(frameMatrix5);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // New pinch on frame 5: start distance, baseline and pivot are taken from
                        // this event.
                        startSpacing = spacing(event);
                        CollageState.matrixG.set(frameMatrix5);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            frameMatrix5.set(CollageState.matrixG);
                            frameMatrix5.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            // Image width on screen comes from the baseline scale and the
                            // drawable's intrinsic width.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            // Each edge check yields the offset that puts that edge exactly on the
                            // frame border, replacing the raw finger offset.
                            if (transX + dragDx > 0)
                                dragDx = -transX;

                            if ((transX + dragDx + imageWidth) < view.getWidth())
                                dragDx = view.getWidth() - transX - imageWidth;

                            if (transY + dragDy > 0)
                                dragDy = -transY;

                            if ((transY + dragDy + imageHeight) < view.getHeight())
                                dragDy = view.getHeight() - transY - imageHeight;
                            frameMatrix5.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newSpace = spacing(event);
                            if (newSpace > 10) {
                                frameMatrix5.set(CollageState.matrixG);
                                // Example: baseline 1.5 with spacing shrinking from 80 to 40 gives
                                // a factor of 0.5 and a result of 0.75, inside the limits, so the
                                // factor is used as it is.
                                float scale = newSpace / startSpacing;
                                float c[] = new float[9];
                                frameMatrix5.getValues(c);
                                float fscale = c[Matrix.MSCALE_X] * scale;
                                if (fscale > 9.5) {
                                    scale = 9.5f / c[Matrix.MSCALE_X];
                                } else if (fscale < 0.3) {
                                    scale = 0.3f / c[Matrix.MSCALE_X];
                                }
                                frameMatrix5.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Frame 5's matrix reaches the view here, also for events that changed nothing.
                view.setImageMatrix(frameMatrix5);
                if (!eventHandled) {
                    eventHandled = multiTouchHandled;
                }
                return eventHandled;
            }
        });

        // Frame 6's listener, with frameMatrix6, frameSaved6, baseline CollageState.matrixH and
        // gestureDetector6.
        frame6.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks frame 6 for a possible long-press drag.
                activeSlot = 6;
                boolean eventHandled = false;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = zoomDetector.onTouchEvent(view, event);
                eventHandled = zoomDetector.isInProgress();
                if (!eventHandled)
                    eventHandled = gestureDetector6.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Frame 6 captures its CENTER_CROP matrix on the first touch after
                        // creation or after a drag ends.
                        if (!frameSaved6) {
                            Matrix matrix = frame6.getImageMatrix();
                            frameMatrix6.set(matrix);
                            frame6.setScaleType(ScaleType.MATRIX);
                            frameSaved6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 6's baseline lives in matrixH.
                        CollageState.matrixH.set(frameMatrix6);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Frame 6 pinch start: spacing, baseline and midpoint are recorded
                        // together.
                        startSpacing = spacing(event);
                        CollageState.matrixH.set(frameMatrix6);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Restart from matrixH so the drag is absolute from the first finger's
                            // landing point.
                            frameMatrix6.set(CollageState.matrixH);
                            frameMatrix6.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            if (transX + dragDx > 0)
                                dragDx = -transX;

                            if ((transX + dragDx + imageWidth) < view.getWidth())
                                dragDx = view.getWidth() - transX - imageWidth;

                            // The top and bottom checks mirror the left and right ones on the Y
                            // axis.
                            if (transY + dragDy > 0)
                                dragDy = -transY;

                            if ((transY + dragDy + imageHeight) < view.getHeight())
                                dragDy = view.getHeight() - transY - imageHeight;
                            frameMatrix6.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newSpace = spacing(event);
                            if (newSpace > 10) {
                                frameMatrix6.set(CollageState.matrixH);
                                // Example: baseline 3 with spacing growing from 200 to 800 gives 4
                                // and a result of 12, so the factor drops to 9.5 / 3, about 3.17.
                                float scale = newSpace / startSpacing;
                                float c[] = new float[9];
                                frameMatrix6.getValues(c);
                                float fscale = c[Matrix.MSCALE_X] * scale;
                                if (fscale > 9.5) {
                                    scale = 9.5f / c[Matrix.MSCALE_X];
                                } else if (fscale < 0.3) {
                                    scale = 0.3f / c[Matrix.MSCALE_X];
                                }
                                frameMatrix6.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Frame 6 shows the updated matrix after every event.
                view.setImageMatrix(frameMatrix6);
                if (!eventHandled) {
                    eventHandled = multiTouchHandled;
                }
                return eventHandled;
            }
        });
        // Frame 7's listener, with frameMatrix7, frameSaved7, baseline CollageState.matrixI and
        // gestureDetector7.
        frame7.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Frame 7 is now the frame onLongPress will drag.
                activeSlot = 7;
                boolean eventHandled = false;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = zoomDetector.onTouchEvent(view, event);
                eventHandled = zoomDetector.isInProgress();
                if (!eventHandled)
                    eventHandled = gestureDetector7.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures frame 7's current CENTER_CROP matrix the first time it is
                        // touched.
                        if (!frameSaved7) {
                            Matrix matrix = frame7.getImageMatrix();
                            frameMatrix7.set(matrix);
                            frame7.setScaleType(ScaleType.MATRIX);
                            frameSaved7 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 7's start state is kept in matrixI.
                        CollageState.matrixI.set(frameMatrix7);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Pinch on frame 7 begins from its current matrix.
                        startSpacing = spacing(event);
                        CollageState.matrixI.set(frameMatrix7);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Moves rebuild frameMatrix7 from matrixI before clamping.
                            frameMatrix7.set(CollageState.matrixI);
                            frameMatrix7.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            if (transX + dragDx > 0)
                                dragDx = -transX;

                            // The right-edge rule reads the left edge after the first check, so
                            // both edges can't be off-border at once for an image at least as wide
                            // as the frame.
                            if ((transX + dragDx + imageWidth) < view.getWidth())
                                dragDx = view.getWidth() - transX - imageWidth;

                            if (transY + dragDy > 0)
                                dragDy = -transY;

                            if ((transY + dragDy + imageHeight) < view.getHeight())
                                dragDy = view.getHeight() - transY - imageHeight;
                            frameMatrix7.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newSpace = spacing(event);
                            if (newSpace > 10) {
                                frameMatrix7.set(CollageState.matrixI);
                                // Example: baseline 0.4 with the fingers halving their distance
                                // gives 0.2, below the floor, so the factor becomes 0.3 / 0.4 =
                                // 0.75 and the scale ends at 0.3.
                                float scale = newSpace / startSpacing;
                                float c[] = new float[9];
                                frameMatrix7.getValues(c);
                                float fscale = c[Matrix.MSCALE_X] * scale;
                                if (fscale > 9.5) {
                                    scale = 9.5f / c[Matrix.MSCALE_X];
                                } else if (fscale < 0.3) {
                                    scale = 0.3f / c[Matrix.MSCALE_X];
                                }
                                frameMatrix7.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Frame 7's matrix goes to the view after each event.
                view.setImageMatrix(frameMatrix7);
                if (!eventHandled) {
                    eventHandled = multiTouchHandled;
                }
                return eventHandled;
            }
        });

        // Frame 8's listener, with frameMatrix8, frameSaved8, baseline CollageState.matrixJ and
        // gestureDetector8.
        frame8.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Frame 8 becomes the long-press target.
                activeSlot = 8;
                boolean eventHandled = false;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = zoomDetector.onTouchEvent(view, event);
                eventHandled = zoomDetector.isInProgress();
                if (!eventHandled)
                    eventHandled = gestureDetector8.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Frame 8's CENTER_CROP matrix is captured once before switching to
                        // MATRIX.
                        if (!frameSaved8) {
                            Matrix matrix = frame8.getImageMatrix();
                            frameMatrix8.set(matrix);
                            frame8.setScaleType(ScaleType.MATRIX);
                            frameSaved8 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 8's baseline is matrixJ.
                        CollageState.matrixJ.set(frameMatrix8);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Frame 8 pinch: baseline, spacing and pivot are taken from this
                        // two-finger event.
                        startSpacing = spacing(event);
                        CollageState.matrixJ.set(frameMatrix8);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Reset from matrixJ so drag offsets stay absolute.
                            frameMatrix8.set(CollageState.matrixJ);
                            frameMatrix8.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            // Example with a 280-pixel-tall frame, a 420-pixel image and transY
                            // -40: dragging up 150 would leave the bottom at 230, so dy becomes
                            // 280 + 40 - 420 = -100.
                            if (transX + dragDx > 0)
                                dragDx = -transX;

                            if ((transX + dragDx + imageWidth) < view.getWidth())
                                dragDx = view.getWidth() - transX - imageWidth;

                            if (transY + dragDy > 0)
                                dragDy = -transY;

                            if ((transY + dragDy + imageHeight) < view.getHeight())
                                dragDy = view.getHeight() - transY - imageHeight;
                            frameMatrix8.postTranslate(dragDx, dragDy);


                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newSpace = spacing(event);
                            // Example: fingers only 8 pixels apart fail this test, so frame 8
                            // keeps the scale from the previous move.
                            if (newSpace > 10) {
                                frameMatrix8.set(CollageState.matrixJ);
                                float scale = newSpace / startSpacing;
                                float c[] = new float[9];
                                frameMatrix8.getValues(c);
                                float fscale = c[Matrix.MSCALE_X] * scale;
                                if (fscale > 9.5) {
                                    scale = 9.5f / c[Matrix.MSCALE_X];
                                } else if (fscale < 0.3) {
                                    scale = 0.3f / c[Matrix.MSCALE_X];
                                }
                                frameMatrix8.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Frame 8's matrix is shown after each event.
                view.setImageMatrix(frameMatrix8);
                if (!eventHandled) {
                    eventHandled = multiTouchHandled;
                }
                return eventHandled;
            }
        });

        // Frame 9's listener, with frameMatrix9, frameSaved9, baseline CollageState.matrixK and
        // gestureDetector9.
        frame9.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Frame 9 becomes the frame a long press drags.
                activeSlot = 9;
                boolean eventHandled = false;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = zoomDetector.onTouchEvent(view, event);
                eventHandled = zoomDetector.isInProgress();
                if (!eventHandled)
                    eventHandled = gestureDetector9.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Frame 9's CENTER_CROP matrix is captured on its first touch.
                        if (!frameSaved9) {
                            Matrix matrix = frame9.getImageMatrix();
                            frameMatrix9.set(matrix);
                            frame9.setScaleType(ScaleType.MATRIX);
                            frameSaved9 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 9 keeps its start state in matrixK.
                        CollageState.matrixK.set(frameMatrix9);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Pinch start on frame 9 records distance, baseline and pivot.
                        startSpacing = spacing(event);
                        CollageState.matrixK.set(frameMatrix9);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Each move starts from matrixK again.
                            frameMatrix9.set(CollageState.matrixK);
                            frameMatrix9.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            if (transX + dragDx > 0)
                                dragDx = -transX;

                            // Example: a 250-pixel-wide image in a 300-pixel frame at transX 0
                            // with no drag gets dx 50, so its right edge meets the frame's right
                            // edge.
                            if ((transX + dragDx + imageWidth) < view.getWidth())
                                dragDx = view.getWidth() - transX - imageWidth;

                            if (transY + dragDy > 0)
                                dragDy = -transY;

                            if ((transY + dragDy + imageHeight) < view.getHeight())
                                dragDy = view.getHeight() - transY - imageHeight;
                            frameMatrix9.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newSpace = spacing(event);
                            if (newSpace > 10) {
                                frameMatrix9.set(CollageState.matrixK);
                                // Factor from spacing, limited below by reaching 0.3 and above by
                                // reaching 9.5 total scale.
                                float scale = newSpace / startSpacing;
                                float c[] = new float[9];
                                frameMatrix9.getValues(c);
                                float fscale = c[Matrix.MSCALE_X] * scale;
                                if (fscale > 9.5) {
                                    scale = 9.5f / c[Matrix.MSCALE_X];
                                } else if (fscale < 0.3) {
                                    scale = 0.3f / c[Matrix.MSCALE_X];
                                }
                                frameMatrix9.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Frame 9 shows its matrix after each event.
                view.setImageMatrix(frameMatrix9);
                if (!eventHandled) {
                    eventHandled = multiTouchHandled;
                }
                return eventHandled;
            }
        });


        // Drop zone for frame 1, attached to cornerImage1. It highlights the corner while a drag
        // is over it and, on drop, swaps frame1's drawable with the drawable of the frame whose
        // long press started the drag. Returning true for every action, ACTION_DRAG_STARTED
        // included, keeps this listener receiving the rest of the drag's events.
        dropListener1 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                // Loaded on every drag event, though only ACTION_DRAG_ENTERED uses it.
                Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Shows the drop-target shape while the drag hovers over this corner.
                        v.setBackgroundDrawable(shapeDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        // Leaving the corner puts savedBackground back in place of the highlight.
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the images of the dragged frame and this frame
                        ImageView target = frame1;
                        // Local state is the frame handed to startDrag in onLongPress. Dropping
                        // frame 1 onto its own corner swaps its drawable with itself and changes
                        // nothing.
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        // Both drawables are read before either is set, so the swap loses neither;
                        // image matrices are not swapped with the photos.
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // ACTION_DRAG_ENDED reaches every listener that returned true to
                        // ACTION_DRAG_STARTED, so when any drag ends all nine frames go back to
                        // CENTER_CROP and lose their pan and zoom. Clearing frameSaved1 makes
                        // frame 1's next touch capture the new CENTER_CROP matrix.
                        v.setBackgroundDrawable(savedBackground);
                        frame1.setScaleType(ScaleType.CENTER_CROP);
                        frameSaved1 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Drop zone for frame 2 on cornerImage2, handling each drag action as the frame 1 listener
        // does.
        dropListener2 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Frame 2's corner shows the drop-target shape while hovered.
                        v.setBackgroundDrawable(shapeDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap target is frame2; the source is whichever frame started the drag.
                        ImageView target = frame2;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        // Frame 2 returns to CENTER_CROP after every drag, even one that dropped
                        // elsewhere.
                        frame2.setScaleType(ScaleType.CENTER_CROP);

                        frameSaved2 = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Drop zone for frame 3 on cornerImage3.
        dropListener3 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shapeDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Frame 3 and the dragged frame exchange drawables on drop.
                        ImageView target = frame3;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        frame3.setScaleType(ScaleType.CENTER_CROP);

                        // Frame 3's next touch captures a fresh CENTER_CROP matrix.
                        frameSaved3 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Drop zone for frame 4 on cornerImage4.
        dropListener4 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shapeDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Frame 4 receives the dragged photo and hands its own to the source
                        // frame.
                        ImageView target = frame4;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        frame4.setScaleType(ScaleType.CENTER_CROP);

                        // Frame 4's saved state is reset so the next gesture starts from
                        // CENTER_CROP.
                        frameSaved4 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Drop zone for frame 5 on cornerImage5.
        dropListener5 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shapeDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Frame 5 is the swap target for drops on this corner.
                        ImageView target = frame5;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        frame5.setScaleType(ScaleType.CENTER_CROP);

                        // Frame 5 will recapture its matrix on the next touch.
                        frameSaved5 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Drop zone for frame 6 on cornerImage6.
        dropListener6 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shapeDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Frame 6 exchanges drawables with the dragged frame.
                        ImageView target = frame6;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        frame6.setScaleType(ScaleType.CENTER_CROP);

                        // Frame 6 is marked uncaptured after the drag.
                        frameSaved6 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Drop zone for frame 7 on cornerImage7.
        dropListener7 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shapeDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Frame 7 is the target of drops on its corner.
                        ImageView target = frame7;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        frame7.setScaleType(ScaleType.CENTER_CROP);
                        // Frame 7 recaptures its matrix on the next touch.
                        frameSaved7 = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Drop zone for frame 8 on cornerImage8.
        dropListener8 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shapeDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Frame 8 trades drawables with the dragged frame.
                        ImageView target = frame8;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        frame8.setScaleType(ScaleType.CENTER_CROP);

                        // Frame 8's capture flag is cleared at drag end.
                        frameSaved8 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Drop zone for frame 9 on cornerImage9.
        dropListener9 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                Drawable shapeDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shapeDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Frame 9 trades drawables with the frame being dragged.
                        ImageView target = frame9;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        frame9.setScaleType(ScaleType.CENTER_CROP);

                        // Frame 9 returns to its CENTER_CROP start state for the next touch.
                        frameSaved9 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Corner N gets dropListenerN, which always swaps into frame N, whichever corner view is
        // involved.
        cornerImage1.setOnDragListener(dropListener1);
        cornerImage2.setOnDragListener(dropListener2);
        cornerImage3.setOnDragListener(dropListener3);
        cornerImage4.setOnDragListener(dropListener4);
        cornerImage5.setOnDragListener(dropListener5);
        cornerImage6.setOnDragListener(dropListener6);
        cornerImage7.setOnDragListener(dropListener7);
        cornerImage8.setOnDragListener(dropListener8);
        cornerImage9.setOnDragListener(dropListener9);
        return view;
    }

    /**
     * Clears the static corner views and drag listeners. The listeners are anonymous inner classes
     * holding this fragment, so while the static fields pointed at them the fragment and its views
     * stayed reachable. System.gc() is only a request to the runtime.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerImage1 = cornerImage2 = cornerImage3 = null;
        cornerImage4 = cornerImage5 = cornerImage6 = null;
        cornerImage7 = cornerImage8 = cornerImage9 = null;
        dropListener1 = dropListener2 = dropListener3 = null;
        dropListener4 = dropListener5 = dropListener6 = null;
        dropListener7 = dropListener8 = dropListener9 = null;
        System.gc();
    }

    /**
     * Only onLongPress acts on gestures; this callback and the other unused ones report events as
     * not handled.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Starts a system drag of the frame that last received a touch, but only if that touch had
     * exactly one pointer. The frame itself becomes the local state the drop listeners read, and
     * the drag shadow is drawn from its current look. An activeSlot outside 1 to 9 does nothing.
     */
    @Override
    public void onLongPress(MotionEvent event) {
        // A single-finger long press starts dragging the touched frame
        if (activeSlot == 1 && lastEvent.getPointerCount() == 1) {
            // An empty plain-text clip; the frame travels as local state, which only views in this
            // activity can read.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            // Flags 0 keep the drag inside this app's windows.
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            // The frame stays visible, so its photo remains in place while the shadow moves.
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(event);

        } else if (activeSlot == 2 && lastEvent.getPointerCount() == 1) {
            // Same drag start for frame 2, used as its own shadow and local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(event);

        } else if (activeSlot == 3 && lastEvent.getPointerCount() == 1) {
            // Frame 3 drag start, reached when frame 3 had the last single-finger touch.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(event);

        } else if (activeSlot == 4 && lastEvent.getPointerCount() == 1) {
            // Frame 4 drag start.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(event);

        } else if (activeSlot == 5 && lastEvent.getPointerCount() == 1) {
            // Frame 5 drag start.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
            frame5.startDrag(data, shadowBuilder, frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            frame5.onLongPress(event);

        } else if (activeSlot == 6 && lastEvent.getPointerCount() == 1) {
            // Frame 6 drag start.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
            frame6.startDrag(data, shadowBuilder, frame6, 0);
            frame6.setVisibility(View.VISIBLE);
            frame6.onLongPress(event);

        } else if (activeSlot == 7 && lastEvent.getPointerCount() == 1) {
            // Frame 7 drag start.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);
            frame7.startDrag(data, shadowBuilder, frame7, 0);
            frame7.setVisibility(View.VISIBLE);
            frame7.onLongPress(event);

        } else if (activeSlot == 8 && lastEvent.getPointerCount() == 1) {
            // Frame 8 drag start.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame8);
            frame8.startDrag(data, shadowBuilder, frame8, 0);
            frame8.setVisibility(View.VISIBLE);
            frame8.onLongPress(event);

        } else if (activeSlot == 9 && lastEvent.getPointerCount() == 1) {
            // Frame 9 drag start.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame9);
            frame9.startDrag(data, shadowBuilder, frame9, 0);
            frame9.setVisibility(View.VISIBLE);
            frame9.onLongPress(event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    /**
     * Value holder for one step of a multi-touch transform: focus translation, scale and rotation
     * change, pivot and scale limits. ScaleHandler fills a new one on every onScale call.
     */
    private class TransformState {
        /**
         * Focus movement in view pixels since onScaleBegin; 0 when translation is off.
         */
        public float deltaX;
        public float deltaY;
        /**
         * Factor from the detector, or 1 when scaling is off.
         */
        public float deltaScale;
        /**
         * Angle from the span vector at onScaleBegin to the current one as AngleTracker.getAngle
         * computes it, or 0 when rotation is off.
         */
        public float deltaAngle;
        /**
         * Pivot is the focus recorded at onScaleBegin, not the current focus.
         */
        public float pivotX;
        public float pivotY;
        /**
         * Copied from ScaleHandler's minScale and maxScale.
         */
        public float minimumScale;
        public float maximumScale;
    }

    /**
     * Receives the shared MultiTouchDetector's callbacks. It records the focus and span vector
     * when a gesture begins, and on each update derives a TransformState relative to those start
     * values; the public switches decide which parts are filled in.
     */
    private class ScaleHandler extends MultiTouchDetector.MultiTouchListener {

        /**
         * Focus at onScaleBegin; deltaX and deltaY are measured from it.
         */
        private float focusX;
        private float focusY;
        /**
         * Span vector between the fingers at onScaleBegin; rotation is the angle from this vector
         * to the current one.
         */
        private AngleTracker startVector = new AngleTracker();

        /**
         * When one of these switches is false, its TransformState part stays neutral: 0 for angle
         * and translation, 1 for scale.
         */
        public boolean rotateEnabled = true;

        public boolean translateEnabled = true;

        public boolean scaleEnabled = true;

        /**
         * Limits copied into each TransformState, 0.1 to 10, a wider range than the 0.3 to 9.5
         * used by the frame touch listeners.
         */
        public float minScale = 0.1f;

        public float maxScale = 10.0f;

        /**
         * Start values are taken here, so every later onScale measures from the gesture's start
         * and not from the previous update.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            this.focusX = detector.getFocusX();
            this.focusY = detector.getFocusY();
            this.startVector.set(detector.getCurrentSpanVector());
            return true;
        }

        /**
         * Example: focus at (100,200) at begin and (130,190) now gives deltaX 30 and deltaY -10,
         * with the pivot still at (100,200).
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformState tranformMatrix = new TransformState();
            tranformMatrix.deltaScale = scaleEnabled ? detector.getScaleFactor() : 1;
            tranformMatrix.deltaAngle = rotateEnabled ? AngleTracker.getAngle(startVector, detector.getCurrentSpanVector()) : 0;
            tranformMatrix.deltaX = translateEnabled ? (detector.getFocusX() - this.focusX) : 0;
            tranformMatrix.deltaY = translateEnabled ? (detector.getFocusY() - this.focusY) : 0;
            tranformMatrix.pivotX = this.focusX;
            tranformMatrix.pivotY = this.focusY;
            tranformMatrix.minimumScale = this.minScale;
            tranformMatrix.maximumScale = this.maxScale;
            return false;
        }
    }


}

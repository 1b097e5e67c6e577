/*
 * Shows three picture slots of a collage in one layout and lets the user pan and pinch-zoom each
 * picture, or swap pictures between slots by long-pressing one and dropping it on another slot's
 * corner. onCreateView finds the three frames, applies the background and margins taken from
 * CollageState, and installs one touch listener per frame. onActivityCreated and onActivityResult
 * fill the frames with CollageState bitmaps. Each touch listener feeds the shared
 * MultiTouchDetector and that frame's GestureDetector, then rebuilds the frame's own Matrix from a
 * CollageState snapshot taken at gesture start. Fields such as dragStart, pinchCenter,
 * lastTouchEvent and activeFrame hold the gesture for whichever frame was touched last, and
 * onLongPress reads activeFrame to know which frame to drag.
 */
package bramevia.photography.photo_collage_photo_editor.touch;

import android.annotation.SuppressLint;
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
import android.view.View.DragShadowBuilder;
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

public class TripleFrameFragment3 extends Fragment implements GestureDetector.OnGestureListener {


    /**
     * Index of the frame touched most recently: 0 for the first, 1 for the second, 2 for the
     * third. Each touch listener sets it before doing anything else, and onLongPress reads it to
     * pick the frame to drag.
     */
    private int activeFrame;


    /**
     * Corner image views that serve as drop targets. At the end of onCreateView each one gets the
     * static drag listener of the matching frame.
     */
    private ImageView thirdCorner;
    private ImageView firstCorner;

    private ImageView secondCorner;


    /**
     * The frames are ZoomableRelativeLayout views, but the listeners cast them to ImageView and
     * use their drawable, image matrix and scale type.
     */
    ZoomableRelativeLayout firstFrame;


    ZoomableRelativeLayout secondFrame;


    ZoomableRelativeLayout thirdFrame;


    // 0 = idle, 1 = dragging, 2 = zooming
    int touchMode = 0;

    /**
     * One detector per frame, and every one reports to this fragment. Of its callbacks only
     * onLongPress does work; the rest return false or do nothing.
     */
    private GestureDetector firstGestureDetector;

    private GestureDetector secondGestureDetector;

    private GestureDetector thirdGestureDetector;

    /**
     * Finger position at ACTION_DOWN. Each ACTION_MOVE measures its offset from here rather than
     * from the previous move, because the matrix is reset to the start snapshot before it is
     * translated.
     */
    PointF dragStart = new PointF();

    /**
     * Working image matrix of the first frame. On every move it is reset to the CollageState
     * snapshot and then translated or scaled, so it always equals the start matrix plus the change
     * over the whole gesture.
     */
    private Matrix firstMatrix;

    private Matrix secondMatrix;

    private Matrix thirdMatrix;

    /**
     * Finger spacing at ACTION_POINTER_DOWN. The zoom ratio of each move is the current spacing
     * divided by this value. The initial 1 keeps the divisor nonzero before the first pinch.
     */
    float pinchStartDistance = 1f;
    /**
     * Copy of the latest event from any frame. The previous copy is recycled before a new one is
     * obtained, so only one pooled copy is held at a time. onLongPress checks its pointer count so
     * that a drag starts only with a single finger down.
     */
    MotionEvent lastTouchEvent;

    /**
     * Midpoint between the two fingers at pinch start. Scaling pivots on this point for the whole
     * pinch, even if the fingers drift.
     */
    PointF pinchCenter = new PointF();

    float pinchValueHolder = 0f;
    /**
     * Public static drag listeners, one per frame. They are created in onCreateView, attached to
     * the corner views, and set back to null in onDestroy.
     */
    public static View.OnDragListener firstDropListener;
    public static View.OnDragListener secondDropListener;
    public static View.OnDragListener thirdDropListener;
    /**
     * Layout whose background is either the CollageState bitmap or a solid color from
     * CollageState.selectedIndex.
     */
    private LinearLayout contentLayout;


    /**
     * Background put back on a drop target when a drag leaves it or ends.
     */
    private Drawable originalBackground;

    /**
     * True once the frame's matrix has been copied from the view and the frame has been switched
     * to the MATRIX scale type. A drag end sets it back to false and returns the frame to
     * CENTER_CROP, so the next touch copies a fresh center-crop matrix.
     */
    private boolean firstMatrixSaved = false;
    private boolean secondMatrixSaved = false;
    private boolean thirdMatrixSaved = false;

    /**
     * Bounds on the x scale of a frame matrix during a pinch. Example: current scale 9 with a
     * pinch ratio of 1.2 gives 10.8, which is over 9.5, so the ratio becomes 9.5/9 ≈ 1.056 and the
     * result lands exactly on 9.5.
     */
    private static final float MIN_SCALE = 0.7f;
    private static final float MAX_SCALE = 9.5f;

    /**
     * Holds the two finger positions at pinch start, in the order x0, x1, y0, y1. It is set to
     * null on ACTION_DOWN and whenever a pointer lifts.
     */
    float[] mangiMap = null;
    /**
     * Scratch array reused by the drag branch to read translation and scale out of a matrix
     * without allocating.
     */
    private float[] matrixValues = new float[9];
    /**
     * Drag offset for the current move, after clamping so the image keeps covering the frame.
     */
    private float translateX;
    private float translateY;
    /**
     * MATCH_PARENT layout params, one per frame, each given the same margin on all four sides.
     */
    RelativeLayout.LayoutParams firstParams;
    RelativeLayout.LayoutParams secondParams;
    RelativeLayout.LayoutParams thirdParams;


    /**
     * On-screen image rectangle computed from the snapshot matrix. Left and top are the
     * translation; width and height are the scale times the drawable's intrinsic size.
     */
    float imageLeft = 0f;
    float imageTop = 0f;
    float imageWidth = 0f;
    float imageHeight = 0f;

    /**
     * Straight-line distance between pointers 0 and 1, so the event must carry at least two
     * pointers. Example: (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into the caller's PointF instead of allocating one.
     * Example: (0,0) and (30,40) give (15,20).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }


    /**
     * Loads each frame's bitmap from CollageState once the activity exists. When a frame's
     * FlagState flag is true, its alternate bitmap is set with no null check. Otherwise the
     * primary bitmap is set only when it is non-null, so a frame with no chosen bitmap keeps the
     * image it already has.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (FlagState.flagA) {
            firstFrame.setImageBitmap(CollageState.bitmapSlotN);
        } else {
            if (CollageState.bitmapSlotA != null) {
                firstFrame.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if (FlagState.flagB) {
            secondFrame.setImageBitmap(CollageState.bitmapSlotO);
        } else {
            if (CollageState.bitmapSlotBLower != null) {
                secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        if (FlagState.flagC) {
            thirdFrame.setImageBitmap(CollageState.bitmapSlotP);
        } else {
            if (CollageState.bitmapSlotC != null) {
                thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
    }

    /**
     * Request codes 1, 2 and 3 map to the first, second and third frame. On RESULT_OK the frame is
     * refilled from the matching CollageState bitmap, not from the returned Intent. Any other code
     * or result changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent editData) {
        super.onActivityResult(requestCode, resultCode, editData);
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    firstFrame.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }
    }

    /**
     * Creates the three working matrices before onCreateView installs the listeners that use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.firstMatrix = new Matrix();
        this.secondMatrix = new Matrix();
        this.thirdMatrix = new Matrix();
    }


    /**
     * A single detector shared by all three frames; each listener passes its own view along with
     * the event.
     */
    private MultiTouchDetector multiTouchDetector;


    /**
     * Builds the view tree and wires every listener. The frames start in CENTER_CROP, so each
     * picture fills its slot until it is first touched.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.triple5_fragment_layout, container, false);

        firstFrame = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_1);
        secondFrame = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_2);
        thirdFrame = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_3);

        firstFrame.setScaleType(ScaleType.CENTER_CROP);
        secondFrame.setScaleType(ScaleType.CENTER_CROP);

        thirdFrame.setScaleType(ScaleType.CENTER_CROP);

        firstCorner = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner);
        secondCorner = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner1);
        thirdCorner = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner2);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.linny);
        // A non-null CollageState bitmap takes priority as the background; otherwise
        // CollageState.selectedIndex is used as the background color.
        if (CollageState.bitmapSlotX == null) {
            contentLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground exists from Jelly Bean onward, so older versions use
            // setBackgroundDrawable, which does the same thing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                contentLayout.setBackgroundDrawable(new BitmapDrawable(getResources(),
                        CollageState.bitmapSlotX));
            } else {
                contentLayout.setBackground(new BitmapDrawable(getResources(),
                        CollageState.bitmapSlotX));
            }
        }


        firstParams = new RelativeLayout.LayoutParams(LinearLayout.
                LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        secondParams = new RelativeLayout.LayoutParams(LinearLayout.
                LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        thirdParams = new RelativeLayout.LayoutParams(LinearLayout.
                LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Each frame is inset by CollageState.maxCount on every side, so all three slots get the
        // same border.
        firstParams.setMargins(CollageState.maxCount, CollageState.maxCount
                , CollageState.maxCount, CollageState.maxCount);
        secondParams.setMargins(CollageState.maxCount, CollageState.maxCount
                , CollageState.maxCount, CollageState.maxCount);
        thirdParams.setMargins(CollageState.maxCount, CollageState.maxCount
                , CollageState.maxCount, CollageState.maxCount);

        firstFrame.setLayoutParams(firstParams);
        secondFrame.setLayoutParams(secondParams);
        thirdFrame.setLayoutParams(thirdParams);

        // Scales the inner layout on both axes by the zoom factor stored in HomeActivity.
        LinearLayout zoming = (LinearLayout) rootView.findViewById(R.id.zoming);
        zoming.setScaleX(HomeActivity.zoomScale);
        zoming.setScaleY(HomeActivity.zoomScale);

        this.multiTouchDetector = new MultiTouchDetector(new ScaleListener());
        // All three GestureDetectors call this fragment, so a long press on any frame lands in the
        // same onLongPress, which tells the frames apart by activeFrame.
        this.firstGestureDetector = new GestureDetector(this);
        this.secondGestureDetector = new GestureDetector(this);
        this.thirdGestureDetector = new GestureDetector(this);
        // Touch handler of the first frame. It marks the frame active, copies the event for
        // onLongPress, runs the detectors, clears any text or sticker selection, then updates
        // firstMatrix according to the gesture phase and applies it.
        firstFrame.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                activeFrame = 0;
                ImageView firstFrame = (ImageView) touchedView;
                // A copy is kept because the framework may reuse the incoming event after
                // dispatch, and onLongPress fires later.
                if (lastTouchEvent != null) lastTouchEvent.recycle();
                lastTouchEvent = MotionEvent.obtain(event);
                boolean detectorResult = multiTouchDetector.onTouchEvent(firstFrame, event);
                boolean multiTouchHandled = multiTouchDetector.isInProgress();
                // The frame's GestureDetector gets the event only while the multi-touch detector
                // reports no gesture in progress.
                if (!multiTouchHandled) {
                    multiTouchHandled = firstGestureDetector
                            .onTouchEvent(event);
                }
                // When text editing or sticker editing is in mode 3, touching a frame deselects
                // the current text item or sticker.
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }
                ImageView view = (ImageView) touchedView;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:


                        // On the first touch after creation or after a drag ends, copies the
                        // view's current matrix into firstMatrix before switching to MATRIX. That
                        // matrix reflects CENTER_CROP, so the picture does not jump.
                        if (!firstMatrixSaved) {
                            Matrix srcMatrix = firstFrame
                                    .getImageMatrix();
                            firstMatrix.set(srcMatrix);
                            firstFrame.setScaleType(ScaleType.MATRIX);
                            firstMatrixSaved = true;
                        }

                        // Records slot 1 in HomeActivity, and saves the start snapshot in
                        // CollageState.matrixC; every following move restarts from that snapshot.
                        HomeActivity.gridIndex = 1;
                        CollageState.matrixC.set(firstMatrix);
                        dragStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        mangiMap = null;
                        break;
                    // Lifting either finger of a pinch returns to mode 0, and moves are then
                    // ignored until a new ACTION_DOWN. The remaining finger does not resume
                    // dragging.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        mangiMap = null;
                        break;
                    // When a second finger goes down, records the start spacing, the midpoint and
                    // a fresh snapshot, then switches to zoom mode.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixC.set(firstMatrix);
                        midPoint(pinchCenter, event);
                        touchMode = 2;

                        mangiMap = new float[4];
                        mangiMap[0] = event.getX(0);
                        mangiMap[1] = event.getX(1);
                        mangiMap[2] = event.getY(0);
                        mangiMap[3] = event.getY(1);

                        break;
                    case MotionEvent.ACTION_MOVE:

                        // Drag: resets the matrix to the snapshot, reads the image rectangle, then
                        // clamps the offset so no image edge moves inside the frame. Example:
                        // frame 500 wide, image left -100 and width 700; a move of +150 would put
                        // the left edge at 50, so translateX becomes 100 and the left edge sits at
                        // 0.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            firstMatrix.set(CollageState.matrixC);
                            firstMatrix.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - dragStart.x;
                            translateY = event.getY() - dragStart.y;

                            if (imageLeft + translateX > 0) {
                                translateX = -imageLeft;
                            }
                            // This check runs after the left-edge check, so when the image is
                            // narrower than the frame it wins. Example: image width 400, frame
                            // 500, left 0 and no move give translateX 100, which aligns the right
                            // edges.
                            if (imageLeft + translateX + imageWidth < view
                                    .getWidth()) {
                                translateX = view.getWidth() - imageLeft
                                        - imageWidth;
                            }
                            if (imageTop + translateY > 0) {
                                translateY = -imageTop;
                            }

                            if (imageTop + translateY + imageHeight < view
                                    .getHeight()) {
                                translateY = view.getHeight() - imageTop
                                        - imageHeight;
                            }

                            firstMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {
                            // Zooms only with exactly two pointers, and skips moves where the
                            // fingers are 10 px apart or less.
                            float currentDistance = spacing(event);
                            if (currentDistance > 10f) {
                                firstMatrix.set(CollageState.matrixC);

                                // The ratio is measured from pinch start and applied to the
                                // snapshot, so it is not compounded across moves. The bound is
                                // checked against the snapshot's x scale only, and the same ratio
                                // is used on both axes.
                                float scale = (currentDistance / pinchStartDistance);
                                float[] values = new float[9];
                                firstMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                if (testScale > MAX_SCALE) {
                                    scale = MAX_SCALE / currentScale;
                                } else if (testScale < MIN_SCALE) {
                                    scale = MIN_SCALE / currentScale;
                                }
                                firstMatrix.postScale(scale, scale, pinchCenter.x,
                                        pinchCenter.y);
                            }
                        }
                        break;
                }
                // The matrix is applied after every event, including events that changed nothing.
                view.setImageMatrix(firstMatrix);

                // The listener returns true if either detector handled the event. Returning false
                // on ACTION_DOWN would stop this view from receiving the rest of the gesture.
                if (!multiTouchHandled) {
                    multiTouchHandled = detectorResult;
                }
                return multiTouchHandled;


            }
        });

        // Touch handler of the second frame. It follows the first frame's flow, using activeFrame
        // 1, secondMatrix and CollageState.matrixD as the snapshot.
        secondFrame.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                activeFrame = 1;
                ImageView firstFrame = (ImageView) touchedView;
                if (lastTouchEvent != null) lastTouchEvent.recycle();
                lastTouchEvent = MotionEvent.obtain(event);
                boolean detectorResult = multiTouchDetector.onTouchEvent(firstFrame, event);
                boolean multiTouchHandled = multiTouchDetector.isInProgress();
                if (!multiTouchHandled) {
                    multiTouchHandled = secondGestureDetector
                            .onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                ImageView view = (ImageView) touchedView;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:


                        if (!secondMatrixSaved) {
                            Matrix srcMatrix = secondFrame
                                    .getImageMatrix();
                            secondMatrix.set(srcMatrix);
                            secondFrame.setScaleType(ScaleType.MATRIX);
                            secondMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(secondMatrix);
                        dragStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        mangiMap = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        mangiMap = null;

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixD.set(secondMatrix);
                        midPoint(pinchCenter, event);
                        touchMode = 2;

                        mangiMap = new float[4];
                        mangiMap[0] = event.getX(0);
                        mangiMap[1] = event.getX(1);
                        mangiMap[2] = event.getY(0);
                        mangiMap[3] = event.getY(1);

                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && view.getDrawable() != null) {
                            // matrix is the same object as secondMatrix, not a copy, so setting
                            // and reading it changes the second frame's working matrix.
                            Matrix matrix = secondMatrix;
                            matrix.set(CollageState.matrixD);
                            matrix.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - dragStart.x;
                            translateY = event.getY() - dragStart.y;

                            if (imageLeft + translateX > 0) {
                                translateX = -imageLeft;
                            }
                            if (imageLeft + translateX + imageWidth < view
                                    .getWidth()) {
                                translateX = view.getWidth() - imageLeft
                                        - imageWidth;
                            }
                            if (imageTop + translateY > 0) {
                                translateY = -imageTop;
                            }

                            if (imageTop + translateY + imageHeight < view
                                    .getHeight()) {
                                translateY = view.getHeight() - imageTop
                                        - imageHeight;
                            }

                            secondMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {
                            float currentDistance = spacing(event);
                            if (currentDistance > 10f) {
                                secondMatrix.set(CollageState.matrixD);

                                float scale = (currentDistance / pinchStartDistance);
                                float[] values = new float[9];
                                secondMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                if (testScale > MAX_SCALE) {
                                    scale = MAX_SCALE / currentScale;
                                } else if (testScale < MIN_SCALE) {
                                    scale = MIN_SCALE / currentScale;
                                }
                                secondMatrix.postScale(scale, scale,
                                        pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;
                }

                view.setImageMatrix(secondMatrix);


                if (!multiTouchHandled) {
                    multiTouchHandled = detectorResult;
                }
                return multiTouchHandled;

            }
        });
        // Touch handler of the third frame. It follows the same flow, using activeFrame 2,
        // thirdMatrix and CollageState.matrixE as the snapshot.
        thirdFrame.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                activeFrame = 2;
                ImageView firstFrame = (ImageView) touchedView;
                if (lastTouchEvent != null) lastTouchEvent.recycle();
                lastTouchEvent = MotionEvent.obtain(event);
                boolean detectorResult = multiTouchDetector.onTouchEvent(firstFrame, event);
                boolean multiTouchHandled = multiTouchDetector.isInProgress();
                if (!multiTouchHandled) {
                    multiTouchHandled = thirdGestureDetector
                            .onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }
                ImageView view = (ImageView) touchedView;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:


                        if (!thirdMatrixSaved) {
                            Matrix srcMatrix = thirdFrame
                                    .getImageMatrix();
                            thirdMatrix.set(srcMatrix);
                            thirdFrame.setScaleType(ScaleType.MATRIX);
                            thirdMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(thirdMatrix);
                        dragStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        mangiMap = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        mangiMap = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixE.set(thirdMatrix);
                        midPoint(pinchCenter, event);
                        touchMode = 2;

                        mangiMap = new float[4];
                        mangiMap[0] = event.getX(0);
                        mangiMap[1] = event.getX(1);
                        mangiMap[2] = event.getY(0);
                        mangiMap[3] = event.getY(1);

                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && view.getDrawable() != null) {
                            // matrix is the same object as thirdMatrix, not a copy.
                            Matrix matrix = thirdMatrix;
                            matrix.set(CollageState.matrixE);
                            matrix.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - dragStart.x;
                            translateY = event.getY() - dragStart.y;

                            if (imageLeft + translateX > 0) {
                                translateX = -imageLeft;
                            }
                            if (imageLeft + translateX + imageWidth < view
                                    .getWidth()) {
                                translateX = view.getWidth() - imageLeft
                                        - imageWidth;
                            }
                            if (imageTop + translateY > 0) {
                                translateY = -imageTop;
                            }


                            if (imageTop + translateY + imageHeight < view
                                    .getHeight()) {
                                translateY = view.getHeight() - imageTop
                                        - imageHeight;
                            }

                            thirdMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {
                            float currentDistance = spacing(event);
                            if (currentDistance > 10f) {
                                thirdMatrix.set(CollageState.matrixE);

                                float scale = (currentDistance / pinchStartDistance);
                                float[] values = new float[9];
                                thirdMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                if (testScale > MAX_SCALE) {
                                    scale = MAX_SCALE / currentScale;
                                } else if (testScale < MIN_SCALE) {
                                    scale = MIN_SCALE / currentScale;
                                }
                                thirdMatrix.postScale(scale, scale, pinchCenter.x,
                                        pinchCenter.y);
                            }
                        }
                        break;
                }
                view.setImageMatrix(thirdMatrix);


                if (!multiTouchHandled) {
                    multiTouchHandled = detectorResult;
                }
                return multiTouchHandled;

            }
        });
        // Drag listener for the first corner. It highlights the corner while a drag hovers over
        // it. On drop, it swaps drawables between the first frame and the frame that onLongPress
        // passed as local state. It returns true for every action, so the view keeps getting
        // events for the drag, including ACTION_DRAG_ENDED.
        firstDropListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                int dragEvent = event.getAction();
                // The highlight drawable is loaded again on every drag event, whatever the action.
                Drawable dropTargetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(dropTargetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(originalBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropping the second frame here puts each picture in the other frame.
                        // Dropping the first frame on its own corner swaps it with itself, which
                        // leaves it unchanged.
                        ImageView newRoot = firstFrame;
                        ImageView lastRoot = (ImageView) event.getLocalState();
                        Drawable newDrawable = newRoot.getDrawable();
                        Drawable lastDrawable = lastRoot.getDrawable();
                        lastRoot.setImageDrawable(newDrawable);
                        newRoot.setImageDrawable(lastDrawable);
                        break;
                    // ACTION_DRAG_ENDED reaches every listener that returned true on
                    // ACTION_DRAG_STARTED, so all three frames go back to CENTER_CROP and clear
                    // their saved flag after any drag. The next touch then builds its matrix from
                    // the swapped picture.
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(originalBackground);
                        firstFrame.setScaleType(ScaleType.CENTER_CROP);
                        firstMatrixSaved = false;
                        break;
                }
                return true;
            }
        };

        // Drag listener for the second corner. It matches the first one, but swaps with
        // secondFrame and resets secondMatrixSaved when the drag ends.
        secondDropListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable dropTargetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(dropTargetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(originalBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView newRoot = secondFrame;
                        ImageView lastRoot = (ImageView) event.getLocalState();
                        Drawable newDrawable = newRoot.getDrawable();
                        Drawable lastDrawable = lastRoot.getDrawable();
                        lastRoot.setImageDrawable(newDrawable);
                        newRoot.setImageDrawable(lastDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(originalBackground);
                        secondFrame.setScaleType(ScaleType.CENTER_CROP);
                        secondMatrixSaved = false;
                        break;
                }
                return true;
            }
        };

        // Drag listener for the third corner. It matches the others, but swaps with thirdFrame and
        // resets thirdMatrixSaved when the drag ends.
        thirdDropListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable dropTargetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(dropTargetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(originalBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView newRoot = thirdFrame;
                        ImageView lastRoot = (ImageView) event.getLocalState();
                        Drawable newDrawable = newRoot.getDrawable();
                        Drawable lastDrawable = lastRoot.getDrawable();
                        lastRoot.setImageDrawable(newDrawable);
                        newRoot.setImageDrawable(lastDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(originalBackground);
                        thirdFrame.setScaleType(ScaleType.CENTER_CROP);
                        thirdMatrixSaved = false;
                        break;
                }
                return true;
            }
        };
        // The drop listeners go on the corner views, so a drag has to be released over a corner,
        // not over the frame itself.
        firstCorner.setOnDragListener(firstDropListener);
        secondCorner.setOnDragListener(secondDropListener);
        thirdCorner.setOnDragListener(thirdDropListener);

        return rootView;
    }

    /**
     * The static fields would otherwise keep the anonymous listeners, and through them this
     * fragment and its views, alive after destruction. After clearing them, a garbage collection
     * is requested.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        firstDropListener = secondDropListener = thirdDropListener = null;
        System.gc();
    }

    /**
     * Returning false leaves the event unconsumed. GestureDetector still schedules its long-press
     * check on the down event.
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
     * Starts a system drag of the active frame when the last recorded event had exactly one
     * pointer. The frame itself is the local state that the drop listeners read back.
     * lastTouchEvent is set before any detector sees an event, so it is non-null by the time this
     * runs.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        ClipData dragData;
        DragShadowBuilder shadowBuilder;
        if (activeFrame == 1 && lastTouchEvent.getPointerCount() == 1) {
            // The ClipData carries empty label and text, because the drop listeners take the
            // source frame from the local state instead.
            dragData = ClipData.newPlainText("", "");

            shadowBuilder = new DragShadowBuilder(secondFrame);
            secondFrame.startDrag(dragData, shadowBuilder, secondFrame, 0);
            secondFrame.setVisibility(View.VISIBLE);
            secondFrame.onLongPress(e);
        } else if (activeFrame == 0 && lastTouchEvent.getPointerCount() == 1) {
            dragData = ClipData.newPlainText("", "");

            shadowBuilder = new DragShadowBuilder(firstFrame);
            firstFrame.startDrag(dragData, shadowBuilder, firstFrame, 0);
            firstFrame.setVisibility(View.VISIBLE);
            firstFrame.onLongPress(e);
        } else if (activeFrame == 2 && lastTouchEvent.getPointerCount() == 1) {
            dragData = ClipData.newPlainText("", "");

            shadowBuilder = new DragShadowBuilder(thirdFrame);
            thirdFrame.startDrag(dragData, shadowBuilder, thirdFrame, 0);
            thirdFrame.setVisibility(View.VISIBLE);
            thirdFrame.onLongPress(e);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


    /**
     * Holds one step of a pinch, rotate and pan gesture: scale factor, rotation and translation
     * deltas, pivot, and scale bounds. ScaleListener.onScale fills it.
     */
    private class TransformInfo {
        public TransformInfo() {
        }

        public float translateXDelta;
        public float translateYDelta;
        public float scaleFactor;
        public float rotationDelta;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }

    /**
     * Listener given to the shared MultiTouchDetector. Pinch, rotate and pan can each be turned
     * off by a flag, in which case that part contributes a neutral value: 1 for scale, 0 for
     * rotation and translation.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {

        // *** Pinch
        public boolean pinchEnabled = true;

        // *** Rotate
        private AngleTracker rotateTracker = new AngleTracker();
        public boolean rotateEnabled = true;

        // *** Translate
        private float focusX = 0;
        /**
         * Focus point recorded at gesture start. It serves as the pivot, and translation is
         * measured from it. onScale never moves it, so the deltas add up from the start of the
         * gesture.
         */
        private float focusY = 0;
        public boolean translateEnabled = true;

        /**
         * Scale limits copied into every TransformInfo. They are separate from MIN_SCALE and
         * MAX_SCALE, which the touch listeners use.
         */
        public float minScaleLimit = 0.1f;
        public float maxScaleLimit = 10.0f;

        /**
         * Builds a TransformInfo from the detector. The translation delta is the current focus
         * minus the start focus; for example, a start of (100,200) and a current focus of
         * (130,180) give (30,-20). The rotation comes from AngleTracker, compared with the span
         * vector stored at begin. Returns false.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformInfo info = new TransformInfo();
            info.scaleFactor = pinchEnabled ? detector.getScaleFactor() : 1.0f;
            info.rotationDelta = rotateEnabled ? AngleTracker.getAngle(rotateTracker, detector.getCurrentSpanVector()) : 0.0f;
            info.translateXDelta = translateEnabled ? detector.getFocusX() - focusX : 0.0f;
            info.translateYDelta = translateEnabled ? detector.getFocusY() - focusY : 0.0f;
            info.pivotX = focusX;
            info.pivotY = focusY;
            info.minScale = minScaleLimit;
            info.maxScale = maxScaleLimit;

            return false;
        }

        /**
         * Stores the focus point and span vector as the baseline for later onScale calls, and
         * returns true.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            this.focusX = detector.getFocusX();
            this.focusY = detector.getFocusY();
            this.rotateTracker.set(detector.getCurrentSpanVector());
            return true;
        }

    }

}

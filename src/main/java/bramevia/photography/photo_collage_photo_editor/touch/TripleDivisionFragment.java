/*
 * Shows three image frames filled from CollageState bitmaps and lets the user pan, pinch-zoom and
 * drag-swap the image in each one. Each frame's touch listener feeds one shared MultiTouchDetector
 * and its own GestureDetector. It then edits that frame's Matrix from a baseline saved in
 * CollageState when the first finger or the second pointer goes down. The fragment is the
 * GestureDetector listener: its onLongPress reads activeFrame and lastEvent, which the touch
 * listeners set, to start dragging the last touched frame. Drag listeners on the corner views swap
 * drawables between frames and reset every frame to CENTER_CROP when a drag ends.
 */
package bramevia.photography.photo_collage_photo_editor.touch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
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
 * Serves as the OnGestureListener for all three GestureDetectors; only onLongPress does work, and
 * the other callbacks return false or do nothing.
 */
public class TripleDivisionFragment extends Fragment implements GestureDetector.OnGestureListener {


    /**
     * Per-frame image matrices, created in onCreate before onCreateView installs the listeners
     * that write them; each is applied to its frame with setImageMatrix after every touch event on
     * that frame.
     */
    private Matrix firstMatrix;
    private Matrix secondMatrix;
    private Matrix thirdMatrix;
    /**
     * Index of the frame touched last: 0 for the first, 1 for the second, 2 for the third. Set at
     * the start of each onTouch and read by onLongPress to choose which frame to drag.
     */
    private int activeFrame;
    RelativeLayout.LayoutParams firstParams = null;
    RelativeLayout.LayoutParams secondParams = null;
    RelativeLayout.LayoutParams thirdParams = null;
    /**
     * Gesture phase shared by all frames: 1 after ACTION_DOWN (pan), 2 after a second pointer goes
     * down (pinch), 0 after a pointer lifts, which disables both branches of ACTION_MOVE until the
     * next ACTION_DOWN.
     */
    int touchMode = 0;
    float baseScale = 0.0f;
    /**
     * Screen position of the first finger at ACTION_DOWN; each move pans by the total offset from
     * this point, not by the step since the previous event.
     */
    PointF startPoint = new PointF();
    /**
     * Pinch pivot, fixed at ACTION_POINTER_DOWN by computeMidpoint and reused for every scale step
     * of that pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance at ACTION_POINTER_DOWN; the pinch factor is the current distance divided by
     * this value.
     */
    float startSpacing = 1f;
    float[] touchCoords = null;
    float baseRotation = 0f;
    int savedState = 0;
    /**
     * Scratch buffer refilled by getValues on each pan step, so no array is allocated per move
     * event.
     */
    private float[] matrixValues = new float[9];
    //variables for touch
    private float translateX, translateY;
    /**
     * Translation and scaled size of the image, read from the baseline matrix during a pan and
     * used to keep the image edges covering the view.
     */
    float imageLeft = 0, imageTop = 0, imageWidth = 0, imageHeight = 0;
    /**
     * One detector serves all three frames; each onTouch passes it the touched view together with
     * the event.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * One GestureDetector per frame, so the long-press timing of one frame is kept apart from the
     * others; all three report to this fragment.
     */
    private GestureDetector gestureFirst;
    private GestureDetector gestureSecond;
    private GestureDetector gestureThird;
    /**
     * Being static, these references outlive any single instance; each anonymous listener holds
     * this fragment, so onDestroy sets all three to null.
     */
    public static View.OnDragListener dragListenerFirst;
    public static View.OnDragListener dragListenerSecond;
    public static View.OnDragListener dragListenerThird;
    /**
     * Background put back on a corner view when a drag leaves it or ends.
     */
    private Drawable defaultBackground;
    /**
     * False while a frame still uses CENTER_CROP. The first ACTION_DOWN copies the crop matrix and
     * sets it true; ACTION_DRAG_ENDED sets it false again, so the next touch re-captures the
     * matrix for the newly swapped image.
     */
    private boolean firstScaled;
    private boolean secondScaled;
    private boolean thirdScaled;
    /**
     * Private copy of the latest touch event on any frame. The system reuses the event it passes
     * to onTouch, so a copy is taken with obtain and the previous copy is recycled; onLongPress
     * reads its pointer count.
     */
    MotionEvent lastEvent;
    ZoomableRelativeLayout firstFrame, secondFrame, thirdFrame;
    /**
     * Corner views that act as drop targets; each one carries the drag listener of the frame it
     * belongs to.
     */
    private ImageView cornerFirst, cornerSecond, cornerThird;
    private LinearLayout linearLayout;

    /**
     * Runs after onCreateView, so the frames already exist when their bitmaps are loaded here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the flag is set, the alternate bitmap is shown without a null check. Otherwise the
        // main slot is shown only if it holds a bitmap, and the frame keeps its inflated content
        // when the slot is null. The same rule repeats for the second and third frames.
        if (FlagState.flagA) {
            firstFrame.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            firstFrame.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (FlagState.flagB) {
            secondFrame.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            thirdFrame.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
        }
    }

    /**
     * Reloads one frame after an activity started for a result returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1, 2 and 3 map to the first, second and third frame. On RESULT_OK the
        // frame reloads its main CollageState slot; on any other result, or when the slot is null,
        // nothing changes.
        if (requestCode == 1) {
            Activity act = getActivity();
            if (resultCode == act.RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    firstFrame.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        if (requestCode == 2) {
            Activity act = getActivity();
            if (resultCode == act.RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
        if (requestCode == 3) {
            Activity act = getActivity();
            if (resultCode == act.RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The matrices start as identity and only become meaningful after the first ACTION_DOWN
        // copies the frame's crop matrix into them.
        firstMatrix = new Matrix();
        secondMatrix = new Matrix();
        thirdMatrix = new Matrix();
    }

    /**
     * Inflates the layout, sets its background and margins, and installs the touch and drag
     * listeners. The static drag listeners are assigned here, so they are null until a view has
     * been built.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.triple10_fragment_layout,
                container, false);

        firstFrame = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_1);
        secondFrame = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_2);
        thirdFrame = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_3);
        cornerFirst = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner);
        cornerSecond = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner1);
        cornerThird = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner2);
        // CENTER_CROP fills each frame with no empty margin; the touch handling later switches a
        // frame to MATRIX, starting from the matrix this mode produced.
        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        linearLayout = (LinearLayout) v.findViewById(R.id.linny);
        // With no background bitmap, CollageState.selectedIndex is used directly as a color int;
        // otherwise the bitmap is wrapped as the background drawable.
        if (CollageState.bitmapSlotX == null) {
            linearLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground needs API 16 (Jelly Bean). Older releases use setBackgroundDrawable,
            // and the NewApi suppression on this method covers the newer call.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)

            {
                linearLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));

            } else {
                linearLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));

            }
        }


        // Each frame gets its own params object that fills its parent, with CollageState.maxCount
        // pixels of margin on every side, which sets the gap around each image.
        firstParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        secondParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        thirdParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        firstParams.setMargins(CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);

        secondParams.setMargins(CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);

        thirdParams.setMargins(CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);

        firstFrame.setLayoutParams(firstParams);
        secondFrame.setLayoutParams(secondParams);
        thirdFrame.setLayoutParams(thirdParams);

        // The whole collage container is scaled uniformly by HomeActivity.zoomScale on both axes.
        LinearLayout zoomView = (LinearLayout) v.findViewById(R.id.zoming);
        zoomView.setScaleX(HomeActivity.zoomScale);
        zoomView.setScaleY(HomeActivity.zoomScale);
        // ScaleListener receives the shared detector's callbacks, while the three GestureDetectors
        // report to this fragment's OnGestureListener methods.
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        gestureFirst = new GestureDetector(this);
        gestureSecond = new GestureDetector(this);
        gestureThird = new GestureDetector(this);

        // Touch handler for the first frame; the other two listeners repeat it with their own
        // matrix, baseline slot and gesture detector.
        firstFrame.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks this frame as the one onLongPress should drag.
                activeFrame = 0;
                ImageView view = (ImageView) v;
                // Recycles the copy from the previous event before replacing it, so the pooled
                // event is returned.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                // The shared detector always sees the event. The GestureDetector is fed only while
                // no multi-touch gesture is in progress, so it gets no events during a pinch.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean scaling = scaleDetector.isInProgress();
                if (!scaling) {
                    scaling = gestureFirst.onTouchEvent(event);
                }
                // A touch on a frame clears the text or sticker selection when the matching mode
                // is 3 and the editor object exists.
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
                // Masking drops the pointer-index bits, so events from secondary pointers match
                // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
                switch (event.getAction()
                        & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // On the first touch, copies the matrix CENTER_CROP computed and switches
                        // to MATRIX with it, so the image stays where it was instead of jumping to
                        // the identity position at the top-left corner.
                        if (firstScaled == false) {
                            Matrix imgmatrix = firstFrame.getImageMatrix();
                            firstMatrix.set(imgmatrix);
                            firstFrame
                                    .setScaleType(ImageView.ScaleType.MATRIX);
                            firstScaled = true;
                        }
                        // Records for HomeActivity which frame was pressed last; this frame writes
                        // 1.
                        HomeActivity.gridIndex = 1;
                        // Saves the baseline for this drag. Every ACTION_MOVE resets firstMatrix
                        // to it and applies the full offset once, rather than adding offsets move
                        // by move.
                        CollageState.matrixC.set(firstMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        touchCoords = null;
                        break;

                    // A second finger starts a pinch: record the finger distance, save a new
                    // baseline that includes any pan so far, and fix the pivot at the midpoint.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = computeSpacing(event);
                        CollageState.matrixC.set(firstMatrix);
                        computeMidpoint(midPoint, event);
                        touchMode = 2;
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;
                    // Lifting either finger ends both pan and pinch; the remaining finger does
                    // nothing until a fresh ACTION_DOWN sets mode 1 again.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Panning needs a drawable for its intrinsic size; with none, the move is
                        // ignored and the matrix keeps its last value.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            firstMatrix.set(CollageState.matrixC);
                            firstMatrix.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            // Clamps the offset so the image edges never move inside the view.
                            // Example: view 500 wide, image 800 wide at left -100. Dragging +150
                            // gives left 50 > 0, so translateX becomes 100 and the left edge sits
                            // at 0. Dragging -300 gives a right edge at 400 < 500, so translateX
                            // becomes -200 and the right edge sits at 500. An image narrower than
                            // the view ends with its right edge on the view's right edge, because
                            // that test runs last.
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;
                            if (imageLeft + translateX > 0) {
                                translateX = -imageLeft;
                            }
                            if (imageLeft
                                    + translateX
                                    + imageWidth < view
                                    .getWidth()) {
                                translateX = view.getWidth()
                                        - imageLeft
                                        - imageWidth;
                            }
                            // The vertical clamp follows the same rule with top and height; an
                            // image shorter than the view ends with its bottom edge on the view's
                            // bottom.
                            if (imageTop + translateY > 0) {
                                translateY = -imageTop;
                            }
                            if (imageTop
                                    + translateY
                                    + imageHeight < view
                                    .getHeight()) {
                                translateY = view.getHeight()
                                        - imageTop
                                        - imageHeight;

                            }

                            // Post-translate adds the clamped offset in view coordinates on top of
                            // the baseline's scale.
                            firstMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float endSpacing = computeSpacing(event);
                            // Moves with the fingers 10 px apart or less leave the matrix as it
                            // was after the last accepted move.
                            if (endSpacing > 10f) {
                                firstMatrix.set(CollageState.matrixC);
                                // The factor is relative to the spacing at pinch start and applied
                                // to the saved baseline, so the zoom follows the fingers instead
                                // of compounding per event. The resulting horizontal scale is held
                                // within 0.7 to 9.5. Example: baseline 2 with factor 5 would give
                                // 10, so the factor becomes 4.75; baseline 1 with factor 0.5
                                // becomes 0.7. If startSpacing was 0, the factor is infinite and
                                // the upper limit turns it into 9.5 over the baseline scale.
                                float scale = endSpacing / startSpacing;
                                float[] mattricxScale = new float[9];
                                firstMatrix.getValues(mattricxScale);
                                if ((mattricxScale[Matrix.MSCALE_X] * scale) > 9.5) {
                                    float reqScale = 9.5f / mattricxScale[Matrix.MSCALE_X];
                                    scale = reqScale;
                                } else if (((mattricxScale[Matrix.MSCALE_X] * scale)) < 0.7) {
                                    float reqScale = 0.7f / mattricxScale[Matrix.MSCALE_X];
                                    scale = reqScale;
                                }
                                // Scaling about midPoint keeps the point that lay between the
                                // fingers at pinch start fixed on screen.
                                firstMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // Applied after every event, DOWN and UP included, so the view always shows this
                // frame's current matrix.
                view.setImageMatrix(firstMatrix);

                // Reports the event as handled when the gesture detector consumed it or a
                // multi-touch gesture is in progress; otherwise returns what the shared detector
                // reported.
                if (!scaling) {
                    return multiTouchHandled;
                } else
                    return scaling;

            }


        });

        secondFrame.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same flow as the first frame, using secondMatrix, CollageState.matrixD as the
                // baseline slot and gestureSecond.
                activeFrame = 1;
                ImageView view = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean scaling = scaleDetector.isInProgress();
                if (!scaling) {
                    scaling = gestureSecond.onTouchEvent(event);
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
                switch (event.getAction()
                        & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        if (secondScaled == false) {
                            Matrix imgmatrix = secondFrame.getImageMatrix();
                            secondMatrix.set(imgmatrix);
                            secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            secondScaled = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(secondMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = computeSpacing(event);
                        CollageState.matrixD.set(secondMatrix);
                        computeMidpoint(midPoint, event);
                        touchMode = 2;
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && view.getDrawable() != null) {
                            secondMatrix.set(CollageState.matrixD);
                            secondMatrix.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;
                            if (imageLeft + translateX > 0) {
                                translateX = -imageLeft;
                            }
                            if (imageLeft
                                    + translateX
                                    + imageWidth < view
                                    .getWidth()) {
                                translateX = view.getWidth()
                                        - imageLeft
                                        - imageWidth;

                            }
                            if (imageTop + translateY > 0) {
                                translateY = -imageTop;

                            }
                            if (imageTop
                                    + translateY
                                    + imageHeight < view
                                    .getHeight()) {
                                translateY = view.getHeight()
                                        - imageTop
                                        - imageHeight;
                            }
                            secondMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float endSpacing = computeSpacing(event);
                            if (endSpacing > 10f) {
                                secondMatrix.set(CollageState.matrixD);
                                float scale = endSpacing / startSpacing;
                                float[] mattricxScale = new float[9];
                                secondMatrix.getValues(mattricxScale);
                                if ((mattricxScale[Matrix.MSCALE_X] * scale) > 9.5) {
                                    float reqScale = 9.5f / mattricxScale[Matrix.MSCALE_X];
                                    scale = reqScale;
                                } else if (((mattricxScale[Matrix.MSCALE_X] * scale)) < 0.7) {
                                    float reqScale = 0.7f / mattricxScale[Matrix.MSCALE_X];
                                    scale = reqScale;
                                }
                                secondMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                view.setImageMatrix(secondMatrix);
                if (!scaling) {
                    return multiTouchHandled;
                } else
                    return scaling;

            }
        });

        thirdFrame.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same flow as the first frame, using thirdMatrix, CollageState.matrixE and
                // gestureThird; this frame also writes 2 to HomeActivity.gridIndex, the same value
                // as the second frame.
                activeFrame = 2;
                ImageView view = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean scaling = scaleDetector.isInProgress();
                if (!scaling) {
                    scaling = gestureThird.onTouchEvent(event);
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
                switch (event.getAction()
                        & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        if (!thirdScaled) {
                            Matrix imgmatrix = thirdFrame.getImageMatrix();
                            thirdMatrix.set(imgmatrix);
                            thirdFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            thirdScaled = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(thirdMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = computeSpacing(event);
                        CollageState.matrixE.set(thirdMatrix);
                        computeMidpoint(midPoint, event);
                        touchMode = 2;
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && view.getDrawable() != null) {
                            thirdMatrix.set(CollageState.matrixE);
                            thirdMatrix.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();//finding the width
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;
                            if (imageLeft + translateX > 0) {
                                translateX = -imageLeft;
                            }
                            if (imageLeft
                                    + translateX
                                    + imageWidth < view
                                    .getWidth()) {
                                translateX = view.getWidth()
                                        - imageLeft
                                        - imageWidth;
                            }
                            if (imageTop + translateY > 0) {
                                translateY = -imageTop;
                            }
                            if (imageTop
                                    + translateY
                                    + imageHeight < view
                                    .getHeight()) {
                                translateY = view.getHeight()
                                        - imageTop
                                        - imageHeight;
                            }
                            thirdMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float endSpacing = computeSpacing(event);
                            if (endSpacing > 10f) {
                                thirdMatrix.set(CollageState.matrixE);
                                float scale = endSpacing / startSpacing;
                                float[] mattricxScale = new float[9];
                                thirdMatrix.getValues(mattricxScale);
                                if ((mattricxScale[Matrix.MSCALE_X] * scale) > 9.5) {
                                    float reqScale = 9.5f / mattricxScale[Matrix.MSCALE_X];
                                    scale = reqScale;
                                } else if (((mattricxScale[Matrix.MSCALE_X] * scale)) < 0.7) {
                                    float reqScale = 0.7f / mattricxScale[Matrix.MSCALE_X];
                                    scale = reqScale;
                                }
                                thirdMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                view.setImageMatrix(thirdMatrix);
                if (!scaling) {
                    return multiTouchHandled;
                } else
                    return scaling;

            }
        });


        // Installed on cornerFirst. It returns true for every event, which keeps it receiving the
        // rest of a drag after ACTION_DRAG_STARTED; the highlight drawable is loaded anew on each
        // callback.
        dragListenerFirst = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                final View view = v;
                final Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {

                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Highlights the corner while a dragged frame is over it.
                        view.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DROP:

                        // Dropped: swap the images of the two frames
                        ImageView target = firstFrame;
                        // The local state is the frame passed to startDrag in onLongPress, so this
                        // cast holds for drags started there. Swapping the two drawables moves the
                        // images between frames; dropping a frame on its own corner swaps it with
                        // itself and changes nothing.
                        ImageView dropped = (ImageView) event.getLocalState();

                        Drawable image1 = target.getDrawable();
                        Drawable image2 = dropped.getDrawable();

                        dropped.setImageDrawable(image1);
                        target.setImageDrawable(image2);


                        break;
                    // Each listener that returned true at drag start receives ACTION_DRAG_ENDED
                    // when any drag finishes, so all three frames go back to CENTER_CROP and clear
                    // their flag; the next touch captures a fresh crop matrix, which discards
                    // earlier pan and zoom.
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(defaultBackground);
                        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        firstScaled = false;
                        break;

                    // Leaving the corner puts its background back.
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }

        };

        // Same as dragListenerFirst, with secondFrame as the frame that receives the dropped
        // image.
        dragListenerSecond = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                final View view = v;
                final Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {

                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DROP:

                        // Dropped: swap the images of the two frames
                        ImageView target = secondFrame;
                        ImageView dropped = (ImageView) event.getLocalState();

                        Drawable image1 = target.getDrawable();
                        Drawable image2 = dropped.getDrawable();

                        dropped.setImageDrawable(image1);
                        target.setImageDrawable(image2);


                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(defaultBackground);
                        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        secondScaled = false;
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }

        };

        // Same as dragListenerFirst, with thirdFrame as the frame that receives the dropped image.
        dragListenerThird = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                final View view = v;
                final Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {

                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DROP:

                        // Dropped: swap the images of the two frames
                        ImageView target = thirdFrame;
                        ImageView dropped = (ImageView) event.getLocalState();

                        Drawable image1 = target.getDrawable();
                        Drawable image2 = dropped.getDrawable();

                        dropped.setImageDrawable(image1);
                        target.setImageDrawable(image2);


                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(defaultBackground);
                        thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        thirdScaled = false;
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }

        };

        // Drops land on the corner views, not on the frames; which frame takes the swapped image
        // is fixed by the listener that runs.
        cornerFirst.setOnDragListener(dragListenerFirst);
        cornerSecond.setOnDragListener(dragListenerSecond);
        cornerThird.setOnDragListener(dragListenerThird);
        return v;
    }

    /**
     * Euclidean distance between pointers 0 and 1; callers use it only on events that have a
     * second pointer. Example: (0,0) and (30,40) give 50.
     */
    private float computeSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Sums both pointers' coordinates and divides by two. For example, (100,200) and (300,400)
     * give (200,300). The result is the pivot passed to postScale.
     */
    private void computeMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }


    @Override
    public void onDestroy() {
        // Clearing the static listeners releases their hold on this fragment and its views;
        // System.gc only requests a collection.
        super.onDestroy();
        dragListenerFirst = dragListenerSecond = dragListenerThird = null;
        System.gc();
    }


    @Override
    public void onPause() {
        // Adds nothing to the base behavior; no touch or matrix state is saved when the fragment
        // pauses.
        super.onPause();
    }

    /**
     * Receives the shared detector's callbacks. Its limits default to a scale range of 0.1 to 10,
     * with rotation, movement and scaling all enabled.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {

        private AngleTracker pivot = new AngleTracker();
        private float lastFocusX;
        private float lastFocusY;
        public boolean rotateEnabled = true;
        public boolean moveEnabled = true;
        public boolean scaleEnabled = true;
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // Stores the focus point and the span vector at gesture start, as the reference for
            // the deltas read in onScale.
            lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            pivot.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            Transform t = new Transform();
            t.deltaScale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            t.deltaAngle = rotateEnabled ? AngleTracker.getAngle(pivot, detector.getCurrentSpanVector()) : 0.0f;
            t.deltaX = moveEnabled ? detector.getFocusX() - lastFocusX : 0.0f;
            t.deltaY = moveEnabled ? detector.getFocusY() - lastFocusY : 0.0f;
            t.pivotX = lastFocusX;
            t.pivotY = lastFocusY;
            t.minimumScale = minScale;
            t.maximumScale = maxScale;
            return false;
        }
    }

    /**
     * Plain holder for one step's deltas, pivot and scale limits.
     */
    private class Transform {
        public float deltaX;
        public float deltaY;
        public float deltaScale;
        public float deltaAngle;
        public float pivotX;
        public float pivotY;
        public float minimumScale;
        public float maximumScale;
    }


    /**
     * Returning false here does not stop a GestureDetector from timing a long press, which is the
     * only gesture this fragment acts on.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

        // Starts a drag only for a single-finger press, checked on the latest event copy. The
        // ClipData carries empty text; the drop listeners rely only on the frame passed as local
        // state.
        if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
            //Create ClipData for drag operation
            ClipData data = ClipData.newPlainText("", "");

            //instantiate drag shadow builder to use it while drag operation happens
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(secondFrame);

            //start dragging the item which received this event(i.e. the ImageView)
            secondFrame.startDrag(data, shadowBuilder, secondFrame, 0);
            secondFrame.setVisibility(View.VISIBLE);

            secondFrame.onLongPress(e);
        } else if (activeFrame == 0 && lastEvent.getPointerCount() == 1) {
            //Create ClipData for drag operation
            ClipData data = ClipData.newPlainText("", "");

            //instantiate drag shadow builder to use it while drag operation happens
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(firstFrame);

            //start dragging the item which received this event(i.e. the ImageView)
            firstFrame.startDrag(data, shadowBuilder, firstFrame, 0);
            firstFrame.setVisibility(View.VISIBLE);

            firstFrame.onLongPress(e);
        } else if (activeFrame == 2 && lastEvent.getPointerCount() == 1) {
            //Create ClipData for drag operation
            ClipData data = ClipData.newPlainText("", "");

            //instantiate drag shadow builder to use it while drag operation happens
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(thirdFrame);

            //start dragging the item which received this event(i.e. the ImageView)
            thirdFrame.startDrag(data, shadowBuilder, thirdFrame, 0);
            thirdFrame.setVisibility(View.VISIBLE);

            thirdFrame.onLongPress(e);
        }

    }

    /**
     * Scroll, tap and fling return false, so these gestures never count as handled in the result
     * each frame's onTouch returns.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

}

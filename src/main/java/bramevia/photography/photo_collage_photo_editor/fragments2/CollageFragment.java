/*
 * Shows a two-frame collage in which each frame's photo can be panned, pinch-zoomed and swapped by
 * drag and drop. On its first touch, each frame's touch listener captures the frame's current
 * image matrix and switches it to MATRIX scaling. On every move it then rebuilds that matrix from
 * a baseline stored in CollageState.matrixC or matrixD when the gesture began. Both listeners
 * share touchMode, startPoint, midPoint, initialSpacing and lastEvent, so one gesture is tracked
 * at a time across both frames. A long press seen by a GestureDetector starts a platform drag of
 * the touched frame, and dropping it on a corner swaps drawables. Each drag end resets the
 * corners' frames to CENTER_CROP, so their matrices are captured afresh on the next touch.
 */
package bramevia.photography.photo_collage_photo_editor.fragments2;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

public class CollageFragment extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Built in onCreateView and attached to firstCorner and secondCorner; onDestroy clears both so
     * these static fields stop pointing at listeners that capture this fragment.
     */
    public static View.OnDragListener firstDragListener;
    public static View.OnDragListener secondDragListener;

    /**
     * Copy of the latest touch event on either frame, read by onLongPress to check the pointer
     * count; each new event recycles the previous copy first.
     */
    private MotionEvent lastEvent;
    /**
     * True once the first frame's matrix has been captured and its scale type set to MATRIX;
     * cleared on drag end so the next touch captures the CENTER_CROP matrix again.
     */
    private boolean firstMatrixSaved;
    private boolean secondMatrixSaved;
    /**
     * Pan offsets for the current move, clamped so the scaled image keeps covering the frame.
     */
    private float dx, dy;
    private LinearLayout rootLayout;

    /**
     * Cast to ImageView in the touch listeners, so their drawables and image matrices are what the
     * gestures move and the drops swap.
     */
    ZoomableRelativeLayout firstFrame, secondFrame;
    /**
     * 0 when the first frame was touched last, 1 for the second; decides which frame onLongPress
     * drags.
     */
    private int activeFrame;
    private Drawable defaultBackground;
    /**
     * One detector per frame, each fed only by its own frame's listener, so press timing on one
     * frame doesn't leak into the other.
     */
    private GestureDetector firstGestureDetector, secondGestureDetector;
    /**
     * Shared by both frames; while it reports a gesture in progress, the frame's GestureDetector
     * is not fed.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Each frame's working matrix, set on the view at the end of every touch event.
     */
    private Matrix firstMatrix, secondMatrix;
    /**
     * Full-size layout params for the frames, inset on every side by CollageState.maxCount in
     * onCreateView.
     */
    RelativeLayout.LayoutParams firstParams = null, secondParams = null;
    private ImageView firstCorner, secondCorner;

    /**
     * 1 while one finger pans, 2 while two fingers zoom, 0 otherwise; shared by both frames.
     */
    int touchMode = 0;
    float rotation = 0;
    /**
     * Finger position at ACTION_DOWN; pan offsets are measured from it, not from the previous
     * move.
     */
    PointF startPoint = new PointF();
    /**
     * Centre between the two fingers at ACTION_POINTER_DOWN, used as the fixed zoom pivot for the
     * whole pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing at ACTION_POINTER_DOWN; the zoom factor is the current spacing divided by
     * this.
     */
    float initialSpacing = 1f;
    float pointerCoords[] = null;
    float lastScale = 0;

    Bitmap pendingBitmap = null;

    private boolean isTouchActive = false;
    private boolean isTouchLocked = false;
    int activeIndex = 0;

    // Scratch buffer for the matrix values
    private float[] matrixValues = new float[9];

    // Create variables to store the image size and position
    float imageLeft = 0;
    /**
     * Offset and scaled size of the image, recomputed from the matrix on each pan move and used
     * only by the edge clamps.
     */
    float imageTop = 0;
    float imageWidth = 0;
    float imageHeight = 0;

    /**
     * Reports two-finger scale, rotation and pan relative to where the gesture began; the public
     * flags switch single components off.
     */
    private class TransformListener extends MultiTouchDetector.MultiTouchListener {

        /**
         * One snapshot of transform parameters, built fresh on each onScale call.
         */
        private class TransformState {
            public float scaleFactor;
            public float rotationAngle;
            public float translateX;
            public float translateY;
            public float pivotX;
            public float pivotY;
            public float minScale;
            public float maxScale;
        }

        /**
         * Seeded with the span vector at gesture start, so later angles are measured relative to
         * it.
         */
        private AngleTracker angleTracker = new AngleTracker();
        private float startX;
        private float startY;

        /**
         * When a flag is false, its component takes the identity value: scale factor 1, angle 0,
         * translation 0.
         */
        public boolean rotateEnabled = true;
        public boolean panEnabled = true;
        public boolean scaleEnabled = true;

        /**
         * Limits copied into each TransformState as minScale and maxScale.
         */
        public float minScaleLimit = 0.1f;
        public float maxScaleLimit = 10.0f;

        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector detector) {

            // The starting focus point serves both as the pivot and as the origin that later
            // translation is measured from.
            startX = detector.getFocusX();
            startY = detector.getFocusY();
            angleTracker.set(detector.getCurrentSpanVector());


            return true;
        }

        @Override
        public boolean onScale(View v, MultiTouchDetector detector) {

            // Translation is the focus movement since onScaleBegin, and rotation is the angle
            // between the starting and current span vectors.
            TransformState state = new TransformState();

            state.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            state.rotationAngle = rotateEnabled ? AngleTracker.getAngle(angleTracker, detector.getCurrentSpanVector()) : 0;
            state.translateX = panEnabled ? detector.getFocusX() - startX : 0;
            state.translateY = panEnabled ? detector.getFocusY() - startY : 0;
            state.pivotX = startX;
            state.pivotY = startY;
            state.minScale = minScaleLimit;
            state.maxScale = maxScaleLimit;

            return false;
        }

    }

    /**
     * Distance between the first two pointers, e.g. (0,0) and (30,40) give 50; the event must
     * carry at least two pointers.
     */
    private float spacing(MotionEvent event) {

        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the centre of the first two pointers into the caller's PointF, e.g. (0,0) and (30,40)
     * give (15,20), without allocating.
     */
    private void midPoint(PointF point, MotionEvent event) {

        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so both frames exist; each frame loads its stored bitmap only
        // if that slot is filled.
        if (CollageState.bitmapSlotA != null) {
            firstFrame.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (CollageState.bitmapSlotBLower != null) {
            secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 refreshes the first frame and 2 the second, each only on RESULT_OK with a
        // non-null bitmap in its slot.
        if (requestCode == 1) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    firstFrame.setImageBitmap(CollageState.bitmapSlotA);
                }

            }
        }
        if (requestCode == 2) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before onCreateView wires up the listeners that write to them.
        firstMatrix = new Matrix();
        secondMatrix = new Matrix();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.eight_fragment_layout, container, false);

        /* Find the two frames */
        firstFrame = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_1);
        secondFrame = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_2);


        // Both frames start in CENTER_CROP; the first ACTION_DOWN copies the matrix this produced
        // before switching to MATRIX, so the image doesn't jump.
        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

        /* Find the drop corners */
        firstCorner = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner);
        secondCorner = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner1);

        rootLayout = (LinearLayout) v.findViewById(R.id.linny);

        // With no background bitmap, CollageState.selectedIndex is passed as a color; otherwise
        // the bitmap fills the root layout.
        if (CollageState.bitmapSlotX == null) {
            rootLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }



        /* Create LayoutParams */
        firstParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        secondParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        /* Apply margins to each layout */
        firstParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        secondParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        /* Apply the new layout parameter */
        firstFrame.setLayoutParams(firstParams);
        secondFrame.setLayoutParams(secondParams);


        LinearLayout zoming = (LinearLayout) v.findViewById(R.id.zoming);
        // Scales the whole collage container by HomeActivity.zoomScale on both axes.
        zoming.setScaleX(HomeActivity.zoomScale);
        zoming.setScaleY(HomeActivity.zoomScale);


        scaleDetector = new MultiTouchDetector(new TransformListener());
        // The fragment is the listener for both detectors; of its callbacks, only onLongPress
        // acts.
        firstGestureDetector = new GestureDetector(this);
        secondGestureDetector = new GestureDetector(this);

        firstFrame.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks the first frame as last touched, for onLongPress.
                activeFrame = 0;
                ImageView view = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                // The framework may reuse the dispatched event, so a copy is kept; the old copy
                // goes back to the pool first.
                lastEvent = MotionEvent.obtain(event);

                // Call the detector
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                // Check if the gesture was used
                boolean gestureDone = scaleDetector.isInProgress();

                // The tap detector only sees events while no multi-touch gesture is in progress,
                // so a pinch is not also read as a long press.
                if (!gestureDone) {
                    gestureDone = firstGestureDetector.onTouchEvent(event);
                }



                // Touching a frame deselects the text container when TextActivity.targetMode is 3,
                // and the sticker editor when StickersAct.stickerMode is 3.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Only the first touch after creation or after a drag end captures the
                        // view's matrix; later touches keep editing firstMatrix.
                        if (!firstMatrixSaved) {
                            Matrix tempMatrix = firstFrame.getImageMatrix();
                            firstMatrix.set(tempMatrix);
                            firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            firstMatrixSaved = true;
                        }

                        // Records that frame 1 is the one being edited.
                        HomeActivity.gridIndex = 1;

                        // Baseline for this gesture; every move restores it before applying the
                        // total offset.
                        CollageState.matrixC.set(firstMatrix);
                        startPoint.set(event.getX(), event.getY());
                        // drag mode
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        // A second finger starts a zoom; spacing, baseline and pivot are fixed
                        // here and reused on every move of the pinch.
                        initialSpacing = spacing(event);
                        CollageState.matrixC.set(firstMatrix);
                        midPoint(midPoint, event);
                        // zoom mode
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                        // Lifting one of two fingers ends the zoom without starting a pan; only a
                        // new ACTION_DOWN starts one.
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {

                            // Restoring the baseline makes dx and dy absolute offsets from
                            // startPoint rather than increments, so moves don't add up.
                            firstMatrix.set(CollageState.matrixC);

                            /* Get the values of the image in the matrix */
                            firstMatrix.getValues(matrixValues);
                            // Set the new position of the image and its size
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];

                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();

                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;

                            /* If the image goes out of bounds horizontally */
                            if (imageLeft + dx > 0) {
                                // The left edge may not pass 0: with imageLeft -100 and dx 150, dx
                                // becomes 100.
                                dx = -imageLeft;
                            }

                            // The right edge may not come inside the view: with width 500,
                            // imageLeft -100, imageWidth 800 and dx -300, dx becomes 500 + 100 -
                            // 800 = -200. For an image narrower than the view this check runs last
                            // and wins, aligning the right edges.
                            if (imageLeft + dx + imageWidth < view.getWidth()) {
                                dx = view.getWidth() - imageLeft - imageWidth;
                            }

                            /* If the image goes out of bounds vertically */
                            if (imageTop + dy > 0) {
                                dy = -imageTop;
                            }

                            // Same pair of clamps vertically, with the bottom check again taking
                            // precedence.
                            if (imageTop + dy + imageHeight < view.getHeight()) {
                                dy = view.getHeight() - imageTop - imageHeight;
                            }

                            firstMatrix.postTranslate(dx, dy);
                        } else if (touchMode == 2) {

                            if (event.getPointerCount() == 2) {

                                float currentSpacing = spacing(event);

                                // Spacing of 10 px or less is ignored, so near-touching fingers
                                // can't produce extreme factors.
                                if (currentSpacing > 10f) {

                                    firstMatrix.set(CollageState.matrixC);

                                    // Since the baseline was restored first, this factor is the
                                    // total zoom for the gesture, not a step.
                                    float scale = (currentSpacing / initialSpacing);

                                    float[] values = new float[9];
                                    firstMatrix.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = currentScale * scale;
                                    // Keep the zoom between 0.7 and 9.5
                                    if (newScale > 9.5f) {
                                        // The factor is cut so the resulting X scale lands on the
                                        // limit: at currentScale 8 with spacing going from 200 to
                                        // 300, 8 × 1.5 = 12 exceeds 9.5, so scale becomes 9.5 / 8
                                        // = 1.1875.
                                        scale = 9.5f / currentScale;
                                    } else if (newScale < 0.7f) {
                                        scale = 0.7f / currentScale;
                                    }

                                    // Scaling about the pivot fixed at ACTION_POINTER_DOWN keeps
                                    // the point between the fingers in place.
                                    firstMatrix.postScale(scale, scale, midPoint.x, midPoint.y);

                                }
                            }
                        }
                        break;
                }

                // Set the new matrix
                view.setImageMatrix(firstMatrix);
                // Consumed if the multi-touch detector is mid-gesture or the tap detector used the
                // event; otherwise the multi-touch detector's own result is returned.
                return (gestureDone) ? gestureDone : multiTouchHandled;
            }

        });



        secondFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same flow as the first frame, using secondMatrix, matrixD and gridIndex 2;
                // activeFrame 1 makes onLongPress drag this frame.
                activeFrame = 1;
                ImageView view = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean gestureDone = scaleDetector.isInProgress();

                if (!gestureDone) {
                    gestureDone = secondGestureDetector.onTouchEvent(event);
                }



                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Captures the second frame's CENTER_CROP matrix once, until a drag end
                        // clears secondMatrixSaved.
                        if (!secondMatrixSaved) {
                            Matrix tempMatrix = secondFrame.getImageMatrix();
                            secondMatrix.set(tempMatrix);
                            secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            secondMatrixSaved = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // Baseline for the second frame's gesture, restored on each move.
                        CollageState.matrixD.set(secondMatrix);
                        startPoint.set(event.getX(), event.getY());
                        // drag mode
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        CollageState.matrixD.set(secondMatrix);
                        midPoint(midPoint, event);
                        // zoom mode
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_UP:
                        break;



                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {

                            // Restoring matrixD keeps the pan absolute from startPoint.
                            secondMatrix.set(CollageState.matrixD);

                            /* Get the values of the image in the matrix */
                            secondMatrix.getValues(matrixValues);
                            // Set the new position of the image and its size
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];

                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();

                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;

                            /* If the image goes out of bounds horizontally */
                            if (imageLeft + dx > 0) {
                                dx = -imageLeft;
                            }

                            // Right-edge clamp, e.g. width 500, imageLeft -100 and imageWidth 800
                            // turn dx -300 into -200.
                            if (imageLeft + dx + imageWidth < view.getWidth()) {
                                dx = view.getWidth() - imageLeft - imageWidth;
                            }

                            /* If the image goes out of bounds vertically */
                            if (imageTop + dy > 0) {
                                dy = -imageTop;
                            }

                            if (imageTop + dy + imageHeight < view.getHeight()) {
                                dy = view.getHeight() - imageTop - imageHeight;
                            }

                            secondMatrix.postTranslate(dx, dy);
                        } else if (touchMode == 2) {

                            if (event.getPointerCount() == 2) {

                                float currentSpacing = spacing(event);

                                if (currentSpacing > 10f) {

                                    secondMatrix.set(CollageState.matrixD);

                                    // Total zoom since the second finger went down, clamped below
                                    // to the same 0.7 to 9.5 range.
                                    float scale = (currentSpacing / initialSpacing);

                                    float[] values = new float[9];
                                    secondMatrix.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = currentScale * scale;
                                    // Keep the zoom between 0.7 and 9.5
                                    if (newScale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (newScale < 0.7f) {
                                        scale = 0.7f / currentScale;
                                    }

                                    secondMatrix.postScale(scale, scale, midPoint.x, midPoint.y);

                                }
                            }
                        }
                        break;



                }

                // Set the new matrix
                view.setImageMatrix(secondMatrix);
                return (gestureDone) ? gestureDone : multiTouchHandled;
            }

        });

        // Returning true for every event keeps firstCorner receiving the rest of each drag,
        // including ACTION_DROP and ACTION_DRAG_ENDED.
        firstDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                int action = event.getAction();
                /* Load the drop target highlight */
                final Drawable droptargetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                System.out.println("on drag1");
                /* Switch on received event action */
                switch (action) {

                    /* A drag entered an eligible container (first corner) */
                    case DragEvent.ACTION_DRAG_ENTERED:
                        /* Set the drawable drop target */
                        view.setBackgroundDrawable(droptargetShape);
                        break;

                    /* A drag exited an eligible container (first corner)*/
                    case DragEvent.ACTION_DRAG_EXITED:
                        /* Revert back to default shape */
                        view.setBackgroundDrawable(defaultBackground);
                        break;

                    /* A drag ended (the user let go) inside the first corner */
                    case DragEvent.ACTION_DROP:

                        /* Swap the image of the first frame with the image of the dragged view */
                        final ImageView target = firstFrame;
                        // The local state is the frame passed to startDrag in onLongPress, so a
                        // frame dropped here trades drawables with the first frame; dropping the
                        // first frame on its own corner swaps it with itself.
                        final ImageView source = (ImageView) event.getLocalState();
                        final Drawable targetDraw = target.getDrawable();
                        final Drawable shapeDraw = source.getDrawable();
                        source.setImageDrawable(targetDraw);
                        target.setImageDrawable(shapeDraw);

                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        /* Set drawable back to the default */
                        view.setBackgroundDrawable(defaultBackground);

                        // Set the big picture to proper scale type
                        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // ACTION_DRAG_ENDED reaches each listener that accepted the drag, so every
                        // drag end returns this frame to CENTER_CROP, and its matrix is captured
                        // again on the next touch.
                        firstMatrixSaved = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Mirror of firstDragListener for secondCorner, swapping into secondFrame.
        secondDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                int action = event.getAction();
                /* Load the drop target highlight */
                final Drawable droptargetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                System.out.println("on drag2");
                /* Switch on received event action */
                switch (action) {

                    /* A drag entered an eligible container (second corner) */
                    case DragEvent.ACTION_DRAG_ENTERED:
                        /* Set the drawable drop target */
                        view.setBackgroundDrawable(droptargetShape);
                        break;

                    /* A drag exited an eligible container (second corner)*/
                    case DragEvent.ACTION_DRAG_EXITED:
                        /* Revert back to default shape */
                        view.setBackgroundDrawable(defaultBackground);
                        break;

                    /* A drag ended (the user let go) inside the second corner */
                    case DragEvent.ACTION_DROP:

                        /* Swap the image of the second frame with the image of the dragged view */
                        final ImageView target = secondFrame;
                        // Source is whichever frame onLongPress started dragging.
                        final ImageView source = (ImageView) event.getLocalState();
                        final Drawable targetDraw = target.getDrawable();
                        final Drawable shapeDraw = source.getDrawable();
                        source.setImageDrawable(targetDraw);
                        target.setImageDrawable(shapeDraw);

                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        /* Set drawable back to the default */
                        view.setBackgroundDrawable(defaultBackground);

                        // Set the big picture to proper scale type
                        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Forces the second frame's matrix to be recaptured on its next touch.
                        secondMatrixSaved = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        /* Set the listeners to the corners */
        firstCorner.setOnDragListener(firstDragListener);
        secondCorner.setOnDragListener(secondDragListener);

        return v;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The anonymous listeners hold a reference to this fragment, so clearing the static fields
        // lets it be collected; System.gc only requests a collection.
        firstDragListener = null;
        secondDragListener = null;
        System.gc();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings, like scrolls and taps, return false, leaving movement to the matrix code in the
        // touch listeners.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

        // Drags start only for single-finger presses, judged from the last copied event; the frame
        // itself goes in as local state so the corner's drop handler knows the source.
        if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(secondFrame);
            secondFrame.startDrag(data, shadowBuilder, secondFrame, 0);

            secondFrame.setVisibility(View.VISIBLE);
            // Hands the long press on to the frame's own handler after the drag has started.
            secondFrame.onLongPress(e);
            // Falls back to the first frame until the next touch sets activeFrame again.
            activeFrame = 0;
        } else if (activeFrame == 0 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(firstFrame);
            firstFrame.startDrag(data, shadowBuilder, firstFrame, 0);
            firstFrame.setVisibility(View.VISIBLE);
            firstFrame.onLongPress(e);

        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * No scroll handling here; panning is done by the touch listeners' ACTION_MOVE branch.
     */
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


}

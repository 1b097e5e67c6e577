/*
 * Lays out a two-photo collage page: two photo frames whose insets come from shared collage
 * settings, shown over a background colour or bitmap. Touching a frame captures its image matrix
 * on the first touch and switches it to matrix scaling. After that, one finger pans the photo,
 * clamped so it keeps covering the frame, and two fingers pinch-zoom it between 0.7x and 9.5x
 * around their midpoint. Each move rebuilds the frame's matrix from a snapshot stored in
 * CollageState at finger-down, so offsets are totals since the touch began. A long press drags the
 * frame, and the drop listeners swap the two photos and return both frames to centre crop.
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

/**
 * Acts as the listener for both frames' GestureDetectors. Only onLongPress does any work, and it
 * reads activeFrame to tell which frame was pressed.
 */
public class DoublePhotoFragment extends Fragment implements GestureDetector.OnGestureListener {

    private ImageView cornerImage;
    /**
     * The touch listeners cast these frames to ImageView, so they must remain ImageView subclasses
     * or the cast throws.
     */
    ZoomableRelativeLayout firstFrame;
    ZoomableRelativeLayout secondFrame;


    int activeFrame; // 0 for first frame, 1 for second frame
    /**
     * Both layouts fill their parent and differ only in margins: the first frame gets an extra 25
     * px inset on every side.
     */
    RelativeLayout.LayoutParams firstParams = null, secondParams = null;

    // first
    private Matrix firstMatrix;
    /**
     * True once the first frame's matrix has been captured and the frame switched to MATRIX. The
     * DRAG_ENDED branch resets it, so the next ACTION_DOWN captures the matrix again.
     */
    private boolean firstMatrixSaved;

    // second
    private Matrix secondMatrix;
    private boolean secondMatrixSaved;

    private ImageView cornerImage2;

    private Drawable defaultBackground;
    /**
     * These are static so they can be reached without this fragment instance; onDestroy sets them
     * to null.
     */
    public static View.OnDragListener firstDragListener;
    public static View.OnDragListener secondDragListener;


    private LinearLayout container;
    

    // Touch modes; 0 means no gesture is in progress
    int touchMode = 0;
    static final int TOUCH = 1;
    static final int TOUCH_ZOOM = 2;
    /**
     * TOUCH_ZOOM and ZOOM share the value 2, so the zoom branch of ACTION_MOVE, which tests ZOOM,
     * runs in the mode that ACTION_POINTER_DOWN sets as TOUCH_ZOOM.
     */
    static final int ZOOM = 2;
    /**
     * A private copy of the latest touch event on either frame. onLongPress reads its pointer
     * count, and each touch recycles the old copy before obtaining a new one.
     */
    private MotionEvent lastEvent;

    private GestureDetector firstGestureDetector;
    private GestureDetector secondGestureDetector;

    // these PointF objects are used to record the point(s) the user is
    // touching
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();

    /**
     * baseScale holds the distance between the two fingers at pointer-down, in pixels, not a scale
     * factor; pinch zoom divides the current distance by it.
     */
    float spacing = 0f, baseScale = 1f;
    private MultiTouchDetector multiTouchDetector;

    /**
     * Filled on pointer-down in the order x0, x1, y0, y1, and set to null on ACTION_DOWN and
     * ACTION_POINTER_UP.
     */
    float[] pointerCoords = null;
    float pivotAngle = 0;

    Bitmap bitmap = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the Fragment adds the returned view to its container
        // itself.
        View view = inflater.inflate(R.layout.sixth_fragment_layout, container, false);

        firstFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);

        secondFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        // Both frames start in centre crop; each switches to MATRIX only on its first ACTION_DOWN,
        // after its current matrix has been captured.
        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

        cornerImage = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);

        cornerImage2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);

        this.container = (LinearLayout) view.findViewById(R.id.linny);

        // With no background bitmap, CollageState.selectedIndex is used directly as the colour
        // int.
        if (CollageState.bitmapSlotX == null) {
            this.container.setBackgroundColor(CollageState.selectedIndex);
        }
        else if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN){
            this.container.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    CollageState.bitmapSlotX));
        }
        else {
            this.container.setBackground(new BitmapDrawable(getResources(),
                    CollageState.bitmapSlotX));
        }


        System.out.println("second grid 6666 ");

            firstParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            secondParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

            // The same shared value sets the side and top insets. For example, a maxCount of 10
            // gives the first frame 35 px margins on all sides and the second frame 10 px.
            int margin = CollageState.maxCount ;
            int mar =25;

            int topmargin = CollageState.maxCount ;



            firstParams.setMargins(margin+mar,topmargin+mar,margin+mar,topmargin+mar);
            secondParams.setMargins(margin,topmargin,margin,topmargin);

            firstFrame.setLayoutParams(firstParams);
            secondFrame.setLayoutParams(secondParams);


        LinearLayout lroot = (LinearLayout) view.findViewById(R.id.zoming);
        // Scales the whole page uniformly by the zoom factor held in HomeActivity.
        lroot.setScaleX(HomeActivity.zoomScale);
        lroot.setScaleY(HomeActivity.zoomScale);

        // One MultiTouchDetector serves both frames, while each frame has its own GestureDetector.
        multiTouchDetector = new MultiTouchDetector(new ScaleListener());

        firstGestureDetector = new GestureDetector(this);
        secondGestureDetector = new GestureDetector(this);


        firstFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Set before the gesture detector sees the event, so a long press fired from this
                // event starts the drag on the first frame.
                activeFrame = 0;
                ImageView imageView = (ImageView) view;
                // The previous copy is recycled before it is replaced, so only one obtained event
                // is held at a time.
                if (lastEvent != null) {
                    lastEvent.recycle();
                }
                lastEvent = MotionEvent.obtain(event);

                // The multi-touch detector always sees the event. The gesture detector runs only
                // when no multi-touch gesture is in progress, so a long press cannot fire during a
                // pinch.
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = multiTouchDetector.isInProgress();
                if (!handled) {
                    handled = firstGestureDetector.onTouchEvent(event);
                }

                // Deselect the text or sticker being edited (mode 3)
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Takes the matrix the frame is already using for centre crop, so the
                        // photo does not jump when the frame switches to MATRIX.
                        if (!firstMatrixSaved) {
                            Matrix savedMatrix = firstFrame.getImageMatrix();
                            firstMatrix.set(savedMatrix);
                            firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            firstMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at finger-down. Every ACTION_MOVE restarts from
                        // it and applies the total offset from startPoint.
                        CollageState.matrixC.set(firstMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = TOUCH;
                        pointerCoords = null;
                        break;


                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Needs two pointers; pointer 1 exists once ACTION_POINTER_DOWN has fired.
                        // The snapshot is retaken so the pinch scales from the matrix as it stands
                        // now.
                        baseScale = spacing(event);
                        CollageState.matrixC.set(firstMatrix);
                        midPoint(midPoint, event);
                        touchMode = TOUCH_ZOOM;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);


                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one finger of a pinch ends the gesture. The remaining finger
                        // does nothing until a new ACTION_DOWN sets TOUCH again.
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == TOUCH && imageView.getDrawable() != null) {

                            // Restarting from the snapshot each move keeps the offset exact.
                            // Adding small deltas on top of the live matrix would accumulate
                            // drift.
                            firstMatrix.set(CollageState.matrixC);
                            float[] values = new float[9];
                            firstMatrix.getValues(values);

                            float translateX = values[Matrix.MTRANS_X];
                            float translateY = values[Matrix.MTRANS_Y];

                            float dx, dy, scaledWidth, scaledHeight;
                            scaledWidth = values[Matrix.MSCALE_X]
                                    * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = values[Matrix.MSCALE_Y]
                                    * imageView.getDrawable().getIntrinsicHeight();
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;
                            // Keeps the left edge from moving right of the frame. For example,
                            // translateX -50 with dx 80 would give 30, so dx becomes 50 and the
                            // edge stops at 0.
                            if (translateX + dx > 0) {
                                dx = -translateX;
                            }
                            // Keeps the right edge from moving inside the frame, and this check
                            // wins over the left-edge check. With width 400, scaledWidth 600,
                            // translateX -150 and dx -100, the right edge would reach 350, so dx
                            // becomes 400 + 150 - 600 = -50.
                            if (translateX + dx + scaledWidth < imageView.getWidth()) {
                                dx = imageView.getWidth() - translateX - scaledWidth;
                            }
                            if (translateY + dy > 0) {
                                dy = -translateY;
                            }
                            if (translateY + dy + scaledHeight < imageView.getHeight()) {
                                dy = imageView.getHeight() - translateY - scaledHeight;
                            }

                            firstMatrix.postTranslate(dx, dy);


                        } else if (touchMode == ZOOM) {

                            if (event.getPointerCount() == 2) {
                                float newspace = spacing(event);
                                // Distances of 10 px or less are ignored, so near-touching fingers
                                // cannot produce a huge or unstable ratio.
                                if (newspace > 10) {
                                    firstMatrix.set(CollageState.matrixC);

                                    // The ratio is clamped so the resulting X scale stays within
                                    // 0.7 to 9.5. For example, snapshot scale 2, baseScale 100 and
                                    // newspace 500 give a scale of 5, so val is 10; scale is then
                                    // cut to 4.75, giving exactly 9.5.
                                    float scale = (newspace / baseScale);
                                    float[] v = new float[9];
                                    firstMatrix.getValues(v);
                                    float val = v[Matrix.MSCALE_X] * scale;
                                    if (val > 9.5f) {
                                        scale = 9.5f / v[Matrix.MSCALE_X];
                                    } else if (val < .7f) {
                                        scale = .7f / v[Matrix.MSCALE_X];
                                    }

                                    // The pivot is the midpoint fixed at pointer-down, not the
                                    // live midpoint, so moving both fingers together does not pan
                                    // the photo.
                                    firstMatrix.postScale(scale, scale, midPoint.x, midPoint.y);


                                }
                            }
                        }
                        break;

                }

                // Applied on every event, including down and up, so the frame always shows the
                // current matrix.
                imageView.setImageMatrix(firstMatrix);

                // Falls back to the multi-touch detector's return value when neither the
                // in-progress check nor the gesture detector claimed the event.
                if (!handled) {
                    handled = multiTouchHandled;
                }

                return handled;
            }
        });
        // Mirrors the first frame's handler, using secondMatrix, the CollageState.matrixD
        // snapshot, gridIndex 2 and activeFrame 1, with the same pan clamping and zoom limits.
        secondFrame.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Marks the second frame as active, so onLongPress drags this frame.
                activeFrame = 1;
                ImageView imageView = (ImageView) view;
                if (lastEvent != null) {
                    lastEvent.recycle();
                }
                lastEvent = MotionEvent.obtain(event);

                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = multiTouchDetector.isInProgress();
                if (!handled) {
                    handled = secondGestureDetector.onTouchEvent(event);
                }

                // Deselect the text or sticker being edited (mode 3)
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!secondMatrixSaved) {
                            Matrix savedMatrix = secondFrame.getImageMatrix();
                            secondMatrix.set(savedMatrix);
                            secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            secondMatrixSaved = true;
                        }
                        // Tells HomeActivity that the second frame is the one being edited.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(secondMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = TOUCH;
                        pointerCoords = null;
                        break;


                    case MotionEvent.ACTION_POINTER_DOWN:
                        baseScale = spacing(event);
                        CollageState.matrixD.set(secondMatrix);
                        midPoint(midPoint, event);
                        touchMode = TOUCH_ZOOM;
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

                        if (touchMode == TOUCH && imageView.getDrawable() != null) {

                            secondMatrix.set(CollageState.matrixD);
                            float[] values = new float[9];
                            secondMatrix.getValues(values);

                            float translateX = values[Matrix.MTRANS_X];
                            float translateY = values[Matrix.MTRANS_Y];

                            float dx, dy, scaledWidth, scaledHeight;
                            scaledWidth = values[Matrix.MSCALE_X]
                                    * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = values[Matrix.MSCALE_Y]
                                    * imageView.getDrawable().getIntrinsicHeight();
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;
                            if (translateX + dx > 0) {
                                dx = -translateX;
                            }
                            if (translateX + dx + scaledWidth < imageView.getWidth()) {
                                dx = imageView.getWidth() - translateX - scaledWidth;
                            }
                            if (translateY + dy > 0) {
                                dy = -translateY;
                            }
                            if (translateY + dy + scaledHeight < imageView.getHeight()) {
                                dy = imageView.getHeight() - translateY - scaledHeight;
                            }

                            secondMatrix.postTranslate(dx, dy);


                        } else if (touchMode == ZOOM) {

                            if (event.getPointerCount() == 2) {
                                float newspace = spacing(event);
                                if (newspace > 10) {
                                    secondMatrix.set(CollageState.matrixD);

                                    float scale = (newspace / baseScale);
                                    float[] v = new float[9];
                                    secondMatrix.getValues(v);
                                    float val = v[Matrix.MSCALE_X] * scale;
                                    if (val > 9.5f) {
                                        scale = 9.5f / v[Matrix.MSCALE_X];
                                    } else if (val < .7f) {
                                        scale = .7f / v[Matrix.MSCALE_X];
                                    }


                                    secondMatrix.postScale(scale, scale, midPoint.x, midPoint.y);


                                }
                            }
                        }
                        break;

                }


                imageView.setImageMatrix(secondMatrix);

                if (!handled) {
                    handled = multiTouchHandled;
                }

                return handled;


            }
        });

        // The drop target for the first frame. It highlights while a drag hovers over it and swaps
        // photos on drop.
        firstDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {

                int action = dragEvent.getAction();
                // The highlight drawable is loaded again on every drag event, whatever the action.
                Drawable dropTargetBackground = getResources().getDrawable(R.drawable.shape_droptarget);
                System.out.println("on drag1");

                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // DRAG_ENDED reaches every listener that accepted the drag. It sends the
                        // frame back to centre crop so the swapped photo fills it, and clears the
                        // flag so the next touch captures the new matrix.
                        view.setBackgroundDrawable(defaultBackground);
                        // Back to centre crop; the next touch takes the matrix afresh
                        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        firstMatrixSaved = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(dropTargetBackground);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the photos of the dragged frame and this frame
                        ImageView owner = firstFrame;
                        // The local state is the frame passed to startDrag in onLongPress.
                        // Dropping a frame onto its own target swaps its drawable with itself.
                        ImageView imv = (ImageView)dragEvent.getLocalState();
                        Drawable old = owner.getDrawable();
                        Drawable neww = imv.getDrawable();

                        imv.setImageDrawable(old);
                        owner.setImageDrawable(neww);
                        break;
                    default:
                        break;
                }
                // Returning true, including for DRAG_STARTED, is what keeps this view receiving
                // the later events of the drag.
                return true;
            }

        };

        // Same as the first frame's drop listener, but it swaps with and resets the second frame.
        secondDragListener = new View.OnDragListener() {


            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {

                int action = dragEvent.getAction();

                Drawable dropTargetBackground = getResources().getDrawable(R.drawable.shape_droptarget);
                System.out.println("on drag2");
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(defaultBackground);
                        // Back to centre crop; the next touch takes the matrix afresh
                        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        secondMatrixSaved = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(dropTargetBackground);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the photos of the dragged frame and this frame
                        ImageView owner = secondFrame;
                        ImageView imv = (ImageView)dragEvent.getLocalState();

                        Drawable old = owner.getDrawable();
                        Drawable neww = imv.getDrawable();

                        imv.setImageDrawable(old);
                        owner.setImageDrawable(neww);


                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // The drop listeners are attached to the corner image views, not to the frames themselves.
        cornerImage.setOnDragListener(firstDragListener);
        cornerImage2.setOnDragListener(secondDragListener);


        return view;


    }


    /**
     * Straight-line distance between pointers 0 and 1; for example, (0,0) and (30,40) give 50. It
     * must only be called while two pointers are down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Stores half of the summed coordinates of pointers 0 and 1; this is the pivot for
     * postScale. For example, (100,200) and (300,400) give (200,300).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * A bundle of one multi-touch step: pivot point, allowed scale range, translation, scale
     * factor and rotation.
     */
    private static class TransformState {
        public float focusY;
        public float focusX;
        public float minScale;
        public float maxScale;
        public float dx;
        public float dy;
        public float scaleFactor;
        public float rotation;
    }

    /**
     * Receives the shared MultiTouchDetector's callbacks. Its flags and limits decide which parts
     * of each step are reported in TransformState.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {

        private float startX;
        private float startY;
        private AngleTracker angleTracker = new AngleTracker();

        public boolean translateEnabled = true;
        public boolean rotateEnabled = true;
        public boolean scaleEnabled = true;
        public float minScaleFactor = 0.1f;
        public float maxScaleFactor = 10.0f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // Records the starting focus point and finger vector, which onScale measures
            // translation and rotation against.
            startX = detector.getFocusX();
            startY = detector.getFocusY();

            angleTracker.set(detector.getCurrentSpanVector());

            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // Builds a fresh state on every step. Any disabled part is reported as neutral: scale
            // 1, rotation 0 or zero translation.
            TransformState state = new TransformState();

            state.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            // AngleTracker compares the current finger vector with the one recorded in
            // onScaleBegin to get the rotation.
            state.rotation = rotateEnabled ? AngleTracker.getAngle(angleTracker, detector.getCurrentSpanVector()) : 0.0f;
            // The translation is the focus point's total shift since the gesture began, not since
            // the previous step.
            state.dx = translateEnabled ? detector.getFocusX() - startX : 0.0f;
            state.dy = translateEnabled ? detector.getFocusY() - startY : 0.0f;
            state.focusX = startX;
            state.focusY = startY;
            state.minScale = minScaleFactor;
            state.maxScale = maxScaleFactor;
            // Returns false; the state built above is not applied to either frame here.
            return false;
        }
    }

    /**
     * Shows the picked photo in the frame that asked for it
     * (request code 1 for the first frame, 2 for the second).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or an empty slot, leaves the frame unchanged.
        switch (requestCode) {
            case 1:

                if (resultCode == Activity.RESULT_OK) {
                    if (CollageState.bitmapSlotA != null) {
                        firstFrame.setImageBitmap(CollageState.bitmapSlotA);
                    }

                }
                break;


            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    if (CollageState.bitmapSlotBLower != null) {
                        secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
                    }


                }

        }
    }


    /**
     * Fills both frames with the photos already chosen, if any.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so both frames already exist. The slots are static shared
        // state, so photos chosen earlier show up again when the page is recreated.
        if (CollageState.bitmapSlotA != null) {
            firstFrame.setImageBitmap(CollageState.bitmapSlotA);
        }


        if (CollageState.bitmapSlotBLower != null) {
            secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        }

    }


    /**
     * The matrices are created here because onCreate runs before onCreateView, so they exist
     * before any touch listener can call set on them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // this matrix will be used to move and zoom image
        firstMatrix = new Matrix();
        secondMatrix = new Matrix();
    }



    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

        // Only a one-finger press starts a drag. lastEvent is the copy saved by the touch listener
        // that delivered this press.
        if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(secondFrame);
            // The frame itself is passed as the drag's local state; the drop listeners read it
            // back to swap drawables.
            secondFrame.startDrag(data, shadowBuilder, secondFrame, 0);
            secondFrame.setVisibility(View.VISIBLE);
            secondFrame.onLongPress(motionEvent);
            // Resets the selection to the first frame after the second frame's drag begins.
            activeFrame = 0;
        } else if (activeFrame == 0 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(firstFrame);
            firstFrame.startDrag(data, shadowBuilder, firstFrame, 0);
            firstFrame.setVisibility(View.VISIBLE);
            firstFrame.onLongPress(motionEvent);

        }

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The anonymous listeners hold a reference to this fragment. Clearing the static fields
        // keeps them from holding the destroyed fragment.
        firstDragListener = null;
        secondDragListener = null;
        // Only asks the runtime to collect garbage; the call does not force a collection.
        System.gc();
    }


    public void onPause() {
        super.onPause();

    }


}

/*
 * Shows six photo frames in a collage layout and lets the user pan and pinch-zoom each frame's
 * image, or long-press one frame and drop it on a corner view to swap two pictures. Each frame's
 * touch listener keeps its own Matrix, snapshots it into a CollageState matrix when a finger goes
 * down, and rebuilds it from that snapshot on each move. Each frame's GestureDetector calls back
 * into this fragment, whose onLongPress starts a drag from the frame last recorded in
 * touchedFrame. Corner-view drag listeners swap drawables on drop and, when the drag ends, put
 * their frame back to CENTER_CROP so the next touch captures a fresh matrix.
 */
package bramevia.photography.photo_collage_photo_editor.division;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

@SuppressWarnings({"ResultOfMethodCallIgnored", "ConstantConditions"})
public class ImageCollageFragment extends Fragment implements android.view.GestureDetector.OnGestureListener {
    // Pan offset for the current move, measured from the finger-down point and then clamped so the
    // image edges stay outside the frame's bounds; shared by all six touch listeners.
    private float translateX;
    private float translateY;
    // Private copy of the latest touch event on any frame, kept so onLongPress can check how many
    // fingers were down; keepLastEvent recycles the old copy before storing a new one.
    MotionEvent lastEvent;
    // The six frames; the touch listeners cast them to ImageView, and frame N pairs with matrixN,
    // gestureDetectorN, dropListenerN and cornerViewN.
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;
    ZoomableRelativeLayout frame6;
    // Full-size layout params for the frames, built in onCreateView, each given the same margin on
    // all four sides.
    RelativeLayout.LayoutParams layoutParams1 = null;
    RelativeLayout.LayoutParams layoutParams2 = null;
    RelativeLayout.LayoutParams layoutParams3 = null;
    RelativeLayout.LayoutParams layoutParams4 = null;
    RelativeLayout.LayoutParams layoutParams5 = null;
    RelativeLayout.LayoutParams layoutParams6 = null;
    // True once frame N has had its CENTER_CROP matrix copied into matrixN and been switched to
    // MATRIX; cleared when a drag ends so the next touch captures the layout matrix again.
    private boolean matrixSaved1;
    private boolean matrixSaved2;
    private boolean matrixSaved3;
    private boolean matrixSaved4;
    private boolean matrixSaved5;
    private boolean matrixSaved6;
    // Number 1 to 6 of the frame that last received a touch; set first thing in each touch
    // listener and read by onLongPress to pick the frame to drag.
    private int touchedFrame;
    // One multi-touch detector shared by all six frames; each listener feeds it before its own
    // GestureDetector.
    private MultiTouchDetector scaleDetector;
    // One GestureDetector per frame, but all report to this fragment, so onLongPress relies on
    // touchedFrame rather than the detector to know which frame was pressed.
    private android.view.GestureDetector gestureDetector1;
    private android.view.GestureDetector gestureDetector2;
    private android.view.GestureDetector gestureDetector3;
    private android.view.GestureDetector gestureDetector4;
    private android.view.GestureDetector gestureDetector5;
    private android.view.GestureDetector gestureDetector6;
    // Public static corner views that act as drop targets; they are found in onCreateView and
    // nulled in onDestroy.
    public static ImageView cornerView1;
    public static ImageView cornerView2;
    public static ImageView cornerView3;
    public static ImageView cornerView4;
    public static ImageView cornerView5;
    public static ImageView cornerView6;
    // Outer layout whose background becomes either a solid color or a bitmap taken from
    // CollageState.
    private LinearLayout container;
    // Background put back on a corner view when a drag leaves it or ends.
    private Drawable defaultBackground;
    // Scratch buffer for Matrix.getValues during a pan, read with indices such as Matrix.MTRANS_X
    // and Matrix.MSCALE_X.
    private float[] matrixValues = new float[9];
    // Position and displayed size of the image inside the frame being panned, recomputed from the
    // snapshot matrix on each pan move.
    float imageLeft = 0;
    float imageTop = 0;
    float imageWidth = 0;
    float imageHeight = 0;
    // Gesture mode shared by all frames: 1 means one-finger pan, 2 means two-finger pinch, 0 means
    // neither after a finger lifts.
    int touchMode = 0;
    float lastSpacing = 0;
    // First finger position at ACTION_DOWN; pan offsets are measured from it.
    PointF startPoint = new PointF();
    // Midpoint between the two fingers when the second one went down; used as the zoom pivot for
    // the whole pinch.
    PointF midPoint = new PointF();
    // Finger distance when the second finger went down; it is the denominator of the pinch scale
    // ratio and is replaced at each ACTION_POINTER_DOWN.
    float initialSpacing = 1;
    // Start coordinates of two pointers stored as x0, x1, y0, y1; null outside a pinch.
    float[] startPointers = null;
    float rotationAngle = 0.0f;
    // Working image matrix per frame; matrixN is rebuilt from its CollageState snapshot during a
    // gesture and applied to frame N after every event.
    private Matrix matrix1 = new Matrix();
    private Matrix matrix2 = new Matrix();
    private Matrix matrix3 = new Matrix();
    private Matrix matrix4 = new Matrix();
    private Matrix matrix5 = new Matrix();
    private Matrix matrix6 = new Matrix();
    // Public static drag listeners for the corner views, created in onCreateView and nulled in
    // onDestroy.
    public static View.OnDragListener dropListener1, dropListener2, dropListener3, dropListener4, dropListener5, dropListener6;

    // Listener for the shared MultiTouchDetector that turns one multi-touch step into a
    // TransformState of scale, rotation and translation.
    private class ScaleGestureHandler extends MultiTouchDetector.MultiTouchListener {

        /**
         * Holds the span vector at gesture start so onScale can measure the angle turned since
         * then.
         */
        private AngleTracker rotationTracker = new AngleTracker();

        /**
         * Switches that replace a component with its neutral value in onScale: scale factor 1,
         * rotation 0, translation 0.
         */
        public boolean enableTranslate = true;
        public boolean enableRotate = true;
        public boolean enableScale = true;

        /**
         * Focus point at gesture start; translation is measured from it and it is used as the
         * pivot.
         */
        private float startX;
        private float startY;

        /**
         * Scale bounds copied into each TransformState built by onScale.
         */
        public float minScale = 0.1f;
        public float maxScale = 10f;

        /**
         * Records the starting focus and span vector that every later onScale call in the same
         * gesture measures against, and returns true.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector scaleDetector) {
            startX = scaleDetector.getFocusX();
            startY = scaleDetector.getFocusY();

            rotationTracker.set(scaleDetector.getCurrentSpanVector());
            return true;
        }

        /**
         * Builds a TransformState for the current step: scale factor from the detector, rotation
         * from the tracker against the current span vector, and translation as the focus offset
         * from the start, so a focus now at (120, 80) after starting at (100, 100) gives dx 20 and
         * dy -20.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector scaleDetector) {
            TransformState state = new TransformState();
            state.scaleFactor = this.enableScale ? scaleDetector.getScaleFactor() : 1f;
            state.rotation = this.enableRotate ? AngleTracker.getAngle(rotationTracker, scaleDetector.getCurrentSpanVector()) : 0f;
            state.dx = this.enableTranslate ? scaleDetector.getFocusX() - startX : 0f;
            state.dy = this.enableTranslate ? scaleDetector.getFocusY() - startY : 0f;
            state.pivotX = startX;
            state.pivotY = startY;
            state.minScale = minScale;
            state.maxScale = maxScale;

            return false;

        }
    }

    // Plain holder for one step of a multi-touch transform: offset, scale factor, rotation, pivot
    // point and the allowed scale range.
    private class TransformState {

        public float dx;
        public float dy;
        public float scaleFactor;
        public float rotation;

        public float pivotX;
        public float pivotY;

        public float minScale;
        public float maxScale;
    }

    // Inflates the six-frame layout and wires the frames, background, zoom level, touch listeners
    // and corner drag listeners before returning the root; the frames get their bitmaps later, in
    // onActivityCreated.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sixth9_fragment_layout, parent, false);
        frame1 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_6);

        // Frames start in CENTER_CROP; the first ACTION_DOWN on a frame copies the matrix this
        // mode produced before switching to MATRIX, so the picture does not jump.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Corner views that receive the drag listeners at the end of this method; the static
        // fields let other code reach them.
        cornerView1 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner5);


        container = (LinearLayout) rootView.findViewById(R.id.linny);
        // With no bitmap in CollageState.bitmapSlotX the background is a solid color, and
        // CollageState.selectedIndex is passed as the color int; otherwise the bitmap is wrapped
        // in a BitmapDrawable.
        if(CollageState.bitmapSlotX==null) {
            container.setBackgroundColor(CollageState.selectedIndex);
        } else{
             // setBackground exists only from API 16 (Jelly Bean), so older devices fall back to
             // the deprecated setBackgroundDrawable.
             if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                container.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                container.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }
        layoutParams1 = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams4 = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams5 = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams6 = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

        // CollageState.maxCount, in pixels, is used as the same margin on all four sides of each
        // frame, so changing it widens or narrows the gaps between frames.
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        frame1.setLayoutParams(layoutParams1);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);
        frame5.setLayoutParams(layoutParams5);
        frame6.setLayoutParams(layoutParams6);

        // Scales the zoom container uniformly by HomeActivity.zoomScale, so 0.8 draws the collage
        // at 80 percent of its laid-out size.
        LinearLayout zoomLayout = (LinearLayout) rootView.findViewById(R.id.zoming);
        zoomLayout.setScaleX(HomeActivity.zoomScale);
        zoomLayout.setScaleY(HomeActivity.zoomScale);

        // A single MultiTouchDetector serves every frame, while each frame gets its own
        // GestureDetector bound to this fragment as listener.
        scaleDetector = new MultiTouchDetector(new ScaleGestureHandler());
        gestureDetector1 = new android.view.GestureDetector(this);
        gestureDetector2 = new android.view.GestureDetector(this);
        gestureDetector3 = new android.view.GestureDetector(this);
        gestureDetector4 = new android.view.GestureDetector(this);
        gestureDetector5 = new android.view.GestureDetector(this);
        gestureDetector6 = new android.view.GestureDetector(this);
        // Touch handler for frame 1: feeds the detectors, drops sticker and text selection, runs
        // one-finger pan or two-finger pinch on matrix1 against the CollageState.matrixC snapshot,
        // then applies matrix1 to the view.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set before anything else because the long-press callback fires later from the
                // gesture detector and needs to know which frame it belongs to.
                touchedFrame = 1;
                ImageView view = (ImageView) v;
                // The framework reuses the event object after dispatch, so a copy is kept for
                // onLongPress.
                keepLastEvent(event);
                // The multi-touch detector always sees the event; the frame's GestureDetector is
                // fed only while no multi-touch scale is in progress.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean onScaling = scaleDetector.isInProgress();
                if (!onScaling)
                    onScaling = gestureDetector1.onTouchEvent(event);
                // Any touch on frame 1 drops the current sticker selection and text selection,
                // when those editors exist.
                if (StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                if (TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                // Masking strips the pointer index bits so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match for whichever finger changed.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch since load or since the last drag: copy the matrix
                        // CENTER_CROP computed, then switch to MATRIX so that matrix is used from
                        // now on and the picture stays where it was.
                        if (!matrixSaved1) {
                            Matrix matrix = frame1.getImageMatrix();
                            matrix1.set(matrix);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1 = true;
                        }
                        // Publishes 1 in the shared HomeActivity.gridIndex on each new touch of
                        // this frame.
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at finger-down; each pan move rebuilds matrix1
                        // from it, so offsets are absolute from the gesture start rather than
                        // added step by step.
                        CollageState.matrixC.set(matrix1);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        // Clears any pointer data left from an earlier pinch.
                        startPointers = null;
                        break;


                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Re-snapshots matrix1 when the second finger lands, so the pinch scales
                        // from wherever the pan left the image, not from the ACTION_DOWN state.
                        initialSpacing = spacing(event);
                        CollageState.matrixC.set(matrix1);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        // Start positions of both fingers, stored as x0, x1, y0, y1.
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;

                    // Lifting either finger ends both modes; the remaining finger does not pan
                    // again until a new ACTION_DOWN sets touchMode back to 1.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Panning needs the drawable's intrinsic size, so a frame without a
                        // drawable ignores one-finger moves.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Start from the snapshot, not from the previous move's result, so the
                            // offset below is the whole distance since finger-down.
                            matrix1.set(CollageState.matrixC);
                            matrix1.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            // Displayed size is scale times intrinsic size; a scale of 1.5 on a
                            // bitmap 400 pixels wide gives 600.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;
                            // Keeps the left edge at or left of 0 and the right edge at or right
                            // of the view width. Example: view 400 wide, image left -50, width
                            // 600; dragging +80 would put the left edge at 30, so the offset
                            // becomes 50; dragging -200 would put the right edge at 350, so it
                            // becomes 400 - (-50) - 600 = -150. When the image is narrower than
                            // the view the second test runs last and aligns the right edges.
                            if (imageLeft + translateX > 0)
                                translateX = -imageLeft;
                            if (imageLeft + translateX + imageWidth < view.getWidth())
                                translateX = view.getWidth() - imageLeft - imageWidth;

                            // Same two limits vertically: the top edge stays at or above 0 and the
                            // bottom edge at or below the view height, the second test applied
                            // last.
                            if (imageTop + translateY > 0)
                                translateY = -imageTop;
                            if (imageTop + translateY + imageHeight < view.getHeight())
                                translateY = view.getHeight() - imageTop - imageHeight;

                            matrix1.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newSpacing = spacing(event);
                            // Finger distances of 10 pixels or less are ignored, so a pinch
                            // collapsing to nearly one point does not shrink the image toward
                            // zero.
                            if (newSpacing > 10f) {
                                matrix1.set(CollageState.matrixC);
                                // Scale is the ratio of current to starting finger distance;
                                // fingers that started 200 apart and are now 300 apart give 1.5.
                                float scale = (newSpacing / initialSpacing);

                                float[] values = new float[9];
                                matrix1.getValues(values);
                                // The X scale stands for the overall scale, as both axes are
                                // scaled by the same factor here.
                                float currentScale = values[Matrix.MSCALE_X];

                                // Clamps the resulting scale to between 0.3 and 9.5: at current
                                // scale 2 a ratio of 6 would give 12, so the ratio becomes 4.75;
                                // at current scale 0.5 a ratio of 0.4 would give 0.2, so it
                                // becomes 0.6.
                                if (currentScale * scale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                // Zooms around the midpoint fixed when the second finger went
                                // down, so the point between the fingers stays put.
                                matrix1.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Applied after every event, including ones where matrix1 did not change.
                view.setImageMatrix(matrix1);
                // Reports the event as consumed if the scale was in progress, the gesture detector
                // took it, or the multi-touch detector handled it.
                if (!onScaling)
                    onScaling = multiTouchHandled;
                return onScaling;

            }
        });

        // Touch handler for frame 2, following frame 1's flow with gestureDetector2, matrix2 and
        // the CollageState.matrixD snapshot; text and sticker selections are dropped only while
        // their mode field is 3.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 2;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean onScaling = scaleDetector.isInProgress();
                if (!onScaling)
                    onScaling = gestureDetector2.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures frame 2's CENTER_CROP matrix once, until a drag end clears
                        // matrixSaved2.
                        if (!matrixSaved2) {
                            Matrix matrix = frame2.getImageMatrix();
                            matrix2.set(matrix);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(matrix2);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        CollageState.matrixD.set(matrix2);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Each pan move restarts from the finger-down snapshot in
                            // CollageState.matrixD.
                            matrix2.set(CollageState.matrixD);
                            matrix2.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            // Edge limits keep the image covering frame 2 horizontally, then
                            // vertically below.
                            if (imageLeft + translateX > 0)
                                translateX = -imageLeft;
                            if (imageLeft + translateX + imageWidth < view.getWidth())
                                translateX = view.getWidth() - imageLeft - imageWidth;

                            if (imageTop + translateY > 0)
                                translateY = -imageTop;
                            if (imageTop + translateY + imageHeight < view.getHeight())
                                translateY = view.getHeight() - imageTop - imageHeight;

                            matrix2.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                matrix2.set(CollageState.matrixD);
                                float scale = (newSpacing / initialSpacing);

                                float[] values = new float[9];
                                matrix2.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];

                                // Same 0.3 to 9.5 overall scale range as frame 1.
                                if (currentScale * scale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                matrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    default:
                        break;
                }
                view.setImageMatrix(matrix2);
                if (!onScaling)
                    onScaling = multiTouchHandled;
                return onScaling;

            }
        });

        // Touch handler for frame 3, following frame 1's flow with gestureDetector3, matrix3 and
        // the CollageState.matrixE snapshot; text and sticker selections are dropped only while
        // their mode field is 3.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 3;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean onScaling = scaleDetector.isInProgress();
                if (!onScaling)
                    onScaling = gestureDetector3.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved3) {
                            Matrix matrix = frame3.getImageMatrix();
                            matrix3.set(matrix);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(matrix3);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        // Re-snapshot at the second finger so the pinch builds on the current pan.
                        CollageState.matrixE.set(matrix3);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            matrix3.set(CollageState.matrixE);
                            matrix3.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            if (imageLeft + translateX > 0)
                                translateX = -imageLeft;
                            if (imageLeft + translateX + imageWidth < view.getWidth())
                                translateX = view.getWidth() - imageLeft - imageWidth;

                            if (imageTop + translateY > 0)
                                translateY = -imageTop;
                            if (imageTop + translateY + imageHeight < view.getHeight())
                                translateY = view.getHeight() - imageTop - imageHeight;

                            matrix3.postTranslate(translateX, translateY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                // Pinch rebuilds from the snapshot taken when the second finger
                                // went down, then applies the clamped ratio.
                                matrix3.set(CollageState.matrixE);
                                float scale = (newSpacing / initialSpacing);

                                float[] values = new float[9];
                                matrix3.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];

                                if (currentScale * scale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                matrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    default:
                        break;
                }
                view.setImageMatrix(matrix3);
                if (!onScaling)
                    onScaling = multiTouchHandled;
                return onScaling;
            }
        });
        // Touch handler for frame 4, following frame 1's flow with gestureDetector4, matrix4 and
        // the CollageState.matrixF snapshot; text and sticker selections are dropped only while
        // their mode field is 3.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 4;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean onScaling = scaleDetector.isInProgress();
                if (!onScaling)
                    onScaling = gestureDetector4.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved4) {
                            Matrix matrix = frame4.getImageMatrix();
                            matrix4.set(matrix);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(matrix4);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        CollageState.matrixF.set(matrix4);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Pan restarts from the CollageState.matrixF snapshot on each move.
                            matrix4.set(CollageState.matrixF);
                            matrix4.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            if (imageLeft + translateX > 0)
                                translateX = -imageLeft;
                            if (imageLeft + translateX + imageWidth < view.getWidth())
                                translateX = view.getWidth() - imageLeft - imageWidth;

                            if (imageTop + translateY > 0)
                                translateY = -imageTop;
                            if (imageTop + translateY + imageHeight < view.getHeight())
                                translateY = view.getHeight() - imageTop - imageHeight;

                            matrix4.postTranslate(translateX, translateY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                // Pinch restarts from the CollageState.matrixF snapshot on each
                                // move.
                                matrix4.set(CollageState.matrixF);
                                float scale = (newSpacing / initialSpacing);

                                float[] values = new float[9];
                                matrix4.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];

                                if (currentScale * scale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                matrix4.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    default:
                        break;
                }
                view.setImageMatrix(matrix4);
                if (!onScaling)
                    onScaling = multiTouchHandled;
                return onScaling;
            }
        });

        // Touch handler for frame 5, following frame 1's flow with gestureDetector5, matrix5 and
        // the CollageState.matrixG snapshot; text and sticker selections are dropped only while
        // their mode field is 3.
        frame5.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 5;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean onScaling = scaleDetector.isInProgress();
                if (!onScaling)
                    onScaling = gestureDetector5.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved5) {
                            Matrix matrix = frame5.getImageMatrix();
                            matrix5.set(matrix);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(matrix5);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        CollageState.matrixG.set(matrix5);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Pan restarts from the CollageState.matrixG snapshot on each move.
                            matrix5.set(CollageState.matrixG);
                            matrix5.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            if (imageLeft + translateX > 0)
                                translateX = -imageLeft;
                            if (imageLeft + translateX + imageWidth < view.getWidth())
                                translateX = view.getWidth() - imageLeft - imageWidth;

                            if (imageTop + translateY > 0)
                                translateY = -imageTop;
                            if (imageTop + translateY + imageHeight < view.getHeight())
                                translateY = view.getHeight() - imageTop - imageHeight;

                            matrix5.postTranslate(translateX, translateY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                // Pinch restarts from the CollageState.matrixG snapshot on each
                                // move.
                                matrix5.set(CollageState.matrixG);
                                float scale = (newSpacing / initialSpacing);

                                float[] values = new float[9];
                                matrix5.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];

                                if (currentScale * scale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                matrix5.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    default:
                        break;
                }
                view.setImageMatrix(matrix5);
                if (!onScaling)
                    onScaling = multiTouchHandled;
                return onScaling;
            }
        });

        // Touch handler for frame 6, following frame 1's flow with gestureDetector6, matrix6 and
        // the CollageState.matrixH snapshot; text and sticker selections are dropped only while
        // their mode field is 3.
        frame6.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 6;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean onScaling = scaleDetector.isInProgress();
                if (!onScaling)
                    onScaling = gestureDetector6.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved6) {
                            Matrix matrix = frame6.getImageMatrix();
                            matrix6.set(matrix);
                            frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(matrix6);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        CollageState.matrixH.set(matrix6);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Pan restarts from the CollageState.matrixH snapshot on each move.
                            matrix6.set(CollageState.matrixH);
                            matrix6.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            if (imageLeft + translateX > 0)
                                translateX = -imageLeft;
                            if (imageLeft + translateX + imageWidth < view.getWidth())
                                translateX = view.getWidth() - imageLeft - imageWidth;

                            if (imageTop + translateY > 0)
                                translateY = -imageTop;
                            if (imageTop + translateY + imageHeight < view.getHeight())
                                translateY = view.getHeight() - imageTop - imageHeight;

                            matrix6.postTranslate(translateX, translateY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                // Pinch restarts from the CollageState.matrixH snapshot on each
                                // move.
                                matrix6.set(CollageState.matrixH);
                                float scale = (newSpacing / initialSpacing);

                                float[] values = new float[9];
                                matrix6.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];

                                if (currentScale * scale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                matrix6.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Applies matrix6 to frame 6 after every event, as the other handlers do with
                // their matrices.
                view.setImageMatrix(matrix6);
                if (!onScaling)
                    onScaling = multiTouchHandled;
                return onScaling;
            }
        });

        // Drag listener for corner view 1: highlights the corner while a drag hovers over it, and
        // on drop swaps pictures between the dragged frame and frame 1.
        dropListener1 = new View.OnDragListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEventAction = event.getAction();

                // The highlight drawable is loaded from resources on every drag callback, whatever
                // the action.
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (dragEventAction) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    // Hover feedback: the drop-target shape while the drag is over the corner, the
                    // default background once it leaves.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);

                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);

                        break;
                    case DragEvent.ACTION_DROP:

                        // The local state is the frame passed to startDrag in onLongPress, so the
                        // source is whichever frame was long-pressed.
                        ImageView source = (ImageView) event.getLocalState();
                        ImageView target = frame1;
                        Drawable dr = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        // Both drawables are read before either is set, so neither picture is
                        // lost; dragging frame 3 onto corner 1 gives frame 1 frame 3's picture and
                        // frame 3 frame 1's. Dropping a frame on its own corner leaves it
                        // unchanged.
                        source.setImageDrawable(dr);
                        target.setImageDrawable(sourceDrawable);

                        break;
                    // Android sends ACTION_DRAG_ENDED to each view that accepted
                    // ACTION_DRAG_STARTED, so after any drag every registered corner listener
                    // resets its frame to CENTER_CROP and clears its saved flag, which discards
                    // that frame's pan and zoom.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1 = false;
                    default:
                        break;
                }
                // Returning true, above all for ACTION_DRAG_STARTED, keeps this view receiving the
                // rest of the drag's events.
                return true;
            }


        };
        // Drag listener for corner view 2; same steps as corner 1, with frame 2 as the drop target
        // and matrixSaved2 cleared when the drag ends.
        dropListener2 = new View.OnDragListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEventAction = event.getAction();

                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (dragEventAction) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        // Swaps pictures between the long-pressed frame and frame 2.
                        ImageView source = (ImageView) event.getLocalState();
                        ImageView target = frame2;
                        Drawable dr = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(dr);
                        target.setImageDrawable(sourceDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Drag listener for corner view 3; same steps as corner 1, with frame 3 as the drop target
        // and matrixSaved3 cleared when the drag ends.
        dropListener3 = new View.OnDragListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEventAction = event.getAction();

                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (dragEventAction) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        ImageView source = (ImageView) event.getLocalState();
                        ImageView target = frame3;
                        Drawable dr = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(dr);
                        target.setImageDrawable(sourceDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Drag listener for corner view 4; same steps as corner 1, with frame 4 as the drop target
        // and matrixSaved4 cleared when the drag ends.
        dropListener4 = new View.OnDragListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEventAction = event.getAction();

                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (dragEventAction) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        ImageView source = (ImageView) event.getLocalState();
                        ImageView target = frame4;
                        Drawable dr = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(dr);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4 = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Drag listener for corner view 5; same steps as corner 1, with frame 5 as the drop target
        // and matrixSaved5 cleared when the drag ends.
        dropListener5 = new View.OnDragListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEventAction = event.getAction();

                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (dragEventAction) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        ImageView source = (ImageView) event.getLocalState();
                        ImageView target = frame5;
                        Drawable dr = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(dr);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved5 = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Drag listener for corner view 6; same steps as corner 1, with frame 6 as the drop target
        // and matrixSaved6 cleared when the drag ends.
        dropListener6 = new View.OnDragListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEventAction = event.getAction();

                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (dragEventAction) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        ImageView source = (ImageView) event.getLocalState();
                        ImageView target = frame6;
                        Drawable dr = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(dr);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved6 = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Corner view N gets listener N, so a drop on corner N always targets frame N, whichever
        // frame started the drag.
        cornerView1.setOnDragListener(dropListener1);
        cornerView2.setOnDragListener(dropListener2);
        cornerView3.setOnDragListener(dropListener3);
        cornerView4.setOnDragListener(dropListener4);
        cornerView5.setOnDragListener(dropListener5);
        cornerView6.setOnDragListener(dropListener6);
        return rootView;
    }

    // No state is saved on pause; matrices and drawables live only in memory and in CollageState.
    @Override
    public void onPause() {
        super.onPause();

    }

    // Loads each frame's bitmap from CollageState once the views exist: when a frame's FlagState
    // flag is set, its alternate slot is used as is; otherwise the primary slot is used if it is
    // not null, and the frame stays empty if it is.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Flag set: frame 1 shows bitmapSlotN, with no null check.
        if (FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null)
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        if (FlagState.flagB) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null)
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        if (FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null)
            frame3.setImageBitmap(CollageState.bitmapSlotC);
        if (FlagState.flagD) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null)
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        if (FlagState.flagE) {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null)
            frame5.setImageBitmap(CollageState.bitmapSlotE);
        if (FlagState.flagE) {
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF != null)
            frame6.setImageBitmap(CollageState.bitmapSlotF);
    }

    // Request codes 1 to 6 stand for frames 1 to 6; on RESULT_OK the frame reloads its primary
    // CollageState slot, and a null slot or any other result leaves the frame as it was.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageData) {
        super.onActivityResult(requestCode, resultCode, imageData);
        if (requestCode == 1) {
            // RESULT_OK is a static Activity constant, read here through the activity instance.
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {

                if (CollageState.bitmapSlotBLower != null) {
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK) {

                if (CollageState.bitmapSlotC != null) {
                    frame3.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }
        if (requestCode == 4) {
            if (resultCode == getActivity().RESULT_OK) {

                if (CollageState.bitmapSlotD != null) {
                    frame4.setImageBitmap(CollageState.bitmapSlotD);
                }
            }
        }
        if (requestCode == 5) {
            if (resultCode == getActivity().RESULT_OK) {

                if (CollageState.bitmapSlotE != null) {
                    frame5.setImageBitmap(CollageState.bitmapSlotE);
                }
            }
        }
        if (requestCode == 6) {
            if (resultCode == getActivity().RESULT_OK) {

                if (CollageState.bitmapSlotF != null) {
                    frame6.setImageBitmap(CollageState.bitmapSlotF);
                }
            }
        }
    }

    // Only calls the superclass; all view setup happens in onCreateView.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    // Clears the static view and listener references so they stop pointing at this fragment's
    // views once it is destroyed.
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerView1 = cornerView2 = cornerView3 = null;
        cornerView4 = cornerView5 = cornerView6 = null;
        dropListener1 = dropListener2 = dropListener3 = null;
        dropListener4 = dropListener5 = dropListener6 = null;
        // Only asks the runtime to collect garbage; the call does not force it.
        System.gc();
    }

    // Returning false here does not stop the GestureDetector from timing a long press, which is
    // the only callback this class acts on.
    @SuppressWarnings("deprecation")
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    // Flings, scrolls and taps are left to the touch listeners' own pan and pinch logic.
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    // Starts a drag from the frame named by touchedFrame, but only when the last recorded event
    // had exactly one pointer, so a pinch held still does not turn into a drag.
    @SuppressWarnings("deprecation")
    @Override
    public void onLongPress(MotionEvent e) {
        if (touchedFrame == 1) {
            // Reads the copy kept by keepLastEvent; the event passed to onLongPress is not used
            // for this check.
            if (lastEvent.getPointerCount() == 1) {
                // The clip data is empty because the drop listeners read the source frame from the
                // local state instead.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
                // Passing frame 1 as local state is what lets the drop listener find the source
                // with getLocalState.
                frame1.startDrag(data, shadowBuilder, frame1, 0);
                // Keeps the frame showing in place while its shadow follows the finger.
                frame1.setVisibility(ImageView.VISIBLE);
                frame1.onLongPress(e);
            }
        } else if (touchedFrame == 2) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
                frame2.startDrag(data, shadowBuilder, frame2, 0);
                frame2.setVisibility(ImageView.VISIBLE);
                frame2.onLongPress(e);
            }
        } else if (touchedFrame == 3) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
                frame3.startDrag(data, shadowBuilder, frame3, 0);
                frame3.setVisibility(ImageView.VISIBLE);
                frame3.onLongPress(e);
            }
        } else if (touchedFrame == 4) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
                frame4.startDrag(data, shadowBuilder, frame4, 0);
                frame4.setVisibility(ImageView.VISIBLE);
                frame4.onLongPress(e);
            }
        } else if (touchedFrame == 5) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
                frame5.startDrag(data, shadowBuilder, frame5, 0);
                frame5.setVisibility(ImageView.VISIBLE);
                frame5.onLongPress(e);
            }
        } else if (touchedFrame == 6) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
                frame6.startDrag(data, shadowBuilder, frame6, 0);
                frame6.setVisibility(ImageView.VISIBLE);
                frame6.onLongPress(e);
            }
        }
    }

    // Scroll is left unhandled here; panning is done in the touch listeners.
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    // No visual feedback on a press.
    @Override
    public void onShowPress(MotionEvent e) {
    }

    // Single taps are not consumed.
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    // Distance between pointers 0 and 1, for example 50 for fingers at (0, 0) and (30, 40);
    // callers use it only when at least two pointers exist, because pointer index 1 is read.
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // Writes the point halfway between pointers 0 and 1 into the given PointF, for example (200,
    // 300) for fingers at (100, 200) and (300, 400); the same two-pointer precondition applies.
    private void midPoint(PointF point, MotionEvent event) {
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        point.set(x, y);
    }

    // Stores a private copy of the event, since the framework reuses the object it passes to
    // onTouch once dispatch finishes.
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            // The previous copy is returned to the MotionEvent pool before being replaced, so only
            // one copy is held at a time.
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }
}

/*
 * Shows four photos in a collage grid, lets the user pan and pinch-zoom each photo inside its
 * frame, and swaps photos between frames by long-press dragging onto corner handles. onCreateView
 * builds the views and installs one touch listener per frame and one drag listener per corner
 * handle. Each touch listener keeps its frame's Matrix plus a snapshot in CollageState (matrixC to
 * matrixF) taken when a finger goes down, and rebuilds the matrix from that snapshot on every
 * move. All four listeners share one set of gesture fields (touchMode, downPoint, midPoint,
 * pinchScale, lastEvent, touchedIndex), so they assume one frame is touched at a time.
 * onActivityCreated fills the frames from CollageState bitmaps, and onActivityResult refreshes one
 * frame after a pick request.
 */
package bramevia.photography.photo_collage_photo_editor.fragments3;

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
import android.view.ViewGroup;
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
 * One fragment instance is the listener for all four GestureDetectors, so the OnGestureListener
 * callbacks cannot tell frames apart by themselves; onLongPress relies on touchedIndex, which the
 * touch listener sets before its detector runs.
 */
public class FourCollageFragment extends Fragment implements GestureDetector.OnGestureListener {


    /**
     * Each frame gets its own MATCH_PARENT params so its margins can be set independently;
     * onCreateView fills them with the same margin on every side.
     */
    RelativeLayout.LayoutParams params1 = null;
    RelativeLayout.LayoutParams params2 = null;
    RelativeLayout.LayoutParams params3 = null;
    RelativeLayout.LayoutParams params4 = null;

    private LinearLayout rootLayout;
    /**
     * A flag becomes true once that frame's CENTER_CROP matrix has been copied into its matrix
     * field and the scale type switched to MATRIX. The drag listeners reset it to false so the
     * next touch copies the crop matrix again.
     */
    private boolean matrixSaved1,matrixSaved2,matrixSaved3,matrixSaved4;
    private ImageView cornerHandle1, cornerHandle2, cornerHandle3, cornerHandle4;
    /**
     * Background put back on a corner handle when a drag leaves it or ends.
     */
    private Drawable emptyDrawable;

    /**
     * Working matrix of each frame, applied as the frame's image matrix after every touch event.
     * During a gesture it is rebuilt from the matching CollageState snapshot rather than
     * accumulated.
     */
    private Matrix matrix1 = new Matrix();
    private Matrix matrix2 = new Matrix();
    private Matrix matrix3 = new Matrix();
    private Matrix matrix4 = new Matrix();

    /**
     * One MultiTouchDetector serves all four frames because it is told the touched view on each
     * call; each frame has its own GestureDetector.
     */
    private MultiTouchDetector scaleDetector;
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;

    /**
     * TRANSLATE is set when the first finger goes down, SCALE when a second finger goes down, and
     * NONE when a non-last finger lifts. After NONE, moves change nothing until a new ACTION_DOWN.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_TRANSLATE = 1;
    private static final int TOUCH_SCALE = 2;

    /**
     * One step of transform derived by TransformListener.onScale: translation, scale factor,
     * rotation, pivot and scale limits.
     */
    private class TransformState {
        public float dx, dy, scale, rotation, pivotX, pivotY, minScale, maxScale;
    }

    /**
     * Scratch buffer for Matrix.getValues in the translate path, indexed with Matrix.MTRANS_X,
     * MSCALE_X and the other Matrix constants; it is shared by all four listeners.
     */
    private float[] matrixValues = new float[9];
    /**
     * On-screen bounds of the image under the snapshot matrix, recomputed on every translate move
     * and used to keep the image covering the frame.
     */
    float imageLeft = 0;
    float imageTop = 0;
    float imageWidth = 0;
    float imageHeight = 0;
    /**
     * Finger offset from downPoint after clamping, applied with postTranslate.
     */
    private float translateX;
    private float translateY;
    /**
     * Current gesture mode, one of the TOUCH_ constants; it is shared by the four frames.
     */
    int touchMode = 0;
    float startSpan = 0;
    /**
     * First-finger position at ACTION_DOWN. Drags are measured from here rather than from the
     * previous move, because the matrix is reset to the snapshot before each translation.
     */
    PointF downPoint = new PointF();
    /**
     * Midpoint of the two fingers when the second finger went down. It stays fixed as the zoom
     * pivot for the rest of the pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Distance in pixels between the two fingers when the second finger went down; the scale
     * factor on each move is the current distance divided by this value.
     */
    float pinchScale = 1.0F;
    float[] pointerCoords = null;
    float lastScale = 0;

    ZoomableRelativeLayout frame1, frame2, frame3, frame4;
    /**
     * Copy of the most recent event on any frame, read by onLongPress for its pointer count. The
     * listener stores a copy from MotionEvent.obtain because the system reuses dispatched events.
     */
    MotionEvent lastEvent;

    /**
     * Index 0 to 3 of the frame touched last, which picks the drag source in onLongPress.
     */
    private int touchedIndex;

    /**
     * Turns MultiTouchDetector callbacks into TransformState values. Each component can be
     * switched off with the enabled flags, and minScale and maxScale travel with every state.
     */
    private class TransformListener extends MultiTouchDetector.MultiTouchListener {
        /**
         * Span vector between the fingers when scaling began; rotation is measured against it.
         */
        private AngleTracker lastVector = new AngleTracker();
        private float focusX, focusY;
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Default limits of 0.1 and 10 that are copied into every TransformState.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            lastVector.set(detector.getCurrentSpanVector());

            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {

            TransformState state = new TransformState();

            state.scale = scaleEnabled ? detector.getScaleFactor() : 1.0f;

            state.rotation = rotateEnabled ? AngleTracker.getAngle(lastVector,
                    detector.getCurrentSpanVector()) : 0.0f;

            state.dx = translateEnabled ? detector.getFocusX() - focusX : 0.0f;

            state.dy = translateEnabled ? detector.getFocusY() - focusY : 0.0f;

            state.pivotX = focusX;

            state.pivotY = focusY;

            state.minScale = minScale;

            state.maxScale = maxScale;

            return false;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        final View view = inflater.inflate(R.layout.four14_fragment_layout, container, false);

        // Frames are found as ZoomableRelativeLayout, but the touch listeners use them through the
        // ImageView API (image matrix, scale type, drawable).
        frame1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);

        // Corner handles are the drop targets; each one gets the drop listener that swaps into the
        // frame with the same number.
        cornerHandle1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        cornerHandle2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        cornerHandle3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerHandle4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);

        // Frames start centre-cropped; the first touch on a frame freezes that crop into its
        // Matrix and switches it to MATRIX.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);

        rootLayout = (LinearLayout) view.findViewById(R.id.linny);
        // With no bitmap in CollageState.bitmapSlotX, the int in CollageState.selectedIndex is
        // used as a solid background colour; otherwise the bitmap fills the background.
        if (CollageState.bitmapSlotX == null)
            rootLayout.setBackgroundColor(CollageState.selectedIndex);
        else {
            // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices go through
            // the deprecated setBackgroundDrawable.
            int step = Build.VERSION.SDK_INT;
            if (step < Build.VERSION_CODES.JELLY_BEAN)
                //noinspection Deprecation
                rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            else
                rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }

        // Each frame fills its parent apart from the margins set next.
        params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // The same CollageState.maxCount is used as the margin on all four sides of every frame.
        // setMargins takes pixels, so a value of 10 leaves 10 px between each frame and its
        // parent.
        params1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);

        // The whole grid is scaled uniformly by HomeActivity.zoomScale. setScaleX and setScaleY
        // act around the view's pivot, which is its centre unless set otherwise.
        LinearLayout zoomableLayout = (LinearLayout) view.findViewById(R.id.zoming);
        zoomableLayout.setScaleX(HomeActivity.zoomScale);
        zoomableLayout.setScaleY(HomeActivity.zoomScale);

        // The gesture detectors all report to this fragment; only their long-press callback does
        // any work.
        scaleDetector = new MultiTouchDetector(new TransformListener());
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);

        // Per event for frame 1: record the frame, feed the detectors, deselect text and stickers,
        // update matrix1 by action, apply it, and report whether the event was consumed.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set before the gesture detector runs so a long press from this event knows which
                // frame to drag.
                touchedIndex = 0;
                ImageView imageView = (ImageView) v;
                // The previous copy is recycled before it is replaced so it goes back to the event
                // pool.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);

                // The multi-touch detector sees every event. The per-frame GestureDetector is fed
                // only while no multi-touch gesture is in progress, so a pinch does not also count
                // as a long press.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean pinchStarted = scaleDetector.isInProgress();

                if (!pinchStarted)
                    pinchStarted = gestureDetector1.onTouchEvent(event);

                // Touching a frame clears the text or sticker selection when those modes equal 3
                // and their containers exist.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                // Masking removes the pointer-index bits, so POINTER_DOWN and POINTER_UP match for
                // any finger index.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // Second finger down: the span, the pivot and a snapshot of matrix1 are
                    // recorded, and every following move scales relative to these.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchScale = spacing(event);
                        // Snapshot kept in CollageState.matrixC; each move starts again from it,
                        // so the scale factors of successive moves do not compound.
                        CollageState.matrixC.set(matrix1);
                        midPoint(midPoint, event);
                        touchMode = TOUCH_SCALE;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = TOUCH_NONE;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch since the last reset, the matrix that CENTER_CROP
                        // computed is copied before switching to MATRIX. Without this copy the
                        // switch would show the image under the old matrix1 instead of the crop
                        // the user sees.
                        if (!matrixSaved1) {
                            Matrix original = frame1.getImageMatrix();
                            matrix1.set(original);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1 = true;
                        }
                        // Publishes that frame 1 is the active grid cell.
                        HomeActivity.gridIndex = 1;
                        // Drag snapshot; each move translates from this state by the total offset
                        // from downPoint.
                        CollageState.matrixC.set(matrix1);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = TOUCH_TRANSLATE;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Scaling needs exactly two pointers; with a third finger the moves are
                        // ignored until a finger lifts.
                        if (touchMode == TOUCH_SCALE && event.getPointerCount() == 2) {
                            float currentSpan = spacing(event);
                            // A span of 10 px or less leaves matrix1 unchanged for this event.
                            if (currentSpan > 10f) {
                                matrix1.set(CollageState.matrixC);
                                // Ratio of the current span to the span at pointer-down, clamped
                                // so the final MSCALE_X stays between 0.7 and 9.5. Example:
                                // snapshot scale 2 with the span going from 200 to 1000 gives 5,
                                // so the new scale would be 10; that is above 9.5, so the ratio
                                // becomes 4.75 and the result is 9.5.
                                float scale = (currentSpan / pinchScale);
                                float[] values = new float[9];
                                matrix1.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;
                                // keep the zoom level between 0.7 and 9.5
                                if (newScale > 9.5F) {
                                    scale = 9.5F / currentScale;
                                } else if (newScale < 0.7F) {
                                    scale = 0.7F / currentScale;
                                }
                                // Pivoting on the fixed midpoint keeps the point between the
                                // fingers still while zooming.
                                matrix1.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        } else if (touchMode == TOUCH_TRANSLATE && imageView.getDrawable() != null) {
                            matrix1.set(CollageState.matrixC);
                            matrix1.getValues(matrixValues);
                            // Image bounds come from the snapshot: left and top are the
                            // translation, and width is MSCALE_X times the intrinsic width. This
                            // holds because these matrices only ever receive scale and
                            // translation.
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] *
                                    imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] *
                                    imageView.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;
                            // the image must keep covering the whole frame
                            if (imageLeft + translateX > 0) translateX = -imageLeft;
                            if (imageLeft + translateX + imageWidth < imageView.getWidth())
                                translateX = imageView.getWidth() - imageLeft - imageWidth;
                            if (imageTop + translateY > 0) translateY = -imageTop;
                            if (imageTop + translateY + imageHeight < imageView.getHeight())
                                translateY = imageView.getHeight() - imageTop - imageHeight;
                            matrix1.postTranslate(translateX, translateY);
                        }
                        break;
                }

                // Applied after every event, including actions that left matrix1 unchanged.
                imageView.setImageMatrix(matrix1);
                // The event counts as consumed if a multi-touch gesture is running, the gesture
                // detector used it, or the multi-touch detector reported handling it.
                if (!pinchStarted)
                    pinchStarted = multiTouchHandled;
                return pinchStarted;
            }
        });

        // Same flow as frame 1, using matrix2, the CollageState.matrixD snapshot, gestureDetector2
        // and touch index 1.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                touchedIndex = 1;

                ImageView imageView = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);

                // As with frame 1, the multi-touch detector sees every event before the gesture
                // detector.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);

                boolean pinchStarted = scaleDetector.isInProgress();

                if (!pinchStarted) {

                    pinchStarted = gestureDetector2.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchScale = spacing(event);
                        // Snapshot in matrixD at second-finger down; moves scale from here about
                        // midPoint.
                        CollageState.matrixD.set(matrix2);
                        midPoint(midPoint, event);
                        touchMode = TOUCH_SCALE;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = TOUCH_NONE;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Freezes frame 2's crop matrix on the first touch after a reset.
                        if (!matrixSaved2) {
                            Matrix original = frame2.getImageMatrix();
                            matrix2.set(original);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(matrix2);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = TOUCH_TRANSLATE;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == TOUCH_SCALE && event.getPointerCount() == 2) {
                            float currentSpan = spacing(event);
                            if (currentSpan > 10f) {
                                matrix2.set(CollageState.matrixD);
                                // Same 0.7 to 9.5 clamp on the snapshot scale as frame 1.
                                float scale = (currentSpan / pinchScale);
                                float[] values = new float[9];
                                matrix2.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;
                                if (newScale > 9.5F) {
                                    scale = 9.5F / currentScale;
                                } else if (newScale < 0.7F) {
                                    scale = 0.7F / currentScale;
                                }
                                matrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        } else if (touchMode == TOUCH_TRANSLATE && imageView.getDrawable() != null) {
                            matrix2.set(CollageState.matrixD);
                            matrix2.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] *
                                    imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] *
                                    imageView.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;
                            // Same clamp that keeps the image covering frame 2.
                            if (imageLeft + translateX > 0) translateX = -imageLeft;
                            if (imageLeft + translateX + imageWidth < imageView.getWidth())
                                translateX = imageView.getWidth() - imageLeft - imageWidth;
                            if (imageTop + translateY > 0) translateY = -imageTop;
                            if (imageTop + translateY + imageHeight < imageView.getHeight())
                                translateY = imageView.getHeight() - imageTop - imageHeight;
                            matrix2.postTranslate(translateX, translateY);
                        }
                        break;
                }
                imageView.setImageMatrix(matrix2);
                if (!pinchStarted)
                    pinchStarted = multiTouchHandled;
                return pinchStarted;
            }
        });

        // Same flow as frame 1, using matrix3, the CollageState.matrixE snapshot, gestureDetector3
        // and touch index 2.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                touchedIndex = 2;
                ImageView imageView = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);

                boolean pinchStarted = scaleDetector.isInProgress();

                if (!pinchStarted) {

                    pinchStarted = gestureDetector3.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchScale = spacing(event);
                        // Snapshot in matrixE at second-finger down.
                        CollageState.matrixE.set(matrix3);
                        midPoint(midPoint, event);
                        touchMode = TOUCH_SCALE;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = TOUCH_NONE;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Freezes frame 3's crop matrix on the first touch after a reset.
                        if (!matrixSaved3) {
                            Matrix original = frame3.getImageMatrix();
                            matrix3.set(original);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(matrix3);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = TOUCH_TRANSLATE;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == TOUCH_SCALE && event.getPointerCount() == 2) {
                            float currentSpan = spacing(event);
                            if (currentSpan > 10f) {
                                matrix3.set(CollageState.matrixE);
                                // Same 0.7 to 9.5 clamp on the snapshot scale.
                                float scale = (currentSpan / pinchScale);
                                float[] values = new float[9];
                                matrix3.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;
                                if (newScale > 9.5F) {
                                    scale = 9.5F / currentScale;
                                } else if (newScale < 0.7F) {
                                    scale = 0.7F / currentScale;
                                }
                                matrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        } else if (touchMode == TOUCH_TRANSLATE && imageView.getDrawable() != null) {
                            matrix3.set(CollageState.matrixE);
                            matrix3.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] *
                                    imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] *
                                    imageView.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;
                            // Keeps frame 3's image covering its frame while dragging.
                            if (imageLeft + translateX > 0) translateX = -imageLeft;
                            if (imageLeft + translateX + imageWidth < imageView.getWidth())
                                translateX = imageView.getWidth() - imageLeft - imageWidth;
                            if (imageTop + translateY > 0) translateY = -imageTop;
                            if (imageTop + translateY + imageHeight < imageView.getHeight())
                                translateY = imageView.getHeight() - imageTop - imageHeight;
                            matrix3.postTranslate(translateX, translateY);
                        }
                        break;
                }
                imageView.setImageMatrix(matrix3);
                if (!pinchStarted)
                    pinchStarted = multiTouchHandled;
                return pinchStarted;
            }
        });

        // Same flow as frame 1, using matrix4, the CollageState.matrixF snapshot, gestureDetector4
        // and touch index 3.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                touchedIndex = 3;
                ImageView imageView = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);

                boolean pinchStarted = scaleDetector.isInProgress();

                if (!pinchStarted) {

                    pinchStarted = gestureDetector4.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchScale = spacing(event);
                        // Snapshot in matrixF at second-finger down.
                        CollageState.matrixF.set(matrix4);
                        midPoint(midPoint, event);
                        touchMode = TOUCH_SCALE;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = TOUCH_NONE;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Freezes frame 4's crop matrix on the first touch after a reset.
                        if (!matrixSaved4) {
                            Matrix original = frame4.getImageMatrix();
                            matrix4.set(original);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(matrix4);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = TOUCH_TRANSLATE;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == TOUCH_SCALE && event.getPointerCount() == 2) {
                            float currentSpan = spacing(event);
                            if (currentSpan > 10f) {
                                matrix4.set(CollageState.matrixF);
                                // Same 0.7 to 9.5 clamp on the snapshot scale.
                                float scale = (currentSpan / pinchScale);
                                float[] values = new float[9];
                                matrix4.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;
                                if (newScale > 9.5F) {
                                    scale = 9.5F / currentScale;
                                } else if (newScale < 0.7F) {
                                    scale = 0.7F / currentScale;
                                }
                                matrix4.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        } else if (touchMode == TOUCH_TRANSLATE && imageView.getDrawable() != null) {
                            matrix4.set(CollageState.matrixF);
                            matrix4.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] *
                                    imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] *
                                    imageView.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;
                            // Keeps frame 4's image covering its frame while dragging.
                            if (imageLeft + translateX > 0) translateX = -imageLeft;
                            if (imageLeft + translateX + imageWidth < imageView.getWidth())
                                translateX = imageView.getWidth() - imageLeft - imageWidth;
                            if (imageTop + translateY > 0) translateY = -imageTop;
                            if (imageTop + translateY + imageHeight < imageView.getHeight())
                                translateY = imageView.getHeight() - imageTop - imageHeight;
                            matrix4.postTranslate(translateX, translateY);
                        }
                        break;
                }
                imageView.setImageMatrix(matrix4);
                if (!pinchStarted)
                    pinchStarted = multiTouchHandled;
                return pinchStarted;
            }
        });


        // Drop handling for corner handle 1. A drop swaps images between the dragged frame and
        // frame 1, and the handle is highlighted while a drag hovers over it.
        firstDropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();

                // Highlight drawable for the handle while a drag hovers over it.
                Drawable activeDrawable = getResources()
                        .getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DROP:

                        // swap the images of the dragged frame and this frame
                        ImageView target = frame1;
                        // The local state is the frame passed to startDrag in onLongPress.
                        ImageView source = (ImageView) event.getLocalState();

                        // Both drawables are read before either is set, so the swap loses neither
                        // image; dropping frame 1 on its own handle leaves it unchanged.
                        Drawable temp1 = target.getDrawable();
                        Drawable temp2 = source.getDrawable();

                        source.setImageDrawable(temp1);
                        target.setImageDrawable(temp2);

                        break;
                    // ACTION_DRAG_ENDED reaches every listener that returned true at
                    // ACTION_DRAG_STARTED, so all four handles get it. Each frame goes back to
                    // CENTER_CROP with its flag cleared, and its next touch copies the crop of the
                    // possibly swapped image.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyDrawable);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(activeDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(emptyDrawable);
                        break;
                    default:
                        break;
                }
                // Returning true for every action, ACTION_DRAG_STARTED included, keeps this handle
                // receiving drag events and accepts the drop.
                return true;
            }

        };

        // Drop handling for corner handle 2, swapping into frame2 and resetting it when the drag
        // ends.
        secondDropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();

                Drawable activeDrawable = getResources()
                        .getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DROP:

                        ImageView target = frame2;
                        ImageView source = (ImageView) event.getLocalState();

                        Drawable temp1 = target.getDrawable();
                        Drawable temp2 = source.getDrawable();

                        // Same read-both-then-set swap as handle 1.
                        source.setImageDrawable(temp1);
                        target.setImageDrawable(temp2);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyDrawable);
                        // Resets frame 2 to centre crop after every drag, whichever handle
                        // received the drop.
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(activeDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(emptyDrawable);
                        break;
                    default:
                        break;
                }
                return true;
            }

        };

        // Drop handling for corner handle 3, swapping into frame3 and resetting it when the drag
        // ends.
        thirdDropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();

                Drawable activeDrawable = getResources()
                        .getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DROP:

                        ImageView target = frame3;
                        ImageView source = (ImageView) event.getLocalState();

                        Drawable temp1 = target.getDrawable();
                        Drawable temp2 = source.getDrawable();

                        source.setImageDrawable(temp1);
                        target.setImageDrawable(temp2);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyDrawable);
                        // Resets frame 3 to centre crop after every drag.
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(activeDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(emptyDrawable);
                        break;
                    default:
                        break;
                }
                return true;
            }

        };

        // Drop handling for corner handle 4, swapping into frame4 and resetting it when the drag
        // ends.
        fourthDropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();

                Drawable activeDrawable = getResources()
                        .getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DROP:

                        ImageView target = frame4;
                        ImageView source = (ImageView) event.getLocalState();

                        Drawable temp1 = target.getDrawable();
                        Drawable temp2 = source.getDrawable();

                        source.setImageDrawable(temp1);
                        target.setImageDrawable(temp2);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyDrawable);
                        // Resets frame 4 to centre crop after every drag.
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(activeDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(emptyDrawable);
                        break;
                    default:
                        break;
                }
                return true;
            }

        };


        // A handle accepts drops only after its listener is attached here; onCreateView must run
        // before any drag starts.
        cornerHandle1.setOnDragListener(firstDropListener);
        cornerHandle2.setOnDragListener(secondDropListener);
        cornerHandle3.setOnDragListener(thirdDropListener);
        cornerHandle4.setOnDragListener(fourthDropListener);

        return view;
    }


    /**
     * Public static fields, so they can be reached without a fragment reference. They are assigned
     * in onCreateView and cleared in onDestroy.
     */
    public static View.OnDragListener firstDropListener;
    public static View.OnDragListener secondDropListener;
    public static View.OnDragListener thirdDropListener;
    public static View.OnDragListener fourthDropListener;


    /**
     * Fills the frames once the activity exists, reading bitmaps from CollageState.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // When FlagState.flagA is set, frame 1 takes bitmapSlotN. Otherwise it takes bitmapSlotA
        // if that is not null; if neither applies, frame 1 keeps the image set by its layout.
        if (FlagState.flagA)
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        else if (CollageState.bitmapSlotA != null)
            frame1.setImageBitmap(CollageState.bitmapSlotA);

        // Same choice for frame 2 between bitmapSlotO and bitmapSlotBLower.
        if (FlagState.flagB)
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        else if (CollageState.bitmapSlotBLower != null)
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);

        // Same choice for frame 3 between bitmapSlotP and bitmapSlotC.
        if (FlagState.flagC)
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        else if (CollageState.bitmapSlotC != null)
            frame3.setImageBitmap(CollageState.bitmapSlotC);

        // Same choice for frame 4 between bitmapSlotQ and bitmapSlotD.
        if (FlagState.flagD)
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        else if (CollageState.bitmapSlotD != null)
            frame4.setImageBitmap(CollageState.bitmapSlotD);
    }

    /**
     * Request codes 1 to 4 map to frames 1 to 4. A frame is refreshed only on RESULT_OK with a
     * non-null bitmap in its CollageState slot; any other code or result changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
                frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }

        // Request 2 refreshes frame 2 from bitmapSlotBLower.
        if (requestCode == 2) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null) {
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }

        // Request 3 refreshes frame 3 from bitmapSlotC.
        if (requestCode == 3) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotC != null) {
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }

        // Request 4 refreshes frame 4 from bitmapSlotD.
        if (requestCode == 4) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotD != null) {
                frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The listeners are anonymous inner classes holding this fragment and its frames. Clearing the
     * static fields stops them from keeping a destroyed fragment reachable.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        firstDropListener = null;
        secondDropListener = null;
        thirdDropListener = null;
        fourthDropListener = null;
        System.gc();
    }

    /**
     * Returns false, leaving the handling of ACTION_DOWN to the touch listeners.
     */
    @Override
    public boolean onDown(MotionEvent e) {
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
     * Scrolling is handled through the matrix in the touch listeners, not here.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Starts a drag from the frame touched last, but only when the latest event has one pointer,
     * so a pinch that lingers cannot begin a drag. lastEvent is set by the touch listener before
     * its gesture detector runs.
     */
    @Override
    public void onLongPress(MotionEvent e) {

        int counter = touchedIndex;

        // touchedIndex 1 means frame 2; the branches are checked in the order 1, 0, 2, 3.
        if (counter == 1 && lastEvent.getPointerCount() == 1) {
            // The drop listeners read only the local state, so the clip data carries nothing they
            // use.
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame2);

            // The frame is passed as the local state, which lets the drop listener find the source
            // of the swap.
            frame2.startDrag(dragData, shadow, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(e);


        } else if (counter == 0 && lastEvent.getPointerCount() == 1) {
            // touchedIndex 0 means frame 1, dragged the same way.
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame1);

            frame1.startDrag(dragData, shadow, frame1, 0);
            frame1.setVisibility(View.VISIBLE);

            frame1.onLongPress(e);

        } else if (counter == 2 && lastEvent.getPointerCount() == 1) {
            // touchedIndex 2 means frame 3.
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame3);

            frame3.startDrag(dragData, shadow, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(e);
        } else if (counter == 3 && lastEvent.getPointerCount() == 1) {
            // touchedIndex 3 means frame 4.
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(frame4);

            frame4.startDrag(dragData, shadow, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(e);

        } else {
            // Any other index or a multi-finger event starts no drag.
            return;
        }
    }

    /**
     * Flings are ignored; only the long press acts.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return false;
    }

    /**
     * Euclidean distance between pointers 0 and 1, for example (0,0) and (30,40) give 50. The
     * event must have at least two pointers; callers use it on POINTER_DOWN and on moves with
     * exactly two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into point rather than returning a new object, for
     * example (0,0) and (30,40) give (15,20).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

}

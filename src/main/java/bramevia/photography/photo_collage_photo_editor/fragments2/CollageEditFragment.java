/*
 * Shows a two-frame collage where each frame displays a bitmap from CollageState, can be panned
 * and pinch-zoomed, and can trade its picture with the other frame by long-press drag. Each
 * frame's touch listener sends events to a shared MultiTouchDetector and to its own
 * GestureDetector, then rebuilds that frame's working matrix from a snapshot taken at touch-down.
 * A long press reaches onLongPress, which starts a drag carrying the pressed frame; the drag
 * listeners on the two corner views swap drawables on drop. Both frames share touchMode,
 * startPoint, midPoint, pinchDistance and lastEvent, so only one gesture is tracked at a time.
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

/**
 * Implements OnGestureListener so both GestureDetectors can report to the fragment; onLongPress is
 * the only callback here with behavior.
 */
public class CollageEditFragment extends Fragment implements
        GestureDetector.OnGestureListener {


    /**
     * Receives frame1's touch events, and only while the multi-touch helper is not mid-gesture.
     */
    private GestureDetector detector1;
    private GestureDetector detector2;
    /**
     * Static so other code can reach them; they are assigned in onCreateView and cleared in
     * onDestroy.
     */
    public static View.OnDragListener leftDragListener;
    public static View.OnDragListener rightDragListener;
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    private ImageView corner1;
    private ImageView corner2;
    RelativeLayout.LayoutParams layoutParams1 = null;
    RelativeLayout.LayoutParams layoutParams2 = null;
    /**
     * 0 means no gesture, 1 means one-finger pan, 2 means two-finger pinch; ACTION_DOWN,
     * ACTION_POINTER_DOWN and ACTION_POINTER_UP set it, and ACTION_MOVE reads it.
     */
    int touchMode = 0;
    float lastDistance = 0.0f;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger spacing at the moment the second pointer went down; each pinch move divides the
     * current spacing by it.
     */
    float pinchDistance = 1.0f;
    float[] pointerCoords = null;
    float scaleValue = 0;
    Bitmap pendingBitmap = null;
    /**
     * True once frame1 has switched to MATRIX scale type and matrix1 holds its matrix; cleared
     * when a drag ends, so the next touch captures the matrix of the new image.
     */
    private boolean matrix1Saved;
    private boolean matrix2Saved;
    int pointerCount = 0;
    /**
     * 0 for frame1 and 1 for frame2; each touch listener sets it, and onLongPress reads it to
     * choose the frame to drag.
     */
    private int activeFrame;
    private Drawable originalBackground;

    /**
     * Working matrices applied to the frames after every touch event; they are created in
     * onCreate, before the touch listeners can use them.
     */
    private Matrix matrix1, matrix2;
    /**
     * Scratch buffer for Matrix.getValues during panning.
     */
    private float[] matrixValues = new float[9];

    float imageX = 0;
    float imageY = 0;
    float imageWidth = 0;
    float imageHeight = 0;

    /**
     * Distance between the first two pointers, e.g. (0,0) and (30,40) give 50; the event must hold
     * at least two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Writes the average of the first two pointers into point, e.g. (0,0) and (100,50) give
     * (50,25).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }


    private LinearLayout container;

    /**
     * Runs after onCreateView, so both frames exist and can take any bitmaps already stored in
     * CollageState.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (CollageState.bitmapSlotA != null)
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        if (CollageState.bitmapSlotBLower != null)
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
    }

    /**
     * Request code 1 refreshes frame1 and 2 refreshes frame2, only on RESULT_OK and only if the
     * matching bitmap is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null)
                frame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (requestCode == 2) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null)
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        matrix1 = new Matrix();
        matrix2 = new Matrix();
    }

    private MultiTouchDetector gestureHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Frames start in CENTER_CROP; the first ACTION_DOWN on a frame switches it to MATRIX.
        View view = inflater.inflate(R.layout.ninth_fragment_layout, container, false);
        frame1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);

        corner1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        corner2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);

        this.container = (LinearLayout) view.findViewById(R.id.linny);

        // With no background bitmap, CollageState.selectedIndex is passed as an ARGB color;
        // otherwise the bitmap fills the container.
        if (CollageState.bitmapSlotX == null) {
            this.container.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
            // deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.container.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                this.container.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }

        // Both frames fill their parent, inset by CollageState.maxCount on all four sides.
        layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame1.setLayoutParams(layoutParams1);
        frame2.setLayoutParams(layoutParams2);

        // Scales the whole layout uniformly by HomeActivity.zoomScale.
        LinearLayout Zoming = (LinearLayout) view.findViewById(R.id.zoming);
        Zoming.setScaleX(HomeActivity.zoomScale);
        Zoming.setScaleY(HomeActivity.zoomScale);

        // instantiate transformation gesture detector
        gestureHelper = new MultiTouchDetector(new TransformGestureListener());
        // Both detectors report to this fragment, so a long press in either frame ends up in
        // onLongPress.
        detector1 = new GestureDetector(this);
        detector2 = new GestureDetector(this);
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // activeFrame is 0, corresponding to first frame
                activeFrame = 0;
                // The listener is registered only on frame1, so the cast to ImageView relies on
                // the frame being an ImageView subtype.
                ImageView view = (ImageView) v;
                final float scale;
                // Recycles the previous copy before taking a new one; a copy is needed because the
                // framework reuses the event it passes in, and onLongPress later reads its pointer
                // count.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                // When the multi-touch helper reports a gesture in progress, the GestureDetector
                // is skipped, so no long press is detected during a two-finger transform.
                boolean multiTouchHandled = gestureHelper.onTouchEvent(view, event);
                boolean wasScaling = gestureHelper.isInProgress();
                if (!wasScaling) {
                    wasScaling = detector1.onTouchEvent(event);
                }
                // When the text or sticker screen is in mode 3, touching a frame deselects that
                // overlay.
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
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // CENTER_CROP has already laid out the image, so its matrix is copied
                        // before switching to MATRIX, which keeps the image still; the flag keeps
                        // later touches from overwriting the user's pan and zoom.
                        if (!matrix1Saved) {
                            ImageView view1 = frame1;
                            Matrix mat = view1.getImageMatrix();
                            matrix1.set(mat);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrix1Saved = true;
                        }
                        // Marks frame1 as the selected grid cell and stores the matrix at
                        // touch-down as the baseline for every move in this gesture.
                        HomeActivity.gridIndex = 1;
                        CollageState.matrixC.set(matrix1);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    // Records the starting spacing and the pivot midpoint, and resets the baseline
                    // so the pinch scales from the matrix as it is now.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchDistance = spacing(event);
                        CollageState.matrixC.set(matrix1);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    // Returning to mode 0 means the finger still down no longer pans until a fresh
                    // ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each move resets the matrix to the touch-down snapshot and applies the
                        // total offset from startPoint, so offsets never build up. The clamps keep
                        // the image edges from uncovering the frame: with imageX -100, width 600,
                        // view 400 and dx 150, imageX+dx is 50, so dx becomes 100 and the left
                        // edge lands at 0. When both checks on an axis apply, as with an image
                        // narrower than the view, the second one wins.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            matrix1.set(CollageState.matrixC);
                            matrix1.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            Drawable dd = view.getDrawable();
                            imageWidth = matrixValues[Matrix.MSCALE_X] * dd.getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * dd.getIntrinsicHeight();
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;
                            if (imageX + dx > 0) {
                                dx = -imageX;
                            }
                            if (imageX + dx + imageWidth < view.getWidth()) {
                                dx = view.getWidth() - imageX - imageWidth;
                            }
                            if (imageY + dy > 0) {
                                dy = -imageY;
                            }
                            if (imageY + dy + imageHeight < view.getHeight()) {
                                dy = view.getHeight() - imageY - imageHeight;
                            }
                            matrix1.postTranslate(dx, dy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Spans of 10 px or less are ignored. Otherwise the scale is the ratio
                            // to pinchDistance, limited so the resulting X scale stays within 0.7
                            // to 9.5: a snapshot scale of 2, pinchDistance 100 and spacing 600
                            // give tScale 6, i.e. 12, so tScale becomes 4.75 for a final scale of
                            // 9.5.
                            scale = spacing(event);
                            if (scale > 10f) {
                                matrix1.set(CollageState.matrixC);
                                float tScale = (scale / pinchDistance);
                                float[] values = new float[9];
                                matrix1.getValues(values);
                                float currentScale = tScale * values[Matrix.MSCALE_X];
                                if (currentScale > 9.5f) {
                                    tScale = 9.5f / values[Matrix.MSCALE_X];
                                } else if (currentScale < 0.7f) {
                                    tScale = 0.7f / values[Matrix.MSCALE_X];
                                }
                                // Scales around the midpoint captured at ACTION_POINTER_DOWN, not
                                // the current finger midpoint.
                                matrix1.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // Applied on every event; on DOWN and UP matrix1 is unchanged, so this just
                // reapplies it.
                ImageView evenView = view;
                Matrix mat1 = matrix1;
                evenView.setImageMatrix(mat1);
                // Consumes the event if the multi-touch helper or the GestureDetector handled it.
                if (!wasScaling) {
                    wasScaling = multiTouchHandled;
                }
                return wasScaling;
            }

        });
        // Mirrors frame1's listener, using matrix2, CollageState.matrixD, detector2 and grid index
        // 2.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 1;
                ImageView view = (ImageView) v;
                final float scale;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = gestureHelper.onTouchEvent(view, event);
                boolean wasScaling = gestureHelper.isInProgress();
                if (!wasScaling) {
                    wasScaling = detector2.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // Same matrix capture as for frame1: copy the CENTER_CROP matrix once,
                        // then switch to MATRIX.
                        if (!matrix2Saved) {
                            ImageView view1 = frame2;
                            Matrix mat = view1.getImageMatrix();
                            matrix2.set(mat);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrix2Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(matrix2);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchDistance = spacing(event);
                        CollageState.matrixD.set(matrix2);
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
                        // Same clamped pan as frame1, rebuilt each move from the matrixD snapshot.
                        if ((touchMode == 1) && view.getDrawable() != null) {
                            matrix2.set(CollageState.matrixD);
                            matrix2.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            Drawable dd = view.getDrawable();
                            imageWidth = matrixValues[Matrix.MSCALE_X] * dd.getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * dd.getIntrinsicHeight();
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;
                            if (imageX + dx > 0) {
                                dx = -imageX;
                            }
                            if (imageX + dx + imageWidth < view.getWidth()) {
                                dx = view.getWidth() - imageX - imageWidth;
                            }
                            if (imageY + dy > 0) {
                                dy = -imageY;
                            }
                            if (imageY + dy + imageHeight < view.getHeight()) {
                                dy = view.getHeight() - imageY - imageHeight;
                            }
                            matrix2.postTranslate(dx, dy);

                        } else if ((touchMode == 2) && (event.getPointerCount() == 2)) {
                            // Same pinch rule as frame1, keeping the X scale within 0.7 to 9.5
                            // around the recorded midpoint.
                            scale = spacing(event);
                            if (scale > 10f) {
                                matrix2.set(CollageState.matrixD);
                                float tScale = (scale / pinchDistance);
                                float[] values = new float[9];
                                matrix2.getValues(values);
                                float currentScale = tScale * values[Matrix.MSCALE_X];
                                if (currentScale > 9.5f) {
                                    tScale = 9.5f / values[Matrix.MSCALE_X];
                                } else if (currentScale < 0.7f) {
                                    tScale = 0.7f / values[Matrix.MSCALE_X];
                                }
                                matrix2.postScale(tScale, tScale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                ImageView evenView = view;
                Matrix mat2 = matrix2;
                evenView.setImageMatrix(mat2);
                if (!wasScaling) {
                    wasScaling = multiTouchHandled;
                }
                return wasScaling;
            }

        });

        // Attached to corner1. The drop target is always frame1, whatever view v is, and the
        // dragged view is the local state passed to startDrag in onLongPress.
        leftDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                // The highlight drawable is loaded afresh for every drag event.
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);

                System.out.println("on drag1");
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Highlights the corner view while a drag hovers over it.
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(originalBackground);
                        break;
                    // Swaps drawables between the dragged frame and frame1; dragging frame1 onto
                    // its own corner swaps it with itself and changes nothing.
                    case DragEvent.ACTION_DROP:
                        ImageView target = frame1;
                        ImageView source1 = (ImageView) event.getLocalState();
                        Drawable targetImage = target.getDrawable();
                        Drawable sourceImage = source1.getDrawable();
                        source1.setImageDrawable(targetImage);
                        target.setImageDrawable(sourceImage);
                        break;
                    // After any drag, frame1 goes back to CENTER_CROP and matrix1Saved is cleared,
                    // so a swapped-in image is laid out afresh and its matrix is captured on the
                    // next touch.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(originalBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrix1Saved = false;
                        break;
                }
                // Returning true, including for ACTION_DRAG_STARTED, keeps this view receiving the
                // rest of the drag's events.
                return true;
            }
        };
        // Mirror of leftDragListener for corner2, with frame2 as the fixed drop target and
        // frame2's scale type and flag reset when the drag ends.
        rightDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);

                System.out.println("on drag2");
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(originalBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView target = frame2;
                        ImageView source1 = (ImageView) event.getLocalState();

                        Drawable targetImage = target.getDrawable();
                        Drawable sourceImage = source1.getDrawable();

                        source1.setImageDrawable(targetImage);

                        target.setImageDrawable(sourceImage);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(originalBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrix2Saved = false;
                        break;
                }
                return true;
            }
        };
        corner1.setOnDragListener(leftDragListener);
        corner2.setOnDragListener(rightDragListener);
        return view;
    }

    /**
     * Clears the static listeners so they stop holding references to this fragment's views after
     * it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        leftDragListener = null;
        rightDragListener = null;
        System.gc();
    }

    /**
     * These GestureDetector callbacks return false, so their results add nothing to what the touch
     * listeners return.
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
     * Starts a drag only if the latest event copy has one pointer. The pressed frame is both the
     * shadow and the local state, which the drop listeners cast back to ImageView. Only the frame2
     * branch resets activeFrame to 0.
     */
    @Override
    public void onLongPress(MotionEvent e) {

        if (activeFrame == 1) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
                frame2.startDrag(data, shadowBuilder, frame2, 0);
                frame2.setVisibility(View.VISIBLE);
                frame2.onLongPress(e);
                activeFrame = 0;
            }
        } else if (activeFrame == 0) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
                frame1.startDrag(data, shadowBuilder, frame1, 0);
                frame1.setVisibility(View.VISIBLE);
                frame1.onLongPress(e);
            }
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

    private float dx = 0;
    private float dy = 0;
    private MotionEvent lastEvent;

    /**
     * onScaleBegin stores the focus point and span vector as baselines. onScale measures change
     * against them and fills a TransformInfo: scale factor, rotation from the AngleTracker, focus
     * shift since begin, the begin focus as pivot, and the scale limits.
     */
    private class TransformGestureListener extends MultiTouchDetector.MultiTouchListener {

        private float lastFocusX;
        private float lastFocusY;
        private AngleTracker rotationTracker = new AngleTracker();
        public boolean canScale = true;
        public boolean canMove = true;
        public boolean canRotate = true;
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            rotationTracker.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformInfo ti = new TransformInfo();
            ti.scaleFactor = canRotate ? detector.getScaleFactor() : 1.0f;
            // The rotation is the angle between the span vector recorded at onScaleBegin and the
            // current one.
            ti.rotation = canScale ? AngleTracker.getAngle(rotationTracker, detector.getCurrentSpanVector()) : 0.0f;
            ti.translateX = canMove ? detector.getFocusX() - lastFocusX : 0.0f;
            ti.translateY = canMove ? detector.getFocusY() - lastFocusY : 0.0f;
            ti.pivotX = lastFocusX;
            ti.pivotY = lastFocusY;
            ti.minScale = minScale;
            ti.maxScale = maxScale;

            // Returns false after filling the TransformInfo.
            return false;
        }
    }

    /**
     * Holds one transform step built by TransformGestureListener.onScale: scale factor, rotation,
     * translation, pivot point and scale limits.
     */
    private class TransformInfo {
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
        public float scaleFactor;
        public float rotation;
        public float translateX;
        public float translateY;
    }

}

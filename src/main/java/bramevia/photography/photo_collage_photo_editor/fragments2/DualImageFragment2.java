/*
 * Shows two images side by side in one collage frame, and lets the user pan and pinch-zoom each
 * image on its own and swap the images by long-press dragging. Bitmaps come from the shared
 * CollageState slots, either when the activity is created or when a picker returns with request
 * code 1 or 2. Each frame's touch listener passes the event to a shared MultiTouchDetector and to
 * its own GestureDetector. It then drives that frame's Matrix through a small state machine: mode
 * 1 pans and mode 2 scales, and each move is applied to a baseline saved in CollageState.matrixC
 * or matrixD at gesture start. A long press starts a system drag with the touched frame as local
 * state, and the static drag listeners swap drawables on drop. Both frames write the same mode,
 * startPoint, oldDist, midPoint and lastEvent fields.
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
 * Implements OnGestureListener so gify1 and gify2 report back here; only onLongPress does
 * anything, and the other callbacks return false.
 */
public class DualImageFragment2 extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Public static listeners, assigned in onCreateView and set to null in onDestroy.
     */
    public static View.OnDragListener StickerListener;
    public static View.OnDragListener rightDragListener;

    private Drawable bgObj;
    /**
     * 0 for the first frame and 1 for the second, set by whichever frame's touch listener ran
     * last; onLongPress uses it to pick the frame to drag.
     */
    private int activeFrame;
    /**
     * Copy of the latest touch event, so onLongPress can check that only one pointer is down.
     */
    private MotionEvent lastEvent;
    /**
     * False while the frame is in CENTER_CROP. On the first ACTION_DOWN the crop matrix is copied
     * into the frame's Matrix before switching to MATRIX scale type, so the image starts exactly
     * where the crop put it. When a drag ends the flag is set back to false, so the new image is
     * captured afresh.
     */
    private boolean firstMatrixReady;
    private boolean secondMatrixReady;
    /**
     * Finger offset from startPoint during a pan, clamped before it is applied.
     */
    private float translateX;
    private float translateY;
    private LinearLayout linny;

    private MultiTouchDetector gD;
    private Matrix matrix1;
    private Matrix matrix2;
    private GestureDetector gify1;
    private GestureDetector gify2;
    private ImageView imageView1;
    private ImageView imageView2;

    RelativeLayout.LayoutParams layoutParams1 = null;
    RelativeLayout.LayoutParams layoutParams2 = null;

    /**
     * 0 idle, 1 one-finger pan after ACTION_DOWN, 2 pinch after ACTION_POINTER_DOWN.
     * ACTION_POINTER_UP sets 0, so moves after lifting one finger change nothing until the next
     * ACTION_DOWN.
     */
    int mode = 0;
    float startDistance = 0f;
    PointF midPoint = new PointF();
    PointF startPoint = new PointF();
    /**
     * Finger spacing when the second finger landed; the pinch scale factor is the current spacing
     * divided by this.
     */
    float oldDist = 1f;
    float lastScale = 0f;

    Bitmap sourceBitmap1 = null;

    int intentTorequest = 0;

    private boolean firstSelected = false;
    private boolean secondSelected = false;

    /**
     * Finger coordinates stored at ACTION_POINTER_DOWN in the order x0, x1, y0, y1, and cleared on
     * ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] points = null;

    /**
     * Buffer reused for reading the matrix on every pan move.
     */
    private float[] matrixValues = new float[9];
    float transX = 0f;
    float transY = 0f;
    float scaledWidth = 0f;
    float scaledHeight = 0f;

    /**
     * Euclidean distance between pointers 0 and 1, so the event must hold at least two pointers.
     * Pointers at (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into point; (0,0) and (30,40) give (15,20). This
     * point is the pivot for pinch scaling.
     */
    private void midpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    ZoomableRelativeLayout layout1;
    ZoomableRelativeLayout layout2;

    /**
     * Runs after onCreateView, so layout1 and layout2 exist here. Slot A fills the first frame and
     * bitmapSlotBLower fills the second; a null slot leaves that frame as inflated.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (CollageState.bitmapSlotA != null) {
            layout1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (CollageState.bitmapSlotBLower != null) {
            layout2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
    }

    /**
     * Request code 1 refills the first frame and 2 the second, and only on RESULT_OK. The bitmap
     * is read from CollageState, not from the returned Intent.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
            layout1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null) {
            layout2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
    }

    /**
     * The matrices are created once per fragment instance, before any view exists, so the touch
     * listeners never see them null.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        matrix1 = new Matrix();
        matrix2 = new Matrix();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sevntenth_fragment_layout, container, false);
        this.layout1 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
        this.layout2 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);

        // Both frames start center-cropped; with the ready flags false, the first touch on each
        // captures its crop matrix.
        this.layout1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.layout2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        firstMatrixReady = false;
        secondMatrixReady = false;

        this.imageView1 = ((ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner));
        this.imageView2 = ((ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1));

        this.linny = (LinearLayout) rootView.findViewById(R.id.linny);
        // With no background bitmap, selectedIndex is used as a color int. Otherwise the bitmap
        // becomes the background, through setBackgroundDrawable below API 16 because setBackground
        // only exists from JELLY_BEAN.
        if (CollageState.bitmapSlotX == null) {
            this.linny.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.linny.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            this.linny.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }

        // -1 is MATCH_PARENT. maxCount is applied as the margin on all four sides, so two
        // adjacent frames are separated by twice the border.
        layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        this.layout1.setLayoutParams(layoutParams1);
        this.layout2.setLayoutParams(layoutParams2);

        // Scales the whole collage container evenly by the zoom chosen in HomeActivity.
        LinearLayout zoomLayout = (LinearLayout)rootView.findViewById(R.id.zoming);
        zoomLayout.setScaleX(HomeActivity.zoomScale);
        zoomLayout.setScaleY(HomeActivity.zoomScale);

        // One MultiTouchDetector serves both frames; each frame has its own GestureDetector, with
        // this fragment as listener.
        this.gD = new MultiTouchDetector(new TransformListener());
        this.gify1 = new GestureDetector(this);
        this.gify2 = new GestureDetector(this);
        layout1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // activeFrame is 0-based, while HomeActivity.gridIndex below is 1-based.
                activeFrame = 0;
                ImageView imageView = (ImageView) v;
                // The framework may reuse the event passed in after onTouch returns, so a copy is
                // kept. The previous copy is recycled first so obtained events are returned to the
                // pool.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                // gD always sees the event; gify1 only gets it while gD has no gesture in
                // progress.
                boolean multiTouchHandled = gD.onTouchEvent(imageView, event);

                boolean handled = gD.isInProgress();
                if (!handled) {
                    handled = gify1.onTouchEvent(event);
                }
                // Touching a frame deselects the text or sticker editor when that editor's mode is
                // 3.
                if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
                    TextActivity.homeContainer.deselect();
                }
                if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!firstMatrixReady) {
                            Matrix matrix = layout1.getImageMatrix();
                            matrix1.set(matrix);
                            layout1.setScaleType(ImageView.ScaleType.MATRIX);
                            firstMatrixReady = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // matrixC holds the matrix at gesture start. Each move restarts from it,
                        // so the pan is the total offset from startPoint, not a sum of steps.
                        CollageState.matrixC.set(matrix1);
                        startPoint.set(event.getX(), event.getY());
                        mode = 1;
                        points = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:{
                        if(mode == 1 && imageView.getDrawable() != null){
                            matrix1.set(CollageState.matrixC);
                            matrix1.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            // Displayed size is scale times intrinsic size; rotation and skew
                            // terms are not read.
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            // keep the image covering the whole frame while dragging
                            if (transX + translateX > 0.0F) {
                                translateX = -transX;
                            }
                            // Example: view width 500, transX -200, scaledWidth 800, drag -150.
                            // The left check fails (-350 is not above 0), but the right edge would
                            // be at 450 < 500, so translateX becomes 500 + 200 - 800 = -100 and
                            // the right edge sits at 500.
                            if (transX + translateX + scaledWidth < imageView.getWidth()) {
                                translateX = imageView.getWidth() - transX - scaledWidth;
                            }
                            if (transY + translateY > 0.0F) {
                                translateY = -transY;
                            }
                            if (transY + translateY + scaledHeight < imageView.getHeight()) {
                                translateY = imageView.getHeight() - transY - scaledHeight;
                            }
                            matrix1.postTranslate(translateX, translateY);
                        } else if ((mode == 2) && (event.getPointerCount() == 2)) {
                            float newSpacing = spacing(event);
                            // Spacing of 10 pixels or less is skipped, leaving the matrix as last
                            // set.
                            if (newSpacing > 10.0F) {
                                matrix1.set(CollageState.matrixC);
                                // Scaling restarts from the matrixC baseline, so the factor is the
                                // total change since the second finger landed.
                                float scaleFactor = newSpacing / oldDist;
                                float[] imageWidthArray =new float[9];

                                matrix1.getValues(imageWidthArray);
                                float currentScale = imageWidthArray[Matrix.MSCALE_X];
                                // Limits the resulting scale to 0.7 through 9.5. Example:
                                // currentScale 2 and factor 5 would give 10, so the factor becomes
                                // 4.75, giving 9.5.
                                if (scaleFactor * currentScale > 9.5F) {
                                    scaleFactor = 9.5F / currentScale;
                                }
                                if (scaleFactor * currentScale < 0.7F) {
                                    scaleFactor = 0.7F / currentScale;
                                }
                                // The pivot is the midpoint fixed at ACTION_POINTER_DOWN, not the
                                // live finger midpoint.
                                matrix1.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        oldDist = spacing(event);

                        // Saves the baseline for the pinch, including any pan made before the
                        // second finger landed.
                        CollageState.matrixC.set(matrix1);

                        midpoint(midPoint, event);

                        mode = 2;

                        points = new float[4];
                        points[0] = event.getX(0);
                        points[1] = event.getX(1);
                        points[2] = event.getY(0);
                        points[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        mode = 0;
                        points = null;
                        break;
                    }
                }
                // The matrix is applied on every event, even when no case changed it.
                imageView.setImageMatrix(matrix1);
                // Returns true if gD has a gesture in progress or gify1 consumed the event;
                // otherwise returns gD's own result.
                return !handled ? multiTouchHandled : handled;
            }
        });
        // Mirrors the first frame's listener using matrix2, matrixD, gify2, secondMatrixReady and
        // gridIndex 2.
        this.layout2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 1;
                ImageView imageView = (ImageView)v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = gD.onTouchEvent(imageView, event);
                boolean handled = gD.isInProgress();
                if (!handled) {
                    handled = gify2.onTouchEvent(event);
                }
                if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
                    TextActivity.homeContainer.deselect();
                }
                if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!secondMatrixReady) {
                            Matrix matrix = layout2.getImageMatrix();
                            matrix2.set(matrix);
                            layout2.setScaleType(ImageView.ScaleType.MATRIX);
                            secondMatrixReady = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(matrix2);
                        startPoint.set(event.getX(), event.getY());
                        mode = 1;
                        points = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == 1 && imageView.getDrawable() != null) {
                            matrix2.set(CollageState.matrixD);
                            matrix2.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;
                            if (transX + translateX > 0.0F) {
                                translateX = -transX;
                            }
                            if (transX + translateX + scaledWidth < imageView.getWidth()) {
                                translateX = imageView.getWidth() - transX - scaledWidth;
                            }
                            if (transY + translateY > 0.0F) {
                                translateY = -transY;
                            }
                            if (transY + translateY + scaledHeight < imageView.getHeight()) {
                                translateY = imageView.getHeight() - transY - scaledHeight;
                            }
                            matrix2.postTranslate(translateX, translateY);
                            break;
                        }
                        // The early breaks give the same rules as the first frame's if/else chain.
                        if ((mode != 2) || (event.getPointerCount() != 2)) {
                            break;
                        }
                        float newSpacing = spacing(event);
                        if (newSpacing <= 10.0F) {
                            break;
                        }
                        matrix2.set(CollageState.matrixD);
                        float scaleFactor = newSpacing / oldDist;
                        float[] values = new float[9];
                        matrix2.getValues(values);
                        float currentScale = values[Matrix.MSCALE_X];
                        if (scaleFactor * currentScale > 9.5F) {
                            scaleFactor = 9.5F / currentScale;
                        }
                        if (scaleFactor * currentScale < 0.7F) {
                            scaleFactor = 0.7F / currentScale;
                        }
                        matrix2.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = spacing(event);
                        CollageState.matrixD.set(matrix2);
                        midpoint(midPoint, event);
                        mode = 2;
                        points = new float[4];
                        points[0] = event.getX(0);
                        points[1] = event.getX(1);
                        points[2] = event.getY(0);
                        points[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = 0;
                        points = null;
                        break;
                }
                imageView.setImageMatrix(matrix2);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        // Attached to imageView1. The action codes are DragEvent constants: 3 ACTION_DROP, 4
        // ACTION_DRAG_ENDED, 5 ACTION_DRAG_ENTERED, 6 ACTION_DRAG_EXITED. Returning true for every
        // action, including ACTION_DRAG_STARTED, keeps this view receiving the rest of the drag.
        StickerListener = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int i = event.getAction();
                // The highlight drawable is loaded from resources on every drag event.
                Drawable enterShape = DualImageFragment2.this.getResources().getDrawable(R.drawable.shape_droptarget);
                System.out.println("on drag1");
                switch (i) {
                    case 3: {
                        ImageView target = layout1;
                        // The local state is the frame passed to startDrag in onLongPress;
                        // drawables are swapped between that frame and layout1. If layout1 is the
                        // source, the swap leaves it unchanged.
                        ImageView source = (ImageView)event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    }
                    // ACTION_DRAG_ENDED goes to every listener that accepted the drag. It puts
                    // layout1 back to center-crop and clears its flag, so the next touch captures
                    // the matrix for the swapped image.
                    case 4:
                        v.setBackgroundDrawable(bgObj);
                        layout1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        firstMatrixReady = false;
                        break;
                    // The drop-target highlight is shown on enter and replaced by bgObj on exit or
                    // when the drag ends.
                    case 5:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case 6:
                        v.setBackgroundDrawable(bgObj);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same as StickerListener, but swaps into layout2 and resets secondMatrixReady.
        rightDragListener = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int i = event.getAction();
                Drawable enterShape = DualImageFragment2.this.getResources().getDrawable(R.drawable.shape_droptarget);
                System.out.println("on drag2");
                switch (i) {
                    case 3: {
                        ImageView target = layout2;
                        ImageView source = (ImageView)event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    }
                    case 4:
                        v.setBackgroundDrawable(bgObj);
                        layout2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        secondMatrixReady = false;
                        break;
                    case 5:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case 6:
                        v.setBackgroundDrawable(bgObj);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // The drag listeners are attached to the two corner image views, not to the zoomable
        // frames.
        this.imageView1.setOnDragListener(StickerListener);
        this.imageView2.setOnDragListener(rightDragListener);
        return rootView;
    }


    /**
     * The anonymous drag listeners hold this fragment, so the static fields are cleared here;
     * System.gc is only a request to the runtime.
     */
    public void onDestroy() {
        super.onDestroy();
        StickerListener = null;
        rightDragListener = null;
        System.gc();
    }

    public boolean onDown(MotionEvent event) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Starts a drag only when the last touch event had a single pointer, with the touched frame as
     * shadow and local state, which the drop handlers read back.
     */
    public void onLongPress(MotionEvent event) {
        if ((activeFrame == 1) && (this.lastEvent.getPointerCount() == 1)) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(layout2);
            layout2.startDrag(data, shadowBuilder, layout2, 0);
            layout2.setVisibility(View.VISIBLE);
            layout2.onLongPress(event);
            // After the second frame's drag, activeFrame is set to 0 and the method returns, so
            // the first frame's branch cannot also start a drag.
            activeFrame = 0;
            return;
        }
        if ((activeFrame == 0) && (this.lastEvent.getPointerCount() == 1)) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(layout1);
            layout1.startDrag(data, shadowBuilder, layout1, 0);
            layout1.setVisibility(View.VISIBLE);
            layout1.onLongPress(event);
        }
    }

    public void onPause() {
        super.onPause();
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent event) {
    }

    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    /**
     * Gets multi-touch callbacks from gD, and onScaleBegin records the focus point and span vector
     * as the gesture's baseline.
     */
    private class TransformListener extends MultiTouchDetector.MultiTouchListener {
        private float startX;
        private float startY;
        private AngleTracker startVector = new AngleTracker();

        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale bounds passed into each TransformState.
         */
        public float minScale = .1f;
        public float maxScale = 10;

        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector analyzer) {
            // The focus at gesture start becomes both the origin for translation deltas and the
            // pivot.
            startX = analyzer.getFocusX();
            startY = analyzer.getFocusY();
            startVector.set(analyzer.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View v, MultiTouchDetector analyzer) {
            // The deltas are relative to onScaleBegin. A disabled component contributes the
            // identity: scale 1, angle 0, offset 0.
            TransformState state = new TransformState();
            state.deltaScale = scaleEnabled ? analyzer.getScaleFactor() : 1;
            state.deltaAngle = rotateEnabled ? AngleTracker.getAngle(startVector, analyzer.getCurrentSpanVector()) : 0f;
            state.deltaX = translateEnabled ? analyzer.getFocusX() - startX : 0f;
            state.deltaY = translateEnabled ? analyzer.getFocusY() - startY : 0f;
            state.pivotX = startX;
            state.pivotY = startY;
            state.minimumScale = minScale;
            state.maximumScale = maxScale;
            return false;
        }
    }

    /**
     * One multi-touch step: translation, scale and angle relative to the gesture start, the pivot
     * they apply around, and the allowed scale range.
     */
    private class TransformState
    {
        public float deltaX;
        public float deltaY;
        public float deltaScale;
        public float deltaAngle;
        public float pivotX;
        public float pivotY;
        public float minimumScale;
        public float maximumScale;
    }
}

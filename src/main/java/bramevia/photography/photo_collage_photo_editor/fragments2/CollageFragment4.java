/*
 * Shows two photo frames of a collage and lets the user pan, pinch-zoom and swap their images. On
 * its first touch, each frame's touch listener saves the frame's current image matrix and switches
 * the frame to matrix scaling. On every move after that, it rebuilds the matrix from a snapshot
 * kept in CollageState (matrixC for the first frame, matrixD for the second) and clamps the pan
 * and zoom. Both listeners share the fragment's touch mode, start point, midpoint and spacing
 * fields, and activeLayoutIndex tells onLongPress which frame to start a drag from. Static drag
 * listeners on the two corner views swap drawables on drop and reset the frames to centre-crop
 * when the drag ends, so the next touch recaptures the matrix.
 */
package bramevia.photography.photo_collage_photo_editor.fragments2;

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
 * Acts as the GestureDetector listener for both frames; of its callbacks only onLongPress does
 * work, starting a drag of the frame touched last.
 */
public class CollageFragment4 extends Fragment implements
        GestureDetector.OnGestureListener {
    /**
     * Set in onCreateView and cleared in onDestroy.
     */
    public static View.OnDragListener firstDragListener;
    public static View.OnDragListener secondDragListener;
    RelativeLayout.LayoutParams firstLayoutParams = null;
    RelativeLayout.LayoutParams secondLayoutParams = null;
    /**
     * 0 for no gesture, 1 for a one-finger pan started by ACTION_DOWN, 2 for a two-finger zoom
     * started by ACTION_POINTER_DOWN; shared by both frames' listeners.
     */
    int touchMode = 0;
    float baseSpacing = 0.0F;
    /**
     * Where the pan began; each move translates by the offset from this point, not from the
     * previous move.
     */
    PointF startPoint = new PointF();
    /**
     * Pivot of the zoom, fixed at ACTION_POINTER_DOWN.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing at ACTION_POINTER_DOWN, the divisor of the zoom ratio.
     */
    float initialSpacing = 1.0F;
    /**
     * Holds x0, x1, y0, y1 of the two pointers at ACTION_POINTER_DOWN; null outside a zoom.
     */
    float[] pointerCoords = null;
    float dragOffset = 0.0F;
    Bitmap bitmap = null;
    /**
     * Copy of the latest touch event from either frame, recycled before being replaced;
     * onLongPress reads its pointer count.
     */
    MotionEvent lastEvent;
    ZoomableRelativeLayout firstLayout;
    ZoomableRelativeLayout secondLayout;
    int pendingState = 0;
    /**
     * Translation and scaled size of the image during the current move, read from the snapshot
     * matrix.
     */
    float imageX = 0.0F;
    float imageY = 0.0F;
    float imageWidth = 0.0F;
    float imageHeight = 0.0F;
    /**
     * 0 for the first frame, 1 for the second; set on every touch and read by onLongPress.
     */
    private int activeLayoutIndex;
    private LinearLayout rootLayout;
    private ImageView firstCorner;
    private ImageView secondCorner;
    /**
     * Working matrices applied to each frame's image; rebuilt from the CollageState snapshot on
     * each move.
     */
    private Matrix firstMatrix;
    private Matrix secondMatrix;
    /**
     * False until the frame's first ACTION_DOWN copies its centre-crop matrix; reset when a drag
     * ends so the next touch copies it again.
     */
    private boolean firstMatrixSaved;
    private boolean secondMatrixSaved;
    private GestureDetector firstGestureDetector;
    private GestureDetector secondGestureDetector;
    private MultiTouchDetector multiTouchDetector;
    private boolean firstPending = false;
    private boolean secondPending = false;
    /**
     * Reused buffer for reading the nine matrix values during a pan.
     */
    private float[] matrixValues = new float[9];
    private float deltaX;
    private float deltaY;
    private Drawable savedBackground;
    private Drawable hoverDrawable;

    /**
     * Distance between pointers 0 and 1; pointers at (0,0) and (3,4) give 5. Needs at least two
     * pointers in the event.
     */
    private float calculateSpacing(MotionEvent event) {
        float coX = event.getX(0) - event.getX(1);
        float coY = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(coX * coX + coY * coY);
    }

    /**
     * Writes the average of pointers 0 and 1 into point, so (0,0) and (100,40) give (50,20).
     */
    private void calculateMidpoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event
                .getY(1)) / 2);
    }

    /**
     * Shows any bitmaps already stored in CollageState; firstLayout and secondLayout are set in
     * onCreateView, which runs before this.
     */
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);

        if (CollageState.bitmapSlotA != null) {
            firstLayout.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (CollageState.bitmapSlotBLower != null) {
            secondLayout.setImageBitmap(CollageState.bitmapSlotBLower);
        }
    }

    /**
     * Request code 1 refills the first frame and 2 the second, each only when the result is OK and
     * the shared bitmap is set.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if ((resultCode == getActivity().RESULT_OK)
                    && (CollageState.bitmapSlotA != null))
                firstLayout.setImageBitmap(CollageState.bitmapSlotA);

        }
        if (requestCode == 2) {

            if ((resultCode == getActivity().RESULT_OK)
                    && (CollageState.bitmapSlotBLower != null))
                secondLayout.setImageBitmap(CollageState.bitmapSlotBLower);

        }

    }

    /**
     * Created here, before onCreateView installs the touch listeners that write them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.firstMatrix = new Matrix();
        this.secondMatrix = new Matrix();
    }/////////////////////////// Zoom,Drag, Swap,Cancel & Default TouchListners


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.first_fragment_layout, container,
                false);

        firstLayout = view.findViewById(R.id.image_division2_firstframe_1);
        secondLayout = view.findViewById(R.id.image_division2_firstframe_2);
        // Centre-crop until the first touch; ACTION_DOWN then copies the matrix this produced and
        // switches to matrix scaling.
        firstLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);

        firstCorner = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner);
        secondCorner = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner1);
        System.out.println("second grid 1111 ");
        rootLayout = (LinearLayout) view.findViewById(R.id.linny);

        // With no background bitmap, the value of CollageState.selectedIndex is used as the
        // background colour int.
        if (CollageState.bitmapSlotX == null)
            rootLayout.setBackgroundColor(CollageState.selectedIndex);
        else {
            // View.setBackground exists only from API 16 (Jelly Bean), so older versions use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                rootLayout.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), CollageState.bitmapSlotX));
            else
                rootLayout.setBackground(new BitmapDrawable(getResources(),
                        CollageState.bitmapSlotX));
        }

        // Both frames fill their parent, inset on every side by CollageState.maxCount pixels.
        firstLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        secondLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);


        firstLayoutParams.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        secondLayoutParams.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        firstLayout.setLayoutParams(firstLayoutParams);
        secondLayout.setLayoutParams(secondLayoutParams);

        LinearLayout mZoomLayout = view.findViewById(R.id.zoming);

        // Using the same zoomScale on both axes keeps the layout's aspect.
        mZoomLayout.setScaleX(HomeActivity.zoomScale);
        mZoomLayout.setScaleY(HomeActivity.zoomScale);


        // One multi-touch detector serves both frames; each frame has its own gesture detector
        // with this fragment as listener.
        multiTouchDetector = new MultiTouchDetector(new ScaleListener());
        firstGestureDetector = new GestureDetector(this);
        secondGestureDetector = new GestureDetector(this);
        firstLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Marks the first frame as the one a long press should drag.
                activeLayoutIndex = 0;
                ImageView imageView = (ImageView) view;
                // MotionEvent.obtain makes a copy that outlives dispatch; the previous copy is
                // recycled first so only one is held.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                // While the multi-touch detector reports a gesture in progress, the gesture
                // detector does not see this event.
                boolean flag = multiTouchDetector.isInProgress();
                // Touching the frame deselects any text or sticker being edited when their modes
                // are 3.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                if (!flag)
                    flag = firstGestureDetector.onTouchEvent(event);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    default:
                        break;

                    case MotionEvent.ACTION_DOWN:
                        // Copy the view's matrix only once, so later touches keep the current pan
                        // and zoom instead of reverting to the view's matrix.
                        if (!firstMatrixSaved) {
                            Matrix matrix = firstLayout.getImageMatrix();
                            firstMatrix.set(matrix);
                            firstLayout
                                    .setScaleType(ImageView.ScaleType.MATRIX);
                            firstMatrixSaved = true;
                        }
                        // Records the touched frame in HomeActivity and snapshots its matrix as
                        // the base for this gesture.
                        HomeActivity.gridIndex = 1;
                        CollageState.matrixC.set(firstMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {

                            // Restart from the snapshot on each move so the total offset from
                            // startPoint is applied once, not accumulated frame by frame.
                            firstMatrix.set(CollageState.matrixC);
                            firstMatrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * imageView.getDrawable()
                                    .getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * imageView.getDrawable()
                                    .getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            // Clamp so the image still covers the view: its left edge may not pass
                            // 0 and its right edge may not come inside the width. With imageX =
                            // -50 and a drag of +80, deltaX becomes 50 and the left edge lands at
                            // 0.
                            if (imageX + deltaX > 0) {
                                deltaX = -imageX;
                            }
                            // When the scaled image is narrower than the view, both checks apply
                            // and this later one wins, aligning the right edge with the view's
                            // right edge; for example, a width of 300 in a 400 view at imageX 0
                            // gives deltaX 100.
                            if (imageX + deltaX + imageWidth < imageView
                                    .getWidth()) {
                                deltaX = imageView.getWidth() - imageX
                                        - imageWidth;
                            }
                            // Same clamp on the vertical axis against the view's height.
                            if (imageY + deltaY > 0) {
                                deltaY = -imageY;
                            }
                            if (imageY + deltaY + imageHeight < imageView
                                    .getHeight()) {
                                deltaY = imageView.getHeight() - imageY
                                        - imageHeight;
                            }
                            firstMatrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {
                            Float newDist = calculateSpacing(event);
                            // Moves whose finger spacing is 10 pixels or less leave the matrix
                            // unchanged.
                            if (newDist > 10f) {
                                firstMatrix.set(CollageState.matrixC);
                                // The scale is measured against the spacing at POINTER_DOWN and
                                // applied to the snapshot, not to the last frame. arr[Matrix.MSCALE_X] is the
                                // snapshot's x scale. If arr[Matrix.MSCALE_X] = 2 and scale = 5, then 10 is
                                // above 9.5, so scale becomes 4.75 and the result stays 9.5. The
                                // lower bound of 0.7 works the same way.
                                float scale = newDist / initialSpacing;
                                float arr[] = new float[9];
                                firstMatrix.getValues(arr);
                                if (scale * arr[Matrix.MSCALE_X] > 9.5f)
                                    scale = 9.5f / arr[Matrix.MSCALE_X];
                                else if (scale * arr[Matrix.MSCALE_X] < 0.7f)
                                    scale = .7f / arr[Matrix.MSCALE_X];
                                // Zooms about the midpoint fixed at ACTION_POINTER_DOWN, not about
                                // the fingers' current midpoint.
                                firstMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Starts a zoom: remembers the spacing, snapshots the matrix and fixes the
                        // pivot; later moves scale relative to these.
                        initialSpacing = calculateSpacing(event);
                        CollageState.matrixC.set(firstMatrix);
                        calculateMidpoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;


                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one of two fingers ends the zoom; the remaining finger does not
                        // pan until a new ACTION_DOWN sets mode 1.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // Applied on every event, including ones that change nothing, so the view always
                // shows the working matrix.
                imageView.setImageMatrix(firstMatrix);
                // Returns true if a multi-touch gesture is in progress, or if the gesture detector
                // or the multi-touch detector consumed the event.
                if (!flag)
                    flag = multiTouchHandled;
                return flag;
            }
        });
        // Same steps as the first frame's listener, using secondMatrix, CollageState.matrixD and
        // HomeActivity.gridIndex 2; here the deselect checks come after the gesture detector.
        secondLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                activeLayoutIndex = 1;
                ImageView imageView = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                boolean flag = multiTouchDetector.isInProgress();
                if (!flag)
                    flag = secondGestureDetector.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    default:
                        break;

                    case MotionEvent.ACTION_DOWN:
                        if (!secondMatrixSaved) {
                            Matrix matrix = secondLayout.getImageMatrix();
                            secondMatrix.set(matrix);
                            secondLayout
                                    .setScaleType(ImageView.ScaleType.MATRIX);
                            secondMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(secondMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {

                            secondMatrix.set(CollageState.matrixD);
                            secondMatrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * imageView.getDrawable()
                                    .getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * imageView.getDrawable()
                                    .getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if (imageX + deltaX > 0) {
                                deltaX = -imageX;
                            }
                            if (imageX + deltaX + imageWidth < imageView
                                    .getWidth()) {
                                deltaX = imageView.getWidth() - imageX
                                        - imageWidth;
                            }
                            if (imageY + deltaY > 0) {
                                deltaY = -imageY;
                            }
                            if (imageY + deltaY + imageHeight < imageView
                                    .getHeight()) {
                                deltaY = imageView.getHeight() - imageY
                                        - imageHeight;
                            }
                            secondMatrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2
                                && event.getPointerCount() == 2) {
                            Float newDist = calculateSpacing(event);
                            if (newDist > 10f) {
                                secondMatrix.set(CollageState.matrixD);
                                // Same 0.7 to 9.5 clamp on the snapshot's x scale as in the first
                                // frame.
                                float scale = newDist / initialSpacing;
                                float arr[] = new float[9];
                                secondMatrix.getValues(arr);
                                if (scale * arr[Matrix.MSCALE_X] > 9.5f)
                                    scale = 9.5f / arr[Matrix.MSCALE_X];
                                else if (scale * arr[Matrix.MSCALE_X] < 0.7f)
                                    scale = .7f / arr[Matrix.MSCALE_X];
                                secondMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        initialSpacing = calculateSpacing(event);
                        CollageState.matrixD.set(secondMatrix);
                        calculateMidpoint(midPoint, event);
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
                }
                imageView.setImageMatrix(secondMatrix);
                if (!flag)
                    flag = multiTouchHandled;
                return flag;
            }
        });


        // Installed on firstCorner; a frame dropped on that corner swaps images with firstLayout.
        firstDragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                //handle drag events
                int action = event.getAction();
                Drawable beforeDrawable;
                Drawable afterDrawable;
                // Loaded afresh on each drag event and shown while a drag hovers over the corner.
                Drawable prevDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                hoverDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

                System.out.println("on drag1");
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        //no action necessary

                        break;
                    // Entering shows the drop-target shape; exiting and the end of the drag put
                    // back savedBackground.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(prevDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    // The local state is the frame passed to startDrag in onLongPress; dropping
                    // the first frame on its own corner swaps it with itself and changes nothing.
                    case DragEvent.ACTION_DROP:
                        //handle the dragged view being dropped over a drop view
                        //frame whose image is swapped with the dragged one
                        ImageView dropTarget = firstLayout;
                        //view being dragged and dropped
                        ImageView dropped = (ImageView) event.getLocalState();
                        //get current drawables
                        beforeDrawable = dropTarget.getDrawable();
                        afterDrawable = dropped.getDrawable();
                        //swap
                        dropped.setImageDrawable(beforeDrawable);
                        dropTarget.setImageDrawable(afterDrawable);
                        break;
                    // Every listener that returned true for ACTION_DRAG_STARTED gets this, so both
                    // frames return to centre-crop and clear their saved flags; the next touch
                    // copies the new crop matrix.
                    case DragEvent.ACTION_DRAG_ENDED:

                        v.setBackgroundDrawable(savedBackground);
                        firstLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        firstMatrixSaved = false;

                        break;
                }

                // Returning true for ACTION_DRAG_STARTED is what keeps later events, including the
                // drop, coming to this listener.
                return true;
            }
        };
        // Mirror of firstDragListener for secondCorner, swapping into secondLayout.
        secondDragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                //handle drag events
                int action = event.getAction();
                Drawable beforeDrawable;
                Drawable afterDrawable;
                Drawable prevDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                hoverDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

                System.out.println("on drag2");
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        //no action necessary

                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(prevDrawable);

                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        //handle the dragged view being dropped over a drop view
                        //frame whose image is swapped with the dragged one
                        ImageView dropTarget = secondLayout;
                        //view being dragged and dropped
                        ImageView dropped = (ImageView) event.getLocalState();
                        //get current drawables
                        beforeDrawable = dropTarget.getDrawable();
                        afterDrawable = dropped.getDrawable();
                        //swap
                        dropped.setImageDrawable(beforeDrawable);
                        dropTarget.setImageDrawable(afterDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:

                        v.setBackgroundDrawable(savedBackground);
                        secondLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        secondMatrixSaved = false;
                        break;
                }

                return true;
            }
        };


        // The corners, not the frames themselves, are the drop targets.
        firstCorner.setOnDragListener(firstDragListener);
        secondCorner.setOnDragListener(secondDragListener);


        return view;

    }

    /**
     * The remaining gesture callbacks do nothing or return false, so the touch listeners' own
     * results decide whether an event is consumed.
     */
    public void onShowPress(MotionEvent arg0) {

    }

    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Runs when a frame's gesture detector reports a held touch; activeLayoutIndex picks the
     * frame, and the one-pointer check skips presses during a pinch. The frame serves as both its
     * own drag shadow and the local state that the drop listeners read.
     */
    public void onLongPress(MotionEvent event) {

        if (activeLayoutIndex == 1 && lastEvent.getPointerCount() == 1) {
            // Empty clip data; the drop reads only the local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    secondLayout);
            secondLayout.startDrag(data, shadowBuilder,
                    (View) secondLayout, 0);
            secondLayout.setVisibility(View.VISIBLE);
            secondLayout.onLongPress(event);
            activeLayoutIndex = 0;
        } else if (activeLayoutIndex == 0 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    firstLayout);
            firstLayout.startDrag(data, shadowBuilder,
                    (View) firstLayout, 0);
            firstLayout.setVisibility(View.VISIBLE);
            firstLayout.onLongPress(event);
        }

    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * The static listeners capture this fragment and its views, so clearing them stops those
     * objects staying reachable through the statics after destruction.
     */
    public void onDestroy() {
        super.onDestroy();
        firstDragListener = null;
        secondDragListener = null;
        System.gc();
    }

    /**
     * Values for one multi-touch step, filled in by ScaleListener.onScale.
     */
    private class TransformState {
        public float translateX;
        public float translateY;
        public float scale;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }

    /**
     * Receives the shared MultiTouchDetector's callbacks for whichever frame is being touched.
     */
    private class ScaleListener extends
            MultiTouchDetector.MultiTouchListener {
        /**
         * Span vector at the start of the gesture, against which onScale measures rotation.
         */
        private AngleTracker lastFocus = new AngleTracker();
        private float focusX;
        private float focusY;

        public boolean translateEnabled = true;
        public boolean rotateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Limits copied into each TransformState.
         */
        public float minScale = 0.1F;
        public float maxScale = 10F;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // Records focus and span at the start; onScale measures translation and rotation
            // against these, not against the previous step.
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            lastFocus.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // Each component is neutral (scale 1, rotation 0, no move) when its flag is off; the
            // method returns false in every case.
            TransformState state = new TransformState();
            state.scale = scaleEnabled ? detector.getScaleFactor() : 1.0F;
            state.rotation = rotateEnabled ? AngleTracker.getAngle(lastFocus, detector.getCurrentSpanVector()) : 0.0F;
            state.translateX = translateEnabled ? detector.getFocusX() - focusX : 0.0F;
            state.translateY = translateEnabled ? detector.getFocusY() - focusY : 0.0F;
            state.pivotX = focusX;
            state.pivotY = focusY;
            state.minScaleLimit = minScale;
            state.maxScaleLimit = maxScale;
            return false;
        }
    }

}

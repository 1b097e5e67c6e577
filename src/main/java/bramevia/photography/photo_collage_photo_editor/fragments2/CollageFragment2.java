/*
 * Shows two photos in one collage cell, with the second frame laid out 25 px further in on every
 * side than the first. Each frame's touch listener pans its image within clamped bounds with one
 * finger and pinch-scales it with two. A long press starts a drag of the touched frame, and a drop
 * on either corner view swaps images. Both listeners share touchMode, startPoint, midPoint and
 * lastEvent, and each move restores its frame's matrix from a CollageState snapshot taken at
 * finger down. onCreate must build the matrices before onCreateView wires touches, and
 * onActivityCreated and onActivityResult rely on the static frames bound in onCreateView.
 */
package bramevia.photography.photo_collage_photo_editor.fragments2;

import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipDescription;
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
 * Both GestureDetectors report to this one instance, so onLongPress cannot tell frames apart by
 * itself; it reads activeFrame, which the touch listener sets before feeding the detector. Only
 * onLongPress does anything.
 */
public class CollageFragment2 extends Fragment implements GestureDetector.OnGestureListener
{

    /**
     * Static so the drag listeners and long-press code reach the frames; onDestroy sets them back
     * to null.
     */
    public static ZoomableRelativeLayout firstFrame, secondFrame;
    public static ImageView firstCorner, secondCorner;
    /**
     * Background put back on a corner view when a drag leaves it or ends.
     */
    private Drawable defaultBackground;
    /**
     * Full-size layout params whose margins place each frame inside the container.
     */
    RelativeLayout.LayoutParams firstParams = null, secondParams = null;
    /**
     * Pan offset for the current move after clamping; recomputed from scratch on each ACTION_MOVE.
     */
    private float dx, dy;
    /**
     * Live image matrices pushed to the frames on every touch event; created in onCreate.
     */
    private Matrix firstMatrix, secondMatrix;
    /**
     * True once the frame has been switched to MATRIX scale type with its CENTER_CROP matrix
     * copied in; cleared on drag end so the next touch copies the crop matrix again.
     */
    private boolean firstMatrixSaved, secondMatrixSaved;
    /**
     * Finger position at ACTION_DOWN; each move measures its total delta from here, not from the
     * previous move.
     */
    PointF startPoint = new PointF();
    /**
     * Pivot for pinch scaling, fixed when the second finger goes down.
     */
    PointF midPoint = new PointF();
    /**
     * 0 = no gesture, 1 = one-finger pan, 2 = two-finger pinch.
     */
    int touchMode = 0;
    /**
     * Copy of the most recent touch event, read by onLongPress to check that only one finger is
     * down.
     */
    MotionEvent lastEvent;
    //track two finger gestures
    float spacing = 0f;
    /**
     * Pointer spacing when the pinch began; denominator of the scale ratio, starting non-zero.
     */
    float initialDistance = 1f;
    /**
     * Holds x0, x1, y0, y1 of the two pointers at pinch start; set to null when a pan starts or a
     * finger lifts.
     */
    float[] pointerCoords = null;
    float initialAngle = 0f;
    Bitmap bitmap = null;
    private boolean firstFrameFlag = false, secondFrameFlag = false;
    // drag listeners for the frame corners
    public static View.OnDragListener firstDragListener;
    public static View.OnDragListener secondDragListener;
    private GestureDetector firstGestureDetector;
    private GestureDetector secondGestureDetector;
    /**
     * 0 when the first frame was touched last, 1 for the second.
     */
    public static int  activeFrame;
    private LinearLayout container;
    int lastAction = 0;

    //gesture detector for scaling the image
    private MultiTouchDetector scaleDetector;
    /**
     * Reused buffer for reading the nine matrix entries while panning.
     */
    private float[] matrixValues = new float[9];
    /**
     * Image translation and on-screen size read from the matrix before each pan step.
     */
    float offsetX = 0, offsetY = 0, scaledWidth = 0, scaledHeight = 0;


    //distance between the first two pointers
    private float pointerDistance(MotionEvent event)
    {
        // Euclidean spacing of pointers 0 and 1; for (100,100) and (160,180) the offsets are -60
        // and -80, giving 100. The event must carry at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    //pivot for pinch scaling, taken from the first two pointers
    private void midpoint(PointF point, MotionEvent event)
    {
        // Average of pointers 0 and 1; for (100,100) and (200,300) this gives (150,200).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Bundle of scale, rotation, translation, pivot and limits built by ScaleListener.onScale.
     */
    private class TransformState {
        public float scaleFactor;
        public float rotation;
        public float dx;
        public float dy;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }

    /**
     * Fed every event by scaleDetector from both frame listeners; onScaleBegin records the focus
     * and span vector, and onScale compares the current ones against them.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        /**
         * Span vector at gesture start; rotation is the angle from it to the current span vector.
         */
        private AngleTracker startFocus = new AngleTracker();
        private float startX, startY;

        /**
         * When a flag is false the matching component becomes its identity value: factor 1, angle
         * 0, offset 0.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale limits copied into each TransformState.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector)
        {
            // Focus at gesture start serves as the pivot and as the origin of the translation.
            startX = detector.getFocusX();
            startY = detector.getFocusY();
            startFocus.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector)
        {
            TransformState t = new TransformState();
            // With scaleEnabled false the factor is forced to 1 whatever the fingers do.
            t.scaleFactor = scaleEnabled ?
                    detector.getScaleFactor() : 1.0f;
            t.rotation = rotateEnabled ?
                    AngleTracker.getAngle(startFocus, detector.getCurrentSpanVector()) : 0.0f;
            // Translation is focus drift since begin; a start focus of (200,300) and a current one
            // of (230,290) give dx 30, dy -10.
            t.dx = translateEnabled ? detector.getFocusX() - startX : 0.0f;
            t.dy = translateEnabled ? detector.getFocusY() - startY : 0.0f;
            t.pivotX = startX;
            t.pivotY = startY;
            t.minScaleLimit = minScale;
            t.maxScaleLimit = maxScale;

            return false;
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Runs after onCreateView, so the static frames are bound; a null slot leaves that frame
        // without an image.
        super.onActivityCreated(savedInstanceState);
        if (CollageState.bitmapSlotA != null)
        {
            firstFrame.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (CollageState.bitmapSlotBLower != null)
        {
            secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 refreshes the first frame from bitmapSlotA and code 2 the second from
        // bitmapSlotBLower, only on RESULT_OK with a non-null slot.
        if (requestCode == 1)
        {
            if ((resultCode == getActivity().RESULT_OK) && (CollageState.bitmapSlotA != null))
            {


                firstFrame.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if (requestCode == 2)
        {
            if ((resultCode == getActivity().RESULT_OK) && (CollageState.bitmapSlotBLower != null))
            {

                secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created before the view exists, because the touch listeners write into these matrices.
        firstMatrix = new Matrix();
        secondMatrix = new Matrix();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // attachToRoot is false because the fragment framework adds the returned view itself.
        View view = inflater.inflate(R.layout.fifth_fragment_layout, container, false);
        firstFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        secondFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        // Frames start as CENTER_CROP; the first touch switches each one to MATRIX.
        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        firstCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        secondCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        this.container = (LinearLayout) view.findViewById(R.id.linny);

        // Without a background bitmap, CollageState.selectedIndex is passed as a colour int;
        // otherwise the bitmap is wrapped as the background.
        if (CollageState.bitmapSlotX == null)
        {
            this.container.setBackgroundColor(CollageState.selectedIndex);

        } else
        {
            // setBackground exists from API 16; older versions take setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                this.container.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else
            {
                this.container.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }
        System.out.println("second grid 5555 ");


        firstParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        secondParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        //change positioning of frames
        firstParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        // Second frame is inset 25 px more on each side; with maxCount 10 the first frame's
        // margins are 10 and the second's 35.
        secondParams.setMargins(CollageState.maxCount + 25, CollageState.maxCount + 25, CollageState.maxCount + 25, CollageState.maxCount + 25);
        firstFrame.setLayoutParams(firstParams);
        secondFrame.setLayoutParams(secondParams);

        LinearLayout zoom = (LinearLayout) view.findViewById(R.id.zoming);
        // Scales the wrapper uniformly on both axes by HomeActivity.zoomScale.
        zoom.setScaleX(HomeActivity.zoomScale);
        zoom.setScaleY(HomeActivity.zoomScale);


        //gesture detector for scaling
        this.scaleDetector = new MultiTouchDetector(new ScaleListener());
        // gesture detectors for long press dragging
        firstGestureDetector = new GestureDetector(this);
        // Both detectors call this fragment, so a long press on either frame lands in the same
        // onLongPress.
        secondGestureDetector = new GestureDetector(this);
        // Pan and pinch for the first frame, with matrixC as the per-gesture snapshot.
        firstFrame.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Tells onLongPress that the first frame is the one being pressed.
                activeFrame = 0;
                ImageView cover = (ImageView) v;

                // The previous copy is recycled before a new one is taken, because the framework
                // may reuse the passed event after onTouch returns.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                //handle multi touch events
                boolean multiTouchHandled = scaleDetector.onTouchEvent(cover, event);
                // While a scale gesture is in progress the gesture detector is not fed, so a pinch
                // cannot also fire a long-press drag.
                boolean consumedEvent = scaleDetector.isInProgress();
                if (!consumedEvent)
                {
                    consumedEvent = firstGestureDetector.onTouchEvent(event);
                }
                // Touching a frame drops any text or sticker selection when those modes equal 3.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                {
                    StickersAct.stickerEditor.deselect();
                }
                // ACTION_MASK strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match
                // for any finger.
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                        // On first touch the view's own CENTER_CROP matrix is copied before
                        // switching to MATRIX, so the image does not jump.
                        if (!firstMatrixSaved)
                        {
                            Matrix m = firstFrame.getImageMatrix();
                            firstMatrix.set(m);
                            firstFrame.setScaleType(ImageView.ScaleType.MATRIX);

                            firstMatrixSaved = true;
                        }
                        // matrixC becomes the baseline for this gesture; each move restores it and
                        // applies the total delta, so rounding does not pile up across moves.
                        HomeActivity.gridIndex = 1;
                        CollageState.matrixC.set(firstMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger starts a pinch: spacing, pivot and a fresh baseline are
                        // taken, and the pan stops.
                        initialDistance = pointerDistance(event);
                        CollageState.matrixC.set(firstMatrix);
                        midpoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Clamps the pan so no view edge is left uncovered. Example: an image 1000
                        // wide at offset -100 in an 800-wide view; a +150 move would put the left
                        // edge at 50, so dx becomes 100. A -200 move would put the right edge at
                        // 700, so dx becomes -100. If the image is narrower than the view, both
                        // checks fire and the second wins, aligning the image's right edge with
                        // the view's right edge.
                        if (touchMode == 1 && cover.getDrawable() != null)
                        {
                            firstMatrix.set(CollageState.matrixC);
                            // make translation boundaries for bitmap
                            firstMatrix.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * cover.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * cover.getDrawable().getIntrinsicHeight();
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;
                            if (offsetX + dx > 0)
                            {
                                dx = -offsetX;
                            }
                            if (offsetX + dx + scaledWidth < cover.getWidth())
                            {
                                dx = cover.getWidth() - offsetX - scaledWidth;
                            }
                            if (offsetY + dy > 0)
                            {
                                dy = -offsetY;
                            }
                            if (offsetY + dy + scaledHeight < cover.getHeight())
                            {
                                dy = cover.getHeight() - offsetY - scaledHeight;
                            }
                            firstMatrix.postTranslate(dx, dy);
                        } else if (touchMode == 2)
                        {
                            // Only exactly two pointers are handled; a third finger freezes the
                            // scale.
                            if (event.getPointerCount() == 2)
                            {
                                Float newDist = pointerDistance(event);

                                // Spacings of 10 px or less are skipped, which avoids extreme
                                // shrinking when the fingers nearly touch.
                                if (newDist > 10f)
                                {
                                    firstMatrix.set(CollageState.matrixC);
                                    // The ratio is clamped so the resulting x scale stays within
                                    // 0.7 to 9.5. Example: base scale 2, start spacing 100 and now
                                    // 600 gives 6, then p = 12 > 9.5, so tScale = 4.75 and the
                                    // scale lands at 9.5.
                                    float tScale = newDist / initialDistance;
                                    float[] MATRIX_VALUES = new float[9];
                                    firstMatrix.getValues(MATRIX_VALUES);
                                    float p = tScale * (MATRIX_VALUES[Matrix.MSCALE_X]);
                                    if (p > 9.5f)
                                    {
                                        tScale = 9.5f / MATRIX_VALUES[Matrix.MSCALE_X];
                                    } else if (p < 0.7f)
                                    {
                                        tScale = 0.7f / MATRIX_VALUES[Matrix.MSCALE_X];
                                    }
                                    // Scales about the pivot fixed at pinch start, not the current
                                    // midpoint.
                                    firstMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting either pinch finger ends the gesture, and no pan resumes until a
                        // new ACTION_DOWN.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // Applied on every event, including ones that left the matrix unchanged.
                cover.setImageMatrix(firstMatrix);

                // handle multi touch events

                if (!consumedEvent)
                {
                    // Reports the event as handled if the scale detector is in progress, the
                    // gesture detector consumed it, or the scale detector said it handled it.
                    consumedEvent = multiTouchHandled;
                }
                return consumedEvent;

            }
        });
        // Same handling for the second frame, using matrixD, gridIndex 2 and activeFrame 1.
        secondFrame.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                activeFrame = 1;
                ImageView cover = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                // handle multi touch events
                boolean multiTouchHandled = scaleDetector.onTouchEvent(cover, event);
                boolean consumedEvent = scaleDetector.isInProgress();
                if (!consumedEvent)
                {
                    consumedEvent = secondGestureDetector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                        // The second frame's crop matrix is captured once in the same way, until a
                        // drag end clears secondMatrixSaved.
                        if (!secondMatrixSaved)
                        {
                            Matrix m = secondFrame.getImageMatrix();
                            secondMatrix.set(m);
                            secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            secondMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(secondMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialDistance = pointerDistance(event);
                        // Pinch baseline for the second frame; later moves restore secondMatrix
                        // from it.
                        CollageState.matrixD.set(secondMatrix);

                        midpoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Same edge clamping as the first frame, measured against the second
                        // frame's own size.
                        if (touchMode == 1 && cover.getDrawable() != null)
                        {
                            secondMatrix.set(CollageState.matrixD);
                            secondMatrix.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * cover.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * cover.getDrawable().getIntrinsicHeight();
                            dx = event.getX() - startPoint.x;
                            dy = event.getY() - startPoint.y;
                            if (offsetX + dx > 0)
                            {
                                dx = -offsetX;
                            }
                            if (offsetX + dx + scaledWidth < cover.getWidth())
                            {
                                dx = cover.getWidth() - offsetX - scaledWidth;
                            }
                            if (offsetY + dy > 0)
                            {
                                dy = -offsetY;
                            }
                            if (offsetY + dy + scaledHeight < cover.getHeight())
                            {
                                dy = cover.getHeight() - offsetY - scaledHeight;
                            }
                            secondMatrix.postTranslate(dx, dy);

                        } else if (touchMode == 2)
                        {
                            if (event.getPointerCount() == 2)
                            {
                                Float newDist = pointerDistance(event);
                                if (newDist > 10f)
                                {
                                    secondMatrix.set(CollageState.matrixD);
                                    float tScale = newDist / initialDistance;
                                    float[] MATRIX_VALUES = new float[9];
                                    secondMatrix.getValues(MATRIX_VALUES);
                                    float p = tScale * (MATRIX_VALUES[Matrix.MSCALE_X]);
                                    // Same 0.7 to 9.5 clamp on the x scale as the first frame.
                                    if (p > 9.5f)
                                    {
                                        tScale = 9.5f / MATRIX_VALUES[Matrix.MSCALE_X];
                                    } else if (p < 0.7f)
                                    {
                                        tScale = 0.7f / MATRIX_VALUES[Matrix.MSCALE_X];
                                    }
                                    secondMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                                }
                            }

                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // Ends the pinch; touchMode is shared, so this also affects the first
                        // frame's state.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                cover.setImageMatrix(secondMatrix);
                // handle multi touch events
                if (!consumedEvent)
                {
                    consumedEvent = multiTouchHandled;
                }
                return consumedEvent;

            }
        });


        // Attached to firstCorner. A drop there swaps images between firstFrame and the frame that
        // started the drag. Every event returns true, and accepting ACTION_DRAG_STARTED is what
        // keeps this view receiving the later events of the drag.
        firstDragListener = new View.OnDragListener()
        {

            @Override
            public boolean onDrag(View v, DragEvent event)
            {
                int action = event.getAction();
                // Highlight shown while a drag is over the corner.
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                System.out.println("on drag1");
                switch (action)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // do nothing
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, swap images with the dragged frame
                        ImageView view = firstFrame;
                        // Local state is the frame passed to startDrag in onLongPress; if that is
                        // firstFrame itself, the swap leaves both images unchanged.
                        ImageView dragged = (ImageView) event.getLocalState();

                        Drawable currentImage = view.getDrawable();
                        Drawable draggedImage = dragged.getDrawable();
                        dragged.setImageDrawable(currentImage);
                        view.setImageDrawable(draggedImage);
                        break;
                    // Every listener that accepted the drag gets DRAG_ENDED, so the first frame
                    // returns to CENTER_CROP and will copy a fresh crop matrix for its new image
                    // on the next touch.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        firstMatrixSaved = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Attached to secondCorner; a drop swaps images between secondFrame and the dragged frame.
        secondDragListener = new View.OnDragListener()
        {

            @Override
            public boolean onDrag(View v2, DragEvent event2)
            {
                int action2 = event2.getAction();
                Drawable enterShape2 = getResources().getDrawable(R.drawable.shape_droptarget);
                System.out.println("on drag2");
                switch (action2)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // do nothing
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v2.setBackgroundDrawable(enterShape2);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v2.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, swap images with the dragged frame
                        ImageView view2 = secondFrame;
                        // The dragged frame comes from the drag's local state, not from the empty
                        // clip data.
                        ImageView dragged2 = (ImageView) event2.getLocalState();

                        Drawable currentImage2 = view2.getDrawable();
                        Drawable draggedImage2 = dragged2.getDrawable();
                        dragged2.setImageDrawable(currentImage2);
                        view2.setImageDrawable(draggedImage2);
                        break;
                    // Resets the second frame to CENTER_CROP and clears secondMatrixSaved for the
                    // next touch.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v2.setBackgroundDrawable(defaultBackground);
                        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        secondMatrixSaved = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };


        // Only the corner views receive drops; the frames have no drag listeners of their own.
        firstCorner.setOnDragListener(firstDragListener);
        secondCorner.setOnDragListener(secondDragListener);
        return view;
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears the static references so they do not keep this fragment's views alive; System.gc
        // is only a request to the runtime.
        firstFrame = null;
        secondFrame = null;
        firstCorner = null;
        secondCorner = null;
        firstDragListener = null;
        secondDragListener = null;
        System.gc();

    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Reports that the gesture detector did not consume the down event.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps are ignored.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scrolls are ignored; panning is done by the touch listeners.
        return false;
    }


    /**
     * Starts a drag of whichever frame activeFrame names, but only with one finger down. lastEvent
     * is already set, because the touch listener copies each event before feeding the gesture
     * detector.
     */
    @Override
    public void onLongPress(MotionEvent e)
    {
        if (activeFrame == 1 && lastEvent.getPointerCount() ==1)
        {
            // The clip carries empty plain text; the drop side only uses the local state.
            ClipData.Item item = new ClipData.Item("");
            ClipData dragData = new ClipData("", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(secondFrame);
            // The frame itself is passed as local state so the drop listener can read its
            // drawable.
            secondFrame.startDrag(dragData,  //data to be dragged
                    myShadow,  //drag shadow
                    secondFrame, //local data about the drag and drop operation
                    0   //no needed flags
            );

            secondFrame.setVisibility(View.VISIBLE);
            secondFrame.onLongPress(e);
            // activeFrame is set back to 0 after the second frame's drag starts.
            activeFrame = 0;
        }
        else if(activeFrame == 0 && lastEvent.getPointerCount() ==1)
        {
            ClipData.Item item = new ClipData.Item("");
            ClipData dragData = new ClipData("", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(firstFrame);
            // Same drag start for the first frame, with firstFrame as shadow and local state.
            firstFrame.startDrag(dragData,  //data to be dragged
                    myShadow,  //drag shadow
                    firstFrame, //local data about the drag and drop operation
                    0   //no needed flags
            );
            firstFrame.setVisibility(View.VISIBLE);
            firstFrame.onLongPress(e);
        }

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are ignored.
        return false;
    }

    @Override
    public void onPause()
    {
        // Only calls the superclass; no state is saved on pause.
        super.onPause();
    }


}

/*
 * Shows five photo slots of a collage grid, lets the user pan and pinch-zoom the picture inside
 * each slot, and swaps pictures between slots by long-press drag and drop. onCreateView finds the
 * five frame views, the corner drop targets and the background, then installs one touch listener
 * per frame and one static drag listener per corner. It must therefore run before
 * onActivityCreated and onActivityResult, which fill the frames from CollageState bitmaps. Each
 * touch listener keeps its own Matrix, saves a snapshot of it in a CollageState matrix when a
 * gesture starts, and rebuilds the frame matrix from that snapshot on every move. The listeners
 * share downPoint, midPoint, touchMode, initialPinchDistance, activeFrame and lastEvent. A long
 * press reported through a GestureDetector reads activeFrame and lastEvent to start dragging the
 * frame touched last, and the drag listener of the corner it is dropped on swaps the two
 * drawables.
 */
package bramevia.photography.photo_collage_photo_editor.fragments4;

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

public class ImageGridFragment extends Fragment implements GestureDetector.OnGestureListener{

    /**
     * Drop listeners for the five corner images, one per frame, created in onCreateView and
     * cleared in onDestroy. They are public static, so code holding no reference to this fragment
     * can reach them while the fragment lives.
     */
    public static View.OnDragListener cornerDragListener1;
    public static View.OnDragListener cornerDragListener2;
    public static View.OnDragListener cornerDragListener3;
    public static View.OnDragListener cornerDragListener4;
    public static View.OnDragListener cornerDragListener5;
    private ImageView cornerImage1;
    private ImageView cornerImage2;
    private ImageView cornerImage3;
    private ImageView cornerImage4;
    private ImageView cornerImage5;
    /**
     * Index 0 to 4 of the frame whose touch listener ran last. onLongPress reads it to decide
     * which frame to start dragging.
     */
    private int activeFrame;
    /**
     * Pan offset since ACTION_DOWN, after clamping so the scaled image keeps covering the frame;
     * it is recomputed on every ACTION_MOVE.
     */
    private float dragDx;
    private float dragDy;
    private Drawable defaultBackground;
    /**
     * One detector per frame, each calling back into this fragment. Of those callbacks only
     * onLongPress has an effect.
     */
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;
    private GestureDetector gestureDetector5;
    /**
     * False until the first ACTION_DOWN on the frame copies its CENTER_CROP image matrix and
     * switches it to MATRIX scaling. ACTION_DRAG_ENDED resets it to false, so the next touch
     * captures a fresh matrix.
     */
    private boolean frameMatrixSet1;
    private boolean frameMatrixSet2;
    private boolean frameMatrixSet3;
    private boolean frameMatrixSet4;
    private boolean frameMatrixSet5;
    /**
     * Shared by all five frames. It receives every touch event before the per-frame logic, and
     * while it reports a gesture in progress the frame's GestureDetector is skipped.
     */
    private MultiTouchDetector multiTouchDetector;
    private LinearLayout backgroundLayout;
    /**
     * Working matrix per frame. The touch listeners rebuild it from a CollageState snapshot on
     * each move and push it to the frame with setImageMatrix after every event.
     */
    private Matrix frameMatrix1;
    private Matrix frameMatrix2;
    private Matrix frameMatrix3;
    private Matrix frameMatrix4;
    private Matrix frameMatrix5;
    /**
     * Full-size layout params per frame, inset on every side by CollageState.maxCount pixels in
     * onCreateView.
     */
    RelativeLayout.LayoutParams frameParams1, frameParams2, frameParams3, frameParams4, frameParams5;
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;
    /**
     * Private copy of the newest touch event, refreshed by keepLastEvent before any detector sees
     * the event. onLongPress checks its pointer count so that a long press is ignored while two
     * fingers are down.
     */
    MotionEvent lastEvent;
    /**
     * Scratch array of nine values that receives a frame matrix in the pan branch, so MTRANS and
     * MSCALE entries can be read without allocating.
     */
    private float[] matrixValues;
    /**
     * Translation and on-screen size of the image, taken from the snapshot matrix during a pan.
     * They feed the edge clamps.
     */
    float imageOffsetX, imageOffsetY, imageWidth, imageHeight;
    /**
     * 0 means no gesture, 1 means one-finger pan since ACTION_DOWN, and 2 means two-finger pinch
     * since ACTION_POINTER_DOWN. ACTION_MOVE acts only in modes 1 and 2.
     */
    int touchMode;
    float pinchDistance;
    /**
     * downPoint holds the first finger's position at ACTION_DOWN, from which each pan delta is
     * measured. midPoint holds the pinch pivot fixed at ACTION_POINTER_DOWN.
     */
    PointF downPoint, midPoint;
    /**
     * Finger spacing at ACTION_POINTER_DOWN, the divisor of every pinch ratio. It starts at 1 and
     * is reassigned before touchMode becomes 2.
     */
    float initialPinchDistance;
    float[]pointerCoords;
    float pinchScale;


    /**
     * Allocates the matrices and points once, so the touch listeners can reuse them with set() on
     * each event instead of creating objects per event.
     */
    public ImageGridFragment(){
        matrixValues = new float[9];
        frameMatrix1 = new Matrix();
        frameMatrix2 = new Matrix();
        frameMatrix3 = new Matrix();
        frameMatrix4 = new Matrix();
        frameMatrix5 = new Matrix();
        frameParams1 = null;
        frameParams2 = null;
        frameParams3 = null;
        frameParams4 = null;
        frameParams5 = null;
        imageOffsetX = 0.0f;
        imageOffsetY = 0.0f;
        imageWidth = 0.0f;
        imageHeight = 0.0f;
        touchMode = 0;
        pinchDistance = 0.0f;
        downPoint = new PointF();
        midPoint = new PointF();
        initialPinchDistance = 1f;
        pointerCoords = null;
        pinchScale = 0.0f;
    }

    /**
     * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers.
     * Points (0,0) and (30,40) give sqrt(900 + 1600) = 50.
     */
    private float getPinchSpacing(MotionEvent event) {
        float deltaX = event.getX(0) - event.getX(1);
        float deltaY = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }


    /**
     * Writes into the PointF passed in rather than returning a new one. The fragment passes its
     * shared midPoint field.
     */
    private void setMidpoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2,
                (event.getY(0) + event.getY(1)) / 2);
    }

    /**
     * The framework may reuse the event object after dispatch, so a copy is obtained. The previous
     * copy is recycled first so that only one obtained event is held at a time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        if (FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        }
        else if(CollageState.bitmapSlotA!=null){
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        }

        if (FlagState.flagB) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        }
        else if(CollageState.bitmapSlotBLower !=null){
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }

        if (FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        }
        else if(CollageState.bitmapSlotC!=null){
            frame3.setImageBitmap(CollageState.bitmapSlotC);
        }

        if (FlagState.flagD) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        }
        else if(CollageState.bitmapSlotD!=null){
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        }

        if (FlagState.flagE) {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        }
        else if(CollageState.bitmapSlotE!=null){
            frame5.setImageBitmap(CollageState.bitmapSlotE);
        }

    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        if (requestCode == 1) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        if (requestCode == 2) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
        if (requestCode == 3) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    frame3.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }
        if (requestCode == 4) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotD != null) {
                    frame4.setImageBitmap(CollageState.bitmapSlotD);
                }
            }
        }
        if (requestCode == 5) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotE != null) {
                    frame5.setImageBitmap(CollageState.bitmapSlotE);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        View rootView=inflater.inflate(R.layout.five12_fragment_layout, container, false);
        // The frames are cast to ZoomableRelativeLayout here but treated as ImageView everywhere
        // else, since the touch listeners cast the view and call getDrawable and setImageMatrix on
        // it.
        frame1=(ZoomableRelativeLayout)rootView.findViewById(R.id.image_division2_firstframe_1);
        frame2=(ZoomableRelativeLayout)rootView.findViewById(R.id.image_division2_firstframe_2);
        frame3=(ZoomableRelativeLayout)rootView.findViewById(R.id.image_division2_firstframe_3);
        frame4=(ZoomableRelativeLayout)rootView.findViewById(R.id.image_division2_firstframe_4);
        frame5=(ZoomableRelativeLayout)rootView.findViewById(R.id.image_division2_firstframe_5);
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);

        cornerImage1 = (ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = (ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = (ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = (ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = (ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner4);
        backgroundLayout = (LinearLayout)rootView.findViewById(R.id.linny);

        // With no background bitmap, CollageState.selectedIndex is passed to setBackgroundColor
        // and so is read as a packed colour int. Otherwise the bitmap is wrapped in a
        // BitmapDrawable.
        if(CollageState.bitmapSlotX ==null) {
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        }else {
            // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices take the
            // deprecated setBackgroundDrawable path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }else {
                backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }

        // MATCH_PARENT in both directions, with equal margins on all four sides. A maxCount of 10
        // leaves a 10-pixel gap around each frame, which shows the background between slots.
        frameParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        frameParams1.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount, CollageState.maxCount);
        frameParams2.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        frameParams3.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        frameParams4.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        frameParams5.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);

        frame1.setLayoutParams(frameParams1);
        frame2.setLayoutParams(frameParams2);
        frame3.setLayoutParams(frameParams3);
        frame4.setLayoutParams(frameParams4);
        frame5.setLayoutParams(frameParams5);

        // Scales the whole grid container by HomeActivity.zoomScale on both axes. This changes how
        // it is drawn, not the layout size the frames measure.
        LinearLayout zoomLayout = (LinearLayout)rootView.findViewById(R.id.zoming);
        zoomLayout.setScaleX(HomeActivity.zoomScale);
        zoomLayout.setScaleY(HomeActivity.zoomScale);

        // A single TransformListener serves all five frames through the one shared detector.
        multiTouchDetector = new MultiTouchDetector(new TransformListener());
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);



        // Pans and pinch-zooms frame 1. The same structure is repeated for the other frames with
        // their own matrix, CollageState snapshot and detector.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set before anything else, so a long press detected later in this event already
                // points at frame 1.
                activeFrame=0;
                final ImageView image=(ImageView) v;
                // Stored before the gesture detector runs, because that detector can call
                // onLongPress, which reads lastEvent's pointer count.
                keepLastEvent(event);
                // The multi-touch result is kept aside. It becomes the return value only when
                // neither a multi-touch gesture in progress nor the GestureDetector claimed the
                // event.
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(image,event);
                boolean gesture;
                gesture=multiTouchDetector.isInProgress();
                if (!gesture) {
                    gesture=gestureDetector1.onTouchEvent(event);
                }

                // Touching a photo clears the current text or sticker selection, but only while
                // the matching mode is 3 and an editor instance exists.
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

                // Masking removes the pointer index bits, so a second finger going down arrives as
                // ACTION_POINTER_DOWN whichever index it has.
                final int MotionEventCase = event.getAction() & MotionEvent.ACTION_MASK;
                switch (MotionEventCase) {
                    case MotionEvent.ACTION_DOWN:
                        // Done only on the first touch after creation or after a drag ends.
                        // Switching to MATRIX without copying the current image matrix first would
                        // reset the picture to its unscaled top-left placement.
                        if (frameMatrixSet1 == false) {
                            Matrix matrix = frame1.getImageMatrix();
                            frameMatrix1.set(matrix);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            frameMatrixSet1 = true;
                        }
                        // Records in HomeActivity.gridIndex which grid slot is being edited.
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix when the finger lands. Every later move starts
                        // again from this snapshot and applies the total offset, so small
                        // per-event errors do not add up.
                        CollageState.matrixC.set(frameMatrix1);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Pans only when one finger has been down since ACTION_DOWN and the frame
                        // has a drawable. The intrinsic size below would fail on a null drawable.
                        if (touchMode == 1 && image.getDrawable() != null) {
                            // Restores the snapshot before reading it, so the clamps compare
                            // against where the image was at ACTION_DOWN, not against the last
                            // move.
                            frameMatrix1.set(CollageState.matrixC);
                            frameMatrix1.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            // On-screen size is the scale factor times the drawable's intrinsic
                            // size. A 1000-pixel-wide bitmap at scale 0.6 covers 600 pixels.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * image.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * image.getDrawable().getIntrinsicHeight();
                            // Total finger travel since ACTION_DOWN, not the step since the
                            // previous move.
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            // keep the image covering the whole frame while dragging
                            if (imageOffsetX + dragDx > 0) {
                                dragDx = -imageOffsetX;
                            }
                            // Right-edge clamp. With a 400-pixel frame, a 600-pixel image at
                            // offset -100 and a drag of -250, the right edge would land at 250, so
                            // dragDx becomes 400 + 100 - 600 = -100 and the right edge sits
                            // exactly at 400. When the image is narrower than the frame, this
                            // check runs after the left one and overrides it.
                            if (imageOffsetX + dragDx + imageWidth < image.getWidth()) {
                                dragDx = image.getWidth() - imageOffsetX - imageWidth;
                            }
                            // Top-edge clamp. The same rule as the left edge, applied to the
                            // vertical offset.
                            if (imageOffsetY + dragDy > 0) {
                                dragDy = -imageOffsetY;
                            }
                            // Bottom-edge clamp. It pins the image's bottom to the frame's height
                            // and wins over the top clamp when the image is shorter than the
                            // frame.
                            if (imageOffsetY + dragDy + imageHeight < image.getHeight()) {
                                dragDy = image.getHeight() - imageOffsetY - imageHeight;
                            }

                            // Applied after the snapshot reset, so the matrix equals the snapshot
                            // moved by the clamped total delta.
                            frameMatrix1.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount()==2) {
                            // A local with the same name as the field, so this pinch spacing
                            // leaves the field untouched.
                            float pinchDistance = getPinchSpacing(event);
                            // Spacings of 10 pixels or less are ignored, which keeps nearly
                            // touching fingers from producing extreme ratios.
                            if (pinchDistance > 10f) {
                                frameMatrix1.set(CollageState.matrixC);
                                // Ratio of the current spacing to the spacing at
                                // ACTION_POINTER_DOWN. Going from 200 to 300 pixels gives 1.5,
                                // applied to the snapshot rather than compounded across moves. A
                                // starting spacing of 0 gives an infinite ratio, which the upper
                                // clamp below turns into 9.5 divided by the current scale.
                                float scale = pinchDistance / initialPinchDistance;
                                float[] matrixValues = new float[9];
                                frameMatrix1.getValues(matrixValues);
                                // limit the resulting scale to the range 0.3 .. 9.5
                                float ratio = matrixValues[Matrix.MSCALE_X] * scale;
                                // Example with a current scale of 2 and a pinch factor of 6. That
                                // would give 12, so scale becomes 9.5 / 2 = 4.75 and the result is
                                // exactly 9.5. matrixValues[Matrix.MSCALE_X] is MSCALE_X, and only that axis is
                                // checked.
                                if (ratio > 9.5f) {
                                    scale = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (ratio < 0.3f) {
                                    scale = 0.3f / matrixValues[Matrix.MSCALE_X];
                                }
                                // Scales about the midpoint fixed at ACTION_POINTER_DOWN, so the
                                // point between the fingers stays still while zooming.
                                frameMatrix1.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // The baseline for every pinch ratio until the next ACTION_POINTER_DOWN.
                        initialPinchDistance = getPinchSpacing(event);
                        // Snapshots the current matrix, panned or not, so the pinch builds on the
                        // existing placement and the pan branch would not undo it.
                        CollageState.matrixC.set(frameMatrix1);
                        // Stores the sum of the two pointer coordinates divided by 2. Pointers at
                        // x=100 and x=300 give x=200, and this point is the pivot for postScale.
                        setMidpoint(midPoint, event);
                        // Switching to mode 2 stops the pan branch, so the first finger's earlier
                        // offset from downPoint is not applied again.
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // After a finger lifts, the remaining finger does nothing until a new
                        // ACTION_DOWN sets mode 1 again. The matrix keeps its last pinched value.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }

                // Pushed on every event, including ones the switch ignores. The frame then shows
                // frameMatrix1 whatever state the gesture is in.
                image.setImageMatrix(frameMatrix1);
                // The listener reports the event as handled when a multi-touch gesture is in
                // progress, when the GestureDetector consumed it, or when the multi-touch detector
                // handled it.
                if (!gesture) {
                    gesture = multiTouchHandled;
                }

                return gesture;
            }
        });

        // Frame 2 follows frame 1's flow, with activeFrame 1, frameMatrix2, the snapshot in
        // CollageState.matrixD and its own GestureDetector.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 1 makes onLongPress start dragging frame2.
                activeFrame=1;
                final ImageView image=(ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(image,event);
                boolean gesture;
                gesture=multiTouchDetector.isInProgress();
                if (!gesture) {
                    gesture=gestureDetector2.onTouchEvent(event);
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

                final int MotionEventCase = event.getAction() & MotionEvent.ACTION_MASK;
                switch (MotionEventCase) {
                    case MotionEvent.ACTION_DOWN:
                        if (frameMatrixSet2 == false) {
                            Matrix matrix = frame2.getImageMatrix();
                            frameMatrix2.set(matrix);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            frameMatrixSet2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Baseline snapshot for frame 2's pans. ACTION_POINTER_DOWN replaces it
                        // before a pinch.
                        CollageState.matrixD.set(frameMatrix2);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && image.getDrawable() != null) {
                            // Every move starts again from the saved snapshot, so the drag delta
                            // is the total since the finger landed.
                            frameMatrix2.set(CollageState.matrixD);
                            frameMatrix2.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * image.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * image.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            // The four checks keep all image edges at or beyond the frame's edges,
                            // exactly as in frame 1.
                            if (imageOffsetX + dragDx > 0) {
                                dragDx = -imageOffsetX;
                            }
                            if (imageOffsetX + dragDx + imageWidth < image.getWidth()) {
                                dragDx = image.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + dragDy > 0) {
                                dragDy = -imageOffsetY;
                            }
                            if (imageOffsetY + dragDy + imageHeight < image.getHeight()) {
                                dragDy = image.getHeight() - imageOffsetY - imageHeight;
                            }

                            frameMatrix2.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float pinchDistance = getPinchSpacing(event);
                            // The same 10-pixel minimum spacing and 0.3 to 9.5 scale range as
                            // frame 1.
                            if (pinchDistance > 10f) {
                                frameMatrix2.set(CollageState.matrixD);
                                float scale = pinchDistance / initialPinchDistance;
                                float[] matrixValues = new float[9];
                                frameMatrix2.getValues(matrixValues);
                                float ratio = matrixValues[Matrix.MSCALE_X] * scale;
                                if (ratio > 9.5f) {
                                    scale = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (ratio < 0.3f) {
                                    scale = 0.3f / matrixValues[Matrix.MSCALE_X];
                                }
                                frameMatrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialPinchDistance = getPinchSpacing(event);
                        // New baseline for the pinch, including any pan done before the second
                        // finger landed.
                        CollageState.matrixD.set(frameMatrix2);
                        setMidpoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    // Ends the pinch. Further moves are ignored until the next ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }

                // Applied after every event, so frame 2 always shows the latest result of
                // frameMatrix2.
                image.setImageMatrix(frameMatrix2);
                if (!gesture) {
                    gesture = multiTouchHandled;
                }

                return gesture;
            }
        });

        // Frame 3 repeats the same flow with activeFrame 2, frameMatrix3 and CollageState.matrixE
        // as its snapshot.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 routes a long press to frame3.
                activeFrame=2;
                final ImageView image=(ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(image, event);
                boolean gesture;
                gesture=multiTouchDetector.isInProgress();
                if (!gesture) {
                    gesture=gestureDetector3.onTouchEvent(event);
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
                final int MotionEventCase = event.getAction() & MotionEvent.ACTION_MASK;
                switch (MotionEventCase) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch copies the CENTER_CROP placement before the switch to
                        // MATRIX, as in the other frames.
                        if (frameMatrixSet3 == false) {
                            Matrix matrix = frame3.getImageMatrix();
                            frameMatrix3.set(matrix);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            frameMatrixSet3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 3's snapshot, read back on each ACTION_MOVE in both pan and pinch
                        // modes.
                        CollageState.matrixE.set(frameMatrix3);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && image.getDrawable() != null) {
                            frameMatrix3.set(CollageState.matrixE);
                            frameMatrix3.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * image.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * image.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            // Edge clamps that keep the scaled picture filling frame 3 while it is
                            // panned.
                            if (imageOffsetX + dragDx > 0) {
                                dragDx = -imageOffsetX;
                            }
                            if (imageOffsetX + dragDx + imageWidth < image.getWidth()) {
                                dragDx = image.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + dragDy > 0) {
                                dragDy = -imageOffsetY;
                            }
                            if (imageOffsetY + dragDy + imageHeight < image.getHeight()) {
                                dragDy = image.getHeight() - imageOffsetY - imageHeight;
                            }

                            frameMatrix3.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float pinchDistance = getPinchSpacing(event);
                            if (pinchDistance > 10f) {
                                frameMatrix3.set(CollageState.matrixE);
                                // Pinch ratio against the spacing captured at ACTION_POINTER_DOWN,
                                // applied to the matrixE snapshot.
                                float scale = pinchDistance / initialPinchDistance;
                                float[] matrixValues = new float[9];
                                frameMatrix3.getValues(matrixValues);
                                float ratio = matrixValues[Matrix.MSCALE_X] * scale;
                                if (ratio > 9.5f) {
                                    scale = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (ratio < 0.3f) {
                                    scale = 0.3f / matrixValues[Matrix.MSCALE_X];
                                }
                                frameMatrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialPinchDistance = getPinchSpacing(event);
                        // The pinch baseline keeps whatever pan was applied before the second
                        // finger.
                        CollageState.matrixE.set(frameMatrix3);
                        setMidpoint(midPoint, event);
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

                // Writes the rebuilt matrix to frame 3 after each event.
                image.setImageMatrix(frameMatrix3);
                if (!gesture) {
                    gesture = multiTouchHandled;
                }
                return gesture;
            }
        });

        // Frame 4 repeats the same flow with activeFrame 3, frameMatrix4 and CollageState.matrixF
        // as its snapshot.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 3 routes a long press to frame4.
                activeFrame=3;
                final ImageView image=(ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(image, event);
                boolean gesture;
                gesture =multiTouchDetector.isInProgress();
                if (!gesture) {
                    gesture = gestureDetector4.onTouchEvent(event);
                }

                // Here both editors are deselected whenever they exist, whatever
                // TextActivity.targetMode and StickersAct.stickerMode hold.
                if (StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                if (TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                final int MotionEventCase = event.getAction() & MotionEvent.ACTION_MASK;
                switch (MotionEventCase) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch, the CENTER_CROP matrix becomes the starting point
                        // for matrix scaling.
                        if (frameMatrixSet4 == false) {
                            Matrix matrix = frame4.getImageMatrix();
                            frameMatrix4.set(matrix);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            frameMatrixSet4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 4's snapshot, the base for every later move in this gesture.
                        CollageState.matrixF.set(frameMatrix4);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && image.getDrawable() != null) {
                            frameMatrix4.set(CollageState.matrixF);
                            frameMatrix4.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * image.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * image.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            // Clamps the total offset so no gap opens between the image and frame
                            // 4's edges.
                            if (imageOffsetX + dragDx > 0) {
                                dragDx = -imageOffsetX;
                            }
                            if (imageOffsetX + dragDx + imageWidth < image.getWidth()) {
                                dragDx = image.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + dragDy > 0) {
                                dragDy = -imageOffsetY;
                            }
                            if (imageOffsetY + dragDy + imageHeight < image.getHeight()) {
                                dragDy = image.getHeight() - imageOffsetY - imageHeight;
                            }

                            frameMatrix4.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float pinchDistance = getPinchSpacing(event);
                            if (pinchDistance > 10f) {
                                frameMatrix4.set(CollageState.matrixF);
                                // Current spacing divided by the starting spacing, then limited so
                                // MSCALE_X stays between 0.3 and 9.5.
                                float scale = pinchDistance / initialPinchDistance;
                                float[] matrixValues = new float[9];
                                frameMatrix4.getValues(matrixValues);
                                float ratio = matrixValues[Matrix.MSCALE_X] * scale;
                                if (ratio > 9.5f) {
                                    scale = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (ratio < 0.3f) {
                                    scale = 0.3f / matrixValues[Matrix.MSCALE_X];
                                }
                                frameMatrix4.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialPinchDistance = getPinchSpacing(event);
                        // Captures frame 4's current matrix as the pinch baseline.
                        CollageState.matrixF.set(frameMatrix4);
                        setMidpoint(midPoint, event);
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

                // Applies frameMatrix4 to frame 4 after every event.
                image.setImageMatrix(frameMatrix4);
                if (!gesture) {
                    gesture = multiTouchHandled;
                }
                return gesture;
            }
        });

        // Frame 5 repeats the same flow with activeFrame 4, frameMatrix5 and CollageState.matrixG
        // as its snapshot.
        frame5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 4 routes a long press to frame5.
                activeFrame=4;
                final ImageView image=(ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(image, event);
                boolean gesture;
                gesture = multiTouchDetector.isInProgress();
                if (!gesture) {
                    gesture = gestureDetector5.onTouchEvent(event);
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
                final int MotionEventCase = event.getAction() & MotionEvent.ACTION_MASK;
                switch (MotionEventCase) {
                    case MotionEvent.ACTION_DOWN:
                        // Matrix mode is entered once per frame until a drag ends and resets
                        // frameMatrixSet5.
                        if (frameMatrixSet5 == false) {
                            Matrix matrix = frame5.getImageMatrix();
                            frameMatrix5.set(matrix);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            frameMatrixSet5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 5's snapshot, restored at the start of each move.
                        CollageState.matrixG.set(frameMatrix5);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && image.getDrawable() != null) {
                            frameMatrix5.set(CollageState.matrixG);
                            frameMatrix5.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * image.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * image.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            // The same four edge clamps keep frame 5 covered while panning.
                            if (imageOffsetX + dragDx > 0) {
                                dragDx = -imageOffsetX;
                            }
                            if (imageOffsetX + dragDx + imageWidth < image.getWidth()) {
                                dragDx = image.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + dragDy > 0) {
                                dragDy = -imageOffsetY;
                            }
                            if (imageOffsetY + dragDy + imageHeight < image.getHeight()) {
                                dragDy = image.getHeight() - imageOffsetY - imageHeight;
                            }

                            frameMatrix5.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float pinchDistance = getPinchSpacing(event);
                            if (pinchDistance > 10f) {
                                frameMatrix5.set(CollageState.matrixG);
                                // Pinch ratio for frame 5, computed against the spacing stored
                                // when the second finger landed.
                                float scale = pinchDistance / initialPinchDistance;
                                float[] matrixValues = new float[9];
                                frameMatrix5.getValues(matrixValues);
                                float ratio = matrixValues[Matrix.MSCALE_X] * scale;
                                if (ratio > 9.5f) {
                                    scale = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (ratio < 0.3f) {
                                    scale = 0.3f / matrixValues[Matrix.MSCALE_X];
                                }
                                frameMatrix5.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialPinchDistance = getPinchSpacing(event);
                        // Snapshot that the pinch scales from on every move.
                        CollageState.matrixG.set(frameMatrix5);
                        setMidpoint(midPoint, event);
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

                // Pushes frameMatrix5 to frame 5 after every event.
                image.setImageMatrix(frameMatrix5);
                if (!gesture) {
                    gesture = multiTouchHandled;
                }

                return gesture;
            }
        });



        // Drop handling for the corner tied to frame 1. Returning true for every action, including
        // ACTION_DRAG_STARTED, keeps this view receiving the later drag events of each drag.
        cornerDragListener1 = new View.OnDragListener(){
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                // Highlight drawable, loaded from resources on every drag event and used only on
                // ACTION_DRAG_ENTERED.
                Drawable d = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(d);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // swap the images of the dragged frame and this frame
                        ImageView imgVTarget = frame1;
                        // The local state is the frame passed as the third argument of startDrag
                        // in onLongPress, so the cast holds for drags this fragment starts.
                        // Dropping a frame on its own corner swaps its drawable with itself.
                        ImageView imgVSource = (ImageView)event.getLocalState();
                        Drawable imgVTargetDrawable = imgVTarget.getDrawable();
                        Drawable imgVSourceDrawable = imgVSource.getDrawable();
                        imgVSource.setImageDrawable(imgVTargetDrawable);
                        imgVTarget.setImageDrawable(imgVSourceDrawable);
                        break;
                    // Android sends ACTION_DRAG_ENDED to every listener that accepted the drag, so
                    // after any drag all five corners clear their highlight and all five frames
                    // return to CENTER_CROP. Clearing frameMatrixSet1 makes the next touch capture
                    // the new CENTER_CROP matrix for the swapped image.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frameMatrixSet1 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same behaviour as the first listener, with frame2 as the frame that swaps drawables with
        // the dragged one.
        cornerDragListener2 = new View.OnDragListener(){
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable d = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(d);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Frame 2 takes the dragged frame's drawable, and the dragged frame takes
                        // frame 2's.
                        ImageView imgVTarget = frame2;
                        ImageView imgVSource = (ImageView)event.getLocalState();
                        Drawable imgVTargetDrawable = imgVTarget.getDrawable();
                        Drawable imgVSourceDrawable = imgVSource.getDrawable();
                        imgVSource.setImageDrawable(imgVTargetDrawable);
                        imgVTarget.setImageDrawable(imgVSourceDrawable);
                        break;
                    // Resets frame 2 to CENTER_CROP, so a freshly swapped image is fitted again
                    // instead of keeping the previous image's matrix.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frameMatrixSet2 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same behaviour as the first listener, with frame3 as the frame that swaps drawables with
        // the dragged one.
        cornerDragListener3 = new View.OnDragListener(){
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable d = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(d);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swaps drawables between frame 3 and the frame named in the drag's local
                        // state.
                        ImageView imgVTarget = frame3;
                        ImageView imgVSource = (ImageView)event.getLocalState();
                        Drawable imgVTargetDrawable = imgVTarget.getDrawable();
                        Drawable imgVSourceDrawable = imgVSource.getDrawable();
                        imgVSource.setImageDrawable(imgVTargetDrawable);
                        imgVTarget.setImageDrawable(imgVSourceDrawable);
                        break;
                    // Frame 3 goes back to CENTER_CROP, and its next touch re-enters matrix mode
                    // from that fit.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frameMatrixSet3 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same behaviour as the first listener, with frame4 as the frame that swaps drawables with
        // the dragged one.
        cornerDragListener4 = new View.OnDragListener(){
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable d = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(d);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swaps drawables between frame 4 and the dragged frame.
                        ImageView imgVTarget = frame4;
                        ImageView imgVSource = (ImageView)event.getLocalState();
                        Drawable imgVTargetDrawable = imgVTarget.getDrawable();
                        Drawable imgVSourceDrawable = imgVSource.getDrawable();
                        imgVSource.setImageDrawable(imgVTargetDrawable);
                        imgVTarget.setImageDrawable(imgVSourceDrawable);
                        break;
                    // Ends the drag for frame 4 by restoring CENTER_CROP and clearing
                    // frameMatrixSet4.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frameMatrixSet4 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same behaviour as the first listener, with frame5 as the frame that swaps drawables with
        // the dragged one.
        cornerDragListener5 = new View.OnDragListener(){
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable d = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(d);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swaps drawables between frame 5 and the dragged frame.
                        ImageView imgVTarget = frame5;
                        ImageView imgVSource = (ImageView)event.getLocalState();
                        Drawable imgVTargetDrawable = imgVTarget.getDrawable();
                        Drawable imgVSourceDrawable = imgVSource.getDrawable();
                        imgVSource.setImageDrawable(imgVTargetDrawable);
                        imgVTarget.setImageDrawable(imgVSourceDrawable);
                        break;
                    // Ends the drag for frame 5 by restoring CENTER_CROP and clearing
                    // frameMatrixSet5.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frameMatrixSet5 = false;
                    default:
                        break;
                }
                return true;
            }
        };






        // Drop events land on the corner images, but each listener swaps with its own frame field,
        // not with the corner view it is attached to.
        cornerImage1.setOnDragListener(cornerDragListener1);
        cornerImage2.setOnDragListener(cornerDragListener2);
        cornerImage3.setOnDragListener(cornerDragListener3);
        cornerImage4.setOnDragListener(cornerDragListener4);
        cornerImage5.setOnDragListener(cornerDragListener5);



        return rootView;
    }



    @Override
        public void onDestroy() {
        super.onDestroy();
        cornerDragListener1 = null;
        cornerDragListener2 = null;
        cornerDragListener3 = null;
        cornerDragListener4 = null;
        cornerDragListener5 = null;
        System.gc();
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
        // start dragging the frame that was touched last, so it can be dropped on another frame
        if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
            // The clip data is empty, because drop handling uses only the local state passed to
            // startDrag, which is the frame itself.
            ClipData data = ClipData.newPlainText("", "");
            ZoomableRelativeLayout.DragShadowBuilder shadowBuilder = new ZoomableRelativeLayout.DragShadowBuilder(frame2);
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(arg0);
        } else if (activeFrame == 0 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            ZoomableRelativeLayout.DragShadowBuilder shadowBuilder = new ZoomableRelativeLayout.DragShadowBuilder(frame1);
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(arg0);
        } else if (activeFrame == 2 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            ZoomableRelativeLayout.DragShadowBuilder shadowBuilder = new ZoomableRelativeLayout.DragShadowBuilder(frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(arg0);
        } else if (activeFrame == 3 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            ZoomableRelativeLayout.DragShadowBuilder shadowBuilder = new ZoomableRelativeLayout.DragShadowBuilder(frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(arg0);
        } else if (activeFrame == 4 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            ZoomableRelativeLayout.DragShadowBuilder shadowBuilder = new ZoomableRelativeLayout.DragShadowBuilder(frame5);
            frame5.startDrag(data, shadowBuilder, frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            frame5.onLongPress(arg0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    /**
     * Callback for the shared MultiTouchDetector. It captures the focus and span direction when a
     * two-finger gesture begins and derives scale, rotation and translation from them while it
     * continues.
     */
    private class TransformListener extends MultiTouchDetector.MultiTouchListener {
        /**
         * Holds the span vector from onScaleBegin, the reference for the rotation angle in
         * onScale.
         */
        private AngleTracker rotationState;
        private float focusX;
        private float focusY;
        /**
         * Each flag turned off replaces its part of the transform with a neutral value: scale 1,
         * rotation 0 and translation 0.
         */
        public boolean scaleEnabled;
        public boolean translateEnabled;
        public boolean rotateEnabled;

        /**
         * Scale limits copied into every TransformParams built by onScale.
         */
        public float minScale;
        public float maxScale;

        private TransformListener() {
            rotationState = new AngleTracker();
            scaleEnabled = true;
            translateEnabled = true;
            rotateEnabled = true;
            minScale = 0.1f;
            maxScale = 10.0f;
        }

        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            rotationState.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View v, MultiTouchDetector detector) {
            TransformParams params = new TransformParams();

            params.scale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            params.rotation = rotateEnabled ? AngleTracker.getAngle(rotationState, detector.getCurrentSpanVector()) : 0.0f;
            params.translateX = translateEnabled ? detector.getFocusX() - focusX : 0.0f;
            params.translateY = translateEnabled ? detector.getFocusY()- focusY : 0.0f;
            params.pivotX = focusX;
            params.pivotY = focusY;
            params.minScale = minScale;
            params.maxScale = maxScale;

            return false;
        }
    }

    /**
     * Value holder for one multi-touch step: translation, scale factor, rotation, pivot and the
     * allowed scale range.
     */
    private class TransformParams {
        public float translateX;
        public float translateY;
        public float scale;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }
}

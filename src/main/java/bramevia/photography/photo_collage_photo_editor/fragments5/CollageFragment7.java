/*
 * Lays out a seven-frame photo collage and lets the user pan, pinch-zoom and swap the photos.
 * onCreateView binds seven ZoomableRelativeLayout frames and applies margins, background and zoom
 * from shared static state. It then gives each frame a touch listener that feeds one shared
 * MultiTouchDetector and a per-frame GestureDetector whose callbacks come back to this fragment.
 * Panning and zooming edit a per-frame Matrix that each move rebuilds from a baseline copy held in
 * a CollageState matrix slot. A long press starts a platform drag of the touched frame; the drag
 * listeners on seven corner handles swap drawables on drop and restore center-crop when the drag
 * ends. onActivityCreated and onActivityResult load bitmaps from CollageState into the frames.
 */
package bramevia.photography.photo_collage_photo_editor.fragments5;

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
 * Serves as the GestureDetector.OnGestureListener for all seven frames, so its callbacks cannot
 * tell frames apart by their arguments. onLongPress instead reads activeFrame, which each frame's
 * touch listener sets before it feeds the event to its detector.
 */
public class CollageFragment7 extends Fragment implements GestureDetector.OnGestureListener
{



    /**
     * Outer container whose background onCreateView sets, either to a solid colour or to a bitmap.
     */
    private LinearLayout rootLayout;
    /**
     * Background put back on a corner handle when a drag leaves it or ends, replacing the
     * drop-target highlight.
     */
    private Drawable emptyBackground;
    /**
     * One GestureDetector per frame, all reporting to this fragment. A frame's detector is fed
     * only while scaleDetector has no gesture in progress, and onLongPress also checks that the
     * kept event had a single pointer.
     */
    private GestureDetector frame1Detector, frame2Detector, frame3Detector, frame4Detector,frame5Detector,frame6Detector,frame7Detector;
    /**
     * A single MultiTouchDetector shared by all seven frames; each touch listener passes it the
     * touched view together with the event.
     */
    private MultiTouchDetector scaleDetector;

    /**
     * Per-move translation computed in the DRAG branch. It is measured from touchStart and then
     * clamped so that the image keeps covering the frame.
     */
    private float dragDx, dragDy;
    /**
     * True once a frame has captured its image matrix and switched from CENTER_CROP to MATRIX. The
     * drag listeners clear it, so the next touch captures a fresh center-crop matrix.
     */
    private boolean frame1MatrixSaved, frame2MatrixSaved,frame3MatrixSaved,frame4MatrixSaved,frame5MatrixSaved,frame6MatrixSaved,frame7MatrixSaved;

    /**
     * Public and static, so these references live at class level beyond the fragment's lifetime;
     * onDestroy nulls them to drop the references to this fragment's views.
     */
    public static View.OnDragListener frame1DragListener, frame2DragListener, frame3DragListener, frame4DragListener,frame5DragListener,frame6DragListener,frame7DragListener;
    /**
     * Drop targets for the swap: handle N carries the drag listener that swaps with frame N. They
     * are also static and are also nulled in onDestroy.
     */
    public static ImageView cornerHandle1, cornerHandle2, cornerHandle3, cornerHandle4,cornerHandle5,cornerHandle6,cornerHandle7;

    /**
     * The seven photo frames. The (ImageView) cast in each touch listener requires every one of
     * them to be an ImageView at runtime.
     */
    ZoomableRelativeLayout frame1,frame2,frame3,frame4,frame5,frame6,frame7;

    /**
     * Private copy of the most recent touch event on any frame. onLongPress reads it to check the
     * pointer count, and keepLastEvent explains why it is a copy.
     */
    MotionEvent lastEvent;
    /**
     * Layout params built in onCreateView, one per frame. Each is MATCH_PARENT in both directions
     * with the same margin on every side.
     */
    RelativeLayout.LayoutParams frame1Params=null;
    RelativeLayout.LayoutParams frame2Params=null;
    RelativeLayout.LayoutParams frame3Params=null;
    RelativeLayout.LayoutParams frame4Params=null;
    RelativeLayout.LayoutParams frame5Params=null;
    RelativeLayout.LayoutParams frame6Params=null;
    RelativeLayout.LayoutParams frame7Params=null;
    RelativeLayout.LayoutParams frame8Params=null;

    /**
     * Number, from 1 to 7, of the frame that most recently received a touch event; onLongPress
     * uses it to pick which frame to drag.
     */
    private int activeFrame;
    /**
     * Scratch array for Matrix.getValues in the DRAG branches, reused across events so that a move
     * does not allocate.
     */
    private float[] matrixValues=new float[9];

    /**
     * Current image bounds in view coordinates. The DRAG branch derives them from the baseline
     * matrix: its translation gives left and top, and its scale times the drawable's intrinsic
     * size gives width and height.
     */
    float imageLeft=0, imageTop=0, imageWidth=0, imageHeight=0;

    /**
     * Loads the first photo into each frame from CollageState. For frame 1, flagA picks
     * bitmapSlotN; otherwise bitmapSlotA is used when it is not null. Frames 2 to 4 follow the
     * same pattern with their own flag and slot pair. Fragment calls this after onCreateView, so
     * the frame fields are already bound.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {

        // Fragment lifecycle overrides must call through to super, or the platform throws
        // SuperNotCalledException.
        super.onActivityCreated(savedInstanceState);
        // When the flag is set, its slot is passed without a null check. In the other branch a
        // null slot leaves the frame untouched.
        if(FlagState.flagA)
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        else if(CollageState.bitmapSlotA!=null)
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        // Frame 2 pairs flagB with bitmapSlotO, and falls back to bitmapSlotBLower when that is
        // not null.
        if(FlagState.flagB)
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        else if(CollageState.bitmapSlotBLower!=null)
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        if(FlagState.flagC)
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        else if(CollageState.bitmapSlotC!=null)
            frame3.setImageBitmap(CollageState.bitmapSlotC);
        if(FlagState.flagD)
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        else if(CollageState.bitmapSlotD!=null)
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        if(FlagState.flagE)
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        else if(CollageState.bitmapSlotE!=null)
            frame5.setImageBitmap(CollageState.bitmapSlotE);
        if(FlagState.flagE)
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        else if(CollageState.bitmapSlotF!=null)
            frame6.setImageBitmap(CollageState.bitmapSlotF);
        if(FlagState.flagE)
            frame7.setImageBitmap(CollageState.bitmapSlotT);
        else if(CollageState.bitmapSlotG!=null)
            frame7.setImageBitmap(CollageState.bitmapSlotG);
    }

    /**
     * Refreshes one frame after a child activity returns. Request codes 1 to 7 map to frames 1 to
     * 7 and to bitmap slots A, BLower, C, D, E, F and G. The bitmap comes from CollageState, not
     * from the returned Intent, so the child has to store it there before it finishes. A null
     * slot, a cancelled result or any other request code changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: request code 3 with RESULT_OK sets frame3 from bitmapSlotC, while request code
        // 3 with RESULT_CANCELED fails every test below and leaves all frames as they were.
        if (requestCode == 1 && resultCode == getActivity().RESULT_OK) {

            if(CollageState.bitmapSlotA!=null)
                frame1.setImageBitmap(CollageState.bitmapSlotA);
        }

        if (requestCode == 2 && resultCode == getActivity().RESULT_OK) {

            if(CollageState.bitmapSlotBLower!=null)
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }

        if (requestCode == 3 && resultCode == getActivity().RESULT_OK) {

            if(CollageState.bitmapSlotC!=null)
                frame3.setImageBitmap(CollageState.bitmapSlotC);
        }

        if (requestCode == 4 && resultCode == getActivity().RESULT_OK) {

            if(CollageState.bitmapSlotD!=null)
                frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (requestCode == 5 && resultCode == getActivity().RESULT_OK) {

            if(CollageState.bitmapSlotE!=null)
                frame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (requestCode == 6 && resultCode == getActivity().RESULT_OK) {

            if(CollageState.bitmapSlotF!=null)
                frame6.setImageBitmap(CollageState.bitmapSlotF);
        }
        if (requestCode == 7 && resultCode == getActivity().RESULT_OK) {

            if(CollageState.bitmapSlotG!=null)
                frame7.setImageBitmap(CollageState.bitmapSlotG);
        }

    }


    /**
     * No state is restored here; all view setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the layout, binds frames and handles, applies margins, background and zoom, and
     * then wires the touch and drag listeners. Frames start in CENTER_CROP and switch to MATRIX
     * only on their first ACTION_DOWN. Until a frame is touched, the platform's center-crop rule
     * places its image.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.seven4_fragment_layout, container, false);


        // Each id has to exist in seven4_fragment_layout and name a ZoomableRelativeLayout.
        // Otherwise the cast throws ClassCastException, or a null result makes setScaleType below
        // throw.
        frame1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_6);
        frame7= (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_7);

        // CENTER_CROP scales the image to cover the frame and centres it; the first touch reads
        // this computed matrix as its starting point for manual pan and zoom.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Handle N is paired with frame N by the drag listeners set at the end of this method. The
        // id suffixes run from none up to 6.
        cornerHandle1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        cornerHandle2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        cornerHandle3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerHandle4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
        cornerHandle5 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);
        cornerHandle6 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner5);
        cornerHandle7 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner6);
        rootLayout = (LinearLayout) view.findViewById(R.id.linny);


            // With no bitmap in bitmapSlotX, selectedIndex goes to setBackgroundColor and is read
            // there as an ARGB colour int.
            if(CollageState.bitmapSlotX==null)
                rootLayout.setBackgroundColor(CollageState.selectedIndex);
            else
            {
                // setBackground exists only from API 16 (JELLY_BEAN). Older devices take the
                // deprecated setBackgroundDrawable, which sets the same background.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
                else
                    rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }

        // Fresh params are built each time the view is created, so the margins follow whatever
        // CollageState.maxCount holds at that moment.
        frame1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame3Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame4Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame5Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame6Params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame7Params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame8Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // maxCount becomes a margin on all four sides of each frame. setMargins takes pixels, so a
        // value of 10 insets each frame 10 pixels inside its parent.
        frame1Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame2Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame3Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame4Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame5Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame6Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame7Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame8Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        // Assigning these params replaces the width, height and margins the layout XML gave these
        // frames.
        frame1.setLayoutParams(frame1Params);
        frame2.setLayoutParams(frame2Params);
        frame3.setLayoutParams(frame3Params);
        frame4.setLayoutParams(frame4Params);
        frame5.setLayoutParams(frame5Params);
        frame6.setLayoutParams(frame6Params);
        frame7.setLayoutParams(frame7Params);

        // The inner container is scaled about its centre by HomeActivity.zoomScale. Scaling leaves
        // layout sizes alone, and the framework maps touches into each frame's own unscaled
        // coordinates.
        LinearLayout zoomLayout = (LinearLayout) view.findViewById(R.id.zoming);
        zoomLayout.setScaleX(HomeActivity.zoomScale);
        zoomLayout.setScaleY(HomeActivity.zoomScale);


        // ScaleListener receives the multi-touch callbacks; the pan and pinch matrix work itself
        // happens in the touch listeners below.
        scaleDetector = new MultiTouchDetector(new ScaleListener());

        // GestureDetector(listener) is the deprecated constructor without a Context. Of this
        // fragment's callbacks only onLongPress acts, because the others return false or do
        // nothing.
        frame1Detector = new GestureDetector(this);
        frame2Detector = new GestureDetector(this);
        frame3Detector = new GestureDetector(this);
        frame4Detector = new GestureDetector(this);
        frame5Detector = new GestureDetector(this);
        frame6Detector = new GestureDetector(this);
        frame7Detector = new GestureDetector(this);


        // Frame 1's listener sets activeFrame, keeps a copy of the event, feeds the detectors and
        // dismisses any text or sticker selection. It then updates frame1Matrix for a drag or a
        // pinch and applies it. Its baseline slot is CollageState.matrixC.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set before the GestureDetector sees the event, so a long press that fires later
                // in this gesture drags frame 1.
                activeFrame = 1;
                ImageView view = (ImageView) v;
                // Copied before the detectors run, so onLongPress sees the pointer count of this
                // gesture.
                keepLastEvent(event);
                // onTouchEvent has to run before isInProgress is read, so the flag reflects this
                // event.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                // While a multi-touch gesture is in progress the GestureDetector is not fed, so no
                // part of a pinch reaches it.
                boolean scaleConsumed = scaleDetector.isInProgress();

                if (!scaleConsumed)
                    scaleConsumed = frame1Detector.onTouchEvent(event);

                // Any touch on a frame deselects the current text item when targetMode is 3 and
                // its container exists. The next check does the same for a sticker, using
                // stickerMode and stickerEditor.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                // ACTION_MASK strips the pointer index bits, so a second finger going down or up
                // arrives as ACTION_POINTER_DOWN or ACTION_POINTER_UP whatever its index.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch only, getImageMatrix still holds the CENTER_CROP
                        // placement, so the image keeps its place when that matrix is copied
                        // before the switch to MATRIX. Switching first would leave a matrix
                        // without the center-crop placement to copy.
                        if (!frame1MatrixSaved) {
                            Matrix m = frame1.getImageMatrix();
                            frame1Matrix.set(m);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            frame1MatrixSaved = true;
                        }
                        // Frame 1 writes its number into the shared HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 1;
                        // The gesture's baseline. Every MOVE restarts from this saved matrix, so
                        // an offset measured from touchStart is applied once rather than added up
                        // event after event.
                        CollageState.matrixC.set(frame1Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // On each MOVE the pinch ratio is the current span divided by this span.
                        // Fingers 100 pixels apart that spread to 150 give a factor of 1.5.
                        pinchStartDistance = spacing(event);
                        // Takes a new baseline when the second finger lands, so a pinch starts
                        // from wherever the pan left the image, not from the matrix the pan
                        // started with.
                        CollageState.matrixC.set(frame1Matrix);
                        // The zoom pivots on the midpoint captured here, which is not updated
                        // while the fingers move.
                        midPoint(pinchMidPoint, event);
                        touchMode = ZOOM;
                        // pointerCoords holds x0, x1, y0 and y1 of the two fingers at pinch start,
                        // in that order, not grouped per pointer.
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting either finger ends both pinch and drag. The remaining finger
                        // moves nothing until a new ACTION_DOWN resets touchStart and the
                        // baseline.
                        touchMode = NONE;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // An empty frame has no drawable, and so no intrinsic size to bound the
                        // pan against; the drawable check skips it.
                        if (touchMode == DRAG && view.getDrawable() != null) {
                            frame1Matrix.set(CollageState.matrixC);
                            frame1Matrix.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            // dragDx and dragDy are total offsets since ACTION_DOWN, because the
                            // matrix has just been reset to the baseline.
                            dragDx = event.getX() - touchStart.x;
                            dragDy = event.getY() - touchStart.y;

                            // prevent dragging the image out of the view bounds
                            if (imageLeft + dragDx > 0) dragDx = -imageLeft;
                            // These checks keep the image covering the frame. Example: imageLeft
                            // -50, width 600, frame width 400, finger moved +80. -50 + 80 is 30,
                            // which is above 0, so dragDx becomes 50 and the left edge stops at 0.
                            // When the image is narrower than the frame, both horizontal checks
                            // fire and the second one wins, pinning the right edge to the frame's
                            // right side.
                            if (imageLeft + dragDx + imageWidth < view.getWidth()) dragDx = view.getWidth() - imageLeft - imageWidth;
                            if (imageTop + dragDy > 0) dragDy = -imageTop;
                            if (imageTop + dragDy + imageHeight < view.getHeight()) dragDy = view.getHeight() - imageTop - imageHeight;

                            frame1Matrix.postTranslate(dragDx, dragDy);
                        }
                        else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                            // spacing reads pointers 0 and 1; the getPointerCount check above
                            // guarantees both exist.
                            float pinchEndDistance = spacing(event);
                            // A span of 10 pixels or less is ignored, and the matrix stays as the
                            // last accepted move left it.
                            if (pinchEndDistance > 10f) {
                                frame1Matrix.set(CollageState.matrixC);
                                float scale = (pinchEndDistance / pinchStartDistance);
                                float[] matrixValues = new float[9];
                                frame1Matrix.getValues(matrixValues);
                                // currentScale is the baseline's x scale, so the limits apply to
                                // the total zoom. With currentScale 2 and a ratio of 6, the
                                // product 12 exceeds MAX_ZOOM 9.5 and the ratio becomes 4.75. With
                                // currentScale 1 and a ratio of 0.2, the ratio becomes 0.3.
                                float currentScale = matrixValues[Matrix.MSCALE_X];

                                // limit zoom
                                if (scale * currentScale > MAX_ZOOM) scale = MAX_ZOOM / currentScale;
                                else if (scale * currentScale < MIN_ZOOM) scale = MIN_ZOOM / currentScale;

                                // postScale about the pinch midpoint is applied after the
                                // baseline, so the point under the fingers' starting midpoint
                                // stays fixed while the rest of the image scales around it.
                                frame1Matrix.postScale(scale, scale, pinchMidPoint.x, pinchMidPoint.y);
                            }
                        }
                        break;
                }

                // Applied on every event, including events that change nothing, so the view always
                // shows frame1Matrix. On the first ACTION_DOWN this call also hands the copied
                // center-crop placement to the newly set MATRIX scale type.
                view.setImageMatrix(frame1Matrix);

                // Neither detector may have consumed the event. In that case the result that
                // scaleDetector gave for this event becomes the return value. If that
                // is false on ACTION_DOWN, the view receives no further events of the gesture,
                // because GestureDetector returns false from onDown here. Drag and pinch would
                // then never see MOVE events.
                return !scaleConsumed ? multiTouchHandled : scaleConsumed;
            }
        });
        // Follows frame 1's flow with frame2Matrix, frame2Detector and baseline slot
        // CollageState.matrixD. It sets activeFrame to 2.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 2;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean scaleConsumed = scaleDetector.isInProgress();

                if (!scaleConsumed)
                    scaleConsumed = frame2Detector.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame2MatrixSaved) {
                            Matrix m = frame2.getImageMatrix();
                            frame2Matrix.set(m);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            frame2MatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixD is frame 2's baseline. ACTION_POINTER_DOWN overwrites it again,
                        // so a pinch that follows a pan starts from the panned position.
                        CollageState.matrixD.set(frame2Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixD.set(frame2Matrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = ZOOM;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG && view.getDrawable() != null) {
                            frame2Matrix.set(CollageState.matrixD);
                            frame2Matrix.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            // Example: with the finger 40 pixels right of touchStart, dragDx is 40
                            // before clamping, whatever the earlier MOVE events computed.
                            dragDx = event.getX() - touchStart.x;
                            dragDy = event.getY() - touchStart.y;

                            // prevent dragging the image out of the view bounds
                            if (imageLeft + dragDx > 0) dragDx = -imageLeft;
                            if (imageLeft + dragDx + imageWidth < view.getWidth()) dragDx = view.getWidth() - imageLeft - imageWidth;
                            if (imageTop + dragDy > 0) dragDy = -imageTop;
                            if (imageTop + dragDy + imageHeight < view.getHeight()) dragDy = view.getHeight() - imageTop - imageHeight;

                            frame2Matrix.postTranslate(dragDx, dragDy);
                        }
                        else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                            float pinchEndDistance = spacing(event);
                            if (pinchEndDistance > 10f) {
                                frame2Matrix.set(CollageState.matrixD);
                                float scale = (pinchEndDistance / pinchStartDistance);
                                float[] matrixValues = new float[9];
                                frame2Matrix.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];

                                // limit zoom
                                if (scale * currentScale > MAX_ZOOM) scale = MAX_ZOOM / currentScale;
                                else if (scale * currentScale < MIN_ZOOM) scale = MIN_ZOOM / currentScale;

                                frame2Matrix.postScale(scale, scale, pinchMidPoint.x, pinchMidPoint.y);
                            }
                        }
                        break;
                }

                view.setImageMatrix(frame2Matrix);

                // Returns true whenever either detector reported handling the event; frame 1's
                // return explains why that matters on ACTION_DOWN.
                return !scaleConsumed ? multiTouchHandled : scaleConsumed;
            }
        });
        // Frame 3's copy of the listener, with frame3Matrix, frame3Detector and baseline slot
        // CollageState.matrixE; it sets activeFrame to 3.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 3;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean scaleConsumed = scaleDetector.isInProgress();

                if (!scaleConsumed)
                    scaleConsumed = frame3Detector.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame3MatrixSaved) {
                            Matrix m = frame3.getImageMatrix();
                            frame3Matrix.set(m);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            frame3MatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixE is saved before touchMode changes, so the first MOVE already has
                        // a baseline to restart from.
                        CollageState.matrixE.set(frame3Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixE.set(frame3Matrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = ZOOM;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG && view.getDrawable() != null) {
                            frame3Matrix.set(CollageState.matrixE);
                            frame3Matrix.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchStart.x;
                            dragDy = event.getY() - touchStart.y;

                            // prevent dragging the image out of the view bounds
                            if (imageLeft + dragDx > 0) dragDx = -imageLeft;
                            if (imageLeft + dragDx + imageWidth < view.getWidth()) dragDx = view.getWidth() - imageLeft - imageWidth;
                            if (imageTop + dragDy > 0) dragDy = -imageTop;
                            if (imageTop + dragDy + imageHeight < view.getHeight()) dragDy = view.getHeight() - imageTop - imageHeight;

                            frame3Matrix.postTranslate(dragDx, dragDy);
                        }
                        else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                            float pinchEndDistance = spacing(event);
                            if (pinchEndDistance > 10f) {
                                frame3Matrix.set(CollageState.matrixE);
                                // Example: pinchStartDistance 200 and a current span of 100 give a
                                // ratio of 0.5. Against a baseline scale of 0.5 the product 0.25
                                // falls below MIN_ZOOM, so the ratio becomes 0.6.
                                float scale = (pinchEndDistance / pinchStartDistance);
                                float[] matrixValues = new float[9];
                                frame3Matrix.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];

                                // limit zoom
                                if (scale * currentScale > MAX_ZOOM) scale = MAX_ZOOM / currentScale;
                                else if (scale * currentScale < MIN_ZOOM) scale = MIN_ZOOM / currentScale;

                                frame3Matrix.postScale(scale, scale, pinchMidPoint.x, pinchMidPoint.y);
                            }
                        }
                        break;
                }

                view.setImageMatrix(frame3Matrix);

                return !scaleConsumed ? multiTouchHandled : scaleConsumed;
            }
        });
        // Frame 4's copy of the listener, with frame4Matrix, frame4Detector and baseline slot
        // CollageState.matrixF; it sets activeFrame to 4.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 4;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean scaleConsumed = scaleDetector.isInProgress();

                if (!scaleConsumed)
                    scaleConsumed = frame4Detector.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame4MatrixSaved) {
                            Matrix m = frame4.getImageMatrix();
                            frame4Matrix.set(m);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            frame4MatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(frame4Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixF.set(frame4Matrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = ZOOM;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG && view.getDrawable() != null) {
                            frame4Matrix.set(CollageState.matrixF);
                            frame4Matrix.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            // Vertical example: imageTop 0, height 500, frame height 500, finger
                            // moved -30. 0 - 30 + 500 is 470, below 500, so dragDy becomes 0, and
                            // an image that exactly fits the frame cannot move vertically.
                            dragDx = event.getX() - touchStart.x;
                            dragDy = event.getY() - touchStart.y;

                            // prevent dragging the image out of the view bounds
                            if (imageLeft + dragDx > 0) dragDx = -imageLeft;
                            if (imageLeft + dragDx + imageWidth < view.getWidth()) dragDx = view.getWidth() - imageLeft - imageWidth;
                            if (imageTop + dragDy > 0) dragDy = -imageTop;
                            if (imageTop + dragDy + imageHeight < view.getHeight()) dragDy = view.getHeight() - imageTop - imageHeight;

                            frame4Matrix.postTranslate(dragDx, dragDy);
                        }
                        else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                            float pinchEndDistance = spacing(event);
                            if (pinchEndDistance > 10f) {
                                frame4Matrix.set(CollageState.matrixF);
                                float scale = (pinchEndDistance / pinchStartDistance);
                                float[] matrixValues = new float[9];
                                frame4Matrix.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];

                                // limit zoom
                                if (scale * currentScale > MAX_ZOOM) scale = MAX_ZOOM / currentScale;
                                else if (scale * currentScale < MIN_ZOOM) scale = MIN_ZOOM / currentScale;

                                frame4Matrix.postScale(scale, scale, pinchMidPoint.x, pinchMidPoint.y);
                            }
                        }
                        break;
                }

                view.setImageMatrix(frame4Matrix);

                return !scaleConsumed ? multiTouchHandled : scaleConsumed;
            }
        });
        // Frame 5's copy of the listener, with frame5Matrix, frame5Detector and baseline slot
        // CollageState.matrixG; it sets activeFrame to 5.
        frame5.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 5;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean scaleConsumed = scaleDetector.isInProgress();

                if (!scaleConsumed)
                    scaleConsumed = frame5Detector.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame5MatrixSaved) {
                            Matrix m = frame5.getImageMatrix();
                            frame5Matrix.set(m);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            frame5MatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(frame5Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        // The ACTION_DOWN and ACTION_POINTER_DOWN branches both overwrite matrixG,
                        // so a pan offset is never applied twice when a pinch follows a drag.
                        CollageState.matrixG.set(frame5Matrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = ZOOM;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG && view.getDrawable() != null) {
                            frame5Matrix.set(CollageState.matrixG);
                            frame5Matrix.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchStart.x;
                            dragDy = event.getY() - touchStart.y;

                            // prevent dragging the image out of the view bounds
                            if (imageLeft + dragDx > 0) dragDx = -imageLeft;
                            if (imageLeft + dragDx + imageWidth < view.getWidth()) dragDx = view.getWidth() - imageLeft - imageWidth;
                            if (imageTop + dragDy > 0) dragDy = -imageTop;
                            if (imageTop + dragDy + imageHeight < view.getHeight()) dragDy = view.getHeight() - imageTop - imageHeight;

                            frame5Matrix.postTranslate(dragDx, dragDy);
                        }
                        else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                            float pinchEndDistance = spacing(event);
                            if (pinchEndDistance > 10f) {
                                frame5Matrix.set(CollageState.matrixG);
                                float scale = (pinchEndDistance / pinchStartDistance);
                                float[] matrixValues = new float[9];
                                frame5Matrix.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];

                                // limit zoom
                                if (scale * currentScale > MAX_ZOOM) scale = MAX_ZOOM / currentScale;
                                else if (scale * currentScale < MIN_ZOOM) scale = MIN_ZOOM / currentScale;

                                frame5Matrix.postScale(scale, scale, pinchMidPoint.x, pinchMidPoint.y);
                            }
                        }
                        break;
                }

                view.setImageMatrix(frame5Matrix);

                return !scaleConsumed ? multiTouchHandled : scaleConsumed;
            }
        });
        // Frame 6's copy of the listener, with frame6Matrix, frame6Detector and baseline slot
        // CollageState.matrixH; it sets activeFrame to 6.
        frame6.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 6;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean scaleConsumed = scaleDetector.isInProgress();

                if (!scaleConsumed)
                    scaleConsumed = frame6Detector.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame6MatrixSaved) {
                            Matrix m = frame6.getImageMatrix();
                            frame6Matrix.set(m);
                            frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            frame6MatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(frame6Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixH.set(frame6Matrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = ZOOM;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG && view.getDrawable() != null) {
                            frame6Matrix.set(CollageState.matrixH);
                            frame6Matrix.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchStart.x;
                            dragDy = event.getY() - touchStart.y;

                            // prevent dragging the image out of the view bounds
                            if (imageLeft + dragDx > 0) dragDx = -imageLeft;
                            if (imageLeft + dragDx + imageWidth < view.getWidth()) dragDx = view.getWidth() - imageLeft - imageWidth;
                            if (imageTop + dragDy > 0) dragDy = -imageTop;
                            if (imageTop + dragDy + imageHeight < view.getHeight()) dragDy = view.getHeight() - imageTop - imageHeight;

                            frame6Matrix.postTranslate(dragDx, dragDy);
                        }
                        else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                            float pinchEndDistance = spacing(event);
                            // Below this threshold frame6Matrix is not reset either, so the image
                            // keeps the last accepted zoom.
                            if (pinchEndDistance > 10f) {
                                frame6Matrix.set(CollageState.matrixH);
                                float scale = (pinchEndDistance / pinchStartDistance);
                                float[] matrixValues = new float[9];
                                frame6Matrix.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];

                                // limit zoom
                                if (scale * currentScale > MAX_ZOOM) scale = MAX_ZOOM / currentScale;
                                else if (scale * currentScale < MIN_ZOOM) scale = MIN_ZOOM / currentScale;

                                frame6Matrix.postScale(scale, scale, pinchMidPoint.x, pinchMidPoint.y);
                            }
                        }
                        break;
                }

                view.setImageMatrix(frame6Matrix);

                return !scaleConsumed ? multiTouchHandled : scaleConsumed;
            }
        });
        // Frame 7's copy of the listener, with frame7Matrix, frame7Detector and baseline slot
        // CollageState.matrixI; it sets activeFrame to 7.
        frame7.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 7;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean scaleConsumed = scaleDetector.isInProgress();

                if (!scaleConsumed)
                    scaleConsumed = frame7Detector.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame7MatrixSaved) {
                            Matrix m = frame7.getImageMatrix();
                            frame7Matrix.set(m);
                            frame7.setScaleType(ImageView.ScaleType.MATRIX);
                            frame7MatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixI.set(frame7Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(event);
                        CollageState.matrixI.set(frame7Matrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = ZOOM;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG && view.getDrawable() != null) {
                            // Resetting to matrixI before the offset is computed ties the pan to
                            // the baseline taken at ACTION_DOWN, not to the previous MOVE.
                            frame7Matrix.set(CollageState.matrixI);
                            frame7Matrix.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - touchStart.x;
                            dragDy = event.getY() - touchStart.y;

                            // prevent dragging the image out of the view bounds
                            if (imageLeft + dragDx > 0) dragDx = -imageLeft;
                            if (imageLeft + dragDx + imageWidth < view.getWidth()) dragDx = view.getWidth() - imageLeft - imageWidth;
                            if (imageTop + dragDy > 0) dragDy = -imageTop;
                            if (imageTop + dragDy + imageHeight < view.getHeight()) dragDy = view.getHeight() - imageTop - imageHeight;

                            frame7Matrix.postTranslate(dragDx, dragDy);
                        }
                        else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                            float pinchEndDistance = spacing(event);
                            if (pinchEndDistance > 10f) {
                                frame7Matrix.set(CollageState.matrixI);
                                float scale = (pinchEndDistance / pinchStartDistance);
                                float[] matrixValues = new float[9];
                                frame7Matrix.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];

                                // limit zoom
                                if (scale * currentScale > MAX_ZOOM) scale = MAX_ZOOM / currentScale;
                                else if (scale * currentScale < MIN_ZOOM) scale = MIN_ZOOM / currentScale;

                                frame7Matrix.postScale(scale, scale, pinchMidPoint.x, pinchMidPoint.y);
                            }
                        }
                        break;
                }

                view.setImageMatrix(frame7Matrix);

                return !scaleConsumed ? multiTouchHandled : scaleConsumed;
            }
        });
        // Drag listener set on corner handle 1, making that handle a drop target for frame 1. The
        // dragged frame arrives as the event's local state, which onLongPress supplies, and on
        // drop the two frames' drawables trade places. Each of the seven listeners resets its own
        // frame on ACTION_DRAG_ENDED, which reaches every view that accepted the drag, so a
        // finished drag returns every frame to CENTER_CROP.
        frame1DragListener = new View.OnDragListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onDrag(View v, DragEvent event)
            {
                int dragEvent = event.getAction();
                // The highlight is loaded on every callback, whatever the action; getDrawable(int)
                // is the deprecated single-argument form.
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (dragEvent) {

                    case DragEvent.ACTION_DROP:
                        // The target is fixed to frame 1 and is not v, which is the corner handle
                        // the drop landed on.
                        ImageView target = frame1;
                        // The local state is the frame passed to startDrag in onLongPress.
                        // Dropping a frame on its own handle swaps a drawable with itself and
                        // changes nothing.
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        // Both drawables are read before either setter runs, so the swap needs no
                        // temporary. An empty frame passes a null drawable to the other frame.
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // The drop-target shape marks the handle while the drag hovers over it.
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyBackground);
                        // Returning frame 1 to CENTER_CROP and clearing the flag lets the
                        // swapped-in image refit, and the next ACTION_DOWN captures that new
                        // matrix.
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame1MatrixSaved = false;

                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        // ACTION_DRAG_EXITED falls through into default's break; only the
                        // highlight is cleared.
                        v.setBackgroundDrawable(emptyBackground);
                    default:
                        break;

                }

                // This true is also the reply to ACTION_DRAG_STARTED, which reaches the default
                // branch, and it keeps the handle receiving the later events of this drag.
                return true;
            }
        };
        // Handle 2's listener follows the same steps, with frame 2 as both drop target and reset
        // target.
        frame2DragListener = new View.OnDragListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onDrag(View v, DragEvent event)
            {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (dragEvent) {

                    case DragEvent.ACTION_DROP:
                        ImageView target = frame2;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        // Example: frame 5 dragged onto handle 2 leaves frame 5 showing frame 2's
                        // drawable and frame 2 showing frame 5's.
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame2MatrixSaved = false;
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(emptyBackground);
                    default:
                        break;

                }

                return true;
            }
        };
        // Handle 3's listener, which swaps with and resets frame 3.
        frame3DragListener = new View.OnDragListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onDrag(View v, DragEvent event)
            {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (dragEvent) {

                    case DragEvent.ACTION_DROP:
                        ImageView target = frame3;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyBackground);
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame3MatrixSaved = false;
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(emptyBackground);
                    default:
                        break;

                }

                return true;
            }
        };
        // Handle 4's listener, which swaps with and resets frame 4.
        frame4DragListener = new View.OnDragListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onDrag(View v, DragEvent event)
            {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (dragEvent) {

                    case DragEvent.ACTION_DROP:
                        ImageView target = frame4;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame4MatrixSaved = false;
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(emptyBackground);
                    default:
                        break;

                }

                return true;
            }
        };
        // Handle 5's listener, which swaps with and resets frame 5.
        frame5DragListener = new View.OnDragListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onDrag(View v, DragEvent event)
            {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (dragEvent) {

                    case DragEvent.ACTION_DROP:
                        ImageView target = frame5;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyBackground);
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame5MatrixSaved = false;
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(emptyBackground);
                    default:
                        break;

                }

                return true;
            }
        };
        // Handle 6's listener, which swaps with and resets frame 6.
        frame6DragListener = new View.OnDragListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onDrag(View v, DragEvent event)
            {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (dragEvent) {

                    case DragEvent.ACTION_DROP:
                        ImageView target = frame6;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyBackground);
                        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame6MatrixSaved = false;
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(emptyBackground);
                    default:
                        break;

                }

                return true;
            }
        };
        // Handle 7's listener, which swaps with and resets frame 7.
        frame7DragListener = new View.OnDragListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onDrag(View v, DragEvent event)
            {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (dragEvent) {

                    case DragEvent.ACTION_DROP:
                        ImageView target = frame7;
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyBackground);
                        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frame7MatrixSaved = false;
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(emptyBackground);
                    default:
                        break;

                }

                return true;
            }
        };

        // Drops are accepted where these listeners are set: releasing over handle N swaps the
        // dragged frame with frame N.
        cornerHandle1.setOnDragListener(frame1DragListener);
        cornerHandle2.setOnDragListener(frame2DragListener);
        cornerHandle3.setOnDragListener(frame3DragListener);
        cornerHandle4.setOnDragListener(frame4DragListener);
        cornerHandle5.setOnDragListener(frame5DragListener);
        cornerHandle6.setOnDragListener(frame6DragListener);
        cornerHandle7.setOnDragListener(frame7DragListener);

        return view;
    }

    /**
     * Drops the static handle and listener references, which would otherwise outlive this fragment
     * and keep its view hierarchy and Context reachable. System.gc only requests a collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerHandle1 = cornerHandle2 = cornerHandle3 = cornerHandle4 = null;
        cornerHandle5 = cornerHandle6 = cornerHandle7 = null;
        frame1DragListener = frame2DragListener = frame3DragListener = frame4DragListener = null;
        frame5DragListener = frame6DragListener = frame7DragListener = null;
        System.gc();
    }

    /**
     * Euclidean distance between pointers 0 and 1; for example, (0,0) and (30,40) give 50. Callers
     * use it only when two pointers are down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the midpoint of pointers 0 and 1 into point; for example, (100,200) and (300,400)
     * give (200,300). Filling the caller's PointF avoids an allocation per event.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * The framework may recycle the event passed to onTouch once dispatch returns, and the
     * GestureDetector runs onLongPress later from its handler, so an owned copy is kept. The
     * previous copy is recycled first, so only one is held at a time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Per-frame image matrices. Each is applied with setImageMatrix after every touch event on its
     * frame and rebuilt from its CollageState baseline slot on each move.
     */
    private Matrix frame1Matrix = new Matrix();
    private Matrix frame2Matrix = new Matrix();
    private Matrix frame3Matrix = new Matrix();
    private Matrix frame4Matrix = new Matrix();
    private Matrix frame5Matrix = new Matrix();
    private Matrix frame6Matrix = new Matrix();
    private Matrix frame7Matrix = new Matrix();

    /**
     * Limits on the total x scale of a frame matrix after a pinch. They bound the pinch ratio
     * times the baseline scale, not the ratio alone.
     */
    float    MAX_ZOOM = 9.5f;
    float    MIN_ZOOM = 0.3f;
    /**
     * Holds the values ScaleListener.onScale derives from one multi-touch update: focus
     * translation, scale factor, rotation angle, pivot and scale limits.
     */
    private  class TransformState {
        public float translateX;
        public float translateY;
        public float scale;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }

    float    pinchOffset  = 0;
    /**
     * Finger position at ACTION_DOWN; drag offsets are measured from this point.
     */
    PointF   touchStart = new PointF();
    /**
     * Pivot for pinch zoom, fixed at ACTION_POINTER_DOWN.
     */
    PointF   pinchMidPoint = new PointF();
    /**
     * Overwritten at each ACTION_POINTER_DOWN before any ZOOM move divides by it.
     */
    float    pinchStartDistance = 1f;
    float[]  pointerCoords = null;
    float    pinchScale = 0;

    /**
     * Gesture mode shared by all frames. ACTION_DOWN sets DRAG, a second finger sets ZOOM, and
     * ACTION_POINTER_UP sets NONE. ACTION_UP leaves it as it is until the next ACTION_DOWN.
     */
    int      touchMode = NONE;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;

    /**
     * Multi-touch callbacks for scaleDetector. onScaleBegin stores the starting focus and span
     * vector, and onScale compares the current focus and span with them.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        private float        focusX;
        private float        focusY;
        /**
         * Span vector from the start of the gesture, passed to AngleTracker.getAngle together with
         * the current span vector.
         */
        private AngleTracker anchor = new AngleTracker();

        /**
         * A disabled switch replaces its component with a neutral value: scale 1, rotation 0,
         * translation 0.
         */
        public boolean rotationEnabled = true;
        public boolean translationEnabled = true;
        public boolean scaleEnabled = true;
        public float   minScale = 0.1f;
        public float   maxScale = 10.0f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            this.focusX = detector.getFocusX();
            this.focusY = detector.getFocusY();
            anchor.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // Translation example: a focus of (100,100) at begin and (130,90) now gives translateX
            // 30 and translateY -10, with the pivot at (100,100).
            TransformState state = new TransformState();
            state.scale = scaleEnabled ? detector.getScaleFactor() : 1;
            state.rotation = rotationEnabled ? AngleTracker.getAngle(anchor, detector.getCurrentSpanVector()) : 0;
            state.translateX = translationEnabled ? (detector.getFocusX() - focusX) : 0;
            state.translateY = translationEnabled ? (detector.getFocusY() - focusY) : 0;
            state.pivotX = focusX;
            state.pivotY = focusY;
            state.minScaleLimit = minScale;
            state.maxScaleLimit = maxScale;
            return false;
        }
    }

    /**
     * The GestureDetector schedules long-press detection on ACTION_DOWN whatever this returns, so
     * returning false still allows onLongPress to fire.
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
     * Scrolls are not reported here; the touch listeners pan the image directly.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }


    /**
     * Starts a platform drag of the frame that last received a touch, found through activeFrame.
     * The frame itself is passed as local state, so the drop listener can swap with it. lastEvent
     * is this gesture's kept copy, and requiring one pointer stops a drag from starting while two
     * fingers are down.
     */
    @Override
    public void onLongPress(MotionEvent e) {

        if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
            // The ClipData label and text are both empty, because drop handling reads only
            // getLocalState.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            // startDrag is the pre-API-24 form, called with flags 0. DragShadowBuilder(view) draws
            // the shadow from frame 1 as it currently looks.
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(e);
        } else if (activeFrame == 2 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(e);
        } else if (activeFrame == 3 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(e);
        }else if (activeFrame == 4 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(e);
        } else if (activeFrame == 5 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
            frame5.startDrag(data, shadowBuilder, frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            frame5.onLongPress(e);
        } else if (activeFrame == 6 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
            frame6.startDrag(data, shadowBuilder, frame6, 0);
            frame6.setVisibility(View.VISIBLE);
            frame6.onLongPress(e);
        }else if (activeFrame == 7 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);
            frame7.startDrag(data, shadowBuilder, frame7, 0);
            frame7.setVisibility(View.VISIBLE);
            frame7.onLongPress(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

/*
 * Shows five collage frames filled from CollageState bitmap slots, and lets the user pan,
 * pinch-zoom and swap their images. onCreateView binds the frames and corner views, applies the
 * background, margins and zoom, and installs one touch listener per frame and one drop listener
 * per corner; onActivityCreated and onActivityResult then put bitmaps into the frames. Each touch
 * listener keeps its frame's pan and zoom in its own Matrix and rebuilds it on every move from a
 * snapshot held in CollageState. A long press, reported through a GestureDetector, starts a
 * platform drag of the frame, and a drop on a corner swaps that corner's frame drawable with the
 * dragged one.
 */
package bramevia.photography.photo_collage_photo_editor.fragments4;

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
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
 * The fragment is the GestureDetector listener for all five frames. Of those callbacks only
 * onLongPress does any work, and it relies on activeFrame and lastEvent, which the frame touch
 * listeners set before they pass the event to their detector.
 */
public class TouchCollageFragment2 extends Fragment implements android.view.GestureDetector.OnGestureListener{
    /**
     * frame1 to frame5 are assigned only in onCreateView, so onActivityCreated, onActivityResult
     * and every listener depend on onCreateView having run first. They are used both as
     * ImageViews, for bitmaps, scale type and matrix, and as drag sources.
     */
    ZoomableRelativeLayout frame1;
    /**
     * One params object per frame. All five get MATCH_PARENT in both directions and the same
     * CollageState.maxCount margin in onCreateView, so they differ only in the frame that owns
     * them. Because the objects are separate, changing one frame's margins later would not move
     * the others.
     */
    RelativeLayout.LayoutParams layoutParams1 = null;
    RelativeLayout.LayoutParams layoutParams2 = null;
    RelativeLayout.LayoutParams layoutParams3 = null;
    RelativeLayout.LayoutParams layoutParams4 = null;
    RelativeLayout.LayoutParams layoutParams5 = null;
     ZoomableRelativeLayout frame2;
     ZoomableRelativeLayout frame3;
     ZoomableRelativeLayout frame4;
     ZoomableRelativeLayout frame5;
     /**
      * One multi-touch detector shared by all five frames.
      */
     private MultiTouchDetector scaleDetector;
    /**
     * Each detector reports to this fragment's callbacks and is tied to one frame. A frame
     * listener passes events to its detector only while the shared scaleDetector reports no
     * gesture in progress, so a pinch cannot also register as a long press.
     */
    private GestureDetector gestureDetector1, gestureDetector2, gestureDetector3, gestureDetector4, gestureDetector5;
    /**
     * Private copy of the latest touch event from any frame, replaced by keepLastEvent on every
     * event. onLongPress reads only its pointer count from it.
     */
    MotionEvent lastEvent;
    /**
     * Offset for the current drag move in view pixels, after clamping. Each ACTION_MOVE computes
     * it again from startPoint, so it never carries over from the previous move.
     */
    private float dragDx;
    private float dragDy;
    /**
     * Scratch array reused across frames while reading a matrix during a drag. Its values are only
     * valid within one event.
     */
    private float[] matrixValues = new float[9];
    /**
     * Translation and scaled image size read from the snapshot matrix during a drag move. They
     * feed the four edge clamps, and the next drag move on any frame overwrites them.
     */
    float matrixTransX = 0;
    float matrixTransY = 0;
    float scaledWidth = 0;
    float scaledHeight = 0;
    // 0 = none, 1 = drag, 2 = zoom
    int touchMode = 0;
    float spacingUnused = 0f;
    /**
     * startPoint is where the first finger landed at ACTION_DOWN. midPoint is the centre between
     * the two fingers at ACTION_POINTER_DOWN and serves as the fixed pivot for the pinch.
     */
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger spacing at ACTION_POINTER_DOWN; the pinch scale is the current spacing divided by
     * this.
     */
    float startSpacing = 1f;
    /**
     * Pointer coordinates at the start of a pinch, stored in the order x0, x1, y0, y1. It is set
     * to null whenever a drag starts or a pinch ends, so a non-null value marks a pinch that is
     * under way.
     */
    float [] lastCoords = null;
    float distanceUnused = 0f;
    /**
     * The corner views are the drop targets. corner1 receives dragListener1, which swaps into
     * frame1, and the other corners match their frames by number in the same way.
     */
    private ImageView corner1;
    private ImageView corner2;
    private ImageView corner3;
    private ImageView corner4;
    private ImageView corner5;
    /**
     * Index of the frame touched last, 0 for frame1 up to 4 for frame5.
     */
    private int activeFrame;
    /**
     * True once frameMatrix1 holds the frame's own matrix and the frame is in MATRIX mode.
     * frameMatrixSet2 to frameMatrixSet5 follow the same rule for their frames.
     */
    private boolean frameMatrixSet1;
    /**
     * Background that the drop listeners put back on a corner when a drag leaves it or ends, in
     * place of the highlight shape.
     */
    private Drawable defaultBackground;
    private boolean frameMatrixSet2;
    private boolean frameMatrixSet3;
    private boolean frameMatrixSet4;
    private boolean frameMatrixSet5;
    /**
     * Pan and zoom of each frame, applied on every touch event once the frame is in MATRIX mode.
     */
    private Matrix frameMatrix1 = new Matrix();
    private Matrix frameMatrix2 = new Matrix();
    private Matrix frameMatrix3 = new Matrix();
    private Matrix frameMatrix4 = new Matrix();
    private Matrix frameMatrix5 = new Matrix();
    /**
     * Outer layout that receives the collage background colour or bitmap. onCreateView reaches it
     * as this.container because its parameter of the same name hides the field.
     */
    private LinearLayout container;
    /**
     * These fields are static, so each onCreateView replaces the listeners from the previous one.
     */
    public static OnDragListener dragListener1, dragListener2, dragListener3, dragListener4, dragListener5;
    /**
     * Runs after onCreateView, so the frames are already bound. For each frame a FlagState flag
     * picks between two CollageState slots. When the flag is set, the alternate slot is passed to
     * the frame without a null check. When it is clear, the primary slot is shown only if it is
     * not null, so a null primary slot leaves the frame showing whatever the layout gave it.
     */
    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);

        // Example for frame1: flagA true shows bitmapSlotN. flagA false with bitmapSlotA present
        // shows bitmapSlotA. flagA false with bitmapSlotA null changes nothing.
        if(FlagState.flagA)
        {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        }
        else
        {
            if(CollageState.bitmapSlotA !=null)
            {
                frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if(FlagState.flagB)
        {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        }
        else
        {
            if(CollageState.bitmapSlotBLower !=null)
            {
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        if(FlagState.flagC)
        {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        }
        else
        {
            if(CollageState.bitmapSlotC !=null)
            {
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        if(FlagState.flagD)
        {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        }
        else
        {
            if(CollageState.bitmapSlotD !=null)
            {
                frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        if(FlagState.flagE)
        {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        }
        else
        {
            if(CollageState.bitmapSlotE !=null)
            {
                frame5.setImageBitmap(CollageState.bitmapSlotE);
            }
        }



    }
    /**
     * Request codes 1 to 5 belong to frame1 to frame5. The new image is read from that frame's
     * CollageState slot and not from the result Intent, so the screen that was launched must store
     * the bitmap there before it returns RESULT_OK. Any other code or result, or a null slot,
     * leaves the frames unchanged. The frame keeps its scale type and matrix, so a frame already
     * in MATRIX mode shows the new bitmap with its current pan and zoom.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The five checks are independent ifs, but a single request code can match at most one of
        // them.
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                if(CollageState.bitmapSlotA != null)
                {
                   frame1.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }

        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {
                if(CollageState.bitmapSlotBLower != null)
                {
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }

        if(requestCode==3)
        {
            if (resultCode == getActivity().RESULT_OK) {
                if(CollageState.bitmapSlotC != null)
                {
                    frame3.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }
        if(requestCode==4)
        {
            if (resultCode == getActivity().RESULT_OK) {
                if(CollageState.bitmapSlotD != null)
                {
                    frame4.setImageBitmap(CollageState.bitmapSlotD);
                }
            }
        }
        if(requestCode==5) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotE != null) {
                    frame5.setImageBitmap(CollageState.bitmapSlotE);
                }
            }
        }

    }
    /**
     * Does only the superclass work. All view setup happens in onCreateView, because the views and
     * listeners need the inflated layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
    /**
     * Builds the view tree and wires every listener, in this order: bind views, set scale types,
     * apply the background, set margins, apply the zoom, create the detectors, attach the frame
     * touch listeners, create the drop listeners and attach them to the corners. The layout is
     * inflated with attachToRoot false, and the view is returned for the fragment manager to
     * attach.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.five9_fragment_layout, container, false);
        frame1 = (ZoomableRelativeLayout)view.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout)view.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout)view.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout)view.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout)view.findViewById(R.id.image_division2_firstframe_5);
        // Frames start in CENTER_CROP. The first touch on a frame takes over the computed matrix
        // and switches to MATRIX.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        corner1 = (ImageView)view.findViewById(R.id.image_division2_secondframe_corner);
        corner2= (ImageView)view.findViewById(R.id.image_division2_secondframe_corner1);
        corner3 = (ImageView)view.findViewById(R.id.image_division2_secondframe_corner2);
        corner4= (ImageView)view.findViewById(R.id.image_division2_secondframe_corner3);
        corner5= (ImageView)view.findViewById(R.id.image_division2_secondframe_corner4);

        this.container = (LinearLayout)view.findViewById(R.id.linny);
        // With no background bitmap, selectedIndex is used directly as a color int.
        if(CollageState.bitmapSlotX == null){
            this.container.setBackgroundColor(CollageState.selectedIndex);
        }else{
            // setBackground exists only from API 16 (JELLY_BEAN), so older versions use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.container.setBackgroundDrawable(new BitmapDrawable(getResources(),CollageState.bitmapSlotX));
            } else {
                this.container.setBackground(new BitmapDrawable(getResources(),CollageState.bitmapSlotX));

            }
        }

        // A separate params object per frame, because one LayoutParams instance carries one set of
        // margins and belongs to one view.
        layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The same maxCount value becomes the pixel margin on all four sides of every frame.
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame1.setLayoutParams(layoutParams1);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);
        frame5.setLayoutParams(layoutParams5);
        // The whole zoming layout is scaled by HomeActivity.zoomScale on both axes around its
        // default pivot, the centre of the view. Touch coordinates inside each frame are in the
        // frame's own space, so this outer scale does not enter the drag and pinch arithmetic
        // below.
        LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.zoming);
        mLayout.setScaleX(HomeActivity.zoomScale );
        mLayout.setScaleY(HomeActivity.zoomScale );
        // A single detector and a single ScaleListener serve all five frames. Each frame listener
        // hands over its own view with every event, and the detector's in-progress state is shared
        // across frames.
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        // Each frame gets its own detector, all with this fragment as listener. Only onLongPress
        // acts; the other callbacks return false.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);

        // Touch listener for frame1. The listeners for frame2 to frame5 repeat it with their own
        // matrix, flag and CollageState snapshot. touchMode, startPoint, startSpacing and midPoint
        // are fields shared by all five listeners, so a gesture works on the values that the
        // latest ACTION_DOWN or ACTION_POINTER_DOWN stored, whichever frame received it.
        frame1.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // activeFrame is 0-based: frame1 is 0 and frame5 is 4. onLongPress uses it to pick
                // the frame to drag.
                activeFrame = 0;
                ImageView view = (ImageView) v;
                // onLongPress checks the pointer count of this saved event, so a drag starts only
                // when one finger is down.
                keepLastEvent(event);
                // The multi-touch detector sees every event first. Its result is kept aside and
                // decides the return value only when neither the in-progress check nor the gesture
                // detector already gave true.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                // The gesture detector sees the event only while no multi-touch gesture is in
                // progress, so no long press is reported during a pinch.
                boolean traceCurrentRotationVector = scaleDetector.isInProgress();
                if (!traceCurrentRotationVector) {
                    traceCurrentRotationVector = gestureDetector1.onTouchEvent(event);
                }
                // Touching any frame drops the current text or sticker selection when that
                // overlay's mode is 3.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                // Masking drops the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger caused them. ACTION_UP and
                // ACTION_CANCEL fall to default and leave touchMode as it is until the next
                // ACTION_DOWN resets it.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The first touch copies the matrix that CENTER_CROP computed into
                        // frameMatrix1 before switching to MATRIX, so the image does not jump at
                        // the switch. The flag stops later touches from overwriting the pan and
                        // zoom. ACTION_DRAG_ENDED clears the flag again.
                        if(!frameMatrixSet1)
                        {
                            Matrix oldMatrix = frame1.getImageMatrix();
                            frameMatrix1.set(oldMatrix);
                            frame1.setScaleType(ScaleType.MATRIX);
                            frameMatrixSet1 = true;
                        }

                        // gridIndex records the frame touched last for code outside this fragment.
                        // frame1 stores 1 here.
                        HomeActivity.gridIndex = 1;
                        // This snapshot is the base that every drag move rebuilds from. The pinch
                        // branch shares it and retakes it on ACTION_POINTER_DOWN.
                        CollageState.matrixC.set(frameMatrix1);
                        // startPoint is shared by all five frames and is only meaningful for the
                        // frame that received the latest ACTION_DOWN.
                        startPoint.set(event.getX(), event.getY());
                        // Drag mode. ACTION_MOVE pans only while touchMode is 1 and the frame
                        // holds a drawable.
                        touchMode = 1;
                        // lastCoords holds pinch data only, so starting a drag clears it.
                        lastCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger switches to zoom mode. The spacing and midpoint taken
                        // here are the reference for every following move. The matrix snapshot is
                        // retaken so the zoom builds on any drag already applied.
                        startSpacing = spacing(event);
                        CollageState.matrixC.set(frameMatrix1);
                        // midPoint is computed once here and no move updates it, so the zoom
                        // pivots about the point where the two fingers started, even if they slide
                        // together across the frame.
                        midPoint(midPoint, event);
                        touchMode = 2;
                        lastCoords = new float[4];
                        lastCoords[0] = event.getX(0);
                        lastCoords[1] = event.getX(1);
                        lastCoords[2] = event.getY(0);
                        lastCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // A frame without a drawable ignores single-finger moves, because the
                        // clamp needs the drawable's intrinsic size. The matrix is still applied
                        // below, unchanged.
                        if(touchMode == 1 && view.getDrawable() != null)
                        {
                            // Each move starts again from the matrix saved at ACTION_DOWN in
                            // CollageState.matrixC. This makes dragDx and dragDy the total offset
                            // since the finger went down, not the step since the last event.
                            // Without this reset the offset would add up again on every move.
                            frameMatrix1.set(CollageState.matrixC);
                            frameMatrix1.getValues(matrixValues);
                            // With only scale and translation in the matrix, MTRANS_X and MTRANS_Y
                            // give the image's top-left corner in view pixels, which is what the
                            // edge checks compare against 0 and the view size.
                            matrixTransX = matrixValues[Matrix.MTRANS_X];
                            matrixTransY = matrixValues[Matrix.MTRANS_Y];
                            // The intrinsic size of the drawable is read here, so the frame must
                            // already hold a drawable. Only MSCALE is used, which is enough while
                            // the matrix carries nothing but scale and translation.
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            // The four checks below clamp the offset so the scaled image keeps
                            // covering the view. Left edge: with transX -50, a drag of +80 would
                            // put the edge at 30, so dragDx becomes 50 and the edge stops at 0.
                            // Right edge: with width 400, scaledWidth 600 and transX -150, a drag
                            // of -100 leaves the right edge at 350, so dragDx becomes 400 + 150 -
                            // 600 = -50 and the edge stops at 400.
                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;

                            // keep the image covering the frame while dragging
                            if(matrixTransX+dragDx>0)
                            {
                                dragDx = -matrixTransX;
                            }
                            // The right-edge check runs after the left one and wins when both
                            // apply. An image narrower than the view therefore sits with its right
                            // edge on the view's right edge. For example, width 400, scaledWidth
                            // 300 and transX 0 give dragDx 100.
                            if((matrixTransX + dragDx + scaledWidth) < view.getWidth())
                            {
                                dragDx = view.getWidth() - matrixTransX - scaledWidth;
                            }
                            // The top edge works like the left edge. With transY -20 and a drag of
                            // +50 the top would sit at 30, so dragDy becomes 20 and the top stops
                            // at 0.
                            if(matrixTransY+dragDy>0)
                            {
                                dragDy = -matrixTransY;
                            }
                            // The bottom edge works like the right edge and, running last, wins
                            // over the top check. Example: height 300, scaledHeight 500, transY
                            // -150 and a drag of -100 leave the bottom at 250, so dragDy becomes
                            // 300 + 150 - 500 = -50 and the bottom stops at 300.
                            if((matrixTransY + dragDy + scaledHeight) < view.getHeight())
                            {
                                dragDy = view.getHeight() - matrixTransY - scaledHeight;
                            }
                            // postTranslate adds the offset after the snapshot's scale, so the
                            // clamped offset is in view pixels whatever the zoom. This keeps the
                            // image locked under the finger.
                            frameMatrix1.postTranslate(dragDx, dragDy);
                        }
                        else
                        if(touchMode == 2)
                        {
                            // Moves with three or more pointers leave the matrix unchanged.
                            if(event.getPointerCount()==2)
                            {
                                // spacing reads pointers 0 and 1, which the count check just above
                                // guarantees. The result is boxed into a Float and unboxed again
                                // for the comparison and the division.
                                Float newDist = spacing(event);
                                // Spacings of 10 px or less are skipped, which keeps the ratio
                                // from jumping while the two fingers are almost together.
                                if (newDist > 10f)
                                {
                                    // Restarting from the snapshot makes currentScale the scale
                                    // from before this pinch. The product of scale and
                                    // currentScale therefore is the final total scale, which is
                                    // why the clamp below can bound it exactly.
                                    frameMatrix1.set(CollageState.matrixC);
                                    // The ratio is measured against the spacing at
                                    // ACTION_POINTER_DOWN, not the previous move. If startSpacing
                                    // is 0 the ratio is infinite, and the clamp below turns it
                                    // into 9.5 / currentScale.
                                    float scale = newDist / startSpacing;
                                    // A fresh array is allocated for each pinch move, unlike the
                                    // shared matrixValues used in the drag branch.
                                    float[] matrix = new float[9];
                                    frameMatrix1.getValues(matrix);
                                    // Only MSCALE_X is read, so the clamp assumes equal x and y
                                    // scale. Example: with currentScale 2, a ratio of 6 would
                                    // reach 12, so scale becomes 9.5 / 2 = 4.75. With currentScale
                                    // 1, a ratio of 0.2 becomes 0.3.
                                    float currentScale = matrix[Matrix.MSCALE_X];
                                    // keep the total scale between 0.3 and 9.5
                                    if (scale * currentScale > 9.5f)
                                        scale = 9.5f / currentScale;
                                    else if (scale * currentScale < 0.3f)
                                        scale = 0.3f / currentScale;
                                    // Scaling about the fixed midPoint keeps that point of the
                                    // image in place. Example: startSpacing 100, newDist 150 and
                                    // snapshot scale 2 give scale 1.5 and a total of 3. That is
                                    // inside 0.3 to 9.5, so the ratio applies unchanged.
                                    frameMatrix1.postScale(scale, scale, midPoint.x, midPoint.y);
                                }

                            }
                        }

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting either finger of a pinch ends both modes. The finger still down
                        // does not resume dragging until a new ACTION_DOWN.
                        touchMode = 0;
                        lastCoords = null;
                        break;
                    default:
                        break;
                }
                // The matrix is applied on every event, changed or not. It only shows once the
                // frame is in MATRIX mode, which the first ACTION_DOWN sets.
                view.setImageMatrix(frameMatrix1);
                // The listener returns true when a multi-touch gesture is running, when the
                // gesture detector consumed the event, or when the multi-touch detector reported
                // handling it. Otherwise it returns false.
                if (!traceCurrentRotationVector){
                    traceCurrentRotationVector = multiTouchHandled;
                }
                return traceCurrentRotationVector;
            }
        });
        frame2.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Same handling as frame1, with activeFrame 1 and the gesture snapshot kept in
                // CollageState.matrixD.
                activeFrame = 1;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean traceCurrentRotationVector = scaleDetector.isInProgress();
                if (!traceCurrentRotationVector) {
                    traceCurrentRotationVector = gestureDetector2.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frameMatrixSet2)
                        {
                            Matrix oldMatrix = frame2.getImageMatrix();
                            frameMatrix2.set(oldMatrix);
                            frame2.setScaleType(ScaleType.MATRIX);
                            frameMatrixSet2 = true;
                        }
                        // gridIndex gets 2 here. The listeners for frame3 to frame5 store the same
                        // value.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(frameMatrix2);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        lastCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixD.set(frameMatrix2);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        lastCoords = new float[4];
                        lastCoords[0] = event.getX(0);
                        lastCoords[1] = event.getX(1);
                        lastCoords[2] = event.getY(0);
                        lastCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if(touchMode == 1 && view.getDrawable() != null)
                        {
                            frameMatrix2.set(CollageState.matrixD);
                            frameMatrix2.getValues(matrixValues);
                            matrixTransX = matrixValues[Matrix.MTRANS_X];
                            matrixTransY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;

                            if(matrixTransX+dragDx>0)
                            {
                                dragDx = -matrixTransX;
                            }
                            // Right edge at a higher zoom: width 300, a snapshot MSCALE_X of 1.5
                            // on a 400 px drawable gives scaledWidth 600. With transX -250 and a
                            // drag of -80 the right edge would sit at 270, so dragDx becomes 300 +
                            // 250 - 600 = -50 and the edge stops at 300.
                            if((matrixTransX + dragDx + scaledWidth) < view.getWidth())
                            {
                                dragDx = view.getWidth() - matrixTransX - scaledWidth;
                            }
                            if(matrixTransY+dragDy>0)
                            {
                                dragDy = -matrixTransY;
                            }
                            if((matrixTransY + dragDy + scaledHeight) < view.getHeight())
                            {
                                dragDy = view.getHeight() - matrixTransY - scaledHeight;
                            }
                            frameMatrix2.postTranslate(dragDx, dragDy);
                        }
                        else
                        if(touchMode == 2)
                        {
                            if(event.getPointerCount()==2)
                            {
                                Float newDist = spacing(event);
                                if (newDist > 10f)
                                {
                                    frameMatrix2.set(CollageState.matrixD);
                                    float scale = newDist / startSpacing;
                                    float[] matrix = new float[9];
                                    frameMatrix2.getValues(matrix);
                                    float currentScale = matrix[Matrix.MSCALE_X];
                                    if (scale * currentScale > 9.5f)
                                        scale = 9.5f / currentScale;
                                    else if (scale * currentScale < 0.3f)
                                        scale = 0.3f / currentScale;
                                    frameMatrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                                }

                            }
                        }

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        lastCoords = null;
                        break;
                    default:
                        break;
                }
                view.setImageMatrix(frameMatrix2);
                if (!traceCurrentRotationVector){
                    traceCurrentRotationVector = multiTouchHandled;
                }
                return traceCurrentRotationVector;
            }
        });

        frame3.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Same handling as frame1, with activeFrame 2 and the gesture snapshot kept in
                // CollageState.matrixE.
                activeFrame = 2;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean traceCurrentRotationVector = scaleDetector.isInProgress();
                if (!traceCurrentRotationVector) {
                    traceCurrentRotationVector = gestureDetector3.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frameMatrixSet3)
                        {
                            Matrix oldMatrix = frame3.getImageMatrix();
                            frameMatrix3.set(oldMatrix);
                            frame3.setScaleType(ScaleType.MATRIX);
                            frameMatrixSet3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(frameMatrix3);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        lastCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixE.set(frameMatrix3);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        lastCoords = new float[4];
                        lastCoords[0] = event.getX(0);
                        lastCoords[1] = event.getX(1);
                        lastCoords[2] = event.getY(0);
                        lastCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if(touchMode == 1 && view.getDrawable() != null)
                        {
                            frameMatrix3.set(CollageState.matrixE);
                            frameMatrix3.getValues(matrixValues);
                            matrixTransX = matrixValues[Matrix.MTRANS_X];
                            matrixTransY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;

                            if(matrixTransX+dragDx>0)
                            {
                                dragDx = -matrixTransX;
                            }
                            if((matrixTransX + dragDx + scaledWidth) < view.getWidth())
                            {
                                dragDx = view.getWidth() - matrixTransX - scaledWidth;
                            }
                            if(matrixTransY+dragDy>0)
                            {
                                dragDy = -matrixTransY;
                            }
                            if((matrixTransY + dragDy + scaledHeight) < view.getHeight())
                            {
                                dragDy = view.getHeight() - matrixTransY - scaledHeight;
                            }
                            frameMatrix3.postTranslate(dragDx, dragDy);
                        }
                        else
                        if(touchMode == 2)
                        {
                            if(event.getPointerCount()==2)
                            {
                                Float newDist = spacing(event);
                                if (newDist > 10f)
                                {
                                    frameMatrix3.set(CollageState.matrixE);
                                    float scale = newDist / startSpacing;
                                    float[] matrix = new float[9];
                                    frameMatrix3.getValues(matrix);
                                    float currentScale = matrix[Matrix.MSCALE_X];
                                    // Lower bound example: snapshot scale 0.5 and ratio 0.4 give
                                    // 0.2, which is under 0.3, so scale becomes 0.3 / 0.5 = 0.6
                                    // and the total lands on 0.3.
                                    if (scale * currentScale > 9.5f)
                                        scale = 9.5f / currentScale;
                                    else if (scale * currentScale < 0.3f)
                                        scale = 0.3f / currentScale;
                                    frameMatrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                                }

                            }
                        }

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        lastCoords = null;
                        break;
                    default:
                        break;
                }
                view.setImageMatrix(frameMatrix3);
                if (!traceCurrentRotationVector){
                    traceCurrentRotationVector = multiTouchHandled;
                }
                return traceCurrentRotationVector;
            }
        });

        frame4.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Same handling as frame1, with activeFrame 3 and the gesture snapshot kept in
                // CollageState.matrixF.
                activeFrame = 3;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean traceCurrentRotationVector = scaleDetector.isInProgress();
                if (!traceCurrentRotationVector) {
                    traceCurrentRotationVector = gestureDetector4.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frameMatrixSet4)
                        {
                            Matrix oldMatrix = frame4.getImageMatrix();
                            frameMatrix4.set(oldMatrix);
                            frame4.setScaleType(ScaleType.MATRIX);
                            frameMatrixSet4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(frameMatrix4);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        lastCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixF.set(frameMatrix4);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        lastCoords = new float[4];
                        lastCoords[0] = event.getX(0);
                        lastCoords[1] = event.getX(1);
                        lastCoords[2] = event.getY(0);
                        lastCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if(touchMode == 1 && view.getDrawable() != null)
                        {
                            frameMatrix4.set(CollageState.matrixF);
                            frameMatrix4.getValues(matrixValues);
                            matrixTransX = matrixValues[Matrix.MTRANS_X];
                            matrixTransY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;

                            if(matrixTransX+dragDx>0)
                            {
                                dragDx = -matrixTransX;
                            }
                            // Both horizontal clamps in one case: width 400, scaledWidth 800,
                            // transX -200 and a drag of +250. The left check sets dragDx to 200.
                            // The right check then sees -200 + 200 + 800 = 800, which is not below
                            // 400, so the left edge lands on 0.
                            if((matrixTransX + dragDx + scaledWidth) < view.getWidth())
                            {
                                dragDx = view.getWidth() - matrixTransX - scaledWidth;
                            }
                            if(matrixTransY+dragDy>0)
                            {
                                dragDy = -matrixTransY;
                            }
                            if((matrixTransY + dragDy + scaledHeight) < view.getHeight())
                            {
                                dragDy = view.getHeight() - matrixTransY - scaledHeight;
                            }
                            frameMatrix4.postTranslate(dragDx, dragDy);
                        }
                        else
                        if(touchMode == 2)
                        {
                            if(event.getPointerCount()==2)
                            {
                                Float newDist = spacing(event);
                                if (newDist > 10f)
                                {
                                    frameMatrix4.set(CollageState.matrixF);
                                    float scale = newDist / startSpacing;
                                    float[] matrix = new float[9];
                                    frameMatrix4.getValues(matrix);
                                    float currentScale = matrix[Matrix.MSCALE_X];
                                    if (scale * currentScale > 9.5f)
                                        scale = 9.5f / currentScale;
                                    else if (scale * currentScale < 0.3f)
                                        scale = 0.3f / currentScale;
                                    frameMatrix4.postScale(scale, scale, midPoint.x, midPoint.y);
                                }

                            }
                        }

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        lastCoords = null;
                        break;
                    default:
                        break;
                }
                view.setImageMatrix(frameMatrix4);
                if (!traceCurrentRotationVector){
                    traceCurrentRotationVector = multiTouchHandled;
                }
                return traceCurrentRotationVector;
            }
        });

        frame5.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Same handling as frame1, with activeFrame 4 and the gesture snapshot kept in
                // CollageState.matrixG.
                activeFrame = 4;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean traceCurrentRotationVector = scaleDetector.isInProgress();
                if (!traceCurrentRotationVector) {
                    traceCurrentRotationVector = gestureDetector5.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(!frameMatrixSet5)
                        {
                            Matrix oldMatrix = frame5.getImageMatrix();
                            frameMatrix5.set(oldMatrix);
                            frame5.setScaleType(ScaleType.MATRIX);
                            frameMatrixSet5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixG is frame5's own snapshot. Because each frame has its own
                        // snapshot matrix, a gesture on one frame does not overwrite the base of
                        // another frame's pan and zoom.
                        CollageState.matrixG.set(frameMatrix5);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        lastCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixG.set(frameMatrix5);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        lastCoords = new float[4];
                        lastCoords[0] = event.getX(0);
                        lastCoords[1] = event.getX(1);
                        lastCoords[2] = event.getY(0);
                        lastCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if(touchMode == 1 && view.getDrawable() != null)
                        {
                            frameMatrix5.set(CollageState.matrixG);
                            frameMatrix5.getValues(matrixValues);
                            matrixTransX = matrixValues[Matrix.MTRANS_X];
                            matrixTransY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;

                            if(matrixTransX+dragDx>0)
                            {
                                dragDx = -matrixTransX;
                            }
                            if((matrixTransX + dragDx + scaledWidth) < view.getWidth())
                            {
                                dragDx = view.getWidth() - matrixTransX - scaledWidth;
                            }
                            if(matrixTransY+dragDy>0)
                            {
                                dragDy = -matrixTransY;
                            }
                            if((matrixTransY + dragDy + scaledHeight) < view.getHeight())
                            {
                                dragDy = view.getHeight() - matrixTransY - scaledHeight;
                            }
                            frameMatrix5.postTranslate(dragDx, dragDy);
                        }
                        else
                        if(touchMode == 2)
                        {
                            if(event.getPointerCount()==2)
                            {
                                Float newDist = spacing(event);
                                // Example: fingers at (100,100) and (106,108) are exactly 10 px
                                // apart. That is not above 10, so this move is skipped and the
                                // matrix stays as it was.
                                if (newDist > 10f)
                                {
                                    frameMatrix5.set(CollageState.matrixG);
                                    float scale = newDist / startSpacing;
                                    float[] matrix = new float[9];
                                    frameMatrix5.getValues(matrix);
                                    float currentScale = matrix[Matrix.MSCALE_X];
                                    if (scale * currentScale > 9.5f)
                                        scale = 9.5f / currentScale;
                                    else if (scale * currentScale < 0.3f)
                                        scale = 0.3f / currentScale;
                                    frameMatrix5.postScale(scale, scale, midPoint.x, midPoint.y);
                                }

                            }
                        }

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        lastCoords = null;
                        break;
                    default:
                        break;
                }
                view.setImageMatrix(frameMatrix5);
                if (!traceCurrentRotationVector){
                    traceCurrentRotationVector = multiTouchHandled;
                }
                return traceCurrentRotationVector;
            }
        });

        // Drop handler attached to corner1. v is the corner view, so the highlight goes on the
        // corner while the image swap targets frame1. Returning true for every action,
        // ACTION_DRAG_STARTED included, keeps this listener receiving the rest of the drag.
        dragListener1 = new View.OnDragListener(){
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                // The highlight drawable is loaded on every drag event, whichever action it
                // carries.
                Drawable droptargetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(droptargetShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // swap the images of the drop target and the dragged frame
                        ImageView frame3 = frame1;
                        // The local state is the frame passed to startDrag in onLongPress, so this
                        // cast holds for drags started there. Dropping a frame on its own corner
                        // swaps its drawable with itself and leaves it unchanged.
                        ImageView dragFrame = (ImageView) event.getLocalState();
                        // The local frame3 holds frame1 and hides the field frame3 inside this
                        // case. Both drawables are read before either setter runs, so neither
                        // reference is lost during the swap.
                        Drawable newFrame3 = frame3.getDrawable();
                        Drawable newDragFrame = dragFrame.getDrawable();
                        // Drawables are swapped by reference. No CollageState bitmap is touched,
                        // so onActivityCreated and onActivityResult still use the slots as they
                        // were.
                        dragFrame.setImageDrawable(newFrame3);
                        frame3.setImageDrawable(newDragFrame);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        // ACTION_DRAG_ENDED reaches every listener that accepted the drag. After
                        // any drag, all five frames therefore return to CENTER_CROP, and their
                        // next touch recaptures the matrix for the new drawable.
                        frame1.setScaleType(ScaleType.CENTER_CROP);
                        frameMatrixSet1 = false;
                        break;
                }
                return true;
            }
        };

        // Same as dragListener1, for corner2 and frame2.
        dragListener2 = new View.OnDragListener(){
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable droptargetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(droptargetShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Here the local frame3 refers to frame2, the frame that belongs to
                        // corner2.
                        ImageView frame3 = frame2;
                        ImageView dragFrame = (ImageView) event.getLocalState();
                        Drawable newFrame3 = frame3.getDrawable();
                        Drawable newDragFrame = dragFrame.getDrawable();
                        dragFrame.setImageDrawable(newFrame3);
                        frame3.setImageDrawable(newDragFrame);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame2.setScaleType(ScaleType.CENTER_CROP);
                        frameMatrixSet2 = false;
                        break;
                }
                return true;
            }
        };

        // Same as dragListener1, for corner3 and frame3.
        dragListener3 = new View.OnDragListener(){
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable droptargetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(droptargetShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // This listener names its local variable targetFrame, since the field
                        // frame3 is the frame it swaps into.
                        ImageView targetFrame = frame3;
                        ImageView dragFrame = (ImageView) event.getLocalState();
                        Drawable newFrame3 = targetFrame.getDrawable();
                        Drawable newDragFrame = dragFrame.getDrawable();
                        dragFrame.setImageDrawable(newFrame3);
                        targetFrame.setImageDrawable(newDragFrame);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame3.setScaleType(ScaleType.CENTER_CROP);
                        frameMatrixSet3 = false;
                        break;
                }
                return true;
            }
        };

        // Same as dragListener1, for corner4 and frame4.
        dragListener4 = new View.OnDragListener(){
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable droptargetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:

                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(droptargetShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        // Here the local frame3 refers to frame4, the frame that belongs to
                        // corner4.
                        ImageView frame3 = frame4;
                        ImageView dragFrame = (ImageView) event.getLocalState();

                        Drawable newFrame3 = frame3.getDrawable();
                        Drawable newDragFrame = dragFrame.getDrawable();
                        dragFrame.setImageDrawable(newFrame3);
                        frame3.setImageDrawable(newDragFrame);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:

                        v.setBackgroundDrawable(defaultBackground);
                        frame4.setScaleType(ScaleType.CENTER_CROP);
                        frameMatrixSet4 = false;
                        break;
                }
                return true;
            }
        };

        // Same as dragListener1, for corner5 and frame5.
        dragListener5 = new View.OnDragListener(){
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable droptargetShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:

                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(droptargetShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        // Here the local frame3 refers to frame5, the frame that belongs to
                        // corner5.
                        ImageView frame3 = frame5;
                        ImageView dragFrame = (ImageView) event.getLocalState();
                        Drawable newFrame3 = frame3.getDrawable();
                        Drawable newDragFrame = dragFrame.getDrawable();
                        dragFrame.setImageDrawable(newFrame3);
                        frame3.setImageDrawable(newDragFrame);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:

                        v.setBackgroundDrawable(defaultBackground);
                        frame5.setScaleType(ScaleType.CENTER_CROP);
                        frameMatrixSet5 = false;

                        break;
                }
                return true;
            }
        };

        // The drop targets are the corner views, not the frames. Each corner swaps into its own
        // frame.
        corner1.setOnDragListener(dragListener1);
        corner2.setOnDragListener(dragListener2);
        corner3.setOnDragListener(dragListener3);
        corner4.setOnDragListener(dragListener4);
        corner5.setOnDragListener(dragListener5);


        return view;

    }

    /**
     * The static listener fields hold anonymous classes that reference this fragment and its
     * views. Setting them to null lets the fragment be released after it is destroyed. The corner
     * views keep their own listener references until those views go away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dragListener1 = dragListener2 = dragListener3 = dragListener4 = dragListener5 = null;

        // This only asks the runtime for a collection. It does not wait for one or guarantee that
        // one happens.
        System.gc();
    }
    /**
     * Only the superclass work runs. No gesture state is saved or reset on pause, so touchMode and
     * the snapshots keep their values until the next ACTION_DOWN.
     */
    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * When the frame gesture detectors call this method, lastEvent is already set, because each
     * frame listener calls keepLastEvent before it passes the event on. The branches test
     * activeFrame 1 first, but the values are distinct, so at most one branch runs.
     */
    @Override
    public void onLongPress(MotionEvent arg0) {
        // Starts a platform drag of the frame touched last and passes the frame itself as local
        // state for the drop handlers. The empty ClipData carries nothing, because the swap reads
        // only the local state. Long presses with more than one finger do nothing.
        if(activeFrame == 1 && lastEvent.getPointerCount()==1)
        {
            ClipData data = ClipData.newPlainText("", "");
            // The drag shadow is built from the frame view itself, so it shows the image at the
            // frame's current pan and zoom.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
            // The frame is passed as local state with flags 0. The corner drop listeners cast that
            // local state back to ImageView to find the drawable to swap.
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(arg0);
        }
        else
        if(activeFrame == 0 && lastEvent.getPointerCount()==1)
        {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(arg0);
        }
        else
        if(activeFrame == 2 && lastEvent.getPointerCount()==1)
        {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(arg0);
        }
        else
        if(activeFrame == 3 && lastEvent.getPointerCount()==1)
        {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(arg0);
        }
        else
        if(activeFrame == 4 && lastEvent.getPointerCount()==1)
        {
            // activeFrame 4 means frame5. A value outside 0 to 4 matches no branch, and the long
            // press does nothing.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
            frame5.startDrag(data, shadowBuilder, frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            frame5.onLongPress(arg0);
        }
    }
    /**
     * Returning false leaves panning to the frame listener's own ACTION_MOVE handling, which runs
     * no matter what this callback returns.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }
    /**
     * No feedback is given before the long press fires.
     */
    @Override
    public void onShowPress(MotionEvent arg0) {

    }
    /**
     * A tap has no action on the frames. The touch listener has already handled the ACTION_DOWN
     * and ACTION_UP of the tap.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }
    /**
     * A fling does not move the image. The image stays where the last clamped ACTION_MOVE left it.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }
    /**
     * Returning false here does not stop the detector from timing a long press from this
     * ACTION_DOWN.
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }
    /**
     * Distance between the first two pointers. It needs at least two pointers, which
     * ACTION_POINTER_DOWN and the pointer-count check before the pinch guarantee. Example: (0,0)
     * and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }
    /**
     * Needs at least two pointers, like spacing. The result is written into point, which the pinch
     * uses as the pivot for postScale.
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Example: pointers at (10,20) and (30,60) give the midpoint (20,40).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * MotionEvent.obtain makes a copy, because the framework may reuse the event it passed in once
     * onTouch returns. The previous copy is recycled first, so only one copy is held at a time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }
    /**
     * One step of a multi-touch transform: translation, rotation angle and scale factor, with the
     * pivot and scale limits that go with it.
     */
    private class TransformInfo {

        /**
         * Movement of the focus point since onScaleBegin, in pixels. It is 0 when translation is
         * disabled.
         */
        public float deltaX;

        public float deltaY;

        /**
         * Rotation from the span vector at the start of the gesture to the current one. It is 0
         * when rotation is disabled.
         */
        public float deltaAngle;

        /**
         * Scale factor reported by the detector, or 1 when scaling is disabled.
         */
        public float deltaScale;

        /**
         * Copied from the listener's minimumScale and maximumScale on each onScale call.
         */
        public float minimumScale;

        public float maximumScale;

        /**
         * The pivot is the focus point recorded at the start of the gesture, not the current
         * focus.
         */
        public float pivotX;

        public float pivotY;
    }
    /**
     * Records the focus and span vector when a multi-touch gesture begins. onScale measures every
     * delta from that start, because focusX, focusY and lastVector are set only in onScaleBegin.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        /**
         * Focus point when the gesture began. deltaX and deltaY are measured from it, so they are
         * totals since the start and not steps between callbacks.
         */
        private float focusX;

        private float focusY;

        /**
         * Span vector at the start of the gesture, the base for the rotation angle.
         */
        private AngleTracker lastVector = new AngleTracker();

        /**
         * All three components start enabled. Turning one off replaces its value in onScale with
         * the neutral value.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * These limits (0.1 to 10) are separate from the 0.3 to 9.5 clamp in the frame touch
         * handlers.
         */
        public float minimumScale = 0.1f;
        public float maximumScale = 10.0f;



        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            lastVector.set(detector.getCurrentSpanVector());
            return true;
        }

        /**
         * Builds a TransformInfo from the detector's current state. Example: a focus that moves
         * from (100,100) at the start to (130,90) gives deltaX 30 and deltaY -10, with the pivot
         * left at (100,100). The info exists only inside this call, and the method returns false.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformInfo info = new TransformInfo();
            // Each disabled component falls back to its neutral value: scale 1, angle 0, offset 0.
            info.deltaScale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            info.deltaAngle = rotateEnabled ? AngleTracker.getAngle(lastVector, detector.getCurrentSpanVector()) : 0.0f;
            info.deltaX = translateEnabled ? detector.getFocusX() - focusX : 0.0f;
            info.deltaY = translateEnabled ? detector.getFocusY() - focusY : 0.0f;
            info.pivotX = focusX;
            info.pivotY = focusY;
            info.minimumScale = minimumScale;
            info.maximumScale = maximumScale;
            return false;
        }
    }

}

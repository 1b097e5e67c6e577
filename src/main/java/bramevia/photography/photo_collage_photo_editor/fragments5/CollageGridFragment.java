/*
 * Shows seven photo frames in one collage layout, lets the user pan and pinch-zoom the picture
 * inside each frame, and swaps pictures between frames by long-press drag and drop. onCreateView
 * gives every frame its own touch listener, which feeds one shared MultiTouchDetector and a
 * per-frame GestureDetector, then edits a per-frame Matrix against a snapshot kept in a static
 * CollageState matrix. The gesture detectors report long presses to onLongPress, which starts a
 * platform drag; the drop listeners on the corner views finish it by exchanging drawables.
 * onActivityCreated and onActivityResult load bitmaps from CollageState into the frames. All
 * frames share one set of gesture fields, so only one gesture is tracked at a time.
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
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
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
 * Acts as the GestureDetector listener for all seven frames; of its callbacks only onLongPress
 * does work, and it uses touchedFrame to know which frame the long press came from.
 */
public class CollageGridFragment extends Fragment implements OnGestureListener

{

    /**
     * The seven picture frames, found in onCreateView. Each is used as an ImageView (cast in the
     * touch listeners and the drop targets), so scale type and image matrix apply to it.
     */
    ZoomableRelativeLayout photoFrame1;
    ZoomableRelativeLayout photoFrame2;
    ZoomableRelativeLayout photoFrame3;
    ZoomableRelativeLayout photoFrame4;
    ZoomableRelativeLayout photoFrame5;
    ZoomableRelativeLayout photoFrame6;
    ZoomableRelativeLayout photoFrame7;

    /**
     * Corner views that receive the drop listeners. Being static, they outlive any single fragment
     * instance until onDestroy clears them.
     */
    public static ImageView cornerImage1;
    public static ImageView cornerImage2;
    public static ImageView cornerImage3;
    public static ImageView cornerImage4;
    public static ImageView cornerImage5;
    public static ImageView cornerImage6;
    public static ImageView cornerImage7;

    /**
     * Background that the drop listeners put back on a corner view when a drag leaves it or ends,
     * undoing the drop-target highlight.
     */
    private Drawable savedBackground;
    /**
     * Layout params built in onCreateView, one per frame, all MATCH_PARENT with the same margin on
     * every side taken from CollageState.maxCount.
     */
    RelativeLayout.LayoutParams frameParams1 = null;
    RelativeLayout.LayoutParams frameParams2 = null;
    RelativeLayout.LayoutParams frameParams3 = null;
    RelativeLayout.LayoutParams frameParams4 = null;
    RelativeLayout.LayoutParams frameParams5 = null;
    RelativeLayout.LayoutParams frameParams6 = null;
    RelativeLayout.LayoutParams frameParams7 = null;
    RelativeLayout.LayoutParams frameParams8 = null;
    /**
     * Root background view, painted in onCreateView with either a solid colour or a bitmap from
     * CollageState.
     */
    private LinearLayout backgroundLayout;
    /**
     * Working matrix of each frame. It starts as a copy of the CENTER_CROP matrix on the first
     * touch and is reset from the CollageState snapshot on every move, so it always equals
     * snapshot plus the gesture so far.
     */
    private Matrix imageMatrix1 = new Matrix();
    private Matrix imageMatrix2 = new Matrix();
    private Matrix imageMatrix3 = new Matrix();
    private Matrix imageMatrix4 = new Matrix();
    private Matrix imageMatrix5 = new Matrix();
    private Matrix imageMatrix6 = new Matrix();
    private Matrix imageMatrix7 = new Matrix();
    /**
     * Scratch array reused on every drag move to read translation and scale out of a matrix
     * without allocating.
     */
    private float[] matrixValues = new float[9];
    /**
     * Picture position and displayed size in view pixels, recomputed on each drag move from the
     * matrix and the drawable's intrinsic size.
     */
    float imageX = 0, imageY = 0, imageWidth = 0, imageHeight = 0;
    /**
     * Gesture state shared by all frames: 0 idle, 1 one-finger drag (set on ACTION_DOWN), 2
     * two-finger pinch (set on ACTION_POINTER_DOWN). Any finger lifting while two are down sets it
     * back to 0.
     */
    int touchMode = 0;

    /**
     * Private copy of the most recent touch event from any frame; onLongPress reads its pointer
     * count to allow drags only for one finger.
     */
    MotionEvent lastEvent;
    float spareOffset = 0;
    /**
     * Per-frame flag: true once the CENTER_CROP matrix has been captured and the frame switched to
     * MATRIX. The drop listeners clear it after every drag so the next touch captures a fresh
     * matrix.
     */
    private boolean matrixSaved1;
    private boolean matrixSaved2;
    private boolean matrixSaved3;
    private boolean matrixSaved4;
    private boolean matrixSaved5;
    private boolean matrixSaved6;
    private boolean matrixSaved7;

    /**
     * lastTouch is the finger position at ACTION_DOWN and is not moved during the drag; midPoint
     * is the pinch pivot captured at ACTION_POINTER_DOWN.
     */
    PointF lastTouch = new PointF(), midPoint = new PointF();
    /**
     * Finger distance at the start of a pinch; each move divides the current distance by it to get
     * the total zoom ratio since the pinch began.
     */
    float startSpacing = 1f;
    /**
     * Coordinates of both fingers as x0, x1, y0, y1, filled at ACTION_POINTER_DOWN and cleared on
     * ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] touchCoords = null;
    /**
     * Drag offset since the finger went down, clamped so the picture keeps covering the frame
     * before it is applied.
     */
    private float dragDx, dragDy;
    float spareScale = 0;

    /**
     * One GestureDetector per frame, each reporting to this fragment; they see events only while
     * the multi-touch detector is not in progress.
     */
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;
    private GestureDetector gestureDetector5;
    private GestureDetector gestureDetector6;
    private GestureDetector gestureDetector7;
    /**
     * Single multi-touch detector fed by every frame's listener; its isInProgress result decides
     * whether a frame's GestureDetector also gets the event.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Number of the frame touched last (1 to 7), written at the top of each touch listener and
     * read by onLongPress to pick the frame to drag.
     */
    private int touchedFrame;
    /**
     * Drop listeners built in onCreateView and attached to the corner views; each swaps pictures
     * with its own photo frame.
     */
    public static OnDragListener dropListener1;
    public static OnDragListener dropListener2;
    public static OnDragListener dropListener3;
    public static OnDragListener dropListener4;
    public static OnDragListener dropListener5;
    public static OnDragListener dropListener6;
    public static OnDragListener dropListener7;


    /**
     * Builds the view tree, sets up frames, background, margins and zoom, then installs seven
     * touch listeners and seven drop listeners. Everything here runs before onActivityCreated,
     * which depends on the frames being found.
     */
    @Override

    public View onCreateView(LayoutInflater mFlater,
                             ViewGroup aContainer, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, since the fragment framework adds the returned view to
        // the container itself.
        View View1 = mFlater.inflate(
				/* layout id */R.layout.seven7_fragment_layout, aContainer, false);


        // Each lookup is cast to ZoomableRelativeLayout; the touch listeners later cast the same
        // views to ImageView.
        photoFrame1 = (ZoomableRelativeLayout) View1
                .findViewById(R.id.image_division2_firstframe_1);
        photoFrame2 = (ZoomableRelativeLayout) View1
                .findViewById(R.id.image_division2_firstframe_2);
        photoFrame3 = (ZoomableRelativeLayout) View1
                .findViewById(R.id.image_division2_firstframe_3);
        photoFrame4 = (ZoomableRelativeLayout) View1
                .findViewById(R.id.image_division2_firstframe_4);
        photoFrame5 = (ZoomableRelativeLayout) View1
                .findViewById(R.id.image_division2_firstframe_5);
        photoFrame6 = (ZoomableRelativeLayout) View1
                .findViewById(R.id.image_division2_firstframe_6);
        photoFrame7 = (ZoomableRelativeLayout) View1
                .findViewById(R.id.image_division2_firstframe_7);


        //center
        photoFrame1.setScaleType(ScaleType.CENTER_CROP);
        // CENTER_CROP fills each frame while keeping aspect ratio; the touch listeners copy the
        // matrix this produces before switching to MATRIX, so the first touch does not move the
        // picture.
        photoFrame2.setScaleType(ScaleType.CENTER_CROP);
        photoFrame3.setScaleType(ScaleType.CENTER_CROP);
        photoFrame4.setScaleType(ScaleType.CENTER_CROP);
        photoFrame5.setScaleType(ScaleType.CENTER_CROP);
        photoFrame6.setScaleType(ScaleType.CENTER_CROP);
        photoFrame7.setScaleType(ScaleType.CENTER_CROP);


        //Drop listeners
        cornerImage1 = (ImageView) View1
                .findViewById(R.id.image_division2_secondframe_corner);
        // Corner views are looked up in order corner, corner1 … corner6 and end up as cornerImage1
        // … cornerImage7, each later paired with the frame of the same number.
        cornerImage2 = (ImageView) View1
                .findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = (ImageView) View1
                .findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = (ImageView) View1
                .findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = (ImageView) View1
                .findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage6 = (ImageView) View1
                .findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage7 = (ImageView) View1
                .findViewById(R.id.image_division2_secondframe_corner6);


        // Background choice: with no bitmap in CollageState.bitmapSlotX the layout gets the colour
        // int held in CollageState.selectedIndex; otherwise the bitmap is wrapped in a
        // BitmapDrawable.
        backgroundLayout = (LinearLayout) View1.findViewById(R.id.linny);
        if (CollageState.bitmapSlotX == null) {
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);


        } else {

            // setBackground only exists from API 16 (Jelly Bean), so older devices go through the
            // older setBackgroundDrawable with the same drawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), CollageState.bitmapSlotX));
            } else {
                backgroundLayout.setBackground(new BitmapDrawable(
                        getResources(), CollageState.bitmapSlotX));
            }

        }

        // A separate params object is made per frame because a LayoutParams instance is attached
        // to the view it is set on.
        frameParams1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams4 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams5 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams6 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams7 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams8 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // setMargins takes pixels, so CollageState.maxCount is used directly as a pixel gap on all
        // four sides; for example 10 shrinks a 300x300 cell's frame to 280x280.
        frameParams1.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        frameParams2.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        frameParams3.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        frameParams4.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        frameParams5.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        frameParams6.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        frameParams7.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        frameParams8.setMargins(CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        // Replacing the params also replaces whatever rules the layout file gave each frame,
        // leaving MATCH_PARENT plus the uniform margin.
        photoFrame1.setLayoutParams(frameParams1);

        photoFrame2.setLayoutParams(frameParams2);

        photoFrame3.setLayoutParams(frameParams3);
        photoFrame4.setLayoutParams(frameParams4);
        photoFrame5.setLayoutParams(frameParams5);
        photoFrame6.setLayoutParams(frameParams6);
        photoFrame7.setLayoutParams(frameParams7);


        // Inner container that is scaled as a whole; declared final only because it is a local.
        final LinearLayout innerL = (LinearLayout) View1.findViewById(R.id.zoming);
        // Applies the zoom value held in HomeActivity.zoomScale to both axes, so the whole grid
        // keeps its aspect ratio.
        innerL.setScaleX(HomeActivity.zoomScale);
        innerL.setScaleY(HomeActivity.zoomScale);

        // One MultiTouchDetector serves all frames; its listener only computes transform values,
        // while the actual matrix changes happen in the touch listeners below.
        scaleDetector = new MultiTouchDetector(new PinchZoomListener());
        // Each GestureDetector uses this fragment as listener, so long presses from any frame
        // arrive in onLongPress and are told apart by touchedFrame.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);
        gestureDetector7 = new GestureDetector(this);

        // Frame 1 handler; frames 2 to 7 repeat it with their own matrix, snapshot matrix, flag
        // and detector.
        photoFrame1.setOnTouchListener(new View.OnTouchListener()

        {

            // Runs on every touch event of frame 1: feeds the detectors, deselects overlays,
            // updates imageMatrix1 for drag or pinch, and applies it to the view.
            @Override
            public boolean onTouch(View view1, MotionEvent event) {
                // Must be set before the GestureDetector sees the event, because a long press it
                // reports relies on this number to choose the frame to drag.
                touchedFrame = 1;
                ImageView view = (ImageView) view1;
                // Stored before the detectors run so that lastEvent is never null when onLongPress
                // fires.
                keepLastEvent(event);
                // The multi-touch detector always sees the event; the GestureDetector gets it only
                // when no multi-touch gesture is in progress, so a pinch does not also count as a
                // long press.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector1.onTouchEvent(event);
                }

                // When TextActivity.targetMode is 3 and a text container exists, touching a photo
                // deselects it; the sticker check below does the same for stickers.
                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                // Masking with ACTION_MASK strips the pointer index bits so a second finger
                // arrives as ACTION_POINTER_DOWN instead of a distinct code.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the first touch after a reset copies the CENTER_CROP matrix; later
                        // touches keep the user's pan and zoom in imageMatrix1.
                        if (!matrixSaved1) {
                            Matrix intialMatrix = photoFrame1.getImageMatrix();
                            imageMatrix1.set(intialMatrix);
                            photoFrame1.setScaleType(ScaleType.MATRIX);
                            matrixSaved1 = true;
                        }
                        // Records this frame as the current grid slot in HomeActivity.
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at finger down; every move restores it before
                        // adding the total offset, so offsets do not accumulate across events.
                        CollageState.matrixC.set(imageMatrix1);

                        lastTouch.set(
                                event.getX(),
                                event.getY());
                        // Set the mode to "drag"
                        touchMode = 1;
                        // Clears pinch coordinates left from an earlier gesture.
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Drag needs a drawable because the bounds come from its intrinsic size;
                        // an empty frame ignores movement.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Restoring the snapshot first means the translation applied below is
                            // the whole distance from the down point, not the step since the last
                            // event.
                            imageMatrix1.set(CollageState.matrixC);
                            imageMatrix1.getValues(matrixValues);
                            // MTRANS_X/Y is the picture's top-left corner in view pixels; scale
                            // times intrinsic size is its displayed width and height.
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            // Example with a 400-wide view, a 600-wide picture and imageX -100: a
                            // drag of +150 would put the left edge at 50, so dx becomes 100 and
                            // the edge stops at 0; a drag of -250 would leave the right edge at
                            // 250, so dx becomes -100 and the right edge stops at 400.
                            dragDx = event.getX() - lastTouch.x;
                            dragDy = event.getY() - lastTouch.y;
                            // translation (moving)
                            if (imageX + dragDx > 0)
                                dragDx = -imageX;
                            // When the picture is narrower than the view both checks fire and this
                            // later one wins, pinning the right edge to the view's right side.
                            if (imageX + dragDx + imageWidth < view.getWidth())
                                dragDx = view.getWidth() - imageX - imageWidth;
                            // Same clamping vertically: top edge never below 0 and bottom edge
                            // never above the view height.
                            if (imageY + dragDy > 0)
                                dragDy = -imageY;
                            if (imageY + dragDy + imageHeight < view
                                    .getHeight())
                                dragDy = view.getHeight() - imageY
                                        - imageHeight;
                            // postTranslate adds the move after the existing scale, so dx and dy
                            // are in screen pixels regardless of zoom.
                            imageMatrix1.postTranslate(dragDx,
                                    dragDy);

                        } else if (touchMode == 2) {
                            // Pinch math only runs with exactly two fingers; with three or more
                            // the matrix is left unchanged for that event.
                            if (event.getPointerCount() == 2) {
                                Float newDistance = spacing(event);
                                // Distances of 10 px or less are skipped, which avoids huge or
                                // unstable ratios when the fingers almost touch.
                                if (newDistance > 10f) {
                                    // Restored from the snapshot taken at ACTION_POINTER_DOWN, so
                                    // tScale is the total zoom since the pinch began rather than a
                                    // per-event factor.
                                    imageMatrix1.set(CollageState.matrixC);
                                    // Example: fingers 100 px apart at start and 250 px now give
                                    // tScale 2.5.
                                    float tScale = (newDistance / startSpacing);
                                    float[] values = new float[9];
                                    imageMatrix1.getValues(values);
                                    // The horizontal scale stands for the zoom level because this
                                    // code always scales both axes by the same factor.
                                    float currentScale = values[Matrix.MSCALE_X];
                                    // Example: currentScale 2 and tScale 6 give 12, above the top
                                    // limit, so tScale becomes 9.5 / 2 = 4.75 and the result is
                                    // exactly 9.5.
                                    float newScale = tScale * currentScale;
                                    if (newScale > 9.5f)
                                        // Limit the scale to 9.5x
                                        tScale = 9.5f
                                                / currentScale;
                                    else if (newScale < 0.3f) {
                                        // Lower bound: a pinch that would shrink below 0.3 is
                                        // reduced to reach 0.3 exactly, e.g. currentScale 0.5
                                        // gives tScale 0.6.
                                        tScale = 0.3f
                                                / currentScale;
                                    }

                                    // Scaling around the midpoint captured when the second finger
                                    // went down keeps that point fixed on screen during the whole
                                    // pinch.
                                    imageMatrix1.postScale(tScale,
                                            tScale, midPoint.x, midPoint.y);

                                }

                            }
                        }
                        break;


                    // Second finger down: starts a pinch by recording spacing, snapshot and pivot;
                    // drag mode ends here.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Safe here because ACTION_POINTER_DOWN means at least two pointers exist
                        // for indices 0 and 1.
                        startSpacing = spacing(event);

                        // Set the mode to zoom
                        CollageState.matrixC.set(imageMatrix1);
                        // Pivot is computed once per pinch and not updated while the fingers move.
                        midPoint(midPoint, event);
                        touchMode = 2;
                        // Capture the current coordinates of the touch points
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;
                    // Lifting either finger of a pinch ends all movement until the next
                    // ACTION_DOWN; a remaining finger does not resume dragging.
                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 0;
                        touchCoords = null;

                    // ACTION_POINTER_UP falls through to here and stops at this break, adding
                    // nothing.
                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                }
                // Applied on every event, including ACTION_DOWN where the matrix equals the
                // captured CENTER_CROP one, so the picture does not jump.
                view.setImageMatrix(imageMatrix1);
                // Per Android touch dispatch, the value returned decides whether this frame keeps
                // getting the rest of the gesture; it is what the detectors reported, not what the
                // switch did.
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;
            }

        });

        /*------------2nd image tap and drag event */


        photoFrame2.setOnTouchListener(new View.OnTouchListener()

        {

            // Frame 2 handler, same flow as frame 1 using imageMatrix2, matrixSaved2,
            // gestureDetector2 and the snapshot in CollageState.matrixD.
            @Override
            public boolean onTouch(View view1, MotionEvent event) {
                // Identifies frame 2 to onLongPress; set before the detectors run.
                touchedFrame = 2;
                ImageView view = (ImageView) view1;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector2.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch copies frame 2's CENTER_CROP matrix and switches it to
                        // MATRIX scaling.
                        if (!matrixSaved2) {
                            Matrix intialMatrix = photoFrame2.getImageMatrix();
                            imageMatrix2.set(intialMatrix);
                            photoFrame2.setScaleType(ScaleType.MATRIX);
                            matrixSaved2 = true;
                        }
                        // Frame 2 stores 2 as the current grid slot.
                        HomeActivity.gridIndex = 2;
                        // Snapshot for frame 2 lives in CollageState.matrixD and is restored at
                        // every move.
                        CollageState.matrixD.set(imageMatrix2);

                        lastTouch.set(
                                event.getX(),
                                event.getY());
                        // Set the mode to "drag"
                        touchMode = 1;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            imageMatrix2.set(CollageState.matrixD);
                            imageMatrix2.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            // Offset from the down point, clamped below so the picture keeps
                            // covering frame 2 on every side.
                            dragDx = event.getX() - lastTouch.x;
                            dragDy = event.getY() - lastTouch.y;
                            // translation (moving)
                            if (imageX + dragDx > 0)
                                dragDx = -imageX;
                            if (imageX + dragDx + imageWidth < view.getWidth())
                                dragDx = view.getWidth() - imageX - imageWidth;
                            if (imageY + dragDy > 0)
                                dragDy = -imageY;
                            if (imageY + dragDy + imageHeight < view
                                    .getHeight())
                                dragDy = view.getHeight() - imageY
                                        - imageHeight;
                            imageMatrix2.postTranslate(dragDx,
                                    dragDy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                // Zoom ratio since the pinch started, limited to a resulting scale
                                // between 0.3 and 9.5.
                                Float newDistance = spacing(event);
                                if (newDistance > 10f) {
                                    imageMatrix2.set(CollageState.matrixD);
                                    float tScale = (newDistance / startSpacing);
                                    float[] values = new float[9];
                                    imageMatrix2.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = tScale * currentScale;
                                    if (newScale > 9.5f)
                                        // Limit the scale to 9.5x
                                        tScale = 9.5f
                                                / currentScale;
                                    else if (newScale < 0.3f) {
                                        tScale = 0.3f
                                                / currentScale;
                                    }

                                    imageMatrix2.postScale(tScale,
                                            tScale, midPoint.x, midPoint.y);

                                }

                            }
                        }
                        break;


                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Pinch start for frame 2: spacing, snapshot in matrixD and pivot are
                        // recorded together.
                        startSpacing = spacing(event);

                        // Set the mode to zoom
                        CollageState.matrixD.set(imageMatrix2);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        // Capture the current coordinates of the touch points
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 0;
                        touchCoords = null;

                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                }
                // Writes frame 2's matrix back to the view after each event.
                view.setImageMatrix(imageMatrix2);
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;
            }

        });

		/*--------------code for 3rd frame --*/

        photoFrame3.setOnTouchListener(new OnTouchListener() {

            // Frame 3 handler; its snapshot matrix is CollageState.matrixE and its flag
            // matrixSaved3.
            @Override
            public boolean onTouch(View view1, MotionEvent event) {
                // Marks frame 3 as the long-press source.
                touchedFrame = 3;
                ImageView view = (ImageView) view1;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector3.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures frame 3's CENTER_CROP matrix once, until a drag end clears
                        // matrixSaved3.
                        if (!matrixSaved3) {
                            Matrix intialMatrix = photoFrame3.getImageMatrix();
                            imageMatrix3.set(intialMatrix);
                            photoFrame3.setScaleType(ScaleType.MATRIX);
                            matrixSaved3 = true;
                        }
                        // Frame 3 stores 2 in HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(imageMatrix3);

                        lastTouch.set(
                                event.getX(),
                                event.getY());
                        // Set the mode to "drag"
                        touchMode = 1;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Restart from matrixE so the clamped total offset is applied once.
                            imageMatrix3.set(CollageState.matrixE);
                            imageMatrix3.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - lastTouch.x;
                            dragDy = event.getY() - lastTouch.y;
                            // translation (moving)
                            if (imageX + dragDx > 0)
                                dragDx = -imageX;
                            if (imageX + dragDx + imageWidth < view.getWidth())
                                dragDx = view.getWidth() - imageX - imageWidth;
                            if (imageY + dragDy > 0)
                                dragDy = -imageY;
                            if (imageY + dragDy + imageHeight < view
                                    .getHeight())
                                dragDy = view.getHeight() - imageY
                                        - imageHeight;
                            imageMatrix3.postTranslate(dragDx,
                                    dragDy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newDistance = spacing(event);
                                if (newDistance > 10f) {
                                    // Restart from the pinch snapshot in matrixE before scaling by
                                    // the total ratio.
                                    imageMatrix3.set(CollageState.matrixE);
                                    float tScale = (newDistance / startSpacing);
                                    float[] values = new float[9];
                                    imageMatrix3.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = tScale * currentScale;
                                    if (newScale > 9.5f)
                                        // Limit the scale to 9.5x
                                        tScale = 9.5f
                                                / currentScale;
                                    else if (newScale < 0.3f) {
                                        tScale = 0.3f
                                                / currentScale;
                                    }

                                    imageMatrix3.postScale(tScale,
                                            tScale, midPoint.x, midPoint.y);

                                }

                            }
                        }
                        break;


                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Pinch start for frame 3, recording spacing, matrixE snapshot and pivot.
                        startSpacing = spacing(event);

                        // Set the mode to zoom
                        CollageState.matrixE.set(imageMatrix3);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        // Capture the current coordinates of the touch points
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 0;
                        touchCoords = null;

                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                }
                // Applies imageMatrix3 to frame 3 after each event.
                view.setImageMatrix(imageMatrix3);
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;
            }

        });
		
		/*--------code for 4th frame --- */

        photoFrame4.setOnTouchListener(new OnTouchListener() {

            // Frame 4 handler; same drag and pinch logic with imageMatrix4 and snapshot
            // CollageState.matrixF.
            @Override
            public boolean onTouch(View view1, MotionEvent event) {
                // Marks frame 4 as the long-press source.
                touchedFrame = 4;
                ImageView view = (ImageView) view1;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector4.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures frame 4's CENTER_CROP matrix once per reset.
                        if (!matrixSaved4) {
                            Matrix intialMatrix = photoFrame4.getImageMatrix();
                            imageMatrix4.set(intialMatrix);
                            photoFrame4.setScaleType(ScaleType.MATRIX);
                            matrixSaved4 = true;
                        }
                        // Frame 4 also stores 2 in HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(imageMatrix4);

                        lastTouch.set(
                                event.getX(),
                                event.getY());
                        // Set the mode to "drag"
                        touchMode = 1;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Restart from matrixF so the clamped total offset is applied once.
                            imageMatrix4.set(CollageState.matrixF);
                            imageMatrix4.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - lastTouch.x;
                            dragDy = event.getY() - lastTouch.y;
                            // translation (moving)
                            if (imageX + dragDx > 0)
                                dragDx = -imageX;
                            if (imageX + dragDx + imageWidth < view.getWidth())
                                dragDx = view.getWidth() - imageX - imageWidth;
                            if (imageY + dragDy > 0)
                                dragDy = -imageY;
                            if (imageY + dragDy + imageHeight < view
                                    .getHeight())
                                dragDy = view.getHeight() - imageY
                                        - imageHeight;
                            imageMatrix4.postTranslate(dragDx,
                                    dragDy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newDistance = spacing(event);
                                if (newDistance > 10f) {
                                    // Restart from the pinch snapshot in matrixF before scaling.
                                    imageMatrix4.set(CollageState.matrixF);
                                    float tScale = (newDistance / startSpacing);
                                    float[] values = new float[9];
                                    imageMatrix4.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = tScale * currentScale;
                                    if (newScale > 9.5f)
                                        // Limit the scale to 9.5x
                                        tScale = 9.5f
                                                / currentScale;
                                    else if (newScale < 0.3f) {
                                        tScale = 0.3f
                                                / currentScale;
                                    }

                                    imageMatrix4.postScale(tScale,
                                            tScale, midPoint.x, midPoint.y);

                                }

                            }
                        }
                        break;


                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Pinch start for frame 4, recording spacing, matrixF snapshot and pivot.
                        startSpacing = spacing(event);

                        // Set the mode to zoom
                        CollageState.matrixF.set(imageMatrix4);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        // Capture the current coordinates of the touch points
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 0;
                        touchCoords = null;

                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                }
                // Applies imageMatrix4 to frame 4 after each event.
                view.setImageMatrix(imageMatrix4);
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;
            }

        });

		/*--------- code for 5th frame--- */

        photoFrame5.setOnTouchListener(new OnTouchListener() {

            // Frame 5 handler, using imageMatrix5 and snapshot CollageState.matrixG.
            @Override
            public boolean onTouch(View view1, MotionEvent event) {
                // Marks frame 5 as the long-press source.
                touchedFrame = 5;
                ImageView view = (ImageView) view1;
                keepLastEvent(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector5.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures frame 5's CENTER_CROP matrix once per reset.
                        if (!matrixSaved5) {
                            Matrix intialMatrix = photoFrame5.getImageMatrix();
                            imageMatrix5.set(intialMatrix);
                            photoFrame5.setScaleType(ScaleType.MATRIX);
                            matrixSaved5 = true;
                        }
                        // Frame 5 stores 2 in HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(imageMatrix5);

                        lastTouch.set(
                                event.getX(),
                                event.getY());
                        // Set the mode to "drag"
                        touchMode = 1;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Restart from matrixG so the clamped total offset is applied once.
                            imageMatrix5.set(CollageState.matrixG);
                            imageMatrix5.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - lastTouch.x;
                            dragDy = event.getY() - lastTouch.y;
                            // translation (moving)
                            if (imageX + dragDx > 0)
                                dragDx = -imageX;
                            if (imageX + dragDx + imageWidth < view.getWidth())
                                dragDx = view.getWidth() - imageX - imageWidth;
                            if (imageY + dragDy > 0)
                                dragDy = -imageY;
                            if (imageY + dragDy + imageHeight < view
                                    .getHeight())
                                dragDy = view.getHeight() - imageY
                                        - imageHeight;
                            imageMatrix5.postTranslate(dragDx,
                                    dragDy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newDistance = spacing(event);
                                if (newDistance > 10f) {
                                    // Restart from the pinch snapshot in matrixG before scaling.
                                    imageMatrix5.set(CollageState.matrixG);
                                    float tScale = (newDistance / startSpacing);
                                    float[] values = new float[9];
                                    imageMatrix5.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = tScale * currentScale;
                                    if (newScale > 9.5f)
                                        // Limit the scale to 9.5x
                                        tScale = 9.5f
                                                / currentScale;
                                    else if (newScale < 0.3f) {
                                        tScale = 0.3f
                                                / currentScale;
                                    }

                                    imageMatrix5.postScale(tScale,
                                            tScale, midPoint.x, midPoint.y);

                                }

                            }
                        }
                        break;


                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Pinch start for frame 5, recording spacing, matrixG snapshot and pivot.
                        startSpacing = spacing(event);

                        // Set the mode to zoom
                        CollageState.matrixG.set(imageMatrix5);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        // Capture the current coordinates of the touch points
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 0;
                        touchCoords = null;

                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                }
                // Applies imageMatrix5 to frame 5 after each event.
                view.setImageMatrix(imageMatrix5);
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;
            }

        });

		/*--------- code for 6th frame -- */

        photoFrame6.setOnTouchListener(new OnTouchListener() {

            // Frame 6 handler, using imageMatrix6 and snapshot CollageState.matrixH.
            @Override
            public boolean onTouch(View view1, MotionEvent event) {
                // Marks frame 6 as the long-press source.
                touchedFrame = 6;
                ImageView view = (ImageView) view1;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector6.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures frame 6's CENTER_CROP matrix once per reset.
                        if (!matrixSaved6) {
                            Matrix intialMatrix = photoFrame6.getImageMatrix();
                            imageMatrix6.set(intialMatrix);
                            photoFrame6.setScaleType(ScaleType.MATRIX);
                            matrixSaved6 = true;
                        }
                        // Frame 6 stores 2 in HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(imageMatrix6);

                        lastTouch.set(
                                event.getX(),
                                event.getY());
                        // Set the mode to "drag"
                        touchMode = 1;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Restart from matrixH so the clamped total offset is applied once.
                            imageMatrix6.set(CollageState.matrixH);
                            imageMatrix6.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - lastTouch.x;
                            dragDy = event.getY() - lastTouch.y;
                            // translation (moving)
                            if (imageX + dragDx > 0)
                                dragDx = -imageX;
                            if (imageX + dragDx + imageWidth < view.getWidth())
                                dragDx = view.getWidth() - imageX - imageWidth;
                            if (imageY + dragDy > 0)
                                dragDy = -imageY;
                            if (imageY + dragDy + imageHeight < view
                                    .getHeight())
                                dragDy = view.getHeight() - imageY
                                        - imageHeight;
                            imageMatrix6.postTranslate(dragDx,
                                    dragDy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newDistance = spacing(event);
                                if (newDistance > 10f) {
                                    // Restart from the pinch snapshot in matrixH before scaling.
                                    imageMatrix6.set(CollageState.matrixH);
                                    float tScale = (newDistance / startSpacing);
                                    float[] values = new float[9];
                                    imageMatrix6.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = tScale * currentScale;
                                    if (newScale > 9.5f)
                                        // Limit the scale to 9.5x
                                        tScale = 9.5f
                                                / currentScale;
                                    else if (newScale < 0.3f) {
                                        tScale = 0.3f
                                                / currentScale;
                                    }

                                    imageMatrix6.postScale(tScale,
                                            tScale, midPoint.x, midPoint.y);

                                }

                            }
                        }
                        break;


                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Pinch start for frame 6, recording spacing, matrixH snapshot and pivot.
                        startSpacing = spacing(event);

                        // Set the mode to zoom
                        CollageState.matrixH.set(imageMatrix6);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        // Capture the current coordinates of the touch points
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 0;
                        touchCoords = null;

                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                }
                // Applies imageMatrix6 to frame 6 after each event.
                view.setImageMatrix(imageMatrix6);
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;
            }

        });

		/*---------- code for 7th frame ------ */


        photoFrame7.setOnTouchListener(new OnTouchListener() {

            // Frame 7 handler, using imageMatrix7 and snapshot CollageState.matrixI.
            @Override
            public boolean onTouch(View view1, MotionEvent event) {
                // Marks frame 7 as the long-press source.
                touchedFrame = 7;
                ImageView view = (ImageView) view1;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector7.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures frame 7's CENTER_CROP matrix once per reset.
                        if (!matrixSaved7) {
                            Matrix intialMatrix = photoFrame7.getImageMatrix();
                            imageMatrix7.set(intialMatrix);
                            photoFrame7.setScaleType(ScaleType.MATRIX);
                            matrixSaved7 = true;
                        }
                        // Frame 7 stores 2 in HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixI.set(imageMatrix7);

                        lastTouch.set(
                                event.getX(),
                                event.getY());
                        // Set the mode to "drag"
                        touchMode = 1;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Restart from matrixI so the clamped total offset is applied once.
                            imageMatrix7.set(CollageState.matrixI);
                            imageMatrix7.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - lastTouch.x;
                            dragDy = event.getY() - lastTouch.y;
                            // translation (moving)
                            if (imageX + dragDx > 0)
                                dragDx = -imageX;
                            if (imageX + dragDx + imageWidth < view.getWidth())
                                dragDx = view.getWidth() - imageX - imageWidth;
                            if (imageY + dragDy > 0)
                                dragDy = -imageY;
                            if (imageY + dragDy + imageHeight < view
                                    .getHeight())
                                dragDy = view.getHeight() - imageY
                                        - imageHeight;
                            imageMatrix7.postTranslate(dragDx,
                                    dragDy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newDistance = spacing(event);
                                if (newDistance > 10f) {
                                    // Restart from the pinch snapshot in matrixI before scaling.
                                    imageMatrix7.set(CollageState.matrixI);
                                    float tScale = (newDistance / startSpacing);
                                    float[] values = new float[9];
                                    imageMatrix7.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = tScale * currentScale;
                                    if (newScale > 9.5f)
                                        // Limit the scale to 9.5x
                                        tScale = 9.5f
                                                / currentScale;
                                    else if (newScale < 0.3f) {
                                        tScale = 0.3f
                                                / currentScale;
                                    }

                                    imageMatrix7.postScale(tScale,
                                            tScale, midPoint.x, midPoint.y);

                                }

                            }
                        }
                        break;


                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Pinch start for frame 7, recording spacing, matrixI snapshot and pivot.
                        startSpacing = spacing(event);

                        // Set the mode to zoom
                        CollageState.matrixI.set(imageMatrix7);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        // Capture the current coordinates of the touch points
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 0;
                        touchCoords = null;

                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                }
                // Applies imageMatrix7 to frame 7 after each event.
                view.setImageMatrix(imageMatrix7);
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;
            }

        });

        // Drop target for frame 1, attached to cornerImage1: highlights the corner while a drag is
        // over it and swaps pictures between the dragged frame and photoFrame1 on drop.
        dropListener1 = new OnDragListener() {

            // Returns true for every action, including ACTION_DRAG_STARTED, which tells the
            // platform this view wants the rest of the drag's events, so it also receives
            // ACTION_DRAG_ENDED.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // handle drag events
                int dragEvent = event.getAction();
                // The highlight drawable is loaded on every drag event for this view, whatever the
                // action.
                Drawable dotTarget = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dotTarget);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    // DRAG_ENDED reaches every listener that accepted the drag, so after any drag
                    // all seven frames go back to CENTER_CROP and lose their pan and zoom.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        // Re-centres the frame, which also fits a newly swapped picture; clearing
                        // the flag makes the next touch capture the new CENTER_CROP matrix.
                        photoFrame1.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved1 = false;
                        break;
                    // Drop works only with drags started by onLongPress, which passes the dragged
                    // frame as local state; the clip data itself is not read.
                    case DragEvent.ACTION_DROP:
                    {
                        // The target is always photoFrame1, not the corner view v that received
                        // the event.
                        ImageView drop = photoFrame1;
                        ImageView drag = (ImageView) event
                                .getLocalState();
                        // The local names are crossed: dragDrawable holds the target's picture and
                        // goes to the dragged frame, and the reverse, so the two frames exchange
                        // images. Dropping frame 1 on itself leaves it unchanged.
                        Drawable dragDrawable = drop.getDrawable();
                        Drawable dropDrawable = drag.getDrawable();
                        // replace them
                        drag.setImageDrawable(dragDrawable);
                        drop.setImageDrawable(dropDrawable);
                    }
                    break;
                }
                // Accepting every event keeps this view registered for the whole drag.
                return true;
            }
        };

        // Same behaviour for frame 2 via cornerImage2: highlight on enter, reset to CENTER_CROP on
        // end, picture swap with photoFrame2 on drop.
        dropListener2 = new OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                // handle drag events
                int dragEvent = event.getAction();
                Drawable dotTarget = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dotTarget);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        // Any drag end also resets frame 2's matrix capture.
                        photoFrame2.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                    {
                        // Swap partner is photoFrame2; the dragged frame comes from the local
                        // state.
                        ImageView drop = photoFrame2;
                        ImageView drag = (ImageView) event
                                .getLocalState();
                        Drawable dragDrawable = drop.getDrawable();
                        Drawable dropDrawable = drag.getDrawable();
                        // replace them
                        drag.setImageDrawable(dragDrawable);
                        drop.setImageDrawable(dropDrawable);
                    }
                    break;
                }
                return true;
            }
        };

        // Drop target for frame 3 via cornerImage3, swapping with photoFrame3.
        dropListener3 = new OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                // handle drag events
                int dragEvent = event.getAction();
                Drawable dotTarget = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dotTarget);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        // Any drag end resets frame 3 to CENTER_CROP.
                        photoFrame3.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                    {
                        // Swap partner is photoFrame3.
                        ImageView drop = photoFrame3;
                        ImageView drag = (ImageView) event
                                .getLocalState();
                        Drawable dragDrawable = drop.getDrawable();
                        Drawable dropDrawable = drag.getDrawable();
                        // replace them
                        drag.setImageDrawable(dragDrawable);
                        drop.setImageDrawable(dropDrawable);
                    }
                    break;
                }
                return true;
            }
        };

        // Drop target for frame 4 via cornerImage4, swapping with photoFrame4.
        dropListener4 = new OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                // handle drag events
                int dragEvent = event.getAction();
                Drawable dotTarget = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dotTarget);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        // Any drag end resets frame 4 to CENTER_CROP.
                        photoFrame4.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved4 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                    {
                        // Swap partner is photoFrame4.
                        ImageView drop = photoFrame4;
                        ImageView drag = (ImageView) event
                                .getLocalState();
                        Drawable dragDrawable = drop.getDrawable();
                        Drawable dropDrawable = drag.getDrawable();
                        // replace them
                        drag.setImageDrawable(dragDrawable);
                        drop.setImageDrawable(dropDrawable);
                    }
                    break;
                }
                return true;
            }
        };

        // Drop target for frame 5 via cornerImage5, swapping with photoFrame5.
        dropListener5 = new OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                // handle drag events
                int dragEvent = event.getAction();
                Drawable dotTarget = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dotTarget);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        // Any drag end resets frame 5 to CENTER_CROP.
                        photoFrame5.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved5 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                    {
                        // Swap partner is photoFrame5.
                        ImageView drop = photoFrame5;
                        ImageView drag = (ImageView) event
                                .getLocalState();
                        Drawable dragDrawable = drop.getDrawable();
                        Drawable dropDrawable = drag.getDrawable();
                        // replace them
                        drag.setImageDrawable(dragDrawable);
                        drop.setImageDrawable(dropDrawable);
                    }
                    break;
                }
                return true;
            }
        };

        // Drop target for frame 6 via cornerImage6, swapping with photoFrame6.
        dropListener6 = new OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                // handle drag events
                int dragEvent = event.getAction();
                Drawable dotTarget = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dotTarget);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        // Any drag end resets frame 6 to CENTER_CROP.
                        photoFrame6.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved6 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                    {
                        // Swap partner is photoFrame6.
                        ImageView drop = photoFrame6;
                        ImageView drag = (ImageView) event
                                .getLocalState();
                        Drawable dragDrawable = drop.getDrawable();
                        Drawable dropDrawable = drag.getDrawable();
                        // replace them
                        drag.setImageDrawable(dragDrawable);
                        drop.setImageDrawable(dropDrawable);
                    }
                    break;
                }
                return true;
            }
        };

        // Drop target for frame 7 via cornerImage7, swapping with photoFrame7.
        dropListener7 = new OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                // handle drag events
                int dragEvent = event.getAction();
                Drawable dotTarget = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dotTarget);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        // Any drag end resets frame 7 to CENTER_CROP.
                        photoFrame7.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved7 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                    {
                        // Swap partner is photoFrame7.
                        ImageView drop = photoFrame7;
                        ImageView drag = (ImageView) event
                                .getLocalState();
                        Drawable dragDrawable = drop.getDrawable();
                        Drawable dropDrawable = drag.getDrawable();
                        // replace them
                        drag.setImageDrawable(dragDrawable);
                        drop.setImageDrawable(dropDrawable);
                    }
                    break;
                }
                return true;
            }
        };

        // Listeners go on the corner views, so a drop counts only when it lands on a corner view;
        // the swap itself still targets the matching photo frame.
        cornerImage1.setOnDragListener(dropListener1);
        cornerImage2.setOnDragListener(dropListener2);
        cornerImage3.setOnDragListener(dropListener3);
        cornerImage4.setOnDragListener(dropListener4);
        cornerImage5.setOnDragListener(dropListener5);
        cornerImage6.setOnDragListener(dropListener6);
        cornerImage7.setOnDragListener(dropListener7);


        // The inflated tree is returned unattached; the fragment framework adds it to the
        // container.
        return View1;

    }

    /**
     * Runs after onCreateView, so all frames exist; fills them with bitmaps from CollageState
     * according to FlagState.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With flagA set, frame 1 takes bitmapSlotN with no null check; otherwise it takes
        // bitmapSlotA only when that is present, leaving the frame as it was if not.
        if (FlagState.flagA) {

            photoFrame1.setImageBitmap(CollageState.bitmapSlotN);
        } else {

            if (CollageState.bitmapSlotA != null) {
                photoFrame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }

        // Frame 2 follows the same pattern with flagB, choosing bitmapSlotO or a non-null
        // bitmapSlotBLower.
        if (FlagState.flagB) {
            photoFrame2.setImageBitmap(CollageState.bitmapSlotO);
        } else {

            if (CollageState.bitmapSlotBLower != null) {
                photoFrame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }

        // Frame 3: flagC chooses bitmapSlotP, else bitmapSlotC when not null.
        if (FlagState.flagC) {
            photoFrame3.setImageBitmap(CollageState.bitmapSlotP);
        } else {

            if (CollageState.bitmapSlotC != null) {
                photoFrame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }

        // Frame 4: flagD chooses bitmapSlotQ, else bitmapSlotD when not null.
        if (FlagState.flagD) {
            photoFrame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else {

            if (CollageState.bitmapSlotD != null) {
                photoFrame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        // Frame 5: flagE chooses bitmapSlotR, else bitmapSlotE when not null.
        if (FlagState.flagE) {
            photoFrame5.setImageBitmap(CollageState.bitmapSlotR);
        } else {

            if (CollageState.bitmapSlotE != null) {
                photoFrame5.setImageBitmap(CollageState.bitmapSlotE);
            }

        }

        // Frame 6 is governed by flagE as well, choosing bitmapSlotS or a non-null bitmapSlotF.
        if (FlagState.flagE) {
            photoFrame6.setImageBitmap(CollageState.bitmapSlotS);
        } else {

            if (CollageState.bitmapSlotF != null) {
                photoFrame6.setImageBitmap(CollageState.bitmapSlotF);
            }

        }
        // Frame 7 is also governed by flagE, choosing bitmapSlotT or a non-null bitmapSlotG.
        if (FlagState.flagE) {
            photoFrame7.setImageBitmap(CollageState.bitmapSlotT);
        } else {

            if (CollageState.bitmapSlotG != null) {
                photoFrame7.setImageBitmap(CollageState.bitmapSlotG);
            }
        }

    }

    /**
     * Request codes 1 to 7 map to frames 1 to 7. On RESULT_OK the frame is reloaded from its
     * CollageState slot; the returned Intent is not read, and a null slot leaves the frame
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 refreshes frame 1 from bitmapSlotA.
        if (requestCode == 1) {

            // RESULT_OK is a static constant read through the activity instance; cancelled or
            // failed results change nothing.
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {

                    photoFrame1.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        // Code 2 refreshes frame 2 from bitmapSlotBLower.
        if (requestCode == 2) {

            if (resultCode == getActivity().RESULT_OK) {

                if (CollageState.bitmapSlotBLower != null) {
                    photoFrame2.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }

        }
        // Code 3 refreshes frame 3 from bitmapSlotC.
        if (requestCode == 3) {

            if (resultCode == getActivity().RESULT_OK) {

                if (CollageState.bitmapSlotC != null) {
                    photoFrame3.setImageBitmap(CollageState.bitmapSlotC);
                }
            }

        }
        // Code 4 refreshes frame 4 from bitmapSlotD.
        if (requestCode == 4) {

            if (resultCode == getActivity().RESULT_OK) {

                if (CollageState.bitmapSlotD != null) {
                    photoFrame4.setImageBitmap(CollageState.bitmapSlotD);
                }
            }

        }
        // Code 5 refreshes frame 5 from bitmapSlotE.
        if (requestCode == 5) {

            if (resultCode == getActivity().RESULT_OK) {

                if (CollageState.bitmapSlotE != null) {
                    photoFrame5.setImageBitmap(CollageState.bitmapSlotE);
                }
            }

        }

        // Code 6 refreshes frame 6 from bitmapSlotF.
        if (requestCode == 6) {

            if (resultCode == getActivity().RESULT_OK) {

                if (CollageState.bitmapSlotF != null) {
                    photoFrame6.setImageBitmap(CollageState.bitmapSlotF);
                }
            }

        }

        // Code 7 refreshes frame 7 from bitmapSlotG.
        if (requestCode == 7) {

            if (resultCode == getActivity().RESULT_OK) {

                if (CollageState.bitmapSlotG != null) {
                    photoFrame7.setImageBitmap(CollageState.bitmapSlotG);
                }
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    /**
     * Clears the static views and listeners, which would otherwise keep this fragment's views and,
     * through the anonymous listeners, the fragment itself reachable after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerImage1 = cornerImage2 = cornerImage3 = cornerImage4 = null;
        cornerImage5 = cornerImage6 = cornerImage7 = null;
        dropListener1 = dropListener2 = dropListener3 = dropListener4 = null;
        dropListener5 = dropListener6 = dropListener7 = null;
        // Only asks the runtime to collect; the platform may ignore it.
        System.gc();
    }


    /**
     * Returning false from onDown does not stop long-press detection; GestureDetector still
     * schedules it on its own.
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Called by a frame's GestureDetector after the finger rests long enough. It starts a platform
     * drag of the frame named by touchedFrame, which the drop listeners then complete.
     */
    @Override
    public void onLongPress(MotionEvent event) {

        // lastEvent is the latest event from any frame, not the one passed in, so a second finger
        // placed during the wait cancels the drag.
        if (touchedFrame == 1 && lastEvent.getPointerCount() == 1) {
            // The clip data is a placeholder; the drop listeners use only the local state passed
            // as the third startDrag argument.
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    photoFrame1);
            // The frame itself is the local state, which is how the drop target learns which
            // picture to swap. Flags 0 keep the drag within this app window.
            photoFrame1.startDrag(data, shadowBuilder, photoFrame1, 0);
            // Keeps the source frame shown while its shadow moves.
            photoFrame1.setVisibility(View.VISIBLE);
            photoFrame1.onLongPress(event);
        } else if (touchedFrame == 2 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    photoFrame2);
            photoFrame2.startDrag(data, shadowBuilder, photoFrame2, 0);
            photoFrame2.setVisibility(View.VISIBLE);
            photoFrame2.onLongPress(event);
        } else if (touchedFrame == 3 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    photoFrame3);
            photoFrame3.startDrag(data, shadowBuilder, photoFrame3, 0);
            photoFrame3.setVisibility(View.VISIBLE);
            photoFrame3.onLongPress(event);
        } else if (touchedFrame == 4 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    photoFrame4);
            photoFrame4.startDrag(data, shadowBuilder, photoFrame4, 0);
            photoFrame4.setVisibility(View.VISIBLE);
            photoFrame4.onLongPress(event);
        } else if (touchedFrame == 5 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    photoFrame5);
            photoFrame5.startDrag(data, shadowBuilder, photoFrame5, 0);
            photoFrame5.setVisibility(View.VISIBLE);
            photoFrame5.onLongPress(event);
        } else if (touchedFrame == 6 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    photoFrame6);
            photoFrame6.startDrag(data, shadowBuilder, photoFrame6, 0);
            photoFrame6.setVisibility(View.VISIBLE);
            photoFrame6.onLongPress(event);
        } else if (touchedFrame == 7 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    photoFrame7);
            photoFrame7.startDrag(data, shadowBuilder, photoFrame7, 0);
            photoFrame7.setVisibility(View.VISIBLE);
            photoFrame7.onLongPress(event);
        }

    }

    /**
     * Panning is done by the touch listeners' matrix code, so scroll callbacks consume nothing.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {

    }

    /**
     * Taps are not used; returning false leaves the event to the multi-touch detector's result.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1; e.g. (0,0) and (30,40) give 50. Needs at
        // least two pointers, which both callers guarantee.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the pinch pivot from the first two fingers
     * (half of their summed coordinates)
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Example: fingers at (100,200) and (300,400) give (200,300).
        float x = event.getX(0) + event.getX(1);
        // Averages of the two pointers give the pivot, written into the caller's PointF to avoid
        // allocating.
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Keeps a private copy because the event given to onTouch is recycled by the framework after
     * dispatch; the previous copy is recycled first so only one copy is held.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Callback for the shared MultiTouchDetector. It captures the focus point and finger vector
     * when a multi-touch gesture begins and turns each update into a ScaleState; the frame
     * matrices are changed only in the touch listeners.
     */
    private class PinchZoomListener extends MultiTouchDetector.MultiTouchListener {

        /**
         * Switches for each component; when off, onScale puts in the neutral value, 1 for scale
         * and 0 for rotation and translation.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;

        /**
         * Bounds copied into each ScaleState; they are wider than the 0.3 to 9.5 range the touch
         * listeners enforce.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        /**
         * Focus point when the gesture began, used as pivot and as the origin for translation.
         */
        private float startX;
        private float startY;
        /**
         * Finger vector at gesture start, the reference for the rotation angle.
         */
        private AngleTracker startVector = new AngleTracker();

        /**
         * Records where the gesture started; returning true lets the detector go on with the
         * gesture.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            startX = detector.getFocusX();
            startY = detector.getFocusY();
            // Copies the span vector into startVector instead of keeping a reference, so later
            // detector updates do not change the reference angle.
            startVector.set(detector.getCurrentSpanVector());
            return true;
        }

        /**
         * Builds the transform for one update: scale factor from the detector, rotation from
         * startVector to the current vector, and translation as focus movement since onScaleBegin,
         * e.g. start focus (100,100) and now (130,90) give deltaX 30 and deltaY -10.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            ScaleState scaleState = new ScaleState();
            // 1 means no change in scale when scaling is disabled.
            scaleState.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1;
            // Angle between the start and current finger vectors as computed by
            // AngleTracker.getAngle; 0 when rotation is disabled.
            scaleState.rotation =
                    rotateEnabled ? AngleTracker.getAngle(startVector,
                            detector.getCurrentSpanVector()) : 0;
            // Translation is total movement since the gesture began, not since the previous
            // update.
            scaleState.deltaX = translateEnabled ? detector.getFocusX()
                    - startX : 0;
            scaleState.deltaY = translateEnabled ? detector.getFocusY()
                    - startY : 0;
            // Pivot stays at the starting focus point for the whole gesture.
            scaleState.pivotX = startX;
            scaleState.pivotY = startY;
            scaleState.minScaleState = minScale;
            scaleState.maxScaleState = maxScale;

            // Returns false after filling the state; nothing here touches a view or matrix.
            return false;
        }
    }

    /**
     * Holder for one multi-touch update produced by PinchZoomListener.onScale.
     */
    private class ScaleState {

        /**
         * Focus movement since the gesture began, in pixels.
         */
        public float deltaX;

        public float deltaY;

        /**
         * Scale factor reported by the detector, or 1 when scaling is disabled.
         */
        public float scaleFactor;

        /**
         * Rotation from the starting finger vector, or 0 when disabled.
         */
        public float rotation;

        /**
         * Pivot of the transform, the focus point at gesture start.
         */
        public float pivotX;

        public float pivotY;

        /**
         * Scale limits copied from the listener's minScale and maxScale.
         */
        public float minScaleState;

        public float maxScaleState;

    }

}

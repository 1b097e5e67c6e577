/*
 * Shows a nine-slot photo collage in which each slot's picture can be panned, pinch-zoomed and
 * swapped with another slot by drag and drop. onCreateView inflates the layout, puts every slot in
 * centre-crop mode, insets the slots, and installs one touch listener per slot and one drag
 * listener per corner view. After that, onActivityCreated and onActivityResult load bitmaps from
 * the shared CollageState fields. Each touch listener stores the slot's matrix in a CollageState
 * baseline when a finger goes down and rebuilds the slot's matrix from that baseline on every
 * move. A long press, reported to this fragment as the GestureDetector listener, starts a drag of
 * the slot named by activeSlot, and a drop on a corner view swaps the two drawables.
 */
package bramevia.photography.photo_collage_photo_editor.grid;

import android.annotation.SuppressLint;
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
import android.view.View.DragShadowBuilder;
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

public class GridFragment5 extends Fragment implements
        GestureDetector.OnGestureListener {
    /**
     * Layout parameters for slots 1 to 9, created in onCreateView. Each one fills its parent and
     * has the same CollageState.maxCount margin on every side.
     */
    RelativeLayout.LayoutParams layoutParams1 = null;
    RelativeLayout.LayoutParams layoutParams2 = null;
    RelativeLayout.LayoutParams layoutParams3 = null;
    RelativeLayout.LayoutParams layoutParams4 = null;
    RelativeLayout.LayoutParams layoutParams5 = null;
    RelativeLayout.LayoutParams layoutParams6 = null;
    RelativeLayout.LayoutParams layoutParams7 = null;
    RelativeLayout.LayoutParams layoutParams8 = null;
    RelativeLayout.LayoutParams layoutParams9 = null;
    /**
     * Pan offsets for the current move, measured from the finger-down point and then clamped. All
     * nine slots share them, so they only hold the values last computed for whichever slot was
     * moved.
     */
    private float dx, dy;
    /**
     * The nine image slots, numbered to match activeSlot, the request codes in onActivityResult
     * and the corner drag listeners. The touch listeners cast each slot to ImageView.
     */
    ZoomableRelativeLayout frame1, frame2, frame3, frame4, frame5, frame6,
            frame7, frame8, frame9;
    /**
     * Number of the slot, 1 to 9, that received the latest touch event. onLongPress reads it
     * because one GestureDetector listener, this fragment, serves every slot. It starts at 0,
     * which matches no slot.
     */
    private int activeSlot;
    /**
     * Private copy of the latest touch event. onLongPress keeps it to check how many fingers are
     * down, and keepLastEvent replaces and recycles it.
     */
    MotionEvent lastEvent;
    /**
     * Background put back on a corner view when a drag leaves it or ends.
     */
    private Drawable savedBackground;
    /**
     * Set to true once a slot's centre-crop matrix has been captured and the slot switched to
     * MATRIX mode. A finished drag clears it, so the next touch on that slot captures the matrix
     * again.
     */
    private boolean matrixSaved1, matrixSaved2, matrixSaved3, matrixSaved4,
            matrixSaved5, matrixSaved6, matrixSaved7, matrixSaved8,
            matrixSaved9;
    /**
     * Scratch array that Matrix.getValues fills during a one-finger move. Its MTRANS and MSCALE
     * entries give the image position and zoom.
     */
    private float[] matrixValues = new float[9];
    /**
     * Image left and top edges and displayed width and height, in view pixels. They are read from
     * the baseline matrix on each move and used to clamp the pan so the image keeps covering the
     * slot.
     */
    float imageX = 0f;
    float imageY = 0f;
    float imageWidth = 0f;
    float imageHeight = 0f;
    /**
     * One multi-touch detector shared by all nine slots. Each listener feeds it first and consults
     * the slot's GestureDetector only when this detector reports no gesture in progress.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Touch phase for the slot being touched. It is 1 after the first finger goes down (pan), 2
     * after a second finger goes down (pinch) and 0 after a second finger lifts. ACTION_MOVE acts
     * only in phases 1 and 2.
     */
    int touchMode = 0;
    float pinchScale = 0;
    /**
     * Finger position at ACTION_DOWN. Pan offsets are measured from this point, not from the
     * previous move, because the matrix is rebuilt from the baseline each time.
     */
    PointF startPoint = new PointF();
    /**
     * Centre between the two fingers at ACTION_POINTER_DOWN. Every pinch step scales around this
     * fixed point, even when the fingers drift.
     */
    PointF pinchMidpoint = new PointF();
    /**
     * Finger spacing at ACTION_POINTER_DOWN, used as the denominator of the pinch ratio. It starts
     * at 1, so the ratio is finite before the first pinch.
     */
    float startSpacing = 1.0f;
    /**
     * Coordinates of both pointers at the start of a pinch, stored as x0, x1, y0, y1. The field is
     * set to null on ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] pointerCoords = null;
    float spareScale = 0f;
    /**
     * One GestureDetector per slot, each with this fragment as its listener. Of the callbacks,
     * only onLongPress does any work; the others return false or do nothing.
     */
    private android.view.GestureDetector gestureDetector1, gestureDetector2,
            gestureDetector3, gestureDetector4, gestureDetector5,
            gestureDetector6, gestureDetector7, gestureDetector8,
            gestureDetector9;
    /**
     * Working matrix for each slot. Each move resets it from the slot's CollageState baseline and
     * then setImageMatrix applies it, so it always equals the baseline plus the gesture so far.
     */
    private Matrix matrix1 = new Matrix();
    private Matrix matrix2 = new Matrix();
    private Matrix matrix3 = new Matrix();
    private Matrix matrix4 = new Matrix();
    private Matrix matrix5 = new Matrix();
    private Matrix matrix6 = new Matrix();
    private Matrix matrix7 = new Matrix();
    private Matrix matrix8 = new Matrix();
    private Matrix matrix9 = new Matrix();
    /**
     * Outer layout. Its background is either the shared colour or the shared background bitmap.
     */
    private LinearLayout rootLayout;
    /**
     * Corner views that act as drop targets, one per slot. They are static so other classes can
     * reach them; onDestroy clears them so they do not keep a destroyed view tree reachable.
     */
    public static ImageView cornerImage1, cornerImage2, cornerImage3,
            cornerImage4, cornerImage5, cornerImage6, cornerImage7,
            cornerImage8, cornerImage9;
    /**
     * Drag listeners for the corner views. Each one swaps its own slot's drawable with the dragged
     * slot's. They are static and cleared in onDestroy, like the corner views.
     */
    public static View.OnDragListener cornerDragListener1,
            cornerDragListener2, cornerDragListener3, cornerDragListener4,
            cornerDragListener5, cornerDragListener6, cornerDragListener7,
            cornerDragListener8, cornerDragListener9;

    /**
     * Fills each slot from the shared CollageState bitmaps once the host activity exists. It runs
     * after onCreateView, so all nine frames are already bound.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the flag is set, the first bitmap is shown with no null check. Otherwise the second
        // bitmap is shown only when it is non-null, so a slot with no second bitmap keeps the
        // image it already had.
        if (FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null)
            frame1.setImageBitmap(CollageState.bitmapSlotA);

        // The same choice for slot 2, between its own two shared bitmaps.
        if (FlagState.flagB) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null)
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);

        // Slot 3 is gated by flagC and slot 4 by flagD, each with its own pair of bitmaps.
        if (FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null)
            frame3.setImageBitmap(CollageState.bitmapSlotC);

        if (FlagState.flagD) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null)
            frame4.setImageBitmap(CollageState.bitmapSlotD);

        // From here on, the remaining five slots all test flagE, so slots 5 to 9 switch between
        // their two sources together.
        if (FlagState.flagE) {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null)
            frame5.setImageBitmap(CollageState.bitmapSlotE);

        if (FlagState.flagE) {
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF != null)
            frame6.setImageBitmap(CollageState.bitmapSlotF);

        if (FlagState.flagE) {
            frame7.setImageBitmap(CollageState.bitmapSlotT);
        } else if (CollageState.bitmapSlotG != null)
            frame7.setImageBitmap(CollageState.bitmapSlotG);

        if (FlagState.flagE) {
            frame8.setImageBitmap(CollageState.bitmapSlotU);
        } else if (CollageState.bitmapSlotH != null)
            frame8.setImageBitmap(CollageState.bitmapSlotH);

        // Slot 9's fallback source is bitmapSlotI, the same field that onActivityResult reads for
        // request code 9.
        if (FlagState.flagE) {
            frame9.setImageBitmap(CollageState.bitmapSlotV);
        } else if (CollageState.bitmapSlotI != null)
            frame9.setImageBitmap(CollageState.bitmapSlotI);
    }

    /***********************************
     * ZOOM
     ************************************/

    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        /**
         * Vector between the two fingers when the gesture starts. onScale measures rotation
         * against it.
         */
        private AngleTracker startVector = new AngleTracker();
        /**
         * Focus point when the gesture starts. Later focus positions are compared with it to get
         * the shift, and it serves as the pivot in every TransformState.
         */
        private float focusX;
        private float focusY;

        /**
         * Switches for each part of the transform. When one is off, onScale reports that part's
         * neutral value: scale 1, rotation 0, or a shift of 0.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale bounds, copied unchanged into every TransformState that onScale builds.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        /**
         * Records the starting focus and span vector, so that onScale can express each step as a
         * change since this call.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            this.focusX = detector.getFocusX();
            this.focusY = detector.getFocusY();
            this.startVector.set(detector.getCurrentSpanVector());
            return true;
        }

        /**
         * Builds a TransformState from the detector's current reading: the scale factor, the angle
         * turned since the start, and the focus displacement since the start, with the starting
         * focus as the pivot.
         */
        @Override
        public boolean onScale(final View view, final MultiTouchDetector detector) {
            final TransformState newState = new TransformState();

            newState.scale = this.scaleEnabled ? detector.getScaleFactor() : 1;

            newState.rotation = this.rotateEnabled ? AngleTracker.getAngle(
                    this.startVector, detector.getCurrentSpanVector()) : 0.0f;

            // The shift is measured from the start, not from the previous call. A focus that began
            // at (100, 100) and is now at (130, 90) gives dx 30 and dy -10, however many calls
            // came before.
            newState.dx = this.translateEnabled ? (detector.getFocusX() - this.focusX)
                    : 0.0f;
            newState.dy = this.translateEnabled ? (detector.getFocusY() - this.focusY)
                    : 0.0f;

            newState.pivotX = this.focusX;
            newState.pivotY = this.focusY;
            newState.minScaleLimit = this.minScale;
            newState.maxScaleLimit = this.maxScale;

            return false;
        }
    }

    /** Transform values computed during a scale gesture. */
    private class TransformState {
        public float dx;
        public float dy;
        public float scale;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }

    /**
     * Straight-line distance between pointers 0 and 1; for (0, 0) and (30, 40) it returns 50.
     * Callers must make sure a second pointer exists, because getX(1) on a one-pointer event
     * throws.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Writes the point halfway between pointers 0 and 1 into the caller's object instead of
     * allocating a new one. (0, 0) and (30, 40) give (15, 20).
     */
    private void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2,
                (event.getY(0) + event.getY(1)) / 2);
    }
    /**
     * Keeps its own copy of the event because the framework reuses the event object after
     * dispatch. The previous copy is recycled first, so only one copy is held at a time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);
    }


    /**
     * Reloads one slot after another activity returns. The request code picks the slot, 1 to 9,
     * and the image comes from the matching CollageState field, not from the result Intent. A
     * result other than RESULT_OK, or an empty field, leaves the slot as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The checks are separate ifs rather than else-ifs, but each tests a different request
        // code, so at most one branch runs.
        if (requestCode == 1 && resultCode == android.app.Activity.RESULT_OK) {
            if (CollageState.bitmapSlotA != null)
                frame1.setImageBitmap(CollageState.bitmapSlotA);
        }

        if (requestCode == 2 && resultCode == android.app.Activity.RESULT_OK) {
            if (CollageState.bitmapSlotBLower != null)
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }

        if (requestCode == 3 && resultCode == android.app.Activity.RESULT_OK) {
            if (CollageState.bitmapSlotC != null)
                frame3.setImageBitmap(CollageState.bitmapSlotC);
        }

        if (requestCode == 4 && resultCode == android.app.Activity.RESULT_OK) {
            if (CollageState.bitmapSlotD != null)
                frame4.setImageBitmap(CollageState.bitmapSlotD);
        }

        if (requestCode == 5 && resultCode == android.app.Activity.RESULT_OK) {
            if (CollageState.bitmapSlotE != null)
                frame5.setImageBitmap(CollageState.bitmapSlotE);
        }

        if (requestCode == 6 && resultCode == android.app.Activity.RESULT_OK) {
            if (CollageState.bitmapSlotF != null)
                frame6.setImageBitmap(CollageState.bitmapSlotF);
        }

        if (requestCode == 7 && resultCode == android.app.Activity.RESULT_OK) {
            if (CollageState.bitmapSlotG != null)
                frame7.setImageBitmap(CollageState.bitmapSlotG);
        }

        if (requestCode == 8 && resultCode == android.app.Activity.RESULT_OK) {
            if (CollageState.bitmapSlotH != null)
                frame8.setImageBitmap(CollageState.bitmapSlotH);
        }

        // Code 9 goes with frame9, the last slot; request codes outside 1 to 9 change nothing.
        if (requestCode == 9 && resultCode == android.app.Activity.RESULT_OK) {
            if (CollageState.bitmapSlotI != null)
                frame9.setImageBitmap(CollageState.bitmapSlotI);
        }
    }

    /**
     * Adds nothing to the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view tree and wires up all touch and drag handling. It must run before
     * onActivityCreated, which writes into the frames found here.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.nine9_fragment_layout,
                container, false);

        // Binds the nine slots by id. The number at the end of each id is the slot number that the
        // listeners, request codes and corner views use.
        frame1 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_1);

        frame2 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_2);

        frame3 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_3);

        frame4 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_4);

        frame5 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_5);

        frame6 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_6);

        frame7 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_7);


        frame8 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_8);


        frame9 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_9);

        // Every slot starts in centre-crop so that a new image fills it. The first finger down
        // captures this layout's matrix and switches to MATRIX mode, and a finished drag switches
        // back.
        frame1.setScaleType(ScaleType.CENTER_CROP);
        frame2.setScaleType(ScaleType.CENTER_CROP);
        frame3.setScaleType(ScaleType.CENTER_CROP);
        frame4.setScaleType(ScaleType.CENTER_CROP);
        frame5.setScaleType(ScaleType.CENTER_CROP);
        frame6.setScaleType(ScaleType.CENTER_CROP);
        frame7.setScaleType(ScaleType.CENTER_CROP);
        frame8.setScaleType(ScaleType.CENTER_CROP);
        frame9.setScaleType(ScaleType.CENTER_CROP);

        // The corner ids run one lower than the slot they serve: the id with no suffix goes with
        // slot 1, and suffix 8 goes with slot 9.
        cornerImage1 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage6 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage7 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner6);
        cornerImage8 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner7);
        cornerImage9 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner8);

        rootLayout = (LinearLayout) rootView
                .findViewById(R.id.linny);
        // With no background bitmap, the outer layout gets a flat colour taken from
        // CollageState.selectedIndex. Otherwise the bitmap is wrapped in a BitmapDrawable and used
        // as the background.
        if (CollageState.bitmapSlotX == null) {
            rootLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    CollageState.bitmapSlotX));
        } else {
            rootLayout.setBackground(new BitmapDrawable(getResources(),
                    CollageState.bitmapSlotX));
        }

        // Each slot gets its own params object. If one object were shared, a later change to one
        // slot's margins would move every slot that uses it.
        layoutParams1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParams4 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams5 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams6 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParams7 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams8 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams9 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // setMargins takes pixels, so CollageState.maxCount is used as a pixel inset on each side.
        // With a value of 5, every slot is inset 5 px from each edge of its parent.
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);

        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);

        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);

        layoutParams7.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        layoutParams8.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        layoutParams9.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);

        // Applying these params overrides the size and margins that the layout XML gave each slot.
        frame1.setLayoutParams(layoutParams1);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);
        frame5.setLayoutParams(layoutParams5);
        frame6.setLayoutParams(layoutParams6);
        frame7.setLayoutParams(layoutParams7);
        frame8.setLayoutParams(layoutParams8);
        frame9.setLayoutParams(layoutParams9);

        // Applies the zoom factor from HomeActivity to the container that holds the slots. View
        // scaling works around the view's pivot, by default its centre, and does not change the
        // layout size.
        LinearLayout zooming = (LinearLayout) rootView
                .findViewById(R.id.zoming);
        zooming.setScaleX(HomeActivity.zoomScale);
        zooming.setScaleY(HomeActivity.zoomScale);

        // The detector and the nine GestureDetectors must exist before any touch arrives, because
        // every listener below calls them unconditionally.
        this.scaleDetector = new MultiTouchDetector(new ScaleListener());
        this.gestureDetector1 = new android.view.GestureDetector(this);
        this.gestureDetector2 = new android.view.GestureDetector(this);
        this.gestureDetector3 = new android.view.GestureDetector(this);
        this.gestureDetector4 = new android.view.GestureDetector(this);
        this.gestureDetector5 = new android.view.GestureDetector(this);
        this.gestureDetector6 = new android.view.GestureDetector(this);
        this.gestureDetector7 = new android.view.GestureDetector(this);
        this.gestureDetector8 = new android.view.GestureDetector(this);
        this.gestureDetector9 = new android.view.GestureDetector(this);

        // Touch handling for slot 1. Each event goes first to the shared multi-touch detector and
        // the slot's GestureDetector, then to the pan and pinch code. That code rebuilds matrix1
        // from the CollageState.matrixC baseline and applies it to the slot.
        GridFragment5.this.frame1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set before anything else, so that a long press detected later knows which slot
                // to drag.
                GridFragment5.this.activeSlot = 1;
                boolean retValue;
                ImageView view = (ImageView) v;
                // Saved before the GestureDetector sees the event, so onLongPress, which that
                // detector may trigger, reads the current pointer count.
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                // The GestureDetector is skipped while the multi-touch detector has a gesture in
                // progress, so no long press is reported in the middle of a pinch.
                retValue = scaleDetector.isInProgress();
                if (retValue == false) {
                    retValue = gestureDetector1.onTouchEvent(event);
                }

                // Any touch on a slot ends the selection in the text editor and the sticker editor
                // whenever their mode field equals 3.
                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                // Masking keeps only the action kind and drops the pointer-index bits, so a second
                // finger going down or up matches ACTION_POINTER_DOWN or ACTION_POINTER_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Runs only on the first touch since the last drag. The ImageView's own
                        // centre-crop matrix is copied before switching to MATRIX mode, so the
                        // image stays where centre-crop placed it instead of jumping to the
                        // top-left at scale 1.
                        if (!GridFragment5.this.matrixSaved1) {
                            Matrix m = GridFragment5.this.frame1.getImageMatrix();
                            GridFragment5.this.matrix1.set(m);
                            GridFragment5.this.frame1.setScaleType(ScaleType.MATRIX);
                            GridFragment5.this.matrixSaved1 = true;
                        }

                        // Tells HomeActivity which slot is active; slot 1 writes 1.
                        HomeActivity.gridIndex = 1;
                        // The baseline that every later move in this gesture starts from. Pan and
                        // pinch both reset matrix1 to it, so their offsets and ratios are totals
                        // since this point, not per-event steps.
                        CollageState.matrixC.set(GridFragment5.this.matrix1);
                        GridFragment5.this.startPoint.set(event.getX(), event.getY());
                        GridFragment5.this.touchMode = 1;
                        GridFragment5.this.pointerCoords = null;
                        break;

                    // When a second finger goes down, the baseline is captured again. Any pan done
                    // so far is folded in, and the pinch ratio starts at 1.
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Reference spacing for the pinch ratio. With the fingers 100 px apart
                        // here, a later spacing of 150 px gives a factor of 1.5.
                        GridFragment5.this.startSpacing = spacing(event);
                        CollageState.matrixC.set(GridFragment5.this.matrix1);
                        // The pivot is fixed when the pinch starts; it does not follow the
                        // fingers.
                        midPoint(GridFragment5.this.pinchMidpoint, event);
                        GridFragment5.this.touchMode = 2;

                        GridFragment5.this.pointerCoords = new float[4];
                        GridFragment5.this.pointerCoords[0] = event.getX(0);
                        GridFragment5.this.pointerCoords[1] = event.getX(1);
                        GridFragment5.this.pointerCoords[2] = event.getY(0);
                        GridFragment5.this.pointerCoords[3] = event.getY(1);

                        break;

                    // Lifting one of two fingers stops all movement until the next ACTION_DOWN.
                    // The remaining finger does not resume panning, because touchMode is 0 and
                    // startPoint is not refreshed.
                    case MotionEvent.ACTION_POINTER_UP:
                        GridFragment5.this.touchMode = 0;
                        GridFragment5.this.pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        switch (GridFragment5.this.touchMode) {
                            case 1:
                                // Without a drawable there is no intrinsic size to clamp against,
                                // so the pan is skipped and matrix1 keeps its previous value.
                                if (view.getDrawable() == null) break;

                                // Starts from the baseline, then reads the position and displayed
                                // size from it.
                                GridFragment5.this.matrix1.set(CollageState.matrixC);
                                GridFragment5.this.matrix1.getValues(matrixValues);
                                // Because the matrix only scales and translates, the MTRANS
                                // entries give the image's top-left corner in view pixels.
                                GridFragment5.this.imageX = matrixValues[Matrix.MTRANS_X];
                                GridFragment5.this.imageY = matrixValues[Matrix.MTRANS_Y];
                                // Displayed size is scale times intrinsic size; a 1000 px wide
                                // drawable at MSCALE_X 0.6 is shown 600 px wide.
                                GridFragment5.this.imageWidth = matrixValues[Matrix.MSCALE_X]
                                        * view.getDrawable().getIntrinsicWidth();
                                GridFragment5.this.imageHeight = matrixValues[Matrix.MSCALE_Y]
                                        * view.getDrawable().getIntrinsicHeight();
                                // Offset from the finger-down point. Because matrix1 was just
                                // reset to the baseline, this is the whole pan of the gesture so
                                // far.
                                GridFragment5.this.dx = event.getX()
                                        - GridFragment5.this.startPoint.x;
                                GridFragment5.this.dy = event.getY()
                                        - GridFragment5.this.startPoint.y;

                                // Clamps the left edge so the image never leaves a gap on the
                                // left. With imageX -50 and dx 80, the left edge would land at 30,
                                // so dx becomes 50 and the edge stops at 0.
                                if (GridFragment5.this.imageX + GridFragment5.this.dx > 0)
                                    GridFragment5.this.dx = -GridFragment5.this.imageX;
                                // Clamps the right edge. With a 300 px view, imageX -50, width 400
                                // and dx -80, the right edge would land at 270, so dx becomes -50
                                // and the edge stops at 300. This check runs after the left one,
                                // so an image narrower than the view ends with its right edge on
                                // the view's right edge.
                                if (GridFragment5.this.imageX + GridFragment5.this.dx
                                        + GridFragment5.this.imageWidth < view.getWidth())
                                    GridFragment5.this.dx = view.getWidth() - GridFragment5.this.imageX
                                            - GridFragment5.this.imageWidth;
                                // Applies the same two limits vertically: the top edge may not go
                                // below 0 and the bottom edge may not rise above the view's
                                // height. The bottom check wins when the image is shorter than the
                                // view.
                                if (GridFragment5.this.imageY + GridFragment5.this.dy > 0)
                                    GridFragment5.this.dy = -GridFragment5.this.imageY;
                                if (GridFragment5.this.imageY + GridFragment5.this.dy
                                        + GridFragment5.this.imageHeight < view.getHeight())
                                    GridFragment5.this.dy = view.getHeight() - GridFragment5.this.imageY
                                            - GridFragment5.this.imageHeight;

                                // postTranslate applies the shift after the baseline's scale, in
                                // view coordinates, so dx and dy are plain screen pixels.
                                GridFragment5.this.matrix1.postTranslate(
                                        GridFragment5.this.dx, GridFragment5.this.dy);
                                break;

                            case 2:

                                // Only exactly two fingers pinch. With any other count, matrix1
                                // keeps its last value for this event.
                                if (event.getPointerCount() == 2) {
                                    Float newDistance = spacing(event);

                                    // A spacing of 10 px or less leaves the matrix unchanged for
                                    // this event.
                                    if (newDistance > 10) {
                                        GridFragment5.this.matrix1
                                                .set(CollageState.matrixC);
                                        // Ratio of the current spacing to the starting spacing,
                                        // applied to the baseline. If startSpacing were 0, the
                                        // ratio would be infinite and the upper clamp below would
                                        // turn it into the maximum zoom.
                                        float tScale = (newDistance / GridFragment5.this.startSpacing);
                                        float[] delta_scale = new float[9];
                                        GridFragment5.this.matrix1.getValues(delta_scale);
                                        // MSCALE_X is taken as the baseline's zoom. Nothing in
                                        // this code rotates or skews the matrix, so it equals the
                                        // horizontal scale.
                                        float currentScale = delta_scale[Matrix.MSCALE_X];

                                        // Keeps the total zoom between 0.3 and 9.5. For example, a
                                        // baseline of 2 with a ratio of 6 would give 12, so the
                                        // ratio becomes 4.75 and the total is 9.5. A baseline of 1
                                        // with a ratio of 0.2 has its ratio raised to 0.3.
                                        if (tScale * currentScale > 9.5f)
                                            tScale = 9.5f / currentScale;
                                        else if (tScale * currentScale < .3f)
                                            tScale = .3f / currentScale;

                                        // Scaling about the pinch midpoint keeps that screen point
                                        // fixed. Unlike the pan, the result is not clamped to the
                                        // view's edges.
                                        GridFragment5.this.matrix1.postScale(tScale,
                                                tScale, GridFragment5.this.pinchMidpoint.x,
                                                GridFragment5.this.pinchMidpoint.y);
                                    }
                                }
                                break;
                        }
                        break;
                }
                // Applied after every event, including down and up, so the slot always shows
                // matrix1. On ACTION_DOWN this is the matrix just captured, or the one kept from
                // earlier gestures.
                view.setImageMatrix(GridFragment5.this.matrix1);

                // If neither the detector's in-progress state nor the GestureDetector claimed the
                // event, the multi-touch detector's own return value decides. A false result on
                // ACTION_DOWN would keep the rest of the gesture's events from reaching this
                // listener.
                if (retValue == false) {
                    retValue = multiTouchHandled;
                }

                return retValue;
            }
        });

        // Slot 2 handling. It works like slot 1 but uses matrix2, matrixSaved2, gestureDetector2
        // and the CollageState.matrixD baseline.
        GridFragment5.this.frame2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With activeSlot at 2, a long press from this gesture drags frame2.
                GridFragment5.this.activeSlot = 2;
                boolean retValue;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                // The shared detector receives slot 2's view along with the event; the one
                // detector instance serves all nine slots, and each call passes that slot's own
                // view.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                retValue = scaleDetector.isInProgress();
                if (retValue == false) {
                    retValue = gestureDetector2.onTouchEvent(event);
                }

                // The editor deselect calls run on every event of the gesture, not only when the
                // finger goes down.
                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Until this runs, the slot still uses centre-crop, so getImageMatrix
                        // returns the matrix that layout computed for the current drawable and
                        // view size.
                        if (!GridFragment5.this.matrixSaved2) {
                            Matrix m = GridFragment5.this.frame2.getImageMatrix();
                            GridFragment5.this.matrix2.set(m);
                            GridFragment5.this.frame2.setScaleType(ScaleType.MATRIX);
                            GridFragment5.this.matrixSaved2 = true;
                        }

                        // Slot 2 writes gridIndex 2.
                        HomeActivity.gridIndex = 2;
                        // matrixD is slot 2's baseline. It is refreshed here and when a second
                        // finger goes down, and every move reads it.
                        CollageState.matrixD.set(GridFragment5.this.matrix2);
                        GridFragment5.this.startPoint.set(event.getX(), event.getY());
                        GridFragment5.this.touchMode = 1;
                        GridFragment5.this.pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        GridFragment5.this.startSpacing = spacing(event);
                        CollageState.matrixD.set(GridFragment5.this.matrix2);
                        midPoint(GridFragment5.this.pinchMidpoint, event);
                        GridFragment5.this.touchMode = 2;

                        GridFragment5.this.pointerCoords = new float[4];
                        GridFragment5.this.pointerCoords[0] = event.getX(0);
                        GridFragment5.this.pointerCoords[1] = event.getX(1);
                        GridFragment5.this.pointerCoords[2] = event.getY(0);
                        GridFragment5.this.pointerCoords[3] = event.getY(1);

                        break;

                    // After a finger lifts, touchMode 0 matches no case in the move switch, so
                    // slot 2 holds still.
                    case MotionEvent.ACTION_POINTER_UP:
                        GridFragment5.this.touchMode = 0;
                        GridFragment5.this.pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        switch (GridFragment5.this.touchMode) {
                            case 1:
                                if (view.getDrawable() == null) break;

                                GridFragment5.this.matrix2.set(CollageState.matrixD);
                                GridFragment5.this.matrix2.getValues(matrixValues);
                                GridFragment5.this.imageX = matrixValues[Matrix.MTRANS_X];
                                GridFragment5.this.imageY = matrixValues[Matrix.MTRANS_Y];
                                GridFragment5.this.imageWidth = matrixValues[Matrix.MSCALE_X]
                                        * view.getDrawable().getIntrinsicWidth();
                                GridFragment5.this.imageHeight = matrixValues[Matrix.MSCALE_Y]
                                        * view.getDrawable().getIntrinsicHeight();
                                GridFragment5.this.dx = event.getX()
                                        - GridFragment5.this.startPoint.x;
                                GridFragment5.this.dy = event.getY()
                                        - GridFragment5.this.startPoint.y;

                                // An image exactly as wide as the view (imageX 0, width equal to
                                // the view's width) cannot move sideways: a positive dx is cut to
                                // 0 by this check and a negative one by the next.
                                if (GridFragment5.this.imageX + GridFragment5.this.dx > 0)
                                    GridFragment5.this.dx = -GridFragment5.this.imageX;
                                if (GridFragment5.this.imageX + GridFragment5.this.dx
                                        + GridFragment5.this.imageWidth < view.getWidth())
                                    GridFragment5.this.dx = view.getWidth() - GridFragment5.this.imageX
                                            - GridFragment5.this.imageWidth;
                                if (GridFragment5.this.imageY + GridFragment5.this.dy > 0)
                                    GridFragment5.this.dy = -GridFragment5.this.imageY;
                                if (GridFragment5.this.imageY + GridFragment5.this.dy
                                        + GridFragment5.this.imageHeight < view.getHeight())
                                    GridFragment5.this.dy = view.getHeight() - GridFragment5.this.imageY
                                            - GridFragment5.this.imageHeight;

                                GridFragment5.this.matrix2.postTranslate(
                                        GridFragment5.this.dx, GridFragment5.this.dy);
                                break;

                            case 2:

                                if (event.getPointerCount() == 2) {
                                    // The spacing is measured between pointers 0 and 1 of the
                                    // current event, the same pair that ACTION_POINTER_DOWN
                                    // measured.
                                    Float newDistance = spacing(event);

                                    if (newDistance > 10) {
                                        GridFragment5.this.matrix2
                                                .set(CollageState.matrixD);
                                        float tScale = (newDistance / GridFragment5.this.startSpacing);
                                        float[] delta_scale = new float[9];
                                        GridFragment5.this.matrix2.getValues(delta_scale);
                                        float currentScale = delta_scale[Matrix.MSCALE_X];

                                        // For example, a baseline scale of 0.5 with the fingers
                                        // brought to half their starting spacing gives 0.25, which
                                        // is below 0.3, so the ratio becomes 0.6.
                                        if (tScale * currentScale > 9.5f)
                                            tScale = 9.5f / currentScale;
                                        else if (tScale * currentScale < .3f)
                                            tScale = .3f / currentScale;

                                        GridFragment5.this.matrix2.postScale(tScale,
                                                tScale, GridFragment5.this.pinchMidpoint.x,
                                                GridFragment5.this.pinchMidpoint.y);
                                    }
                                }
                                break;
                        }
                        break;
                }
                view.setImageMatrix(GridFragment5.this.matrix2);

                if (retValue == false) {
                    retValue = multiTouchHandled;
                }

                return retValue;
            }
        });

        // Slot 3 handling. It uses matrix3, matrixSaved3, gestureDetector3 and the
        // CollageState.matrixE baseline.
        GridFragment5.this.frame3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                GridFragment5.this.activeSlot = 3;
                boolean retValue;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                // isInProgress is read after the detector has processed this event, so a gesture
                // that begins on this event already suppresses the GestureDetector.
                retValue = scaleDetector.isInProgress();
                if (retValue == false) {
                    retValue = gestureDetector3.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        if (!GridFragment5.this.matrixSaved3) {
                            Matrix m = GridFragment5.this.frame3.getImageMatrix();
                            GridFragment5.this.matrix3.set(m);
                            GridFragment5.this.frame3.setScaleType(ScaleType.MATRIX);
                            GridFragment5.this.matrixSaved3 = true;
                        }

                        // Slots 3 to 9 all write gridIndex 2, the value slot 2 writes, so this
                        // index alone does not tell slots 2 to 9 apart.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(GridFragment5.this.matrix3);
                        GridFragment5.this.startPoint.set(event.getX(), event.getY());
                        GridFragment5.this.touchMode = 1;
                        GridFragment5.this.pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        GridFragment5.this.startSpacing = spacing(event);
                        // matrixE, slot 3's baseline, is refreshed here so that the pinch scales
                        // the image as it stands after any pan.
                        CollageState.matrixE.set(GridFragment5.this.matrix3);
                        midPoint(GridFragment5.this.pinchMidpoint, event);
                        GridFragment5.this.touchMode = 2;

                        GridFragment5.this.pointerCoords = new float[4];
                        GridFragment5.this.pointerCoords[0] = event.getX(0);
                        GridFragment5.this.pointerCoords[1] = event.getX(1);
                        GridFragment5.this.pointerCoords[2] = event.getY(0);
                        GridFragment5.this.pointerCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        GridFragment5.this.touchMode = 0;
                        GridFragment5.this.pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        switch (GridFragment5.this.touchMode) {
                            case 1:
                                // With no drawable, the break leaves matrix3 unchanged and
                                // setImageMatrix applies it again.
                                if (view.getDrawable() == null) break;

                                GridFragment5.this.matrix3.set(CollageState.matrixE);
                                GridFragment5.this.matrix3.getValues(matrixValues);
                                GridFragment5.this.imageX = matrixValues[Matrix.MTRANS_X];
                                GridFragment5.this.imageY = matrixValues[Matrix.MTRANS_Y];
                                GridFragment5.this.imageWidth = matrixValues[Matrix.MSCALE_X]
                                        * view.getDrawable().getIntrinsicWidth();
                                GridFragment5.this.imageHeight = matrixValues[Matrix.MSCALE_Y]
                                        * view.getDrawable().getIntrinsicHeight();
                                GridFragment5.this.dx = event.getX()
                                        - GridFragment5.this.startPoint.x;
                                GridFragment5.this.dy = event.getY()
                                        - GridFragment5.this.startPoint.y;

                                if (GridFragment5.this.imageX + GridFragment5.this.dx > 0)
                                    GridFragment5.this.dx = -GridFragment5.this.imageX;
                                if (GridFragment5.this.imageX + GridFragment5.this.dx
                                        + GridFragment5.this.imageWidth < view.getWidth())
                                    GridFragment5.this.dx = view.getWidth() - GridFragment5.this.imageX
                                            - GridFragment5.this.imageWidth;
                                if (GridFragment5.this.imageY + GridFragment5.this.dy > 0)
                                    GridFragment5.this.dy = -GridFragment5.this.imageY;
                                if (GridFragment5.this.imageY + GridFragment5.this.dy
                                        + GridFragment5.this.imageHeight < view.getHeight())
                                    GridFragment5.this.dy = view.getHeight() - GridFragment5.this.imageY
                                            - GridFragment5.this.imageHeight;

                                GridFragment5.this.matrix3.postTranslate(
                                        GridFragment5.this.dx, GridFragment5.this.dy);
                                break;

                            case 2:

                                if (event.getPointerCount() == 2) {
                                    Float newDistance = spacing(event);

                                    // For example, fingers that start 200 px apart and are now 300
                                    // px apart give a ratio of 1.5. With a baseline scale of 1,
                                    // the total of 1.5 is within the limits and is applied
                                    // unchanged.
                                    if (newDistance > 10) {
                                        GridFragment5.this.matrix3
                                                .set(CollageState.matrixE);
                                        float tScale = (newDistance / GridFragment5.this.startSpacing);
                                        float[] delta_scale = new float[9];
                                        GridFragment5.this.matrix3.getValues(delta_scale);
                                        float currentScale = delta_scale[Matrix.MSCALE_X];

                                        if (tScale * currentScale > 9.5f)
                                            tScale = 9.5f / currentScale;
                                        else if (tScale * currentScale < .3f)
                                            tScale = .3f / currentScale;

                                        // Because each step starts again from matrixE, moving the
                                        // fingers back to their starting spacing restores the
                                        // exact baseline zoom.
                                        GridFragment5.this.matrix3.postScale(tScale,
                                                tScale, GridFragment5.this.pinchMidpoint.x,
                                                GridFragment5.this.pinchMidpoint.y);
                                    }
                                }
                                break;
                        }
                        break;
                }
                view.setImageMatrix(GridFragment5.this.matrix3);

                if (retValue == false) {
                    retValue = multiTouchHandled;
                }

                return retValue;
            }
        });

        // Slot 4 handling. It uses matrix4, matrixSaved4, gestureDetector4 and the
        // CollageState.matrixF baseline.
        GridFragment5.this.frame4.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                GridFragment5.this.activeSlot = 4;
                boolean retValue;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                retValue = scaleDetector.isInProgress();
                if (retValue == false) {
                    retValue = gestureDetector4.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Capture happens once per drag cycle. Once matrixSaved4 is true, later
                        // touches keep the panned and zoomed matrix instead of capturing the
                        // centre-crop matrix again.
                        if (!GridFragment5.this.matrixSaved4) {
                            Matrix m = GridFragment5.this.frame4.getImageMatrix();
                            GridFragment5.this.matrix4.set(m);
                            GridFragment5.this.frame4.setScaleType(ScaleType.MATRIX);
                            GridFragment5.this.matrixSaved4 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(GridFragment5.this.matrix4);
                        GridFragment5.this.startPoint.set(event.getX(), event.getY());
                        GridFragment5.this.touchMode = 1;
                        GridFragment5.this.pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        // The ACTION_POINTER_DOWN event always carries at least two pointers, so
                        // spacing and midPoint can read pointer index 1.
                        GridFragment5.this.startSpacing = spacing(event);
                        CollageState.matrixF.set(GridFragment5.this.matrix4);
                        midPoint(GridFragment5.this.pinchMidpoint, event);
                        GridFragment5.this.touchMode = 2;

                        GridFragment5.this.pointerCoords = new float[4];
                        GridFragment5.this.pointerCoords[0] = event.getX(0);
                        GridFragment5.this.pointerCoords[1] = event.getX(1);
                        GridFragment5.this.pointerCoords[2] = event.getY(0);
                        GridFragment5.this.pointerCoords[3] = event.getY(1);

                        break;

                    // With touchMode 0, the move switch below matches no case, so moves change
                    // nothing until a new first finger goes down.
                    case MotionEvent.ACTION_POINTER_UP:
                        GridFragment5.this.touchMode = 0;
                        GridFragment5.this.pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        switch (GridFragment5.this.touchMode) {
                            case 1:
                                if (view.getDrawable() == null) break;

                                GridFragment5.this.matrix4.set(CollageState.matrixF);
                                GridFragment5.this.matrix4.getValues(matrixValues);
                                GridFragment5.this.imageX = matrixValues[Matrix.MTRANS_X];
                                GridFragment5.this.imageY = matrixValues[Matrix.MTRANS_Y];
                                GridFragment5.this.imageWidth = matrixValues[Matrix.MSCALE_X]
                                        * view.getDrawable().getIntrinsicWidth();
                                GridFragment5.this.imageHeight = matrixValues[Matrix.MSCALE_Y]
                                        * view.getDrawable().getIntrinsicHeight();
                                GridFragment5.this.dx = event.getX()
                                        - GridFragment5.this.startPoint.x;
                                GridFragment5.this.dy = event.getY()
                                        - GridFragment5.this.startPoint.y;

                                if (GridFragment5.this.imageX + GridFragment5.this.dx > 0)
                                    GridFragment5.this.dx = -GridFragment5.this.imageX;
                                if (GridFragment5.this.imageX + GridFragment5.this.dx
                                        + GridFragment5.this.imageWidth < view.getWidth())
                                    GridFragment5.this.dx = view.getWidth() - GridFragment5.this.imageX
                                            - GridFragment5.this.imageWidth;
                                // For example, with imageY -20 and dy 35 the top edge would land
                                // at 15, which is below 0, so dy is cut to 20.
                                if (GridFragment5.this.imageY + GridFragment5.this.dy > 0)
                                    GridFragment5.this.dy = -GridFragment5.this.imageY;
                                if (GridFragment5.this.imageY + GridFragment5.this.dy
                                        + GridFragment5.this.imageHeight < view.getHeight())
                                    GridFragment5.this.dy = view.getHeight() - GridFragment5.this.imageY
                                            - GridFragment5.this.imageHeight;

                                GridFragment5.this.matrix4.postTranslate(
                                        GridFragment5.this.dx, GridFragment5.this.dy);
                                break;

                            case 2:

                                if (event.getPointerCount() == 2) {
                                    Float newDistance = spacing(event);

                                    if (newDistance > 10) {
                                        GridFragment5.this.matrix4
                                                .set(CollageState.matrixF);
                                        float tScale = (newDistance / GridFragment5.this.startSpacing);
                                        float[] delta_scale = new float[9];
                                        GridFragment5.this.matrix4.getValues(delta_scale);
                                        float currentScale = delta_scale[Matrix.MSCALE_X];

                                        if (tScale * currentScale > 9.5f)
                                            tScale = 9.5f / currentScale;
                                        else if (tScale * currentScale < .3f)
                                            tScale = .3f / currentScale;

                                        // The pivot is the midpoint captured when the pinch
                                        // started, so a pinch that drifts across the slot still
                                        // zooms about its starting centre.
                                        GridFragment5.this.matrix4.postScale(tScale,
                                                tScale, GridFragment5.this.pinchMidpoint.x,
                                                GridFragment5.this.pinchMidpoint.y);
                                    }
                                }
                                break;
                        }
                        break;
                }
                view.setImageMatrix(GridFragment5.this.matrix4);

                if (retValue == false) {
                    retValue = multiTouchHandled;
                }

                return retValue;
            }
        });

        // Slot 5 handling. It uses matrix5, matrixSaved5, gestureDetector5 and the
        // CollageState.matrixG baseline.
        GridFragment5.this.frame5.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                GridFragment5.this.activeSlot = 5;
                boolean retValue;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                retValue = scaleDetector.isInProgress();
                // The GestureDetector for slot 5 sees events only while no multi-touch gesture is
                // in progress.
                if (retValue == false) {
                    retValue = gestureDetector5.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        if (!GridFragment5.this.matrixSaved5) {
                            Matrix m = GridFragment5.this.frame5.getImageMatrix();
                            GridFragment5.this.matrix5.set(m);
                            GridFragment5.this.frame5.setScaleType(ScaleType.MATRIX);
                            GridFragment5.this.matrixSaved5 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(GridFragment5.this.matrix5);
                        GridFragment5.this.startPoint.set(event.getX(), event.getY());
                        GridFragment5.this.touchMode = 1;
                        GridFragment5.this.pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Taking startSpacing here needs two pointers, which ACTION_POINTER_DOWN
                        // guarantees.
                        GridFragment5.this.startSpacing = spacing(event);
                        CollageState.matrixG.set(GridFragment5.this.matrix5);
                        midPoint(GridFragment5.this.pinchMidpoint, event);
                        GridFragment5.this.touchMode = 2;

                        GridFragment5.this.pointerCoords = new float[4];
                        GridFragment5.this.pointerCoords[0] = event.getX(0);
                        GridFragment5.this.pointerCoords[1] = event.getX(1);
                        GridFragment5.this.pointerCoords[2] = event.getY(0);
                        GridFragment5.this.pointerCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        GridFragment5.this.touchMode = 0;
                        GridFragment5.this.pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        switch (GridFragment5.this.touchMode) {
                            case 1:
                                if (view.getDrawable() == null) break;

                                // Resetting to matrixG first means a move that returns the finger
                                // to startPoint puts the image back where it was at finger down.
                                GridFragment5.this.matrix5.set(CollageState.matrixG);
                                GridFragment5.this.matrix5.getValues(matrixValues);
                                GridFragment5.this.imageX = matrixValues[Matrix.MTRANS_X];
                                GridFragment5.this.imageY = matrixValues[Matrix.MTRANS_Y];
                                GridFragment5.this.imageWidth = matrixValues[Matrix.MSCALE_X]
                                        * view.getDrawable().getIntrinsicWidth();
                                GridFragment5.this.imageHeight = matrixValues[Matrix.MSCALE_Y]
                                        * view.getDrawable().getIntrinsicHeight();
                                GridFragment5.this.dx = event.getX()
                                        - GridFragment5.this.startPoint.x;
                                GridFragment5.this.dy = event.getY()
                                        - GridFragment5.this.startPoint.y;

                                if (GridFragment5.this.imageX + GridFragment5.this.dx > 0)
                                    GridFragment5.this.dx = -GridFragment5.this.imageX;
                                if (GridFragment5.this.imageX + GridFragment5.this.dx
                                        + GridFragment5.this.imageWidth < view.getWidth())
                                    GridFragment5.this.dx = view.getWidth() - GridFragment5.this.imageX
                                            - GridFragment5.this.imageWidth;
                                if (GridFragment5.this.imageY + GridFragment5.this.dy > 0)
                                    GridFragment5.this.dy = -GridFragment5.this.imageY;
                                if (GridFragment5.this.imageY + GridFragment5.this.dy
                                        + GridFragment5.this.imageHeight < view.getHeight())
                                    GridFragment5.this.dy = view.getHeight() - GridFragment5.this.imageY
                                            - GridFragment5.this.imageHeight;

                                GridFragment5.this.matrix5.postTranslate(
                                        GridFragment5.this.dx, GridFragment5.this.dy);
                                break;

                            case 2:

                                // A third finger also raises ACTION_POINTER_DOWN, which captures
                                // the baseline again. While three fingers are down, this count
                                // test fails and the slot holds still.
                                if (event.getPointerCount() == 2) {
                                    Float newDistance = spacing(event);

                                    if (newDistance > 10) {
                                        GridFragment5.this.matrix5
                                                .set(CollageState.matrixG);
                                        float tScale = (newDistance / GridFragment5.this.startSpacing);
                                        float[] delta_scale = new float[9];
                                        GridFragment5.this.matrix5.getValues(delta_scale);
                                        float currentScale = delta_scale[Matrix.MSCALE_X];

                                        if (tScale * currentScale > 9.5f)
                                            tScale = 9.5f / currentScale;
                                        else if (tScale * currentScale < .3f)
                                            tScale = .3f / currentScale;

                                        GridFragment5.this.matrix5.postScale(tScale,
                                                tScale, GridFragment5.this.pinchMidpoint.x,
                                                GridFragment5.this.pinchMidpoint.y);
                                    }
                                }
                                break;
                        }
                        break;
                }
                view.setImageMatrix(GridFragment5.this.matrix5);

                if (retValue == false) {
                    retValue = multiTouchHandled;
                }

                return retValue;
            }
        });

        // Slot 6 handling. It uses matrix6, matrixSaved6, gestureDetector6 and the
        // CollageState.matrixH baseline.
        GridFragment5.this.frame6.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                GridFragment5.this.activeSlot = 6;
                boolean retValue;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                retValue = scaleDetector.isInProgress();
                if (retValue == false) {
                    retValue = gestureDetector6.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // A drag that ends clears matrixSaved6, so this capture runs again on the
                        // next touch and picks up whatever drawable the drag left in the slot.
                        if (!GridFragment5.this.matrixSaved6) {
                            Matrix m = GridFragment5.this.frame6.getImageMatrix();
                            GridFragment5.this.matrix6.set(m);
                            GridFragment5.this.frame6.setScaleType(ScaleType.MATRIX);
                            GridFragment5.this.matrixSaved6 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(GridFragment5.this.matrix6);
                        GridFragment5.this.startPoint.set(event.getX(), event.getY());
                        GridFragment5.this.touchMode = 1;
                        GridFragment5.this.pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        GridFragment5.this.startSpacing = spacing(event);
                        // When the pinch starts, matrixH becomes slot 6's baseline.
                        CollageState.matrixH.set(GridFragment5.this.matrix6);
                        midPoint(GridFragment5.this.pinchMidpoint, event);
                        GridFragment5.this.touchMode = 2;

                        GridFragment5.this.pointerCoords = new float[4];
                        GridFragment5.this.pointerCoords[0] = event.getX(0);
                        GridFragment5.this.pointerCoords[1] = event.getX(1);
                        GridFragment5.this.pointerCoords[2] = event.getY(0);
                        GridFragment5.this.pointerCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        GridFragment5.this.touchMode = 0;
                        GridFragment5.this.pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        switch (GridFragment5.this.touchMode) {
                            case 1:
                                if (view.getDrawable() == null) break;

                                GridFragment5.this.matrix6.set(CollageState.matrixH);
                                GridFragment5.this.matrix6.getValues(matrixValues);
                                GridFragment5.this.imageX = matrixValues[Matrix.MTRANS_X];
                                GridFragment5.this.imageY = matrixValues[Matrix.MTRANS_Y];
                                GridFragment5.this.imageWidth = matrixValues[Matrix.MSCALE_X]
                                        * view.getDrawable().getIntrinsicWidth();
                                GridFragment5.this.imageHeight = matrixValues[Matrix.MSCALE_Y]
                                        * view.getDrawable().getIntrinsicHeight();
                                GridFragment5.this.dx = event.getX()
                                        - GridFragment5.this.startPoint.x;
                                GridFragment5.this.dy = event.getY()
                                        - GridFragment5.this.startPoint.y;

                                // For a zoomed image, say a 300 px view with a 600 px image at
                                // imageX -150, dx may range from -150 to +150 before either
                                // horizontal clamp applies.
                                if (GridFragment5.this.imageX + GridFragment5.this.dx > 0)
                                    GridFragment5.this.dx = -GridFragment5.this.imageX;
                                if (GridFragment5.this.imageX + GridFragment5.this.dx
                                        + GridFragment5.this.imageWidth < view.getWidth())
                                    GridFragment5.this.dx = view.getWidth() - GridFragment5.this.imageX
                                            - GridFragment5.this.imageWidth;
                                if (GridFragment5.this.imageY + GridFragment5.this.dy > 0)
                                    GridFragment5.this.dy = -GridFragment5.this.imageY;
                                if (GridFragment5.this.imageY + GridFragment5.this.dy
                                        + GridFragment5.this.imageHeight < view.getHeight())
                                    GridFragment5.this.dy = view.getHeight() - GridFragment5.this.imageY
                                            - GridFragment5.this.imageHeight;

                                GridFragment5.this.matrix6.postTranslate(
                                        GridFragment5.this.dx, GridFragment5.this.dy);
                                break;

                            case 2:

                                if (event.getPointerCount() == 2) {
                                    Float newDistance = spacing(event);

                                    if (newDistance > 10) {
                                        GridFragment5.this.matrix6
                                                .set(CollageState.matrixH);
                                        float tScale = (newDistance / GridFragment5.this.startSpacing);
                                        float[] delta_scale = new float[9];
                                        GridFragment5.this.matrix6.getValues(delta_scale);
                                        float currentScale = delta_scale[Matrix.MSCALE_X];

                                        // The upper clamp is checked first; since 0.3 is below
                                        // 9.5, at most one of the two adjustments can apply.
                                        if (tScale * currentScale > 9.5f)
                                            tScale = 9.5f / currentScale;
                                        else if (tScale * currentScale < .3f)
                                            tScale = .3f / currentScale;

                                        GridFragment5.this.matrix6.postScale(tScale,
                                                tScale, GridFragment5.this.pinchMidpoint.x,
                                                GridFragment5.this.pinchMidpoint.y);
                                    }
                                }
                                break;
                        }
                        break;
                }
                view.setImageMatrix(GridFragment5.this.matrix6);

                if (retValue == false) {
                    retValue = multiTouchHandled;
                }

                return retValue;
            }
        });

        // Slot 7 handling. It uses matrix7, matrixSaved7, gestureDetector7 and the
        // CollageState.matrixI baseline.
        GridFragment5.this.frame7.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                GridFragment5.this.activeSlot = 7;
                boolean retValue;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                retValue = scaleDetector.isInProgress();
                if (retValue == false) {
                    retValue = gestureDetector7.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        if (!GridFragment5.this.matrixSaved7) {
                            Matrix m = GridFragment5.this.frame7.getImageMatrix();
                            GridFragment5.this.matrix7.set(m);
                            GridFragment5.this.frame7.setScaleType(ScaleType.MATRIX);
                            GridFragment5.this.matrixSaved7 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // matrixI is a static CollageState field, so the baseline outlives this
                        // listener. It is overwritten the next time a first or second finger goes
                        // down on slot 7.
                        CollageState.matrixI.set(GridFragment5.this.matrix7);
                        GridFragment5.this.startPoint.set(event.getX(), event.getY());
                        GridFragment5.this.touchMode = 1;
                        GridFragment5.this.pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        GridFragment5.this.startSpacing = spacing(event);
                        CollageState.matrixI.set(GridFragment5.this.matrix7);
                        midPoint(GridFragment5.this.pinchMidpoint, event);
                        GridFragment5.this.touchMode = 2;

                        GridFragment5.this.pointerCoords = new float[4];
                        GridFragment5.this.pointerCoords[0] = event.getX(0);
                        GridFragment5.this.pointerCoords[1] = event.getX(1);
                        GridFragment5.this.pointerCoords[2] = event.getY(0);
                        GridFragment5.this.pointerCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        GridFragment5.this.touchMode = 0;
                        GridFragment5.this.pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        switch (GridFragment5.this.touchMode) {
                            case 1:
                                if (view.getDrawable() == null) break;

                                GridFragment5.this.matrix7.set(CollageState.matrixI);
                                GridFragment5.this.matrix7.getValues(matrixValues);
                                GridFragment5.this.imageX = matrixValues[Matrix.MTRANS_X];
                                GridFragment5.this.imageY = matrixValues[Matrix.MTRANS_Y];
                                GridFragment5.this.imageWidth = matrixValues[Matrix.MSCALE_X]
                                        * view.getDrawable().getIntrinsicWidth();
                                GridFragment5.this.imageHeight = matrixValues[Matrix.MSCALE_Y]
                                        * view.getDrawable().getIntrinsicHeight();
                                GridFragment5.this.dx = event.getX()
                                        - GridFragment5.this.startPoint.x;
                                GridFragment5.this.dy = event.getY()
                                        - GridFragment5.this.startPoint.y;

                                // The same left-edge clamp as the other slots: a positive result
                                // would open a gap between the view's left edge and the image.
                                if (GridFragment5.this.imageX + GridFragment5.this.dx > 0)
                                    GridFragment5.this.dx = -GridFragment5.this.imageX;
                                if (GridFragment5.this.imageX + GridFragment5.this.dx
                                        + GridFragment5.this.imageWidth < view.getWidth())
                                    GridFragment5.this.dx = view.getWidth() - GridFragment5.this.imageX
                                            - GridFragment5.this.imageWidth;
                                if (GridFragment5.this.imageY + GridFragment5.this.dy > 0)
                                    GridFragment5.this.dy = -GridFragment5.this.imageY;
                                if (GridFragment5.this.imageY + GridFragment5.this.dy
                                        + GridFragment5.this.imageHeight < view.getHeight())
                                    GridFragment5.this.dy = view.getHeight() - GridFragment5.this.imageY
                                            - GridFragment5.this.imageHeight;

                                GridFragment5.this.matrix7.postTranslate(
                                        GridFragment5.this.dx, GridFragment5.this.dy);
                                break;

                            case 2:

                                if (event.getPointerCount() == 2) {
                                    Float newDistance = spacing(event);

                                    if (newDistance > 10) {
                                        GridFragment5.this.matrix7
                                                .set(CollageState.matrixI);
                                        // Each move computes the ratio afresh from the starting
                                        // spacing, so no error builds up over many small steps.
                                        float tScale = (newDistance / GridFragment5.this.startSpacing);
                                        float[] delta_scale = new float[9];
                                        GridFragment5.this.matrix7.getValues(delta_scale);
                                        float currentScale = delta_scale[Matrix.MSCALE_X];

                                        if (tScale * currentScale > 9.5f)
                                            tScale = 9.5f / currentScale;
                                        else if (tScale * currentScale < .3f)
                                            tScale = .3f / currentScale;

                                        GridFragment5.this.matrix7.postScale(tScale,
                                                tScale, GridFragment5.this.pinchMidpoint.x,
                                                GridFragment5.this.pinchMidpoint.y);
                                    }
                                }
                                break;
                        }
                        break;
                }
                view.setImageMatrix(GridFragment5.this.matrix7);

                if (retValue == false) {
                    retValue = multiTouchHandled;
                }

                return retValue;
            }
        });

        // Slot 8 handling. It uses matrix8, matrixSaved8, gestureDetector8 and the
        // CollageState.matrixJ baseline.
        GridFragment5.this.frame8.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                GridFragment5.this.activeSlot = 8;
                boolean retValue;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                retValue = scaleDetector.isInProgress();
                if (retValue == false) {
                    retValue = gestureDetector8.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        if (!GridFragment5.this.matrixSaved8) {
                            Matrix m = GridFragment5.this.frame8.getImageMatrix();
                            GridFragment5.this.matrix8.set(m);
                            GridFragment5.this.frame8.setScaleType(ScaleType.MATRIX);
                            GridFragment5.this.matrixSaved8 = true;
                        }

                        // Like slots 3 to 7, slot 8 writes gridIndex 2.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixJ.set(GridFragment5.this.matrix8);
                        GridFragment5.this.startPoint.set(event.getX(), event.getY());
                        GridFragment5.this.touchMode = 1;
                        GridFragment5.this.pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        // The spacing and midpoint are written into fields that all slots share;
                        // at this moment they describe slot 8's pinch.
                        GridFragment5.this.startSpacing = spacing(event);
                        CollageState.matrixJ.set(GridFragment5.this.matrix8);
                        midPoint(GridFragment5.this.pinchMidpoint, event);
                        GridFragment5.this.touchMode = 2;

                        GridFragment5.this.pointerCoords = new float[4];
                        GridFragment5.this.pointerCoords[0] = event.getX(0);
                        GridFragment5.this.pointerCoords[1] = event.getX(1);
                        GridFragment5.this.pointerCoords[2] = event.getY(0);
                        GridFragment5.this.pointerCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        GridFragment5.this.touchMode = 0;
                        GridFragment5.this.pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        switch (GridFragment5.this.touchMode) {
                            case 1:
                                if (view.getDrawable() == null) break;

                                // matrixValues is shared scratch space, overwritten here with slot
                                // 8's baseline before any of its entries are read.
                                GridFragment5.this.matrix8.set(CollageState.matrixJ);
                                GridFragment5.this.matrix8.getValues(matrixValues);
                                GridFragment5.this.imageX = matrixValues[Matrix.MTRANS_X];
                                GridFragment5.this.imageY = matrixValues[Matrix.MTRANS_Y];
                                GridFragment5.this.imageWidth = matrixValues[Matrix.MSCALE_X]
                                        * view.getDrawable().getIntrinsicWidth();
                                GridFragment5.this.imageHeight = matrixValues[Matrix.MSCALE_Y]
                                        * view.getDrawable().getIntrinsicHeight();
                                GridFragment5.this.dx = event.getX()
                                        - GridFragment5.this.startPoint.x;
                                GridFragment5.this.dy = event.getY()
                                        - GridFragment5.this.startPoint.y;

                                if (GridFragment5.this.imageX + GridFragment5.this.dx > 0)
                                    GridFragment5.this.dx = -GridFragment5.this.imageX;
                                if (GridFragment5.this.imageX + GridFragment5.this.dx
                                        + GridFragment5.this.imageWidth < view.getWidth())
                                    GridFragment5.this.dx = view.getWidth() - GridFragment5.this.imageX
                                            - GridFragment5.this.imageWidth;
                                if (GridFragment5.this.imageY + GridFragment5.this.dy > 0)
                                    GridFragment5.this.dy = -GridFragment5.this.imageY;
                                if (GridFragment5.this.imageY + GridFragment5.this.dy
                                        + GridFragment5.this.imageHeight < view.getHeight())
                                    GridFragment5.this.dy = view.getHeight() - GridFragment5.this.imageY
                                            - GridFragment5.this.imageHeight;

                                GridFragment5.this.matrix8.postTranslate(
                                        GridFragment5.this.dx, GridFragment5.this.dy);
                                break;

                            case 2:

                                if (event.getPointerCount() == 2) {
                                    Float newDistance = spacing(event);

                                    if (newDistance > 10) {
                                        GridFragment5.this.matrix8
                                                .set(CollageState.matrixJ);
                                        // A ratio of exactly 1 at the start of a pinch leaves the
                                        // baseline zoom unchanged; only fingers moving apart or
                                        // together change it.
                                        float tScale = (newDistance / GridFragment5.this.startSpacing);
                                        float[] delta_scale = new float[9];
                                        GridFragment5.this.matrix8.getValues(delta_scale);
                                        float currentScale = delta_scale[Matrix.MSCALE_X];

                                        if (tScale * currentScale > 9.5f)
                                            tScale = 9.5f / currentScale;
                                        else if (tScale * currentScale < .3f)
                                            tScale = .3f / currentScale;

                                        GridFragment5.this.matrix8.postScale(tScale,
                                                tScale, GridFragment5.this.pinchMidpoint.x,
                                                GridFragment5.this.pinchMidpoint.y);
                                    }
                                }
                                break;
                        }
                        break;
                }
                view.setImageMatrix(GridFragment5.this.matrix8);

                if (retValue == false) {
                    retValue = multiTouchHandled;
                }

                return retValue;
            }
        });

        // Slot 9 handling. It uses matrix9, matrixSaved9, gestureDetector9 and the
        // CollageState.matrixK baseline.
        GridFragment5.this.frame9.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Slot 9 is the highest value that onLongPress checks for.
                GridFragment5.this.activeSlot = 9;
                boolean retValue;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                retValue = scaleDetector.isInProgress();
                if (retValue == false) {
                    retValue = gestureDetector9.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Capturing before the switch to MATRIX keeps slot 9's image in the
                        // position centre-crop gave it.
                        if (!GridFragment5.this.matrixSaved9) {
                            Matrix m = GridFragment5.this.frame9.getImageMatrix();
                            GridFragment5.this.matrix9.set(m);
                            GridFragment5.this.frame9.setScaleType(ScaleType.MATRIX);
                            GridFragment5.this.matrixSaved9 = true;
                        }

                        HomeActivity.gridIndex = 2;
                        CollageState.matrixK.set(GridFragment5.this.matrix9);
                        GridFragment5.this.startPoint.set(event.getX(), event.getY());
                        GridFragment5.this.touchMode = 1;
                        GridFragment5.this.pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Measured when the second finger goes down; all later ratios for this
                        // pinch divide by this value.
                        GridFragment5.this.startSpacing = spacing(event);
                        CollageState.matrixK.set(GridFragment5.this.matrix9);
                        midPoint(GridFragment5.this.pinchMidpoint, event);
                        GridFragment5.this.touchMode = 2;

                        GridFragment5.this.pointerCoords = new float[4];
                        GridFragment5.this.pointerCoords[0] = event.getX(0);
                        GridFragment5.this.pointerCoords[1] = event.getX(1);
                        GridFragment5.this.pointerCoords[2] = event.getY(0);
                        GridFragment5.this.pointerCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        GridFragment5.this.touchMode = 0;
                        GridFragment5.this.pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        switch (GridFragment5.this.touchMode) {
                            case 1:
                                if (view.getDrawable() == null) break;

                                // The pan for slot 9 starts from matrixK, which was set when this
                                // gesture's first finger went down.
                                GridFragment5.this.matrix9.set(CollageState.matrixK);
                                GridFragment5.this.matrix9.getValues(matrixValues);
                                GridFragment5.this.imageX = matrixValues[Matrix.MTRANS_X];
                                GridFragment5.this.imageY = matrixValues[Matrix.MTRANS_Y];
                                GridFragment5.this.imageWidth = matrixValues[Matrix.MSCALE_X]
                                        * view.getDrawable().getIntrinsicWidth();
                                GridFragment5.this.imageHeight = matrixValues[Matrix.MSCALE_Y]
                                        * view.getDrawable().getIntrinsicHeight();
                                GridFragment5.this.dx = event.getX()
                                        - GridFragment5.this.startPoint.x;
                                GridFragment5.this.dy = event.getY()
                                        - GridFragment5.this.startPoint.y;

                                if (GridFragment5.this.imageX + GridFragment5.this.dx > 0)
                                    GridFragment5.this.dx = -GridFragment5.this.imageX;
                                if (GridFragment5.this.imageX + GridFragment5.this.dx
                                        + GridFragment5.this.imageWidth < view.getWidth())
                                    GridFragment5.this.dx = view.getWidth() - GridFragment5.this.imageX
                                            - GridFragment5.this.imageWidth;
                                if (GridFragment5.this.imageY + GridFragment5.this.dy > 0)
                                    GridFragment5.this.dy = -GridFragment5.this.imageY;
                                if (GridFragment5.this.imageY + GridFragment5.this.dy
                                        + GridFragment5.this.imageHeight < view.getHeight())
                                    GridFragment5.this.dy = view.getHeight() - GridFragment5.this.imageY
                                            - GridFragment5.this.imageHeight;

                                GridFragment5.this.matrix9.postTranslate(
                                        GridFragment5.this.dx, GridFragment5.this.dy);
                                break;

                            case 2:

                                if (event.getPointerCount() == 2) {
                                    Float newDistance = spacing(event);

                                    if (newDistance > 10) {
                                        GridFragment5.this.matrix9
                                                .set(CollageState.matrixK);
                                        float tScale = (newDistance / GridFragment5.this.startSpacing);
                                        float[] delta_scale = new float[9];
                                        GridFragment5.this.matrix9.getValues(delta_scale);
                                        float currentScale = delta_scale[Matrix.MSCALE_X];

                                        // The same 0.3 to 9.5 bounds apply to every slot, so all
                                        // slots share one zoom range.
                                        if (tScale * currentScale > 9.5f)
                                            tScale = 9.5f / currentScale;
                                        else if (tScale * currentScale < .3f)
                                            tScale = .3f / currentScale;

                                        GridFragment5.this.matrix9.postScale(tScale,
                                                tScale, GridFragment5.this.pinchMidpoint.x,
                                                GridFragment5.this.pinchMidpoint.y);
                                    }
                                }
                                break;
                        }
                        break;
                }
                // As with every slot, matrix9 is applied even when no case changed it.
                view.setImageMatrix(GridFragment5.this.matrix9);

                if (retValue == false) {
                    retValue = multiTouchHandled;
                }

                return retValue;
            }
        });

        // Drop handling for corner view 1, which stands for slot 1. When a drag enters, the view
        // shows the drop-target border; when it leaves or ends, savedBackground goes back. A drop
        // swaps frame1's drawable with the dragged slot's drawable.
        GridFragment5.cornerDragListener1 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                // The border drawable is loaded on every drag event, whatever the action.
                Drawable border = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(border);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    // ACTION_DRAG_ENDED reaches every listener that returned true at drag start,
                    // and this one returns true for every action. So after any drag, slot 1 goes
                    // back to centre-crop and will capture a fresh matrix on its next touch.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        frame1.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved1 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // The local state is the slot view that onLongPress passed to startDrag;
                        // it is cast to ImageView to read and set its drawable.
                        View vw = (View) event.getLocalState();

                        ImageView imageTarget = frame1;
                        ImageView imageSource = (ImageView) vw;

                        Drawable dTarget = imageTarget.getDrawable();
                        Drawable dSource = imageSource.getDrawable();

                        // Both drawables are read before either is set, so no extra temporary is
                        // needed. Dropping a slot on its own corner sets each drawable to itself
                        // and changes nothing.
                        imageSource.setImageDrawable(dTarget);
                        imageTarget.setImageDrawable(dSource);
                        break;
                }
                // Returning true for ACTION_DRAG_STARTED is what keeps this view receiving the
                // drag's later events, including the drop.
                return true;
            }
        };
        // Corner view 2's handler, for slot 2. It works like corner view 1's, and its ended branch
        // resets frame2 and matrixSaved2.
        GridFragment5.cornerDragListener2 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable border = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(border);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Slot 2's captured matrix is discarded here, so its pan and zoom reset
                        // after any drag, even one that never touched it.
                        v.setBackgroundDrawable(savedBackground);
                        frame2.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        View vw = (View) event.getLocalState();

                        ImageView imageTarget = frame2;
                        ImageView imageSource = (ImageView) vw;

                        Drawable dTarget = imageTarget.getDrawable();
                        Drawable dSource = imageSource.getDrawable();

                        imageSource.setImageDrawable(dTarget);
                        imageTarget.setImageDrawable(dSource);
                        break;
                }
                return true;
            }
        };
        // Corner view 3's handler, for slot 3, following the same pattern.
        GridFragment5.cornerDragListener3 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable border = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(border);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        frame3.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                        break;
                    // A drop arrives only at the corner view under the finger, so only that
                    // corner's slot and the dragged slot change drawables.
                    case DragEvent.ACTION_DROP:
                        View vw = (View) event.getLocalState();

                        ImageView imageTarget = frame3;
                        ImageView imageSource = (ImageView) vw;

                        Drawable dTarget = imageTarget.getDrawable();
                        Drawable dSource = imageSource.getDrawable();

                        imageSource.setImageDrawable(dTarget);
                        imageTarget.setImageDrawable(dSource);
                        break;
                }
                return true;
            }
        };
        // Corner view 4's handler, for slot 4.
        GridFragment5.cornerDragListener4 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable border = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(border);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        frame4.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved4 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        View vw = (View) event.getLocalState();

                        ImageView imageTarget = frame4;
                        ImageView imageSource = (ImageView) vw;

                        Drawable dTarget = imageTarget.getDrawable();
                        Drawable dSource = imageSource.getDrawable();

                        // The drawable objects themselves are passed across; only the ImageView
                        // showing each one changes.
                        imageSource.setImageDrawable(dTarget);
                        imageTarget.setImageDrawable(dSource);
                        break;
                }
                return true;
            }
        };

        // Corner view 5's handler, for slot 5.
        GridFragment5.cornerDragListener5 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable border = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(border);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        // Going back to centre-crop fits whatever drawable slot 5 now holds to the
                        // slot again.
                        frame5.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved5 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        View vw = (View) event.getLocalState();

                        ImageView imageTarget = frame5;
                        ImageView imageSource = (ImageView) vw;

                        Drawable dTarget = imageTarget.getDrawable();
                        Drawable dSource = imageSource.getDrawable();

                        imageSource.setImageDrawable(dTarget);
                        imageTarget.setImageDrawable(dSource);
                        break;
                }
                return true;
            }
        };
        // Corner view 6's handler, for slot 6.
        GridFragment5.cornerDragListener6 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable border = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(border);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        frame6.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved6 = false;
                        break;
                    // The dragged slot, which may be any of the nine, receives slot 6's old
                    // drawable here.
                    case DragEvent.ACTION_DROP:
                        View vw = (View) event.getLocalState();

                        ImageView imageTarget = frame6;
                        ImageView imageSource = (ImageView) vw;

                        Drawable dTarget = imageTarget.getDrawable();
                        Drawable dSource = imageSource.getDrawable();

                        imageSource.setImageDrawable(dTarget);
                        imageTarget.setImageDrawable(dSource);
                        break;
                }
                return true;
            }
        };

        // Corner view 7's handler, for slot 7.
        GridFragment5.cornerDragListener7 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable border = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(border);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Restoring savedBackground undoes the border set when the drag entered.
                        v.setBackgroundDrawable(savedBackground);
                        frame7.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved7 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        View vw = (View) event.getLocalState();

                        ImageView imageTarget = frame7;
                        ImageView imageSource = (ImageView) vw;

                        Drawable dTarget = imageTarget.getDrawable();
                        Drawable dSource = imageSource.getDrawable();

                        imageSource.setImageDrawable(dTarget);
                        imageTarget.setImageDrawable(dSource);
                        break;
                }
                return true;
            }
        };

        // Corner view 8's handler, for slot 8.
        GridFragment5.cornerDragListener8 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable border = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(border);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        frame8.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved8 = false;
                        break;
                    // If slot 8 held no drawable, the dragged slot ends up with a null drawable
                    // and slot 8 takes the dragged picture.
                    case DragEvent.ACTION_DROP:
                        View vw = (View) event.getLocalState();

                        ImageView imageTarget = frame8;
                        ImageView imageSource = (ImageView) vw;

                        Drawable dTarget = imageTarget.getDrawable();
                        Drawable dSource = imageSource.getDrawable();

                        imageSource.setImageDrawable(dTarget);
                        imageTarget.setImageDrawable(dSource);
                        break;
                }
                return true;
            }
        };

        // Corner view 9's handler, for slot 9, the last of the nine.
        GridFragment5.cornerDragListener9 = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable border = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(border);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(savedBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(savedBackground);
                        // Slot 9 returns to centre-crop, and matrixSaved9 is cleared to match, so
                        // its touch listener captures the new layout before the next pan.
                        frame9.setScaleType(ScaleType.CENTER_CROP);
                        matrixSaved9 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        View vw = (View) event.getLocalState();

                        ImageView imageTarget = frame9;
                        ImageView imageSource = (ImageView) vw;

                        Drawable dTarget = imageTarget.getDrawable();
                        Drawable dSource = imageSource.getDrawable();

                        imageSource.setImageDrawable(dTarget);
                        imageTarget.setImageDrawable(dSource);
                        break;
                }
                return true;
            }
        };

        // Each corner view receives the listener for the slot with the same number. This runs
        // after all nine listeners have been created.
        cornerImage1.setOnDragListener(cornerDragListener1);
        cornerImage2.setOnDragListener(cornerDragListener2);
        cornerImage3.setOnDragListener(cornerDragListener3);
        cornerImage4.setOnDragListener(cornerDragListener4);
        cornerImage5.setOnDragListener(cornerDragListener5);
        cornerImage6.setOnDragListener(cornerDragListener6);
        cornerImage7.setOnDragListener(cornerDragListener7);
        cornerImage8.setOnDragListener(cornerDragListener8);
        cornerImage9.setOnDragListener(cornerDragListener9);

        // The returned tree still has to be filled with bitmaps, which onActivityCreated does.
        return rootView;

    }

    /**
     * For ACTION_DOWN, GestureDetector.onTouchEvent passes back this value, so the touch listeners
     * rely on the multi-touch detector's result to keep receiving the gesture.
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    /**
     * Flings are ignored.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Starts dragging the slot touched last. The pointer-count test reads the saved lastEvent, so
     * a long press while a second finger is already down starts no drag.
     */
    @SuppressLint("NewApi")
    @Override
    public void onLongPress(MotionEvent arg0) {
        if (GridFragment5.this.activeSlot == 1
                && GridFragment5.this.lastEvent.getPointerCount() == 1) {

            // The ClipData carries no payload; the drop handler gets the source view from the
            // local state instead.
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    GridFragment5.this.frame1);
            // The frame is both the shadow source and the local state, which the corner listeners
            // cast back to ImageView on drop. A flags value of 0 keeps the drag inside this
            // window.
            GridFragment5.this.frame1.startDrag(data, shadowBuilder,
                    GridFragment5.this.frame1, 0);
            // The slot stays visible, so the original remains on screen under the drag shadow.
            GridFragment5.this.frame1.setVisibility(View.VISIBLE);
            this.frame1.onLongPress(arg0);
        } else if (GridFragment5.this.activeSlot == 2
                && GridFragment5.this.lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    GridFragment5.this.frame2);
            GridFragment5.this.frame2.startDrag(data, shadowBuilder,
                    GridFragment5.this.frame2, 0);
            GridFragment5.this.frame2.setVisibility(View.VISIBLE);
            // Passes the triggering event on to the slot's own onLongPress.
            GridFragment5.this.frame2.onLongPress(arg0);
        } else if (GridFragment5.this.activeSlot == 3
                && GridFragment5.this.lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    GridFragment5.this.frame3);
            GridFragment5.this.frame3.startDrag(data, shadowBuilder,
                    GridFragment5.this.frame3, 0);
            GridFragment5.this.frame3.setVisibility(View.VISIBLE);
            GridFragment5.this.frame3.onLongPress(arg0);
        } else if (GridFragment5.this.activeSlot == 4
                && GridFragment5.this.lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    GridFragment5.this.frame4);
            GridFragment5.this.frame4.startDrag(data, shadowBuilder,
                    GridFragment5.this.frame4, 0);
            GridFragment5.this.frame4.setVisibility(View.VISIBLE);
            GridFragment5.this.frame4.onLongPress(arg0);
        } else if (GridFragment5.this.activeSlot == 5
                && GridFragment5.this.lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    GridFragment5.this.frame5);
            GridFragment5.this.frame5.startDrag(data, shadowBuilder,
                    GridFragment5.this.frame5, 0);
            GridFragment5.this.frame5.setVisibility(View.VISIBLE);
            GridFragment5.this.frame5.onLongPress(arg0);
        } else if (GridFragment5.this.activeSlot == 6
                && GridFragment5.this.lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    GridFragment5.this.frame6);
            GridFragment5.this.frame6.startDrag(data, shadowBuilder,
                    GridFragment5.this.frame6, 0);
            GridFragment5.this.frame6.setVisibility(View.VISIBLE);
            GridFragment5.this.frame6.onLongPress(arg0);
        } else if (GridFragment5.this.activeSlot == 7
                && GridFragment5.this.lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    GridFragment5.this.frame7);
            GridFragment5.this.frame7.startDrag(data, shadowBuilder,
                    GridFragment5.this.frame7, 0);
            GridFragment5.this.frame7.setVisibility(View.VISIBLE);
            GridFragment5.this.frame7.onLongPress(arg0);
        } else if (GridFragment5.this.activeSlot == 8
                && GridFragment5.this.lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    GridFragment5.this.frame8);
            GridFragment5.this.frame8.startDrag(data, shadowBuilder,
                    GridFragment5.this.frame8, 0);
            GridFragment5.this.frame8.setVisibility(View.VISIBLE);
            GridFragment5.this.frame8.onLongPress(arg0);
        } else if (GridFragment5.this.activeSlot == 9
                && GridFragment5.this.lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    GridFragment5.this.frame9);
            // In the last branch, an activeSlot outside 1 to 9, such as the starting value 0,
            // starts no drag.
            GridFragment5.this.frame9.startDrag(data, shadowBuilder,
                    GridFragment5.this.frame9, 0);
            GridFragment5.this.frame9.setVisibility(View.VISIBLE);
            GridFragment5.this.frame9.onLongPress(arg0);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Panning is done by the touch listeners' own move code, so the GestureDetector's scroll
     * callbacks return false.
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
     * Single taps do nothing.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    /**
     * Clears the static corner views and listeners. Because they are static, they would otherwise
     * keep this fragment's views reachable after it is destroyed, and through the anonymous
     * listeners the fragment itself.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerImage1 = cornerImage2 = cornerImage3 = null;
        cornerImage4 = cornerImage5 = cornerImage6 = null;
        cornerImage7 = cornerImage8 = cornerImage9 = null;
        cornerDragListener1 = cornerDragListener2 = cornerDragListener3 = null;
        cornerDragListener4 = cornerDragListener5 = cornerDragListener6 = null;
        cornerDragListener7 = cornerDragListener8 = cornerDragListener9 = null;
        // Asks the runtime to collect garbage now; the call is only a hint and may have no effect.
        System.gc();
    }
}

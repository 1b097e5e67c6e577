/*
 * Shows a seven-cell photo collage, fills each cell from static bitmaps held in CollageState, and
 * lets the user pan and pinch-zoom the image inside each cell or swap images between cells by
 * long-press drag and drop. onCreateView binds the views and installs every listener,
 * onActivityCreated then loads the bitmaps, and onActivityResult reloads one cell for request
 * codes 1 to 7. Each cell's touch listener edits that cell's own Matrix and rebuilds it on every
 * move from a snapshot in CollageState taken at the press, plus the total finger movement since
 * then. The touch fields such as touchMode, startPoint, midPoint and initialSpan are shared by all
 * seven listeners. A long press reaches onLongPress through the cell's GestureDetector, which
 * starts a drag of the cell last recorded in touchedFrame; the drag listeners on the corner views
 * swap drawables on drop and put the cells back to CENTER_CROP when the drag ends.
 */
package bramevia.photography.photo_collage_photo_editor.fragments5;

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
 * Serves as the OnGestureListener for all seven GestureDetectors, so the callbacks cannot tell the
 * cells apart by themselves; they read touchedFrame, which each cell's touch listener sets before
 * feeding its detector.
 */
public class CollageFragment6 extends Fragment implements GestureDetector.OnGestureListener
{
    /**
     * Receives callbacks from the single MultiTouchDetector that all cells share. onScaleBegin
     * records the focus point and span vector as a reference, and each onScale step expresses the
     * gesture as a TransformState measured against that reference rather than against the previous
     * step.
     */
    private class TransformListener extends MultiTouchDetector.MultiTouchListener
    {
        /**
         * Focus point at the start of the gesture, used both as the pivot and as the origin for
         * the cumulative dx and dy.
         */
        private float startFocusX;
        private float startFocusY;
        /**
         * Span vector at the start of the gesture; rotation in onScale is the angle from this
         * vector to the current one.
         */
        private AngleTracker startVector = new AngleTracker();

        /**
         * Each switch gates one component of the transform; a disabled component takes its neutral
         * value in onScale (scale 1, angle 0 or offset 0), so the other components still apply.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * The scale limits are not enforced in this listener; onScale only copies them into the
         * TransformState it builds.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        /**
         * Runs when a multi-touch gesture starts and resets the references that every later
         * onScale call measures from, so a new gesture never inherits the previous one's focus or
         * angle.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector)
        {
            // Store current focal point
            startFocusX = detector.getFocusX();
            startFocusY = detector.getFocusY();

            // Store current vector
            startVector.set(detector.getCurrentSpanVector());

            return true;
        }

        /**
         * Builds a fresh TransformState for each step from the detector's current values, compared
         * with the references taken in onScaleBegin.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector detector)
        {
            // Compile transform state
            CollageFragment6.TransformState state = new CollageFragment6.TransformState();
            // The detector's scale factor is taken as is; with scaling disabled it is 1, so the
            // step leaves size unchanged.
            state.scale = scaleEnabled ? detector.getScaleFactor() : 1F;
            // Angle between the starting span vector and the current one, as computed by
            // AngleTracker.getAngle.
            state.angle = rotateEnabled ? AngleTracker.getAngle(startVector, detector.getCurrentSpanVector()) : 0F;
            // Offsets are the total movement of the focus since the gesture began, not since the
            // previous step; for example, a start focus of (100, 200) and a current focus of (130,
            // 180) give dx 30 and dy -20.
            state.dx = translateEnabled ? detector.getFocusX() - startFocusX : 0F;
            state.dy = translateEnabled ? detector.getFocusY() - startFocusY : 0F;
            // The pivot stays at the starting focus for the whole gesture, even while the fingers'
            // midpoint moves.
            state.pivotX = startFocusX;
            state.pivotY = startFocusY;
            state.minScaleLimit = minScale;
            state.maxScaleLimit = maxScale;

            return false;
        }

    }

    /**
     * Plain holder for one step of a multi-touch transform: translation, uniform scale, rotation
     * angle, the pivot they apply around, and the scale limits.
     */
    private class TransformState
    {
        public float dx;
        public float dy;
        public float scale;
        public float angle;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
	}
	/**
	 * Pan offsets of the current move after clamping to the cell's edges; shared by all seven
	 * touch listeners and overwritten on each move.
	 */
	private float translateX;
    private float translateY;
	/**
	 * One detector serves every cell, so its gesture state follows whichever cell is being
	 * touched; created in onCreateView.
	 */
	private MultiTouchDetector scaleDetector;
    /**
     * Static, so they can be reached without an instance; set in onCreateView, given the drop
     * listeners there, and set back to null in onDestroy.
     */
    public static ImageView cornerImage1;
    public static ImageView cornerImage2;
    public static ImageView cornerImage3;
    public static ImageView cornerImage4;
    public static ImageView cornerImage5;
    public static ImageView cornerImage6;
    public static ImageView cornerImage7;
    /**
     * The seven collage cells. They are used as ImageViews, taking bitmaps, scale types, image
     * matrices and drawables, and each has its own matrix, touch listener, gesture detector and
     * reset flag below.
     */
    ZoomableRelativeLayout firstFrame;
    ZoomableRelativeLayout secondFrame;
    ZoomableRelativeLayout thirdFrame;
    ZoomableRelativeLayout fourthFrame;
    ZoomableRelativeLayout fifthFrame;
    ZoomableRelativeLayout sixthFrame;
    ZoomableRelativeLayout seventhFrame;
    /**
     * Static drop listeners, one per corner view, created in onCreateView and cleared in
     * onDestroy.
     */
    public static View.OnDragListener firstDragListener;
    public static View.OnDragListener secondDragListener;
    public static View.OnDragListener thirdDragListener;
    public static View.OnDragListener fourthDragListener;
    public static View.OnDragListener fifthDragListener;
    public static View.OnDragListener sixthDragListener;
    public static View.OnDragListener seventhDragListener;
    /**
     * Each cell gets its own MATCH_PARENT params, with an equal margin on every side taken from
     * CollageState.maxCount.
     */
    RelativeLayout.LayoutParams firstFrameParams = null;
    RelativeLayout.LayoutParams secondFrameParams = null;
    RelativeLayout.LayoutParams thirdFrameParams = null;
    RelativeLayout.LayoutParams fourthFrameParams = null;
    RelativeLayout.LayoutParams fifthFrameParams = null;
    RelativeLayout.LayoutParams sixthFrameParams = null;
    RelativeLayout.LayoutParams seventhFrameParams = null;
    RelativeLayout.LayoutParams spareFrameParams = null;
    /**
     * Root area whose background is either a solid colour or a bitmap, chosen in onCreateView.
     */
    private LinearLayout backgroundLayout;
    /**
     * A false flag means the cell still uses CENTER_CROP. The first ACTION_DOWN copies the
     * CENTER_CROP placement into the cell's matrix, switches to MATRIX and sets the flag; the end
     * of a drag clears it, so the next press copies the placement again.
     */
    private boolean firstFrameReset;
    private boolean secondFrameReset;
    private boolean thirdFrameReset;
    private boolean fourthFrameReset;
    private boolean fifthFrameReset;
    private boolean sixthFrameReset;
    private boolean seventhFrameReset;
    /**
     * Scratch array for Matrix.getValues during a pan, reused so no array is allocated on each
     * move.
     */
    private float[] matrixValues = new float[9];
    /**
     * Translation of the image's top-left corner and the image's drawn size, read from the matrix
     * snapshot during a pan and used by the edge clamps.
     */
    float matrixOffsetX = 0.0F;
    float matrixOffsetY = 0.0F;
    float scaledWidth = 0.0F;
    float scaledHeight = 0.0F;
    /**
     * Number 1 to 7 of the cell that received the latest touch; onLongPress uses it to pick which
     * cell to drag.
     */
    private int touchedFrame;
    /**
     * Private copy of the latest touch event, kept because onLongPress runs later and needs its
     * pointer count.
     */
    MotionEvent lastEvent;
    /**
     * 0 means no gesture, 1 a one-finger pan and 2 a two-finger pinch; set on ACTION_DOWN,
     * ACTION_POINTER_DOWN and ACTION_POINTER_UP.
     */
    int touchMode = 0;
    float rotationAngle = 0.0F;
    /**
     * Finger position at ACTION_DOWN; each pan step measures the total movement from here.
     */
    PointF startPoint = new PointF();
    /**
     * Pinch pivot: the midpoint of the two fingers at ACTION_POINTER_DOWN, not updated while they
     * move.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance at ACTION_POINTER_DOWN; each pinch step divides the current distance by it
     * to get the zoom ratio.
     */
    float initialSpan = 1.0F;
    /**
     * Filled at ACTION_POINTER_DOWN in the order x0, x1, y0, y1, and set to null at ACTION_DOWN
     * and ACTION_POINTER_UP.
     */
    float[] pointerCoords = null;
    float zoomLevel = 0.0F;
    /**
     * Current image matrix of each cell; the touch listener applies it to the view at the end of
     * every event.
     */
    private Matrix firstMatrix = new Matrix(), secondMatrix = new Matrix(), thirdMatrix = new Matrix(), fourthMatrix = new Matrix(), fifthMatrix = new Matrix(), sixthMatrix = new Matrix(), seventhMatrix = new Matrix();
    /**
     * One GestureDetector per cell, all reporting to this fragment; a cell's detector is only fed
     * while no multi-touch gesture is in progress.
     */
    private GestureDetector firstGestureDetector;
    private GestureDetector secondGestureDetector;
    private GestureDetector thirdGestureDetector;
    private GestureDetector fourthGestureDetector;
    private GestureDetector fifthGestureDetector;
    private GestureDetector sixthGestureDetector;
    private GestureDetector seventhGestureDetector;
    /**
     * Background put back on a corner view when a drag leaves it or ends.
     */
    private Drawable defaultBackground;
    /**
     * Distance between the first two pointers, so the event must carry at least two; for example,
     * pointers at (0, 0) and (30, 40) give 50.
     */
    private float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointers into point; pointers at (100, 200) and (300,
     * 400) give (200, 300).
     */
    private void midPoint(PointF point, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Keeps exactly one copied event: the previous copy goes back to the pool before a new one is
     * obtained. A copy is needed because the framework may reuse the event passed to onTouch once
     * dispatch returns.
     */
    private void keepLastEvent(MotionEvent event)
    {
        if (lastEvent != null)
        {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

	/**
	 * Loads each cell's starting image after the views exist, so it relies on onCreateView having
	 * run. A FlagState flag picks between two CollageState slots for each cell; on the false
	 * branch, a null slot leaves the cell as it is.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
        super.onActivityCreated(savedInstanceState);
        if (!FlagState.flagA)
        {
            // With the flag false, the picked slot may still be empty, so the cell is only updated
            // when a bitmap is present.
            if (CollageState.bitmapSlotA != null)
                this.firstFrame.setImageBitmap(CollageState.bitmapSlotA);
        }
        else
            this.firstFrame.setImageBitmap(CollageState.bitmapSlotN);
        if (!FlagState.flagB)
        {
            if (CollageState.bitmapSlotBLower != null)
                this.secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        else
            this.secondFrame.setImageBitmap(CollageState.bitmapSlotO);
        if (!FlagState.flagC)
        {
            if (CollageState.bitmapSlotC != null)
                this.thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
        }
        else
            this.thirdFrame.setImageBitmap(CollageState.bitmapSlotP);
        if (!FlagState.flagD)
        {
            if (CollageState.bitmapSlotD != null)
                this.fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
        }
        else
            this.fourthFrame.setImageBitmap(CollageState.bitmapSlotQ);
        if (!FlagState.flagE)
        {
            if (CollageState.bitmapSlotE != null)
                this.fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
        }
        else
            this.fifthFrame.setImageBitmap(CollageState.bitmapSlotR);
        if (!FlagState.flagE)
        {
            if (CollageState.bitmapSlotF != null)
                this.sixthFrame.setImageBitmap(CollageState.bitmapSlotF);
        }
        else
            this.sixthFrame.setImageBitmap(CollageState.bitmapSlotS);
        if (!FlagState.flagE)
        {
            // Returning on an empty slot skips nothing more, since this is the last cell.
            if (CollageState.bitmapSlotG == null)
                return;
            this.seventhFrame.setImageBitmap(CollageState.bitmapSlotG);
        }
        else
            this.seventhFrame.setImageBitmap(CollageState.bitmapSlotT);
	}

	/**
	 * Puts a newly picked image into one cell: request codes 1 to 7 map to the first to seventh
	 * cell and its CollageState slot. The cell changes only when the result is RESULT_OK and the
	 * slot holds a bitmap; for example, request code 3 with RESULT_OK sets bitmapSlotC on the
	 * third cell, while RESULT_CANCELED leaves every cell alone. Each code is tested separately,
	 * so any other code changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1)
        {
            getActivity();
            if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotA != null))
                this.firstFrame.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (requestCode == 2)
        {
            getActivity();
            if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotBLower != null))
                this.secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (requestCode == 3)
        {
            getActivity();
            if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotC != null))
                this.thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (requestCode == 4)
        {
            getActivity();
            if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotD != null))
                this.fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (requestCode == 5)
        {
            getActivity();
            if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotE != null))
                this.fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (requestCode == 6)
        {
            getActivity();
            if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotF != null))
                this.sixthFrame.setImageBitmap(CollageState.bitmapSlotF);
        }
        if (requestCode == 7)
        {
            getActivity();
            if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotG != null))
                this.seventhFrame.setImageBitmap(CollageState.bitmapSlotG);
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds the whole collage view: binds the cells and corner views, sets the background,
	 * margins and overall zoom, then installs a touch listener on each cell and a drag listener on
	 * each corner view. The listeners refer to the fragment's fields, so the cells are bound
	 * before the listeners are created.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        View v = inflater.inflate(R.layout.seven3_fragment_layout, container, false);
        firstFrame = v.findViewById(R.id.image_division2_firstframe_1);
        secondFrame = v.findViewById(R.id.image_division2_firstframe_2);
        thirdFrame = v.findViewById(R.id.image_division2_firstframe_3);
        fourthFrame = v.findViewById(R.id.image_division2_firstframe_4);
        fifthFrame = v.findViewById(R.id.image_division2_firstframe_5);
        sixthFrame = v.findViewById(R.id.image_division2_firstframe_6);
        seventhFrame = v.findViewById(R.id.image_division2_firstframe_7);
        // Every cell starts in CENTER_CROP; its first ACTION_DOWN turns the computed placement
        // into an editable matrix.
        this.firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.fourthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.fifthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.sixthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.seventhFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Corner views act as drop targets for swapping images; they are static and assigned again
        // on each inflation.
        cornerImage1 = v.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = v.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = v.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = v.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = v.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage6 = v.findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage7 = v.findViewById(R.id.image_division2_secondframe_corner6);
        this.backgroundLayout = v.findViewById(R.id.linny);
        // A bitmap in bitmapSlotX takes priority over the colour stored in
        // CollageState.selectedIndex.
        if (CollageState.bitmapSlotX == null)
        {
            this.backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the earlier
            // setBackgroundDrawable call with the same BitmapDrawable.
            this.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        else
        {
            this.backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        // Each cell gets its own params instance, so later edits to one cell's layout stay local
        // to it.
        this.firstFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.secondFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.thirdFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.fourthFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.fifthFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.sixthFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.seventhFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.spareFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Margins are in pixels and equal on all sides; a maxCount of 5, for example, leaves a 5
        // pixel gap around each cell inside its parent.
        this.firstFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.secondFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.thirdFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.fourthFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.fifthFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.sixthFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.seventhFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.spareFrameParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.firstFrame.setLayoutParams(this.firstFrameParams);
        this.secondFrame.setLayoutParams(this.secondFrameParams);
        this.thirdFrame.setLayoutParams(this.thirdFrameParams);
        this.fourthFrame.setLayoutParams(this.fourthFrameParams);
        this.fifthFrame.setLayoutParams(this.fifthFrameParams);
        this.sixthFrame.setLayoutParams(this.sixthFrameParams);
        this.seventhFrame.setLayoutParams(this.seventhFrameParams);
        // Scales the whole grid by HomeActivity.zoomScale on both axes, about the view's pivot,
        // which defaults to its centre; a value of 0.9 draws it at 90 percent.
        LinearLayout zoomLayout = v.findViewById(R.id.zoming);
        zoomLayout.setScaleX(HomeActivity.zoomScale);
        zoomLayout.setScaleY(HomeActivity.zoomScale);
        // A single TransformListener backs the shared detector, so one set of start references
        // serves every cell.
        scaleDetector = new MultiTouchDetector(new TransformListener());
        // Separate detectors keep each cell's press timing apart, though all of them call the same
        // callbacks on this fragment.
        this.firstGestureDetector = new GestureDetector(this);
        this.secondGestureDetector = new GestureDetector(this);
        this.thirdGestureDetector = new GestureDetector(this);
        this.fourthGestureDetector = new GestureDetector(this);
        this.fifthGestureDetector = new GestureDetector(this);
        this.sixthGestureDetector = new GestureDetector(this);
        this.seventhGestureDetector = new GestureDetector(this);
        // Touch handling for the first cell; the other six cells repeat it with their own matrix,
        // snapshot and reset flag. One finger pans the image within the cell's edges, two fingers
        // zoom it between 0.3 and 9.5 times about their starting midpoint, and every event ends by
        // applying firstMatrix to the view.
        this.firstFrame.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // Recorded before the gesture detector sees the event, so a long press raised from
                // it drags this cell.
                touchedFrame = 1;
                ImageView image_view = (ImageView) v;
                // Copied before any detector runs, so onLongPress finds this event's pointer
                // count.
                keepLastEvent(event);
                // The multi-touch detector sees every event; the gesture detector is fed only when
                // no multi-touch gesture is in progress. onLongPress additionally checks the
                // pointer count of the copied event before starting a drag.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(image_view, event);
                boolean isScaleDetector = scaleDetector.isInProgress();
                boolean isGestureDetector = false;
                if (!isScaleDetector)
                    isGestureDetector = firstGestureDetector.onTouchEvent(event);
                // Touching a cell drops the selection of any text or sticker overlay while its
                // mode is 3 and its editor exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                // Masking strips the pointer index from the action, so a second finger going down
                // or up matches the POINTER cases whatever index it has.
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        // First press after loading or after a drag: the matrix that CENTER_CROP
                        // computed becomes the starting point, and switching to MATRIX keeps the
                        // image where it was on screen.
                        if (!firstFrameReset)
                        {
                            Matrix imageMatrix = firstFrame.getImageMatrix();
                            firstMatrix.set(imageMatrix);
                            firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            firstFrameReset = true;
                        }
                        // Records which cell is being edited in the shared HomeActivity state.
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at the press; each move rebuilds firstMatrix from
                        // it, so offsets never add up across moves.
                        CollageState.matrixC.set(firstMatrix);
                        startPoint.set(event.getX(), event.getY());
                        // A fresh press always starts as a pan, whatever mode the previous gesture
                        // ended in.
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN:
                    {
                        // The span and a fresh snapshot are taken when the second finger lands, so
                        // the pinch starts from the image as panned so far. If both fingers land
                        // on one spot the span is 0, the ratio becomes infinite, and the upper
                        // clamp brings the scale to 9.5.
                        initialSpan = spacing(event);
                        CollageState.matrixC.set(firstMatrix);
                        // The pivot is fixed here and stays put while the fingers move.
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    }
                    // Lifting one of two fingers ends the gesture; the finger still down moves
                    // nothing until a new ACTION_DOWN starts another pan.
                    case MotionEvent.ACTION_POINTER_UP:
                    {
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                    {
                        // Pans only when an image is present, since the clamps need its intrinsic
                        // size.
                        if (touchMode == 1 && image_view.getDrawable() != null)
                        {
                            // Starts from the snapshot, so the movement below is applied once
                            // rather than on top of earlier moves.
                            firstMatrix.set(CollageState.matrixC);
                            firstMatrix.getValues(matrixValues);
                            matrixOffsetX = matrixValues[Matrix.MTRANS_X];
                            matrixOffsetY = matrixValues[Matrix.MTRANS_Y];
                            // Drawn size is the scale entry times the drawable's intrinsic size; a
                            // 1000 pixel wide bitmap at scale 0.8 is 800 pixels wide.
                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * image_view.getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * image_view.getDrawable().getIntrinsicHeight());
                            // Total finger movement since ACTION_DOWN.
                            translateX = (event.getX() - startPoint.x);
                            translateY = (event.getY() - startPoint.y);
                            // The four clamps keep the image covering the cell: its left and top
                            // edges may not move right of or below 0, and its right and bottom
                            // edges may not move inside the cell's width or height. In a 500 pixel
                            // wide cell, an 800 pixel wide image at offset -100 dragged +150 gets
                            // dx 100, putting its left edge at 0; dragged -300, it gets dx -200,
                            // putting its right edge at 500.
                            if ((matrixOffsetX + translateX) > 0.0F)
                                translateX = -matrixOffsetX;
                            // When the image is narrower than the cell, this second clamp wins
                            // whatever the drag: a 400 pixel image at offset 0 in a 500 pixel cell
                            // always ends with dx 100, so its right edge meets the cell's right
                            // edge.
                            if ((matrixOffsetX + translateX + scaledWidth) < image_view.getWidth())
                                translateX = (image_view.getWidth() - matrixOffsetX - scaledWidth);
                            if ((matrixOffsetY + translateY) > 0.0F)
                                translateY = -matrixOffsetY;
                            if ((matrixOffsetY + translateY + scaledHeight) < image_view.getHeight())
                                translateY = (image_view.getHeight() - matrixOffsetY - scaledHeight);
                            // Applied after the snapshot's own translation, so the clamped values
                            // are in view pixels.
                            firstMatrix.postTranslate(translateX, translateY);
                        }
                        else if (touchMode == 2)
                        {
                            // Zooms only while exactly two fingers are down; with three or more,
                            // the matrix keeps its last value.
                            if (event.getPointerCount() == 2)
                            {
                                Float s = spacing(event);
                                // Spans of 10 pixels or less are ignored, so fingers that almost
                                // touch do not produce jumpy ratios.
                                if (s > 10.0F)
                                {
                                    firstMatrix.set(CollageState.matrixC);
                                    // Zoom ratio relative to the span at ACTION_POINTER_DOWN;
                                    // spreading from 200 to 300 pixels gives 1.5.
                                    float scale = s / initialSpan;
                                    float[] values = new float[9];
                                    firstMatrix.getValues(values);
                                    // The x scale entry stands for the zoom level, since every
                                    // zoom here scales both axes by the same ratio.
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = currentScale * scale;
                                    // Clamps the resulting zoom to the range 0.3 to 9.5. At
                                    // current scale 2, a ratio of 6 would give 12, so the ratio
                                    // becomes 4.75 and the result is exactly 9.5; at scale 1, a
                                    // ratio of 0.2 becomes 0.3.
                                    if (newScale > 9.5f)
                                        scale = 9.5f / currentScale;
                                    else if (newScale < .3f)
                                        scale = 0.3f / currentScale;
                                    // Scaling about the midpoint fixed at ACTION_POINTER_DOWN
                                    // keeps that point of the image under the fingers' starting
                                    // centre.
                                    firstMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Applied after every event, including ACTION_DOWN, so the switch to MATRIX shows
                // the copied placement straight away.
                image_view.setImageMatrix(firstMatrix);
                // Returns true while either detector is active or has consumed the event;
                // otherwise it returns the multi-touch detector's answer, which on ACTION_DOWN
                // decides whether this view gets the rest of the gesture.
                if (!isScaleDetector && !isGestureDetector)
                    return multiTouchHandled;
                return true;
            }
        });
        // Same flow as the first cell, with secondMatrix as the working matrix and
        // CollageState.matrixD holding the press snapshot; HomeActivity.gridIndex is set to 2.
        this.secondFrame.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                touchedFrame = 2;
                ImageView image_view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(image_view, event);
                boolean isScaleDetector = scaleDetector.isInProgress();
                boolean isGestureDetector = false;
                if (!isScaleDetector)
                    isGestureDetector = secondGestureDetector.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        if (!secondFrameReset)
                        {
                            Matrix imageMatrix = secondFrame.getImageMatrix();
                            secondMatrix.set(imageMatrix);
                            secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            secondFrameReset = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixD is the snapshot that every pan and pinch step of this cell
                        // rebuilds from.
                        CollageState.matrixD.set(secondMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN:
                    {
                        initialSpan = spacing(event);
                        CollageState.matrixD.set(secondMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP:
                    {
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                    {
                        if (touchMode == 1 && image_view.getDrawable() != null)
                        {
                            secondMatrix.set(CollageState.matrixD);
                            secondMatrix.getValues(matrixValues);
                            matrixOffsetX = matrixValues[Matrix.MTRANS_X];
                            matrixOffsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * image_view.getDrawable().getIntrinsicWidth());
                            // For example, a 600 pixel tall bitmap at scale 1.5 is drawn 900
                            // pixels tall, the height used by the vertical clamps.
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * image_view.getDrawable().getIntrinsicHeight());
                            translateX = (event.getX() - startPoint.x);
                            translateY = (event.getY() - startPoint.y);
                            if ((matrixOffsetX + translateX) > 0.0F)
                                translateX = -matrixOffsetX;
                            if ((matrixOffsetX + translateX + scaledWidth) < image_view.getWidth())
                                translateX = (image_view.getWidth() - matrixOffsetX - scaledWidth);
                            if ((matrixOffsetY + translateY) > 0.0F)
                                translateY = -matrixOffsetY;
                            if ((matrixOffsetY + translateY + scaledHeight) < image_view.getHeight())
                                translateY = (image_view.getHeight() - matrixOffsetY - scaledHeight);
                            secondMatrix.postTranslate(translateX, translateY);
                        }
                        else if (touchMode == 2)
                        {
                            if (event.getPointerCount() == 2)
                            {
                                Float s = spacing(event);
                                if (s > 10.0F)
                                {
                                    secondMatrix.set(CollageState.matrixD);
                                    float scale = s / initialSpan;
                                    float[] values = new float[9];
                                    secondMatrix.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = currentScale * scale;
                                    // At scale 4, a spread ratio of 3 would give 12, so the ratio
                                    // becomes 2.375 and the zoom stops at 9.5.
                                    if (newScale > 9.5f)
                                        scale = 9.5f / currentScale;
                                    else if (newScale < .3f)
                                        scale = 0.3f / currentScale;
                                    secondMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                image_view.setImageMatrix(secondMatrix);
                if (!isScaleDetector && !isGestureDetector)
                    return multiTouchHandled;
                return true;
            }
        });
        // Third cell: same flow, with thirdMatrix as the working matrix and CollageState.matrixE
        // as its snapshot.
        this.thirdFrame.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                touchedFrame = 3;
                ImageView image_view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(image_view, event);
                boolean isScaleDetector = scaleDetector.isInProgress();
                boolean isGestureDetector = false;
                if (!isScaleDetector)
                    isGestureDetector = thirdGestureDetector.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        if (!thirdFrameReset)
                        {
                            Matrix imageMatrix = thirdFrame.getImageMatrix();
                            thirdMatrix.set(imageMatrix);
                            thirdFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            thirdFrameReset = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(thirdMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN:
                    {
                        initialSpan = spacing(event);
                        CollageState.matrixE.set(thirdMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP:
                    {
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                    {
                        // Pan steps for this cell read the snapshot in matrixE rather than
                        // thirdMatrix, so repeated moves never compound.
                        if (touchMode == 1 && image_view.getDrawable() != null)
                        {
                            thirdMatrix.set(CollageState.matrixE);
                            thirdMatrix.getValues(matrixValues);
                            matrixOffsetX = matrixValues[Matrix.MTRANS_X];
                            matrixOffsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * image_view.getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * image_view.getDrawable().getIntrinsicHeight());
                            translateX = (event.getX() - startPoint.x);
                            translateY = (event.getY() - startPoint.y);
                            if ((matrixOffsetX + translateX) > 0.0F)
                                translateX = -matrixOffsetX;
                            if ((matrixOffsetX + translateX + scaledWidth) < image_view.getWidth())
                                translateX = (image_view.getWidth() - matrixOffsetX - scaledWidth);
                            if ((matrixOffsetY + translateY) > 0.0F)
                                translateY = -matrixOffsetY;
                            if ((matrixOffsetY + translateY + scaledHeight) < image_view.getHeight())
                                translateY = (image_view.getHeight() - matrixOffsetY - scaledHeight);
                            thirdMatrix.postTranslate(translateX, translateY);
                        }
                        else if (touchMode == 2)
                        {
                            if (event.getPointerCount() == 2)
                            {
                                Float s = spacing(event);
                                if (s > 10.0F)
                                {
                                    thirdMatrix.set(CollageState.matrixE);
                                    // Pinching from 400 to 100 pixels gives 0.25; at scale 1 that
                                    // would reach 0.25, below 0.3, so the ratio is raised to 0.3.
                                    float scale = s / initialSpan;
                                    float[] values = new float[9];
                                    thirdMatrix.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = currentScale * scale;
                                    if (newScale > 9.5f)
                                        scale = 9.5f / currentScale;
                                    else if (newScale < .3f)
                                        scale = 0.3f / currentScale;
                                    thirdMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                image_view.setImageMatrix(thirdMatrix);
                if (!isScaleDetector && !isGestureDetector)
                    return multiTouchHandled;
                return true;
            }
        });
        // Fourth cell: same flow, with fourthMatrix as the working matrix and CollageState.matrixF
        // as its snapshot.
        this.fourthFrame.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                touchedFrame = 4;
                ImageView image_view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(image_view, event);
                boolean isScaleDetector = scaleDetector.isInProgress();
                boolean isGestureDetector = false;
                if (!isScaleDetector)
                    isGestureDetector = fourthGestureDetector.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        // As with the other cells, this conversion runs only once until a drag
                        // clears fourthFrameReset.
                        if (!fourthFrameReset)
                        {
                            Matrix imageMatrix = fourthFrame.getImageMatrix();
                            fourthMatrix.set(imageMatrix);
                            fourthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            fourthFrameReset = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(fourthMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN:
                    {
                        initialSpan = spacing(event);
                        CollageState.matrixF.set(fourthMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP:
                    {
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                    {
                        if (touchMode == 1 && image_view.getDrawable() != null)
                        {
                            fourthMatrix.set(CollageState.matrixF);
                            fourthMatrix.getValues(matrixValues);
                            matrixOffsetX = matrixValues[Matrix.MTRANS_X];
                            matrixOffsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * image_view.getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * image_view.getDrawable().getIntrinsicHeight());
                            translateX = (event.getX() - startPoint.x);
                            translateY = (event.getY() - startPoint.y);
                            if ((matrixOffsetX + translateX) > 0.0F)
                                translateX = -matrixOffsetX;
                            if ((matrixOffsetX + translateX + scaledWidth) < image_view.getWidth())
                                translateX = (image_view.getWidth() - matrixOffsetX - scaledWidth);
                            // Vertical example: in a 700 pixel tall cell, a 1000 pixel tall image
                            // at offset -200 dragged down 250 gets dy 200, which puts its top edge
                            // at 0.
                            if ((matrixOffsetY + translateY) > 0.0F)
                                translateY = -matrixOffsetY;
                            if ((matrixOffsetY + translateY + scaledHeight) < image_view.getHeight())
                                translateY = (image_view.getHeight() - matrixOffsetY - scaledHeight);
                            fourthMatrix.postTranslate(translateX, translateY);
                        }
                        else if (touchMode == 2)
                        {
                            if (event.getPointerCount() == 2)
                            {
                                Float s = spacing(event);
                                if (s > 10.0F)
                                {
                                    fourthMatrix.set(CollageState.matrixF);
                                    float scale = s / initialSpan;
                                    float[] values = new float[9];
                                    fourthMatrix.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = currentScale * scale;
                                    if (newScale > 9.5f)
                                        scale = 9.5f / currentScale;
                                    else if (newScale < .3f)
                                        scale = 0.3f / currentScale;
                                    fourthMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                image_view.setImageMatrix(fourthMatrix);
                if (!isScaleDetector && !isGestureDetector)
                    return multiTouchHandled;
                return true;
            }
        });
        // Fifth cell: same flow, with fifthMatrix as the working matrix and CollageState.matrixG
        // as its snapshot.
        this.fifthFrame.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                touchedFrame = 5;
                ImageView image_view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(image_view, event);
                boolean isScaleDetector = scaleDetector.isInProgress();
                boolean isGestureDetector = false;
                if (!isScaleDetector)
                    isGestureDetector = fifthGestureDetector.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        if (!fifthFrameReset)
                        {
                            Matrix imageMatrix = fifthFrame.getImageMatrix();
                            fifthMatrix.set(imageMatrix);
                            fifthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            fifthFrameReset = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(fifthMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN:
                    {
                        initialSpan = spacing(event);
                        CollageState.matrixG.set(fifthMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP:
                    {
                        // touchMode is shared by every cell, so this reset also ends any mode left
                        // over from another cell.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                    {
                        if (touchMode == 1 && image_view.getDrawable() != null)
                        {
                            fifthMatrix.set(CollageState.matrixG);
                            fifthMatrix.getValues(matrixValues);
                            matrixOffsetX = matrixValues[Matrix.MTRANS_X];
                            matrixOffsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * image_view.getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * image_view.getDrawable().getIntrinsicHeight());
                            translateX = (event.getX() - startPoint.x);
                            translateY = (event.getY() - startPoint.y);
                            if ((matrixOffsetX + translateX) > 0.0F)
                                translateX = -matrixOffsetX;
                            if ((matrixOffsetX + translateX + scaledWidth) < image_view.getWidth())
                                translateX = (image_view.getWidth() - matrixOffsetX - scaledWidth);
                            if ((matrixOffsetY + translateY) > 0.0F)
                                translateY = -matrixOffsetY;
                            // Bottom clamp example: in a 700 pixel tall cell, a 1000 pixel tall
                            // image at offset -200 dragged up 200 would leave its bottom edge at
                            // 600, so dy becomes -100 and the edge sits at 700.
                            if ((matrixOffsetY + translateY + scaledHeight) < image_view.getHeight())
                                translateY = (image_view.getHeight() - matrixOffsetY - scaledHeight);
                            fifthMatrix.postTranslate(translateX, translateY);
                        }
                        else if (touchMode == 2)
                        {
                            if (event.getPointerCount() == 2)
                            {
                                Float s = spacing(event);
                                if (s > 10.0F)
                                {
                                    fifthMatrix.set(CollageState.matrixG);
                                    float scale = s / initialSpan;
                                    float[] values = new float[9];
                                    fifthMatrix.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = currentScale * scale;
                                    if (newScale > 9.5f)
                                        scale = 9.5f / currentScale;
                                    else if (newScale < .3f)
                                        scale = 0.3f / currentScale;
                                    fifthMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                image_view.setImageMatrix(fifthMatrix);
                if (!isScaleDetector && !isGestureDetector)
                    return multiTouchHandled;
                return true;
            }
        });
        // Sixth cell: same flow, with sixthMatrix as the working matrix and CollageState.matrixH
        // as its snapshot.
        this.sixthFrame.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                touchedFrame = 6;
                ImageView image_view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(image_view, event);
                boolean isScaleDetector = scaleDetector.isInProgress();
                boolean isGestureDetector = false;
                if (!isScaleDetector)
                    isGestureDetector = sixthGestureDetector.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        if (!sixthFrameReset)
                        {
                            Matrix imageMatrix = sixthFrame.getImageMatrix();
                            sixthMatrix.set(imageMatrix);
                            sixthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            sixthFrameReset = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(sixthMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN:
                    {
                        initialSpan = spacing(event);
                        CollageState.matrixH.set(sixthMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP:
                    {
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                    {
                        if (touchMode == 1 && image_view.getDrawable() != null)
                        {
                            sixthMatrix.set(CollageState.matrixH);
                            sixthMatrix.getValues(matrixValues);
                            matrixOffsetX = matrixValues[Matrix.MTRANS_X];
                            matrixOffsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * image_view.getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * image_view.getDrawable().getIntrinsicHeight());
                            translateX = (event.getX() - startPoint.x);
                            translateY = (event.getY() - startPoint.y);
                            if ((matrixOffsetX + translateX) > 0.0F)
                                translateX = -matrixOffsetX;
                            if ((matrixOffsetX + translateX + scaledWidth) < image_view.getWidth())
                                translateX = (image_view.getWidth() - matrixOffsetX - scaledWidth);
                            if ((matrixOffsetY + translateY) > 0.0F)
                                translateY = -matrixOffsetY;
                            if ((matrixOffsetY + translateY + scaledHeight) < image_view.getHeight())
                                translateY = (image_view.getHeight() - matrixOffsetY - scaledHeight);
                            sixthMatrix.postTranslate(translateX, translateY);
                        }
                        else if (touchMode == 2)
                        {
                            if (event.getPointerCount() == 2)
                            {
                                Float s = spacing(event);
                                if (s > 10.0F)
                                {
                                    sixthMatrix.set(CollageState.matrixH);
                                    float scale = s / initialSpan;
                                    float[] values = new float[9];
                                    sixthMatrix.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = currentScale * scale;
                                    if (newScale > 9.5f)
                                        scale = 9.5f / currentScale;
                                    else if (newScale < .3f)
                                        scale = 0.3f / currentScale;
                                    // With a ratio of 1, for instance when the fingers have not
                                    // moved apart, postScale leaves the snapshot unchanged.
                                    sixthMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                image_view.setImageMatrix(sixthMatrix);
                if (!isScaleDetector && !isGestureDetector)
                    return multiTouchHandled;
                return true;
            }
        });
        // Seventh cell: same flow, with seventhMatrix as the working matrix and
        // CollageState.matrixI as its snapshot.
        this.seventhFrame.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                touchedFrame = 7;
                ImageView image_view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(image_view, event);
                boolean isScaleDetector = scaleDetector.isInProgress();
                boolean isGestureDetector = false;
                if (!isScaleDetector)
                    isGestureDetector = seventhGestureDetector.onTouchEvent(event);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        if (!seventhFrameReset)
                        {
                            Matrix imageMatrix = seventhFrame.getImageMatrix();
                            seventhMatrix.set(imageMatrix);
                            seventhFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            seventhFrameReset = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixI.set(seventhMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN:
                    {
                        initialSpan = spacing(event);
                        CollageState.matrixI.set(seventhMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP:
                    {
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                    {
                        if (touchMode == 1 && image_view.getDrawable() != null)
                        {
                            seventhMatrix.set(CollageState.matrixI);
                            seventhMatrix.getValues(matrixValues);
                            matrixOffsetX = matrixValues[Matrix.MTRANS_X];
                            matrixOffsetY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * image_view.getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * image_view.getDrawable().getIntrinsicHeight());
                            translateX = (event.getX() - startPoint.x);
                            translateY = (event.getY() - startPoint.y);
                            if ((matrixOffsetX + translateX) > 0.0F)
                                translateX = -matrixOffsetX;
                            if ((matrixOffsetX + translateX + scaledWidth) < image_view.getWidth())
                                translateX = (image_view.getWidth() - matrixOffsetX - scaledWidth);
                            if ((matrixOffsetY + translateY) > 0.0F)
                                translateY = -matrixOffsetY;
                            if ((matrixOffsetY + translateY + scaledHeight) < image_view.getHeight())
                                translateY = (image_view.getHeight() - matrixOffsetY - scaledHeight);
                            seventhMatrix.postTranslate(translateX, translateY);
                        }
                        else if (touchMode == 2)
                        {
                            if (event.getPointerCount() == 2)
                            {
                                Float s = spacing(event);
                                if (s > 10.0F)
                                {
                                    seventhMatrix.set(CollageState.matrixI);
                                    float scale = s / initialSpan;
                                    float[] values = new float[9];
                                    seventhMatrix.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = currentScale * scale;
                                    if (newScale > 9.5f)
                                        scale = 9.5f / currentScale;
                                    else if (newScale < .3f)
                                        scale = 0.3f / currentScale;
                                    seventhMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                // As for the other cells, the edited matrix is pushed to the view whatever the
                // action was.
                image_view.setImageMatrix(seventhMatrix);
                if (!isScaleDetector && !isGestureDetector)
                    return multiTouchHandled;
                return true;
            }
        });
        // Drop handling for the first cell, installed on the first corner view rather than on the
        // cell itself. Entering the corner shows the drop-target shape, and leaving restores
        // defaultBackground. A drop swaps drawables between firstFrame and the dragged cell, and
        // the end of the drag puts firstFrame back to CENTER_CROP. Since ACTION_DRAG_ENDED reaches
        // every listener that accepted ACTION_DRAG_STARTED, the end of any drag resets each cell
        // whose corner took part, not only the drop target.
        this.firstDragListener = new View.OnDragListener()
        {
            public boolean onDrag(View v, DragEvent event)
            {
                int dragEvent = event.getAction();
                // Loaded again for every drag event, whatever action it carries.
                Drawable imgOver = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(imgOver);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                    {
                        ImageView view =  firstFrame;
                        // The local state is the cell passed to startDrag in onLongPress.
                        ImageView view2 = (ImageView) event.getLocalState();

                        Drawable draggedImage = view.getDrawable();
                        Drawable draggedImage2 = view2.getDrawable();

                        // Swaps the two images; dropping a cell on its own corner exchanges the
                        // image with itself and changes nothing. Only drawables move, so each cell
                        // keeps its own matrix field.
                        view2.setImageDrawable(draggedImage);
                        view.setImageDrawable(draggedImage2);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        // Back to CENTER_CROP so the swapped image fills the cell; clearing the
                        // flag makes the next press copy that new placement into firstMatrix.
                        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        firstFrameReset = false;
                        break;

                    default:
                        break;
                }

                // Returning true, above all for ACTION_DRAG_STARTED, keeps this listener receiving
                // the rest of the drag's events.
                return true;
            }
        };
        // Second cell's drop listener, installed on the second corner view; same behaviour as the
        // first, with secondFrame as the swap target.
        this.secondDragListener = new View.OnDragListener()
        {
            public boolean onDrag(View v, DragEvent event)
            {
                int dragEvent = event.getAction();
                Drawable imgOver = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(imgOver);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                    {
                        ImageView view = secondFrame;
                        ImageView view2 = (ImageView) event.getLocalState();

                        Drawable draggedImage = view.getDrawable();
                        Drawable draggedImage2 = view2.getDrawable();

                        view2.setImageDrawable(draggedImage);
                        view.setImageDrawable(draggedImage2);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        // The end of any drag resets this cell too, even when it was neither
                        // dragged nor dropped on.
                        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        secondFrameReset = false;
                        break;

                    default:
                        break;
                }

                return true;
            }
        };
        // Third cell's drop listener, on the third corner view, swapping with thirdFrame.
        this.thirdDragListener = new View.OnDragListener()
        {
            public boolean onDrag(View v, DragEvent event)
            {
                int dragEvent = event.getAction();
                Drawable imgOver = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(imgOver);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                    {
                        // The target is thirdFrame itself, not v, which is the corner view that
                        // received the drop.
                        ImageView view = thirdFrame;
                        ImageView view2 = (ImageView) event.getLocalState();

                        Drawable draggedImage = view.getDrawable();
                        Drawable draggedImage2 = view2.getDrawable();

                        view2.setImageDrawable(draggedImage);
                        view.setImageDrawable(draggedImage2);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        thirdFrameReset = false;
                        break;

                    default:
                        break;
                }

                return true;
            }
        };
        // Fourth cell's drop listener, on the fourth corner view, swapping with fourthFrame.
        this.fourthDragListener = new View.OnDragListener()
        {
            public boolean onDrag(View v, DragEvent event)
            {
                int dragEvent = event.getAction();
                Drawable imgOver = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(imgOver);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                    {
                        ImageView view = fourthFrame;
                        // The cast expects the drag to have been started with an ImageView as
                        // local state, as onLongPress does.
                        ImageView view2 = (ImageView) event.getLocalState();

                        Drawable draggedImage = view.getDrawable();
                        Drawable draggedImage2 = view2.getDrawable();

                        view2.setImageDrawable(draggedImage);
                        view.setImageDrawable(draggedImage2);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        fourthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        fourthFrameReset = false;
                        break;

                    default:
                        break;
                }

                return true;
            }
        };
        // Fifth cell's drop listener, on the fifth corner view, swapping with fifthFrame.
        this.fifthDragListener = new View.OnDragListener()
        {
            public boolean onDrag(View v, DragEvent event)
            {
                int dragEvent = event.getAction();
                Drawable imgOver = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(imgOver);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                    {
                        ImageView view = fifthFrame;
                        ImageView view2 = (ImageView) event.getLocalState();

                        // Both drawables are read before either is set, which makes this a swap
                        // rather than a copy.
                        Drawable draggedImage = view.getDrawable();
                        Drawable draggedImage2 = view2.getDrawable();

                        view2.setImageDrawable(draggedImage);
                        view.setImageDrawable(draggedImage2);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        fifthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        fifthFrameReset = false;
                        break;

                    default:
                        break;
                }

                return true;
            }
        };
        // Sixth cell's drop listener, on the sixth corner view, swapping with sixthFrame.
        this.sixthDragListener = new View.OnDragListener()
        {
            public boolean onDrag(View v, DragEvent event)
            {
                int dragEvent = event.getAction();
                Drawable imgOver = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(imgOver);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                    {
                        ImageView view =  sixthFrame;
                        ImageView view2 = (ImageView) event.getLocalState();

                        Drawable draggedImage = view.getDrawable();
                        Drawable draggedImage2 = view2.getDrawable();

                        view2.setImageDrawable(draggedImage);
                        view.setImageDrawable(draggedImage2);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        sixthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Cleared together with the scale type, so the flag and the view's mode
                        // agree.
                        sixthFrameReset = false;
                        break;

                    default:
                        break;
                }

                return true;
            }
        };
        // Seventh cell's drop listener, on the seventh corner view, swapping with seventhFrame.
        this.seventhDragListener = new View.OnDragListener()
        {
            public boolean onDrag(View v, DragEvent event)
            {
                int dragEvent = event.getAction();
                Drawable imgOver = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent)
                {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(imgOver);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                    {
                        ImageView view =  seventhFrame;
                        ImageView view2 = (ImageView) event.getLocalState();

                        Drawable draggedImage = view.getDrawable();
                        Drawable draggedImage2 = view2.getDrawable();

                        view2.setImageDrawable(draggedImage);
                        view.setImageDrawable(draggedImage2);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED:
                        // v is the seventh corner view, so the background is restored on the
                        // corner, while the scale type change applies to the cell.
                        v.setBackgroundDrawable(defaultBackground);
                        seventhFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        seventhFrameReset = false;
                        break;

                    default:
                        break;
                }

                return true;
            }
        };
        // Corner views, not the cells, receive the drops; each corner is paired with the cell of
        // the same number.
        this.cornerImage1.setOnDragListener(this.firstDragListener);
        this.cornerImage2.setOnDragListener(this.secondDragListener);
        this.cornerImage3.setOnDragListener(this.thirdDragListener);
        this.cornerImage4.setOnDragListener(this.fourthDragListener);
        this.cornerImage5.setOnDragListener(this.fifthDragListener);
        this.cornerImage6.setOnDragListener(this.sixthDragListener);
        this.cornerImage7.setOnDragListener(this.seventhDragListener);
        // The root is returned unattached, since inflate was called with attachToRoot false.
        return v;
    }

    /**
     * Clears the static fields so they stop holding the corner views and the listeners, which
     * refer to this fragment, once it is destroyed; System.gc only asks the runtime for a
     * collection.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        cornerImage1 = cornerImage2 = cornerImage3 = cornerImage4 = null;
        cornerImage5 = cornerImage6 = cornerImage7 = null;
        firstDragListener = secondDragListener = thirdDragListener = fourthDragListener = null;
        fifthDragListener = sixthDragListener = seventhDragListener = null;
        System.gc();
    }
    /**
     * Returning false marks ACTION_DOWN as not consumed by the gesture detector, which leaves the
     * touch listener's return value to the multi-touch detector; long-press timing does not depend
     * on it.
     */
    @Override
    public boolean onDown(MotionEvent e){
        return false;
    }

    /**
     * Flings are ignored; panning is done by the touch listeners.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
        return false;
    }

    /**
     * Called by a cell's GestureDetector when a press is held. It starts a drag of the cell
     * recorded in touchedFrame, but only when the latest event had one pointer. The ClipData is
     * empty text and the cell itself is the local state, which the corner views' drop listeners
     * read to swap images. The long press is then forwarded to the cell's own onLongPress.
     */
    @Override
    public void onLongPress(MotionEvent e){
        ZoomableRelativeLayout draggedFrame = null;
        // lastEvent is set by every touch listener before its detector runs, so it is present by
        // the time a long press is reported.
        if(touchedFrame == 1 && lastEvent.getPointerCount()==1)
        {
            // The drag carries no clip text; everything the drop needs travels as local state.
            ClipData dragData = ClipData.newPlainText("","");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(firstFrame);
            firstFrame.startDrag(dragData, shadowBuilder,firstFrame,0);
            // Visibility is set to VISIBLE so the cell keeps showing while its shadow is dragged.
            firstFrame.setVisibility(View.VISIBLE);
            draggedFrame = firstFrame;
        }
        else if(touchedFrame == 2 && lastEvent.getPointerCount()==1)
        {
            ClipData dragData = ClipData.newPlainText("","");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(secondFrame);
            secondFrame.startDrag(dragData, shadowBuilder, secondFrame, 0);
            secondFrame.setVisibility(View.VISIBLE);
            draggedFrame = secondFrame;
        }
        else if(touchedFrame == 3 && lastEvent.getPointerCount()==1)
        {
            ClipData dragData = ClipData.newPlainText("","");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(thirdFrame);
            thirdFrame.startDrag(dragData, shadowBuilder, thirdFrame, 0);
            thirdFrame.setVisibility(View.VISIBLE);
            draggedFrame = thirdFrame;
        }
        else if(touchedFrame == 4 && lastEvent.getPointerCount()==1)
        {
            ClipData dragData = ClipData.newPlainText("","");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fourthFrame);
            fourthFrame.startDrag(dragData, shadowBuilder, fourthFrame, 0);
            fourthFrame.setVisibility(View.VISIBLE);
            draggedFrame = fourthFrame;
        }
        else if(touchedFrame == 5 && lastEvent.getPointerCount()==1)
        {
            ClipData dragData = ClipData.newPlainText("","");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fifthFrame);
            fifthFrame.startDrag(dragData, shadowBuilder, fifthFrame, 0);
            fifthFrame.setVisibility(View.VISIBLE);
            draggedFrame = fifthFrame;
        }
        else if(touchedFrame == 6 && lastEvent.getPointerCount()==1)
        {
            ClipData dragData = ClipData.newPlainText("","");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(sixthFrame);
            sixthFrame.startDrag(dragData, shadowBuilder, sixthFrame, 0);
            sixthFrame.setVisibility(View.VISIBLE);
            draggedFrame = sixthFrame;
        }
        else if(touchedFrame == 7 && lastEvent.getPointerCount()==1)
        {
            ClipData dragData = ClipData.newPlainText("","");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(seventhFrame);
            seventhFrame.startDrag(dragData, shadowBuilder, seventhFrame, 0);
            seventhFrame.setVisibility(View.VISIBLE);
            draggedFrame = seventhFrame;
        }
        else
        {
            // No drag starts when the last event had more than one pointer, or when touchedFrame
            // holds no cell number, for example 0 before any cell was touched.
            return;
        }
        // Reached only after a drag has started, passing the long press on to the dragged cell's
        // own handler.
        draggedFrame.onLongPress(e);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Returning false leaves scrolling to the pan code in the touch listeners.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
        return false;
    }

    /**
     * No feedback is given on a held press before it becomes a long press.
     */
    @Override
    public void onShowPress(MotionEvent e){
    }

    /**
     * Taps are not consumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e){
        return false;
    }
}

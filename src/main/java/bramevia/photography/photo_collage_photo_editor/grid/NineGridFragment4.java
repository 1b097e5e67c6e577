/*
 * Shows a nine-cell photo collage and lets the user pan, pinch-zoom and swap the photo in each
 * cell. Cell bitmaps, the background, the inset of each cell, the zoom of the grid and one
 * snapshot matrix per cell live in static fields of CollageState, FlagState and HomeActivity,
 * which outlive this fragment. Each cell's touch listener feeds one shared MultiTouchDetector and
 * its own GestureDetector, then moves or scales the cell's image matrix from a snapshot taken when
 * the gesture starts. A one-finger long press starts a platform drag; dropping it on a corner view
 * swaps the drawables of the dragged cell and that corner's cell, and the end of a drag puts cells
 * back to centre-crop. The gesture fields touchState, touchStart, midPoint and startDistance are
 * shared by all nine listeners, so they only describe the cell being touched.
 */
package bramevia.photography.photo_collage_photo_editor.grid;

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
 * Serves as the OnGestureListener for all nine GestureDetectors; of its callbacks only onLongPress
 * acts, and it finds the cell through touchedCell because every detector reports to this one
 * object.
 */
public class NineGridFragment4 extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * The nine cells, looked up in onCreateView; each is used as an ImageView (scale type, image
     * matrix, drawable), and its image matrix is what the touch listeners move and scale.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;
    ZoomableRelativeLayout frame6;
    ZoomableRelativeLayout frame7;
    ZoomableRelativeLayout frame8;
    ZoomableRelativeLayout frame9;
    /**
     * Holds the collage background, either a solid colour or the bitmap in
     * CollageState.bitmapSlotX, set once in onCreateView.
     */
    private LinearLayout backgroundLayout;
    /**
     * One detector serves all nine cells; whichever cell is being touched owns its in-progress
     * state, and that state decides whether the cell's GestureDetector sees the event.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * One GestureDetector per cell, all reporting to this fragment; each is fed only while no
     * two-finger gesture is in progress, and its job here is to notice a long press.
     */
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;
    private GestureDetector gestureDetector5;
    private GestureDetector gestureDetector6;
    private GestureDetector gestureDetector7;
    private GestureDetector gestureDetector8;
    private GestureDetector gestureDetector9;
    /**
     * Per-cell layout params, built in onCreateView as MATCH_PARENT with a CollageState.maxCount
     * margin on every side.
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
     * Number of the cell, 1 to 9, whose listener ran last; onLongPress uses it to know which frame
     * to drag, since all detectors call back into this one object.
     */
    private int touchedCell;
    /**
     * Background given to a corner view when a drag leaves it or ends, in place of the drop-target
     * highlight.
     */
    private Drawable defaultBackground;
    /**
     * Copy of the newest touch event of any cell, kept by keepLastEvent; onLongPress reads its
     * pointer count to tell a one-finger hold from a pinch.
     */
    MotionEvent lastMotionEvent;
    /**
     * Drag listeners for the nine corner views, dropListenerN belonging to frameN; they are
     * static, so onDestroy clears them to stop them holding this fragment through their anonymous
     * classes.
     */
    public static View.OnDragListener dropListener1;
    public static View.OnDragListener dropListener2;
    public static View.OnDragListener dropListener3;
    public static View.OnDragListener dropListener4;
    public static View.OnDragListener dropListener5;
    public static View.OnDragListener dropListener6;
    public static View.OnDragListener dropListener7;
    public static View.OnDragListener dropListener8;
    public static View.OnDragListener dropListener9;
    /**
     * Drop targets for swapping photos, found in onCreateView; cornerViewN carries dropListenerN,
     * which swaps the dragged cell's drawable with frameN's.
     */
    public static ImageView cornerView1;

    public static ImageView cornerView2;

    public static ImageView cornerView3;

    public static ImageView cornerView4;

    public static ImageView cornerView5;

    public static ImageView cornerView6;

    public static ImageView cornerView7;

    public static ImageView cornerView8;

    public static ImageView cornerView9;
    /**
     * Offset of the current one-finger drag from touchStart, after clamping so the image keeps
     * covering the cell.
     */
    private float dragDx, dragDy;
    /**
     * Left, top, width and height of the image in view pixels, read from the gesture-start
     * snapshot during a drag; width and height are the matrix scale times the drawable's intrinsic
     * size.
     */
    float imageLeft = 0, imageTop = 0, imageWidth = 0, imageHeight = 0;
    /**
     * True once a cell has switched from CENTER_CROP to MATRIX and taken over the centre-crop
     * matrix; the drop listeners set it back to false when a drag ends, so the next touch copies
     * the new fit.
     */
    private boolean matrixApplied1 = false, matrixApplied2 = false, matrixApplied3 = false, matrixApplied4 = false,
            matrixApplied5 = false, matrixApplied6 = false, matrixApplied7 = false, matrixApplied8 = false,
            matrixApplied9 = false;

    // ----------------------------------------------

    int touchState = 0; // 1 = drag , 2 = zoom
    float scaleBase = 0;
    /**
     * Where the single finger went down, in the touched cell's own coordinates; the drag offset is
     * always measured from here, not from the previous event.
     */
    PointF touchStart = new PointF();
    /**
     * Pinch pivot, the midpoint of the first two pointers when the second went down; it stays
     * fixed for the whole pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance when the second pointer went down; the zoom ratio is the current distance
     * over this one.
     */
    float startDistance = 1f;

    /**
     * Coordinates of the first two pointers at second finger down, stored as x0, x1, y0, y1; set
     * to null on a first touch down and when a finger lifts.
     */
    float[] pointerCoords = null;

    float zoomScale = 0;

    /**
     * Scratch array for Matrix.getValues in the drag branch, shared by all cells so that no array
     * is allocated on each drag move.
     */
    private float[] matrixValues = new float[9];
    /**
     * Working matrix per cell. Every move rebuilds it from the snapshot in
     * CollageState.matrixC to matrixK and applies the whole offset from gesture start, so movement does
     * not pile up from event to event.
     */
    private Matrix cellMatrix1 = new Matrix(), cellMatrix2 = new Matrix(), cellMatrix3 = new Matrix(),
            cellMatrix4 = new Matrix(), cellMatrix5 = new Matrix(), cellMatrix6 = new Matrix(),
            cellMatrix7 = new Matrix(), cellMatrix8 = new Matrix(), cellMatrix9 = new Matrix();

    /**
     * Straight-line distance between pointers 0 and 1 of the event, for example 30 across and 40
     * down gives 50; it needs at least two pointers, so it is only called once a second finger is
     * down.
     */
    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Pivot point for pinch zoom, from the first two pointers
     */
    private void computeMidpoint(PointF point, MotionEvent event) {
        // Averages the two pointers, so fingers at (100, 200) and (300, 400) give a pivot of (200,
        // 300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    /**
     * Keeps a private copy of the event, because onLongPress runs later, outside this touch
     * dispatch, and the event handed to onTouch may be reused once the listener returns.
     */
    private void keepLastEvent(MotionEvent event) {
        // The earlier copy is recycled first, so at most one copy is held at a time.
        if (lastMotionEvent != null) lastMotionEvent.recycle();
        lastMotionEvent = MotionEvent.obtain(event);
    }

    /**
     * Loads a bitmap into each cell once the hosting activity exists, choosing per cell between
     * two CollageState slots by a FlagState flag.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With flagA set, frame 1 shows bitmapSlotN with no null check; otherwise it shows
        // bitmapSlotA when there is one and keeps its current image when there is not.
        if (FlagState.flagA)
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        else if (CollageState.bitmapSlotA != null)
            frame1.setImageBitmap(CollageState.bitmapSlotA);

        // Frame 2 follows flagB, taking bitmapSlotO when it is set and bitmapSlotBLower, if
        // present, when it is not.
        if (FlagState.flagB)
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        else if (CollageState.bitmapSlotBLower != null)
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);

        // Frame 3 follows flagC between bitmapSlotP and bitmapSlotC, in the same pattern.
        if (FlagState.flagC)
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        else if (CollageState.bitmapSlotC != null)
            frame3.setImageBitmap(CollageState.bitmapSlotC);

        // Frame 4 follows flagD between bitmapSlotQ and bitmapSlotD.
        if (FlagState.flagD)
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        else if (CollageState.bitmapSlotD != null)
            frame4.setImageBitmap(CollageState.bitmapSlotD);

        // Frame 5 follows flagE between bitmapSlotR and bitmapSlotE.
        if (FlagState.flagE)
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        else if (CollageState.bitmapSlotE != null)
            frame5.setImageBitmap(CollageState.bitmapSlotE);

        // Frame 6 is chosen by flagE as well, taking bitmapSlotS when it is set and bitmapSlotF
        // otherwise.
        if (FlagState.flagE)
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        else if (CollageState.bitmapSlotF != null)
            frame6.setImageBitmap(CollageState.bitmapSlotF);

        // flagE likewise picks frame 7's image, bitmapSlotT or bitmapSlotG.
        if (FlagState.flagE)
            frame7.setImageBitmap(CollageState.bitmapSlotT);
        else if (CollageState.bitmapSlotG != null)
            frame7.setImageBitmap(CollageState.bitmapSlotG);

        // flagE picks frame 8's image too, bitmapSlotU or bitmapSlotH.
        if (FlagState.flagE)
            frame8.setImageBitmap(CollageState.bitmapSlotU);
        else if (CollageState.bitmapSlotH != null)
            frame8.setImageBitmap(CollageState.bitmapSlotH);

        // And frame 9's, bitmapSlotV or bitmapSlotI.
        if (FlagState.flagE)
            frame9.setImageBitmap(CollageState.bitmapSlotV);
        else if (CollageState.bitmapSlotI != null)
            frame9.setImageBitmap(CollageState.bitmapSlotI);
    }

    /**
     * Refreshes one cell after a request started with that cell's number, 1 to 9, comes back
     * RESULT_OK, reading the new bitmap from CollageState.bitmapSlotA to bitmapSlotI; any other
     * code or result leaves every cell as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is a static constant read through the activity instance; a cancelled result
        // for request 1, or a null bitmapSlotA, leaves frame 1 unchanged.
        if (requestCode == 1 && resultCode == this.getActivity().RESULT_OK) {
            if (CollageState.bitmapSlotA != null)
                frame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        // Request 2 maps to frame 2 and bitmapSlotBLower.
        if (requestCode == 2 && resultCode == this.getActivity().RESULT_OK) {
            if (CollageState.bitmapSlotBLower != null)
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        // Request 3 refreshes frame 3 from bitmapSlotC; the checks are separate ifs, but at most
        // one can match a given request code.
        if (requestCode == 3 && resultCode == this.getActivity().RESULT_OK) {
            if (CollageState.bitmapSlotC != null)
                frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        // Request 4 refreshes frame 4 from bitmapSlotD.
        if (requestCode == 4 && resultCode == this.getActivity().RESULT_OK) {
            if (CollageState.bitmapSlotD != null)
                frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        // Request 5 refreshes frame 5 from bitmapSlotE.
        if (requestCode == 5 && resultCode == this.getActivity().RESULT_OK) {
            if (CollageState.bitmapSlotE != null)
                frame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        // Request 6 refreshes frame 6 from bitmapSlotF.
        if (requestCode == 6 && resultCode == this.getActivity().RESULT_OK) {
            if (CollageState.bitmapSlotF != null)
                frame6.setImageBitmap(CollageState.bitmapSlotF);
        }
        // Request 7 refreshes frame 7 from bitmapSlotG.
        if (requestCode == 7 && resultCode == this.getActivity().RESULT_OK) {
            if (CollageState.bitmapSlotG != null)
                frame7.setImageBitmap(CollageState.bitmapSlotG);
        }
        // Request 8 refreshes frame 8 from bitmapSlotH.
        if (requestCode == 8 && resultCode == this.getActivity().RESULT_OK) {
            if (CollageState.bitmapSlotH != null)
                frame8.setImageBitmap(CollageState.bitmapSlotH);
        }
        // Request 9 refreshes frame 9 from bitmapSlotI.
        if (requestCode == 9 && resultCode == this.getActivity().RESULT_OK) {
            if (CollageState.bitmapSlotI != null)
                frame9.setImageBitmap(CollageState.bitmapSlotI);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the grid: inflates the layout, finds the nine cells and nine corner views, applies
     * background, margins and zoom, then wires a touch listener to each cell and a drag listener
     * to each corner view. The cell bitmaps are loaded later, in onActivityCreated and
     * onActivityResult.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, as a fragment view must be; the framework adds it to
        // container itself.
        View v = inflater.inflate(R.layout.nine7_fragment_layout, container, false);
        frame1 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_6);
        frame7 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_7);
        frame8 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_8);
        frame9 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_9);
        // Cells start in CENTER_CROP so each image fills its cell; the first touch on a cell swaps
        // this for MATRIX while keeping the same placement.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame9.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // ---------------------------------- //
        // Drop targets for swapping frame images
        cornerView1 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner);
        // Corner views are matched to cells by order: corner, corner1 up to corner8 become
        // cornerView1 up to cornerView9, and so belong to frames 1 to 9 through their drop
        // listeners.
        cornerView2 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner5);
        cornerView7 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner6);
        cornerView8 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner7);
        cornerView9 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner8);

        // Target of the collage background set just below.
        backgroundLayout = (LinearLayout) v.findViewById(R.id.linny);

        // -------------------------------------------------- //
        if (CollageState.bitmapSlotX == null) {
            // With no background bitmap, selectedIndex is used as a colour int for the background.
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground only exists from API 16, so older devices use setBackgroundDrawable;
            // both get the same BitmapDrawable, built with this fragment's resources so its
            // density matches the screen.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            else
                backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        // ----------------------------------------------------------------- //
        layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Every cell gets the same margin, CollageState.maxCount pixels on all four sides, which
        // sets the spacing around each photo; 0 leaves no inset at all.
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        layoutParams7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        layoutParams8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        layoutParams9.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        // These params replace the ones from the layout file, so each cell matches its parent
        // minus the margin.
        frame1.setLayoutParams(layoutParams1);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);
        frame5.setLayoutParams(layoutParams5);
        frame6.setLayoutParams(layoutParams6);
        frame7.setLayoutParams(layoutParams7);
        frame8.setLayoutParams(layoutParams8);
        frame9.setLayoutParams(layoutParams9);
        // ---------------------------------------------------------------------- //
        LinearLayout zoterParent = (LinearLayout) v.findViewById(R.id.zoming);
        // Scales the grid container by HomeActivity.zoomScale; this changes drawing, not layout
        // size, and touch coordinates reaching the cells are mapped back into each cell's unscaled
        // coordinates.
        zoterParent.setScaleX(HomeActivity.zoomScale);
        zoterParent.setScaleY(HomeActivity.zoomScale);

        // Multitouch detector shared by all frames
        this.scaleDetector = new MultiTouchDetector(new ScaleListener());

        // Gesture detector for frame 1
        gestureDetector1 = new GestureDetector((android.view.GestureDetector.OnGestureListener) this);

        // Gesture detector for frame 2
        gestureDetector2 = new GestureDetector((android.view.GestureDetector.OnGestureListener) this);

        // Gesture detector for frame 3
        gestureDetector3 = new GestureDetector((android.view.GestureDetector.OnGestureListener) this);

        // Gesture detector for frame 4
        gestureDetector4 = new GestureDetector((android.view.GestureDetector.OnGestureListener) this);

        // Gesture detector for frame 5
        gestureDetector5 = new GestureDetector((android.view.GestureDetector.OnGestureListener) this);

        // Gesture detector for frame 6
        gestureDetector6 = new GestureDetector((android.view.GestureDetector.OnGestureListener) this);

        // Gesture detector for frame 7
        gestureDetector7 = new GestureDetector((android.view.GestureDetector.OnGestureListener) this);

        // Gesture detector for frame 8
        gestureDetector8 = new GestureDetector((android.view.GestureDetector.OnGestureListener) this);

        // Gesture detector for frame 9
        gestureDetector9 = new GestureDetector((android.view.GestureDetector.OnGestureListener) this);

        // -------------------------- //
        // Touching the frame 1

        frame1.setOnTouchListener(new View.OnTouchListener() {
            // Handles every touch on cell 1: routes the event to the shared multi-touch detector
            // or the long-press detector, deselects overlays, then drags or zooms the image matrix
            // and applies it.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Set on every event, so the last cell touched is the one onLongPress will drag.
                touchedCell = 1;
                // The cast holds because this listener is only set on frame1, an ImageView
                // subclass.
                ImageView imageView = (ImageView) view;
                // Copied before anything else so onLongPress sees the newest pointer count,
                // including a second finger that has just landed.
                keepLastEvent(motionEvent);

                // Fed first, so on the event where a second finger lands the detector is already
                // in progress and the gesture detector does not see that event.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                // True from the second finger's landing until a finger lifts, or kept on for the
                // remaining two when a third lifts; in that span the event counts as a pinch.
                boolean handled = scaleDetector.isInProgress();

                // While two fingers are down the GestureDetector is not fed at all; a long press
                // it scheduled earlier may still fire, which is why onLongPress checks the pointer
                // count itself.
                if (!handled) {
                    // Long press is picked up here and starts a frame drag
                    handled = gestureDetector1.onTouchEvent(motionEvent);
                }

                // Defocusing text overlay
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    // Runs on every event of the touch, not only the first, whenever
                    // TextActivity.targetMode is 3 and homeContainer exists, so text overlays lose
                    // their selection as soon as a cell is touched.
                    TextActivity.homeContainer.deselect();
                }

                // Defocusing sticker
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    // The same for stickers, gated on StickersAct.stickerMode being 3 and a
                    // stickerEditor existing.
                    StickersAct.stickerEditor.deselect();
                }

                // Masking drops the pointer-index bits, so POINTER_DOWN and POINTER_UP match
                // whichever finger went down or up.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                // First finger down: make sure the cell is in matrix mode, then snapshot its
                // matrix and record the start point for a drag.
                case MotionEvent.ACTION_DOWN:
                    // -- single finger touch down here -- //
                    if (matrixApplied1 == false) {
                        // On the cell's first touch, or the first after a drag ends, the matrix
                        // ImageView built for CENTER_CROP is copied, so the image does not jump
                        // when the scale type changes.
                        Matrix matrix = frame1.getImageMatrix();
                        cellMatrix1.set(matrix);
                        // From here on only setImageMatrix positions the image in this cell.
                        frame1.setScaleType(ImageView.ScaleType.MATRIX);
                        matrixApplied1 = true;
                    }
                    // Publishes 1 in HomeActivity.gridIndex for cell 1.
                    HomeActivity.gridIndex = 1;
                    // Snapshot of the matrix at touch down; every move of the drag rebuilds the
                    // working matrix from it.
                    CollageState.matrixC.set(cellMatrix1);
                    touchStart.set(motionEvent.getX(), motionEvent.getY());
                    // Marks a one-finger drag; the second finger's POINTER_DOWN switches this to
                    // 2.
                    touchState = 1;
                    pointerCoords = null;
                    break;

                // Move events pan while dragging and zoom while pinching; with touchState 0, after
                // a finger has lifted, moves do nothing until the next first touch.
                case MotionEvent.ACTION_MOVE:
                    // A cell without a drawable is not dragged, since the image size is taken from
                    // the drawable.
                    if (touchState == 1 && imageView.getDrawable() != null) {
                        // drag, kept inside the image bounds
                        cellMatrix1.set(CollageState.matrixC);
                        // Values come from the snapshot, so the clamps below compare the
                        // gesture-start position with the whole offset from touchStart.
                        cellMatrix1.getValues(matrixValues);
                        imageLeft = matrixValues[Matrix.MTRANS_X];
                        imageTop = matrixValues[Matrix.MTRANS_Y];
                        // Image size on screen is scale times intrinsic size, for example 0.5 ×
                        // 1200 = 600 pixels.
                        imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                        imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                        // Whole offset since touch down, not since the last move.
                        dragDx = motionEvent.getX() - touchStart.x;
                        dragDy = motionEvent.getY() - touchStart.y;
                        // Keeps the left edge from coming inside the cell: with imageLeft -50, a
                        // drag of +80 would put it at 30, so the drag becomes +50 and the edge
                        // stops at 0.
                        if ((imageLeft + dragDx) > 0)
                            dragDx = -imageLeft;
                        // Keeps the right edge from coming inside: imageLeft -50, width 600, cell
                        // 400 and a drag of -300 would leave the right edge at 250, so the drag
                        // becomes -150 and the edge lands at 400. When the image is narrower than
                        // the cell, this test runs after the left one and wins, pinning the right
                        // edge.
                        if ((imageLeft + dragDx + imageWidth) < (imageView.getWidth()))
                            dragDx = imageView.getWidth() - imageLeft - imageWidth;
                        // The same clamp for the top edge against 0.
                        if ((imageTop + dragDy) > 0)
                            dragDy = -imageTop;
                        // And for the bottom edge against the cell height; as horizontally, it is
                        // checked last and so wins when the image is shorter than the cell.
                        if ((imageTop + dragDy + imageHeight) < (imageView.getHeight()))
                            dragDy = imageView.getHeight() - imageTop - imageHeight;
                        // postTranslate adds the clamped offset after the snapshot's own
                        // transform, so the image moves in view pixels.
                        cellMatrix1.postTranslate(dragDx, dragDy);
                    } else if (touchState == 2) {
                        // Zooms only with exactly two pointers; with three down nothing changes
                        // until one lifts.
                        if (motionEvent.getPointerCount() == 2) {
                            float distanceNew = distance(motionEvent);
                            // Distances of 10 pixels or less are skipped, leaving the matrix as
                            // the last move set it.
                            if (distanceNew > 10) {
                                cellMatrix1.set(CollageState.matrixC);
                                // Ratio to the distance at second finger down: 100 then and 150
                                // now gives 1.5 on top of the snapshot's scale.
                                float scale = (distanceNew / startDistance);
                                float[] values = new float[9];
                                cellMatrix1.getValues(values);
                                // The matrix here only ever gets scale and translation, so
                                // MSCALE_X is the snapshot's zoom level.
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                // Caps the total zoom at 9.5: snapshot scale 2 and ratio 6 would
                                // give 12, so the ratio becomes 4.75 and the result is exactly
                                // 9.5.
                                if (testScale > 9.5F) {
                                    scale = 9.5F / currentScale;
                                } else if (testScale < 0.3F) {
                                    // Floor of 0.3: snapshot scale 0.5 and ratio 0.4 would give
                                    // 0.2, so the ratio becomes 0.6 and the result is 0.3. No edge
                                    // clamp runs after a zoom, so a zoomed-out image can leave the
                                    // cell partly empty.
                                    scale = 0.3F / currentScale;
                                }
                                // Scales about the fixed pivot, so the point under the fingers'
                                // starting midpoint stays where it is.
                                cellMatrix1.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                    }
                    break;

                // A further finger lands: a pinch starts.
                case MotionEvent.ACTION_POINTER_DOWN:
                    // -- more than one finger down here -- //
                    startDistance = distance(motionEvent);
                    // Re-snapshots the matrix so the pinch starts from where the drag left the
                    // image; without it, the next move's set() would undo the drag.
                    CollageState.matrixC.set(cellMatrix1);
                    computeMidpoint(midPoint, motionEvent);
                    // From now on moves take the zoom branch.
                    touchState = 2;
                    pointerCoords = new float[4];
                    pointerCoords[0] = motionEvent.getX(0);
                    pointerCoords[1] = motionEvent.getX(1);
                    pointerCoords[2] = motionEvent.getY(0);
                    pointerCoords[3] = motionEvent.getY(1);
                    break;

                // Any finger lifting ends both drag and zoom; the remaining finger does nothing
                // until all fingers are up and a new touch begins.
                case MotionEvent.ACTION_POINTER_UP:
                    // -- multiple fingers up here -- //
                    touchState = 0;
                    pointerCoords = null;
                    break;
                }

                // Applied on every event, including ones that changed nothing, so the view always
                // shows cellMatrix1.
                imageView.setImageMatrix(cellMatrix1);
                // MultiTouchDetector.onTouchEvent always returns true, so this listener returns
                // true for every event, whichever branch is taken, and keeps getting the rest of
                // the touch.
                if (!handled)
                    return multiTouchHandled;
                else
                    return handled;
            }
        });

        // ---------------------------------------- //
        // Touching the frame 2

        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Cell 2: same handling as cell 1, using cellMatrix2, CollageState.matrixD
                // and matrixApplied2.
                touchedCell = 2;
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleDetector.isInProgress();

                if (!handled) {
                    // Long press is picked up here and starts a frame drag
                    handled = gestureDetector2.onTouchEvent(motionEvent);
                }

                // Defocusing text overlay
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                // Defocusing sticker
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // -- single finger touch down here -- //
                    if (matrixApplied2 == false) {
                        // Cell 2's first touch copies its centre-crop matrix; after a drag ends
                        // the drop listener clears matrixApplied2 and the copy is taken again.
                        Matrix matrix = frame2.getImageMatrix();
                        cellMatrix2.set(matrix);
                        frame2.setScaleType(ImageView.ScaleType.MATRIX);
                        matrixApplied2 = true;
                    }
                    HomeActivity.gridIndex = 2;
                    // Cell 2's drag and zoom both rebuild from CollageState.matrixD, set here and
                    // again when a second finger lands.
                    CollageState.matrixD.set(cellMatrix2);
                    touchStart.set(motionEvent.getX(), motionEvent.getY());
                    touchState = 1;
                    pointerCoords = null;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchState == 1 && imageView.getDrawable() != null) {
                        // drag, kept inside the image bounds
                        cellMatrix2.set(CollageState.matrixD);
                        cellMatrix2.getValues(matrixValues);
                        imageLeft = matrixValues[Matrix.MTRANS_X];
                        imageTop = matrixValues[Matrix.MTRANS_Y];
                        imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                        imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                        dragDx = motionEvent.getX() - touchStart.x;
                        dragDy = motionEvent.getY() - touchStart.y;
                        // Worked case for cell 2: image 300 wide, cell 400 wide, imageLeft 50 and
                        // a drag of +20; the left clamp makes it -50, then the right clamp makes
                        // it +50, leaving the image from 100 to 400.
                        if ((imageLeft + dragDx) > 0)
                            dragDx = -imageLeft;
                        if ((imageLeft + dragDx + imageWidth) < (imageView.getWidth()))
                            dragDx = imageView.getWidth() - imageLeft - imageWidth;
                        if ((imageTop + dragDy) > 0)
                            dragDy = -imageTop;
                        if ((imageTop + dragDy + imageHeight) < (imageView.getHeight()))
                            dragDy = imageView.getHeight() - imageTop - imageHeight;
                        cellMatrix2.postTranslate(dragDx, dragDy);
                    } else if (touchState == 2) {
                        if (motionEvent.getPointerCount() == 2) {
                            float distanceNew = distance(motionEvent);
                            if (distanceNew > 10) {
                                cellMatrix2.set(CollageState.matrixD);
                                float scale = (distanceNew / startDistance);
                                float[] values = new float[9];
                                cellMatrix2.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                // Ceiling example: snapshot scale 3 and fingers gone from 80 to
                                // 320 apart give 3 × 4 = 12, cut back to 9.5.
                                if (testScale > 9.5F) {
                                    scale = 9.5F / currentScale;
                                } else if (testScale < 0.3F) {
                                    scale = 0.3F / currentScale;
                                }
                                cellMatrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // -- more than one finger down here -- //
                    startDistance = distance(motionEvent);
                    // Snapshot into matrixD before touchState becomes 2, so the zoom starts from
                    // the current pan.
                    CollageState.matrixD.set(cellMatrix2);
                    computeMidpoint(midPoint, motionEvent);
                    touchState = 2;

                    pointerCoords = new float[4];
                    pointerCoords[0] = motionEvent.getX(0);
                    pointerCoords[1] = motionEvent.getX(1);
                    pointerCoords[2] = motionEvent.getY(0);
                    pointerCoords[3] = motionEvent.getY(1);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // -- multiple fingers up here -- //
                    touchState = 0;
                    pointerCoords = null;
                    break;
                }

                imageView.setImageMatrix(cellMatrix2);
                if (!handled)
                    return multiTouchHandled;
                else
                    return handled;
            }
        });

        // ---------------------------------------- //
        // Touching the frame 3

        frame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Cell 3: same handling as cell 1, using cellMatrix3, CollageState.matrixE
                // and matrixApplied3.
                touchedCell = 3;
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleDetector.isInProgress();

                if (!handled) {
                    // Long press is picked up here and starts a frame drag
                    handled = gestureDetector3.onTouchEvent(motionEvent);
                }

                // Defocusing text overlay
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                // Defocusing sticker
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // -- single finger touch down here -- //
                    if (matrixApplied3 == false) {
                        // Cell 3's first touch copies the centre-crop placement into cellMatrix3.
                        Matrix matrix = frame3.getImageMatrix();
                        cellMatrix3.set(matrix);
                        frame3.setScaleType(ImageView.ScaleType.MATRIX);
                        matrixApplied3 = true;
                    }
                    HomeActivity.gridIndex = 2;
                    // matrixE holds cell 3's gesture-start matrix.
                    CollageState.matrixE.set(cellMatrix3);
                    touchStart.set(motionEvent.getX(), motionEvent.getY());
                    touchState = 1;
                    pointerCoords = null;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Dragging needs a drawable in cell 3; an empty cell ignores single-finger
                    // moves.
                    if (touchState == 1 && imageView.getDrawable() != null) {
                        // drag, kept inside the image bounds
                        cellMatrix3.set(CollageState.matrixE);
                        cellMatrix3.getValues(matrixValues);
                        imageLeft = matrixValues[Matrix.MTRANS_X];
                        imageTop = matrixValues[Matrix.MTRANS_Y];
                        imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                        imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                        dragDx = motionEvent.getX() - touchStart.x;
                        dragDy = motionEvent.getY() - touchStart.y;
                        // imageLeft 0 and a drag of +40 would put the left edge at 40, so the drag
                        // becomes 0 and the image stays put.
                        if ((imageLeft + dragDx) > 0)
                            dragDx = -imageLeft;
                        if ((imageLeft + dragDx + imageWidth) < (imageView.getWidth()))
                            dragDx = imageView.getWidth() - imageLeft - imageWidth;
                        if ((imageTop + dragDy) > 0)
                            dragDy = -imageTop;
                        if ((imageTop + dragDy + imageHeight) < (imageView.getHeight()))
                            dragDy = imageView.getHeight() - imageTop - imageHeight;
                        cellMatrix3.postTranslate(dragDx, dragDy);
                    } else if (touchState == 2) {
                        if (motionEvent.getPointerCount() == 2) {
                            float distanceNew = distance(motionEvent);
                            if (distanceNew > 10) {
                                cellMatrix3.set(CollageState.matrixE);
                                float scale = (distanceNew / startDistance);
                                float[] values = new float[9];
                                cellMatrix3.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                if (testScale > 9.5F) {
                                    scale = 9.5F / currentScale;
                                } else if (testScale < 0.3F) {
                                    // Floor example for cell 3: snapshot scale 1 and fingers from
                                    // 200 to 50 apart give 0.25, raised to a ratio of 0.3.
                                    scale = 0.3F / currentScale;
                                }
                                cellMatrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // -- more than one finger down here -- //
                    startDistance = distance(motionEvent);
                    // Snapshot into matrixE for the pinch that starts here.
                    CollageState.matrixE.set(cellMatrix3);
                    computeMidpoint(midPoint, motionEvent);
                    touchState = 2;

                    pointerCoords = new float[4];
                    pointerCoords[0] = motionEvent.getX(0);
                    pointerCoords[1] = motionEvent.getX(1);
                    pointerCoords[2] = motionEvent.getY(0);
                    pointerCoords[3] = motionEvent.getY(1);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // -- multiple fingers up here -- //
                    touchState = 0;
                    pointerCoords = null;
                    break;
                }

                imageView.setImageMatrix(cellMatrix3);
                if (!handled)
                    return multiTouchHandled;
                else
                    return handled;
            }
        });

        // ---------------------------------------- //
        // Touching the frame 4
        frame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Cell 4: same handling as cell 1, using cellMatrix4, CollageState.matrixF
                // and matrixApplied4.
                touchedCell = 4;
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleDetector.isInProgress();

                if (!handled) {
                    // Long press is picked up here and starts a frame drag
                    handled = gestureDetector4.onTouchEvent(motionEvent);
                }

                // Defocusing text overlay
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                // Defocusing sticker
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // -- single finger touch down here -- //
                    if (matrixApplied4 == false) {
                        // Cell 4 enters matrix mode from its centre-crop matrix.
                        Matrix matrix = frame4.getImageMatrix();
                        cellMatrix4.set(matrix);
                        frame4.setScaleType(ImageView.ScaleType.MATRIX);
                        matrixApplied4 = true;
                    }
                    HomeActivity.gridIndex = 2;
                    // matrixF is cell 4's snapshot.
                    CollageState.matrixF.set(cellMatrix4);
                    touchStart.set(motionEvent.getX(), motionEvent.getY());
                    touchState = 1;
                    pointerCoords = null;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchState == 1 && imageView.getDrawable() != null) {
                        // drag, kept inside the image bounds
                        cellMatrix4.set(CollageState.matrixF);
                        cellMatrix4.getValues(matrixValues);
                        imageLeft = matrixValues[Matrix.MTRANS_X];
                        imageTop = matrixValues[Matrix.MTRANS_Y];
                        // At scale 2 a 500-pixel-wide drawable covers 1000 pixels, the width the
                        // right-edge clamp works with.
                        imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                        imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                        dragDx = motionEvent.getX() - touchStart.x;
                        dragDy = motionEvent.getY() - touchStart.y;
                        if ((imageLeft + dragDx) > 0)
                            dragDx = -imageLeft;
                        if ((imageLeft + dragDx + imageWidth) < (imageView.getWidth()))
                            dragDx = imageView.getWidth() - imageLeft - imageWidth;
                        if ((imageTop + dragDy) > 0)
                            dragDy = -imageTop;
                        // Bottom clamp example: imageTop -100, height 700, cell height 500 and a
                        // drag of -250 gives a bottom edge of 350, so the drag becomes -100 and
                        // the bottom lands at 500.
                        if ((imageTop + dragDy + imageHeight) < (imageView.getHeight()))
                            dragDy = imageView.getHeight() - imageTop - imageHeight;
                        cellMatrix4.postTranslate(dragDx, dragDy);
                    } else if (touchState == 2) {
                        if (motionEvent.getPointerCount() == 2) {
                            float distanceNew = distance(motionEvent);
                            if (distanceNew > 10) {
                                cellMatrix4.set(CollageState.matrixF);
                                float scale = (distanceNew / startDistance);
                                float[] values = new float[9];
                                cellMatrix4.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                if (testScale > 9.5F) {
                                    scale = 9.5F / currentScale;
                                } else if (testScale < 0.3F) {
                                    scale = 0.3F / currentScale;
                                }
                                cellMatrix4.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // -- more than one finger down here -- //
                    startDistance = distance(motionEvent);
                    // Cell 4's pinch begins from this matrixF snapshot.
                    CollageState.matrixF.set(cellMatrix4);
                    computeMidpoint(midPoint, motionEvent);
                    touchState = 2;

                    pointerCoords = new float[4];
                    pointerCoords[0] = motionEvent.getX(0);
                    pointerCoords[1] = motionEvent.getX(1);
                    pointerCoords[2] = motionEvent.getY(0);
                    pointerCoords[3] = motionEvent.getY(1);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // -- multiple fingers up here -- //
                    touchState = 0;
                    pointerCoords = null;
                    break;
                }

                imageView.setImageMatrix(cellMatrix4);
                if (!handled)
                    return multiTouchHandled;
                else
                    return handled;
            }
        });

        // ---------------------------------------- //
        // Touching the frame 5
        frame5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Cell 5: same handling as cell 1, using cellMatrix5, CollageState.matrixG
                // and matrixApplied5.
                touchedCell = 5;
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleDetector.isInProgress();

                if (!handled) {
                    // Long press is picked up here and starts a frame drag
                    handled = gestureDetector5.onTouchEvent(motionEvent);
                }

                // Defocusing text overlay
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                // Defocusing sticker
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // -- single finger touch down here -- //
                    if (matrixApplied5 == false) {
                        // Cell 5 enters matrix mode from its centre-crop matrix on its first
                        // touch.
                        Matrix matrix = frame5.getImageMatrix();
                        cellMatrix5.set(matrix);
                        frame5.setScaleType(ImageView.ScaleType.MATRIX);
                        matrixApplied5 = true;
                    }
                    HomeActivity.gridIndex = 2;
                    // matrixG holds cell 5's matrix at touch down.
                    CollageState.matrixG.set(cellMatrix5);
                    touchStart.set(motionEvent.getX(), motionEvent.getY());
                    touchState = 1;
                    pointerCoords = null;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchState == 1 && imageView.getDrawable() != null) {
                        // drag, kept inside the image bounds
                        cellMatrix5.set(CollageState.matrixG);
                        cellMatrix5.getValues(matrixValues);
                        imageLeft = matrixValues[Matrix.MTRANS_X];
                        imageTop = matrixValues[Matrix.MTRANS_Y];
                        imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                        imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                        dragDx = motionEvent.getX() - touchStart.x;
                        dragDy = motionEvent.getY() - touchStart.y;
                        // Left clamp example for cell 5: imageLeft -10 and a drag of +25 become
                        // +10.
                        if ((imageLeft + dragDx) > 0)
                            dragDx = -imageLeft;
                        if ((imageLeft + dragDx + imageWidth) < (imageView.getWidth()))
                            dragDx = imageView.getWidth() - imageLeft - imageWidth;
                        if ((imageTop + dragDy) > 0)
                            dragDy = -imageTop;
                        if ((imageTop + dragDy + imageHeight) < (imageView.getHeight()))
                            dragDy = imageView.getHeight() - imageTop - imageHeight;
                        cellMatrix5.postTranslate(dragDx, dragDy);
                    } else if (touchState == 2) {
                        if (motionEvent.getPointerCount() == 2) {
                            float distanceNew = distance(motionEvent);
                            if (distanceNew > 10) {
                                cellMatrix5.set(CollageState.matrixG);
                                // Fingers from 120 to 180 apart give a ratio of 1.5 against
                                // matrixG's scale.
                                float scale = (distanceNew / startDistance);
                                float[] values = new float[9];
                                cellMatrix5.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                if (testScale > 9.5F) {
                                    scale = 9.5F / currentScale;
                                } else if (testScale < 0.3F) {
                                    scale = 0.3F / currentScale;
                                }
                                cellMatrix5.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // -- more than one finger down here -- //
                    startDistance = distance(motionEvent);
                    // Cell 5's pinch starts from this snapshot in matrixG.
                    CollageState.matrixG.set(cellMatrix5);
                    computeMidpoint(midPoint, motionEvent);
                    touchState = 2;

                    pointerCoords = new float[4];
                    pointerCoords[0] = motionEvent.getX(0);
                    pointerCoords[1] = motionEvent.getX(1);
                    pointerCoords[2] = motionEvent.getY(0);
                    pointerCoords[3] = motionEvent.getY(1);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // -- multiple fingers up here -- //
                    touchState = 0;
                    pointerCoords = null;
                    break;
                }

                imageView.setImageMatrix(cellMatrix5);
                if (!handled)
                    return multiTouchHandled;
                else
                    return handled;
            }
        });

        // ---------------------------------------- //
        // Touching the frame 6
        frame6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Cell 6: same handling as cell 1, using cellMatrix6, CollageState.matrixH
                // and matrixApplied6.
                touchedCell = 6;
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleDetector.isInProgress();

                if (!handled) {
                    // Long press is picked up here and starts a frame drag
                    handled = gestureDetector6.onTouchEvent(motionEvent);
                }

                // Defocusing text overlay
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                // Defocusing sticker
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // -- single finger touch down here -- //
                    if (matrixApplied6 == false) {
                        // Cell 6 copies its centre-crop matrix once, until a drag ends and clears
                        // matrixApplied6.
                        Matrix matrix = frame6.getImageMatrix();
                        cellMatrix6.set(matrix);
                        frame6.setScaleType(ImageView.ScaleType.MATRIX);
                        matrixApplied6 = true;
                    }
                    HomeActivity.gridIndex = 2;
                    // matrixH holds cell 6's matrix at touch down.
                    CollageState.matrixH.set(cellMatrix6);
                    touchStart.set(motionEvent.getX(), motionEvent.getY());
                    touchState = 1;
                    pointerCoords = null;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchState == 1 && imageView.getDrawable() != null) {
                        // drag, kept inside the image bounds
                        cellMatrix6.set(CollageState.matrixH);
                        cellMatrix6.getValues(matrixValues);
                        imageLeft = matrixValues[Matrix.MTRANS_X];
                        imageTop = matrixValues[Matrix.MTRANS_Y];
                        imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                        imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                        dragDx = motionEvent.getX() - touchStart.x;
                        dragDy = motionEvent.getY() - touchStart.y;
                        if ((imageLeft + dragDx) > 0)
                            dragDx = -imageLeft;
                        if ((imageLeft + dragDx + imageWidth) < (imageView.getWidth()))
                            dragDx = imageView.getWidth() - imageLeft - imageWidth;
                        if ((imageTop + dragDy) > 0)
                            dragDy = -imageTop;
                        if ((imageTop + dragDy + imageHeight) < (imageView.getHeight()))
                            dragDy = imageView.getHeight() - imageTop - imageHeight;
                        cellMatrix6.postTranslate(dragDx, dragDy);
                    } else if (touchState == 2) {
                        if (motionEvent.getPointerCount() == 2) {
                            float distanceNew = distance(motionEvent);
                            // At 10 pixels apart or less the pinch is skipped for that move, so
                            // cell 6 keeps its previous matrix.
                            if (distanceNew > 10) {
                                cellMatrix6.set(CollageState.matrixH);
                                float scale = (distanceNew / startDistance);
                                float[] values = new float[9];
                                cellMatrix6.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                if (testScale > 9.5F) {
                                    scale = 9.5F / currentScale;
                                } else if (testScale < 0.3F) {
                                    scale = 0.3F / currentScale;
                                }
                                cellMatrix6.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // -- more than one finger down here -- //
                    startDistance = distance(motionEvent);
                    // Cell 6's pinch starts from this snapshot in matrixH.
                    CollageState.matrixH.set(cellMatrix6);
                    computeMidpoint(midPoint, motionEvent);
                    touchState = 2;

                    pointerCoords = new float[4];
                    pointerCoords[0] = motionEvent.getX(0);
                    pointerCoords[1] = motionEvent.getX(1);
                    pointerCoords[2] = motionEvent.getY(0);
                    pointerCoords[3] = motionEvent.getY(1);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // -- multiple fingers up here -- //
                    touchState = 0;
                    pointerCoords = null;
                    break;
                }

                imageView.setImageMatrix(cellMatrix6);
                if (!handled)
                    return multiTouchHandled;
                else
                    return handled;
            }
        });

        // ---------------------------------------- //
        // Touching the frame 7
        frame7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Cell 7: same handling as cell 1, using cellMatrix7, CollageState.matrixI
                // and matrixApplied7.
                touchedCell = 7;
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleDetector.isInProgress();

                if (!handled) {
                    // Long press is picked up here and starts a frame drag
                    handled = gestureDetector7.onTouchEvent(motionEvent);
                }

                // Defocusing text overlay
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                // Defocusing sticker
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // -- single finger touch down here -- //
                    if (matrixApplied7 == false) {
                        // Cell 7's first touch copies its centre-crop matrix.
                        Matrix matrix = frame7.getImageMatrix();
                        cellMatrix7.set(matrix);
                        frame7.setScaleType(ImageView.ScaleType.MATRIX);
                        matrixApplied7 = true;
                    }
                    HomeActivity.gridIndex = 2;
                    // matrixI is cell 7's snapshot.
                    CollageState.matrixI.set(cellMatrix7);
                    touchStart.set(motionEvent.getX(), motionEvent.getY());
                    touchState = 1;
                    pointerCoords = null;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchState == 1 && imageView.getDrawable() != null) {
                        // drag, kept inside the image bounds
                        cellMatrix7.set(CollageState.matrixI);
                        cellMatrix7.getValues(matrixValues);
                        imageLeft = matrixValues[Matrix.MTRANS_X];
                        imageTop = matrixValues[Matrix.MTRANS_Y];
                        imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                        imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                        dragDx = motionEvent.getX() - touchStart.x;
                        dragDy = motionEvent.getY() - touchStart.y;
                        if ((imageLeft + dragDx) > 0)
                            dragDx = -imageLeft;
                        if ((imageLeft + dragDx + imageWidth) < (imageView.getWidth()))
                            dragDx = imageView.getWidth() - imageLeft - imageWidth;
                        // Top clamp example: imageTop -20 and a drag of +60 become +20.
                        if ((imageTop + dragDy) > 0)
                            dragDy = -imageTop;
                        if ((imageTop + dragDy + imageHeight) < (imageView.getHeight()))
                            dragDy = imageView.getHeight() - imageTop - imageHeight;
                        cellMatrix7.postTranslate(dragDx, dragDy);
                    } else if (touchState == 2) {
                        if (motionEvent.getPointerCount() == 2) {
                            float distanceNew = distance(motionEvent);
                            if (distanceNew > 10) {
                                cellMatrix7.set(CollageState.matrixI);
                                float scale = (distanceNew / startDistance);
                                float[] values = new float[9];
                                cellMatrix7.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                if (testScale > 9.5F) {
                                    scale = 9.5F / currentScale;
                                } else if (testScale < 0.3F) {
                                    scale = 0.3F / currentScale;
                                }
                                cellMatrix7.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // -- more than one finger down here -- //
                    startDistance = distance(motionEvent);
                    // Cell 7's pinch starts from this snapshot in matrixI.
                    CollageState.matrixI.set(cellMatrix7);
                    computeMidpoint(midPoint, motionEvent);
                    touchState = 2;

                    pointerCoords = new float[4];
                    pointerCoords[0] = motionEvent.getX(0);
                    pointerCoords[1] = motionEvent.getX(1);
                    pointerCoords[2] = motionEvent.getY(0);
                    pointerCoords[3] = motionEvent.getY(1);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // -- multiple fingers up here -- //
                    touchState = 0;
                    pointerCoords = null;
                    break;
                }

                // Cell 7's matrix is reapplied after every event.
                imageView.setImageMatrix(cellMatrix7);
                if (!handled)
                    return multiTouchHandled;
                else
                    return handled;
            }
        });

        // ---------------------------------------- //
        // Touching the frame 8
        frame8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Cell 8: same handling as cell 1, using cellMatrix8, CollageState.matrixJ
                // and matrixApplied8.
                touchedCell = 8;
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleDetector.isInProgress();

                if (!handled) {
                    // Long press is picked up here and starts a frame drag
                    handled = gestureDetector8.onTouchEvent(motionEvent);
                }

                // Defocusing text overlay
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                // Defocusing sticker
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // -- single finger touch down here -- //
                    if (matrixApplied8 == false) {
                        // Cell 8's first touch copies its centre-crop matrix.
                        Matrix matrix = frame8.getImageMatrix();
                        cellMatrix8.set(matrix);
                        frame8.setScaleType(ImageView.ScaleType.MATRIX);
                        matrixApplied8 = true;
                    }
                    HomeActivity.gridIndex = 2;
                    // matrixJ is cell 8's snapshot.
                    CollageState.matrixJ.set(cellMatrix8);
                    touchStart.set(motionEvent.getX(), motionEvent.getY());
                    touchState = 1;
                    pointerCoords = null;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchState == 1 && imageView.getDrawable() != null) {
                        // drag, kept inside the image bounds
                        cellMatrix8.set(CollageState.matrixJ);
                        cellMatrix8.getValues(matrixValues);
                        imageLeft = matrixValues[Matrix.MTRANS_X];
                        imageTop = matrixValues[Matrix.MTRANS_Y];
                        imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                        imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                        dragDx = motionEvent.getX() - touchStart.x;
                        dragDy = motionEvent.getY() - touchStart.y;
                        if ((imageLeft + dragDx) > 0)
                            dragDx = -imageLeft;
                        if ((imageLeft + dragDx + imageWidth) < (imageView.getWidth()))
                            dragDx = imageView.getWidth() - imageLeft - imageWidth;
                        if ((imageTop + dragDy) > 0)
                            dragDy = -imageTop;
                        if ((imageTop + dragDy + imageHeight) < (imageView.getHeight()))
                            dragDy = imageView.getHeight() - imageTop - imageHeight;
                        cellMatrix8.postTranslate(dragDx, dragDy);
                    } else if (touchState == 2) {
                        if (motionEvent.getPointerCount() == 2) {
                            float distanceNew = distance(motionEvent);
                            if (distanceNew > 10) {
                                cellMatrix8.set(CollageState.matrixJ);
                                float scale = (distanceNew / startDistance);
                                float[] values = new float[9];
                                cellMatrix8.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                if (testScale > 9.5F) {
                                    scale = 9.5F / currentScale;
                                } else if (testScale < 0.3F) {
                                    scale = 0.3F / currentScale;
                                }
                                cellMatrix8.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // -- more than one finger down here -- //
                    startDistance = distance(motionEvent);
                    // Cell 8's pinch starts from this snapshot in matrixJ.
                    CollageState.matrixJ.set(cellMatrix8);
                    computeMidpoint(midPoint, motionEvent);
                    touchState = 2;

                    pointerCoords = new float[4];
                    pointerCoords[0] = motionEvent.getX(0);
                    pointerCoords[1] = motionEvent.getX(1);
                    pointerCoords[2] = motionEvent.getY(0);
                    pointerCoords[3] = motionEvent.getY(1);
                    break;

                // Lifting any finger returns cell 8 to idle until the next first touch.
                case MotionEvent.ACTION_POINTER_UP:
                    // -- multiple fingers up here -- //
                    touchState = 0;
                    pointerCoords = null;
                    break;
                }

                imageView.setImageMatrix(cellMatrix8);
                if (!handled)
                    return multiTouchHandled;
                else
                    return handled;
            }
        });

        // ---------------------------------------- //
        // Touching the frame 9
        frame9.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Cell 9: same handling as cell 1, using cellMatrix9, CollageState.matrixK
                // and matrixApplied9.
                touchedCell = 9;
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleDetector.isInProgress();

                if (!handled) {
                    // Long press is picked up here and starts a frame drag
                    handled = gestureDetector9.onTouchEvent(motionEvent);
                }

                // Defocusing text overlay
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                // Defocusing sticker
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // -- single finger touch down here -- //
                    if (matrixApplied9 == false) {
                        // Cell 9's first touch copies its centre-crop matrix.
                        Matrix matrix = frame9.getImageMatrix();
                        cellMatrix9.set(matrix);
                        frame9.setScaleType(ImageView.ScaleType.MATRIX);
                        matrixApplied9 = true;
                    }
                    HomeActivity.gridIndex = 2;
                    // matrixK is cell 9's snapshot.
                    CollageState.matrixK.set(cellMatrix9);
                    touchStart.set(motionEvent.getX(), motionEvent.getY());
                    touchState = 1;
                    pointerCoords = null;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchState == 1 && imageView.getDrawable() != null) {
                        // drag, kept inside the image bounds
                        cellMatrix9.set(CollageState.matrixK);
                        cellMatrix9.getValues(matrixValues);
                        imageLeft = matrixValues[Matrix.MTRANS_X];
                        imageTop = matrixValues[Matrix.MTRANS_Y];
                        imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                        imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                        dragDx = motionEvent.getX() - touchStart.x;
                        dragDy = motionEvent.getY() - touchStart.y;
                        if ((imageLeft + dragDx) > 0)
                            dragDx = -imageLeft;
                        if ((imageLeft + dragDx + imageWidth) < (imageView.getWidth()))
                            dragDx = imageView.getWidth() - imageLeft - imageWidth;
                        if ((imageTop + dragDy) > 0)
                            dragDy = -imageTop;
                        if ((imageTop + dragDy + imageHeight) < (imageView.getHeight()))
                            dragDy = imageView.getHeight() - imageTop - imageHeight;
                        cellMatrix9.postTranslate(dragDx, dragDy);
                    } else if (touchState == 2) {
                        if (motionEvent.getPointerCount() == 2) {
                            float distanceNew = distance(motionEvent);
                            if (distanceNew > 10) {
                                cellMatrix9.set(CollageState.matrixK);
                                float scale = (distanceNew / startDistance);
                                float[] values = new float[9];
                                cellMatrix9.getValues(values);
                                // The ceiling and floor are applied to the product with this
                                // value, so cell 9's zoom stays between 0.3 and 9.5 whatever the
                                // ratio.
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = scale * currentScale;
                                if (testScale > 9.5F) {
                                    scale = 9.5F / currentScale;
                                } else if (testScale < 0.3F) {
                                    scale = 0.3F / currentScale;
                                }
                                cellMatrix9.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // -- more than one finger down here -- //
                    startDistance = distance(motionEvent);
                    // Cell 9's pinch starts from this snapshot in matrixK.
                    CollageState.matrixK.set(cellMatrix9);
                    computeMidpoint(midPoint, motionEvent);
                    touchState = 2;

                    pointerCoords = new float[4];
                    pointerCoords[0] = motionEvent.getX(0);
                    pointerCoords[1] = motionEvent.getX(1);
                    pointerCoords[2] = motionEvent.getY(0);
                    pointerCoords[3] = motionEvent.getY(1);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // -- multiple fingers up here -- //
                    touchState = 0;
                    pointerCoords = null;
                    break;
                }

                imageView.setImageMatrix(cellMatrix9);
                // Returns true in every case, as in the other cells.
                if (!handled)
                    return multiTouchHandled;
                else
                    return handled;
            }
        });

        // ----------------------------------------------------------------------- //
        dropListener1 = new View.OnDragListener() {
            // Handles drag events over cornerView1 for frame 1: highlights on entry, swaps images
            // on drop and re-fits frame 1 when the drag ends.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // handle drag events
                int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                // The drag shadow is over this corner view: show the drop-target shape.
                case DragEvent.ACTION_DRAG_ENTERED:
                    v.setBackgroundDrawable(shape);
                    break;
                // The shadow left without dropping: take the highlight off.
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setBackgroundDrawable(defaultBackground);
                    break;
                // Drop: swap drawables between the cell being dragged and frame 1.
                case DragEvent.ACTION_DROP:
                    // swap the images of the dragged frame and this frame
                    View view = (View) event.getLocalState();
                    // The local state is the frame that onLongPress passed to startDrag.
                    ImageView imv = (ImageView) view;
                    ImageView ti = frame1;
                    Drawable imcolor_imv = imv.getDrawable();
                    Drawable imcolor_view = ti.getDrawable();
                    // Each view gets the other's drawable; dropping frame 1 on its own corner
                    // swaps it with itself and changes nothing. Only the views change, not the
                    // CollageState bitmap slots.
                    imv.setImageDrawable(imcolor_view);
                    ti.setImageDrawable(imcolor_imv);
                    break;
                // Every listener that returned true for ACTION_DRAG_STARTED is told the drag
                // ended; this one returns true for all events, so it gets this after any drag,
                // dropped or not.
                case DragEvent.ACTION_DRAG_ENDED:
                    v.setBackgroundDrawable(defaultBackground);
                    // Re-fits frame 1, so a swapped-in image shows centre-cropped rather than
                    // under the old image's matrix.
                    frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Cleared so the next touch on frame 1 copies the new centre-crop matrix
                    // before entering matrix mode.
                    matrixApplied1 = false;
                    break;
                default:
                    break;
                }
                // Returning true for ACTION_DRAG_STARTED is what keeps this view receiving the
                // later events of the drag.
                return true;
            }
        };
        // -----------------------------------------------
        dropListener2 = new View.OnDragListener() {
            // cornerView2's listener, tied to frame 2.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // handle drag events
                int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    v.setBackgroundDrawable(shape);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setBackgroundDrawable(defaultBackground);
                    break;
                case DragEvent.ACTION_DROP:
                    // swap the images of the dragged frame and this frame
                    View view = (View) event.getLocalState();
                    ImageView imv = (ImageView) view;
                    // Frame 2 is the swap partner here.
                    ImageView ti = frame2;
                    Drawable imcolor_imv = imv.getDrawable();
                    Drawable imcolor_view = ti.getDrawable();
                    imv.setImageDrawable(imcolor_view);
                    ti.setImageDrawable(imcolor_imv);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    v.setBackgroundDrawable(defaultBackground);
                    // Frame 2 goes back to CENTER_CROP after every drag.
                    frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    matrixApplied2 = false;
                    break;
                default:
                    break;
                }
                return true;
            }
        };
        // ----------------------------------------------
        dropListener3 = new View.OnDragListener() {
            // cornerView3's listener: highlight, swap with frame 3, re-fit frame 3.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // handle drag events
                int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    v.setBackgroundDrawable(shape);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setBackgroundDrawable(defaultBackground);
                    break;
                case DragEvent.ACTION_DROP:
                    // swap the images of the dragged frame and this frame
                    View view = (View) event.getLocalState();
                    ImageView imv = (ImageView) view;
                    // Swap partner: frame 3.
                    ImageView ti = frame3;
                    Drawable imcolor_imv = imv.getDrawable();
                    Drawable imcolor_view = ti.getDrawable();
                    imv.setImageDrawable(imcolor_view);
                    ti.setImageDrawable(imcolor_imv);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    v.setBackgroundDrawable(defaultBackground);
                    frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // matrixApplied3 is cleared so cell 3 re-copies its fit on the next touch.
                    matrixApplied3 = false;
                    break;
                default:
                    break;
                }
                return true;
            }
        };
        // ----------------------------------------------
        dropListener4 = new View.OnDragListener() {
            // cornerView4's listener, the same steps for frame 4.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // handle drag events
                int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    v.setBackgroundDrawable(shape);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setBackgroundDrawable(defaultBackground);
                    break;
                case DragEvent.ACTION_DROP:
                    // swap the images of the dragged frame and this frame
                    View view = (View) event.getLocalState();
                    ImageView imv = (ImageView) view;
                    // Swap partner: frame 4.
                    ImageView ti = frame4;
                    Drawable imcolor_imv = imv.getDrawable();
                    Drawable imcolor_view = ti.getDrawable();
                    imv.setImageDrawable(imcolor_view);
                    ti.setImageDrawable(imcolor_imv);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    v.setBackgroundDrawable(defaultBackground);
                    frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Cell 4 re-copies its fit on its next touch.
                    matrixApplied4 = false;
                    break;
                default:
                    break;
                }
                return true;
            }
        };
        // ----------------------------------------------
        dropListener5 = new View.OnDragListener() {
            // cornerView5's listener, the same steps for frame 5.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // handle drag events
                int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    v.setBackgroundDrawable(shape);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setBackgroundDrawable(defaultBackground);
                    break;
                case DragEvent.ACTION_DROP:
                    // swap the images of the dragged frame and this frame
                    View view = (View) event.getLocalState();
                    ImageView imv = (ImageView) view;
                    // Swap partner: frame 5.
                    ImageView ti = frame5;
                    Drawable imcolor_imv = imv.getDrawable();
                    Drawable imcolor_view = ti.getDrawable();
                    imv.setImageDrawable(imcolor_view);
                    ti.setImageDrawable(imcolor_imv);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    v.setBackgroundDrawable(defaultBackground);
                    frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Cell 5 re-copies its fit on its next touch.
                    matrixApplied5 = false;
                    break;
                default:
                    break;
                }
                return true;
            }
        };
        // ----------------------------------------------
        dropListener6 = new View.OnDragListener() {
            // cornerView6's listener, the same steps for frame 6.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // handle drag events
                int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    v.setBackgroundDrawable(shape);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setBackgroundDrawable(defaultBackground);
                    break;
                case DragEvent.ACTION_DROP:
                    // swap the images of the dragged frame and this frame
                    View view = (View) event.getLocalState();
                    ImageView imv = (ImageView) view;
                    // Swap partner: frame 6.
                    ImageView ti = frame6;
                    Drawable imcolor_imv = imv.getDrawable();
                    Drawable imcolor_view = ti.getDrawable();
                    imv.setImageDrawable(imcolor_view);
                    ti.setImageDrawable(imcolor_imv);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    v.setBackgroundDrawable(defaultBackground);
                    frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Cell 6 re-copies its fit on its next touch.
                    matrixApplied6 = false;
                    break;
                default:
                    break;
                }
                return true;
            }
        };
        // ----------------------------------------------
        dropListener7 = new View.OnDragListener() {
            // cornerView7's listener, the same steps for frame 7.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // handle drag events
                int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    v.setBackgroundDrawable(shape);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setBackgroundDrawable(defaultBackground);
                    break;
                case DragEvent.ACTION_DROP:
                    // swap the images of the dragged frame and this frame
                    View view = (View) event.getLocalState();
                    ImageView imv = (ImageView) view;
                    // Swap partner: frame 7.
                    ImageView ti = frame7;
                    Drawable imcolor_imv = imv.getDrawable();
                    Drawable imcolor_view = ti.getDrawable();
                    imv.setImageDrawable(imcolor_view);
                    ti.setImageDrawable(imcolor_imv);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    v.setBackgroundDrawable(defaultBackground);
                    frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Cell 7 re-copies its fit on its next touch.
                    matrixApplied7 = false;
                    break;
                default:
                    break;
                }
                return true;
            }
        };
        // ----------------------------------------------
        dropListener8 = new View.OnDragListener() {
            // cornerView8's listener, the same steps for frame 8.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // handle drag events
                int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    v.setBackgroundDrawable(shape);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setBackgroundDrawable(defaultBackground);
                    break;
                case DragEvent.ACTION_DROP:
                    // swap the images of the dragged frame and this frame
                    View view = (View) event.getLocalState();
                    ImageView imv = (ImageView) view;
                    // Swap partner: frame 8.
                    ImageView ti = frame8;
                    Drawable imcolor_imv = imv.getDrawable();
                    Drawable imcolor_view = ti.getDrawable();
                    imv.setImageDrawable(imcolor_view);
                    ti.setImageDrawable(imcolor_imv);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    v.setBackgroundDrawable(defaultBackground);
                    frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Cell 8 re-copies its fit on its next touch.
                    matrixApplied8 = false;
                    break;
                default:
                    break;
                }
                return true;
            }
        };
        // ----------------------------------------------
        dropListener9 = new View.OnDragListener() {
            // cornerView9's listener, the same steps for frame 9.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // handle drag events
                int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    v.setBackgroundDrawable(shape);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setBackgroundDrawable(defaultBackground);
                    break;
                case DragEvent.ACTION_DROP:
                    // swap the images of the dragged frame and this frame
                    View view = (View) event.getLocalState();
                    ImageView imv = (ImageView) view;
                    // Swap partner: frame 9.
                    ImageView ti = frame9;
                    Drawable imcolor_imv = imv.getDrawable();
                    Drawable imcolor_view = ti.getDrawable();
                    imv.setImageDrawable(imcolor_view);
                    ti.setImageDrawable(imcolor_imv);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    v.setBackgroundDrawable(defaultBackground);
                    frame9.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Cell 9 re-copies its fit on its next touch.
                    matrixApplied9 = false;
                    break;
                default:
                    break;
                }
                return true;
            }
        };
        // Each corner view gets the listener of the cell with the same number, so a drop on
        // cornerView3 swaps with frame 3.
        cornerView1.setOnDragListener(dropListener1);
        cornerView2.setOnDragListener(dropListener2);
        cornerView3.setOnDragListener(dropListener3);
        cornerView4.setOnDragListener(dropListener4);
        cornerView5.setOnDragListener(dropListener5);
        cornerView6.setOnDragListener(dropListener6);
        cornerView7.setOnDragListener(dropListener7);
        cornerView8.setOnDragListener(dropListener8);
        cornerView9.setOnDragListener(dropListener9);
        return v;
    }

    // --------------------------------------------------------------------- //
    @Override
    public void onDestroy() {
        // Runs super first, then drops the static references.
        super.onDestroy();
        // Clears the static views and listeners, which outlive this fragment and, through the
        // listeners' anonymous classes, would keep it and its views reachable.
        cornerView1 = cornerView2 = cornerView3 = null;
        cornerView4 = cornerView5 = cornerView6 = null;
        cornerView7 = cornerView8 = cornerView9 = null;
        dropListener1 = dropListener2 = dropListener3 = null;
        dropListener4 = dropListener5 = dropListener6 = null;
        dropListener7 = dropListener8 = dropListener9 = null;
        // Only asks the runtime to collect garbage; it may do nothing.
        System.gc();
    }

    /**
     * Returning false here does not stop the long-press timer, which GestureDetector starts on the
     * down event itself; the cell's touch listener returns true regardless.
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    /**
     * Flings and scrolls are not used; single-finger movement is handled by the touch listeners'
     * drag branch.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Starts a platform drag of the cell touched last, provided only one finger was down on the
     * newest event; a hold during a pinch reports two pointers and starts nothing.
     */
    @Override
    public void onLongPress(MotionEvent arg0) {
        if (touchedCell == 1 && lastMotionEvent.getPointerCount() == 1) {
            // The clip carries nothing; the frame itself travels as local state, which the drop
            // listeners read.
            ClipData data = ClipData.newPlainText("", "");
            // The shadow is drawn from the frame, so its photo follows the finger.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            // Flag 0 keeps the drag inside this app's window; frame1 is the local state.
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            // Keeps the frame shown while its shadow moves.
            frame1.setVisibility(View.VISIBLE);
            // Passes the press on to the frame's own onLongPress.
            frame1.onLongPress(arg0);
        } else if (touchedCell == 2 && lastMotionEvent.getPointerCount() == 1) {
            // Cell 2's drag: the same empty clip, with frame 2 as shadow and local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(arg0);
        } else if (touchedCell == 3 && lastMotionEvent.getPointerCount() == 1) {
            // Cell 3's drag, with frame 3 as shadow and local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(arg0);
        } else if (touchedCell == 4 && lastMotionEvent.getPointerCount() == 1) {
            // Cell 4's drag, with frame 4 as shadow and local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);

            frame4.onLongPress(arg0);
        } else if (touchedCell == 5 && lastMotionEvent.getPointerCount() == 1) {
            // Cell 5's drag, with frame 5 as shadow and local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
            frame5.startDrag(data, shadowBuilder, frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            frame5.onLongPress(arg0);
        } else if (touchedCell == 6 && lastMotionEvent.getPointerCount() == 1) {
            // Cell 6's drag, with frame 6 as shadow and local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
            frame6.startDrag(data, shadowBuilder, frame6, 0);
            frame6.setVisibility(View.VISIBLE);
            frame6.onLongPress(arg0);
        } else if (touchedCell == 7 && lastMotionEvent.getPointerCount() == 1) {
            // Cell 7's drag, with frame 7 as shadow and local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);
            frame7.startDrag(data, shadowBuilder, frame7, 0);
            frame7.setVisibility(View.VISIBLE);
            frame7.onLongPress(arg0);
        } else if (touchedCell == 8 && lastMotionEvent.getPointerCount() == 1) {
            // Cell 8's drag, with frame 8 as shadow and local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame8);
            frame8.startDrag(data, shadowBuilder, frame8, 0);
            frame8.setVisibility(View.VISIBLE);
            frame8.onLongPress(arg0);
        } else if (touchedCell == 9 && lastMotionEvent.getPointerCount() == 1) {
            // Cell 9's drag, with frame 9 as shadow and local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame9);
            frame9.startDrag(data, shadowBuilder, frame9, 0);
            frame9.setVisibility(View.VISIBLE);
            frame9.onLongPress(arg0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Nothing is shown for a held press before a long press fires.
     */
    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    /**
     * One step of a two-finger transform as ScaleListener works it out: pivot, scale factor,
     * rotation in degrees, translation and scale limits.
     */
    private class TransformParams {
        public float focusX, focusY;
        public float scale, rotation, translateX, translateY, minScale, maxScale;
    }

    /**
     * Listener for the shared MultiTouchDetector; its onScaleBegin returning true is what makes
     * the detector report isInProgress, which the cell listeners use to keep pinch events away
     * from their GestureDetectors.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        /**
         * Switches for the parts onScale fills in; turning one off puts its neutral value, 1 for
         * scale and 0 for rotation or translation, into TransformParams.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Limits copied into every TransformParams; onScale itself does not clamp with them.
         */
        public float minScale = 0.1F;
        public float maxScale = 10;

        /**
         * Focus point when the gesture began; translations are measured from it.
         */
        private float startFocusX;
        private float startFocusY;
        /**
         * Finger-to-finger vector at gesture start; rotation is the angle from it to the current
         * vector.
         */
        private AngleTracker startVector = new AngleTracker();

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // Recorded on every new gesture, including when a third finger lifts and the remaining
            // two begin again.
            startFocusX = detector.getFocusX();
            startFocusY = detector.getFocusY();
            // Copied rather than kept as a reference, because the detector reuses its span vector
            // object on every measurement.
            startVector.set(detector.getCurrentSpanVector());
            // True starts the gesture, so isInProgress stays true until a finger lifts.
            return true;
        }

        /**
         * Works out the transform from the gesture's start to now.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformParams params = new TransformParams();
            // The detector keeps its reference span from the gesture start while onScale returns
            // false, so this factor is cumulative: fingers 100 apart at the start and 150 now give
            // 1.5.
            params.scale = scaleEnabled ? detector.getScaleFactor() : 1;
            // Start vector (100, 0) and current (0, 100) give 90 degrees, a clockwise turn on
            // screen.
            params.rotation = rotateEnabled ? AngleTracker.getAngle(startVector, detector.getCurrentSpanVector()) : 0;
            // Focus moving from (200, 300) to (220, 310) gives a translation of (20, 10).
            params.translateX = translateEnabled ? detector.getFocusX() - startFocusX : 0;
            params.translateY = translateEnabled ? detector.getFocusY() - startFocusY : 0;
            // The pivot stays at the start focus for the whole gesture.
            params.focusX = startFocusX;
            params.focusY = startFocusY;
            params.minScale = minScale;
            params.maxScale = maxScale;
            // False leaves the detector's reference span where the gesture began; true would make
            // each factor relative to the previous move instead.
            return false;
        }
    }

}

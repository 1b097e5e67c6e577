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
 * Fragment for the seven-frame layout. It is also the OnGestureListener of all seven gesture
 * detectors, so its callbacks cannot tell frames apart by their arguments and read targetView,
 * which the touch listeners set, instead.
 */
public class CollageFragment8 extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Corner views of the seven frames, which receive the drag-and-drop events. They are static,
     * so they stay reachable beyond this instance until onDestroy sets them to null.
     */
    public static ImageView imageV1;
    public static ImageView imageV2;
    public static ImageView imageV3;
    public static ImageView imageV4;
    public static ImageView imageV5;
    public static ImageView imageV6;
    public static ImageView imageV7;


    /**
     * Drag listeners installed on imageV1 to imageV7; each one swaps drawables with the frame of
     * the same number. They are static like the corner views and are cleared together with them in
     * onDestroy.
     */
    public static android.view.View.OnDragListener droplistener1;
    public static android.view.View.OnDragListener droplistener2;
    public static android.view.View.OnDragListener droplistener3;
    public static android.view.View.OnDragListener droplistener4;
    public static android.view.View.OnDragListener droplistener5;
    public static android.view.View.OnDragListener droplistener6;
    public static android.view.View.OnDragListener droplistener7;
    /**
     * The seven photo frames. The code uses them as ImageViews (setScaleType, setImageBitmap,
     * setImageMatrix, getDrawable), and the touch listeners cast their view argument to ImageView.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;
    ZoomableRelativeLayout frame6;
    ZoomableRelativeLayout frame7;
    /**
     * A single MultiTouchDetector shared by every frame. Each touch listener feeds it first and
     * then checks isInProgress to decide whether that frame's gesture detector sees the event.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * One GestureDetector per frame, all reporting to this fragment. Each holds its own press and
     * long-press state, so a press on one frame does not mix with another frame's detector.
     */
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;
    private GestureDetector gestureDetector5;
    private GestureDetector gestureDetector6;
    private GestureDetector gestureDetector7;
    /**
     * Layout params for the frames, all MATCH_PARENT in both directions, with equal margins of
     * CollageState.maxCount set in onCreateView.
     */
    RelativeLayout.LayoutParams layoutParams1 = null;
    RelativeLayout.LayoutParams layoutParams2 = null;
    RelativeLayout.LayoutParams layoutParams3 = null;
    RelativeLayout.LayoutParams layoutParams4 = null;
    RelativeLayout.LayoutParams layoutParams5 = null;
    RelativeLayout.LayoutParams layoutParams6 = null;
    RelativeLayout.LayoutParams layoutParams7 = null;
    RelativeLayout.LayoutParams params0 = null;
    /**
     * Background put back on a corner view when a drag leaves it or ends.
     */
    private Drawable defaultBackground;
    /**
     * Number, from 1 to 7, of the frame that last received a touch. onLongPress reads it to pick
     * the frame to drag.
     */
    private int targetView;
    private LinearLayout backgroundLayout;
    /**
     * Each flag is false until that frame's first ACTION_DOWN copies its center-crop matrix and
     * switches the frame to MATRIX. The frame's drag listener sets it back to false on
     * ACTION_DRAG_ENDED, so the next press captures a fresh fit.
     */
    private boolean matrixSaved1;
    private boolean matrixSaved2;
    private boolean matrixSaved3;
    private boolean matrixSaved4;
    private boolean matrixSaved5;
    private boolean matrixSaved6;
    private boolean matrixSaved7;
    /**
     * Reusable buffer for Matrix.getValues in the pan branch, indexed by constants such as
     * Matrix.MTRANS_X and Matrix.MSCALE_X.
     */
    private float[] matrixValues = new float[9];
    /**
     * Copy of the most recent touch event on any frame, kept by keepLastEvent so that onLongPress
     * can check how many pointers were down.
     */
    MotionEvent me;
    float cFrame = 0.0F;
    /**
     * Pan offset for the current move, measured from ST and then clamped so that the image keeps
     * covering the frame.
     */
    private float endx;
    private float endy;
    /**
     * During a pan, FX and FY hold the image's translation and FW and FH its scaled size, all read
     * from the snapshot matrix.
     */
    float FX = 0.0F;
    float FY = 0.0F;
    float FW = 0.0F;
    float FH = 0.0F;
    /**
     * Set to 1 on ACTION_DOWN, 2 on ACTION_POINTER_DOWN and 0 on ACTION_POINTER_UP. ACTION_MOVE
     * pans only at 1 and pinches only at 2.
     */
    int PointerCount = 0;
    /**
     * Midpoint of the two fingers at ACTION_POINTER_DOWN, used as the pivot for every scale step
     * of that pinch.
     */
    PointF cF = new PointF();
    /**
     * Position of the first finger at ACTION_DOWN; each pan move measures its offset from here.
     */
    PointF ST = new PointF();
    /**
     * Finger spacing at ACTION_POINTER_DOWN. Each pinch move divides the current spacing by it to
     * get the scale ratio.
     */
    float stFrame = 1.0F;
    /**
     * Raw coordinates of both pointers at ACTION_POINTER_DOWN, stored in the order x0, x1, y0, y1.
     * It is reset to null on ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] FloatArray = null;
    float FrameFinalY = 0.0F;
    /**
     * Working image matrix of each frame. Each move rebuilds it from that frame's CollageState
     * snapshot, and it is then applied with setImageMatrix.
     */
    private Matrix frameMatrix1 = new Matrix();
    private Matrix frameMatrix2 = new Matrix();
    private Matrix frameMatrix3 = new Matrix();
    private Matrix frameMatrix4 = new Matrix();
    private Matrix frameMatrix5 = new Matrix();
    private Matrix frameMatrix6 = new Matrix();
    private Matrix frameMatrix7 = new Matrix();


    /**
     * Euclidean distance between pointer indexes 0 and 1; for example, (0,0) and (30,40) give 50.
     * The event must carry at least two pointers. The callers ensure this by calling it only on
     * ACTION_POINTER_DOWN or when getPointerCount() is 2.
     */
    private float spacing1(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Stores half of the summed coordinates of pointers 0 and 1 in point. Example: (100,200)
     * and (300,400) give (200,300).
     */
    private void midpoint(PointF point, MotionEvent event) {
        float MX = event.getX(0) + event.getX(1);
        float MY = event.getY(0) + event.getY(1);
        point.set(MX / 2, MY / 2);
    }

    /**
     * Keeps a private copy of the event, because the event passed to onTouch belongs to the
     * framework and may be reused once the call returns. The older copy is recycled first, so only
     * one copy is held at a time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (me != null) {
            me.recycle();
        }
        me = MotionEvent.obtain(event);
    }

    /**
     * Plain holder for one step of a multi-touch transform: scale factor, rotation, translation,
     * pivot and scale limits.
     */
    private class Transform {
        public float scale;
        public float rotation;
        public float translateX;
        public float translateY;
        public float pivotX;
        public float pivotY;
        public float minLimit;
        public float maxLimit;
    }

    /**
     * Listener for scaleDetector. Its three enable flags and its minimum and maximum scale are
     * copied into each Transform it builds.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        private float fromX;
        private float fromY;
        private AngleTracker initialState = new AngleTracker();
        public  boolean rotateEnabled = true;
        public  boolean translateEnabled = true;
        public  boolean scaleEnabled = true;
        public float minScale = 0.1f;
        public float maxScale = 10.0f;
        /**
         * Records the focus point and the span vector when the multi-touch gesture begins. onScale
         * measures translation and rotation against these starting values.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            fromX = detector.getFocusX();
            fromY = detector.getFocusY();
            initialState.set(detector.getCurrentSpanVector());
            return  true;
        }
        /**
         * Builds a Transform for the current step. The scale comes from the detector's scale
         * factor, the rotation from the angle between the starting and current span vectors, and
         * the translation from the focus movement since onScaleBegin; the pivot is the starting
         * focus. Each part falls back to 1 or 0 when its flag is off.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            Transform transform = new Transform();
            transform.scale = scaleEnabled ? detector.getScaleFactor() : 1f;
            transform.rotation = rotateEnabled ? AngleTracker.getAngle(initialState, detector.getCurrentSpanVector()):0f;
            transform.translateX = translateEnabled ? detector.getFocusX()-fromX : 0f;
            transform.translateY = translateEnabled? detector.getFocusY()-fromY:0f;
            transform.pivotX = fromX;
            transform.pivotY = fromY;
            transform.minLimit=minScale;
            transform.maxLimit=maxScale;
            return  false;

        }
    }


    /**
     * Runs after onCreateView, so the frame fields are already set. Each frame gets one of two
     * CollageState bitmaps, chosen by a FlagState flag.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With the flag set, the alternate bitmap is applied without a null check. Otherwise the
        // slot bitmap is applied only when it is non-null, so a null slot leaves the frame showing
        // whatever it already had.
        if (FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else {
            if (CollageState.bitmapSlotA != null)
                frame1.setImageBitmap(CollageState.bitmapSlotA);
        }

        // Frame 2 follows the same rule with flagB, choosing bitmapSlotO or, when non-null,
        // bitmapSlotBLower.
        if (FlagState.flagB) {

            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else {
            if (CollageState.bitmapSlotBLower != null) {
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }

        // Frame 3 uses flagC to choose bitmapSlotP, or bitmapSlotC when that slot is non-null.
        if (FlagState.flagC) {

            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else {
            if (CollageState.bitmapSlotC != null) {
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        // Frame 4 uses flagD to choose bitmapSlotQ, or bitmapSlotD when that slot is non-null.
        if (FlagState.flagD) {

            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else {
            if (CollageState.bitmapSlotD != null) {
                frame4.setImageBitmap(CollageState.bitmapSlotD);

            }
        }
        // Frame 5 uses flagE to choose bitmapSlotR, or bitmapSlotE when that slot is non-null.
        if (FlagState.flagE) {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        } else {
            if (CollageState.bitmapSlotE != null) {
                frame5.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
        if (FlagState.flagE) {
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        } else {
            if (CollageState.bitmapSlotF != null) {
                frame6.setImageBitmap(CollageState.bitmapSlotF);

            }
        }
        if (FlagState.flagE) {
            frame7.setImageBitmap(CollageState.bitmapSlotT);
        } else {
            if (CollageState.bitmapSlotG != null) {
                frame7.setImageBitmap(CollageState.bitmapSlotG);
            }
        }
    }

    /**
     * Only the superclass call; all view setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, finds the frames and corners, applies background, margins and zoom, and
     * installs every touch and drag listener. The frame and corner fields can be used only after
     * this has run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View rootView = inflater.inflate(R.layout.seven5_fragment_layout, container, false);
        // Each frame is looked up by id and cast to ZoomableRelativeLayout. An id missing from the
        // layout yields null, which fails at the setScaleType calls below.
        frame1 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_6);
        frame7 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_7);


        // Frames start in CENTER_CROP so the image fills the frame. The first ACTION_DOWN on a
        // frame captures the matrix this produced before switching to MATRIX.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Corner views of the seven frames; they receive the drag listeners at the end of this
        // method.
        imageV1 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
        imageV2 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
        imageV3 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner2);
        imageV4 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner3);
        imageV5 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner4);
        imageV6 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner5);
        imageV7 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner6);
        // Container whose background is set from CollageState just below.
        backgroundLayout = (LinearLayout) rootView.findViewById(R.id.linny);

        // With no background bitmap in CollageState, selectedIndex is passed directly as the color
        // int; otherwise the bitmap is wrapped in a BitmapDrawable and set as the background.
        if (CollageState.bitmapSlotX == null) {
                backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground exists only from API 16 (Jelly Bean), so older versions take the same
            // drawable through setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }

        // Each frame gets its own LayoutParams instance, MATCH_PARENT in both directions.
        layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams7 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params0 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The margin is the same on all four sides and counted in pixels. For example, a maxCount
        // of 10 insets the frame 10 pixels from each edge of its parent.
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params0.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        // Applying these params replaces the layout params the frames were inflated with.
        frame1.setLayoutParams(layoutParams1);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);
        frame5.setLayoutParams(layoutParams5);
        frame6.setLayoutParams(layoutParams6);
        frame7.setLayoutParams(layoutParams7);
        // The container is scaled by HomeActivity.zoomScale on both axes. setScaleX and setScaleY
        // change only how the view is drawn, not its layout size, and scale about the view's
        // pivot, which is its center unless set otherwise.
        LinearLayout ZoomStatus = (LinearLayout) rootView.findViewById(R.id.zoming);
        ZoomStatus.setScaleX(HomeActivity.zoomScale);
        ZoomStatus.setScaleY(HomeActivity.zoomScale);


        // Scale Detector
        scaleDetector = new MultiTouchDetector(new ScaleListener());


        // Gesture Detector
        gestureDetector1 = new GestureDetector(this);
        // Every detector sends its callbacks to this fragment. Because they are built here in
        // onCreateView, they run on the main thread's Looper.
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);
        gestureDetector7 = new GestureDetector(this);


        // OnTouchListener for ImageView Frame 1
        frame1.setOnTouchListener(new View.OnTouchListener() {
            // Touch handling for frame 1. The shared scaleDetector sees every event first, and
            // gestureDetector1 sees it only while no multi-touch gesture is in progress. The
            // switch then pans or pinch-zooms frameMatrix1 relative to the snapshot in
            // CollageState.matrixC, and the result is applied to the view on every event.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set before anything else, so a long press that gestureDetector1 reports later
                // starts a drag of this frame.
                targetView = 1;
                ImageView imageView = (ImageView) v;
                boolean multiTouchHandled;
                {
                    // Storing the copy first means onLongPress, which the gesture detector calls
                    // later, finds this frame's latest event in me.
                    keepLastEvent(event);
                    multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                }
                // While the multi-touch detector is in progress, the gesture detector is skipped
                // and the event counts as handled.
                boolean sdCurrently = scaleDetector.isInProgress();
                boolean gdCurrently;
                if (!sdCurrently)
                    gdCurrently = gestureDetector1.onTouchEvent(event);
                else
                    gdCurrently = sdCurrently;
                // A touch on a frame deselects the text editor and the sticker editor, each only
                // when its mode is 3 and its instance exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                // Masking the action drops the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The first press after a reset copies the matrix that CENTER_CROP
                        // computed and then switches to MATRIX, so the image keeps the same look.
                        // Switching without the copy would lose the crop fit.
                        if (!matrixSaved1) {
                            Matrix matrlast = frame1.getImageMatrix();
                            frameMatrix1.set(matrlast);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1 = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at the start of the gesture. Every ACTION_MOVE
                        // rebuilds frameMatrix1 from it, so offsets apply to the starting state
                        // instead of piling up from move to move.
                        CollageState.matrixC.set(frameMatrix1);
                        // Start point of the one-finger pan.
                        ST.set(event.getX(), event.getY());
                        PointerCount = 1;
                        FloatArray = null;
                        break;

                    // A second finger starts a pinch: the spacing and midpoint are recorded, and
                    // the matrix is snapshotted again so the pinch starts from any pan already
                    // applied.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        stFrame = spacing1(event);
                        CollageState.matrixC.set(frameMatrix1);
                        midpoint(cF, event);
                        PointerCount = 2;
                        FloatArray = new float[4];
                        FloatArray[0] = event.getX(0);
                        FloatArray[1] = event.getX(1);
                        FloatArray[2] = event.getY(0);
                        FloatArray[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // One-finger pan, done only when the frame has an image, because the
                        // bounds come from the drawable's intrinsic size.
                        if (PointerCount == 1 && imageView.getDrawable() != null) {
                            frameMatrix1.set(CollageState.matrixC);
                            frameMatrix1.getValues(matrixValues);

                            // FX and FY are where the image's top-left corner sits in the view.
                            // For example, a scale of 1.5 on a 400-pixel-wide drawable gives FW
                            // 600.
                            FX = matrixValues[Matrix.MTRANS_X];
                            FY = matrixValues[Matrix.MTRANS_Y];
                            FW = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            FH = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            // Total finger movement since ACTION_DOWN.
                            endx = event.getX() - ST.x;
                            endy = event.getY() - ST.y;
                            // Keeps the left edge from moving right of the view's left edge.
                            // Example: with FX at −50, an endx of +80 would put the edge at 30, so
                            // endx becomes 50 and the edge lands at 0.
                            if (FX + endx > 0) {
                                endx = -FX;
                            }
                            // Keeps the right edge from moving left of the view's right edge.
                            // Example: view 400, FX −50, FW 600 and endx −200 would end at 350, so
                            // endx becomes −150. When the image is narrower than the view this
                            // check runs second and wins, aligning the right edge.
                            if (FX + endx + FW < imageView.getWidth()) {
                                endx = imageView.getWidth() - FX - FW;
                            }
                            // The same rule vertically: the top edge stays at or above the view's
                            // top.
                            if (FY + endy > 0) {
                                endy = -FY;
                            }
                            // The bottom edge stays at or below the view's bottom. As with the
                            // width, this check wins when the image is shorter than the view.
                            if (FY + endy + FH < imageView.getHeight()) {
                                endy = imageView.getHeight() - FY - FH;
                            }
                            // The translation is applied after the snapshot matrix, so it moves
                            // the already scaled image by view pixels.
                            frameMatrix1.postTranslate(endx, endy);
                        } else if (PointerCount == 2 && event.getPointerCount() == 2){
                            // The pinch branch needs both the recorded state (PointerCount 2) and
                            // an event that still carries exactly two pointers. With a third
                            // finger down, this branch does not run.
                            float FrameFinalX = spacing1(event);
                            // At a spacing of 10 pixels or less, the matrix is left as it was on
                            // the previous move.
                            if (FrameFinalX > 10f) {
                                frameMatrix1.set(CollageState.matrixC);
                                // Ratio of the current spacing to the starting spacing; for
                                // example, 100 at ACTION_POINTER_DOWN and 150 now give 1.5.
                                float less = FrameFinalX / stFrame;
                                float[] scaleValues = new float[9];
                                frameMatrix1.getValues(scaleValues);
                                // cIZ is the snapshot's horizontal scale and FZ the scale the
                                // pinch would produce; only the x scale is checked.
                                float cIZ = scaleValues[Matrix.MSCALE_X];
                                float FZ = less * cIZ;
                                // The final scale is held between 0.3 and 9.5 by rewriting the
                                // ratio. Example: cIZ 2 and ratio 6 give 12, so the ratio becomes
                                // 4.75 and the result is exactly 9.5. A zero starting spacing
                                // makes the ratio infinite, and this same branch caps it.
                                if (FZ > 9.5f) {
                                    less = 9.5f / cIZ;
                                } else if (FZ < 0.3f) {
                                    less = 0.3f / cIZ;
                                }
                                // Scaling about the midpoint captured at ACTION_POINTER_DOWN keeps
                                // that point of the image fixed under the fingers' starting
                                // center.
                                frameMatrix1.postScale(less, less, cF.x, cF.y);


                            }
                        }

                        break;

                    // Lifting either finger ends both pan and pinch. With PointerCount at 0, the
                    // remaining finger does not pan until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        PointerCount = 0;
                        FloatArray = null;
                        break;
                }
                // Applied on every event, including ones that changed nothing, so the view always
                // shows frameMatrix1.
                imageView.setImageMatrix(frameMatrix1);
                if (!gdCurrently)
                    gdCurrently = multiTouchHandled;
                // Returning false for ACTION_DOWN would stop the rest of this gesture reaching the
                // listener, so the result of the scaleDetector call matters when the
                // gesture detector declines.
                return gdCurrently;
            }
        });

        // OnTouchListener for ImageView Frame 2
        frame2.setOnTouchListener(new View.OnTouchListener() {
            // The same flow as frame 1, using gestureDetector2, frameMatrix2, matrixSaved2 and the
            // CollageState.matrixD snapshot. The pan and pinch fields are shared with the other
            // frames.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                targetView = 2;
                ImageView imageView = (ImageView) v;
                boolean multiTouchHandled;
                {
                    keepLastEvent(event);
                    multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                }
                boolean sdCurrently = scaleDetector.isInProgress();
                boolean gdCurrently;
                if (!sdCurrently)
                    gdCurrently = gestureDetector2.onTouchEvent(event);
                else
                    gdCurrently = sdCurrently;
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // As for frame 1, the center-crop fit is captured once and not again until
                        // frame 2's drag listener clears matrixSaved2.
                        if (!matrixSaved2) {
                            Matrix matrlast = frame2.getImageMatrix();
                            frameMatrix2.set(matrlast);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2 = true;
                        }
                        HomeActivity.gridIndex = 2;

                        // Snapshot for frame 2. Each ACTION_MOVE resets frameMatrix2 to it before
                        // adding the current offset or scale.
                        CollageState.matrixD.set(frameMatrix2);
                        ST.set(event.getX(), event.getY());
                        PointerCount = 1;
                        FloatArray = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        stFrame = spacing1(event);

                        CollageState.matrixD.set(frameMatrix2);
                        midpoint(cF, event);
                        PointerCount = 2;
                        FloatArray = new float[4];
                        FloatArray[0] = event.getX(0);
                        FloatArray[1] = event.getX(1);
                        FloatArray[2] = event.getY(0);
                        FloatArray[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (PointerCount == 1 && imageView.getDrawable() != null) {
                            // Rebuilt from matrixD on every move, so the translation below is the
                            // full distance from the press, not the step since the last move.
                            frameMatrix2.set(CollageState.matrixD);
                            frameMatrix2.getValues(matrixValues);


                            FX = matrixValues[Matrix.MTRANS_X];
                            FY = matrixValues[Matrix.MTRANS_Y];
                            FW = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            FH = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            endx = event.getX() - ST.x;
                            endy = event.getY() - ST.y;
                            if (FX + endx > 0) {
                                endx = -FX;
                            }
                            // Example: view 500 wide, FX 0, FW 500 and endx −30 would leave a
                            // 30-pixel gap on the right, so endx becomes 0 and the image stays
                            // put.
                            if (FX + endx + FW < imageView.getWidth()) {
                                endx = imageView.getWidth() - FX - FW;
                            }
                            if (FY + endy > 0) {
                                endy = -FY;
                            }
                            if (FY + endy + FH < imageView.getHeight()) {
                                endy = imageView.getHeight() - FY - FH;
                            }
                            frameMatrix2.postTranslate(endx, endy);
                        } else if (PointerCount == 2 && event.getPointerCount() == 2){
                            // The spacing is measured again on each move and compared with stFrame
                            // from ACTION_POINTER_DOWN, not with the previous move.
                            float FrameFinalX = spacing1(event);
                            if (FrameFinalX > 10f) {
                                frameMatrix2.set(CollageState.matrixD);

                                float less = FrameFinalX / stFrame;

                                float[] scaleValues = new float[9];
                                frameMatrix2.getValues(scaleValues);
                                float cIZ = scaleValues[Matrix.MSCALE_X];
                                float FZ = less * cIZ;
                                // Example: snapshot scale 1 and a spacing falling from 200 to 50
                                // give ratio 0.25. That is below 0.3, so the ratio becomes 0.3 and
                                // the image stops at 0.3 times its size.
                                if (FZ > 9.5f) {
                                    less = 9.5f / cIZ;
                                } else if (FZ < 0.3f) {
                                    less = 0.3f / cIZ;
                                }

                                // The pivot cF is the midpoint stored when the second finger of
                                // this frame's pinch went down.
                                frameMatrix2.postScale(less, less, cF.x, cF.y);
                            }
                        }

                        break;

                    // Frame 2's gesture ends here; the next one-finger pan needs a fresh
                    // ACTION_DOWN to set ST and PointerCount.
                    case MotionEvent.ACTION_POINTER_UP:
                        PointerCount = 0;
                        FloatArray = null;
                        break;

                }
                // Frame 2's matrix is applied even when neither move branch ran.
                imageView.setImageMatrix(frameMatrix2);
                if (!gdCurrently)
                    gdCurrently = multiTouchHandled;
                return gdCurrently;
            }
        });

        // OnTouchListener for ImageView Frame 3
        frame3.setOnTouchListener(new View.OnTouchListener() {
            // Frame 3 follows the same flow, with gestureDetector3, frameMatrix3 and the
            // CollageState.matrixE snapshot.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                targetView = 3;
                ImageView imageView = (ImageView) v;
                boolean multiTouchHandled;
                {
                    keepLastEvent(event);
                    multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                }
                boolean sdCurrently = scaleDetector.isInProgress();
                boolean gdCurrently;
                if (!sdCurrently)
                    gdCurrently = gestureDetector3.onTouchEvent(event);
                else
                    gdCurrently = sdCurrently;
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures frame 3's center-crop matrix on the first press after creation
                        // or after a drag ends.
                        if (!matrixSaved3) {
                            Matrix matrlast = frame3.getImageMatrix();
                            frameMatrix3.set(matrlast);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;

                        // Frame 3's starting matrix for this gesture; both move branches rebuild
                        // frameMatrix3 from it.
                        CollageState.matrixE.set(frameMatrix3);
                        ST.set(event.getX(), event.getY());
                        PointerCount = 1;
                        FloatArray = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        stFrame = spacing1(event);
                        CollageState.matrixE.set(frameMatrix3);
                        midpoint(cF, event);
                        PointerCount = 2;
                        FloatArray = new float[4];
                        FloatArray[0] = event.getX(0);
                        FloatArray[1] = event.getX(1);
                        FloatArray[2] = event.getY(0);
                        FloatArray[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Without a drawable, the size lookup below could not run, so a frame with
                        // no image ignores one-finger moves.
                        if (PointerCount == 1 && imageView.getDrawable() != null) {
                            frameMatrix3.set(CollageState.matrixE);
                            frameMatrix3.getValues(matrixValues);

                            FX = matrixValues[Matrix.MTRANS_X];
                            FY = matrixValues[Matrix.MTRANS_Y];
                            FW = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            FH = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();


                            endx = event.getX() - ST.x;
                            endy = event.getY() - ST.y;
                            if (FX + endx > 0) {
                                endx = -FX;
                            }
                            if (FX + endx + FW < imageView.getWidth()) {
                                endx = imageView.getWidth() - FX - FW;
                            }
                            // Vertical example: with FY at −40, a finger moved down by 100 would
                            // put the top edge 60 below the view's top, so endy becomes 40 and the
                            // edges meet.
                            if (FY + endy > 0) {
                                endy = -FY;
                            }
                            if (FY + endy + FH < imageView.getHeight()) {
                                endy = imageView.getHeight() - FY - FH;
                            }
                            frameMatrix3.postTranslate(endx, endy);
                        } else if (PointerCount == 2 && event.getPointerCount() == 2){
                            // Pinch on frame 3, measured against the spacing recorded at
                            // ACTION_POINTER_DOWN.
                            float FrameFinalX = spacing1(event);
                            if (FrameFinalX > 10f) {
                                frameMatrix3.set(CollageState.matrixE);


                                float less = FrameFinalX / stFrame;

                                float[] scaleValues = new float[9];
                                frameMatrix3.getValues(scaleValues);
                                float cIZ = scaleValues[Matrix.MSCALE_X];
                                float FZ = less * cIZ;
                                // The same 0.3 to 9.5 bounds apply to every frame, checked against
                                // the snapshot's x scale.
                                if (FZ > 9.5f) {
                                    less = 9.5f / cIZ;
                                } else if (FZ < 0.3f) {
                                    less = 0.3f / cIZ;
                                }
                                frameMatrix3.postScale(less, less, cF.x, cF.y);
                            }
                        }

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        PointerCount = 0;
                        FloatArray = null;
                        break;

                }
                imageView.setImageMatrix(frameMatrix3);
                if (!gdCurrently)
                    gdCurrently = multiTouchHandled;
                return gdCurrently;
            }
        });

        // Frame 4's listener matches frame 1's apart from gestureDetector4, frameMatrix4,
        // matrixSaved4 and the CollageState.matrixF snapshot.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                targetView = 4;
                ImageView imageView = (ImageView) v;
                boolean multiTouchHandled;
                {
                    keepLastEvent(event);
                    multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                }
                boolean sdCurrently = scaleDetector.isInProgress();
                boolean gdCurrently;
                if (!sdCurrently)
                    gdCurrently = gestureDetector4.onTouchEvent(event);
                else
                    gdCurrently = sdCurrently;

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Until the first press, frame 4 is drawn by CENTER_CROP; after it, by
                        // frameMatrix4.
                        if (!matrixSaved4) {
                            Matrix matrlast = frame4.getImageMatrix();
                            frameMatrix4.set(matrlast);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 4's gesture snapshot, taken again on ACTION_POINTER_DOWN.
                        CollageState.matrixF.set(frameMatrix4);
                        ST.set(event.getX(), event.getY());
                        PointerCount = 1;
                        FloatArray = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        stFrame = spacing1(event);
                        CollageState.matrixF.set(frameMatrix4);
                        midpoint(cF, event);
                        PointerCount = 2;
                        FloatArray = new float[4];
                        FloatArray[0] = event.getX(0);
                        FloatArray[1] = event.getX(1);
                        FloatArray[2] = event.getY(0);
                        FloatArray[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // The one-finger pan on frame 4 rebuilds from matrixF and keeps the image
                        // covering the frame on all four sides.
                        if (PointerCount == 1 && imageView.getDrawable() != null) {
                            frameMatrix4.set(CollageState.matrixF);
                            frameMatrix4.getValues(matrixValues);
                            FX = matrixValues[Matrix.MTRANS_X];
                            FY = matrixValues[Matrix.MTRANS_Y];
                            FW = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            FH = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            endx = event.getX() - ST.x;
                            endy = event.getY() - ST.y;
                            if (FX + endx > 0) {
                                endx = -FX;
                            }
                            if (FX + endx + FW < imageView.getWidth()) {
                                endx = imageView.getWidth() - FX - FW;
                            }
                            if (FY + endy > 0) {
                                endy = -FY;
                            }
                            if (FY + endy + FH < imageView.getHeight()) {
                                endy = imageView.getHeight() - FY - FH;
                            }
                            frameMatrix4.postTranslate(endx, endy);
                        } else if (PointerCount == 2 && event.getPointerCount() == 2) {
                            float FrameFinalX = spacing1(event);
                            // The same 10-pixel spacing floor as the other frames.
                            if (FrameFinalX > 10f) {
                                frameMatrix4.set(CollageState.matrixF);
                                float less = FrameFinalX / stFrame;
                                float[] scaleValues = new float[9];
                                frameMatrix4.getValues(scaleValues);
                                float cIZ = scaleValues[Matrix.MSCALE_X];
                                float FZ = less * cIZ;
                                if (FZ > 9.5f) {
                                    less = 9.5f / cIZ;
                                } else if (FZ < 0.3f) {
                                    less = 0.3f / cIZ;
                                }
                                frameMatrix4.postScale(less, less, cF.x, cF.y);
                            }
                        }

                        break;

                    // Pointer up on frame 4 clears the gesture state shared by all frames.
                    case MotionEvent.ACTION_POINTER_UP:
                        PointerCount = 0;
                        FloatArray = null;
                        break;

                }
                imageView.setImageMatrix(frameMatrix4);
                if (!gdCurrently)
                    gdCurrently = multiTouchHandled;
                return gdCurrently;
            }
        });

        // Frame 5's listener, using gestureDetector5, frameMatrix5, matrixSaved5 and the
        // CollageState.matrixG snapshot.
        frame5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                targetView = 5;
                ImageView imageView = (ImageView) v;
                boolean multiTouchHandled;
                {
                    keepLastEvent(event);
                    multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                }
                boolean sdCurrently = scaleDetector.isInProgress();
                boolean gdCurrently;
                if (!sdCurrently)
                    gdCurrently = gestureDetector5.onTouchEvent(event);
                else
                    gdCurrently = sdCurrently;
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Frame 5 switches to MATRIX only after its current center-crop matrix has
                        // been copied.
                        if (!matrixSaved5) {
                            Matrix matrlast = frame5.getImageMatrix();
                            frameMatrix5.set(matrlast);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot for frame 5, used as the base of every move in this gesture.
                        CollageState.matrixG.set(frameMatrix5);
                        ST.set(event.getX(), event.getY());
                        PointerCount = 1;
                        FloatArray = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        stFrame = spacing1(event);
                        CollageState.matrixG.set(frameMatrix5);
                        midpoint(cF, event);
                        PointerCount = 2;
                        FloatArray = new float[4];
                        FloatArray[0] = event.getX(0);
                        FloatArray[1] = event.getX(1);
                        FloatArray[2] = event.getY(0);
                        FloatArray[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Frame 5 pans by the clamped total offset from ST, applied after the
                        // matrixG snapshot.
                        if (PointerCount == 1 && imageView.getDrawable() != null) {
                            frameMatrix5.set(CollageState.matrixG);
                            frameMatrix5.getValues(matrixValues);

                            FX = matrixValues[Matrix.MTRANS_X];
                            FY = matrixValues[Matrix.MTRANS_Y];
                            FW = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            FH = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();

                            endx = event.getX() - ST.x;
                            endy = event.getY() - ST.y;
                            if (FX + endx > 0) {
                                endx = -FX;
                            }
                            if (FX + endx + FW < imageView.getWidth()) {
                                endx = imageView.getWidth() - FX - FW;
                            }
                            if (FY + endy > 0) {
                                endy = -FY;
                            }
                            if (FY + endy + FH < imageView.getHeight()) {
                                endy = imageView.getHeight() - FY - FH;
                            }
                            frameMatrix5.postTranslate(endx, endy);
                        } else if (PointerCount == 2 && event.getPointerCount() == 2) {
                            float FrameFinalX = spacing1(event);
                            if (FrameFinalX > 10f) {
                                // frameMatrix5 starts from matrixG each time, so the ratio applies
                                // to the scale at the start of the pinch.
                                frameMatrix5.set(CollageState.matrixG);

                                float less = FrameFinalX / stFrame;
                                float[] scaleValues = new float[9];
                                frameMatrix5.getValues(scaleValues);
                                float cIZ = scaleValues[Matrix.MSCALE_X];
                                float FZ = less * cIZ;
                                if (FZ > 9.5f) {
                                    less = 9.5f / cIZ;
                                } else if (FZ < 0.3f) {
                                    less = 0.3f / cIZ;
                                }

                                frameMatrix5.postScale(less, less, cF.x, cF.y);
                            }
                        }

                        break;

                    // Ends frame 5's pan or pinch until the next ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        PointerCount = 0;
                        FloatArray = null;
                        break;

                }
                imageView.setImageMatrix(frameMatrix5);
                if (!gdCurrently)
                    gdCurrently = multiTouchHandled;
                return gdCurrently;
            }
        });
        // Frame 6's listener, using gestureDetector6, frameMatrix6, matrixSaved6 and the
        // CollageState.matrixH snapshot.
        frame6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                targetView = 6;
                ImageView imageView = (ImageView) v;
                boolean multiTouchHandled;
                {
                    keepLastEvent(event);
                    multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                }
                boolean sdCurrently = scaleDetector.isInProgress();
                boolean gdCurrently;
                if (!sdCurrently)
                    gdCurrently = gestureDetector6.onTouchEvent(event);
                else
                    gdCurrently = sdCurrently;
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();


                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The first press on frame 6 copies the center-crop fit into frameMatrix6.
                        if (!matrixSaved6) {
                            Matrix matrlast = frame6.getImageMatrix();
                            frameMatrix6.set(matrlast);
                            frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved6 = true;
                        }
                        HomeActivity.gridIndex = 2;

                        // Snapshot for frame 6 at the start of the gesture.
                        CollageState.matrixH.set(frameMatrix6);
                        ST.set(event.getX(), event.getY());
                        PointerCount = 1;
                        FloatArray = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        stFrame = spacing1(event);
                        CollageState.matrixH.set(frameMatrix6);
                        midpoint(cF, event);
                        PointerCount = 2;
                        FloatArray = new float[4];
                        FloatArray[0] = event.getX(0);
                        FloatArray[1] = event.getX(1);
                        FloatArray[2] = event.getY(0);
                        FloatArray[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Frame 6 pans from the matrixH snapshot, with bounds from its drawable's
                        // intrinsic size times the snapshot's scale.
                        if (PointerCount == 1 && imageView.getDrawable() != null) {
                            frameMatrix6.set(CollageState.matrixH);
                            frameMatrix6.getValues(matrixValues);

                            FX = matrixValues[Matrix.MTRANS_X];
                            FY = matrixValues[Matrix.MTRANS_Y];
                            FW = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            FH = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();


                            endx = event.getX() - ST.x;
                            endy = event.getY() - ST.y;
                            if (FX + endx > 0) {
                                endx = -FX;
                            }
                            if (FX + endx + FW < imageView.getWidth()) {
                                endx = imageView.getWidth() - FX - FW;
                            }
                            if (FY + endy > 0) {
                                endy = -FY;
                            }
                            if (FY + endy + FH < imageView.getHeight()) {
                                endy = imageView.getHeight() - FY - FH;
                            }
                            frameMatrix6.postTranslate(endx, endy);
                        } else if (PointerCount == 2 && event.getPointerCount() == 2) {
                            // Pinch on frame 6; moves with the fingers within 10 pixels of each
                            // other leave the matrix unchanged.
                            float FrameFinalX = spacing1(event);
                            if (FrameFinalX > 10f) {
                                frameMatrix6.set(CollageState.matrixH);

                                float less = FrameFinalX / stFrame;
                                float[] scaleValues = new float[9];
                                frameMatrix6.getValues(scaleValues);
                                float cIZ = scaleValues[Matrix.MSCALE_X];
                                float FZ = less * cIZ;
                                if (FZ > 9.5f) {
                                    less = 9.5f / cIZ;
                                } else if (FZ < 0.3f) {
                                    less = 0.3f / cIZ;
                                }

                                frameMatrix6.postScale(less, less, cF.x, cF.y);

                            }
                        }

                        break;

                    // Pointer up resets PointerCount, so frame 6 stops reacting to moves.
                    case MotionEvent.ACTION_POINTER_UP:
                        PointerCount = 0;
                        FloatArray = null;
                        break;

                }
                imageView.setImageMatrix(frameMatrix6);
                if (!gdCurrently)
                    gdCurrently = multiTouchHandled;
                return gdCurrently;
            }
        });

        // OnTouchListener for ImageView Frame 7
        frame7.setOnTouchListener(new View.OnTouchListener() {
            // Frame 7's listener, using gestureDetector7, frameMatrix7, matrixSaved7 and the
            // CollageState.matrixI snapshot.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                targetView = 7;
                ImageView imageView = (ImageView) v;
                boolean multiTouchHandled;
                {
                    keepLastEvent(event);
                    multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                }
                boolean sdCurrently = scaleDetector.isInProgress();
                boolean gdCurrently;
                if (!sdCurrently)
                    gdCurrently = gestureDetector7.onTouchEvent(event);
                else
                    gdCurrently = sdCurrently;

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();


                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Frame 7 captures its center-crop matrix once per reset of matrixSaved7.
                        if (!matrixSaved7) {
                            Matrix matrlast = frame7.getImageMatrix();
                            frameMatrix7.set(matrlast);
                            frame7.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved7 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot for frame 7; both the pan and the pinch branches reset
                        // frameMatrix7 to it.
                        CollageState.matrixI.set(frameMatrix7);
                        ST.set(event.getX(), event.getY());
                        PointerCount = 1;
                        FloatArray = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        stFrame = spacing1(event);
                        CollageState.matrixI.set(frameMatrix7);
                        midpoint(cF, event);
                        PointerCount = 2;
                        FloatArray = new float[4];
                        FloatArray[0] = event.getX(0);
                        FloatArray[1] = event.getX(1);
                        FloatArray[2] = event.getY(0);
                        FloatArray[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (PointerCount == 1 && imageView.getDrawable() != null) {
                            // Frame 7 pans from matrixI by the clamped distance from the press
                            // point.
                            frameMatrix7.set(CollageState.matrixI);
                            frameMatrix7.getValues(matrixValues);


                            FX = matrixValues[Matrix.MTRANS_X];
                            FY = matrixValues[Matrix.MTRANS_Y];
                            FW = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            FH = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();


                            endx = event.getX() - ST.x;
                            endy = event.getY() - ST.y;
                            if (FX + endx > 0) {
                                endx = -FX;
                            }
                            if (FX + endx + FW < imageView.getWidth()) {
                                endx = imageView.getWidth() - FX - FW;
                            }
                            if (FY + endy > 0) {
                                endy = -FY;
                            }
                            if (FY + endy + FH < imageView.getHeight()) {
                                endy = imageView.getHeight() - FY - FH;
                            }
                            frameMatrix7.postTranslate(endx, endy);
                        } else if (PointerCount == 2 && event.getPointerCount() == 2) {
                            float FrameFinalX = spacing1(event);
                            // Frame 7's pinch is clamped like the others and scaled about cF.
                            if (FrameFinalX > 10f) {
                                frameMatrix7.set(CollageState.matrixI);

                                float less = FrameFinalX / stFrame;
                                float[] scaleValues = new float[9];
                                frameMatrix7.getValues(scaleValues);
                                float cIZ = scaleValues[Matrix.MSCALE_X];
                                float FZ = less * cIZ;
                                if (FZ > 9.5f) {
                                    less = 9.5f / cIZ;
                                } else if (FZ < 0.3f) {
                                    less = 0.3f / cIZ;
                                }

                                frameMatrix7.postScale(less, less, cF.x, cF.y);

                            }
                        }



                        break;

                    // Frame 7's gesture state is cleared here.
                    case MotionEvent.ACTION_POINTER_UP:
                        PointerCount = 0;
                        FloatArray = null;
                        break;

                }


                // Frame 7's matrix is applied on every event it receives.
                imageView.setImageMatrix(frameMatrix7);
                if (!gdCurrently)
                    gdCurrently = multiTouchHandled;
                return gdCurrently;
            }
        });


        // droplistener for FirstCorner of Frame
        droplistener1 = new android.view.View.OnDragListener() {
            // Drag listener on frame 1's corner view. It accepts every drag, highlights the corner
            // while a drag is over it, swaps images with frame 1 on a drop, and resets frame 1 to
            // center-crop when any drag ends.
            public boolean onDrag(android.view.View v, DragEvent event) {

                int action = event.getAction();
                // Handles each of the expected events

                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    // There is nothing to prepare here, but the true returned below for this event
                    // is what keeps the system sending this listener the later events of the drag.
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    // v is the corner view, not the frame, so the highlight shows on the corner.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Set droptarget background color
                        v.setBackgroundDrawable(enterShape);

                        break;

                    // This event goes to every listener that accepted the drag, so each of the
                    // seven frames, not only the two in a swap, goes back to center-crop.
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Revert droptarget background and let the frame fit its image again
                        v.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Cleared so the next ACTION_DOWN on frame 1 captures the new center-crop
                        // matrix instead of reusing the old frameMatrix1.
                        matrixSaved1 = false;
                        break;

                    case DragEvent.ACTION_DRAG_LOCATION:

                        break;

                    case DragEvent.ACTION_DRAG_EXITED:

                        // Revert droptarget background color
                        v.setBackgroundDrawable(defaultBackground);

                        break;

                    // The drop arrives only at the corner under the finger, so only that frame and
                    // the dragged one change.
                    case DragEvent.ACTION_DROP:


                        // Handles when the dragged view in droped within droptarget
                        ImageView linearLayout = frame1;
                        // The local state is the frame that onLongPress passed to startDrag; it is
                        // cast to ImageView here.
                        ImageView dragView = (ImageView) event.getLocalState();

                        // dragDrawable is frame 1's current image and dropDrawable the dragged
                        // frame's; the two setImageDrawable calls trade them. Dropping frame 1
                        // onto its own corner sets its own drawable back and changes nothing.
                        Drawable dragDrawable = linearLayout.getDrawable();

                        Drawable dropDrawable = dragView.getDrawable();
                        dragView.setImageDrawable(dragDrawable);
                        linearLayout.setImageDrawable(dropDrawable);


                        break;

                    default:

                        break;
                }
                // Returning true for every event, ACTION_DRAG_STARTED included, keeps this
                // listener in each drag.
                return true;
            }
        };


        // droplistener for SecondCorner of Frame
        droplistener2 = new android.view.View.OnDragListener() {
            // Frame 2's corner listener; it differs from frame 1's only in the frame it swaps with
            // and resets.
            public boolean onDrag(android.view.View v, DragEvent event) {
                int action = event.getAction();
                // Handles each of the expected events
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    // Condition to check if the event started is a drag event
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    // An image is about to be dragged over the target frame
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Set droptarget background color
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Revert droptarget background and let the frame fit its image again
                        v.setBackgroundDrawable(defaultBackground);
                        // Frame 2 returns to center-crop and matrixSaved2 is cleared, so a swapped
                        // image shows fitted and the next press starts from that fit.
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        // Revert droptarget background color
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Handles when the dragged view in droped within droptarget
                    case DragEvent.ACTION_DROP:
                        // Swaps the images of the target frame and the dragged frame
                        ImageView linearLayout = frame2;
                        // Example: with frame 5 dropped onto frame 2's corner, frame 2 gets frame
                        // 5's drawable and frame 5 gets frame 2's.
                        ImageView dragView = (ImageView) event.getLocalState();
                        Drawable dragDrawable = linearLayout.getDrawable();
                        Drawable dropDrawable = dragView.getDrawable();
                        dragView.setImageDrawable(dragDrawable);
                        linearLayout.setImageDrawable(dropDrawable);


                        break;
                    default:

                        break;
                }
                // Returns true for every event, as the other corner listeners do.
                return true;
            }
        };


        // droplistener for ThirdCorner of Frame
        droplistener3 = new android.view.View.OnDragListener() {
            // Frame 3's corner listener, with the same highlight, swap and reset steps.
            public boolean onDrag(android.view.View v, DragEvent event) {
                int action = event.getAction();
                // Handles each of the expected events
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    // Condition to check if the event started is a drag event
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    // An image is about to be dragged over the target frame
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Set droptarget background color
                        v.setBackgroundDrawable(enterShape);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Revert droptarget background and let the frame fit its image again
                        v.setBackgroundDrawable(defaultBackground);
                        // Frame 3 is reset after any drag, including one that ended without a
                        // drop.
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        // Revert droptarget background color
                        v.setBackgroundDrawable(defaultBackground);


                        break;
                    // Handles when the dragged view in droped within droptarget
                    case DragEvent.ACTION_DROP:
                        // Swaps the images of the target frame and the dragged frame
                        ImageView linearLayout = frame3;
                        // The dragged frame comes from the drag's local state, as set in
                        // onLongPress.
                        ImageView dragView = (ImageView) event.getLocalState();
                        Drawable dragDrawable = linearLayout.getDrawable();
                        Drawable dropDrawable = dragView.getDrawable();
                        dragView.setImageDrawable(dragDrawable);
                        linearLayout.setImageDrawable(dropDrawable);


                        break;
                    default:

                        break;
                }
                return true;
            }
        };


        // droplistener for FourthCorner of Frame
        droplistener4 = new android.view.View.OnDragListener() {
            // Frame 4's corner listener, with the same highlight, swap and reset steps.
            public boolean onDrag(android.view.View v, DragEvent event) {
                int action = event.getAction();
                // Handles each of the expected events
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    // Condition to check if the event started is a drag event
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Set droptarget background color
                        v.setBackgroundDrawable(enterShape);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Revert droptarget background and let the frame fit its image again
                        v.setBackgroundDrawable(defaultBackground);
                        // Frame 4 is reset to center-crop and matrixSaved4 is cleared when the
                        // drag ends.
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4 = false;
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        // Revert droptarget background color
                        v.setBackgroundDrawable(defaultBackground);

                        break;
                    // Handles when the dragged view in droped within droptarget
                    case DragEvent.ACTION_DROP:
                        // Swaps the images of the target frame and the dragged frame
                        ImageView linearLayout = frame4;
                        // Trades frame 4's drawable with the dragged frame's.
                        ImageView dragView = (ImageView) event.getLocalState();
                        Drawable dragDrawable = linearLayout.getDrawable();
                        Drawable dropDrawable = dragView.getDrawable();
                        dragView.setImageDrawable(dragDrawable);
                        linearLayout.setImageDrawable(dropDrawable);


                        break;
                    default:

                        break;
                }
                return true;
            }
        };

        // droplistener for FifthCorner of Frame
        droplistener5 = new android.view.View.OnDragListener() {
            // Frame 5's corner listener, with the same highlight, swap and reset steps.
            public boolean onDrag(android.view.View v, DragEvent event) {
                int action = event.getAction();
                // Handles each of the expected events
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    // Condition to check if the event started is a drag event
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Set droptarget background color
                        v.setBackgroundDrawable(enterShape);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Revert droptarget background and let the frame fit its image again
                        v.setBackgroundDrawable(defaultBackground);
                        // Frame 5 is reset to center-crop and matrixSaved5 is cleared when the
                        // drag ends.
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved5 = false;
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        // Revert droptarget background color
                        v.setBackgroundDrawable(defaultBackground);

                        break;
                    // Handles when the dragged view in droped within droptarget
                    case DragEvent.ACTION_DROP:
                        // Trades frame 5's drawable with the dragged frame's.
                        ImageView linearLayout = frame5;
                        ImageView dragView = (ImageView) event.getLocalState();
                        Drawable dragDrawable = linearLayout.getDrawable();
                        Drawable dropDrawable = dragView.getDrawable();
                        dragView.setImageDrawable(dragDrawable);
                        linearLayout.setImageDrawable(dropDrawable);


                        break;
                    default:

                        break;
                }
                return true;
            }
        };

        // droplistener for SixthCorner of Frame
        droplistener6 = new android.view.View.OnDragListener() {
            // Frame 6's corner listener, with the same highlight, swap and reset steps.
            public boolean onDrag(android.view.View v, DragEvent event) {
                int action = event.getAction();
                // Handles each of the expected events
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    // Condition to check if the event started is a drag event
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Set droptarget background color
                        v.setBackgroundDrawable(enterShape);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Revert droptarget background and let the frame fit its image again
                        v.setBackgroundDrawable(defaultBackground);
                        // Frame 6 is reset to center-crop and matrixSaved6 is cleared when the
                        // drag ends.
                        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved6 = false;
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        // Revert droptarget background color
                        v.setBackgroundDrawable(defaultBackground);

                        break;
                    // Handles when the dragged view in droped within droptarget
                    case DragEvent.ACTION_DROP:
                        // Trades frame 6's drawable with the dragged frame's.
                        ImageView linearLayout = frame6;
                        ImageView dragView = (ImageView) event.getLocalState();
                        Drawable dragDrawable = linearLayout.getDrawable();
                        Drawable dropDrawable = dragView.getDrawable();
                        dragView.setImageDrawable(dragDrawable);
                        linearLayout.setImageDrawable(dropDrawable);


                        break;
                    default:

                        break;
                }
                return true;
            }
        };

        // droplistener for SeventhCorner of Frame
        droplistener7 = new android.view.View.OnDragListener() {
            // Frame 7's corner listener, with the same highlight, swap and reset steps.
            public boolean onDrag(android.view.View v, DragEvent event) {
                int action = event.getAction();
                // Handles each of the expected events
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    // Condition to check if the event started is a drag event
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Set droptarget background color
                        v.setBackgroundDrawable(enterShape);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Revert droptarget background and let the frame fit its image again
                        v.setBackgroundDrawable(defaultBackground);
                        // Frame 7 is reset to center-crop and matrixSaved7 is cleared when the
                        // drag ends.
                        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved7 = false;
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        // Revert droptarget background color
                        v.setBackgroundDrawable(defaultBackground);

                        break;
                    // Handles when the dragged view in droped within droptarget
                    case DragEvent.ACTION_DROP:
                        // Trades frame 7's drawable with the dragged frame's.
                        ImageView linearLayout = frame7;
                        ImageView dragView = (ImageView) event.getLocalState();
                        Drawable dragDrawable = linearLayout.getDrawable();
                        Drawable dropDrawable = dragView.getDrawable();
                        dragView.setImageDrawable(dragDrawable);
                        linearLayout.setImageDrawable(dropDrawable);


                        break;
                    default:

                        break;
                }
                return true;
            }
        };

        // Assigns droplistener for corners of each Frames
        imageV1.setOnDragListener(droplistener1);
        // Each corner view gets the listener for its own frame, imageV1 with droplistener1 and so
        // on, once all seven listeners exist.
        imageV2.setOnDragListener(droplistener2);
        imageV3.setOnDragListener(droplistener3);
        imageV4.setOnDragListener(droplistener4);
        imageV5.setOnDragListener(droplistener5);
        imageV6.setOnDragListener(droplistener6);
        imageV7.setOnDragListener(droplistener7);

        // The root view is returned with every listener in place; onActivityCreated then fills the
        // frames.
        return rootView;
    }

    /**
     * Request codes 1 to 7 map to frames 1 to 7. On RESULT_OK the frame is reloaded from its
     * CollageState slot; a null slot or any other result leaves the frame unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // RESULT_OK is a static constant of Activity, so reading it through getActivity()
            // gives the same value as Activity.RESULT_OK.
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotA != null)
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null)
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotC != null)
                    frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }

        if (requestCode == 4) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotD != null)
                    frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        if (requestCode == 5) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotE != null)
                    frame5.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
        if (requestCode == 6) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotF != null)
                    frame6.setImageBitmap(CollageState.bitmapSlotF);
            }
        }
        if (requestCode == 7) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotG != null)
                    frame7.setImageBitmap(CollageState.bitmapSlotG);
            }

        }

    }

    /**
     * Returns false, so for ACTION_DOWN the gesture detector reports the event unhandled and the
     * touch listeners return the multi-touch detector's result.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Flings are reported as unhandled.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * No visual feedback is shown for a press.
     */
    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Taps are reported as unhandled.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


    /**
     * Scrolls are reported as unhandled; panning is done directly in the touch listeners.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }


    // Long press on a frame starts dragging it
    @Override
    public void onLongPress(MotionEvent e) {

        // Starts a platform drag of the frame named by targetView, only when the last recorded
        // event has a single pointer, so a hold during a pinch does not start one. Every touch
        // listener sets me before feeding its gesture detector, so me is set by the time a long
        // press is reported.
        if (targetView == 1 && me.getPointerCount() == 1) {
            // Creates a new DragShadowBuilder
            ClipData data = ClipData.newPlainText("", "");
            // The shadow is drawn from frame 1 itself. Frame 1 is also passed as the local state,
            // which the corner listeners read back with getLocalState; they do not read the clip
            // data.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            // starts the drag
            frame1.startDrag(data, //data to be dragged
                    shadowBuilder, //drag shadow
                    frame1, //local data about the drag and drop operation
                    0   //no needed flags
            );
            // The frame stays visible in place while its shadow is dragged.
            frame1.setVisibility(View.VISIBLE);
            // The same event is then passed on to frame 1's own onLongPress.
            frame1.onLongPress(e);

        } else if (targetView == 2 && me.getPointerCount() == 1) {
            // Frame 2 is dragged the same way, with itself as the shadow source and the local
            // state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);

            frame2.startDrag(data, //data to be dragged
                    shadowBuilder, //drag shadow
                    frame2, //local data about the drag and drop operation
                    0   //no needed flags
            );

            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(e);
        } else if (targetView == 3 && me.getPointerCount() == 1) {
            // Frame 3 is dragged the same way, with itself as the shadow source and the local
            // state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);

            frame3.startDrag(data, //data to be dragged
                    shadowBuilder, //drag shadow
                    frame3, //local data about the drag and drop operation
                    0   //no needed flags
            );

            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(e);
        } else if (targetView == 4 && me.getPointerCount() == 1) {
            // Frame 4 is dragged the same way, with itself as the shadow source and the local
            // state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);

            frame4.startDrag(data, //data to be dragged
                    shadowBuilder, //drag shadow
                    frame4, //local data about the drag and drop operation
                    0   //no needed flags
            );

            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(e);
        } else if (targetView == 5 && me.getPointerCount() == 1) {
            // Frame 5 is dragged the same way, with itself as the shadow source and the local
            // state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);

            frame5.startDrag(data, //data to be dragged
                    shadowBuilder, //drag shadow
                    frame5, //local data about the drag and drop operation
                    0   //no needed flags
            );

            frame5.setVisibility(View.VISIBLE);
            frame5.onLongPress(e);
        } else if (targetView == 6 && me.getPointerCount() == 1) {
            // Frame 6 is dragged the same way, with itself as the shadow source and the local
            // state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);

            frame6.startDrag(data, //data to be dragged
                    shadowBuilder, //drag shadow
                    frame6, //local data about the drag and drop operation
                    0   //no needed flags
            );

            frame6.setVisibility(View.VISIBLE);
            frame6.onLongPress(e);
        } else if (targetView == 7 && me.getPointerCount() == 1) {
            // Frame 7 is dragged the same way, with itself as the shadow source and the local
            // state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);

            frame7.startDrag(data, //data to be dragged
                    shadowBuilder, //drag shadow
                    frame7, //local data about the drag and drop operation
                    0   //no needed flags
            );

            frame7.setVisibility(View.VISIBLE);
            frame7.onLongPress(e);
        }
    }
        /**
         * Only the superclass call; no state is saved on pause.
         */
        @Override
        public void onPause(){
            super.onPause();

        }


        /**
         * The static corner views and drag listeners would otherwise keep this fragment's views
         * reachable after it is destroyed, so they are set to null before a collection is
         * requested.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            // A chained assignment sets all seven static corner views to null in one statement.
            imageV1 = imageV2 = imageV3 = imageV4 = imageV5 = imageV6 = imageV7 = null;
            droplistener1 = droplistener2 = droplistener3 = droplistener4 = null;
            droplistener5 = droplistener6 = droplistener7 = null;
        // System.gc only asks the runtime to collect; it does not guarantee a collection runs.
        System.gc();

    }

    }

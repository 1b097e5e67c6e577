/*
 * Shows seven photo frames in a collage and lets the user pan, pinch-zoom and swap their images.
 * onCreateView builds the layout, gives each frame a touch listener and gives each numbered corner
 * view a drag listener, while onActivityCreated and onActivityResult load bitmaps from static
 * CollageState slots. A one-finger drag moves an image inside its frame and a two-finger pinch
 * scales it; each step is replayed from a matrix snapshot taken when the gesture began. A long
 * press, reported by the frame's GestureDetector, starts a drag of that frame, and dropping it on
 * a corner view swaps the two frames' images. The gesture fields are shared by all seven handlers
 * and reset when a new gesture starts.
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

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

public class CollageTouchFragment extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Background put back on a corner view when a drag leaves it or ends; every drop listener
     * passes this same field to setBackgroundDrawable.
     */
    private Drawable defaultBackground;
    /**
     * Image matrix for frame1; matrix2 to matrix7 do the same for their frames. The frame's touch
     * handler writes it to the view after every event, and it is seeded from the view's own image
     * matrix on the first ACTION_DOWN while matrixSaved1 is false.
     */
    private Matrix matrix1 = new Matrix();
    private Matrix matrix2 = new Matrix();
    private Matrix matrix3 = new Matrix();
    private Matrix matrix4 = new Matrix();
    private Matrix matrix5 = new Matrix();
    private Matrix matrix6 = new Matrix();
    private Matrix matrix7 = new Matrix();
    /**
     * Static corner views, each given the drop listener with the same number. onCreateView assigns
     * them and onDestroy sets them to null, so they are null before the view is built and after
     * the fragment is destroyed.
     */
    public static ImageView cornerView1;
    public static ImageView cornerView2;
    public static ImageView cornerView3;
    public static ImageView cornerView4;
    public static ImageView cornerView5;
    public static ImageView cornerView6;
    public static ImageView cornerView7;
    /**
     * Static drag listeners built in onCreateView, one per corner view. Each swaps images into the
     * frame with its own number and is set to null in onDestroy.
     */
    public static View.OnDragListener dropListener1;
    public static View.OnDragListener dropListener2;
    public static View.OnDragListener dropListener3;
    public static View.OnDragListener dropListener4;
    public static View.OnDragListener dropListener5;
    public static View.OnDragListener dropListener6;
    public static View.OnDragListener dropListener7;
    /**
     * While false, the next ACTION_DOWN on the frame copies its current image matrix and switches
     * it to MATRIX scaling, so the picture does not jump away from its center-crop placement. The
     * ACTION_DRAG_ENDED case of the matching drop listener sets it back to false and restores
     * CENTER_CROP.
     */
    private boolean matrixSaved1;
    private boolean matrixSaved2;
    private boolean matrixSaved3;
    private boolean matrixSaved4;
    private boolean matrixSaved5;
    private boolean matrixSaved6;
    private boolean matrixSaved7;
    /**
     * The seven frames, found in onCreateView. The touch handlers cast them to ImageView, and
     * onLongPress uses them as drag sources.
     */
    ZoomableRelativeLayout frame1,frame2,frame3,frame4,frame5,frame6,frame7;
    /**
     * Copy of the newest touch event from any frame, kept by keepLastEvent. onLongPress checks its
     * pointer count so that only a one-finger press starts a drag.
     */
    MotionEvent lastEvent;
    /**
     * One GestureDetector per frame, each reporting to this fragment. Of the callbacks at the end
     * of the class, only onLongPress acts; the others return false or do nothing.
     */
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;
    private GestureDetector gestureDetector5;
    private GestureDetector gestureDetector6;
    private GestureDetector gestureDetector7;
    /**
     * A single detector fed by all seven frames' touch handlers, with a ScaleListener as its
     * listener.
     */
    private MultiTouchDetector multiTouchDetector;
    /**
     * Number of the frame whose handler ran last, from 1 to 7. It stays 0 until the first touch,
     * and onLongPress uses it to pick the frame to drag.
     */
    private int touchedFrame;
    /**
     * Outer layout whose background is either a color or a bitmap taken from CollageState in
     * onCreateView.
     */
    private LinearLayout container;
    /**
     * Separate LayoutParams objects for the frames, each MATCH_PARENT with the same margin on all
     * four sides, so that changing one frame's params does not move another frame.
     */
    RelativeLayout.LayoutParams layoutParams1 = null, layoutParams2 = null, layoutParams3 = null,
            layoutParams4 = null, layoutParams5 = null, layoutParams6 = null, layoutParams7 = null, layoutParams8 = null;
    /**
     * Scratch buffer for the nine values of a Matrix. Each one-finger move refills it, and all
     * seven handlers share it.
     */
    private float[] matrixValues = new float[9];
    /**
     * Translation and displayed size of the image inside the frame. They are derived from the
     * snapshot matrix on each one-finger move and feed the pan clamps.
     */
    float imageOffsetX = 0f, imageOffsetY = 0f, imageWidth = 0f, imageHeight = 0f;
    /**
     * Gesture mode shared by all frames: 0 is idle, 1 is a one-finger pan after ACTION_DOWN, and 2
     * is a pinch after ACTION_POINTER_DOWN. ACTION_POINTER_UP sets it to 0, so after one of two
     * fingers lifts, the remaining finger's moves change nothing until the next ACTION_DOWN.
     */
    int touchMode = 0;
    float lastZoom = 0;
    /**
     * Where the first finger landed. Each pan move measures its offset from here and applies that
     * offset to the snapshot, so the result depends on the total drag, not on the sum of
     * individual steps.
     */
    PointF downPoint = new PointF();
    /**
     * Pivot of the pinch: the midpoint of both fingers at ACTION_POINTER_DOWN. It is not updated
     * while the fingers move.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance at ACTION_POINTER_DOWN, used as the divisor of the pinch ratio; the starting
     * value of 1 is only in place before the first pinch.
     */
    float initialSpacing = 1f;
    /**
     * Both pointers' coordinates at the start of a pinch, in the order x0, x1, y0, y1. It is set
     * to null at ACTION_DOWN and at ACTION_POINTER_UP.
     */
    float[] pointerCoords = null;
    float lastRotation = 0f;
    /**
     * Pan offset for the current move: first the raw finger offset, then clamped so the image
     * keeps covering the frame.
     */
    private float translateX, translateY;

    /**
     * Holder for one multi-touch step: movement, scale factor, rotation, the pivot these are
     * measured around, and the scale limits.
     */
    private class TransformState {

        public float translateX, translateY, scale, rotation;
        public float pivotX, pivotY;
        public float minScale, maxScale;
    }

    /**
     * Listener for the shared MultiTouchDetector. onScaleBegin records the focus point and the
     * span vector, and onScale measures each later event against them to fill a TransformState.
     * When a flag is off, onScale uses the identity value for that part instead: 1 for scale and 0
     * for rotation and movement.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {

        /**
         * Focus point at the start of the multi-touch gesture; onScale measures movement from it.
         */
        private float focusX, focusY;

        /**
         * Holds the span vector from onScaleBegin, which AngleTracker.getAngle compares with the
         * current span vector to measure rotation.
         */
        private AngleTracker angleTracker = new AngleTracker();

        public boolean rotationEnabled = true;
        public boolean translationEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Limits copied into each TransformState. They are separate from the 0.3 to 9.5 zoom
         * bounds that the frame handlers enforce on their own matrices.
         */
        public float minScale = 0.1f;
        public float maxScale = 10f;

        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector detector) {
            // Only the start of the gesture is recorded here, so each value onScale derives is a
            // total since this call rather than a change since the previous event.
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            angleTracker.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View v, MultiTouchDetector detector) {

            TransformState transformation = new TransformState();

            transformation.scale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            transformation.rotation = rotationEnabled
                    ? AngleTracker.getAngle(angleTracker, detector.getCurrentSpanVector()) : 0f;
            // Movement is the shift of the focus since onScaleBegin: a focus going from (100, 100)
            // to (130, 90) gives a translation of (30, -10).
            transformation.translateX = translationEnabled ? detector.getFocusX() - focusX : 0f;
            transformation.translateY = translationEnabled ? detector.getFocusY() - focusY : 0f;

            // Scaling and rotation are measured around the starting focus, not the current one.
            transformation.pivotX = focusX;
            transformation.pivotY = focusY;
            transformation.minScale = minScale;
            transformation.maxScale = maxScale;
            return false;
        }
    }

    /**
     * Straight-line distance between pointers 0 and 1: pointers at (0, 0) and (30, 40) give 50.
     * The event must carry at least two pointers; the callers use it on ACTION_POINTER_DOWN or on
     * a move with exactly two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Adds both pointers' coordinates and divides by 2: pointers at (100, 200) and (300, 400) give
     * (200, 300). The result is written into point, so no object is allocated per event.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * MotionEvent.obtain makes an independent copy, so lastEvent can still be read when
     * onLongPress fires after this dispatch has returned. The earlier copy is recycled first, so
     * only one copy is held at a time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Fills each frame from the static CollageState slots once the host activity exists;
     * onCreateView has already found the frames by then. If the frame's FlagState flag is set, its
     * alternate slot is shown; otherwise its regular slot is shown when not null, and a null slot
     * leaves the frame as the layout made it. Frames 5, 6 and 7 all test flagE.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        }

        if (FlagState.flagB) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (FlagState.flagD) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (FlagState.flagE) {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            frame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (FlagState.flagE) {
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF != null) {
            frame6.setImageBitmap(CollageState.bitmapSlotF);
        }
        if (FlagState.flagE) {
            frame7.setImageBitmap(CollageState.bitmapSlotT);
        } else if (CollageState.bitmapSlotG != null) {
            frame7.setImageBitmap(CollageState.bitmapSlotG);
        }
    }

    /**
     * Handles results for request codes 1 to 7, one per frame. On RESULT_OK the frame is reloaded
     * from its regular CollageState slot if that slot is not null. Any other code, a cancelled
     * result or a null slot leaves the frames unchanged. RESULT_OK is the static Activity
     * constant, read here through the activity instance.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {


            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotA != null) {
                frame1.setImageBitmap(CollageState.bitmapSlotA);

            }
        }
        if (requestCode == 2) {

            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotBLower != null) {
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);

            }
        }
        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotC != null) {
                frame3.setImageBitmap(CollageState.bitmapSlotC);

            }
        }
        if (requestCode == 4) {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotD != null) {
                frame4.setImageBitmap(CollageState.bitmapSlotD);

            }
        }
        if (requestCode == 5) {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotE != null) {
                frame5.setImageBitmap(CollageState.bitmapSlotE);

            }
        }
        if (requestCode == 6) {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotF != null) {
                frame6.setImageBitmap(CollageState.bitmapSlotF);

            }
        }
        if (requestCode == 7) {
            if (resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotG != null) {
                frame7.setImageBitmap(CollageState.bitmapSlotG);

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the page in a fixed order: find the views, set scale types, background, margins and
     * zoom, then create the detectors and attach the listeners, which rely on the frame fields
     * found first. inflate is called with false, so the returned view is not yet attached to the
     * parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.seven12_fragment_layout, parent, false);
        frame1 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_6);
        frame7 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_7);
        // Frames start in CENTER_CROP. The first ACTION_DOWN copies the resulting matrix and
        // switches to MATRIX, so panning and zooming start from what the user already sees.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Corner views are numbered to match the frames; each later receives the drop listener of
        // the same number, which writes into the frame of that number.
        cornerView1 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner5);
        cornerView7 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner6);
        container = (LinearLayout) rootView.findViewById(R.id.linny);
        // Without a background bitmap, the container gets a solid color taken from
        // CollageState.selectedIndex; with one, it gets that bitmap wrapped in a BitmapDrawable.
        if (CollageState.bitmapSlotX == null)
            container.setBackgroundColor(CollageState.selectedIndex);
        else {
            // setBackground exists from API 16 (JELLY_BEAN), so older devices need the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                container.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                container.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }
        // Each frame fills its parent, and the margins set below leave a gap of
        // CollageState.maxCount pixels on every side.
        layoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams5 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams6 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams7 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams8 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // setMargins takes pixels in the order left, top, right, bottom; all four get the same
        // value here.
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame1.setLayoutParams(layoutParams1);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);
        frame5.setLayoutParams(layoutParams5);
        frame6.setLayoutParams(layoutParams6);
        frame7.setLayoutParams(layoutParams7);
        // The whole frame group is scaled by the same factor on both axes. With zoomScale 0.8 it
        // is drawn at 80 percent of its laid-out size around its pivot, which by default is its
        // center.
        final LinearLayout zoming = (LinearLayout) rootView.findViewById(R.id.zoming);
        zoming.setScaleX(HomeActivity.zoomScale);
        zoming.setScaleY(HomeActivity.zoomScale);
        // One detector for all frames; its ScaleListener keeps the start values between events.
        multiTouchDetector = new MultiTouchDetector(new ScaleListener());

        // One detector per frame, all reporting back to this fragment. The single-argument
        // constructor is deprecated and must run on a thread with a Looper, which here is the UI
        // thread.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);
        gestureDetector7 = new GestureDetector(this);
        // Touch handler for frame1. It records the frame and a copy of the event, then runs the
        // multi-touch detector and, unless a multi-touch gesture is in progress, the frame's
        // GestureDetector. Next it clears any text or sticker selection, updates matrix1 by pan or
        // pinch, and shows matrix1 on the frame.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Set first, so that a long press reported later by the GestureDetector drags this
                // frame.
                touchedFrame = 1;
                ImageView frame = (ImageView) v;
                // Kept before the detectors run, because onLongPress reads the pointer count from
                // this copy.
                keepLastEvent(motionEvent);

                // Saved for the end of the handler, where it is returned when neither detector
                // claims the event.
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(frame, motionEvent);
                boolean status = multiTouchDetector.isInProgress();
                // The GestureDetector only sees events while no multi-touch gesture is in
                // progress, so events during a pinch do not reach it.
                if (status == false) {
                    status = gestureDetector1.onTouchEvent(motionEvent);
                }
                // Finish any pending text/sticker edit operation
                if(TextActivity.targetMode==3
                        && TextActivity.homeContainer!=null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode==3
                        && StickersAct.stickerEditor!=null){
                    StickersAct.stickerEditor.deselect();
                }
                // ACTION_MASK drops the pointer-index bits, so a second or later finger going down
                // or up matches ACTION_POINTER_DOWN or ACTION_POINTER_UP whatever its index.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch since the view was built or since a drag ended. The code
                        // copies the center-crop matrix the view is drawing with, then switches to
                        // MATRIX so that copy becomes the starting point.
                        if (matrixSaved1 == false) {
                            Matrix currentMatrix = ((ImageView) frame1).getImageMatrix();
                            matrix1.set(currentMatrix);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1 = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Snapshot of matrix1 at the start of the gesture. Each move restores
                        // matrix1 from it before applying the total offset or ratio, which keeps
                        // steps from compounding.
                        CollageState.matrixC.set(matrix1);
                        // Pan offsets are measured from this point, in the frame's coordinates.
                        downPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    // Lifting the last finger changes nothing here. touchMode stays set until the
                    // next ACTION_DOWN resets it, and no move events arrive in between.
                    case MotionEvent.ACTION_UP:
                        break;
                    // Lifting either finger of a pinch ends manipulation. The remaining finger
                    // does not resume panning until a fresh ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Taking the snapshot again here means the pinch scales the matrix as left
                        // by any panning done before the second finger went down.
                        initialSpacing = spacing(motionEvent);

                        CollageState.matrixC.set(matrix1);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2;
                        // A fresh array per pinch, holding both pointers' start coordinates.
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Panning needs a drawable, because its intrinsic size gives the image's
                        // displayed size; a frame without an image ignores one-finger moves.
                        if (touchMode == 1 && frame.getDrawable() != null) {
                            // Restoring the snapshot first makes the offset absolute: a finger 30
                            // px right of downPoint moves the image 30 px from where it was at
                            // ACTION_DOWN, however many moves came before.
                            matrix1.set(CollageState.matrixC);
                            matrix1.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            // Displayed size is the matrix scale times the drawable's intrinsic
                            // size: scale 1.5 on an 800 px wide drawable gives 1200 px.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * frame.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * frame.getDrawable().getIntrinsicHeight();
                            translateX = motionEvent.getX() - downPoint.x;
                            translateY = motionEvent.getY() - downPoint.y;

                            // keep the image covering the whole frame while panning
                            if (imageOffsetX + translateX > 0)
                                translateX = -imageOffsetX;

                            // Example with a frame 600 wide and an image 1200 wide whose left edge
                            // is at -300. A drag of +400 would move that edge to 100, so the check
                            // above cuts the offset to +300 and the edge sits at 0. A drag of -700
                            // would leave the right edge at 200, so this check sets translateX to
                            // 600 + 300 - 1200 = -300 and the right edge sits at 600.
                            if (imageOffsetX + translateX + imageWidth < frame.getWidth())
                                translateX = frame.getWidth() - imageOffsetX - imageWidth;

                            // The same two clamps apply vertically: the top edge may not move
                            // below the frame's top, and the bottom edge may not rise above the
                            // frame's height.
                            if (imageOffsetY + translateY > 0)
                                translateY = -imageOffsetY;

                            if (imageOffsetY + translateY + imageHeight < frame.getHeight())
                                translateY = frame.getHeight() - imageOffsetY - imageHeight;

                            // Applied after restoring the snapshot, so the image ends at the
                            // snapshot position plus the clamped offset.
                            matrix1.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            Float newDistance = spacing(motionEvent);
                            // Moves are skipped while the fingers are 10 px or less apart.
                            if (newDistance > 10f) {
                                matrix1.set(CollageState.matrixC);
                                // Ratio of the current finger distance to the starting one:
                                // fingers 200 px apart at the start and 300 px apart now give 1.5.
                                float scale = (newDistance / initialSpacing);
                                // A fresh array per move, separate from the shared matrixValues
                                // used by the pan branch.
                                float[] values = new float[9];
                                matrix1.getValues(values);
                                // values[Matrix.MSCALE_X] is the absolute x scale of the snapshot, so the limit
                                // applies to the image's total zoom, not to this gesture's ratio.
                                // Example: current 2 and ratio 6 give a target of 12 > 9.5, so
                                // scale becomes 4.75 and the result is exactly 9.5. Current 1 and
                                // ratio 0.2 give a target of 0.2 < 0.3, so scale becomes 0.3.
                                float currentScale = values[Matrix.MSCALE_X];
                                float targetScale = currentScale * scale;
                                // limit the zoom to between 0.3x and 9.5x
                                if (targetScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (targetScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                // The pivot is the fingers' starting midpoint, which stays fixed
                                // on screen: with pivot (200, 300) and scale 2, an image point at
                                // (250, 300) moves to (300, 300).
                                matrix1.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // Runs for every event, including ones that change nothing, so the frame always
                // shows matrix1.
                frame.setImageMatrix(matrix1);

                // For an event that neither detector claimed, the multi-touch detector's result
                // for it is returned. That result decides whether the touch counts as
                // consumed.
                if (status == false)
                    status = multiTouchHandled;
                return status;
            }
        });
        // Touch handler for frame2, following the same steps as frame1's with matrix2,
        // gestureDetector2, matrixSaved2 and the snapshot CollageState.matrixD. It uses the same
        // shared gesture fields as the other handlers: touchMode and downPoint are reset at each
        // ACTION_DOWN, and midPoint and initialSpacing at each ACTION_POINTER_DOWN.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Tells onLongPress that frame2 is the frame to drag.
                touchedFrame = 2;
                ImageView frame = (ImageView) v;
                keepLastEvent(motionEvent);

                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(frame, motionEvent);
                boolean status = multiTouchDetector.isInProgress();
                if (status == false) {
                    status = gestureDetector2.onTouchEvent(motionEvent);
                }
                // Finish any pending text/sticker edit operation
                if(TextActivity.targetMode==3
                        && TextActivity.homeContainer!=null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode==3
                        && StickersAct.stickerEditor!=null){
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Runs on the first touch after onCreateView or after the drop listener
                        // for frame2 has cleared matrixSaved2 at the end of a drag.
                        if (matrixSaved2 == false) {
                            Matrix currentMatrix = ((ImageView) frame2).getImageMatrix();
                            matrix2.set(currentMatrix);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame2's gesture snapshot lives in CollageState.matrixD; both the
                        // one-finger and the pinch branches restore matrix2 from it.
                        CollageState.matrixD.set(matrix2);
                        downPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Ends the pinch; pointerCoords is cleared along with the mode.
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(motionEvent);

                        // Snapshot again when the second finger lands, so a pan made before the
                        // pinch is kept.
                        CollageState.matrixD.set(matrix2);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // One-finger pan on frame2, skipped when the frame has no drawable.
                        if (touchMode == 1 && frame.getDrawable() != null) {
                            // Restoring matrix2 from the snapshot makes each move's offset count
                            // from the ACTION_DOWN position.
                            matrix2.set(CollageState.matrixD);
                            matrix2.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * frame.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * frame.getDrawable().getIntrinsicHeight();
                            translateX = motionEvent.getX() - downPoint.x;
                            translateY = motionEvent.getY() - downPoint.y;

                            // keep the image covering the whole frame while panning
                            if (imageOffsetX + translateX > 0)
                                translateX = -imageOffsetX;

                            if (imageOffsetX + translateX + imageWidth < frame.getWidth())
                                translateX = frame.getWidth() - imageOffsetX - imageWidth;

                            // Example with a frame 500 tall and an image 900 tall whose top is at
                            // -100. A drag of +250 would put the top at 150, so the offset becomes
                            // 100 and the top sits at 0. A drag of -500 would leave the bottom at
                            // 300, so the next check sets the offset to 500 + 100 - 900 = -300 and
                            // the bottom sits at 500.
                            if (imageOffsetY + translateY > 0)
                                translateY = -imageOffsetY;

                            if (imageOffsetY + translateY + imageHeight < frame.getHeight())
                                translateY = frame.getHeight() - imageOffsetY - imageHeight;

                            matrix2.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            Float newDistance = spacing(motionEvent);
                            if (newDistance > 10f) {
                                matrix2.set(CollageState.matrixD);
                                // Pinching outward from 150 px to 225 px gives a ratio of 1.5
                                // against the snapshot.
                                float scale = (newDistance / initialSpacing);
                                float[] values = new float[9];
                                matrix2.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float targetScale = currentScale * scale;
                                // limit the zoom to between 0.3x and 9.5x
                                if (targetScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (targetScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                matrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // The frame shows matrix2 after every event, changed or not.
                frame.setImageMatrix(matrix2);
                // When neither detector claims the event, the multi-touch detector's own result
                // for it decides the return value.
                if (status == false)
                    status = multiTouchHandled;
                return status;
            }
        });
        // Touch handler for frame3, matching frame1's with matrix3, gestureDetector3, matrixSaved3
        // and the snapshot CollageState.matrixE. It sets touchedFrame to 3 so that a long press
        // drags frame3.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent motionEvent) {
                touchedFrame = 3;
                ImageView frame = (ImageView) v;
                keepLastEvent(motionEvent);

                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(frame, motionEvent);
                boolean status = multiTouchDetector.isInProgress();
                if (status == false) {
                    status = gestureDetector3.onTouchEvent(motionEvent);
                }
                // Finish any pending text/sticker edit operation
                if(TextActivity.targetMode==3
                        && TextActivity.homeContainer!=null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode==3
                        && StickersAct.stickerEditor!=null){
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch, copies frame3's center-crop matrix before switching
                        // it to MATRIX.
                        if (matrixSaved3 == false) {
                            Matrix currentMatrix = ((ImageView) frame3).getImageMatrix();
                            matrix3.set(currentMatrix);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(matrix3);
                        downPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(motionEvent);

                        // Re-snapshot at the second finger, into CollageState.matrixE.
                        CollageState.matrixE.set(matrix3);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Pan branch for frame3, which needs a drawable to measure the image size.
                        if (touchMode == 1 && frame.getDrawable() != null) {
                            matrix3.set(CollageState.matrixE);
                            matrix3.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * frame.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * frame.getDrawable().getIntrinsicHeight();
                            translateX = motionEvent.getX() - downPoint.x;
                            translateY = motionEvent.getY() - downPoint.y;

                            // keep the image covering the whole frame while panning
                            if (imageOffsetX + translateX > 0)
                                translateX = -imageOffsetX;

                            // Narrow-image case, with a frame 600 wide, an image 400 wide at
                            // offset 0 and a drag of +50. The check above cuts the offset to 0,
                            // then this check sets it to 600 - 0 - 400 = 200, so this later
                            // assignment wins and the image's right edge lines up with the
                            // frame's.
                            if (imageOffsetX + translateX + imageWidth < frame.getWidth())
                                translateX = frame.getWidth() - imageOffsetX - imageWidth;

                            if (imageOffsetY + translateY > 0)
                                translateY = -imageOffsetY;

                            if (imageOffsetY + translateY + imageHeight < frame.getHeight())
                                translateY = frame.getHeight() - imageOffsetY - imageHeight;

                            matrix3.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            Float newDistance = spacing(motionEvent);
                            // Distances of 10 px or less are ignored.
                            if (newDistance > 10f) {
                                matrix3.set(CollageState.matrixE);
                                float scale = (newDistance / initialSpacing);
                                float[] values = new float[9];
                                matrix3.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float targetScale = currentScale * scale;
                                // limit the zoom to between 0.3x and 9.5x
                                if (targetScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (targetScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                matrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // matrix3 is written to the view after every event.
                frame.setImageMatrix(matrix3);
                if (status == false)
                    status = multiTouchHandled;
                return status;
            }
        });
        // Touch handler for frame4, with matrix4, gestureDetector4, matrixSaved4 and the snapshot
        // CollageState.matrixF; its steps and shared fields are as in frame1's handler.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent motionEvent) {
                touchedFrame = 4;
                ImageView frame = (ImageView) v;
                keepLastEvent(motionEvent);

                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(frame, motionEvent);
                boolean status = multiTouchDetector.isInProgress();
                // The callbacks this fragment gives the GestureDetector all return false, so this
                // result does not mark the event as consumed.
                if (status == false) {
                    status = gestureDetector4.onTouchEvent(motionEvent);
                }
                // Finish any pending text/sticker edit operation
                if(TextActivity.targetMode==3
                        && TextActivity.homeContainer!=null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode==3
                        && StickersAct.stickerEditor!=null){
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (matrixSaved4 == false) {
                            Matrix currentMatrix = ((ImageView) frame4).getImageMatrix();
                            matrix4.set(currentMatrix);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame4's gesture snapshot is CollageState.matrixF; each move restores
                        // matrix4 from it.
                        CollageState.matrixF.set(matrix4);
                        downPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_UP:
                        break;
                    // Lifting either finger of a pinch on frame4 stops manipulation until the next
                    // ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(motionEvent);

                        CollageState.matrixF.set(matrix4);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // One-finger pan on frame4; frames without a drawable ignore it.
                        if (touchMode == 1 && frame.getDrawable() != null) {
                            matrix4.set(CollageState.matrixF);
                            matrix4.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * frame.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * frame.getDrawable().getIntrinsicHeight();
                            translateX = motionEvent.getX() - downPoint.x;
                            translateY = motionEvent.getY() - downPoint.y;

                            // keep the image covering the whole frame while panning
                            if (imageOffsetX + translateX > 0)
                                translateX = -imageOffsetX;

                            if (imageOffsetX + translateX + imageWidth < frame.getWidth())
                                translateX = frame.getWidth() - imageOffsetX - imageWidth;

                            if (imageOffsetY + translateY > 0)
                                translateY = -imageOffsetY;

                            if (imageOffsetY + translateY + imageHeight < frame.getHeight())
                                translateY = frame.getHeight() - imageOffsetY - imageHeight;

                            matrix4.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            Float newDistance = spacing(motionEvent);
                            if (newDistance > 10f) {
                                // Because the ratio is measured from the pinch start and applied
                                // to the snapshot, ratios of 1.5 and then 1.8 on successive moves
                                // leave the image at 1.8 times the snapshot, not 2.7.
                                matrix4.set(CollageState.matrixF);
                                float scale = (newDistance / initialSpacing);
                                float[] values = new float[9];
                                matrix4.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float targetScale = currentScale * scale;
                                // limit the zoom to between 0.3x and 9.5x
                                if (targetScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (targetScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                matrix4.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }

                // matrix4 is written to the view after every event.
                frame.setImageMatrix(matrix4);
                if (status == false)
                    status = multiTouchHandled;
                return status;
            }
        });
        // Touch handler for frame5, with matrix5, gestureDetector5, matrixSaved5 and the snapshot
        // CollageState.matrixG; its steps and shared fields are as in frame1's handler.
        frame5.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent motionEvent) {
                touchedFrame = 5;
                ImageView frame = (ImageView) v;
                keepLastEvent(motionEvent);

                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(frame, motionEvent);
                boolean status = multiTouchDetector.isInProgress();
                if (status == false) {
                    status = gestureDetector5.onTouchEvent(motionEvent);
                }
                // Finish any pending text/sticker edit operation
                if(TextActivity.targetMode==3
                        && TextActivity.homeContainer!=null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode==3
                        && StickersAct.stickerEditor!=null){
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch, copies frame5's center-crop matrix before switching
                        // it to MATRIX.
                        if (matrixSaved5 == false) {
                            Matrix currentMatrix = ((ImageView) frame5).getImageMatrix();
                            matrix5.set(currentMatrix);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame5's snapshot is CollageState.matrixG.
                        CollageState.matrixG.set(matrix5);
                        downPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Measures the starting finger distance that later moves divide by.
                        initialSpacing = spacing(motionEvent);

                        CollageState.matrixG.set(matrix5);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && frame.getDrawable() != null) {
                            matrix5.set(CollageState.matrixG);
                            matrix5.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * frame.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * frame.getDrawable().getIntrinsicHeight();
                            // A finger at (340, 220) after landing at (300, 250) gives a raw
                            // offset of (40, -30) before clamping.
                            translateX = motionEvent.getX() - downPoint.x;
                            translateY = motionEvent.getY() - downPoint.y;

                            // keep the image covering the whole frame while panning
                            if (imageOffsetX + translateX > 0)
                                translateX = -imageOffsetX;

                            if (imageOffsetX + translateX + imageWidth < frame.getWidth())
                                translateX = frame.getWidth() - imageOffsetX - imageWidth;

                            if (imageOffsetY + translateY > 0)
                                translateY = -imageOffsetY;

                            if (imageOffsetY + translateY + imageHeight < frame.getHeight())
                                translateY = frame.getHeight() - imageOffsetY - imageHeight;

                            matrix5.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            Float newDistance = spacing(motionEvent);
                            // Distances of 10 px or less are ignored.
                            if (newDistance > 10f) {
                                matrix5.set(CollageState.matrixG);
                                float scale = (newDistance / initialSpacing);
                                float[] values = new float[9];
                                matrix5.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float targetScale = currentScale * scale;
                                // limit the zoom to between 0.3x and 9.5x
                                if (targetScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (targetScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                // Scales around the fingers' starting midpoint.
                                matrix5.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // matrix5 is written to the view after every event.
                frame.setImageMatrix(matrix5);
                if (status == false)
                    status = multiTouchHandled;
                return status;
            }
        });
        // Touch handler for frame6, with matrix6, gestureDetector6, matrixSaved6 and the snapshot
        // CollageState.matrixH; its steps and shared fields are as in frame1's handler.
        frame6.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent motionEvent) {
                touchedFrame = 6;
                ImageView frame = (ImageView) v;
                keepLastEvent(motionEvent);

                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(frame, motionEvent);
                boolean status = multiTouchDetector.isInProgress();
                if (status == false) {
                    status = gestureDetector6.onTouchEvent(motionEvent);
                }
                // Finish any pending text/sticker edit operation
                if(TextActivity.targetMode==3
                        && TextActivity.homeContainer!=null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode==3
                        && StickersAct.stickerEditor!=null){
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch, copies frame6's center-crop matrix before switching
                        // it to MATRIX.
                        if (matrixSaved6 == false) {
                            Matrix currentMatrix = ((ImageView) frame6).getImageMatrix();
                            matrix6.set(currentMatrix);
                            frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame6's snapshot is CollageState.matrixH.
                        CollageState.matrixH.set(matrix6);
                        downPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Ends any pinch on frame6.
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(motionEvent);

                        CollageState.matrixH.set(matrix6);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // One-finger pan on frame6; frames without a drawable ignore it.
                        if (touchMode == 1 && frame.getDrawable() != null) {
                            matrix6.set(CollageState.matrixH);
                            matrix6.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * frame.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * frame.getDrawable().getIntrinsicHeight();
                            translateX = motionEvent.getX() - downPoint.x;
                            translateY = motionEvent.getY() - downPoint.y;

                            // keep the image covering the whole frame while panning
                            if (imageOffsetX + translateX > 0)
                                translateX = -imageOffsetX;

                            if (imageOffsetX + translateX + imageWidth < frame.getWidth())
                                translateX = frame.getWidth() - imageOffsetX - imageWidth;

                            if (imageOffsetY + translateY > 0)
                                translateY = -imageOffsetY;

                            if (imageOffsetY + translateY + imageHeight < frame.getHeight())
                                translateY = frame.getHeight() - imageOffsetY - imageHeight;

                            matrix6.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            // Distance between the two fingers, compared with the distance at the
                            // start of the pinch.
                            Float newDistance = spacing(motionEvent);
                            if (newDistance > 10f) {
                                matrix6.set(CollageState.matrixH);
                                float scale = (newDistance / initialSpacing);
                                float[] values = new float[9];
                                matrix6.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float targetScale = currentScale * scale;
                                // limit the zoom to between 0.3x and 9.5x
                                if (targetScale > 9.5f) {
                                    // With a current scale of 4 and a ratio of 3, the target is
                                    // 12, so scale becomes 9.5 / 4 = 2.375.
                                    scale = 9.5f / currentScale;
                                } else if (targetScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                matrix6.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // matrix6 is written to the view after every event.
                frame.setImageMatrix(matrix6);
                if (status == false)
                    status = multiTouchHandled;
                return status;
            }
        });
        // Touch handler for frame7, with matrix7, gestureDetector7, matrixSaved7 and the snapshot
        // CollageState.matrixI; its steps and shared fields are as in frame1's handler.
        frame7.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Lets onLongPress drag frame7.
                touchedFrame = 7;
                ImageView frame = (ImageView) v;
                keepLastEvent(motionEvent);

                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(frame, motionEvent);
                boolean status = multiTouchDetector.isInProgress();
                if (status == false) {
                    status = gestureDetector7.onTouchEvent(motionEvent);
                }
                // Finish any pending text/sticker edit operation
                if(TextActivity.targetMode==3
                        && TextActivity.homeContainer!=null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode==3
                        && StickersAct.stickerEditor!=null){
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch, copies frame7's center-crop matrix before switching
                        // it to MATRIX.
                        if (matrixSaved7 == false) {
                            Matrix currentMatrix = ((ImageView) frame7).getImageMatrix();
                            matrix7.set(currentMatrix);
                            frame7.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved7 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame7's snapshot is CollageState.matrixI.
                        CollageState.matrixI.set(matrix7);
                        downPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(motionEvent);

                        // Re-snapshot at the second finger, so earlier panning is kept.
                        CollageState.matrixI.set(matrix7);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && frame.getDrawable() != null) {
                            matrix7.set(CollageState.matrixI);
                            matrix7.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * frame.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * frame.getDrawable().getIntrinsicHeight();
                            // Raw offset from where the finger landed, clamped by the checks that
                            // follow.
                            translateX = motionEvent.getX() - downPoint.x;
                            translateY = motionEvent.getY() - downPoint.y;

                            // keep the image covering the whole frame while panning
                            if (imageOffsetX + translateX > 0)
                                translateX = -imageOffsetX;

                            if (imageOffsetX + translateX + imageWidth < frame.getWidth())
                                translateX = frame.getWidth() - imageOffsetX - imageWidth;

                            if (imageOffsetY + translateY > 0)
                                translateY = -imageOffsetY;

                            if (imageOffsetY + translateY + imageHeight < frame.getHeight())
                                translateY = frame.getHeight() - imageOffsetY - imageHeight;

                            matrix7.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            Float newDistance = spacing(motionEvent);
                            // Distances of 10 px or less are ignored.
                            if (newDistance > 10f) {
                                matrix7.set(CollageState.matrixI);
                                float scale = (newDistance / initialSpacing);
                                float[] values = new float[9];
                                matrix7.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float targetScale = currentScale * scale;
                                // limit the zoom to between 0.3x and 9.5x
                                if (targetScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (targetScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                matrix7.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // matrix7 is written to the view after every event.
                frame.setImageMatrix(matrix7);
                if (status == false)
                    status = multiTouchHandled;
                return status;
            }
        });
        // Drag listener for cornerView1, acting on frame1. Entering shows the drop-target shape,
        // and leaving or ending restores defaultBackground. A drop swaps images between frame1 and
        // the dragged frame, and the end of the drag puts frame1 back in CENTER_CROP with
        // matrixSaved1 cleared. It returns true for every event; returning true for
        // ACTION_DRAG_STARTED is what makes Android send this view the rest of the drag.
        dropListener1 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                // Loaded on each callback; only the entered case uses it.
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // The local state is the frame handed to startDrag in onLongPress.
                        // Dropping frame1 on its own corner swaps frame1 with itself and changes
                        // nothing.
                        ImageView sharingframe = (ImageView) event.getLocalState();
                        // swap the images of this frame and the dragged frame
                        Drawable intermediate = frame1.getDrawable();
                        // Both drawables are read before either is set, so neither is lost in the
                        // exchange.
                        Drawable intermediate1 = sharingframe.getDrawable();
                        sharingframe.setImageDrawable(intermediate);
                        frame1.setImageDrawable(intermediate1);
                        break;
                    // Android sends ACTION_DRAG_ENDED to every view that accepted the drag, so
                    // after any drag each such corner resets its frame to CENTER_CROP. Pans and
                    // zooms on those frames are lost, and the next ACTION_DOWN reseeds the matrix
                    // from the new center-crop layout.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1 = false;
                        break;
                }
                return true;
            }
        };
        // Drag listener for cornerView2; it swaps images into frame2 and resets frame2 when the
        // drag ends.
        dropListener2 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // The dragged frame, as set in onLongPress.
                        ImageView sharingframe = (ImageView) event.getLocalState();
                        // swap the images of this frame and the dragged frame
                        Drawable intermediate = frame2.getDrawable();
                        // Read before either frame is changed, so the exchange keeps both images.
                        Drawable intermediate1 = sharingframe.getDrawable();
                        sharingframe.setImageDrawable(intermediate);
                        frame2.setImageDrawable(intermediate1);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Resets frame2 after every drag this corner took part in, not only after
                        // drops onto it.
                        v.setBackgroundDrawable(defaultBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                        break;
                }
                return true;
            }
        };
        // Drag listener for cornerView3, acting on frame3 in the same way.
        dropListener3 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView sharingframe = (ImageView) event.getLocalState();
                        // swap the images of this frame and the dragged frame
                        Drawable intermediate = frame3.getDrawable();
                        Drawable intermediate1 = sharingframe.getDrawable();
                        sharingframe.setImageDrawable(intermediate);
                        frame3.setImageDrawable(intermediate1);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        // CENTER_CROP together with matrixSaved3 = false makes the next touch on
                        // frame3 start from the fresh center-crop matrix.
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                        break;
                }
                return true;
            }
        };
        // Drag listener for cornerView4, acting on frame4 in the same way.
        dropListener4 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView sharingframe = (ImageView) event.getLocalState();
                        // swap the images of this frame and the dragged frame
                        Drawable intermediate = frame4.getDrawable();
                        // Both drawables are captured before either frame is set.
                        Drawable intermediate1 = sharingframe.getDrawable();
                        sharingframe.setImageDrawable(intermediate);
                        frame4.setImageDrawable(intermediate1);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4 = false;
                        break;
                }
                return true;
            }
        };
        // Drag listener for cornerView5, acting on frame5 in the same way.
        dropListener5 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView sharingframe = (ImageView) event.getLocalState();
                        // swap the images of this frame and the dragged frame
                        Drawable intermediate = frame5.getDrawable();
                        Drawable intermediate1 = sharingframe.getDrawable();
                        sharingframe.setImageDrawable(intermediate);
                        frame5.setImageDrawable(intermediate1);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        // Restores the center-crop layout for frame5's current image.
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved5 = false;
                        break;
                }
                return true;
            }
        };
        // Drag listener for cornerView6, acting on frame6 in the same way.
        dropListener6 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView sharingframe = (ImageView) event.getLocalState();
                        // swap the images of this frame and the dragged frame
                        Drawable intermediate = frame6.getDrawable();
                        Drawable intermediate1 = sharingframe.getDrawable();
                        // The dragged frame receives frame6's former image, and frame6 receives
                        // the dragged one.
                        sharingframe.setImageDrawable(intermediate);
                        frame6.setImageDrawable(intermediate1);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved6 = false;
                        break;
                }
                return true;
            }
        };
        // Drag listener for cornerView7, acting on frame7 in the same way.
        dropListener7 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView sharingframe = (ImageView) event.getLocalState();
                        // swap the images of this frame and the dragged frame
                        Drawable intermediate = frame7.getDrawable();
                        Drawable intermediate1 = sharingframe.getDrawable();
                        sharingframe.setImageDrawable(intermediate);
                        frame7.setImageDrawable(intermediate1);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // The next ACTION_DOWN on frame7 copies its new center-crop matrix.
                        matrixSaved7 = false;
                        break;
                }
                return true;
            }
        };
//add the listener to the image view
        cornerView1.setOnDragListener(dropListener1);
        // Each corner view drives the frame with the same number.
        cornerView2.setOnDragListener(dropListener2);
        cornerView3.setOnDragListener(dropListener3);
        cornerView4.setOnDragListener(dropListener4);
        cornerView5.setOnDragListener(dropListener5);
        cornerView6.setOnDragListener(dropListener6);
        cornerView7.setOnDragListener(dropListener7);
        return rootView;
    }

    /**
     * The static fields outlive this fragment. Setting them to null drops the references to the
     * views and to the listeners that hold this fragment, so the destroyed page can be collected.
     * System.gc only requests a collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerView1 = cornerView2 = cornerView3 = cornerView4 = null;
        cornerView5 = cornerView6 = cornerView7 = null;
        dropListener1 = dropListener2 = dropListener3 = dropListener4 = null;
        dropListener5 = dropListener6 = dropListener7 = null;
        System.gc();
    }

    /**
     * Returning false here makes the GestureDetector report ACTION_DOWN as unhandled, so the
     * handlers fall back on the multi-touch result. The detector still tracks the press, so it can
     * still report a long press.
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    /**
     * Flings are ignored.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Starts dragging the frame touched last, but only when the copied last event has a single
     * pointer. touchedFrame is tested before lastEvent, so when no frame has been touched
     * (touchedFrame 0) the method returns without reading lastEvent. The drag carries empty
     * ClipData, because the drop listeners read the frame from the local state. Once the drag
     * starts, the press is passed on to the frame's own onLongPress.
     */
    @Override
    public void onLongPress(MotionEvent evt) {
        ZoomableRelativeLayout longframe;
        if((touchedFrame==1) && ((lastEvent.getPointerCount())==1)) {
            // Empty label and text; only the local state matters to the drop listeners.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            // The frame itself is passed as local state, which is what the drop listeners cast
            // back to ImageView.
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            // The source frame stays visible while its shadow is dragged.
            frame1.setVisibility(View.VISIBLE);
            longframe=frame1;
        }
        else if((touchedFrame==2) && ((lastEvent.getPointerCount())==1)) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            longframe=frame2;
        }
        else if((touchedFrame==3) && ((lastEvent.getPointerCount())==1)) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            longframe=frame3;
        }
        else if((touchedFrame==4) && ((lastEvent.getPointerCount())==1)) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            longframe=frame4;
        }
        else if((touchedFrame==5) && ((lastEvent.getPointerCount())==1)) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
            frame5.startDrag(data, shadowBuilder, frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            longframe=frame5;
        }
        else if((touchedFrame==6) && ((lastEvent.getPointerCount())==1)) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
            frame6.startDrag(data, shadowBuilder, frame6, 0);
            frame6.setVisibility(View.VISIBLE);
            longframe=frame6;
        }
        else if((touchedFrame==7) && ((lastEvent.getPointerCount())==1)) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);
            frame7.startDrag(data, shadowBuilder, frame7, 0);
            frame7.setVisibility(View.VISIBLE);
            longframe=frame7;
        }
        else return;
        // longframe is assigned in every branch that reaches this line, because the final else
        // returns first.
        longframe.onLongPress(evt);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * One-finger moves are handled by the pan branch in the touch handlers, so this callback does
     * nothing.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * No feedback is shown for a press held before the long-press timeout.
     */
    @Override
    public void onShowPress(MotionEvent event) {
    }

    /**
     * Taps are not handled; returning false leaves the handler's result to the multi-touch
     * detector.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }
}

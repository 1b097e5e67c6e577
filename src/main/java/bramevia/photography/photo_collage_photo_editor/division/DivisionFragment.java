/*
 * Builds a six-frame collage page in which each frame shows a picture taken from shared
 * CollageState bitmap slots. The user can drag inside a frame to pan its picture and pinch to zoom
 * it. A long press drags the whole frame onto a corner handle view, which swaps pictures with that
 * handle's frame. onCreateView inflates the layout, sets the background and margins, and attaches
 * a touch listener to every frame. Each listener edits a per-frame Matrix against a baseline copy
 * kept in CollageState, and each corner handle gets a drop listener. The GestureDetectors call
 * back into this fragment, which reads activeFrame and lastEvent, both written by the touch
 * listeners, to know which frame to start dragging; onActivityCreated and onActivityResult load
 * bitmaps once the views exist.
 */
package bramevia.photography.photo_collage_photo_editor.division;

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
 * Acts as the OnGestureListener for all six per-frame GestureDetectors, so every callback here
 * serves whichever frame was touched last; only onLongPress does any work, and the rest return
 * false or do nothing.
 */
public class DivisionFragment extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Background that the drop listeners put back on a corner handle when a drag leaves it or
     * ends, replacing the highlight set on ACTION_DRAG_ENTERED.
     */
    private Drawable defaultBackground;


    /**
     * Container behind the frames; onCreateView paints it either with a solid colour or with the
     * CollageState background bitmap.
     */
    private LinearLayout backgroundLayout;

    /**
     * One flag per frame, true once that frame's CENTER_CROP matrix has been copied into its
     * working matrix and the frame switched to MATRIX scaling. The matching drop listener clears
     * it on ACTION_DRAG_ENDED, so the next touch captures a fresh matrix.
     */
    private boolean matrixSaved1 = false, matrixSaved2 = false,
            matrixSaved3 = false, matrixSaved4 = false,
            matrixSaved5 = false, matrixSaved6 = false;

    /**
     * The six picture frames. The code uses them as ImageViews (setScaleType, setImageMatrix,
     * setImageBitmap, and the cast in each touch listener).
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;
    ZoomableRelativeLayout frame6;


    /**
     * Static views that act as drop targets; each has the drop listener for the frame with the
     * same number. onDestroy sets them back to null so the statics do not keep the destroyed views
     * alive.
     */
    public static ImageView cornerHandle1, cornerHandle2, cornerHandle3,
            cornerHandle4, cornerHandle5, cornerHandle6;

    /**
     * Static drop listeners, one per frame, built in onCreateView and cleared in onDestroy.
     */
    public static View.OnDragListener frame1DropListener, frame2DropListener,
            frame3DropListener, frame4DropListener, frame5DropListener,
            frame6DropListener;

    /**
     * One GestureDetector per frame, all reporting to this fragment; only its long-press callback
     * matters here.
     */
    private GestureDetector gestureDetector1, gestureDetector2,
            gestureDetector3, gestureDetector4, gestureDetector5,
            gestureDetector6;

    /**
     * A single detector shared by all six frames; it is fed every touch event before the gesture
     * detectors and the frame's own pan and zoom code.
     */
    private MultiTouchDetector scaleDetector;


    /**
     * Layout parameters that make each frame fill its parent minus a uniform margin taken from
     * CollageState.maxCount.
     */
    RelativeLayout.LayoutParams params1 = null, params2 = null,
            params3 = null, params4 = null, params5 = null, params6 = null;
    /**
     * Working matrix for each frame. Each touch event rebuilds it from the frame's CollageState
     * baseline, changes it, and applies it with setImageMatrix.
     */
    private Matrix matrix1 = new Matrix(), matrix2 = new Matrix(),
            matrix3 = new Matrix(), matrix4 = new Matrix(),
            matrix5 = new Matrix(), matrix6 = new Matrix();
    /**
     * Number from 1 to 6 of the frame whose touch listener ran last. onLongPress reads it to
     * decide which frame to drag, because all six detectors share one listener.
     */
    private int activeFrame;
    /**
     * Scratch array for Matrix.getValues in the drag branch; MTRANS_X/Y give the image offset and
     * MSCALE_X/Y its scale.
     */
    private float[] matrixValues = new float[9];
    /**
     * Drag scratch values shared by all frames: current image offset and the image's on-screen
     * size (intrinsic size times matrix scale).
     */
    float transX = 0, transY = 0, scaledWidth = 0, scaledHeight = 0;
    // 0 = idle, 1 = dragging, 2 = pinching
    int touchMode = 0;
    float savedScale = 0.0f;
    /**
     * View coordinates of the finger at ACTION_DOWN; each drag step measures its total offset from
     * here, not from the previous move.
     */
    PointF dragStart = new PointF();
    /**
     * Midpoint of the two fingers at ACTION_POINTER_DOWN; zoom is applied around this fixed point
     * for the whole pinch.
     */
    PointF pinchMidpoint = new PointF();
    /**
     * Finger distance at ACTION_POINTER_DOWN; the zoom factor for each move is the current
     * distance divided by this.
     */
    float pinchStartDistance = 1f;
    float[] pinchPoints = null;
    float savedRotation = 0.0f;
    private float deltaX, deltaY;


    /**
     * One step of a two-finger transform: translation, scale factor, rotation, the pivot it turns
     * around, and the allowed scale range.
     */
    private class TransformState {
        public float translateX;
        public float translateY;
        public float scale;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }

    /**
     * Listener for the shared MultiTouchDetector; it remembers where a two-finger gesture started
     * and, on each update, measures scale, rotation and focus movement relative to that start.
     */
    private class ScaleListener extends
            MultiTouchDetector.MultiTouchListener {
        /**
         * Focus point recorded in onScaleBegin; onScale measures translation from it and uses it
         * as the pivot.
         */
        private float focusX;
        private float focusY;
        /**
         * Holds the span vector between the fingers at gesture start, so onScale can ask
         * AngleTracker for the angle turned since then.
         */
        private AngleTracker angleState = new AngleTracker();
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale bounds copied into each TransformState; they are separate from the 0.3 to 9.5
         * limits the frame touch listeners enforce themselves.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        /**
         * Records the starting focus and span vector; returning true lets the detector carry on
         * with onScale calls for this gesture.
         */
        @Override
        public boolean onScaleBegin(View view,
                                    MultiTouchDetector detector) {
            this.focusX = detector.getFocusX();
            this.focusY = detector.getFocusY();

            this.angleState.set(detector.getCurrentSpanVector());
            return true;
        }

        /**
         * Packs the change since onScaleBegin into a TransformState. Each part falls back to a
         * neutral value when its flag is off: scale 1, rotation 0, translation 0.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformState state = new TransformState();
            state.scale = this.scaleEnabled ? detector.getScaleFactor() : 1.0f;
            // Rotation is the angle between the span vector saved at gesture start and the current
            // one.
            state.rotation = this.rotateEnabled ? AngleTracker.getAngle(
                    this.angleState, detector.getCurrentSpanVector()) : 0.0f;
            // Translation is how far the focus point has moved since onScaleBegin, not since the
            // previous update.
            state.translateX = this.translateEnabled ? detector.getFocusX()
                    - this.focusX : 0;
            state.translateY = this.translateEnabled ? detector.getFocusY()
                    - this.focusY : 0;
            state.pivotX = this.focusX;
            state.pivotY = this.focusY;
            state.minScaleLimit = this.minScale;
            state.maxScaleLimit = this.maxScale;

            return false;
        }
    }


    /**
     * Copy of the most recent touch event on any frame; onLongPress reads its pointer count.
     */
    MotionEvent lastEvent;

    /**
     * Straight-line distance between pointers 0 and 1, for example (0,0) and (30,40) give 50. It
     * needs at least two pointers, since getX(1) on a one-pointer event is an out-of-range index;
     * callers invoke it only on ACTION_POINTER_DOWN or when the pointer count is 2.
     */
    private float pointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into the given point, for example (10,20) and (30,60)
     * give (20,40). It needs two pointers, like pointerDistance.
     */
    private void setMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Keeps a private copy because the system may reuse the event object after dispatch. The
     * previous copy is recycled first so each kept event returns to the pool.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Returning false means the detector does not report ACTION_DOWN as consumed; the touch
     * listener then falls back to the multi-touch detector's result.
     */
    @Override
    public boolean onDown(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Starts dragging the frame named by activeFrame, but only if the last seen event had a single
     * pointer, so a long press during a pinch does not start a drag. lastEvent is set before the
     * detector sees any event, so it is non-null here.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
            // The clip data carries nothing; the drop listeners take the dragged frame from the
            // local state passed to startDrag instead.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            // frame1 is passed as local state, so the drop listener receives it through
            // getLocalState and can swap drawables with it.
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

        } else if (activeFrame == 4 && lastEvent.getPointerCount() == 1) {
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
        }
    }

    /**
     * Scrolling is handled by the touch listeners' own drag code, so the detector's scroll
     * callback reports nothing.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
     * Runs after onCreateView, so the frames exist. Each frame gets a bitmap from CollageState,
     * and its FlagState flag chooses between two slots. When a flag is set, its slot is applied
     * even if null; otherwise the slot is applied only when non-null, so the frame keeps what it
     * had.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Frame 1 shows slot N when flagA is set, otherwise slot A if present.
        if (FlagState.flagA == true) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else {
            if (CollageState.bitmapSlotA != null)
                frame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        // Frame 2 shows slot O when flagB is set, otherwise slot BLower if present.
        if (FlagState.flagB == true) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);

        } else {
            if (CollageState.bitmapSlotBLower != null)
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        // Frame 3 shows slot P when flagC is set, otherwise slot C if present.
        if (FlagState.flagC == true) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else {
            if (CollageState.bitmapSlotC != null)
                frame3.setImageBitmap(CollageState.bitmapSlotC);
        }

        // Frame 4 shows slot Q when flagD is set, otherwise slot D if present.
        if (FlagState.flagD == true) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else {
            if (CollageState.bitmapSlotD != null)
                frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        // Frame 5 shows slot R when flagE is set, otherwise slot E if present.
        if (FlagState.flagE == true) {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        } else {
            if (CollageState.bitmapSlotE != null)
                frame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (FlagState.flagE == true) {
            frame6.setImageBitmap(CollageState.bitmapSlotS);

        } else {
            if (CollageState.bitmapSlotF != null)
                frame6.setImageBitmap(CollageState.bitmapSlotF);
        }

    }

    /**
     * Request codes 1 to 6 each refresh the frame with the same number from its CollageState slot.
     * This happens only for RESULT_OK and only when the slot holds a bitmap, so a cancelled result
     * leaves the frame as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            // RESULT_OK is a static constant of Activity, reached here through the hosting
            // activity instance.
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
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the page, looks up every frame and handle, and applies the background, margins and
     * zoom. It then wires the touch listeners, gesture detectors and drop listeners. All listeners
     * close over fields of this fragment, so they share state such as touchMode, dragStart and
     * activeFrame.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.sixth12_fragment_layout,
                container, false);

        frame1 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_6);

        // Frames start in CENTER_CROP; the first ACTION_DOWN on a frame copies the matrix this
        // produced, so switching to MATRIX does not make the picture jump.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);


        // Corner handle views that later receive the drop listeners for frames 1 to 6 in order.
        cornerHandle1 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner);
        cornerHandle2 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner1);
        cornerHandle3 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner2);
        cornerHandle4 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner3);
        cornerHandle5 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner4);
        cornerHandle6 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner5);


        backgroundLayout = (LinearLayout) view
                .findViewById(R.id.linny);

        // With no background bitmap, CollageState.selectedIndex is used directly as an ARGB colour
        // int.
        if (CollageState.bitmapSlotX == null) {
            int color = CollageState.selectedIndex;
            backgroundLayout.setBackgroundColor(color);
        } else {
            // View.setBackground exists only from API 16 (Jelly Bean), so older devices use
            // setBackgroundDrawable for the same bitmap.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), CollageState.bitmapSlotX));
            } else {
                backgroundLayout.setBackground(new BitmapDrawable(
                        getResources(), CollageState.bitmapSlotX));
            }
        }
        // Every frame gets MATCH_PARENT in both directions; only the margin below separates it
        // from its parent's edges.
        params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params5 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params6 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // The same margin on all four sides of every frame, so changing CollageState.maxCount
        // before this view is created changes every frame's inset alike.
        params1.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        params2.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        params3.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        params4.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        params5.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        params6.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);

        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        frame5.setLayoutParams(params5);
        frame6.setLayoutParams(params6);

        // The inner container is scaled by HomeActivity.zoomScale on both axes, so the whole grid
        // grows or shrinks as one.
        final LinearLayout layout = (LinearLayout) view
                .findViewById(R.id.zoming);

        layout.setScaleX(HomeActivity.zoomScale);
        layout.setScaleY(HomeActivity.zoomScale);

        // One MultiTouchDetector serves all frames, so a pinch on one frame and a touch on another
        // go through the same detector state.
        scaleDetector = new MultiTouchDetector(new ScaleListener());

        // Each frame gets its own GestureDetector so long-press timing is tracked per frame, yet
        // all of them call back into this fragment.
        gestureDetector1 = new GestureDetector(
                DivisionFragment.this);
        gestureDetector2 = new GestureDetector(
                DivisionFragment.this);
        gestureDetector3 = new GestureDetector(
                DivisionFragment.this);
        gestureDetector4 = new GestureDetector(
                DivisionFragment.this);
        gestureDetector5 = new GestureDetector(
                DivisionFragment.this);
        gestureDetector6 = new GestureDetector(
                DivisionFragment.this);


        // Pan and zoom for frame 1. Each event first updates activeFrame and lastEvent and runs
        // the detectors, then switches on the action. One finger pans within limits; two fingers
        // zoom between 0.3x and 9.5x around their midpoint. Every step restarts from the baseline
        // matrix in CollageState.matrixC.
        frame1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                ImageView view = (ImageView) v;

                // Set before the gesture detector runs, so a long press detected during this event
                // already points at frame 1.
                activeFrame = 1;
                // Copied before the detectors run, so onLongPress sees this event's pointer count.
                keepLastEvent(event);

                // The multi-touch detector always sees the event; its return value is kept and
                // used at the end if nothing else consumed the event.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean detectorX = scaleDetector.isInProgress();

                // The gesture detector runs only while no pinch is in progress, so long presses
                // are not detected mid-pinch.
                if (!detectorX) detectorX = gestureDetector1.onTouchEvent(event);

                // Touching a frame deselects an active text item and an active sticker when their
                // editors are in mode 3 and exist.
                if (TextActivity.targetMode == 3
                        && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3
                        && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                // Masking removes the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch only: take over the matrix CENTER_CROP produced, then switch
                        // to MATRIX so later setImageMatrix calls take effect.
                        if (!matrixSaved1) {
                            Matrix imageMatrix = frame1.getImageMatrix();
                            matrix1.set(imageMatrix);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1 = true;
                        }
                        // Marks frame 1 as the selected grid cell in HomeActivity.
                        HomeActivity.gridIndex = 1;
                        // Saves the current matrix as the baseline; every ACTION_MOVE restarts
                        // from it and applies the full offset since ACTION_DOWN, so small moves
                        // never pile up errors.
                        CollageState.matrixC.set(matrix1);
                        dragStart.set(event.getX(), event.getY());
                        // touchMode 1 is single-finger panning; ACTION_POINTER_DOWN switches it to
                        // 2 and ACTION_POINTER_UP sets it to 0.
                        touchMode = 1;
                        pinchPoints = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Panning needs a drawable, because its intrinsic size is needed for the
                        // bounds; with no picture, moves change nothing.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Restart from the baseline so the offset below is measured from the
                            // state at ACTION_DOWN.
                            matrix1.set(CollageState.matrixC);

                            matrix1.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];

                            // On-screen image size is the intrinsic size times the matrix scale,
                            // for example 300 px wide at scale 2 gives 600.
                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * view
                                    .getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * view
                                    .getDrawable().getIntrinsicHeight());

                            // Total finger movement since ACTION_DOWN, applied on top of the
                            // baseline.
                            float dx = event.getX() - dragStart.x;
                            float dy = event.getY() - dragStart.y;

                            deltaX = dx;
                            deltaY = dy;

                            // Stops the left edge from moving right of the view's left edge. With
                            // transX -100 and dx +150, the sum 50 is positive, so deltaX becomes
                            // 100 and the image's left edge ends at 0.
                            if (transX + deltaX > 0) {
                                deltaX = -transX;
                            }

                            // Stops the right edge from moving left of the view's right edge. With
                            // a 400 px view, 600 px image, transX -100 and dx -250, the right edge
                            // would be at 250, so deltaX becomes 400+100-600 = -100. This check
                            // runs second, so it wins when the image is narrower than the view.
                            if (transX + deltaX + scaledWidth < view.getWidth()) {
                                deltaX = view.getWidth() - transX - scaledWidth;
                            }
                            // Same top-edge limit as the left one, on the Y axis.
                            if (transY + deltaY > 0) {
                                deltaY = -transY;
                            }

                            // Same bottom-edge limit as the right one; running last, it decides
                            // when the image is shorter than the view.
                            if (transY + deltaY + scaledHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - transY
                                        - scaledHeight;
                            }

                            // The clamped offset is applied after the baseline matrix, so it moves
                            // the picture in view coordinates.
                            matrix1.postTranslate(deltaX, deltaY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Zoom branch; the pointer count check ensures pointerDistance has two
                            // pointers to read.
                            float newDist = pointerDistance(event);

                            // Finger distances of 10 px or less are ignored, keeping tiny or
                            // unstable spans from producing extreme factors.
                            if (newDist > 10f) {
                                matrix1.set(CollageState.matrixC);
                                // Ratio of current to starting finger distance, for example
                                // 150/100 = 1.5 enlarges the baseline by half.
                                float tScale = (newDist / pinchStartDistance);

                                // A local array that shadows the field of the same name; it only
                                // reads the baseline scale.
                                float[] matrixValues = new float[9];
                                matrix1.getValues(matrixValues);
                                // Only the X scale is read; X and Y scale together here, so it
                                // stands for both.
                                float currentScale = matrixValues[Matrix.MSCALE_X];

                                float maxScale = 9.5f;
                                float minScale = 0.3f;

                                // Limits the result to 0.3x to 9.5x of intrinsic size. With
                                // baseline scale 2, start distance 100 and current 600, tScale 6
                                // would give 12, so it drops to 9.5/2 = 4.75 and the result is
                                // exactly 9.5.
                                if (tScale * currentScale > maxScale) {
                                    tScale = (maxScale / currentScale);
                                } else if (tScale * currentScale < minScale) {
                                    tScale = (minScale / currentScale);
                                }
                                // Scales around the midpoint from ACTION_POINTER_DOWN, so the spot
                                // under the fingers at pinch start stays in place; panning limits
                                // are not applied while zooming.
                                matrix1.postScale(tScale, tScale,
                                        pinchMidpoint.x, pinchMidpoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger starts a zoom. The current matrix, including any pan so
                        // far, becomes the new baseline, and the start distance and midpoint are
                        // fixed for the rest of the pinch.
                        pinchStartDistance = pointerDistance(event);
                        CollageState.matrixC.set(matrix1);
                        setMidpoint(pinchMidpoint, event);
                        touchMode = 2;
                        pinchPoints = new float[4];
                        pinchPoints[0] = event.getX(0);
                        pinchPoints[1] = event.getX(1);
                        pinchPoints[2] = event.getY(0);
                        pinchPoints[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting either finger ends both pan and zoom; the remaining finger moves
                        // nothing until a fresh ACTION_DOWN.
                        touchMode = 0;
                        pinchPoints = null;
                        break;


                }

                // Applied on every event, including DOWN and UP, so the frame always shows the
                // working matrix.
                view.setImageMatrix(matrix1);

                // Reports the event as consumed if the pinch is in progress, the gesture detector
                // took it, or the multi-touch detector handled it; returning true keeps the view's
                // own onTouchEvent from running for it.
                if (!detectorX)
                    detectorX = multiTouchHandled;

                return detectorX;
            }
        });

        // Frame 2 uses the same pan and zoom logic as frame 1, with matrix2, matrixSaved2,
        // gestureDetector2 and CollageState.matrixD as its baseline.
        frame2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                ImageView view = (ImageView) v;

                activeFrame = 2;
                keepLastEvent(event);


                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean detectorX = scaleDetector.isInProgress();
                if (!detectorX)
                    detectorX = gestureDetector2.onTouchEvent(event);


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
                        if (!matrixSaved2) {
                            Matrix imageMatrix = frame2.getImageMatrix();
                            matrix2.set(imageMatrix);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2 = true;
                        }
                        // Marks frame 2 as the selected grid cell in HomeActivity.
                        HomeActivity.gridIndex = 2;
                        // Baseline for frame 2; each ACTION_MOVE below restarts from it.
                        CollageState.matrixD.set(matrix2);

                        dragStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchPoints = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && view.getDrawable() != null) {

                            matrix2.set(CollageState.matrixD);

                            matrix2.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];

                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * view
                                    .getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * view
                                    .getDrawable().getIntrinsicHeight());

                            float dx = event.getX() - dragStart.x;
                            float dy = event.getY() - dragStart.y;

                            deltaX = dx;
                            deltaY = dy;

                            // Same edge limits as frame 1: left and top stop at 0, and the right
                            // and bottom checks run last.
                            if (transX + deltaX > 0) {
                                deltaX = -transX;
                            }

                            if (transX + deltaX + scaledWidth < view.getWidth()) {
                                deltaX = view.getWidth() - transX - scaledWidth;
                            }
                            if (transY + deltaY > 0) {
                                deltaY = -transY;
                            }

                            if (transY + deltaY + scaledHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - transY
                                        - scaledHeight;
                            }

                            matrix2.postTranslate(deltaX, deltaY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDist = pointerDistance(event);

                            if (newDist > 10f) {
                                matrix2.set(CollageState.matrixD);
                                float tScale = (newDist / pinchStartDistance);

                                float[] matrixValues = new float[9];

                                matrix2.getValues(matrixValues);

                                float currentScale = matrixValues[Matrix.MSCALE_X];

                                float maxScale = 9.5f;
                                float minScale = 0.3f;

                                // Same 0.3x to 9.5x limit as frame 1, worked out from the baseline
                                // scale.
                                if (tScale * currentScale > maxScale) {
                                    tScale = (maxScale / currentScale);
                                } else if (tScale * currentScale < minScale) {
                                    tScale = (minScale / currentScale);
                                }
                                matrix2.postScale(tScale, tScale,
                                        pinchMidpoint.x, pinchMidpoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = pointerDistance(event);
                        // New baseline for the pinch on frame 2, taken from the matrix as it
                        // stands when the second finger lands.
                        CollageState.matrixD.set(matrix2);
                        setMidpoint(pinchMidpoint, event);
                        touchMode = 2;
                        pinchPoints = new float[4];
                        pinchPoints[0] = event.getX(0);
                        pinchPoints[1] = event.getX(1);
                        pinchPoints[2] = event.getY(0);
                        pinchPoints[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pinchPoints = null;
                        break;

                }

                view.setImageMatrix(matrix2);


                if (!detectorX)
                    detectorX = multiTouchHandled;

                return detectorX;

            }
        });


        // Frame 3 repeats the same logic, with matrix3, matrixSaved3, gestureDetector3 and
        // CollageState.matrixE.
        frame3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                ImageView view = (ImageView) v;

                activeFrame = 3;
                keepLastEvent(event);


                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean detectorX = scaleDetector.isInProgress();
                if (!detectorX)
                    detectorX = gestureDetector3.onTouchEvent(event);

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
                        if (!matrixSaved3) {
                            Matrix imageMatrix = frame3.getImageMatrix();
                            matrix3.set(imageMatrix);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Baseline for frame 3's drags and pinches.
                        CollageState.matrixE.set(matrix3);

                        dragStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchPoints = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && view.getDrawable() != null) {

                            matrix3.set(CollageState.matrixE);

                            matrix3.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];

                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * view
                                    .getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * view
                                    .getDrawable().getIntrinsicHeight());

                            float dx = event.getX() - dragStart.x;
                            float dy = event.getY() - dragStart.y;


                            deltaX = dx;
                            deltaY = dy;

                            // Left and top limits keep the image from uncovering the view's start
                            // edges; the right and bottom checks follow and take precedence.
                            if (transX + deltaX > 0) {
                                deltaX = -transX;
                            }

                            if (transX + deltaX + scaledWidth < view.getWidth()) {
                                deltaX = view.getWidth() - transX - scaledWidth;
                            }
                            if (transY + deltaY > 0) {
                                deltaY = -transY;
                            }

                            if (transY + deltaY + scaledHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - transY
                                        - scaledHeight;
                            }

                            matrix3.postTranslate(deltaX, deltaY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDist = pointerDistance(event);

                            if (newDist > 10f) {
                                matrix3.set(CollageState.matrixE);
                                float tScale = (newDist / pinchStartDistance);

                                float[] matrixValues = new float[9];
                                matrix3.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];

                                float maxScale = 9.5f;
                                float minScale = 0.3f;

                                // Keeps frame 3's scale within 0.3x to 9.5x, as for frame 1.
                                if (tScale * currentScale > maxScale) {
                                    tScale = (maxScale / currentScale);
                                } else if (tScale * currentScale < minScale) {
                                    tScale = (minScale / currentScale);
                                }
                                matrix3.postScale(tScale, tScale,
                                        pinchMidpoint.x, pinchMidpoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = pointerDistance(event);
                        // Pinch baseline for frame 3.
                        CollageState.matrixE.set(matrix3);
                        setMidpoint(pinchMidpoint, event);
                        touchMode = 2;
                        pinchPoints = new float[4];
                        pinchPoints[0] = event.getX(0);
                        pinchPoints[1] = event.getX(1);
                        pinchPoints[2] = event.getY(0);
                        pinchPoints[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pinchPoints = null;
                        break;
                }

                view.setImageMatrix(matrix3);


                if (!detectorX)
                    detectorX = multiTouchHandled;

                return detectorX;
            }
        });


        // Frame 4 repeats the same logic, with matrix4, matrixSaved4, gestureDetector4 and
        // CollageState.matrixF.
        frame4.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                ImageView view = (ImageView) v;


                activeFrame = 4;
                keepLastEvent(event);


                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean detectorX = scaleDetector.isInProgress();

                if (!detectorX)
                    detectorX = gestureDetector4.onTouchEvent(event);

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
                        if (!matrixSaved4) {
                            Matrix imageMatrix = frame4.getImageMatrix();
                            matrix4.set(imageMatrix);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Baseline for frame 4's drags and pinches.
                        CollageState.matrixF.set(matrix4);

                        dragStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchPoints = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && view.getDrawable() != null) {

                            matrix4.set(CollageState.matrixF);

                            matrix4.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];

                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * view
                                    .getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * view
                                    .getDrawable().getIntrinsicHeight());

                            float dx = event.getX() - dragStart.x;
                            float dy = event.getY() - dragStart.y;


                            deltaX = dx;
                            deltaY = dy;

                            // Same four edge limits as frame 1, applied in the same order.
                            if (transX + deltaX > 0) {
                                deltaX = -transX;
                            }

                            if (transX + deltaX + scaledWidth < view.getWidth()) {
                                deltaX = view.getWidth() - transX - scaledWidth;
                            }
                            if (transY + deltaY > 0) {
                                deltaY = -transY;
                            }

                            if (transY + deltaY + scaledHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - transY
                                        - scaledHeight;
                            }
                            matrix4.postTranslate(deltaX, deltaY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDist = pointerDistance(event);

                            if (newDist > 10f) {
                                matrix4.set(CollageState.matrixF);
                                float tScale = (newDist / pinchStartDistance);

                                float[] matrixValues = new float[9];
                                matrix4.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];

                                float maxScale = 9.5f;
                                float minScale = 0.3f;

                                // Same scale limits as frame 1.
                                if (tScale * currentScale > maxScale) {
                                    tScale = (maxScale / currentScale);
                                } else if (tScale * currentScale < minScale) {
                                    tScale = (minScale / currentScale);
                                }
                                matrix4.postScale(tScale, tScale,
                                        pinchMidpoint.x, pinchMidpoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = pointerDistance(event);
                        // Pinch baseline for frame 4.
                        CollageState.matrixF.set(matrix4);
                        setMidpoint(pinchMidpoint, event);
                        touchMode = 2;
                        pinchPoints = new float[4];
                        pinchPoints[0] = event.getX(0);
                        pinchPoints[1] = event.getX(1);
                        pinchPoints[2] = event.getY(0);
                        pinchPoints[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pinchPoints = null;
                        break;
                }

                view.setImageMatrix(matrix4);

                if (!detectorX)
                    detectorX = multiTouchHandled;

                return detectorX;
            }
        });


        // Frame 5 repeats the same logic, with matrix5, matrixSaved5, gestureDetector5 and
        // CollageState.matrixG.
        frame5.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                ImageView view = (ImageView) v;


                activeFrame = 5;
                keepLastEvent(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean detectorX = scaleDetector.isInProgress();

                if (!detectorX)
                    detectorX = gestureDetector5.onTouchEvent(event);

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
                        if (!matrixSaved5) {
                            Matrix imageMatrix = frame5.getImageMatrix();
                            matrix5.set(imageMatrix);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Baseline for frame 5's drags and pinches.
                        CollageState.matrixG.set(matrix5);

                        dragStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchPoints = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && view.getDrawable() != null) {

                            matrix5.set(CollageState.matrixG);

                            matrix5.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];

                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * view
                                    .getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * view
                                    .getDrawable().getIntrinsicHeight());

                            float dx = event.getX() - dragStart.x;
                            float dy = event.getY() - dragStart.y;


                            deltaX = dx;
                            deltaY = dy;

                            // Same four edge limits as frame 1, applied in the same order.
                            if (transX + deltaX > 0) {
                                deltaX = -transX;
                            }

                            if (transX + deltaX + scaledWidth < view.getWidth()) {
                                deltaX = view.getWidth() - transX - scaledWidth;
                            }
                            if (transY + deltaY > 0) {
                                deltaY = -transY;
                            }

                            if (transY + deltaY + scaledHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - transY
                                        - scaledHeight;
                            }

                            matrix5.postTranslate(deltaX, deltaY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDist = pointerDistance(event);

                            if (newDist > 10f) {
                                matrix5.set(CollageState.matrixG);
                                float tScale = (newDist / pinchStartDistance);

                                float[] matrixValues = new float[9];
                                matrix5.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];

                                float maxScale = 9.5f;
                                float minScale = 0.3f;

                                // Same scale limits as frame 1.
                                if (tScale * currentScale > maxScale) {
                                    tScale = (maxScale / currentScale);
                                } else if (tScale * currentScale < minScale) {
                                    tScale = (minScale / currentScale);
                                }
                                matrix5.postScale(tScale, tScale,
                                        pinchMidpoint.x, pinchMidpoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = pointerDistance(event);
                        // Pinch baseline for frame 5.
                        CollageState.matrixG.set(matrix5);
                        setMidpoint(pinchMidpoint, event);
                        touchMode = 2;
                        pinchPoints = new float[4];
                        pinchPoints[0] = event.getX(0);
                        pinchPoints[1] = event.getX(1);
                        pinchPoints[2] = event.getY(0);
                        pinchPoints[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pinchPoints = null;
                        break;
                }

                view.setImageMatrix(matrix5);

                if (!detectorX)
                    detectorX = multiTouchHandled;

                return detectorX;
            }
        });


        // Frame 6 repeats the same logic, with matrix6, matrixSaved6, gestureDetector6 and
        // CollageState.matrixH.
        frame6.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                ImageView view = (ImageView) v;


                activeFrame = 6;
                keepLastEvent(event);

                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean detectorX = scaleDetector.isInProgress();

                if (!detectorX)
                    detectorX = gestureDetector6.onTouchEvent(event);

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
                        if (!matrixSaved6) {
                            Matrix imageMatrix = frame6.getImageMatrix();
                            matrix6.set(imageMatrix);
                            frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Baseline for frame 6's drags and pinches.
                        CollageState.matrixH.set(matrix6);

                        dragStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchPoints = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && view.getDrawable() != null) {

                            matrix6.set(CollageState.matrixH);

                            matrix6.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];

                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * view
                                    .getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * view
                                    .getDrawable().getIntrinsicHeight());

                            float dx = event.getX() - dragStart.x;
                            float dy = event.getY() - dragStart.y;


                            deltaX = dx;
                            deltaY = dy;

                            // Same four edge limits as frame 1, applied in the same order.
                            if (transX + deltaX > 0) {
                                deltaX = -transX;
                            }

                            if (transX + deltaX + scaledWidth < view.getWidth()) {
                                deltaX = view.getWidth() - transX - scaledWidth;
                            }
                            if (transY + deltaY > 0) {
                                deltaY = -transY;
                            }

                            if (transY + deltaY + scaledHeight < view
                                    .getHeight()) {
                                deltaY = view.getHeight() - transY
                                        - scaledHeight;
                            }
                            matrix6.postTranslate(deltaX, deltaY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDist = pointerDistance(event);

                            if (newDist > 10f) {
                                matrix6.set(CollageState.matrixH);
                                float tScale = (newDist / pinchStartDistance);

                                float[] matrixValues = new float[9];
                                matrix6.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];

                                float maxScale = 9.5f;
                                float minScale = 0.3f;

                                // Same scale limits as frame 1.
                                if (tScale * currentScale > maxScale) {
                                    tScale = (maxScale / currentScale);
                                } else if (tScale * currentScale < minScale) {
                                    tScale = (minScale / currentScale);
                                }
                                matrix6.postScale(tScale, tScale,
                                        pinchMidpoint.x, pinchMidpoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = pointerDistance(event);
                        // Pinch baseline for frame 6.
                        CollageState.matrixH.set(matrix6);
                        setMidpoint(pinchMidpoint, event);
                        touchMode = 2;
                        pinchPoints = new float[4];
                        pinchPoints[0] = event.getX(0);
                        pinchPoints[1] = event.getX(1);
                        pinchPoints[2] = event.getY(0);
                        pinchPoints[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pinchPoints = null;
                        break;
                }

                view.setImageMatrix(matrix6);


                if (!detectorX)
                    detectorX = multiTouchHandled;

                return detectorX;
            }
        });


        // Drop handling for the handle paired with frame 1. A drop swaps drawables between frame 1
        // and the frame being dragged. The end of any drag puts frame 1 back in CENTER_CROP and
        // clears matrixSaved1, so its next touch captures a fresh matrix. Enter and exit switch
        // the handle's highlight on and off.
        frame1DropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                // The highlight drawable is loaded from resources on every drag event this view
                // receives, whichever action it is.
                final Drawable dropTargetDrawable = getResources()
                        .getDrawable(
                                R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DROP:

                        ImageView target = frame1;
                        // The local state is the frame passed to startDrag in onLongPress, that
                        // is, the frame being dragged.
                        ImageView owner = (ImageView) event.getLocalState();
                        // Both drawables are read before either is set, so the swap does not lose
                        // one; dropping a frame onto its own handle swaps it with itself and
                        // changes nothing.
                        Drawable targetDrawable = target.getDrawable();
                        Drawable ownerDrawable = owner.getDrawable();
                        owner.setImageDrawable(targetDrawable);
                        target.setImageDrawable(ownerDrawable);
                        break;

                    // Ends up here whether or not the drop happened, so frame 1 returns to
                    // CENTER_CROP after every drag and drops any pan or zoom it had.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1 = false;
                        break;

                    // Highlights the handle while the drag shadow is over it.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    default:
                        break;

                }
                // Returning true, including for ACTION_DRAG_STARTED, keeps this view receiving the
                // rest of the drag, so it gets ACTION_DROP and ACTION_DRAG_ENDED.
                return true;
            }

        };

        // Same drop behaviour for frame 2: swap with the dragged frame, and after any drag reset
        // to CENTER_CROP with matrixSaved2 cleared.
        frame2DropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                final Drawable dropTargetDrawable = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DROP:

                        ImageView target = frame2;
                        // Dragged frame from startDrag's local state; its drawable swaps with
                        // frame 2's.
                        ImageView owner = (ImageView) event.getLocalState();
                        Drawable targetdraw = target.getDrawable();
                        Drawable ownerdraw = owner.getDrawable();
                        owner.setImageDrawable(targetdraw);
                        target.setImageDrawable(ownerdraw);
                        break;
                    // Every drag end resets frame 2 so the next touch recaptures its CENTER_CROP
                    // matrix.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    default:
                        break;

                }
                return true;
            }

        };

        // Same drop behaviour for frame 3, with matrixSaved3 cleared when a drag ends.
        frame3DropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                final Drawable dropTargetDrawable = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DROP:

                        ImageView target = frame3;
                        ImageView owner = (ImageView) event.getLocalState();
                        Drawable targetdraw = target.getDrawable();
                        Drawable ownerdraw = owner.getDrawable();
                        owner.setImageDrawable(targetdraw);
                        target.setImageDrawable(ownerdraw);
                        break;
                    // Resets frame 3's scaling at the end of every drag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same drop behaviour for frame 4, with matrixSaved4 cleared when a drag ends.
        frame4DropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                final Drawable dropTargetDrawable = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DROP:

                        ImageView target = frame4;
                        ImageView owner = (ImageView) event.getLocalState();
                        Drawable targetdraw = target.getDrawable();
                        Drawable ownerdraw = owner.getDrawable();
                        owner.setImageDrawable(targetdraw);
                        target.setImageDrawable(ownerdraw);
                        break;
                    // Resets frame 4's scaling at the end of every drag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    default:
                        break;

                }
                return true;
            }

        };
        // Same drop behaviour for frame 5, with matrixSaved5 cleared when a drag ends.
        frame5DropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                final Drawable dropTargetDrawable = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DROP:

                        ImageView target = frame5;
                        ImageView owner = (ImageView) event.getLocalState();
                        Drawable targetdraw = target.getDrawable();
                        Drawable ownerdraw = owner.getDrawable();
                        owner.setImageDrawable(targetdraw);
                        target.setImageDrawable(ownerdraw);
                        break;
                    // Resets frame 5's scaling at the end of every drag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved5 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    default:
                        break;

                }
                return true;
            }
        };

        // Same drop behaviour for frame 6, with matrixSaved6 cleared when a drag ends.
        frame6DropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                final Drawable dropTargetDrawable = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DROP:

                        ImageView target = frame6;
                        ImageView owner = (ImageView) event.getLocalState();
                        Drawable targetdraw = target.getDrawable();
                        Drawable ownerdraw = owner.getDrawable();
                        owner.setImageDrawable(targetdraw);
                        target.setImageDrawable(ownerdraw);
                        break;
                    // Resets frame 6's scaling at the end of every drag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved6 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    default:
                        break;

                }
                return true;
            }
        };

        // Drops are received by the corner handles, not by the frames; handle N swaps pictures
        // with frame N.
        cornerHandle1.setOnDragListener(frame1DropListener);
        cornerHandle2.setOnDragListener(frame2DropListener);
        cornerHandle3.setOnDragListener(frame3DropListener);
        cornerHandle4.setOnDragListener(frame4DropListener);
        cornerHandle5.setOnDragListener(frame5DropListener);
        cornerHandle6.setOnDragListener(frame6DropListener);

        // The inflated root becomes the fragment's view; onActivityCreated then fills the frames
        // with bitmaps.
        return view;
    }

    /**
     * The handles and drop listeners are static and would outlive this fragment, and the listeners
     * hold the fragment itself. Nulling them after super.onDestroy releases those references.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        cornerHandle1 = cornerHandle2 = cornerHandle3 = null;
        cornerHandle4 = cornerHandle5 = cornerHandle6 = null;
        frame1DropListener = frame2DropListener = frame3DropListener = null;
        frame4DropListener = frame5DropListener = frame6DropListener = null;
        // Asks the VM for a collection once the static references are gone; the VM may ignore the
        // request.
        System.gc();
    }

    /**
     * Nothing beyond the base class runs on pause; the frame matrices and CollageState baselines
     * are left as they are.
     */
    @Override
    public void onPause() {

        super.onPause();

    }
}

/*
 * Shows a four-slot photo collage in which each slot pans, pinch-zooms and trades its photo with
 * another slot. onCreateView binds the slots, applies the shared CollageState margins and
 * background and the HomeActivity zoom, then installs one touch listener per slot and one drag
 * listener per corner view; onActivityCreated and onActivityResult load slot bitmaps from
 * CollageState. Each touch listener records which slot is active, snapshots that slot's matrix
 * into a CollageState matrix at gesture start, and rebuilds the image matrix from that snapshot on
 * every move. A long press, reported through the shared GestureDetector callbacks, starts a
 * platform drag of the active slot, and the corner view it is dropped on swaps the two drawables.
 */
package bramevia.photography.photo_collage_photo_editor.fragments3;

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

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

/**
 * Serves as the GestureDetector listener for all four slots; only onLongPress acts, and the other
 * callbacks decline the event.
 */
public class FourFrameFragment2 extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Static, so they are reachable without a fragment instance; onDestroy sets all four back to
     * null.
     */
    public static View.OnDragListener fourthSwapListener;
    public static View.OnDragListener firstSwapListener;
    public static View.OnDragListener secondSwapListener;
    public static View.OnDragListener thirdSwapListener;
    /**
     * The views that receive drops; each one's listener swaps the dropped photo into the slot with
     * the same number.
     */
    private ImageView cornerView4;
    private ImageView cornerView1;
    private ImageView cornerView2;
    private ImageView cornerView3;
    /**
     * Slots 1 to 4; the touch listeners identify them to onLongPress as activeFrame 0 to 3.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    private LinearLayout backgroundLayout;
    /**
     * A copy of the latest touch on any slot, read by onLongPress for its pointer count; a copy is
     * kept because the platform reuses the dispatched event object.
     */
    MotionEvent lastEvent;
    /**
     * One GestureDetector per slot, each with its own gesture state, all reporting to this
     * fragment's callbacks.
     */
    private GestureDetector detector1;
    private GestureDetector detector2;
    private GestureDetector detector4;
    /**
     * Never assigned here, so it stays null and restoring a corner view's background clears the
     * drop highlight.
     */
    private Drawable emptyDrawable;
    private GestureDetector detector3;
    RelativeLayout.LayoutParams params1 = null;
    RelativeLayout.LayoutParams params2 = null;
    RelativeLayout.LayoutParams params3 = null;
    RelativeLayout.LayoutParams params4 = null;
    /**
     * Index of the slot touched last, 0 for frame1 up to 3 for frame4; it is set before the
     * detectors run so onLongPress knows which slot to drag.
     */
    private int activeFrame;
    /**
     * Working image matrices of the slots; each is rebuilt on every move from the snapshot in
     * CollageState, matrixC for frame1 through matrixF for frame4.
     */
    private Matrix frameMatrix2 = new Matrix();
    private Matrix frameMatrix3 = new Matrix();
    private Matrix frameMatrix4 = new Matrix();
    private Matrix frameMatrix1 = new Matrix();
    private MultiTouchDetector scaleDetector;
    /**
     * Scratch buffer for Matrix.getValues while panning.
     */
    private float[] matrixValues = new float[9];
    /**
     * Pan offset of the current move after clamping to the slot's edges.
     */
    private float translateX;
    private float translateY;
    /**
     * Left and top edge and scaled size of the image as the gesture-start snapshot places it.
     */
    float imageOffsetX = 0;
    float imageOffsetY = 0;
    float imageWidth = 0;
    float imageHeight = 0;
    /**
     * 0 idle, 1 one-finger pan, 2 two-finger zoom; shared by all slots, so it describes whichever
     * slot is being touched.
     */
    int touchMode = 0;
    float lastSpacing = 0f;
    /**
     * Where the pan began, in the touched slot's coordinates.
     */
    PointF startPoint = new PointF();
    /**
     * Pivot of the zoom: the midpoint of the two fingers when the second went down.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance when the second finger went down; the zoom factor is the current distance
     * divided by it.
     */
    float startSpacing = 1F;
    /**
     * Positions of the two fingers at the second finger's down, stored as x0, x1, y0, y1.
     */
    float[] pointerCoords = null;
    float lastScale = 0f;


    /**
     * Listener of the MultiTouchDetector shared by the four slots; the touch listeners consult
     * that detector through isInProgress, which while true keeps the slot's GestureDetector from
     * seeing the event.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        /**
         * Finger span vector at gesture start, the base for the rotation angle.
         */
        private AngleTracker lastSpanVector = new AngleTracker();
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale limits copied into each TransformInfo.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;


        /**
         * Focus point at gesture start; translation is measured from it and it serves as the
         * pivot.
         */
        private float focusX;
        private float focusY;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // Records the baseline focus point and span vector that onScale measures against.
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            lastSpanVector.set(detector.getCurrentSpanVector());
            return true;
        }

        // The transform is computed but not applied; the frame touch listeners pan and zoom themselves.
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {

            // Fills scale, rotation and translation from the detector, each forced to its neutral
            // value, 1 for scale and 0 for the others, when its switch is off.
            TransformInfo info = new TransformInfo();
            info.scale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            // Rotation is the angle between the span vector at gesture start and the current one.
            info.rotation = rotateEnabled ? AngleTracker.getAngle(lastSpanVector, detector.getCurrentSpanVector()) : 0.0f;
            // Translation is how far the focus point moved since onScaleBegin; a focus going from
            // (100,100) to (130,90) gives dx 30 and dy -10.
            info.dx = translateEnabled ? detector.getFocusX() - focusX : 0.0f;
            info.dy = translateEnabled ? detector.getFocusY() - focusY : 0.0f;
            info.pivotX = focusX;
            info.pivotY = focusY;
            info.minScale = minScale;
            info.maxScale = maxScale;
            return false;
        }


    }

    /**
     * One step of a two-finger transform: translation, scale and rotation about a pivot, with the
     * allowed scale range.
     */
    private class TransformInfo {
        public float dx;
        public float dy;
        public float scale;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }

    /**
     * Distance between the first two pointers; pointers at (0,0) and (30,40) give 50. Callers use
     * it only while two pointers are down.
     */
    private float spacing(MotionEvent event) {

        float x = event.getX(0) - event.getX(1);

        float y = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointers into point; (0,0) and (30,40) give (15,20).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);

        float y = event.getY(0) + event.getY(1);

        point.set(x / 2, y / 2);
    }

    /**
     * Runs after onCreateView, so the slots exist. For each slot a FlagState flag picks the
     * bitmap: when set, the alternate bitmap is applied without a check, so a null one empties the
     * slot; when clear, the regular bitmap is applied only if present, otherwise the layout's
     * image stays.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else {
            if (CollageState.bitmapSlotA != null) {
                frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        // Slot 2 chooses by flagB between bitmapSlotO and bitmapSlotBLower.
        if (FlagState.flagB) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else {
            if (CollageState.bitmapSlotBLower != null) {
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        // Slot 3 chooses by flagC between bitmapSlotP and bitmapSlotC.
        if (FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else {
            if (CollageState.bitmapSlotC != null) {
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        // Slot 4 chooses by flagD between bitmapSlotQ and bitmapSlotD.
        if (FlagState.flagD) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else {
            if (CollageState.bitmapSlotD != null) {
                frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
    }

    /**
     * Request codes 1 to 4 stand for slots 1 to 4; on RESULT_OK the slot shows its regular
     * CollageState bitmap if one was stored. Any other result or code changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        // Slot 2 reads bitmapSlotBLower, the same field onActivityCreated uses for it.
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
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the screen in order: bind views, set cropping, background, margins and zoom, then
     * touch and drag listeners. The listeners read the frame fields when they run, so those fields
     * must be assigned here before any touch arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View v = inflater.inflate(R.layout.four8_fragment_layout,
                container, false);

        frame1 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_4);
        cornerView1 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) v.findViewById(R.id.image_division2_secondframe_corner3);

        // CENTER_CROP fills each slot; the first touch copies the matrix this produces before
        // switching the slot to MATRIX.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);

        backgroundLayout = (LinearLayout) v.findViewById(R.id.linny);
        // With no background bitmap, CollageState.selectedIndex is used directly as the background
        // colour int.
        if (CollageState.bitmapSlotX == null) {

            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground exists only from API 16 (JELLY_BEAN); older devices take
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }

        }


        // Fresh params replace those from the layout file: each slot fills its cell and is inset
        // by CollageState.maxCount px on every side, which spaces the slots apart and from the
        // edge.
        params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        // HomeActivity.zoomScale scales the whole collage container, about its centre as views do
        // by default.
        LinearLayout linear = (LinearLayout) v.findViewById(R.id.zoming);
        linear.setScaleX(HomeActivity.zoomScale);
        linear.setScaleY(HomeActivity.zoomScale);
        // One MultiTouchDetector serves all four slots, so its state follows whichever slot last
        // received events.
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        // Each detector reports to this fragment, so a long press in any slot reaches the same
        // onLongPress.
        detector1 = new GestureDetector(this);
        detector2 = new GestureDetector(this);
        detector3 = new GestureDetector(this);
        detector4 = new GestureDetector(this);
        frame1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Set first, because the GestureDetector below may later call onLongPress, which
                // reads activeFrame to find this slot.
                activeFrame = 0;
                ImageView view = (ImageView) v;

                // Keeps a private copy of this event for onLongPress, returning the previous copy
                // to the pool.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                // The multi-touch detector sees every event; the GestureDetector only when no
                // multi-finger gesture runs. A long press still pending in it is blocked in
                // onLongPress by the single-pointer check.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = detector1.onTouchEvent(event);

                }
                // Touching a slot deselects the current text or sticker item when that screen is
                // in mode 3 and its container exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }


                // The pan and zoom below run on every event, whatever the detectors returned.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The first touch after creation, or after a drag ended, copies the
                        // CENTER_CROP matrix and switches to MATRIX, so panning starts from the
                        // visible crop instead of an identity matrix.
                        if (!matrixSaved1) {
                            frameMatrix1.set(frame1.getImageMatrix());
                            matrixSaved1 = true;
                            view.setScaleType(ImageView.ScaleType.MATRIX);
                        }
                        // Publishes the touched slot to HomeActivity.gridIndex; slot 1 writes 1.
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at touch-down; each move rebuilds from it, so the
                        // offset is measured from the touch-down point, not the previous event.
                        CollageState.matrixC.set(frameMatrix1);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger switches to zoom: base distance, a fresh snapshot and
                        // the pivot are taken now, and the new snapshot keeps any pan already
                        // applied.
                        startSpacing = spacing(event);

                        CollageState.matrixC.set(frameMatrix1);

                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // Pans only when the slot has an image; with no drawable the intrinsic
                        // size could not be read.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Starting from the snapshot each time applies the whole drag since
                            // touch-down once, so no error builds up across events.
                            frameMatrix1.set(CollageState.matrixC);

                            frameMatrix1.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            // Scaled size is the scale factor times the drawable's intrinsic size;
                            // a 1000 px wide bitmap at scale 0.6 is 600 px wide.
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            // calculates magnitude of x and y
                            translateX = event.getX() - startPoint.x;
                            // Worked X case: slot 400 px, image 600 px, left edge at -100. A drag
                            // of +150 would give 50 > 0, so translateX becomes 100 and the left
                            // edge stops at 0; a drag of -200 would leave the right edge at 300 <
                            // 400, so translateX becomes -100 and the right edge stops at 400.
                            translateY = event.getY() - startPoint.y;

                            // checks if x is going off bounds
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;

                            }
                            // This check runs after the first, so when the scaled image is
                            // narrower than the slot it wins and the image's right edge is held at
                            // the slot's right edge.
                            if (imageOffsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX

                                        - imageWidth;

                            }
                            // checks if y is going off bounds
                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;

                            }

                            // Same rules vertically: the top edge stays at or above 0 and the
                            // bottom edge at or below the slot's height, with the bottom rule
                            // winning for short images.
                            if (imageOffsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY

                                        - imageHeight;

                            }


                            // postTranslate adds the clamped offset in view coordinates, after the
                            // snapshot's scale.
                            frameMatrix1.postTranslate(translateX, translateY);


                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Only the first two pointers count, and this branch needs exactly two
                            // down.
                            float newDist = spacing(event);

                            // Spans of 10 px or less are ignored, so fingers nearly touching
                            // cannot produce extreme factors.
                            if (newDist > 10f) {

                                frameMatrix1.set(CollageState.matrixC);
                                // Factor relative to the gesture start; a start spacing of 200 and
                                // a current one of 300 give 1.5.
                                float scaleAmount = (newDist / startSpacing);
                                float[] values = new float[9];
                                frameMatrix1.getValues(values);
                                // MSCALE_X is the snapshot's scale, since these listeners only
                                // translate and scale uniformly.
                                float currentScale = values[Matrix.MSCALE_X];

                                // keeps the zoom between 0.7 and 9.5
                                if (currentScale * scaleAmount > 9.5F)
                                    scaleAmount = 9.5F / currentScale;
                                else if (currentScale * scaleAmount < 0.7F)
                                    scaleAmount = 0.7F / currentScale;

                                // Worked clamp: scale 7 at gesture start with factor 1.5 would
                                // give 10.5, so the factor becomes 9.5/7 ≈ 1.357 and the result is
                                // exactly 9.5. Scaling happens about the finger midpoint taken at
                                // pointer-down.
                                frameMatrix1.postScale(scaleAmount, scaleAmount, midPoint.x, midPoint.y);


                            }
                        }
                        break;
                    // Lifting either finger ends the gesture; with touchMode 0 the remaining
                    // finger's moves do nothing until a new touch-down.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // Applied on every event, DOWN and UP included, so the slot always shows the
                // working matrix.
                view.setImageMatrix(frameMatrix1);

                // Reports the event as handled if either the GestureDetector or the multi-touch
                // detector took it.
                if (!handled) {
                    handled = multiTouchHandled;

                }
                return handled;
            }
        });

        frame2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Slot 2 follows the same steps as slot 1 with activeFrame 1, detector2,
                // matrixSaved2, matrixD as snapshot and gridIndex 2.
                activeFrame = 1;
                ImageView view = (ImageView) v;

                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = detector2.onTouchEvent(event);

                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved2) {
                            frameMatrix2.set(frame2.getImageMatrix());
                            matrixSaved2 = true;

                            view.setScaleType(ImageView.ScaleType.MATRIX);


                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(frameMatrix2);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);

                        CollageState.matrixD.set(frameMatrix2);

                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Rebuilds from the matrixD snapshot taken at touch-down or
                            // second-finger down.
                            frameMatrix2.set(CollageState.matrixD);

                            frameMatrix2.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            // checks if x is going off bounds
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;
                            }
                            if (imageOffsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX
                                        - imageWidth;
                            }
                            // checks if y is going off bounds
                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;
                            }

                            if (imageOffsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY
                                        - imageHeight;
                            }

                            // Clamped pan for slot 2, with the same edge rules and worked numbers
                            // as slot 1.
                            frameMatrix2.postTranslate(translateX, translateY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDist = spacing(event);

                            if (newDist > 10f) {

                                frameMatrix2.set(CollageState.matrixD);
                                float scaleAmount = (newDist / startSpacing);
                                float[] values = new float[9];
                                frameMatrix2.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];

                                // keeps the zoom between 0.7 and 9.5
                                if (currentScale * scaleAmount > 9.5F)
                                    scaleAmount = 9.5F / currentScale;
                                else if (currentScale * scaleAmount < 0.7F)
                                    scaleAmount = 0.7F / currentScale;

                                // Zoom for slot 2 about the shared midPoint, bounded to 0.7–9.5 as
                                // in slot 1.
                                frameMatrix2.postScale(scaleAmount, scaleAmount, midPoint.x, midPoint.y);

                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                view.setImageMatrix(frameMatrix2);

                if (!handled) {
                    handled = multiTouchHandled;

                }
                return handled;
            }
        });

        frame3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Slot 3 uses activeFrame 2, detector3, matrixSaved3 and matrixE.
                activeFrame = 2;
                ImageView view = (ImageView) v;

                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = detector3.onTouchEvent(event);

                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved3) {
                            frameMatrix3.set(frame3.getImageMatrix());
                            matrixSaved3 = true;
                            view.setScaleType(ImageView.ScaleType.MATRIX);
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixE holds slot 3's matrix at gesture start for the moves that
                        // follow.
                        CollageState.matrixE.set(frameMatrix3);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);

                        CollageState.matrixE.set(frameMatrix3);

                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && view.getDrawable() != null) {
                            frameMatrix3.set(CollageState.matrixE);

                            frameMatrix3.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();
                            // calculates magnitude of x and y
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            // checks if x is going off bounds
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;
                            }
                            if (imageOffsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX
                                        - imageWidth;
                            }
                            // checks if y is going off bounds
                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;
                            }

                            if (imageOffsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY
                                        - imageHeight;
                            }

                            // Clamped pan for slot 3, rebuilt from matrixE.
                            frameMatrix3.postTranslate(translateX, translateY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDist = spacing(event);

                            if (newDist > 10f) {

                                frameMatrix3.set(CollageState.matrixE);
                                float scaleAmount = (newDist / startSpacing);
                                float[] values = new float[9];
                                frameMatrix3.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];

                                // keeps the zoom between 0.7 and 9.5
                                if (currentScale * scaleAmount > 9.5F)
                                    scaleAmount = 9.5F / currentScale;
                                else if (currentScale * scaleAmount < 0.7F)
                                    scaleAmount = 0.7F / currentScale;

                                frameMatrix3.postScale(scaleAmount, scaleAmount, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                view.setImageMatrix(frameMatrix3);

                if (!handled) {
                    handled = multiTouchHandled;

                }
                return handled;
            }
        });


        frame4.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Slot 4 uses activeFrame 3, detector4, matrixSaved4 and matrixF.
                activeFrame = 3;
                ImageView view = (ImageView) v;

                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = detector4.onTouchEvent(event);

                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved4) {
                            frameMatrix4.set(frame4.getImageMatrix());
                            matrixSaved4 = true;
                            view.setScaleType(ImageView.ScaleType.MATRIX);
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixF holds slot 4's matrix at gesture start for the moves that
                        // follow.
                        CollageState.matrixF.set(frameMatrix4);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);

                        CollageState.matrixF.set(frameMatrix4);

                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && view.getDrawable() != null) {
                            frameMatrix4.set(CollageState.matrixF);

                            frameMatrix4.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();

                            // calculates magnitude of x and y
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            // checks if x is going off bounds
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;
                            }
                            if (imageOffsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX
                                        - imageWidth;
                            }
                            // checks if y is going off bounds
                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;
                            }

                            if (imageOffsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY
                                        - imageHeight;

                            }


                            // Clamped pan for slot 4, rebuilt from matrixF.
                            frameMatrix4.postTranslate(translateX, translateY);


                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDist = spacing(event);

                            if (newDist > 10f) {

                                frameMatrix4.set(CollageState.matrixF);
                                float scaleAmount = (newDist / startSpacing);
                                float[] values = new float[9];
                                frameMatrix4.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];

                                // keeps the zoom between 0.7 and 9.5
                                if (currentScale * scaleAmount > 9.5F)
                                    scaleAmount = 9.5F / currentScale;
                                else if (currentScale * scaleAmount < 0.7F)
                                    scaleAmount = 0.7F / currentScale;

                                frameMatrix4.postScale(scaleAmount, scaleAmount, midPoint.x, midPoint.y);


                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                view.setImageMatrix(frameMatrix4);

                if (!handled) {
                    handled = multiTouchHandled;

                }
                return handled;
            }
        });


        // Drop handler for cornerView1, swapping into frame1. It returns true for every event,
        // ACTION_DRAG_STARTED included, so the view stays a drag receiver for the rest of each
        // drag and also gets ACTION_DRAG_ENDED when any drag finishes.
        firstSwapListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                // The drop-target outline shows while a drag hovers over the corner view.
                Drawable backgroundShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(backgroundShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        // Restore the view
                        v.setBackgroundDrawable(emptyDrawable);
                        break;

                    case DragEvent.ACTION_DROP:
                        // retrieves your ImageView
                        ImageView leftImageViewLocal = frame1;

                        // The local state is the slot passed to startDrag in onLongPress; dropping
                        // a slot on its own corner swaps its drawable with itself and leaves it as
                        // it was.
                        ImageView rightImageViewLocal = (ImageView) event.getLocalState();

                        // swaps the images of the two frames
                        Drawable newLeftImage = leftImageViewLocal.getDrawable();

                        Drawable newRightImage = rightImageViewLocal.getDrawable();

                        rightImageViewLocal.setImageDrawable(newLeftImage);

                        // Only the drawables move; each slot keeps its matrix and scale type until
                        // ACTION_DRAG_ENDED resets them.
                        leftImageViewLocal.setImageDrawable(newRightImage);
                        break;
                    // Every corner listener gets this at the end of every drag, dropped or not, so
                    // all four slots return to CENTER_CROP and their next touch copies a fresh
                    // matrix; any earlier pan or zoom is discarded.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyDrawable);
                        final ImageView leftImageViewExternal = frame1;
                        leftImageViewExternal.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1 = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same handler for cornerView2, swapping into frame2 and resetting matrixSaved2.
        secondSwapListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable backgroundShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(backgroundShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        // Restore the view
                        v.setBackgroundDrawable(emptyDrawable);
                        break;

                    case DragEvent.ACTION_DROP:
                        // retrieves your ImageView
                        ImageView leftImageViewLocal = frame2;

                        ImageView rightImageViewLocal = (ImageView) event.getLocalState();

                        // swaps the images of the two frames
                        Drawable newLeftImage = leftImageViewLocal.getDrawable();

                        Drawable newRightImage = rightImageViewLocal.getDrawable();

                        rightImageViewLocal.setImageDrawable(newLeftImage);

                        leftImageViewLocal.setImageDrawable(newRightImage);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyDrawable);
                        final ImageView leftImageViewExternal = frame2;
                        leftImageViewExternal.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same handler for cornerView3, swapping into frame3 and resetting matrixSaved3.
        thirdSwapListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable backgroundShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(backgroundShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        // Restore the view
                        v.setBackgroundDrawable(emptyDrawable);
                        break;

                    case DragEvent.ACTION_DROP:
                        // retrieves your ImageView
                        ImageView leftImageViewLocal = frame3;

                        ImageView rightImageViewLocal = (ImageView) event.getLocalState();

                        // swaps the images of the two frames
                        Drawable newLeftImage = leftImageViewLocal.getDrawable();

                        Drawable newRightImage = rightImageViewLocal.getDrawable();

                        rightImageViewLocal.setImageDrawable(newLeftImage);

                        leftImageViewLocal.setImageDrawable(newRightImage);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyDrawable);
                        final ImageView leftImageViewExternal = frame3;
                        leftImageViewExternal.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same handler for cornerView4, swapping into frame4 and resetting matrixSaved4.
        fourthSwapListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable backgroundShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(backgroundShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        // Restore the view
                        v.setBackgroundDrawable(emptyDrawable);
                        break;

                    case DragEvent.ACTION_DROP:
                        // retrieves your ImageView
                        ImageView leftImageViewLocal = frame4;

                        ImageView rightImageViewLocal = (ImageView) event.getLocalState();

                        // swaps the images of the two frames
                        Drawable newLeftImage = leftImageViewLocal.getDrawable();

                        Drawable newRightImage = rightImageViewLocal.getDrawable();

                        rightImageViewLocal.setImageDrawable(newLeftImage);

                        leftImageViewLocal.setImageDrawable(newRightImage);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(emptyDrawable);
                        final ImageView leftImageViewExternal = frame4;
                        leftImageViewExternal.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4 = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Sets the drag event listener for the View
        cornerView1.setOnDragListener(firstSwapListener);
        // Each corner view accepts drops for the slot with the same number.
        cornerView2.setOnDragListener(secondSwapListener);
        cornerView3.setOnDragListener(thirdSwapListener);
        cornerView4.setOnDragListener(fourthSwapListener);
        return v;
    }

    /**
     * Clears the static listeners so they stop holding this fragment and its views once it is
     * destroyed; System.gc only requests a collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        firstSwapListener = null;
        secondSwapListener = null;
        thirdSwapListener = null;
        fourthSwapListener = null;
        System.gc();
    }

    /**
     * The unused gesture callbacks return false; onLongPress is the only gesture this fragment
     * acts on.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Called by whichever slot's GestureDetector timed out; activeFrame picks the slot, and the
     * single-pointer check on lastEvent keeps a pinch from starting a drag.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
            // The clip data is empty; the drop listeners read the local state, frame2 here,
            // instead.
            ClipData dragData = ClipData.newPlainText("", "");
            // The slot's current look becomes the drag shadow.
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(frame2);

            frame2.startDrag(dragData,  // the data to be dragged
                    myShadow,  // the drag shadow builder
                    frame2,      // local state: the dragged frame
                    0          // no flags
            );
            // Keeps the slot shown while its shadow moves.
            frame2.setVisibility(View.VISIBLE);
            // Gives the slot's long-press haptic feedback.
            frame2.onLongPress(e);

        } else if (activeFrame == 0 && lastEvent.getPointerCount() == 1) {
            // Same drag start for slot 1 when activeFrame is 0.
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(frame1);

            frame1.startDrag(dragData,  // the data to be dragged
                    myShadow,  // the drag shadow builder
                    frame1,      // local state: the dragged frame
                    0          // no flags
            );
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(e);
        } else if (activeFrame == 2 && lastEvent.getPointerCount() == 1) {
            // Same drag start for slot 3 when activeFrame is 2.
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(frame3);

            frame3.startDrag(dragData,  // the data to be dragged
                    myShadow,  // the drag shadow builder
                    frame3,      // local state: the dragged frame
                    0          // no flags
            );
            frame3.setVisibility(View.VISIBLE);

            frame3.onLongPress(e);
        } else if (activeFrame == 3 && lastEvent.getPointerCount() == 1) {
            // Same drag start for slot 4 when activeFrame is 3.
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(frame4);

            frame4.startDrag(dragData,  // the data to be dragged
                    myShadow,  // the drag shadow builder
                    frame4,      // local state: the dragged frame
                    0          // no flags
            );
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(e);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * True once the slot has copied its CENTER_CROP matrix and switched to MATRIX;
     * ACTION_DRAG_ENDED sets it back to false.
     */
    private boolean matrixSaved1 = false;
    private boolean matrixSaved2 = false;
    private boolean matrixSaved3 = false;
    private boolean matrixSaved4 = false;

}

/*
 * Shows six photo slots of a collage, where the user pans each photo with one finger and
 * pinch-zooms it with two, and a long press drags one slot's photo onto a corner view to swap it
 * with another slot's photo. Each touch goes through the slot's own listener: the event is copied
 * for later use, passed to the shared MultiTouchDetector, then to that slot's GestureDetector when
 * no multi-touch gesture is running, and finally to a switch that rebuilds the slot's matrix from
 * a snapshot kept in CollageState. The drag fields (touch mode, down point, pinch centre, start
 * spacing) are shared by all six slots, so only one gesture is tracked at a time and each
 * ACTION_DOWN resets them. onCreateView binds the views and listeners, and onActivityCreated then
 * fills the slots from bitmaps held in CollageState. onActivityResult refreshes one slot per
 * request code. Static corner views and drag listeners are published for other classes and cleared
 * in onDestroy.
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
import android.view.View.DragShadowBuilder;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
 * Receives the callbacks of all six GestureDetectors, and uses touchedSlot to tell which slot a
 * long press belongs to.
 */
public class CollageFragment3 extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Per-slot flag that stays false until the slot's first ACTION_DOWN copies the view's
     * CENTER_CROP matrix and switches it to MATRIX mode. Each drag listener resets its flag when a
     * drag ends, so the next touch captures the matrix again after the slot goes back to
     * CENTER_CROP.
     */
    private boolean matrixInitialized1 = false;
    private boolean matrixInitialized2 = false;
    private boolean matrixInitialized3 = false;
    private boolean matrixInitialized4 = false;
    private boolean matrixInitialized5 = false;
    private boolean matrixInitialized6 = false;
    /**
     * One layout parameter object per slot, each created in onCreateView as MATCH_PARENT in both
     * directions with the same margin on all four sides.
     */
    RelativeLayout.LayoutParams slotParams1 = null;
    RelativeLayout.LayoutParams slotParams2 = null;
    RelativeLayout.LayoutParams slotParams3 = null;
    RelativeLayout.LayoutParams slotParams4 = null;
    RelativeLayout.LayoutParams slotParams5 = null;
    RelativeLayout.LayoutParams slotParams6 = null;
    ZoomableRelativeLayout imageSlot1, imageSlot2, imageSlot3, imageSlot4, imageSlot5, imageSlot6;
    private LinearLayout slotContainer;
    /**
     * Copy of the most recent touch event from any slot, replaced on every event; onLongPress
     * reads its pointer count so a drag starts only when one finger is down.
     */
    MotionEvent lastEvent;
    /**
     * Pan offset for the current move, computed from the down point and then clamped; the field is
     * reused by every slot.
     */
    private float deltaX;
    private float deltaY;
    private MultiTouchDetector multiTouchDetector;
    private GestureDetector gestureDetector1, gestureDetector2, gestureDetector3,
            gestureDetector4, gestureDetector5, gestureDetector6;
    /**
     * Scratch array for Matrix.getValues, reused by every pan so a move event does not allocate.
     */
    private float[] matrixValues = new float[9];
    /**
     * Translation and on-screen image size read from the snapshot matrix at each pan step, used
     * only by the edge clamping that follows.
     */
    float currentX = 0;
    float currentY = 0;
    float scaledWidth = 0;
    float scaledHeight = 0;
    /**
     * 0 means no gesture, 1 is a one-finger pan started by ACTION_DOWN, and 2 is a pinch started
     * by ACTION_POINTER_DOWN. ACTION_POINTER_UP sets it back to 0, so after a pinch the remaining
     * finger does not pan until a new ACTION_DOWN.
     */
    int touchMode = 0;
    float lastPinchSpacing = 0;
    private Drawable defaultBackground;
    /**
     * Where the first finger went down. Every move measures its total offset from here and applies
     * it to the snapshot, rather than adding step-by-step increments.
     */
    PointF touchDownPoint = new PointF();
    /**
     * Midpoint of the two fingers at ACTION_POINTER_DOWN; the pinch scale uses it as a fixed pivot
     * for the whole gesture.
     */
    PointF pinchCenter = new PointF();
    /**
     * Set to 1 through 6 at the start of each slot's onTouch, before its GestureDetector runs, so
     * onLongPress drags the slot that was touched last. It stays 0 until some slot is touched.
     */
    private int touchedSlot;
    /**
     * Finger distance recorded at ACTION_POINTER_DOWN; the pinch ratio is current spacing divided
     * by this. It starts at 1, so the divisor is never zero before a pinch begins.
     */
    float initialSpacing = 1;
    float[] pointerCoords = null;
    float lastScale = 0;
    /**
     * Working image matrix of each slot, rebuilt on move events and set on its view after every
     * touch event of that slot.
     */
    private Matrix slotMatrix1 = new Matrix();
    private Matrix slotMatrix2 = new Matrix();
    private Matrix slotMatrix3 = new Matrix();
    private Matrix slotMatrix4 = new Matrix();
    private Matrix slotMatrix5 = new Matrix();
    private Matrix slotMatrix6 = new Matrix();

    /**
     * Public static so other classes can reach the corner views while this fragment lives; they
     * are assigned in onCreateView and set to null in onDestroy.
     */
    public static ImageView cornerView1, cornerView2, cornerView3, cornerView4, cornerView5,
            cornerView6;
    /**
     * Drag listeners of the six corner views, also static and cleared in onDestroy; each one swaps
     * drawables with its own slot on a drop.
     */
    public static OnDragListener cornerDragListener1, cornerDragListener2, cornerDragListener3,
            cornerDragListener4, cornerDragListener5, cornerDragListener6;

    /**
     * Straight-line distance between pointers 0 and 1, so the event must carry at least two
     * pointers. Example: (0,0) and (30,40) give sqrt(900+1600) = 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the midpoint into the given PointF instead of returning a new one. Example: (100,200)
     * and (300,400) set the point to (200,300).
     */
    private void midpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * The previous copy is recycled before a new one is obtained, so at most one copy is held. A
     * copy is needed because the system may reuse the MotionEvent object after onTouch returns,
     * and onLongPress reads it later.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Plain holder for one step of a multi-touch transform; onScale fills in a new one on each
     * call.
     */
    private class TransformState {
        public float minScale;
        public float maxScale;
        public float pivotX;
        public float pivotY;
        public float deltaX;
        public float deltaY;
        public float scaleFactor;
        public float rotation;
    }

    /**
     * Multi-touch callbacks that measure scale, rotation and translation against the state
     * captured when the gesture began, each of which can be switched off with its enabled flag.
     */
    private class TransformListener extends MultiTouchDetector.MultiTouchListener {
        /**
         * Span vector between the fingers at gesture start; the rotation angle is measured against
         * it.
         */
        private AngleTracker startTransform = new AngleTracker();
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale limits from 0.1 to 10, copied into every TransformState.
         */
        public float minScale = (float) 0.1;
        public float maxScale = 10.0F;
        /**
         * Focus point at gesture start; it serves as the pivot and as the origin for measuring
         * translation.
         */
        private float focusX;
        private float focusY;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            startTransform.set(detector.getCurrentSpanVector());
            return true;
        }

        // Builds the transform without applying it; the event is never consumed here.
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {

            float scale;
            TransformState transform = new TransformState();
            // When scaling is disabled the factor is 1, which leaves the size unchanged when
            // multiplied in.
            if (scaleEnabled) {
                scale = detector.getScaleFactor();
            } else {
                scale = 1.0f;
            }
            transform.scaleFactor = scale;

            float rotation;
            // The angle between the starting span vector and the current one gives the total
            // rotation since the gesture began, or 0 when rotation is disabled.
            if (rotateEnabled) {
                rotation = AngleTracker.getAngle(startTransform, detector.getCurrentSpanVector());
            } else {
                rotation = 0.0f;
            }
            transform.rotation = rotation;

            float transX;
            // Translation is how far the focus has moved since onScaleBegin; for example, a focus
            // x moving from 100 to 130 gives 30.
            if (translateEnabled) {
                transX = detector.getFocusX() - focusX;
            } else {
                transX = 0;
            }
            transform.deltaX = transX;

            float transY;
            if (translateEnabled) {
                transY = detector.getFocusY() - focusY;
            } else {
                transY = 0;
            }
            transform.deltaY = transY;

            // The pivot is the starting focus, not the current one, so scale and rotation turn
            // about the point where the fingers first met.
            transform.pivotX = focusX;
            transform.pivotY = focusY;
            transform.minScale = minScale;
            transform.maxScale = maxScale;
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sixth4_fragment_layout, container, false);
        imageSlot1 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_1);
        imageSlot2 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_2);
        imageSlot3 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_3);
        imageSlot4 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_4);
        imageSlot5 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_5);
        imageSlot6 = (ZoomableRelativeLayout) rootView
                .findViewById(R.id.image_division2_firstframe_6);

        // CENTER_CROP makes each photo fill its slot before any touch; the first ACTION_DOWN then
        // adopts the matrix this produced.
        imageSlot1.setScaleType(ScaleType.CENTER_CROP);
        imageSlot2.setScaleType(ScaleType.CENTER_CROP);
        imageSlot3.setScaleType(ScaleType.CENTER_CROP);
        imageSlot4.setScaleType(ScaleType.CENTER_CROP);
        imageSlot5.setScaleType(ScaleType.CENTER_CROP);
        imageSlot6.setScaleType(ScaleType.CENTER_CROP);

        cornerView1 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = (ImageView) rootView
                .findViewById(R.id.image_division2_secondframe_corner5);

        slotContainer = (LinearLayout) rootView.findViewById(R.id.linny);
        // With no background bitmap in CollageState the container gets the solid colour
        // CollageState.selectedIndex; both version branches make the same call.
        if (CollageState.bitmapSlotX == null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                slotContainer.setBackgroundColor(CollageState.selectedIndex);

            } else {
                slotContainer.setBackgroundColor(CollageState.selectedIndex);
            }
        } else {
            // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices take the
            // deprecated setBackgroundDrawable with the same bitmap drawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                slotContainer.setBackgroundDrawable(new BitmapDrawable(getResources(),
                        CollageState.bitmapSlotX));
            } else {
                slotContainer.setBackground(new BitmapDrawable(getResources(),
                        CollageState.bitmapSlotX));
            }
        }

        // Each slot gets its own LayoutParams object, so changing one slot's params later does not
        // move the others.
        slotParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        slotParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        slotParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        slotParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        slotParams5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        slotParams6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Every slot is inset by CollageState.maxCount pixels on all four sides, measured in
        // pixels since setMargins takes raw pixel values.
        slotParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        slotParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        slotParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        slotParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        slotParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);
        slotParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount);

        imageSlot1.setLayoutParams(slotParams1);
        imageSlot2.setLayoutParams(slotParams2);
        imageSlot3.setLayoutParams(slotParams3);
        imageSlot4.setLayoutParams(slotParams4);
        imageSlot5.setLayoutParams(slotParams5);
        imageSlot6.setLayoutParams(slotParams6);

        // The whole zoming layout is scaled uniformly by HomeActivity.zoomScale about its pivot,
        // which is its centre unless set elsewhere; this changes drawing only, not layout size.
        LinearLayout layout=(LinearLayout)rootView.findViewById(R.id.zoming);
    	layout.setScaleX(HomeActivity.zoomScale);
    	layout.setScaleY(HomeActivity.zoomScale);

        // A single detector is shared by all six slots; each call passes the touched view, so it
        // works on whichever slot is receiving events.
        multiTouchDetector = new MultiTouchDetector(new TransformListener());

        // One GestureDetector per slot, all reporting back to this fragment, so their long presses
        // land in the shared onLongPress.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6= new GestureDetector(this);

        // Slot 1 handler; the other five repeat it with their own matrix, snapshot and detector.
        imageSlot1.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Set before the detectors run so that a long press fired for this event refers to
                // slot 1.
                touchedSlot = 1;
                ImageView zoomView = (ImageView) view;

                // Stored before detection so that onLongPress sees this event's pointer count.
                keepLastEvent(event);
                // The multi-touch detector sees every event, while the gesture detector is asked
                // only when no multi-touch gesture is in progress; a running pinch therefore
                // cannot also be taken as a long press.
                boolean multiTouchResult = multiTouchDetector.onTouchEvent(zoomView, event);
                boolean multiTouchHandled = multiTouchDetector.isInProgress();
                if (!multiTouchHandled) {
                    multiTouchHandled = gestureDetector1.onTouchEvent(event);
                }

                // Touching a slot while text mode 3 or sticker mode 3 is active deselects that
                // editor, if one exists, before the photo moves.
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }

                // Masking strips the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // The first touch copies the matrix CENTER_CROP produced and only then
                        // switches to MATRIX mode. Later setImageMatrix calls take effect only in
                        // MATRIX mode, and without the copy the photo would jump from its cropped
                        // placement.
                        if (!matrixInitialized1) {
                            Matrix initialMatrix = imageSlot1.getImageMatrix();
                            slotMatrix1.set(initialMatrix);
                            imageSlot1.setScaleType(ScaleType.MATRIX);
                            matrixInitialized1 = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Snapshot taken at gesture start. Each move rebuilds slotMatrix1 from
                        // this snapshot plus the total offset, so small rounding errors do not
                        // pile up over many moves.
                        CollageState.matrixC.set(slotMatrix1);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    // Lifting any finger while others stay down ends both pan and pinch until a
                    // fresh ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Starting distance, a fresh snapshot and the pivot are all taken
                        // together, so the pinch is measured from the matrix as it stood when the
                        // second finger landed.
                        initialSpacing = spacing(event);
                        CollageState.matrixC.set(slotMatrix1);
                        midpoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Panning needs a drawable, because the scaled width and height come from
                        // its intrinsic size.
                        if (touchMode == 1 && zoomView.getDrawable() != null) {
                            slotMatrix1.set(CollageState.matrixC);
                            slotMatrix1.getValues(matrixValues);
                            currentX = matrixValues[Matrix.MTRANS_X];
                            currentY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * zoomView
                                    .getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * zoomView
                                    .getDrawable().getIntrinsicHeight();
                            // Total offset since the finger went down, not since the previous
                            // move.
                            deltaX = event.getX() - touchDownPoint.x;
                            deltaY = event.getY() - touchDownPoint.y;
                            // Horizontal clamp: the left edge may not pass right of 0, and the
                            // right edge may not pass left of the view width. Example: view 500,
                            // scaled width 800, currentX -100. A drag of +150 gives 50 > 0, so
                            // deltaX becomes 100 and the left edge lands at 0. A drag of -300
                            // gives -100-300+800 = 400 < 500, so deltaX becomes 500+100-800 = -200
                            // and the right edge lands at 500. When the photo is narrower than the
                            // view both checks fire and the second one decides.
                            if (currentX + deltaX > 0) {
                                deltaX = -currentX;
                            }
                            if (currentX + deltaX + scaledWidth < zoomView
                                    .getWidth()) {
                                deltaX = zoomView.getWidth() - currentX - scaledWidth;
                            }
                            // The same clamp vertically: the top edge stays at or above 0 and the
                            // bottom edge at or below the view height.
                            if (currentY + deltaY > 0) {
                                deltaY = -currentY;
                            }
                            if (currentY + deltaY + scaledHeight < zoomView
                                    .getHeight()) {
                                deltaY = zoomView.getHeight() - currentY
                                        - scaledHeight;
                            }
                            slotMatrix1.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newSpacing = spacing(event);
                            // Spacings of 10 pixels or less are ignored, which keeps near-touching
                            // fingers from producing extreme ratios.
                            if (newSpacing > 10f) {
                                slotMatrix1.set(CollageState.matrixC);
                                // The ratio is taken against the spacing at pointer down and
                                // applied to the snapshot, so it is the total scale change for the
                                // gesture.
                                float scale = (newSpacing / initialSpacing);
                                float values[] = new float[9];
                                slotMatrix1.getValues(values);
                                float scaleX = values[Matrix.MSCALE_X];
                                float newScale = scale * scaleX;
                                // The resulting x scale is kept between 0.3 and 9.5. Example:
                                // snapshot scale 2 with ratio 5 would give 10 > 9.5, so the ratio
                                // becomes 4.75 and the final scale is 9.5. With ratio 0.1 it would
                                // give 0.2 < 0.3, so the ratio becomes 0.15 and the final scale is
                                // 0.3.
                                if (newScale > (9.5f)) {
                                    scale = (9.5f) / scaleX;
                                } else if (newScale < (0.3f)) {
                                    scale = (0.3f) / scaleX;
                                }
                                // Scaling about the pinch centre keeps the point between the
                                // fingers fixed on screen; no edge clamp is applied during a
                                // pinch.
                                slotMatrix1.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;
                }
                // The matrix is applied after every event, down and up included, so the view
                // always shows the slot's current matrix.
                zoomView.setImageMatrix(slotMatrix1);
                // The handler reports handled if a multi-touch gesture is running or the gesture
                // detector consumed the event; otherwise it falls back to the multi-touch
                // detector's own return value.
                if (!multiTouchHandled) {
                    multiTouchHandled = multiTouchResult;
                }
                return multiTouchHandled;
            }
        });

        // Slot 2 handler, identical to slot 1 but using slotMatrix2, the snapshot
        // CollageState.matrixD and gestureDetector2.
        imageSlot2.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Marks slot 2 as the target of any long press this event triggers.
                touchedSlot = 2;
                ImageView zoomView = (ImageView) view;

                keepLastEvent(event);
                boolean multiTouchResult = multiTouchDetector.onTouchEvent(zoomView, event);
                boolean multiTouchHandled = multiTouchDetector.isInProgress();
                if (!multiTouchHandled) {
                    multiTouchHandled = gestureDetector2.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // The first touch on slot 2 adopts its CENTER_CROP matrix before switching
                        // to MATRIX mode.
                        if (!matrixInitialized2) {
                            Matrix initialMatrix = imageSlot2.getImageMatrix();
                            slotMatrix2.set(initialMatrix);
                            imageSlot2.setScaleType(ScaleType.MATRIX);
                            matrixInitialized2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot for slot 2; every following move and pinch rebuilds slotMatrix2
                        // from it.
                        CollageState.matrixD.set(slotMatrix2);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        CollageState.matrixD.set(slotMatrix2);
                        midpoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && zoomView.getDrawable() != null) {
                            slotMatrix2.set(CollageState.matrixD);
                            slotMatrix2.getValues(matrixValues);
                            currentX = matrixValues[Matrix.MTRANS_X];
                            currentY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * zoomView
                                    .getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * zoomView
                                    .getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - touchDownPoint.x;
                            deltaY = event.getY() - touchDownPoint.y;
                            // Same edge clamping as slot 1, measured against slot 2's view size
                            // and scaled photo size.
                            if (currentX + deltaX > 0) {
                                deltaX = -currentX;
                            }
                            if (currentX + deltaX + scaledWidth < zoomView
                                    .getWidth()) {
                                deltaX = zoomView.getWidth() - currentX - scaledWidth;
                            }
                            if (currentY + deltaY > 0) {
                                deltaY = -currentY;
                            }
                            if (currentY + deltaY + scaledHeight < zoomView
                                    .getHeight()) {
                                deltaY = zoomView.getHeight() - currentY
                                        - scaledHeight;
                            }
                            slotMatrix2.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Same pinch rule as slot 1: spacing above 10 pixels, and x scale held
                            // between 0.3 and 9.5.
                            float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                slotMatrix2.set(CollageState.matrixD);
                                float scale = (newSpacing / initialSpacing);
                                float values[] = new float[9];
                                slotMatrix2.getValues(values);
                                float scaleX = values[Matrix.MSCALE_X];
                                float newScale = scale * scaleX;
                                if (newScale > (9.5f)) {
                                    scale = (9.5f) / scaleX;
                                } else if (newScale < (0.3f)) {
                                    scale = (0.3f) / scaleX;
                                }
                                slotMatrix2.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;
                }
                // Slot 2's matrix is applied after every event it receives.
                zoomView.setImageMatrix(slotMatrix2);
                if (!multiTouchHandled) {
                    multiTouchHandled = multiTouchResult;
                }
                return multiTouchHandled;
            }
        });

        // Slot 3 handler, using slotMatrix3, the snapshot CollageState.matrixE and
        // gestureDetector3.
        imageSlot3.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Marks slot 3 as the long-press target.
                touchedSlot = 3;
                ImageView zoomView = (ImageView) view;

                keepLastEvent(event);
                boolean multiTouchResult = multiTouchDetector.onTouchEvent(zoomView, event);
                boolean multiTouchHandled = multiTouchDetector.isInProgress();
                if (!multiTouchHandled) {
                    multiTouchHandled = gestureDetector3.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        if (!matrixInitialized3) {
                            Matrix initialMatrix = imageSlot3.getImageMatrix();
                            slotMatrix3.set(initialMatrix);
                            imageSlot3.setScaleType(ScaleType.MATRIX);
                            matrixInitialized3 = true;
                        }
                        // Slots 3 to 6 all write 2 into HomeActivity.gridIndex, the same value
                        // slot 2 writes.
                        HomeActivity.gridIndex = 2;
                        // Snapshot for slot 3, taken on the first finger down.
                        CollageState.matrixE.set(slotMatrix3);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        CollageState.matrixE.set(slotMatrix3);
                        midpoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && zoomView.getDrawable() != null) {
                            slotMatrix3.set(CollageState.matrixE);
                            slotMatrix3.getValues(matrixValues);
                            currentX = matrixValues[Matrix.MTRANS_X];
                            currentY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * zoomView
                                    .getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * zoomView
                                    .getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - touchDownPoint.x;
                            deltaY = event.getY() - touchDownPoint.y;
                            // Pan clamp for slot 3, keeping its photo edges outside the slot's
                            // bounds.
                            if (currentX + deltaX > 0) {
                                deltaX = -currentX;
                            }
                            if (currentX + deltaX + scaledWidth < zoomView
                                    .getWidth()) {
                                deltaX = zoomView.getWidth() - currentX - scaledWidth;
                            }
                            if (currentY + deltaY > 0) {
                                deltaY = -currentY;
                            }
                            if (currentY + deltaY + scaledHeight < zoomView
                                    .getHeight()) {
                                deltaY = zoomView.getHeight() - currentY
                                        - scaledHeight;
                            }
                            slotMatrix3.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Pinch for slot 3, scaled about the shared pinch centre.
                            float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                slotMatrix3.set(CollageState.matrixE);
                                float scale = (newSpacing / initialSpacing);
                                float values[] = new float[9];
                                slotMatrix3.getValues(values);
                                float scaleX = values[Matrix.MSCALE_X];
                                float newScale = scale * scaleX;
                                if (newScale > (9.5f)) {
                                    scale = (9.5f) / scaleX;
                                } else if (newScale < (0.3f)) {
                                    scale = (0.3f) / scaleX;
                                }
                                slotMatrix3.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;
                }
                // Slot 3's matrix is applied after every event it receives.
                zoomView.setImageMatrix(slotMatrix3);
                if (!multiTouchHandled) {
                    multiTouchHandled = multiTouchResult;
                }
                return multiTouchHandled;
            }
        });

        // Slot 4 handler, using slotMatrix4, the snapshot CollageState.matrixF and
        // gestureDetector4.
        imageSlot4.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Marks slot 4 as the long-press target.
                touchedSlot = 4;
                ImageView zoomView = (ImageView) view;

                keepLastEvent(event);
                boolean multiTouchResult = multiTouchDetector.onTouchEvent(zoomView, event);
                boolean multiTouchHandled = multiTouchDetector.isInProgress();
                if (!multiTouchHandled) {
                    multiTouchHandled = gestureDetector4.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        if (!matrixInitialized4) {
                            Matrix initialMatrix = imageSlot4.getImageMatrix();
                            slotMatrix4.set(initialMatrix);
                            imageSlot4.setScaleType(ScaleType.MATRIX);
                            matrixInitialized4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot for slot 4, taken on the first finger down.
                        CollageState.matrixF.set(slotMatrix4);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        // A second finger on slot 4 refreshes the snapshot so the pinch starts
                        // from the current pan.
                        CollageState.matrixF.set(slotMatrix4);
                        midpoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && zoomView.getDrawable() != null) {
                            slotMatrix4.set(CollageState.matrixF);
                            slotMatrix4.getValues(matrixValues);
                            currentX = matrixValues[Matrix.MTRANS_X];
                            currentY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * zoomView
                                    .getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * zoomView
                                    .getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - touchDownPoint.x;
                            deltaY = event.getY() - touchDownPoint.y;
                            // Pan clamp for slot 4.
                            if (currentX + deltaX > 0) {
                                deltaX = -currentX;
                            }
                            if (currentX + deltaX + scaledWidth < zoomView
                                    .getWidth()) {
                                deltaX = zoomView.getWidth() - currentX - scaledWidth;
                            }
                            if (currentY + deltaY > 0) {
                                deltaY = -currentY;
                            }
                            if (currentY + deltaY + scaledHeight < zoomView
                                    .getHeight()) {
                                deltaY = zoomView.getHeight() - currentY
                                        - scaledHeight;
                            }
                            slotMatrix4.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                slotMatrix4.set(CollageState.matrixF);
                                float scale = (newSpacing / initialSpacing);
                                float values[] = new float[9];
                                slotMatrix4.getValues(values);
                                float scaleX = values[Matrix.MSCALE_X];
                                float newScale = scale * scaleX;
                                // Scale limits for slot 4, the same 0.3 to 9.5 as the other slots.
                                if (newScale > (9.5f)) {
                                    scale = (9.5f) / scaleX;
                                } else if (newScale < (0.3f)) {
                                    scale = (0.3f) / scaleX;
                                }
                                slotMatrix4.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;
                }
                // Slot 4's matrix is applied after every event it receives.
                zoomView.setImageMatrix(slotMatrix4);
                if (!multiTouchHandled) {
                    multiTouchHandled = multiTouchResult;
                }
                return multiTouchHandled;
            }
        });

        // Slot 5 handler, using slotMatrix5, the snapshot CollageState.matrixG and
        // gestureDetector5.
        imageSlot5.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Marks slot 5 as the long-press target.
                touchedSlot = 5;
                ImageView zoomView = (ImageView) view;

                keepLastEvent(event);
                boolean multiTouchResult = multiTouchDetector.onTouchEvent(zoomView, event);
                boolean multiTouchHandled = multiTouchDetector.isInProgress();
                if (!multiTouchHandled) {
                    multiTouchHandled = gestureDetector5.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        if (!matrixInitialized5) {
                            Matrix initialMatrix = imageSlot5.getImageMatrix();
                            slotMatrix5.set(initialMatrix);
                            imageSlot5.setScaleType(ScaleType.MATRIX);
                            matrixInitialized5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot for slot 5, taken on the first finger down.
                        CollageState.matrixG.set(slotMatrix5);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        CollageState.matrixG.set(slotMatrix5);
                        midpoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && zoomView.getDrawable() != null) {
                            slotMatrix5.set(CollageState.matrixG);
                            slotMatrix5.getValues(matrixValues);
                            currentX = matrixValues[Matrix.MTRANS_X];
                            currentY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * zoomView
                                    .getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * zoomView
                                    .getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - touchDownPoint.x;
                            deltaY = event.getY() - touchDownPoint.y;
                            // Pan clamp for slot 5.
                            if (currentX + deltaX > 0) {
                                deltaX = -currentX;
                            }
                            if (currentX + deltaX + scaledWidth < zoomView
                                    .getWidth()) {
                                deltaX = zoomView.getWidth() - currentX - scaledWidth;
                            }
                            if (currentY + deltaY > 0) {
                                deltaY = -currentY;
                            }
                            if (currentY + deltaY + scaledHeight < zoomView
                                    .getHeight()) {
                                deltaY = zoomView.getHeight() - currentY
                                        - scaledHeight;
                            }
                            slotMatrix5.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                slotMatrix5.set(CollageState.matrixG);
                                float scale = (newSpacing / initialSpacing);
                                float values[] = new float[9];
                                slotMatrix5.getValues(values);
                                float scaleX = values[Matrix.MSCALE_X];
                                float newScale = scale * scaleX;
                                // Scale limits for slot 5.
                                if (newScale > (9.5f)) {
                                    scale = (9.5f) / scaleX;
                                } else if (newScale < (0.3f)) {
                                    scale = (0.3f) / scaleX;
                                }
                                slotMatrix5.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;
                }
                // Slot 5's matrix is applied after every event it receives.
                zoomView.setImageMatrix(slotMatrix5);
                if (!multiTouchHandled) {
                    multiTouchHandled = multiTouchResult;
                }
                return multiTouchHandled;
            }
        });

        // Slot 6 handler, using slotMatrix6, the snapshot CollageState.matrixH and
        // gestureDetector6.
        imageSlot6.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Marks slot 6 as the long-press target.
                touchedSlot = 6;
                ImageView zoomView = (ImageView) view;

                keepLastEvent(event);
                boolean multiTouchResult = multiTouchDetector.onTouchEvent(zoomView, event);
                boolean multiTouchHandled = multiTouchDetector.isInProgress();
                if (!multiTouchHandled) {
                    multiTouchHandled = gestureDetector6.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        if (!matrixInitialized6) {
                            Matrix initialMatrix = imageSlot6.getImageMatrix();
                            slotMatrix6.set(initialMatrix);
                            imageSlot6.setScaleType(ScaleType.MATRIX);
                            matrixInitialized6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot for slot 6, taken on the first finger down.
                        CollageState.matrixH.set(slotMatrix6);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(event);
                        CollageState.matrixH.set(slotMatrix6);
                        midpoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && zoomView.getDrawable() != null) {
                            slotMatrix6.set(CollageState.matrixH);
                            slotMatrix6.getValues(matrixValues);
                            currentX = matrixValues[Matrix.MTRANS_X];
                            currentY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * zoomView
                                    .getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * zoomView
                                    .getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - touchDownPoint.x;
                            deltaY = event.getY() - touchDownPoint.y;
                            // Pan clamp for slot 6.
                            if (currentX + deltaX > 0) {
                                deltaX = -currentX;
                            }
                            if (currentX + deltaX + scaledWidth < zoomView
                                    .getWidth()) {
                                deltaX = zoomView.getWidth() - currentX - scaledWidth;
                            }
                            if (currentY + deltaY > 0) {
                                deltaY = -currentY;
                            }
                            if (currentY + deltaY + scaledHeight < zoomView
                                    .getHeight()) {
                                deltaY = zoomView.getHeight() - currentY
                                        - scaledHeight;
                            }
                            slotMatrix6.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                slotMatrix6.set(CollageState.matrixH);
                                float scale = (newSpacing / initialSpacing);
                                float values[] = new float[9];
                                slotMatrix6.getValues(values);
                                float scaleX = values[Matrix.MSCALE_X];
                                float newScale = scale * scaleX;
                                // Scale limits for slot 6.
                                if (newScale > (9.5f)) {
                                    scale = (9.5f) / scaleX;
                                } else if (newScale < (0.3f)) {
                                    scale = (0.3f) / scaleX;
                                }
                                slotMatrix6.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;
                }
                // Slot 6's matrix is applied after every event it receives.
                zoomView.setImageMatrix(slotMatrix6);
                if (!multiTouchHandled) {
                    multiTouchHandled = multiTouchResult;
                }
                return multiTouchHandled;
            }
        });

        // A drop on corner view 1 swaps drawables between slot 1 and the dragged slot. The dragged
        // slot arrives as the drag's local state, which onLongPress set to the slot view itself.
        // Dropping slot 1 on its own corner swaps it with itself and changes nothing.
        cornerDragListener1 = new OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                // The highlight drawable is loaded from resources on every drag event, including
                // events that do not use it.
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                    break;
                    case DragEvent.ACTION_DROP:
                        ImageView imageTarget = imageSlot1;
                        // The local state is cast to ImageView, so a drag must be started with an
                        // ImageView as local state, as onLongPress does.
                        ImageView imageSource = (ImageView) event.getLocalState();
                        Drawable targetBitmap = imageTarget.getDrawable();
                        Drawable sourceBitmap = imageSource.getDrawable();
                        // Both drawables are read before either is set, so the swap does not lose
                        // the target's photo.
                        imageSource.setImageDrawable(targetBitmap);
                        imageTarget.setImageDrawable(sourceBitmap);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Shows the drop-target shape while a drag hovers over this corner.
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Android delivers ACTION_DRAG_ENDED to every listener that returned true for
                    // ACTION_DRAG_STARTED, so every corner resets its slot. Each slot returns to
                    // CENTER_CROP and clears its flag, and the next touch captures the new crop
                    // matrix.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        imageSlot1.setScaleType(ScaleType.CENTER_CROP);
                        matrixInitialized1 = false;
                    default:
                        break;
                }
                // Returning true, including for ACTION_DRAG_STARTED, keeps this corner registered
                // for the rest of the drag, so it receives the drop and end events.
                return true;
            }
        };

        // Corner 2 listener; a drop swaps slot 2's drawable with the dragged slot's.
        cornerDragListener2 = new OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                    break;
                    case DragEvent.ACTION_DROP:
                        ImageView imageTarget = imageSlot2;
                        ImageView imageSource = (ImageView) event.getLocalState();
                        Drawable targetBitmap = imageTarget.getDrawable();
                        Drawable sourceBitmap = imageSource.getDrawable();
                        imageSource.setImageDrawable(targetBitmap);
                        imageTarget.setImageDrawable(sourceBitmap);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        // The drag end resets slot 2 to CENTER_CROP and clears its matrix flag.
                        imageSlot2.setScaleType(ScaleType.CENTER_CROP);
                        matrixInitialized2 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Corner 3 listener; a drop swaps slot 3's drawable with the dragged slot's.
        cornerDragListener3 = new OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                    break;
                    case DragEvent.ACTION_DROP:
                        ImageView imageTarget = imageSlot3;
                        ImageView imageSource = (ImageView) event.getLocalState();
                        Drawable targetBitmap = imageTarget.getDrawable();
                        Drawable sourceBitmap = imageSource.getDrawable();
                        imageSource.setImageDrawable(targetBitmap);
                        imageTarget.setImageDrawable(sourceBitmap);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        // The drag end resets slot 3 to CENTER_CROP and clears its matrix flag.
                        imageSlot3.setScaleType(ScaleType.CENTER_CROP);
                        matrixInitialized3 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Corner 4 listener; a drop swaps slot 4's drawable with the dragged slot's.
        cornerDragListener4 = new OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                    break;
                    case DragEvent.ACTION_DROP:
                        ImageView imageTarget = imageSlot4;
                        ImageView imageSource = (ImageView) event.getLocalState();
                        Drawable targetBitmap = imageTarget.getDrawable();
                        Drawable sourceBitmap = imageSource.getDrawable();
                        imageSource.setImageDrawable(targetBitmap);
                        imageTarget.setImageDrawable(sourceBitmap);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        // The drag end resets slot 4 to CENTER_CROP and clears its matrix flag.
                        imageSlot4.setScaleType(ScaleType.CENTER_CROP);
                        matrixInitialized4 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Corner 5 listener; a drop swaps slot 5's drawable with the dragged slot's.
        cornerDragListener5 = new OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                    break;
                    case DragEvent.ACTION_DROP:
                        ImageView imageTarget = imageSlot5;
                        ImageView imageSource = (ImageView) event.getLocalState();
                        Drawable targetBitmap = imageTarget.getDrawable();
                        Drawable sourceBitmap = imageSource.getDrawable();
                        imageSource.setImageDrawable(targetBitmap);
                        imageTarget.setImageDrawable(sourceBitmap);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        // The drag end resets slot 5 to CENTER_CROP and clears its matrix flag.
                        imageSlot5.setScaleType(ScaleType.CENTER_CROP);
                        matrixInitialized5 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Corner 6 listener; a drop swaps slot 6's drawable with the dragged slot's.
        cornerDragListener6 = new OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                    break;
                    case DragEvent.ACTION_DROP:
                        ImageView imageTarget = imageSlot6;
                        ImageView imageSource = (ImageView) event.getLocalState();
                        Drawable targetBitmap = imageTarget.getDrawable();
                        Drawable sourceBitmap = imageSource.getDrawable();
                        imageSource.setImageDrawable(targetBitmap);
                        imageTarget.setImageDrawable(sourceBitmap);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                         // The drag end resets slot 6 to CENTER_CROP and clears its matrix flag.
                         imageSlot6.setScaleType(ScaleType.CENTER_CROP);
                         matrixInitialized6 = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Only the corner views receive drag events here; the slots have no drag listener, so a
        // drop counts only when it lands on a corner.
        cornerView1.setOnDragListener(cornerDragListener1);
        cornerView2.setOnDragListener(cornerDragListener2);
        cornerView3.setOnDragListener(cornerDragListener3);
        cornerView4.setOnDragListener(cornerDragListener4);
        cornerView5.setOnDragListener(cornerDragListener5);
        cornerView6.setOnDragListener(cornerDragListener6);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(FlagState.flagA)
		{
			imageSlot1.setImageBitmap(CollageState.bitmapSlotN);
		}
		else if(CollageState.bitmapSlotA!=null)
		{
			imageSlot1.setImageBitmap(CollageState.bitmapSlotA);
		}
		// Slot 2 uses flagB with bitmapSlotO, or else bitmapSlotBLower.
		if(FlagState.flagB)
		{
			imageSlot2.setImageBitmap(CollageState.bitmapSlotO);
		}
		else if(CollageState.bitmapSlotBLower!=null)
		{
			imageSlot2.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		
		// Slot 3 uses flagC with bitmapSlotP, or else bitmapSlotC.
		if(FlagState.flagC)
		{
			imageSlot3.setImageBitmap(CollageState.bitmapSlotP);
		}
		else if(CollageState.bitmapSlotC!=null)
		{
			imageSlot3.setImageBitmap(CollageState.bitmapSlotC);
		}
		
		// Slot 4 uses flagD with bitmapSlotQ, or else bitmapSlotD.
		if(FlagState.flagD)
		{
			imageSlot4.setImageBitmap(CollageState.bitmapSlotQ);
		}
		else if(CollageState.bitmapSlotD!=null)
		{
			imageSlot4.setImageBitmap(CollageState.bitmapSlotD);
		}
		// Slot 5 uses flagE with bitmapSlotR, or else bitmapSlotE.
		if(FlagState.flagE)
		{
			imageSlot5.setImageBitmap(CollageState.bitmapSlotR);
		}
		else if(CollageState.bitmapSlotE!=null)
		{
			imageSlot5.setImageBitmap(CollageState.bitmapSlotE);
		}
		if(FlagState.flagE)
		{
			imageSlot6.setImageBitmap(CollageState.bitmapSlotS);
		}
		else if(CollageState.bitmapSlotF!=null)
		{
			imageSlot6.setImageBitmap(CollageState.bitmapSlotF);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotA != null) {
					imageSlot1.setImageBitmap(CollageState.bitmapSlotA);
				}
			}
		}
		// Code 2 refreshes slot 2 from bitmapSlotBLower.
		if (requestCode == 2) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotBLower != null) {
					imageSlot2.setImageBitmap(CollageState.bitmapSlotBLower);
				}
			}
		}
		// Code 3 refreshes slot 3 from bitmapSlotC.
		if (requestCode == 3) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotC != null) {
					imageSlot3.setImageBitmap(CollageState.bitmapSlotC);
				}
			}
		}
		// Code 4 refreshes slot 4 from bitmapSlotD.
		if (requestCode == 4) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotD != null) {
					imageSlot4.setImageBitmap(CollageState.bitmapSlotD);
				}
			}
		}
		// Code 5 refreshes slot 5 from bitmapSlotE.
		if (requestCode == 5) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotE != null) {
					imageSlot5.setImageBitmap(CollageState.bitmapSlotE);
				}
			}
		}
		// Code 6 refreshes slot 6 from bitmapSlotF.
		if (requestCode == 6) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotF != null) {
					imageSlot6.setImageBitmap(CollageState.bitmapSlotF);
				}
			}
		}
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        ZoomableRelativeLayout tempLayout;
        if (touchedSlot == 1 && lastEvent.getPointerCount() == 1) {
            // The clip data carries empty text because drop listeners read the slot from the local
            // state, not from the clip.
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(imageSlot1);
            // The slot view serves as both the drag shadow and the local state that the corner
            // listeners cast back to ImageView.
            imageSlot1.startDrag(data, shadowBuilder, imageSlot1, 0);
            imageSlot1.setVisibility(View.VISIBLE);
            tempLayout = imageSlot1;
        } else if (touchedSlot == 2 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(imageSlot2);
            imageSlot2.startDrag(data, shadowBuilder, imageSlot2, 0);
            imageSlot2.setVisibility(View.VISIBLE);
            tempLayout = imageSlot2;
        } else if (touchedSlot == 3 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(imageSlot3);
            imageSlot3.startDrag(data, shadowBuilder, imageSlot3, 0);
            imageSlot3.setVisibility(View.VISIBLE);
            tempLayout = imageSlot3;
        } else if (touchedSlot == 4 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(imageSlot4);
            imageSlot4.startDrag(data, shadowBuilder, imageSlot4, 0);
            imageSlot4.setVisibility(View.VISIBLE);
            tempLayout = imageSlot4;
        } else if (touchedSlot == 5 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(imageSlot5);
            imageSlot5.startDrag(data, shadowBuilder, imageSlot5, 0);
            imageSlot5.setVisibility(View.VISIBLE);
            tempLayout = imageSlot5;
        } else if (touchedSlot == 6 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(imageSlot6);
            imageSlot6.startDrag(data, shadowBuilder, imageSlot6, 0);
            imageSlot6.setVisibility(View.VISIBLE);
            tempLayout = imageSlot6;
        } else {
            return;
        }
        // The original long-press event is then passed on to the chosen slot's own onLongPress.
        tempLayout.onLongPress(motionEvent);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerView1 = cornerView2 = cornerView3 = null;
        cornerView4 = cornerView5 = cornerView6 = null;
        cornerDragListener1 = cornerDragListener2 = cornerDragListener3 = null;
        cornerDragListener4 = cornerDragListener5 = cornerDragListener6 = null;
        System.gc();
    }
}

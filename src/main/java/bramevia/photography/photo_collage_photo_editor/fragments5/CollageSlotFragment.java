/*
 * Shows seven photo slots in a collage, fills them from bitmaps shared through CollageState, and
 * lets the user pan, pinch-zoom and swap photos between slots. When a first or second finger goes
 * down, each slot's touch listener stores the slot's image matrix as a baseline in a CollageState
 * matrix. Every move then rebuilds the matrix from that baseline, clamping pans to the slot edges
 * and zoom to a scale range. A long press starts a drag that carries the pressed slot view, and
 * drop listeners on seven corner views swap drawables with it. Touch mode, start point and spans
 * are fields shared by all slots.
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
 * The fragment is the OnGestureListener for all seven GestureDetectors, so one set of callbacks
 * serves every slot. onLongPress tells the slots apart only through touchedSlot, which the touch
 * listeners set before any detector runs.
 */
public class CollageSlotFragment extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Static drop targets, one per slot; the drag listeners set on them swap photos into a slot
     * view. Because they are static they stay reachable beyond this fragment's views until
     * onDestroy sets them back to null.
     */
    public static ImageView cornerView1;
    public static ImageView cornerView2;
    public static ImageView cornerView3;
    public static ImageView cornerView4;
    public static ImageView cornerView5;
    public static ImageView cornerView6;
    public static ImageView cornerView7;
    /**
     * Outer layout whose background is chosen once in onCreateView, either a solid colour or the
     * shared background bitmap.
     */
    private LinearLayout rootLayout;
    /**
     * Background put back on a corner view when a drag exits it or ends, replacing the drop-target
     * highlight.
     */
    private Drawable defaultBackground;
    /**
     * One detector per slot, each fed only while the shared transform detector reports no gesture
     * in progress; the only callback here that acts is onLongPress.
     */
    private GestureDetector slot1Detector;
    private GestureDetector slot2Detector;
    private GestureDetector slot3Detector;
    private GestureDetector slot4Detector;
    private GestureDetector slot5Detector;
    private GestureDetector slot6Detector;
    private GestureDetector slot7Detector;
    /**
     * Static drop listeners, each tied to one slot view. sixthSlotDragListener swaps with
     * slot5View and is set on cornerView5, while fifthSlotDragListener swaps with slot6View and is
     * set on cornerView6; the rest match their numbers.
     */
    public static View.OnDragListener firstSlotDragListener;
    public static View.OnDragListener secondSlotDragListener;
    public static View.OnDragListener thirdSlotDragListener;
    public static View.OnDragListener fourthSlotDragListener;
    public static View.OnDragListener sixthSlotDragListener;
    public static View.OnDragListener fifthSlotDragListener;
    public static View.OnDragListener seventhSlotDragListener;
    /**
     * Number 1 to 7 of the slot that took the latest touch, read by onLongPress to pick the view
     * to drag. It is 0 until the first touch, and 0 matches no slot.
     */
    private int touchedSlot;
    /**
     * Single rotate, scale and translate detector shared by every slot; it receives the touched
     * view with each event, and its isInProgress result decides whether the slot's GestureDetector
     * sees the event.
     */
    private MultiTouchDetector transformDetector;
    /**
     * Private copy of the latest touch event, kept so onLongPress, which fires after a delay, can
     * check how many pointers were down at that moment.
     */
    MotionEvent lastEvent;
    /**
     * Full-size layout params, one per slot, each inset by CollageState.maxCount on all four sides
     * in onCreateView.
     */
    RelativeLayout.LayoutParams slot1Params = null,slot2Params = null,slot3Params = null,slot4Params = null,slot5Params = null,slot6Params = null,slot7Params = null;
    RelativeLayout.LayoutParams extraParams = null;
    
    // Track whether we've saved the original matrix for each slot
    private boolean slot1MatrixSaved = false;
    private boolean slot2MatrixSaved = false;
    private boolean slot3MatrixSaved = false;
    private boolean slot4MatrixSaved = false;
    private boolean slot5MatrixSaved = false;
    private boolean slot6MatrixSaved = false;
    private boolean slot7MatrixSaved = false;
    /**
     * The seven photo slots. Each starts in CENTER_CROP, switches to MATRIX on its first touch,
     * and goes back to CENTER_CROP whenever a drag ends.
     */
    ZoomableRelativeLayout slot1View;

    ZoomableRelativeLayout slot2View;

    ZoomableRelativeLayout slot3View;

    ZoomableRelativeLayout slot4View;

    ZoomableRelativeLayout slot5View;

    ZoomableRelativeLayout slot6View;

    ZoomableRelativeLayout slot7View;
    /**
     * Scratch array for Matrix.getValues during a pan, reused across events and slots; the pinch
     * branch declares its own local array with the same name.
     */
    private float[] matrixValues = new float[9];
    /**
     * Pan offset for the current move, measured from the ACTION_DOWN point and then clamped so the
     * scaled image keeps reaching every slot edge.
     */
    float deltaX;
    float deltaY;
    /**
     * Translation of the baseline matrix read at each pan step; together with imageWidth and
     * imageHeight it gives the image's edges in view pixels.
     */
    float transX = 0;
    float transY = 0;
    float imageWidth = 0;
    float imageHeight = 0;
    /**
     * Gesture mode shared by all slots: 0 idle, 1 one-finger pan (set on ACTION_DOWN), 2 pinch
     * (set on ACTION_POINTER_DOWN). Lifting one of several fingers sets 0, so the finger left down
     * does not pan until a new ACTION_DOWN.
     */
    int touchMode = 0;
    float pendingOffset = 0;
    /**
     * Where the single finger first touched; every pan step measures its offset from here rather
     * than from the previous move.
     */
    PointF startPoint = new PointF();
    /**
     * Pivot for pinch zoom, fixed at the fingers' midpoint when the second finger lands, so later
     * drift of the fingers does not move the pivot.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance when the second finger landed; each zoom factor is the current distance
     * divided by this.
     */
    float startSpan = 1;
    float savedScale = 0;
    /**
     * Both pointers' coordinates at pinch start, stored as x0, x1, y0, y1 rather than as x,y
     * pairs; set to null on ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] startPointers = null;
    /**
     * Working matrix per slot, pushed to the slot view after every touch event. The baseline it is
     * rebuilt from on each move lives in CollageState.matrixC through matrixI, for slots 1 through
     * 7 in order.
     */
    private Matrix slot1Matrix = new Matrix();private Matrix slot2Matrix = new Matrix();private Matrix slot3Matrix = new Matrix();private Matrix slot4Matrix = new Matrix();private Matrix slot5Matrix = new Matrix();private Matrix slot6Matrix = new Matrix();private Matrix slot7Matrix = new Matrix();
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Straight-line distance between pointers 0 and 1; for example (0,0) and (30,40) give 50. It
     * needs two pointers, and callers only use it on ACTION_POINTER_DOWN or when exactly two are
     * down.
     */
    private float spacing(final MotionEvent p_event) {
        final float l_x = p_event.getX(0) - p_event.getX(1);
        final float l_y = p_event.getY(0) - p_event.getY(1);
        return (float) Math.sqrt((l_x * l_x) + (l_y * l_y));
    }

    /**
     * Writes the average of pointers 0 and 1 into the caller's point instead of allocating; for
     * example (100,200) and (300,400) give (200,300).
     */
    private void midPoint(final PointF p_pointF, final MotionEvent p_event) {
        p_pointF.set((p_event.getX(0) + p_event.getX(1)) / 2, (p_event.getY(0) + p_event.getY(1)) / 2);
    }

    /**
     * Framework events are reused after dispatch, so a copy is obtained; the previous copy goes
     * back to the pool first. On the first call there is nothing to recycle.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is not attached to the container here, since the fragment manager adds the
        // returned view itself.
        View inflate = layoutInflater.inflate(R.layout.seven14_fragment_layout, viewGroup, false);
                this.slot1View = inflate.findViewById(R.id.image_division2_firstframe_1);
        this.slot2View = inflate.findViewById(R.id.image_division2_firstframe_2);
        this.slot3View = inflate.findViewById(R.id.image_division2_firstframe_3);
        this.slot4View = inflate.findViewById(R.id.image_division2_firstframe_4);
        this.slot5View = inflate.findViewById(R.id.image_division2_firstframe_5);
        this.slot6View = inflate.findViewById(R.id.image_division2_firstframe_6);
        this.slot7View = inflate.findViewById(R.id.image_division2_firstframe_7);
        // Centre crop fills each slot until it is first touched; the touch listener then captures
        // that computed matrix before switching to MATRIX, so the picture does not jump.
        slot1View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot2View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot3View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot4View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot5View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot6View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot7View.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Corner views are the drop targets for photo swaps; their drag listeners are attached at
        // the end of this method.
        cornerView1 = inflate.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = inflate.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = inflate.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = inflate.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = inflate.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = inflate.findViewById(R.id.image_division2_secondframe_corner5);
        cornerView7 = inflate.findViewById(R.id.image_division2_secondframe_corner6);
        this.rootLayout = inflate.findViewById(R.id.linny);
        // With no shared background bitmap the root gets a plain colour from
        // CollageState.selectedIndex; otherwise the bitmap is wrapped as a drawable.
        if (CollageState.bitmapSlotX == null) {
            this.rootLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            this.rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        this.slot1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
this.slot2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
this.slot3Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
this.slot4Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
this.slot5Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
this.slot6Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
this.slot7Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
this.extraParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Every slot gets the same margin on all four sides from CollageState.maxCount, so
        // changing that value widens or narrows all gaps evenly.
        this.slot1Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.slot2Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.slot3Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.slot4Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.slot5Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.slot6Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.slot7Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.extraParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.slot1View.setLayoutParams(this.slot1Params);
this.slot2View.setLayoutParams(this.slot2Params);
this.slot3View.setLayoutParams(this.slot3Params);
this.slot4View.setLayoutParams(this.slot4Params);
this.slot5View.setLayoutParams(this.slot5Params);
this.slot6View.setLayoutParams(this.slot6Params);
this.slot7View.setLayoutParams(this.slot7Params);
        // The container holding the slots is scaled evenly on both axes by HomeActivity.zoomScale,
        // around its pivot, which defaults to the view centre.
        LinearLayout linearLayout3 = inflate.findViewById(R.id.zoming);
        linearLayout3.setScaleX(HomeActivity.zoomScale);
        linearLayout3.setScaleY(HomeActivity.zoomScale);
        // Its ScaleListener records the focus and span at gesture start and measures each step
        // against them.
        this.transformDetector =  new MultiTouchDetector(new ScaleListener());
        this.slot1Detector = new GestureDetector(this);
this.slot2Detector = new GestureDetector(this);
this.slot3Detector = new GestureDetector(this);
this.slot4Detector = new GestureDetector(this);
this.slot5Detector = new GestureDetector(this);
this.slot6Detector = new GestureDetector(this);
this.slot7Detector = new GestureDetector(this);
        // Handles pan and pinch for slot 1; the other six listeners repeat this flow with their
        // own matrix, baseline and detector. Order matters: touchedSlot and the saved event are
        // set before any detector runs, because the long-press callback reads both.
        this.slot1View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touchedSlot = 1; // Set touched slot to 1
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);
                
                // Track the gesture
                boolean multiTouchHandled = transformDetector.onTouchEvent(imageView, motionEvent);
                
                // While the transform detector reports a gesture in progress, the slot's
                // GestureDetector does not receive the event; otherwise it gets the event and may
                // later fire onLongPress.
                boolean handled = transformDetector.isInProgress();
                if (!handled) {
                    handled = slot1Detector.onTouchEvent(motionEvent);
                }
                // Touching a slot drops the selection of the text or sticker overlay editor, but
                // only when that editor exists and its mode is 3.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                
                // Process the touch event
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    // On the first touch, and again after any drag has ended, the view's
                    // centre-crop matrix is copied into slot1Matrix before switching to MATRIX, so
                    // the picture stays where it was drawn. Every down then stores slot1Matrix as
                    // the baseline in matrixC and records the pan start point.
                    case MotionEvent.ACTION_DOWN:
                        // Save the original matrix only once
                        if (!slot1MatrixSaved) {
                            Matrix originalMatrix = slot1View.getImageMatrix();
                            slot1Matrix.set(originalMatrix);
                            slot1View.setScaleType(ImageView.ScaleType.MATRIX);
                            slot1MatrixSaved = true;
                        }
                        
                        HomeActivity.gridIndex = 1;
                        CollageState.matrixC.set(slot1Matrix);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1; // Drag mode
                        startPointers = null;
                        break;
                        
                    case MotionEvent.ACTION_MOVE:
                        // The pan is rebuilt from the baseline on each move rather than added to
                        // the last frame: slot1Matrix is reset to matrixC and the whole offset
                        // since ACTION_DOWN is applied. Without a drawable there are no intrinsic
                        // sizes, so the pan is skipped.
                        if (touchMode == 1 && imageView.getDrawable() != null) { // Dragging
                            // Get the current matrix
                            slot1Matrix.set(CollageState.matrixC);
                            
                            // Get current translation values
                            slot1Matrix.getValues(matrixValues);
                            // Baseline translation and scaled size give the left edge (transX) and
                            // right edge (transX + imageWidth) in view pixels; the size uses only
                            // the matrix scale times the drawable's intrinsic size.
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            
                            // Calculate image dimensions
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            
                            // Calculate translation delta
                            deltaX = motionEvent.getX() - startPoint.x;
                            deltaY = motionEvent.getY() - startPoint.y;
                            
                            // Apply boundary constraints to prevent going outside the slot
                            // Left edge
                            if (transX + deltaX > 0) {
                                // Example with view width 400 and scaled width 600: from transX
                                // -50, a drag of +80 would put the left edge at 30, leaving a gap,
                                // so deltaX becomes 50 and the left edge sits at 0.
                                deltaX = -transX;
                            }
                            // Right edge
                            if (transX + deltaX + imageWidth < imageView.getWidth()) {
                                // In the same example a drag of -300 would leave the right edge at
                                // 250, short of 400, so deltaX becomes 400 + 50 - 600 = -150. This
                                // check runs after the left one, so an image narrower than the
                                // slot ends flush right: width 300 at transX 0 gives deltaX 100.
                                deltaX = imageView.getWidth() - transX - imageWidth;
                            }
                            // Top edge
                            if (transY + deltaY > 0) {
                                // Vertical clamping runs in the same order, top then bottom, so an
                                // image shorter than the slot ends flush with the bottom edge.
                                deltaY = -transY;
                            }
                            // Bottom edge
                            if (transY + deltaY + imageHeight < imageView.getHeight()) {
                                deltaY = imageView.getHeight() - transY - imageHeight;
                            }
                            
                            // Apply the translation
                            slot1Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) { // Pinch zoom
                            // Zoom runs only with exactly two pointers after a second finger set
                            // touchMode 2; a finger spacing of 10 pixels or less leaves the matrix
                            // as it was on the last event.
                            float spacing = spacing(motionEvent);
                            if (spacing > 10f) { // Avoid tiny movements
                                slot1Matrix.set(CollageState.matrixC);
                                // The factor compares the current span with the span when the
                                // second finger landed and is applied to the baseline, so it is
                                // absolute, not cumulative. A zero start span makes the factor
                                // infinite, and the upper clamp below turns that into the maximum
                                // scale.
                                float scale = spacing / startSpan; // Calculate scaling factor
                                
                                // Check scale limits
                                float[] matrixValues = new float[9];
                                slot1Matrix.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];
                                
                                // Keeps the resulting x scale between 0.3 and 9.5. Example:
                                // baseline 2, start span 100 and span 600 give 6, and 2 × 6 = 12
                                // is above 9.5, so the factor becomes 4.75 and the result is 9.5.
                                // Baseline 0.5 with factor 0.4 gives 0.2, so the factor becomes
                                // 0.6 and the result is 0.3.
                                if (currentScale * scale > 9.5f) { // Maximum zoom limit
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) { // Minimum zoom limit
                                    scale = 0.3f / currentScale;
                                }
                                
                                // Apply the scaling
                                slot1Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                        
                    // When the second finger lands, the matrix as it stands becomes the new
                    // baseline, so a zoom starts from whatever pan was in effect; the span and
                    // midpoint captured here serve every later move.
                    case MotionEvent.ACTION_POINTER_DOWN: // Second finger
                        startSpan = spacing(motionEvent);
                        CollageState.matrixC.set(slot1Matrix);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2; // Pinch zoom mode
                        startPointers = new float[4];
                        startPointers[0] = motionEvent.getX(0);
                        startPointers[1] = motionEvent.getX(1);
                        startPointers[2] = motionEvent.getY(0);
                        startPointers[3] = motionEvent.getY(1);
                        break;
                        
                    // Lifting one of several fingers stops both pan and zoom until the next
                    // ACTION_DOWN. ACTION_UP and ACTION_CANCEL have no case, so touchMode keeps
                    // its value after the last finger lifts.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0; // Reset touch mode
                        startPointers = null;
                        break;
                }
                
                // Apply the matrix to the image view
                imageView.setImageMatrix(slot1Matrix);
                
                // Returns true when the transform detector is mid-gesture or the GestureDetector
                // consumed the event; otherwise the transform detector's own result decides, and a
                // false on ACTION_DOWN means the rest of that gesture is not delivered here.
                return handled ? handled : multiTouchHandled;
            }
        });
        // Slot 2 follows slot 1's flow with slot2Matrix, baseline CollageState.matrixD and
        // slot2Detector; setting touchedSlot to 2 steers onLongPress to slot2View.
        this.slot2View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touchedSlot = 2; // Set touched slot to 2
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);
                
                // Track the gesture
                boolean multiTouchHandled = transformDetector.onTouchEvent(imageView, motionEvent);
                
                boolean handled = transformDetector.isInProgress();
                if (!handled) {
                    handled = slot2Detector.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                
                // Process the touch event
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Save the original matrix only once
                        if (!slot2MatrixSaved) {
                            // Skipped after the first touch, so repeated downs keep the user's pan
                            // and zoom; the drag-end handler clears slot2MatrixSaved so the matrix
                            // is captured again.
                            Matrix originalMatrix = slot2View.getImageMatrix();
                            slot2Matrix.set(originalMatrix);
                            slot2View.setScaleType(ImageView.ScaleType.MATRIX);
                            slot2MatrixSaved = true;
                        }
                        
                        HomeActivity.gridIndex = 2;
                        // Every move below restarts from matrixD, so this is the reference for
                        // both pan offsets and clamping.
                        CollageState.matrixD.set(slot2Matrix);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1; // Drag mode
                        startPointers = null;
                        break;
                        
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) { // Dragging
                            // Get the current matrix
                            slot2Matrix.set(CollageState.matrixD);
                            
                            // Get current translation values
                            slot2Matrix.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            
                            // Calculate image dimensions
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            
                            // Calculate translation delta
                            deltaX = motionEvent.getX() - startPoint.x;
                            deltaY = motionEvent.getY() - startPoint.y;
                            
                            // Apply boundary constraints to prevent going outside the slot
                            // Left edge
                            if (transX + deltaX > 0) {
                                deltaX = -transX;
                            }
                            // Right edge
                            if (transX + deltaX + imageWidth < imageView.getWidth()) {
                                deltaX = imageView.getWidth() - transX - imageWidth;
                            }
                            // Top edge
                            if (transY + deltaY > 0) {
                                deltaY = -transY;
                            }
                            // Bottom edge
                            if (transY + deltaY + imageHeight < imageView.getHeight()) {
                                // Example: view height 300, scaled height 450, transY -100; a drag
                                // of -200 would leave the bottom edge at 150, so deltaY becomes
                                // 300 + 100 - 450 = -50 and the bottom edge meets 300.
                                deltaY = imageView.getHeight() - transY - imageHeight;
                            }
                            
                            // Apply the translation
                            slot2Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) { // Pinch zoom
                            float spacing = spacing(motionEvent);
                            if (spacing > 10f) { // Avoid tiny movements
                                slot2Matrix.set(CollageState.matrixD);
                                float scale = spacing / startSpan; // Calculate scaling factor
                                
                                // Check scale limits
                                float[] matrixValues = new float[9];
                                slot2Matrix.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];
                                
                                // Example: baseline 1, start span 200 and span 300 give a factor
                                // of 1.5; 1.5 lies inside the limits, so the image grows 1.5 times
                                // around midPoint.
                                if (currentScale * scale > 9.5f) { // Maximum zoom limit
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) { // Minimum zoom limit
                                    scale = 0.3f / currentScale;
                                }
                                
                                // Apply the scaling
                                slot2Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                        
                    case MotionEvent.ACTION_POINTER_DOWN: // Second finger
                        startSpan = spacing(motionEvent);
                        // matrixD takes the matrix as it stands, so a pinch that follows a pan
                        // keeps that pan.
                        CollageState.matrixD.set(slot2Matrix);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2; // Pinch zoom mode
                        startPointers = new float[4];
                        startPointers[0] = motionEvent.getX(0);
                        startPointers[1] = motionEvent.getX(1);
                        startPointers[2] = motionEvent.getY(0);
                        startPointers[3] = motionEvent.getY(1);
                        break;
                        
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0; // Reset touch mode
                        startPointers = null;
                        break;
                }
                
                // Apply the matrix to the image view
                imageView.setImageMatrix(slot2Matrix);
                
                return handled ? handled : multiTouchHandled;
            }
        });
        // Slot 3 repeats slot 1's handling with slot3Matrix, baseline CollageState.matrixE and
        // slot3Detector.
        this.slot3View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touchedSlot = 3; // Set touched slot to 3
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);
                
                // Track the gesture
                boolean multiTouchHandled = transformDetector.onTouchEvent(imageView, motionEvent);
                
                boolean handled = transformDetector.isInProgress();
                if (!handled) {
                    handled = slot3Detector.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                
                // Process the touch event
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Save the original matrix only once
                        if (!slot3MatrixSaved) {
                            // The matrix read here is the one centre crop computed for the slot's
                            // current size and drawable; reading it before the switch to MATRIX
                            // keeps the first frame unchanged.
                            Matrix originalMatrix = slot3View.getImageMatrix();
                            slot3Matrix.set(originalMatrix);
                            slot3View.setScaleType(ImageView.ScaleType.MATRIX);
                            slot3MatrixSaved = true;
                        }
                        
                        HomeActivity.gridIndex = 2;
                        // Each down refreshes matrixE from the live matrix, so a new pan starts
                        // where the last gesture left off.
                        CollageState.matrixE.set(slot3Matrix);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1; // Drag mode
                        startPointers = null;
                        break;
                        
                    case MotionEvent.ACTION_MOVE:
                        // Each move re-reads matrixE, so a long drag applies one clamped offset
                        // instead of summing offsets from every move; returning the finger to the
                        // start point restores the baseline.
                        if (touchMode == 1 && imageView.getDrawable() != null) { // Dragging
                            // Get the current matrix
                            slot3Matrix.set(CollageState.matrixE);
                            
                            // Get current translation values
                            slot3Matrix.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            
                            // Calculate image dimensions
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            
                            // Calculate translation delta
                            deltaX = motionEvent.getX() - startPoint.x;
                            deltaY = motionEvent.getY() - startPoint.y;
                            
                            // Apply boundary constraints to prevent going outside the slot
                            // Left edge
                            if (transX + deltaX > 0) {
                                deltaX = -transX;
                            }
                            // Right edge
                            if (transX + deltaX + imageWidth < imageView.getWidth()) {
                                deltaX = imageView.getWidth() - transX - imageWidth;
                            }
                            // Top edge
                            if (transY + deltaY > 0) {
                                deltaY = -transY;
                            }
                            // Bottom edge
                            if (transY + deltaY + imageHeight < imageView.getHeight()) {
                                deltaY = imageView.getHeight() - transY - imageHeight;
                            }
                            
                            // Apply the translation
                            slot3Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) { // Pinch zoom
                            float spacing = spacing(motionEvent);
                            // Example at the threshold: fingers 10 pixels apart are ignored and
                            // the image keeps its last matrix; at 11 pixels with a start span of
                            // 110 the factor is 0.1 before clamping.
                            if (spacing > 10f) { // Avoid tiny movements
                                slot3Matrix.set(CollageState.matrixE);
                                float scale = spacing / startSpan; // Calculate scaling factor
                                
                                // Check scale limits
                                float[] matrixValues = new float[9];
                                slot3Matrix.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];
                                
                                if (currentScale * scale > 9.5f) { // Maximum zoom limit
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) { // Minimum zoom limit
                                    scale = 0.3f / currentScale;
                                }
                                
                                // Apply the scaling
                                slot3Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                        
                    case MotionEvent.ACTION_POINTER_DOWN: // Second finger
                        // startSpan and midPoint are shared fields, so a pinch on this slot
                        // overwrites whatever another slot stored last.
                        startSpan = spacing(motionEvent);
                        CollageState.matrixE.set(slot3Matrix);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2; // Pinch zoom mode
                        startPointers = new float[4];
                        startPointers[0] = motionEvent.getX(0);
                        startPointers[1] = motionEvent.getX(1);
                        startPointers[2] = motionEvent.getY(0);
                        startPointers[3] = motionEvent.getY(1);
                        break;
                        
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0; // Reset touch mode
                        startPointers = null;
                        break;
                }
                
                // Apply the matrix to the image view
                imageView.setImageMatrix(slot3Matrix);
                
                return handled ? handled : multiTouchHandled;
            }
        });
        // Slot 4 repeats slot 1's handling with slot4Matrix, baseline CollageState.matrixF and
        // slot4Detector.
        this.slot4View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touchedSlot = 4; // Set touched slot to 4
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);
                
                // Track the gesture
                boolean multiTouchHandled = transformDetector.onTouchEvent(imageView, motionEvent);
                
                boolean handled = transformDetector.isInProgress();
                if (!handled) {
                    handled = slot4Detector.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                
                // Process the touch event
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Save the original matrix only once
                        if (!slot4MatrixSaved) {
                            Matrix originalMatrix = slot4View.getImageMatrix();
                            slot4Matrix.set(originalMatrix);
                            slot4View.setScaleType(ImageView.ScaleType.MATRIX);
                            slot4MatrixSaved = true;
                        }
                        
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(slot4Matrix);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1; // Drag mode
                        startPointers = null;
                        break;
                        
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) { // Dragging
                            // Get the current matrix
                            slot4Matrix.set(CollageState.matrixF);
                            
                            // Get current translation values
                            slot4Matrix.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            
                            // Calculate image dimensions
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            
                            // Calculate translation delta
                            deltaX = motionEvent.getX() - startPoint.x;
                            deltaY = motionEvent.getY() - startPoint.y;
                            
                            // Apply boundary constraints to prevent going outside the slot
                            // Left edge
                            if (transX + deltaX > 0) {
                                deltaX = -transX;
                            }
                            // Right edge
                            if (transX + deltaX + imageWidth < imageView.getWidth()) {
                                // Example: view width 500, scaled width 800, transX -200 and a
                                // drag of -150 would leave the right edge at 450, so deltaX
                                // becomes 500 + 200 - 800 = -100.
                                deltaX = imageView.getWidth() - transX - imageWidth;
                            }
                            // Top edge
                            if (transY + deltaY > 0) {
                                deltaY = -transY;
                            }
                            // Bottom edge
                            if (transY + deltaY + imageHeight < imageView.getHeight()) {
                                deltaY = imageView.getHeight() - transY - imageHeight;
                            }
                            
                            // Apply the translation
                            slot4Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) { // Pinch zoom
                            float spacing = spacing(motionEvent);
                            if (spacing > 10f) { // Avoid tiny movements
                                slot4Matrix.set(CollageState.matrixF);
                                float scale = spacing / startSpan; // Calculate scaling factor
                                
                                // Check scale limits
                                float[] matrixValues = new float[9];
                                slot4Matrix.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];
                                
                                // Example: baseline 9 with a factor of 1.2 would give 10.8, so the
                                // factor becomes about 1.056 and the scale lands on 9.5.
                                if (currentScale * scale > 9.5f) { // Maximum zoom limit
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) { // Minimum zoom limit
                                    scale = 0.3f / currentScale;
                                }
                                
                                // Apply the scaling
                                slot4Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                        
                    case MotionEvent.ACTION_POINTER_DOWN: // Second finger
                        startSpan = spacing(motionEvent);
                        // matrixF is overwritten with the live matrix, so pan work done before the
                        // second finger is kept as the zoom's starting point.
                        CollageState.matrixF.set(slot4Matrix);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2; // Pinch zoom mode
                        startPointers = new float[4];
                        startPointers[0] = motionEvent.getX(0);
                        startPointers[1] = motionEvent.getX(1);
                        startPointers[2] = motionEvent.getY(0);
                        startPointers[3] = motionEvent.getY(1);
                        break;
                        
                    // With touchMode 0 neither branch of ACTION_MOVE runs, yet the matrix below is
                    // still applied to the view, unchanged.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0; // Reset touch mode
                        startPointers = null;
                        break;
                }
                
                // Apply the matrix to the image view
                imageView.setImageMatrix(slot4Matrix);
                
                return handled ? handled : multiTouchHandled;
            }
        });
        // Slot 5 repeats slot 1's handling with slot5Matrix, baseline CollageState.matrixG and
        // slot5Detector.
        this.slot5View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touchedSlot = 5; // Set touched slot to 5
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);
                
                // Track the gesture
                boolean multiTouchHandled = transformDetector.onTouchEvent(imageView, motionEvent);
                
                boolean handled = transformDetector.isInProgress();
                if (!handled) {
                    handled = slot5Detector.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                
                // Process the touch event
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Save the original matrix only once
                        if (!slot5MatrixSaved) {
                            // Only runs while slot5MatrixSaved is false, that is on the first
                            // touch and on the first touch after a drag has ended.
                            Matrix originalMatrix = slot5View.getImageMatrix();
                            slot5Matrix.set(originalMatrix);
                            slot5View.setScaleType(ImageView.ScaleType.MATRIX);
                            slot5MatrixSaved = true;
                        }
                        
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(slot5Matrix);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1; // Drag mode
                        startPointers = null;
                        break;
                        
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) { // Dragging
                            // Get the current matrix
                            slot5Matrix.set(CollageState.matrixG);
                            
                            // Get current translation values
                            slot5Matrix.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            
                            // Calculate image dimensions
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            
                            // Calculate translation delta
                            deltaX = motionEvent.getX() - startPoint.x;
                            deltaY = motionEvent.getY() - startPoint.y;
                            
                            // Apply boundary constraints to prevent going outside the slot
                            // Left edge
                            if (transX + deltaX > 0) {
                                // Example: transY -40 and a downward drag of 100 would open a 60
                                // pixel gap at the top, so deltaY becomes 40 and the top edge sits
                                // at 0.
                                deltaX = -transX;
                            }
                            // Right edge
                            if (transX + deltaX + imageWidth < imageView.getWidth()) {
                                deltaX = imageView.getWidth() - transX - imageWidth;
                            }
                            // Top edge
                            if (transY + deltaY > 0) {
                                deltaY = -transY;
                            }
                            // Bottom edge
                            if (transY + deltaY + imageHeight < imageView.getHeight()) {
                                deltaY = imageView.getHeight() - transY - imageHeight;
                            }
                            
                            // Apply the translation
                            slot5Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) { // Pinch zoom
                            float spacing = spacing(motionEvent);
                            if (spacing > 10f) { // Avoid tiny movements
                                slot5Matrix.set(CollageState.matrixG);
                                float scale = spacing / startSpan; // Calculate scaling factor
                                
                                // Check scale limits
                                float[] matrixValues = new float[9];
                                slot5Matrix.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];
                                
                                if (currentScale * scale > 9.5f) { // Maximum zoom limit
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) { // Minimum zoom limit
                                    // Example: with the baseline already at 0.3, a shrinking
                                    // factor such as 0.8 would give 0.24, so the factor becomes 1
                                    // and the scale holds at 0.3.
                                    scale = 0.3f / currentScale;
                                }
                                
                                // Apply the scaling
                                slot5Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                        
                    case MotionEvent.ACTION_POINTER_DOWN: // Second finger
                        startSpan = spacing(motionEvent);
                        // The baseline stored here is what every zoom step for slot 5 starts from
                        // until the next finger down.
                        CollageState.matrixG.set(slot5Matrix);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2; // Pinch zoom mode
                        startPointers = new float[4];
                        startPointers[0] = motionEvent.getX(0);
                        startPointers[1] = motionEvent.getX(1);
                        startPointers[2] = motionEvent.getY(0);
                        startPointers[3] = motionEvent.getY(1);
                        break;
                        
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0; // Reset touch mode
                        startPointers = null;
                        break;
                }
                
                // Apply the matrix to the image view
                imageView.setImageMatrix(slot5Matrix);
                
                return handled ? handled : multiTouchHandled;
            }
        });
        // Slot 6 repeats slot 1's handling with slot6Matrix, baseline CollageState.matrixH and
        // slot6Detector.
        this.slot6View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touchedSlot = 6; // Set touched slot to 6
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);
                
                // Track the gesture
                boolean multiTouchHandled = transformDetector.onTouchEvent(imageView, motionEvent);
                
                boolean handled = transformDetector.isInProgress();
                if (!handled) {
                    handled = slot6Detector.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                
                // Process the touch event
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Save the original matrix only once
                        if (!slot6MatrixSaved) {
                            Matrix originalMatrix = slot6View.getImageMatrix();
                            slot6Matrix.set(originalMatrix);
                            slot6View.setScaleType(ImageView.ScaleType.MATRIX);
                            slot6MatrixSaved = true;
                        }
                        
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(slot6Matrix);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1; // Drag mode
                        startPointers = null;
                        break;
                        
                    case MotionEvent.ACTION_MOVE:
                        // Pan needs touchMode 1, which only ACTION_DOWN sets; a move that follows
                        // lifting one of two fingers has touchMode 0 and is ignored.
                        if (touchMode == 1 && imageView.getDrawable() != null) { // Dragging
                            // Get the current matrix
                            slot6Matrix.set(CollageState.matrixH);
                            
                            // Get current translation values
                            slot6Matrix.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            
                            // Calculate image dimensions
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            
                            // Calculate translation delta
                            deltaX = motionEvent.getX() - startPoint.x;
                            deltaY = motionEvent.getY() - startPoint.y;
                            
                            // Apply boundary constraints to prevent going outside the slot
                            // Left edge
                            if (transX + deltaX > 0) {
                                deltaX = -transX;
                            }
                            // Right edge
                            if (transX + deltaX + imageWidth < imageView.getWidth()) {
                                // Example: view width 360, scaled width 720, transX -300 and a
                                // drag of -100 would leave the right edge at 320, so deltaX
                                // becomes 360 + 300 - 720 = -60.
                                deltaX = imageView.getWidth() - transX - imageWidth;
                            }
                            // Top edge
                            if (transY + deltaY > 0) {
                                deltaY = -transY;
                            }
                            // Bottom edge
                            if (transY + deltaY + imageHeight < imageView.getHeight()) {
                                deltaY = imageView.getHeight() - transY - imageHeight;
                            }
                            
                            // Apply the translation
                            slot6Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) { // Pinch zoom
                            float spacing = spacing(motionEvent);
                            if (spacing > 10f) { // Avoid tiny movements
                                slot6Matrix.set(CollageState.matrixH);
                                float scale = spacing / startSpan; // Calculate scaling factor
                                
                                // Check scale limits
                                float[] matrixValues = new float[9];
                                slot6Matrix.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];
                                
                                // Example: baseline 3, start span 150 and span 75 give 0.5, and 3
                                // × 0.5 = 1.5 lies in range, so the image halves in size around
                                // midPoint.
                                if (currentScale * scale > 9.5f) { // Maximum zoom limit
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) { // Minimum zoom limit
                                    scale = 0.3f / currentScale;
                                }
                                
                                // Apply the scaling
                                slot6Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                        
                    case MotionEvent.ACTION_POINTER_DOWN: // Second finger
                        startSpan = spacing(motionEvent);
                        // matrixH is overwritten with the live matrix, so the zoom keeps any pan
                        // done before the second finger.
                        CollageState.matrixH.set(slot6Matrix);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2; // Pinch zoom mode
                        startPointers = new float[4];
                        startPointers[0] = motionEvent.getX(0);
                        startPointers[1] = motionEvent.getX(1);
                        startPointers[2] = motionEvent.getY(0);
                        startPointers[3] = motionEvent.getY(1);
                        break;
                        
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0; // Reset touch mode
                        startPointers = null;
                        break;
                }
                
                // Apply the matrix to the image view
                imageView.setImageMatrix(slot6Matrix);
                
                return handled ? handled : multiTouchHandled;
            }
        });
        // Slot 7 repeats slot 1's handling with slot7Matrix, baseline CollageState.matrixI and
        // slot7Detector.
        this.slot7View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touchedSlot = 7; // Set touched slot to 7
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);
                
                // Track the gesture
                boolean multiTouchHandled = transformDetector.onTouchEvent(imageView, motionEvent);
                
                boolean handled = transformDetector.isInProgress();
                if (!handled) {
                    handled = slot7Detector.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                
                // Process the touch event
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Save the original matrix only once
                        if (!slot7MatrixSaved) {
                            // Captured from the view before the scale type changes, so the first
                            // MATRIX frame matches the centre-crop frame.
                            Matrix originalMatrix = slot7View.getImageMatrix();
                            slot7Matrix.set(originalMatrix);
                            slot7View.setScaleType(ImageView.ScaleType.MATRIX);
                            slot7MatrixSaved = true;
                        }
                        
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixI.set(slot7Matrix);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1; // Drag mode
                        startPointers = null;
                        break;
                        
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) { // Dragging
                            // Get the current matrix
                            slot7Matrix.set(CollageState.matrixI);
                            
                            // Get current translation values
                            slot7Matrix.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            
                            // Calculate image dimensions
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            
                            // Calculate translation delta
                            deltaX = motionEvent.getX() - startPoint.x;
                            deltaY = motionEvent.getY() - startPoint.y;
                            
                            // Apply boundary constraints to prevent going outside the slot
                            // Left edge
                            if (transX + deltaX > 0) {
                                deltaX = -transX;
                            }
                            // Right edge
                            if (transX + deltaX + imageWidth < imageView.getWidth()) {
                                // Example: view width 240, scaled width 480, transX -200 and a
                                // drag of -80 would leave the right edge at 200, so deltaX becomes
                                // 240 + 200 - 480 = -40.
                                deltaX = imageView.getWidth() - transX - imageWidth;
                            }
                            // Top edge
                            if (transY + deltaY > 0) {
                                deltaY = -transY;
                            }
                            // Bottom edge
                            if (transY + deltaY + imageHeight < imageView.getHeight()) {
                                deltaY = imageView.getHeight() - transY - imageHeight;
                            }
                            
                            // Apply the translation
                            slot7Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) { // Pinch zoom
                            float spacing = spacing(motionEvent);
                            if (spacing > 10f) { // Avoid tiny movements
                                slot7Matrix.set(CollageState.matrixI);
                                float scale = spacing / startSpan; // Calculate scaling factor
                                
                                // Check scale limits
                                float[] matrixValues = new float[9];
                                slot7Matrix.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];
                                
                                // Example: baseline 5, start span 50 and span 120 give 2.4, and 5
                                // × 2.4 = 12, so the factor becomes 1.9 and the scale lands on
                                // 9.5.
                                if (currentScale * scale > 9.5f) { // Maximum zoom limit
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale < 0.3f) { // Minimum zoom limit
                                    scale = 0.3f / currentScale;
                                }
                                
                                // Apply the scaling
                                slot7Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                        
                    case MotionEvent.ACTION_POINTER_DOWN: // Second finger
                        startSpan = spacing(motionEvent);
                        // matrixI is overwritten with the live matrix, so zoom steps for slot 7
                        // start from the current pan.
                        CollageState.matrixI.set(slot7Matrix);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2; // Pinch zoom mode
                        startPointers = new float[4];
                        startPointers[0] = motionEvent.getX(0);
                        startPointers[1] = motionEvent.getX(1);
                        startPointers[2] = motionEvent.getY(0);
                        startPointers[3] = motionEvent.getY(1);
                        break;
                        
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0; // Reset touch mode
                        startPointers = null;
                        break;
                }
                
                // Apply the matrix to the image view
                imageView.setImageMatrix(slot7Matrix);
                
                return handled ? handled : multiTouchHandled;
            }
        });
        // Drop handling for slot 1, set on cornerView1. Entering shows the drop-target highlight,
        // leaving restores the default, and a drop swaps drawables between slot1View and the view
        // carried as local state. Returning true for every action, including ACTION_DRAG_STARTED,
        // keeps this view registered for the whole drag, so it also gets ACTION_DRAG_ENDED.
        firstSlotDragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                // The highlight drawable is loaded again on every drag event, including events
                // that do not use it.
                Drawable targetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Each drag listener changes the background of the corner view it is
                        // attached to, not of the slot view it swaps into.
                        v.setBackgroundDrawable(targetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, reassign Image Views
                        ImageView targetImageView = slot1View;
                        // Local state is the slot view passed to startDrag in onLongPress;
                        // dropping a slot on its own corner swaps it with itself and changes
                        // nothing.
                        ImageView sourceImageView = (ImageView) event.getLocalState();

                        Drawable targetImagetDropped = targetImageView.getDrawable();
                        Drawable sourceImageDropped = sourceImageView.getDrawable();

                        // Only drawables move; each view keeps its own matrix until the drag ends.
                        // If either side has no drawable, the other slot is left empty.
                        sourceImageView.setImageDrawable(targetImagetDropped);
                        targetImageView.setImageDrawable(sourceImageDropped);

                        break;
                    // Every corner view that took part in the drag receives this, so after any
                    // drag all seven slots go back to CENTER_CROP and capture their matrix again
                    // on the next touch, losing earlier pan and zoom.
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Go back to normal shape
                        v.setBackgroundDrawable(defaultBackground);
                        slot1View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Reset matrix saved flag so it gets reinitialized on next touch
                        slot1MatrixSaved = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same as slot 1's drop listener, but it swaps with slot2View and is set on cornerView2.
        secondSlotDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable targetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, reassign Image Views
                        ImageView targetImageView = slot2View;
                        ImageView sourceImageView = (ImageView) event.getLocalState();

                        Drawable targetImagetDropped = targetImageView.getDrawable();
                        Drawable sourceImageDropped = sourceImageView.getDrawable();

                        sourceImageView.setImageDrawable(targetImagetDropped);
                        targetImageView.setImageDrawable(sourceImageDropped);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Go back to normal shape
                        v.setBackgroundDrawable(defaultBackground);
                        // Resetting here frames a swapped photo by centre crop instead of leaving
                        // it with the previous photo's pan and zoom.
                        slot2View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Reset matrix saved flag so it gets reinitialized on next touch
                        slot2MatrixSaved = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same as slot 1's drop listener, but it swaps with slot3View and is set on cornerView3.
        thirdSlotDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable targetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, reassign Image Views
                        ImageView targetImageView = slot3View;
                        ImageView sourceImageView = (ImageView) event.getLocalState();

                        Drawable targetImagetDropped = targetImageView.getDrawable();
                        Drawable sourceImageDropped = sourceImageView.getDrawable();

                        sourceImageView.setImageDrawable(targetImagetDropped);
                        targetImageView.setImageDrawable(sourceImageDropped);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Go back to normal shape
                        v.setBackgroundDrawable(defaultBackground);
                        // Slot 3 is reset on every drag end, whether or not it took part in the
                        // swap.
                        slot3View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Reset matrix saved flag so it gets reinitialized on next touch
                        slot3MatrixSaved = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same as slot 1's drop listener, but it swaps with slot4View and is set on cornerView4.
        fourthSlotDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable targetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, reassign Image Views
                        ImageView targetImageView = slot4View;
                        ImageView sourceImageView = (ImageView) event.getLocalState();

                        Drawable targetImagetDropped = targetImageView.getDrawable();
                        Drawable sourceImageDropped = sourceImageView.getDrawable();

                        sourceImageView.setImageDrawable(targetImagetDropped);
                        targetImageView.setImageDrawable(sourceImageDropped);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Go back to normal shape
                        v.setBackgroundDrawable(defaultBackground);
                        // Clearing slot4MatrixSaved makes the next ACTION_DOWN on slot 4 read the
                        // fresh centre-crop matrix.
                        slot4View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Reset matrix saved flag so it gets reinitialized on next touch
                        slot4MatrixSaved = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Swaps with slot5View and is set on cornerView5, even though its name says sixth.
        sixthSlotDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable targetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, reassign Image Views
                        ImageView targetImageView = slot5View;
                        ImageView sourceImageView = (ImageView) event.getLocalState();

                        Drawable targetImagetDropped = targetImageView.getDrawable();
                        Drawable sourceImageDropped = sourceImageView.getDrawable();

                        sourceImageView.setImageDrawable(targetImagetDropped);
                        targetImageView.setImageDrawable(sourceImageDropped);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Go back to normal shape
                        v.setBackgroundDrawable(defaultBackground);
                        slot5View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Reset matrix saved flag so it gets reinitialized on next touch
                        slot5MatrixSaved = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Swaps with slot6View and is set on cornerView6, even though its name says fifth.
        fifthSlotDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable targetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, reassign Image Views
                        ImageView targetImageView = slot6View;
                        ImageView sourceImageView = (ImageView) event.getLocalState();

                        Drawable targetImagetDropped = targetImageView.getDrawable();
                        Drawable sourceImageDropped = sourceImageView.getDrawable();

                        sourceImageView.setImageDrawable(targetImagetDropped);
                        targetImageView.setImageDrawable(sourceImageDropped);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Go back to normal shape
                        v.setBackgroundDrawable(defaultBackground);
                        slot6View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Reset matrix saved flag so it gets reinitialized on next touch
                        slot6MatrixSaved = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same as slot 1's drop listener, but it swaps with slot7View and is set on cornerView7.
        seventhSlotDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable targetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(targetDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Dropped, reassign Image Views
                        ImageView targetImageView = slot7View;
                        ImageView sourceImageView = (ImageView) event.getLocalState();

                        Drawable targetImagetDropped = targetImageView.getDrawable();
                        Drawable sourceImageDropped = sourceImageView.getDrawable();

                        sourceImageView.setImageDrawable(targetImagetDropped);
                        targetImageView.setImageDrawable(sourceImageDropped);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Go back to normal shape
                        v.setBackgroundDrawable(defaultBackground);
                        slot7View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Reset matrix saved flag so it will be reinitialized on next touch
                        slot7MatrixSaved = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Each corner view gets the listener that swaps with the slot of its own number; for
        // corners 5 and 6 that pairing comes from the crossed listener names above.
        cornerView1.setOnDragListener(firstSlotDragListener);
        cornerView2.setOnDragListener(secondSlotDragListener);
        cornerView3.setOnDragListener(thirdSlotDragListener);
        cornerView4.setOnDragListener(fourthSlotDragListener);
        cornerView5.setOnDragListener(sixthSlotDragListener);
        cornerView6.setOnDragListener(fifthSlotDragListener);
        cornerView7.setOnDragListener(seventhSlotDragListener);
        return inflate;
    }


    /**
     * Fills each slot from shared bitmaps once the activity exists. When the flag tested for a
     * slot is set, the alternate bitmap (N to T) is used without a null check; otherwise the
     * primary bitmap (A to G) is used only if it is not null, so a missing primary leaves the
     * slot's drawable unchanged.
     */
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (FlagState.flagA) {
            this.slot1View.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            this.slot1View.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (FlagState.flagB) {
            this.slot2View.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            this.slot2View.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            this.slot3View.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            this.slot3View.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (FlagState.flagD) {
            this.slot4View.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            this.slot4View.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (FlagState.flagE) {
            this.slot5View.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            this.slot5View.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (FlagState.flagE) {
            this.slot6View.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF != null) {
            this.slot6View.setImageBitmap(CollageState.bitmapSlotF);
        }
        if (FlagState.flagE) {
            this.slot7View.setImageBitmap(CollageState.bitmapSlotT);
        } else if (CollageState.bitmapSlotG != null) {
            this.slot7View.setImageBitmap(CollageState.bitmapSlotG);
        }
    }

    /**
     * Request codes 1 to 7 refresh slots 1 to 7. The new picture is read from CollageState, not
     * from the Intent, and only on RESULT_OK with a non-null bitmap, so a cancelled pick or an
     * unknown code leaves every slot as it is.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
                this.slot1View.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null) {
                this.slot2View.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotC != null) {
                this.slot3View.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotD != null) {
                this.slot4View.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotE != null) {
                this.slot5View.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
        if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotF != null) {
                this.slot6View.setImageBitmap(CollageState.bitmapSlotF);
            }
        }
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotG != null) {
                this.slot7View.setImageBitmap(CollageState.bitmapSlotG);
            }
        }
    }

    /**
     * Value holder for one multi-touch step: translation since the gesture began, scale factor,
     * rotation, pivot, and the allowed scale range.
     */
    private class TransformResult {

        public float translateX;
        public float translateY;
        public float scale;
        public float rotation;
        public float focusX;
        public float focusY;
        public float minScaleLimit;
        public float maxScaleLimit;

    }

    /**
     * Receives callbacks from the shared MultiTouchDetector; onScaleBegin fixes the starting focus
     * and span vector, and onScale measures each step against them.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {

        private float startFocusX;
        private float startFocusY;

        private AngleTracker previousState = new AngleTracker();

        /**
         * Turning a component off makes its value neutral in onScale: scale 1, rotation 0,
         * translation 0.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale range copied into each result; it is wider than the 0.3 to 9.5 clamp used by the
         * touch listeners.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;
        @Override public boolean onScaleBegin(View view, MultiTouchDetector multiTouchGestureDetector) {

            // Starting focus; translation in onScale is the focus movement since this point, for
            // example a focus x moving from 100 to 130 gives translateX 30.
            startFocusX = multiTouchGestureDetector.getFocusX();
            startFocusY = multiTouchGestureDetector.getFocusY();

            // Take a copy of the current state
            previousState.set(multiTouchGestureDetector.getCurrentSpanVector());

            return true;
        }
        @Override
        public boolean onScale(View view, MultiTouchDetector multiTouchGestureDetector) {

            final TransformResult result = new TransformResult();

            result.scale = scaleEnabled ? multiTouchGestureDetector.getScaleFactor() : 1.0f;
            // Rotation is the angle between the span vector saved at gesture start and the current
            // one, as AngleTracker.getAngle computes it.
            result.rotation = rotateEnabled ? AngleTracker.getAngle(previousState,multiTouchGestureDetector.getCurrentSpanVector()) : 0.0f;
            result.translateX = translateEnabled ? multiTouchGestureDetector.getFocusX() - startFocusX : 0.0f;
            result.translateY = translateEnabled ? multiTouchGestureDetector.getFocusY() - startFocusY : 0.0f;
            // The pivot stays at the starting focus, not at the current one.
            result.focusX = startFocusX;
            result.focusY = startFocusY;
            result.minScaleLimit = minScale;
            result.maxScaleLimit = maxScale;

            return false;
        }
    }


    /**
     * The statics hold views and anonymous listeners, and each anonymous listener holds this
     * fragment, so clearing them lets the destroyed fragment and its views be collected; System.gc
     * only requests a collection.
     */
    public void onDestroy() {
        super.onDestroy();
        cornerView1 = cornerView2 = cornerView3 = cornerView4 = null;
        cornerView5 = cornerView6 = cornerView7 = null;
        firstSlotDragListener = secondSlotDragListener = thirdSlotDragListener = null;
        fourthSlotDragListener = sixthSlotDragListener = fifthSlotDragListener = null;
        seventhSlotDragListener = null;
        System.gc();
    }

    public void onPause() {
        super.onPause();
    }

    public void onShowPress(MotionEvent motionEvent) {
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Fires after the hold timeout for whichever slot was touched last; a touchedSlot of 0 matches
     * no branch and does nothing. The one-pointer check on the saved event stops a drag from
     * starting while two fingers are down. The slot view is both shadow source and local state,
     * which the drop listeners read as the swap source, and the ClipData is empty because nothing
     * else is carried.
     */
    public void onLongPress(MotionEvent motionEvent) {
        if (touchedSlot == 1 && lastEvent.getPointerCount() == 1) {
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot1View);
            // Flags 0 leaves out the global flag, so the drag stays within this app's window.
            slot1View.startDrag(dragData, shadowBuilder, slot1View, 0);
            slot1View.setVisibility(View.VISIBLE);
            slot1View.onLongPress(motionEvent);
        } else if (touchedSlot == 2 && lastEvent.getPointerCount() == 1) {
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot2View);
            slot2View.startDrag(dragData, shadowBuilder, slot2View, 0);
            slot2View.setVisibility(View.VISIBLE);
            slot2View.onLongPress(motionEvent);
        } else if (touchedSlot == 3 && lastEvent.getPointerCount() == 1) {
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot3View);
            slot3View.startDrag(dragData, shadowBuilder, slot3View, 0);
            slot3View.setVisibility(View.VISIBLE);
            slot3View.onLongPress(motionEvent);
        } else if (touchedSlot == 4 && lastEvent.getPointerCount() == 1) {
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot4View);
            slot4View.startDrag(dragData, shadowBuilder, slot4View, 0);
            slot4View.setVisibility(View.VISIBLE);
            slot4View.onLongPress(motionEvent);
        } else if (touchedSlot == 5 && lastEvent.getPointerCount() == 1) {
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot5View);
            slot5View.startDrag(dragData, shadowBuilder, slot5View, 0);
            slot5View.setVisibility(View.VISIBLE);
            slot5View.onLongPress(motionEvent);
        } else if (touchedSlot == 6 && lastEvent.getPointerCount() == 1) {
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot6View);
            slot6View.startDrag(dragData, shadowBuilder, slot6View, 0);
            slot6View.setVisibility(View.VISIBLE);
            slot6View.onLongPress(motionEvent);
        } else if (touchedSlot == 7 && lastEvent.getPointerCount() == 1) {
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot7View);
            slot7View.startDrag(dragData, shadowBuilder, slot7View, 0);
            slot7View.setVisibility(View.VISIBLE);
            slot7View.onLongPress(motionEvent);
        }
    }

    /**
     * These gesture callbacks all return false, so the GestureDetector does not consume a down;
     * whether the slot keeps receiving the gesture then rests on the transform detector's result.
     */
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Flings and scrolls are not handled here; panning comes from the touch listeners' own
     * ACTION_MOVE handling.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

}

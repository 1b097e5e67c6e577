/*
 * Shows six photos in a collage and lets the user pan, pinch-zoom and swap them. onCreateView
 * wires each frame to a touch listener and each corner view to a drag listener, and takes the
 * background, margins and zoom from shared CollageState and HomeActivity values. onActivityCreated
 * and onActivityResult then load the frame images from CollageState slots. Each touch listener
 * feeds one shared multi-touch detector and its frame's gesture detector. It then edits that
 * frame's saved matrix, starting from a CollageState snapshot. A long press drags the active
 * frame, and a drop on a corner view swaps the drawables of two frames.
 */
package bramevia.photography.photo_collage_photo_editor.division;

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
 * Acts as the gesture listener of all six detectors, and activeFrame, set by the touch listeners,
 * tells onLongPress which frame the events came from. The pan and pinch state (startPoint,
 * midPoint, touchMode, pinchStartSpacing) is held once for all frames, so whichever frame is
 * touched next overwrites it.
 */
public class CollageFragment5 extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * First of six image frames. Frame N pairs with matrixAppliedN, layoutParamsN, savedMatrixN,
     * gestureDetectorN, cornerViewN and dropListenerN, and the same pattern holds for frames 2 to
     * 6.
     */
    ZoomableRelativeLayout frame1;
    /**
     * False until the first ACTION_DOWN on frame 1 switches it to ScaleType.MATRIX. It is set back
     * to false at the end of every drag, so the next touch captures the center-crop matrix again.
     */
    private boolean matrixApplied1;
    /**
     * Built in onCreateView with MATCH_PARENT size and CollageState.maxCount margins; each frame
     * gets its own instance rather than sharing one object.
     */
    RelativeLayout.LayoutParams layoutParams1 = null;

    ZoomableRelativeLayout frame2;
    private boolean matrixApplied2;
    RelativeLayout.LayoutParams layoutParams2 = null;

    ZoomableRelativeLayout frame3;
    private boolean matrixApplied3;
    RelativeLayout.LayoutParams layoutParams3 = null;

    ZoomableRelativeLayout frame4;
    private boolean matrixApplied4;
    RelativeLayout.LayoutParams layoutParams4 = null;

    ZoomableRelativeLayout frame5;
    private boolean matrixApplied5;
    RelativeLayout.LayoutParams layoutParams5 = null;

    ZoomableRelativeLayout frame6;
    private boolean matrixApplied6;
    RelativeLayout.LayoutParams layoutParams6 = null;


    /**
     * Background put back on a corner view when a drag leaves it or when the drag ends.
     */
    private Drawable defaultBackground;
    /**
     * Scratch array that every pan step reuses to read the nine values of a saved matrix without
     * allocating.
     */
    private float[] matrixValues = new float[9];
    private LinearLayout backgroundLayout;

    /**
     * Left and top edge and displayed size of the image, recomputed from the snapshot on each
     * one-finger move and used only inside that step to clamp the drag.
     */
    float imageX = 0.0f;
    float imageY = 0.0f;
    float scaledWidth = 0.0f;
    float scaledHeight = 0.0f;
    /**
     * 0 means no gesture, 1 is a one-finger pan after ACTION_DOWN, 2 is a pinch after
     * ACTION_POINTER_DOWN. It is shared by all frames, so a new touch on any frame overwrites it.
     */
    int touchMode = 0;
    float lastPinchSpacing = 0.0f;
    /**
     * Where the first finger landed. Every pan step measures the total offset from here, not from
     * the previous move.
     */
    PointF startPoint = new PointF();
    /**
     * Pivot for zoom, set when the second finger lands and left unchanged while the fingers move.
     */
    PointF midPoint = new PointF();
    /**
     * Replaced on every ACTION_POINTER_DOWN before zoom mode can start, so the initial 1 is never
     * divided by. If two fingers land on the same spot it becomes 0, and the next ratio is
     * infinite. The 9.5 clamp then caps it at 9.5 / m[Matrix.MSCALE_X].
     */
    float pinchStartSpacing = 1.0f;
    /**
     * Coordinates of the two fingers at pinch start, stored as first x, second x, first y, second
     * y rather than as x,y pairs; null outside a pinch.
     */
    float[] pointerCoords = null;
    float initialScale = 0.0f;
    /**
     * Number 1 to 6 of the frame whose touch listener ran last; onLongPress reads it to pick the
     * frame to drag. It starts at 0, which matches no frame.
     */
    private int activeFrame;

    // These matrices will be used to move and zoom image
    private Matrix savedMatrix1 = new Matrix();
    /**
     * Pan offset for the current move step after clamping, kept in a field like imageX and shared
     * by all frames.
     */
    private float deltaX;
    private float deltaY;
    /**
     * savedMatrix2 to savedMatrix6 work like savedMatrix1: each is the matrix shown on its frame,
     * and on every move it is rebuilt from that frame's CollageState snapshot.
     */
    private Matrix savedMatrix2 = new Matrix();
    private Matrix savedMatrix3 = new Matrix();
    private Matrix savedMatrix4 = new Matrix();
    private Matrix savedMatrix5 = new Matrix();
    private Matrix savedMatrix6 = new Matrix();

    /**
     * Private copy of the latest touch event on any frame, kept because the framework may reuse
     * the original after dispatch; onLongPress checks its pointer count.
     */
    MotionEvent lastEvent;

    /**
     * One detector shared by all six frames; each touch listener passes its own view along with
     * the event.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * One GestureDetector per frame, so each frame's press timing is tracked separately; all of
     * them report to this fragment.
     */
    private GestureDetector gestureDetector1, gestureDetector2, gestureDetector3, gestureDetector4, gestureDetector5, gestureDetector6;

    /**
     * Public static corner views, one per frame, each carrying the matching drop listener;
     * onDestroy sets them back to null.
     */
    public static ImageView cornerView1;
    public static ImageView cornerView2;
    public static ImageView cornerView3;
    public static ImageView cornerView4;
    public static ImageView cornerView5;
    public static ImageView cornerView6;

    /**
     * Drag listeners for the corner views; listener N swaps images into or out of frame N.
     */
    public static View.OnDragListener dropListener1;
    public static View.OnDragListener dropListener2;
    public static View.OnDragListener dropListener3;
    public static View.OnDragListener dropListener4;
    public static View.OnDragListener dropListener5;
    public static View.OnDragListener dropListener6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {
        // Uses pointer indices 0 and 1, so callers must have at least two pointers down. For
        // example, fingers 30 px apart in x and 40 px apart in y give a spacing of 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Pivot for pinch zoom: the midpoint of the first two fingers
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Fingers at (100, 200) and (300, 400) sum to (400, 600) and give the pivot (200, 300),
        // which is their average.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Recycles the previous copy before taking a new one, so only one copy is live at a time.
     * Every touch listener calls this before its gesture detector, which keeps lastEvent non-null
     * whenever onLongPress fires.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.sixth7_fragment_layout, container, false);

        // The frames are cast here to ZoomableRelativeLayout and cast again to ImageView in the
        // touch listeners, so the view type in the layout must satisfy both casts or a
        // ClassCastException follows.
        frame1 = (ZoomableRelativeLayout) layout.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) layout.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) layout.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) layout.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) layout.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) layout.findViewById(R.id.image_division2_firstframe_6);

        // Center-crop fills each frame at first. The first ACTION_DOWN copies that crop into a
        // matrix before switching to MATRIX, so the picture does not jump when it is first
        // touched.
        frame1.setScaleType(ScaleType.CENTER_CROP);
        frame2.setScaleType(ScaleType.CENTER_CROP);
        frame3.setScaleType(ScaleType.CENTER_CROP);
        frame4.setScaleType(ScaleType.CENTER_CROP);
        frame5.setScaleType(ScaleType.CENTER_CROP);
        frame6.setScaleType(ScaleType.CENTER_CROP);

        // Corner views that receive drops; they are wired to the drop listeners at the end of this
        // method.
        cornerView1 = (ImageView) layout.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) layout.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) layout.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) layout.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView) layout.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = (ImageView) layout.findViewById(R.id.image_division2_secondframe_corner5);


        backgroundLayout = (LinearLayout) layout.findViewById(R.id.linny);

        // A null background bitmap means a solid colour taken from CollageState.selectedIndex.
        // Otherwise the bitmap fills the background, through setBackgroundDrawable on API levels
        // below 16, where setBackground does not exist.
        if (CollageState.bitmapSlotX == null) {
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        // Six separate parameter objects, one per frame, each matching the parent's size.
        layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Every frame gets the same inset on all four sides; with maxCount 10, each frame sits 10
        // px in from every edge of its parent.
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        frame1.setLayoutParams(layoutParams1);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);
        frame5.setLayoutParams(layoutParams5);
        frame6.setLayoutParams(layoutParams6);

        // The whole collage container is scaled by HomeActivity.zoomScale on both axes, about the
        // view's pivot, which by default is its centre.
        LinearLayout linny = (LinearLayout) layout.findViewById(R.id.zoming);
        linny.setScaleX(HomeActivity.zoomScale);
        linny.setScaleY(HomeActivity.zoomScale);

        // The shared multi-touch detector reports to a ScaleListener, while the six gesture
        // detectors all use this fragment as their listener.
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);


        // Touch handling for frame 1, which frames 2 to 6 repeat with their own matrix, flag and
        // snapshot. Each event goes first to the multi-touch detector, then to the gesture
        // detector unless a multi-touch gesture is in progress, then updates the matrix by action,
        // and finally the matrix is always reapplied.
        frame1.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Recorded before the detectors run, because the gesture detector later calls
                // onLongPress, which reads this value to find the frame.
                activeFrame = 1;
                ImageView view = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                // While a multi-touch gesture is in progress, the frame's gesture detector is
                // skipped for this event.
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector1.onTouchEvent(event);
                // TextActivity.targetMode 3 and StickersAct.stickerMode 3 each cause deselect() on
                // the static editor, when one exists. This runs on every touch event on the frame,
                // not only on the first.
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }

                // Handle touch events here...
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // Runs once per frame until a drag clears the flag. getImageMatrix is read
                        // while the scale type is still CENTER_CROP, so the saved matrix
                        // reproduces the cropped view before MATRIX takes over.
                        if (!matrixApplied1) {
                            Matrix sm = frame1.getImageMatrix();
                            savedMatrix1.set(sm);
                            frame1.setScaleType(ScaleType.MATRIX);
                            matrixApplied1 = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at touch-down, kept in the shared
                        // CollageState.matrixC. Each move restarts from this snapshot, so the
                        // offset applied is always the total since the finger landed.
                        CollageState.matrixC.set(savedMatrix1);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        // A single finger has no pinch, so the stored finger coordinates are
                        // cleared.
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Finger has landed on screen, while some fingers were already down...
                        pinchStartSpacing = spacing(event);
                        // A new snapshot is taken when the second finger lands, so zoom ratios
                        // apply to the matrix as it was when the pinch began, including any pan
                        // done before it.
                        CollageState.matrixC.set(savedMatrix1);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);       // First x
                        pointerCoords[1] = event.getX(1);       // Second x
                        pointerCoords[2] = event.getY(0);       // First y
                        pointerCoords[3] = event.getY(1);       // Second y
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting either finger of a pinch ends the gesture. The remaining finger
                        // cannot pan until a fresh ACTION_DOWN, because ACTION_MOVE only acts in
                        // modes 1 and 2.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // Pan is skipped when the frame has no drawable, because the clamp needs
                        // the drawable's intrinsic size.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            savedMatrix1.set(CollageState.matrixC);
                            savedMatrix1.getValues(matrixValues);
                            // Read from the snapshot, so imageX and imageY are the image's left
                            // and top edges at touch-down, in view pixels.
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            // Move mode
                            deltaX = event.getX() - startPoint.x;       // x difference
                            deltaY = event.getY() - startPoint.y;       // y difference
                            // The four checks keep the image covering the view. With imageX -50,
                            // scaledWidth 600 and view width 400, a drag of +80 would put the left
                            // edge at 30, so deltaX becomes 50 and the edge stops at 0. A drag of
                            // -200 would put the right edge at 350, so deltaX becomes -150 and the
                            // right edge stops at 400.
                            if (imageX + deltaX > 0)
                                deltaX = -imageX;
                            // The right and bottom checks run after the left and top ones, so on
                            // any axis where both fire, the later one decides.
                            if (imageX + deltaX + scaledWidth < view.getWidth())
                                deltaX = view.getWidth() - imageX - scaledWidth;
                            if (imageY + deltaY > 0)
                                deltaY = -imageY;
                            if (imageY + deltaY + scaledHeight < view.getHeight())
                                deltaY = view.getHeight() - imageY - scaledHeight;

                            // Added after the snapshot's own translation, so the result is the
                            // touch-down position moved by the clamped total offset.
                            savedMatrix1.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Zoom mode
                            Float pinchSpacing = spacing(event);
                            // Spacings of 10 px or less are ignored, so fingers almost on top of
                            // each other cannot produce a tiny ratio and a sudden shrink.
                            if (pinchSpacing > 10f) {
                                savedMatrix1.set(CollageState.matrixC);
                                // The ratio is measured against the spacing at pinch start. The
                                // clamp then keeps the total scale within 0.3 to 9.5. With m[Matrix.MSCALE_X] =
                                // 2 and a ratio of 6, the total would be 12, so the scale becomes
                                // 4.75 and the total becomes 9.5. With m[Matrix.MSCALE_X] = 0.5 and a ratio of
                                // 0.4, the total would be 0.2, so the scale becomes 0.6 and the
                                // total becomes 0.3.
                                float scale = pinchSpacing / pinchStartSpacing;
                                float[] m = new float[9];
                                savedMatrix1.getValues(m);
                                // Only MSCALE_X is read, and the same factor goes to both axes, so
                                // X and Y scale stay equal as long as they started equal.
                                float currScale = m[Matrix.MSCALE_X];
                                currScale *= scale;
                                if (currScale > 9.5f) {
                                    scale = 9.5f / m[Matrix.MSCALE_X];
                                } else if (currScale < 0.3f) {
                                    scale = 0.3f / m[Matrix.MSCALE_X];
                                }
                                // Scaling about the pivot fixed at pinch start keeps that point of
                                // the image under the original finger midpoint, even if the
                                // fingers drift.
                                savedMatrix1.postScale(scale, scale,
                                        midPoint.x, midPoint.y);
                            }
                        }
                    }
                    break;
                }

                // Applied on every event, including lifts, so the frame always shows savedMatrix1;
                // events that change nothing reapply the same matrix.
                view.setImageMatrix(savedMatrix1);

                // When neither detector consumed the event, the scale detector's answer from above
                // is used. The return value is what the touch listener reports to the framework.
                if (!consumed)
                    consumed = multiTouchHandled;

                return consumed;
            }

        });


        // Frame 2 follows the same steps as frame 1, with savedMatrix2, matrixApplied2,
        // gestureDetector2 and the snapshot CollageState.matrixD.
        frame2.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 2;
                ImageView view = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector2.onTouchEvent(event);
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }

                // Handle touch events here...
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        if (!matrixApplied2) {
                            Matrix sm = frame2.getImageMatrix();
                            savedMatrix2.set(sm);
                            frame2.setScaleType(ScaleType.MATRIX);
                            matrixApplied2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixD holds only frame 2's snapshot. Each frame must read and write
                        // its own CollageState matrix, or one frame would move with another's
                        // matrix.
                        CollageState.matrixD.set(savedMatrix2);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Finger has landed on screen, while some fingers were already down...
                        pinchStartSpacing = spacing(event);
                        // Retaking matrixD here means a pinch that follows a pan in the same touch
                        // scales the panned image, not the one at first touch-down.
                        CollageState.matrixD.set(savedMatrix2);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);       // First x
                        pointerCoords[1] = event.getX(1);       // Second x
                        pointerCoords[2] = event.getY(0);       // First y
                        pointerCoords[3] = event.getY(1);       // Second y
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Restarting from matrixD on each move means that two moves reported
                            // 30 px and then 50 px from the start point give a total translation
                            // of 50, not 80.
                            savedMatrix2.set(CollageState.matrixD);
                            savedMatrix2.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            // Move mode
                            deltaX = event.getX() - startPoint.x;       // x difference
                            deltaY = event.getY() - startPoint.y;       // y difference
                            if (imageX + deltaX > 0)
                                deltaX = -imageX;
                            if (imageX + deltaX + scaledWidth < view.getWidth())
                                deltaX = view.getWidth() - imageX - scaledWidth;
                            if (imageY + deltaY > 0)
                                deltaY = -imageY;
                            if (imageY + deltaY + scaledHeight < view.getHeight())
                                deltaY = view.getHeight() - imageY - scaledHeight;

                            savedMatrix2.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Zoom mode
                            Float pinchSpacing = spacing(event);
                            // Worked case: a pinch that starts 200 px apart and is now 300 px
                            // apart gives a ratio of 1.5. With a snapshot scale of 2, the total is
                            // 3, which is inside 0.3 to 9.5, so the matrix is scaled by 1.5 about
                            // the pivot.
                            if (pinchSpacing > 10f) {
                                savedMatrix2.set(CollageState.matrixD);
                                float scale = pinchSpacing / pinchStartSpacing;
                                float[] m = new float[9];
                                savedMatrix2.getValues(m);
                                float currScale = m[Matrix.MSCALE_X];
                                currScale *= scale;
                                if (currScale > 9.5f) {
                                    // Dividing the limit by the snapshot scale makes the total
                                    // land exactly on 9.5: a snapshot scale of 4 gives a factor of
                                    // 2.375, and 4 × 2.375 = 9.5.
                                    scale = 9.5f / m[Matrix.MSCALE_X];
                                } else if (currScale < 0.3f) {
                                    scale = 0.3f / m[Matrix.MSCALE_X];
                                }
                                savedMatrix2.postScale(scale, scale,
                                        midPoint.x, midPoint.y);
                            }
                        }
                    }
                    break;
                }

                view.setImageMatrix(savedMatrix2);

                if (!consumed)
                    consumed = multiTouchHandled;

                return consumed;
            }

        });


        // Frame 3 follows the same steps as frame 1, with savedMatrix3, matrixApplied3,
        // gestureDetector3 and the snapshot CollageState.matrixE.
        frame3.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 3;
                ImageView view = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector3.onTouchEvent(event);
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }

                // Handle touch events here...
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // The crop matrix is captured only on the first touch after the view was
                        // built or after a drag ended; later touches keep the pan and zoom already
                        // applied.
                        if (!matrixApplied3) {
                            Matrix sm = frame3.getImageMatrix();
                            savedMatrix3.set(sm);
                            frame3.setScaleType(ScaleType.MATRIX);
                            matrixApplied3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixE is frame 3's touch-down snapshot, which every move on this frame
                        // reads back before applying its offset.
                        CollageState.matrixE.set(savedMatrix3);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Finger has landed on screen, while some fingers were already down...
                        pinchStartSpacing = spacing(event);
                        CollageState.matrixE.set(savedMatrix3);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);       // First x
                        pointerCoords[1] = event.getX(1);       // Second x
                        pointerCoords[2] = event.getY(0);       // First y
                        pointerCoords[3] = event.getY(1);       // Second y
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // The same snapshot rule applies here: the pan is recomputed from
                            // matrixE on each move, never added to the previous move's result.
                            savedMatrix3.set(CollageState.matrixE);
                            savedMatrix3.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            // Move mode
                            deltaX = event.getX() - startPoint.x;       // x difference
                            deltaY = event.getY() - startPoint.y;       // y difference
                            // The left-edge check, for example, cuts a drag of +45 to +20 when
                            // imageX is -20, so the image's left edge stops exactly at the view's
                            // left edge.
                            if (imageX + deltaX > 0)
                                deltaX = -imageX;
                            if (imageX + deltaX + scaledWidth < view.getWidth())
                                deltaX = view.getWidth() - imageX - scaledWidth;
                            if (imageY + deltaY > 0)
                                deltaY = -imageY;
                            if (imageY + deltaY + scaledHeight < view.getHeight())
                                deltaY = view.getHeight() - imageY - scaledHeight;

                            savedMatrix3.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Zoom mode
                            Float pinchSpacing = spacing(event);
                            // Zoom runs only with exactly two pointers, so a third finger on frame
                            // 3 freezes the image until fingers are lifted.
                            if (pinchSpacing > 10f) {
                                savedMatrix3.set(CollageState.matrixE);
                                float scale = pinchSpacing / pinchStartSpacing;
                                float[] m = new float[9];
                                savedMatrix3.getValues(m);
                                float currScale = m[Matrix.MSCALE_X];
                                currScale *= scale;
                                if (currScale > 9.5f) {
                                    // Low end of the clamp: with a snapshot scale of 0.5 and the
                                    // spacing shrinking from 300 to 150, the ratio is 0.5 and the
                                    // total is 0.25, so the factor becomes 0.6 and the total
                                    // becomes 0.3.
                                    scale = 9.5f / m[Matrix.MSCALE_X];
                                } else if (currScale < 0.3f) {
                                    scale = 0.3f / m[Matrix.MSCALE_X];
                                }
                                savedMatrix3.postScale(scale, scale,
                                        midPoint.x, midPoint.y);
                            }
                        }
                    }
                    break;
                }

                // The frame shows savedMatrix3 after every event, whether or not the switch
                // changed it.
                view.setImageMatrix(savedMatrix3);

                if (!consumed)
                    consumed = multiTouchHandled;

                return consumed;
            }

        });

        // Frame 4 follows the same steps as frame 1, with savedMatrix4, matrixApplied4,
        // gestureDetector4 and the snapshot CollageState.matrixF.
        frame4.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 4;
                ImageView view = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector4.onTouchEvent(event);
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }

                // Handle touch events here...
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        if (!matrixApplied4) {
                            Matrix sm = frame4.getImageMatrix();
                            savedMatrix4.set(sm);
                            frame4.setScaleType(ScaleType.MATRIX);
                            matrixApplied4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Each fresh touch-down on frame 4 resets matrixF to the matrix the frame
                        // currently shows, so a new drag continues from where the last one ended.
                        CollageState.matrixF.set(savedMatrix4);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Finger has landed on screen, while some fingers were already down...
                        pinchStartSpacing = spacing(event);
                        // The spacing measured just above and this snapshot together form the zoom
                        // base: later ratios divide by that spacing and scale this matrix.
                        CollageState.matrixF.set(savedMatrix4);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);       // First x
                        pointerCoords[1] = event.getX(1);       // Second x
                        pointerCoords[2] = event.getY(0);       // First y
                        pointerCoords[3] = event.getY(1);       // Second y
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Reading matrixF back here discards the previous move step's
                            // translation before the new total offset is applied.
                            savedMatrix4.set(CollageState.matrixF);
                            savedMatrix4.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            // Move mode
                            deltaX = event.getX() - startPoint.x;       // x difference
                            deltaY = event.getY() - startPoint.y;       // y difference
                            if (imageX + deltaX > 0)
                                deltaX = -imageX;
                            if (imageX + deltaX + scaledWidth < view.getWidth())
                                deltaX = view.getWidth() - imageX - scaledWidth;
                            // Vertical top check: with imageY -100, a drag of +130 would put the
                            // top edge at 30, so deltaY becomes 100 and the top stops at 0.
                            if (imageY + deltaY > 0)
                                deltaY = -imageY;
                            // Vertical bottom check: with imageY -100, scaledHeight 700, view
                            // height 500 and a drag of -150, the bottom would be at 450, so deltaY
                            // becomes -100 and the bottom rests at 500.
                            if (imageY + deltaY + scaledHeight < view.getHeight())
                                deltaY = view.getHeight() - imageY - scaledHeight;

                            savedMatrix4.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Zoom mode
                            Float pinchSpacing = spacing(event);
                            if (pinchSpacing > 10f) {
                                savedMatrix4.set(CollageState.matrixF);
                                float scale = pinchSpacing / pinchStartSpacing;
                                float[] m = new float[9];
                                savedMatrix4.getValues(m);
                                float currScale = m[Matrix.MSCALE_X];
                                currScale *= scale;
                                // The clamp uses the scale read from matrixF, so the limit always
                                // refers to the total scale of the image, not to this pinch's
                                // ratio alone.
                                if (currScale > 9.5f) {
                                    scale = 9.5f / m[Matrix.MSCALE_X];
                                } else if (currScale < 0.3f) {
                                    scale = 0.3f / m[Matrix.MSCALE_X];
                                }
                                savedMatrix4.postScale(scale, scale,
                                        midPoint.x, midPoint.y);
                            }
                        }
                    }
                    break;
                }

                view.setImageMatrix(savedMatrix4);

                if (!consumed)
                    consumed = multiTouchHandled;

                return consumed;
            }

        });

        // Frame 5 follows the same steps as frame 1, with savedMatrix5, matrixApplied5,
        // gestureDetector5 and the snapshot CollageState.matrixG.
        frame5.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 5;
                ImageView view = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector5.onTouchEvent(event);
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }

                // Handle touch events here...
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // Because matrixApplied5 is only cleared when a drag ends, pan and zoom on
                        // frame 5 last across separate touches until some frame is dragged.
                        if (!matrixApplied5) {
                            Matrix sm = frame5.getImageMatrix();
                            savedMatrix5.set(sm);
                            frame5.setScaleType(ScaleType.MATRIX);
                            matrixApplied5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(savedMatrix5);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Finger has landed on screen, while some fingers were already down...
                        pinchStartSpacing = spacing(event);
                        // Both ACTION_DOWN and ACTION_POINTER_DOWN overwrite matrixG, so each one
                        // sets a new base for the steps that follow.
                        CollageState.matrixG.set(savedMatrix5);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);       // First x
                        pointerCoords[1] = event.getX(1);       // Second x
                        pointerCoords[2] = event.getY(0);       // First y
                        pointerCoords[3] = event.getY(1);       // Second y
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {
                            savedMatrix5.set(CollageState.matrixG);
                            savedMatrix5.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            // Move mode
                            deltaX = event.getX() - startPoint.x;       // x difference
                            deltaY = event.getY() - startPoint.y;       // y difference
                            if (imageX + deltaX > 0)
                                deltaX = -imageX;
                            if (imageX + deltaX + scaledWidth < view.getWidth())
                                deltaX = view.getWidth() - imageX - scaledWidth;
                            if (imageY + deltaY > 0)
                                deltaY = -imageY;
                            if (imageY + deltaY + scaledHeight < view.getHeight())
                                deltaY = view.getHeight() - imageY - scaledHeight;

                            savedMatrix5.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Zoom mode
                            Float pinchSpacing = spacing(event);
                            // During a pinch the matrix is rebuilt from matrixG on each move, so
                            // ratios do not compound: spacings of 200, then 240, then 260 px give
                            // 1.2 and then 1.3, each applied to the same snapshot, not 1.2 × 1.3.
                            if (pinchSpacing > 10f) {
                                savedMatrix5.set(CollageState.matrixG);
                                float scale = pinchSpacing / pinchStartSpacing;
                                float[] m = new float[9];
                                savedMatrix5.getValues(m);
                                float currScale = m[Matrix.MSCALE_X];
                                currScale *= scale;
                                if (currScale > 9.5f) {
                                    scale = 9.5f / m[Matrix.MSCALE_X];
                                } else if (currScale < 0.3f) {
                                    scale = 0.3f / m[Matrix.MSCALE_X];
                                }
                                savedMatrix5.postScale(scale, scale,
                                        midPoint.x, midPoint.y);
                            }
                        }
                    }

                    break;
                }

                // Frame 5's matrix is set even for events that only passed through the detectors.
                view.setImageMatrix(savedMatrix5);

                if (!consumed)
                    consumed = multiTouchHandled;

                return consumed;
            }

        });

        // Frame 6 follows the same steps as frame 1, with savedMatrix6, matrixApplied6,
        // gestureDetector6 and the snapshot CollageState.matrixH.
        frame6.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 6;
                ImageView view = (ImageView) v;

                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed)
                    consumed = gestureDetector6.onTouchEvent(event);
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }

                // Handle touch events here...
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        if (!matrixApplied6) {
                            Matrix sm = frame6.getImageMatrix();
                            savedMatrix6.set(sm);
                            frame6.setScaleType(ScaleType.MATRIX);
                            matrixApplied6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(savedMatrix6);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Finger has landed on screen, while some fingers were already down...
                        pinchStartSpacing = spacing(event);
                        // A third finger landing also triggers ACTION_POINTER_DOWN and restarts
                        // the pinch from the current matrix and the spacing of the first two
                        // fingers. With three fingers down, ACTION_MOVE does nothing, because zoom
                        // needs exactly two pointers.
                        CollageState.matrixH.set(savedMatrix6);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);       // First x
                        pointerCoords[1] = event.getX(1);       // Second x
                        pointerCoords[2] = event.getY(0);       // First y
                        pointerCoords[3] = event.getY(1);       // Second y
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // matrixH is read back on every pan step, so the frame moves with the
                            // finger as an offset from touch-down, clamped to keep the view
                            // covered.
                            savedMatrix6.set(CollageState.matrixH);
                            savedMatrix6.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            // Move mode
                            deltaX = event.getX() - startPoint.x;       // x difference
                            deltaY = event.getY() - startPoint.y;       // y difference
                            if (imageX + deltaX > 0)
                                deltaX = -imageX;
                            if (imageX + deltaX + scaledWidth < view.getWidth())
                                deltaX = view.getWidth() - imageX - scaledWidth;
                            if (imageY + deltaY > 0)
                                deltaY = -imageY;
                            if (imageY + deltaY + scaledHeight < view.getHeight())
                                deltaY = view.getHeight() - imageY - scaledHeight;

                            savedMatrix6.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Zoom mode
                            Float pinchSpacing = spacing(event);
                            // The 10 px check applies only to the current spacing; the start
                            // spacing is used exactly as measured at ACTION_POINTER_DOWN.
                            if (pinchSpacing > 10f) {
                                savedMatrix6.set(CollageState.matrixH);
                                float scale = pinchSpacing / pinchStartSpacing;
                                float[] m = new float[9];
                                savedMatrix6.getValues(m);
                                float currScale = m[Matrix.MSCALE_X];
                                currScale *= scale;
                                if (currScale > 9.5f) {
                                    scale = 9.5f / m[Matrix.MSCALE_X];
                                } else if (currScale < 0.3f) {
                                    scale = 0.3f / m[Matrix.MSCALE_X];
                                }
                                savedMatrix6.postScale(scale, scale,
                                        midPoint.x, midPoint.y);
                            }
                        }
                    }
                    break;
                }

                // After this call frame 6 draws savedMatrix6, since the scale type became MATRIX
                // on the first touch-down.
                view.setImageMatrix(savedMatrix6);

                if (!consumed)
                    consumed = multiTouchHandled;

                return consumed;
            }

        });

        // Drag listener for cornerView1. A view whose listener returns true for
        // ACTION_DRAG_STARTED receives the rest of that drag, including ACTION_DRAG_ENDED, so with
        // every case returning true all six listeners see every drag.
        dropListener1 = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                // Loaded again on each drag event, whatever the action.
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Highlights the corner view while the drag is over it;
                        // setBackgroundDrawable is used here on every API level.
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the images of this frame and the dragged frame
                        ImageView source = frame1;
                        // The local state is the frame that onLongPress passed to startDrag, so
                        // dropping frame 2 on corner 1 puts frame 1's drawable in frame 2 and
                        // frame 2's drawable in frame 1. Dropping a frame on its own corner swaps
                        // it with itself and changes nothing.
                        ImageView target = (ImageView) event.getLocalState();

                        // Both drawables are read before either frame is changed; setting one
                        // first would lose its picture.
                        Drawable droppedImage = source.getDrawable();
                        Drawable targetImage = target.getDrawable();

                        target.setImageDrawable(droppedImage);
                        source.setImageDrawable(targetImage);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // ACTION_DRAG_ENDED reaches every listener, so at the end of any drag all
                        // six frames go back to CENTER_CROP with their flags cleared. The next
                        // ACTION_DOWN on each frame then captures a fresh crop matrix for its
                        // image. The case falls through to default, which only breaks.
                        frame1.setScaleType(ScaleType.CENTER_CROP);
                        matrixApplied1 = false;
                        v.setBackgroundDrawable(defaultBackground);
                    default:
                        break;
                }

                return true;
            }
        };
        // Drag listener for cornerView2, with the same highlight, swap and reset steps as
        // dropListener1, applied to frame 2.
        dropListener2 = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the images of this frame and the dragged frame
                        ImageView source = frame2;
                        // For a drop on corner 2, the frame being dragged comes from the local
                        // state, and frame 2 is always the other side of the swap.
                        ImageView target = (ImageView) event.getLocalState();

                        Drawable droppedImage = source.getDrawable();
                        Drawable targetImage = target.getDrawable();

                        target.setImageDrawable(droppedImage);
                        source.setImageDrawable(targetImage);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // This reset also discards any pan or zoom made on frame 2, even when
                        // frame 2 took no part in the drop.
                        frame2.setScaleType(ScaleType.CENTER_CROP);
                        matrixApplied2 = false;
                        v.setBackgroundDrawable(defaultBackground);
                    default:
                        break;
                }

                return true;
            }
        };
        // Drag listener for cornerView3, with the same steps as dropListener1, applied to frame 3.
        dropListener3 = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the images of this frame and the dragged frame
                        ImageView source = frame3;
                        ImageView target = (ImageView) event.getLocalState();

                        Drawable droppedImage = source.getDrawable();
                        Drawable targetImage = target.getDrawable();

                        target.setImageDrawable(droppedImage);
                        source.setImageDrawable(targetImage);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Frame 3 returns to the center-crop view here, which refits whatever
                        // drawable it now holds after a swap.
                        frame3.setScaleType(ScaleType.CENTER_CROP);
                        matrixApplied3 = false;
                        v.setBackgroundDrawable(defaultBackground);
                    default:
                        break;
                }

                return true;
            }
        };
        // Drag listener for cornerView4, with the same steps as dropListener1, applied to frame 4.
        dropListener4 = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the images of this frame and the dragged frame
                        ImageView source = frame4;
                        ImageView target = (ImageView) event.getLocalState();

                        Drawable droppedImage = source.getDrawable();
                        Drawable targetImage = target.getDrawable();

                        target.setImageDrawable(droppedImage);
                        source.setImageDrawable(targetImage);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // The frame-4 flag is cleared together with the scale type, so its next
                        // touch-down reads the new crop matrix instead of keeping an old one.
                        frame4.setScaleType(ScaleType.CENTER_CROP);
                        matrixApplied4 = false;
                        v.setBackgroundDrawable(defaultBackground);
                    default:
                        break;
                }

                return true;
            }
        };
        // Drag listener for cornerView5, with the same steps as dropListener1, applied to frame 5.
        dropListener5 = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the images of this frame and the dragged frame
                        ImageView source = frame5;
                        ImageView target = (ImageView) event.getLocalState();

                        Drawable droppedImage = source.getDrawable();
                        Drawable targetImage = target.getDrawable();

                        target.setImageDrawable(droppedImage);
                        source.setImageDrawable(targetImage);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        frame5.setScaleType(ScaleType.CENTER_CROP);
                        matrixApplied5 = false;
                        v.setBackgroundDrawable(defaultBackground);
                    default:
                        break;
                }

                return true;
            }
        };
        // Drag listener for cornerView6, with the same steps as dropListener1, applied to frame 6.
        dropListener6 = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the images of this frame and the dragged frame
                        ImageView source = frame6;
                        ImageView target = (ImageView) event.getLocalState();

                        Drawable droppedImage = source.getDrawable();
                        Drawable targetImage = target.getDrawable();

                        target.setImageDrawable(droppedImage);
                        source.setImageDrawable(targetImage);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        frame6.setScaleType(ScaleType.CENTER_CROP);
                        matrixApplied6 = false;
                        v.setBackgroundDrawable(defaultBackground);
                    default:
                        break;
                }

                // Returning true for every action, including ACTION_DRAG_STARTED, is what keeps
                // this listener receiving the later events of each drag.
                return true;
            }
        };


        // Drops are received by the corner views, not by the frames; the dragged frame is known
        // only through the drag's local state.
        cornerView1.setOnDragListener(dropListener1);
        cornerView2.setOnDragListener(dropListener2);
        cornerView3.setOnDragListener(dropListener3);
        cornerView4.setOnDragListener(dropListener4);
        cornerView5.setOnDragListener(dropListener5);
        cornerView6.setOnDragListener(dropListener6);

        return layout;
    }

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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    frame1.setImageBitmap(CollageState.bitmapSlotA);

                }
            }
        }
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);

                }
            }
        }
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    frame3.setImageBitmap(CollageState.bitmapSlotC);

                }
            }
        }
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotD != null) {
                    frame4.setImageBitmap(CollageState.bitmapSlotD);

                }
            }
        }
        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotE != null) {
                    frame5.setImageBitmap(CollageState.bitmapSlotE);

                }
            }
        }
        if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotF != null) {
                    frame6.setImageBitmap(CollageState.bitmapSlotF);

                }
            }
        }
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        cornerView1 = cornerView2 = cornerView3 = null;
        cornerView4 = cornerView5 = cornerView6 = null;
        dropListener1 = dropListener2 = dropListener3 = null;
        dropListener4 = dropListener5 = dropListener6 = null;
        System.gc();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            // Both the shadow and the drag come from the frame being dragged, so a copy of its
            // image follows the finger, and the flags argument is 0.
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(e);

        } else if (activeFrame == 2 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(e);
        } else if (activeFrame == 3 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(e);
        } else if (activeFrame == 4 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(e);
        } else if (activeFrame == 5 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
            frame5.startDrag(data, shadowBuilder, frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            frame5.onLongPress(e);
        } else if (activeFrame == 6 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
            frame6.startDrag(data, shadowBuilder, frame6, 0);
            frame6.setVisibility(View.VISIBLE);
            frame6.onLongPress(e);
        } else {
            return;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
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

    /**
     * Turns multi-touch detector callbacks into a TransformInfo. onScaleBegin stores the focus
     * point and span vector, and each onScale measures scale, angle and focus shift against them.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        /**
         * When a switch is false, its part of the transform gets the neutral value: factor 1,
         * angle 0 or shift 0.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale limits copied into every TransformInfo; they are separate from the 0.3 to 9.5
         * clamp used in the touch listeners.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        private AngleTracker startVector = new AngleTracker();
        private float startX, startY;

        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector d) {
            // The focus and span vector at the start are kept so that later steps measure against
            // them, not against the previous step.
            startX = d.getFocusX();
            startY = d.getFocusY();
            startVector.set(d.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View v, MultiTouchDetector d) {
            // Translation example: a focus at (100, 100) on begin and at (130, 90) now gives
            // deltaX 30 and deltaY -10, with the pivot still at (100, 100).
            TransformInfo info = new TransformInfo();
            info.deltaScale = scaleEnabled ? d.getScaleFactor() : 1.0f;
            info.deltaAngle =
                    rotateEnabled ? AngleTracker.getAngle(startVector, d.getCurrentSpanVector())
                            : 0.0f;
            info.deltaX = translateEnabled ? d.getFocusX() - startX : 0.0f;
            info.deltaY = translateEnabled ? d.getFocusY() - startY : 0.0f;
            info.pivotX = startX;
            info.pivotY = startY;
            info.minimumScale = minScale;
            info.maximumScale = maxScale;
            return false;
        }

    }

    ;

    /**
     * One step of a two-finger transform as built by ScaleListener.onScale: the shift, scale
     * factor and angle since the gesture began, the pivot they refer to, and the allowed scale
     * range.
     */
    private class TransformInfo {
        public float deltaX;
        public float deltaY;
        public float deltaScale;
        public float deltaAngle;
        public float pivotX;
        public float pivotY;
        public float minimumScale;
        public float maximumScale;
    }

    ;
}

package bramevia.photography.photo_collage_photo_editor.fragments3;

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
 * Serves as the OnGestureListener for all four GestureDetectors, so the callbacks below receive
 * events from every frame and rely on activeIndex to know which frame they came from.
 */
public class DivisionFragment
        extends Fragment implements GestureDetector.OnGestureListener
{
    /**
     * Static fields, so each listener, which refers to this fragment's frames, stays reachable
     * through the class until onDestroy nulls it; each is created in onCreateView and set on one
     * corner view.
     */
    public static View.OnDragListener dragListener1;
    public static View.OnDragListener dragListener2;
    public static View.OnDragListener dragListener3;
    public static View.OnDragListener dragListener4;
    /**
     * Drop targets: each corner carries one of the four drag listeners, and a drop on it swaps the
     * dragged view's drawable with its matching frame's.
     */
    private ImageView corner1;
    private ImageView corner2;
    private ImageView corner3;
    private ImageView corner4;
    /**
     * Match-parent layout params, one per frame, each given a margin of CollageState.maxCount
     * pixels on all four sides in onCreateView.
     */
    RelativeLayout.LayoutParams layoutParams1;
    RelativeLayout.LayoutParams layoutParams2;
    RelativeLayout.LayoutParams layoutParams3;
    RelativeLayout.LayoutParams layoutParams4;
    /**
     * Used as ImageViews here: the code calls setImageBitmap, setScaleType and getImageMatrix on
     * them and casts them to ImageView in the listeners.
     */
    ZoomableRelativeLayout frame1, frame2, frame3, frame4;
    /**
     * Offset of the current finger from startPoint, clamped on each move so the panned photo keeps
     * covering its frame.
     */
    private float dragDx;
    private float dragDy;
    /**
     * Background put back on a corner view when a drag leaves it or ends, replacing the
     * drop-target highlight.
     */
    private Drawable dropBackground;
    /**
     * Root LinearLayout whose background shows either a solid color or the shared background
     * bitmap.
     */
    private LinearLayout container;
    /**
     * Scratch buffer for Matrix.getValues, shared by all four touch listeners; its indices follow
     * the Matrix constants such as MTRANS_X and MSCALE_X.
     */
    private float[] matrixValues = new float[9];
    /**
     * True once a frame has copied its center-crop image matrix and switched to MATRIX scale type;
     * the drag listeners reset it to false together with the scale type, so the next touch
     * re-seeds the matrix from the fresh center-crop layout.
     */
    private boolean matrixSaved1 = false;
    private boolean matrixSaved2 = false;
    private boolean matrixSaved3 = false;
    private boolean matrixSaved4 = false;
    /**
     * Baseline translation and scaled content size, read from the saved matrix on each drag move
     * and used by the edge clamps.
     */
    float translateX = 0;
    float translateY = 0;
    float contentWidth = 0;
    float contentHeight = 0;
    /**
     * 0 means no active transform, 1 a one-finger drag, 2 a two-finger zoom; written by down,
     * pointer-down and pointer-up events and read by move events.
     */
    int touchMode = 0;
    float zoomLevel = 0;
    /**
     * Finger position at ACTION_DOWN; every drag move measures its total offset from this point.
     */
    PointF startPoint = new PointF();
    /**
     * Zoom pivot, the halfway point between the two fingers when the second one went down; it
     * stays fixed for the rest of the pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing at ACTION_POINTER_DOWN; the current spacing divided by it gives the zoom
     * factor relative to the baseline.
     */
    float startDistance = 1f;
    /**
     * Holds x0, x1, y0, y1 of the two fingers from the latest pointer-down, and is null otherwise.
     */
    float[] pointerCoords = null;
    float pinchScale = 0;
    /**
     * Index 0 to 3 of the frame whose touch listener ran last; onLongPress uses it to pick the
     * frame to drag.
     */
    private int activeIndex;
    /**
     * One working matrix per frame; every touch event on a frame ends by applying that frame's
     * matrix to it.
     */
    private Matrix matrix1 = new Matrix();
    private Matrix matrix2 = new Matrix();
    private Matrix matrix3 = new Matrix();
    private Matrix matrix4 = new Matrix();
    /**
     * One multi-touch detector shared by all frames and fed first on every event; its in-progress
     * state decides whether the frame's GestureDetector sees the event.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * One GestureDetector per frame so each keeps its own long-press timing; all of them report to
     * this fragment.
     */
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;
    /**
     * Private copy of the latest touch event from any frame, recycled before being replaced;
     * onLongPress reads its pointer count.
     */
    MotionEvent lastEvent;

    /**
     * Returns the straight-line distance between pointers 0 and 1, so (0,0) and (3,4) give 5;
     * callers use it only on pointer-down or when exactly two pointers are present.
     */
    private float distance(MotionEvent event)
    {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Writes the average of pointers 0 and 1 into the caller's PointF instead of allocating one;
     * (100,200) and (300,400) give (200,300).
     */
    private void midpoint(PointF point, MotionEvent event)
    {
        float x0 = event.getX(0);
        float x1 = event.getX(1);
        float y0 = event.getY(0);
        float y1 = event.getY(1);
        point.set((x0 + x1) / 2.0f, (y0 + y1) / 2.0f);
    }

    /**
     * Runs after onCreateView, so the frames exist. For each frame a FlagState flag picks the
     * source: when set, the alternate slot bitmap is applied as is; when clear, the regular slot
     * bitmap is applied only if it is non-null, and the frame is left unchanged otherwise.
     */
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Frame1 uses flagA with bitmapSlotN or bitmapSlotA; the three blocks below follow the
        // same pattern for frames 2 to 4.
        if (FlagState.flagA)
        {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        }
        else if (CollageState.bitmapSlotA != null)
        {
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (FlagState.flagB)
        {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        }
        else if (CollageState.bitmapSlotBLower != null)
        {
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC)
        {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        }
        else if (CollageState.bitmapSlotC != null)
        {
            frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (FlagState.flagD)
        {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        }
        else if (CollageState.bitmapSlotD != null)
        {
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
    }

    /**
     * Request codes 1 to 4 map to frames 1 to 4; a frame is updated only for RESULT_OK and a
     * non-null slot bitmap, and any other code or result leaves all frames as they were.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1) && (resultCode == getActivity().RESULT_OK) && (CollageState.bitmapSlotA != null)) {
            this.frame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if ((requestCode == 2) && (resultCode == getActivity().RESULT_OK) && (CollageState.bitmapSlotBLower != null)) {
            this.frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if ((requestCode == 3) && (resultCode == getActivity().RESULT_OK) && (CollageState.bitmapSlotC != null)) {
            this.frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if ((requestCode == 4) && (resultCode == getActivity().RESULT_OK) && (CollageState.bitmapSlotD != null)) {
            this.frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view tree and wires every listener; the listeners all capture this fragment's
     * fields, so state from one frame's gesture is visible to the others.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        // Inflated without attaching to parent, since the fragment manager adds the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.four15_fragment_layout, parent, false);
        this.frame1 = (ZoomableRelativeLayout)rootView.findViewById(R.id.image_division2_firstframe_1);
        this.frame2 = (ZoomableRelativeLayout)rootView.findViewById(R.id.image_division2_firstframe_2);
        this.frame3 = (ZoomableRelativeLayout)rootView.findViewById(R.id.image_division2_firstframe_3);
        this.frame4 = (ZoomableRelativeLayout)rootView.findViewById(R.id.image_division2_firstframe_4);
        this.corner1 = ((ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner));
        this.corner2 = ((ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner1));
        this.corner3 = ((ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner2));
        this.corner4 = ((ImageView)rootView.findViewById(R.id.image_division2_secondframe_corner3));
        // Frames start as center-crop; the first touch on a frame copies the matrix that
        // center-crop produced and switches to MATRIX, so panning starts from exactly what the
        // user sees.
        this.frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.container = ((LinearLayout)rootView.findViewById(R.id.linny));
        // Without a background bitmap, the container is filled with CollageState.selectedIndex
        // used as a color int.
        if (CollageState.bitmapSlotX == null)
        {
           container.setBackgroundColor(CollageState.selectedIndex);
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            // setBackground was added in API 16 (Jelly Bean), so older devices use
            // setBackgroundDrawable with the same BitmapDrawable.
            this.container.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        else
        {
            this.container.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }

      // Each frame gets its own params object; all four use the same margin, so the gap around
      // every frame is CollageState.maxCount pixels per side.
      this. layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      this. layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      this. layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      this. layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.frame1.setLayoutParams(this.layoutParams1);
        this.frame2.setLayoutParams(this.layoutParams2);
        this.frame3.setLayoutParams(this.layoutParams3);
        this.frame4.setLayoutParams(this.layoutParams4);
        // The outer layout is scaled on both axes by HomeActivity.zoomScale around its default
        // pivot, the view's center.
        final LinearLayout lay = (LinearLayout)rootView.findViewById(R.id.zoming);
        lay.setScaleX(HomeActivity.zoomScale);
        lay.setScaleY(HomeActivity.zoomScale);

        // The ScaleListener receives callbacks from the shared multi-touch detector.
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        // Passing this routes long presses and the other gesture callbacks from every frame to
        // this fragment's methods below.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        // Frame1's listener; the other three repeat it with their own matrix, gesture detector,
        // saved flag and CollageState baseline.
        frame1.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View touchedView, MotionEvent ev)
            {
                // Set before the detectors run, so a long press that gestureDetector1 reports
                // later acts on this frame.
                activeIndex = 0;
                ImageView imageView = (ImageView)touchedView;
                // The system may reuse ev after onTouch returns, so a copy is kept; the previous
                // copy is recycled first so only one is held at a time.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(ev);
                // The shared detector sees every event, while the frame's GestureDetector gets no
                // events during a pinch; the one-pointer check in onLongPress also guards the
                // long-press path.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, ev);
                boolean isTransforming = scaleDetector.isInProgress();
                boolean isDragging = false;
                if (!isTransforming)
                    isDragging = gestureDetector1.onTouchEvent(ev);
                // When the text or sticker screen is in mode 3 and its container exists, touching
                // a photo calls deselect on it.
                if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
                    TextActivity.homeContainer.deselect();
                }
                if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
                    StickersAct.stickerEditor.deselect();
                }
                // ACTION_MASK strips the pointer-index bits, so pointer-down and pointer-up match
                // whichever finger caused them; the order of the cases does not affect matching.
                switch (ev.getAction() & MotionEvent.ACTION_MASK)
                {
                    default:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A drag needs mode 1 and a drawable, because the clamps read the
                        // drawable's intrinsic size; with no drawable the move is ignored.
                        if (touchMode == 1 && imageView.getDrawable() != null)
                        {
                            // Rebuilding from the baseline saved at ACTION_DOWN makes dragDx and
                            // dragDy total offsets since the finger went down, not per-event
                            // increments.
                            matrix1.set(CollageState.matrixC);
                            matrix1.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            // Displayed size of the photo is the matrix scale times the intrinsic
                            // size, so a 400-pixel-wide drawable at scale 2 is 800 wide.
                            contentWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            contentHeight = (matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight());
                            // Offsets are in view coordinates; getX and getY read pointer 0.
                            dragDx = (ev.getX() - startPoint.x);
                            dragDy = (ev.getY() - startPoint.y);
                            // Keep the image covering the frame while dragging
                            if (DivisionFragment.this.translateX + DivisionFragment.this.dragDx > 0.0F)
                            {
                                // Left-edge clamp: with baseline translateX -50 and a drag of +80,
                                // the left edge would land at 30, so the offset becomes 50 and the
                                // edge stops at 0.
                                DivisionFragment.this.dragDx = (-DivisionFragment.this.translateX);
                            }
                            // Right-edge clamp: view width 500, translateX -100, content 800 and a
                            // drag of -300 would put the right edge at 400, so the offset becomes
                            // 500+100-800 = -200 and the edge stops at 500. When the content is
                            // narrower than the view both clamps can trigger, and this later one
                            // wins.
                            if (DivisionFragment.this.translateX + DivisionFragment.this.dragDx + DivisionFragment.this.contentWidth < imageView.getWidth()) {
                                DivisionFragment.this.dragDx = (imageView.getWidth() - DivisionFragment.this.translateX - DivisionFragment.this.contentWidth);
                            }
                            // Top and bottom clamps work the same way with translateY,
                            // contentHeight and the view height.
                            if (DivisionFragment.this.translateY + DivisionFragment.this.dragDy > 0.0F) {
                                DivisionFragment.this.dragDy = (-DivisionFragment.this.translateY);
                            }
                            // As with width, a photo shorter than the frame can end up with its
                            // bottom edge pinned to the frame's bottom.
                            if (DivisionFragment.this.translateY + DivisionFragment.this.dragDy + DivisionFragment.this.contentHeight < imageView.getHeight()) {
                                DivisionFragment.this.dragDy = (imageView.getHeight() - DivisionFragment.this.translateY - DivisionFragment.this.contentHeight);
                            }
                            // postTranslate applies the clamped offset after the baseline's own
                            // scale and translation.
                            DivisionFragment.this.matrix1.postTranslate(DivisionFragment.this.dragDx, DivisionFragment.this.dragDy);
                        }
                        else if (DivisionFragment.this.touchMode == 2)
                        {
                            // Zoom reacts only to exactly two fingers; with three or more, the
                            // matrix keeps its last value.
                            if (ev.getPointerCount() == 2)
                            {
                                Float currentDistance = Float.valueOf(DivisionFragment.this.distance(ev));
                                // Spans of 10 pixels or less are skipped, which keeps the ratio
                                // from swinging wildly when the fingers nearly touch.
                                if (currentDistance.floatValue() > 10.0F)
                                {
                                    // Like the drag, zoom restarts from the baseline on each move,
                                    // so tempFloat2 is the total factor since the second finger
                                    // went down.
                                    DivisionFragment.this.matrix1.set(CollageState.matrixC);
                                    // Fingers 200 pixels apart at pointer-down and 300 apart now
                                    // give a factor of 1.5.
                                    float tempFloat2 = currentDistance.floatValue() / DivisionFragment.this.startDistance;
                                    float[] preValues = new float[9];
                                    DivisionFragment.this.matrix1.getValues(preValues);
                                    // MSCALE_X of the baseline serves as its current zoom;
                                    // multiplied by the factor, it gives the zoom that would
                                    // result.
                                    float preScale = preValues[Matrix.MSCALE_X];
                                    float tempFloat3 = tempFloat2 * preScale;
                                    // Limit the resulting zoom to 0.7 .. 9.5
                                    if (tempFloat3 > 9.5F) {
                                        // Baseline scale 2 and factor 6 would give 12, so the
                                        // factor becomes 9.5 / 2 = 4.75 and the result is exactly
                                        // 9.5.
                                        tempFloat2 = 9.5F / preScale;
                                    } else if (tempFloat3 < 0.7F) {
                                        // Baseline scale 1 and factor 0.5 would give 0.5, so the
                                        // factor becomes 0.7 and the result is 0.7.
                                        tempFloat2 = 0.7F / preScale;
                                    }
                                    // Scaling about midPoint keeps the point between the fingers
                                    // fixed on screen; unlike drags, zoom moves are not clamped to
                                    // the frame edges.
                                    DivisionFragment.this.matrix1.postScale(tempFloat2, tempFloat2, DivisionFragment.this.midPoint.x, DivisionFragment.this.midPoint.y);
                                }
                            }
                        }
                        break;
                    // On the first touch since a reset, matrix1 is seeded from the matrix
                    // center-crop computed before the scale type changes, so the photo does not
                    // jump.
                    case MotionEvent.ACTION_DOWN:
                        if (!DivisionFragment.this.matrixSaved1)
                        {
                            Matrix imageMatrix = DivisionFragment.this.frame1.getImageMatrix();
                            DivisionFragment.this.matrix1.set(imageMatrix);
                            DivisionFragment.this.frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            DivisionFragment.this.matrixSaved1 = true;
                        }
                        // Stores 1 in HomeActivity.gridIndex for other code to read; the listeners
                        // of frames 2 to 4 store 2.
                        HomeActivity.gridIndex = 1;
                        // Baseline that every following move rebuilds from, kept in CollageState
                        // where other code can reach it.
                        CollageState.matrixC.set(DivisionFragment.this.matrix1);
                        // Start of the drag offset; a later pointer-down does not reset it.
                        DivisionFragment.this.startPoint.set(ev.getX(), ev.getY());
                        DivisionFragment.this.touchMode = 1;
                        DivisionFragment.this.pointerCoords = null;
                        break;
                    // Lifting any finger of a pinch sets mode 0, so the remaining finger neither
                    // drags nor zooms until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        DivisionFragment.this.touchMode = 0;
                        DivisionFragment.this.pointerCoords = null;

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // The baseline is saved again here, so a zoom starts from wherever the
                        // drag left the photo.
                        DivisionFragment.this.startDistance = DivisionFragment.this.distance(ev);
                        CollageState.matrixC.set(DivisionFragment.this.matrix1);
                        // Captured once, so the pivot does not follow the fingers during the
                        // pinch.
                        DivisionFragment.this.midpoint(DivisionFragment.this.midPoint, ev);
                        DivisionFragment.this.touchMode = 2;
                        // Four values, in the order x0, x1, y0, y1.
                        DivisionFragment.this.pointerCoords = new float[4];
                        DivisionFragment.this.pointerCoords[0] = ev.getX(0);
                        DivisionFragment.this.pointerCoords[1] = ev.getX(1);
                        DivisionFragment.this.pointerCoords[2] = ev.getY(0);
                        DivisionFragment.this.pointerCoords[3] = ev.getY(1);
                        break;
                }
               // Applied after every event whether or not matrix1 changed; in mode 0, with three
               // fingers or with a span of 10 pixels or less, this re-applies the last matrix.
               imageView.setImageMatrix(DivisionFragment.this.matrix1);
                // True whenever a transform is in progress or the gesture detector consumed the
                // event, otherwise the multi-touch detector's result. onDown returns false, so on
                // ACTION_DOWN the result rests on the multi-touch detector, and Android sends the
                // rest of a gesture only to a view whose listener consumed the down event.
                return (!isTransforming && !isDragging) ? multiTouchHandled : true;
            }
        });
        // Frame2's copy of the frame1 listener, using matrix2, gestureDetector2, matrixSaved2 and
        // CollageState.matrixD as its baseline.
        frame2.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View touchedView, MotionEvent ev)
            {
                // Index 1 tells onLongPress to drag frame2.
                activeIndex = 1;
                ImageView imageView = (ImageView)touchedView;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(ev);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, ev);
                boolean isTransforming = scaleDetector.isInProgress();
                boolean isDragging = false;
                if (!isTransforming)
                    isDragging = gestureDetector2.onTouchEvent(ev);
                if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
                    TextActivity.homeContainer.deselect();
                }
                if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
                    StickersAct.stickerEditor.deselect();
                }
                // The cases are listed in a different order from frame1's, with the same behavior
                // for each action.
                switch (ev.getAction() & MotionEvent.ACTION_MASK)
                {
                    default:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        DivisionFragment.this.touchMode = 0;
                        DivisionFragment.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null)
                        {
                            // Baseline from CollageState.matrixD, written at this frame's down and
                            // pointer-down events.
                            matrix2.set(CollageState.matrixD);
                            matrix2.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            contentWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            contentHeight = (matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight());
                            dragDx = (ev.getX() - startPoint.x);
                            dragDy = (ev.getY() - startPoint.y);
                            if (DivisionFragment.this.translateX + DivisionFragment.this.dragDx > 0.0F)
                            {
                                DivisionFragment.this.dragDx = (-DivisionFragment.this.translateX);
                            }
                            // Right-edge clamp against this frame's width, worked the same way as
                            // in frame1's listener.
                            if (DivisionFragment.this.translateX + DivisionFragment.this.dragDx + DivisionFragment.this.contentWidth < imageView.getWidth()) {
                                DivisionFragment.this.dragDx = (imageView.getWidth() - DivisionFragment.this.translateX - DivisionFragment.this.contentWidth);
                            }
                            if (DivisionFragment.this.translateY + DivisionFragment.this.dragDy > 0.0F) {
                                DivisionFragment.this.dragDy = (-DivisionFragment.this.translateY);
                            }
                            if (DivisionFragment.this.translateY + DivisionFragment.this.dragDy + DivisionFragment.this.contentHeight < imageView.getHeight()) {
                                DivisionFragment.this.dragDy = (imageView.getHeight() - DivisionFragment.this.translateY - DivisionFragment.this.contentHeight);
                            }
                            DivisionFragment.this.matrix2.postTranslate(DivisionFragment.this.dragDx, DivisionFragment.this.dragDy);
                        }
                        else if (DivisionFragment.this.touchMode == 2)
                        {
                            if (ev.getPointerCount() == 2)
                            {
                                Float currentDistance = Float.valueOf(DivisionFragment.this.distance(ev));
                                if (currentDistance.floatValue() > 10.0F)
                                {
                                    // The zoom baseline is matrixD too, and the 0.7 to 9.5 limits
                                    // below match frame1's.
                                    DivisionFragment.this.matrix2.set(CollageState.matrixD);
                                    float tempFloat2 = currentDistance.floatValue() / DivisionFragment.this.startDistance;
                                    float[] preValues = new float[9];
                                    DivisionFragment.this.matrix2.getValues(preValues);
                                    float preScale = preValues[Matrix.MSCALE_X];
                                    float tempFloat3 = tempFloat2 * preScale;
                                    if (tempFloat3 > 9.5F) {
                                        tempFloat2 = 9.5F / preScale;
                                    } else if (tempFloat3 < 0.7F) {
                                        tempFloat2 = 0.7F / preScale;
                                    }
                                    DivisionFragment.this.matrix2.postScale(tempFloat2, tempFloat2, DivisionFragment.this.midPoint.x, DivisionFragment.this.midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // First-touch seeding for frame2; the drag-end handler of dragListener2
                        // clears matrixSaved2 again.
                        if (!DivisionFragment.this.matrixSaved2)
                        {
                            Matrix imageMatrix = DivisionFragment.this.frame2.getImageMatrix();
                            DivisionFragment.this.matrix2.set(imageMatrix);
                            DivisionFragment.this.frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            DivisionFragment.this.matrixSaved2 = true;
                        }
                        // Frames 2, 3 and 4 all write 2 here.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(DivisionFragment.this.matrix2);
                        DivisionFragment.this.startPoint.set(ev.getX(), ev.getY());
                        DivisionFragment.this.touchMode = 1;
                        DivisionFragment.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        DivisionFragment.this.startDistance = DivisionFragment.this.distance(ev);
                        CollageState.matrixD.set(DivisionFragment.this.matrix2);
                        DivisionFragment.this.midpoint(DivisionFragment.this.midPoint, ev);
                        DivisionFragment.this.touchMode = 2;
                        DivisionFragment.this.pointerCoords = new float[4];
                        DivisionFragment.this.pointerCoords[0] = ev.getX(0);
                        DivisionFragment.this.pointerCoords[1] = ev.getX(1);
                        DivisionFragment.this.pointerCoords[2] = ev.getY(0);
                        DivisionFragment.this.pointerCoords[3] = ev.getY(1);
                        break;
                }
                // Applied even when no case changed matrix2.
                imageView.setImageMatrix(DivisionFragment.this.matrix2);

                return (!isTransforming && !isDragging) ? multiTouchHandled : true;
            }
        });
        // Frame3's copy, working on matrix3, gestureDetector3, matrixSaved3 and
        // CollageState.matrixE.
        frame3.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View touchedView, MotionEvent ev)
            {
                // Index 2 selects frame3 in onLongPress.
                activeIndex = 2;
                ImageView imageView =(ImageView) touchedView;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(ev);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, ev);
                boolean isTransforming = scaleDetector.isInProgress();
                boolean isDragging = false;
                if (!isTransforming)
                    isDragging = gestureDetector3.onTouchEvent(ev);
                if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
                    TextActivity.homeContainer.deselect();
                }
                if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (ev.getAction() & MotionEvent.ACTION_MASK)
                {
                    default:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        DivisionFragment.this.touchMode = 0;
                        DivisionFragment.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null)
                        {
                            // Move events rebuild from matrixE.
                            matrix3.set(CollageState.matrixE);
                            matrix3.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            contentWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            contentHeight = (matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight());
                            dragDx = (ev.getX() - startPoint.x);
                            dragDy = (ev.getY() - startPoint.y);
                            if (DivisionFragment.this.translateX + DivisionFragment.this.dragDx > 0.0F)
                            {
                                DivisionFragment.this.dragDx = (-DivisionFragment.this.translateX);
                            }

                            // With a frame 300 wide, translateX 0 and content 600 wide, the two
                            // horizontal clamps allow offsets from 0 down to -300.
                            if (DivisionFragment.this.translateX + DivisionFragment.this.dragDx + DivisionFragment.this.contentWidth < imageView.getWidth()) {
                                DivisionFragment.this.dragDx = (imageView.getWidth() - DivisionFragment.this.translateX - DivisionFragment.this.contentWidth);
                            }
                            if (DivisionFragment.this.translateY + DivisionFragment.this.dragDy > 0.0F) {
                                DivisionFragment.this.dragDy = (-DivisionFragment.this.translateY);
                            }
                            if (DivisionFragment.this.translateY + DivisionFragment.this.dragDy + DivisionFragment.this.contentHeight < imageView.getHeight()) {
                                DivisionFragment.this.dragDy = (imageView.getHeight() - DivisionFragment.this.translateY - DivisionFragment.this.contentHeight);
                            }
                            DivisionFragment.this.matrix3.postTranslate(DivisionFragment.this.dragDx, DivisionFragment.this.dragDy);
                        }
                        else if (DivisionFragment.this.touchMode == 2)
                        {
                            if (ev.getPointerCount() == 2)
                            {
                                Float currentDistance = Float.valueOf(DivisionFragment.this.distance(ev));
                                if (currentDistance.floatValue() > 10.0F)
                                {
                                    // Zoom also resets to matrixE before applying the factor.
                                    DivisionFragment.this.matrix3.set(CollageState.matrixE);
                                    float tempFloat2 = currentDistance.floatValue() / DivisionFragment.this.startDistance;
                                    float[] preValues = new float[9];
                                    DivisionFragment.this.matrix3.getValues(preValues);
                                    float preScale = preValues[Matrix.MSCALE_X];
                                    float tempFloat3 = tempFloat2 * preScale;
                                    // The same 9.5 ceiling applies; a baseline scale of 3 caps the
                                    // factor at about 3.17.
                                    if (tempFloat3 > 9.5F) {
                                        tempFloat2 = 9.5F / preScale;
                                    } else if (tempFloat3 < 0.7F) {
                                        tempFloat2 = 0.7F / preScale;
                                    }
                                    DivisionFragment.this.matrix3.postScale(tempFloat2, tempFloat2, DivisionFragment.this.midPoint.x, DivisionFragment.this.midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (!DivisionFragment.this.matrixSaved3)
                        {
                            Matrix imageMatrix = DivisionFragment.this.frame3.getImageMatrix();
                            DivisionFragment.this.matrix3.set(imageMatrix);
                            DivisionFragment.this.frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            DivisionFragment.this.matrixSaved3 = true;
                        }
                        // Same gridIndex value as frames 2 and 4.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(DivisionFragment.this.matrix3);
                        DivisionFragment.this.startPoint.set(ev.getX(), ev.getY());
                        DivisionFragment.this.touchMode = 1;
                        DivisionFragment.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        DivisionFragment.this.startDistance = DivisionFragment.this.distance(ev);
                        // The baseline is saved again when the second finger goes down.
                        CollageState.matrixE.set(DivisionFragment.this.matrix3);
                        DivisionFragment.this.midpoint(DivisionFragment.this.midPoint, ev);
                        DivisionFragment.this.touchMode = 2;
                        DivisionFragment.this.pointerCoords = new float[4];
                        DivisionFragment.this.pointerCoords[0] = ev.getX(0);
                        DivisionFragment.this.pointerCoords[1] = ev.getX(1);
                        DivisionFragment.this.pointerCoords[2] = ev.getY(0);
                        DivisionFragment.this.pointerCoords[3] = ev.getY(1);
                        break;
                }
                // Writes matrix3 to the touched view.
                imageView.setImageMatrix(DivisionFragment.this.matrix3);
                return (!isTransforming && !isDragging) ? multiTouchHandled : true;
            }
        });
        // Frame4's copy, working on matrix4, gestureDetector4, matrixSaved4 and
        // CollageState.matrixF.
        frame4.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View touchedView, MotionEvent ev)
            {
                // Index 3 selects frame4 in onLongPress.
                activeIndex = 3;
                ImageView imageView =(ImageView) touchedView;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(ev);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, ev);
                boolean isTransforming = scaleDetector.isInProgress();
                boolean isDragging = false;
                if (!isTransforming)
                    isDragging = gestureDetector4.onTouchEvent(ev);
                if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
                    TextActivity.homeContainer.deselect();
                }
                if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (ev.getAction() & MotionEvent.ACTION_MASK)
                {

                    default:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        DivisionFragment.this.touchMode = 0;
                        DivisionFragment.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null)
                        {
                            // Baseline from matrixF.
                            matrix4.set(CollageState.matrixF);
                            matrix4.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            contentWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            contentHeight = (matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight());
                            dragDx = (ev.getX() - startPoint.x);
                            dragDy = (ev.getY() - startPoint.y);
                            if (DivisionFragment.this.translateX + DivisionFragment.this.dragDx > 0.0F)
                            {
                                DivisionFragment.this.dragDx = (-DivisionFragment.this.translateX);
                            }

                            // Right-edge clamp for frame4; the top and bottom clamps below follow
                            // with heights.
                            if (DivisionFragment.this.translateX + DivisionFragment.this.dragDx + DivisionFragment.this.contentWidth < imageView.getWidth()) {
                                DivisionFragment.this.dragDx = (imageView.getWidth() - DivisionFragment.this.translateX - DivisionFragment.this.contentWidth);
                            }
                            if (DivisionFragment.this.translateY + DivisionFragment.this.dragDy > 0.0F) {
                                DivisionFragment.this.dragDy = (-DivisionFragment.this.translateY);
                            }
                            if (DivisionFragment.this.translateY + DivisionFragment.this.dragDy + DivisionFragment.this.contentHeight < imageView.getHeight()) {
                                DivisionFragment.this.dragDy = (imageView.getHeight() - DivisionFragment.this.translateY - DivisionFragment.this.contentHeight);
                            }
                            DivisionFragment.this.matrix4.postTranslate(DivisionFragment.this.dragDx, DivisionFragment.this.dragDy);
                        }
                        else if (DivisionFragment.this.touchMode == 2)
                        {
                            if (ev.getPointerCount() == 2)
                            {
                                Float currentDistance = Float.valueOf(DivisionFragment.this.distance(ev));
                                if (currentDistance.floatValue() > 10.0F)
                                {
                                    // matrixF is restored before the factor is applied.
                                    DivisionFragment.this.matrix4.set(CollageState.matrixF);
                                    float tempFloat2 = currentDistance.floatValue() / DivisionFragment.this.startDistance;
                                    float[] preValues = new float[9];
                                    DivisionFragment.this.matrix4.getValues(preValues);
                                    float preScale = preValues[Matrix.MSCALE_X];
                                    float tempFloat3 = tempFloat2 * preScale;
                                    if (tempFloat3 > 9.5F) {
                                        tempFloat2 = 9.5F / preScale;
                                    } else if (tempFloat3 < 0.7F) {
                                        tempFloat2 = 0.7F / preScale;
                                    }
                                    DivisionFragment.this.matrix4.postScale(tempFloat2, tempFloat2, DivisionFragment.this.midPoint.x, DivisionFragment.this.midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (!DivisionFragment.this.matrixSaved4)
                        {
                            Matrix imageMatrix = DivisionFragment.this.frame4.getImageMatrix();
                            DivisionFragment.this.matrix4.set(imageMatrix);
                            DivisionFragment.this.frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            DivisionFragment.this.matrixSaved4 = true;
                        }
                        // Frame4 also writes 2.
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(DivisionFragment.this.matrix4);
                        DivisionFragment.this.startPoint.set(ev.getX(), ev.getY());
                        DivisionFragment.this.touchMode = 1;
                        DivisionFragment.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        DivisionFragment.this.startDistance = DivisionFragment.this.distance(ev);
                        // Pointer-down saves matrix4 as the zoom baseline.
                        CollageState.matrixF.set(DivisionFragment.this.matrix4);
                        DivisionFragment.this.midpoint(DivisionFragment.this.midPoint, ev);
                        DivisionFragment.this.touchMode = 2;
                        DivisionFragment.this.pointerCoords = new float[4];
                        DivisionFragment.this.pointerCoords[0] = ev.getX(0);
                        DivisionFragment.this.pointerCoords[1] = ev.getX(1);
                        DivisionFragment.this.pointerCoords[2] = ev.getY(0);
                        DivisionFragment.this.pointerCoords[3] = ev.getY(1);
                        break;
                }
                // Applies matrix4 to the touched view.
                imageView.setImageMatrix(DivisionFragment.this.matrix4);
                return (!isTransforming && !isDragging) ? multiTouchHandled : true;
            }
        });
        // Listener for corner1 that pairs it with frame1. Returning true for every action,
        // ACTION_DRAG_STARTED included, keeps it registered for the whole drag, so it also
        // receives ACTION_DRAG_ENDED for every drag, even one dropped elsewhere.
        dragListener1 =new View.OnDragListener(){

            public boolean onDrag(View targetView, DragEvent dragEvent) {
                // Loaded on every drag event, although only ACTION_DRAG_ENTERED uses it.
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent.getAction())  {


                    // Nothing is prepared here, but the true return below still accepts the drag.
                    case DragEvent.ACTION_DRAG_STARTED:

                        // do nothing

                        break;
                    // Highlights the corner while the drag is over it.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        targetView.setBackgroundDrawable(shape);
                        break;
                    // Restores dropBackground when the drag leaves without dropping.
                    case DragEvent.ACTION_DRAG_EXITED:
                        targetView.setBackgroundDrawable(dropBackground);
                        break;
                    // The drop is delivered to corner1, yet the swap happens between frame1 and
                    // the drag's local state.
                    case DragEvent.ACTION_DROP:

                        // Get the current photo
                        ImageView firstFrame =(ImageView) frame1;
                        // The local state is the view passed to startDrag, which onLongPress sets
                        // to the long-pressed frame; dropping frame3 here swaps the photos of
                        // frame1 and frame3, and dropping frame1 itself leaves it unchanged.
                        ImageView corner1 =(ImageView) dragEvent.getLocalState();
                        Drawable currentPhoto = firstFrame.getDrawable();
                        Drawable currentCorner = corner1.getDrawable();
                        // Both drawables are read before either is set, which makes this a swap
                        // rather than a copy.
                        corner1.setImageDrawable(currentPhoto);
                        firstFrame.setImageDrawable(currentCorner);

                        break;
                    // Runs for every drag once it ends, whether it was dropped or not.
                    case DragEvent.ACTION_DRAG_ENDED:

                        targetView.setBackgroundDrawable(dropBackground);
                        // Resets frame1's scale type and saved flag, discarding any pan or zoom;
                        // the next touch copies the new center-crop matrix.
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1 = false;
                        break;
                    default  : break ;
                }
                // true is also returned for ACTION_DROP, which reports the drop as accepted.
                return true;
            }
        };
        // Same as dragListener1, with corner2 and frame2.
        dragListener2 =new View.OnDragListener(){

            public boolean onDrag(View targetView, DragEvent dragEvent) {
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent.getAction())  {


                    case DragEvent.ACTION_DRAG_STARTED:

                        // do nothing

                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        targetView.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        targetView.setBackgroundDrawable(dropBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        // Get the current photo
                        ImageView secondFrame =(ImageView) frame2;
                        // The local state is the frame from onLongPress, swapped with frame2.
                        ImageView corner2 =(ImageView) dragEvent.getLocalState();
                        Drawable currentPhoto = secondFrame.getDrawable();
                        Drawable currentCorner = corner2.getDrawable();
                        corner2.setImageDrawable(currentPhoto);
                        secondFrame.setImageDrawable(currentCorner);

                        break;
                    // Any finished drag resets frame2 as well.
                    case DragEvent.ACTION_DRAG_ENDED:

                        targetView.setBackgroundDrawable(dropBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                        break;
                    default  : break;
                }
                return true;
            }
        };
        // Same as dragListener1, with corner3 and frame3.
        dragListener3 =new View.OnDragListener(){

            public boolean onDrag(View targetView, DragEvent dragEvent) {
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent.getAction())  {


                    case DragEvent.ACTION_DRAG_STARTED:

                        // do nothing

                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        targetView.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        targetView.setBackgroundDrawable(dropBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        // Get the current photo
                        ImageView thirdFrame =(ImageView) frame3;
                        // The dragged frame's photo is swapped with frame3's.
                        ImageView corner3 =(ImageView) dragEvent.getLocalState();
                        Drawable currentPhoto = thirdFrame.getDrawable();
                        Drawable currentCorner = corner3.getDrawable();
                        corner3.setImageDrawable(currentPhoto);
                        thirdFrame.setImageDrawable(currentCorner);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:

                        targetView.setBackgroundDrawable(dropBackground);
                        // Center-crop is restored and matrixSaved3 is cleared.
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                        break;
                    default  : break;
                }
                return true;
            }
        };
        // Same as dragListener1, with corner4 and frame4.
        dragListener4 =new View.OnDragListener(){

            public boolean onDrag(View targetView, DragEvent dragEvent) {
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent.getAction())  {


                    case DragEvent.ACTION_DRAG_STARTED:

                        // do nothing

                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        targetView.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        targetView.setBackgroundDrawable(dropBackground);
                        break;
                    case DragEvent.ACTION_DROP:

                        // Get the current photo
                        ImageView fourthFrame =(ImageView) frame4;
                        // The dragged frame's photo is swapped with frame4's.
                        ImageView corner4 =(ImageView) dragEvent.getLocalState();
                        Drawable currentPhoto = fourthFrame.getDrawable();
                        Drawable currentCorner = corner4.getDrawable();
                        corner4.setImageDrawable(currentPhoto);
                        fourthFrame.setImageDrawable(currentCorner);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:

                        targetView.setBackgroundDrawable(dropBackground);
                        // frame4 is reset on every drag end.
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4 = false;
                        break;
                    default  : break;
                }
                return true;
            }
        };
        // Each corner receives its own listener; the frames get none here.
        corner1.setOnDragListener(dragListener1);
        corner2.setOnDragListener(dragListener2);
        corner3.setOnDragListener(dragListener3);
        corner4.setOnDragListener(dragListener4);
        return rootView;
    }

    /**
     * Clears the static listeners so the class no longer references this fragment through them;
     * System.gc is only a request to the runtime.
     */
    public void onDestroy()
    {
        super.onDestroy();
        dragListener1 = null;
        dragListener2 = null;
        dragListener3 = null;
        dragListener4 = null;
        System.gc();
    }

    /**
     * Returning false makes GestureDetector.onTouchEvent return false for ACTION_DOWN; long-press
     * detection does not depend on this value.
     */
    public boolean onDown(MotionEvent event)
    {
        return false;
    }

    /**
     * Flings are ignored.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }

    /**
     * Starts a system drag of the frame last touched, with the frame itself as the local state
     * that the corner listeners swap with. The touch listener stores lastEvent before any gesture
     * detector sees the event, so it is non-null here, and requiring one pointer keeps a long
     * press during a pinch from starting a drag.
     */
    public void onLongPress(MotionEvent event)
    {
        // The branches are checked in the order 1, 0, 2, 3, but activeIndex holds one value, so at
        // most one runs.
        if ((this.activeIndex == 1) && (this.lastEvent.getPointerCount() == 1))
        {
            String tempData = "";
            // The clip carries an empty label and text; the drop handlers read only the local
            // state.
            Object clipData = ClipData.newPlainText(tempData, tempData);
            // Build the drag shadow from the frame.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
            // Start the drag.
            frame2.startDrag((ClipData) clipData, shadowBuilder, frame2, 0);
            // Keeps the frame visible while its shadow is dragged, then hands the event to the
            // frame's own onLongPress.
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(event);
            return;
        }
        // activeIndex 0 drags frame1.
        if ((this.activeIndex == 0) && (this.lastEvent.getPointerCount() == 1))
        {
            String tempData = "";
            Object clipData = ClipData.newPlainText(tempData, tempData);
            // Build the drag shadow from the frame.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            // Start the drag.
            frame1.startDrag((ClipData) clipData, shadowBuilder, frame1, 0);
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(event);
            return;
        }
        // activeIndex 2 drags frame3.
        if ((this.activeIndex == 2) && (this.lastEvent.getPointerCount() == 1))
        {
            String tempData = "";
            Object clipData = ClipData.newPlainText(tempData, tempData);
            // Build the drag shadow from the frame.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
            // Start the drag.
            frame3.startDrag((ClipData) clipData, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(event);
            return;
        }
        // activeIndex 3 drags frame4.
        if ((this.activeIndex == 3) && (this.lastEvent.getPointerCount() == 1))
        {
            String tempData = "";
            Object clipData = ClipData.newPlainText(tempData, tempData);
            // Build the drag shadow from the frame.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
            // Start the drag.
            frame4.startDrag((ClipData) clipData, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(event);
            return;
        }
    }

    public void onPause()
    {
        super.onPause();
    }

    /**
     * Scrolls are ignored here; panning is handled in the touch listeners.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    public void onShowPress(MotionEvent event) {}

    /**
     * Taps are not consumed.
     */
    public boolean onSingleTapUp(MotionEvent event)
    {
        return false;
    }

    /**
     * Callbacks for the shared multi-touch detector; each frame's touch listener reads
     * isInProgress from that detector to decide whether its GestureDetector gets the event.
     */
    private class ScaleListener
            extends MultiTouchDetector.MultiTouchListener
    {
        /**
         * Focus point at the start of the gesture; onScale measures translation from it and uses
         * it as the pivot.
         */
        private float focusX;
        private float focusY;
        /**
         * Span vector recorded in onScaleBegin; onScale passes it to AngleTracker.getAngle
         * together with the current span vector.
         */
        private AngleTracker lastFocus = new AngleTracker();
        /**
         * When a switch is false, onScale substitutes the identity value: a scale factor of 1, or
         * a rotation or translation of 0.
         */
        public boolean rotateEnabled = true;
        public boolean translationEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale bounds copied into each TransformState.
         */
        public float minScale = 0.1F;
        public float maxScale = 10.0F;

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // Translation is the focus movement since onScaleBegin: a focus that began at
            // (100,100) and is now at (130,90) gives (30,-10).
            TransformState transformState = new TransformState();
            transformState.scaleFactor = (this.scaleEnabled ? detector.getScaleFactor() : 1.0F);
            transformState.rotation = (this.rotateEnabled ? AngleTracker.getAngle(this.lastFocus, detector.getCurrentSpanVector()) : 0.0F);
            transformState.translateX = (this.translationEnabled ? detector.getFocusX() - this.focusX : 0.0F);
            transformState.translateY = (this.translationEnabled ? detector.getFocusY() - this.focusY : 0.0F);
            transformState.pivotX = this.focusX;
            transformState.pivotY = this.focusY;
            transformState.minScale = this.minScale;
            transformState.maxScale = this.maxScale;
            return false;
        }

        /**
         * Records the focus and span vector that later onScale calls measure from, and returns
         * true.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            this.focusX = detector.getFocusX();
            this.focusY = detector.getFocusY();
            this.lastFocus.set(detector.getCurrentSpanVector());
            return true;
        }
    }

    /**
     * Holds one step of a multi-touch transform, filled by ScaleListener.onScale: translation,
     * scale factor, rotation, pivot and scale bounds.
     */
    private class TransformState
    {
        public float translateX;
        public float translateY;
        public float scaleFactor;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }

}

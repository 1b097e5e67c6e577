/*
 * Runs a nine-slot photo collage screen: it inflates the grid, fills each slot from bitmaps held
 * in the shared CollageState, applies margins, background and zoom, and lets the user pan and
 * pinch-zoom the image inside each slot. Each slot's touch listener first feeds one shared
 * MultiTouchDetector and then, unless a multi-touch gesture is in progress, that slot's own
 * GestureDetector, whose only active callback, onLongPress, starts a platform drag of the touched
 * slot. Dropping onto one of nine corner images swaps drawables between the dragged slot and the
 * slot tied to that corner, and the end of a drag resets the slots to center-crop through those
 * same corner listeners. Pan and pinch bookkeeping lives in fields shared by all slots, while each
 * slot keeps its own Matrix and a baseline copy of it in a CollageState matrix. onActivityResult
 * reloads a slot when a request coded 1 to 9 comes back OK.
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

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

/**
 * Acts as the GestureDetector listener for all nine slots at once; only onLongPress does anything,
 * and the other callbacks return false or do nothing, so taps, scrolls and flings are left to the
 * touch listeners' own handling.
 */
public class CollageFragment extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Static handles on the nine corner drop targets, set in onCreateView and cleared in
     * onDestroy; being static, they stay reachable from other classes and outlive this instance
     * until onDestroy clears them. Corner N is wired to slot N through slotNDragListener.
     */
    public static ImageView cornerImage1;

    public static ImageView cornerImage2;
    public static ImageView cornerImage3;
    public static ImageView cornerImage4;
    public static ImageView cornerImage5;
    public static ImageView cornerImage6;
    public static ImageView cornerImage7;
    public static ImageView cornerImage8;
    public static ImageView cornerImage9;
    /**
     * Slot views one to nine; each touch listener casts its slot to ImageView and the code calls
     * setScaleType and setImageBitmap on them, so ZoomableRelativeLayout must be an ImageView
     * type. Each slot pairs with the Params, Matrix, GestureDetector, scaled flag and drag
     * listener of the same number.
     */
    ZoomableRelativeLayout slot1Layout;
    /**
     * Built in onCreateView as MATCH_PARENT in both directions with a CollageState.maxCount margin
     * on every side, then set on the matching slot; null until then.
     */
    RelativeLayout.LayoutParams slot1Params = null;
    ZoomableRelativeLayout slot2Layout;
    RelativeLayout.LayoutParams slot2Params = null;
    ZoomableRelativeLayout slot3Layout;
    RelativeLayout.LayoutParams slot3Params = null;
    ZoomableRelativeLayout slot4Layout;
    RelativeLayout.LayoutParams slot4Params = null;
    ZoomableRelativeLayout slot5Layout;
    RelativeLayout.LayoutParams slot5Params = null;
    ZoomableRelativeLayout slot6Layout;
    RelativeLayout.LayoutParams slot6Params = null;
    ZoomableRelativeLayout slot7Layout;
    RelativeLayout.LayoutParams slot7Params = null;
    ZoomableRelativeLayout slot8Layout;
    RelativeLayout.LayoutParams slot8Params = null;
    ZoomableRelativeLayout slot9Layout;
    RelativeLayout.LayoutParams slot9Params = null;

    /**
     * One MultiTouchDetector shared by all nine slots; each listener passes its own view along
     * with the event, and isInProgress decides whether the slot's GestureDetector sees the event
     * at all.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Container behind the grid that shows either a solid color or the chosen background bitmap,
     * picked in onCreateView.
     */
    private LinearLayout backgroundLayout;
    /**
     * Private copy of the latest touch event on any slot, replaced on every event; onLongPress
     * reads its pointer count to refuse a drag while two fingers are down.
     */
    MotionEvent lastEvent;
    /**
     * Scratch values rebuilt on each one-finger move from the slot's baseline matrix: its left and
     * top translation and the drawable's width and height after scaling, all in view pixels, used
     * by the edge clamps.
     */
    float transX = 0;
    float transY = 0;
    float scaledWidth = 0;
    float scaledHeight = 0;
    /**
     * 0 = no gesture, 1 = one-finger pan, 2 = two-finger pinch. Set by ACTION_DOWN,
     * ACTION_POINTER_DOWN and ACTION_POINTER_UP and shared by every slot, so a new ACTION_DOWN on
     * any slot starts it over.
     */
    int touchMode = 0;
    float pinchDistance = 0;
    /**
     * At pinch start holds x of pointer 0, x of pointer 1, y of pointer 0, y of pointer 1 in that
     * order, not x and y per pointer; ACTION_DOWN and ACTION_POINTER_UP set it back to null.
     */
    float [] pointerCoords = null;
    /**
     * Finger-down position of the current pan; each move measures its offset from here rather than
     * from the previous move, because every move restarts from the baseline matrix.
     */
    PointF touchStart = new PointF();
    /**
     * Midpoint of the two fingers captured at pinch start; every scale step of that pinch pivots
     * on this fixed point even if the fingers drift together.
     */
    PointF pinchCenter = new PointF();
    /**
     * Finger spacing at pinch start and the denominator of the scale ratio; ACTION_POINTER_DOWN
     * sets it in the same step that enters mode 2, so a pinch move always divides by a measured
     * spacing.
     */
    float pinchStartDistance = 1.0f;
    float pendingValue = 0f;
    /**
     * Number 1 to 9 of the slot last touched, written first in each touch listener; onLongPress
     * uses it to pick which slot to drag, and its initial 0 matches no slot.
     */
    private int activeSlot;
    /**
     * Pan offset from touchStart after the edge clamps, applied with postTranslate on top of the
     * baseline matrix.
     */
    private float dragDx;
    private float dragDy;
    /**
     * Reused nine-element buffer for Matrix.getValues in the pan path, so a move event does not
     * allocate; the pinch path fills its own local array instead.
     */
    private float [] matrixValues = new float [9];
    /**
     * True once a slot has switched from CENTER_CROP to MATRIX, so ACTION_DOWN snapshots the
     * view's center-crop matrix only on the first touch. Each slot's drag listener clears its flag
     * at drag end, so the next touch snapshots a fresh crop matrix.
     */
    private boolean slot1Scaled, slot2Scaled, slot3Scaled, slot4Scaled, slot5Scaled, slot6Scaled, slot7Scaled, slot8Scaled, slot9Scaled;

    /**
     * Current image matrix of each slot; the slot's touch listener hands it to setImageMatrix at
     * the end of every event on that slot.
     */
    private Matrix slot1Matrix = new Matrix();
    private Matrix slot2Matrix = new Matrix();
    private Matrix slot3Matrix = new Matrix();
    private Matrix slot4Matrix = new Matrix();
    private Matrix slot5Matrix = new Matrix();
    private Matrix slot6Matrix = new Matrix();
    private Matrix slot7Matrix = new Matrix();
    private Matrix slot8Matrix = new Matrix();
    private Matrix slot9Matrix = new Matrix();

    /**
     * One detector per slot, all reporting to this fragment; because they share one set of
     * callbacks, activeSlot is what tells onLongPress which slot was held.
     */
    private GestureDetector slot1GestureDetector;
    private GestureDetector slot2GestureDetector;
    private GestureDetector slot3GestureDetector;
    private GestureDetector slot4GestureDetector;
    private GestureDetector slot5GestureDetector;
    private GestureDetector slot6GestureDetector;
    private GestureDetector slot7GestureDetector;
    private GestureDetector slot8GestureDetector;
    private GestureDetector slot9GestureDetector;

    /**
     * Drop handlers for the corner images, built and attached in onCreateView; listener N always
     * writes into slot N, whichever slot the drag came from.
     */
    public static View.OnDragListener slot1DragListener;
    public static View.OnDragListener slot2DragListener;
    public static View.OnDragListener slot3DragListener;
    public static View.OnDragListener slot4DragListener;
    public static View.OnDragListener slot5DragListener;
    public static View.OnDragListener slot6DragListener;
    public static View.OnDragListener slot7DragListener;
    public static View.OnDragListener slot8DragListener;
    public static View.OnDragListener slot9DragListener;

    /**
     * Background put back on a corner when a drag leaves or ends; nothing in this class assigns
     * it, so it is null here and the drop-target highlight is removed rather than replaced.
     */
    private Drawable originalBackground;

    /**
     * Distance between pointers 0 and 1 by Pythagoras, e.g. points (0,0) and (30,40) give 50. The
     * event must carry at least two pointers, or getX(1) throws.
     */
    private float spacing(MotionEvent event) {
        float originalX = event.getX(0) - event.getX(1);
        float originalY = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(originalX * originalX + originalY * originalY);
    }

    /**
     * Writes the average of pointers 0 and 1 into point, e.g. (100,200) and (300,400) give
     * (200,300); it has the same two-pointer precondition as spacing.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    /**
     * Keeps a copy made by MotionEvent.obtain because the framework may reuse the event object
     * once the listener returns; the previous copy is recycled first, so only one copy is held at
     * a time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Runs after onCreateView has bound the slot fields, so the slots exist here. For each slot, a
     * set FlagState flag assigns an alternate bitmap (fields N through V); otherwise the slot's
     * regular bitmap is assigned when non-null, and a null one leaves the slot as inflated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The flag branch wins over the regular bitmap even when both are present, and it assigns
        // without a null check.
        if (FlagState.flagA) {
            slot1Layout.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            slot1Layout.setImageBitmap(CollageState.bitmapSlotA);

        }
        // Slot two follows the same precedence; its regular bitmap field is bitmapSlotBLower.
        if (FlagState.flagB) {
            slot2Layout.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            slot2Layout.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            slot3Layout.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            slot3Layout.setImageBitmap(CollageState.bitmapSlotC);

        }
        if (FlagState.flagD) {
            slot4Layout.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            slot4Layout.setImageBitmap(CollageState.bitmapSlotD);

        }
        if (FlagState.flagE) {
            slot5Layout.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            slot5Layout.setImageBitmap(CollageState.bitmapSlotE);

        }
        if (FlagState.flagE) {
            slot6Layout.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF != null) {
            slot6Layout.setImageBitmap(CollageState.bitmapSlotF);

        }
        if (FlagState.flagE) {
            slot7Layout.setImageBitmap(CollageState.bitmapSlotT);
        } else if (CollageState.bitmapSlotG != null) {
            slot7Layout.setImageBitmap(CollageState.bitmapSlotG);

        }
        if (FlagState.flagE) {
            slot8Layout.setImageBitmap(CollageState.bitmapSlotU);
        } else if (CollageState.bitmapSlotH != null) {
            slot8Layout.setImageBitmap(CollageState.bitmapSlotH);

        }
        if (FlagState.flagE) {
            slot9Layout.setImageBitmap(CollageState.bitmapSlotV);
        } else if (CollageState.bitmapSlotI != null) {
            slot9Layout.setImageBitmap(CollageState.bitmapSlotI);
        } else {
            return;
        }
    }


    /**
     * Request codes 1 to 9 each refresh the same-numbered slot from its regular CollageState
     * bitmap when the result is RESULT_OK; any other code, any other result or a null bitmap
     * changes nothing. The flagged alternate bitmaps are not consulted on this path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK is a static Activity constant read through the instance; Java evaluates
        // getActivity() but does not dereference it for a static field, so a null activity would
        // not throw on this check.
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotA != null) slot1Layout.setImageBitmap(CollageState.bitmapSlotA);
            }
        }

        // Each remaining block tests its own code independently instead of using else-if, so
        // exactly one block can match a given code.
        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) slot2Layout.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotC != null) slot3Layout.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        if (requestCode == 4) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotD != null)slot4Layout.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        if (requestCode == 5) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotE != null)slot5Layout.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
        if (requestCode == 6) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotF != null)slot6Layout.setImageBitmap(CollageState.bitmapSlotF);
            }
        }
        if (requestCode == 7) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotG != null)slot7Layout.setImageBitmap(CollageState.bitmapSlotG);
            }
        }
        if (requestCode == 8) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotH != null)slot8Layout.setImageBitmap(CollageState.bitmapSlotH);
            }
        }
        if (requestCode == 9) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotI != null)slot9Layout.setImageBitmap(CollageState.bitmapSlotI);
            }
        }

    }


    /**
     * Only forwards to the superclass; all view setup waits for onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the grid in a fixed order: find the views, configure slots and background, apply
     * margins and zoom, create the detectors, then install touch and drag listeners. The listeners
     * read fields set earlier in this method, so the lookups have to come first.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        View myView = inflater.inflate(R.layout.nine12_fragment_layout, container, false);

        // Each cast throws ClassCastException if the layout gives one of these ids to a different
        // view type.
        slot1Layout = (ZoomableRelativeLayout) myView.findViewById(R.id.image_division2_firstframe_1);
        slot2Layout = (ZoomableRelativeLayout) myView.findViewById(R.id.image_division2_firstframe_2);
        slot3Layout = (ZoomableRelativeLayout) myView.findViewById(R.id.image_division2_firstframe_3);
        slot4Layout = (ZoomableRelativeLayout) myView.findViewById(R.id.image_division2_firstframe_4);
        slot5Layout = (ZoomableRelativeLayout) myView.findViewById(R.id.image_division2_firstframe_5);
        slot6Layout = (ZoomableRelativeLayout) myView.findViewById(R.id.image_division2_firstframe_6);
        slot7Layout = (ZoomableRelativeLayout) myView.findViewById(R.id.image_division2_firstframe_7);
        slot8Layout = (ZoomableRelativeLayout) myView.findViewById(R.id.image_division2_firstframe_8);
        slot9Layout = (ZoomableRelativeLayout) myView.findViewById(R.id.image_division2_firstframe_9);


        // CENTER_CROP fills each slot without distortion; the first ACTION_DOWN snapshots the
        // matrix it produced before switching to MATRIX, so the image does not jump when touched.
        slot1Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot2Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot3Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot4Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot5Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot6Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot7Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot8Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot9Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);


        // Corner N pairs with slot N through the drag listeners attached at the end of this
        // method.
        cornerImage1 = (ImageView) myView.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = (ImageView) myView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = (ImageView) myView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = (ImageView) myView.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = (ImageView) myView.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage6 = (ImageView) myView.findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage7 = (ImageView) myView.findViewById(R.id.image_division2_secondframe_corner6);
        cornerImage8 = (ImageView) myView.findViewById(R.id.image_division2_secondframe_corner7);
        cornerImage9 = (ImageView) myView.findViewById(R.id.image_division2_secondframe_corner8);

        backgroundLayout = (LinearLayout) myView.findViewById(R.id.linny);
        // With no background bitmap, selectedIndex is passed directly as an ARGB color int.
        if (CollageState.bitmapSlotX == null) {
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground exists only from API 16 (JELLY_BEAN); older devices get the same
            // BitmapDrawable through the deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }


        // Fresh params per slot replace the inflated ones; MATCH_PARENT makes each slot fill its
        // parent, and the margin set next insets it.
        this.slot1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.slot2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.slot3Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.slot4Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.slot5Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.slot6Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.slot7Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.slot8Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.slot9Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // maxCount is used as a pixel margin on all four sides, e.g. 10 leaves a 10 px gap between
        // the slot and each edge of its parent.
        this.slot1Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.slot2Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.slot3Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.slot4Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.slot5Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.slot6Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.slot7Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.slot8Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.slot9Params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        // setLayoutParams requests a new layout pass, so the margins take effect on the next
        // layout.
        slot1Layout.setLayoutParams(slot1Params);
        slot2Layout.setLayoutParams(slot2Params);
        slot3Layout.setLayoutParams(slot3Params);
        slot4Layout.setLayoutParams(slot4Params);
        slot5Layout.setLayoutParams(slot5Params);
        slot6Layout.setLayoutParams(slot6Params);
        slot7Layout.setLayoutParams(slot7Params);
        slot8Layout.setLayoutParams(slot8Params);
        slot9Layout.setLayoutParams(slot9Params);

        // Scales the whole grid container about its pivot, by default its center, by
        // HomeActivity.zoomScale; this is view-level scaling, and touch events reaching the slots
        // are mapped back into each slot's own coordinates by the framework.
        LinearLayout zoom = (LinearLayout) myView.findViewById(R.id.zoming);
        zoom.setScaleX(HomeActivity.zoomScale);
        zoom.setScaleY(HomeActivity.zoomScale);

        // ScaleHandler receives the shared detector's callbacks for whichever slot is being
        // touched.
        scaleDetector = new MultiTouchDetector(new ScaleHandler());
        // The context-free GestureDetector constructor is deprecated and binds to the current
        // thread's Looper, which here is the UI thread running onCreateView.
        slot1GestureDetector = new GestureDetector(this);
        slot2GestureDetector = new GestureDetector(this);
        slot3GestureDetector = new GestureDetector(this);
        slot4GestureDetector = new GestureDetector(this);
        slot5GestureDetector = new GestureDetector(this);
        slot6GestureDetector = new GestureDetector(this);
        slot7GestureDetector = new GestureDetector(this);
        slot8GestureDetector = new GestureDetector(this);
        slot9GestureDetector = new GestureDetector(this);

        // Slot one's handler, the model for the other eight: record the active slot and event,
        // feed the detectors, clear text and sticker selection, update the slot's matrix by
        // action, then apply it. onLongPress later reads lastEvent, the most recent event on any
        // slot.
        slot1Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 1;
                // The cast holds because this listener is attached only to slot1Layout.
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                // Every event reaches the shared MultiTouchDetector with this slot's view, before
                // the GestureDetector check below.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                // Let the ScaleDetector inspect all events.

                boolean consumed = scaleDetector.isInProgress();

                // While a multi-touch gesture is in progress this slot's GestureDetector is
                // skipped, so it sees none of the pinch's events.
                if (!consumed) {
                    consumed = slot1GestureDetector.onTouchEvent(event);
                }

                // Any touch on a slot, on every action and not only ACTION_DOWN, clears the text
                // overlay's selection when TextActivity is in mode 3 and has a container; stickers
                // get the same treatment just below.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                // ACTION_MASK strips the pointer-index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever pointer changed.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // First touch since the last reset: copy the matrix CENTER_CROP produced
                        // and switch to MATRIX, so panning starts from exactly what the user sees
                        // instead of the identity matrix.
                        if (!slot1Scaled) {
                            final Matrix matrixens = slot1Layout.getImageMatrix();
                            slot1Matrix.set(matrixens);
                            slot1Layout.setScaleType(ImageView.ScaleType.MATRIX);
                            slot1Scaled = true;
                        }
                        HomeActivity.gridIndex = 1;


                        // Baseline for the gesture: every move rebuilds the matrix from matrixC
                        // plus the total offset since touchStart, so rounding does not pile up
                        // across move events. Each slot has its own static baseline, C for slot
                        // one through K for slot nine.
                        CollageState.matrixC.set(slot1Matrix);
                        touchStart.set(event.getX(), event.getY());
                        // Enter pan mode and drop the coordinates of any earlier pinch.
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE: {


                        // Panning needs a drawable because its intrinsic size bounds the clamps; a
                        // slot with no image still records ACTION_DOWN but never moves.
                        if (touchMode == 1 && view.getDrawable() != null) // One finger needed for scrolling
                        {


                            slot1Matrix
                                    .set(CollageState.matrixC); // Working with the matrix saved at finger-down
                            // The clamps treat MTRANS as the image's left and top edge and MSCALE
                            // times intrinsic size as its size, which holds while the matrix only
                            // scales and translates.
                            slot1Matrix.getValues(matrixValues);


                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            // Example: a drawable 1000 px wide at MSCALE_X 0.4 covers 400 px of
                            // the view.
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();


                            // The change in position from finger down to current callback
                            dragDx = event.getX() - touchStart.x;
                            // Total finger travel since ACTION_DOWN, e.g. down at x=100 and now at
                            // x=180 gives dragDx 80.
                            dragDy = event.getY() - touchStart.y;


                            // Example with view width 300, scaledWidth 400, transX -50: dragDx 80
                            // would put the left edge at +30, so it is cut to 50 and the edge
                            // lands at 0.
                            if ((transX + dragDx) > 0) {
                                dragDx = -transX; // don't allow left of left edge
                            }
                            // Same setup with dragDx -120 would leave the right edge at 230, short
                            // of 300, so dragDx becomes 300 - (-50) - 400 = -50. Checked after the
                            // left rule, this one wins when the image is narrower than the view:
                            // width 300, scaledWidth 200, transX 50 and no travel end with dragDx
                            // 50, pinned right.
                            if ((transX + dragDx + scaledWidth) < view.getWidth()) {
                                dragDx = view.getWidth() - transX - scaledWidth; // don't allow right of right edge
                            }
                            // The vertical clamps mirror the horizontal ones with transY,
                            // scaledHeight and the view height; the bottom rule again runs last
                            // and wins for an image shorter than the view.
                            if ((transY + dragDy) > 0) {
                                dragDy = -transY; // don't allow above top edge
                            }
                            if ((transY + dragDy + scaledHeight) < view.getHeight()) {
                                dragDy = view.getHeight() - transY - scaledHeight; // don't allow below bottom edge
                            }
                            // Update the matrix based on current state and constraints
                            slot1Matrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Pinching needs exactly two pointers; with a third finger down
                            // scaling pauses, and that finger's ACTION_POINTER_DOWN re-captures
                            // the baseline from pointers 0 and 1. Spacing of 10 px or less is
                            // skipped so nearly touching fingers cannot produce a wild ratio.
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                // Restarting from the pointer-down baseline makes scale the total
                                // ratio since then, not a per-event step.
                                slot1Matrix.set(CollageState.matrixC); // Working with the matrix saved at finger-down
                                // E.g. fingers 100 px apart at pointer-down and 150 px now give
                                // scale 1.5.
                                float scale = newDist / pinchStartDistance;

                                // Prevent over zooming in and out.
                                float[] values = new float[9];
                                // The resulting x-scale is held between 0.3 and 9.5 times
                                // intrinsic size; both axes use this one factor, so the y-scale
                                // follows x.
                                slot1Matrix.getValues(values);

                                // Example: baseline MSCALE_X 2.0 and scale 6 would give 12, so
                                // scale becomes 9.5 / 2.0 = 4.75 and the result is exactly 9.5.
                                if (scale * values[Matrix.MSCALE_X] > 9.5f) {
                                    scale = 9.5f / values[Matrix.MSCALE_X];
                                }

                                // Example: baseline 2.0 and fingers going from 100 to 12 px give
                                // scale 0.12 and a result of 0.24, so scale becomes 0.15 and the
                                // result is 0.3. The pinch path runs no edge clamps; the next
                                // one-finger move applies them.
                                if (scale * values[Matrix.MSCALE_X] < 0.3f) {
                                    scale = 0.3f / values[Matrix.MSCALE_X];
                                }

                                // Scaling about the pinch-start midpoint keeps the point between
                                // the fingers fixed on screen.
                                slot1Matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);


                            }
                        }
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Second finger down: the pinch starts from the current spacing, matrix
                        // and midpoint. Saving slot1Matrix into matrixC keeps any pan already
                        // applied during this touch.
                        pinchStartDistance = spacing(event);
                        CollageState.matrixC.set(slot1Matrix);
                        midPoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        // Lifting either finger ends the gesture for both: in mode 0 the remaining
                        // finger does not pan until a new ACTION_DOWN starts over.
                        touchMode = 0;
                        pointerCoords = null;


                        break;

                }

                // Applied after every action, so even a down or pointer-up redraws with the slot's
                // current matrix.
                view.setImageMatrix(slot1Matrix);

                // If the listener returns true the view's own onTouchEvent is skipped; false lets
                // the slot view handle the event itself.
                return (consumed) ? consumed : multiTouchHandled;
            }
        });

        // Slot two repeats slot one's handler with its own matrix, GestureDetector and scaled
        // flag; its baseline lives in CollageState.matrixD.
        slot2Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 2;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                // Passing slot2Layout's view lets the shared detector act on this slot.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                // Let the ScaleDetector inspect all events.

                boolean consumed = scaleDetector.isInProgress();

                if (!consumed) {
                    consumed = slot2GestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // The crop snapshot is taken once per reset; slot two's drag listener
                        // clears slot2Scaled at drag end.
                        if (!slot2Scaled) {
                            final Matrix matrixenss = slot2Layout.getImageMatrix();
                            slot2Matrix.set(matrixenss);
                            slot2Layout.setScaleType(ImageView.ScaleType.MATRIX);
                            slot2Scaled = true;
                        }
                        HomeActivity.gridIndex = 2;


                        // Pan and pinch for slot two both restart each move from matrixD.
                        CollageState.matrixD.set(slot2Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE: {


                        // Without a drawable the intrinsic size is unknown, so slot two ignores
                        // one-finger moves.
                        if (touchMode == 1 && view.getDrawable() != null) // One finger needed for scrolling
                        {


                            slot2Matrix
                                    .set(CollageState.matrixD); // Working with the matrix saved at finger-down
                            slot2Matrix.getValues(matrixValues);


                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            // Example: a 600 px tall drawable at MSCALE_Y 1.5 yields scaledHeight
                            // 900.
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();


                            // The change in position from finger down to current callback
                            dragDx = event.getX() - touchStart.x;
                            dragDy = event.getY() - touchStart.y;


                            // Example with width 400, scaledWidth 600, transX -100: a drag of +150
                            // would leave a 50 px gap on the left, so dragDx is cut to 100.
                            if ((transX + dragDx) > 0) {
                                dragDx = -transX; // don't allow left of left edge
                            }
                            // With the same numbers a drag of -150 would leave the right edge at
                            // 350, so dragDx becomes 400 + 100 - 600 = -100.
                            if ((transX + dragDx + scaledWidth) < view.getWidth()) {
                                dragDx = view.getWidth() - transX - scaledWidth; // don't allow right of right edge
                            }
                            if ((transY + dragDy) > 0) {
                                dragDy = -transY; // don't allow above top edge
                            }
                            // Example with height 500, scaledHeight 800, transY -200: a drag of
                            // -200 leaves the bottom at 400, so dragDy becomes 500 + 200 - 800 =
                            // -100.
                            if ((transY + dragDy + scaledHeight) < view.getHeight()) {
                                dragDy = view.getHeight() - transY - scaledHeight; // don't allow below bottom edge
                            }
                            // Update the matrix based on current state and constraints
                            slot2Matrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // A third finger, or fingers 10 px or closer, leave slot two's matrix
                            // at its last value for this event.
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                slot2Matrix.set(CollageState.matrixD); // Working with the matrix saved at finger-down
                                // E.g. 200 px at pointer-down and 100 px now give scale 0.5.
                                float scale = newDist / pinchStartDistance;

                                // Prevent over zooming in and out.
                                float[] values = new float[9];
                                slot2Matrix.getValues(values);

                                // Example: baseline 5.0 and scale 3 would reach 15, so scale
                                // becomes 1.9 and the result is 9.5.
                                if (scale * values[Matrix.MSCALE_X] > 9.5f) {
                                    scale = 9.5f / values[Matrix.MSCALE_X];
                                }

                                // Example: baseline 0.5 and scale 0.4 would give 0.2, so scale
                                // becomes 0.6 and the result is 0.3.
                                if (scale * values[Matrix.MSCALE_X] < 0.3f) {
                                    scale = 0.3f / values[Matrix.MSCALE_X];
                                }

                                slot2Matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);


                            }
                        }
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:

                        pinchStartDistance = spacing(event);
                        // Saving the current slot two matrix makes the pinch continue from any pan
                        // done before the second finger landed.
                        CollageState.matrixD.set(slot2Matrix);
                        midPoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        // Mode 0 stops both pan and pinch for slot two until every finger has
                        // lifted.
                        touchMode = 0;
                        pointerCoords = null;


                        break;

                }
                // Slot two's matrix is pushed to the view after every action.
                view.setImageMatrix(slot2Matrix);

                return (consumed) ? consumed : multiTouchHandled;
            }


        });

        // Slot three's handler follows slot one's exactly; its baseline is CollageState.matrixE.
        slot3Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 3;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                // Let the ScaleDetector inspect all events.

                boolean consumed = scaleDetector.isInProgress();

                if (!consumed) {
                    consumed = slot3GestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // First touch since slot three's last drag reset switches it from
                        // CENTER_CROP to MATRIX.
                        if (!slot3Scaled) {
                            final Matrix matrixene = slot3Layout.getImageMatrix();
                            slot3Matrix.set(matrixene);
                            slot3Layout.setScaleType(ImageView.ScaleType.MATRIX);
                            slot3Scaled = true;
                        }
                        HomeActivity.gridIndex = 2;


                        // matrixE is the start point both pan and pinch rebuild from on every move
                        // in slot three.
                        CollageState.matrixE.set(slot3Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE: {


                        // Slot three with no drawable still records touches but never pans.
                        if (touchMode == 1 && view.getDrawable() != null) // One finger needed for scrolling
                        {


                            slot3Matrix
                                    .set(CollageState.matrixE); // Working with the matrix saved at finger-down
                            slot3Matrix.getValues(matrixValues);


                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();


                            // The change in position from finger down to current callback
                            dragDx = event.getX() - touchStart.x;
                            dragDy = event.getY() - touchStart.y;


                            // Example with width 250, scaledWidth 500, transX -125: dragDx 200
                            // would put the left edge at 75, so it is cut to 125.
                            if ((transX + dragDx) > 0) {
                                dragDx = -transX; // don't allow left of left edge
                            }
                            if ((transX + dragDx + scaledWidth) < view.getWidth()) {
                                dragDx = view.getWidth() - transX - scaledWidth; // don't allow right of right edge
                            }
                            if ((transY + dragDy) > 0) {
                                dragDy = -transY; // don't allow above top edge
                            }
                            if ((transY + dragDy + scaledHeight) < view.getHeight()) {
                                dragDy = view.getHeight() - transY - scaledHeight; // don't allow below bottom edge
                            }
                            // Update the matrix based on current state and constraints
                            slot3Matrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                // Scale in slot three is measured from matrixE, so dragging the
                                // fingers back to their starting spacing restores the start size.
                                slot3Matrix.set(CollageState.matrixE); // Working with the matrix saved at finger-down
                                float scale = newDist / pinchStartDistance;

                                // Prevent over zooming in and out.
                                float[] values = new float[9];
                                slot3Matrix.getValues(values);

                                // Example: baseline 1.0 and scale 12 would give 12, so scale
                                // becomes 9.5.
                                if (scale * values[Matrix.MSCALE_X] > 9.5f) {
                                    scale = 9.5f / values[Matrix.MSCALE_X];
                                }

                                if (scale * values[Matrix.MSCALE_X] < 0.3f) {
                                    scale = 0.3f / values[Matrix.MSCALE_X];
                                }

                                slot3Matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);


                            }
                        }


                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:

                        pinchStartDistance = spacing(event);
                        // Second finger on slot three: the current matrix becomes matrixE, so the
                        // pinch keeps any pan already done.
                        CollageState.matrixE.set(slot3Matrix);
                        midPoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        // Lifting a finger on slot three freezes its matrix until a new
                        // ACTION_DOWN.
                        touchMode = 0;
                        pointerCoords = null;


                        break;
                }
                // Slot three's matrix is applied after every event, changed or not.
                view.setImageMatrix(slot3Matrix);

                return (consumed) ? consumed : multiTouchHandled;
            }

        });

        // Slot four's handler follows slot one's exactly; its baseline is CollageState.matrixF.
        slot4Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 4;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                // Let the ScaleDetector inspect all events.

                boolean consumed = scaleDetector.isInProgress();

                if (!consumed) {
                    consumed = slot4GestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Slot four's center-crop matrix is copied once, then the slot draws
                        // through slot4Matrix.
                        if (!slot4Scaled) {
                            final Matrix matrixen = slot4Layout.getImageMatrix();
                            slot4Matrix.set(matrixen);
                            slot4Layout.setScaleType(ImageView.ScaleType.MATRIX);
                            slot4Scaled = true;
                        }
                        HomeActivity.gridIndex = 2;


                        // matrixF holds slot four's matrix at finger-down; every later move starts
                        // from it.
                        CollageState.matrixF.set(slot4Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE: {


                        // One-finger pans in slot four need a drawable to size the clamps.
                        if (touchMode == 1 && view.getDrawable() != null) // One finger needed for scrolling
                        {


                            slot4Matrix
                                    .set(CollageState.matrixF); // Working with the matrix saved at finger-down
                            slot4Matrix.getValues(matrixValues);


                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();


                            // The change in position from finger down to current callback
                            dragDx = event.getX() - touchStart.x;
                            dragDy = event.getY() - touchStart.y;


                            // Example with width 320, scaledWidth 640, transX 0: any rightward
                            // drag is cut to 0, because the left edge is already at the view edge.
                            if ((transX + dragDx) > 0) {
                                dragDx = -transX; // don't allow left of left edge
                            }
                            if ((transX + dragDx + scaledWidth) < view.getWidth()) {
                                dragDx = view.getWidth() - transX - scaledWidth; // don't allow right of right edge
                            }
                            if ((transY + dragDy) > 0) {
                                dragDy = -transY; // don't allow above top edge
                            }
                            if ((transY + dragDy + scaledHeight) < view.getHeight()) {
                                dragDy = view.getHeight() - transY - scaledHeight; // don't allow below bottom edge
                            }
                            // Update the matrix based on current state and constraints
                            slot4Matrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                // Each pinch step in slot four resets to matrixF before scaling,
                                // so the ratio is always relative to pinch start.
                                slot4Matrix.set(CollageState.matrixF); // Working with the matrix saved at finger-down
                                float scale = newDist / pinchStartDistance;

                                // Prevent over zooming in and out.
                                float[] values = new float[9];
                                slot4Matrix.getValues(values);

                                // Example: baseline 3.0 and scale 4 would give 12, so scale
                                // becomes 9.5 / 3 and the result is 9.5.
                                if (scale * values[Matrix.MSCALE_X] > 9.5f) {
                                    scale = 9.5f / values[Matrix.MSCALE_X];
                                }

                                if (scale * values[Matrix.MSCALE_X] < 0.3f) {
                                    scale = 0.3f / values[Matrix.MSCALE_X];
                                }

                                slot4Matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);


                            }
                        }


                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:

                        pinchStartDistance = spacing(event);
                        // Second finger on slot four: the live matrix is saved into matrixF as the
                        // pinch start.
                        CollageState.matrixF.set(slot4Matrix);
                        midPoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        // After a finger lifts in slot four, neither branch of ACTION_MOVE runs
                        // until a new touch begins.
                        touchMode = 0;
                        pointerCoords = null;


                        break;
                }
                // Slot four's matrix is pushed to the view after every action.
                view.setImageMatrix(slot4Matrix);


                return (consumed) ? consumed : multiTouchHandled;
            }
        });

        // Slot five's handler follows slot one's exactly; its baseline is CollageState.matrixG.
        slot5Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 5;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                // Let the ScaleDetector inspect all events.

                boolean consumed = scaleDetector.isInProgress();

                if (!consumed) {
                    consumed = slot5GestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // First touch since slot five's last drag reset moves it from CENTER_CROP
                        // to MATRIX.
                        if (!slot5Scaled) {
                            final Matrix matrixen = slot5Layout.getImageMatrix();
                            slot5Matrix.set(matrixen);
                            slot5Layout.setScaleType(ImageView.ScaleType.MATRIX);
                            slot5Scaled = true;
                        }
                        HomeActivity.gridIndex = 2;


                        // matrixG is slot five's finger-down matrix and the base of every later
                        // move.
                        CollageState.matrixG.set(slot5Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE: {


                        // Slot five with no drawable skips the pan branch entirely.
                        if (touchMode == 1 && view.getDrawable() != null) // One finger needed for scrolling
                        {


                            slot5Matrix
                                    .set(CollageState.matrixG); // Working with the matrix saved at finger-down
                            slot5Matrix.getValues(matrixValues);


                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();


                            // The change in position from finger down to current callback
                            dragDx = event.getX() - touchStart.x;
                            dragDy = event.getY() - touchStart.y;


                            // Example with width 360, scaledWidth 720, transX -360: the right edge
                            // sits exactly at 360, so any leftward drag is cut to 0 by the next
                            // rule.
                            if ((transX + dragDx) > 0) {
                                dragDx = -transX; // don't allow left of left edge
                            }
                            if ((transX + dragDx + scaledWidth) < view.getWidth()) {
                                dragDx = view.getWidth() - transX - scaledWidth; // don't allow right of right edge
                            }
                            if ((transY + dragDy) > 0) {
                                dragDy = -transY; // don't allow above top edge
                            }
                            if ((transY + dragDy + scaledHeight) < view.getHeight()) {
                                dragDy = view.getHeight() - transY - scaledHeight; // don't allow below bottom edge
                            }
                            // Update the matrix based on current state and constraints
                            slot5Matrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                // Each pinch step in slot five restarts from matrixG.
                                slot5Matrix.set(CollageState.matrixG); // Working with the matrix saved at finger-down
                                float scale = newDist / pinchStartDistance;

                                // Prevent over zooming in and out.
                                float[] values = new float[9];
                                slot5Matrix.getValues(values);

                                // Example: baseline 8.0 and scale 1.5 would give 12, so scale
                                // becomes 9.5 / 8 and the result is 9.5.
                                if (scale * values[Matrix.MSCALE_X] > 9.5f) {
                                    scale = 9.5f / values[Matrix.MSCALE_X];
                                }

                                if (scale * values[Matrix.MSCALE_X] < 0.3f) {
                                    scale = 0.3f / values[Matrix.MSCALE_X];
                                }

                                slot5Matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);


                            }
                        }

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:

                        pinchStartDistance = spacing(event);
                        // Second finger on slot five saves the current matrix as matrixG, keeping
                        // any pan done so far.
                        CollageState.matrixG.set(slot5Matrix);
                        midPoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        // Pointer-up on slot five halts both gestures until the next ACTION_DOWN.
                        touchMode = 0;
                        pointerCoords = null;


                        break;
                }
                // Slot five's matrix is applied after every action.
                view.setImageMatrix(slot5Matrix);


                return (consumed) ? consumed : multiTouchHandled;
            }
        });

        // Slot six's handler follows slot one's exactly; its baseline is CollageState.matrixH.
        slot6Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 6;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                // Let the ScaleDetector inspect all events.

                boolean consumed = scaleDetector.isInProgress();

                if (!consumed) {
                    consumed = slot6GestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Slot six snapshots its crop matrix once per drag reset before switching
                        // to MATRIX.
                        if (!slot6Scaled) {
                            final Matrix matrixen = slot6Layout.getImageMatrix();
                            slot6Matrix.set(matrixen);
                            slot6Layout.setScaleType(ImageView.ScaleType.MATRIX);
                            slot6Scaled = true;
                        }
                        HomeActivity.gridIndex = 2;


                        // matrixH is the start point for slot six's pan and pinch on every move.
                        CollageState.matrixH.set(slot6Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE: {


                        // No drawable in slot six means no intrinsic size and so no panning.
                        if (touchMode == 1 && view.getDrawable() != null) // One finger needed for scrolling
                        {


                            slot6Matrix
                                    .set(CollageState.matrixH); // Working with the matrix saved at finger-down
                            slot6Matrix.getValues(matrixValues);


                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();


                            // The change in position from finger down to current callback
                            dragDx = event.getX() - touchStart.x;
                            dragDy = event.getY() - touchStart.y;


                            // Example with width 300, scaledWidth 450, transX -75: dragDx 100
                            // would put the left edge at 25, so it is cut to 75.
                            if ((transX + dragDx) > 0) {
                                dragDx = -transX; // don't allow left of left edge
                            }
                            if ((transX + dragDx + scaledWidth) < view.getWidth()) {
                                dragDx = view.getWidth() - transX - scaledWidth; // don't allow right of right edge
                            }
                            if ((transY + dragDy) > 0) {
                                dragDy = -transY; // don't allow above top edge
                            }
                            if ((transY + dragDy + scaledHeight) < view.getHeight()) {
                                dragDy = view.getHeight() - transY - scaledHeight; // don't allow below bottom edge
                            }
                            // Update the matrix based on current state and constraints
                            slot6Matrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                // Each pinch step in slot six restarts from matrixH, so scale is
                                // relative to pinch start.
                                slot6Matrix.set(CollageState.matrixH); // Working with the matrix saved at finger-down
                                float scale = newDist / pinchStartDistance;

                                // Prevent over zooming in and out.
                                float[] values = new float[9];
                                slot6Matrix.getValues(values);

                                // Example: baseline 4.75 and scale 2.5 would give 11.875, so scale
                                // becomes 2 and the result is 9.5.
                                if (scale * values[Matrix.MSCALE_X] > 9.5f) {
                                    scale = 9.5f / values[Matrix.MSCALE_X];
                                }

                                if (scale * values[Matrix.MSCALE_X] < 0.3f) {
                                    scale = 0.3f / values[Matrix.MSCALE_X];
                                }

                                slot6Matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);


                            }
                        }
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:

                        pinchStartDistance = spacing(event);
                        // Second finger on slot six saves the current matrix into matrixH.
                        CollageState.matrixH.set(slot6Matrix);
                        midPoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        // Pointer-up on slot six leaves its matrix where it is until a new
                        // gesture.
                        touchMode = 0;
                        pointerCoords = null;


                        break;
                }
                // Slot six's matrix is applied after every action.
                view.setImageMatrix(slot6Matrix);


                return (consumed) ? consumed : multiTouchHandled;
            }
        });

        // Slot seven's handler follows slot one's exactly; its baseline is CollageState.matrixI.
        slot7Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 7;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                // Let the ScaleDetector inspect all events.

                boolean consumed = scaleDetector.isInProgress();

                if (!consumed) {
                    consumed = slot7GestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Slot seven moves from CENTER_CROP to MATRIX on its first touch since a
                        // drag reset.
                        if (!slot7Scaled) {
                            final Matrix matrixen = slot7Layout.getImageMatrix();
                            slot7Matrix.set(matrixen);
                            slot7Layout.setScaleType(ImageView.ScaleType.MATRIX);
                            slot7Scaled = true;
                        }
                        HomeActivity.gridIndex = 2;


                        // matrixI is the base every move in slot seven rebuilds from.
                        CollageState.matrixI.set(slot7Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE: {


                        // Slot seven's pan branch needs a drawable for its clamps.
                        if (touchMode == 1 && view.getDrawable() != null) // One finger needed for scrolling
                        {


                            slot7Matrix
                                    .set(CollageState.matrixI); // Working with the matrix saved at finger-down
                            slot7Matrix.getValues(matrixValues);


                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();


                            // The change in position from finger down to current callback
                            dragDx = event.getX() - touchStart.x;
                            dragDy = event.getY() - touchStart.y;


                            // Example with width 200, scaledWidth 300, transX -20: dragDx 50 would
                            // put the left edge at 30, so it is cut to 20.
                            if ((transX + dragDx) > 0) {
                                dragDx = -transX; // don't allow left of left edge
                            }
                            if ((transX + dragDx + scaledWidth) < view.getWidth()) {
                                dragDx = view.getWidth() - transX - scaledWidth; // don't allow right of right edge
                            }
                            if ((transY + dragDy) > 0) {
                                dragDy = -transY; // don't allow above top edge
                            }
                            if ((transY + dragDy + scaledHeight) < view.getHeight()) {
                                dragDy = view.getHeight() - transY - scaledHeight; // don't allow below bottom edge
                            }
                            // Update the matrix based on current state and constraints
                            slot7Matrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                // Each pinch step in slot seven restarts from matrixI.
                                slot7Matrix.set(CollageState.matrixI); // Working with the matrix saved at finger-down
                                float scale = newDist / pinchStartDistance;

                                // Prevent over zooming in and out.
                                float[] values = new float[9];
                                slot7Matrix.getValues(values);

                                // Example: baseline 2.5 and scale 4 would give 10, so scale
                                // becomes 3.8 and the result is 9.5.
                                if (scale * values[Matrix.MSCALE_X] > 9.5f) {
                                    scale = 9.5f / values[Matrix.MSCALE_X];
                                }

                                if (scale * values[Matrix.MSCALE_X] < 0.3f) {
                                    scale = 0.3f / values[Matrix.MSCALE_X];
                                }

                                slot7Matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);


                            }
                        }

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:

                        pinchStartDistance = spacing(event);
                        // Second finger on slot seven saves the current matrix into matrixI.
                        CollageState.matrixI.set(slot7Matrix);
                        midPoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        // Pointer-up on slot seven stops both gestures until the next ACTION_DOWN.
                        touchMode = 0;
                        pointerCoords = null;


                        break;
                }
                // Slot seven's matrix is applied after every action.
                view.setImageMatrix(slot7Matrix);


                return (consumed) ? consumed : multiTouchHandled;
            }
        });

        // Slot eight's handler follows slot one's exactly; its baseline is CollageState.matrixJ.
        slot8Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 8;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                // Let the ScaleDetector inspect all events.

                boolean consumed = scaleDetector.isInProgress();

                if (!consumed) {
                    consumed = slot8GestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Slot eight takes its crop-matrix snapshot once per drag reset.
                        if (!slot8Scaled) {
                            final Matrix matrixen = slot8Layout.getImageMatrix();
                            slot8Matrix.set(matrixen);
                            slot8Layout.setScaleType(ImageView.ScaleType.MATRIX);
                            slot8Scaled = true;
                        }
                        HomeActivity.gridIndex = 2;


                        // matrixJ is slot eight's finger-down matrix for pan and pinch alike.
                        CollageState.matrixJ.set(slot8Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE: {


                        // Slot eight without a drawable skips panning.
                        if (touchMode == 1 && view.getDrawable() != null) // One finger needed for scrolling
                        {


                            slot8Matrix
                                    .set(CollageState.matrixJ); // Working with the matrix saved at finger-down
                            slot8Matrix.getValues(matrixValues);


                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();


                            // The change in position from finger down to current callback
                            dragDx = event.getX() - touchStart.x;
                            dragDy = event.getY() - touchStart.y;


                            // Example with width 480, scaledWidth 960, transX -240: dragDx 300
                            // would put the left edge at 60, so it is cut to 240.
                            if ((transX + dragDx) > 0) {
                                dragDx = -transX; // don't allow left of left edge
                            }
                            if ((transX + dragDx + scaledWidth) < view.getWidth()) {
                                dragDx = view.getWidth() - transX - scaledWidth; // don't allow right of right edge
                            }
                            if ((transY + dragDy) > 0) {
                                dragDy = -transY; // don't allow above top edge
                            }
                            if ((transY + dragDy + scaledHeight) < view.getHeight()) {
                                dragDy = view.getHeight() - transY - scaledHeight; // don't allow below bottom edge
                            }
                            // Update the matrix based on current state and constraints
                            slot8Matrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                // Each pinch step in slot eight restarts from matrixJ.
                                slot8Matrix.set(CollageState.matrixJ); // Working with the matrix saved at finger-down
                                float scale = newDist / pinchStartDistance;

                                // Prevent over zooming in and out.
                                float[] values = new float[9];
                                slot8Matrix.getValues(values);

                                // Example: baseline 6.0 and scale 2 would give 12, so scale
                                // becomes about 1.58 and the result is 9.5.
                                if (scale * values[Matrix.MSCALE_X] > 9.5f) {
                                    scale = 9.5f / values[Matrix.MSCALE_X];
                                }

                                if (scale * values[Matrix.MSCALE_X] < 0.3f) {
                                    scale = 0.3f / values[Matrix.MSCALE_X];
                                }

                                slot8Matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);


                            }
                        }


                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:

                        pinchStartDistance = spacing(event);
                        // Second finger on slot eight saves the current matrix into matrixJ.
                        CollageState.matrixJ.set(slot8Matrix);
                        midPoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        // Pointer-up on slot eight freezes its matrix until a new touch.
                        touchMode = 0;
                        pointerCoords = null;


                        break;
                }
                // Slot eight's matrix is applied after every action.
                view.setImageMatrix(slot8Matrix);


                return (consumed) ? consumed : multiTouchHandled;
            }
        });

        // Slot nine's handler follows slot one's exactly; its baseline is CollageState.matrixK.
        slot9Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeSlot = 9;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                // Let the ScaleDetector inspect all events.

                boolean consumed = scaleDetector.isInProgress();

                if (!consumed) {
                    consumed = slot9GestureDetector.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Slot nine moves from CENTER_CROP to MATRIX on its first touch since a
                        // drag reset.
                        if (!slot9Scaled) {
                            final Matrix matrixen = slot9Layout.getImageMatrix();
                            slot9Matrix.set(matrixen);
                            slot9Layout.setScaleType(ImageView.ScaleType.MATRIX);
                            slot9Scaled = true;
                        }
                        HomeActivity.gridIndex = 2;


                        // matrixK holds slot nine's matrix at finger-down; every move rebuilds
                        // from it.
                        CollageState.matrixK.set(slot9Matrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE: {


                        // Slot nine without a drawable cannot be panned.
                        if (touchMode == 1 && view.getDrawable() != null) // One finger needed for scrolling
                        {


                            slot9Matrix
                                    .set(CollageState.matrixK); // Working with the matrix saved at finger-down
                            slot9Matrix.getValues(matrixValues);


                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();


                            // The change in position from finger down to current callback
                            dragDx = event.getX() - touchStart.x;
                            dragDy = event.getY() - touchStart.y;


                            // Example with width 300, scaledWidth 900, transX -300: dragDx 400
                            // would put the left edge at 100, so it is cut to 300.
                            if ((transX + dragDx) > 0) {
                                dragDx = -transX; // don't allow left of left edge
                            }
                            if ((transX + dragDx + scaledWidth) < view.getWidth()) {
                                dragDx = view.getWidth() - transX - scaledWidth; // don't allow right of right edge
                            }
                            if ((transY + dragDy) > 0) {
                                dragDy = -transY; // don't allow above top edge
                            }
                            if ((transY + dragDy + scaledHeight) < view.getHeight()) {
                                dragDy = view.getHeight() - transY - scaledHeight; // don't allow below bottom edge
                            }
                            // Update the matrix based on current state and constraints
                            slot9Matrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = spacing(event);
                            if (newDist > 10f) {
                                // Each pinch step in slot nine restarts from matrixK.
                                slot9Matrix.set(CollageState.matrixK); // Working with the matrix saved at finger-down
                                float scale = newDist / pinchStartDistance;

                                // Prevent over zooming in and out.
                                float[] values = new float[9];
                                slot9Matrix.getValues(values);

                                // Example: baseline 1.9 and scale 10 would give 19, so scale
                                // becomes 5 and the result is 9.5.
                                if (scale * values[Matrix.MSCALE_X] > 9.5f) {
                                    scale = 9.5f / values[Matrix.MSCALE_X];
                                }

                                if (scale * values[Matrix.MSCALE_X] < 0.3f) {
                                    scale = 0.3f / values[Matrix.MSCALE_X];
                                }

                                slot9Matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);


                            }
                        }


                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:

                        pinchStartDistance = spacing(event);
                        // Second finger on slot nine saves the current matrix into matrixK.
                        CollageState.matrixK.set(slot9Matrix);
                        midPoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        // Pointer-up on slot nine stops both gestures until the next ACTION_DOWN.
                        touchMode = 0;
                        pointerCoords = null;


                        break;
                }
                // Slot nine's matrix is applied after every action.
                view.setImageMatrix(slot9Matrix);

                return (consumed) ? consumed : multiTouchHandled;
            }
        });

        // Dropping onto a corner swaps the dragged slot's image with this slot's image.
        slot1DragListener = new View.OnDragListener() {

            // Attached to corner one; it highlights the corner while a drag hovers and resets slot
            // one when any drag ends.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();

                // Looked up on every drag event whatever its action, though only
                // ACTION_DRAG_ENTERED uses it.
                Drawable background = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        // The target is slot one no matter which view v is; the source is the view
                        // onLongPress passed as local state, one of the slot views.
                        ImageView targetImage = slot1Layout;
                        // Local state reaches only listeners in the app that started the drag;
                        // this cast relies on onLongPress having supplied a slot view.
                        ImageView sourceImage = (ImageView) event.getLocalState();

                        Drawable sourceDrawable = sourceImage.getDrawable();
                        Drawable targetDrawable = targetImage.getDrawable();

                        // Drawables are swapped, while each slot keeps its own matrix and scale
                        // type. Dropping slot one's image on corner one sets the same drawable
                        // back, leaving it unchanged.
                        sourceImage.setImageDrawable(targetDrawable);
                        targetImage.setImageDrawable(sourceDrawable);
                        break;
                    // Nothing to prepare, but returning true here registers the corner for the
                    // rest of the drag, including ACTION_DRAG_ENDED.
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(background);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(originalBackground);
                        break;
                    // Sent to each registered corner when the drag finishes, dropped or not: slot
                    // one goes back to CENTER_CROP and its flag clears, so any pan or zoom is
                    // discarded and the next touch re-snapshots the crop matrix. Every corner
                    // registering this way means one drag resets all nine slots.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(originalBackground);
                        slot1Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        slot1Scaled = false;
                        break;
                }
                // True for every action; for ACTION_DROP it tells the system the drop was
                // accepted.
                return true;
            }

        };
        // Same as corner one's listener, with slot two as drop target and reset slot.
        slot2DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();

                Drawable background = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        // Slot two receives the dragged image; the source slot receives slot
                        // two's.
                        ImageView targetImage = slot2Layout;
                        ImageView sourceImage = (ImageView) event.getLocalState();

                        Drawable sourceDrawable = sourceImage.getDrawable();
                        Drawable targetDrawable = targetImage.getDrawable();

                        sourceImage.setImageDrawable(targetDrawable);
                        targetImage.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(background);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(originalBackground);
                        break;
                    // Any drag's end resets slot two to CENTER_CROP and clears slot2Scaled.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(originalBackground);
                        slot2Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        slot2Scaled = false;
                        break;
                }
                return true;
            }

        };

        // Corner three's listener: swaps into slot three on drop and resets slot three at drag
        // end.
        slot3DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();

                Drawable background = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        // Slot three receives the dragged image.
                        ImageView targetImage = slot3Layout;
                        ImageView sourceImage = (ImageView) event.getLocalState();

                        Drawable sourceDrawable = sourceImage.getDrawable();
                        Drawable targetDrawable = targetImage.getDrawable();

                        sourceImage.setImageDrawable(targetDrawable);
                        targetImage.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(background);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(originalBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(originalBackground);
                        slot3Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        slot3Scaled = false;
                        break;
                }
                return true;
            }

        };

        // Corner four's listener: swaps into slot four on drop and resets slot four at drag end.
        slot4DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();

                Drawable background = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        ImageView targetImage = slot4Layout;
                        ImageView sourceImage = (ImageView) event.getLocalState();

                        Drawable sourceDrawable = sourceImage.getDrawable();
                        Drawable targetDrawable = targetImage.getDrawable();

                        sourceImage.setImageDrawable(targetDrawable);
                        targetImage.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(background);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(originalBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(originalBackground);
                        slot4Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        slot4Scaled = false;
                        break;
                }
                return true;
            }

        };

        // Corner five's listener: swaps into slot five on drop and resets slot five at drag end.
        slot5DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();

                Drawable background = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        ImageView targetImage = slot5Layout;
                        ImageView sourceImage = (ImageView) event.getLocalState();

                        Drawable sourceDrawable = sourceImage.getDrawable();
                        Drawable targetDrawable = targetImage.getDrawable();

                        sourceImage.setImageDrawable(targetDrawable);
                        targetImage.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(background);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(originalBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(originalBackground);
                        slot5Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        slot5Scaled = false;
                        break;
                }
                return true;
            }

        };

        // Corner six's listener: swaps into slot six on drop and resets slot six at drag end.
        slot6DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();

                Drawable background = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        ImageView targetImage = slot6Layout;
                        ImageView sourceImage = (ImageView) event.getLocalState();

                        Drawable sourceDrawable = sourceImage.getDrawable();
                        Drawable targetDrawable = targetImage.getDrawable();

                        sourceImage.setImageDrawable(targetDrawable);
                        targetImage.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(background);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(originalBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(originalBackground);
                        slot6Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        slot6Scaled = false;
                        break;
                }
                return true;
            }

        };

        // Corner seven's listener: swaps into slot seven on drop and resets slot seven at drag
        // end.
        slot7DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();

                Drawable background = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        ImageView targetImage = slot7Layout;
                        ImageView sourceImage = (ImageView) event.getLocalState();

                        Drawable sourceDrawable = sourceImage.getDrawable();
                        Drawable targetDrawable = targetImage.getDrawable();

                        sourceImage.setImageDrawable(targetDrawable);
                        targetImage.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(background);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(originalBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(originalBackground);
                        slot7Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        slot7Scaled = false;
                        break;
                }
                return true;
            }

        };
        // Corner eight's listener: swaps into slot eight on drop and resets slot eight at drag
        // end.
        slot8DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();

                Drawable background = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        ImageView targetImage = slot8Layout;
                        ImageView sourceImage = (ImageView) event.getLocalState();

                        Drawable sourceDrawable = sourceImage.getDrawable();
                        Drawable targetDrawable = targetImage.getDrawable();

                        sourceImage.setImageDrawable(targetDrawable);
                        targetImage.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(background);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(originalBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(originalBackground);
                        slot8Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        slot8Scaled = false;
                        break;
                }
                return true;
            }

        };
        // Corner nine's listener: swaps into slot nine on drop and resets slot nine at drag end.
        slot9DragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();

                Drawable background = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        ImageView targetImage = slot9Layout;
                        ImageView sourceImage = (ImageView) event.getLocalState();

                        Drawable sourceDrawable = sourceImage.getDrawable();
                        Drawable targetDrawable = targetImage.getDrawable();

                        sourceImage.setImageDrawable(targetDrawable);
                        targetImage.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(background);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(originalBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(originalBackground);
                        slot9Layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        slot9Scaled = false;
                        break;
                }
                return true;
            }

        };

        // Only the corners get drag listeners; the slot views themselves receive drags but take no
        // action on them.
        cornerImage1.setOnDragListener(slot1DragListener);
        cornerImage2.setOnDragListener(slot2DragListener);
        cornerImage3.setOnDragListener(slot3DragListener);
        cornerImage4.setOnDragListener(slot4DragListener);
        cornerImage5.setOnDragListener(slot5DragListener);
        cornerImage6.setOnDragListener(slot6DragListener);
        cornerImage7.setOnDragListener(slot7DragListener);
        cornerImage8.setOnDragListener(slot8DragListener);
        cornerImage9.setOnDragListener(slot9DragListener);

        return myView;
    }

    /**
     * Clears the statics because they would otherwise keep the corner views, and through the
     * anonymous listeners this fragment, alive after it is destroyed. System.gc() only requests a
     * collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerImage1 = cornerImage2 = cornerImage3 = null;
        cornerImage4 = cornerImage5 = cornerImage6 = null;
        cornerImage7 = cornerImage8 = cornerImage9 = null;
        slot1DragListener = slot2DragListener = slot3DragListener = null;
        slot4DragListener = slot5DragListener = slot6DragListener = null;
        slot7DragListener = slot8DragListener = slot9DragListener = null;
        System.gc();
    }

    /**
     * Returning false makes the GestureDetector report ACTION_DOWN as unhandled, so the touch
     * listener's result for a down comes from the multi-touch detector; long-press timing starts
     * regardless.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Flings are ignored; panning comes only from the touch listeners' ACTION_MOVE handling.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Fired by the GestureDetector of whichever slot was held; activeSlot picks the slot because
     * all nine detectors share this callback. The drag starts only if lastEvent had one pointer,
     * so a hold during a pinch starts no drag.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (activeSlot == 1) {
            if (lastEvent.getPointerCount() == 1) {
                // An empty plain-text ClipData: the drop handlers find the source view through
                // local state, not the clip.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot1Layout);
                // Flags 0 keep the drag within this app's window; slot1Layout is passed as local
                // state so the corner listeners can swap with it.
                slot1Layout.startDrag(data, shadowBuilder, slot1Layout, 0);
                slot1Layout.setVisibility(View.VISIBLE);
                slot1Layout.onLongPress(e);
            }
        } else if (activeSlot == 2) {
            // The same drag start follows for slot two, and each later branch does it for its own
            // slot.
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot2Layout);
                slot2Layout.startDrag(data, shadowBuilder, slot2Layout, 0);
                slot2Layout.setVisibility(View.VISIBLE);
                slot2Layout.onLongPress(e);
            }
        } else if (activeSlot == 3) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot3Layout);
                slot3Layout.startDrag(data, shadowBuilder, slot3Layout, 0);
                slot3Layout.setVisibility(View.VISIBLE);
                slot3Layout.onLongPress(e);
            }
        } else if (activeSlot == 4) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot4Layout);
                slot4Layout.startDrag(data, shadowBuilder, slot4Layout, 0);
                slot4Layout.setVisibility(View.VISIBLE);
                slot4Layout.onLongPress(e);
            }
        } else if (activeSlot == 5) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot5Layout);
                slot5Layout.startDrag(data, shadowBuilder, slot5Layout, 0);
                slot5Layout.setVisibility(View.VISIBLE);
                slot5Layout.onLongPress(e);
            }
        } else if (activeSlot == 6) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot6Layout);
                slot6Layout.startDrag(data, shadowBuilder, slot6Layout, 0);
                slot6Layout.setVisibility(View.VISIBLE);
                slot6Layout.onLongPress(e);
            }
        } else if (activeSlot == 7) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot7Layout);
                slot7Layout.startDrag(data, shadowBuilder, slot7Layout, 0);
                slot7Layout.setVisibility(View.VISIBLE);
                slot7Layout.onLongPress(e);
            }
        } else if (activeSlot == 8) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot8Layout);
                slot8Layout.startDrag(data, shadowBuilder, slot8Layout, 0);
                slot8Layout.setVisibility(View.VISIBLE);
                slot8Layout.onLongPress(e);
            }
        } else if (activeSlot == 9) {
            if (lastEvent.getPointerCount() == 1) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(slot9Layout);
                slot9Layout.startDrag(data, shadowBuilder, slot9Layout, 0);
                slot9Layout.setVisibility(View.VISIBLE);
                slot9Layout.onLongPress(e);
            }
        } else {
            return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns false so scrolls are not claimed; the touch listeners already pan on ACTION_MOVE.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Taps are not claimed, so a single tap on a slot does nothing beyond what the touch listener
     * does.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Plain holder for one step of a multi-touch gesture as computed by ScaleHandler.onScale; it
     * has public fields and no behavior.
     */
    private class TransformInfo {

        public float scaleFactor;  // Scaling factor.
        public float rotation; // Rotation angle.
        public float dx; // Pan distance in x-axis
        public float dy; // Pan distance in y-axis
        public float pivotX; // X-coordinate of pivot/center point
        public float pivotY; // Y-coordinate of pivot/center point.
        public float minScaleLimit; // Minimum scaling factor.
        public float maxScaleLimit; // Maximum scaling factor.

    }

    /**
     * Listener for the shared MultiTouchDetector: onScaleBegin records the gesture's starting
     * focus and span vector, and onScale measures each later step against them.
     */
    private class ScaleHandler extends MultiTouchDetector.MultiTouchListener {

        /**
         * Focus at gesture start; dx and dy in onScale are measured from it, so they are totals
         * since the start rather than per step.
         */
        private float focusX;
        private float focusY;
        /**
         * Span vector at gesture start, the reference from which onScale's rotation angle is
         * taken; onScaleBegin overwrites it for each new gesture.
         */
        private AngleTracker lastRotation = new AngleTracker();

        /**
         * Feature switches: a disabled one makes onScale report a neutral value, 1 for scale and 0
         * for rotation and for pan.
         */
        public boolean scaleEnabled = true;
        public boolean translateEnabled = true;
        public boolean rotateEnabled = true;
        /**
         * Copied into each TransformInfo as its scale limits.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        /**
         * Must run before onScale so that focusX, focusY and lastRotation describe the current
         * gesture.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            lastRotation.set(detector.getCurrentSpanVector());

            return true;
        }

        /**
         * Builds a TransformInfo from the detector: scale factor, angle from the starting span
         * vector to the current one through AngleTracker, focus travel since begin, the begin
         * focus as pivot, and the fixed limits; then returns false.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {

            TransformInfo info = new TransformInfo();

            info.scaleFactor = (scaleEnabled ? detector.getScaleFactor() : 1.0f);
            info.rotation = (rotateEnabled ?
                    AngleTracker.getAngle(lastRotation, detector.getCurrentSpanVector()) : 0.0f);
            // Example: focus at (100,100) at begin and (130,90) now give dx 30 and dy -10.
            info.dx = (translateEnabled ? detector.getFocusX() - focusX : 0.0f);
            info.dy = (translateEnabled ? detector.getFocusY() - focusY : 0.0f);
            info.pivotX = focusX;
            info.pivotY = focusY;
            info.minScaleLimit = minScale;
            info.maxScaleLimit = maxScale;
            return false;
        }

    }
}

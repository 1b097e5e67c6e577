/*
 * Builds a three-slot photo collage screen and wires each slot's touch handling and its corner's
 * drop handling. onCreateView inflates the layout, sets the background and zoom from shared state,
 * and attaches a SlotTouch and a CornerDrop per index, so it must run before onActivityCreated,
 * which fills the slots with bitmaps. All three SlotTouch listeners share one set of gesture
 * fields (start, mid, touchMode, startSpacing, activeSlot, lastEvent), so only one gesture is
 * tracked at a time. A long press starts a drag of the active slot, and a drop on a corner swaps
 * drawables and resets the crop.
 */
package bramevia.photography.photo_collage_photo_editor.touch;

import android.app.Fragment;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

/**
 * Group 3 item 9: three slots that pan and pinch-zoom on their own and swap photos by a long
 * press dropped on another slot's corner, as the other three-photo layouts do.
 */
public class Triple9Fragment extends Fragment {
    /**
     * Index i ties slot i to corner i and to matrices[i], saved[i] and matrixCaptured[i].
     */
    private static final int[] SLOT_IDS = {R.id.image_division2_firstframe_1,
            R.id.image_division2_firstframe_2, R.id.image_division2_firstframe_3};
    private static final int[] CORNER_IDS = {R.id.image_division2_secondframe_corner,
            R.id.image_division2_secondframe_corner1, R.id.image_division2_secondframe_corner2};
    private final ZoomableRelativeLayout[] slots = new ZoomableRelativeLayout[3];
    private final Matrix[] matrices = {new Matrix(), new Matrix(), new Matrix()};
    /**
     * Holds the matrix as it stood when the current gesture began; every move rebuilds from it
     * rather than adding to the last frame. These are CollageState's shared matrices, so writes
     * here are visible there.
     */
    private final Matrix[] saved = {CollageState.matrixC, CollageState.matrixD, CollageState.matrixE};
    /**
     * False until the slot's CENTER_CROP matrix has been copied into matrices[i]; reset after any
     * drag ends.
     */
    private final boolean[] matrixCaptured = new boolean[3];
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private MultiTouchDetector detector;
    /**
     * 1 while one finger pans, 2 while two fingers pinch, 0 after a finger lifts from a pinch.
     */
    private int touchMode;
    private float startSpacing = 1f;
    private int activeSlot;
    /**
     * A private copy of the latest touch event, read later by onLongPress to count the pointers
     * then down.
     */
    private MotionEvent lastEvent;

    int layoutId() {
        return R.layout.triple9_fragment_layout;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(layoutId(), container, false);
        LinearLayout background = (LinearLayout) v.findViewById(R.id.linny);
        // With no background bitmap, selectedIndex is applied as a colour value.
        if (CollageState.bitmapSlotX == null) {
            background.setBackgroundColor(CollageState.selectedIndex);
        } else {
            background.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        LinearLayout zoom = (LinearLayout) v.findViewById(R.id.zoming);
        zoom.setScaleX(HomeActivity.zoomScale);
        zoom.setScaleY(HomeActivity.zoomScale);
        // The detector only tells when a pinch is on, so that a long press cannot start mid-pinch.
        detector = new MultiTouchDetector(new MultiTouchDetector.MultiTouchListener());
        GestureDetector longPress = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent e) {
                // Checks lastEvent rather than e, so a second finger that lands before the
                // long-press delay expires cancels the drag.
                if (lastEvent.getPointerCount() == 1) {
                    ZoomableRelativeLayout slot = slots[activeSlot];
                    // The slot itself is passed as local state; CornerDrop reads it back to know
                    // which slot is being dropped.
                    slot.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(slot), slot, 0);
                    slot.setVisibility(View.VISIBLE);
                    slot.onLongPress(e);
                }
            }
        });
        for (int i = 0; i < 3; i++) {
            slots[i] = (ZoomableRelativeLayout) v.findViewById(SLOT_IDS[i]);
            slots[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // maxCount is used as an equal margin on all four sides of every slot.
            params.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
            slots[i].setLayoutParams(params);
            slots[i].setOnTouchListener(new SlotTouch(i, longPress));
            v.findViewById(CORNER_IDS[i]).setOnDragListener(new CornerDrop(i));
        }
        return v;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A set flag selects the alternative bitmap even when it is null; otherwise a null image
        // leaves the slot as the layout made it.
        boolean[] flags = {FlagState.flagA, FlagState.flagB, FlagState.flagC};
        Bitmap[] alternatives = {CollageState.bitmapSlotN, CollageState.bitmapSlotO, CollageState.bitmapSlotP};
        Bitmap[] images = {CollageState.bitmapSlotA, CollageState.bitmapSlotBLower, CollageState.bitmapSlotC};
        for (int i = 0; i < 3; i++) {
            if (flags[i]) {
                slots[i].setImageBitmap(alternatives[i]);
            } else if (images[i] != null) {
                slots[i].setImageBitmap(images[i]);
            }
        }
    }

    /**
     * One finger pans (the image always covers the slot), two fingers zoom between 0.7 and 9.5.
     */
    private class SlotTouch implements View.OnTouchListener {
        private final int index;
        private final GestureDetector longPress;

        SlotTouch(int index, GestureDetector longPress) {
            this.index = index;
            this.longPress = longPress;
        }

        public boolean onTouch(View view, MotionEvent event) {
            activeSlot = index;
            // The previous copy is recycled before being replaced, since obtain allocates a new
            // pooled event each time.
            if (lastEvent != null) lastEvent.recycle();
            lastEvent = MotionEvent.obtain(event);
            detector.onTouchEvent(view, event);
            // Long presses are fed only between pinches, so a pinch cannot also begin a drag.
            if (!detector.isInProgress()) {
                longPress.onTouchEvent(event);
            }
            // Any touch on a slot deselects the active text or sticker editor when its mode is 3.
            if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                TextActivity.homeContainer.deselect();
            }
            if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                StickersAct.stickerEditor.deselect();
            }
            ImageView imageView = (ImageView) view;
            Matrix matrix = matrices[index];
            float[] values = new float[9];
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // On first touch, the matrix CENTER_CROP computed is taken over before
                    // switching to MATRIX, so the crop stays as the starting point.
                    if (!matrixCaptured[index]) {
                        matrix.set(imageView.getImageMatrix());
                        imageView.setScaleType(ImageView.ScaleType.MATRIX);
                        matrixCaptured[index] = true;
                    }
                    // Slot 0 sets gridIndex to 1; slots 1 and 2 both set it to 2.
                    HomeActivity.gridIndex = index == 0 ? 1 : 2;
                    saved[index].set(matrix);
                    start.set(event.getX(), event.getY());
                    touchMode = 1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1 && imageView.getDrawable() != null) {
                        matrix.set(saved[index]);
                        matrix.getValues(values);
                        float width = values[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                        float height = values[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                        // Capping dx at minus transX keeps the left edge at or left of the slot's
                        // left edge; e.g. transX -100 with a drag of +150 gives dx 100 and transX
                        // 0.
                        float dx = Math.min(event.getX() - start.x, -values[Matrix.MTRANS_X]);
                        // The right edge is then pulled back to the view edge: transX -100, width
                        // 600, view 400 and a drag of -300 give -100+(-300)+600=200<400, so dx
                        // becomes 400+100-600=-100 and transX -200.
                        if (values[Matrix.MTRANS_X] + dx + width < imageView.getWidth()) {
                            dx = imageView.getWidth() - values[Matrix.MTRANS_X] - width;
                        }
                        float dy = Math.min(event.getY() - start.y, -values[Matrix.MTRANS_Y]);
                        if (values[Matrix.MTRANS_Y] + dy + height < imageView.getHeight()) {
                            dy = imageView.getHeight() - values[Matrix.MTRANS_Y] - height;
                        }
                        matrix.postTranslate(dx, dy);
                    } else if (touchMode == 2 && event.getPointerCount() == 2 && spacing(event) > 10) {
                        matrix.set(saved[index]);
                        matrix.getValues(values);
                        float scale = spacing(event) / startSpacing;
                        // The absolute scale is clamped, then turned back into a factor: at scale
                        // 8 with fingers 1.5× apart, 12 clamps to 9.5, giving a factor
                        // 9.5/8=1.1875.
                        scale = Math.max(0.7f, Math.min(9.5f, scale * values[Matrix.MSCALE_X])) / values[Matrix.MSCALE_X];
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    startSpacing = spacing(event);
                    saved[index].set(matrix);
                    // The pinch centre is fixed where the second finger landed and does not follow
                    // the fingers.
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    touchMode = 2;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Setting mode 0 means the finger left after a pinch does not pan until a new
                    // ACTION_DOWN.
                    touchMode = 0;
                    break;
            }
            imageView.setImageMatrix(matrix);
            // Consuming every event keeps the MOVE and POINTER events of the gesture coming to
            // this listener.
            return true;
        }
    }

    private static float spacing(MotionEvent event) {
        // Distance between the first two pointers; callers need at least two pointers down.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * The corner of slot k: a slot dropped on it trades photos with slot k.
     */
    private class CornerDrop implements View.OnDragListener {
        private final int index;

        CornerDrop(int index) {
            this.index = index;
        }

        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    v.setBackgroundResource(R.drawable.shape_droptarget);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setBackground(null);
                    break;
                case DragEvent.ACTION_DROP:
                    ImageView dragged = (ImageView) event.getLocalState();
                    Drawable target = slots[index].getDrawable();
                    // Swaps drawables only, not matrices; a null target leaves the dragged slot
                    // empty, and a drop on a slot's own corner changes nothing.
                    slots[index].setImageDrawable(dragged.getDrawable());
                    dragged.setImageDrawable(target);
                    break;
                // Because onDrag returns true for DRAG_STARTED, every corner gets DRAG_ENDED, so
                // all three slots return to CENTER_CROP and re-capture their matrix on the next
                // touch.
                case DragEvent.ACTION_DRAG_ENDED:
                    v.setBackground(null);
                    slots[index].setScaleType(ImageView.ScaleType.CENTER_CROP);
                    matrixCaptured[index] = false;
                    break;
            }
            return true;
        }
    }
}

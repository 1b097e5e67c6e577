/*
 * Shows seven photo frames and lets the user pan, pinch-zoom and swap the photo in each one.
 * Bitmaps are read from static CollageState fields in onActivityCreated and again in
 * onActivityResult for request codes 1 to 7. Each frame's touch listener edits its own Matrix by
 * resetting it to a CollageState snapshot, taken when a finger goes down, and then reapplying the
 * whole gesture. Touch mode, start point and finger spacing are fields shared by all frames, so
 * only one gesture is tracked at a time. A long press starts a drag of the touched frame, and the
 * corner views' drop listeners swap drawables and then restore CENTER_CROP when the drag ends.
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
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
 * This fragment is the OnGestureListener for all seven GestureDetectors, so its callbacks carry no
 * frame identity. touchedSlot is set by each touch listener before it feeds its detector, and it
 * tells onLongPress which frame the press belongs to. Only onLongPress does real work. The other
 * callbacks return false or do nothing.
 */
public class ImageGridFragment extends Fragment implements OnGestureListener {
    /**
     * The seven photo frames, bound in onCreateView. Frame N pairs with slotMatrixN,
     * slotMatrixSavedN, gestureDetectorN, cornerViewN, dropListenerN and request code N.
     */
    ZoomableRelativeLayout slotFrame1;
    ZoomableRelativeLayout slotFrame2;
    ZoomableRelativeLayout slotFrame3;
    ZoomableRelativeLayout slotFrame4;
    ZoomableRelativeLayout slotFrame5;
    ZoomableRelativeLayout slotFrame6;
    ZoomableRelativeLayout slotFrame7;
    /**
     * Each frame gets its own MATCH_PARENT params instance in onCreateView, with margins of
     * CollageState.maxCount pixels on every side.
     */
    RelativeLayout.LayoutParams layoutParams1 = null;
    RelativeLayout.LayoutParams layoutParams2 = null;
    RelativeLayout.LayoutParams layoutParams3 = null;
    RelativeLayout.LayoutParams layoutParams4 = null;
    RelativeLayout.LayoutParams layoutParams5 = null;
    RelativeLayout.LayoutParams layoutParams6 = null;
    RelativeLayout.LayoutParams layoutParams7 = null;
    RelativeLayout.LayoutParams layoutParams8 = null;
    /**
     * Outer layout. onCreateView gives it either a solid color or the CollageState.bitmapSlotX
     * bitmap as its background.
     */
    private LinearLayout containerLayout;
    /**
     * Scratch array for Matrix.getValues during a pan. All seven handlers share it, and it is
     * overwritten on every one-finger move.
     */
    private float[] matrixValues = new float[9];
    /**
     * Pan working values, recomputed on every one-finger move. offsetX and offsetY are the image's
     * current translation, and scaledWidth and scaledHeight are its drawn size. They are fields
     * only as shared scratch: each is written before it is read inside the same move branch, and
     * nothing reads them between events.
     */
    float offsetX = (float) 0.0;
    float offsetY = (float) 0.0;
    float scaledWidth = (float) 0.0;
    float scaledHeight = (float) 0.0;
    /**
     * Per frame, true once the CENTER_CROP matrix has been captured and the frame switched to
     * ScaleType.MATRIX. The first ACTION_DOWN sets it. The frame's drop listener clears it on drag
     * end, so the next touch captures the fitted matrix again.
     */
    private boolean slotMatrixSaved1, slotMatrixSaved2, slotMatrixSaved3, slotMatrixSaved4, slotMatrixSaved5,
            slotMatrixSaved6, slotMatrixSaved7;
    /**
     * One GestureDetector per frame, all reporting back to this fragment. A detector receives an
     * event only while the multi-touch detector reports no gesture in progress. Here they serve
     * only for long-press detection.
     */
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;
    private GestureDetector gestureDetector5;
    private GestureDetector gestureDetector6;
    private GestureDetector gestureDetector7;
    /**
     * One multi-touch detector shared by every frame, driving ScaleListener. Its isInProgress
     * result decides whether a frame's GestureDetector sees the event.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Number, 1 to 7, of the frame that received the latest touch event. onLongPress uses it to
     * choose which frame to drag.
     */
    private int touchedSlot;
    /**
     * Private copy of the latest touch event, kept by keepLastEvent so onLongPress can read its
     * pointer count. It stays null until the first touch reaches any frame.
     */
    MotionEvent lastEvent;
    /**
     * Background set on a corner view when a drag exits it or ends, replacing the drop-target
     * highlight.
     */
    private Drawable placeholderDrawable;
    /**
     * Drop targets, one per frame, found in onCreateView. Because they are static, they outlive
     * the instance until onDestroy sets them to null.
     */
    public static ImageView cornerView1;
    public static ImageView cornerView2;
    public static ImageView cornerView3;
    public static ImageView cornerView4;
    public static ImageView cornerView5;
    public static ImageView cornerView6;
    public static ImageView cornerView7;
    /**
     * Total drag offset for the current move, measured from touchDownPoint. It is then clamped
     * against the frame's edges before it is posted to the matrix.
     */
    private float translateX, translateY;
    /**
     * Current image matrix of each frame. It is seeded from the CENTER_CROP matrix on first touch,
     * rebuilt on every move from the matching CollageState snapshot (matrixC for frame 1 up to
     * matrixI for frame 7), and pushed to the view with setImageMatrix after each event.
     */
    private Matrix slotMatrix1 = new Matrix();
    private Matrix slotMatrix2 = new Matrix();
    private Matrix slotMatrix3 = new Matrix();
    private Matrix slotMatrix4 = new Matrix();
    private Matrix slotMatrix5 = new Matrix();
    private Matrix slotMatrix6 = new Matrix();
    private Matrix slotMatrix7 = new Matrix();
    /**
     * Gesture state shared by all frames: 0 is idle, 1 is a one-finger pan set on ACTION_DOWN, 2
     * is a pinch set on ACTION_POINTER_DOWN. ACTION_POINTER_UP drops it to 0, so after a pinch the
     * remaining finger does not pan until a new ACTION_DOWN arrives.
     */
    int touchMode = 0;
    float prevScale = (float) 0.0;
    /**
     * Where the first finger went down. Pan deltas are measured from here rather than from the
     * previous move, because each move starts again from the snapshot matrix.
     */
    PointF touchDownPoint = new PointF();
    /**
     * Midpoint of the two fingers at the start of the pinch. Zooming happens about this fixed
     * point, not about the live midpoint.
     */
    PointF pinchMidPoint = new PointF();
    /**
     * Finger distance at the start of the pinch; the zoom ratio is the current distance divided by
     * this. It starts at 1f and is replaced on every ACTION_POINTER_DOWN.
     */
    float startSpacing = 1f;
    /**
     * Pointer coordinates at the start of the pinch, stored in the order x0, x1, y0, y1. The array
     * is allocated on ACTION_POINTER_DOWN and set to null on ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] pinchCoords = null;
    float prevOffset = (float) 0.0;
    /**
     * Drag listeners for the corner views, static like the corner views and set to null in
     * onDestroy. Each anonymous listener holds a reference to this fragment instance.
     */
    public static OnDragListener dropListener1;
    public static OnDragListener dropListener2;
    public static OnDragListener dropListener3;
    public static OnDragListener dropListener4;
    public static OnDragListener dropListener5;
    public static OnDragListener dropListener6;
    public static OnDragListener dropListener7;

    /**
     * Fills each frame from the shared CollageState bitmaps. It runs after onCreateView, so the
     * frames are already bound. Where the FlagState flag tested for a frame is set, its alternate
     * bitmap is used even if null. Otherwise the plain slot bitmap is used only when it is
     * non-null, and a null one leaves the frame as the layout drew it.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (FlagState.flagA) {
            this.slotFrame1.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            this.slotFrame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (FlagState.flagB) {
            this.slotFrame2.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            this.slotFrame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            this.slotFrame3.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            this.slotFrame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (FlagState.flagD) {
            this.slotFrame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            this.slotFrame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (FlagState.flagE) {
            this.slotFrame5.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            this.slotFrame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (FlagState.flagE) {
            this.slotFrame6.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF != null) {
            this.slotFrame6.setImageBitmap(CollageState.bitmapSlotF);
        }
        if (FlagState.flagE) {
            this.slotFrame7.setImageBitmap(CollageState.bitmapSlotT);
        } else if (CollageState.bitmapSlotG != null) {
            this.slotFrame7.setImageBitmap(CollageState.bitmapSlotG);
        }
    }

    /**
     * Refreshes a single frame when a picker returns; request code N, from 1 to 7, maps to frame
     * N. The bitmap is read from CollageState, not from the Intent, so the returned intent is
     * never read. A cancelled result or a null bitmap leaves the frame unchanged, and any other
     * request code changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
            this.slotFrame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null) {
            this.slotFrame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotC != null) {
            this.slotFrame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotD != null) {
            this.slotFrame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (requestCode == 5 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotE != null) {
            this.slotFrame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (requestCode == 6 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotF != null) {
            this.slotFrame6.setImageBitmap(CollageState.bitmapSlotF);
        }
        if (requestCode == 7 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotG != null) {
            this.slotFrame7.setImageBitmap(CollageState.bitmapSlotG);
        }
    }

    /**
     * Only delegates to the base class. Views and listeners are all set up in onCreateView.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Builds the view tree and wires every listener. Frames start in CENTER_CROP, the container
     * gets its background, the zoom layout gets its scale, each frame gets a touch listener and
     * each corner view gets a drop listener. The fields set here are used by onActivityCreated and
     * onActivityResult, which the lifecycle calls after this method.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the host adds the returned view to the container itself.
        View inflate = layoutInflater.inflate(R.layout.seven1_fragment_layout, viewGroup, false);
        this.slotFrame1 = (ZoomableRelativeLayout) inflate.findViewById(R.id.image_division2_firstframe_1);
        this.slotFrame2 = (ZoomableRelativeLayout) inflate.findViewById(R.id.image_division2_firstframe_2);
        this.slotFrame3 = (ZoomableRelativeLayout) inflate.findViewById(R.id.image_division2_firstframe_3);
        this.slotFrame4 = (ZoomableRelativeLayout) inflate.findViewById(R.id.image_division2_firstframe_4);
        this.slotFrame5 = (ZoomableRelativeLayout) inflate.findViewById(R.id.image_division2_firstframe_5);
        this.slotFrame6 = (ZoomableRelativeLayout) inflate.findViewById(R.id.image_division2_firstframe_6);
        this.slotFrame7 = (ZoomableRelativeLayout) inflate.findViewById(R.id.image_division2_firstframe_7);
        // Frames start in CENTER_CROP so each photo fills its frame. The first touch captures that
        // fitted matrix and switches the frame to MATRIX.
        this.slotFrame1.setScaleType(ScaleType.CENTER_CROP);
        this.slotFrame2.setScaleType(ScaleType.CENTER_CROP);
        this.slotFrame3.setScaleType(ScaleType.CENTER_CROP);
        this.slotFrame4.setScaleType(ScaleType.CENTER_CROP);
        this.slotFrame5.setScaleType(ScaleType.CENTER_CROP);
        this.slotFrame6.setScaleType(ScaleType.CENTER_CROP);
        this.slotFrame7.setScaleType(ScaleType.CENTER_CROP);
        // The corner views go into static fields. The casts are unchecked, so the layout must
        // contain these ids as ImageView types.
        cornerView1 = (ImageView) inflate.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) inflate.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) inflate.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) inflate.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView) inflate.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = (ImageView) inflate.findViewById(R.id.image_division2_secondframe_corner5);
        cornerView7 = (ImageView) inflate.findViewById(R.id.image_division2_secondframe_corner6);
        this.containerLayout = (LinearLayout) inflate.findViewById(R.id.linny);
        // With no background bitmap, selectedIndex is passed straight to setBackgroundColor as an
        // ARGB color int. Otherwise the bitmap is wrapped in a BitmapDrawable built with this
        // fragment's resources.
        if (CollageState.bitmapSlotX == null) {
            this.containerLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN) {
            this.containerLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            this.containerLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        this.layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layoutParams7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layoutParams8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Insets each frame by CollageState.maxCount pixels on all four sides inside its parent.
        // For example, maxCount 10 in a 300 pixel wide cell leaves a frame 280 pixels wide.
        this.layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.layoutParams7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.layoutParams8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.slotFrame1.setLayoutParams(this.layoutParams1);
        this.slotFrame2.setLayoutParams(this.layoutParams2);
        this.slotFrame3.setLayoutParams(this.layoutParams3);
        this.slotFrame4.setLayoutParams(this.layoutParams4);
        this.slotFrame5.setLayoutParams(this.layoutParams5);
        this.slotFrame6.setLayoutParams(this.layoutParams6);
        this.slotFrame7.setLayoutParams(this.layoutParams7);
        // Scales the inner layout by HomeActivity.zoomScale about its pivot, which defaults to its
        // center. This is a draw-time transform, so layout sizes stay unscaled.
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.zoming);
        linearLayout.setScaleX(HomeActivity.zoomScale);
        linearLayout.setScaleY(HomeActivity.zoomScale);
        // A single detector and ScaleListener serve all seven frames, and the frame's view is
        // passed in with every event.
        this.scaleDetector = new MultiTouchDetector(new ScaleListener());
        // Each frame has its own GestureDetector state, but all seven call back into this
        // fragment.
        this.gestureDetector1 = new GestureDetector(this);
        this.gestureDetector2 = new GestureDetector(this);
        this.gestureDetector3 = new GestureDetector(this);
        this.gestureDetector4 = new GestureDetector(this);
        this.gestureDetector5 = new GestureDetector(this);
        this.gestureDetector6 = new GestureDetector(this);
        this.gestureDetector7 = new GestureDetector(this);
        // One finger pans the image inside its frame, two fingers zoom it (scale clamped to 0.3..9.5)
        this.slotFrame1.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Recorded before the detectors run, so a long press that fires later finds this
                // frame in onLongPress, as long as no other frame has been touched since.
                ImageGridFragment.this.touchedSlot = 1;
                ImageView imageView = (ImageView) view;
                // Copies this event because the framework may reuse the original after dispatch.
                // onLongPress later checks the copy's pointer count.
                ImageGridFragment.this.keepLastEvent(motionEvent);
                // The multi-touch detector always sees the event. The GestureDetector gets it only
                // when no multi-touch gesture is in progress, so during a pinch events go only to
                // the multi-touch detector.
                boolean multiTouchHandled = ImageGridFragment.this.scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = ImageGridFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = ImageGridFragment.this.gestureDetector1.onTouchEvent(motionEvent);
                }
                // Touching a frame deselects a text or sticker overlay when its mode field is 3
                // and its editor exists. Both checks run on every event, not only on touch-down.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                // ACTION_MASK strips the pointer index bits, so a second finger's down or up
                // matches ACTION_POINTER_DOWN or ACTION_POINTER_UP whatever its index.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the first touch after creation, or after a drag end, copies the
                        // matrix that CENTER_CROP computed and then switches to MATRIX. Without
                        // this copy, slotMatrix1 would still be the identity matrix, and the image
                        // would jump to intrinsic size at the top-left corner.
                        if (!ImageGridFragment.this.slotMatrixSaved1) {
                            ImageGridFragment.this.slotMatrix1.set(ImageGridFragment.this.slotFrame1.getImageMatrix());
                            ImageGridFragment.this.slotFrame1.setScaleType(ScaleType.MATRIX);
                            ImageGridFragment.this.slotMatrixSaved1 = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Snapshots the current matrix. Every move rebuilds the pan from this
                        // snapshot plus the total finger offset, so small per-move errors do not
                        // build up.
                        CollageState.matrixC.set(ImageGridFragment.this.slotMatrix1);
                        ImageGridFragment.this.touchDownPoint.set(motionEvent.getX(), motionEvent.getY());
                        ImageGridFragment.this.touchMode = 1;
                        ImageGridFragment.this.pinchCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pan branch. It needs a drawable because the drawable's intrinsic size
                        // bounds the pan.
                        if (ImageGridFragment.this.touchMode == 1 && imageView.getDrawable() != null) {
                            ImageGridFragment.this.slotMatrix1.set(CollageState.matrixC);
                            ImageGridFragment.this.slotMatrix1.getValues(ImageGridFragment.this.matrixValues);
                            // Entries 2 and 5 are MTRANS_X and MTRANS_Y, the image's top-left
                            // corner in view coordinates. Entries 0 and 4 are MSCALE_X and
                            // MSCALE_Y, which multiply the intrinsic size.
                            ImageGridFragment.this.offsetX = ImageGridFragment.this.matrixValues[2];
                            ImageGridFragment.this.offsetY = ImageGridFragment.this.matrixValues[5];
                            ImageGridFragment.this.scaledWidth = ImageGridFragment.this.matrixValues[0] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            ImageGridFragment.this.scaledHeight = ImageGridFragment.this.matrixValues[4] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            ImageGridFragment.this.translateX = motionEvent.getX() - ImageGridFragment.this.touchDownPoint.x;
                            ImageGridFragment.this.translateY = motionEvent.getY() - ImageGridFragment.this.touchDownPoint.y;
                            // The horizontal checks keep the image covering the frame: the left
                            // edge may not move right of 0, and the right edge may not move left
                            // of the view width. Example: width 400, scaledWidth 500, offsetX -50.
                            // A drag of +80 gives 30 > 0, so translateX becomes 50 and the left
                            // edge rests at 0. A drag of -100 puts the right edge at 350 < 400, so
                            // translateX becomes 400 + 50 - 500 = -50 and the right edge rests at
                            // 400.
                            if (ImageGridFragment.this.offsetX + ImageGridFragment.this.translateX > 0.0f) {
                                ImageGridFragment.this.translateX = -ImageGridFragment.this.offsetX;
                            }
                            // For an image narrower than the view, both tests can fire and this
                            // second one wins. Example: width 400, scaledWidth 300, offsetX 50
                            // gives translateX = 400 - 50 - 300 = 50, so the image's right edge
                            // lines up with the view's right edge.
                            if (ImageGridFragment.this.offsetX + ImageGridFragment.this.translateX + ImageGridFragment.this.scaledWidth < ((float) imageView.getWidth())) {
                                ImageGridFragment.this.translateX = ((float) imageView.getWidth()) - ImageGridFragment.this.offsetX;
                                ImageGridFragment.this.translateX -= ImageGridFragment.this.scaledWidth;
                            }
                            // The vertical checks mirror the horizontal ones, using offsetY,
                            // scaledHeight and the view height. The bottom-edge test runs last, so
                            // it wins for an image shorter than the view.
                            if (ImageGridFragment.this.offsetY + ImageGridFragment.this.translateY > 0.0f) {
                                ImageGridFragment.this.translateY = -ImageGridFragment.this.offsetY;
                            }
                            if (ImageGridFragment.this.offsetY + ImageGridFragment.this.translateY + ImageGridFragment.this.scaledHeight < ((float) imageView.getHeight())) {
                                ImageGridFragment.this.translateY = ((float) imageView.getHeight()) - ImageGridFragment.this.offsetY;
                                ImageGridFragment.this.translateY -= ImageGridFragment.this.scaledHeight;
                            }
                            // Applies the clamped total offset to the snapshot just restored. The
                            // result is the touch-down translation plus translateX and translateY.
                            ImageGridFragment.this.slotMatrix1.postTranslate(ImageGridFragment.this.translateX, ImageGridFragment.this.translateY);
                            break;
                        } else if (ImageGridFragment.this.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            Float newSpacing = Float.valueOf(ImageGridFragment.this.spacing(motionEvent));
                            // Distances of 10 pixels or less are skipped, so nearly touching
                            // fingers cannot produce extreme ratios. In that case the matrix keeps
                            // its last value.
                            if (newSpacing.floatValue() > 10.0f) {
                                ImageGridFragment.this.slotMatrix1.set(CollageState.matrixC);
                                // The ratio is taken against the distance at pinch start, so it is
                                // the total zoom of this pinch. For example, a start distance of
                                // 100 pixels and a current distance of 150 give 1.5, applied once
                                // to the snapshot.
                                float scaleFactor = newSpacing.floatValue() / ImageGridFragment.this.startSpacing;
                                float[] values = new float[9];
                                ImageGridFragment.this.slotMatrix1.getValues(values);
                                // values[Matrix.MSCALE_X] is the horizontal scale. It stands for the uniform
                                // scale because postScale always uses the same factor on both
                                // axes.
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = scaleFactor * currentScale;
                                // Clamps the resulting absolute scale to 0.3..9.5 by rewriting the
                                // factor. With the saved scale currentScale = 3 and a ratio of 4, 12 > 9.5,
                                // so the factor becomes 9.5 / 3 ≈ 3.17 and the new scale is
                                // exactly 9.5. With currentScale = 0.5 and a ratio of 0.4, 0.2 < 0.3, so the
                                // factor becomes 0.6 and the scale is 0.3.
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                // Scales about the pinch-start midpoint, so the image point under
                                // that midpoint stays fixed while the fingers spread.
                                ImageGridFragment.this.slotMatrix1.postScale(scaleFactor, scaleFactor, ImageGridFragment.this.pinchMidPoint.x, ImageGridFragment.this.pinchMidPoint.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Second finger down: records the start distance, takes a fresh snapshot
                        // of the current matrix including any pan done so far, and stores the
                        // midpoint before entering pinch mode.
                        ImageGridFragment.this.startSpacing = ImageGridFragment.this.spacing(motionEvent);
                        CollageState.matrixC.set(ImageGridFragment.this.slotMatrix1);
                        ImageGridFragment.this.midPoint(ImageGridFragment.this.pinchMidPoint, motionEvent);
                        ImageGridFragment.this.touchMode = 2;
                        ImageGridFragment.this.pinchCoords = new float[4];
                        ImageGridFragment.this.pinchCoords[0] = motionEvent.getX(0);
                        ImageGridFragment.this.pinchCoords[1] = motionEvent.getX(1);
                        ImageGridFragment.this.pinchCoords[2] = motionEvent.getY(0);
                        ImageGridFragment.this.pinchCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // A finger lifting while another remains ends the pinch. slotMatrix1 keeps
                        // the last zoom, and the next ACTION_DOWN snapshots it.
                        ImageGridFragment.this.touchMode = 0;
                        ImageGridFragment.this.pinchCoords = null;
                        break;
                }
                // Applied after every event. The frame is already in MATRIX mode here, because
                // every gesture begins with ACTION_DOWN.
                imageView.setImageMatrix(ImageGridFragment.this.slotMatrix1);
                // The event counts as consumed when a multi-touch gesture is in progress or the
                // GestureDetector consumed it. Otherwise the multi-touch detector's own result is
                // returned.
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        // Frame 2's listener matches frame 1's step for step, using slotMatrix2, slotMatrixSaved2,
        // gestureDetector2 and CollageState.matrixD as its snapshot.
        this.slotFrame2.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageGridFragment.this.touchedSlot = 2;
                ImageView imageView = (ImageView) view;
                ImageGridFragment.this.keepLastEvent(motionEvent);
                boolean multiTouchHandled = ImageGridFragment.this.scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = ImageGridFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = ImageGridFragment.this.gestureDetector2.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // After drop listener 2 clears slotMatrixSaved2, this branch runs again
                        // and captures whatever CENTER_CROP computes for the frame's current
                        // drawable, for example a photo swapped in by a drop.
                        if (!ImageGridFragment.this.slotMatrixSaved2) {
                            ImageGridFragment.this.slotMatrix2.set(ImageGridFragment.this.slotFrame2.getImageMatrix());
                            ImageGridFragment.this.slotFrame2.setScaleType(ScaleType.MATRIX);
                            ImageGridFragment.this.slotMatrixSaved2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(ImageGridFragment.this.slotMatrix2);
                        ImageGridFragment.this.touchDownPoint.set(motionEvent.getX(), motionEvent.getY());
                        ImageGridFragment.this.touchMode = 1;
                        ImageGridFragment.this.pinchCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (ImageGridFragment.this.touchMode == 1 && imageView.getDrawable() != null) {
                            // Restoring the snapshot before reading values makes offsetX and
                            // offsetY the touch-down position. The clamp then tests that position
                            // plus the total drag against the edges.
                            ImageGridFragment.this.slotMatrix2.set(CollageState.matrixD);
                            ImageGridFragment.this.slotMatrix2.getValues(ImageGridFragment.this.matrixValues);
                            ImageGridFragment.this.offsetX = ImageGridFragment.this.matrixValues[2];
                            ImageGridFragment.this.offsetY = ImageGridFragment.this.matrixValues[5];
                            ImageGridFragment.this.scaledWidth = ImageGridFragment.this.matrixValues[0] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            ImageGridFragment.this.scaledHeight = ImageGridFragment.this.matrixValues[4] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            ImageGridFragment.this.translateX = motionEvent.getX() - ImageGridFragment.this.touchDownPoint.x;
                            ImageGridFragment.this.translateY = motionEvent.getY() - ImageGridFragment.this.touchDownPoint.y;
                            if (ImageGridFragment.this.offsetX + ImageGridFragment.this.translateX > 0.0f) {
                                ImageGridFragment.this.translateX = -ImageGridFragment.this.offsetX;
                            }
                            if (ImageGridFragment.this.offsetX + ImageGridFragment.this.translateX + ImageGridFragment.this.scaledWidth < ((float) imageView.getWidth())) {
                                ImageGridFragment.this.translateX = ((float) imageView.getWidth()) - ImageGridFragment.this.offsetX;
                                ImageGridFragment.this.translateX -= ImageGridFragment.this.scaledWidth;
                            }
                            if (ImageGridFragment.this.offsetY + ImageGridFragment.this.translateY > 0.0f) {
                                ImageGridFragment.this.translateY = -ImageGridFragment.this.offsetY;
                            }
                            if (ImageGridFragment.this.offsetY + ImageGridFragment.this.translateY + ImageGridFragment.this.scaledHeight < ((float) imageView.getHeight())) {
                                ImageGridFragment.this.translateY = ((float) imageView.getHeight()) - ImageGridFragment.this.offsetY;
                                ImageGridFragment.this.translateY -= ImageGridFragment.this.scaledHeight;
                            }
                            ImageGridFragment.this.slotMatrix2.postTranslate(ImageGridFragment.this.translateX, ImageGridFragment.this.translateY);
                            break;
                        } else if (ImageGridFragment.this.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            Float newSpacing = Float.valueOf(ImageGridFragment.this.spacing(motionEvent));
                            if (newSpacing.floatValue() > 10.0f) {
                                ImageGridFragment.this.slotMatrix2.set(CollageState.matrixD);
                                float scaleFactor = newSpacing.floatValue() / ImageGridFragment.this.startSpacing;
                                float[] values = new float[9];
                                ImageGridFragment.this.slotMatrix2.getValues(values);
                                // MSCALE_X is the zoom only while the matrix carries no rotation
                                // or skew. The handlers apply only postTranslate and postScale to
                                // the CENTER_CROP matrix, which has neither.
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = scaleFactor * currentScale;
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                ImageGridFragment.this.slotMatrix2.postScale(scaleFactor, scaleFactor, ImageGridFragment.this.pinchMidPoint.x, ImageGridFragment.this.pinchMidPoint.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        ImageGridFragment.this.startSpacing = ImageGridFragment.this.spacing(motionEvent);
                        CollageState.matrixD.set(ImageGridFragment.this.slotMatrix2);
                        ImageGridFragment.this.midPoint(ImageGridFragment.this.pinchMidPoint, motionEvent);
                        ImageGridFragment.this.touchMode = 2;
                        ImageGridFragment.this.pinchCoords = new float[4];
                        ImageGridFragment.this.pinchCoords[0] = motionEvent.getX(0);
                        ImageGridFragment.this.pinchCoords[1] = motionEvent.getX(1);
                        ImageGridFragment.this.pinchCoords[2] = motionEvent.getY(0);
                        ImageGridFragment.this.pinchCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        ImageGridFragment.this.touchMode = 0;
                        ImageGridFragment.this.pinchCoords = null;
                        break;
                }
                imageView.setImageMatrix(ImageGridFragment.this.slotMatrix2);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        // Frame 3's listener uses the same steps as frame 1, with slotMatrix3, slotMatrixSaved3,
        // gestureDetector3 and CollageState.matrixE as its snapshot.
        this.slotFrame3.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageGridFragment.this.touchedSlot = 3;
                ImageView imageView = (ImageView) view;
                ImageGridFragment.this.keepLastEvent(motionEvent);
                boolean multiTouchHandled = ImageGridFragment.this.scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = ImageGridFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = ImageGridFragment.this.gestureDetector3.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!ImageGridFragment.this.slotMatrixSaved3) {
                            ImageGridFragment.this.slotMatrix3.set(ImageGridFragment.this.slotFrame3.getImageMatrix());
                            ImageGridFragment.this.slotFrame3.setScaleType(ScaleType.MATRIX);
                            ImageGridFragment.this.slotMatrixSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(ImageGridFragment.this.slotMatrix3);
                        ImageGridFragment.this.touchDownPoint.set(motionEvent.getX(), motionEvent.getY());
                        ImageGridFragment.this.touchMode = 1;
                        ImageGridFragment.this.pinchCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (ImageGridFragment.this.touchMode == 1 && imageView.getDrawable() != null) {
                            ImageGridFragment.this.slotMatrix3.set(CollageState.matrixE);
                            ImageGridFragment.this.slotMatrix3.getValues(ImageGridFragment.this.matrixValues);
                            ImageGridFragment.this.offsetX = ImageGridFragment.this.matrixValues[2];
                            ImageGridFragment.this.offsetY = ImageGridFragment.this.matrixValues[5];
                            ImageGridFragment.this.scaledWidth = ImageGridFragment.this.matrixValues[0] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            ImageGridFragment.this.scaledHeight = ImageGridFragment.this.matrixValues[4] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            ImageGridFragment.this.translateX = motionEvent.getX() - ImageGridFragment.this.touchDownPoint.x;
                            ImageGridFragment.this.translateY = motionEvent.getY() - ImageGridFragment.this.touchDownPoint.y;
                            if (ImageGridFragment.this.offsetX + ImageGridFragment.this.translateX > 0.0f) {
                                ImageGridFragment.this.translateX = -ImageGridFragment.this.offsetX;
                            }
                            if (ImageGridFragment.this.offsetX + ImageGridFragment.this.translateX + ImageGridFragment.this.scaledWidth < ((float) imageView.getWidth())) {
                                ImageGridFragment.this.translateX = ((float) imageView.getWidth()) - ImageGridFragment.this.offsetX;
                                ImageGridFragment.this.translateX -= ImageGridFragment.this.scaledWidth;
                            }
                            if (ImageGridFragment.this.offsetY + ImageGridFragment.this.translateY > 0.0f) {
                                ImageGridFragment.this.translateY = -ImageGridFragment.this.offsetY;
                            }
                            // Vertical example: height 300, scaledHeight 450, offsetY -100. A drag
                            // of -80 puts the bottom at -100 - 80 + 450 = 270 < 300, so translateY
                            // becomes 300 + 100 - 450 = -50 and the bottom edge rests at 300.
                            if (ImageGridFragment.this.offsetY + ImageGridFragment.this.translateY + ImageGridFragment.this.scaledHeight < ((float) imageView.getHeight())) {
                                ImageGridFragment.this.translateY = ((float) imageView.getHeight()) - ImageGridFragment.this.offsetY;
                                ImageGridFragment.this.translateY -= ImageGridFragment.this.scaledHeight;
                            }
                            ImageGridFragment.this.slotMatrix3.postTranslate(ImageGridFragment.this.translateX, ImageGridFragment.this.translateY);
                            break;
                        } else if (ImageGridFragment.this.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            Float newSpacing = Float.valueOf(ImageGridFragment.this.spacing(motionEvent));
                            if (newSpacing.floatValue() > 10.0f) {
                                ImageGridFragment.this.slotMatrix3.set(CollageState.matrixE);
                                float scaleFactor = newSpacing.floatValue() / ImageGridFragment.this.startSpacing;
                                float[] values = new float[9];
                                ImageGridFragment.this.slotMatrix3.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = scaleFactor * currentScale;
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                ImageGridFragment.this.slotMatrix3.postScale(scaleFactor, scaleFactor, ImageGridFragment.this.pinchMidPoint.x, ImageGridFragment.this.pinchMidPoint.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        ImageGridFragment.this.startSpacing = ImageGridFragment.this.spacing(motionEvent);
                        CollageState.matrixE.set(ImageGridFragment.this.slotMatrix3);
                        ImageGridFragment.this.midPoint(ImageGridFragment.this.pinchMidPoint, motionEvent);
                        ImageGridFragment.this.touchMode = 2;
                        ImageGridFragment.this.pinchCoords = new float[4];
                        ImageGridFragment.this.pinchCoords[0] = motionEvent.getX(0);
                        ImageGridFragment.this.pinchCoords[1] = motionEvent.getX(1);
                        ImageGridFragment.this.pinchCoords[2] = motionEvent.getY(0);
                        ImageGridFragment.this.pinchCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        ImageGridFragment.this.touchMode = 0;
                        ImageGridFragment.this.pinchCoords = null;
                        break;
                }
                imageView.setImageMatrix(ImageGridFragment.this.slotMatrix3);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        // Frame 4's listener uses the same steps as frame 1, with slotMatrix4, slotMatrixSaved4,
        // gestureDetector4 and CollageState.matrixF as its snapshot.
        this.slotFrame4.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageGridFragment.this.touchedSlot = 4;
                ImageView imageView = (ImageView) view;
                ImageGridFragment.this.keepLastEvent(motionEvent);
                boolean multiTouchHandled = ImageGridFragment.this.scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = ImageGridFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = ImageGridFragment.this.gestureDetector4.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!ImageGridFragment.this.slotMatrixSaved4) {
                            ImageGridFragment.this.slotMatrix4.set(ImageGridFragment.this.slotFrame4.getImageMatrix());
                            ImageGridFragment.this.slotFrame4.setScaleType(ScaleType.MATRIX);
                            ImageGridFragment.this.slotMatrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(ImageGridFragment.this.slotMatrix4);
                        ImageGridFragment.this.touchDownPoint.set(motionEvent.getX(), motionEvent.getY());
                        ImageGridFragment.this.touchMode = 1;
                        ImageGridFragment.this.pinchCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (ImageGridFragment.this.touchMode == 1 && imageView.getDrawable() != null) {
                            ImageGridFragment.this.slotMatrix4.set(CollageState.matrixF);
                            ImageGridFragment.this.slotMatrix4.getValues(ImageGridFragment.this.matrixValues);
                            ImageGridFragment.this.offsetX = ImageGridFragment.this.matrixValues[2];
                            ImageGridFragment.this.offsetY = ImageGridFragment.this.matrixValues[5];
                            ImageGridFragment.this.scaledWidth = ImageGridFragment.this.matrixValues[0] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            ImageGridFragment.this.scaledHeight = ImageGridFragment.this.matrixValues[4] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            ImageGridFragment.this.translateX = motionEvent.getX() - ImageGridFragment.this.touchDownPoint.x;
                            ImageGridFragment.this.translateY = motionEvent.getY() - ImageGridFragment.this.touchDownPoint.y;
                            if (ImageGridFragment.this.offsetX + ImageGridFragment.this.translateX > 0.0f) {
                                ImageGridFragment.this.translateX = -ImageGridFragment.this.offsetX;
                            }
                            if (ImageGridFragment.this.offsetX + ImageGridFragment.this.translateX + ImageGridFragment.this.scaledWidth < ((float) imageView.getWidth())) {
                                ImageGridFragment.this.translateX = ((float) imageView.getWidth()) - ImageGridFragment.this.offsetX;
                                ImageGridFragment.this.translateX -= ImageGridFragment.this.scaledWidth;
                            }
                            if (ImageGridFragment.this.offsetY + ImageGridFragment.this.translateY > 0.0f) {
                                ImageGridFragment.this.translateY = -ImageGridFragment.this.offsetY;
                            }
                            if (ImageGridFragment.this.offsetY + ImageGridFragment.this.translateY + ImageGridFragment.this.scaledHeight < ((float) imageView.getHeight())) {
                                ImageGridFragment.this.translateY = ((float) imageView.getHeight()) - ImageGridFragment.this.offsetY;
                                ImageGridFragment.this.translateY -= ImageGridFragment.this.scaledHeight;
                            }
                            ImageGridFragment.this.slotMatrix4.postTranslate(ImageGridFragment.this.translateX, ImageGridFragment.this.translateY);
                            break;
                        } else if (ImageGridFragment.this.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            Float newSpacing = Float.valueOf(ImageGridFragment.this.spacing(motionEvent));
                            if (newSpacing.floatValue() > 10.0f) {
                                ImageGridFragment.this.slotMatrix4.set(CollageState.matrixF);
                                float scaleFactor = newSpacing.floatValue() / ImageGridFragment.this.startSpacing;
                                float[] values = new float[9];
                                ImageGridFragment.this.slotMatrix4.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = scaleFactor * currentScale;
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                ImageGridFragment.this.slotMatrix4.postScale(scaleFactor, scaleFactor, ImageGridFragment.this.pinchMidPoint.x, ImageGridFragment.this.pinchMidPoint.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A new snapshot here means a pinch that follows a pan starts from the
                        // panned matrix. For example, after a pan to offsetX -60, a 1.5 pinch
                        // about x = 200 gives (-60 - 200) * 1.5 + 200 = -190 as the new offset.
                        ImageGridFragment.this.startSpacing = ImageGridFragment.this.spacing(motionEvent);
                        CollageState.matrixF.set(ImageGridFragment.this.slotMatrix4);
                        ImageGridFragment.this.midPoint(ImageGridFragment.this.pinchMidPoint, motionEvent);
                        ImageGridFragment.this.touchMode = 2;
                        ImageGridFragment.this.pinchCoords = new float[4];
                        ImageGridFragment.this.pinchCoords[0] = motionEvent.getX(0);
                        ImageGridFragment.this.pinchCoords[1] = motionEvent.getX(1);
                        ImageGridFragment.this.pinchCoords[2] = motionEvent.getY(0);
                        ImageGridFragment.this.pinchCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        ImageGridFragment.this.touchMode = 0;
                        ImageGridFragment.this.pinchCoords = null;
                        break;
                }
                imageView.setImageMatrix(ImageGridFragment.this.slotMatrix4);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        // Frame 5's listener uses the same steps as frame 1, with slotMatrix5, slotMatrixSaved5,
        // gestureDetector5 and CollageState.matrixG as its snapshot.
        this.slotFrame5.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageGridFragment.this.touchedSlot = 5;
                ImageView imageView = (ImageView) view;
                ImageGridFragment.this.keepLastEvent(motionEvent);
                boolean multiTouchHandled = ImageGridFragment.this.scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = ImageGridFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = ImageGridFragment.this.gestureDetector5.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!ImageGridFragment.this.slotMatrixSaved5) {
                            ImageGridFragment.this.slotMatrix5.set(ImageGridFragment.this.slotFrame5.getImageMatrix());
                            ImageGridFragment.this.slotFrame5.setScaleType(ScaleType.MATRIX);
                            ImageGridFragment.this.slotMatrixSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(ImageGridFragment.this.slotMatrix5);
                        ImageGridFragment.this.touchDownPoint.set(motionEvent.getX(), motionEvent.getY());
                        ImageGridFragment.this.touchMode = 1;
                        ImageGridFragment.this.pinchCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A frame without a drawable ignores one-finger moves, because the pan
                        // limits come from the drawable's size. The pinch branch has no drawable
                        // check, and setImageMatrix still runs.
                        if (ImageGridFragment.this.touchMode == 1 && imageView.getDrawable() != null) {
                            ImageGridFragment.this.slotMatrix5.set(CollageState.matrixG);
                            ImageGridFragment.this.slotMatrix5.getValues(ImageGridFragment.this.matrixValues);
                            ImageGridFragment.this.offsetX = ImageGridFragment.this.matrixValues[2];
                            ImageGridFragment.this.offsetY = ImageGridFragment.this.matrixValues[5];
                            ImageGridFragment.this.scaledWidth = ImageGridFragment.this.matrixValues[0] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            ImageGridFragment.this.scaledHeight = ImageGridFragment.this.matrixValues[4] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            ImageGridFragment.this.translateX = motionEvent.getX() - ImageGridFragment.this.touchDownPoint.x;
                            ImageGridFragment.this.translateY = motionEvent.getY() - ImageGridFragment.this.touchDownPoint.y;
                            if (ImageGridFragment.this.offsetX + ImageGridFragment.this.translateX > 0.0f) {
                                ImageGridFragment.this.translateX = -ImageGridFragment.this.offsetX;
                            }
                            if (ImageGridFragment.this.offsetX + ImageGridFragment.this.translateX + ImageGridFragment.this.scaledWidth < ((float) imageView.getWidth())) {
                                ImageGridFragment.this.translateX = ((float) imageView.getWidth()) - ImageGridFragment.this.offsetX;
                                ImageGridFragment.this.translateX -= ImageGridFragment.this.scaledWidth;
                            }
                            if (ImageGridFragment.this.offsetY + ImageGridFragment.this.translateY > 0.0f) {
                                ImageGridFragment.this.translateY = -ImageGridFragment.this.offsetY;
                            }
                            if (ImageGridFragment.this.offsetY + ImageGridFragment.this.translateY + ImageGridFragment.this.scaledHeight < ((float) imageView.getHeight())) {
                                ImageGridFragment.this.translateY = ((float) imageView.getHeight()) - ImageGridFragment.this.offsetY;
                                ImageGridFragment.this.translateY -= ImageGridFragment.this.scaledHeight;
                            }
                            ImageGridFragment.this.slotMatrix5.postTranslate(ImageGridFragment.this.translateX, ImageGridFragment.this.translateY);
                            break;
                        } else if (ImageGridFragment.this.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            Float newSpacing = Float.valueOf(ImageGridFragment.this.spacing(motionEvent));
                            if (newSpacing.floatValue() > 10.0f) {
                                ImageGridFragment.this.slotMatrix5.set(CollageState.matrixG);
                                float scaleFactor = newSpacing.floatValue() / ImageGridFragment.this.startSpacing;
                                float[] values = new float[9];
                                ImageGridFragment.this.slotMatrix5.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = scaleFactor * currentScale;
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                ImageGridFragment.this.slotMatrix5.postScale(scaleFactor, scaleFactor, ImageGridFragment.this.pinchMidPoint.x, ImageGridFragment.this.pinchMidPoint.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        ImageGridFragment.this.startSpacing = ImageGridFragment.this.spacing(motionEvent);
                        CollageState.matrixG.set(ImageGridFragment.this.slotMatrix5);
                        ImageGridFragment.this.midPoint(ImageGridFragment.this.pinchMidPoint, motionEvent);
                        ImageGridFragment.this.touchMode = 2;
                        ImageGridFragment.this.pinchCoords = new float[4];
                        ImageGridFragment.this.pinchCoords[0] = motionEvent.getX(0);
                        ImageGridFragment.this.pinchCoords[1] = motionEvent.getX(1);
                        ImageGridFragment.this.pinchCoords[2] = motionEvent.getY(0);
                        ImageGridFragment.this.pinchCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        ImageGridFragment.this.touchMode = 0;
                        ImageGridFragment.this.pinchCoords = null;
                        break;
                }
                imageView.setImageMatrix(ImageGridFragment.this.slotMatrix5);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        // Frame 6's listener uses the same steps as frame 1, with slotMatrix6, slotMatrixSaved6,
        // gestureDetector6 and CollageState.matrixH as its snapshot.
        this.slotFrame6.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageGridFragment.this.touchedSlot = 6;
                ImageView imageView = (ImageView) view;
                ImageGridFragment.this.keepLastEvent(motionEvent);
                boolean multiTouchHandled = ImageGridFragment.this.scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = ImageGridFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = ImageGridFragment.this.gestureDetector6.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!ImageGridFragment.this.slotMatrixSaved6) {
                            ImageGridFragment.this.slotMatrix6.set(ImageGridFragment.this.slotFrame6.getImageMatrix());
                            ImageGridFragment.this.slotFrame6.setScaleType(ScaleType.MATRIX);
                            ImageGridFragment.this.slotMatrixSaved6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(ImageGridFragment.this.slotMatrix6);
                        ImageGridFragment.this.touchDownPoint.set(motionEvent.getX(), motionEvent.getY());
                        ImageGridFragment.this.touchMode = 1;
                        ImageGridFragment.this.pinchCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (ImageGridFragment.this.touchMode == 1 && imageView.getDrawable() != null) {
                            ImageGridFragment.this.slotMatrix6.set(CollageState.matrixH);
                            ImageGridFragment.this.slotMatrix6.getValues(ImageGridFragment.this.matrixValues);
                            ImageGridFragment.this.offsetX = ImageGridFragment.this.matrixValues[2];
                            ImageGridFragment.this.offsetY = ImageGridFragment.this.matrixValues[5];
                            ImageGridFragment.this.scaledWidth = ImageGridFragment.this.matrixValues[0] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            ImageGridFragment.this.scaledHeight = ImageGridFragment.this.matrixValues[4] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            ImageGridFragment.this.translateX = motionEvent.getX() - ImageGridFragment.this.touchDownPoint.x;
                            ImageGridFragment.this.translateY = motionEvent.getY() - ImageGridFragment.this.touchDownPoint.y;
                            if (ImageGridFragment.this.offsetX + ImageGridFragment.this.translateX > 0.0f) {
                                ImageGridFragment.this.translateX = -ImageGridFragment.this.offsetX;
                            }
                            if (ImageGridFragment.this.offsetX + ImageGridFragment.this.translateX + ImageGridFragment.this.scaledWidth < ((float) imageView.getWidth())) {
                                ImageGridFragment.this.translateX = ((float) imageView.getWidth()) - ImageGridFragment.this.offsetX;
                                ImageGridFragment.this.translateX -= ImageGridFragment.this.scaledWidth;
                            }
                            if (ImageGridFragment.this.offsetY + ImageGridFragment.this.translateY > 0.0f) {
                                ImageGridFragment.this.translateY = -ImageGridFragment.this.offsetY;
                            }
                            if (ImageGridFragment.this.offsetY + ImageGridFragment.this.translateY + ImageGridFragment.this.scaledHeight < ((float) imageView.getHeight())) {
                                ImageGridFragment.this.translateY = ((float) imageView.getHeight()) - ImageGridFragment.this.offsetY;
                                ImageGridFragment.this.translateY -= ImageGridFragment.this.scaledHeight;
                            }
                            ImageGridFragment.this.slotMatrix6.postTranslate(ImageGridFragment.this.translateX, ImageGridFragment.this.translateY);
                            break;
                        } else if (ImageGridFragment.this.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            Float newSpacing = Float.valueOf(ImageGridFragment.this.spacing(motionEvent));
                            if (newSpacing.floatValue() > 10.0f) {
                                ImageGridFragment.this.slotMatrix6.set(CollageState.matrixH);
                                float scaleFactor = newSpacing.floatValue() / ImageGridFragment.this.startSpacing;
                                float[] values = new float[9];
                                ImageGridFragment.this.slotMatrix6.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = scaleFactor * currentScale;
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                ImageGridFragment.this.slotMatrix6.postScale(scaleFactor, scaleFactor, ImageGridFragment.this.pinchMidPoint.x, ImageGridFragment.this.pinchMidPoint.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        ImageGridFragment.this.startSpacing = ImageGridFragment.this.spacing(motionEvent);
                        CollageState.matrixH.set(ImageGridFragment.this.slotMatrix6);
                        ImageGridFragment.this.midPoint(ImageGridFragment.this.pinchMidPoint, motionEvent);
                        ImageGridFragment.this.touchMode = 2;
                        ImageGridFragment.this.pinchCoords = new float[4];
                        ImageGridFragment.this.pinchCoords[0] = motionEvent.getX(0);
                        ImageGridFragment.this.pinchCoords[1] = motionEvent.getX(1);
                        ImageGridFragment.this.pinchCoords[2] = motionEvent.getY(0);
                        ImageGridFragment.this.pinchCoords[3] = motionEvent.getY(1);
                        break;
                    // ACTION_POINTER_UP arrives only while another finger stays down. The final
                    // ACTION_UP matches no case, so touchMode keeps its value until the next
                    // ACTION_DOWN resets it.
                    case MotionEvent.ACTION_POINTER_UP:
                        ImageGridFragment.this.touchMode = 0;
                        ImageGridFragment.this.pinchCoords = null;
                        break;
                }
                imageView.setImageMatrix(ImageGridFragment.this.slotMatrix6);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        // Frame 7's listener uses the same steps as frame 1, with slotMatrix7, slotMatrixSaved7,
        // gestureDetector7 and CollageState.matrixI as its snapshot.
        this.slotFrame7.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageGridFragment.this.touchedSlot = 7;
                ImageView imageView = (ImageView) view;
                ImageGridFragment.this.keepLastEvent(motionEvent);
                boolean multiTouchHandled = ImageGridFragment.this.scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = ImageGridFragment.this.scaleDetector.isInProgress();
                if (!handled) {
                    handled = ImageGridFragment.this.gestureDetector7.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!ImageGridFragment.this.slotMatrixSaved7) {
                            ImageGridFragment.this.slotMatrix7.set(ImageGridFragment.this.slotFrame7.getImageMatrix());
                            ImageGridFragment.this.slotFrame7.setScaleType(ScaleType.MATRIX);
                            ImageGridFragment.this.slotMatrixSaved7 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixI.set(ImageGridFragment.this.slotMatrix7);
                        ImageGridFragment.this.touchDownPoint.set(motionEvent.getX(), motionEvent.getY());
                        ImageGridFragment.this.touchMode = 1;
                        ImageGridFragment.this.pinchCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (ImageGridFragment.this.touchMode == 1 && imageView.getDrawable() != null) {
                            ImageGridFragment.this.slotMatrix7.set(CollageState.matrixI);
                            ImageGridFragment.this.slotMatrix7.getValues(ImageGridFragment.this.matrixValues);
                            ImageGridFragment.this.offsetX = ImageGridFragment.this.matrixValues[2];
                            ImageGridFragment.this.offsetY = ImageGridFragment.this.matrixValues[5];
                            ImageGridFragment.this.scaledWidth = ImageGridFragment.this.matrixValues[0] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            ImageGridFragment.this.scaledHeight = ImageGridFragment.this.matrixValues[4] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            ImageGridFragment.this.translateX = motionEvent.getX() - ImageGridFragment.this.touchDownPoint.x;
                            ImageGridFragment.this.translateY = motionEvent.getY() - ImageGridFragment.this.touchDownPoint.y;
                            if (ImageGridFragment.this.offsetX + ImageGridFragment.this.translateX > 0.0f) {
                                ImageGridFragment.this.translateX = -ImageGridFragment.this.offsetX;
                            }
                            if (ImageGridFragment.this.offsetX + ImageGridFragment.this.translateX + ImageGridFragment.this.scaledWidth < ((float) imageView.getWidth())) {
                                ImageGridFragment.this.translateX = ((float) imageView.getWidth()) - ImageGridFragment.this.offsetX;
                                ImageGridFragment.this.translateX -= ImageGridFragment.this.scaledWidth;
                            }
                            if (ImageGridFragment.this.offsetY + ImageGridFragment.this.translateY > 0.0f) {
                                ImageGridFragment.this.translateY = -ImageGridFragment.this.offsetY;
                            }
                            if (ImageGridFragment.this.offsetY + ImageGridFragment.this.translateY + ImageGridFragment.this.scaledHeight < ((float) imageView.getHeight())) {
                                ImageGridFragment.this.translateY = ((float) imageView.getHeight()) - ImageGridFragment.this.offsetY;
                                ImageGridFragment.this.translateY -= ImageGridFragment.this.scaledHeight;
                            }
                            ImageGridFragment.this.slotMatrix7.postTranslate(ImageGridFragment.this.translateX, ImageGridFragment.this.translateY);
                            break;
                        } else if (ImageGridFragment.this.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            // spacing reads pointer indices 0 and 1, which the two-pointer check
                            // above guarantees exist.
                            Float newSpacing = Float.valueOf(ImageGridFragment.this.spacing(motionEvent));
                            if (newSpacing.floatValue() > 10.0f) {
                                ImageGridFragment.this.slotMatrix7.set(CollageState.matrixI);
                                float scaleFactor = newSpacing.floatValue() / ImageGridFragment.this.startSpacing;
                                float[] values = new float[9];
                                ImageGridFragment.this.slotMatrix7.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = scaleFactor * currentScale;
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                ImageGridFragment.this.slotMatrix7.postScale(scaleFactor, scaleFactor, ImageGridFragment.this.pinchMidPoint.x, ImageGridFragment.this.pinchMidPoint.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        ImageGridFragment.this.startSpacing = ImageGridFragment.this.spacing(motionEvent);
                        CollageState.matrixI.set(ImageGridFragment.this.slotMatrix7);
                        ImageGridFragment.this.midPoint(ImageGridFragment.this.pinchMidPoint, motionEvent);
                        ImageGridFragment.this.touchMode = 2;
                        ImageGridFragment.this.pinchCoords = new float[4];
                        ImageGridFragment.this.pinchCoords[0] = motionEvent.getX(0);
                        ImageGridFragment.this.pinchCoords[1] = motionEvent.getX(1);
                        ImageGridFragment.this.pinchCoords[2] = motionEvent.getY(0);
                        ImageGridFragment.this.pinchCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        ImageGridFragment.this.touchMode = 0;
                        ImageGridFragment.this.pinchCoords = null;
                        break;
                }
                imageView.setImageMatrix(ImageGridFragment.this.slotMatrix7);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        // Dropping a dragged frame on a corner view swaps the two frames' images
        dropListener1 = new OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                // The highlight drawable is loaded from resources on every drag event, whatever
                // its action.
                int action = dragEvent.getAction();
                Drawable dropTarget = ImageGridFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                // Actions are DragEvent constants: 3 is ACTION_DROP, 4 ACTION_DRAG_ENDED, 5
                // ACTION_DRAG_ENTERED and 6 ACTION_DRAG_EXITED. Action 1 (started) and action 2
                // (location) match no case and reach the final return.
                switch (action) {
                    case 3:
                        // On drop, the local state is the frame that onLongPress passed to
                        // startDrag, and its drawable trades places with frame 1's. Dropping frame
                        // 1 on its own corner swaps the drawable with itself, so nothing changes.
                        // The cast requires every drag reaching this view to carry an ImageView.
                        ImageView imageView = ImageGridFragment.this.slotFrame1;
                        ImageView imageView2 = (ImageView) dragEvent.getLocalState();
                        Drawable drawable = imageView.getDrawable();
                        Drawable drawable2 = imageView2.getDrawable();
                        imageView2.setImageDrawable(drawable);
                        imageView.setImageDrawable(drawable2);
                        break;
                    // Drag end reaches every corner view that accepted the drag start, and these
                    // listeners accept it by returning true. So after any drag each listener
                    // resets its own frame to CENTER_CROP and clears its saved flag, dropping that
                    // frame's pan and zoom until the next touch captures it again.
                    case 4:
                        view.setBackgroundDrawable(ImageGridFragment.this.placeholderDrawable);
                        ImageGridFragment.this.slotFrame1.setScaleType(ScaleType.CENTER_CROP);
                        ImageGridFragment.this.slotMatrixSaved1 = false;
                        break;
                    // Highlights this corner while a drag hovers over it. Action 6, on exit, takes
                    // the highlight away.
                    case 5:
                        view.setBackgroundDrawable(dropTarget);
                        break;
                    case 6:
                        view.setBackgroundDrawable(ImageGridFragment.this.placeholderDrawable);
                        break;
                }
                // Returning true for every action, including ACTION_DRAG_STARTED, is what signs
                // the corner view up for later drag events and reports drops as handled.
                return true;
            }
        };
        // Same as dropListener1 but bound to frame 2: it swaps with slotFrame2 and clears
        // slotMatrixSaved2 on drag end.
        dropListener2 = new OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable dropTarget = ImageGridFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView imageView = ImageGridFragment.this.slotFrame2;
                        ImageView imageView2 = (ImageView) dragEvent.getLocalState();
                        Drawable drawable = imageView.getDrawable();
                        Drawable drawable2 = imageView2.getDrawable();
                        imageView2.setImageDrawable(drawable);
                        imageView.setImageDrawable(drawable2);
                        break;
                    // Every corner listener handles drag end, so a drag of frame 1 also resets
                    // frame 2 to CENTER_CROP here.
                    case 4:
                        view.setBackgroundDrawable(ImageGridFragment.this.placeholderDrawable);
                        ImageGridFragment.this.slotFrame2.setScaleType(ScaleType.CENTER_CROP);
                        ImageGridFragment.this.slotMatrixSaved2 = false;
                        break;
                    case 5:
                        view.setBackgroundDrawable(dropTarget);
                        break;
                    case 6:
                        view.setBackgroundDrawable(ImageGridFragment.this.placeholderDrawable);
                        break;
                }
                return true;
            }
        };
        // Same as dropListener1 but bound to frame 3: it swaps with slotFrame3 and clears
        // slotMatrixSaved3 on drag end.
        dropListener3 = new OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable dropTarget = ImageGridFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView imageView = ImageGridFragment.this.slotFrame3;
                        ImageView imageView2 = (ImageView) dragEvent.getLocalState();
                        Drawable drawable = imageView.getDrawable();
                        Drawable drawable2 = imageView2.getDrawable();
                        imageView2.setImageDrawable(drawable);
                        imageView.setImageDrawable(drawable2);
                        break;
                    case 4:
                        view.setBackgroundDrawable(ImageGridFragment.this.placeholderDrawable);
                        ImageGridFragment.this.slotFrame3.setScaleType(ScaleType.CENTER_CROP);
                        ImageGridFragment.this.slotMatrixSaved3 = false;
                        break;
                    case 5:
                        view.setBackgroundDrawable(dropTarget);
                        break;
                    case 6:
                        view.setBackgroundDrawable(ImageGridFragment.this.placeholderDrawable);
                        break;
                }
                return true;
            }
        };
        // Same as dropListener1 but bound to frame 4: it swaps with slotFrame4 and clears
        // slotMatrixSaved4 on drag end.
        dropListener4 = new OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable dropTarget = ImageGridFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView imageView = ImageGridFragment.this.slotFrame4;
                        ImageView imageView2 = (ImageView) dragEvent.getLocalState();
                        Drawable drawable = imageView.getDrawable();
                        Drawable drawable2 = imageView2.getDrawable();
                        imageView2.setImageDrawable(drawable);
                        imageView.setImageDrawable(drawable2);
                        break;
                    case 4:
                        view.setBackgroundDrawable(ImageGridFragment.this.placeholderDrawable);
                        ImageGridFragment.this.slotFrame4.setScaleType(ScaleType.CENTER_CROP);
                        ImageGridFragment.this.slotMatrixSaved4 = false;
                        break;
                    case 5:
                        view.setBackgroundDrawable(dropTarget);
                        break;
                    case 6:
                        view.setBackgroundDrawable(ImageGridFragment.this.placeholderDrawable);
                        break;
                }
                return true;
            }
        };
        // Same as dropListener1 but bound to frame 5: it swaps with slotFrame5 and clears
        // slotMatrixSaved5 on drag end.
        dropListener5 = new OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable dropTarget = ImageGridFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView imageView = ImageGridFragment.this.slotFrame5;
                        ImageView imageView2 = (ImageView) dragEvent.getLocalState();
                        Drawable drawable = imageView.getDrawable();
                        Drawable drawable2 = imageView2.getDrawable();
                        imageView2.setImageDrawable(drawable);
                        imageView.setImageDrawable(drawable2);
                        break;
                    case 4:
                        view.setBackgroundDrawable(ImageGridFragment.this.placeholderDrawable);
                        ImageGridFragment.this.slotFrame5.setScaleType(ScaleType.CENTER_CROP);
                        ImageGridFragment.this.slotMatrixSaved5 = false;
                        break;
                    case 5:
                        view.setBackgroundDrawable(dropTarget);
                        break;
                    case 6:
                        view.setBackgroundDrawable(ImageGridFragment.this.placeholderDrawable);
                        break;
                }
                return true;
            }
        };
        // Same as dropListener1 but bound to frame 6: it swaps with slotFrame6 and clears
        // slotMatrixSaved6 on drag end.
        dropListener6 = new OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable dropTarget = ImageGridFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView imageView = ImageGridFragment.this.slotFrame6;
                        ImageView imageView2 = (ImageView) dragEvent.getLocalState();
                        Drawable drawable = imageView.getDrawable();
                        Drawable drawable2 = imageView2.getDrawable();
                        imageView2.setImageDrawable(drawable);
                        imageView.setImageDrawable(drawable2);
                        break;
                    case 4:
                        view.setBackgroundDrawable(ImageGridFragment.this.placeholderDrawable);
                        ImageGridFragment.this.slotFrame6.setScaleType(ScaleType.CENTER_CROP);
                        ImageGridFragment.this.slotMatrixSaved6 = false;
                        break;
                    case 5:
                        view.setBackgroundDrawable(dropTarget);
                        break;
                    case 6:
                        view.setBackgroundDrawable(ImageGridFragment.this.placeholderDrawable);
                        break;
                }
                return true;
            }
        };
        // Same as dropListener1 but bound to frame 7: it swaps with slotFrame7 and clears
        // slotMatrixSaved7 on drag end.
        dropListener7 = new OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable dropTarget = ImageGridFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView imageView = ImageGridFragment.this.slotFrame7;
                        ImageView imageView2 = (ImageView) dragEvent.getLocalState();
                        Drawable drawable = imageView.getDrawable();
                        Drawable drawable2 = imageView2.getDrawable();
                        imageView2.setImageDrawable(drawable);
                        imageView.setImageDrawable(drawable2);
                        break;
                    case 4:
                        view.setBackgroundDrawable(ImageGridFragment.this.placeholderDrawable);
                        ImageGridFragment.this.slotFrame7.setScaleType(ScaleType.CENTER_CROP);
                        ImageGridFragment.this.slotMatrixSaved7 = false;
                        break;
                    case 5:
                        view.setBackgroundDrawable(dropTarget);
                        break;
                    case 6:
                        view.setBackgroundDrawable(ImageGridFragment.this.placeholderDrawable);
                        break;
                }
                return true;
            }
        };
        // Each corner view gets the listener that swaps with the frame of the same number. All
        // listeners are attached before the view tree is returned, so any later drag finds them.
        cornerView1.setOnDragListener(dropListener1);
        cornerView2.setOnDragListener(dropListener2);
        cornerView3.setOnDragListener(dropListener3);
        cornerView4.setOnDragListener(dropListener4);
        cornerView5.setOnDragListener(dropListener5);
        cornerView6.setOnDragListener(dropListener6);
        cornerView7.setOnDragListener(dropListener7);
        return inflate;
    }

    /**
     * Sets the static views and listeners to null so no static field keeps the destroyed fragment
     * reachable through the anonymous listeners that reference it. System.gc() only requests a
     * collection.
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
     * Returning false here does not stop GestureDetector from timing a long press from this down
     * event.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Flings are not used. Returning false lets the touch listener fall back to the multi-touch
     * detector's result.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Starts a platform drag of the frame touched last, but only when the kept event has one
     * pointer, so a press held during a pinch starts nothing. The frame itself is the drag's local
     * state, which the corner drop listeners swap against. The ClipData is an empty plain-text
     * clip that these listeners do not read. After the drag starts, the chosen frame's own
     * onLongPress receives the event.
     */
    @Override
    public void onLongPress(MotionEvent motionEvent) {
        ZoomableRelativeLayout zoomableRelativeLayout;
        View.DragShadowBuilder dragShadowBuilder;
        // A touchedSlot outside 1 to 7, or more than one pointer, falls through to the return in
        // the last branch and starts no drag.
        if (this.touchedSlot == 1 && this.lastEvent.getPointerCount() == 1) {
            ClipData newPlainText = ClipData.newPlainText("", "");
            dragShadowBuilder = new View.DragShadowBuilder(this.slotFrame1);
            // getLocalState in the drop listeners hands back the frame passed here. Flag 0 leaves
            // out DRAG_FLAG_GLOBAL, so the drag stays inside this app.
            this.slotFrame1.startDrag(newPlainText, dragShadowBuilder, this.slotFrame1, 0);
            this.slotFrame1.setVisibility(View.VISIBLE);
            zoomableRelativeLayout = this.slotFrame1;
        } else if (this.touchedSlot == 2 && this.lastEvent.getPointerCount() == 1) {
            ClipData newPlainText = ClipData.newPlainText("", "");
            dragShadowBuilder = new View.DragShadowBuilder(this.slotFrame2);
            this.slotFrame2.startDrag(newPlainText, dragShadowBuilder, this.slotFrame2, 0);
            this.slotFrame2.setVisibility(View.VISIBLE);
            zoomableRelativeLayout = this.slotFrame2;
        } else if (this.touchedSlot == 3 && this.lastEvent.getPointerCount() == 1) {
            ClipData newPlainText = ClipData.newPlainText("", "");
            dragShadowBuilder = new View.DragShadowBuilder(this.slotFrame3);
            this.slotFrame3.startDrag(newPlainText, dragShadowBuilder, this.slotFrame3, 0);
            this.slotFrame3.setVisibility(View.VISIBLE);
            zoomableRelativeLayout = this.slotFrame3;
        } else if (this.touchedSlot == 4 && this.lastEvent.getPointerCount() == 1) {
            ClipData newPlainText = ClipData.newPlainText("", "");
            dragShadowBuilder = new View.DragShadowBuilder(this.slotFrame4);
            this.slotFrame4.startDrag(newPlainText, dragShadowBuilder, this.slotFrame4, 0);
            this.slotFrame4.setVisibility(View.VISIBLE);
            zoomableRelativeLayout = this.slotFrame4;
        } else if (this.touchedSlot == 5 && this.lastEvent.getPointerCount() == 1) {
            ClipData newPlainText = ClipData.newPlainText("", "");
            dragShadowBuilder = new View.DragShadowBuilder(this.slotFrame5);
            this.slotFrame5.startDrag(newPlainText, dragShadowBuilder, this.slotFrame5, 0);
            this.slotFrame5.setVisibility(View.VISIBLE);
            zoomableRelativeLayout = this.slotFrame5;
        } else if (this.touchedSlot == 6 && this.lastEvent.getPointerCount() == 1) {
            ClipData newPlainText = ClipData.newPlainText("", "");
            dragShadowBuilder = new View.DragShadowBuilder(this.slotFrame6);
            this.slotFrame6.startDrag(newPlainText, dragShadowBuilder, this.slotFrame6, 0);
            this.slotFrame6.setVisibility(View.VISIBLE);
            zoomableRelativeLayout = this.slotFrame6;
        } else if (this.touchedSlot != 7 || this.lastEvent.getPointerCount() != 1) {
            return;
        } else {
            ClipData newPlainText = ClipData.newPlainText("", "");
            dragShadowBuilder = new View.DragShadowBuilder(this.slotFrame7);
            this.slotFrame7.startDrag(newPlainText, dragShadowBuilder, this.slotFrame7, 0);
            this.slotFrame7.setVisibility(View.VISIBLE);
            zoomableRelativeLayout = this.slotFrame7;
        }
        zoomableRelativeLayout.onLongPress(motionEvent);
    }

    /**
     * Only delegates. Gesture state and lastEvent are left as they are when the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Scrolls are not used, because panning is done directly in the touch listeners from raw
     * events.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * No visual feedback is given for a pending press.
     */
    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    /**
     * Taps are not used. Returning false leaves the touch listener's result to the multi-touch
     * detector.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Straight-line distance in pixels between pointers 0 and 1; for example, (0,0) and (30,40)
     * give 50. It needs at least two pointers, which both callers ensure: ACTION_POINTER_DOWN
     * means a second finger is down, and the move branch checks for exactly two.
     */
    private float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    /**
     * Writes the average of pointers 0 and 1 into the caller's PointF instead of allocating a new
     * one. For example, (100,200) and (300,400) give (200,300).
     */
    private void midPoint(PointF pointF, MotionEvent motionEvent) {
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    /**
     * Keeps a private copy made by MotionEvent.obtain and recycles the previous copy first, so
     * only one copy is held at a time. The dispatched event itself is never stored, because the
     * framework may reuse it.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Multi-touch callback for scaleDetector. onScaleBegin records the focus point and span vector
     * at gesture start, and onScale measures scale, rotation and focus movement against them. Each
     * measurement becomes a neutral 1 or 0 when its enable flag is false.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        private float focusX;
        private float focusY;
        private AngleTracker lastVector = new AngleTracker();
        /**
         * Scale limits copied into each TransformState. They are separate from the 0.3 to 9.5
         * clamp that the touch listeners use.
         */
        public float maxScale = 10.0f;
        public float minScale = 0.1f;
        public boolean rotateEnabled = true;
        public boolean scaleEnabled = true;
        public boolean translateEnabled = true;

        ScaleListener() {
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector multiTouchDetector) {
            // focusX, focusY and lastVector are written only in onScaleBegin, so dx, dy and
            // rotation are totals since the gesture began, not per-event steps. For example, a
            // focus moving from (100,100) to (130,90) gives dx 30 and dy -10.
            float dy = 0.0f;
            TransformState transformState = new TransformState();
            transformState.scaleFactor = this.scaleEnabled ? multiTouchDetector.getScaleFactor() : 1.0f;
            transformState.rotation = this.rotateEnabled ? AngleTracker.getAngle(this.lastVector, multiTouchDetector.getCurrentSpanVector()) : 0.0f;
            transformState.dx = this.translateEnabled ? multiTouchDetector.getFocusX() - this.focusX : 0.0f;
            if (this.translateEnabled) {
                dy = multiTouchDetector.getFocusY() - this.focusY;
            }
            transformState.dy = dy;
            // The pivot is the focus at gesture start, not the current focus.
            transformState.pivotX = this.focusX;
            transformState.pivotY = this.focusY;
            transformState.minScaleLimit = this.minScale;
            transformState.maxScaleLimit = this.maxScale;
            return false;
        }

        /**
         * Records the start focus and stores the current span vector in lastVector. onScale
         * measures all its deltas against these values.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector multiTouchDetector) {
            this.focusX = multiTouchDetector.getFocusX();
            this.focusY = multiTouchDetector.getFocusY();
            this.lastVector.set(multiTouchDetector.getCurrentSpanVector());
            return true;
        }
    }

    /**
     * Value holder for one multi-touch step: translation, rotation, scale factor with its limits,
     * and the pivot the transform is taken about.
     */
    private class TransformState {
        public float dx;
        public float dy;
        public float maxScaleLimit;
        public float minScaleLimit;
        public float pivotX;
        public float pivotY;
        public float rotation;
        public float scaleFactor;
    }
}

/*
 * Shows four photo frames in a collage grid and lets the user pan and pinch-zoom the photo inside
 * each frame, or long-press a frame and drop it on a corner handle to swap two frames' photos.
 * Photos come from static CollageState slots. At start each frame's slot is chosen by its
 * FlagState flag, and onActivityResult refreshes a frame by request code. Each frame's touch
 * listener feeds the shared pinch detector and that frame's own GestureDetector. All the
 * GestureDetectors call back into this fragment, which uses activeFrame, set by the last touched
 * frame, to know which frame a long press belongs to. Dragging and zooming work from a snapshot
 * matrix stored in CollageState when a finger goes down, and every move rebuilds the frame's
 * matrix from that snapshot. The four static drop listeners are created in onCreateView and set to
 * null in onDestroy.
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

import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector.MultiTouchListener;

public class CollageFragment2 extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Static drop listeners, one per corner handle. Each is tied to one frame through the fragment
     * instance that built it, which is why onDestroy sets all four to null.
     */
    public static View.OnDragListener dropListener1;
    public static View.OnDragListener dropListener2;
    public static View.OnDragListener dropListener3;
    public static View.OnDragListener dropListener4;
    /**
     * Layout params for the four frames. Each is MATCH_PARENT in both directions, with the same
     * margin on every side taken from CollageState.maxCount in onCreateView.
     */
    RelativeLayout.LayoutParams params1 = null;
    RelativeLayout.LayoutParams params2 = null;
    RelativeLayout.LayoutParams params3 = null;
    RelativeLayout.LayoutParams params4 = null;
    /**
     * The four photo frames. activeFrame refers to them as indices 0 to 3, and onActivityResult
     * uses request codes 1 to 4 for them.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    /**
     * Private copy of the most recent touch event on any frame. A copy is kept because the event
     * passed to onTouch may be reused by the system after the listener returns. onLongPress reads
     * its pointer count so that only a one-finger press starts a drag.
     */
    MotionEvent lastEvent;
    /**
     * Drop targets. Handle n is bound to a listener that swaps the dropped frame's photo with
     * frame n's photo.
     */
    private ImageView cornerHandle1;
    private ImageView cornerHandle2;
    private ImageView cornerHandle3;
    private ImageView cornerHandle4;
    /**
     * Set once a frame's first touch has switched it from CENTER_CROP to MATRIX scaling. The
     * handle's drop listener clears it again on action 4, so the frame's next touch captures the
     * crop placement afresh instead of reusing an old matrix.
     */
    private boolean frame1Moved;
    private boolean frame2Moved;
    private boolean frame3Moved;
    private boolean frame4Moved;
    /**
     * Offset of the current drag move, measured from downPoint and then clamped so the image keeps
     * covering the frame.
     */
    private float dragDx;
    private float dragDy;
    private LinearLayout linearLayer;
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;
    private MultiTouchDetector pinchDetector;
    private Drawable defaultBackground;
    /**
     * Index 0 to 3 of the last frame touched. Each touch listener writes it before feeding its
     * GestureDetector, so by the time onLongPress fires it names the frame the press came from.
     */
    private int activeFrame;
    /**
     * Scratch buffer for Matrix.getValues, shared by all four frames. Index 2 and 5 hold the
     * translations, and 0 and 4 hold the X and Y scales.
     */
    private float[] matrixValues = new float[9];
    /**
     * Values recomputed from the snapshot on every drag move: translation and the on-screen image
     * size. They live in fields but only carry data for the event being handled.
     */
    float transX = 0.0F;
    float transY = 0.0F;
    float imageWidth = 0.0F;
    float imageHeight = 0.0F;
    /**
     * Gesture state shared by all frames: 0 means none, 1 means a one-finger drag and 2 means a
     * two-finger zoom. ACTION_DOWN sets 1, ACTION_POINTER_DOWN sets 2 and ACTION_POINTER_UP sets
     * 0.
     */
    int touchMode;
    float baseScale = 0.0F;
    /**
     * Where the dragging finger went down. Each move measures its offset from this point rather
     * than from the previous move, which works because the matrix is rebuilt from the snapshot
     * each time.
     */
    PointF downPoint = new PointF();
    /**
     * Centre between the two fingers when the zoom started. Zooming scales around this fixed
     * point, so later finger movement does not shift it.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance at ACTION_POINTER_DOWN. The zoom factor is the current distance divided by
     * this value.
     */
    float pinchBaseDistance = 1.0F;

    /**
     * Matrices the frames draw with once in MATRIX mode. Each move rebuilds one from its
     * CollageState snapshot, changes it and hands it to setImageMatrix.
     */
    private Matrix frameMatrix1 = new Matrix();
    private Matrix frameMatrix2 = new Matrix();
    private Matrix frameMatrix3 = new Matrix();
    private Matrix frameMatrix4 = new Matrix();

    /**
     * Holds x0, x1, y0 and y1 of the two fingers when a zoom starts, in that order, and is null
     * outside a zoom.
     */
    float[] pointerCoords = null;
    float lastRotation = 0.0F;
/**
 * Starts with no gesture in progress.
 */
public CollageFragment2() {
        touchMode = 0;
    }

/**
 * Straight-line distance between pointers 0 and 1, so fingers at (0,0) and (30,40) give 50. It
 * needs two pointers, which is why it is only called on ACTION_POINTER_DOWN and on moves with
 * exactly two pointers.
 */
private float spacing(MotionEvent e) {
        float dx = e.getX(0) - e.getX(1);
        float dy = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Writes the average of pointers 0 and 1 into the given point, so (100,200) and (300,400) give
     * (200,300). The caller's point is reused instead of allocating a new one for each event.
     */
    private void midPoint(PointF centralPoint, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        centralPoint.set(x / 2.0F, y / 2.0F);
    }

    /**
     * Fills each frame once the host activity exists. When a frame's FlagState flag is set, it
     * takes the alternate slot N, O, P or Q as is. Otherwise it takes its regular slot A, BLower,
     * C or D, but only if that slot holds a bitmap, so an empty slot leaves whatever image the
     * layout already shows.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (FlagState.flagA) {
            this.frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            this.frame1.setImageBitmap(CollageState.bitmapSlotA);
        }

        if (FlagState.flagB) {
            this.frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            this.frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            this.frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            this.frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (FlagState.flagD) {
            this.frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            this.frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
    }

    /**
     * Reloads one frame after another activity returns: request codes 1 to 4 map to frame1 to
     * frame4 and their regular slots A, BLower, C and D. Nothing changes unless the result is
     * RESULT_OK and the slot holds a bitmap. The alternate slots read by onActivityCreated are not
     * used here.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (reqCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    this.frame1.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        if (reqCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    this.frame2.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
        if (reqCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    this.frame3.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }
        if (reqCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotD != null) {
                    this.frame4.setImageBitmap(CollageState.bitmapSlotD);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the four-frame layout, styles it from CollageState and HomeActivity, and wires
     * every touch and drag listener. Frames start in CENTER_CROP and only switch to MATRIX when
     * first touched, so the initial placement is the crop that ImageView computes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.four12_fragment_layout, container, false);
        this.frame1 = view.findViewById(R.id.image_division2_firstframe_1);
        this.frame2 = view.findViewById(R.id.image_division2_firstframe_2);
        this.frame3 = view.findViewById(R.id.image_division2_firstframe_3);
        this.frame4 = view.findViewById(R.id.image_division2_firstframe_4);
        this.cornerHandle1 = view.findViewById(R.id.image_division2_secondframe_corner);
        this.cornerHandle2 = view.findViewById(R.id.image_division2_secondframe_corner1);
        this.cornerHandle3 = view.findViewById(R.id.image_division2_secondframe_corner2);
        this.cornerHandle4 = view.findViewById(R.id.image_division2_secondframe_corner3);
        this.frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.linearLayer = view.findViewById(R.id.linny);
        // A null background bitmap means the grid gets a solid colour instead, read from
        // CollageState.selectedIndex as a colour value.
        if (CollageState.bitmapSlotX == null) {
            this.linearLayer.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.linearLayer.setBackgroundDrawable(new BitmapDrawable(this.getResources(), CollageState.bitmapSlotX));
        } else {
            this.linearLayer.setBackground(new BitmapDrawable(this.getResources(), CollageState.bitmapSlotX));
        }
        // Each frame gets its own params object. The equal margin on all four sides sets the space
        // around each photo, through which the background shows.
        this.params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.params1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.params2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.params3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.params4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.frame1.setLayoutParams(this.params1);
        this.frame2.setLayoutParams(this.params2);
        this.frame3.setLayoutParams(this.params3);
        this.frame4.setLayoutParams(this.params4);
        // The whole grid is scaled by HomeActivity.zoomScale on both axes around its pivot. Touch
        // coordinates inside the frames are still in each frame's own unscaled space.
        LinearLayout linearLayout = view.findViewById(R.id.zoming);
        linearLayout.setScaleX(HomeActivity.zoomScale);
        linearLayout.setScaleY(HomeActivity.zoomScale);
        // One pinch detector is shared by all four frames, while each frame gets its own
        // GestureDetector. All of the GestureDetectors report to this fragment's callbacks, hence
        // the need for activeFrame.
        this.pinchDetector = new MultiTouchDetector(new PinchListener());
        this.gestureDetector1 = new GestureDetector(this);
        this.gestureDetector2 = new GestureDetector(this);
        this.gestureDetector3 = new GestureDetector(this);
        this.gestureDetector4 = new GestureDetector(this);

        // Frame1's touch handling. It marks frame1 as active, lets the shared pinch detector and
        // gestureDetector1 see the event, and clears any text or sticker selection. It then pans
        // or zooms frameMatrix1 against the CollageState.matrixC snapshot and applies the result.
        this.frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CollageFragment2.this.activeFrame = 0;
                ImageView view = (ImageView) v;
                // The old copy is recycled before a new one is taken, so at most one copy is held
                // at a time.
                if (CollageFragment2.this.lastEvent != null) CollageFragment2.this.lastEvent.recycle();
                CollageFragment2.this.lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = CollageFragment2.this.pinchDetector.onTouchEvent(view, event);

                // gestureDetector1 is only fed the event while the pinch detector reports no
                // gesture in progress, so it is not given events from the middle of a pinch.
                boolean consumed = CollageFragment2.this.pinchDetector.isInProgress();
                if (!consumed) {
                    consumed = CollageFragment2.this.gestureDetector1.onTouchEvent(event);
                }

                // Touching a frame ends a text or sticker selection, but only while that editor is
                // in mode 3 and exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                float scale;
                // Masking drops the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch since the last reset, the frame's current image
                        // matrix, which holds the CENTER_CROP placement, is copied before
                        // switching to MATRIX. This keeps the photo where the crop put it instead
                        // of letting it jump to the identity placement.
                        if (!CollageFragment2.this.frame1Moved) {
                            Matrix matrixOriginal = CollageFragment2.this.frame1.getImageMatrix();

                            CollageFragment2.this.frameMatrix1.set(matrixOriginal);
                            CollageFragment2.this.frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            CollageFragment2.this.frame1Moved = true;
                        }
                        // The snapshot in matrixC is the start point for every following drag move
                        // until the next finger goes down.
                        HomeActivity.gridIndex = 1;
                        CollageState.matrixC.set(CollageFragment2.this.frameMatrix1);
                        CollageFragment2.this.downPoint.set(event.getX(), event.getY());
                        CollageFragment2.this.touchMode = 1;
                        CollageFragment2.this.pointerCoords = null;
                        break;
                    // Lifting any one finger ends the gesture. With touchMode 0, later moves leave
                    // the matrix unchanged until a fresh ACTION_DOWN, even if one finger stays
                    // down.
                    case MotionEvent.ACTION_POINTER_UP:
                        CollageFragment2.this.touchMode = 0;
                        CollageFragment2.this.pointerCoords = null;
                        break;
                    // A second finger starts a zoom. A new snapshot, the base distance and the
                    // fixed centre are taken now, so any drag already made is kept and the zoom
                    // starts from there.
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        CollageFragment2.this.pinchBaseDistance = CollageFragment2.this.spacing(event);
                        CollageState.matrixC.set(CollageFragment2.this.frameMatrix1);
                        CollageFragment2.this.midPoint(CollageFragment2.this.midPoint, event);
                        CollageFragment2.this.touchMode = 2;
                        CollageFragment2.this.pointerCoords = new float[4];
                        CollageFragment2.this.pointerCoords[0] = event.getX(0);
                        CollageFragment2.this.pointerCoords[1] = event.getX(1);
                        CollageFragment2.this.pointerCoords[2] = event.getY(0);
                        CollageFragment2.this.pointerCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                        // Dragging needs a drawable because the bounds use its intrinsic size.
                        // imageWidth and imageHeight are that size times the snapshot's X and Y
                        // scale.
                        if (CollageFragment2.this.touchMode == 1 && view.getDrawable() != null) {
                            CollageFragment2.this.frameMatrix1.set(CollageState.matrixC);
                            CollageFragment2.this.frameMatrix1.getValues(CollageFragment2.this.matrixValues);
                            CollageFragment2.this.transX = CollageFragment2.this.matrixValues[2];
                            CollageFragment2.this.transY = CollageFragment2.this.matrixValues[5];
                            CollageFragment2.this.imageWidth = CollageFragment2.this.matrixValues[0] * (float) view.getDrawable().getIntrinsicWidth();
                            CollageFragment2.this.imageHeight = CollageFragment2.this.matrixValues[4] * (float) view.getDrawable().getIntrinsicHeight();
                            CollageFragment2.this.dragDx = event.getX() - CollageFragment2.this.downPoint.x;
                            CollageFragment2.this.dragDy = event.getY() - CollageFragment2.this.downPoint.y;
                            // keep the image covering the whole frame while dragging
                            if (CollageFragment2.this.transX + CollageFragment2.this.dragDx > 0.0F) {
                                // Worked case: transX is -50, image width 600 and frame width 400.
                                // A move of +80 would leave a 30 px gap on the left, so dragDx
                                // becomes 50 and the left edge sits at 0. A move of -300 would end
                                // the right edge at 250, so dragDx becomes 400 + 50 - 600 = -150
                                // and the right edge sits at 400.
                                CollageFragment2.this.dragDx = -CollageFragment2.this.transX;
                            }
                            // If the image is narrower than the frame, both horizontal checks fire
                            // and this second one wins, so the right edge is pinned to the frame's
                            // width.
                            if (CollageFragment2.this.transX + CollageFragment2.this.dragDx + CollageFragment2.this.imageWidth < (float) view.getWidth()) {
                                CollageFragment2.this.dragDx = (float) view.getWidth() - CollageFragment2.this.transX - CollageFragment2.this.imageWidth;
                            }
                            if (CollageFragment2.this.transY + CollageFragment2.this.dragDy > 0.0F) {
                                CollageFragment2.this.dragDy = -CollageFragment2.this.transY;
                            }
                            if (CollageFragment2.this.transY + CollageFragment2.this.dragDy + CollageFragment2.this.imageHeight < (float) view.getHeight()) {
                                CollageFragment2.this.dragDy = (float) view.getHeight() - CollageFragment2.this.transY - CollageFragment2.this.imageHeight;
                            }
                            // The clamped offset is applied after the snapshot's transform, so the
                            // result is the snapshot moved by the whole distance from downPoint.
                            CollageFragment2.this.frameMatrix1.postTranslate(CollageFragment2.this.dragDx, CollageFragment2.this.dragDy);
                            break;
                        }
                        // A zoom step runs only with exactly two fingers more than 10 px apart,
                        // which keeps the distance ratio away from very small divisors. Otherwise
                        // the event falls through and the matrix is reapplied unchanged.
                        if (CollageFragment2.this.touchMode == 2 && event.getPointerCount() == 2) {
                            Float eventSpace = CollageFragment2.this.spacing(event);
                            if (eventSpace > 10.0F) {
                                CollageFragment2.this.frameMatrix1.set(CollageState.matrixC);
                                // The factor is the current distance over the base distance, so
                                // 300 px now against 200 px at the start gives 1.5.
                                scale = eventSpace / CollageFragment2.this.pinchBaseDistance;
                                float[] storeMatrixValues = new float[9];
                                CollageFragment2.this.frameMatrix1.getValues(storeMatrixValues);
                                float originalScale = storeMatrixValues[Matrix.MSCALE_X];
                                // limit the resulting scale to the range 0.7 .. 9.5
                                if (!(scale * originalScale > 9.5F)) {
                                    // Worked case: with a snapshot scale of 2.0, a factor of 6
                                    // would give 12, so the factor becomes 9.5 / 2.0 = 4.75. With
                                    // a snapshot scale of 1.0, a factor of 0.5 would give 0.5, so
                                    // it becomes 0.7. Only the X scale is checked, and the same
                                    // factor is used for both axes.
                                    if (scale * originalScale < 0.7F) {
                                        scale = 0.7F / originalScale;
                                    }
                                } else {
                                    scale = 9.5F / originalScale;
                                }
                                // Scaling around the zoom's starting centre keeps the point
                                // between the fingers fixed on screen. This branch applies no
                                // translation bounds.
                                CollageFragment2.this.frameMatrix1.postScale(scale, scale, CollageFragment2.this.midPoint.x, CollageFragment2.this.midPoint.y);
                                break;
                            }
                        }
                        break;
                }

                // The matrix is applied on every event, including ones that did not change it.
                view.setImageMatrix(CollageFragment2.this.frameMatrix1);
                // Returns true while a pinch is in progress or when gestureDetector1 handled the
                // event. Otherwise it returns whatever the pinch detector's onTouchEvent returned.
                return !consumed ? multiTouchHandled : consumed;
            }
        });

        // Same flow as frame1's listener, using activeFrame 1, gestureDetector2, frameMatrix2 and
        // the CollageState.matrixD snapshot. On ACTION_DOWN it sets HomeActivity.gridIndex to 2.
        this.frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CollageFragment2.this.activeFrame = 1;
                ImageView view = (ImageView) v;
                if (CollageFragment2.this.lastEvent != null) CollageFragment2.this.lastEvent.recycle();
                CollageFragment2.this.lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = CollageFragment2.this.pinchDetector.onTouchEvent(view, event);
                boolean consumed = CollageFragment2.this.pinchDetector.isInProgress();
                if (!consumed) {
                    consumed = CollageFragment2.this.gestureDetector2.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                float scale;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // As with frame1, the crop matrix is only captured while frame2Moved is
                        // false. Its drop listener resets the flag to false when a drag ends.
                        if (!CollageFragment2.this.frame2Moved) {
                            Matrix matrixOriginal = CollageFragment2.this.frame2.getImageMatrix();

                            CollageFragment2.this.frameMatrix2.set(matrixOriginal);
                            CollageFragment2.this.frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            CollageFragment2.this.frame2Moved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(CollageFragment2.this.frameMatrix2);
                        CollageFragment2.this.downPoint.set(event.getX(), event.getY());
                        CollageFragment2.this.touchMode = 1;
                        CollageFragment2.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        CollageFragment2.this.touchMode = 0;
                        CollageFragment2.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        CollageFragment2.this.pinchBaseDistance = CollageFragment2.this.spacing(event);
                        CollageState.matrixD.set(CollageFragment2.this.frameMatrix2);
                        CollageFragment2.this.midPoint(CollageFragment2.this.midPoint, event);
                        CollageFragment2.this.touchMode = 2;
                        CollageFragment2.this.pointerCoords = new float[4];
                        CollageFragment2.this.pointerCoords[0] = event.getX(0);
                        CollageFragment2.this.pointerCoords[1] = event.getX(1);
                        CollageFragment2.this.pointerCoords[2] = event.getY(0);
                        CollageFragment2.this.pointerCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                        if (CollageFragment2.this.touchMode == 1 && view.getDrawable() != null) {
                            CollageFragment2.this.frameMatrix2.set(CollageState.matrixD);
                            CollageFragment2.this.frameMatrix2.getValues(CollageFragment2.this.matrixValues);
                            CollageFragment2.this.transX = CollageFragment2.this.matrixValues[2];
                            CollageFragment2.this.transY = CollageFragment2.this.matrixValues[5];
                            CollageFragment2.this.imageWidth = CollageFragment2.this.matrixValues[0] * (float) view.getDrawable().getIntrinsicWidth();
                            CollageFragment2.this.imageHeight = CollageFragment2.this.matrixValues[4] * (float) view.getDrawable().getIntrinsicHeight();
                            CollageFragment2.this.dragDx = event.getX() - CollageFragment2.this.downPoint.x;
                            CollageFragment2.this.dragDy = event.getY() - CollageFragment2.this.downPoint.y;
                            if (CollageFragment2.this.transX + CollageFragment2.this.dragDx > 0.0F) {
                                CollageFragment2.this.dragDx = -CollageFragment2.this.transX;
                            }
                            if (CollageFragment2.this.transX + CollageFragment2.this.dragDx + CollageFragment2.this.imageWidth < (float) view.getWidth()) {
                                CollageFragment2.this.dragDx = (float) view.getWidth() - CollageFragment2.this.transX - CollageFragment2.this.imageWidth;
                            }
                            // Vertical bounds work like the horizontal ones. With transY -20,
                            // image height 500 and frame height 300, a move of -250 would end the
                            // bottom edge at 230, so dragDy becomes 300 + 20 - 500 = -180.
                            if (CollageFragment2.this.transY + CollageFragment2.this.dragDy > 0.0F) {
                                CollageFragment2.this.dragDy = -CollageFragment2.this.transY;
                            }
                            if (CollageFragment2.this.transY + CollageFragment2.this.dragDy + CollageFragment2.this.imageHeight < (float) view.getHeight()) {
                                CollageFragment2.this.dragDy = (float) view.getHeight() - CollageFragment2.this.transY - CollageFragment2.this.imageHeight;
                            }
                            CollageFragment2.this.frameMatrix2.postTranslate(CollageFragment2.this.dragDx, CollageFragment2.this.dragDy);
                            break;
                        }
                        if (CollageFragment2.this.touchMode == 2 && event.getPointerCount() == 2) {
                            Float eventSpace = CollageFragment2.this.spacing(event);
                            if (eventSpace > 10.0F) {
                                CollageFragment2.this.frameMatrix2.set(CollageState.matrixD);
                                // Recomputed from the matrixD snapshot each move, so the factor is
                                // always relative to the distance when the second finger went
                                // down, not to the previous move.
                                scale = eventSpace / CollageFragment2.this.pinchBaseDistance;
                                float[] storeMatrixValues = new float[9];
                                CollageFragment2.this.frameMatrix2.getValues(storeMatrixValues);
                                float originalScale = storeMatrixValues[Matrix.MSCALE_X];
                                if (!(scale * originalScale > 9.5F)) {
                                    if (scale * originalScale < 0.7F) {
                                        scale = 0.7F / originalScale;
                                    }
                                } else {
                                    scale = 9.5F / originalScale;
                                }
                                CollageFragment2.this.frameMatrix2.postScale(scale, scale, CollageFragment2.this.midPoint.x, CollageFragment2.this.midPoint.y);
                                break;
                            }
                        }
                        break;
                }


                view.setImageMatrix(CollageFragment2.this.frameMatrix2);
                return !consumed ? multiTouchHandled : consumed;
            }
        });

        // Same flow again, using activeFrame 2, gestureDetector3, frameMatrix3 and the
        // CollageState.matrixE snapshot. On ACTION_DOWN it sets HomeActivity.gridIndex to 2.
        this.frame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CollageFragment2.this.activeFrame = 2;
                ImageView view = (ImageView) v;
                if (CollageFragment2.this.lastEvent != null) CollageFragment2.this.lastEvent.recycle();
                CollageFragment2.this.lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = CollageFragment2.this.pinchDetector.onTouchEvent(view, event);
                boolean consumed = CollageFragment2.this.pinchDetector.isInProgress();
                if (!consumed) {
                    consumed = CollageFragment2.this.gestureDetector3.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                float scale;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!CollageFragment2.this.frame3Moved) {
                            Matrix matrixOriginal = CollageFragment2.this.frame3.getImageMatrix();

                            CollageFragment2.this.frameMatrix3.set(matrixOriginal);
                            CollageFragment2.this.frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            CollageFragment2.this.frame3Moved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(CollageFragment2.this.frameMatrix3);
                        CollageFragment2.this.downPoint.set(event.getX(), event.getY());
                        CollageFragment2.this.touchMode = 1;
                        CollageFragment2.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        CollageFragment2.this.touchMode = 0;
                        CollageFragment2.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        CollageFragment2.this.pinchBaseDistance = CollageFragment2.this.spacing(event);
                        CollageState.matrixE.set(CollageFragment2.this.frameMatrix3);
                        CollageFragment2.this.midPoint(CollageFragment2.this.midPoint, event);
                        CollageFragment2.this.touchMode = 2;
                        CollageFragment2.this.pointerCoords = new float[4];
                        CollageFragment2.this.pointerCoords[0] = event.getX(0);
                        CollageFragment2.this.pointerCoords[1] = event.getX(1);
                        CollageFragment2.this.pointerCoords[2] = event.getY(0);
                        CollageFragment2.this.pointerCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                        if (CollageFragment2.this.touchMode == 1 && view.getDrawable() != null) {
                            CollageFragment2.this.frameMatrix3.set(CollageState.matrixE);
                            CollageFragment2.this.frameMatrix3.getValues(CollageFragment2.this.matrixValues);
                            CollageFragment2.this.transX = CollageFragment2.this.matrixValues[2];
                            CollageFragment2.this.transY = CollageFragment2.this.matrixValues[5];
                            CollageFragment2.this.imageWidth = CollageFragment2.this.matrixValues[0] * (float) view.getDrawable().getIntrinsicWidth();
                            CollageFragment2.this.imageHeight = CollageFragment2.this.matrixValues[4] * (float) view.getDrawable().getIntrinsicHeight();
                            CollageFragment2.this.dragDx = event.getX() - CollageFragment2.this.downPoint.x;
                            CollageFragment2.this.dragDy = event.getY() - CollageFragment2.this.downPoint.y;
                            // A move that would pull the left edge inside the frame is cut back so
                            // transX + dragDx ends at 0. A transX of -10 with a move of +25 gives
                            // a dragDx of 10.
                            if (CollageFragment2.this.transX + CollageFragment2.this.dragDx > 0.0F) {
                                CollageFragment2.this.dragDx = -CollageFragment2.this.transX;
                            }
                            if (CollageFragment2.this.transX + CollageFragment2.this.dragDx + CollageFragment2.this.imageWidth < (float) view.getWidth()) {
                                CollageFragment2.this.dragDx = (float) view.getWidth() - CollageFragment2.this.transX - CollageFragment2.this.imageWidth;
                            }
                            if (CollageFragment2.this.transY + CollageFragment2.this.dragDy > 0.0F) {
                                CollageFragment2.this.dragDy = -CollageFragment2.this.transY;
                            }
                            if (CollageFragment2.this.transY + CollageFragment2.this.dragDy + CollageFragment2.this.imageHeight < (float) view.getHeight()) {
                                CollageFragment2.this.dragDy = (float) view.getHeight() - CollageFragment2.this.transY - CollageFragment2.this.imageHeight;
                            }
                            CollageFragment2.this.frameMatrix3.postTranslate(CollageFragment2.this.dragDx, CollageFragment2.this.dragDy);
                            break;
                        }
                        if (CollageFragment2.this.touchMode == 2 && event.getPointerCount() == 2) {
                            Float eventSpace = CollageFragment2.this.spacing(event);
                            if (eventSpace > 10.0F) {
                                CollageFragment2.this.frameMatrix3.set(CollageState.matrixE);
                                scale = eventSpace / CollageFragment2.this.pinchBaseDistance;
                                float[] storeMatrixValues = new float[9];
                                CollageFragment2.this.frameMatrix3.getValues(storeMatrixValues);
                                float originalScale = storeMatrixValues[Matrix.MSCALE_X];
                                // Worked case: a snapshot scale of 0.8 with a factor of 0.5 gives
                                // 0.4, which is below 0.7, so the factor becomes 0.7 / 0.8 =
                                // 0.875.
                                if (!(scale * originalScale > 9.5F)) {
                                    if (scale * originalScale < 0.7F) {
                                        scale = 0.7F / originalScale;
                                    }
                                } else {
                                    scale = 9.5F / originalScale;
                                }
                                CollageFragment2.this.frameMatrix3.postScale(scale, scale, CollageFragment2.this.midPoint.x, CollageFragment2.this.midPoint.y);
                                break;
                            }
                        }
                        break;
                }

                view.setImageMatrix(CollageFragment2.this.frameMatrix3);
                return !consumed ? multiTouchHandled : consumed;
            }
        });

        // Same flow for the last frame, using activeFrame 3, gestureDetector4, frameMatrix4 and
        // the CollageState.matrixF snapshot. On ACTION_DOWN it sets HomeActivity.gridIndex to 2.
        this.frame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CollageFragment2.this.activeFrame = 3;
                ImageView view = (ImageView) v;
                if (CollageFragment2.this.lastEvent != null) CollageFragment2.this.lastEvent.recycle();
                CollageFragment2.this.lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = CollageFragment2.this.pinchDetector.onTouchEvent(view, event);
                boolean consumed = CollageFragment2.this.pinchDetector.isInProgress();
                if (!consumed) {
                    consumed = CollageFragment2.this.gestureDetector4.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                float scale;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!CollageFragment2.this.frame4Moved) {
                            Matrix matrixOriginal = CollageFragment2.this.frame4.getImageMatrix();

                            CollageFragment2.this.frameMatrix4.set(matrixOriginal);
                            CollageFragment2.this.frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            CollageFragment2.this.frame4Moved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(CollageFragment2.this.frameMatrix4);
                        CollageFragment2.this.downPoint.set(event.getX(), event.getY());
                        CollageFragment2.this.touchMode = 1;
                        CollageFragment2.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        CollageFragment2.this.touchMode = 0;
                        CollageFragment2.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        CollageFragment2.this.pinchBaseDistance = CollageFragment2.this.spacing(event);
                        CollageState.matrixF.set(CollageFragment2.this.frameMatrix4);
                        CollageFragment2.this.midPoint(CollageFragment2.this.midPoint, event);
                        CollageFragment2.this.touchMode = 2;
                        CollageFragment2.this.pointerCoords = new float[4];
                        CollageFragment2.this.pointerCoords[0] = event.getX(0);
                        CollageFragment2.this.pointerCoords[1] = event.getX(1);
                        CollageFragment2.this.pointerCoords[2] = event.getY(0);
                        CollageFragment2.this.pointerCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                        if (CollageFragment2.this.touchMode == 1 && view.getDrawable() != null) {
                            // The snapshot in matrixF is reloaded before reading its values, so
                            // the bounds are checked against the position at finger-down and not
                            // against the previous move's result.
                            CollageFragment2.this.frameMatrix4.set(CollageState.matrixF);
                            CollageFragment2.this.frameMatrix4.getValues(CollageFragment2.this.matrixValues);
                            CollageFragment2.this.transX = CollageFragment2.this.matrixValues[2];
                            CollageFragment2.this.transY = CollageFragment2.this.matrixValues[5];
                            CollageFragment2.this.imageWidth = CollageFragment2.this.matrixValues[0] * (float) view.getDrawable().getIntrinsicWidth();
                            CollageFragment2.this.imageHeight = CollageFragment2.this.matrixValues[4] * (float) view.getDrawable().getIntrinsicHeight();
                            CollageFragment2.this.dragDx = event.getX() - CollageFragment2.this.downPoint.x;
                            CollageFragment2.this.dragDy = event.getY() - CollageFragment2.this.downPoint.y;
                            if (CollageFragment2.this.transX + CollageFragment2.this.dragDx > 0.0F) {
                                CollageFragment2.this.dragDx = -CollageFragment2.this.transX;
                            }
                            if (CollageFragment2.this.transX + CollageFragment2.this.dragDx + CollageFragment2.this.imageWidth < (float) view.getWidth()) {
                                CollageFragment2.this.dragDx = (float) view.getWidth() - CollageFragment2.this.transX - CollageFragment2.this.imageWidth;
                            }
                            if (CollageFragment2.this.transY + CollageFragment2.this.dragDy > 0.0F) {
                                CollageFragment2.this.dragDy = -CollageFragment2.this.transY;
                            }
                            if (CollageFragment2.this.transY + CollageFragment2.this.dragDy + CollageFragment2.this.imageHeight < (float) view.getHeight()) {
                                CollageFragment2.this.dragDy = (float) view.getHeight() - CollageFragment2.this.transY - CollageFragment2.this.imageHeight;
                            }
                            CollageFragment2.this.frameMatrix4.postTranslate(CollageFragment2.this.dragDx, CollageFragment2.this.dragDy);
                            break;
                        }
                        if (CollageFragment2.this.touchMode == 2 && event.getPointerCount() == 2) {
                            Float eventSpace = CollageFragment2.this.spacing(event);
                            if (eventSpace > 10.0F) {
                                CollageFragment2.this.frameMatrix4.set(CollageState.matrixF);
                                scale = eventSpace / CollageFragment2.this.pinchBaseDistance;
                                float[] storeMatrixValues = new float[9];
                                CollageFragment2.this.frameMatrix4.getValues(storeMatrixValues);
                                float originalScale = storeMatrixValues[Matrix.MSCALE_X];
                                if (!(scale * originalScale > 9.5F)) {
                                    if (scale * originalScale < 0.7F) {
                                        scale = 0.7F / originalScale;
                                    }
                                } else {
                                    scale = 9.5F / originalScale;
                                }
                                CollageFragment2.this.frameMatrix4.postScale(scale, scale, CollageFragment2.this.midPoint.x, CollageFragment2.this.midPoint.y);
                                break;
                            }
                        }
                        break;
                }

                view.setImageMatrix(CollageFragment2.this.frameMatrix4);
                return !consumed ? multiTouchHandled : consumed;
            }
        });
        // dropping a dragged frame onto a corner handle swaps the two images
        dropListener1 = new View.OnDragListener() {
            // Handles drag events on corner handle 1, with frame1 as the swap target. Action 4
            // restores the handle's background, returns frame1 to CENTER_CROP and clears
            // frame1Moved. Action 5 highlights the handle, action 6 restores its background, and
            // all other actions only return true.
            @Override
            public boolean onDrag(View view, DragEvent event) {
                int action = event.getAction();
                // The highlight drawable is loaded from resources on every drag event, whichever
                // branch then runs.
                Drawable highlightedBackground = CollageFragment2.this.getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case 4:
                        view.setBackgroundDrawable(CollageFragment2.this.defaultBackground);
                        CollageFragment2.this.frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        CollageFragment2.this.frame1Moved = false;
                        return true;
                    case 3:
                        // The local state is the frame passed to startDrag in onLongPress. Only
                        // the two views' drawables are exchanged: the CollageState slots and each
                        // frame's matrix stay as they were. Dropping a frame on its own handle
                        // swaps it with itself, so nothing changes.
                        ImageView secondFrame = CollageFragment2.this.frame1;
                        ImageView firstFrame = (ImageView) event.getLocalState();
                        Drawable firstDrawable = secondFrame.getDrawable();
                        Drawable secondDrawable = firstFrame.getDrawable();

                        firstFrame.setImageDrawable(firstDrawable);
                        secondFrame.setImageDrawable(secondDrawable);
                        return true;
                    case 2:
                    default:
                        return true;
                    case 5:
                        view.setBackgroundDrawable(highlightedBackground);
                        return true;
                    case 6:
                        view.setBackgroundDrawable(CollageFragment2.this.defaultBackground);
                        return true;
                }
            }
        };

        // Same as handle 1's listener, with frame2 as the target. Action 4 resets frame2 to
        // CENTER_CROP and clears frame2Moved.
        dropListener2 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                int action = event.getAction();
                Drawable highlightedBackground = CollageFragment2.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 4:
                        view.setBackgroundDrawable(CollageFragment2.this.defaultBackground);
                        CollageFragment2.this.frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        CollageFragment2.this.frame2Moved = false;
                        return true;
                    case 3:
                        ImageView secondView = CollageFragment2.this.frame2;
                        ImageView firstView = (ImageView) event.getLocalState();
                        Drawable firstDrawable = secondView.getDrawable();
                        Drawable secondDrawable = firstView.getDrawable();

                        firstView.setImageDrawable(firstDrawable);
                        secondView.setImageDrawable(secondDrawable);
                        return true;
                    case 2:
                    default:
                        return true;
                    case 5:
                        view.setBackgroundDrawable(highlightedBackground);

                        return true;
                    case 6:
                        view.setBackgroundDrawable(CollageFragment2.this.defaultBackground);
                        return true;
                }
            }
        };

        // Same as handle 1's listener, with frame3 as the target. Action 4 resets frame3 to
        // CENTER_CROP and clears frame3Moved.
        dropListener3 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                int action = event.getAction();
                Drawable highlightedBackground = CollageFragment2.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 4:
                        view.setBackgroundDrawable(CollageFragment2.this.defaultBackground);
                        CollageFragment2.this.frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        CollageFragment2.this.frame3Moved = false;
                        return true;
                    case 3:
                        ImageView secondView = CollageFragment2.this.frame3;
                        ImageView firstView = (ImageView) event.getLocalState();
                        Drawable firstDrawable = secondView.getDrawable();
                        Drawable secondDrawable = firstView.getDrawable();

                        firstView.setImageDrawable(firstDrawable);
                        secondView.setImageDrawable(secondDrawable);
                        return true;
                    case 2:
                    default:
                        return true;
                    case 5:
                        view.setBackgroundDrawable(highlightedBackground);
                        return true;
                    case 6:
                        view.setBackgroundDrawable(CollageFragment2.this.defaultBackground);
                        return true;
                }
            }
        };

        // Handle 4's listener lists actions 0, 1 and 2 explicitly, and all three return true like
        // the default. Its other branches match handle 1's, with frame4 as the target.
        dropListener4 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                int action = event.getAction();
                Drawable highlightedBackground = CollageFragment2.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 0:
                    default:
                        return true;
                    case 1:
                        return true;
                    case 4:
                        view.setBackgroundDrawable(CollageFragment2.this.defaultBackground);
                        CollageFragment2.this.frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        CollageFragment2.this.frame4Moved = false;
                        return true;
                    case 3:
                        ImageView secondView = CollageFragment2.this.frame4;
                        ImageView firstView = (ImageView) event.getLocalState();
                        Drawable firstDrawable = secondView.getDrawable();
                        Drawable secondDrawable = firstView.getDrawable();

                        firstView.setImageDrawable(firstDrawable);
                        secondView.setImageDrawable(secondDrawable);
                        return true;
                    case 2:
                        return true;
                    case 5:
                        view.setBackgroundDrawable(highlightedBackground);
                        return true;
                    case 6:
                        view.setBackgroundDrawable(CollageFragment2.this.defaultBackground);
                        return true;
                }
            }
        };
        // Handle n gets listener n, so dropping any dragged frame on handle n swaps its photo with
        // frame n's photo.
        this.cornerHandle1.setOnDragListener(dropListener1);
        this.cornerHandle2.setOnDragListener(dropListener2);
        this.cornerHandle3.setOnDragListener(dropListener3);
        this.cornerHandle4.setOnDragListener(dropListener4);
        return view;
    }

    /**
     * Sets the static listeners to null, since they refer to this fragment and its frames, and
     * then asks the VM for a garbage collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dropListener1 = null;
        dropListener2 = null;
        dropListener3 = null;
        dropListener4 = null;
        System.gc();
    }

    /**
     * Every boolean GestureDetector callback here returns false, so the GestureDetector reports
     * events as unhandled. The touch listener's result then comes from the pinch detector, and
     * only onLongPress has any effect.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    // a single-finger long press on a frame starts dragging it
    @Override
    public void onLongPress(MotionEvent e) {
        ZoomableRelativeLayout view;
        // A drag starts only when lastEvent has a single pointer and activeFrame names a frame.
        // lastEvent is the last event seen by any frame's listener, so a press held with two
        // fingers starts no drag.
        if (this.activeFrame == 1 && this.lastEvent.getPointerCount() == 1) {
            // The empty ClipData carries no data. The dragged frame travels as the local state
            // argument, where the drop listeners read it, and the shadow is drawn from the frame
            // itself.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(this.frame2);
            this.frame2.startDrag(data, shadowBuilder, this.frame2, 0);
            // The frame stays visible in place while its shadow moves.
            this.frame2.setVisibility(View.VISIBLE);
            view = frame2;
        } else if (this.activeFrame == 0 && this.lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(this.frame1);
            this.frame1.startDrag(data, shadowBuilder, this.frame1, 0);
            this.frame1.setVisibility(View.VISIBLE);
            view = frame1;
        } else if (this.activeFrame == 2 && this.lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(this.frame3);
            this.frame3.startDrag(data, shadowBuilder, this.frame3, 0);
            this.frame3.setVisibility(View.VISIBLE);
            view = frame3;
        } else if (this.activeFrame == 3 && this.lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(this.frame4);
            this.frame4.startDrag(data, shadowBuilder, this.frame4, 0);
            this.frame4.setVisibility(View.VISIBLE);
            view = frame4;
        } else {
            return;
        }
        // Once a drag has started, the press is also forwarded to the dragged frame's own
        // onLongPress. No branch matched means no drag, and the method returns before this call.
        view.onLongPress(e);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Callbacks for the shared pinch detector. onScaleBegin records the start focus and span
     * vector, and onScale measures scale, rotation and movement against them. The public flags can
     * turn off each part, in which case the neutral value is used: 1 for scale and 0 for rotation
     * and movement.
     */
    private class PinchListener extends MultiTouchListener {

        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Limits copied into each Transform. They are separate from the 0.7 to 9.5 range that the
         * frames' touch listeners apply.
         */
        public float minScale = 0.1F;
        public float maxScale = 10.0F;
        /**
         * Focus point and span vector at the start of the gesture. onScale measures from these, so
         * dx, dy and rotation are totals since the start rather than per-event steps.
         */
        private float startFocusX;
        private float startFocusY;
        private AngleTracker startVector = new AngleTracker();

        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector detector) {
            this.startFocusX = detector.getFocusX();
            this.startFocusY = detector.getFocusY();
            this.startVector.set(detector.getCurrentSpanVector());
            return true;
        }

        // builds the transform of the gesture but does not apply it
        @Override
        public boolean onScale(View v, MultiTouchDetector detector) {
            Transform transformInfo = new Transform();

            // The scale is the detector's own factor, and the rotation is what
            // AngleTracker.getAngle gives for the start and current span vectors. A focus moving
            // from (100,100) to (130,90) gives dx 30 and dy -10, while the pivot stays at the
            // start focus.
            transformInfo.scale = this.scaleEnabled ? detector.getScaleFactor() : 1.0F;
            transformInfo.rotation = this.rotateEnabled ? AngleTracker.getAngle(this.startVector, detector.getCurrentSpanVector()) : 0.0F;
            transformInfo.dx = this.translateEnabled ? detector.getFocusX() - this.startFocusX : 0.0F;
            transformInfo.dy = this.translateEnabled ? detector.getFocusY() - this.startFocusY : 0.0F;
            transformInfo.pivotX = this.startFocusX;
            transformInfo.pivotY = this.startFocusY;
            transformInfo.minScaleLimit = this.minScale;
            transformInfo.maxScaleLimit = this.maxScale;
            return false;
        }
    }

    /**
     * Value holder for one pinch step: the offset, pivot, rotation, scale and allowed scale range,
     * all filled in by onScale.
     */
    private class Transform {
        public float dx;
        public float dy;
        public float minScaleLimit;
        public float maxScaleLimit;
        public float pivotX;
        public float pivotY;
        public float rotation;
        public float scale;
    }
}

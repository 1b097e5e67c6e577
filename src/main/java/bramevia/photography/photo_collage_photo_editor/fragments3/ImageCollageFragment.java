/*
 * Shows four picture frames whose images can be panned, pinch-zoomed and swapped by dragging one
 * frame onto another. onCreateView inflates the layout and applies the background, margins and
 * zoom from static CollageState and HomeActivity values. It then installs one touch listener per
 * frame and one drag listener per corner view. Each touch listener keeps a per-frame Matrix,
 * snapshots it into a CollageState matrix when a gesture starts, and rebuilds it from that
 * snapshot on every move. The listeners share mode, start, mid and Osave across all frames, and a
 * long press starts a platform drag carrying the pressed frame.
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

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;

/**
 * Acts as the GestureDetector listener for all four frames. Only onLongPress does any work, and it
 * relies on touchedIndex to know which frame the events came from, because the callbacks receive
 * no view.
 */
public class ImageCollageFragment extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Static so that code outside this fragment can reach them. They are created in onCreateView,
     * attached to the corner views and set to null in onDestroy. Each one swaps pictures into one
     * fixed frame when a drop lands.
     */
    public static View.OnDragListener firstDragListener;
    public static View.OnDragListener secondDragListener;
    public static View.OnDragListener thirdDragListener;
    public static View.OnDragListener fourthDragListener;
    /**
     * Views that carry the drag listeners. A drop released over one of them lands on the frame
     * that its listener is bound to.
     */
    private ImageView cornerThree;
    private ImageView cornerFour;
    /**
     * True once a frame has switched from CENTER_CROP to MATRIX, with its matrix seeded from the
     * view. A drag end sets it back to false, so the next touch reseeds the matrix from the
     * freshly cropped image.
     */
    private boolean oneMatrixReady;
    private boolean twoMatrixReady;
    private boolean threeMatrixReady;
    private boolean fourMatrixReady;
    /**
     * Offset of the current pan from start, in view pixels, after clamping so the image keeps
     * covering the frame.
     */
    private float dx;
    private float dy;
    private LinearLayout backgroundLayout;
    /**
     * One detector per frame, all reporting to this fragment. Each is fed only while no
     * multi-touch gesture is in progress.
     */
    private GestureDetector gestureDetectorOne;
    private GestureDetector gestureDetectorTwo;
    private GestureDetector gestureDetectorThree;
    private GestureDetector gestureDetectorFour;
    /**
     * Shared by all four frames and fed every event first. Its isInProgress result decides whether
     * the frame's GestureDetector sees the event.
     */
    private MultiTouchDetector multiTouchDetector;
    /**
     * Background put back on a drop target when a drag exits or ends. Nothing in this class
     * assigns it, so putting it back clears the view's background.
     */
    private Drawable defaultBackground;
    /**
     * Index 0 to 3 of the frame that received the latest touch event. onLongPress uses it to pick
     * the frame to drag.
     */
    private int touchedIndex;
    /**
     * The four frames, looked up in onCreateView. The code calls ImageView methods on them and
     * casts them to ImageView in the listeners.
     */
    ZoomableRelativeLayout One;
    ZoomableRelativeLayout Two;
    ZoomableRelativeLayout Three;
    ZoomableRelativeLayout four;
    /**
     * Private copy of the latest touch event on any frame, obtained from the pool and recycled
     * before it is replaced. onLongPress reads its pointer count, so a press that ends with two
     * fingers down starts no drag.
     */
    MotionEvent Osevent;
    private ImageView cornerOne;
    private ImageView cornerTwo;
    /**
     * MATCH_PARENT params with equal margins on every side, built and assigned in onCreateView.
     */
    android.widget.RelativeLayout.LayoutParams oneparams = null;
    android.widget.RelativeLayout.LayoutParams twoparams = null;
    android.widget.RelativeLayout.LayoutParams Threeparams = null;
    android.widget.RelativeLayout.LayoutParams fourparams = null;
    /**
     * Scratch buffer for the nine entries of a 3x3 Matrix, reused on each pan move instead of
     * allocating a new array.
     */
    private float[] values;
    /**
     * Translation of the snapshot matrix at pan time: values[2] is MTRANS_X and values[5] is
     * MTRANS_Y, the image's left and top edges in view coordinates.
     */
    float Oaddx;
    float Oaddy;
    /**
     * Image size on screen: the drawable's intrinsic width and height times the snapshot's
     * MSCALE_X and MSCALE_Y.
     */
    float scaledWidth;
    float scaledHeight;
    /**
     * Gesture state shared by all frames: 0 means none, 1 a one-finger pan and 2 a two-finger
     * pinch. ACTION_DOWN sets 1, ACTION_POINTER_DOWN sets 2 and ACTION_POINTER_UP sets 0.
     */
    int mode;
    float distance;
    /**
     * Point where the pan finger went down, in the touched frame's coordinates. Every move
     * measures its offset from here rather than from the previous event.
     */
    PointF start;
    /**
     * Midpoint of the two fingers when the pinch started. Every postScale uses it as its pivot, so
     * the spot between the fingers at pinch start stays fixed on screen.
     */
    PointF mid;
    /**
     * Finger spacing when the pinch started; the zoom factor is the current spacing divided by it.
     * It starts at 1, and ACTION_POINTER_DOWN sets it before mode 2 can be reached.
     */
    float Osave;
    /**
     * Pointer coordinates in the order x0, x1, y0, y1, recorded at pinch start and cleared when a
     * pan starts or a finger lifts.
     */
    float[] lastEvent;
    float angle;
    /**
     * Current image matrix of each frame, applied to its view after every touch event on that
     * frame.
     */
    private Matrix matrixOne;
    private Matrix matrixTwo;
    private Matrix matrixThree;
    private Matrix matrixFour;

    /**
     * Puts the gesture state at idle and gives each frame an identity matrix. The real starting
     * matrix is copied from the view on the frame's first ACTION_DOWN.
     */
    public ImageCollageFragment() {
        this.values = new float[9];
        this.Oaddx = 0.0f;
        this.Oaddy = 0.0f;
        this.scaledWidth = 0.0f;
        this.scaledHeight = 0.0f;
        this.mode = 0;
        this.distance = 0.0f;
        this.start = new PointF();
        this.mid = new PointF();
        this.Osave = 1.0f;
        this.lastEvent = null;
        this.angle = 0.0f;
        this.matrixOne = new Matrix();
        this.matrixTwo = new Matrix();
        this.matrixThree = new Matrix();
        this.matrixFour = new Matrix();
    }

    /**
     * Euclidean distance between the first two pointers. Callers must make sure at least two are
     * down, because getX(1) needs a second pointer. For example, fingers at (100,100) and
     * (160,180) give sqrt(3600 + 6400) = 100.
     */
    private float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    /**
     * Writes the point halfway between the first two pointers into the caller's pointF instead of
     * returning a new object. For example, (100,100) and (160,180) give (130,140).
     */
    private void midPoint(PointF pointF, MotionEvent motionEvent) {
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    /**
     * Fills each frame once the host activity exists. When a frame's flag in FlagState is set, it
     * loads the alternative CollageState bitmap without a null check. Otherwise it loads the
     * regular slot only if that slot is non-null, leaving the layout's own image in place for an
     * empty slot. This runs after onCreateView, so the frame fields are already set.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (FlagState.flagA) {
            this.One.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            this.One.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (FlagState.flagB) {
            this.Two.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            this.Two.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            this.Three.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            this.Three.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (FlagState.flagD) {
            this.four.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            this.four.setImageBitmap(CollageState.bitmapSlotD);
        }
    }

    /**
     * Reloads one frame after an activity started with request code 1 to 4 returns RESULT_OK: 1
     * maps to One, 2 to Two, 3 to Three and 4 to four. The new picture is read from the static
     * CollageState slot, not from the intent. A null slot or any other result code leaves the
     * frame unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
            this.One.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null) {
            this.Two.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotC != null) {
            this.Three.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotD != null) {
            this.four.setImageBitmap(CollageState.bitmapSlotD);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Builds the view and wires up all gesture handling. Touches and drops only work after this
     * has run, and each run replaces the static drag listeners with new ones bound to the new
     * views.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.four9_fragment_layout, viewGroup, false);
        this.One = (ZoomableRelativeLayout) inflate.findViewById(R.id.image_division2_firstframe_1);
        this.Two = (ZoomableRelativeLayout) inflate.findViewById(R.id.image_division2_firstframe_2);
        this.Three = (ZoomableRelativeLayout) inflate.findViewById(R.id.image_division2_firstframe_3);
        this.four = (ZoomableRelativeLayout) inflate.findViewById(R.id.image_division2_firstframe_4);
        this.cornerOne = (ImageView) inflate.findViewById(R.id.image_division2_secondframe_corner);
        this.cornerTwo = (ImageView) inflate.findViewById(R.id.image_division2_secondframe_corner1);
        this.cornerThree = (ImageView) inflate.findViewById(R.id.image_division2_secondframe_corner2);
        this.cornerFour = (ImageView) inflate.findViewById(R.id.image_division2_secondframe_corner3);
        // Frames start in CENTER_CROP so each picture fills its cell. The touch listeners switch a
        // frame to MATRIX on its first touch.
        this.One.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.Two.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.Three.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.four.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.backgroundLayout = (LinearLayout) inflate.findViewById(R.id.linny);
        // With no background bitmap, selectedIndex is used as a solid colour int. Otherwise the
        // bitmap is wrapped in a BitmapDrawable. API levels below JELLY_BEAN lack setBackground,
        // so they use setBackgroundDrawable instead.
        if (CollageState.bitmapSlotX == null) {
            this.backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            this.backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        // -1 is MATCH_PARENT for both width and height, so each frame fills its cell minus the
        // margin set below.
        this.oneparams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
        this.twoparams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
        this.Threeparams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
        this.fourparams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
        // The same maxCount margin on all four sides of every frame forms the gaps between cells.
        // A value of 0 makes the frames touch.
        this.oneparams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.twoparams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.Threeparams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.fourparams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.One.setLayoutParams(this.oneparams);
        this.Two.setLayoutParams(this.twoparams);
        this.Three.setLayoutParams(this.Threeparams);
        this.four.setLayoutParams(this.fourparams);
        // Scales the container of the frames by HomeActivity.zoomScale on both axes; a value of 1
        // leaves it at natural size.
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.zoming);
        linearLayout.setScaleX(HomeActivity.zoomScale);
        linearLayout.setScaleY(HomeActivity.zoomScale);
        // One MultiTouchDetector serves every frame, and its callbacks go to ScaleListener.
        this.multiTouchDetector = new MultiTouchDetector(new ScaleListener());
        this.gestureDetectorOne = new GestureDetector(this);
        this.gestureDetectorTwo = new GestureDetector(this);
        this.gestureDetectorThree = new GestureDetector(this);
        this.gestureDetectorFour = new GestureDetector(this);
        // Handles every touch on the first frame. For each event it records the index and a copy
        // of the event, feeds the multi-touch detector, and feeds the gesture detector only when
        // no multi-touch gesture runs. It then deselects any selected text or sticker, updates
        // matrixOne by action and applies it to the view. It returns the in-progress state or the
        // gesture detector's result, falling back to the multi-touch detector's own return.
        this.One.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageCollageFragment.this.touchedIndex = 0;
                ImageView imageView = (ImageView) view;
                // Recycling the old copy before obtaining a new one returns it to the pool. The
                // copy has to outlive this call because onLongPress reads it later.
                if (ImageCollageFragment.this.Osevent != null) ImageCollageFragment.this.Osevent.recycle();
                ImageCollageFragment.this.Osevent = MotionEvent.obtain(motionEvent);
                boolean multiTouchHandled = ImageCollageFragment.this.multiTouchDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = ImageCollageFragment.this.multiTouchDetector.isInProgress();
                // Skipping the gesture detector during a multi-touch gesture keeps a held pinch
                // from being reported as a long press that would start a drag.
                if (!handled) {
                    handled = ImageCollageFragment.this.gestureDetectorOne.onTouchEvent(motionEvent);
                }
                // A touch on any frame deselects the current text or sticker item when that screen
                // is in mode 3 and its container exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                // ACTION_MASK strips the pointer index bits, so events for a second finger match
                // POINTER_DOWN and POINTER_UP.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch after creation or after a drag: copy the matrix the view
                        // built for CENTER_CROP, then switch to MATRIX so the picture keeps its
                        // place and size instead of being redrawn with a different matrix.
                        if (!ImageCollageFragment.this.oneMatrixReady) {
                            Matrix imageMatrix = ImageCollageFragment.this.One.getImageMatrix();
                            ImageCollageFragment.this.matrixOne.set(imageMatrix);
                            ImageCollageFragment.this.One.setScaleType(ImageView.ScaleType.MATRIX);
                            ImageCollageFragment.this.oneMatrixReady = true;
                        }
                        // Records in HomeActivity.gridIndex that this frame was touched; this
                        // frame writes 1.
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at gesture start. Each move rebuilds matrixOne
                        // from it plus the total offset from start, so the full offset is applied
                        // once rather than summed over events.
                        CollageState.matrixC.set(ImageCollageFragment.this.matrixOne);
                        ImageCollageFragment.this.start.set(motionEvent.getX(), motionEvent.getY());
                        ImageCollageFragment.this.mode = 1;
                        ImageCollageFragment.this.lastEvent = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pans only in mode 1 and only when the frame has a drawable, since its
                        // intrinsic size is read below.
                        if (ImageCollageFragment.this.mode == 1 && imageView.getDrawable() != null) {
                            ImageCollageFragment.this.matrixOne.set(CollageState.matrixC);
                            ImageCollageFragment.this.matrixOne.getValues(ImageCollageFragment.this.values);
                            ImageCollageFragment.this.Oaddx = ImageCollageFragment.this.values[2];
                            ImageCollageFragment.this.Oaddy = ImageCollageFragment.this.values[5];
                            ImageCollageFragment.this.scaledWidth = ImageCollageFragment.this.values[0] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            ImageCollageFragment.this.scaledHeight = ImageCollageFragment.this.values[4] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            // Worked example for the clamps: a frame 400 wide with the image 500
                            // wide on screen at Oaddx -50. A drag of +80 would put the left edge
                            // at 30, so dx becomes 50 and the edge sits at 0. A drag of -100 would
                            // put the right edge at 350, so dx becomes 400 + 50 - 500 = -50 and
                            // the edge sits at 400.
                            ImageCollageFragment.this.dx = motionEvent.getX() - ImageCollageFragment.this.start.x;
                            ImageCollageFragment.this.dy = motionEvent.getY() - ImageCollageFragment.this.start.y;
                            // Keep the image covering the frame while panning.
                            if (ImageCollageFragment.this.Oaddx + ImageCollageFragment.this.dx > 0.0f) {
                                ImageCollageFragment.this.dx = -ImageCollageFragment.this.Oaddx;
                            }
                            // When the image is narrower than the frame, both tests can fire and
                            // this later one wins, lining up the image's right edge with the
                            // frame's right edge.
                            if ((ImageCollageFragment.this.Oaddx + ImageCollageFragment.this.dx) + ImageCollageFragment.this.scaledWidth < ((float) imageView.getWidth())) {
                                ImageCollageFragment.this.dx = (((float) imageView.getWidth()) - ImageCollageFragment.this.Oaddx) - ImageCollageFragment.this.scaledWidth;
                            }
                            // The same two clamps on the vertical axis, using the top edge Oaddy,
                            // scaledHeight and the view height.
                            if (ImageCollageFragment.this.Oaddy + ImageCollageFragment.this.dy > 0.0f) {
                                ImageCollageFragment.this.dy = -ImageCollageFragment.this.Oaddy;
                            }
                            if ((ImageCollageFragment.this.Oaddy + ImageCollageFragment.this.dy) + ImageCollageFragment.this.scaledHeight < ((float) imageView.getHeight())) {
                                ImageCollageFragment.this.dy = (((float) imageView.getHeight()) - ImageCollageFragment.this.Oaddy) - ImageCollageFragment.this.scaledHeight;
                            }
                            // The translation is applied after the existing scale, in view pixels,
                            // on top of the snapshot just copied.
                            ImageCollageFragment.this.matrixOne.postTranslate(ImageCollageFragment.this.dx, ImageCollageFragment.this.dy);
                            break;
                        } else if (ImageCollageFragment.this.mode == 2 && motionEvent.getPointerCount() == 2) {
                            Float newDistance = ImageCollageFragment.this.spacing(motionEvent);
                            // Spacing of 10 px or less is ignored, so fingers almost touching
                            // cannot drive the ratio to extreme values.
                            if (newDistance.floatValue() > 10.0f) {
                                ImageCollageFragment.this.matrixOne.set(CollageState.matrixC);
                                // Zoom factor relative to the pinch start, applied to the snapshot
                                // rather than to the previous event's matrix.
                                float floatValue = newDistance.floatValue() / ImageCollageFragment.this.Osave;
                                float[] matrixValues = new float[9];
                                ImageCollageFragment.this.matrixOne.getValues(matrixValues);
                                // Only MSCALE_X is tested, and postScale applies the same factor
                                // to both axes. For example, with snapshot scale 2, start spacing
                                // 100 and current spacing 600, the factor 6 would give 12, so it
                                // becomes 9.5 / 2 = 4.75 and the result is exactly 9.5.
                                float newScale = floatValue * matrixValues[Matrix.MSCALE_X];
                                // Limit the zoom to the range 0.7 .. 9.5.
                                if (newScale > 9.5f) {
                                    floatValue = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (newScale < 0.7f) {
                                    floatValue = 0.7f / matrixValues[Matrix.MSCALE_X];
                                }
                                // Scales about the midpoint fixed at ACTION_POINTER_DOWN, not the
                                // current one, so moving both fingers together does not pan the
                                // picture.
                                ImageCollageFragment.this.matrixOne.postScale(floatValue, floatValue, ImageCollageFragment.this.mid.x, ImageCollageFragment.this.mid.y);
                            }
                        }
                        break;
                    // Second finger down: record the start spacing, re-snapshot the matrix so the
                    // pinch starts from the current pan, take the pivot and switch to pinch mode.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        ImageCollageFragment.this.Osave = ImageCollageFragment.this.spacing(motionEvent);
                        CollageState.matrixC.set(ImageCollageFragment.this.matrixOne);
                        ImageCollageFragment.this.midPoint(ImageCollageFragment.this.mid, motionEvent);
                        ImageCollageFragment.this.mode = 2;
                        ImageCollageFragment.this.lastEvent = new float[4];
                        ImageCollageFragment.this.lastEvent[0] = motionEvent.getX(0);
                        ImageCollageFragment.this.lastEvent[1] = motionEvent.getX(1);
                        ImageCollageFragment.this.lastEvent[2] = motionEvent.getY(0);
                        ImageCollageFragment.this.lastEvent[3] = motionEvent.getY(1);
                        break;
                    // Lifting any finger of a pinch ends both modes. The remaining finger moves
                    // nothing until a new ACTION_DOWN, which only comes after every finger has
                    // lifted.
                    case MotionEvent.ACTION_POINTER_UP:
                        ImageCollageFragment.this.mode = 0;
                        ImageCollageFragment.this.lastEvent = null;
                        break;
                }
                // Applied on every event, including ACTION_UP and ignored actions, so the view
                // always draws matrixOne.
                imageView.setImageMatrix(ImageCollageFragment.this.matrixOne);
                // Falls back to the multi-touch detector's return when neither the in-progress
                // check nor the gesture detector claimed the event.
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        this.Two.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Same steps as the first frame, acting on Two, matrixTwo and CollageState.matrixD.
                // Index 1 makes onLongPress drag Two.
                ImageCollageFragment.this.touchedIndex = 1;
                ImageView imageView = (ImageView) view;
                if (ImageCollageFragment.this.Osevent != null) ImageCollageFragment.this.Osevent.recycle();
                ImageCollageFragment.this.Osevent = MotionEvent.obtain(motionEvent);
                boolean multiTouchHandled = ImageCollageFragment.this.multiTouchDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = ImageCollageFragment.this.multiTouchDetector.isInProgress();
                if (!handled) {
                    handled = ImageCollageFragment.this.gestureDetectorTwo.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The lazy switch to MATRIX for frame Two, guarded by twoMatrixReady.
                        if (!ImageCollageFragment.this.twoMatrixReady) {
                            Matrix imageMatrix = ImageCollageFragment.this.Two.getImageMatrix();
                            ImageCollageFragment.this.matrixTwo.set(imageMatrix);
                            ImageCollageFragment.this.Two.setScaleType(ImageView.ScaleType.MATRIX);
                            ImageCollageFragment.this.twoMatrixReady = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Pan and pinch for frame Two are measured from this snapshot in
                        // CollageState.matrixD.
                        CollageState.matrixD.set(ImageCollageFragment.this.matrixTwo);
                        ImageCollageFragment.this.start.set(motionEvent.getX(), motionEvent.getY());
                        ImageCollageFragment.this.mode = 1;
                        ImageCollageFragment.this.lastEvent = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Same clamps as frame One: Two's picture edges may not move inside the
                        // frame.
                        if (ImageCollageFragment.this.mode == 1 && imageView.getDrawable() != null) {
                            ImageCollageFragment.this.matrixTwo.set(CollageState.matrixD);
                            ImageCollageFragment.this.matrixTwo.getValues(ImageCollageFragment.this.values);
                            ImageCollageFragment.this.Oaddx = ImageCollageFragment.this.values[2];
                            ImageCollageFragment.this.Oaddy = ImageCollageFragment.this.values[5];
                            ImageCollageFragment.this.scaledWidth = ImageCollageFragment.this.values[0] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            ImageCollageFragment.this.scaledHeight = ImageCollageFragment.this.values[4] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            ImageCollageFragment.this.dx = motionEvent.getX() - ImageCollageFragment.this.start.x;
                            ImageCollageFragment.this.dy = motionEvent.getY() - ImageCollageFragment.this.start.y;
                            if (ImageCollageFragment.this.Oaddx + ImageCollageFragment.this.dx > 0.0f) {
                                ImageCollageFragment.this.dx = -ImageCollageFragment.this.Oaddx;
                            }
                            if ((ImageCollageFragment.this.Oaddx + ImageCollageFragment.this.dx) + ImageCollageFragment.this.scaledWidth < ((float) imageView.getWidth())) {
                                ImageCollageFragment.this.dx = (((float) imageView.getWidth()) - ImageCollageFragment.this.Oaddx) - ImageCollageFragment.this.scaledWidth;
                            }
                            if (ImageCollageFragment.this.Oaddy + ImageCollageFragment.this.dy > 0.0f) {
                                ImageCollageFragment.this.dy = -ImageCollageFragment.this.Oaddy;
                            }
                            if ((ImageCollageFragment.this.Oaddy + ImageCollageFragment.this.dy) + ImageCollageFragment.this.scaledHeight < ((float) imageView.getHeight())) {
                                ImageCollageFragment.this.dy = (((float) imageView.getHeight()) - ImageCollageFragment.this.Oaddy) - ImageCollageFragment.this.scaledHeight;
                            }
                            ImageCollageFragment.this.matrixTwo.postTranslate(ImageCollageFragment.this.dx, ImageCollageFragment.this.dy);
                            break;
                        } else if (ImageCollageFragment.this.mode == 2 && motionEvent.getPointerCount() == 2) {
                            // Same 0.7 to 9.5 limit, tested against matrixTwo's snapshot x-scale,
                            // with the same 10 px spacing threshold.
                            Float newDistance = ImageCollageFragment.this.spacing(motionEvent);
                            if (newDistance.floatValue() > 10.0f) {
                                ImageCollageFragment.this.matrixTwo.set(CollageState.matrixD);
                                float floatValue = newDistance.floatValue() / ImageCollageFragment.this.Osave;
                                float[] matrixValues = new float[9];
                                ImageCollageFragment.this.matrixTwo.getValues(matrixValues);
                                float newScale = floatValue * matrixValues[Matrix.MSCALE_X];
                                if (newScale > 9.5f) {
                                    floatValue = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (newScale < 0.7f) {
                                    floatValue = 0.7f / matrixValues[Matrix.MSCALE_X];
                                }
                                ImageCollageFragment.this.matrixTwo.postScale(floatValue, floatValue, ImageCollageFragment.this.mid.x, ImageCollageFragment.this.mid.y);
                            }
                        }
                        break;
                    // Pinch start for frame Two: it re-snapshots into matrixD and overwrites the
                    // shared Osave and mid.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        ImageCollageFragment.this.Osave = ImageCollageFragment.this.spacing(motionEvent);
                        CollageState.matrixD.set(ImageCollageFragment.this.matrixTwo);
                        ImageCollageFragment.this.midPoint(ImageCollageFragment.this.mid, motionEvent);
                        ImageCollageFragment.this.mode = 2;
                        ImageCollageFragment.this.lastEvent = new float[4];
                        ImageCollageFragment.this.lastEvent[0] = motionEvent.getX(0);
                        ImageCollageFragment.this.lastEvent[1] = motionEvent.getX(1);
                        ImageCollageFragment.this.lastEvent[2] = motionEvent.getY(0);
                        ImageCollageFragment.this.lastEvent[3] = motionEvent.getY(1);
                        break;
                    // Ends Two's pinch in the shared mode field; further moves do nothing until
                    // the next first-finger down.
                    case MotionEvent.ACTION_POINTER_UP:
                        ImageCollageFragment.this.mode = 0;
                        ImageCollageFragment.this.lastEvent = null;
                        break;
                }
                imageView.setImageMatrix(ImageCollageFragment.this.matrixTwo);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        this.Three.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Same steps as the first frame, acting on Three, matrixThree and
                // CollageState.matrixE. Index 2 makes onLongPress drag Three.
                ImageCollageFragment.this.touchedIndex = 2;
                ImageView imageView = (ImageView) view;
                if (ImageCollageFragment.this.Osevent != null) ImageCollageFragment.this.Osevent.recycle();
                ImageCollageFragment.this.Osevent = MotionEvent.obtain(motionEvent);
                boolean multiTouchHandled = ImageCollageFragment.this.multiTouchDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = ImageCollageFragment.this.multiTouchDetector.isInProgress();
                if (!handled) {
                    handled = ImageCollageFragment.this.gestureDetectorThree.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The lazy switch to MATRIX for frame Three, guarded by threeMatrixReady.
                        if (!ImageCollageFragment.this.threeMatrixReady) {
                            Matrix imageMatrix = ImageCollageFragment.this.Three.getImageMatrix();
                            ImageCollageFragment.this.matrixThree.set(imageMatrix);
                            ImageCollageFragment.this.Three.setScaleType(ImageView.ScaleType.MATRIX);
                            ImageCollageFragment.this.threeMatrixReady = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(ImageCollageFragment.this.matrixThree);
                        ImageCollageFragment.this.start.set(motionEvent.getX(), motionEvent.getY());
                        ImageCollageFragment.this.mode = 1;
                        ImageCollageFragment.this.lastEvent = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Same clamped pan as frame One, rebuilt from the matrixE snapshot.
                        if (ImageCollageFragment.this.mode == 1 && imageView.getDrawable() != null) {
                            ImageCollageFragment.this.matrixThree.set(CollageState.matrixE);
                            ImageCollageFragment.this.matrixThree.getValues(ImageCollageFragment.this.values);
                            ImageCollageFragment.this.Oaddx = ImageCollageFragment.this.values[2];
                            ImageCollageFragment.this.Oaddy = ImageCollageFragment.this.values[5];
                            ImageCollageFragment.this.scaledWidth = ImageCollageFragment.this.values[0] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            ImageCollageFragment.this.scaledHeight = ImageCollageFragment.this.values[4] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            ImageCollageFragment.this.dx = motionEvent.getX() - ImageCollageFragment.this.start.x;
                            ImageCollageFragment.this.dy = motionEvent.getY() - ImageCollageFragment.this.start.y;
                            if (ImageCollageFragment.this.Oaddx + ImageCollageFragment.this.dx > 0.0f) {
                                ImageCollageFragment.this.dx = -ImageCollageFragment.this.Oaddx;
                            }
                            if ((ImageCollageFragment.this.Oaddx + ImageCollageFragment.this.dx) + ImageCollageFragment.this.scaledWidth < ((float) imageView.getWidth())) {
                                ImageCollageFragment.this.dx = (((float) imageView.getWidth()) - ImageCollageFragment.this.Oaddx) - ImageCollageFragment.this.scaledWidth;
                            }
                            if (ImageCollageFragment.this.Oaddy + ImageCollageFragment.this.dy > 0.0f) {
                                ImageCollageFragment.this.dy = -ImageCollageFragment.this.Oaddy;
                            }
                            if ((ImageCollageFragment.this.Oaddy + ImageCollageFragment.this.dy) + ImageCollageFragment.this.scaledHeight < ((float) imageView.getHeight())) {
                                ImageCollageFragment.this.dy = (((float) imageView.getHeight()) - ImageCollageFragment.this.Oaddy) - ImageCollageFragment.this.scaledHeight;
                            }
                            ImageCollageFragment.this.matrixThree.postTranslate(ImageCollageFragment.this.dx, ImageCollageFragment.this.dy);
                            break;
                        } else if (ImageCollageFragment.this.mode == 2 && motionEvent.getPointerCount() == 2) {
                            Float newDistance = ImageCollageFragment.this.spacing(motionEvent);
                            if (newDistance.floatValue() > 10.0f) {
                                ImageCollageFragment.this.matrixThree.set(CollageState.matrixE);
                                float floatValue = newDistance.floatValue() / ImageCollageFragment.this.Osave;
                                float[] matrixValues = new float[9];
                                ImageCollageFragment.this.matrixThree.getValues(matrixValues);
                                float newScale = floatValue * matrixValues[Matrix.MSCALE_X];
                                if (newScale > 9.5f) {
                                    floatValue = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (newScale < 0.7f) {
                                    floatValue = 0.7f / matrixValues[Matrix.MSCALE_X];
                                }
                                ImageCollageFragment.this.matrixThree.postScale(floatValue, floatValue, ImageCollageFragment.this.mid.x, ImageCollageFragment.this.mid.y);
                            }
                        }
                        break;
                    // Pinch start for frame Three: it re-snapshots into matrixE and overwrites the
                    // shared Osave and mid.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        ImageCollageFragment.this.Osave = ImageCollageFragment.this.spacing(motionEvent);
                        CollageState.matrixE.set(ImageCollageFragment.this.matrixThree);
                        ImageCollageFragment.this.midPoint(ImageCollageFragment.this.mid, motionEvent);
                        ImageCollageFragment.this.mode = 2;
                        ImageCollageFragment.this.lastEvent = new float[4];
                        ImageCollageFragment.this.lastEvent[0] = motionEvent.getX(0);
                        ImageCollageFragment.this.lastEvent[1] = motionEvent.getX(1);
                        ImageCollageFragment.this.lastEvent[2] = motionEvent.getY(0);
                        ImageCollageFragment.this.lastEvent[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        ImageCollageFragment.this.mode = 0;
                        ImageCollageFragment.this.lastEvent = null;
                        break;
                }
                imageView.setImageMatrix(ImageCollageFragment.this.matrixThree);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        this.four.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Same steps as the first frame, acting on four, matrixFour and CollageState.matrixF.
                // Index 3 makes onLongPress drag four.
                ImageCollageFragment.this.touchedIndex = 3;
                ImageView imageView = (ImageView) view;
                if (ImageCollageFragment.this.Osevent != null) ImageCollageFragment.this.Osevent.recycle();
                ImageCollageFragment.this.Osevent = MotionEvent.obtain(motionEvent);
                boolean multiTouchHandled = ImageCollageFragment.this.multiTouchDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = ImageCollageFragment.this.multiTouchDetector.isInProgress();
                if (!handled) {
                    handled = ImageCollageFragment.this.gestureDetectorFour.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The lazy switch to MATRIX for frame four, guarded by fourMatrixReady.
                        if (!ImageCollageFragment.this.fourMatrixReady) {
                            Matrix imageMatrix = ImageCollageFragment.this.four.getImageMatrix();
                            ImageCollageFragment.this.matrixFour.set(imageMatrix);
                            ImageCollageFragment.this.four.setScaleType(ImageView.ScaleType.MATRIX);
                            ImageCollageFragment.this.fourMatrixReady = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(ImageCollageFragment.this.matrixFour);
                        ImageCollageFragment.this.start.set(motionEvent.getX(), motionEvent.getY());
                        ImageCollageFragment.this.mode = 1;
                        ImageCollageFragment.this.lastEvent = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Same clamped pan as frame One, rebuilt from the matrixF snapshot.
                        if (ImageCollageFragment.this.mode == 1 && imageView.getDrawable() != null) {
                            ImageCollageFragment.this.matrixFour.set(CollageState.matrixF);
                            ImageCollageFragment.this.matrixFour.getValues(ImageCollageFragment.this.values);
                            ImageCollageFragment.this.Oaddx = ImageCollageFragment.this.values[2];
                            ImageCollageFragment.this.Oaddy = ImageCollageFragment.this.values[5];
                            ImageCollageFragment.this.scaledWidth = ImageCollageFragment.this.values[0] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            ImageCollageFragment.this.scaledHeight = ImageCollageFragment.this.values[4] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            ImageCollageFragment.this.dx = motionEvent.getX() - ImageCollageFragment.this.start.x;
                            ImageCollageFragment.this.dy = motionEvent.getY() - ImageCollageFragment.this.start.y;
                            if (ImageCollageFragment.this.Oaddx + ImageCollageFragment.this.dx > 0.0f) {
                                ImageCollageFragment.this.dx = -ImageCollageFragment.this.Oaddx;
                            }
                            if ((ImageCollageFragment.this.Oaddx + ImageCollageFragment.this.dx) + ImageCollageFragment.this.scaledWidth < ((float) imageView.getWidth())) {
                                ImageCollageFragment.this.dx = (((float) imageView.getWidth()) - ImageCollageFragment.this.Oaddx) - ImageCollageFragment.this.scaledWidth;
                            }
                            if (ImageCollageFragment.this.Oaddy + ImageCollageFragment.this.dy > 0.0f) {
                                ImageCollageFragment.this.dy = -ImageCollageFragment.this.Oaddy;
                            }
                            if ((ImageCollageFragment.this.Oaddy + ImageCollageFragment.this.dy) + ImageCollageFragment.this.scaledHeight < ((float) imageView.getHeight())) {
                                ImageCollageFragment.this.dy = (((float) imageView.getHeight()) - ImageCollageFragment.this.Oaddy) - ImageCollageFragment.this.scaledHeight;
                            }
                            ImageCollageFragment.this.matrixFour.postTranslate(ImageCollageFragment.this.dx, ImageCollageFragment.this.dy);
                            break;
                        } else if (ImageCollageFragment.this.mode == 2 && motionEvent.getPointerCount() == 2) {
                            Float newDistance = ImageCollageFragment.this.spacing(motionEvent);
                            if (newDistance.floatValue() > 10.0f) {
                                ImageCollageFragment.this.matrixFour.set(CollageState.matrixF);
                                float floatValue = newDistance.floatValue() / ImageCollageFragment.this.Osave;
                                float[] matrixValues = new float[9];
                                ImageCollageFragment.this.matrixFour.getValues(matrixValues);
                                float newScale = floatValue * matrixValues[Matrix.MSCALE_X];
                                if (newScale > 9.5f) {
                                    floatValue = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (newScale < 0.7f) {
                                    floatValue = 0.7f / matrixValues[Matrix.MSCALE_X];
                                }
                                ImageCollageFragment.this.matrixFour.postScale(floatValue, floatValue, ImageCollageFragment.this.mid.x, ImageCollageFragment.this.mid.y);
                            }
                        }
                        break;
                    // Pinch start for frame four: it re-snapshots into matrixF and overwrites the
                    // shared Osave and mid.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        ImageCollageFragment.this.Osave = ImageCollageFragment.this.spacing(motionEvent);
                        CollageState.matrixF.set(ImageCollageFragment.this.matrixFour);
                        ImageCollageFragment.this.midPoint(ImageCollageFragment.this.mid, motionEvent);
                        ImageCollageFragment.this.mode = 2;
                        ImageCollageFragment.this.lastEvent = new float[4];
                        ImageCollageFragment.this.lastEvent[0] = motionEvent.getX(0);
                        ImageCollageFragment.this.lastEvent[1] = motionEvent.getX(1);
                        ImageCollageFragment.this.lastEvent[2] = motionEvent.getY(0);
                        ImageCollageFragment.this.lastEvent[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        ImageCollageFragment.this.mode = 0;
                        ImageCollageFragment.this.lastEvent = null;
                        break;
                }
                imageView.setImageMatrix(ImageCollageFragment.this.matrixFour);
                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        // Drop handler bound to frame One and attached to cornerOne. The action codes are
        // DragEvent constants: 3 is ACTION_DROP, 4 ACTION_DRAG_ENDED, 5 ACTION_DRAG_ENTERED and 6
        // ACTION_DRAG_EXITED. Returning true for every action, ACTION_DRAG_STARTED included, keeps
        // this view receiving the rest of the drag's events.
        firstDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                // Highlight drawable, loaded from resources on every drag event but shown only
                // when a drag enters.
                Drawable drawable = ImageCollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    // Drop: swaps drawables between frame One and the dragged frame, which
                    // onLongPress supplied as the local state. Dropping One onto its own target
                    // swaps its drawable with itself, which leaves it unchanged.
                    case 3:
                        ImageView imageView = ImageCollageFragment.this.One;
                        ImageView imageView2 = (ImageView) dragEvent.getLocalState();
                        Drawable drawable2 = imageView.getDrawable();
                        Drawable drawable3 = imageView2.getDrawable();
                        imageView2.setImageDrawable(drawable2);
                        imageView.setImageDrawable(drawable3);
                        break;
                    // The drag end reaches every listener that accepted the drag, so after any
                    // drag each frame returns to CENTER_CROP and clears its ready flag. Any pan or
                    // zoom is dropped, and the next touch reseeds the matrix from the cropped
                    // image.
                    case 4:
                        view.setBackgroundDrawable(ImageCollageFragment.this.defaultBackground);
                        ImageCollageFragment.this.One.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageCollageFragment.this.oneMatrixReady = false;
                        break;
                    // Entering the target shows the highlight; exiting or ending the drag puts
                    // back defaultBackground.
                    case 5:
                        view.setBackgroundDrawable(drawable);
                        break;
                    case 6:
                        view.setBackgroundDrawable(ImageCollageFragment.this.defaultBackground);
                        break;
                }
                return true;
            }
        };
        // Same handling as firstDragListener, bound to frame Two and attached to cornerTwo.
        secondDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable drawable = ImageCollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView imageView = ImageCollageFragment.this.Two;
                        ImageView imageView2 = (ImageView) dragEvent.getLocalState();
                        Drawable drawable2 = imageView.getDrawable();
                        Drawable drawable3 = imageView2.getDrawable();
                        imageView2.setImageDrawable(drawable2);
                        imageView.setImageDrawable(drawable3);
                        break;
                    // Drag end resets frame Two to CENTER_CROP and clears twoMatrixReady.
                    case 4:
                        view.setBackgroundDrawable(ImageCollageFragment.this.defaultBackground);
                        ImageCollageFragment.this.Two.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageCollageFragment.this.twoMatrixReady = false;
                        break;
                    case 5:
                        view.setBackgroundDrawable(drawable);
                        break;
                    case 6:
                        view.setBackgroundDrawable(ImageCollageFragment.this.defaultBackground);
                        break;
                }
                return true;
            }
        };
        // Same handling as firstDragListener, bound to frame Three and attached to cornerThree.
        thirdDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable drawable = ImageCollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView imageView = ImageCollageFragment.this.Three;
                        ImageView imageView2 = (ImageView) dragEvent.getLocalState();
                        Drawable drawable2 = imageView.getDrawable();
                        Drawable drawable3 = imageView2.getDrawable();
                        imageView2.setImageDrawable(drawable2);
                        imageView.setImageDrawable(drawable3);
                        break;
                    // Drag end resets frame Three to CENTER_CROP and clears threeMatrixReady.
                    case 4:
                        view.setBackgroundDrawable(ImageCollageFragment.this.defaultBackground);
                        ImageCollageFragment.this.Three.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageCollageFragment.this.threeMatrixReady = false;
                        break;
                    case 5:
                        view.setBackgroundDrawable(drawable);
                        break;
                    case 6:
                        view.setBackgroundDrawable(ImageCollageFragment.this.defaultBackground);
                        break;
                }
                return true;
            }
        };
        // Same handling as firstDragListener, bound to frame four and attached to cornerFour.
        fourthDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable drawable = ImageCollageFragment.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView imageView = ImageCollageFragment.this.four;
                        ImageView imageView2 = (ImageView) dragEvent.getLocalState();
                        Drawable drawable2 = imageView.getDrawable();
                        Drawable drawable3 = imageView2.getDrawable();
                        imageView2.setImageDrawable(drawable2);
                        imageView.setImageDrawable(drawable3);
                        break;
                    // Drag end resets frame four to CENTER_CROP and clears fourMatrixReady.
                    case 4:
                        view.setBackgroundDrawable(ImageCollageFragment.this.defaultBackground);
                        ImageCollageFragment.this.four.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageCollageFragment.this.fourMatrixReady = false;
                        break;
                    case 5:
                        view.setBackgroundDrawable(drawable);
                        break;
                    case 6:
                        view.setBackgroundDrawable(ImageCollageFragment.this.defaultBackground);
                        break;
                }
                return true;
            }
        };
        // The listeners are set on the corner views, so a drop counts only when it is released
        // over a corner.
        this.cornerOne.setOnDragListener(firstDragListener);
        this.cornerTwo.setOnDragListener(secondDragListener);
        this.cornerThree.setOnDragListener(thirdDragListener);
        this.cornerFour.setOnDragListener(fourthDragListener);
        return inflate;
    }

    /**
     * Sets the static listeners to null so they stop referencing this fragment and its views after
     * destruction. System.gc only asks the VM to run a collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        firstDragListener = null;
        secondDragListener = null;
        thirdDragListener = null;
        fourthDragListener = null;
        System.gc();
    }

    /**
     * Taps, flings and scrolls are left to the frame touch listeners' matrix code, so these
     * callbacks consume nothing and return false.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Starts a platform drag of the last-touched frame, but only when the latest copied event had
     * exactly one pointer. The clip holds empty text, the shadow is drawn from the frame's current
     * look, and the frame itself is the local state the drop handlers read back. The frame's own
     * onLongPress then receives the event.
     */
    @Override
    public void onLongPress(MotionEvent motionEvent) {
        if (this.touchedIndex == 1 && this.Osevent.getPointerCount() == 1) {
            this.Two.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(this.Two), this.Two, 0);
            this.Two.setVisibility(View.VISIBLE);
            this.Two.onLongPress(motionEvent);
        } else if (this.touchedIndex == 0 && this.Osevent.getPointerCount() == 1) {
            this.One.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(this.One), this.One, 0);
            this.One.setVisibility(View.VISIBLE);
            this.One.onLongPress(motionEvent);
        } else if (this.touchedIndex == 2 && this.Osevent.getPointerCount() == 1) {
            this.Three.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(this.Three), this.Three, 0);
            this.Three.setVisibility(View.VISIBLE);
            this.Three.onLongPress(motionEvent);
        } else if (this.touchedIndex == 3 && this.Osevent.getPointerCount() == 1) {
            this.four.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(this.four), this.four, 0);
            this.four.setVisibility(View.VISIBLE);
            this.four.onLongPress(motionEvent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Scroll distances are ignored; panning comes from the touch listeners' offset from start.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Receives callbacks from the shared MultiTouchDetector. The enable flags can switch off
     * rotation, translation or scaling, and a switched-off part reports the neutral value 1 or 0.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        private float pivotX;
        private float pivotY;
        private AngleTracker prevSpanVector = new AngleTracker();
        public boolean isRotateEnabled = true;
        public boolean isTranslateEnabled = true;
        public boolean isScaleEnabled = true;
        public float minimumScale = 0.1f;
        public float maximumScale = 10.0f;

        /**
         * Records the gesture's focus as the pivot and the starting span vector. Later onScale
         * calls measure focus shift and rotation from these, not from the previous call.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            pivotX = detector.getFocusX();
            pivotY = detector.getFocusY();
            prevSpanVector.set(detector.getCurrentSpanVector());
            return true;
        }

        /**
         * Builds a TransformInfo from the detector's scale factor, the angle between the starting
         * and current span vectors, the focus shift from the pivot and the scale bounds, then
         * returns false. For example, a focus moving from (100,100) to (130,90) gives deltaX 30
         * and deltaY -10.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformInfo info = new TransformInfo();
            info.deltaScale = isScaleEnabled ? detector.getScaleFactor() : 1.0f;
            info.deltaAngle = isRotateEnabled ? AngleTracker.getAngle(prevSpanVector, detector.getCurrentSpanVector()) : 0.0f;
            info.deltaX = isTranslateEnabled ? detector.getFocusX() - pivotX : 0.0f;
            info.deltaY = isTranslateEnabled ? detector.getFocusY() - pivotY : 0.0f;
            info.pivotX = pivotX;
            info.pivotY = pivotY;
            info.minimumScale = minimumScale;
            info.maximumScale = maximumScale;
            return false;
        }
    }

    /**
     * Holds one transform step: translation, scale and angle deltas, the pivot, and the scale
     * bounds copied from ScaleListener, 0.1 to 10 by default.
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
}

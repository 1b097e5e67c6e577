package bramevia.photography.photo_collage_photo_editor.grid;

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

public class GridFragment extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * The nine corner views are the drop targets of a frame drag: each is wired to one slot drag
     * listener at the end of onCreateView, so cornerImage carries slot 1 and cornerImage8 carries
     * slot 9. They are static, so they stay reachable from other classes until onDestroy clears
     * them.
     */
    public static ImageView cornerImage;
    public static ImageView cornerImage1;
    public static ImageView cornerImage2;
    public static ImageView cornerImage3;
    public static ImageView cornerImage4;
    public static ImageView cornerImage5;
    public static ImageView cornerImage6;
    public static ImageView cornerImage7;
    public static ImageView cornerImage8;
    /**
     * Private copy of the most recent touch event delivered to any frame, made by keepLastEvent.
     * onLongPress reads its pointer count to refuse a drag while more than one finger is down.
     */
    MotionEvent lastEvent;
    /**
     * The nine picture frames, bound from the layout in onCreateView. The touch listeners cast
     * them to ImageView, and each frame owns a working matrix, a saved flag, a gesture detector, a
     * CollageState snapshot matrix and a drag listener with the same number.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;
    ZoomableRelativeLayout frame6;
    ZoomableRelativeLayout frame7;
    ZoomableRelativeLayout frame8;
    ZoomableRelativeLayout frame9;
    /**
     * Drag listeners for slots 1 to 9, attached to the corner views; each one resets and swaps the
     * frame with its own number. They are static and nulled in onDestroy along with the corner
     * views.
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
     * Layout parameters for the nine frames; each fills its parent and gets the same margin on
     * every side in onCreateView before being applied to its frame.
     */
    RelativeLayout.LayoutParams params1 = null;
    RelativeLayout.LayoutParams params2 = null;
    RelativeLayout.LayoutParams params3 = null;
    RelativeLayout.LayoutParams params4 = null;
    RelativeLayout.LayoutParams params5 = null;
    RelativeLayout.LayoutParams params6 = null;
    RelativeLayout.LayoutParams params7 = null;
    RelativeLayout.LayoutParams params8 = null;
    RelativeLayout.LayoutParams params9 = null;
    /**
     * Number from 1 to 9 of the frame whose touch listener ran last. All nine gesture detectors
     * report to the same onLongPress, which relies on this value to know which frame was pressed.
     */
    private int activeSlot;
    /**
     * One multi-touch detector shared by all nine frames; each touch listener passes its own view
     * along with the event, and while it reports a gesture in progress the frame's GestureDetector
     * is not fed.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * One GestureDetector per frame, each reporting to this fragment as listener; keeping them
     * separate means the event stream of one frame does not disturb the long-press timing of
     * another.
     */
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;
    private GestureDetector gestureDetector5;
    private GestureDetector gestureDetector6;
    private GestureDetector gestureDetector7;
    private GestureDetector gestureDetector8;
    private GestureDetector gestureDetector9;
    /**
     * Scratch array of nine matrix entries reused by every pan step to read translation and scale
     * out of the working matrix without allocating.
     */
    private float[] matrixValues = new float[9];
    /**
     * Scratch values for the pan clamp: the image's left and top edges in view pixels and its
     * drawn width and height, recomputed from the gesture-start snapshot on each move.
     */
    float imageLeft = 0.0F, imageTop = 0.0F, imageWidth = 0.0F, imageHeight = 0.0F;
    /**
     * Gesture phase shared by all frames: 1 after ACTION_DOWN, where moves pan the image; 2 after
     * ACTION_POINTER_DOWN, where two-finger moves scale it; 0 after ACTION_POINTER_UP, where moves
     * change nothing until the next ACTION_DOWN.
     */
    int touchMode = 0;
    float pinchSpacing = 0.0F;
    /**
     * Position of the first finger at ACTION_DOWN; every pan step measures its offset from here,
     * not from the previous move.
     */
    PointF touchStart = new PointF();
    /**
     * Pinch pivot, set once at ACTION_POINTER_DOWN to the point halfway between the two fingers
     * and used for every scale step of that pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing measured at ACTION_POINTER_DOWN and used as the divisor of the pinch scale;
     * it starts at 1 so a divide before any pinch stays finite.
     */
    float startDistance = 1.0f;
    float[] pointerCoords = null;
    float lastScale = 0.0f;
    /**
     * Working image matrix of each frame. Every move first resets it from that frame's
     * CollageState snapshot and then applies the clamped pan or pinch, and the touch listener
     * hands the result to the frame with setImageMatrix.
     */
    private Matrix matrix1 = new Matrix();
    private Matrix matrix2 = new Matrix();
    private Matrix matrix3 = new Matrix();
    private Matrix matrix4 = new Matrix();
    private Matrix matrix5 = new Matrix();
    private Matrix matrix6 = new Matrix();
    private Matrix matrix7 = new Matrix();
    private Matrix matrix8 = new Matrix();
    private Matrix matrix9 = new Matrix();
    /**
     * Layout found by id linny in onCreateView; it receives either a solid color or the
     * CollageState background bitmap.
     */
    private LinearLayout backgroundLayout;
    /**
     * Per-frame flag telling whether the frame has already switched from CENTER_CROP to MATRIX
     * scaling with its current image matrix copied. The first touch sets it; the end of any drag
     * clears it so the next touch copies the center-crop placement again.
     */
    private boolean matrixSaved1;
    private boolean matrixSaved2;
    private boolean matrixSaved3;
    private boolean matrixSaved4;
    private boolean matrixSaved5;
    private boolean matrixSaved6;
    private boolean matrixSaved7;
    private boolean matrixSaved8;
    private boolean matrixSaved9;
    /**
     * Drawable put back on a corner view when a drag leaves it or ends, replacing the drop-target
     * highlight.
     */
    private Drawable savedBackground;

    /**
     * Straight-line distance in pixels between pointer 0 and pointer 1 of the event. For fingers
     * at (100, 100) and (103, 104) the differences are 3 and 4, giving 5. The event must hold at
     * least two pointers; the callers use it only on ACTION_POINTER_DOWN and on moves with exactly
     * two pointers.
     */
    private float pointerSpacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((dx * dx) + (dy * dy));
    }

    /**
     * Stores in point the midpoint of pointer 0 and pointer 1. The coordinates are summed first
     * and halved second, reusing the same PointF: fingers at (100, 200) and (300, 400) give the
     * sum (400, 600) and then (200, 300).
     */
    private void setMidPoint(PointF point, MotionEvent eventLocal) {
        point.set(eventLocal.getX(0) + eventLocal.getX(1), eventLocal.getY(0) + eventLocal.getY(1));
        point.set(point.x / 2.0f, point.y / 2.0f);
    }
    /**
     * Keeps a private copy of the event because the framework may recycle the original after
     * dispatch, while onLongPress reads it later from the gesture detector's callback.
     */
    private void keepLastEvent(MotionEvent event) {
        // The previous copy is recycled before being replaced, so at most one copy is held at a
        // time.
        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Runs after onCreateView, so all nine frames are bound when their pictures are set here. For
     * each frame a FlagState flag picks between two CollageState bitmaps: when the flag is set,
     * the alternate bitmap is shown without a null check; otherwise the slot bitmap is shown only
     * if it is non-null, leaving the frame as inflated when it is null.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Frame 1 pairs flagA with bitmapSlotN and falls back to bitmapSlotA; the same pattern
        // repeats below with the next flag and bitmap letters for each following frame.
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
        if (FlagState.flagE) {
            frame7.setImageBitmap(CollageState.bitmapSlotT);
        } else if (CollageState.bitmapSlotG != null) {
            frame7.setImageBitmap(CollageState.bitmapSlotG);
        }
        if (FlagState.flagE) {
            frame8.setImageBitmap(CollageState.bitmapSlotU);
        } else if (CollageState.bitmapSlotH != null) {
            frame8.setImageBitmap(CollageState.bitmapSlotH);
        }
        if (FlagState.flagE) {
            frame9.setImageBitmap(CollageState.bitmapSlotV);
        } else if (CollageState.bitmapSlotI != null) {
            frame9.setImageBitmap(CollageState.bitmapSlotI);
        }
    }

    /**
     * Refreshes one frame after a picker returns. The request code 1 to 9 names the frame, the
     * result must be RESULT_OK, and the bitmap is read from the matching CollageState slot rather
     * than from the returned Intent, so a null slot leaves the frame unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 pairs with bitmapSlotA and frame1; codes 2 through 9 follow with
        // bitmapSlotBLower, then C through I, for frames 2 through 9.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null) {
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotC != null) {
            frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotD != null) {
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (requestCode == 5 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotE != null) {
            frame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (requestCode == 6 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotF != null) {
            frame6.setImageBitmap(CollageState.bitmapSlotF);
        }
        if (requestCode == 7 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotG != null) {
            frame7.setImageBitmap(CollageState.bitmapSlotG);
        }
        if (requestCode == 8 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotH != null) {
            frame8.setImageBitmap(CollageState.bitmapSlotH);
        }
        if (requestCode == 9 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotI != null) {
            frame9.setImageBitmap(CollageState.bitmapSlotI);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Builds the grid view and wires all of its behavior: binds views, sets the background, sizes
     * the frames, applies the zoom scale, creates the detectors, and installs nine touch listeners
     * and nine drag listeners. The listeners close over this fragment's fields, so they stay tied
     * to this instance for as long as the views hold them.
     */
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching to the container, as a Fragment's onCreateView must return
        // the view for the framework to attach.
        View inflate = layoutInflater.inflate(R.layout.nine10_fragment_layout, viewGroup, false);
        frame1 = inflate.findViewById(R.id.image_division2_firstframe_1);
        frame2 = inflate.findViewById(R.id.image_division2_firstframe_2);
        frame3 = inflate.findViewById(R.id.image_division2_firstframe_3);
        frame4 = inflate.findViewById(R.id.image_division2_firstframe_4);
        frame5 = inflate.findViewById(R.id.image_division2_firstframe_5);
        frame6 = inflate.findViewById(R.id.image_division2_firstframe_6);
        frame7 = inflate.findViewById(R.id.image_division2_firstframe_7);
        frame8 = inflate.findViewById(R.id.image_division2_firstframe_8);
        frame9 = inflate.findViewById(R.id.image_division2_firstframe_9);
        // Every frame starts in CENTER_CROP so the picture fills the frame; the first touch later
        // captures the center-crop placement and switches the frame to MATRIX scaling.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame9.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Corner views are looked up by their ids and stored in the static fields that the drag
        // listeners are attached to at the end of this method.
        cornerImage = inflate.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage1 = inflate.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage2 = inflate.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage3 = inflate.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage4 = inflate.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage5 = inflate.findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage6 = inflate.findViewById(R.id.image_division2_secondframe_corner6);
        cornerImage7 = inflate.findViewById(R.id.image_division2_secondframe_corner7);
        cornerImage8 = inflate.findViewById(R.id.image_division2_secondframe_corner8);
        backgroundLayout = inflate.findViewById(R.id.linny);
        // With no background bitmap in CollageState, CollageState.selectedIndex is passed as the
        // color int of the background; otherwise the bitmap is wrapped in a BitmapDrawable using
        // this fragment's resources.
        if (CollageState.bitmapSlotX == null) {
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        // Each frame gets its own LayoutParams instance, so later changes to one frame's
        // parameters do not move the others.
        params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // CollageState.maxCount is applied as the margin in pixels on all four sides of every
        // frame, so the same value sets the gap around each picture.
        params1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params9.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        // Assigning the parameters replaces whatever layout parameters the frames were inflated
        // with.
        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        frame5.setLayoutParams(params5);
        frame6.setLayoutParams(params6);
        frame7.setLayoutParams(params7);
        frame8.setLayoutParams(params8);
        frame9.setLayoutParams(params9);
        // The view with id zoming is scaled on both axes by HomeActivity.zoomScale, so a value of
        // 1 leaves the grid at its laid-out size and 0.5 draws it at half size around its pivot.
        final LinearLayout root = inflate.findViewById(R.id.zoming);
        root.setScaleX(HomeActivity.zoomScale);
        root.setScaleY(HomeActivity.zoomScale);
        // ScaleListener receives the multi-touch callbacks from the shared detector for whichever
        // frame is being touched.
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        // Each GestureDetector is built with this fragment as its OnGestureListener, so
        // onLongPress and the other callbacks below serve all nine frames.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);
        gestureDetector7 = new GestureDetector(this);
        gestureDetector8 = new GestureDetector(this);
        gestureDetector9 = new GestureDetector(this);


        // Frame 1's touch handler: it runs the detectors, deselects text and sticker editors, then
        // pans or pinch-zooms the picture by rebuilding matrix1 from the CollageState.matrixC
        // snapshot on each move. The other eight listeners below follow the same steps with their
        // own frame, matrix, flag, detector and snapshot.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Recorded before anything else so that a long press detected during this event's
                // dispatch already sees frame 1 as the active slot.
                activeSlot = 1;
                ImageView imageView = (ImageView) view;
                // The copy must be taken before the gesture detector sees the event, because
                // onLongPress checks lastEvent's pointer count.
                keepLastEvent(motionEvent);
                // The shared detector is fed with this frame as its view; its return value is kept
                // as the fallback result of this listener.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleDetector.isInProgress();
                // While a multi-touch gesture is in progress the GestureDetector is skipped, so a
                // pinch does not also count toward a long press that would start a drag.
                if (!handled) {
                    handled = gestureDetector1.onTouchEvent(motionEvent);
                }

                // When TextActivity.targetMode equals 3 and a text container exists, touching a
                // frame deselects it; the same applies to the sticker editor when
                // StickersAct.stickerMode equals 3. This runs on every event of the gesture, not
                // only on ACTION_DOWN.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                // Masking with ACTION_MASK strips the pointer index bits, so ACTION_POINTER_DOWN
                // and ACTION_POINTER_UP match whichever finger caused them.
                switch ((motionEvent.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch since the last reset, the matrix that CENTER_CROP
                        // produced is copied into matrix1 before switching to MATRIX, so the
                        // picture does not jump when manual scaling takes over.
                        if (!matrixSaved1) {
                            Matrix imageMatrix = frame1.getImageMatrix();
                            matrix1.set(imageMatrix);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1 = true;
                        }
                        // HomeActivity.gridIndex is set to 1 on each first-finger down in this
                        // frame.
                        HomeActivity.gridIndex = 1;
                        // The snapshot taken at touch-down is the base for every pan step of this
                        // gesture; each move restores it before translating, so the offset is the
                        // total drag from touchStart rather than an accumulated sum.
                        CollageState.matrixC.set(matrix1);
                        touchStart.set(motionEvent.getX(), motionEvent.getY());
                        // Mode 1 means the next moves pan. Any earlier pinch state in the shared
                        // fields is overwritten here, whichever frame it came from.
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    // A move either pans (mode 1 and a drawable present), scales (mode 2 with
                    // exactly two pointers) or does nothing; doing nothing still falls through to
                    // setImageMatrix, which reapplies the matrix as it stood.
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode != 1) {
                            if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                                float spacing = pointerSpacing(motionEvent);
                                // Spacings of 10 px or less are ignored and the matrix keeps its
                                // value from the previous move, which avoids a sudden shrink when
                                // the fingers nearly touch.
                                if (spacing > 10.0f) {
                                    // Scaling restarts from the snapshot taken at
                                    // ACTION_POINTER_DOWN, so the factor spacing / startDistance
                                    // is relative to the start of the pinch. Fingers that started
                                    // 100 px apart and are now 250 px apart give 2.5.
                                    matrix1.set(CollageState.matrixC);
                                    float scale = spacing / startDistance;
                                    float[] values = new float[9];
                                    matrix1.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    // targetScale is the horizontal zoom the picture would have
                                    // after this step; the clamp below compares it against the
                                    // limits and rewrites scale so the product lands exactly on
                                    // the limit.
                                    float targetScale = scale * currentScale;
                                    // keep the resulting zoom between 0.3 and 9.5
                                    float limit = 9.5f;
                                    // Example: with a current scale of 2.0 and a requested factor
                                    // of 5, the target 10 exceeds 9.5, so scale becomes 9.5 / 2.0
                                    // = 4.75 and the result is 9.5. With a current scale of 0.5
                                    // and a factor of 0.4, the target 0.2 is below 0.3, so scale
                                    // becomes 0.3 / 0.5 = 0.6. A startDistance of 0 makes the
                                    // factor infinite, which the upper clamp turns into 9.5 /
                                    // currentScale.
                                    if (targetScale > 9.5f) {
                                        scale = limit / currentScale;
                                    } else {
                                        limit = 0.3f;
                                        if (targetScale < 0.3f) {
                                            scale = limit / currentScale;
                                        }
                                    }
                                    // Scaling about the pinch midpoint keeps the point between the
                                    // fingers fixed on screen while the picture grows or shrinks
                                    // around it.
                                    matrix1.postScale(scale, scale, midPoint.x, midPoint.y);
                                    break;
                                }
                            }
                        } else if (imageView.getDrawable() != null) {
                            matrix1.set(CollageState.matrixC);
                            matrix1.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            // Drawn size equals intrinsic size times the matrix scale; a 1000 px
                            // wide bitmap at scale 0.6 covers 600 px.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            // Offsets are measured from the touch-down point, pairing with the
                            // snapshot restore above.
                            float x = motionEvent.getX() - touchStart.x;
                            float y = motionEvent.getY() - touchStart.y;
                            // keep the image covering the whole frame while panning
                            if (imageLeft + x > 0.0f) {
                                x = -imageLeft;
                            }
                            // Worked example on a frame 400 px wide, with the image's left edge at
                            // -100 and a drawn width of 600: a drag of +150 would put the left
                            // edge at 50, so x becomes 100 and the edge lands on 0; a drag of -200
                            // would put the right edge at 300, so x becomes 400 + 100 - 600 = -100
                            // and the right edge lands on 400. When the image is narrower than the
                            // frame both tests can hit, and this second one decides.
                            if (imageLeft + x + imageWidth < imageView.getWidth()) {
                                x = (imageView.getWidth() - imageLeft) - imageWidth;
                            }
                            // The vertical clamp repeats the same two tests against the top edge
                            // and the view height.
                            if (imageTop + y > 0.0f) {
                                y = -imageTop;
                            }
                            if (imageTop + y + imageHeight < imageView.getHeight()) {
                                y = (view.getHeight() - imageTop) - imageHeight;
                            }
                            // Post-translation adds the clamped offset in view pixels after the
                            // snapshot's scale and translation.
                            matrix1.postTranslate(x, y);
                            break;
                        }
                        break;
                    // A second finger switches to pinch mode: the spacing, snapshot and midpoint
                    // taken now serve as the fixed base for every scale step until a finger lifts.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Measured at the moment the second finger lands, this is the divisor for
                        // every later scale factor in the pinch.
                        startDistance = pointerSpacing(motionEvent);
                        // The snapshot now holds the matrix as panning left it, so zooming
                        // continues from the current view instead of from the original touch-down.
                        CollageState.matrixC.set(matrix1);
                        setMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting any finger of a pinch drops to mode 0, so remaining one-finger
                        // moves neither pan nor scale until a fresh ACTION_DOWN starts a new
                        // gesture.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // The working matrix is pushed to the view after every event, including ones no
                // case handled, so the frame keeps showing its latest placement.
                imageView.setImageMatrix(matrix1);
                // The gesture result takes priority; when neither the in-progress check nor the
                // gesture detector claimed the event, the multi-touch detector's own answer
                // decides whether the event counts as consumed.
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;
            }
        });
        // Frame 2's handler runs the same steps as frame 1, using matrix2, matrixSaved2,
        // gestureDetector2 and the snapshot CollageState.matrixD.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Marks frame 2 as the target for a long-press drag started during this gesture.
                activeSlot = 2;
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector2.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch ((motionEvent.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_DOWN:
                        // The center-crop matrix is captured once, then matrixSaved2 stays set
                        // until a drag ends and the slot 2 drag listener clears it.
                        if (!matrixSaved2) {
                            Matrix imageMatrix = frame2.getImageMatrix();
                            matrix2.set(imageMatrix);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot for frame 2 lives in CollageState.matrixD; pan and pinch steps
                        // in this listener restore from it.
                        CollageState.matrixD.set(matrix2);
                        touchStart.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode != 1) {
                            if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                                float spacing = pointerSpacing(motionEvent);
                                if (spacing > 10.0f) {
                                    matrix2.set(CollageState.matrixD);
                                    // Same pinch factor and 0.3 to 9.5 clamp as frame 1, computed
                                    // from frame 2's snapshot.
                                    float scale = spacing / startDistance;
                                    float[] values = new float[9];
                                    matrix2.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float targetScale = scale * currentScale;
                                    float limit = 9.5f;
                                    if (targetScale > 9.5f) {
                                        scale = limit / currentScale;
                                    } else {
                                        limit = 0.3f;
                                        if (targetScale < 0.3f) {
                                            scale = limit / currentScale;
                                        }
                                    }
                                    matrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                                    break;
                                }
                            }
                        } else if (imageView.getDrawable() != null) {
                            matrix2.set(CollageState.matrixD);
                            matrix2.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            float x = motionEvent.getX() - touchStart.x;
                            float y = motionEvent.getY() - touchStart.y;
                            // Same edge clamp as frame 1, keeping frame 2's picture covering its
                            // whole view while it is dragged.
                            if (imageLeft + x > 0.0f) {
                                x = -imageLeft;
                            }
                            if (imageLeft + x + imageWidth < imageView.getWidth()) {
                                x = (imageView.getWidth() - imageLeft) - imageWidth;
                            }
                            if (imageTop + y > 0.0f) {
                                y = -imageTop;
                            }
                            if (imageTop + y + imageHeight < imageView.getHeight()) {
                                y = (imageView.getHeight() - imageTop) - imageHeight;
                            }
                            matrix2.postTranslate(x, y);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = pointerSpacing(motionEvent);
                        // Re-snapshotting at the second finger lets a pinch continue from wherever
                        // the pan left frame 2.
                        CollageState.matrixD.set(matrix2);
                        setMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // Frame 2's matrix is applied on every event, as in frame 1.
                imageView.setImageMatrix(matrix2);
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;
            }
        });
        // Frame 3's handler follows the same steps, with matrix3, gestureDetector3 and the
        // snapshot CollageState.matrixE.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Marks frame 3 as the frame a long press will drag.
                activeSlot = 3;
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector3.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch ((motionEvent.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch after a reset copies frame 3's center-crop placement before
                        // switching to MATRIX.
                        if (!matrixSaved3) {
                            Matrix imageMatrix = frame3.getImageMatrix();
                            matrix3.set(imageMatrix);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 3's snapshot is CollageState.matrixE, the base for each move of
                        // this gesture.
                        CollageState.matrixE.set(matrix3);
                        touchStart.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode != 1) {
                            if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                                float spacing = pointerSpacing(motionEvent);
                                if (spacing > 10.0f) {
                                    matrix3.set(CollageState.matrixE);
                                    // The factor is relative to the spacing at ACTION_POINTER_DOWN
                                    // and is clamped so frame 3's scale stays between 0.3 and 9.5.
                                    float scale = spacing / startDistance;
                                    float[] values = new float[9];
                                    matrix3.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float targetScale = scale * currentScale;
                                    float limit = 9.5f;
                                    if (targetScale > 9.5f) {
                                        scale = limit / currentScale;
                                    } else {
                                        limit = 0.3f;
                                        if (targetScale < 0.3f) {
                                            scale = limit / currentScale;
                                        }
                                    }
                                    matrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                                    break;
                                }
                            }
                        } else if (imageView.getDrawable() != null) {
                            matrix3.set(CollageState.matrixE);
                            matrix3.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            float x = motionEvent.getX() - touchStart.x;
                            float y = motionEvent.getY() - touchStart.y;
                            // Each offset is reduced just enough that no gap opens between frame
                            // 3's picture and its view edges.
                            if (imageLeft + x > 0.0f) {
                                x = -imageLeft;
                            }
                            if (imageLeft + x + imageWidth < imageView.getWidth()) {
                                x = (imageView.getWidth() - imageLeft) - imageWidth;
                            }
                            if (imageTop + y > 0.0f) {
                                y = -imageTop;
                            }
                            if (imageTop + y + imageHeight < imageView.getHeight()) {
                                y = (imageView.getHeight() - imageTop) - imageHeight;
                            }
                            matrix3.postTranslate(x, y);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = pointerSpacing(motionEvent);
                        // Snapshot refreshed for frame 3 when the second finger lands.
                        CollageState.matrixE.set(matrix3);
                        setMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // Applies the working matrix for frame 3 after every event.
                imageView.setImageMatrix(matrix3);
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;

            }
        });
        // Frame 4's handler follows the same steps, with matrix4, gestureDetector4 and the
        // snapshot CollageState.matrixF.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                View touchedView = view;
                // Marks frame 4 as the frame a long press will drag.
                activeSlot = 4;
                ImageView imageView = (ImageView) touchedView;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector4.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch ((motionEvent.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch after a reset copies frame 4's center-crop placement before
                        // switching to MATRIX.
                        if (!matrixSaved4) {
                            Matrix imageMatrix = frame4.getImageMatrix();
                            matrix4.set(imageMatrix);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 4's snapshot is CollageState.matrixF.
                        CollageState.matrixF.set(matrix4);
                        touchStart.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode != 1) {
                            if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                                float spacing = pointerSpacing(motionEvent);
                                if (spacing > 10.0f) {
                                    matrix4.set(CollageState.matrixF);
                                    // Pinch factor for frame 4, clamped to a resulting scale
                                    // between 0.3 and 9.5 as in frame 1.
                                    float scale = spacing / startDistance;
                                    float[] values = new float[9];
                                    matrix4.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float targetScale = scale * currentScale;
                                    float limit = 9.5f;
                                    if (targetScale > 9.5f) {
                                        scale = limit / currentScale;
                                    } else {
                                        limit = 0.3f;
                                        if (targetScale < 0.3f) {
                                            scale = limit / currentScale;
                                        }
                                    }
                                    matrix4.postScale(scale, scale, midPoint.x, midPoint.y);
                                    break;
                                }
                            }
                        } else if (imageView.getDrawable() != null) {
                            matrix4.set(CollageState.matrixF);
                            matrix4.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            float x = motionEvent.getX() - touchStart.x;
                            float y = motionEvent.getY() - touchStart.y;
                            // Pan clamp for frame 4, as traced in frame 1.
                            if (imageLeft + x > 0.0f) {
                                x = -imageLeft;
                            }
                            if (imageLeft + x + imageWidth < imageView.getWidth()) {
                                x = (imageView.getWidth() - imageLeft) - imageWidth;
                            }
                            if (imageTop + y > 0.0f) {
                                y = -imageTop;
                            }
                            if (imageTop + y + imageHeight < imageView.getHeight()) {
                                y = (view.getHeight() - imageTop) - imageHeight;
                            }
                            matrix4.postTranslate(x, y);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = pointerSpacing(motionEvent);
                        // Snapshot refreshed for frame 4 when the second finger lands.
                        CollageState.matrixF.set(matrix4);
                        setMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                imageView.setImageMatrix(matrix4);
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;

            }
        });
        // Frame 5's handler follows the same steps, with matrix5, gestureDetector5 and the
        // snapshot CollageState.matrixG.
        frame5.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                View touchedView = view;
                // Marks frame 5 as the frame a long press will drag.
                activeSlot = 5;
                ImageView imageView = (ImageView) touchedView;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector5.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch ((motionEvent.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch after a reset copies frame 5's center-crop placement before
                        // switching to MATRIX.
                        if (!matrixSaved5) {
                            Matrix imageMatrix = frame5.getImageMatrix();
                            matrix5.set(imageMatrix);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 5's snapshot is CollageState.matrixG.
                        CollageState.matrixG.set(matrix5);
                        touchStart.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode != 1) {
                            if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                                float spacing = pointerSpacing(motionEvent);
                                if (spacing > 10.0f) {
                                    matrix5.set(CollageState.matrixG);
                                    // Pinch factor for frame 5, clamped as in frame 1.
                                    float scale = spacing / startDistance;
                                    float[] values = new float[9];
                                    matrix5.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float targetScale = scale * currentScale;
                                    float limit = 9.5f;
                                    if (targetScale > 9.5f) {
                                        scale = limit / currentScale;
                                    } else {
                                        limit = 0.3f;
                                        if (targetScale < 0.3f) {
                                            scale = limit / currentScale;
                                        }
                                    }
                                    matrix5.postScale(scale, scale, midPoint.x, midPoint.y);
                                    break;
                                }
                            }
                        } else if (imageView.getDrawable() != null) {
                            matrix5.set(CollageState.matrixG);
                            matrix5.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            float x = motionEvent.getX() - touchStart.x;
                            float y = motionEvent.getY() - touchStart.y;
                            // Pan clamp for frame 5, as traced in frame 1.
                            if (imageLeft + x > 0.0f) {
                                x = -imageLeft;
                            }
                            if (imageLeft + x + imageWidth < imageView.getWidth()) {
                                x = (imageView.getWidth() - imageLeft) - imageWidth;
                            }
                            if (imageTop + y > 0.0f) {
                                y = -imageTop;
                            }
                            if (imageTop + y + imageHeight < imageView.getHeight()) {
                                y = (view.getHeight() - imageTop) - imageHeight;
                            }
                            matrix5.postTranslate(x, y);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = pointerSpacing(motionEvent);
                        // Snapshot refreshed for frame 5 when the second finger lands.
                        CollageState.matrixG.set(matrix5);
                        setMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                imageView.setImageMatrix(matrix5);
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;

            }
        });
        // Frame 6's handler follows the same steps, with matrix6, gestureDetector6 and the
        // snapshot CollageState.matrixH.
        frame6.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                View touchedView = view;
                // Marks frame 6 as the frame a long press will drag.
                activeSlot = 6;
                ImageView imageView = (ImageView) touchedView;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector6.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch ((motionEvent.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch after a reset copies frame 6's center-crop placement before
                        // switching to MATRIX.
                        if (!matrixSaved6) {
                            Matrix imageMatrix = frame6.getImageMatrix();
                            matrix6.set(imageMatrix);
                            frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 6's snapshot is CollageState.matrixH.
                        CollageState.matrixH.set(matrix6);
                        touchStart.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode != 1) {
                            if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                                float spacing = pointerSpacing(motionEvent);
                                if (spacing > 10.0f) {
                                    matrix6.set(CollageState.matrixH);
                                    // Pinch factor for frame 6, clamped as in frame 1.
                                    float scale = spacing / startDistance;
                                    float[] values = new float[9];
                                    matrix6.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float targetScale = scale * currentScale;
                                    float limit = 9.5f;
                                    if (targetScale > 9.5f) {
                                        scale = limit / currentScale;
                                    } else {
                                        limit = 0.3f;
                                        if (targetScale < 0.3f) {
                                            scale = limit / currentScale;
                                        }
                                    }
                                    matrix6.postScale(scale, scale, midPoint.x, midPoint.y);
                                    break;
                                }
                            }
                        } else if (imageView.getDrawable() != null) {
                            matrix6.set(CollageState.matrixH);
                            matrix6.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            float x = motionEvent.getX() - touchStart.x;
                            float y = motionEvent.getY() - touchStart.y;
                            // Pan clamp for frame 6; view and imageView are the same object here,
                            // so either one's size serves.
                            if (imageLeft + x > 0.0f) {
                                x = -imageLeft;
                            }
                            if (imageLeft + x + imageWidth < imageView.getWidth()) {
                                x = (view.getWidth() - imageLeft) - imageWidth;
                            }
                            if (imageTop + y > 0.0f) {
                                y = -imageTop;
                            }
                            if (imageTop + y + imageHeight < imageView.getHeight()) {
                                y = (view.getHeight() - imageTop) - imageHeight;
                            }
                            matrix6.postTranslate(x, y);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = pointerSpacing(motionEvent);
                        // Snapshot refreshed for frame 6 when the second finger lands.
                        CollageState.matrixH.set(matrix6);
                        setMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                imageView.setImageMatrix(matrix6);
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;
            }
        });
        // Frame 7's handler follows the same steps, with matrix7, gestureDetector7 and the
        // snapshot CollageState.matrixI.
        frame7.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                View touchedView = view;
                // Marks frame 7 as the frame a long press will drag.
                activeSlot = 7;
                ImageView imageView = (ImageView) touchedView;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector7.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch ((motionEvent.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch after a reset copies frame 7's center-crop placement before
                        // switching to MATRIX.
                        if (!matrixSaved7) {
                            Matrix imageMatrix = frame7.getImageMatrix();
                            matrix7.set(imageMatrix);
                            frame7.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved7 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 7's snapshot is CollageState.matrixI.
                        CollageState.matrixI.set(matrix7);
                        touchStart.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode != 1) {
                            if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                                float spacing = pointerSpacing(motionEvent);
                                if (spacing > 10.0f) {
                                    matrix7.set(CollageState.matrixI);
                                    // Pinch factor for frame 7, clamped as in frame 1.
                                    float scale = spacing / startDistance;
                                    float[] values = new float[9];
                                    matrix7.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float targetScale = scale * currentScale;
                                    float limit = 9.5f;
                                    if (targetScale > 9.5f) {
                                        scale = limit / currentScale;
                                    } else {
                                        limit = 0.3f;
                                        if (targetScale < 0.3f) {
                                            scale = limit / currentScale;
                                        }
                                    }
                                    matrix7.postScale(scale, scale, midPoint.x, midPoint.y);
                                    break;
                                }
                            }
                        } else if (imageView.getDrawable() != null) {
                            matrix7.set(CollageState.matrixI);
                            matrix7.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            float x = motionEvent.getX() - touchStart.x;
                            float y = motionEvent.getY() - touchStart.y;
                            // Pan clamp for frame 7, as traced in frame 1.
                            if (imageLeft + x > 0.0f) {
                                x = -imageLeft;
                            }
                            if (imageLeft + x + imageWidth < imageView.getWidth()) {
                                x = (view.getWidth() - imageLeft) - imageWidth;
                            }
                            if (imageTop + y > 0.0f) {
                                y = -imageTop;
                            }
                            if (imageTop + y + imageHeight < imageView.getHeight()) {
                                y = (view.getHeight() - imageTop) - imageHeight;
                            }
                            // With no break inside this branch, control falls to the case's shared
                            // break, with the same effect as in the other frames.
                            matrix7.postTranslate(x, y);

                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = pointerSpacing(motionEvent);
                        // Snapshot refreshed for frame 7 when the second finger lands.
                        CollageState.matrixI.set(matrix7);
                        setMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                imageView.setImageMatrix(matrix7);
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;
            }
        });
        // Frame 8's handler follows the same steps, with matrix8, gestureDetector8 and the
        // snapshot CollageState.matrixJ.
        frame8.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                View touchedView = view;
                // Marks frame 8 as the frame a long press will drag.
                activeSlot = 8;
                ImageView imageView = (ImageView) touchedView;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector8.onTouchEvent(motionEvent);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch ((motionEvent.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch after a reset copies frame 8's center-crop placement before
                        // switching to MATRIX.
                        if (!matrixSaved8) {
                            Matrix imageMatrix = frame8.getImageMatrix();
                            matrix8.set(imageMatrix);
                            frame8.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved8 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 8's snapshot is CollageState.matrixJ.
                        CollageState.matrixJ.set(matrix8);
                        touchStart.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode != 1) {
                            if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                                float spacing = pointerSpacing(motionEvent);
                                if (spacing > 10.0f) {
                                    matrix8.set(CollageState.matrixJ);
                                    // Pinch factor for frame 8, clamped as in frame 1.
                                    float scale = spacing / startDistance;
                                    float[] values = new float[9];
                                    matrix8.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float targetScale = scale * currentScale;
                                    float limit = 9.5f;
                                    if (targetScale > 9.5f) {
                                        scale = limit / currentScale;
                                    } else {
                                        limit = 0.3f;
                                        if (targetScale < 0.3f) {
                                            scale = limit / currentScale;
                                        }
                                    }
                                    matrix8.postScale(scale, scale, midPoint.x, midPoint.y);
                                    break;
                                }
                            }
                        } else if (imageView.getDrawable() != null) {
                            matrix8.set(CollageState.matrixJ);
                            matrix8.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            float x = motionEvent.getX() - touchStart.x;
                            float y = motionEvent.getY() - touchStart.y;
                            // Pan clamp for frame 8, as traced in frame 1.
                            if (imageLeft + x > 0.0f) {
                                x = -imageLeft;
                            }
                            if (imageLeft + x + imageWidth < imageView.getWidth()) {
                                x = (view.getWidth() - imageLeft) - imageWidth;
                            }
                            if (imageTop + y > 0.0f) {
                                y = -imageTop;
                            }
                            if (imageTop + y + imageHeight < imageView.getHeight()) {
                                y = (view.getHeight() - imageTop) - imageHeight;
                            }
                            matrix8.postTranslate(x, y);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = pointerSpacing(motionEvent);
                        // Snapshot refreshed for frame 8 when the second finger lands.
                        CollageState.matrixJ.set(matrix8);
                        setMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                imageView.setImageMatrix(matrix8);
                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;
            }
        });
        // Frame 9's handler follows the same steps, with matrix9, gestureDetector9 and the
        // snapshot CollageState.matrixK.
        frame9.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                View touchedView = view;
                // Marks frame 9 as the frame a long press will drag.
                activeSlot = 9;
                final ImageView imageView = (ImageView) touchedView;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean handled = scaleDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector9.onTouchEvent(motionEvent);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch after a reset copies frame 9's center-crop placement before
                        // switching to MATRIX.
                        if (!matrixSaved9) {
                            Matrix imageMatrix = frame9.getImageMatrix();
                            matrix9.set(imageMatrix);
                            frame9.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved9 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 9's snapshot is CollageState.matrixK.
                        CollageState.matrixK.set(matrix9);
                        touchStart.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode != 1) {
                            if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                                float spacing = pointerSpacing(motionEvent);
                                if (spacing > 10.0f) {
                                    matrix9.set(CollageState.matrixK);
                                    // Pinch factor for frame 9, clamped as in frame 1.
                                    float scale = spacing / startDistance;
                                    float[] values = new float[9];
                                    matrix9.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float targetScale = scale * currentScale;
                                    float limit = 9.5f;
                                    if (targetScale > 9.5f) {
                                        scale = limit / currentScale;
                                    } else {
                                        limit = 0.3f;
                                        if (targetScale < 0.3f) {
                                            scale = limit / currentScale;
                                        }
                                    }
                                    matrix9.postScale(scale, scale, midPoint.x, midPoint.y);

                                    break;
                                }
                            }
                        } else if (imageView.getDrawable() != null) {
                            matrix9.set(CollageState.matrixK);
                            matrix9.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            float x = motionEvent.getX() - touchStart.x;
                            float y = motionEvent.getY() - touchStart.y;
                            // Pan clamp for frame 9, as traced in frame 1.
                            if (imageLeft + x > 0.0f) {
                                x = -imageLeft;
                            }
                            if (imageLeft + x + imageWidth < imageView.getWidth()) {
                                x = (view.getWidth() - imageLeft) - imageWidth;
                            }
                            if (imageTop + y > 0.0f) {
                                y = -imageTop;
                            }
                            if (imageTop + y + imageHeight < imageView.getHeight()) {
                                y = (view.getHeight() - imageTop) - imageHeight;
                            }
                            matrix9.postTranslate(x, y);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = pointerSpacing(motionEvent);
                        // Snapshot refreshed for frame 9 when the second finger lands.
                        CollageState.matrixK.set(matrix9);
                        setMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // Applies the working matrix for frame 9 after every event.
                imageView.setImageMatrix(matrix9);

                if (!handled) {
                    return multiTouchHandled;
                }
                return handled;
            }
        });
        // Drop handler for slot 1, attached to the first corner view. The view argument is that
        // corner view, which gets the highlight, while the picture swap and the reset act on
        // frame1 itself.
        slot1DragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                // The highlight drawable is loaded from resources on every drag event this
                // listener receives, including the events that do not use it.
                Drawable droptarget = getResources().getDrawable(R.drawable.shape_droptarget);
                switch ((action)) {
                    // Entering the corner view shows the drop-target highlight; leaving it or
                    // ending the drag restores savedBackground.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(droptarget);
                        break;
                    // The framework sends ACTION_DRAG_ENDED to every listener that accepted
                    // ACTION_DRAG_STARTED, and these listeners return true for all events, so at
                    // the end of any drag all nine frames go back to CENTER_CROP and forget their
                    // pan and zoom. Their next touch copies the new center-crop matrix.
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(savedBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // swap the images of the dragged frame and this frame
                        ImageView source = (ImageView) dragEvent.getLocalState();
                        ImageView target = frame1;
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(savedBackground);
                        break;
                }
                // Returning true for ACTION_DRAG_STARTED is what keeps this listener receiving the
                // later drag events, including ACTION_DROP and ACTION_DRAG_ENDED.
                return true;
            }
        };
        // Slot 2 handler on the second corner view: highlights on enter, swaps drawables with
        // frame2 on drop, and resets frame2 to CENTER_CROP when any drag ends.
        slot2DragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable droptarget = getResources().getDrawable(R.drawable.shape_droptarget);
                switch ((action)) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(droptarget);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(savedBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // Drop onto slot 2 exchanges the two frames' drawables; the working
                        // matrices are not exchanged, and the reset on ACTION_DRAG_ENDED returns
                        // both frames to center-crop.
                        ImageView source = (ImageView) dragEvent.getLocalState();
                        ImageView target = frame2;
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(savedBackground);
                        break;
                }
                return true;
            }
        };
        // Slot 3 handler on the third corner view, acting on frame3 in the same way.
        slot3DragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable droptarget = getResources().getDrawable(R.drawable.shape_droptarget);
                switch ((action)) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(droptarget);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(savedBackground);
                        // Frame 3 returns to CENTER_CROP and its matrixSaved3 flag clears on every
                        // drag end, whichever frame was dragged.
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView source = (ImageView) dragEvent.getLocalState();
                        ImageView target = frame3;
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(savedBackground);
                        break;
                }
                return true;
            }
        };
        // Slot 4 handler on the fourth corner view, acting on frame4 in the same way.
        slot4DragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable droptarget = getResources().getDrawable(R.drawable.shape_droptarget);
                switch ((action)) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(droptarget);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(savedBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView source = (ImageView) dragEvent.getLocalState();
                        ImageView target = frame4;
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(savedBackground);
                        break;
                }
                return true;
            }
        };
        // Slot 5 handler on the fifth corner view, acting on frame5 in the same way.
        slot5DragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable droptarget = getResources().getDrawable(R.drawable.shape_droptarget);
                switch ((action)) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(droptarget);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(savedBackground);
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved5 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView source = (ImageView) dragEvent.getLocalState();
                        ImageView target = frame5;
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(savedBackground);
                        break;
                }
                return true;
            }
        };
        // Slot 6 handler on the sixth corner view, acting on frame6 in the same way.
        slot6DragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable droptarget = getResources().getDrawable(R.drawable.shape_droptarget);
                switch ((action)) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(droptarget);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(savedBackground);
                        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved6 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView source = (ImageView) dragEvent.getLocalState();
                        ImageView target = frame6;
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(savedBackground);
                        break;
                }
                return true;
            }
        };
        // Slot 7 handler on the seventh corner view, acting on frame7 in the same way.
        slot7DragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable droptarget = getResources().getDrawable(R.drawable.shape_droptarget);
                switch ((action)) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(droptarget);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(savedBackground);
                        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved7 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView source = (ImageView) dragEvent.getLocalState();
                        ImageView target = frame7;
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(savedBackground);
                        break;
                }
                return true;
            }
        };
        // Slot 8 handler on the eighth corner view, acting on frame8 in the same way.
        slot8DragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable droptarget = getResources().getDrawable(R.drawable.shape_droptarget);
                switch ((action)) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(droptarget);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(savedBackground);
                        frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved8 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView source = (ImageView) dragEvent.getLocalState();
                        ImageView target = frame8;
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(savedBackground);
                        break;
                }
                return true;
            }
        };
        // Slot 9 handler on the ninth corner view, acting on frame9 in the same way.
        slot9DragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable droptarget = getResources().getDrawable(R.drawable.shape_droptarget);
                switch ((action)) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(droptarget);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(savedBackground);
                        frame9.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved9 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView source = (ImageView) dragEvent.getLocalState();
                        ImageView target = frame9;
                        Drawable targetDrawable = target.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();
                        source.setImageDrawable(targetDrawable);
                        target.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(savedBackground);
                        break;
                }
                return true;
            }
        };
        // The corner views, not the frames, receive the drag listeners; cornerImage through
        // cornerImage8 map in order to slots 1 through 9.
        cornerImage.setOnDragListener(slot1DragListener);
        cornerImage1.setOnDragListener(slot2DragListener);
        cornerImage2.setOnDragListener(slot3DragListener);
        cornerImage3.setOnDragListener(slot4DragListener);
        cornerImage4.setOnDragListener(slot5DragListener);
        cornerImage5.setOnDragListener(slot6DragListener);
        cornerImage6.setOnDragListener(slot7DragListener);
        cornerImage7.setOnDragListener(slot8DragListener);
        cornerImage8.setOnDragListener(slot9DragListener);
        return inflate;
    }

    /**
     * Clears the static corner views and drag listeners, since static fields would otherwise keep
     * this fragment's destroyed views and listener closures reachable after it is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerImage = cornerImage1 = cornerImage2 = null;
        cornerImage3 = cornerImage4 = cornerImage5 = null;
        cornerImage6 = cornerImage7 = cornerImage8 = null;
        slot1DragListener = slot2DragListener = slot3DragListener = null;
        slot4DragListener = slot5DragListener = slot6DragListener = null;
        slot7DragListener = slot8DragListener = slot9DragListener = null;
        // System.gc() only asks the runtime to collect; the runtime decides whether and when
        // collection runs.
        System.gc();
    }

    /**
     * Returning false leaves the down event unclaimed by the gesture callbacks; the detector still
     * schedules its long-press check from the down it is fed, which is what onLongPress depends
     * on.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Flings have no effect on the grid; panning is done in the touch listeners instead.
     */
    @Override
    public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Starts a framework drag of the frame named by activeSlot, with that frame as both the shadow
     * source and the local state that the slot drag listeners read on drop.
     */
    @Override
    public void onLongPress(MotionEvent eventLocal) {
        String data = "";
        ClipData dragData;
        View.DragShadowBuilder shadowBuilder;
        // activeSlot was set by the touch listener that fed the detector which fired this
        // callback, so the branch taken matches the pressed frame.
        if (activeSlot == 1) {
            // A drag starts only when the last copied event has a single pointer, so a long hold
            // during a two-finger pinch does not lift the frame.
            if (lastEvent.getPointerCount() == 1) {
                // The clip carries no data that the drop handlers read; they take the dragged
                // frame from the local state instead.
                dragData = ClipData.newPlainText(data, data);
                shadowBuilder = new View.DragShadowBuilder(frame1);
                // Passing frame1 as local state lets the drop handler cast it back to an ImageView
                // and swap drawables with it; flags 0 keep the drag inside this app.
                frame1.startDrag(dragData, shadowBuilder, frame1, 0);
                // The frame stays visible while its shadow is dragged, so the picture remains in
                // place until a drop swaps it.
                frame1.setVisibility(View.VISIBLE);
                // The long press is then passed on to frame1's own onLongPress handler with the
                // event the detector reported.
                frame1.onLongPress(eventLocal);
            }
        } else if (activeSlot == 2) {
            if (lastEvent.getPointerCount() == 1) {
                dragData = ClipData.newPlainText(data, data);
                shadowBuilder = new View.DragShadowBuilder(frame2);
                frame2.startDrag(dragData, shadowBuilder, frame2, 0);
                frame2.setVisibility(View.VISIBLE);
                frame2.onLongPress(eventLocal);
            }
        } else if (activeSlot == 3) {
            if (lastEvent.getPointerCount() == 1) {
                dragData = ClipData.newPlainText(data, data);
                shadowBuilder = new View.DragShadowBuilder(frame3);
                frame3.startDrag(dragData, shadowBuilder, frame3, 0);
                frame3.setVisibility(View.VISIBLE);
                frame3.onLongPress(eventLocal);
            }
        } else if (activeSlot == 4) {
            if (lastEvent.getPointerCount() == 1) {
                dragData = ClipData.newPlainText(data, data);
                shadowBuilder = new View.DragShadowBuilder(frame4);
                frame4.startDrag(dragData, shadowBuilder, frame4, 0);
                frame4.setVisibility(View.VISIBLE);
                frame4.onLongPress(eventLocal);
            }
        } else if (activeSlot == 5) {
            if (lastEvent.getPointerCount() == 1) {
                dragData = ClipData.newPlainText(data, data);
                shadowBuilder = new View.DragShadowBuilder(frame5);
                frame5.startDrag(dragData, shadowBuilder, frame5, 0);
                frame5.setVisibility(View.VISIBLE);
                frame5.onLongPress(eventLocal);
            }
        } else if (activeSlot == 6) {
            if (lastEvent.getPointerCount() == 1) {
                dragData = ClipData.newPlainText(data, data);
                shadowBuilder = new View.DragShadowBuilder(frame6);
                frame6.startDrag(dragData, shadowBuilder, frame6, 0);
                frame6.setVisibility(View.VISIBLE);
                frame6.onLongPress(eventLocal);
            }
        } else if (activeSlot == 7) {
            if (lastEvent.getPointerCount() == 1) {
                dragData = ClipData.newPlainText(data, data);
                shadowBuilder = new View.DragShadowBuilder(frame7);
                frame7.startDrag(dragData, shadowBuilder, frame7, 0);
                frame7.setVisibility(View.VISIBLE);
                frame7.onLongPress(eventLocal);
            }
        } else if (activeSlot == 8) {
            if (lastEvent.getPointerCount() == 1) {
                dragData = ClipData.newPlainText(data, data);
                shadowBuilder = new View.DragShadowBuilder(frame8);
                frame8.startDrag(dragData, shadowBuilder, frame8, 0);
                frame8.setVisibility(View.VISIBLE);
                frame8.onLongPress(eventLocal);
            }
        } else if (activeSlot == 9) {
            if (lastEvent.getPointerCount() == 1) {
                dragData = ClipData.newPlainText(data, data);
                shadowBuilder = new View.DragShadowBuilder(frame9);
                frame9.startDrag(dragData, shadowBuilder, frame9, 0);
                frame9.setVisibility(View.VISIBLE);
                frame9.onLongPress(eventLocal);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Scroll callbacks are ignored; one-finger movement is handled by the pan code in each touch
     * listener, which works from raw move events.
     */
    @Override
    public boolean onScroll(MotionEvent startEvent, MotionEvent endEvent, float distanceX,
                            float distanceY) {
        return false;
    }

    /**
     * No visual feedback is given between the press and a long press.
     */
    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    /**
     * Taps are left unclaimed, so a tap on a frame has no effect beyond the touch listener's own
     * steps.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Value holder filled by ScaleListener.onScale with one step of a multi-touch gesture: scale
     * factor, rotation, translation, pivot and the scale limits.
     */
    private class Transform {
        public float scale;
        public float rotation;
        public float translateX;
        public float translateY;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }

    /**
     * Multi-touch callback for the shared detector; it records the gesture's start in onScaleBegin
     * and derives each step from it in onScale.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        public boolean rotationEnabled;
        public boolean translationEnabled;
        public boolean scalingEnabled;
        public float minScale;
        public float maxScale;
        private AngleTracker lastVector;
        private float focusX;
        private float focusY;

        /**
         * Rotation, translation and scaling all start enabled, with scale limits of 0.1 and 10
         * copied into each Transform built in onScale.
         */
        ScaleListener() {
            lastVector = new AngleTracker();
            rotationEnabled = true;
            translationEnabled = true;
            scalingEnabled = true;
            minScale = 0.1f;
            maxScale = 10;
        }

        /**
         * Stores the focus point and current span vector at the start of a gesture as the base for
         * later steps; returning true lets the gesture proceed.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector multiTouchDetector) {
            focusX = multiTouchDetector.getFocusX();
            focusY = multiTouchDetector.getFocusY();
            lastVector.set(multiTouchDetector.getCurrentSpanVector());
            return true;
        }

        /**
         * Builds one Transform per call from the detector's current state and returns false.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector multiTouchDetector) {
            Transform transform = new Transform();
            // A disabled feature falls back to the identity value: scale 1, rotation 0,
            // translation 0.
            transform.scale = scalingEnabled ? multiTouchDetector.getScaleFactor() : 1.0f;
            // The rotation comes from AngleTracker.getAngle, given the span vector saved in
            // onScaleBegin and the current one, so it measures against the gesture's start.
            transform.rotation = rotationEnabled ? AngleTracker.getAngle(lastVector, multiTouchDetector.getCurrentSpanVector()) : 0.0f;
            // Translation is the focus point's total movement since onScaleBegin; a focus that
            // moved from (200, 300) to (230, 280) gives 30 and -20.
            transform.translateX = translationEnabled ? multiTouchDetector.getFocusX() - focusX : 0.0f;
            transform.translateY = translationEnabled ? multiTouchDetector.getFocusY() - focusY : 0.0f;
            // The pivot is the focus point recorded when the gesture began, not the current one.
            transform.pivotX = focusX;
            transform.pivotY = focusY;
            transform.minScale = minScale;
            transform.maxScale = maxScale;
            return false;
        }
    }

}

/*
 * Runs a nine-cell photo collage screen. It fills nine image frames from bitmaps kept in the
 * shared CollageState, lets the user pan and pinch-zoom the photo inside each frame, and lets a
 * long press drag one frame's photo onto another to swap them. Each frame has its own touch
 * listener and GestureDetector, but all nine share one MultiTouchDetector and one set of gesture
 * fields (touchMode, touchStart, midPoint, pinchStartDistance), so only one frame's gesture is
 * tracked at a time. A touch-down copies the frame's matrix into a CollageState snapshot, and
 * every later move rebuilds the frame's matrix from that snapshot plus the offset or ratio
 * measured since the gesture began. A long press starts a platform drag whose local state is the
 * touched frame. Drag listeners on nine corner images swap drawables on drop and return their
 * frames to centre-crop when the drag ends.
 */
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

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector.MultiTouchListener;

/**
 * Implements OnGestureListener itself, so all nine GestureDetectors call back into this one
 * object. The callbacks learn which frame was pressed only from touchedFrame, which is set by
 * whichever touch listener ran last.
 */
public class CollageFragment4 extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Drag listeners for the nine corner drop targets, numbered to match frame1 to frame9; each
     * one swaps into and resets its own numbered frame. They are static, so they stay reachable
     * after a view is gone until onDestroy nulls them, and each anonymous listener holds a
     * reference to the fragment that created it.
     */
    public static View.OnDragListener frameDropListener1 = null;
    public static View.OnDragListener frameDropListener2 = null;
    public static View.OnDragListener frameDropListener3 = null;
    public static View.OnDragListener frameDropListener4 = null;
    public static View.OnDragListener frameDropListener5 = null;
    public static View.OnDragListener frameDropListener6 = null;
    public static View.OnDragListener frameDropListener7 = null;
    public static View.OnDragListener frameDropListener8 = null;
    public static View.OnDragListener frameDropListener9 = null;
    /**
     * The nine photo cells. Each is assigned to an ImageView variable in the drop listeners, so
     * ZoomableRelativeLayout is an ImageView subtype; that is what gives it setImageBitmap,
     * setScaleType and setImageMatrix.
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
     * Outer layout whose background shows either a plain colour or a background bitmap behind the
     * grid; onCreateView chooses which, once.
     */
    private LinearLayout rootLayout;
    /**
     * Per-frame layout params, built fresh in onCreateView; all nine fill their parent and share
     * the same margin on every side.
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
     * One flag per frame. It is true once that frame's centre-crop matrix has been copied into its
     * frameMatrix and the frame has been switched to MATRIX scaling. The drop listeners clear it
     * when a drag ends, so the next touch-down captures a fresh centre-crop matrix instead of
     * reusing a stale one.
     */
    private boolean matrixSaved1, matrixSaved2, matrixSaved3, matrixSaved4, matrixSaved5, matrixSaved6, matrixSaved7, matrixSaved8, matrixSaved9;
    /**
     * Scratch array reused by every pan move to read the nine matrix entries without allocating;
     * the pinch path allocates its own array instead.
     */
    private float[] matrixValues = new float[9];
    /**
     * Pan offset for the current move event. It starts as the finger travel since touch-down and
     * is then clamped; all frames share it.
     */
    private float deltaX, deltaY;
    /**
     * Which frame, 1 to 9, received the most recent touch event. onLongPress depends on it because
     * the shared gesture callbacks are not told which view was pressed.
     */
    private int touchedFrame;
    /**
     * Position and drawn size of the photo, worked out on each pan move from the gesture-start
     * matrix: the translate entries give the top-left corner, and the scale times the intrinsic
     * size gives the width and height.
     */
    float imageX = 0, imageY = 0, imageWidth = 0, imageHeight = 0;
    /**
     * Gesture state shared by every frame: 0 means no gesture, 1 a one-finger pan started by
     * ACTION_DOWN, and 2 a two-finger pinch started by ACTION_POINTER_DOWN. Lifting one of two
     * fingers sets it to 0, so the remaining finger moves nothing until a new touch-down.
     */
    int touchMode = 0;
    float lastPinchSpacing = 0;
    /**
     * Finger position at ACTION_DOWN. Every pan move measures its offset from here, not from the
     * previous move.
     */
    PointF touchStart = new PointF();
    /**
     * Point halfway between the two fingers at ACTION_POINTER_DOWN; the pinch zooms about this
     * fixed point for the whole gesture.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance at ACTION_POINTER_DOWN. On each move the zoom ratio is the current distance
     * divided by this value.
     */
    float pinchStartDistance = 1f;
    /**
     * Background given to a corner image when a drag leaves it or ends, replacing the drop-target
     * highlight.
     */
    private Drawable defaultBackground;
    /**
     * A single multi-touch detector fed by all nine touch listeners. Its isInProgress result
     * decides whether the frame's GestureDetector sees the event at all.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * One GestureDetector per frame, each created with this fragment as its listener, so a long
     * press in any frame arrives at onLongPress.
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
     * Raw positions of both fingers at pinch start, stored in the order x0, x1, y0, y1. It is
     * cleared to null on touch-down and when a finger lifts.
     */
    float[] touchCoords = null;
    float zoomLevel = 0;
    /**
     * Private copy of the most recent touch event from any frame. onLongPress reads its pointer
     * count to refuse a drag while two fingers are down.
     */
    MotionEvent lastEvent;
    /**
     * Drop targets for the swap drag, one per frame. They are public static, so any class can
     * reach them while the view exists, and onDestroy nulls them.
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
     * Working transform for each frame's photo. It is set from the frame's image matrix on the
     * first touch-down, rebuilt on every move, and pushed to the frame with setImageMatrix after
     * each event.
     */
    private Matrix frameMatrix1 = new Matrix();
    private Matrix frameMatrix2 = new Matrix();
    private Matrix frameMatrix3 = new Matrix();
    private Matrix frameMatrix4 = new Matrix();
    private Matrix frameMatrix5 = new Matrix();
    private Matrix frameMatrix6 = new Matrix();
    private Matrix frameMatrix7 = new Matrix();
    private Matrix frameMatrix8 = new Matrix();
    private Matrix frameMatrix9 = new Matrix();

    /**
     * Straight-line distance between the first two pointers; for example, (100,100) and (130,140)
     * give the square root of 30 squared plus 40 squared, which is 50. It reads pointer index 1,
     * so it is only called once a second finger is down: on ACTION_POINTER_DOWN and on moves with
     * exactly two pointers.
     */
    private float pinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the point halfway between the first two pointers into the given PointF instead of
     * returning a new one; fingers at (100,100) and (130,140) set it to (115,120).
     */
    private void computeMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    /**
     * Keeps one private copy of the latest event. The old copy is recycled before
     * MotionEvent.obtain makes a new one, because the event handed to onTouch may be reused by the
     * system once the call returns.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Loads each frame's first photo. The frames are found in onCreateView, which runs before this
     * callback, so they exist by now. For each frame a FlagState flag selects one of two
     * CollageState slots: when the flag is set, the alternate slot is passed to setImageBitmap
     * without a null check; otherwise the primary slot is used only when it holds a bitmap, and
     * the frame is left as it is when it does not.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For frame 1, flagA chooses between bitmapSlotN and bitmapSlotA.
        if (FlagState.flagA)
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        else if (null != CollageState.bitmapSlotA)
            frame1.setImageBitmap(CollageState.bitmapSlotA);

        if (FlagState.flagB)
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        else if (null != CollageState.bitmapSlotBLower)
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);

        if (FlagState.flagC)
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        else if (null != CollageState.bitmapSlotC)
            frame3.setImageBitmap(CollageState.bitmapSlotC);

        if (FlagState.flagD)
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        else if (null != CollageState.bitmapSlotD)
            frame4.setImageBitmap(CollageState.bitmapSlotD);

        if (FlagState.flagE)
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        else if (null != CollageState.bitmapSlotE)
            frame5.setImageBitmap(CollageState.bitmapSlotE);

        if (FlagState.flagE)
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        else if (null != CollageState.bitmapSlotF)
            frame6.setImageBitmap(CollageState.bitmapSlotF);

        if (FlagState.flagE)
            frame7.setImageBitmap(CollageState.bitmapSlotT);
        else if (null != CollageState.bitmapSlotG)
            frame7.setImageBitmap(CollageState.bitmapSlotG);

        if (FlagState.flagE)
            frame8.setImageBitmap(CollageState.bitmapSlotU);
        else if (null != CollageState.bitmapSlotH)
            frame8.setImageBitmap(CollageState.bitmapSlotH);

        if (FlagState.flagE)
            frame9.setImageBitmap(CollageState.bitmapSlotV);
        else if (null != CollageState.bitmapSlotI)
            frame9.setImageBitmap(CollageState.bitmapSlotI);
    }

    /**
     * Refreshes one frame when a picker or editor returns; request code n belongs to frame n, from
     * 1 to 9. The new bitmap is not read from the Intent but from the matching CollageState slot,
     * so it must be stored there before the result arrives. The frame updates only on RESULT_OK
     * with a non-null slot; for example, code 4 with RESULT_OK puts bitmapSlotD into frame4. A
     * cancelled result or an unknown code leaves every frame unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != CollageState.bitmapSlotA) {
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        // Each request code is tested with its own if. Because the codes differ, at most one
        // branch runs for a given result.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != CollageState.bitmapSlotBLower) {
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != CollageState.bitmapSlotC) {
                    frame3.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != CollageState.bitmapSlotD) {
                    frame4.setImageBitmap(CollageState.bitmapSlotD);
                }
            }
        }
        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != CollageState.bitmapSlotE) {
                    frame5.setImageBitmap(CollageState.bitmapSlotE);
                }
            }
        }
        if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != CollageState.bitmapSlotF) {
                    frame6.setImageBitmap(CollageState.bitmapSlotF);
                }
            }
        }
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != CollageState.bitmapSlotG) {
                    frame7.setImageBitmap(CollageState.bitmapSlotG);
                }
            }
        }
        if (requestCode == 8) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != CollageState.bitmapSlotH) {
                    frame8.setImageBitmap(CollageState.bitmapSlotH);
                }
            }
        }
        if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != CollageState.bitmapSlotI) {
                    frame9.setImageBitmap(CollageState.bitmapSlotI);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the grid. It finds the nine frames and their corner targets, sets the background and
     * margins, applies the global zoom, then attaches a touch listener to each frame and a drag
     * listener to each corner image. Frames start in CENTER_CROP, so each photo fills its cell;
     * the touch listeners switch a frame to MATRIX only on its first touch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view is inflated without being attached to container, because the fragment framework
        // adds the returned view itself.
        View view = inflater.inflate(R.layout.nine16_fragment_layout, container, false);
        frame1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_6);
        frame7 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_7);
        frame8 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_8);
        frame9 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_9);
        // Centre-crop is the starting mode: the photo is scaled to cover the whole cell and
        // centred. The drop listeners put frames back into this mode after every drag.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame9.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The corner ids are offset by one from the frame numbers:
        // image_division2_secondframe_corner serves frame 1, and corner1 through corner8 serve
        // frames 2 to 9.
        cornerImage1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage6 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage7 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner6);
        cornerImage8 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner7);
        cornerImage9 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner8);
        rootLayout = (LinearLayout) view.findViewById(R.id.linny);
        // With no background bitmap, the root takes a plain colour from
        // CollageState.selectedIndex. Otherwise the bitmap is wrapped in a BitmapDrawable built
        // with this fragment's resources, so it is drawn at the screen density.
        if (CollageState.bitmapSlotX == null) {
            rootLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
            // setBackgroundDrawable, which does the same job there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }

        // Every frame fills its parent minus a margin of CollageState.maxCount pixels on each
        // side; for example, a value of 8 leaves an 8-pixel inset all round each photo.
        params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params9.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        frame5.setLayoutParams(params5);
        frame6.setLayoutParams(params6);
        frame7.setLayoutParams(params7);
        frame8.setLayoutParams(params8);
        frame9.setLayoutParams(params9);
        // The inner container is scaled as a whole by HomeActivity.zoomScale, so the grid and
        // every frame grow or shrink together. View scaling is applied after layout and does not
        // change the measured sizes.
        LinearLayout lin = (LinearLayout) view.findViewById(R.id.zoming);
        lin.setScaleX(HomeActivity.zoomScale);
        lin.setScaleY(HomeActivity.zoomScale);
        // One MultiTouchDetector with a ScaleListener serves all nine frames; each touch listener
        // passes in its own view along with the event.
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        // Each frame gets its own GestureDetector, so the press timing tracked inside one detector
        // does not mix with another frame's, while every detector reports to this fragment.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);
        gestureDetector7 = new GestureDetector(this);
        gestureDetector8 = new GestureDetector(this);
        gestureDetector9 = new GestureDetector(this);
        // Touch handling for frame 1. The event goes to the multi-touch detector first and, only
        // while no multi-touch gesture is running, to gestureDetector1 for long-press detection.
        // The switch then applies a pan or a pinch to frameMatrix1, and the result is shown.
        // Frames 2 to 9 repeat this listener with their own number, frameMatrix, matrixSaved flag,
        // GestureDetector and CollageState snapshot.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set first, so a later onLongPress knows that this frame is the one being
                // pressed.
                touchedFrame = 1;
                ImageView view = (ImageView) v;
                // Saved before the detectors run, so onLongPress sees the pointer count of the
                // latest event in this gesture.
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                // While the multi-touch detector reports a gesture in progress, the
                // GestureDetector is skipped for this event and res is already true.
                boolean res = scaleDetector.isInProgress();
                if (!res)
                    res = gestureDetector1.onTouchEvent(event);

                // Touching a photo deselects the active text item or sticker when their mode
                // fields equal 3 and their editor object exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                // Masking with ACTION_MASK strips the pointer index bits, so POINTER_DOWN and
                // POINTER_UP match whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // On the first touch after creation or after a drag, the matrix the view
                        // built for centre-crop is copied before switching to MATRIX, so the photo
                        // does not jump. Switching without the copy would show frameMatrix1 as it
                        // stands, which is identity at first, placing the photo at its natural
                        // size in the top-left corner.
                        if (!matrixSaved1) {
                            Matrix mm = frame1.getImageMatrix();
                            frameMatrix1.set(mm);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1 = true;
                        }
                        // Reports this frame to HomeActivity through its static gridIndex field.
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the transform at gesture start, kept in
                        // CollageState.matrixC. Every move below restarts from this snapshot, so
                        // offsets and ratios are measured from the start of the gesture and
                        // rounding errors do not build up across events.
                        CollageState.matrixC.set(frameMatrix1);
                        // Enters pan mode from this finger position; touchCoords is cleared
                        // because no pinch is running.
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        touchCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // A second finger turns the gesture into a pinch. The starting distance, a
                        // fresh snapshot of the current matrix (including any pan done so far) and
                        // the fixed zoom centre are all taken at this moment.
                        pinchStartDistance = pinchDistance(event);
                        CollageState.matrixC.set(frameMatrix1);
                        computeMidpoint(midPoint, event);
                        touchMode = 2;
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        // Lifting one of two fingers ends the pinch without falling back to
                        // panning with the remaining finger; panning resumes only after a new
                        // ACTION_DOWN.
                        touchMode = 0;
                        touchCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // The pan needs a drawable because the edge checks use its intrinsic size.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Restarts from the gesture-start matrix, then reads where the photo
                            // sits and how large it is drawn.
                            frameMatrix1.set(CollageState.matrixC);
                            frameMatrix1.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            // Total finger travel since touch-down; for example, a touch-down at x
                            // = 200 with the finger now at x = 280 gives deltaX = 80.
                            deltaX = event.getX() - touchStart.x;
                            deltaY = event.getY() - touchStart.y;
                            // Keep the image edges from moving inside the frame
                            if (imageX + deltaX > 0) deltaX = -imageX;
                            // Worked example with imageX = -50, imageWidth = 600 and a frame width
                            // of 400. A deltaX of 80 would put the left edge at 30, so deltaX
                            // becomes 50 and the edge stops at 0. A deltaX of -200 would put the
                            // right edge at 350, so deltaX becomes 400 + 50 - 600 = -150 and the
                            // edge stops at 400. When the photo is narrower than the frame, both
                            // checks fire and the second one wins, lining up the photo's right
                            // edge with the frame's right edge.
                            if (imageX + deltaX + imageWidth < view.getWidth()) deltaX = view.getWidth() - imageX - imageWidth;
                            if (imageY + deltaY > 0) deltaY = -imageY;
                            if (imageY + deltaY + imageHeight < view.getHeight()) deltaY = view.getHeight() - imageY - imageHeight;
                            // postTranslate applies the clamped offset after the existing scale,
                            // so it moves the photo by view pixels whatever the zoom level.
                            frameMatrix1.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = pinchDistance(event);
                            // Moves with the fingers 10 pixels apart or closer are ignored, so a
                            // tiny distance cannot produce a tiny ratio that would shrink the
                            // photo abruptly.
                            if (newDistance > 10.0f) {
                                frameMatrix1.set(CollageState.matrixC);
                                // Zoom ratio relative to pinch start; for example, fingers 100 px
                                // apart at pinch start and 150 px apart now give 1.5, applied to
                                // the start matrix rather than to the previous move's result.
                                float scaleFactor = newDistance / pinchStartDistance;
                                float[] values = new float[9];
                                frameMatrix1.getValues(values);
                                // Only the X scale is read, because centre-crop and the postScale
                                // calls here scale both axes by the same factor.
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scaleFactor;
                                // The result is held between 0.3 and 9.5 by shrinking the ratio so
                                // it lands exactly on the limit. With a start scale of 2 and a
                                // ratio of 6, the target 12 is above 9.5, so the ratio becomes 9.5
                                // / 2 = 4.75. With a start scale of 0.5 and a ratio of 0.4, the
                                // target 0.2 is below 0.3, so the ratio becomes 0.6.
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                // Scaling about midPoint, which is in this view's coordinates,
                                // keeps the spot between the fingers fixed on screen while the
                                // photo grows or shrinks around it.
                                frameMatrix1.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }
                }
                // The matrix is pushed to the view after every event, including down and
                // pointer-up, which simply redraws the same transform when nothing changed.
                view.setImageMatrix(frameMatrix1);
                // Returns true when a multi-touch gesture is running or the GestureDetector
                // consumed the event; otherwise it returns the multi-touch detector's own result.
                return res ? true : multiTouchHandled;
            }
        });

        // Same handling as frame 1, using gestureDetector2, frameMatrix2, matrixSaved2 and the
        // snapshot CollageState.matrixD.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 2;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean res = scaleDetector.isInProgress();
                if (!res)
                    res = gestureDetector2.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!matrixSaved2) {
                            Matrix mm = frame2.getImageMatrix();
                            frameMatrix2.set(mm);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(frameMatrix2);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        touchCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        pinchStartDistance = pinchDistance(event);
                        CollageState.matrixD.set(frameMatrix2);
                        computeMidpoint(midPoint, event);
                        touchMode = 2;
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        touchCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {
                            frameMatrix2.set(CollageState.matrixD);
                            frameMatrix2.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - touchStart.x;
                            deltaY = event.getY() - touchStart.y;
                            if (imageX + deltaX > 0) deltaX = -imageX;
                            if (imageX + deltaX + imageWidth < view.getWidth()) deltaX = view.getWidth() - imageX - imageWidth;
                            if (imageY + deltaY > 0) deltaY = -imageY;
                            // Vertical example: imageY = -120, imageHeight = 900, frame height
                            // 600. A deltaY of 150 would put the top at 30, so deltaY becomes 120
                            // and the top stops at 0. A deltaY of -250 would put the bottom at
                            // 530, so deltaY becomes 600 + 120 - 900 = -180 and the bottom stops
                            // at 600.
                            if (imageY + deltaY + imageHeight < view.getHeight()) deltaY = view.getHeight() - imageY - imageHeight;
                            frameMatrix2.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = pinchDistance(event);
                            if (newDistance > 10.0f) {
                                frameMatrix2.set(CollageState.matrixD);
                                float scaleFactor = newDistance / pinchStartDistance;
                                float[] values = new float[9];
                                frameMatrix2.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scaleFactor;
                                // With a start scale of 1.2 and fingers going from 80 to 400 px
                                // apart, the ratio 5 gives a target of 6, which lies inside the
                                // limits, so the ratio is applied unchanged.
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                frameMatrix2.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }
                }
                view.setImageMatrix(frameMatrix2);
                return res ? true : multiTouchHandled;
            }
        });

        // Same handling as frame 1, using gestureDetector3, frameMatrix3, matrixSaved3 and the
        // snapshot CollageState.matrixE.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 3;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean res = scaleDetector.isInProgress();
                if (!res)
                    res = gestureDetector3.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!matrixSaved3) {
                            Matrix mm = frame3.getImageMatrix();
                            frameMatrix3.set(mm);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(frameMatrix3);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        touchCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        pinchStartDistance = pinchDistance(event);
                        CollageState.matrixE.set(frameMatrix3);
                        computeMidpoint(midPoint, event);
                        touchMode = 2;
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        touchCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {
                            frameMatrix3.set(CollageState.matrixE);
                            frameMatrix3.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - touchStart.x;
                            deltaY = event.getY() - touchStart.y;
                            if (imageX + deltaX > 0) deltaX = -imageX;
                            // Narrow-photo example: imageX = 0, imageWidth = 300, frame width 400,
                            // deltaX = -40. The left check passes, but the right edge would be at
                            // 260, so deltaX becomes 400 - 0 - 300 = 100, and the photo ends up
                            // held against the frame's right side.
                            if (imageX + deltaX + imageWidth < view.getWidth()) deltaX = view.getWidth() - imageX - imageWidth;
                            if (imageY + deltaY > 0) deltaY = -imageY;
                            if (imageY + deltaY + imageHeight < view.getHeight()) deltaY = view.getHeight() - imageY - imageHeight;
                            frameMatrix3.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = pinchDistance(event);
                            if (newDistance > 10.0f) {
                                frameMatrix3.set(CollageState.matrixE);
                                float scaleFactor = newDistance / pinchStartDistance;
                                float[] values = new float[9];
                                frameMatrix3.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scaleFactor;
                                // With a start scale of 4 and a ratio of 3, the target 12 is above
                                // 9.5, so the ratio becomes 9.5 / 4 = 2.375 and the scale ends at
                                // 9.5.
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                frameMatrix3.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }
                }
                view.setImageMatrix(frameMatrix3);
                return res ? true : multiTouchHandled;
            }
        });

        // Same handling as frame 1, using gestureDetector4, frameMatrix4, matrixSaved4 and the
        // snapshot CollageState.matrixF.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 4;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean res = scaleDetector.isInProgress();
                if (!res)
                    res = gestureDetector4.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!matrixSaved4) {
                            Matrix mm = frame4.getImageMatrix();
                            frameMatrix4.set(mm);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(frameMatrix4);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        touchCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        pinchStartDistance = pinchDistance(event);
                        CollageState.matrixF.set(frameMatrix4);
                        computeMidpoint(midPoint, event);
                        touchMode = 2;
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        touchCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {
                            frameMatrix4.set(CollageState.matrixF);
                            frameMatrix4.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - touchStart.x;
                            deltaY = event.getY() - touchStart.y;
                            if (imageX + deltaX > 0) deltaX = -imageX;
                            // A drag that keeps both edges outside the frame passes through
                            // unchanged. With imageX = -100, imageWidth = 700, frame width 400 and
                            // deltaX = 60, the left edge lands at -40 and the right at 660, so
                            // neither check fires.
                            if (imageX + deltaX + imageWidth < view.getWidth()) deltaX = view.getWidth() - imageX - imageWidth;
                            if (imageY + deltaY > 0) deltaY = -imageY;
                            if (imageY + deltaY + imageHeight < view.getHeight()) deltaY = view.getHeight() - imageY - imageHeight;
                            frameMatrix4.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = pinchDistance(event);
                            if (newDistance > 10.0f) {
                                frameMatrix4.set(CollageState.matrixF);
                                float scaleFactor = newDistance / pinchStartDistance;
                                float[] values = new float[9];
                                frameMatrix4.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scaleFactor;
                                // With a start scale of 0.9 and fingers going from 200 to 50 px
                                // apart, the ratio 0.25 gives 0.225, which is below 0.3, so the
                                // ratio becomes 0.3 / 0.9, about 0.333.
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                frameMatrix4.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }
                }
                view.setImageMatrix(frameMatrix4);
                return res ? true : multiTouchHandled;
            }
        });

        // Same handling as frame 1, using gestureDetector5, frameMatrix5, matrixSaved5 and the
        // snapshot CollageState.matrixG.
        frame5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 5;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean res = scaleDetector.isInProgress();
                if (!res)
                    res = gestureDetector5.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!matrixSaved5) {
                            Matrix mm = frame5.getImageMatrix();
                            frameMatrix5.set(mm);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(frameMatrix5);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        touchCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        pinchStartDistance = pinchDistance(event);
                        CollageState.matrixG.set(frameMatrix5);
                        computeMidpoint(midPoint, event);
                        touchMode = 2;
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        touchCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {
                            frameMatrix5.set(CollageState.matrixG);
                            frameMatrix5.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            // The offset is measured from touch-down, not from the last move:
                            // after moves to +30 px and then +70 px, the matrix is the snapshot
                            // shifted by 70, not by 100.
                            deltaX = event.getX() - touchStart.x;
                            deltaY = event.getY() - touchStart.y;
                            if (imageX + deltaX > 0) deltaX = -imageX;
                            if (imageX + deltaX + imageWidth < view.getWidth()) deltaX = view.getWidth() - imageX - imageWidth;
                            if (imageY + deltaY > 0) deltaY = -imageY;
                            if (imageY + deltaY + imageHeight < view.getHeight()) deltaY = view.getHeight() - imageY - imageHeight;
                            frameMatrix5.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = pinchDistance(event);
                            if (newDistance > 10.0f) {
                                frameMatrix5.set(CollageState.matrixG);
                                float scaleFactor = newDistance / pinchStartDistance;
                                float[] values = new float[9];
                                frameMatrix5.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scaleFactor;
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                // With fingers at (100,200) and (300,200), the zoom centre is
                                // (200,200). A ratio of 2 about that point moves a photo point at
                                // (300,200) to (400,200) and leaves (200,200) in place.
                                frameMatrix5.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }
                }
                view.setImageMatrix(frameMatrix5);
                return res ? true : multiTouchHandled;
            }
        });

        // Same handling as frame 1, using gestureDetector6, frameMatrix6, matrixSaved6 and the
        // snapshot CollageState.matrixH.
        frame6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 6;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean res = scaleDetector.isInProgress();
                if (!res)
                    res = gestureDetector6.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!matrixSaved6) {
                            Matrix mm = frame6.getImageMatrix();
                            frameMatrix6.set(mm);
                            frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved6= true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(frameMatrix6);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        touchCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        pinchStartDistance = pinchDistance(event);
                        CollageState.matrixH.set(frameMatrix6);
                        computeMidpoint(midPoint, event);
                        touchMode = 2;
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        touchCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {
                            frameMatrix6.set(CollageState.matrixH);
                            frameMatrix6.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            // The intrinsic size is in drawable pixels, so a photo 1000 px wide at
                            // scale 0.5 is drawn 500 px wide; the edge checks use that drawn
                            // width, not the bitmap width.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - touchStart.x;
                            deltaY = event.getY() - touchStart.y;
                            if (imageX + deltaX > 0) deltaX = -imageX;
                            if (imageX + deltaX + imageWidth < view.getWidth()) deltaX = view.getWidth() - imageX - imageWidth;
                            if (imageY + deltaY > 0) deltaY = -imageY;
                            if (imageY + deltaY + imageHeight < view.getHeight()) deltaY = view.getHeight() - imageY - imageHeight;
                            frameMatrix6.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = pinchDistance(event);
                            if (newDistance > 10.0f) {
                                frameMatrix6.set(CollageState.matrixH);
                                float scaleFactor = newDistance / pinchStartDistance;
                                float[] values = new float[9];
                                frameMatrix6.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scaleFactor;
                                // The limit is checked against the snapshot's scale, not the last
                                // displayed one. With a start scale of 3, a ratio of 4 shows 9.5,
                                // and a later move with a ratio of 2 shows 6.
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                frameMatrix6.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }
                }
                view.setImageMatrix(frameMatrix6);
                return res ? true : multiTouchHandled;
            }
        });

        // Same handling as frame 1, using gestureDetector7, frameMatrix7, matrixSaved7 and the
        // snapshot CollageState.matrixI.
        frame7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 7;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean res = scaleDetector.isInProgress();
                if (!res)
                    res = gestureDetector7.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!matrixSaved7) {
                            Matrix mm = frame7.getImageMatrix();
                            frameMatrix7.set(mm);
                            frame7.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved7= true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixI.set(frameMatrix7);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        touchCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        pinchStartDistance = pinchDistance(event);
                        // A second finger after some panning copies the panned matrix into
                        // matrixI, so the pinch starts from where the pan left the photo.
                        CollageState.matrixI.set(frameMatrix7);
                        computeMidpoint(midPoint, event);
                        touchMode = 2;
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        touchCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {
                            frameMatrix7.set(CollageState.matrixI);
                            frameMatrix7.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - touchStart.x;
                            deltaY = event.getY() - touchStart.y;
                            if (imageX + deltaX > 0) deltaX = -imageX;
                            if (imageX + deltaX + imageWidth < view.getWidth()) deltaX = view.getWidth() - imageX - imageWidth;
                            if (imageY + deltaY > 0) deltaY = -imageY;
                            // With imageY = 0, imageHeight = 500 and frame height 600, even deltaY
                            // = 0 fails the bottom check, giving deltaY = 100, so a short photo is
                            // held against the frame's bottom edge.
                            if (imageY + deltaY + imageHeight < view.getHeight()) deltaY = view.getHeight() - imageY - imageHeight;
                            frameMatrix7.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = pinchDistance(event);
                            if (newDistance > 10.0f) {
                                frameMatrix7.set(CollageState.matrixI);
                                float scaleFactor = newDistance / pinchStartDistance;
                                float[] values = new float[9];
                                frameMatrix7.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scaleFactor;
                                // With a start scale of 2.5 and a ratio of 4, the target 10 is
                                // above 9.5, so the ratio becomes 9.5 / 2.5 = 3.8.
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                frameMatrix7.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }
                }
                view.setImageMatrix(frameMatrix7);
                return res ? true : multiTouchHandled;
            }
        });

        // Same handling as frame 1, using gestureDetector8, frameMatrix8, matrixSaved8 and the
        // snapshot CollageState.matrixJ.
        frame8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 8;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean res = scaleDetector.isInProgress();
                if (!res)
                    res = gestureDetector8.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!matrixSaved8) {
                            Matrix mm = frame8.getImageMatrix();
                            frameMatrix8.set(mm);
                            frame8.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved8= true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixJ.set(frameMatrix8);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        touchCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        pinchStartDistance = pinchDistance(event);
                        CollageState.matrixJ.set(frameMatrix8);
                        computeMidpoint(midPoint, event);
                        touchMode = 2;
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        touchCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {
                            frameMatrix8.set(CollageState.matrixJ);
                            frameMatrix8.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            // A touch-down at (120, 300) followed by a move to (90, 360) gives
                            // deltaX = -30 and deltaY = 60 before the edge checks run.
                            deltaX = event.getX() - touchStart.x;
                            deltaY = event.getY() - touchStart.y;
                            if (imageX + deltaX > 0) deltaX = -imageX;
                            if (imageX + deltaX + imageWidth < view.getWidth()) deltaX = view.getWidth() - imageX - imageWidth;
                            if (imageY + deltaY > 0) deltaY = -imageY;
                            if (imageY + deltaY + imageHeight < view.getHeight()) deltaY = view.getHeight() - imageY - imageHeight;
                            frameMatrix8.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = pinchDistance(event);
                            // With the fingers 8 px apart this move is skipped, and the photo
                            // keeps the transform set by the previous move.
                            if (newDistance > 10.0f) {
                                frameMatrix8.set(CollageState.matrixJ);
                                float scaleFactor = newDistance / pinchStartDistance;
                                float[] values = new float[9];
                                frameMatrix8.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scaleFactor;
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                frameMatrix8.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }
                }
                view.setImageMatrix(frameMatrix8);
                return res ? true : multiTouchHandled;
            }
        });

        // Same handling as frame 1, using gestureDetector9, frameMatrix9, matrixSaved9 and the
        // snapshot CollageState.matrixK.
        frame9.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 9;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean res = scaleDetector.isInProgress();
                if (!res)
                    res = gestureDetector9.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!matrixSaved9) {
                            Matrix mm = frame9.getImageMatrix();
                            frameMatrix9.set(mm);
                            frame9.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved9= true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixK.set(frameMatrix9);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;
                        touchCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        pinchStartDistance = pinchDistance(event);
                        CollageState.matrixK.set(frameMatrix9);
                        computeMidpoint(midPoint, event);
                        touchMode = 2;
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        touchCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {
                            frameMatrix9.set(CollageState.matrixK);
                            frameMatrix9.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - touchStart.x;
                            deltaY = event.getY() - touchStart.y;
                            if (imageX + deltaX > 0) deltaX = -imageX;
                            if (imageX + deltaX + imageWidth < view.getWidth()) deltaX = view.getWidth() - imageX - imageWidth;
                            if (imageY + deltaY > 0) deltaY = -imageY;
                            // With imageY = -40, imageHeight = 800, frame height 700 and deltaY =
                            // 60, the top would land at 20, so deltaY becomes 40. The bottom then
                            // sits at 800, which is not above 700, so the second check leaves
                            // deltaY as it is.
                            if (imageY + deltaY + imageHeight < view.getHeight()) deltaY = view.getHeight() - imageY - imageHeight;
                            frameMatrix9.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = pinchDistance(event);
                            if (newDistance > 10.0f) {
                                frameMatrix9.set(CollageState.matrixK);
                                float scaleFactor = newDistance / pinchStartDistance;
                                float[] values = new float[9];
                                frameMatrix9.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scaleFactor;
                                // With a start scale of 0.35 and a ratio of 0.8, the target 0.28
                                // is below 0.3, so the ratio becomes 0.3 / 0.35, about 0.857.
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                frameMatrix9.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }
                }
                view.setImageMatrix(frameMatrix9);
                return res ? true : multiTouchHandled;
            }
        });
        // Drag listener for cornerImage1. It returns true for every event, including
        // ACTION_DRAG_STARTED, which keeps it receiving the drag's later events through to
        // ACTION_DRAG_ENDED. The view v that highlights is the corner image, but the swap and the
        // reset act on frame1.
        frameDropListener1 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                // The highlight drawable is loaded from resources on every drag event, whether or
                // not that event uses it.
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        // Highlights the corner while the drag is over it.
                        v.setBackgroundDrawable(enterShape);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    }
                    case DragEvent.ACTION_DROP: {
                        // Swap the images of the drop target and the dragged frame
                        ImageView droppedImage = frame1;
                        // The dragged frame comes from the local state passed to startDrag in
                        // onLongPress. Dropping frame1 on its own corner sets its drawable to
                        // itself, so nothing changes.
                        ImageView draggedImage = (ImageView) event.getLocalState();
                        Drawable droppedDrawable = droppedImage.getDrawable();
                        Drawable draggedDrawable = draggedImage.getDrawable();
                        // Both drawables are read before either one is set, so the swap needs no
                        // temporary variable. Only the drawables move; the drag-end handling then
                        // resets each frame's scaling.
                        draggedImage.setImageDrawable(droppedDrawable);
                        droppedImage.setImageDrawable(draggedDrawable);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED: {
                        // ACTION_DRAG_ENDED reaches every listener that accepted the drag, so
                        // after any drag all nine frames return to centre-crop and drop their pan
                        // and zoom. Clearing matrixSaved1 makes the next touch-down capture the
                        // new centre-crop matrix. As the last case, it needs no break.
                        v.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1 = false;
                    }
                }
                return true;
            }
        };
        // Same as frameDropListener1, for drags over cornerImage2, acting on frame2 and
        // matrixSaved2.
        frameDropListener2 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        v.setBackgroundDrawable(enterShape);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    }
                    case DragEvent.ACTION_DROP: {
                        // For example, dropping frame 5 here makes frame2 show frame 5's photo and
                        // frame 5 show frame2's.
                        ImageView droppedImage = frame2;
                        ImageView draggedImage = (ImageView) event.getLocalState();
                        Drawable droppedDrawable = droppedImage.getDrawable();
                        Drawable draggedDrawable = draggedImage.getDrawable();
                        draggedImage.setImageDrawable(droppedDrawable);
                        droppedImage.setImageDrawable(draggedDrawable);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED: {
                        v.setBackgroundDrawable(defaultBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                    }
                }
                return true;
            }
        };
        // Same as frameDropListener1, for drags over cornerImage3, acting on frame3 and
        // matrixSaved3.
        frameDropListener3 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        v.setBackgroundDrawable(enterShape);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    }
                    case DragEvent.ACTION_DROP: {
                        ImageView droppedImage = frame3;
                        ImageView draggedImage = (ImageView) event.getLocalState();
                        Drawable droppedDrawable = droppedImage.getDrawable();
                        Drawable draggedDrawable = draggedImage.getDrawable();
                        draggedImage.setImageDrawable(droppedDrawable);
                        droppedImage.setImageDrawable(draggedDrawable);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED: {
                        v.setBackgroundDrawable(defaultBackground);
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                    }
                }
                return true;
            }
        };
        // Same as frameDropListener1, for drags over cornerImage4, acting on frame4 and
        // matrixSaved4.
        frameDropListener4 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        v.setBackgroundDrawable(enterShape);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    }
                    case DragEvent.ACTION_DROP: {
                        ImageView droppedImage = frame4;
                        ImageView draggedImage = (ImageView) event.getLocalState();
                        Drawable droppedDrawable = droppedImage.getDrawable();
                        Drawable draggedDrawable = draggedImage.getDrawable();
                        draggedImage.setImageDrawable(droppedDrawable);
                        droppedImage.setImageDrawable(draggedDrawable);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED: {
                        v.setBackgroundDrawable(defaultBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4= false;
                    }
                }
                return true;
            }
        };
        // Same as frameDropListener1, for drags over cornerImage5, acting on frame5 and
        // matrixSaved5.
        frameDropListener5 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        v.setBackgroundDrawable(enterShape);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    }
                    case DragEvent.ACTION_DROP: {
                        ImageView droppedImage = frame5;
                        ImageView draggedImage = (ImageView) event.getLocalState();
                        Drawable droppedDrawable = droppedImage.getDrawable();
                        Drawable draggedDrawable = draggedImage.getDrawable();
                        draggedImage.setImageDrawable(droppedDrawable);
                        droppedImage.setImageDrawable(draggedDrawable);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED: {
                        v.setBackgroundDrawable(defaultBackground);
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved5 = false;
                    }
                }
                return true;
            }
        };
        // Same as frameDropListener1, for drags over cornerImage6, acting on frame6 and
        // matrixSaved6.
        frameDropListener6 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        v.setBackgroundDrawable(enterShape);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    }
                    case DragEvent.ACTION_DROP: {
                        ImageView droppedImage = frame6;
                        ImageView draggedImage = (ImageView) event.getLocalState();
                        Drawable droppedDrawable = droppedImage.getDrawable();
                        Drawable draggedDrawable = draggedImage.getDrawable();
                        draggedImage.setImageDrawable(droppedDrawable);
                        droppedImage.setImageDrawable(draggedDrawable);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED: {
                        v.setBackgroundDrawable(defaultBackground);
                        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved6 = false;
                    }
                }
                return true;
            }
        };
        // Same as frameDropListener1, for drags over cornerImage7, acting on frame7 and
        // matrixSaved7.
        frameDropListener7 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        v.setBackgroundDrawable(enterShape);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    }
                    case DragEvent.ACTION_DROP: {
                        ImageView droppedImage = frame7;
                        ImageView draggedImage = (ImageView) event.getLocalState();
                        Drawable droppedDrawable = droppedImage.getDrawable();
                        Drawable draggedDrawable = draggedImage.getDrawable();
                        draggedImage.setImageDrawable(droppedDrawable);
                        droppedImage.setImageDrawable(draggedDrawable);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED: {
                        v.setBackgroundDrawable(defaultBackground);
                        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved7 = false;
                    }
                }
                return true;
            }
        };
        // Same as frameDropListener1, for drags over cornerImage8, acting on frame8 and
        // matrixSaved8.
        frameDropListener8 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        v.setBackgroundDrawable(enterShape);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    }
                    case DragEvent.ACTION_DROP: {
                        ImageView droppedImage = frame8;
                        ImageView draggedImage = (ImageView) event.getLocalState();
                        Drawable droppedDrawable = droppedImage.getDrawable();
                        Drawable draggedDrawable = draggedImage.getDrawable();
                        draggedImage.setImageDrawable(droppedDrawable);
                        droppedImage.setImageDrawable(draggedDrawable);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED: {
                        v.setBackgroundDrawable(defaultBackground);
                        frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved8 = false;
                    }
                }
                return true;
            }
        };
        // Same as frameDropListener1, for drags over cornerImage9, acting on frame9 and
        // matrixSaved9.
        frameDropListener9 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        v.setBackgroundDrawable(enterShape);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    }
                    case DragEvent.ACTION_DROP: {
                        ImageView droppedImage = frame9;
                        ImageView draggedImage = (ImageView) event.getLocalState();
                        Drawable droppedDrawable = droppedImage.getDrawable();
                        Drawable draggedDrawable = draggedImage.getDrawable();
                        draggedImage.setImageDrawable(droppedDrawable);
                        droppedImage.setImageDrawable(draggedDrawable);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED: {
                        v.setBackgroundDrawable(defaultBackground);
                        frame9.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved9 = false;
                    }
                }
                return true;
            }
        };
        // The corner images, not the frames themselves, receive the drop events, so a photo has to
        // be released over a corner view to swap.
        cornerImage1.setOnDragListener(frameDropListener1);
        cornerImage2.setOnDragListener(frameDropListener2);
        cornerImage3.setOnDragListener(frameDropListener3);
        cornerImage4.setOnDragListener(frameDropListener4);
        cornerImage5.setOnDragListener(frameDropListener5);
        cornerImage6.setOnDragListener(frameDropListener6);
        cornerImage7.setOnDragListener(frameDropListener7);
        cornerImage8.setOnDragListener(frameDropListener8);
        cornerImage9.setOnDragListener(frameDropListener9);
        return view;
    }

    /**
     * Drops the static references to views and listeners, which would otherwise keep this
     * fragment, its views and their bitmaps reachable after destruction. System.gc afterwards only
     * asks the VM to collect; it does not force a collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerImage1 = cornerImage2 = cornerImage3 = null;
        cornerImage4 = cornerImage5 = cornerImage6 = null;
        cornerImage7 = cornerImage8 = cornerImage9 = null;
        frameDropListener1 = frameDropListener2 = frameDropListener3 = null;
        frameDropListener4 = frameDropListener5 = frameDropListener6 = null;
        frameDropListener7 = frameDropListener8 = frameDropListener9 = null;
        System.gc();
    }


    @Override
    public void onPause() {
        super.onPause();
    }




    /**
     * Called by a frame's GestureDetector when a press is held. It uses touchedFrame to pick the
     * frame, but only when the latest saved event had exactly one pointer; otherwise it returns
     * without dragging. It starts a platform drag with an empty text ClipData, a shadow drawn from
     * the frame and the frame itself as local state, then passes the press on to the frame's own
     * onLongPress.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        ZoomableRelativeLayout currentView = null;
        if (touchedFrame == 1 && lastEvent.getPointerCount() == 1) {
            // The ClipData carries nothing; the dragged frame travels as local state, which the
            // platform delivers only to views in the same activity.
            final ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            // A flags value of 0 starts an ordinary drag with no extra options.
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            // The frame stays visible during the drag; only the shadow follows the finger.
            frame1.setVisibility(RelativeLayout.VISIBLE);
            currentView = frame1;
        } else if (touchedFrame == 2 && lastEvent.getPointerCount() == 1) {
            final ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(RelativeLayout.VISIBLE);
            currentView = frame2;
        } else if (touchedFrame == 3 && lastEvent.getPointerCount() == 1) {
            final ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(RelativeLayout.VISIBLE);
            currentView = frame3;
        } else if (touchedFrame == 4 && lastEvent.getPointerCount() == 1) {
            final ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(RelativeLayout.VISIBLE);
            currentView = frame4;
        } else if (touchedFrame == 5 && lastEvent.getPointerCount() == 1) {
            final ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
            frame5.startDrag(data, shadowBuilder, frame5, 0);
            frame5.setVisibility(RelativeLayout.VISIBLE);
            currentView = frame5;
        } else if (touchedFrame == 6 && lastEvent.getPointerCount() == 1) {
            final ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
            frame6.startDrag(data, shadowBuilder, frame6, 0);
            frame6.setVisibility(RelativeLayout.VISIBLE);
            currentView = frame6;
        } else if (touchedFrame == 7 && lastEvent.getPointerCount() == 1) {
            final ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);
            frame7.startDrag(data, shadowBuilder, frame7, 0);
            frame7.setVisibility(RelativeLayout.VISIBLE);
            currentView = frame7;
        } else if (touchedFrame == 8 && lastEvent.getPointerCount() == 1) {
            final ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame8);
            frame8.startDrag(data, shadowBuilder, frame8, 0);
            frame8.setVisibility(RelativeLayout.VISIBLE);
            currentView = frame8;
        } else if (touchedFrame == 9 && lastEvent.getPointerCount() == 1) {
            final ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame9);
            frame9.startDrag(data, shadowBuilder, frame9, 0);
            frame9.setVisibility(RelativeLayout.VISIBLE);
            currentView = frame9;
        } else
            return;
        // Reached only after one of the branches above picked a frame, so currentView is set here.
        currentView.onLongPress(e);
    }

    /**
     * These gesture callbacks do nothing and return false, so the GestureDetector reports flings,
     * scrolls and taps as not consumed, and the touch listeners fall back to the multi-touch
     * detector's result.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Returning false from onDown does not stop long-press detection, because the GestureDetector
     * schedules the long press on touch-down by itself.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Plain holder for one step of a two-finger transform as built by ScaleListener.onScale: the
     * translation since gesture start, the scale ratio, the rotation, the pivot those values refer
     * to, and the allowed scale range.
     */
    private class ScaleState {
        public float translateX;
        public float translateY;
        public float scaleFactor;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }

    /**
     * Listener passed to the shared MultiTouchDetector. onScaleBegin records the focus point and
     * the starting finger span vector, and onScale measures scale, rotation and translation
     * against those starting values. Each enable flag, when off, replaces its component with a
     * neutral value: 1 for scale, 0 for rotation and translation.
     */
    private class ScaleListener extends MultiTouchListener {
        /**
         * Focus point at gesture start; translation is measured from it, and it also serves as the
         * pivot.
         */
        private float focusX;
        private float focusY;
        /**
         * Holds the span vector given at gesture start; onScale passes it with the current span
         * vector to AngleTracker.getAngle.
         */
        private AngleTracker rotationTracker = new AngleTracker();
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Bounds copied into every ScaleState as minScaleLimit and maxScaleLimit; this class does
         * no clamping with them itself.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;


        /**
         * Captures the starting focus and span vector; everything onScale reports is relative to
         * these.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            this.focusX = detector.getFocusX();
            this.focusY = detector.getFocusY();
            rotationTracker.set(detector.getCurrentSpanVector());
            return true;
        }

        // Computes the transform values but does not apply them
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // For example, if the focus was (200,300) at begin and is (230,290) now, translateX is
            // 30 and translateY is -10, while the pivot stays at (200,300).
            ScaleState res = new ScaleState();
            // The scale ratio comes from the detector when scaling is enabled; otherwise it is 1,
            // meaning no change.
            res.scaleFactor = this.scaleEnabled ? detector.getScaleFactor() : 1.0f;
            res.rotation = this.rotateEnabled ? AngleTracker.getAngle(this.rotationTracker, detector.getCurrentSpanVector()) : 0.0f;
            res.translateX = this.translateEnabled ? detector.getFocusX() - focusX : 0.0f;
            res.translateY = this.translateEnabled ? detector.getFocusY() - focusY : 0.0f;
            res.pivotX = focusX;
            res.pivotY = focusY;
            res.minScaleLimit = this.minScale;
            res.maxScaleLimit = this.maxScale;
            return false;
        }
    }
}

/*
 * Shows seven photo frames from one inflated layout, fills them with bitmaps kept in static
 * CollageState slots, and lets the user pan, pinch-zoom and drag-swap the photos. Each frame's
 * touch listener keeps a live matrix in a field and a gesture-start snapshot in a CollageState
 * matrix, and rebuilds the display from that snapshot on each move. A long press reaches
 * onLongPress through the frame's GestureDetector and starts a platform drag that carries the
 * pressed frame as local state. The drop listeners on the seven corner views then swap drawables
 * with their own frame. onDestroy clears the static views and listeners.
 */
package bramevia.photography.photo_collage_photo_editor.fragments5;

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
 * Acts as the OnGestureListener for all seven GestureDetectors, so the callbacks cannot tell
 * frames apart by themselves. onLongPress relies on touchedFrame, which each touch listener sets
 * before it feeds its detector; every other gesture callback does nothing.
 */
public class ImageDivisionFragment extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Drop targets found in onCreateView. Each is linked to the frame with the same number through
     * its drop listener. They are static so other classes can reach them, which is why onDestroy
     * sets them back to null.
     */
    public static ImageView cornerImage1;
    public static ImageView cornerImage2;
    public static ImageView cornerImage3;
    public static ImageView cornerImage4;
    public static ImageView cornerImage5;
    public static ImageView cornerImage6;
    public static ImageView cornerImage7;

    /**
     * The seven photo frames, used through ImageView calls (setImageBitmap, setScaleType,
     * getImageMatrix, setImageMatrix). Each has its own touch listener, live matrix, saved flag
     * and CollageState snapshot matrix.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;
    ZoomableRelativeLayout frame6;
    ZoomableRelativeLayout frame7;
    /**
     * Built in onCreateView and attached to cornerImage1 to cornerImage7 in that order. Each one
     * swaps its own fixed frame with the drag source, whatever view fired it.
     */
    public static View.OnDragListener firstDropListener;
    public static View.OnDragListener secondDropListener;
    public static View.OnDragListener thirdDropListener;
    public static View.OnDragListener fourthDropListener;
    public static View.OnDragListener fifthDropListener;
    public static View.OnDragListener sixthDropListener;
    public static View.OnDragListener seventhDropListener;
    /**
     * Background put back on a corner view when a drag leaves it or ends.
     */
    private Drawable defaultBackground;
    /**
     * Number, 1 to 7, of the frame whose touch listener ran last; onLongPress reads it to choose
     * which frame to drag. At its starting value of 0 no branch of onLongPress matches, so no drag
     * starts.
     */
    private int touchedFrame;
    /**
     * Private copy of the latest touch event, kept by keepLastEvent, so that onLongPress can check
     * how many pointers were down.
     */
    MotionEvent lastEvent;


    /**
     * One MATCH_PARENT params object per frame, each given the same CollageState.maxCount margin
     * in onCreateView. Separate objects mean a later change to one frame's params does not move
     * another frame.
     */
    RelativeLayout.LayoutParams frame1Params = null;
    RelativeLayout.LayoutParams frame2Params = null;
    RelativeLayout.LayoutParams frame3Params = null;
    RelativeLayout.LayoutParams frame4Params = null;
    RelativeLayout.LayoutParams frame5Params = null;
    RelativeLayout.LayoutParams frame6Params = null;
    RelativeLayout.LayoutParams frame7Params = null;
    RelativeLayout.LayoutParams frame8Params = null;

    /**
     * The current display matrix of each frame. The matching CollageState matrix (matrixC to matrixI) holds the
     * snapshot from the start of the current gesture.
     */
    private Matrix frame1Matrix = new Matrix(), frame2Matrix = new Matrix(), frame3Matrix = new Matrix(),
            frame4Matrix = new Matrix(), frame5Matrix = new Matrix(), frame6Matrix = new Matrix(),
            frame7Matrix = new Matrix();
    /**
     * Set once a frame has copied its CENTER_CROP matrix into its frameNMatrix and switched to
     * MATRIX. The frame's drop listener clears it on ACTION_DRAG_ENDED, so the next touch captures
     * a fresh crop matrix for the possibly swapped picture.
     */
    private boolean frame1Saved, frame2Saved, frame3Saved, frame4Saved, frame5Saved, frame6Saved, frame7Saved;

    /**
     * Scratch buffer shared by every frame's pan step. Each MOVE fills all nine values before
     * reading any of them, so nothing carries over from one event to the next.
     */
    private float[] matrixValues = new float[9];
    /**
     * Pan distance for the current MOVE in view pixels, measured from the gesture's start position
     * and then clamped so the image keeps covering the frame.
     */
    private float dragDx, dragDy;
    /**
     * Translation and scaled size of the image, read from the gesture-start snapshot on each pan
     * MOVE and fed to the edge clamps.
     */
    float imageOffsetX, imageOffsetY, imageHeight, imageWidth;

    /**
     * One GestureDetector per frame, all reporting to this fragment. Only their long-press
     * callback has any effect.
     */
    private GestureDetector frame1Detector;
    private GestureDetector frame2Detector;
    private GestureDetector frame3Detector;
    private GestureDetector frame4Detector;
    private GestureDetector frame5Detector;
    private GestureDetector frame6Detector;
    private GestureDetector frame7Detector;


    /**
     * Shared by all frames. ACTION_DOWN sets DRAG_MODE and a second finger sets ZOOM_MODE. Lifting
     * any extra finger sets STAMP_MODE, in which MOVE changes nothing until the next ACTION_DOWN.
     */
    int touchMode;
    private static final int STAMP_MODE = 0;
    private static final int DRAG_MODE = 1;
    private static final int ZOOM_MODE = 2;

    float lastScale;
    /**
     * Position of the first finger at ACTION_DOWN. Pan offsets are measured from here, and like
     * midPoint, startSpan and touchMode it belongs to whichever frame was touched last.
     */
    PointF downPoint = new PointF();
    /**
     * Midpoint of the two fingers, taken once at ACTION_POINTER_DOWN and used as the fixed pivot
     * for the whole pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing at ACTION_POINTER_DOWN; each zoom MOVE divides the current spacing by it.
     * ZOOM_MODE is set only where this value is also set, so a zoom always uses the spacing from
     * its own start.
     */
    float startSpan = 1f;

    /**
     * Finger coordinates taken at ACTION_POINTER_DOWN in the order x0, x1, y0, y1, and reset to
     * null on ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] pointerCoords = null;

    float previousSpan = 0f;
    /**
     * One MultiTouchDetector shared by all seven frames. While it reports a gesture in progress,
     * the frame's GestureDetector is not given that event, so a pinch cannot also count as a long
     * press.
     */
    private MultiTouchDetector scaleDetector;

    /**
     * Root background behind the frames: either a plain color or the bitmap in
     * CollageState.bitmapSlotX, chosen in onCreateView.
     */
    private LinearLayout backgroundLayout;

    /**
     * Sums the coordinates of pointers 0 and 1 and divides by 2. Example: (100, 200) and (300,
     * 400) give (200, 300). Needs at least two pointers, because asking the event for pointer
     * index 1 when only one pointer is down throws.
     */
    private void midPointOf(PointF point, MotionEvent event) {

        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);

        point.set(x / 2, y / 2);
    }

    /**
     * Replaces lastEvent with a copy of the incoming event and recycles the previous copy first,
     * so only one obtained event is held at a time. A copy is needed because the system may reuse
     * a MotionEvent object once the listener returns.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Straight-line distance between pointers 0 and 1. Example: (0, 0) and (30, 40) give sqrt(900
     * + 1600) = 50. Like midPointOf, it needs two pointers down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Loads each frame's bitmap from CollageState once the activity exists. This runs after
     * onCreateView, so the frame fields are already set. For each frame a flag from FlagState
     * picks between two slots. With the flag set, the N to T slot is applied without a null check.
     * Otherwise the A to G slot is applied only if it is non-null, and a null leaves the frame as
     * it is.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (FlagState.flagA) {

            frame1.setImageBitmap(CollageState.bitmapSlotN);

        } else {
            if (CollageState.bitmapSlotA != null)
                frame1.setImageBitmap(CollageState.bitmapSlotA);

        }

        if (FlagState.flagB) {

            frame2.setImageBitmap(CollageState.bitmapSlotO);

        } else {
            if (CollageState.bitmapSlotBLower != null)
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);

        }


        if (FlagState.flagC) {

            frame3.setImageBitmap(CollageState.bitmapSlotP);

        } else {
            if (CollageState.bitmapSlotC != null)
                frame3.setImageBitmap(CollageState.bitmapSlotC);

        }

        if (FlagState.flagD) {

            frame4.setImageBitmap(CollageState.bitmapSlotQ);

        } else {
            if (CollageState.bitmapSlotD != null)
                frame4.setImageBitmap(CollageState.bitmapSlotD);

        }

        if (FlagState.flagE) {

            frame5.setImageBitmap(CollageState.bitmapSlotR);

        } else {
            if (CollageState.bitmapSlotE != null)
                frame5.setImageBitmap(CollageState.bitmapSlotE);

        }
        // Frames 6 and 7 use the same flagE test as frame 5; they choose between slot S or F, and
        // slot T or G.
        if (FlagState.flagE) {

            frame6.setImageBitmap(CollageState.bitmapSlotS);

        } else {
            if (CollageState.bitmapSlotF != null)
                frame6.setImageBitmap(CollageState.bitmapSlotF);

        }
        if (FlagState.flagE) {

            frame7.setImageBitmap(CollageState.bitmapSlotT);

        } else {
            if (CollageState.bitmapSlotG != null)
                frame7.setImageBitmap(CollageState.bitmapSlotG);

        }
    }

    /**
     * Request codes 1 to 7 map to frames 1 to 7. On RESULT_OK the frame is reloaded from its A to
     * G slot in CollageState. Other codes, cancelled results and null slots change nothing. The
     * new bitmap is read from CollageState and the data Intent is never opened, so the screen that
     * returns must have stored it there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {

                if (CollageState.bitmapSlotA != null)
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }

        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {

                if (CollageState.bitmapSlotBLower != null)
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }

        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK) {

                if (CollageState.bitmapSlotC != null)
                    frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        if (requestCode == 4) {
            if (resultCode == getActivity().RESULT_OK) {

                if (CollageState.bitmapSlotD != null)
                    frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        if (requestCode == 5) {
            if (resultCode == getActivity().RESULT_OK) {

                if (CollageState.bitmapSlotE != null)
                    frame5.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
        if (requestCode == 6) {
            if (resultCode == getActivity().RESULT_OK) {

                if (CollageState.bitmapSlotF != null)
                    frame6.setImageBitmap(CollageState.bitmapSlotF);
            }
        }
        if (requestCode == 7) {
            if (resultCode == getActivity().RESULT_OK) {

                if (CollageState.bitmapSlotG != null)
                    frame7.setImageBitmap(CollageState.bitmapSlotG);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the screen in order: find views, set CENTER_CROP, set the background, margins and
     * container zoom, then create the detectors, touch listeners and drop listeners. CENTER_CROP
     * has to be in place before the first touch, because each listener copies getImageMatrix at
     * its first ACTION_DOWN to start from the cropped view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.seven13_fragment_layout,
                container, false);

        frame1 = rootView.findViewById(R.id.image_division2_firstframe_1);
        frame2 = rootView.findViewById(R.id.image_division2_firstframe_2);
        frame3 = rootView.findViewById(R.id.image_division2_firstframe_3);
        frame4 = rootView.findViewById(R.id.image_division2_firstframe_4);
        frame5 = rootView.findViewById(R.id.image_division2_firstframe_5);
        frame6 = rootView.findViewById(R.id.image_division2_firstframe_6);
        frame7 = rootView.findViewById(R.id.image_division2_firstframe_7);



        // CENTER_CROP fills each frame completely. The first touch captures this crop as the
        // starting matrix, so panning and zooming begin from the picture already on screen.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);


        // Corner views that receive drops. Their listeners are attached at the end of this method,
        // after all seven listeners exist.
        cornerImage1 = rootView.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = rootView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = rootView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = rootView.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = rootView.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage6 = rootView.findViewById(R.id.image_division2_secondframe_corner5);
        cornerImage7 = rootView.findViewById(R.id.image_division2_secondframe_corner6);

        backgroundLayout = rootView.findViewById(R.id.linny);

        // With no bitmap in slot X, selectedIndex is used directly as an ARGB color int.
        // setBackground exists only from API 16 (Jelly Bean), so older devices use the deprecated
        // setBackgroundDrawable with the same BitmapDrawable.
        if (CollageState.bitmapSlotX == null) {
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }

        frame1Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        frame2Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frame3Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frame4Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frame5Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frame6Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frame7Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        frame8Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // setMargins takes pixels, so maxCount pixels on every side of each frame make the gap
        // between neighbouring photos. Example: maxCount 8 leaves 16 pixels between two adjacent
        // frames.
        frame1Params.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        frame2Params.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        frame3Params.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        frame4Params.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);

        frame5Params.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        frame6Params.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        frame7Params.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        frame8Params.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);

        frame1.setLayoutParams(frame1Params);
        frame2.setLayoutParams(frame2Params);
        frame3.setLayoutParams(frame3Params);
        frame4.setLayoutParams(frame4Params);
        frame5.setLayoutParams(frame5Params);
        frame6.setLayoutParams(frame6Params);
        frame7.setLayoutParams(frame7Params);
        // Scales the whole container by HomeActivity.zoomScale on both axes. This view-level
        // scaling is separate from each frame's image matrix. Example: zoomScale 0.9 draws the
        // container at 90% of its size around its pivot, which is the center unless changed.
        LinearLayout zoominglayout = (LinearLayout) rootView
                .findViewById(R.id.zoming);

        zoominglayout.setScaleX(HomeActivity.zoomScale);
        zoominglayout.setScaleY(HomeActivity.zoomScale);

        // The pinch zoom seen on screen is computed in the ZOOM_MODE branches below from the
        // listener's own span measurements. The ScaleListener given here only collects values from
        // the detector.
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        // The detectors are built without a Context and share this fragment as their listener.
        // What matters here is that they time the long press that starts a drag.
        frame1Detector = new GestureDetector(this);
        frame2Detector = new GestureDetector(this);
        frame3Detector = new GestureDetector(this);
        frame4Detector = new GestureDetector(this);
        frame5Detector = new GestureDetector(this);
        frame6Detector = new GestureDetector(this);
        frame7Detector = new GestureDetector(this);
        // On each event the listener copies it, feeds the shared scale detector, and feeds
        // frame1Detector unless a multi-touch gesture is in progress. It then deselects any active
        // text or sticker, updates touchMode and frame1Matrix, and pushes the matrix to the view.
        // It returns true if either detector reported handling the event.
        frame1.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 1;
                ImageView view = (ImageView) v;

                boolean detectedCurrently = false;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                detectedCurrently = scaleDetector.isInProgress();
                if (detectedCurrently != true) {
                    detectedCurrently = frame1Detector.onTouchEvent(event);
                }
                // When TextActivity.targetMode or StickersAct.stickerMode equals 3, touching a
                // frame calls deselect on that editor if it exists. This happens on every event of
                // the gesture, not only on ACTION_DOWN.
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }

                // ACTION_MASK removes the pointer-index bits, so POINTER_DOWN and POINTER_UP match
                // whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    // Lifting any extra finger ends both zoom and pan. While in STAMP_MODE, MOVE
                    // leaves frame1Matrix as it is, so the frame keeps the last zoom until a fresh
                    // ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = STAMP_MODE;
                        pointerCoords = null;
                        break;

                    // On the first touch after creation, or after a drag ends, the current
                    // CENTER_CROP matrix is copied before the switch to MATRIX. Switching first
                    // would show the image unscaled and make it jump.
                    case MotionEvent.ACTION_DOWN:
                        if (!frame1Saved) {
                            Matrix matrix = frame1.getImageMatrix();
                            frame1Matrix.set(matrix);
                            frame1.setScaleType(ScaleType.MATRIX);
                            frame1Saved = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // matrixC becomes the gesture-start snapshot for frame 1. Every pan MOVE
                        // rebuilds frame1Matrix from it, so it must be written before any MOVE of
                        // this gesture.
                        CollageState.matrixC.set(frame1Matrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = DRAG_MODE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG_MODE && view.getDrawable() != null) {
                            // Pan starts again from the snapshot taken at ACTION_DOWN and adds the
                            // whole finger movement since downPoint, so rounding does not build up
                            // across MOVE events. matrixValues[Matrix.MTRANS_X] and [5] are the X and Y
                            // translation.
                            frame1Matrix.set(CollageState.matrixC);
                            frame1Matrix.getValues(matrixValues);
                            // pan
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            // The four checks keep the image covering the frame: the left edge
                            // stays at or left of 0, the right edge at or right of the view width,
                            // and the same holds vertically. Example: offset -100, image width
                            // 600, view width 400. A drag of +150 would put the left edge at 50,
                            // so dx becomes 100 and the edge lands at 0. A drag of -150 would put
                            // the right edge at 350, so dx becomes 400 + 100 - 600 = -100.
                            if (imageOffsetX + dragDx > 0) {
                                dragDx = -imageOffsetX;
                            }

                            // If the scaled image is narrower than the view, both horizontal
                            // checks fire and this one runs last, so it wins. Example: offset 0,
                            // width 300, view 400 gives dx 100, which holds the right edge at the
                            // view's right side.
                            if ((imageOffsetX + dragDx + imageWidth) < view.getWidth()) {
                                dragDx = view.getWidth() - imageOffsetX - imageWidth;
                            }

                            if (imageOffsetY + dragDy > 0) {
                                dragDy = -imageOffsetY;
                            }
                            if ((imageOffsetY + dragDy + imageHeight) < view.getHeight()) {
                                dragDy = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            frame1Matrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == ZOOM_MODE) {

                            // With three or more fingers down, MOVE leaves the matrix untouched. A
                            // spacing of 10 pixels or less is skipped, so fingers that almost
                            // touch cannot collapse the picture to a tiny scale.
                            if (event.getPointerCount() == 2) {

                                float newSpan = spacing(event);
                                if (newSpan > 10f) {
                                    frame1Matrix.set(CollageState.matrixC);

                                    // The factor is the current spacing over the spacing at
                                    // ACTION_POINTER_DOWN, applied to the snapshot and not to the
                                    // last frame. Example: start 200 and now 300 gives 1.5 however
                                    // many MOVEs came between.
                                    float scale = (newSpan / startSpan);
                                    float[] mv = new float[9];
                                    frame1Matrix.getValues(mv);
                                    float currentScale = mv[Matrix.MSCALE_X];

                                    // newSpan is reused here to hold the absolute scale the matrix
                                    // would reach, not a distance. If that scale leaves the range
                                    // 0.3 to 9.5, the factor is rewritten to land exactly on the
                                    // limit. Example: snapshot scale 2 and ratio 6 give 12, so
                                    // scale becomes 9.5 / 2 = 4.75.
                                    newSpan = scale * currentScale;

                                    float maxScale = 9.5f;
                                    float minScale = 0.3f;

                                    if (newSpan > maxScale) {
                                        scale = maxScale / currentScale;
                                    } else if (newSpan < minScale) {
                                        scale = minScale / currentScale;
                                    }

                                    // Scaling around the midpoint fixed at POINTER_DOWN keeps the
                                    // point under the fingers' starting centre in place. Moving
                                    // both fingers together therefore does not pan during a pinch.
                                    frame1Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }

                        }

                        break;

                    // A second finger snapshots the current matrix into matrixC, so the zoom
                    // builds on any pan already done in this gesture. A third finger also lands
                    // here and restarts the snapshot, spacing and pivot from pointers 0 and 1.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpan = spacing(event);
                        CollageState.matrixC.set(frame1Matrix);
                        midPointOf(midPoint, event);
                        touchMode = ZOOM_MODE;
                        pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                }
                // Applied on every event, including DOWN and POINTER_UP, so the view always shows
                // frame1Matrix. It takes effect only because the scale type is MATRIX by this
                // point.
                view.setImageMatrix(frame1Matrix);


                // The event counts as handled if either detector handled it; the matrix work above
                // does not change the return value.
                if (!detectedCurrently) {
                    detectedCurrently = multiTouchHandled;
                }

                return detectedCurrently;
            }
        });

        // Same handling as frame 1, against frame2Matrix and matrixD.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Setting touchedFrame to 2 is what makes a long press in this gesture drag frame2
                // rather than another frame.
                touchedFrame = 2;
                ImageView view = (ImageView) v;

                boolean detectedCurrently = false;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                detectedCurrently = scaleDetector.isInProgress();
                if (detectedCurrently != true) {
                    detectedCurrently = frame2Detector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = STAMP_MODE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_DOWN:
                        // Only secondDropListener clears frame2Saved, on ACTION_DRAG_ENDED, so a
                        // picture swapped into frame2 gets its crop matrix captured again here.
                        if (!frame2Saved) {
                            Matrix matrix = frame2.getImageMatrix();
                            frame2Matrix.set(matrix);
                            frame2.setScaleType(ScaleType.MATRIX);
                            frame2Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(frame2Matrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = DRAG_MODE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Vertical example of the same clamp: offset -50, scaled height 500, view
                        // height 400, drag -80. The bottom edge would sit at -50 - 80 + 500 = 370,
                        // below 400, so dy becomes 400 + 50 - 500 = -50 and the bottom edge lands
                        // on 400.
                        if (touchMode == DRAG_MODE && view.getDrawable() != null) {
                            frame2Matrix.set(CollageState.matrixD);
                            frame2Matrix.getValues(matrixValues);
                            // pan
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            if (imageOffsetX + dragDx > 0) {
                                dragDx = -imageOffsetX;
                            }

                            if ((imageOffsetX + dragDx + imageWidth) < view.getWidth()) {
                                dragDx = view.getWidth() - imageOffsetX - imageWidth;
                            }

                            if (imageOffsetY + dragDy > 0) {
                                dragDy = -imageOffsetY;
                            }
                            if ((imageOffsetY + dragDy + imageHeight) < view.getHeight()) {
                                dragDy = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            frame2Matrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == ZOOM_MODE) {

                            if (event.getPointerCount() == 2) {

                                float newSpan = spacing(event);
                                if (newSpan > 10f) {
                                    frame2Matrix.set(CollageState.matrixD);

                                    float scale = (newSpan / startSpan);
                                    float[] mv = new float[9];
                                    frame2Matrix.getValues(mv);
                                    float currentScale = mv[Matrix.MSCALE_X];

                                    newSpan = scale * currentScale;

                                    float maxScale = 9.5f;
                                    float minScale = 0.3f;

                                    if (newSpan > maxScale) {
                                        scale = maxScale / currentScale;
                                    } else if (newSpan < minScale) {
                                        scale = minScale / currentScale;
                                    }

                                    frame2Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }

                        }

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpan = spacing(event);
                        // matrixD is frame 2's own snapshot. Each frame keeps a separate
                        // CollageState matrix, so a pinch on one frame never starts from another
                        // frame's matrix.
                        CollageState.matrixD.set(frame2Matrix);
                        midPointOf(midPoint, event);
                        touchMode = ZOOM_MODE;
                        pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                }
                view.setImageMatrix(frame2Matrix);


                if (!detectedCurrently) {
                    detectedCurrently = multiTouchHandled;
                }

                return detectedCurrently;
            }
        });


        // Same handling as frame 1, against frame3Matrix and matrixE.
        frame3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // touchedFrame is overwritten on every event, not just ACTION_DOWN. The frame that
                // received the latest event decides which frame onLongPress drags.
                touchedFrame = 3;
                ImageView view = (ImageView) v;

                boolean detectedCurrently = false;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                detectedCurrently = scaleDetector.isInProgress();
                if (detectedCurrently != true) {
                    detectedCurrently = frame3Detector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = STAMP_MODE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_DOWN:
                        if (!frame3Saved) {
                            Matrix matrix = frame3.getImageMatrix();
                            frame3Matrix.set(matrix);
                            frame3.setScaleType(ScaleType.MATRIX);
                            frame3Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(frame3Matrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = DRAG_MODE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG_MODE && view.getDrawable() != null) {
                            frame3Matrix.set(CollageState.matrixE);
                            frame3Matrix.getValues(matrixValues);
                            // pan
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            if (imageOffsetX + dragDx > 0) {
                                dragDx = -imageOffsetX;
                            }

                            if ((imageOffsetX + dragDx + imageWidth) < view.getWidth()) {
                                dragDx = view.getWidth() - imageOffsetX - imageWidth;
                            }

                            if (imageOffsetY + dragDy > 0) {
                                dragDy = -imageOffsetY;
                            }
                            if ((imageOffsetY + dragDy + imageHeight) < view.getHeight()) {
                                dragDy = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            frame3Matrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == ZOOM_MODE) {

                            if (event.getPointerCount() == 2) {

                                float newSpan = spacing(event);
                                // Minimum-scale example: snapshot scale 0.5, start spacing 300,
                                // new spacing 150. Ratio 0.5 gives 0.25, below 0.3, so scale
                                // becomes 0.3 / 0.5 = 0.6 and the matrix ends at exactly 0.3.
                                if (newSpan > 10f) {
                                    frame3Matrix.set(CollageState.matrixE);

                                    float scale = (newSpan / startSpan);
                                    float[] mv = new float[9];
                                    frame3Matrix.getValues(mv);
                                    float currentScale = mv[Matrix.MSCALE_X];

                                    newSpan = scale * currentScale;

                                    float maxScale = 9.5f;
                                    float minScale = 0.3f;

                                    if (newSpan > maxScale) {
                                        scale = maxScale / currentScale;
                                    } else if (newSpan < minScale) {
                                        scale = minScale / currentScale;
                                    }

                                    frame3Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }

                        }

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpan = spacing(event);
                        // Snapshotting frame3Matrix here, instead of the ACTION_DOWN matrix, means
                        // the pinch continues from wherever the one-finger pan left the image.
                        CollageState.matrixE.set(frame3Matrix);
                        midPointOf(midPoint, event);
                        touchMode = ZOOM_MODE;
                        pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                }
                view.setImageMatrix(frame3Matrix);


                if (!detectedCurrently) {
                    detectedCurrently = multiTouchHandled;
                }

                return detectedCurrently;
            }
        });


        // Same handling as frame 1, against frame4Matrix and matrixF.
        frame4.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Frame 4 follows frame 1's path. Its GestureDetector gets the event only while
                // the shared scale detector reports no gesture in progress.
                touchedFrame = 4;
                ImageView view = (ImageView) v;

                boolean detectedCurrently = false;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                detectedCurrently = scaleDetector.isInProgress();
                if (detectedCurrently != true) {
                    detectedCurrently = frame4Detector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = STAMP_MODE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_DOWN:
                        if (!frame4Saved) {
                            Matrix matrix = frame4.getImageMatrix();
                            frame4Matrix.set(matrix);
                            frame4.setScaleType(ScaleType.MATRIX);
                            frame4Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(frame4Matrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = DRAG_MODE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG_MODE && view.getDrawable() != null) {
                            frame4Matrix.set(CollageState.matrixF);
                            frame4Matrix.getValues(matrixValues);
                            // pan
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            if (imageOffsetX + dragDx > 0) {
                                dragDx = -imageOffsetX;
                            }

                            if ((imageOffsetX + dragDx + imageWidth) < view.getWidth()) {
                                dragDx = view.getWidth() - imageOffsetX - imageWidth;
                            }

                            if (imageOffsetY + dragDy > 0) {
                                dragDy = -imageOffsetY;
                            }
                            if ((imageOffsetY + dragDy + imageHeight) < view.getHeight()) {
                                dragDy = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            frame4Matrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == ZOOM_MODE) {

                            if (event.getPointerCount() == 2) {

                                float newSpan = spacing(event);
                                if (newSpan > 10f) {
                                    frame4Matrix.set(CollageState.matrixF);

                                    float scale = (newSpan / startSpan);
                                    float[] mv = new float[9];
                                    frame4Matrix.getValues(mv);
                                    // Reading MSCALE_X alone as the current scale works because
                                    // this code and CENTER_CROP only ever scale both axes by one
                                    // factor and never rotate.
                                    float currentScale = mv[Matrix.MSCALE_X];

                                    newSpan = scale * currentScale;

                                    float maxScale = 9.5f;
                                    float minScale = 0.3f;

                                    if (newSpan > maxScale) {
                                        scale = maxScale / currentScale;
                                    } else if (newSpan < minScale) {
                                        scale = minScale / currentScale;
                                    }

                                    frame4Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }

                        }

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpan = spacing(event);
                        CollageState.matrixF.set(frame4Matrix);
                        midPointOf(midPoint, event);
                        touchMode = ZOOM_MODE;
                        pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                }
                view.setImageMatrix(frame4Matrix);


                if (!detectedCurrently) {
                    detectedCurrently = multiTouchHandled;
                }

                return detectedCurrently;
            }
        });


        // Same handling as frame 1, against frame5Matrix and matrixG.
        frame5.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // downPoint, midPoint, startSpan and touchMode are shared fields. A new
                // ACTION_DOWN or ACTION_POINTER_DOWN on any frame overwrites them, so they always
                // describe the frame being touched now.
                touchedFrame = 5;
                ImageView view = (ImageView) v;
                boolean detectedCurrently = false;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                detectedCurrently = scaleDetector.isInProgress();
                if (detectedCurrently != true) {
                    detectedCurrently = frame5Detector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = STAMP_MODE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_DOWN:
                        if (!frame5Saved) {
                            Matrix matrix = frame5.getImageMatrix();
                            frame5Matrix.set(matrix);
                            frame5.setScaleType(ScaleType.MATRIX);
                            frame5Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(frame5Matrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = DRAG_MODE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG_MODE && view.getDrawable() != null) {
                            frame5Matrix.set(CollageState.matrixG);
                            frame5Matrix.getValues(matrixValues);
                            // pan
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            if (imageOffsetX + dragDx > 0) {
                                dragDx = -imageOffsetX;
                            }

                            if ((imageOffsetX + dragDx + imageWidth) < view.getWidth()) {
                                dragDx = view.getWidth() - imageOffsetX - imageWidth;
                            }

                            if (imageOffsetY + dragDy > 0) {
                                dragDy = -imageOffsetY;
                            }
                            if ((imageOffsetY + dragDy + imageHeight) < view.getHeight()) {
                                dragDy = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            frame5Matrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == ZOOM_MODE) {

                            if (event.getPointerCount() == 2) {

                                float newSpan = spacing(event);
                                if (newSpan > 10f) {
                                    frame5Matrix.set(CollageState.matrixG);

                                    float scale = (newSpan / startSpan);
                                    float[] mv = new float[9];
                                    frame5Matrix.getValues(mv);
                                    float currentScale = mv[Matrix.MSCALE_X];

                                    newSpan = scale * currentScale;

                                    float maxScale = 9.5f;
                                    float minScale = 0.3f;

                                    if (newSpan > maxScale) {
                                        scale = maxScale / currentScale;
                                    } else if (newSpan < minScale) {
                                        scale = minScale / currentScale;
                                    }

                                    frame5Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }

                        }

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Example: fingers at (100, 100) and (160, 180) give startSpan sqrt(3600 +
                        // 6400) = 100 and a midpoint of (130, 140), which is the pivot for the
                        // rest of this pinch.
                        startSpan = spacing(event);
                        CollageState.matrixG.set(frame5Matrix);
                        midPointOf(midPoint, event);
                        touchMode = ZOOM_MODE;
                        pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                }
                view.setImageMatrix(frame5Matrix);


                if (!detectedCurrently) {
                    detectedCurrently = multiTouchHandled;
                }

                return detectedCurrently;
            }
        });


        // Same handling as frame 1, against frame6Matrix and matrixH.
        frame6.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Frame 6 follows frame 1's path, using frame6Detector, frame6Matrix and the
                // matrixH snapshot.
                touchedFrame = 6;
                ImageView view = (ImageView) v;

                boolean detectedCurrently = false;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                detectedCurrently = scaleDetector.isInProgress();
                if (detectedCurrently != true) {
                    detectedCurrently = frame6Detector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = STAMP_MODE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_DOWN:
                        if (!frame6Saved) {
                            Matrix matrix = frame6.getImageMatrix();
                            frame6Matrix.set(matrix);
                            frame6.setScaleType(ScaleType.MATRIX);
                            frame6Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(frame6Matrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = DRAG_MODE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG_MODE && view.getDrawable() != null) {
                            frame6Matrix.set(CollageState.matrixH);
                            frame6Matrix.getValues(matrixValues);
                            // pan
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            if (imageOffsetX + dragDx > 0) {
                                dragDx = -imageOffsetX;
                            }

                            if ((imageOffsetX + dragDx + imageWidth) < view.getWidth()) {
                                dragDx = view.getWidth() - imageOffsetX - imageWidth;
                            }

                            if (imageOffsetY + dragDy > 0) {
                                dragDy = -imageOffsetY;
                            }
                            if ((imageOffsetY + dragDy + imageHeight) < view.getHeight()) {
                                dragDy = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            frame6Matrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == ZOOM_MODE) {

                            if (event.getPointerCount() == 2) {

                                float newSpan = spacing(event);
                                if (newSpan > 10f) {
                                    frame6Matrix.set(CollageState.matrixH);

                                    float scale = (newSpan / startSpan);
                                    float[] mv = new float[9];
                                    frame6Matrix.getValues(mv);
                                    float currentScale = mv[Matrix.MSCALE_X];

                                    newSpan = scale * currentScale;

                                    float maxScale = 9.5f;
                                    float minScale = 0.3f;

                                    if (newSpan > maxScale) {
                                        scale = maxScale / currentScale;
                                    } else if (newSpan < minScale) {
                                        scale = minScale / currentScale;
                                    }

                                    frame6Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }

                        }

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpan = spacing(event);
                        CollageState.matrixH.set(frame6Matrix);
                        midPointOf(midPoint, event);
                        touchMode = ZOOM_MODE;
                        pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                }
                // The matrix is pushed even when MOVE changed nothing, for example in STAMP_MODE,
                // so the view keeps showing frame6Matrix.
                view.setImageMatrix(frame6Matrix);


                if (!detectedCurrently) {
                    detectedCurrently = multiTouchHandled;
                }

                return detectedCurrently;
            }
        });


        // Same handling as frame 1, against frame7Matrix and matrixI.
        frame7.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Frame 7 is the last frame with a touch listener. Its snapshot matrixI is written
                // at ACTION_DOWN and again at ACTION_POINTER_DOWN.
                touchedFrame = 7;
                ImageView view = (ImageView) v;

                boolean detectedCurrently = false;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                detectedCurrently = scaleDetector.isInProgress();
                if (detectedCurrently != true) {
                    detectedCurrently = frame7Detector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = STAMP_MODE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_DOWN:
                        if (!frame7Saved) {
                            Matrix matrix = frame7.getImageMatrix();
                            frame7Matrix.set(matrix);
                            frame7.setScaleType(ScaleType.MATRIX);
                            frame7Saved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixI.set(frame7Matrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = DRAG_MODE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG_MODE && view.getDrawable() != null) {
                            frame7Matrix.set(CollageState.matrixI);
                            frame7Matrix.getValues(matrixValues);
                            // pan
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;

                            if (imageOffsetX + dragDx > 0) {
                                dragDx = -imageOffsetX;
                            }

                            if ((imageOffsetX + dragDx + imageWidth) < view.getWidth()) {
                                dragDx = view.getWidth() - imageOffsetX - imageWidth;
                            }

                            if (imageOffsetY + dragDy > 0) {
                                dragDy = -imageOffsetY;
                            }
                            if ((imageOffsetY + dragDy + imageHeight) < view.getHeight()) {
                                dragDy = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            frame7Matrix.postTranslate(dragDx, dragDy);
                        } else if (touchMode == ZOOM_MODE) {

                            if (event.getPointerCount() == 2) {

                                float newSpan = spacing(event);
                                if (newSpan > 10f) {
                                    frame7Matrix.set(CollageState.matrixI);

                                    float scale = (newSpan / startSpan);
                                    float[] mv = new float[9];
                                    frame7Matrix.getValues(mv);
                                    float currentScale = mv[Matrix.MSCALE_X];

                                    newSpan = scale * currentScale;

                                    float maxScale = 9.5f;
                                    float minScale = 0.3f;

                                    if (newSpan > maxScale) {
                                        scale = maxScale / currentScale;
                                    } else if (newSpan < minScale) {
                                        scale = minScale / currentScale;
                                    }

                                    frame7Matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }

                        }

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpan = spacing(event);
                        CollageState.matrixI.set(frame7Matrix);
                        midPointOf(midPoint, event);
                        touchMode = ZOOM_MODE;
                        pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                }
                view.setImageMatrix(frame7Matrix);


                if (!detectedCurrently) {
                    detectedCurrently = multiTouchHandled;
                }

                // As with the other frames, the result comes only from the detectors, not from
                // whether the pan or zoom moved the image.
                return detectedCurrently;
            }
        });


        // Whatever view fires this listener, the swap always involves frame1 and the view carried
        // as the drag's local state. Returning true for every action, including DRAG_STARTED,
        // keeps this view receiving the later events of the drag.
        this.firstDropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                Drawable dropTargetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

                //handle drag event
                switch (event.getAction()) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        //no action necessary
                        break;

                    // The drop-target highlight shows only while the drag hovers over this view;
                    // leaving the view or ending the drag puts defaultBackground back.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    // Swaps drawables: the source frame gets frame1's picture and frame1 gets the
                    // source's. If the source is frame1 itself, both calls set the same drawable
                    // and nothing changes. The cast to ImageView matches onLongPress, which passes
                    // a frame as local state. Matrices are not exchanged.
                    case DragEvent.ACTION_DROP:
                        ImageView firstTarget = frame1;
                        ImageView firstDragSource = (ImageView) event.getLocalState();
                        Drawable firstSourceDrawable = firstTarget.getDrawable();
                        Drawable firstTargetDrawable = firstDragSource.getDrawable();

                        firstDragSource.setImageDrawable(firstSourceDrawable);
                        firstTarget.setImageDrawable(firstTargetDrawable);
                        break;

                    // ACTION_DRAG_ENDED reaches every listener that returned true for
                    // DRAG_STARTED, so all seven frames go back to CENTER_CROP with their saved
                    // flags cleared after any drag. The next touch then captures each new crop.
                    // The case falls through into default, which only breaks.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(ScaleType.CENTER_CROP);
                        frame1Saved = false;
                    default:
                        break;

                }

                return true;
            }
        };
        // Works like firstDropListener, with frame2 as the fixed target and frame2Saved cleared
        // when the drag ends.
        this.secondDropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                Drawable dropTargetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

                //handle drag event
                switch (event.getAction()) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        //no action necessary
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        ImageView secondTarget = frame2;
                        ImageView secondDragSource = (ImageView) event.getLocalState();
                        Drawable secondSourceDrawable = secondTarget.getDrawable();
                        Drawable secondTargetDrawable = secondDragSource.getDrawable();

                        secondDragSource.setImageDrawable(secondSourceDrawable);
                        secondTarget.setImageDrawable(secondTargetDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame2.setScaleType(ScaleType.CENTER_CROP);
                        frame2Saved = false;
                    default:
                        break;

                }

                return true;
            }
        };
        // Works like firstDropListener, with frame3 as the fixed target; it is attached to
        // cornerImage3.
        this.thirdDropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                Drawable dropTargetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

                //handle drag event
                switch (event.getAction()) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        //no action necessary
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        ImageView thirdTarget = frame3;
                        ImageView thirdDragSource = (ImageView) event.getLocalState();
                        Drawable thirdSourceDrawable = thirdTarget.getDrawable();
                        Drawable thirdTargetDrawable = thirdDragSource.getDrawable();

                        thirdDragSource.setImageDrawable(thirdSourceDrawable);
                        thirdTarget.setImageDrawable(thirdTargetDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame3.setScaleType(ScaleType.CENTER_CROP);
                        frame3Saved = false;
                    default:
                        break;

                }

                return true;
            }
        };

        // Works like firstDropListener, with frame4 as the fixed target; its DRAG_ENDED resets
        // frame4's scale type and saved flag.
        this.fourthDropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                Drawable dropTargetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

                //handle drag event
                switch (event.getAction()) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        //no action necessary
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        ImageView fourthTarget = frame4;
                        ImageView fourthDragSource = (ImageView) event.getLocalState();
                        Drawable fourthSourceDrawable = fourthTarget.getDrawable();
                        Drawable fourthTargetDrawable = fourthDragSource.getDrawable();

                        fourthDragSource.setImageDrawable(fourthSourceDrawable);
                        fourthTarget.setImageDrawable(fourthTargetDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame4.setScaleType(ScaleType.CENTER_CROP);
                        frame4Saved = false;
                    default:
                        break;

                }

                return true;
            }
        };

        // Works like firstDropListener, with frame5 as the fixed target, so dropping on
        // cornerImage5 swaps pictures with frame5.
        this.fifthDropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                Drawable dropTargetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

                //handle drag event
                switch (event.getAction()) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        //no action necessary
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        ImageView fifthTarget = frame5;
                        ImageView fifthDragSource = (ImageView) event.getLocalState();
                        Drawable fifthSourceDrawable = fifthTarget.getDrawable();
                        Drawable fifthTargetDrawable = fifthDragSource.getDrawable();

                        fifthDragSource.setImageDrawable(fifthSourceDrawable);
                        fifthTarget.setImageDrawable(fifthTargetDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame5.setScaleType(ScaleType.CENTER_CROP);
                        frame5Saved = false;
                    default:
                        break;

                }

                return true;
            }
        };

        // Works like firstDropListener, with frame6 as the fixed target; it is attached to
        // cornerImage6.
        this.sixthDropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                Drawable dropTargetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

                //handle drag event
                switch (event.getAction()) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        //no action necessary
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        ImageView sixthTarget = frame6;
                        ImageView sixthDragSource = (ImageView) event.getLocalState();
                        Drawable sixthSourceDrawable = sixthTarget.getDrawable();
                        Drawable sixthTargetDrawable = sixthDragSource.getDrawable();

                        sixthDragSource.setImageDrawable(sixthSourceDrawable);
                        sixthTarget.setImageDrawable(sixthTargetDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame6.setScaleType(ScaleType.CENTER_CROP);
                        frame6Saved = false;
                    default:
                        break;

                }

                return true;
            }
        };

        // Works like firstDropListener, with frame7 as the fixed target; it is attached to
        // cornerImage7.
        this.seventhDropListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                Drawable dropTargetDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

                //handle drag event
                switch (event.getAction()) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        //no action necessary
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(dropTargetDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    case DragEvent.ACTION_DROP:
                        ImageView seventhTarget = frame7;
                        ImageView seventhDragSource = (ImageView) event.getLocalState();
                        Drawable seventhSourceDrawable = seventhTarget.getDrawable();
                        Drawable seventhTargetDrawable = seventhDragSource.getDrawable();

                        seventhDragSource.setImageDrawable(seventhSourceDrawable);
                        seventhTarget.setImageDrawable(seventhTargetDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame7.setScaleType(ScaleType.CENTER_CROP);
                        frame7Saved = false;
                    default:
                        break;

                }

                return true;
            }
        };


        // A corner view receives drag events only after its listener is set here. A drag started
        // before this point would find no drop targets.
        cornerImage1.setOnDragListener(this.firstDropListener);
        cornerImage2.setOnDragListener(this.secondDropListener);
        cornerImage3.setOnDragListener(this.thirdDropListener);
        cornerImage4.setOnDragListener(this.fourthDropListener);
        cornerImage5.setOnDragListener(this.fifthDropListener);
        cornerImage6.setOnDragListener(this.sixthDropListener);
        cornerImage7.setOnDragListener(this.seventhDropListener);


        return rootView;

    }

    /**
     * Returning false means the detector does not count ACTION_DOWN as handled by this callback.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Called by whichever frame's GestureDetector saw a press held long enough. touchedFrame picks
     * the frame, and lastEvent must show exactly one pointer, so a press held during a pinch
     * starts no drag. The frame itself travels as local state, which the drop listeners read as
     * the swap source. The empty ClipData carries no content; the swap relies on local state
     * alone.
     */
    @Override
    public void onLongPress(MotionEvent motionEvent) {
        //setting drag when long pressed
        if (touchedFrame == 1 && lastEvent.getPointerCount() == 1) {
            // The same drag setup repeats for each frame; only the view used for the shadow and
            // local state changes.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            frame1.setVisibility(View.VISIBLE);

            frame1.onLongPress(motionEvent);
        } else if (touchedFrame == 2 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(motionEvent);

        } else if (touchedFrame == 3 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(motionEvent);
        } else if (touchedFrame == 4 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(motionEvent);
        } else if (touchedFrame == 5 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
            frame5.startDrag(data, shadowBuilder, frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            frame5.onLongPress(motionEvent);
        } else if (touchedFrame == 6 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
            frame6.startDrag(data, shadowBuilder, frame6, 0);
            frame6.setVisibility(View.VISIBLE);
            frame6.onLongPress(motionEvent);
        } else if (touchedFrame == 7 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);
            frame7.startDrag(data, shadowBuilder, frame7, 0);
            frame7.setVisibility(View.VISIBLE);
            frame7.onLongPress(motionEvent);
        }

    }

    /**
     * Scrolling is handled by the pan code in the touch listeners, so this callback only returns
     * false.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    /**
     * The static views and listeners outlive the fragment. The anonymous listeners also hold this
     * fragment, so clearing them lets the views and the fragment be collected. System.gc only asks
     * for a collection and does not force one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cornerImage1 = cornerImage2 = cornerImage3 = cornerImage4 = null;
        cornerImage5 = cornerImage6 = cornerImage7 = null;
        firstDropListener = secondDropListener = thirdDropListener = fourthDropListener = null;
        fifthDropListener = sixthDropListener = seventhDropListener = null;
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Saves the focus point and span vector when a multi-finger gesture begins. On each scale step
     * it puts scale, rotation, translation, pivot and limits into a new TransformState. That state
     * stays local to onScale, which returns false. Its limits of 0.1 and 10 are separate from the
     * 0.3 and 9.5 used by the touch listeners.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        private float focusX;
        private float focusY;
        /**
         * Span vector at gesture start; AngleTracker.getAngle compares it with the current vector
         * to get the rotation for each step.
         */
        private AngleTracker startFocus = new AngleTracker();

        /**
         * Public switches for the parts of each step: a disabled part becomes 1 for scale and 0
         * for rotation and translation.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // The focus point at the start is both the pivot and the origin for translation, so
            // later steps measure focus movement from it.
            this.focusX = detector.getFocusX();
            this.focusY = detector.getFocusY();
            startFocus.set(detector.getCurrentSpanVector());

            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformState state = new TransformState();
            state.scale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            state.rotation = rotateEnabled
                    ? AngleTracker.getAngle(startFocus, detector.getCurrentSpanVector())
                    : 0.0f;
            // Translation is the total focus movement since onScaleBegin, not the change since the
            // previous step.
            state.dx = translateEnabled ? detector.getFocusX() - this.focusX : 0.0f;
            state.dy = translateEnabled ? detector.getFocusY() - this.focusY : 0.0f;
            state.pivotX = this.focusX;
            state.pivotY = this.focusY;
            state.minLimit = minScale;
            state.maxLimit = maxScale;
            return false;
        }
    }

    /**
     * Plain holder for one scale step: translation, scale factor, rotation, scale limits and pivot
     * point, all filled one field at a time in onScale.
     */
    private class TransformState {
        public float dx;
        public float dy;
        public float scale;
        public float rotation;
        public float minLimit;
        public float maxLimit;

        public float pivotX;
        public float pivotY;
    }
}

/*
 * Shows two images side by side in a collage layout over a background color or bitmap, and lets
 * each image be panned and pinch-zoomed inside its frame. Long-pressing a frame starts a system
 * drag, and dropping it on a corner marker swaps the two frames' images. Bitmaps, background and
 * margins are read from static CollageState fields when the view is created, and again when an
 * activity returns with request code 1 or 2. Each frame's touch listener feeds the shared
 * MultiTouchDetector and that frame's GestureDetector. It then applies a drag or pinch to the
 * frame's Matrix, measured from a snapshot stored in CollageState.matrixC or matrixD at the start
 * of the gesture. Touch state (mode, start point, midpoint, last distance, last event) lives in
 * fields shared by both listeners and is reset on each ACTION_DOWN or ACTION_POINTER_DOWN.
 */
package bramevia.photography.photo_collage_photo_editor.fragments2;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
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
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

/**
 * Fragment with two zoomable image frames. The images can be panned and pinch-zoomed,
 * and swapped by long-pressing a frame and dragging it onto the other frame's corner.
 */
public class CollageFrameFragment extends android.app.Fragment implements GestureDetector.OnGestureListener {
    private LinearLayout backgroundLayout;
    ZoomableRelativeLayout frameOne;
    ZoomableRelativeLayout frameTwo;
    private ImageView cornerOne, cornerTwo;
    /**
     * Live image matrix of frame one, rebuilt from the CollageState.matrixC snapshot on each move
     * and pushed to the view at the end of every touch event; matrixTwo plays the same role for
     * frame two.
     */
    private Matrix matrixOne;
    private Matrix matrixTwo;
    RelativeLayout.LayoutParams paramsOne = null;
    RelativeLayout.LayoutParams paramsTwo = null;
    // whether each frame has switched from CENTER_CROP to its own image matrix
    private boolean frameOneMatrixSaved, frameTwoMatrixSaved;
    /**
     * Scratch buffer reused by the drag branches to read translation and scale out of a matrix
     * without allocating on every move.
     */
    private float[] matrixValues = new float[9];
    /**
     * Background restored on a corner marker when a drag leaves it or ends; the same drawable
     * serves both markers.
     */
    private Drawable originalBackground;
    /**
     * Current image bounds in view coordinates, filled from the matrix during a drag: left and top
     * come from the translation, width and height are scale times the drawable's intrinsic size.
     */
    float frameLeft = 0;
    float frameTop = 0;
    float frameWidth = 0;
    float frameHeight = 0;

    private MultiTouchDetector multiTouchDetector;
    private GestureDetector gestureDetectorOne, gestureDetectorTwo;
    /**
     * Which frame received the latest touch (0 for frame one, 1 for frame two); onLongPress uses
     * it because both GestureDetectors report to this same fragment.
     */
    private int activeFrame;
    /**
     * Private copy of the latest touch event, kept so onLongPress can check that only one pointer
     * is down. A copy is needed because the event handed to a touch listener belongs to the
     * framework after the call returns.
     */
    private MotionEvent lastEvent;


    public CollageFrameFragment() {
        // Required empty public constructor
    }

    int touchMode = 0;           // 0 none, 1 drag, 2 pinch zoom
    float initialScale = 0;
    /**
     * Finger position at ACTION_DOWN; drag offsets are always measured from here, not from the
     * previous move.
     */
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Pointer spacing captured at ACTION_POINTER_DOWN; each pinch move divides the new spacing by
     * this to get the total zoom since the gesture began.
     */
    float lastDistance = 1f;
    float[] pointerCoords = null;
    float offsetX = 0;

    Bitmap bitmap=null;
    private boolean firstTouchDone=false;
    private boolean secondTouchDone=false;

    int pendingCount = 0;

    // Distance between the first two pointers
    private float spacing(MotionEvent pointerPoints) {
        // Euclidean distance between pointers 0 and 1; pointers at (0,0) and (3,4) give 5. The
        // caller must make sure two pointers are present.
        float xSpace = pointerPoints.getX(0) - pointerPoints.getX(1);
        float ySpace = pointerPoints.getY(0) - pointerPoints.getY(1);
        return (float) Math.sqrt(xSpace * xSpace + ySpace * ySpace);
    }

    // Zoom pivot: the midpoint of the first two pointers
    private void midPoint(PointF outMidPoint, MotionEvent point) {
        // Averages pointers 0 and 1: (100,200) and (300,400) give a pivot of (200,300).
        float xMid = point.getX(0) + point.getX(1);
        float yMid = point.getY(0) + point.getY(1);
        outMidPoint.set(xMid / 2, yMid / 2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Show the stored bitmaps in the frames if they are set.
        if (CollageState.bitmapSlotA != null) frameOne.setImageBitmap(CollageState.bitmapSlotA);
        if (CollageState.bitmapSlotBLower != null) frameTwo.setImageBitmap(CollageState.bitmapSlotBLower);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 refreshes frame one, request 2 refreshes frame two.
        if (requestCode == 1) {
            Activity activity = getActivity();
            if (resultCode == activity.RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    frameOne.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }

        if (requestCode == 2) {
            Activity activity = getActivity();
            if (resultCode == activity.RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    frameTwo.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both matrices are created here, before onCreateView installs the touch listeners that
        // read and write them.
        matrixOne = new Matrix();
        matrixTwo = new Matrix();
    }

    /**
     * Drag listeners for the frame corners
     */
    public static View.OnDragListener frameOneDragListener, frameTwoDragListener;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the fragment layout
        View rootView = inflater.inflate(R.layout.eleventh_fragment_layout, container, false);

        // Get the views
        frameOne = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
        frameTwo = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);

        // Frames start in CENTER_CROP; the first ACTION_DOWN on a frame captures the resulting
        // matrix and switches to MATRIX mode.
        frameOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);

        cornerOne = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
        cornerTwo = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
        backgroundLayout = (LinearLayout) rootView.findViewById(R.id.linny);

        // With no background bitmap, CollageState.selectedIndex is used directly as a color value.
        // Otherwise the bitmap is wrapped in a drawable, using the pre-JELLY_BEAN setter on older
        // platforms where setBackground is unavailable.
        if (CollageState.bitmapSlotX == null) {
            this.backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            this.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(this.getResources(), CollageState.bitmapSlotX));
        } else {
            this.backgroundLayout.setBackground(new BitmapDrawable(this.getResources(), CollageState.bitmapSlotX));
        }

        paramsOne = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsTwo = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Both frames get the same margin, CollageState.maxCount, on all four sides, which sets
        // the gap around each image.
        paramsOne.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        paramsTwo.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        frameOne.setLayoutParams(paramsOne);
        frameTwo.setLayoutParams(paramsTwo);

        LinearLayout zoming = (LinearLayout) rootView.findViewById(R.id.zoming);
        // The container holding the frames is scaled uniformly by HomeActivity.zoomScale, scaling
        // the whole collage.
        zoming.setScaleX(HomeActivity.zoomScale);
        zoming.setScaleY(HomeActivity.zoomScale);

        // Multi-touch detector reporting to ScaleListener
        multiTouchDetector = new MultiTouchDetector(new ScaleListener());
        // Each frame has its own GestureDetector, but both report to this fragment's callbacks;
        // activeFrame tells them apart.
        gestureDetectorOne = new GestureDetector(this);
        gestureDetectorTwo = new GestureDetector(this);

        /**
         * Set onTouchListeners and onDragListener to each imageview
         */

        frameOne.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set before anything else so a long press detected during this event targets
                // frame one.
                activeFrame = 0;
                boolean multiTouchHandled = false;

                ImageView view = (ImageView) v;
                // The previous copy is recycled before being replaced, so only one obtained event
                // is held at a time.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                // The multi-touch detector sees every event. The GestureDetector is fed only while
                // no multi-touch gesture is in progress, so a long press is not detected during a
                // pinch.
                boolean multiTouchFed = multiTouchDetector.onTouchEvent(view, event);
                multiTouchHandled = multiTouchDetector.isInProgress();
                if(!multiTouchHandled)
                {
                    multiTouchHandled = gestureDetectorOne.onTouchEvent(event);
                }

                // Touching a frame deselects the active text or sticker overlay when that screen
                // is in mode 3.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // On the first touch since the last drag ended, the CENTER_CROP matrix is
                        // copied into matrixOne before switching to MATRIX mode. Without the copy
                        // the image would jump to the identity transform.
                        if (!frameOneMatrixSaved) {
                            Matrix matrixA = frameOne.getImageMatrix();
                            matrixOne.set(matrixA);
                            frameOne.setScaleType(ImageView.ScaleType.MATRIX);
                            frameOneMatrixSaved = true;
                        }

                        // Records frame one as the last touched grid cell for HomeActivity.
                        HomeActivity.gridIndex = 1;

                        // Snapshot of the matrix at gesture start. Each move rebuilds matrixOne
                        // from it, so movements never accumulate rounding drift.
                        CollageState.matrixC.set(matrixOne);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;

                        pointerCoords = null;
                        break;
                    }
                    // set the touch mode and find the distance between the pointers
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // A second finger turns the gesture into a pinch. The snapshot is retaken
                        // so zoom starts from the current pan, and the pivot is fixed at this
                        // moment's midpoint.
                        lastDistance = spacing(event);
                        CollageState.matrixC.set(matrixOne);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // if only one pointer is down, its dragging
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Restoring the snapshot first makes dx and dy the total offset since
                            // ACTION_DOWN rather than since the last move.
                            matrixOne.set(CollageState.matrixC);
                            matrixOne.getValues(matrixValues);
                            frameLeft = matrixValues[Matrix.MTRANS_X];
                            frameTop = matrixValues[Matrix.MTRANS_Y];
                            frameWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            frameHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            float dx = event.getX() - startPoint.x;
                            float dy = event.getY() - startPoint.y;

                            // keep the image's left edge from moving into the frame
                            if (frameLeft + dx > 0) {
                                // Example: image left at -50 and a drag of dx 80 would put the
                                // left edge at 30; dx becomes 50, so the edge stops at 0.
                                dx = -frameLeft;
                            }
                            // keep the image's right edge from moving into the frame
                            if ((frameLeft + dx + frameWidth) < view.getWidth()) {
                                // Example: view width 500, image width 600, left -50, dx -100 puts
                                // the right edge at 450; dx becomes -50, leaving left at -100 and
                                // the right edge at 500. If the image is narrower than the view,
                                // this check runs after the left check and wins.
                                dx = view.getWidth() - frameLeft - frameWidth;
                            }
                            // keep the image's top edge from moving into the frame
                            if (frameTop + dy > 0) {
                                dy = -frameTop;
                            }
                            // keep the image's bottom edge from moving into the frame
                            if ((frameTop + dy + frameHeight) < view.getHeight()) {
                                dy = view.getHeight() - frameTop - frameHeight;
                            }

                            matrixOne.postTranslate(dx, dy);
                        }
                        // if pinch zoom
                        else if (touchMode == 2 && event.getPointerCount() == 2) {

                            // The zoom limits here are 0.70 to 9.5 times, measured on the X scale
                            // only; X and Y are scaled equally.
                            float newDistance = spacing(event);
                            float deltaScale = 1f;
                            float minScale = 0.70f, maxScale = 9.5f;
                            float resultantScale = 0.0f;

                            // Spacings of 10 pixels or less are ignored, so a pinch with the
                            // fingers almost together does not make huge scale jumps. The matrix
                            // then keeps its last applied value.
                            if (newDistance > 10f) {
                                matrixOne.set(CollageState.matrixC);
                                // Zoom relative to the start of the pinch: pointers that began 100
                                // apart and are now 300 apart give a deltaScale of 3.
                                deltaScale = newDistance / lastDistance;

                                // get the current scale and limit maximum and minimum
                                float[] values = new float[9];
                                matrixOne.getValues(values);
                                float scale = values[Matrix.MSCALE_X];
                                resultantScale = scale * deltaScale;

                                // Example: snapshot scale 4 with deltaScale 3 would reach 12, so
                                // deltaScale becomes 9.5/4 = 2.375 and the result is exactly 9.5.
                                // The shrink limit 0.70 is clamped the same way.
                                if (resultantScale > maxScale) {
                                    deltaScale = maxScale / scale;
                                } else if (resultantScale < minScale) {
                                    deltaScale = minScale / scale;
                                }

                                // Scaling about the midpoint captured at ACTION_POINTER_DOWN keeps
                                // that spot fixed on screen. No edge clamp is applied after
                                // zooming.
                                matrixOne.postScale(deltaScale, deltaScale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        // Lifting either finger ends the gesture. The remaining finger does not
                        // pan until a new ACTION_DOWN sets mode 1 and a fresh snapshot.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    }
                }

                // The matrix is applied after every event, including unchanged ones.
                view.setImageMatrix(matrixOne);
                // The event counts as consumed if a multi-touch gesture is in progress, the
                // GestureDetector handled it, or the multi-touch detector accepted it.
                if(!multiTouchHandled) {
                    multiTouchHandled = multiTouchFed;
                }
                return multiTouchHandled;
            }
        });

        // Same logic as frame one, driven by matrixTwo and CollageState.matrixD, with activeFrame
        // 1 and grid index 2.
        frameTwo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 1;
                boolean multiTouchHandled = false;
                ImageView view = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchFed = multiTouchDetector.onTouchEvent(view, event);
                multiTouchHandled = multiTouchDetector.isInProgress();
                if(!multiTouchHandled)
                {
                    multiTouchHandled = gestureDetectorTwo.onTouchEvent(event);
                }



                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // Captures frame two's CENTER_CROP matrix once, until a drag ending on the
                        // second corner resets the flag.
                        if (!frameTwoMatrixSaved) {
                            Matrix matrixA = frameTwo.getImageMatrix();
                            matrixTwo.set(matrixA);
                            frameTwo.setScaleType(ImageView.ScaleType.MATRIX);
                            frameTwoMatrixSaved = true;
                        }

                        HomeActivity.gridIndex = 2;

                        // Frame two's gesture snapshot lives in matrixD, separate from frame one's
                        // matrixC, so each frame's saved matrix survives the other frame's
                        // gestures.
                        CollageState.matrixD.set(matrixTwo);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;

                        pointerCoords = null;
                        break;
                    }

                    // set the touch mode and find the distance between the pointers
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        lastDistance = spacing(event);
                        CollageState.matrixD.set(matrixTwo);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // if only one pointer is down, its dragging
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // The same snapshot-then-clamp pan as frame one, using frame two's
                            // view size and drawable.
                            matrixTwo.set(CollageState.matrixD);
                            matrixTwo.getValues(matrixValues);
                            frameLeft = matrixValues[Matrix.MTRANS_X];
                            frameTop = matrixValues[Matrix.MTRANS_Y];
                            frameWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            frameHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            float dx = event.getX() - startPoint.x;
                            float dy = event.getY() - startPoint.y;

                            // keep the image's left edge from moving into the frame
                            if (frameLeft + dx > 0) {
                                dx = -frameLeft;
                            }
                            // keep the image's right edge from moving into the frame
                            if ((frameLeft + dx + frameWidth) < view.getWidth()) {
                                dx = view.getWidth() - frameLeft - frameWidth;
                            }
                            // keep the image's top edge from moving into the frame
                            if (frameTop + dy > 0) {
                                dy = -frameTop;
                            }
                            // keep the image's bottom edge from moving into the frame
                            if ((frameTop + dy + frameHeight) < view.getHeight()) {
                                dy = view.getHeight() - frameTop - frameHeight;
                            }

                            matrixTwo.postTranslate(dx, dy);
                        }
                        // if pinch zoom
                        else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            float deltaScale = 1.0f;
                            float maxScale = 9.5f;
                            float minScale = 0.70f;
                            float resultantScale = 00f;

                            if (newDistance > 10f) {
                                // Pinch zoom for frame two, relative to the matrixD snapshot,
                                // clamped to the same 0.70 to 9.5 range.
                                matrixTwo.set(CollageState.matrixD);
                                deltaScale = newDistance / lastDistance;

                                // get the current scale and limit maximum and minimum
                                float[] values = new float[9];
                                matrixTwo.getValues(values);
                                float scale = values[Matrix.MSCALE_X];
                                resultantScale = scale * deltaScale;

                                if (resultantScale > maxScale) {
                                    deltaScale = maxScale / scale;
                                } else if (resultantScale < minScale) {
                                    deltaScale = minScale / scale;
                                }

                                matrixTwo.postScale(deltaScale, deltaScale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    }

                }

                view.setImageMatrix(matrixTwo);
                if(!multiTouchHandled) {
                    multiTouchHandled = multiTouchFed;
                }

                return multiTouchHandled;
            }
        });

        // Drop target for the first corner marker. Drops here exchange frame one's image with
        // whatever ImageView was passed as local state to startDrag. The listener is kept in a
        // static field.
        frameOneDragListener = new View.OnDragListener() {

            // This is the method that the system calls when it dispatches a drag event to the
            // listener.
            @Override
            public boolean onDrag(View v, DragEvent event) {

                // Defines a variable to store the action type for the incoming event
                final int action = event.getAction();

                // Highlight drawable, loaded on every drag event whatever the action.
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                System.out.println("on drag1");
                // Handles each of the expected events
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:

                        // Do nothing
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:

                        //Highlight boundary
                        v.setBackgroundDrawable(enterShape);

                        break;

                    case DragEvent.ACTION_DRAG_EXITED:

                        // Restore the original boundary
                        v.setBackgroundDrawable(originalBackground);

                        break;

                    case DragEvent.ACTION_DRAG_ENDED:

                        // Restore the boundary and put the frame back to CENTER_CROP
                        v.setBackgroundDrawable(originalBackground);
                        // When the drag ends, frame one returns to CENTER_CROP and its matrix flag
                        // is cleared. Its next touch recaptures a fresh matrix for the image it
                        // then shows.
                        frameOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frameOneMatrixSaved = false;

                        break;

                    case DragEvent.ACTION_DROP:

                        // Swap the images of this frame and the dragged view
                        ImageView target = frameOne;
                        // The local state is the frame passed to startDrag in onLongPress.
                        // Dropping frame one on its own corner makes target and dropped the same
                        // view, so the swap changes nothing.
                        ImageView dropped = (ImageView) event.getLocalState();

                        Drawable targetImage = target.getDrawable();
                        Drawable droppedImage = dropped.getDrawable();

                        // Both drawables are read before either is set, so the images trade places
                        // instead of both ending up with one image.
                        dropped.setImageDrawable(targetImage);
                        target.setImageDrawable(droppedImage);

                        break;
                    default:
                        break;
                }

                // Accept every drag event
                return true;
            }
        };
        // Drop target for the second corner marker: the same highlight and swap behaviour, with
        // frameTwo as the target and as the frame reset when the drag ends.
        frameTwoDragListener = new View.OnDragListener() {

            // This is the method that the system calls when it dispatches a drag event to the
            // listener.
            @Override
            public boolean onDrag(View v, DragEvent event) {

                // Defines a variable to store the action type for the incoming event
                final int action = event.getAction();

                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                System.out.println("on drag2");
                // Handles each of the expected events
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:

                        // Do nothing
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:

                        //Highlight boundary
                        v.setBackgroundDrawable(enterShape);

                        break;

                    case DragEvent.ACTION_DRAG_EXITED:

                        // Restore the original boundary
                        v.setBackgroundDrawable(originalBackground);

                        break;

                    case DragEvent.ACTION_DRAG_ENDED:

                        // Restore the boundary and put the frame back to CENTER_CROP
                        v.setBackgroundDrawable(originalBackground);
                        // Note that frame two is reset only by the second corner's listener, and
                        // frame one only by the first's.
                        frameTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frameTwoMatrixSaved = false;

                        break;

                    case DragEvent.ACTION_DROP:

                        // Swap the images of this frame and the dragged view
                        ImageView target = frameTwo;
                        ImageView dropped = (ImageView) event.getLocalState();

                        Drawable targetImage = target.getDrawable();
                        Drawable droppedImage = dropped.getDrawable();

                        dropped.setImageDrawable(targetImage);
                        target.setImageDrawable(droppedImage);

                        break;
                    default:

                        break;
                }

                // Accept every drag event
                return true;
            }
        };

        // The drag listeners sit on the corner image views, not on the frames, so a drop lands
        // only when released over a corner marker.
        cornerOne.setOnDragListener(frameOneDragListener);
        cornerTwo.setOnDragListener(frameTwoDragListener);

        return rootView;
    }

    /**
     * Receives callbacks from the shared MultiTouchDetector. It keeps the focus point and span
     * vector from the gesture start, so each onScale call measures from that start.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener
    {
        private float focusX;
        private float focusY;
        private AngleTracker startVector = new AngleTracker();

        /**
         * Public flags and limits set per instance. Each flag disabled produces a neutral
         * component: scale 1, rotation 0, translation 0.
         */
        public boolean rotationEnabled = true;
        public boolean translationEnabled = true;
        public boolean scaleEnabled = true;
        public float minScale = 0.1f;
        public float maxScale = 10.0f;


        /**
         * Records the focus and span vector at gesture start. onScale measures everything
         * relative to these.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector multiTouchDetector)
        {
            this.focusX = multiTouchDetector.getFocusX();
            this.focusY = multiTouchDetector.getFocusY();
            startVector.set(multiTouchDetector.getCurrentSpanVector());
            return true;
        }

        /**
         * Translation is the focus movement since onScaleBegin, and the pivot stays at the
         * starting focus. Rotation is AngleTracker.getAngle from the start vector to the current
         * span vector. Each component is zero (or scale 1) when its flag is off.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector multiTouchDetector)
        {
            // Example: focus starting at (100,100) and now at (130,90) gives a translation of
            // (30,-10), with the pivot staying at (100,100).
            TransformState transformState = new TransformState();
            transformState.scaleFactor = scaleEnabled ? multiTouchDetector.getScaleFactor() : 1.0f;
            transformState.rotationDelta = rotationEnabled ? AngleTracker.getAngle(startVector, multiTouchDetector.getCurrentSpanVector()) : 0.0f;
            transformState.translateX = translationEnabled ? multiTouchDetector.getFocusX() - this.focusX : 0.0f;
            transformState.translateY = translationEnabled ? multiTouchDetector.getFocusY() - this.focusY : 0.0f;
            transformState.pivotX = this.focusX;
            transformState.pivotY = this.focusY;
            transformState.minScaleLimit = minScale;
            transformState.maxScaleLimit = maxScale;

            return false;
        }

    }

    /**
     * Plain holder for one multi-touch step: scale, rotation in the units AngleTracker.getAngle
     * returns, translation, the pivot, and the scale limits.
     */
    private class TransformState
    {
        public float scaleFactor;
        public float rotationDelta;
        public float translateX;
        public float translateY;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }

    /**
     * The down event is left unhandled here; long-press detection still runs because the detector
     * keeps receiving the events.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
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

    @Override
    public void onLongPress(MotionEvent e) {
        // Start dragging the frame that was touched last
        if(activeFrame == 1 && lastEvent.getPointerCount() == 1)
        {
            // The clip data carries empty text; the drop listener identifies the dragged frame
            // from the local state instead.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frameTwo);
            // Passing the frame as local state is what lets the drop listener read and swap its
            // drawable.
            frameTwo.startDrag(data, shadowBuilder, frameTwo, 0);
            frameTwo.setVisibility(View.VISIBLE);
            frameTwo.onLongPress(e);

            // After a drag from frame two, activeFrame goes back to 0 until frame two's listener
            // sets it to 1 again.
            activeFrame = 0;
        }else if(activeFrame == 0 && lastEvent.getPointerCount() == 1)
        {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frameOne);
            frameOne.startDrag(data, shadowBuilder, frameOne, 0);
            frameOne.setVisibility(View.VISIBLE);
            frameOne.onLongPress(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static listener fields refer to anonymous classes that hold this fragment. Clearing
        // them when the view is destroyed lets the fragment and its views be released.
        frameOneDragListener = null;
        frameTwoDragListener = null;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Asks the runtime to collect garbage once the fragment is destroyed; the runtime may
        // ignore the request.
        System.gc();
    }
    @Override
    public void onPause()
    {
        super.onPause();

    }

}

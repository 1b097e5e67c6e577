/*
 * Shows a four-frame collage, fills each frame from bitmaps held in the static CollageState, and
 * lets the user pan and pinch-zoom each frame's image or swap images between frames by drag and
 * drop. onCreateView binds the views and attaches all listeners, so it must run before
 * onActivityCreated, which loads the frames. Each frame's touch listener records itself as the
 * active frame and feeds the shared MultiTouchDetector and its own GestureDetector. It then
 * rebuilds a per-frame Matrix from a start matrix saved in CollageState (matrixC to matrixF) and
 * applies it. A long press, reported back to this fragment, starts a platform drag of the active
 * frame; the corner views' drag listeners swap drawables and reset frames to CENTER_CROP. The
 * touch bookkeeping fields are shared by all four frames, so they only describe the gesture
 * currently in progress.
 */
package bramevia.photography.photo_collage_photo_editor.fragments3;

import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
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

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

public class CollageFourFragment extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Static drop listener for the first corner view, assigned in onCreateView and set back to
     * null in onDestroy; while set, any code can reach it through the class.
     */
    public static View.OnDragListener dropListenerFrame1;
    public static View.OnDragListener dropListenerFrame2;
    public static View.OnDragListener dropListenerFrame3;
    public static View.OnDragListener dropListenerFrame4;
    /**
     * Filled in onCreateView with MATCH_PARENT size and a uniform margin, then handed to the
     * matching frame.
     */
    RelativeLayout.LayoutParams params1 = null;
    RelativeLayout.LayoutParams params2 = null;
    RelativeLayout.LayoutParams params3 = null;
    RelativeLayout.LayoutParams params4 = null;
    /**
     * Cast to ZoomableRelativeLayout but used through ImageView methods (setImageBitmap,
     * setScaleType, setImageMatrix), and the touch listeners cast the touched view to ImageView.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    /**
     * Index 0 to 3 of the frame touched most recently, written first thing in each frame's touch
     * listener and read by onLongPress to choose which frame to drag.
     */
    private int activeFrame;
    /**
     * Per-frame flag: false means the frame still uses CENTER_CROP and its matrix must be copied
     * from the view on the next ACTION_DOWN; a drag end sets it back to false so the next touch
     * copies the fresh crop matrix.
     */
    private boolean matrixSet1, matrixSet2, matrixSet3, matrixSet4;
    /**
     * Working matrix for frame1, rebuilt on each move from the start matrix saved in
     * CollageState.matrixC plus the current translation or scale, then pushed to the view.
     */
    private Matrix frame1Matrix = new Matrix();
    private Matrix frame2Matrix = new Matrix();
    private Matrix frame3Matrix = new Matrix();
    /**
     * Put back on corner views when a drag leaves or ends; this class never assigns it, so those
     * calls pass null, which removes the highlight background.
     */
    private Drawable defaultBackground;
    /**
     * Drop targets; each has a drag listener tied to one fixed frame whose image it swaps.
     */
    private ImageView cornerView1, cornerView2, cornerView3, cornerView4;
    private Matrix frame4Matrix = new Matrix();
    /**
     * One detector serves all four frames; each touch listener passes it the touched view and the
     * event before anything else.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Offset for the current pan move, measured from the down point and then clamped so the image
     * keeps covering the frame.
     */
    private float deltaX, deltaY;
    private LinearLayout backgroundLayout;
    /**
     * One platform GestureDetector per frame, all reporting to this fragment; of the callbacks,
     * only onLongPress acts.
     */
    private GestureDetector frame1Gestures;
    private GestureDetector frame2Gestures;
    private GestureDetector frame3Gestures;
    private GestureDetector frame4Gestures;
    /**
     * Copy of the latest touch event on any frame, taken with MotionEvent.obtain and recycled
     * before being replaced, so onLongPress can check its pointer count.
     */
    MotionEvent lastEvent;
    /**
     * Scratch buffer for Matrix.getValues during panning, reused across moves instead of
     * allocating per event.
     */
    private float[] matrixValues = new float[9];
    /**
     * Left, top, width and height of the scaled image inside the touched frame, recomputed from
     * the start matrix on every pan move.
     */
    float imageX = 0;
    float imageY = 0;
    float imageWidth = 0;
    float imageHeight = 0;
    /**
     * 0 idle, 1 one-finger pan after ACTION_DOWN, 2 two-finger pinch after ACTION_POINTER_DOWN;
     * ACTION_POINTER_UP returns it to 0.
     */
    int touchMode = 0;
    float savedSpacing = 0;
    /**
     * Where the first finger went down; pan offsets run from here to the current position, not
     * from the previous move event.
     */
    PointF startPoint = new PointF();
    /**
     * Pinch pivot, taken as the two fingers' midpoint at ACTION_POINTER_DOWN and held fixed for
     * the whole pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing at ACTION_POINTER_DOWN; each pinch move scales by current spacing divided by
     * this value.
     */
    float initialSpread = 1f;
    /**
     * Fingertip coordinates saved at pinch start in the order x0, x1, y0, y1; set to null when a
     * pan starts or a finger lifts.
     */
    float[] pointerCoords = null;
    float zoomLevel = 0.0f;

    /**
     * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers;
     * e.g. (100,100) and (130,140) give sqrt(900 + 1600) = 50.
     */
    private float pointerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the midpoint of pointers 0 and 1 into the given point rather than allocating one;
     * e.g. (100,100) and (300,200) give (200,150).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * For each frame, a true FlagState flag loads the alternate bitmap (N, O, P, Q) without a null
     * check; otherwise the regular slot (A, BLower, C, D) is loaded only when non-null, else the
     * frame keeps what the layout shows.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
    }

    /**
     * Request codes 1 to 4 map to frames 1 to 4; on RESULT_OK the frame reloads from its
     * CollageState slot rather than from the returned Intent, and a null slot or any other result
     * code leaves it unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    frame3.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }
        if (requestCode == 4) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotD != null) {
                    frame4.setImageBitmap(CollageState.bitmapSlotD);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views, applies background, margins and container zoom, creates the detectors, then
     * attaches touch listeners to the frames and drag listeners to the corner views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.four1_fragment_layout, container, false);

        frame1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
        cornerView1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
        // Frames start in CENTER_CROP so images fill them; the first touch copies the crop matrix
        // and switches the frame to MATRIX.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundLayout = (LinearLayout) view.findViewById(R.id.linny);
        // With no background bitmap, CollageState.selectedIndex is used directly as a color int;
        // otherwise the bitmap becomes the background through a BitmapDrawable.
        if (CollageState.bitmapSlotX == null) {
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground exists only from API 16 (JELLY_BEAN), so older devices take the
            // deprecated setBackgroundDrawable path.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }
        // Each frame gets its own params object with the same margin, CollageState.maxCount pixels
        // on every side; e.g. a value of 10 leaves a 10 px border around each frame.
        params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        // The whole collage container is scaled uniformly by HomeActivity.zoomScale, a view-level
        // zoom separate from the per-image matrices.
        LinearLayout zoomingLayout = (LinearLayout) view.findViewById(R.id.zoming);
        zoomingLayout.setScaleX(HomeActivity.zoomScale);
        zoomingLayout.setScaleY(HomeActivity.zoomScale);
        scaleDetector = new MultiTouchDetector(new TransformListener());
        // Every detector calls back into this fragment, which tells the frames apart only through
        // activeFrame.
        frame1Gestures = new GestureDetector(this);
        frame2Gestures = new GestureDetector(this);
        frame3Gestures = new GestureDetector(this);
        frame4Gestures = new GestureDetector(this);
        // Frame1 listener: index 0, start matrix in CollageState.matrixC. Detectors see the event
        // first, the switch then updates frame1Matrix, and the matrix is applied at the end even
        // for actions the switch ignores.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Set before the gesture detector runs so that a long press reported during this
                // gesture already points at this frame.
                activeFrame = 0;
                ImageView v = (ImageView) view;
                // The old copy goes back to the pool; a copy is kept because the system reuses the
                // original event after onTouch returns.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean isHandled = false;
                // While the detector reports a gesture in progress, the GestureDetector is not
                // fed, so a pinch is not also read as a long press.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                isHandled = scaleDetector.isInProgress();
                if (!isHandled) {
                    isHandled = frame1Gestures.onTouchEvent(event);
                }
                // Mode 3 in TextActivity and StickersAct gates deselecting their current item, so
                // touching a frame in that mode drops any text or sticker selection.
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {

                        StickersAct.stickerEditor.deselect();
                    }
                }

                // Masking strips the pointer index bits so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger moved.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // On the first touch after creation or after a drag ended, the matrix
                        // CENTER_CROP produced is copied before switching to MATRIX, so the image
                        // does not jump when manual transforms begin.
                        if (!matrixSet1) {
                            Matrix matrix = frame1.getImageMatrix();
                            frame1Matrix.set(matrix);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSet1 = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Start matrix for this gesture; each move rebuilds from it, so the result
                        // depends on total finger travel, not on a sum of per-event steps.
                        CollageState.matrixC.set(frame1Matrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        // Panning needs a drawable because the clamp uses its intrinsic size.
                        if (touchMode == 1 && v.getDrawable() != null) {
                            frame1Matrix.set(CollageState.matrixC);
                            frame1Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            // Scaled size is matrix scale times intrinsic size; e.g. scale 1.5 on
                            // an 800 px wide bitmap gives 1200 px.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * v.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * v.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            // keep the image covering the frame while dragging
                            if (imageX + deltaX > 0) {
                                // Left edge may not move inside the frame: imageX -50 with deltaX
                                // 80 would put it at +30, so deltaX becomes 50 and the edge stops
                                // at 0.
                                deltaX = (0 - imageX);
                            }
                            // Right edge must stay at or past the view width: with width 500,
                            // imageX -100, imageWidth 700 and deltaX -150 the edge would land at
                            // 450, so deltaX becomes -100 and it lands at 500. When the image is
                            // narrower than the frame both rules apply and this later one wins.
                            if (imageX + deltaX + imageWidth < v.getWidth()) {
                                deltaX = v.getWidth() - imageX - imageWidth;
                            }
                            // The same two rules applied vertically, top edge then bottom edge.
                            if (imageY + deltaY > 0) {
                                deltaY = (0 - imageY);
                            }
                            if (imageY + deltaY + imageHeight < v.getHeight()) {
                                deltaY = v.getHeight() - imageY - imageHeight;
                            }
                            // The clamped offset is applied after the saved start transform.
                            frame1Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float currentSpacing = pointerSpacing(event);
                            Float spacingThreshold = 10f;
                            // Moves with fingers 10 px apart or closer are skipped, leaving the
                            // matrix as the previous move set it.
                            if (currentSpacing > spacingThreshold) {
                                frame1Matrix.set(CollageState.matrixC);
                                // Ratio of current to starting spread; e.g. 200 px at start and
                                // 300 px now gives 1.5.
                                float scaleBy = currentSpacing / initialSpread;
                                float[] scaleMatrix = new float[9];
                                frame1Matrix.getValues(scaleMatrix);
                                // currentX holds the prospective absolute scale, currentY the
                                // upper limit 9.5 and scaleLimit the lower 0.7; e.g. start scale 8
                                // times ratio 1.5 is 12, above 9.5, so scaleBy becomes 9.5 / 8 =
                                // 1.1875.
                                float currentX = scaleMatrix[Matrix.MSCALE_X] * scaleBy;
                                float currentY = 9.5f;
                                float scaleLimit = 0.7f;
                                if (currentX > currentY) {
                                    scaleBy = currentY / scaleMatrix[Matrix.MSCALE_X];
                                } else if (currentX < scaleLimit) {
                                    scaleBy = scaleLimit / scaleMatrix[Matrix.MSCALE_X];
                                }
                                // Scales about the pivot saved at pinch start; this branch has no
                                // edge clamp like the pan branch.
                                frame1Matrix.postScale(scaleBy, scaleBy, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }
                    // A second finger switches to pinch: records the starting spread, saves the
                    // current matrix as the new base and fixes the pivot.
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        initialSpread = pointerSpacing(event);
                        CollageState.matrixC.set(frame1Matrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    }
                    // After a finger lifts, the remaining finger's moves match neither branch
                    // until a new ACTION_DOWN sets mode 1 again.
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    }
                }
                // Applied after every event so the view shows the latest working matrix.
                v.setImageMatrix(frame1Matrix);
                // Returns true when the detector is in progress or the GestureDetector consumed
                // the event, otherwise the detector's own onTouchEvent result.
                if (!isHandled) {
                    return multiTouchHandled;
                }
                return isHandled;
            }
        });

        // Same steps as frame1's listener with index 1, frame2Matrix and CollageState.matrixD.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                activeFrame = 1;
                ImageView v = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean isTouchHandled = false;
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                isTouchHandled = scaleDetector.isInProgress();
                if (!isTouchHandled) {
                    isTouchHandled = frame2Gestures.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {

                        StickersAct.stickerEditor.deselect();
                    }
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!matrixSet2) {
                            Matrix matrix = frame2.getImageMatrix();
                            frame2Matrix.set(matrix);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSet2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Start matrix for this frame's gesture, reused by every following move.
                        CollageState.matrixD.set(frame2Matrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && v.getDrawable() != null) {
                            frame2Matrix.set(CollageState.matrixD);
                            frame2Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * v.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * v.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            // Same edge clamp as frame1, against frame2's size.
                            if (imageX + deltaX > 0) {
                                deltaX = (0 - imageX);
                            }
                            if (imageX + deltaX + imageWidth < v.getWidth()) {
                                deltaX = v.getWidth() - imageX - imageWidth;
                            }
                            if (imageY + deltaY > 0) {
                                deltaY = (0 - imageY);
                            }
                            if (imageY + deltaY + imageHeight < v.getHeight()) {
                                deltaY = v.getHeight() - imageY - imageHeight;
                            }
                            frame2Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float currentSpacing = pointerSpacing(event);
                            Float spacingThreshold = 10f;
                            if (currentSpacing > spacingThreshold) {
                                frame2Matrix.set(CollageState.matrixD);
                                float scaleBy = currentSpacing / initialSpread;
                                float[] scaleMatrix = new float[9];
                                frame2Matrix.getValues(scaleMatrix);
                                float currentX = scaleMatrix[Matrix.MSCALE_X] * scaleBy;
                                float currentY = 9.5f;
                                float scaleLimit = 0.7f;
                                // Same 0.7 to 9.5 absolute scale limits as frame1.
                                if (currentX > currentY) {
                                    scaleBy = currentY / scaleMatrix[Matrix.MSCALE_X];
                                } else if (currentX < scaleLimit) {
                                    scaleBy = scaleLimit / scaleMatrix[Matrix.MSCALE_X];
                                }
                                frame2Matrix.postScale(scaleBy, scaleBy, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        initialSpread = pointerSpacing(event);
                        // New base matrix for the pinch on this frame.
                        CollageState.matrixD.set(frame2Matrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    }


                }

                // Applied after every event, as in frame1's listener.
                v.setImageMatrix(frame2Matrix);
                if (!isTouchHandled) {
                    return multiTouchHandled;
                }
                return isTouchHandled;
            }
        });

        // Same steps as frame1's listener with index 2, frame3Matrix and CollageState.matrixE;
        // gridIndex is set to 2 here.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                activeFrame = 2;
                ImageView v = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean isTouchHandled = false;
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                isTouchHandled = scaleDetector.isInProgress();
                if (!isTouchHandled) {
                    isTouchHandled = frame3Gestures.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {

                        StickersAct.stickerEditor.deselect();
                    }
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!matrixSet3) {
                            Matrix matrix = frame3.getImageMatrix();
                            frame3Matrix.set(matrix);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSet3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Start matrix for this frame's gesture.
                        CollageState.matrixE.set(frame3Matrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && v.getDrawable() != null) {
                            frame3Matrix.set(CollageState.matrixE);
                            frame3Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * v.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * v.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            // Same edge clamp as frame1, against frame3's size.
                            if (imageX + deltaX > 0) {
                                deltaX = (0 - imageX);
                            }
                            if (imageX + deltaX + imageWidth < v.getWidth()) {
                                deltaX = v.getWidth() - imageX - imageWidth;
                            }
                            if (imageY + deltaY > 0) {
                                deltaY = (0 - imageY);
                            }
                            if (imageY + deltaY + imageHeight < v.getHeight()) {
                                deltaY = v.getHeight() - imageY - imageHeight;
                            }
                            frame3Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float currentSpacing = pointerSpacing(event);
                            Float spacingThreshold = 10f;
                            if (currentSpacing > spacingThreshold) {
                                frame3Matrix.set(CollageState.matrixE);
                                float scaleBy = currentSpacing / initialSpread;
                                float[] scaleMatrix = new float[9];
                                frame3Matrix.getValues(scaleMatrix);
                                float currentX = scaleMatrix[Matrix.MSCALE_X] * scaleBy;
                                float currentY = 9.5f;
                                float scaleLimit = 0.7f;
                                // Same scale limits as frame1.
                                if (currentX > currentY) {
                                    scaleBy = currentY / scaleMatrix[Matrix.MSCALE_X];
                                } else if (currentX < scaleLimit) {
                                    scaleBy = scaleLimit / scaleMatrix[Matrix.MSCALE_X];
                                }
                                frame3Matrix.postScale(scaleBy, scaleBy, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        initialSpread = pointerSpacing(event);
                        // New base matrix for the pinch on this frame.
                        CollageState.matrixE.set(frame3Matrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    }
                }
                v.setImageMatrix(frame3Matrix);
                if (!isTouchHandled) {
                    return multiTouchHandled;
                }
                return isTouchHandled;
            }
        });

        // Same steps as frame1's listener with index 3, frame4Matrix and CollageState.matrixF;
        // gridIndex is set to 2 here.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                activeFrame = 3;
                ImageView v = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean isTouchHandled = false;
                boolean multiTouchHandled = scaleDetector.onTouchEvent(v, event);
                isTouchHandled = scaleDetector.isInProgress();
                if (!isTouchHandled) {
                    isTouchHandled = frame4Gestures.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {

                        StickersAct.stickerEditor.deselect();
                    }
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!matrixSet4) {
                            Matrix matrix = frame4.getImageMatrix();
                            frame4Matrix.set(matrix);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSet4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Start matrix for this frame's gesture.
                        CollageState.matrixF.set(frame4Matrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && v.getDrawable() != null) {
                            frame4Matrix.set(CollageState.matrixF);
                            frame4Matrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * v.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * v.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            // Same edge clamp as frame1, against frame4's size.
                            if (imageX + deltaX > 0) {
                                deltaX = (0 - imageX);
                            }
                            if (imageX + deltaX + imageWidth < v.getWidth()) {
                                deltaX = v.getWidth() - imageX - imageWidth;
                            }
                            if (imageY + deltaY > 0) {
                                deltaY = (0 - imageY);
                            }
                            if (imageY + deltaY + imageHeight < v.getHeight()) {
                                deltaY = v.getHeight() - imageY - imageHeight;
                            }
                            frame4Matrix.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float currentSpacing = pointerSpacing(event);
                            Float spacingThreshold = 10f;
                            if (currentSpacing > spacingThreshold) {
                                frame4Matrix.set(CollageState.matrixF);
                                float scaleBy = currentSpacing / initialSpread;
                                float[] scaleMatrix = new float[9];
                                frame4Matrix.getValues(scaleMatrix);
                                float currentX = scaleMatrix[Matrix.MSCALE_X] * scaleBy;
                                float currentY = 9.5f;
                                float scaleLimit = 0.7f;
                                // Same scale limits as frame1.
                                if (currentX > currentY) {
                                    scaleBy = currentY / scaleMatrix[Matrix.MSCALE_X];
                                } else if (currentX < scaleLimit) {
                                    scaleBy = scaleLimit / scaleMatrix[Matrix.MSCALE_X];
                                }
                                frame4Matrix.postScale(scaleBy, scaleBy, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        initialSpread = pointerSpacing(event);
                        // New base matrix for the pinch on this frame.
                        CollageState.matrixF.set(frame4Matrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    }
                }
                v.setImageMatrix(frame4Matrix);
                // Same result rule as the other frames, written with an else branch.
                if (!isTouchHandled) {
                    return multiTouchHandled;
                } else {
                    return isTouchHandled;
                }
            }
        });

        /*------------Setting Drop Listener on Corner 1 View------------*/
        dropListenerFrame1 = new View.OnDragListener() {

            // Highlights corner view 1 while a drag hovers over it and swaps frame1's image with
            // the dragged frame on drop; it returns true for every event, DRAG_STARTED included,
            // so it keeps receiving the rest of the drag.
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int dragEvent = event.getAction();
                final View cornerView = v;
                // The highlight drawable is loaded on every drag event, including the ones that do
                // not use it.
                final Drawable enterTarget = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        cornerView.setBackgroundDrawable(enterTarget);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        cornerView.setBackgroundDrawable(defaultBackground);
                        break;
                    // DRAG_ENDED reaches every listener that accepted the drag, so frame1 returns
                    // to CENTER_CROP and clears matrixSet1 after any drag, not only one dropped
                    // here; its next touch copies the new crop matrix.
                    case DragEvent.ACTION_DRAG_ENDED:
                        cornerView.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSet1 = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // swap images between the dragged frame and this frame
                        ImageView newView = (ImageView) event.getLocalState();
                        Drawable newDrawable = frame1.getDrawable();
                        Drawable newDrawable2 = newView.getDrawable();
                        newView.setImageDrawable(newDrawable);
                        frame1.setImageDrawable(newDrawable2);
                        break;
                }
                return true;
            }
        };

        /*------------Setting Drop Listener on Corner 2 View------------*/
        dropListenerFrame2 = new View.OnDragListener() {
            // Same behavior as corner 1's listener, bound to frame2 and matrixSet2.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                final View view = v;
                final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(defaultBackground);
                        break;
                    // Resets frame2 to CENTER_CROP after any drag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(defaultBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSet2 = false;
                        break;
                    // Swaps frame2's drawable with the dragged frame's.
                    case DragEvent.ACTION_DROP:
                        ImageView newView = (ImageView) event.getLocalState();
                        Drawable newDrawable = frame2.getDrawable();
                        Drawable newDrawable2 = newView.getDrawable();
                        newView.setImageDrawable(newDrawable);
                        frame2.setImageDrawable(newDrawable2);
                        break;
                }
                return true;
            }
        };

        /*------------Setting Drop Listener on Corner 3 View------------*/
        dropListenerFrame3 = new View.OnDragListener() {
            // Same behavior as corner 1's listener, bound to frame3 and matrixSet3.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                final View view = v;
                final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(defaultBackground);
                        break;
                    // Resets frame3 to CENTER_CROP after any drag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(defaultBackground);
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSet3 = false;
                        break;
                    // Swaps frame3's drawable with the dragged frame's.
                    case DragEvent.ACTION_DROP:
                        ImageView newView = (ImageView) event.getLocalState();
                        Drawable newDrawable = frame3.getDrawable();
                        Drawable newDrawable2 = newView.getDrawable();
                        newView.setImageDrawable(newDrawable);
                        frame3.setImageDrawable(newDrawable2);
                        break;
                }
                return true;
            }
        };

        /*------------Setting Drop Listener on Corner 4 View------------*/
        dropListenerFrame4 = new View.OnDragListener() {
            // Same behavior as corner 1's listener, bound to frame4 and matrixSet4.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                final View view = v;
                final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(defaultBackground);
                        break;
                    // Resets frame4 to CENTER_CROP after any drag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(defaultBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSet4 = false;
                        break;
                    // Swaps frame4's drawable with the dragged frame's.
                    case DragEvent.ACTION_DROP:
                        ImageView newView = (ImageView) event.getLocalState();
                        Drawable newDrawable = frame4.getDrawable();
                        Drawable newDrawable2 = newView.getDrawable();
                        newView.setImageDrawable(newDrawable);
                        frame4.setImageDrawable(newDrawable2);
                        break;
                }
                return true;
            }
        };
        // The listeners go on the corner views, not the frames, so a drop is detected over a
        // corner view's area.
        cornerView1.setOnDragListener(dropListenerFrame1);
        cornerView2.setOnDragListener(dropListenerFrame2);
        cornerView3.setOnDragListener(dropListenerFrame3);
        cornerView4.setOnDragListener(dropListenerFrame4);
        return view;
    }

    /**
     * Clears the static listener references, since each anonymous listener holds this fragment and
     * would keep it reachable through the class after destruction; System.gc() only requests a
     * collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dropListenerFrame1 = null;
        dropListenerFrame2 = null;
        dropListenerFrame3 = null;
        dropListenerFrame4 = null;
        System.gc();
    }

    /**
     * Returning false here does not stop GestureDetector from scheduling a long press, which is
     * posted on ACTION_DOWN regardless.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    /**
     * Flings are not used.
     */
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Starts a platform drag of the active frame only when the last recorded event had one
     * pointer, so a long hold during a pinch starts no drag; the frame itself is passed as the
     * local state that the drop listeners read back.
     */
    @Override
    public void onLongPress(MotionEvent event) {
        // start dragging the frame that was last touched with a single finger
        if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
            // Empty plain-text clip: the drop listeners use the local state, not the clip.
            ClipData data = ClipData.newPlainText("", "");
            // Shadow drawn from the frame's current appearance.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(event);
        } else if (activeFrame == 0 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(event);
        } else if (activeFrame == 2 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(event);
        } else if (activeFrame == 3 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(event);
        }

    }

    /**
     * No pause work: transforms stay in the frame matrices and CollageState.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Scrolls are ignored here; panning is done in the touch listeners.
     */
    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * No press feedback is shown.
     */
    @Override
    public void onShowPress(MotionEvent event) {

    }

    /**
     * Taps are not consumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }


    /**
     * Listener for the shared MultiTouchDetector: onScaleBegin saves the focus point and starting
     * span vector, and onScale derives scale, angle change and focus shift from them into a
     * TransformInfo, returning false. enableScale gates the scale, enableTranslate the rotation
     * and enableFocusTracking dx and dy.
     */
    private class TransformListener extends MultiTouchDetector.MultiTouchListener {
        public boolean enableTranslate = true;
        public boolean enableFocusTracking = true;
        public boolean enableScale = true;
        public float minScale = 0.1f;
        public float maxScale = 10f;
        private float focusX, focusY;
        private AngleTracker startVector = new AngleTracker();

        /**
         * Saves the focus and span vector once, so onScale measures from the start of the pinch
         * rather than from the previous event.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            startVector.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View v, MultiTouchDetector detector) {
            // Focus shift example: focus at (200,300) on begin and (230,290) now gives dx 30 and
            // dy -10, with the pivot left at the starting focus.
            TransformInfo info = new TransformInfo();
            info.scale = enableScale ? detector.getScaleFactor() : 1.0f;
            info.rotation = enableTranslate ? AngleTracker.getAngle(startVector, detector.getCurrentSpanVector()) : 0.0f;
            info.dx = enableFocusTracking ? detector.getFocusX() - focusX : 0.0f;
            info.dy = enableFocusTracking ? detector.getFocusY() - focusY : 0.0f;
            info.pivotX = focusX;
            info.pivotY = focusY;
            info.minScaleLimit = minScale;
            info.maxScaleLimit = maxScale;
            return false;
        }
    }

    /**
     * Holder for one transform step: translation, scale, rotation, pivot and the scale limits.
     */
    private class TransformInfo {
        public float dx;
        public float dy;
        public float scale;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }
}

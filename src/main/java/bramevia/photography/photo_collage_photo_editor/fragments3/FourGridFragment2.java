/*
 * Shows four photo frames in one collage layout. The user can pan and pinch-zoom the picture in
 * each frame, and can swap pictures between frames by dragging. Bitmaps come from static
 * CollageState fields, chosen by FlagState flags once the activity is created and refreshed in
 * onActivityResult for request codes 1 to 4. Each frame's touch listener keeps its own Matrix,
 * captured from the CENTER_CROP layout on first touch and rebased from a CollageState matrix at
 * every finger-down. A long press, reported through a GestureDetector to onLongPress, starts a
 * platform drag of the touched frame, and the drag listeners on the four corner handle views swap
 * drawables on drop. The touch-state fields are shared by all four listeners, not kept per frame.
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
 * Implements OnGestureListener itself, so all four GestureDetectors call back into this fragment.
 * Only onLongPress does work, and it reads activeFrameIndex to learn which frame the press came
 * from.
 */
public class FourGridFragment2 extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Static fields, so each listener, and through it this fragment, stays reachable after the
     * fragment is gone until onDestroy sets them to null. Each is assigned in onCreateView and set
     * on one corner handle.
     */
    public static View.OnDragListener secondSwapDragListener;
    public static View.OnDragListener firstSwapDragListener;
    public static View.OnDragListener thirdSwapDragListener;
    public static View.OnDragListener fourthSwapDragListener;

    /**
     * Used as an ImageView: the drop handlers assign it to an ImageView variable without a cast,
     * and the touch listener casts the touched view to ImageView.
     */
    ZoomableRelativeLayout firstFrame;
    /**
     * Built in onCreateView as MATCH_PARENT in both directions, with the same
     * CollageState.maxCount margin on every side.
     */
    RelativeLayout.LayoutParams firstParams = null;

    RelativeLayout.LayoutParams secondParams = null;
    ZoomableRelativeLayout secondFrame;

    RelativeLayout.LayoutParams thirdParams = null;
    ZoomableRelativeLayout thirdFrame;

    RelativeLayout.LayoutParams fourthParams = null;
    ZoomableRelativeLayout fourthFrame;

    private GestureDetector firstGestureDetector;
    private GestureDetector secondGestureDetector;
    private GestureDetector thirdGestureDetector;
    private GestureDetector fourthGestureDetector;

    /**
     * Copy of the latest event from any frame, made with MotionEvent.obtain and recycled before it
     * is replaced. onLongPress reads its pointer count, so a drag starts only when one finger is
     * down. It is null until the first touch.
     */
    MotionEvent lastTouchEvent;

    private LinearLayout container;
    /**
     * One multi-touch detector shared by all four frames. While it reports a gesture in progress,
     * the frame's GestureDetector is not given the event.
     */
    private MultiTouchDetector SCALEDETECTOR;

    /**
     * Background put back on a handle view when a drag leaves it or ends.
     */
    private Drawable placeholderDrawable;
    /**
     * Set once the frame's CENTER_CROP matrix has been copied into firstMatrix and the frame has
     * switched to MATRIX. The first handle's ACTION_DRAG_ENDED clears it, so the next touch
     * captures a new matrix for the picture the frame then holds.
     */
    private boolean firstMatrixSaved = false;
    private boolean secondMatrixSaved = false;
    private boolean thirdMatrixSaved = false;
    private boolean fourthMatrixSaved = false;
    /**
     * Drop targets for the swap drag. Each carries one of the four static drag listeners, but the
     * drop swaps into the matching frame, not into the handle.
     */
    private ImageView cornerHandleOne;
    private ImageView cornerHandleTwo;
    private ImageView cornerHandleThree;
    private ImageView cornerHandleFour;
    /**
     * Buffer for the nine Matrix entries, reused by every pan move to read translation and scale.
     */
    private float[] matrixValues = new float[9];

    /**
     * Translation and on-screen image size read from the base matrix during a pan. They are shared
     * by all frames and overwritten on every move.
     */
    float matrixTransX = 0.0f;
    float matrixTransY = 0.0f;
    float scaledWidth = 0.0f;
    float scaledHeight = 0.0f;
    private float deltaY;
    private float deltaX;
    /**
     * 1 while panning with one finger (set on ACTION_DOWN), 2 while pinching (set on
     * ACTION_POINTER_DOWN), 0 after an extra finger lifts. ACTION_MOVE uses it to choose between
     * pan and zoom.
     */
    int touchMode = 0;
    float pinchBaseline = 0.0f;
    /**
     * Where the first finger went down. Each pan move measures the total offset from here and
     * applies it to the base matrix, not to the previous move's result, so small steps do not add
     * up.
     */
    PointF touchDownPoint = new PointF();
    /**
     * Midpoint of the two fingers at ACTION_POINTER_DOWN. It stays fixed for the whole pinch and
     * is the pivot for every scale step.
     */
    PointF pinchCenter = new PointF();
    /**
     * Finger spacing at ACTION_POINTER_DOWN. The zoom factor on each move is the current spacing
     * divided by this value.
     */
    float pinchStartDistance = 1.0f;
    /**
     * Holds the two fingers as x0, x1, y0, y1, in that order, taken at pinch start. It is set to
     * null on one-finger down and when a finger lifts.
     */
    float[] pointerCoords = null;
    float lastScale = 0.0f;
    /**
     * 0 to 3 for the frame that last got a touch, set first in each listener. onLongPress uses it
     * to pick the frame to drag.
     */
    private int activeFrameIndex;

    /**
     * Current image matrix of the first frame. Every touch event on that frame ends by applying it
     * to the view.
     */
    private Matrix firstMatrix = new Matrix();
    private Matrix secondMatrix = new Matrix();
    private Matrix thirdMatrix = new Matrix();
    private Matrix fourthMatrix = new Matrix();


    /**
     * Computes the spacing between the two pointers
     *
     * @param event contains current touch coordinates
     * @return float spacing between the pointers
     */
    private float pointerSpacing(MotionEvent event) {
        // Needs at least two pointers. Callers use it only on ACTION_POINTER_DOWN and on moves
        // checked for exactly two pointers. Example: fingers at (100, 100) and (400, 500) differ
        // by 300 and 400, so the spacing is 500.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Computes the pinch pivot as the midpoint of the two pointers
     *
     * @param point result pivot in a PointF object
     * @param event contains current touch coordinates
     */
    private void computeMidpoint(PointF point, MotionEvent event) {
        // Writes into the given PointF instead of returning a new one. Example: fingers at (100,
        // 100) and (400, 500) give the pivot (250, 300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the frames exist. For each frame, a set FlagState flag
        // chooses one CollageState bitmap. Otherwise the other bitmap is used only when it is not
        // null, and the frame is left as it is when it is null.
        if (FlagState.flagA) {
            firstFrame.setImageBitmap(CollageState.bitmapSlotN);
        } else if (null != CollageState.bitmapSlotA) {
            firstFrame.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (FlagState.flagB) {
            secondFrame.setImageBitmap(CollageState.bitmapSlotO);
        } else if (null != CollageState.bitmapSlotBLower) {
            secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            thirdFrame.setImageBitmap(CollageState.bitmapSlotP);
        } else if (null != CollageState.bitmapSlotC) {
            thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (FlagState.flagD) {
            fourthFrame.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (null != CollageState.bitmapSlotD) {
            fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 to 4 map to the first to fourth frame. A frame changes only on RESULT_OK
        // and only when the matching CollageState bitmap is not null. The bitmap is read from that
        // shared state, not from the Intent.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    firstFrame.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotD != null) {
                    fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater2, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // parent itself.
        View view = inflater2.inflate(R.layout.four16_fragment_layout, parent, false);
        this.firstFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        this.secondFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        this.thirdFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        this.fourthFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
        cornerHandleOne = view.findViewById(R.id.image_division2_secondframe_corner);
        cornerHandleTwo = view.findViewById(R.id.image_division2_secondframe_corner1);
        cornerHandleThree = view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerHandleFour = view.findViewById(R.id.image_division2_secondframe_corner3);

        // Each frame starts in CENTER_CROP so the picture fills it. On first touch the listener
        // copies the matrix CENTER_CROP produced and switches to MATRIX, so the picture does not
        // jump.
        firstFrame.setScaleType(ScaleType.CENTER_CROP);
        secondFrame.setScaleType(ScaleType.CENTER_CROP);
        thirdFrame.setScaleType(ScaleType.CENTER_CROP);
        fourthFrame.setScaleType(ScaleType.CENTER_CROP);

        container = (LinearLayout) view.findViewById(R.id.linny);
        // With no background bitmap, CollageState.selectedIndex is used as a color int. Otherwise
        // the bitmap becomes the background, set through setBackgroundDrawable below API 16
        // (JELLY_BEAN), where setBackground does not exist.
        if (CollageState.bitmapSlotX == null) {
            container.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            container.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            container.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        this.firstParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.secondParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.thirdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.fourthParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        this.firstParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.secondParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.thirdParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.fourthParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        this.firstFrame.setLayoutParams(this.firstParams);
        this.secondFrame.setLayoutParams(this.secondParams);
        this.thirdFrame.setLayoutParams(this.thirdParams);
        this.fourthFrame.setLayoutParams(this.fourthParams);

        LinearLayout rectFp = (LinearLayout) view.findViewById(R.id.zoming);
        // Applies HomeActivity.zoomScale to the whole grid container, once, when the view is
        // created.
        rectFp.setScaleX(HomeActivity.zoomScale);
        rectFp.setScaleY(HomeActivity.zoomScale);

        SCALEDETECTOR = new MultiTouchDetector(new ScaleListener());
        // Each frame gets its own detector, and all of them report to this fragment's callbacks.
        // This constructor takes no Context.
        firstGestureDetector = new GestureDetector(this);
        secondGestureDetector = new GestureDetector(this);
        thirdGestureDetector = new GestureDetector(this);
        fourthGestureDetector = new GestureDetector(this);

        // Handles pan and pinch for the first frame, using firstMatrix, firstMatrixSaved and
        // CollageState.matrixC as its base. The other three listeners repeat these steps with
        // their own fields.
        firstFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                activeFrameIndex = 0;
                final ImageView view = (ImageView) v;
                // The old copy is recycled before a new one is obtained, so only one copy is held.
                // onLongPress reads it later, when the event passed in here may already have been
                // reused by the system.
                if (lastTouchEvent != null) lastTouchEvent.recycle();
                lastTouchEvent = MotionEvent.obtain(event);
                // Both detectors see the event, but the GestureDetector, which finds the long
                // press, gets it only while no multi-touch gesture is in progress. The event
                // counts as consumed if either detector handled it.
                boolean multiTouchHandled = SCALEDETECTOR.onTouchEvent(view, event);
                boolean bResult = SCALEDETECTOR.isInProgress();
                if (!bResult) {
                    bResult = firstGestureDetector.onTouchEvent(event);
                }
                // Touching any frame deselects the text or sticker editor when its mode field is 3
                // and the editor exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                // The mask removes the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match for any finger.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch since creation, or since a drag ended, this captures
                        // what CENTER_CROP drew, so later transforms start from the picture on
                        // screen.
                        if (!firstMatrixSaved) {
                            Matrix originalMatrix = firstFrame.getImageMatrix();
                            firstMatrix.set(originalMatrix);
                            firstFrame.setScaleType(ScaleType.MATRIX);
                            firstMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Base for this gesture. Every ACTION_MOVE starts again from this copy and
                        // applies the total offset since touch-down.
                        CollageState.matrixC.set(firstMatrix);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    // Lifting any extra finger ends both pan and pinch. Moves then do nothing
                    // until a new ACTION_DOWN, because touchMode is 0.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    // Second finger down. The spacing and midpoint are stored, and matrixC is
                    // rebased to the current matrix, which may already include a pan, so the pinch
                    // builds on it.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = pointerSpacing(event);
                        CollageState.matrixC.set(firstMatrix);
                        computeMidpoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pan. The delta is clamped so the picture's edges never move inside the
                        // frame. Example: frame 300 wide, image scaled to 500, base translateX
                        // -100. A drag of +150 would give +50, which is above 0, so the delta
                        // becomes 100 and the left edge stops at 0. A drag of -150 leaves the
                        // right edge at 250, so the delta becomes 300 + 100 - 500 = -100 and the
                        // right edge sits at 300.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            firstMatrix.set(CollageState.matrixC);
                            firstMatrix.getValues(matrixValues);
                            matrixTransX = matrixValues[Matrix.MTRANS_X];
                            matrixTransY = matrixValues[Matrix.MTRANS_Y];
                            // Only postTranslate and postScale are applied to these matrices, so
                            // MSCALE_X and MSCALE_Y are the full scale factors.
                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());
                            deltaX = event.getX() - touchDownPoint.x;
                            deltaY = event.getY() - touchDownPoint.y;
                            if ((matrixTransX + deltaX) > 0.0f) {
                                deltaX = -matrixTransX;
                            }
                            if (((matrixTransX + deltaX) + scaledWidth) < ((float) view.getWidth())) {
                                deltaX = (((float) view.getWidth()) - matrixTransX) - scaledWidth;
                            }
                            if ((matrixTransY + deltaY) > 0.0f) {
                                deltaY = -matrixTransY;
                            }
                            if (((matrixTransY + deltaY) + scaledHeight) < ((float) view.getHeight())) {
                                deltaY = (((float) view.getHeight()) - matrixTransY) - scaledHeight;
                            }
                            firstMatrix.postTranslate(deltaX, deltaY);
                            break;
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDistance = pointerSpacing(event);
                            // A spacing of 10 pixels or less is ignored, so the factor cannot
                            // collapse toward zero when the fingers nearly meet.
                            if (newDistance > 10f) {
                                firstMatrix.set(CollageState.matrixC);
                                // The factor is measured from pinch start and applied to the base
                                // matrix, then clamped so the total scale stays within 0.7 to 9.5.
                                // Example: base scale 2.0 and fingers spreading from 200 to 1200
                                // apart give a factor of 6 and a total of 12, so the factor
                                // becomes 9.5 / 2.0 = 4.75.
                                float tscale = newDistance / pinchStartDistance;
                                float values[] = new float[9];
                                firstMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = tscale * currentScale;
                                if (testScale > 9.5f) {
                                    tscale = 9.5f / currentScale;
                                } else if (testScale < 0.7f) {
                                    tscale = 0.7f / currentScale;
                                }
                                // Scales about the midpoint taken at pinch start. The pan edge
                                // limits are not applied here, so the edges are only clamped again
                                // by the next one-finger move.
                                firstMatrix.postScale(tscale, tscale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                }
                // Applied on every event, including down and up, so the view always shows the
                // current matrix.
                view.setImageMatrix(firstMatrix);
                return bResult || multiTouchHandled;
            }
        });

        // Same steps as the first frame's listener, with secondMatrix, secondMatrixSaved and
        // CollageState.matrixD.
        secondFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrameIndex = 1;
                final ImageView view = (ImageView) v;
                if (lastTouchEvent != null) lastTouchEvent.recycle();
                lastTouchEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = SCALEDETECTOR.onTouchEvent(view, event);
                boolean bResult = SCALEDETECTOR.isInProgress();
                if (!bResult) {
                    bResult = secondGestureDetector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!secondMatrixSaved) {
                            Matrix originalMatrix = secondFrame.getImageMatrix();
                            secondMatrix.set(originalMatrix);
                            secondFrame.setScaleType(ScaleType.MATRIX);
                            secondMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(secondMatrix);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break; // first finger down only
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = pointerSpacing(event);
                        CollageState.matrixD.set(secondMatrix);
                        computeMidpoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) { // movement of first finger
                            secondMatrix.set(CollageState.matrixD);
                            secondMatrix.getValues(matrixValues);
                            matrixTransX = matrixValues[Matrix.MTRANS_X];
                            matrixTransY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());
                            deltaX = event.getX() - touchDownPoint.x;
                            deltaY = event.getY() - touchDownPoint.y;
                            if ((matrixTransX + deltaX) > 0.0f) {
                                deltaX = -matrixTransX;
                            }
                            if (((matrixTransX + deltaX) + scaledWidth) < ((float) view.getWidth())) {
                                deltaX = (((float) view.getWidth()) - matrixTransX) - scaledWidth;
                            }
                            // Same clamp on the vertical axis. Example: frame 400 high, image 600
                            // high, base translateY -50. A drag of +80 would give +30, so the
                            // delta becomes 50 and the top edge lands at 0.
                            if ((matrixTransY + deltaY) > 0.0f) {
                                deltaY = -matrixTransY;
                            }
                            if (((matrixTransY + deltaY) + scaledHeight) < ((float) view.getHeight())) {
                                deltaY = (((float) view.getHeight()) - matrixTransY) - scaledHeight;
                            }
                            secondMatrix.postTranslate(deltaX, deltaY);
                            break;
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDistance = pointerSpacing(event);
                            if (newDistance > 10f) {
                                secondMatrix.set(CollageState.matrixD);
                                float tscale = newDistance / pinchStartDistance;
                                float values[] = new float[9];
                                secondMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = tscale * currentScale;
                                if (testScale > 9.5f) {
                                    tscale = 9.5f / currentScale;
                                } else if (testScale < 0.7f) {
                                    tscale = 0.7f / currentScale;
                                }
                                secondMatrix.postScale(tscale, tscale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                }
                view.setImageMatrix(secondMatrix);
                return bResult || multiTouchHandled;
            }
        });

        // Same steps as the first frame's listener, with thirdMatrix, thirdMatrixSaved and
        // CollageState.matrixE.
        thirdFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                activeFrameIndex = 2;
                final ImageView view = (ImageView) v;
                if (lastTouchEvent != null) lastTouchEvent.recycle();
                lastTouchEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = SCALEDETECTOR.onTouchEvent(view, event);
                boolean bResult = SCALEDETECTOR.isInProgress();
                if (!bResult) {
                    bResult = thirdGestureDetector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!thirdMatrixSaved) {
                            Matrix originalMatrix = thirdFrame.getImageMatrix();
                            thirdMatrix.set(originalMatrix);
                            thirdFrame.setScaleType(ScaleType.MATRIX);
                            thirdMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(thirdMatrix);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = pointerSpacing(event);
                        CollageState.matrixE.set(thirdMatrix);
                        computeMidpoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) { // movement of first finger
                            thirdMatrix.set(CollageState.matrixE);
                            thirdMatrix.getValues(matrixValues);
                            matrixTransX = matrixValues[Matrix.MTRANS_X];
                            matrixTransY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());
                            deltaX = event.getX() - touchDownPoint.x;
                            deltaY = event.getY() - touchDownPoint.y;
                            if ((matrixTransX + deltaX) > 0.0f) {
                                deltaX = -matrixTransX;
                            }
                            if (((matrixTransX + deltaX) + scaledWidth) < ((float) view.getWidth())) {
                                deltaX = (((float) view.getWidth()) - matrixTransX) - scaledWidth;
                            }
                            if ((matrixTransY + deltaY) > 0.0f) {
                                deltaY = -matrixTransY;
                            }
                            if (((matrixTransY + deltaY) + scaledHeight) < ((float) view.getHeight())) {
                                deltaY = (((float) view.getHeight()) - matrixTransY) - scaledHeight;
                            }
                            thirdMatrix.postTranslate(deltaX, deltaY);
                            break;
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDistance = pointerSpacing(event);
                            // Example of the lower clamp: base scale 1.0 and spacing falling from
                            // 300 to 150 give a factor of 0.5. That is below 0.7, so the factor
                            // becomes 0.7 / 1.0 = 0.7.
                            if (newDistance > 10f) {
                                thirdMatrix.set(CollageState.matrixE);
                                float tscale = newDistance / pinchStartDistance;
                                float values[] = new float[9];
                                thirdMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = tscale * currentScale;
                                if (testScale > 9.5f) {
                                    tscale = 9.5f / currentScale;
                                } else if (testScale < 0.7f) {
                                    tscale = 0.7f / currentScale;
                                }
                                thirdMatrix.postScale(tscale, tscale, pinchCenter.x, pinchCenter.y);
                            }
                        }


                }
                view.setImageMatrix(thirdMatrix);
                return bResult || multiTouchHandled;
            }
        });

        // Same steps as the first frame's listener, with fourthMatrix, fourthMatrixSaved and
        // CollageState.matrixF.
        fourthFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                activeFrameIndex = 3;
                final ImageView view = (ImageView) v;
                if (lastTouchEvent != null) lastTouchEvent.recycle();
                lastTouchEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = SCALEDETECTOR.onTouchEvent(view, event);
                boolean bResult = SCALEDETECTOR.isInProgress();
                if (!bResult) {
                    bResult = fourthGestureDetector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!fourthMatrixSaved) {
                            Matrix originalMatrix = fourthFrame.getImageMatrix();
                            fourthMatrix.set(originalMatrix);
                            fourthFrame.setScaleType(ScaleType.MATRIX);
                            fourthMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(fourthMatrix);
                        touchDownPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = pointerSpacing(event);
                        CollageState.matrixF.set(fourthMatrix);
                        computeMidpoint(pinchCenter, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) { // movement of first finger
                            fourthMatrix.set(CollageState.matrixF);
                            fourthMatrix.getValues(matrixValues);
                            matrixTransX = matrixValues[Matrix.MTRANS_X];
                            matrixTransY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = (matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth());
                            scaledHeight = (matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight());
                            deltaX = event.getX() - touchDownPoint.x;
                            deltaY = event.getY() - touchDownPoint.y;
                            // If the scaled image is narrower than the frame, the second check
                            // always wins. Example: an image 200 wide at translateX 0 in a frame
                            // 300 wide gets a delta of 100 on every move, which pins its right
                            // edge to the frame's right edge.
                            if ((matrixTransX + deltaX) > 0.0f) {
                                deltaX = -matrixTransX;
                            }
                            if (((matrixTransX + deltaX) + scaledWidth) < ((float) view.getWidth())) {
                                deltaX = (((float) view.getWidth()) - matrixTransX) - scaledWidth;
                            }
                            if ((matrixTransY + deltaY) > 0.0f) {
                                deltaY = -matrixTransY;
                            }
                            if (((matrixTransY + deltaY) + scaledHeight) < ((float) view.getHeight())) {
                                deltaY = (((float) view.getHeight()) - matrixTransY) - scaledHeight;
                            }
                            fourthMatrix.postTranslate(deltaX, deltaY);
                            break;
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = pointerSpacing(event);
                            if (newDistance > 10f) {
                                fourthMatrix.set(CollageState.matrixF);
                                float tscale = newDistance / pinchStartDistance;
                                float values[] = new float[9];
                                fourthMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float testScale = tscale * currentScale;
                                if (testScale > 9.5f) {
                                    tscale = 9.5f / currentScale;
                                } else if (testScale < 0.7f) {
                                    tscale = 0.7f / currentScale;
                                }
                                fourthMatrix.postScale(tscale, tscale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                }
                view.setImageMatrix(fourthMatrix);
                return bResult || multiTouchHandled;
            }
        });

        // Set on the first corner handle. Entering the handle shows the drop-target shape as its
        // background. Leaving the handle or ending the drag puts placeholderDrawable back.
        // Returning true for every action, including ACTION_DRAG_STARTED, keeps the handle
        // receiving events for the rest of the drag.
        this.firstSwapDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable mDragDrawable = getResources().
                        getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(mDragDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(placeholderDrawable);
                        break;
                    case DragEvent.ACTION_DROP:
                        // The dragged frame, passed as local state by onLongPress, and the first
                        // frame exchange drawables. Dropping a frame on its own handle swaps it
                        // with itself and changes nothing.
                        ImageView thisFirstFrame = firstFrame;
                        ImageView sourceImageView = (ImageView) event.getLocalState();
                        Drawable thisDrawable = thisFirstFrame.getDrawable();
                        Drawable sourceDrawable = sourceImageView.getDrawable();
                        sourceImageView.setImageDrawable(thisDrawable);
                        thisFirstFrame.setImageDrawable(sourceDrawable);
                        break;
                    // The first frame goes back to CENTER_CROP and its saved flag is cleared, so
                    // its next touch captures a matrix for the picture it now holds.
                    // ACTION_DRAG_ENDED reaches every listener that accepted ACTION_DRAG_STARTED,
                    // so all four frames reset, not only the two that swapped.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(placeholderDrawable);
                        firstFrame.setScaleType(ScaleType.CENTER_CROP);
                        firstMatrixSaved = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same as the first drag listener, with the second frame as the swap target and the frame
        // reset at drag end.
        this.secondSwapDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable mDragDrawable = getResources().
                        getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(mDragDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(placeholderDrawable);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView thisSecondFrame = secondFrame;
                        ImageView sourceImageView = (ImageView) event.getLocalState();
                        Drawable thisDrawable = thisSecondFrame.getDrawable();
                        Drawable sourceDrawable = sourceImageView.getDrawable();
                        sourceImageView.setImageDrawable(thisDrawable);
                        thisSecondFrame.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(placeholderDrawable);
                        secondFrame.setScaleType(ScaleType.CENTER_CROP);
                        secondMatrixSaved = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same as the first drag listener, with the third frame as the swap target and the frame
        // reset at drag end.
        this.thirdSwapDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable mDragDrawable = getResources().
                        getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(mDragDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(placeholderDrawable);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView thisThirdFrame = thirdFrame;
                        ImageView sourceImageView = (ImageView) event.getLocalState();
                        Drawable thisDrawable = thisThirdFrame.getDrawable();
                        Drawable sourceDrawable = sourceImageView.getDrawable();
                        sourceImageView.setImageDrawable(thisDrawable);
                        thisThirdFrame.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(placeholderDrawable);
                        thirdFrame.setScaleType(ScaleType.CENTER_CROP);
                        thirdMatrixSaved = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same as the first drag listener, with the fourth frame as the swap target and the frame
        // reset at drag end.
        this.fourthSwapDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable mDragDrawable = getResources().
                        getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(mDragDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(placeholderDrawable);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView thisFourthFrame = fourthFrame;
                        ImageView sourceImageView = (ImageView) event.getLocalState();
                        Drawable thisDrawable = thisFourthFrame.getDrawable();
                        Drawable sourceDrawable = sourceImageView.getDrawable();
                        sourceImageView.setImageDrawable(thisDrawable);
                        thisFourthFrame.setImageDrawable(sourceDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(placeholderDrawable);
                        fourthFrame.setScaleType(ScaleType.CENTER_CROP);
                        fourthMatrixSaved = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // The handles, not the frames, receive drops. Which frame a handle swaps into is fixed by
        // the listener it gets here.
        cornerHandleOne.setOnDragListener(firstSwapDragListener);
        cornerHandleTwo.setOnDragListener(secondSwapDragListener);
        cornerHandleThree.setOnDragListener(thirdSwapDragListener);
        cornerHandleFour.setOnDragListener(fourthSwapDragListener);

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static listeners, which hold this fragment through their enclosing instance.
        // System.gc only asks for a collection.
        firstSwapDragListener = null;
        secondSwapDragListener = null;
        thirdSwapDragListener = null;
        fourthSwapDragListener = null;
        System.gc();
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        // Returning false here does not stop long-press detection, because the GestureDetector
        // schedules the long press on ACTION_DOWN either way.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velX, float velY) {
        // Like onScroll and onSingleTapUp, this returns false, so flings, scrolls and taps never
        // count as handled in the touch listeners' result.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
        String randomString = "";
        // Starts a drag of the frame that last got a touch, but only when that touch had one
        // pointer, so a held pinch never starts a drag. The frame is passed as local state, which
        // the drop handlers read back as the source, and DragShadowBuilder draws the frame as the
        // shadow.
        if (activeFrameIndex == 1 && lastTouchEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText(randomString, randomString);
            View.DragShadowBuilder shadowbuilder = new View.DragShadowBuilder(secondFrame);
            secondFrame.startDrag(clipData, shadowbuilder, secondFrame, 0);
            secondFrame.setVisibility(View.VISIBLE);
            secondFrame.onLongPress(arg0);
        } else if (activeFrameIndex == 0 && lastTouchEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText(randomString, randomString);
            View.DragShadowBuilder shadowbuilder = new View.DragShadowBuilder(firstFrame);
            firstFrame.startDrag(clipData, shadowbuilder, firstFrame, 0);
            firstFrame.setVisibility(View.VISIBLE);
            firstFrame.onLongPress(arg0);
        } else if (activeFrameIndex == 2 && lastTouchEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText(randomString, randomString);
            View.DragShadowBuilder shadowbuilder = new View.DragShadowBuilder(thirdFrame);
            thirdFrame.startDrag(clipData, shadowbuilder, thirdFrame, 0);
            thirdFrame.setVisibility(View.VISIBLE);
            thirdFrame.onLongPress(arg0);
        } else if (activeFrameIndex == 3 && lastTouchEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText(randomString, randomString);
            View.DragShadowBuilder shadowbuilder = new View.DragShadowBuilder(fourthFrame);
            fourthFrame.startDrag(clipData, shadowbuilder, fourthFrame, 0);
            fourthFrame.setVisibility(View.VISIBLE);
            fourthFrame.onLongPress(arg0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float velX, float velY) {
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
     * Gets callbacks from SCALEDETECTOR. onScaleBegin records the focus point and starting span
     * vector. onScale turns the detector's current values into a TransformState of scale, angle,
     * translation, pivot and limits, measured from that start.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        private float focusStartX;
        private float focusStartY;
        private AngleTracker startSpanVector = new AngleTracker();
        /**
         * This flag gates the rotation angle in onScale, while scalingEnabled gates the scale
         * factor.
         */
        public boolean scaleEnabled = true;
        public boolean translationEnabled = true;
        public boolean scalingEnabled = true;
        public float minScaleLimit = 0.1f;
        public float maxScaleLimit = 10.0f;

        private ScaleListener() {
        }

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // The start focus stays fixed until the next onScaleBegin. It is both the pivot and
            // the origin for translation.
            this.focusStartX = detector.getFocusX();
            this.focusStartY = detector.getFocusY();
            // Stored at gesture start, so onScale measures the angle between it and the current
            // span vector.
            this.startSpanVector.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            FourGridFragment2.TransformState ts = new FourGridFragment2.TransformState();
            // Taken from detector.getScaleFactor, or 1.0, meaning no change, when scaling is
            // turned off.
            ts.scale = this.scalingEnabled ? detector.getScaleFactor() : 1.0f;
            ts.angle = this.scaleEnabled ? AngleTracker.getAngle(this.startSpanVector, detector.getCurrentSpanVector()) : 0.0f;
            // Translation is how far the focus has moved since onScaleBegin. Example: a focus
            // moving from (200, 300) to (230, 280) gives (30, -20).
            ts.translateX = this.translationEnabled ? detector.getFocusX() - this.focusStartX : 0.0f;
            ts.translateY = this.translationEnabled ? detector.getFocusY() - this.focusStartY : 0.0f;
            ts.pivotX = this.focusStartX;
            ts.pivotY = this.focusStartY;
            // The limits 0.1 and 10.0 are copied into the state. The pinch code in the touch
            // listeners uses its own bounds of 0.7 and 9.5.
            ts.minScale = this.minScaleLimit;
            ts.maxScale = this.maxScaleLimit;
            return false;
        }
    }

    /**
     * Holds the values of one multi-touch step, filled in by ScaleListener.onScale.
     */
    private class TransformState {
        public float translateX;
        public float translateY;
        public float scale;
        public float angle;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;

        private TransformState() {
        }
    }


}

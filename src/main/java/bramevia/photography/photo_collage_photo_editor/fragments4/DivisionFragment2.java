/*
 * Shows five photo frames in one collage layout and lets the user pan and pinch-zoom the picture
 * inside each frame, or swap pictures between frames by dragging after a long press. onCreateView
 * finds the frames, sets their margins and the container background from CollageState, and
 * attaches one touch listener per frame. onActivityCreated and onActivityResult then fill the
 * frames from CollageState bitmaps. On its first touch-down a frame switches from CENTER_CROP to
 * MATRIX, and at each gesture start its matrix is copied into a shared CollageState matrix that
 * every move rebuilds from. Long presses come back through the GestureDetector callbacks here and
 * start a drag; the static drop listeners on the corner images swap drawables, and when the drag
 * ends they reset frames to CENTER_CROP.
 */
package bramevia.photography.photo_collage_photo_editor.fragments4;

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

/**
 * Implements OnGestureListener so the five GestureDetectors built in onCreateView report to this
 * fragment; of those callbacks only onLongPress does any work, and the rest return false or do
 * nothing.
 */
public class DivisionFragment2 extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Static fields, set in onCreateView to listeners bound to this instance's frames and attached
     * to the five corner images; onDestroyView sets all five back to null.
     */
    public static View.OnDragListener firstDropListener;
    public static View.OnDragListener secondDropListener;
    public static View.OnDragListener thirdDropListener;
    public static View.OnDragListener fourthDropListener;
    public static View.OnDragListener fifthDropListener;
    /**
     * Background put back on a drop target when a drag leaves it or ends, replacing the highlight
     * shape shown while a drag hovers over it.
     */
    private Drawable defaultBackground;
    /**
     * Index 0 to 4 of the frame touched most recently, written first thing in each touch listener;
     * onLongPress reads it to choose which frame to start dragging.
     */
    private int activeIndex;
    /**
     * Scratch array of nine values filled by Matrix.getValues in the one-finger pan branch, so
     * translation and scale can be read by the Matrix index constants.
     */
    private float[] matrixValues;
    /**
     * Drop targets, one per frame; each gets the drop listener for the frame with the same
     * position in the list.
     */
    private ImageView cornerImage;
    private ImageView cornerImage1;
    private ImageView cornerImage2;
    private ImageView cornerImage3;
    private ImageView cornerImage4;
    private LinearLayout linearLayout;
    /**
     * One detector shared by all five frames. Every touch event reaches it before the frame's
     * GestureDetector, and while it reports a gesture in progress the GestureDetector is not fed
     * that event.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Pan offset for the current move after clamping; kept in a field but rebuilt from scratch on
     * each ACTION_MOVE.
     */
    private float translateX;
    private float translateY;
    /**
     * False while a frame is still in CENTER_CROP. The first ACTION_DOWN copies the view's current
     * image matrix, so the picture does not jump when the scale type changes to MATRIX, and sets
     * the flag. ACTION_DRAG_ENDED clears it so the next touch captures the matrix again.
     */
    private boolean matrixSavedSecond;
    private boolean matrixSavedThird;
    private boolean matrixSavedFourth;
    private boolean matrixSavedFifth;
    private boolean matrixSavedFirst;
    /**
     * Per-frame image matrices, created in the constructor and applied with setImageMatrix at the
     * end of every touch event on their frame.
     */
    private Matrix firstMatrix, secondMatrix, thirdMatrix, fourthMatrix, fifthMatrix;
    /**
     * One GestureDetector per frame, each reporting to this fragment; a frame's listener feeds
     * only its own detector.
     */
    private GestureDetector firstGestureDetector;
    private GestureDetector secondGestureDetector;
    private GestureDetector thirdGestureDetector;
    private GestureDetector fourthGestureDetector;
    private GestureDetector fifthGestureDetector;
    /**
     * The five frames, found in onCreateView; drop listeners and onLongPress reach them through
     * these fields.
     */
    ZoomableRelativeLayout firstFrame;
    ZoomableRelativeLayout secondFrame;
    ZoomableRelativeLayout thirdFrame;
    ZoomableRelativeLayout fourthFrame;
    ZoomableRelativeLayout fifthFrame;

    /**
     * Each frame gets MATCH_PARENT size with a CollageState.maxCount pixel margin on every side;
     * they stay null until onCreateView builds them.
     */
    RelativeLayout.LayoutParams firstParams = null;
    RelativeLayout.LayoutParams secondParams = null;
    RelativeLayout.LayoutParams thirdParams = null;
    RelativeLayout.LayoutParams fourthParams = null;
    RelativeLayout.LayoutParams fifthParams = null;
    /**
     * Image position and scaled size taken from the snapshot matrix in the pan branch and used for
     * the edge clamping.
     */
    float imageX = 0, imageY = 0, imageWidth = 0, imageHeight = 0;
    /**
     * Copy of the latest touch event; onLongPress checks its pointer count so a drag starts only
     * while one finger is down.
     */
    MotionEvent lastEvent;
    /**
     * 0 means no gesture, 1 means one-finger pan after ACTION_DOWN, 2 means pinch after
     * ACTION_POINTER_DOWN. ACTION_POINTER_UP sets it to 0, so the finger still down does not pan
     * until a new ACTION_DOWN.
     */
    int touchMode = 0;
    float pinchSpacing = 0f;
    /**
     * Where the single finger went down. Each move measures its offset from this point, not from
     * the previous move, because the matrix is reset to the snapshot first.
     */
    PointF startPoint = new PointF();
    /**
     * Pinch pivot, set once at ACTION_POINTER_DOWN and left unchanged during the moves that
     * follow.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing at ACTION_POINTER_DOWN; the zoom factor on each move is the current spacing
     * divided by this value.
     */
    float initialDistance = 1f;
    /**
     * Holds x of pointers 0 and 1, then y of pointers 0 and 1, filled at ACTION_POINTER_DOWN and
     * set to null on ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] pointerCoords = null;
    float rotation = 0f;

    /**
     * Allocates the scratch array and the five matrices before any view exists, so the touch
     * listeners can copy into them on the first ACTION_DOWN.
     */
    public DivisionFragment2() {
        super();
        matrixValues = new float[9];
        firstMatrix = new Matrix();
        secondMatrix = new Matrix();
        thirdMatrix = new Matrix();
        fourthMatrix = new Matrix();
        fifthMatrix = new Matrix();
    }

    /**
     * Straight-line distance between pointers 0 and 1; pointers at (0, 0) and (30, 40) give 50.
     * The event must carry at least two pointers, which the callers ensure by calling it only on
     * ACTION_POINTER_DOWN or when the pointer count is 2.
     */
    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Stores half the summed coordinates of pointers 0 and 1. For example, pointers at
     * (100, 200) and (300, 400) give (200, 300). The result is the pivot passed to postScale. The
     * event must carry at least two pointers.
     */
    private void midpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Recycles the previous copy before taking a new one, so at most one pooled MotionEvent is
     * held. A copy is needed because the framework reuses the event passed to onTouch once the
     * call returns, and onLongPress reads it later.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Runs after onCreateView, so the frame fields are set. For each frame, a set FlagState flag
     * selects the alternate bitmap (slots N, O, P, Q, R). Otherwise the slot A to E bitmap is
     * shown if it is non-null, and a null slot leaves the frame as the layout left it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        if (FlagState.flagE) {
            fifthFrame.setImageBitmap(CollageState.bitmapSlotR);
        } else if (null != CollageState.bitmapSlotE) {
            fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
        }

    }

    /**
     * Request codes 1 to 5 map to frames one to five. On RESULT_OK the frame is reloaded from its
     * CollageState slot, not from the Intent, so data is not read. Other codes, cancelled results
     * and null slots change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK
                    && null != CollageState.bitmapSlotA) {
                firstFrame.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK
                    && null != CollageState.bitmapSlotBLower) {
                secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK
                    && null != CollageState.bitmapSlotC) {
                thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        if (requestCode == 4) {
            if (resultCode == getActivity().RESULT_OK
                    && null != CollageState.bitmapSlotD) {
                fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        if (requestCode == 5) {
            if (resultCode == getActivity().RESULT_OK
                    && null != CollageState.bitmapSlotE) {
                fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // All frames, corner images and containers below are looked up in this inflated view, so
        // every field set here depends on those ids being in the layout.
        View v = inflater.inflate(R.layout.five16_fragment_layout, container, false);
        /*
          INITIALIZING VIEW -> Frames & layout
         */
        firstFrame = (ZoomableRelativeLayout) v
                .findViewById(R.id.image_division2_firstframe_1);

        secondFrame = (ZoomableRelativeLayout) v
                .findViewById(R.id.image_division2_firstframe_2);

        thirdFrame = (ZoomableRelativeLayout) v
                .findViewById(R.id.image_division2_firstframe_3);

        fourthFrame = (ZoomableRelativeLayout) v
                .findViewById(R.id.image_division2_firstframe_4);

        fifthFrame = (ZoomableRelativeLayout) v
                .findViewById(R.id.image_division2_firstframe_5);

        // Frames start in CENTER_CROP. The first ACTION_DOWN on a frame captures the resulting
        // matrix and switches it to MATRIX.
        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fourthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fifthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Corner images looked up here act as drop targets; each one is paired with a frame's drop
        // listener at the end of this method.
        cornerImage = (ImageView) v
                .findViewById(R.id.image_division2_secondframe_corner);
        cornerImage1 = (ImageView) v
                .findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage2 = (ImageView) v
                .findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage3 = (ImageView) v
                .findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage4 = (ImageView) v
                .findViewById(R.id.image_division2_secondframe_corner4);

        linearLayout = (LinearLayout) v.findViewById(R.id.linny);
        // With no bitmapSlotX, CollageState.selectedIndex is used directly as a color int.
        // Otherwise the bitmap becomes the background, through setBackgroundDrawable before API 16
        // because setBackground only exists from JELLY_BEAN on.
        if (null == CollageState.bitmapSlotX) {
            linearLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                linearLayout.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), CollageState.bitmapSlotX));
            } else {
                linearLayout.setBackground(new BitmapDrawable(getResources(),
                        CollageState.bitmapSlotX));
            }
        }

        firstParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        secondParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        thirdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fourthParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fifthParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Margins are in pixels; a maxCount of 10 leaves a 10-pixel gap on all four sides of each
        // frame inside its parent.
        firstParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        secondParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        thirdParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        fourthParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        fifthParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        firstFrame.setLayoutParams(firstParams);
        secondFrame.setLayoutParams(secondParams);
        thirdFrame.setLayoutParams(thirdParams);
        fourthFrame.setLayoutParams(fourthParams);
        fifthFrame.setLayoutParams(fifthParams);

        // Scales the frames' container uniformly by HomeActivity.zoomScale; a value of 0.9 shows
        // the collage at 90 percent on both axes.
        LinearLayout zoom = (LinearLayout) v.findViewById(R.id.zoming);
        zoom.setScaleX(HomeActivity.zoomScale);
        zoom.setScaleY(HomeActivity.zoomScale);


        // A single ScaleListener receives begin and scale callbacks for whichever frame is being
        // touched, since the detector is shared.
        scaleDetector = new MultiTouchDetector(new ScaleListener());

        // Each frame gets its own detector, but all report to this fragment, which is why
        // activeIndex must record which frame was touched.
        firstGestureDetector = new GestureDetector(DivisionFragment2.this);
        secondGestureDetector = new GestureDetector(DivisionFragment2.this);
        thirdGestureDetector = new GestureDetector(DivisionFragment2.this);
        fourthGestureDetector = new GestureDetector(DivisionFragment2.this);
        fifthGestureDetector = new GestureDetector(DivisionFragment2.this);

        firstFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Set before any detector sees the event, so a long press fired later by the
                // GestureDetector acts on this frame.
                activeIndex = 0;
                final ImageView view1 = (ImageView) view;
                // The copy is kept before the detectors run so lastEvent matches the event that
                // may lead to a long press.
                keepLastEvent(event);


                boolean isConsumed = false;

                // The scale detector sees the event first. While it reports progress, the
                // GestureDetector is skipped, so a pinch is not also taken as a long press.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);

                if (scaleDetector.isInProgress()) {

                    isConsumed = true;
                } else {
                    isConsumed = firstGestureDetector.onTouchEvent(event);
                }
                // In mode 3, touching a frame drops the current text or sticker selection; a null
                // holder is skipped.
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


                // ACTION_MASK strips the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Happens once per frame until a drag ends, taking over the CENTER_CROP
                        // placement as the starting matrix.
                        if (!matrixSavedFirst) {
                            Matrix matrix = firstFrame.getImageMatrix();
                            firstMatrix.set(matrix);
                            firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSavedFirst = true;
                        }
                        // Records in HomeActivity which grid cell was touched; this frame writes
                        // 1.
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at gesture start. Each move resets firstMatrix to
                        // it before applying the new offset, so offsets do not add up across
                        // moves.
                        CollageState.matrixC.set(firstMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Takes a new snapshot at the second finger, so the zoom starts from
                        // wherever the pan left the image.
                        initialDistance = distance(event);
                        CollageState.matrixC.set(firstMatrix);
                        midpoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // One-finger pan; it needs a drawable because the clamping uses its
                        // intrinsic size.
                        if (touchMode == 1 && view1.getDrawable() != null) {
                            firstMatrix.set(CollageState.matrixC);
                            firstMatrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            // Displayed width is the matrix scale times the drawable's own width;
                            // scale 2 on a 500-pixel drawable gives 1000 pixels.
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view1.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view1.getDrawable().getIntrinsicHeight();
                            float horizontalDiff = event.getX() - startPoint.x;
                            float verticalDiff = event.getY() - startPoint.y;
                            translateX = horizontalDiff;
                            translateY = verticalDiff;
                            // Keeps the left edge from moving right of the view's left edge and
                            // the right edge from moving left of its right edge. View 400 wide,
                            // imageX -100, width 600: a drag of +150 becomes +100, and a drag of
                            // -300 becomes -100. For an image narrower than the view the second
                            // check runs last, so its right edge lines up with the view's.
                            if (imageX + translateX > 0) {
                                translateX = -imageX;
                            }
                            if (imageX + translateX + imageWidth < view1
                                    .getWidth()) {
                                translateX = view1.getWidth() - imageX - imageWidth;
                            }
                            // Same rule vertically. View 300 high, imageY -50, height 500: a drag
                            // of +80 becomes +50, and a drag of -200 becomes -150, which puts the
                            // bottom edge at 300.
                            if (imageY + translateY > 0) {
                                translateY = -imageY;
                            }
                            if (imageY + translateY + imageHeight < view1
                                    .getHeight()) {
                                translateY = view1.getHeight() - imageY - imageHeight;
                            }
                            firstMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            // Spacings of 10 pixels or less are ignored, which keeps fingers that
                            // nearly touch from producing extreme factors.
                            float newDistance = distance(event);
                            if (newDistance > 10f) {
                                firstMatrix.set(CollageState.matrixC);
                                // Ratio of the current spacing to the spacing at pointer-down; 100
                                // pixels growing to 150 gives 1.5.
                                float tScale = newDistance / initialDistance;
                                float[] matrixValues = new float[9];
                                firstMatrix.getValues(matrixValues);
                                // Keeps the resulting X scale between 0.3 and 9.5. Current scale 4
                                // with ratio 3 would give 12, so tScale becomes 2.375 and the
                                // result is 9.5. Scale 0.5 with ratio 0.5 would give 0.25, so
                                // tScale becomes 0.6 and the result is 0.3.
                                if (matrixValues[Matrix.MSCALE_X] * tScale > 9.5f) {
                                    tScale = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (matrixValues[Matrix.MSCALE_X] * tScale < .3f) {
                                    tScale = .3f / matrixValues[Matrix.MSCALE_X];
                                }
                                // Scales about the midpoint captured at ACTION_POINTER_DOWN,
                                // applied to the snapshot just restored.
                                firstMatrix.postScale(tScale, tScale, midPoint.x,
                                        midPoint.y);
                            }

                        }

                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting either finger ends the pinch; the remaining finger does nothing
                        // until the next ACTION_DOWN.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // Applied on every event, including down and up, which leave the matrix as it was.
                view1.setImageMatrix(firstMatrix);

                // The result is true if scaling was in progress or the gesture detector consumed
                // the event. Otherwise the result that scaleDetector gave for this event
                // is used.
                return isConsumed ? isConsumed : multiTouchHandled;
            }

        });

        secondFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Same steps as the first frame's listener, with secondMatrix and
                // CollageState.matrixD as its snapshot.
                activeIndex = 1;

                final ImageView view1 = (ImageView) view;


                keepLastEvent(event);
                boolean isConsumed = false;

                // Shares scaleDetector and all the tracking fields with the other frames, so a
                // gesture here replaces any tracking state another frame left.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
                if (scaleDetector.isInProgress()) {


                    isConsumed = true;

                } else {

                    isConsumed = secondGestureDetector.onTouchEvent(event);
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
                    case MotionEvent.ACTION_DOWN:
                        // The first touch after view creation or after a drag copies this frame's
                        // CENTER_CROP matrix before switching to MATRIX.
                        if (!matrixSavedSecond) {
                            Matrix matrix = secondFrame.getImageMatrix();
                            secondMatrix.set(matrix);
                            secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSavedSecond = true;
                        }
                        // This frame writes 2 to HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 2;
                        // matrixD holds this frame's gesture-start matrix, which the move branches
                        // below restore before each change.
                        CollageState.matrixD.set(secondMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Spacing and midpoint are read from pointers 0 and 1, whichever fingers
                        // those are in this event.
                        initialDistance = distance(event);
                        CollageState.matrixD.set(secondMatrix);
                        midpoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && view1.getDrawable() != null) {
                            // Each move restarts from the snapshot, so the offset below is the
                            // total since ACTION_DOWN.
                            secondMatrix.set(CollageState.matrixD);
                            secondMatrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view1.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view1.getDrawable().getIntrinsicHeight();
                            float horizontalDiff = event.getX() - startPoint.x;
                            float verticalDiff = event.getY() - startPoint.y;
                            translateX = horizontalDiff;
                            translateY = verticalDiff;
                            // Same edge clamping as the first frame: the picture may not leave a
                            // gap on the left or top, nor on the right or bottom.
                            if (imageX + translateX > 0) {
                                translateX = -imageX;
                            }
                            if (imageX + translateX + imageWidth < view1
                                    .getWidth()) {
                                translateX = view1.getWidth() - imageX - imageWidth;

                            }
                            if (imageY + translateY > 0) {
                                translateY = -imageY;
                            }
                            if (imageY + translateY + imageHeight < view1
                                    .getHeight()) {
                                translateY = view1.getHeight() - imageY - imageHeight;
                            }
                            secondMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            float newDistance = distance(event);
                            // Pinch steps match the first frame: ignore spacings of 10 pixels or
                            // less, take the spacing ratio, clamp the X scale to 0.3 to 9.5, scale
                            // about the pointer-down midpoint.
                            if (newDistance > 10f) {
                                secondMatrix.set(CollageState.matrixD);
                                float tScale = (newDistance / initialDistance);
                                float[] matrixValues = new float[9];
                                secondMatrix.getValues(matrixValues);
                                if (matrixValues[Matrix.MSCALE_X] * tScale > 9.5f) {
                                    tScale = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (matrixValues[Matrix.MSCALE_X] * tScale < .3f) {
                                    tScale = .3f / matrixValues[Matrix.MSCALE_X];
                                }
                                secondMatrix.postScale(tScale, tScale, midPoint.x,
                                        midPoint.y);
                            }

                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // The rebuilt matrix is shown on every event so the picture follows the finger.
                view1.setImageMatrix(secondMatrix);

                return isConsumed ? isConsumed : multiTouchHandled;
            }

        });

        thirdFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Same steps as the other frames, with thirdMatrix and CollageState.matrixE.
                activeIndex = 2;
                final ImageView view1 = (ImageView) view;
                keepLastEvent(event);


                boolean isConsumed = false;
                // When the shared detector is mid-gesture, this frame's GestureDetector does not
                // receive the event.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
                if (scaleDetector.isInProgress()) {

                    isConsumed = true;
                } else {
                    isConsumed = thirdGestureDetector.onTouchEvent(event);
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
                    case MotionEvent.ACTION_DOWN:

                        // Capture happens once, until the drop listener's drag-end handling clears
                        // matrixSavedThird.
                        if (!matrixSavedThird) {
                            Matrix matrix = thirdFrame.getImageMatrix();
                            thirdMatrix.set(matrix);
                            thirdFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSavedThird = true;

                        }
                        // This frame writes 2 to HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 2;
                        // Snapshot restored at the start of every move for this frame.
                        CollageState.matrixE.set(thirdMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // At the second finger the matrix is snapshotted again, so the pan done so
                        // far is kept as the base for zooming.
                        initialDistance = distance(event);
                        CollageState.matrixE.set(thirdMatrix);
                        midpoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && view1.getDrawable() != null) {
                            // Rebuilding from the snapshot means a move back to startPoint returns
                            // the picture to where it started.
                            thirdMatrix.set(CollageState.matrixE);
                            thirdMatrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view1.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view1.getDrawable().getIntrinsicHeight();
                            float horizontalDiff = event.getX() - startPoint.x;
                            float verticalDiff = event.getY() - startPoint.y;
                            translateX = horizontalDiff;
                            translateY = verticalDiff;
                            // Example: view 200 wide, imageX -40, width 300; a drag of +60 is cut
                            // to +40, and a drag of -100 becomes -60, which puts the right edge at
                            // 200.
                            if (imageX + translateX > 0) {
                                translateX = -imageX;
                            }
                            if (imageX + translateX + imageWidth < view1
                                    .getWidth()) {
                                translateX = view1.getWidth() - imageX - imageWidth;
                            }
                            if (imageY + translateY > 0) {
                                translateY = -imageY;
                            }
                            if (imageY + translateY + imageHeight < view1
                                    .getHeight()) {
                                translateY = view1.getHeight() - imageY - imageHeight;

                            }
                            thirdMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            float newDistance = distance(event);
                            // Ratio 0.8 at scale 0.5 gives 0.4, which is inside the limits, so it
                            // is applied unchanged.
                            if (newDistance > 10f) {
                                thirdMatrix.set(CollageState.matrixE);
                                float tScale = newDistance / initialDistance;
                                float[] matrixValues = new float[9];

                                thirdMatrix.getValues(matrixValues);

                                if (matrixValues[Matrix.MSCALE_X] * tScale > 9.5f) {
                                    tScale = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (matrixValues[Matrix.MSCALE_X] * tScale < .3f) {
                                    tScale = .3f / matrixValues[Matrix.MSCALE_X];
                                }
                                thirdMatrix.postScale(tScale, tScale, midPoint.x,
                                        midPoint.y);
                            }

                        }

                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // The clamped result is stored in thirdMatrix and shown here; the next move starts
                // again from matrixE.
                view1.setImageMatrix(thirdMatrix);

                return isConsumed ? isConsumed : multiTouchHandled;
            }

        });

        fourthFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Same steps as the other frames, with fourthMatrix and CollageState.matrixF.
                activeIndex = 3;
                final ImageView view1 = (ImageView) view;
                keepLastEvent(event);

                boolean isConsumed = false;

                // The detector also receives the view, so it can work in that frame's coordinates.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);

                if (scaleDetector.isInProgress()) {

                    isConsumed = true;
                } else {
                    isConsumed = fourthGestureDetector.onTouchEvent(event);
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
                    case MotionEvent.ACTION_DOWN:
                        // Copies the view's matrix only while the frame is still unsaved.
                        if (!matrixSavedFourth) {
                            Matrix matrix = fourthFrame.getImageMatrix();
                            fourthMatrix.set(matrix);
                            fourthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSavedFourth = true;

                        }

                        // This frame writes 2 to HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 2;
                        // The snapshot for this frame lives in matrixF.
                        CollageState.matrixF.set(fourthMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // initialDistance and midPoint are fields shared by all frames, so they
                        // always hold the latest pinch start on any frame.
                        initialDistance = distance(event);
                        CollageState.matrixF.set(fourthMatrix);
                        midpoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view1.getDrawable() != null) {
                            // The pan needs touchMode 1. After a finger lifts from a pinch,
                            // touchMode is 0 and moves are ignored.
                            fourthMatrix.set(CollageState.matrixF);
                            fourthMatrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view1.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view1.getDrawable().getIntrinsicHeight();
                            float horizontalDiff = event.getX() - startPoint.x;
                            float verticalDiff = event.getY() - startPoint.y;
                            translateX = horizontalDiff;
                            translateY = verticalDiff;
                            // Horizontal, then vertical clamping as in the other frames, all
                            // worked out from the snapshot position.
                            if (imageX + translateX > 0) {
                                translateX = -imageX;
                            }
                            if (imageX + translateX + imageWidth < view1
                                    .getWidth()) {
                                translateX = view1.getWidth() - imageX - imageWidth;
                            }
                            if (imageY + translateY > 0) {
                                translateY = -imageY;
                            }
                            if (imageY + translateY + imageHeight < view1
                                    .getHeight()) {
                                translateY = view1.getHeight() - imageY - imageHeight;
                            }
                            fourthMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            float newDistance = distance(event);
                            // Needs exactly two pointers; with a third finger down, moves leave
                            // the matrix at the snapshot.
                            if (newDistance > 10f) {
                                fourthMatrix.set(CollageState.matrixF);
                                float tScale = newDistance / initialDistance;
                                float[] matrixValues = new float[9];
                                fourthMatrix.getValues(matrixValues);
                                // Only the X scale is tested, and the same factor is applied to
                                // both axes.
                                if (matrixValues[Matrix.MSCALE_X] * tScale > 9.5f) {
                                    tScale = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (matrixValues[Matrix.MSCALE_X] * tScale < .3f) {
                                    tScale = .3f / matrixValues[Matrix.MSCALE_X];
                                }
                                fourthMatrix.postScale(tScale, tScale, midPoint.x,
                                        midPoint.y);
                            }

                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // Applied even when no branch changed the matrix, which reapplies the current
                // value.
                view1.setImageMatrix(fourthMatrix);

                return isConsumed ? isConsumed : multiTouchHandled;
            }

        });

        fifthFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Same steps as the other frames, with fifthMatrix and CollageState.matrixG.
                activeIndex = 4;
                final ImageView view1 = (ImageView) view;


                keepLastEvent(event);
                boolean isConsumed = false;
                // The value from the shared detector is returned only when neither the detector's
                // progress nor the GestureDetector claimed the event.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);

                if (scaleDetector.isInProgress()) {


                    isConsumed = true;
                } else {

                    isConsumed = fifthGestureDetector.onTouchEvent(event);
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
                    case MotionEvent.ACTION_DOWN:
                        // Switches to MATRIX with the CENTER_CROP matrix captured, so the first
                        // move starts from the same picture.
                        if (!matrixSavedFifth) {
                            Matrix matrix = fifthFrame.getImageMatrix();
                            fifthMatrix.set(matrix);
                            fifthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSavedFifth = true;

                        }
                        // This frame writes 2 to HomeActivity.gridIndex.
                        HomeActivity.gridIndex = 2;
                        // matrixG holds this frame's gesture-start matrix.
                        CollageState.matrixG.set(fifthMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Second-finger snapshot into matrixG, used as the base of every pinch
                        // move.
                        initialDistance = distance(event);
                        CollageState.matrixG.set(fifthMatrix);
                        midpoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1 && view1.getDrawable() != null) {
                            // Restores the snapshot so this move's offset is the total since
                            // ACTION_DOWN.
                            fifthMatrix.set(CollageState.matrixG);
                            fifthMatrix.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view1.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view1.getDrawable().getIntrinsicHeight();
                            float horizontalDiff = event.getX() - startPoint.x;
                            float verticalDiff = event.getY() - startPoint.y;
                            translateX = horizontalDiff;
                            translateY = verticalDiff;
                            // Same clamping as the other frames: no gap may open between the
                            // picture and any view edge while the picture is larger than the view.
                            if (imageX + translateX > 0) {
                                translateX = -imageX;
                            }
                            if (imageX + translateX + imageWidth < view1
                                    .getWidth()) {
                                translateX = view1.getWidth() - imageX - imageWidth;
                            }
                            if (imageY + translateY > 0) {
                                translateY = -imageY;
                            }
                            if (imageY + translateY + imageHeight < view1
                                    .getHeight()) {
                                translateY = view1.getHeight() - imageY - imageHeight;
                            }
                            fifthMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            float newDistance = distance(event);
                            // Pinch handling matches the other frames, including the 0.3 to 9.5
                            // scale range.
                            if (newDistance > 10f) {
                                fifthMatrix.set(CollageState.matrixG);
                                float tScale = newDistance / initialDistance;
                                float[] matrixValues = new float[9];
                                fifthMatrix.getValues(matrixValues);
                                if (matrixValues[Matrix.MSCALE_X] * tScale > 9.5f) {
                                    tScale = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (matrixValues[Matrix.MSCALE_X] * tScale < .3f) {
                                    tScale = .3f / matrixValues[Matrix.MSCALE_X];
                                }
                                fifthMatrix.postScale(tScale, tScale, midPoint.x,
                                        midPoint.y);
                            }

                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // The matrix is shown after every event on this frame.
                view1.setImageMatrix(fifthMatrix);

                return isConsumed ? isConsumed : multiTouchHandled;
            }

        });

        // Handles drags over the first corner image. Entering shows the highlight shape, and
        // exiting restores the default background.
        firstDropListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                // The highlight drawable is loaded again for every drag event this listener
                // receives.
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                int action = event.getAction();
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // The local state is the frame passed to startDrag in onLongPress. The
                        // drawables of the dragged frame and the first frame are swapped, and
                        // dropping a frame on its own corner swaps it with itself, which changes
                        // nothing.
                        ImageView newView = firstFrame;
                        ImageView oldView = (ImageView) event.getLocalState();

                        Drawable newPhoto = newView.getDrawable();
                        Drawable oldPhoto = oldView.getDrawable();

                        oldView.setImageDrawable(newPhoto);
                        newView.setImageDrawable(oldPhoto);
                        break;
                    // Drag end reaches every listener that returned true for the drag start, and
                    // every listener here returns true. So each listener resets its own frame to
                    // CENTER_CROP and clears its saved flag, and pan and zoom on all frames are
                    // dropped after any drag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        matrixSavedFirst = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same handling for the second corner image, swapping with secondFrame and resetting it
        // when the drag ends.
        secondDropListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                int action = event.getAction();
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // The swap goes through getDrawable and setImageDrawable, so the frames'
                        // matrices are not exchanged.
                        ImageView newView = secondFrame;
                        ImageView oldView = (ImageView) event.getLocalState();

                        Drawable newPhoto = newView.getDrawable();
                        Drawable oldPhoto = oldView.getDrawable();

                        oldView.setImageDrawable(newPhoto);
                        newView.setImageDrawable(oldPhoto);
                        break;
                    // Clearing matrixSavedSecond makes the next touch capture the fresh
                    // CENTER_CROP matrix.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        matrixSavedSecond = false;

                    default:
                        break;
                }
                return true;
            }
        };
        // Same handling for the third corner image and thirdFrame.
        thirdDropListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                int action = event.getAction();
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // The cast needs the local state to be an ImageView, which holds for drags
                        // started by onLongPress.
                        ImageView newView = thirdFrame;
                        ImageView oldView = (ImageView) event.getLocalState();

                        Drawable newPhoto = newView.getDrawable();
                        Drawable oldPhoto = oldView.getDrawable();

                        oldView.setImageDrawable(newPhoto);
                        newView.setImageDrawable(oldPhoto);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        matrixSavedThird = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same handling for the fourth corner image and fourthFrame.
        fourthDropListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                int action = event.getAction();
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView newView = fourthFrame;
                        ImageView oldView = (ImageView) event.getLocalState();

                        Drawable newPhoto = newView.getDrawable();
                        Drawable oldPhoto = oldView.getDrawable();

                        oldView.setImageDrawable(newPhoto);
                        newView.setImageDrawable(oldPhoto);
                        break;
                    // Runs at the end of every drag, whether or not it was dropped here.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        fourthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        matrixSavedFourth = false;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same handling for the fifth corner image and fifthFrame.
        fifthDropListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                int action = event.getAction();
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Swaps the dragged frame's picture with fifthFrame's picture.
                    case DragEvent.ACTION_DROP:
                        ImageView newView = fifthFrame;
                        ImageView oldView = (ImageView) event.getLocalState();

                        Drawable newPhoto = newView.getDrawable();
                        Drawable oldPhoto = oldView.getDrawable();

                        oldView.setImageDrawable(newPhoto);
                        newView.setImageDrawable(oldPhoto);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        fifthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        matrixSavedFifth = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Each corner image becomes the drop target for one frame; the listeners must already
        // exist, which is why this comes after they are built.
        cornerImage.setOnDragListener(firstDropListener);
        cornerImage1.setOnDragListener(secondDropListener);
        cornerImage2.setOnDragListener(thirdDropListener);
        cornerImage3.setOnDragListener(fourthDropListener);
        cornerImage4.setOnDragListener(fifthDropListener);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Clears the static references, since they point to listeners that capture this fragment
        // and its views; done before super.onDestroyView.
        firstDropListener = null;
        secondDropListener = null;
        thirdDropListener = null;
        fourthDropListener = null;
        fifthDropListener = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Asks for a garbage collection after the fragment is destroyed; the runtime is free to
        // ignore it.
        System.gc();
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning false leaves isConsumed false on a plain touch-down. The touch listener's
        // result then comes from the scaleDetector call.
        return false;
    }

    /**
     * Flings are not consumed. Panning is handled in the touch listeners, not through these
     * callbacks.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // Start dragging the touched frame so it can be swapped with another one
        if (activeIndex == 1 && lastEvent.getPointerCount() == 1) {


            // The dragged frame is passed as the local state so the drop listeners can get it from
            // getLocalState. The clip data itself is never read here.
            ClipData data = ClipData.newPlainText("", "");

            // The shadow is drawn from the frame being dragged, so the user sees its picture move.
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(secondFrame);
            secondFrame.startDrag(data, shadow, secondFrame, 0);
            secondFrame.setVisibility(View.VISIBLE);
            secondFrame.onLongPress(event);
        } else if (activeIndex == 0 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");

            View.DragShadowBuilder shadow = new View.DragShadowBuilder(firstFrame);

            firstFrame.startDrag(data, shadow, firstFrame, 0);
            firstFrame.setVisibility(View.VISIBLE);
            firstFrame.onLongPress(event);
        } else if (activeIndex == 2 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");

            View.DragShadowBuilder shadow = new View.DragShadowBuilder(thirdFrame);
            thirdFrame.startDrag(data, shadow, thirdFrame, 0);
            thirdFrame.setVisibility(View.VISIBLE);
            thirdFrame.onLongPress(event);
        } else if (activeIndex == 3 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");

            View.DragShadowBuilder shadow = new View.DragShadowBuilder(fourthFrame);
            fourthFrame.startDrag(data, shadow, fourthFrame, 0);
            fourthFrame.setVisibility(View.VISIBLE);
            fourthFrame.onLongPress(event);
        } else if (activeIndex == 4 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");

            View.DragShadowBuilder shadow = new View.DragShadowBuilder(fifthFrame);
            fifthFrame.startDrag(data, shadow, fifthFrame, 0);
            fifthFrame.setVisibility(View.VISIBLE);
            fifthFrame.onLongPress(event);
        }
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * Scrolls are not consumed; one-finger panning is done from ACTION_MOVE in the touch
     * listeners.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    /**
     * Taps are not consumed, so a plain tap leaves the touch listener's result to the scale
     * detector.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    /**
     * Values for one scale callback: translation, scale factor, rotation, pivot and scale limits.
     */
    private class TransformParams {
        public float deltaX;
        public float deltaY;
        public float scaleFactor;
        public float rotationDelta;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }

    /**
     * Records the gesture start and builds transform parameters for multi-touch gestures.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        /**
         * Span vector at gesture start; rotation in onScale is the angle from this vector to the
         * current one.
         */
        private AngleTracker previousVector = new AngleTracker();
        /**
         * Focus point at gesture start; translation is measured from it, so deltas add up over the
         * whole gesture.
         */
        private float startFocusX;
        private float startFocusY;

        /**
         * When a toggle is false, onScale uses the neutral value: factor 1, angle 0 or offset 0.
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Copied into each TransformParams as its lower and upper scale limits.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        /**
         * Records the start focus and span vector, then returns true so the detector goes on to
         * call onScale.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {

            startFocusX = detector.getFocusX();
            startFocusY = detector.getFocusY();
            previousVector.set(detector.getCurrentSpanVector());

            return true;
        }

        /**
         * Fills a TransformParams from the detector's current state, with the pivot fixed at the
         * start focus. A focus moving from (100, 100) to (130, 90) gives deltaX 30 and deltaY -10.
         * The method returns false to the detector.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {

            TransformParams params = new TransformParams();

            params.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1f;
            params.rotationDelta = rotateEnabled ? AngleTracker.getAngle(previousVector, detector.getCurrentSpanVector()) : 0f;
            params.deltaX = translateEnabled ? detector.getFocusX() - startFocusX : 0f;
            params.deltaY = translateEnabled ? detector.getFocusY() - startFocusY : 0f;
            params.pivotX = startFocusX;
            params.pivotY = startFocusY;
            params.minScaleLimit = minScale;
            params.maxScaleLimit = maxScale;

            return false;
        }
    }
}

/*
 * Shows three image frames in one collage layout and lets the user pan, pinch-zoom and swap their
 * pictures. Frame bitmaps come from static CollageState slots, both when the activity is created
 * and when a picker returns with request codes 1 to 3. Each frame's touch listener feeds one
 * shared multi-touch detector and that frame's GestureDetector, then edits the frame's own Matrix.
 * The Matrix is rebuilt on every move from a baseline stored in CollageState.matrixC, matrixD or
 * matrixE, and pans are clamped so the image keeps covering the frame. A long press starts a
 * system drag of the frame, and dropping it on a corner view swaps the two frames' drawables. The
 * gesture fields (touchMode, startPoint, midPoint, initialDistance) are shared by all three
 * frames, so only one frame's gesture is tracked at a time.
 */
package bramevia.photography.photo_collage_photo_editor.touch;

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

/**
 * Acts as the OnGestureListener for all three GestureDetectors. Only onLongPress does work, and it
 * relies on selectedFrame and currentTouchEvent having been set by the touch listener that fed the
 * detector.
 */
public class TripleCollageFragment3 extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Static so the listeners can be reached from outside the fragment's views; they are created
     * in onCreateView and set to null in onDestroy.
     */
    public static View.OnDragListener dragListenerFirst, dragListenerSecond,dragListenerThird;
    ZoomableRelativeLayout firstFrame, secondFrame, thirdFrame;

    LinearLayout linearLayout;

    /**
     * Drop targets: each corner gets the drag listener that swaps images into its matching frame.
     */
    private ImageView firstCorner, secondCorner, thirdCorner;

    /**
     * One detector serves all three frames and is fed first on every touch, before any
     * GestureDetector.
     */
    private MultiTouchDetector multiTouchDetector;
    /**
     * One GestureDetector per frame, all reporting to this fragment, so selectedFrame is the only
     * thing that tells their callbacks apart.
     */
    private GestureDetector firstGestureDetector;
    private GestureDetector secondGestureDetector;
    private GestureDetector thirdGestureDetector;
    /**
     * Written at the top of every onTouch, before the detectors run, so onLongPress sees the frame
     * being touched.
     */
    private int selectedFrame; // 0 is the first frame, 1 the second and 2 the third

    /**
     * All three get the same uniform margin, taken from CollageState.maxCount, in onCreateView.
     */
    RelativeLayout.LayoutParams firstParams = null, secondParams = null, thirdParams = null;


    /**
     * False until the frame's first ACTION_DOWN captures its CENTER_CROP matrix and switches it to
     * MATRIX. A drag end sets it back to false so the next touch recaptures the matrix.
     */
    private boolean firstMatrixSaved, secondMatrixSaved, thirdMatrixSaved;
    /**
     * Working matrices that are applied to the frames; each move first resets them to the
     * CollageState baseline.
     */
    private Matrix firstMatrix, secondMatrix, thirdMatrix;
    /**
     * Restored as the target view's background when a drag exits or ends.
     */
    private Drawable defaultBackground;

    /**
     * Pan offset for the current move, measured from startPoint and clamped against the frame's
     * edges.
     */
    private float translateX, translateY;
    /**
     * Private copy of the latest touch event. The framework recycles the event it passes in after
     * dispatch, so onLongPress needs this copy to read the pointer count.
     */
    MotionEvent currentTouchEvent;


    /**
     * 0 = idle, 1 = one-finger pan since ACTION_DOWN, 2 = two-finger pinch since
     * ACTION_POINTER_DOWN.
     */
    int touchMode = 0;
    float startAngle = 0f;
    /**
     * Where the finger went down; each move pans by the total distance from here, not by the step
     * since the last event.
     */
    PointF startPoint = new PointF();
    /**
     * Pivot for pinch scaling, fixed at the moment the second finger lands.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing when the pinch started; the pinch scale is current spacing divided by this
     * value.
     */
    float initialDistance = 1f;
    float[] pointerCoords = null;
    float lastEventValue = 0f;
    int lastMode = 0;
    /**
     * Scratch buffer reused by the pan branch to read translate and scale out of a matrix.
     */
    private float[] matrixValues = new float[9];
    /**
     * Matrix translation and the drawable's size after scaling, read at each pan move for the edge
     * clamps.
     */
    float imageOffsetX = 0f, imageOffsetY = 0f, scaledImageWidth = 0f, scaledImageHeight = 0f;



    /**
     * Straight-line distance between pointers 0 and 1, so the event must hold at least two
     * pointers. For example, points (0,0) and (30,40) give sqrt(900 + 1600) = 50.
     */
    private float calculateDistance(MotionEvent j) {
        float p = j.getX(0) - j.getX(1);
        float q = j.getY(0) - j.getY(1);
        return (float) Math.sqrt((p * p) + (q * q));
    }

    /**
     * Writes the point halfway between pointers 0 and 1 into k. For example, (0,0) and (30,40)
     * give (15,20).
     */
    private void calculateMidPoint(PointF k, MotionEvent j) {
        k.set((j.getX(0) + j.getX(1)) / 2, (j.getY(0) + j.getY(1)) / 2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (FlagState.flagA) {
            firstFrame.setImageBitmap(CollageState.bitmapSlotN);
        }else if (CollageState.bitmapSlotA != null) {
            firstFrame.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (FlagState.flagB) {
            secondFrame.setImageBitmap(CollageState.bitmapSlotO);
        }else if (CollageState.bitmapSlotBLower != null) {
            secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            thirdFrame.setImageBitmap(CollageState.bitmapSlotP);
        }else if (CollageState.bitmapSlotC != null) {
            thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    firstFrame.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        if (requestCode == 2) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
        if (requestCode == 3) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstMatrix = new Matrix();
        secondMatrix = new Matrix();
        thirdMatrix = new Matrix();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.triple14_fragment_layout, container, false);


        firstFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        secondFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        thirdFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);

        firstCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        secondCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        thirdCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);

        // Frames start in CENTER_CROP; the first touch copies the matrix this produces and
        // switches to MATRIX, so the picture does not jump.
        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

        linearLayout = (LinearLayout) view.findViewById(R.id.linny);
        // With no background bitmap, selectedIndex is passed to setBackgroundColor as a color int.
        // Otherwise the bitmap is wrapped in a BitmapDrawable, and setBackgroundDrawable is used
        // below API 16 because setBackground was only added in JELLY_BEAN.
        if (CollageState.bitmapSlotX == null) {
            linearLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                BitmapDrawable ob = new BitmapDrawable(getResources(), CollageState.bitmapSlotX);
                linearLayout.setBackgroundDrawable(ob);
            } else {
                linearLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }

        // Each frame fills its parent minus a margin of maxCount pixels on all four sides.
        firstParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        secondParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        thirdParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        firstParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        secondParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        thirdParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        firstFrame.setLayoutParams(firstParams);
        secondFrame.setLayoutParams(secondParams);
        thirdFrame.setLayoutParams(thirdParams);

        LinearLayout linearLayouts = (LinearLayout) view.findViewById(R.id.zoming);
        // The whole collage is scaled by HomeActivity.zoomScale in both axes. View scaling does
        // not change the width and height the frames report, so the pan clamps still use unscaled
        // sizes.
        linearLayouts.setScaleX(HomeActivity.zoomScale);
        linearLayouts.setScaleY(HomeActivity.zoomScale);

        // ScaleGestureHandler receives the multi-touch callbacks. The single-argument
        // GestureDetector constructor makes the fragment itself the gesture listener.
        multiTouchDetector = new MultiTouchDetector(new ScaleGestureHandler());
        firstGestureDetector = new GestureDetector(this);
        secondGestureDetector = new GestureDetector(this);
        thirdGestureDetector = new GestureDetector(this);


        // Order per event: mark the frame as selected, keep a copy of the event, run the
        // detectors, clear any text or sticker selection, update the matrix from the action, then
        // apply it.
        firstFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectedFrame = 0;
                ImageView view = (ImageView) v;
                // The previous copy is recycled before it is replaced, so only one copied event is
                // held at a time.
                if (currentTouchEvent != null) currentTouchEvent.recycle();
                currentTouchEvent = MotionEvent.obtain(event);
                // When the multi-touch detector reports a gesture in progress, the GestureDetector
                // does not see this event, so no long press is detected while two fingers are
                // active.
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
                boolean handled = multiTouchDetector.isInProgress();
                if (!handled)
                    handled = firstGestureDetector.onTouchEvent(event);

                // In mode 3, touching any frame clears the current text selection; the sticker
                // block below does the same for stickers.
                int textMode = TextActivity.targetMode;
                if (textMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                int stickerMode = StickersAct.stickerMode;
                if (stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }
                Matrix matrix;
                // Masking removes the pointer index bits, so secondary pointers going down or up
                // compare as ACTION_POINTER_DOWN or ACTION_POINTER_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Done once per drag cycle: getImageMatrix still holds the CENTER_CROP
                        // fit, and copying it before switching to MATRIX keeps the image where it
                        // was.
                        if (!firstMatrixSaved) {
                            matrix = firstFrame.getImageMatrix();
                            firstMatrix.set(matrix);
                            firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            firstMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // The matrix at finger-down becomes the baseline that every move is
                        // measured from.
                        CollageState.matrixC.set(firstMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Panning needs a drawable because the clamps use its intrinsic size.
                        if (touchMode == 1 && view.getDrawable() != null) {

                            // Resetting to the baseline before postTranslate turns the total
                            // finger movement into the new position, so translations do not pile
                            // up across events.
                            firstMatrix.set(CollageState.matrixC);
                            firstMatrix.getValues(matrixValues);

                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];

                            // Only the scale entries are used, which is enough because this code
                            // only ever posts translate and uniform scale onto the matrix.
                            scaledImageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledImageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            // Keeps the left edge at or left of 0 and the right edge at or right
                            // of the view width. For example, with offset -100, scaled width 600
                            // and view width 400, a +150 drag becomes 100 (left edge at 0). A -300
                            // drag becomes 400 + 100 - 600 = -100 (right edge at 400). If the
                            // image is narrower than the view, the right-edge check runs last and
                            // wins.
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;

                            }
                            if ((imageOffsetX + translateX) + scaledImageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX
                                        - scaledImageWidth;
                            }

                            // The same two clamps applied to the vertical axis, using the view
                            // height and the scaled image height.
                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;
                            }
                            if ((imageOffsetY + translateY) + scaledImageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY
                                        - scaledImageHeight;
                            }

                            firstMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float distance = calculateDistance(event);
                            // Spacings of 10 pixels or less are skipped, which avoids extreme
                            // ratios when the fingers nearly touch.
                            if (distance > 10) {
                                firstMatrix.set(CollageState.matrixC);
                                // Limits the resulting scale to the range 0.7 to 9.5, judged by
                                // MSCALE_X. For example, baseline scale 2 and spacing 300 against
                                // an initial 50 gives 6 × 2 = 12 > 9.5, so scale becomes 9.5 / 2 =
                                // 4.75.
                                float scale = distance / initialDistance;
                                float[] matrixValues = new float[9];
                                firstMatrix.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];
                                float totalScale = scale * currentScale;
                                if (totalScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (totalScale < 0.7f) {
                                    scale = 0.7f / currentScale;
                                }
                                // Scaling about the midpoint fixed at pointer-down keeps that
                                // point of the image under the fingers.
                                firstMatrix.postScale(scale, scale,
                                        (midPoint.x), (midPoint.y));
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Starts a pinch by saving the finger spacing, rebasing the stored matrix
                        // to the current one, and fixing the pivot.
                        initialDistance = calculateDistance(event);
                        CollageState.matrixC.set(firstMatrix);
                        calculateMidPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one of two fingers ends the gesture outright; the remaining
                        // finger does not pan until a new ACTION_DOWN sets mode 1 again.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // Applied after every event, including those that left the matrix unchanged.
                view.setImageMatrix(firstMatrix);

                // Reports the detector or gesture result, not whether the matrix changed.
                if (!handled)
                    return multiTouchHandled;
                else
                    return handled;
            }
        });

        // Same flow as the first frame, but with secondMatrix, secondMatrixSaved,
        // secondGestureDetector and the baseline CollageState.matrixD.
        secondFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                selectedFrame = 1;
                ImageView view = (ImageView) v;
                if (currentTouchEvent != null) currentTouchEvent.recycle();
                currentTouchEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
                boolean handled = multiTouchDetector.isInProgress();
                if (!handled)
                    handled = secondGestureDetector.onTouchEvent(event);

                int textMode = TextActivity.targetMode;
                if (textMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                int stickerMode = StickersAct.stickerMode;
                if (stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }
                Matrix matrix;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!secondMatrixSaved) {
                            matrix = secondFrame.getImageMatrix();
                            secondMatrix.set(matrix);
                            secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            secondMatrixSaved = true;
                        }
                        // Records 2 in HomeActivity.gridIndex for this frame.
                        HomeActivity.gridIndex = 2;
                        // Baseline for this frame's pan and pinch; each move resets secondMatrix
                        // to it.
                        CollageState.matrixD.set(secondMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {

                            secondMatrix.set(CollageState.matrixD);
                            secondMatrix.getValues(matrixValues);

                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];

                            scaledImageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledImageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            // Same edge clamps as the first frame: left and top at most 0, right
                            // and bottom at least the view size.
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;

                            }
                            if ((imageOffsetX + translateX) + scaledImageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX
                                        - scaledImageWidth;
                            }

                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;
                            }
                            if ((imageOffsetY + translateY) + scaledImageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY
                                        - scaledImageHeight;
                            }

                            secondMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float distance = calculateDistance(event);
                            if (distance > 10) {
                                secondMatrix.set(CollageState.matrixD);
                                float scale = distance / initialDistance;
                                float[] matrixValues = new float[9];
                                secondMatrix.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];
                                float totalScale = scale * currentScale;
                                // Same 0.7 to 9.5 clamp, measured on secondMatrix's baseline
                                // scale.
                                if (totalScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (totalScale < 0.7f) {
                                    scale = 0.7f / currentScale;
                                }
                                secondMatrix.postScale(scale, scale,
                                        (midPoint.x), (midPoint.y));
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialDistance = calculateDistance(event);
                        CollageState.matrixD.set(secondMatrix);
                        calculateMidPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                view.setImageMatrix(secondMatrix);

                if (!handled)
                    return multiTouchHandled;
                else
                    return handled;
            }
        });

        // Same flow again for the third frame, with thirdMatrix, thirdGestureDetector and the
        // baseline CollageState.matrixE.
        thirdFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                selectedFrame = 2;
                ImageView view = (ImageView) v;
                if (currentTouchEvent != null) currentTouchEvent.recycle();
                currentTouchEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
                boolean handled = multiTouchDetector.isInProgress();
                if (!handled)
                    handled = thirdGestureDetector.onTouchEvent(event);
                int textMode = TextActivity.targetMode;
                if (textMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                int stickerMode = StickersAct.stickerMode;
                if (stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }
                Matrix matrix;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!thirdMatrixSaved) {
                            matrix = thirdFrame.getImageMatrix();
                            thirdMatrix.set(matrix);
                            thirdFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            thirdMatrixSaved = true;
                        }
                        // Records 2 in HomeActivity.gridIndex for this frame too.
                        HomeActivity.gridIndex = 2;
                        // Baseline for this frame; pointer-down below rebases it so the pinch
                        // scales from the current state.
                        CollageState.matrixE.set(thirdMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {

                            thirdMatrix.set(CollageState.matrixE);
                            thirdMatrix.getValues(matrixValues);

                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];

                            scaledImageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledImageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;

                            // Same clamps as the other frames, so the image cannot be dragged to
                            // show a gap inside its frame.
                            if (imageOffsetX + translateX > 0) {
                                translateX = -imageOffsetX;

                            }
                            if ((imageOffsetX + translateX) + scaledImageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX
                                        - scaledImageWidth;
                            }

                            if (imageOffsetY + translateY > 0) {
                                translateY = -imageOffsetY;
                            }
                            if ((imageOffsetY + translateY) + scaledImageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY
                                        - scaledImageHeight;
                            }

                            thirdMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float distance = calculateDistance(event);
                            if (distance > 10) {
                                thirdMatrix.set(CollageState.matrixE);
                                float scale = distance / initialDistance;
                                float[] matrixValues = new float[9];
                                thirdMatrix.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X];
                                float totalScale = scale * currentScale;
                                // Same scale limits, 0.7 and 9.5, applied to thirdMatrix.
                                if (totalScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (totalScale < 0.7f) {
                                    scale = 0.7f / currentScale;
                                }
                                thirdMatrix.postScale(scale, scale,
                                        (midPoint.x), (midPoint.y));
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialDistance = calculateDistance(event);
                        CollageState.matrixE.set(thirdMatrix);
                        calculateMidPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                view.setImageMatrix(thirdMatrix);

                if (!handled)
                    return multiTouchHandled;
                else
                    return handled;
            }
        });


        // Attached to the first corner. It highlights on enter and restores on exit or end, and a
        // drop swaps images between firstFrame and the dragged frame. It returns true for every
        // event, so the view keeps receiving the rest of the drag.
        dragListenerFirst = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                // Looked up on every drag event, though only ACTION_DRAG_ENTERED uses it.
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    // Every listener that returned true for DRAG_STARTED receives DRAG_ENDED, so
                    // all three frames go back to CENTER_CROP after any drag. Clearing the flag
                    // makes the next touch capture the new fit.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        firstMatrixSaved = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // swap the images of the target frame and the dragged frame
                        ImageView first = firstFrame;
                        // The local state is the frame passed to startDrag in onLongPress.
                        // Dropping a frame on its own corner swaps its drawable with itself,
                        // leaving it unchanged.
                        ImageView second = (ImageView) event.getLocalState();
                        Drawable firstDrawable = first.getDrawable();
                        Drawable secondDrawable = second.getDrawable();
                        // Swaps only the drawables; the CollageState bitmap slots are not changed
                        // here.
                        second.setImageDrawable(firstDrawable);
                        first.setImageDrawable(secondDrawable);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same behavior for the second corner, with secondFrame as the drop target and the frame
        // reset on drag end.
        dragListenerSecond = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        secondMatrixSaved = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // The view receiving the dropped image is secondFrame, not the corner view
                        // v that got the event.
                        ImageView first = secondFrame;
                        ImageView second = (ImageView) event.getLocalState();
                        Drawable firstDrawable = first.getDrawable();
                        Drawable secondDrawable = second.getDrawable();
                        second.setImageDrawable(firstDrawable);
                        first.setImageDrawable(secondDrawable);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Same behavior for the third corner, with thirdFrame receiving the swapped image.
        dragListenerThird = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        thirdMatrixSaved = false;
                        break;
                    case DragEvent.ACTION_DROP:
                        // thirdFrame gets the dragged frame's drawable and hands its own back to
                        // that frame.
                        ImageView first = thirdFrame;
                        ImageView second = (ImageView) event.getLocalState();
                        Drawable firstDrawable = first.getDrawable();
                        Drawable secondDrawable = second.getDrawable();
                        second.setImageDrawable(firstDrawable);
                        first.setImageDrawable(secondDrawable);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        firstCorner.setOnDragListener(dragListenerFirst);
        secondCorner.setOnDragListener(dragListenerSecond);
        thirdCorner.setOnDragListener(dragListenerThird);


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dragListenerFirst = dragListenerSecond = dragListenerThird = null;
        System.gc();
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // currentTouchEvent is always set here, since a long press is only reported after a touch
        // listener has copied an event.
        if (selectedFrame == 1 && currentTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    secondFrame);
            secondFrame.startDrag(data, shadowBuilder, secondFrame, 0);
            secondFrame.setVisibility(View.VISIBLE);
            secondFrame.onLongPress(event);
        } else if (selectedFrame == 0 && currentTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    firstFrame);
            firstFrame.startDrag(data, shadowBuilder, firstFrame, 0);
            firstFrame.setVisibility(View.VISIBLE);
            firstFrame.onLongPress(event);
        } else if (selectedFrame == 2 && currentTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    thirdFrame);
            thirdFrame.startDrag(data, shadowBuilder, thirdFrame, 0);
            thirdFrame.setVisibility(View.VISIBLE);
            thirdFrame.onLongPress(event);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Holds the values ScaleGestureHandler computes for one multi-touch step; onScale creates a
     * new instance for each callback.
     */
    private class TransformState {
        public float scaleFactor;
        public float rotationAngle;
        public float deltaX;
        public float deltaY;
        public float minScaleLimit;
        public float maxScaleLimit;
        public float focusX;
        public float focusY;

        TransformState() {
        }

    }

    /**
     * Handler for the shared multi-touch detector. onScaleBegin records the focus point and span
     * vector, and each onScale measures scale, rotation and focus shift relative to that starting
     * state.
     */
    private class ScaleGestureHandler extends MultiTouchDetector.MultiTouchListener {
        /**
         * Switches for each transform: when one is off, onScale puts the neutral value in its
         * field (1 for scale, 0 for angle and deltas).
         */
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Copied into each TransformState as its scale limits.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;
        private float lastX;
        private float lastY;
        /**
         * Span vector between the fingers at gesture start, used as the reference for the rotation
         * angle.
         */
        private AngleTracker lastFocus = new AngleTracker();

        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector detector) {
            // The focus is saved only here, so the deltas in onScale are totals since the gesture
            // began, not steps between events.
            lastX = detector.getFocusX();
            lastY = detector.getFocusY();
            lastFocus.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View v, MultiTouchDetector detector) {
            TransformState state = new TransformState();
            state.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1f;
            // Angle from the starting span vector to the current one, as computed by
            // AngleTracker.getAngle.
            state.rotationAngle = rotateEnabled ? AngleTracker.getAngle(lastFocus, detector.getCurrentSpanVector()) : 0f;
            state.deltaX = translateEnabled ? detector.getFocusX() - lastX : 0f;
            state.deltaY = translateEnabled ? detector.getFocusY() - lastY : 0f;
            // The focus stored in the state is the starting focus, not the current one.
            state.focusX = lastX;
            state.focusY = lastY;
            state.minScaleLimit = minScale;
            state.maxScaleLimit = maxScale;

            // Returns false after filling the state.
            return false;
        }

    }
}

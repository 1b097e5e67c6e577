/*
 * Shows three photo frames of a collage and lets the user pan and pinch-zoom the image in each
 * frame, or long-press a frame and drag it onto another frame's corner view to swap their images.
 * onCreate allocates one matrix per frame, onCreateView inflates the layout and wires the touch
 * and drag listeners, onActivityCreated loads the frames' bitmaps from the shared CollageState and
 * FlagState, and onActivityResult reloads one frame after request codes 1 to 3. All three touch
 * listeners share the pan and pinch state (startPoint, midPoint, startSpacing, touchMode) and
 * store the latest event and frame index, which onLongPress reads to choose which frame to drag.
 * Each drop listener swaps drawables and returns its frame to CENTER_CROP, so the next touch
 * captures a fresh matrix.
 */
package bramevia.photography.photo_collage_photo_editor.touch;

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

public class CollageZoomFragment extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * The three photo frames. The touch listeners and drop listeners cast them to ImageView, and
     * they take bitmaps, scale types and image matrices.
     */
    ZoomableRelativeLayout firstZoomLayout;
    ZoomableRelativeLayout secondZoomLayout;
    ZoomableRelativeLayout thirdZoomLayout;
    /**
     * One detector per frame, but all three report to this fragment, so callbacks such as
     * onLongPress can't tell frames apart and rely on activeIndex instead.
     */
    private GestureDetector firstGestureDetector;
    private GestureDetector secondGestureDetector;
    private GestureDetector thirdGestureDetector;
    /**
     * Built in onCreateView as MATCH_PARENT with the same CollageState.maxCount margin on all four
     * sides.
     */
    RelativeLayout.LayoutParams firstLayoutParams = null;
    RelativeLayout.LayoutParams secondLayoutParams = null;
    RelativeLayout.LayoutParams thirdLayoutParams = null;
    private LinearLayout rootLayout;
    /**
     * Drop targets for the frame drag; each carries the drop listener of the frame with the same
     * position.
     */
    private ImageView cornerImageView1;
    private ImageView cornerImageView2;
    private ImageView cornerImageView3;
    /**
     * A private copy of the most recent touch event on any frame. The previous copy is recycled
     * before it is replaced. onLongPress reads its pointer count so that only a single-finger long
     * press starts a drag.
     */
    MotionEvent lastEvent;
    /**
     * Shared by all three frames and fed every touch event before the per-frame gesture detector.
     * Its ScaleListener callbacks only assemble transform values.
     */
    private MultiTouchDetector multiTouchDetector;
    /**
     * Index of the frame touched last: 0, 1 or 2, set at the start of each frame's touch listener.
     */
    private int activeIndex;
    /**
     * The live image matrices of the three frames, used while each frame is in MATRIX scale type.
     * They are allocated in onCreate.
     */
    private Matrix firstMatrix;
    private Matrix secondMatrix;
    private Matrix thirdMatrix;
    /**
     * False until the frame's first ACTION_DOWN copies its CENTER_CROP matrix and switches it to
     * MATRIX. The frame's drop listener sets it back to false on ACTION_DRAG_ENDED.
     */
    private boolean firstMatrixSaved;
    private boolean secondMatrixSaved;
    private boolean thirdMatrixSaved;
    /**
     * Pan offsets clamped on each pan move before they are posted to the frame's matrix.
     */
    private float translateX;
    private float translateY;
    /**
     * 0 is idle, 1 is a one-finger pan after ACTION_DOWN, and 2 is a pinch after a second pointer
     * goes down. A frame ignores ACTION_MOVE in mode 0.
     */
    int touchMode = 0;
    float lastSpacing = 0f;
    /**
     * Where the first finger went down. Each pan move measures its offset from here, not from the
     * previous move, because the matrix is first reset to the snapshot taken at ACTION_DOWN.
     */
    PointF startPoint = new PointF();
    /**
     * Pivot for pinch scaling, fixed when the second pointer goes down.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance when the pinch started. Each move scales by the current distance divided by
     * this one.
     */
    float startSpacing = 1f;
    /**
     * Static so that other code can reach the drop listeners. onDestroy sets all three to null.
     */
    public static View.OnDragListener dropListenerFirst;
    public static View.OnDragListener dropListenerSecond;
    public static View.OnDragListener dropListenerThird;
    /**
     * Background that the corner views get back on ACTION_DRAG_EXITED and ACTION_DRAG_ENDED.
     */
    private Drawable originalBackground;
    /**
     * For each frame, a set flag selects the alternate bitmap, which is applied even if it is
     * null. Otherwise the primary bitmap is applied only when it is non-null, so the frame keeps
     * whatever it already shows.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (FlagState.flagA) {
            firstZoomLayout.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            firstZoomLayout.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (FlagState.flagB) {
            secondZoomLayout.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            secondZoomLayout.setImageBitmap(CollageState.bitmapSlotBLower);
        }
            if (FlagState.flagC) {
                thirdZoomLayout.setImageBitmap(CollageState.bitmapSlotP);
            } else if (CollageState.bitmapSlotC != null) {
                thirdZoomLayout.setImageBitmap(CollageState.bitmapSlotC);
        }

    }
    /**
     * Request codes 1, 2 and 3 refresh the first, second and third frame from their primary
     * CollageState bitmap. Only RESULT_OK with a non-null bitmap changes a frame; any other code
     * or result leaves all frames unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    firstZoomLayout.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    secondZoomLayout.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    thirdZoomLayout.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }
    }
    /**
     * Wiring depends on this order: the frames and corner views are looked up first, then the
     * listeners are attached. The matrices the listeners write to must already exist from
     * onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.triple12_fragment_layout, container, false);
        firstZoomLayout = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
        secondZoomLayout = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
        thirdZoomLayout = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
        firstZoomLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondZoomLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thirdZoomLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cornerImageView1 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
        cornerImageView2 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImageView3 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner2);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.linny);
        // Without a background bitmap, selectedIndex is passed to setBackgroundColor, so it is
        // read as a color int. With a bitmap, the background is a BitmapDrawable of it.
        if (CollageState.bitmapSlotX == null) {
            rootLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground exists only from Jelly Bean (API 16), so older devices go through the
            // deprecated setBackgroundDrawable.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
            else
            {
                rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }



        }
        firstLayoutParams = new RelativeLayout.LayoutParams    (
          RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);

        secondLayoutParams = new RelativeLayout.LayoutParams    (
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT);

        thirdLayoutParams = new RelativeLayout.LayoutParams    (
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT);

        // One margin on all four sides of all three frames gives them an equal inset. For example,
        // a maxCount of 8 leaves 8 px of gap around each frame.
        firstLayoutParams.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,
        CollageState.maxCount);

        secondLayoutParams.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,
        CollageState.maxCount);

        thirdLayoutParams.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,
        CollageState.maxCount);
        firstZoomLayout.setLayoutParams(firstLayoutParams);
        secondZoomLayout.setLayoutParams(secondLayoutParams);
        thirdZoomLayout.setLayoutParams(thirdLayoutParams);
        // Scales the container by HomeActivity.zoomScale on both axes. View scaling changes only
        // how the views are drawn, not their measured layout size.
        LinearLayout zoomLayout = rootView.findViewById(R.id.zoming);
        zoomLayout.setScaleX(HomeActivity.zoomScale);
        zoomLayout.setScaleY(HomeActivity.zoomScale);
        // Each gesture detector gets this fragment as its listener, so long presses arrive in
        // onLongPress below.
        multiTouchDetector = new MultiTouchDetector(new ScaleListener());
        firstGestureDetector = new GestureDetector(this);
        secondGestureDetector = new GestureDetector(this);
        thirdGestureDetector = new GestureDetector(this);
        // Pan and pinch handling for the first frame. It uses firstMatrix with
        // CollageState.matrixC as the gesture-start snapshot, and sets activeIndex 0 and
        // HomeActivity.gridIndex 1.
        firstZoomLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeIndex = 0;
                ImageView view = (ImageView) v;
                // obtain makes a private copy, because the event passed in may be reused by the
                // framework after this call returns.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                // While the multi-touch detector reports a gesture in progress, the gesture
                // detector doesn't see the event, so no long press is tracked during a pinch.
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
                boolean isDual = multiTouchDetector.isInProgress();
                if (!isDual) {
                    isDual = firstGestureDetector.onTouchEvent(event);
                }
                // Touching a frame deselects the current text item or sticker when their modes
                // equal 3.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                // ACTION_MASK removes the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever pointer caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // On the first touch, the matrix that CENTER_CROP computed is copied
                        // before switching to MATRIX. The image therefore stays where it is
                        // instead of jumping to the identity position.
                        if (!firstMatrixSaved) {
                            Matrix matB = firstZoomLayout.getImageMatrix();
                            firstMatrix.set(matB);
                            firstZoomLayout.setScaleType(ImageView.ScaleType.MATRIX);
                            firstMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Snapshot at gesture start. Every move rebuilds the matrix from it, so
                        // each offset or scale is relative to the gesture start and errors don't
                        // build up.
                        CollageState.matrixC.set(firstMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // Pinch setup: the start distance, a fresh snapshot and the pivot.
                        // pointerCoords stores x0, x1, y0, y1 of the two pointers in that order.
                        startSpacing = spacing(event);
                        CollageState.matrixC.set(firstMatrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_UP: {
                        // Lifting any finger of a pinch ends the gesture. The remaining finger
                        // doesn't pan until a new ACTION_DOWN.
                        touchMode = 0;
                        pointerCoords = null;
                    }
                    break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Pan, keeping the image edges from moving inside the frame
                            firstMatrix.set(CollageState.matrixC);
                            firstMatrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            // On-screen image size is the matrix scale times the drawable's
                            // intrinsic size. Only the scale entries are used, so any rotation or
                            // skew in the matrix is not included.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;
                            // Example: offset -50 and drag +80 give 30 > 0, so translateX becomes
                            // 50 and the left edge lands at 0. With view width 500, image width
                            // 600, offset -50 and drag -100, the right edge would be at 450 < 500,
                            // so translateX becomes -50 and the right edge stays at 500. An image
                            // narrower than the view passes the second test last, so it ends with
                            // its right edge at the view's right side.
                            if (imageOffsetX + translateX > 0.0f) {
                                translateX = -imageOffsetX;
                            }
                            if (imageOffsetX + translateX + imageWidth < view.getWidth()) {
                                translateX = view.getWidth() - imageOffsetX - imageWidth;
                            }
                            // The same two clamps apply vertically. The bottom test runs last, so
                            // an image shorter than the view ends up with its bottom edge at the
                            // view's bottom.
                            if (imageOffsetY + translateY > 0.0f) {
                               translateY = -imageOffsetY;
                            }
                            if (imageOffsetY + translateY + imageHeight < view.getHeight()) {
                                translateY = view.getHeight() - imageOffsetY - imageHeight;
                            }
                            firstMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Pinch zoom, total scale limited to 0.7 .. 9.5
                            Float maxScale = spacing(event);
                            // Finger distances of 10 px or less are ignored, which also keeps a
                            // tiny start distance from producing a huge ratio.
                            float currentWidth = 10.0f;
                            if (maxScale > currentWidth) {
                                firstMatrix.set(CollageState.matrixC);
                                float scale = maxScale / startSpacing;
                                float[] matrixValues = new float[9];
                                firstMatrix.getValues(matrixValues);
                                float value = matrixValues[Matrix.MSCALE_X] * scale;
                                float maxScale1 = 9.5f;
                                // Only MSCALE_X is checked, and the result is applied to both
                                // axes. Example: with scale 2, start distance 100 and current
                                // distance 600, the ratio is 6. Since 2 × 6 = 12 > 9.5, the ratio
                                // becomes 4.75 and the total is 9.5. With scale 1 and a distance
                                // falling from 100 to 50, the total would be 0.5 < 0.7, so the
                                // ratio becomes 0.7.
                                if (value > maxScale1) {
                                    scale = maxScale1 / matrixValues[Matrix.MSCALE_X];
                                } else if (value < 0.7f) {
                                    scale = 0.7f / matrixValues[Matrix.MSCALE_X];
                                }
                                firstMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // The matrix is applied after every event, including events that left it
                // unchanged.
                view.setImageMatrix(firstMatrix);
                // The event counts as consumed if a multi-touch gesture is in progress, the
                // gesture detector handled it, or the multi-touch detector handled it. If all
                // three are false on ACTION_DOWN, the view receives no further events for that
                // gesture.
                if (!isDual) {
                    isDual = multiTouchHandled;
                }
                return isDual;
            }
        });
        // Same pan and pinch logic for the second frame, using secondMatrix with
        // CollageState.matrixD as its snapshot, activeIndex 1 and HomeActivity.gridIndex 2.
        secondZoomLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                activeIndex = 1;
                ImageView imageView = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                boolean gestureResult = multiTouchDetector.isInProgress();
                if (!gestureResult) {
                    gestureResult = secondGestureDetector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
              // This local holds the masked action and is separate from HomeActivity.gridIndex.
              int  gridIndex = event.getAction() & MotionEvent.ACTION_MASK;
                Matrix matrix;
                switch (gridIndex) {
                    case MotionEvent.ACTION_DOWN:
                        if (!secondMatrixSaved) {
                            matrix = secondZoomLayout.getImageMatrix();
                            secondMatrix.set(matrix);
                            secondZoomLayout.setScaleType(ImageView.ScaleType.MATRIX);
                            secondMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot that each pan or pinch move of the second frame starts from.
                        CollageState.matrixD.set(secondMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixD.set(secondMatrix);
                        midPoint(midPoint, event);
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
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            secondMatrix.set(CollageState.matrixD);
                            secondMatrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;
                            // Same edge clamping as the first frame: each side is pulled back so
                            // no gap opens between an image edge and the frame.
                            if (imageOffsetX + translateX > 0.0f) {
                                translateX = -imageOffsetX;
                            }
                            if (imageOffsetX + translateX + imageWidth < imageView.getWidth()) {
                                translateX = imageView.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + translateY > 0.0f) {
                                translateY = -imageOffsetY;
                            }
                            if (imageOffsetY + translateY + imageHeight < imageView.getHeight()) {
                                translateY = imageView.getHeight() - imageOffsetY - imageHeight;
                            }
                            secondMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDist = spacing(event);
                            // Same 10 px minimum distance and 0.7 to 9.5 total scale range as the
                            // first frame.
                            if (newDist > 10.0f) {
                                secondMatrix.set(CollageState.matrixD);
                                float scale = newDist / startSpacing;
                                float[] matrixValues = new float[9];
                                secondMatrix.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X] * scale;
                                if (currentScale > 9.5f) {
                                    scale = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (currentScale < 0.7f) {
                                    scale = 0.7f / matrixValues[Matrix.MSCALE_X];
                                }
                                secondMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                imageView.setImageMatrix(secondMatrix);
                if (!gestureResult) {
                    gestureResult = multiTouchHandled;
                }
                return gestureResult;
            }
        });
        // Same pan and pinch logic for the third frame, using thirdMatrix with
        // CollageState.matrixE as its snapshot and activeIndex 2.
        thirdZoomLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                activeIndex = 2;
                ImageView imageView = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                boolean gestureResult = multiTouchDetector.isInProgress();
                if (!gestureResult) {
                    gestureResult = thirdGestureDetector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
              // This local holds the masked action, not a layout position.
              int  layoutIndex = event.getAction() & MotionEvent.ACTION_MASK;
                Matrix matrix;
                switch (layoutIndex) {
                    case MotionEvent.ACTION_DOWN:
                        if (!thirdMatrixSaved) {
                            matrix = thirdZoomLayout.getImageMatrix();
                            thirdMatrix.set(matrix);
                            thirdZoomLayout.setScaleType(ImageView.ScaleType.MATRIX);
                            thirdMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot that each pan or pinch move of the third frame starts from.
                        CollageState.matrixE.set(thirdMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixE.set(thirdMatrix);
                        midPoint(midPoint, event);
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
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            thirdMatrix.set(CollageState.matrixE);
                            thirdMatrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - startPoint.x;
                            translateY = event.getY() - startPoint.y;
                            if (imageOffsetX + translateX > 0.0f) {
                                translateX = -imageOffsetX;
                            }
                            if (imageOffsetX + translateX + imageWidth < imageView.getWidth()) {
                                translateX = imageView.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + translateY > 0.0f) {
                                translateY = -imageOffsetY;
                            }
                            if (imageOffsetY + translateY + imageHeight < imageView.getHeight()) {
                                translateY = imageView.getHeight() - imageOffsetY - imageHeight;
                            }
                            thirdMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float pinchDistance = spacing(event);
                            if (pinchDistance > 10.0f) {
                                thirdMatrix.set(CollageState.matrixE);
                                float scale = pinchDistance / startSpacing;
                                float[] matrixValues = new float[9];
                                thirdMatrix.getValues(matrixValues);
                                float currentScale = matrixValues[Matrix.MSCALE_X] * scale;
                                if (currentScale > 9.5f) {
                                    scale = 9.5f / matrixValues[Matrix.MSCALE_X];
                                } else if (currentScale < 0.7f) {
                                    scale = 0.7f / matrixValues[Matrix.MSCALE_X];
                                }
                                thirdMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                imageView.setImageMatrix(thirdMatrix);
                if (!gestureResult) {
                    gestureResult = multiTouchHandled;
                }
                return gestureResult;
            }
        });
        // Every event returns true, including ACTION_DRAG_STARTED. The framework therefore keeps
        // delivering this drag's events, ending with ACTION_DRAG_ENDED, to the corner view.
        dropListenerFirst = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                // The highlight drawable is loaded again on every drag event, whichever action it
                // carries.
                Drawable borderDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the images of the dragged frame and this frame
                        ImageView dropImageView = firstZoomLayout;
                        ImageView dragImageView = (ImageView) event.getLocalState();
                        Drawable drawable = dropImageView.getDrawable();
                        Drawable dragDrawable = dragImageView.getDrawable();
                        dragImageView.setImageDrawable(drawable);
                        dropImageView.setImageDrawable(dragDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Only the corner view's background changes while hovering; the frame's
                        // image is untouched until the drop.
                        v.setBackgroundDrawable(borderDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(originalBackground);
                        break;
                    // Every drag ends here for each listener, whether or not it received the drop.
                    // Each frame returns to CENTER_CROP and clears its saved flag, so the next
                    // touch captures a fresh matrix for the new image.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(originalBackground);
                        firstZoomLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        firstMatrixSaved = false;
                        break;
                }
                return true;
            }
        };
        // Same drop handling for the second frame: it swaps drawables with the dragged frame and
        // re-fits on drag end.
        dropListenerSecond = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable borderDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView imageView = secondZoomLayout;
                        ImageView dragImageView = (ImageView) event.getLocalState();
                        Drawable viewDrawable = imageView.getDrawable();
                        Drawable dragDrawable = dragImageView.getDrawable();
                        dragImageView.setImageDrawable(viewDrawable);
                        imageView.setImageDrawable(dragDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(borderDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(originalBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(originalBackground);
                        secondZoomLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        secondMatrixSaved = false;
                        break;
                }
                return true;
            }
        };
        // Same drop handling for the third frame.
        dropListenerThird = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable borderDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView imageView = thirdZoomLayout;
                        ImageView dragImageView = (ImageView) event.getLocalState();
                        Drawable viewDrawable = imageView.getDrawable();
                        Drawable dragDrawable = dragImageView.getDrawable();
                        dragImageView.setImageDrawable(viewDrawable);
                        imageView.setImageDrawable(dragDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(borderDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(originalBackground);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(originalBackground);
                        thirdZoomLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        thirdMatrixSaved = false;
                        break;
                }
                return true;
            }
        };
        // Corner view N drops onto frame N. The corner views, not the frames, get the highlight
        // background.
        cornerImageView1.setOnDragListener(dropListenerFirst);
        cornerImageView2.setOnDragListener(dropListenerSecond);
        cornerImageView3.setOnDragListener(dropListenerThird);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static listeners stops them from keeping this fragment's views reachable
        // after it is destroyed. System.gc is only a request to the runtime.
        dropListenerFirst = dropListenerSecond = dropListenerThird = null;
        System.gc();
    }

    /**
     * Returns false, so a press adds nothing to a touch listener's result through this detector.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Only a single-pointer long press starts a drag. lastEvent is set here, because the gesture
     * detectors only see events after the touch listeners have assigned it. The frame itself is
     * passed as the local state, which the drop listeners cast back to ImageView. The clip data is
     * empty because the image travels through that local state.
     */
    @Override
    public void onLongPress(MotionEvent event) {
       if (activeIndex==1&&lastEvent.getPointerCount()==1){
            ClipData dragData = ClipData.newPlainText("","");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(secondZoomLayout);
           secondZoomLayout.startDrag(dragData, shadowBuilder, secondZoomLayout, 0);
           secondZoomLayout.setVisibility(View.VISIBLE);
           secondZoomLayout.onLongPress(event);
        } else if (activeIndex==0&&lastEvent.getPointerCount()==1) {
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(firstZoomLayout);
            firstZoomLayout.startDrag(dragData, shadowBuilder, firstZoomLayout, 0);
            firstZoomLayout.setVisibility(View.VISIBLE);
            firstZoomLayout.onLongPress(event);
        } else if (activeIndex==2&&lastEvent.getPointerCount()==1) {
           ClipData dragData = ClipData.newPlainText("", "");
           View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(thirdZoomLayout);
           thirdZoomLayout.startDrag(dragData, shadowBuilder, thirdZoomLayout, 0);
           thirdZoomLayout.setVisibility(View.VISIBLE);
           thirdZoomLayout.onLongPress(event);
       }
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
     * Turns multi-touch callbacks into one set of transform values: scale, rotation, focus
     * movement, pivot and scale limits. Each switch below forces its part to the neutral value 1
     * or 0.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        public boolean scaleEnabled = true;
        public boolean translateEnabled = true;
        public boolean rotateEnabled = true;
        /**
         * Limits of 0.1 to 10 are only copied into the transform values. They are separate from
         * the 0.7 to 9.5 clamp in the touch listeners.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;
        private AngleTracker rotationTracker = new AngleTracker();
        private float lastFocusX;
        private float lastFocusY;
        /**
         * Records the focus point and the finger span vector at gesture start. These are the
         * baselines for the focus offset and the rotation angle.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector gestureDetector) {
            lastFocusX = gestureDetector.getFocusX();
            lastFocusY = gestureDetector.getFocusY();
            rotationTracker.set(gestureDetector.getCurrentSpanVector());
            return true;
        }
        @Override
        public boolean onScale(View view, MultiTouchDetector gestureDetector) {
            TransformParams params = new TransformParams();
            params.scaleFactor = scaleEnabled ? gestureDetector.getScaleFactor() : 1.0f;
            params.rotationAngle = rotateEnabled ? AngleTracker.getAngle(rotationTracker, gestureDetector.getCurrentSpanVector()) : 0.0f;
            params.deltaX = translateEnabled ? gestureDetector.getFocusX() - lastFocusX : 0.0f;
            params.deltaY = translateEnabled ? gestureDetector.getFocusY() - lastFocusY : 0.0f;
            params.pivotX = lastFocusX;
            params.pivotY = lastFocusY;
            params.minScaleLimit = minScale;
            params.maxScaleLimit = maxScale;
            return false;
        }

        /**
         * Holds one step of transform values: focus movement, scale factor, rotation angle, pivot
         * and the scale range.
         */
        private class TransformParams {
            public float deltaX;
            public float deltaY;
            public float scaleFactor;
            public float rotationAngle;
            public float pivotX;
            public float pivotY;
            public float minScaleLimit;
            public float maxScaleLimit;
        }
    }
    /**
     * Straight-line distance between pointers 0 and 1; for (0,0) and (30,40) it is 50. The event
     * must have at least two pointers, which holds for ACTION_POINTER_DOWN and the two-pointer
     * moves that call it.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Stores half of the summed coordinates of pointers 0 and 1. For (100,200) and (300,400)
     * the point is (200,300).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The two pointers' coordinates recorded when a pinch starts; null outside a pinch.
     */
    float[] pointerCoords = null;

    float pendingOffset = 0f;
    int dragCount = 0;
    /**
     * Scratch buffer for matrix entries in the pan branches, shared by all three frames. The pinch
     * branches declare their own local array with the same name.
     */
    private float[] matrixValues = new float[9];
    /**
     * Pan scratch values: the image's top-left offset and on-screen size, taken from the matrix on
     * each move.
     */
    float imageOffsetX = 0f;
    float imageOffsetY = 0f;
    float imageWidth = 0f;
    float imageHeight = 0f;

    /**
     * The matrices are created here, which runs before onCreateView, so the touch listeners can
     * call set on them from the first touch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstMatrix = new Matrix();
        secondMatrix = new Matrix();
        thirdMatrix = new Matrix();
    }
}

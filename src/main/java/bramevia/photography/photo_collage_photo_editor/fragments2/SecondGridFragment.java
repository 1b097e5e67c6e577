/*
 * Shows a two-frame photo collage cell, fills each frame from bitmaps held in CollageState, and
 * lets the user pan and pinch-zoom each frame's image through its own Matrix. Each frame's touch
 * listener records which frame is active and a copy of the event. It feeds the shared
 * MultiTouchDetector and that frame's GestureDetector, then rebuilds the frame's matrix from a
 * snapshot kept in CollageState.matrixC or matrixD. A long press starts a platform drag of the
 * active frame. The two static drag listeners, attached to corner views, swap drawables on drop
 * and reset the target frame's scale type when the drag ends.
 */
package bramevia.photography.photo_collage_photo_editor.fragments2;

import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Resources;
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
 * Serves as the OnGestureListener for both frames' GestureDetectors; only onLongPress acts, and
 * every other callback reports the event as unhandled.
 */
public class SecondGridFragment extends Fragment implements GestureDetector.OnGestureListener{
    private LinearLayout rootLayout;
    private Drawable backgroundDrawable;

    ZoomableRelativeLayout firstFrame;
    private ImageView firstCorner;
    RelativeLayout.LayoutParams firstParams = null;

    private GestureDetector firstGestureDetector;
    private GestureDetector secondGestureDetector;
    private MultiTouchDetector transformDetector;
    /**
     * Index of the frame touched most recently: 0 for the first frame, 1 for the second. Each
     * touch listener sets it first thing, and onLongPress reads it to choose which frame to drag.
     */
    private int activeFrame;
    /**
     * Private copy of the latest touch event, made with MotionEvent.obtain, so onLongPress can
     * check its pointer count after the GestureDetector's delay. The previous copy is recycled
     * before it is replaced.
     */
    MotionEvent lastEvent;

    ZoomableRelativeLayout secondFrame;
    private ImageView secondCorner;
    RelativeLayout.LayoutParams secondParams = null;

    /**
     * Gesture state shared by both frames: 0 idle, 1 one-finger pan (set on ACTION_DOWN), 2
     * two-finger pinch (set on ACTION_POINTER_DOWN).
     */
    int touchMode = 0;
    /**
     * Finger position at ACTION_DOWN. Each move measures its total offset from here, because the
     * matrix is reset to the gesture's starting snapshot on every move rather than adjusted step
     * by step.
     */
    PointF startPoint = new PointF();
    /**
     * Pinch pivot, computed once at ACTION_POINTER_DOWN and used as the scaling centre for the
     * rest of that pinch.
     */
    PointF midPoint = new PointF();
    private float moveX, moveY;
    /**
     * Finger distance at ACTION_POINTER_DOWN. It is the denominator of the pinch ratio, and it is
     * overwritten before touchMode can become 2.
     */
    float initialSpacing = 1f;
    /**
     * When set, it holds the two pointers' coordinates from ACTION_POINTER_DOWN in the order x0,
     * x1, y0, y1. Both ACTION_DOWN and ACTION_POINTER_UP clear it to null.
     */
    float[] temp = null;
    /**
     * Working image matrix of the first frame; every touch event ends by applying it to the view.
     */
    private Matrix firstMatrix;
    private Matrix secondMatrix;
    /**
     * True once firstMatrix has been seeded from the view's own matrix and the view switched to
     * MATRIX scaling. The first drag listener clears it when a drag ends, so the next touch
     * reseeds from the new crop.
     */
    private boolean firstMatrixSaved;
    private boolean secondMatrixSaved;
    float zoomBase = 0;
    float savedScale = 0;

    Bitmap temporaryBitmap = null;
    private boolean firstPending = false;
    private boolean secondPending = false;


    int temp1 = 0;
    /**
     * Reusable nine-element buffer for Matrix.getValues during panning; the constructor allocates
     * it once.
     */
    private float[] matrixValues;
    /**
     * Scratch values for the pan clamp: the image's current offset and its scaled size in view
     * pixels.
     */
    float translationX = 0;
    float translationY = 0;
    float scaledWidth = 0;
    float scaledHeight = 0;
    // drag listeners used to swap the images of the two frames
    public static View.OnDragListener firstDragListener;
    public static View.OnDragListener secondDragListener;
    private Drawable dropHighlight;

    public SecondGridFragment() {
        matrixValues = new float[9];
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Starts a drag of the active frame only when the stored event has a single pointer, so a
     * pinch never turns into a drag. The frame itself is both the shadow source and the local
     * state, which is how a drop listener finds the image to swap.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(secondFrame);
            secondFrame.startDrag(data, //data to be dragged
                    shadowBuilder, //drag shadow
                    secondFrame, //local data about the drag and drop operation
                    0   //no needed flags
            );
            secondFrame.setVisibility(View.VISIBLE);
            secondFrame.onLongPress(e);
            // After a drag starts from the second frame, the index falls back to the first frame
            // until the next touch sets it again.
            activeFrame = 0;
        } else if (activeFrame == 0 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(firstFrame);
            firstFrame.startDrag(data, //data to be dragged
                    shadowBuilder, //drag shadow
                    firstFrame, //local data about the drag and drop operation
                    0   //no needed flags
            );
            firstFrame.setVisibility(View.VISIBLE);
            firstFrame.onLongPress(e);
        }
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Euclidean distance between pointers 0 and 1, for example (0,0) and (30,40) give 50. It is
     * called only where a second pointer is down.
     */
    private float spacing(MotionEvent event) {
        float spaceX = event.getX(0) - event.getX(1);
        float spaceY = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(spaceX * spaceX + spaceY * spaceY);
    }

    /**
     * Writes the average of pointers 0 and 1 into the given point, for example (100,200) and
     * (300,400) give (200,300).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Runs after onCreateView, so both frames exist; each frame gets its stored bitmap only when
     * one is present and otherwise keeps what the layout gave it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (CollageState.bitmapSlotA != null)
        {
            firstFrame.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (CollageState.bitmapSlotBLower != null)
        {
            secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        }
    }

    /**
     * Request code 1 refreshes the first frame from bitmapSlotA and code 2 refreshes the second
     * from bitmapSlotBLower. This happens only on RESULT_OK and only when the bitmap is non-null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotA != null)
                    firstFrame.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null)
                    secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
    }

    /**
     * Creates both matrices before onCreateView, whose touch listeners read and write them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstMatrix = new Matrix();
        secondMatrix = new Matrix();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.second_fragment_layout, container, false);
        firstFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        secondFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);

        // Both frames start centre-cropped; the first touch on a frame switches it to MATRIX
        // scaling.
        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

        firstCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        secondCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        System.out.println("second grid 22222 ");
        rootLayout = (LinearLayout) view.findViewById(R.id.linny);

        // A solid colour is used when there is no background bitmap. Otherwise the bitmap is
        // wrapped in a drawable, using setBackgroundDrawable below API 16, where setBackground
        // does not exist.
        if (CollageState.bitmapSlotX == null) {
            rootLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }

        // Both frames fill their parent, inset on all four sides by the same margin from
        // CollageState.maxCount.
        firstParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        secondParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        firstParams.setMargins(
                CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount);

        secondParams.setMargins(
                CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount,
                CollageState.maxCount
        );
        firstFrame.setLayoutParams(firstParams);
        secondFrame.setLayoutParams(secondParams);


        // Applies the home screen's zoom factor to the container on both axes.
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.zoming);
        linearLayout.setScaleX(HomeActivity.zoomScale);
        linearLayout.setScaleY(HomeActivity.zoomScale);


        // A single MultiTouchDetector serves both frames, while each frame gets its own
        // GestureDetector with this fragment as listener.
        transformDetector = new MultiTouchDetector(new ScaleListener());
        firstGestureDetector = new GestureDetector(this);
        secondGestureDetector = new GestureDetector(this);

        // Handles pan and pinch for the first frame; the order is: mark active, copy the event,
        // run the detectors, deselect overlays, update the matrix, apply it.
        firstFrame.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent rawEvent) {
                activeFrame = 0;

                ImageView imageview = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(rawEvent);
                // The multi-touch detector always sees the event; the GestureDetector is consulted
                // only while no multi-touch gesture is in progress, so a long press cannot fire in
                // the middle of a transform.
                boolean multiTouchHandled = transformDetector.onTouchEvent(imageview, rawEvent);
                boolean rep = transformDetector.isInProgress();
                if (!rep) {
                    rep = firstGestureDetector.onTouchEvent(rawEvent);
                }
                // Touching the frame while text or sticker mode is 3 deselects the current text or
                // sticker overlay, if one exists.
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }
                // Masking strips the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
                // match for any finger, not only the second.
                switch (rawEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch the matrix is copied from the view while it is still
                        // CENTER_CROP, so switching to MATRIX leaves the image where the crop
                        // placed it instead of jumping.
                        if (!firstMatrixSaved) {
                            firstMatrix.set(firstFrame.getImageMatrix());
                            firstMatrixSaved = true;
                            firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
                        }
                        // Records that frame 1 was touched last, and snapshots the matrix into
                        // CollageState.matrixC as the base for this gesture's moves.
                        HomeActivity.gridIndex = 1;
                        temp = null;
                        CollageState.matrixC.set(firstMatrix);
                        startPoint.set(rawEvent.getX(), rawEvent.getY());
                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pan from the snapshot, clamped so the image edges never pull inside the
                        // view. Example: view width 400, scaled width 600, offset -100. Dragging
                        // +150 would give 50 > 0, so moveX becomes 100 and the left edge sits at
                        // 0. Dragging -250 would put the right edge at 250 < 400, so moveX becomes
                        // 400 + 100 - 600 = -100 and the right edge sits at 400.
                        if (touchMode == 1 && imageview.getDrawable() != null) {
                            // Normal Scrolling
                            firstMatrix.set(CollageState.matrixC);
                            firstMatrix.getValues(matrixValues);
                            translationX = matrixValues[Matrix.MTRANS_X];
                            translationY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageview.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageview.getDrawable().getIntrinsicHeight();
                            moveX = rawEvent.getX() - startPoint.x; // x distance
                            moveY = rawEvent.getY() - startPoint.y; // y distance

                            if (translationX + moveX > 0)    //Minus X
                                moveX = -translationX;
                            if (translationX + moveX + scaledWidth < imageview.getWidth())  //MAX X
                                moveX = imageview.getWidth() - translationX - scaledWidth;

                            if (translationY + moveY > 0)     //Minus Y
                                moveY = -translationY;
                            if (translationY + moveY + scaledHeight < imageview.getHeight())  //MAX Y
                                moveY = imageview.getHeight() - translationY - scaledHeight;

                            firstMatrix.postTranslate(moveX, moveY);

                        } else if (touchMode == 2 && rawEvent.getPointerCount() == 2) {
                            float endSpacing = spacing(rawEvent);
                            if (endSpacing > 10f) {
                                firstMatrix.set(CollageState.matrixC);
                                // The ratio is taken against the spacing at pointer-down and
                                // applied to the snapshot, so it is absolute for the whole pinch.
                                float scale = endSpacing / initialSpacing;
                                float[] values = new float[9];
                                firstMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];

                                // if scaling to large or too small, adjust the scale out
                                if (scale * currentScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (scale * currentScale < 0.7f)
                                {
                                    scale = 0.7f / currentScale;
                                }


                                firstMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    // When a second finger lands, this records the starting spacing, snapshots the
                    // matrix into matrixC, fixes the pivot, and switches to pinch mode.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(rawEvent);
                        CollageState.matrixC.set(firstMatrix);
                        midPoint(midPoint, rawEvent);
                        touchMode = 2;

                        temp = new float[4];
                        temp[0] = rawEvent.getX(0);
                        temp[1] = rawEvent.getX(1);
                        temp[2] = rawEvent.getY(0);
                        temp[3] = rawEvent.getY(1);
                        break;
                    
                    // Lifting one of two fingers drops to idle, so the remaining finger does not
                    // pan until a fresh ACTION_DOWN resets the start point and snapshot.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        temp = null;

                        break;
                }
                // The matrix is applied after every event, including unchanged ones, so the view
                // always shows the current firstMatrix.
                imageview.setImageMatrix(firstMatrix);

                // The event counts as consumed if the multi-touch detector is mid-gesture, the
                // GestureDetector handled it, or the detector's own return reported it handled.
                if (!rep)
                    rep = multiTouchHandled;
                return rep;
            }
        });

        // Mirrors the first frame's listener for the second frame, using activeFrame 1, gridIndex
        // 2, secondMatrix and CollageState.matrixD.
        secondFrame.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent rawEvent) {
                activeFrame = 1;
                ImageView imageview = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(rawEvent);
                boolean multiTouchHandled = transformDetector.onTouchEvent(imageview, rawEvent);
                boolean rep = transformDetector.isInProgress();
                if (!rep) {
                    rep = secondGestureDetector.onTouchEvent(rawEvent);
                }
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null)
                        TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null)
                        StickersAct.stickerEditor.deselect();
                }
                switch (rawEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Seeds secondMatrix from the centre-cropped view on its first touch, then
                        // switches to MATRIX scaling, just as the first frame does.
                        if (!secondMatrixSaved) {
                            secondMatrix.set(secondFrame.getImageMatrix());
                            secondMatrixSaved = true;
                            secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
                        }
                        HomeActivity.gridIndex = 2;
                        temp = null;

                        CollageState.matrixD.set(secondMatrix);

                        startPoint.set(rawEvent.getX(), rawEvent.getY());
                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // Same clamped pan as the first frame, measured from startPoint against
                        // the snapshot in matrixD.
                        if (touchMode == 1 && imageview.getDrawable() != null) {
                            // Normal Scrolling
                            secondMatrix.set(CollageState.matrixD);
                            secondMatrix.getValues(matrixValues);
                            translationX = matrixValues[Matrix.MTRANS_X];
                            translationY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageview.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageview.getDrawable().getIntrinsicHeight();
                            moveX = rawEvent.getX() - startPoint.x; // x distance
                            moveY = rawEvent.getY() - startPoint.y; // y distance

                            if (translationX + moveX > 0)    //Minus X
                                moveX = -translationX;
                            if (translationX + moveX + scaledWidth < imageview.getWidth())  //MAX X
                                moveX = imageview.getWidth() - translationX - scaledWidth;

                            if (translationY + moveY > 0)     //Minus Y
                                moveY = -translationY;
                            if (translationY + moveY + scaledHeight < imageview.getHeight())  //MAX Y
                                moveY = imageview.getHeight() - translationY - scaledHeight;
                            secondMatrix.postTranslate(moveX, moveY);
                        } else if (touchMode == 2 && rawEvent.getPointerCount() == 2) {
                            float endSpacing = spacing(rawEvent);
                            if (endSpacing > 10f) {
                                secondMatrix.set(CollageState.matrixD);
                                float scale = endSpacing / initialSpacing;
                                float[] values = new float[9];
                                secondMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];

                                // if scaling to large or too small, adjust the scale out
                                if (scale * currentScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (scale * currentScale < 0.7f)
                                {
                                    scale = 0.7f / currentScale;
                                }


                                secondMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    // Snapshots secondMatrix into matrixD and records spacing and pivot for the
                    // pinch.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = spacing(rawEvent);
                        CollageState.matrixD.set(secondMatrix);
                        midPoint(midPoint, rawEvent);
                        touchMode = 2;

                        temp = new float[4];
                        temp[0] = rawEvent.getX(0);
                        temp[1] = rawEvent.getX(1);
                        temp[2] = rawEvent.getY(0);
                        temp[3] = rawEvent.getY(1);
                        
                        break;
                    
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        temp = null;
                       
                        break;
                }
                imageview.setImageMatrix(secondMatrix);

                if (!rep)
                    rep = multiTouchHandled;
                return rep;
            }
        });


        // Attached to the first corner view; it highlights on enter, restores on exit, swaps
        // images on drop, and resets the first frame when any drag ends. It returns true for every
        // event, so this view receives the whole drag.
        firstDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

//handle drag events
                int action = event.getAction();
                Resources resources = getResources();

                Drawable bitmap = resources.getDrawable(R.drawable.shape_droptarget);
                dropHighlight = resources.getDrawable(R.drawable.shape_droptarget);
                System.out.println("on drag1");
                switch (action) {

                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(bitmap);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(backgroundDrawable);
                        break;
                    // Swaps drawables between the frame that started the drag (the local state)
                    // and the first frame. If the drag began on the first frame itself, it swaps
                    // with itself and nothing changes.
                    case DragEvent.ACTION_DROP:

                        // Dropped, swap the images of the dragged view and this frame
                        ImageView target = firstFrame;
                        View view = (View) event.getLocalState();
                        ImageView image = (ImageView) view;
                        Drawable dropped = target.getDrawable();
                        Drawable dragged = image.getDrawable();
                        image.setImageDrawable(dropped);
                        target.setImageDrawable(dragged);
                        break;


                    // Every registered listener receives ACTION_DRAG_ENDED. This resets the first
                    // frame to CENTER_CROP and clears its saved flag, so the next touch re-seeds
                    // the matrix from the image it now holds.
                    case DragEvent.ACTION_DRAG_ENDED:
                        //clears color
                        v.setBackgroundDrawable(backgroundDrawable);
                        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        firstMatrixSaved = false;
                        break;
                }
                return true;
            }
        };
        // Mirror of the first listener for the second corner view, swapping with secondFrame and
        // resetting it on drag end.
        secondDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

//handle drag events
                int action = event.getAction();

                Resources resources = getResources();

                Drawable bitmap = resources.getDrawable(R.drawable.shape_droptarget);
                dropHighlight = resources.getDrawable(R.drawable.shape_droptarget);
                System.out.println("on drag2");
                switch (action) {

                    case DragEvent.ACTION_DRAG_ENTERED:

                        v.setBackgroundDrawable(bitmap);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(backgroundDrawable);
                        break;
                    case DragEvent.ACTION_DROP:

                        // Dropped, swap the images of the dragged view and this frame
                        ImageView target = secondFrame;
                        View view = (View) event.getLocalState();
                        ImageView image = (ImageView) view;
                        Drawable dropped = target.getDrawable();
                        Drawable dragged = image.getDrawable();
                        image.setImageDrawable(dropped);
                        target.setImageDrawable(dragged);
                        break;


                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(backgroundDrawable);
                        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        secondMatrixSaved = false;
                        break;
                }
                return true;
            }
        };
        // The drop targets are the corner views, not the frames themselves.
        firstCorner.setOnDragListener(firstDragListener);
        secondCorner.setOnDragListener(secondDragListener);

        return view;
    }

    /**
     * Nulls the static listeners, since as anonymous inner classes they hold a reference to this
     * fragment and would otherwise keep it reachable; it then requests a garbage collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        firstDragListener = null;
        secondDragListener = null;
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Callbacks for the shared MultiTouchDetector. The public flags and limits decide which parts
     * of a gesture go into the TransformInfo it builds.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        // these are only used in the calculation of transform info and do not
        // need to be retained.
        private float focusX;
        private float focusY;
        private AngleTracker startVector = new AngleTracker();

        // these are to store predefined instructions on how the transform
        // should be allowed to be handled. EG: scale on the x-axis, rotate etc.
        public boolean rotationEnabled = true;
        public boolean translationEnabled = true;
        public boolean scalingEnabled = true;
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        // called when the gesture starts; records the focal point and the
        // initial span vector
        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector detector) {
            // store the focus point, used to translate to and from the origin
            // to allow scaling about a focalpoint.
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            // record the initial span vector to allow us to
            // handle rotations and scale simultaneously
            startVector.set(detector.getCurrentSpanVector());
            // Returning true accepts the gesture, so the detector continues with onScale.
            return true;
        }

        // called while the gesture is in progress
        @Override
        public boolean onScale(View v, MultiTouchDetector detector) {
            // build up the transform info based on our predefined preferences.
            TransformInfo info = new TransformInfo();
            // Scale comes from the detector's factor, or stays at 1 when scaling is disabled.
            // Rotation is the angle from the starting span vector to the current one, or 0 when
            // rotation is disabled.
            info.scale = scalingEnabled ? detector.getScaleFactor() : 1.0f;
            info.rotation = rotationEnabled ? AngleTracker.getAngle(
                    startVector, detector.getCurrentSpanVector()) : 0.0f;
            // Translation is the focus point's drift since onScaleBegin, and the pivot stays at
            // the focus recorded then.
            info.deltaX = translationEnabled ? detector.getFocusX() - focusX : 0.0f;
            info.deltaY = translationEnabled ? detector.getFocusY() - focusY : 0.0f;
            info.pivotX = focusX;
            info.pivotY = focusY;
            info.minScaleLimit = minScale;
            info.maxScaleLimit = maxScale;

            return false;

        }
    }

    /**
     * Bundle of one transform step: translation, uniform scale, rotation, pivot, and the allowed
     * scale range.
     */
    private class TransformInfo {
        public float deltaX;

        public float deltaY;

        public float scale;

        public float rotation;

        public float pivotX;
        public float pivotY;

        public float minScaleLimit;

        public float maxScaleLimit;
    }
}

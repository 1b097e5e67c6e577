/*
 * Shows two images from the shared CollageState bitmaps side by side and lets the user pan and
 * pinch-zoom each one on its own, or long-press it to drag its picture onto a corner drop target.
 * Each image has a touch listener that keeps a working Matrix. On touch-down that matrix is copied
 * into a CollageState snapshot, and every move rebuilds the matrix from that snapshot. The
 * fragment is also the gesture listener, so its long press starts a drag from whichever image was
 * touched last. Two static drag listeners on the corner views swap drawables on drop and reset the
 * image to CENTER_CROP when the drag ends.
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

public class DualImageFragment extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Static so they can be reached without a fragment instance. Both are anonymous inner classes
     * that hold this fragment, which is why onDestroy sets them to null.
     */
    public static View.OnDragListener leftDragListener, rightDragListener;
    ZoomableRelativeLayout firstImage;
    ZoomableRelativeLayout secondImage;
    /**
     * Private copy of the most recent touch event from either image. onLongPress reads its pointer
     * count, so a touch listener must have run at least once before a long press can fire.
     */
    MotionEvent lastEvent;
    RelativeLayout.LayoutParams firstParams = null;
    RelativeLayout.LayoutParams secondParams = null;
    /**
     * dragTarget is 0 when no gesture is active, 1 during a one-finger pan and 2 during a
     * two-finger pinch.
     */
    int dragTarget = 0, activeTarget;
    float scaleAngle = 0f;
    /**
     * Position of the first finger at touch-down. Pan deltas are measured from here for the whole
     * gesture, not from the previous move.
     */
    PointF startPoint = new PointF();
    /**
     * Pinch pivot. It is fixed when the second finger goes down and is not updated while the
     * fingers move.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance at the start of a pinch. ACTION_POINTER_DOWN always overwrites it before any
     * pinch move reads it.
     */
    float startSpacing = 1f;
    float[] pointerCoords = null;
    float scaleFactor = 0f;
    Bitmap bitmapBuffer = null;
    float imageOffsetX = 0.0f, imageOffsetY = 0.0f, imageWidth = 0f, imageHeight = 0f;
    private GestureDetector firstGestureDetector;
    private GestureDetector secondGestureDetector;
    private MultiTouchDetector multiTouchDetector;
    /**
     * Working matrices applied to the first and second image. They must exist before any touch,
     * which onCreate ensures.
     */
    private Matrix firstMatrix;
    private Matrix secondMatrix;
    /**
     * firstScaled and secondScaled record whether the image has already been switched from
     * CENTER_CROP to MATRIX. They stop each touch-down from recapturing the crop matrix and
     * undoing the user's pan or zoom.
     */
    private boolean firstTouched = false, secondTouched = false, firstScaled, secondScaled;
    private ImageView secondCornerView;
    private ImageView firstCornerView;
    private Drawable dropBackground;
    /**
     * Reusable 9-element buffer for Matrix.getValues during pans, so each move event avoids a new
     * allocation.
     */
    private float[] matrixValues = new float[9];
    /**
     * 0 means the first image was touched last and 1 means the second. onLongPress uses it to pick
     * which view starts the drag.
     */
    private int activeImage;
    private LinearLayout rootLayout;
    private float deltaX;
    private float deltaY;

    /**
     * Distance between pointers 0 and 1, so the event must carry at least two pointers. For
     * example, (0,0) and (30,40) give sqrt(900+1600) = 50.
     */
    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Stores the sum of the first two pointers' coordinates divided by two.
     *
     * @param point the point object in which the result is stored
     * @param event the event
     */
    private static void computeMidpoint(PointF point, MotionEvent event) {
        // Example: pointers at (10,20) and (30,60) sum to (40,80), which gives a midpoint of
        // (20,40).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Fills both cells from the shared bitmaps. The views were already found in onCreateView,
     * which runs before this callback, and a null slot leaves that cell as it is.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (CollageState.bitmapSlotA != null) {
            firstImage.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (CollageState.bitmapSlotBLower != null) {
            secondImage.setImageBitmap(CollageState.bitmapSlotBLower);
        }
    }

    /**
     * Request code 1 refreshes the first image and 2 refreshes the second. Each refresh happens
     * only on RESULT_OK and only when the matching shared bitmap is non-null. Any other code or
     * result changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    firstImage.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    secondImage.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
    }

    /**
     * Creates both matrices here, before onCreateView installs the touch listeners that write to
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstMatrix = new Matrix();
        secondMatrix = new Matrix();
    }

    /**
     * Inflates the layout, applies the border, margins and zoom from shared state, then wires up
     * touch, gesture and drag handling. Both images start as CENTER_CROP, so no matrix is used
     * until the first touch.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seventh_fragment_layout, container, false);
        firstImage = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        secondImage = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        firstCornerView = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        secondCornerView = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);

        //border color
        rootLayout = (LinearLayout) view.findViewById(R.id.linny);
        // With no border bitmap, the background is a plain color taken from
        // CollageState.selectedIndex. Otherwise the bitmap is wrapped as a drawable.
        if (CollageState.bitmapSlotX == null) {
            rootLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices fall back
            // to the deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }

        //layout params
        firstParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        secondParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The same CollageState.maxCount value is used on all four sides, so the visible gap
        // between and around the cells follows that one value.
        firstParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        secondParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        firstImage.setLayoutParams(firstParams);
        secondImage.setLayoutParams(secondParams);

        //zoom layout
        LinearLayout zoomLayout = (LinearLayout) view.findViewById(R.id.zoming);
        // X and Y get the same factor, so the whole frame scales uniformly around its pivot.
        zoomLayout.setScaleX(HomeActivity.zoomScale);
        zoomLayout.setScaleY(HomeActivity.zoomScale);

        // A single multi-touch detector is shared by both images. Each image has its own
        // GestureDetector, so the long-press timing of one is not reset by touches on the other.
        multiTouchDetector = new MultiTouchDetector(new TransformListener());
        firstGestureDetector = new GestureDetector(this);
        secondGestureDetector = new GestureDetector(this);

        firstImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks this image as the last touched before the gesture detector runs, so a long
                // press fired from this event drags this view.
                activeImage = 0;
                ImageView sparkView = (ImageView) v;
                // The previous copy is recycled before a new one is obtained, which returns the
                // pooled MotionEvent. Only one copy is held at a time.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                // While the multi-touch detector reports a gesture in progress, the
                // GestureDetector is skipped. This keeps a two-finger gesture from also counting
                // toward a long press.
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(sparkView, event);
                boolean result = multiTouchDetector.isInProgress();
                if (!result) {
                    result = firstGestureDetector.onTouchEvent(event);
                }
                // Touching an image clears any selection in the text or sticker editors, but only
                // when their mode field equals 3 and the container exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch, the matrix that CENTER_CROP computed is captured
                        // before switching to MATRIX. The image therefore stays where it was
                        // instead of jumping to the top-left.
                        if (!firstScaled) {
                            Matrix scaleMatrix = firstImage.getImageMatrix();
                            firstMatrix.set(scaleMatrix);
                            firstImage.setScaleType(ImageView.ScaleType.MATRIX);
                            firstScaled = true;
                        }
                        // Records which cell (1 here, 2 for the second image) was touched last, in
                        // a field other screens can read.
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at gesture start. Each move resets to it and
                        // applies the total offset from startPoint, so small errors do not build
                        // up across events.
                        CollageState.matrixC.set(firstMatrix);
                        startPoint.set(event.getX(), event.getY());
                        dragTarget = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Starting a pinch takes a fresh snapshot, so the zoom builds on any pan
                        // already done in this touch sequence.
                        startSpacing = spacing(event);
                        CollageState.matrixC.set(firstMatrix);
                        computeMidpoint(midPoint, event);
                        dragTarget = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one finger ends both modes. The finger still down does not pan
                        // until a new ACTION_DOWN.
                        dragTarget = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (dragTarget == 1 && sparkView.getDrawable() != null) {
                            // Rebuilds the pan from the snapshot: offset and scaled size come from
                            // the snapshot matrix, and the delta is the total movement since
                            // touch-down.
                            firstMatrix.set(CollageState.matrixC);
                            firstMatrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * sparkView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * sparkView.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            // Clamps the pan so the scaled image keeps covering the view. Example:
                            // offset -100, image width 600, view width 400. A delta of +150
                            // becomes +100, so the left edge stops at 0. A delta of -300 becomes
                            // -100, so the right edge stops at 400. If the image is narrower than
                            // the view, the right and bottom checks run last and decide the
                            // result.
                            if (imageOffsetX + deltaX > 0f) {
                                deltaX = -imageOffsetX;
                            }
                            if (imageOffsetX + deltaX + imageWidth < sparkView.getWidth()) {
                                deltaX = sparkView.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + deltaY > 0f) {
                                deltaY = -imageOffsetY;
                            }
                            if (imageOffsetY + deltaY + imageHeight < sparkView.getHeight()) {
                                deltaY = sparkView.getHeight() - imageOffsetY - imageHeight;
                            }
                            // postTranslate moves the image in view coordinates after the existing
                            // scale, so the clamped delta maps one-to-one to screen pixels.
                            firstMatrix.postTranslate(deltaX, deltaY);
                        } else if (dragTarget == 2 && event.getPointerCount() == 2) {
                            Float spacing = spacing(event);
                            // Moves with the fingers within 10 px are ignored. This keeps the
                            // ratio away from tiny, unstable spacings.
                            if (spacing > 10f) {
                                firstMatrix.set(CollageState.matrixC);
                                // The scale is a ratio against the distance at pinch start and is
                                // applied to the snapshot, so it is absolute, not incremental. If
                                // startSpacing were 0, the ratio would be infinite, the upper
                                // clamp would catch it, and the zoom would go straight to 9.5.
                                float scale = spacing / startSpacing;
                                float[] values = new float[9];
                                firstMatrix.getValues(values);
                                float curScale = values[Matrix.MSCALE_X];
                                float proposedScale = curScale * scale;
                                // Bounds the final scale to the range 0.7 to 9.5. Example: current
                                // 2, fingers from 50 to 300 px gives a ratio of 6 and a proposed
                                // 12. The ratio becomes 4.75, and the result is exactly 9.5. Only
                                // MSCALE_X is checked, because this path scales X and Y equally.
                                if (proposedScale > 9.5f) {
                                    scale = 9.5f / curScale;
                                } else if (proposedScale < 0.7f) {
                                    scale = 0.7f / curScale;
                                }
                                firstMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                // The matrix is applied after every event, including DOWN and UP, so the view
                // always shows the latest working matrix.
                sparkView.setImageMatrix(firstMatrix);
                // Returns true if the multi-touch detector or the GestureDetector claimed the
                // event. Returning true keeps later events of the sequence coming to this
                // listener.
                if (!result) {
                    result = multiTouchHandled;
                }
                return result;
            }
        });


        secondImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same pan and pinch logic as the first image, but with secondMatrix,
                // CollageState.matrixD, gridIndex 2 and activeImage 1.
                activeImage = 1;
                ImageView sparkView = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(sparkView, event);
                boolean result = multiTouchDetector.isInProgress();
                if (!result) {
                    result = secondGestureDetector.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Like the first image, the CENTER_CROP matrix is captured only once until
                        // a drag end clears secondScaled.
                        if (!secondScaled) {
                            Matrix scaleMatrix = secondImage.getImageMatrix();
                            secondMatrix.set(scaleMatrix);
                            secondImage.setScaleType(ImageView.ScaleType.MATRIX);
                            secondScaled = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(secondMatrix);
                        startPoint.set(event.getX(), event.getY());
                        dragTarget = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        CollageState.matrixD.set(secondMatrix);
                        computeMidpoint(midPoint, event);
                        dragTarget = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        dragTarget = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (dragTarget == 1 && sparkView.getDrawable() != null) {
                            // Snapshot reset before the clamped pan, with the same edge rules and
                            // worked numbers as for the first image.
                            secondMatrix.set(CollageState.matrixD);
                            secondMatrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * sparkView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * sparkView.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            if (imageOffsetX + deltaX > 0f) {
                                deltaX = -imageOffsetX;
                            }
                            if (imageOffsetX + deltaX + imageWidth < sparkView.getWidth()) {
                                deltaX = sparkView.getWidth() - imageOffsetX - imageWidth;
                            }
                            if (imageOffsetY + deltaY > 0f) {
                                deltaY = -imageOffsetY;
                            }
                            if (imageOffsetY + deltaY + imageHeight < sparkView.getHeight()) {
                                deltaY = sparkView.getHeight() - imageOffsetY - imageHeight;
                            }
                            secondMatrix.postTranslate(deltaX, deltaY);
                        } else if (dragTarget == 2 && event.getPointerCount() == 2) {
                            Float spacing = spacing(event);
                            if (spacing > 10f) {
                                secondMatrix.set(CollageState.matrixD);
                                float scale = spacing / startSpacing;
                                float[] values = new float[9];
                                secondMatrix.getValues(values);
                                float curScale = values[Matrix.MSCALE_X];
                                float proposedScale = curScale * scale;
                                if (proposedScale > 9.5f) {
                                    scale = 9.5f / curScale;
                                } else if (proposedScale < 0.7f) {
                                    scale = 0.7f / curScale;
                                }
                                secondMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                sparkView.setImageMatrix(secondMatrix);
                if (!result) {
                    result = multiTouchHandled;
                }
                return result;
            }
        });

        // Drop target for the first corner view. On drop, the dragged view and the first image
        // swap drawables. If the dragged view is the first image itself, the swap leaves it
        // unchanged.
        leftDragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                // The highlight drawable is loaded from resources again on every drag event this
                // listener receives.
                final Drawable highlight = getResources().getDrawable(R.drawable.shape_droptarget);
                System.out.println("on drag1");
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Highlights the corner while the drag is over it. Exiting or ending
                        // restores dropBackground.
                        v.setBackgroundDrawable(highlight);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(dropBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // The local state is the ImageView that onLongPress passed to startDrag,
                        // so the cast holds for drags started there.
                        ImageView orgView = (ImageView) event.getLocalState();
                        ImageView firstView = firstImage;
                        Drawable orgContent = orgView.getDrawable();
                        Drawable firstContent = firstView.getDrawable();
                        orgView.setImageDrawable(firstContent);
                        firstView.setImageDrawable(orgContent);
                        break;
                    // Every listener that returned true at ACTION_DRAG_STARTED gets this event.
                    // The image goes back to CENTER_CROP and the flag is cleared, so the next
                    // touch recaptures a fresh crop matrix for the swapped picture.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(dropBackground);
                        firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        firstScaled = false;
                    default:
                        break;
                }
                return true;
            }
        };

        rightDragListener = new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                final Drawable highlight = getResources().getDrawable(R.drawable.shape_droptarget);
                System.out.println("on drag2");
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highlight);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(dropBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView orgView = (ImageView) event.getLocalState();
                        ImageView secondView = secondImage;
                        Drawable orgContent = orgView.getDrawable();
                        Drawable secondContent = secondView.getDrawable();
                        orgView.setImageDrawable(secondContent);
                        secondView.setImageDrawable(orgContent);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(dropBackground);
                        secondImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        secondScaled = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // The drag listeners go on the corner views, not on the images, so a drop only counts when
        // released over a corner.
        firstCornerView.setOnDragListener(leftDragListener);
        secondCornerView.setOnDragListener(rightDragListener);
        return view;
    }

    /**
     * Setting the static listeners to null drops their hidden references to this fragment once it
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        leftDragListener = null;
        rightDragListener = null;
        System.gc();
    }

    /**
     * Returning false here means the GestureDetector reports ACTION_DOWN as unhandled, and the
     * touch listener falls back to the multi-touch result. Long-press detection inside the
     * GestureDetector still runs.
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
     * A long press starts a system drag of the last-touched image, but only when the latest event
     * has exactly one pointer, so a pinch never turns into a drag.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (activeImage == 1 && lastEvent.getPointerCount() == 1) {
            // The clip data is empty. The drop handlers read only the local state, the view passed
            // as the third argument.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(secondImage);
            secondImage.startDrag(data, shadowBuilder, secondImage, 0);
            secondImage.setVisibility(View.VISIBLE);
            secondImage.onLongPress(e);
            activeImage = 0;
        } else if (activeImage == 0 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(firstImage);
            firstImage.startDrag(data, shadowBuilder, firstImage, 0);
            firstImage.setVisibility(View.VISIBLE);
            firstImage.onLongPress(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
     * Holds one step of a multi-touch transform: translation, scale, rotation, pivot and scale
     * limits.
     */
    private class TransformState {
        public float translateX;
        public float translateY;
        public float scale;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minLimit;
        public float maxLimit;
    }

    /**
     * Receives callbacks from the shared multi-touch detector. It remembers the focus point and
     * span vector at gesture start and builds per-step values against them.
     */
    private class TransformListener extends MultiTouchDetector.MultiTouchListener {

        private float lastX;
        private float lastY;
        private AngleTracker lastState = new AngleTracker();
        public boolean translateEnabled = true;
        public boolean rotateEnabled = true;
        public boolean scaleEnabled = true;
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        /**
         * Records the focus point and span vector when a multi-touch gesture begins. onScale
         * measures translation, rotation and pivot against these values.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector multiTouchDetector) {
            this.lastX = multiTouchDetector.getFocusX();
            this.lastY = multiTouchDetector.getFocusY();
            this.lastState.set(multiTouchDetector.getCurrentSpanVector());
            return true;
        }

        /**
         * Builds a TransformState from the detector's scale factor, the angle between the recorded
         * and current span vectors, and the focus shift since onScaleBegin. The focus at begin is
         * used as the pivot.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector multiTouchDetector) {
            TransformState state = new TransformState();
            state.scale = scaleEnabled ? multiTouchDetector.getScaleFactor() : 1.0f;
            state.rotation = translateEnabled
                    ? AngleTracker.getAngle(lastState, multiTouchDetector.getCurrentSpanVector())
                    : 0.0f;
            // Translation is the total focus movement since onScaleBegin, because lastX and lastY
            // are not updated here.
            state.translateX = rotateEnabled
                    ? multiTouchDetector.getFocusX() - lastX
                    : 0.0f;
            state.translateY = rotateEnabled
                    ? multiTouchDetector.getFocusY() - lastY
                    : 0.0f;
            // The pivot is the focus point recorded at gesture start, not the current focus.
            state.pivotX = lastX;
            state.pivotY = lastY;
            state.minLimit = minScale;
            state.maxLimit = maxScale;
            return false;
        }
    }
}

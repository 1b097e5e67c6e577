/*
 * Presents one collage cell whose photo can be dragged and pinch-zoomed within its frame,
 * following the same flow as NinthFrameZoomFragment: onCreateView builds the cell and attaches the
 * touch listener, while onActivityCreated and onActivityResult place CollageState.bitmapSlotA in
 * it. Before any gesture is handled, each touch event clears the selection in the text editor and
 * the sticker editor when their mode is 3. The listener keeps touchMatrix across gestures and
 * starts each move from a copy stored in CollageState.matrixC, which is shared with the other
 * fragments. The GestureDetector.OnGestureListener methods either return false or do nothing.
 */
package bramevia.photography.photo_collage_photo_editor.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

public class SecondFrameZoomFragment extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Rebuilt in each onCreateView call, so the margins follow CollageState.maxCount at view
     * creation.
     */
    RelativeLayout.LayoutParams layoutParams=null;
    ZoomableRelativeLayout zoomImage;

    /**
     * Reused by the drag branch for Matrix.getValues; the zoom branch has a local array of its
     * own.
     */
    private float[] matrixValues=new float[9];


    @Override public void onCreate(android.os.Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // zoomImage was set in onCreateView, which runs first; with no bitmap the cell stays
        // empty.
        if (CollageState.bitmapSlotA != null) {
            zoomImage.setImageBitmap(CollageState.bitmapSlotA);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.single_secnd_frag, container, false);

        zoomImage = (ZoomableRelativeLayout) fragmentView.findViewById(R.id.image_division2_firstframe_1);
        // Only the starting placement; on the first touch this matrix is copied into touchMatrix
        // and the scale type becomes MATRIX.
        zoomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        final LinearLayout lin=(LinearLayout) fragmentView.findViewById(R.id.linny);

        // A missing bitmapSlotX leaves the frame a solid color taken from
        // CollageState.selectedIndex; otherwise the bitmap is drawn behind the cell.
        if (CollageState.bitmapSlotX == null) {
            lin.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // Below API 16 (Jelly Bean) setBackground is unavailable, so the deprecated
            // setBackgroundDrawable is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                lin.setBackgroundDrawable(new BitmapDrawable(this.getResources(),
                        CollageState.bitmapSlotX));
            }else {
                lin.setBackground(new BitmapDrawable(this.getResources(),
                        CollageState.bitmapSlotX));
            }
        }
        final LinearLayout lin2=(LinearLayout) fragmentView.findViewById(R.id.zoming);
        // Both axes take HomeActivity.zoomScale, so the inner layout scales uniformly about its
        // pivot.
        lin2.setScaleX(HomeActivity.zoomScale);
        lin2.setScaleY(HomeActivity.zoomScale);

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // One CollageState.maxCount value insets the image equally on every side.
        layoutParams.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        zoomImage.setLayoutParams(layoutParams);

        zoomImage.setOnTouchListener(new View.OnTouchListener() {

            @Override public boolean onTouch(View v, MotionEvent event) {

                ImageView scaledImageView = (ImageView) v;

                // Runs on every event, not only on touch-down; the null checks keep deselect from
                // being called on a missing static editor.
                if (TextActivity.targetMode == 3 &&
                        TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect(); }


                if (StickersAct.stickerMode == 3 &&
                        StickersAct.stickerEditor != null) { StickersAct.stickerEditor.deselect(); }

                // Masking out the pointer index lets ACTION_POINTER_DOWN and ACTION_POINTER_UP
                // match whichever finger changed.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:

                        // The CENTER_CROP matrix is read before switching to MATRIX so the image
                        // stays where it was; this is done once per fragment instance.
                        if (!imageMatrixSaved) {
                            touchMatrix.set(zoomImage.getImageMatrix());
                            zoomImage.setScaleType(ImageView.ScaleType.MATRIX);

                            imageMatrixSaved = true;
                        }
                        HomeActivity.gridIndex=1;
                        // Baseline for this drag: every ACTION_MOVE resets touchMatrix to it and
                        // adds the full offset measured from touchPoint.
                        CollageState.matrixC.set(touchMatrix);
                        touchPoint.set(event.getX(), event.getY());
                        touchState = TOUCH_IMAGE_DRAGGING;
                        pointerCoords = null;

                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        // Lifting either finger stops the gesture; the finger left down does
                        // nothing until a new ACTION_DOWN.
                        touchState = TOUCH_NONE;
                        pointerCoords = null;

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Starting finger spacing; later moves divide by it for the zoom ratio.
                        // The baseline copied on the next line includes any drag made before the
                        // second finger landed.
                        beforeTouchSpacing = calcSpacing(event);
                        CollageState.matrixC.set(touchMatrix);
                        calcMidPoint(midPoint, event);
                        touchState = TOUCH_IMAGE_ZOOMING;

                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Image Dragging
                        if (touchState == TOUCH_IMAGE_DRAGGING && scaledImageView.getDrawable() != null) {

                            touchMatrix.set(CollageState.matrixC);
                            touchMatrix.getValues(matrixValues);

                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageScaledWidth = matrixValues[Matrix.MSCALE_X] * scaledImageView.getDrawable().getIntrinsicWidth();
                            imageScaledHeight = matrixValues[Matrix.MSCALE_Y] * scaledImageView.getDrawable().getIntrinsicHeight();

                            dragDeltaX = event.getX() - touchPoint.x;
                            dragDeltaY = event.getY() - touchPoint.y;

                            // Clamps the drag so the image still covers the view. Example: view
                            // width 500, scaled width 800, offset -100. Dragging +150 would move
                            // the left edge to 50, so the delta becomes 100 (edge at 0). Dragging
                            // -300 would bring the right edge to 400, so it becomes -200 (right
                            // edge at 500). For an image narrower than the view, the later check
                            // wins and aligns its right edge.
                            if (imageOffsetX + dragDeltaX > 0) {
                                dragDeltaX = -imageOffsetX;
                            }
                            if (imageOffsetX + dragDeltaX + imageScaledWidth < scaledImageView.getWidth()) {
                                dragDeltaX = scaledImageView.getWidth() - imageOffsetX - imageScaledWidth;
                            }
                            // Same clamping vertically against the view height.
                            if (imageOffsetY + dragDeltaY > 0) {
                                dragDeltaY = -imageOffsetY;
                            }
                            if (imageOffsetY + dragDeltaY + imageScaledHeight < scaledImageView.getHeight()) {
                                dragDeltaY = scaledImageView.getHeight() - imageOffsetY - imageScaledHeight;
                            }
                            touchMatrix.postTranslate(dragDeltaX, dragDeltaY);

                            // Image Zooming
                        } else if (touchState == TOUCH_IMAGE_ZOOMING && event.getPointerCount() == 2) {

                            float afterTouchSpacing = calcSpacing(event);
                            // Skips moves while the two fingers are closer than 10 pixels.
                            if (afterTouchSpacing > 10f) {
                                touchMatrix.set(CollageState.matrixC);
                                float scale = (afterTouchSpacing / beforeTouchSpacing);
                                final float[] matrixValues = new float[9];
                                touchMatrix.getValues(matrixValues);
                                // Only the X scale is read; postScale below applies the same
                                // factor to X and Y.
                                float currentScale = matrixValues[Matrix.MSCALE_X];

                                // Example: current scale 2 and spacing growing from 100 to 600
                                // would give 12, which is over 9.5, so scale becomes 4.75, landing
                                // exactly on 9.5; 0.7 bounds the other side the same way.
                                if ((currentScale * scale) > MAX_ZOOM_LEVEL) {
                                    scale = MAX_ZOOM_LEVEL / currentScale;
                                } else if ((currentScale * scale) < MIN_ZOOM_LEVEL) {
                                    scale = MIN_ZOOM_LEVEL / currentScale;
                                }
                                touchMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }

                        }

                        break;
                }
                // Set after every event, including down and pointer-up, so the view always shows
                // touchMatrix.
                scaledImageView.setImageMatrix(touchMatrix);
                return true; // indicate event was handled
            }
        });
        return fragmentView;
    }

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_IMAGE_DRAGGING = 1;
    private static final int TOUCH_IMAGE_ZOOMING = 2;

    private static final float MIN_ZOOM_LEVEL = 0.7F;
    private static final float MAX_ZOOM_LEVEL = 9.5F;

    private float dragDeltaX;
    private float dragDeltaY;
    float imageOffsetX = 0;
    float imageOffsetY = 0;
    float imageScaledWidth = 0;
    float imageScaledHeight = 0;
    private boolean imageMatrixSaved;
    private Matrix touchMatrix = new Matrix();
    int touchState;
    PointF touchPoint = new PointF();
    PointF midPoint = new PointF();
    float beforeTouchSpacing = 1f;
    float[] pointerCoords = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads the image from CollageState.bitmapSlotA.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotA != null) {
                zoomImage.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
    }

    /**
     * Midpoint of the first two pointers; (100,200) and (300,400) give (200,300).
     */
    private void calcMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Distance between the first two pointers; a gap of 300 in x and 400 in y gives 500.
     */
    private float calcSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Returning false here tells any GestureDetector using this listener that the down event was
     * not consumed, so it tracks nothing further.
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
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    float zoomBase = 0.0F;
    float zoomOffset = 0.0F;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only asks the VM to collect garbage once the fragment is torn down; the VM may ignore
        // it.
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

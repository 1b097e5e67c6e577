/*
 * Shows one collage cell whose photo the user can drag and pinch-zoom inside its frame.
 * onCreateView inflates the cell, paints the frame background from CollageState, applies the
 * shared zoom scale and margins, and installs a touch listener. onActivityCreated and
 * onActivityResult then load CollageState.bitmapSlotA into the image. The listener keeps a running
 * matrix in touchMatrix and copies it into the static CollageState.matrixC at each touch-down or
 * second-finger-down, so every move is applied to that copy rather than to the previous frame.
 * Dragging is clamped to the view's edges and zoom is clamped between 0.7 and 9.5.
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

public class NinthFrameZoomFragment extends Fragment {

    /**
     * Rebuilt in each onCreateView call and given to zoomImage, so the margins follow
     * CollageState.maxCount as it is when the view is created.
     */
    RelativeLayout.LayoutParams layoutParams=null;
    ZoomableRelativeLayout zoomImage;


    /**
     * Scratch buffer for Matrix.getValues during drags; the zoom branch reads into its own local
     * array instead.
     */
    private float[] matrixValues=new float[9];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already run by this point, so zoomImage is set; with no bitmap the
        // image is left empty.
        if (CollageState.bitmapSlotA != null) {
            zoomImage.setImageBitmap(CollageState.bitmapSlotA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.single_ninth_frag, container, false);
        zoomImage = (ZoomableRelativeLayout) fragmentView.findViewById(R.id.image_division2_firstframe_1);
        // CENTER_CROP only decides the first placement; the first touch copies that placement into
        // touchMatrix and switches to MATRIX.
        zoomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        final LinearLayout lin=(LinearLayout) fragmentView.findViewById(R.id.linny);

        // With no bitmapSlotX the frame gets a flat color from CollageState.selectedIndex;
        // otherwise that bitmap becomes the background.
        if (CollageState.bitmapSlotX == null) {
            lin.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground exists only from API 16 (Jelly Bean), so older devices use the
            // deprecated setBackgroundDrawable.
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
        lin2.setScaleX(HomeActivity.zoomScale);
        lin2.setScaleY(HomeActivity.zoomScale);

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The same CollageState.maxCount value is the margin on all four sides, so the image is
        // inset equally inside the frame.
        layoutParams.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        zoomImage.setLayoutParams(layoutParams);

        zoomImage.setOnTouchListener(new View.OnTouchListener() {

            @Override public boolean onTouch(View v, MotionEvent event) {

                ImageView scaledImageView = (ImageView) v;

                // Masking drops the pointer-index bits so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger changed.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:

                        // The CENTER_CROP matrix must be read before switching to MATRIX, or the
                        // image would jump to the identity matrix; this happens once per fragment
                        // instance.
                        if (!imageMatrixSaved) {
                            touchMatrix.set(zoomImage.getImageMatrix());
                            zoomImage.setScaleType(ImageView.ScaleType.MATRIX);

                            imageMatrixSaved = true;
                        }
                        HomeActivity.gridIndex=1;

                        // This copy is the baseline for the drag: each ACTION_MOVE restarts from
                        // it and applies the total offset since touchPoint, not a per-event step.
                        CollageState.matrixC.set(touchMatrix);
                        touchPoint.set(event.getX(), event.getY());
                        touchState = TOUCH_IMAGE_DRAGGING;
                        pointerCoords = null;

                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        // Lifting either finger ends the gesture; the remaining finger's moves do
                        // nothing until a fresh ACTION_DOWN.
                        touchState = TOUCH_NONE;
                        pointerCoords = null;

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Spacing when the second finger lands; later moves divide by it to get
                        // the zoom ratio, with midPoint held as the zoom center.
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

                            // Keeps the image covering the view. Example: view width 500, scaled
                            // width 800, offset -100. A drag of +150 would put the left edge at
                            // 50, so the delta becomes 100 and the edge stops at 0. A drag of -300
                            // would leave the right edge at 400, so it becomes -200 and the right
                            // edge stops at 500. If the image is narrower than the view, the
                            // second check runs last and aligns its right edge.
                            if (imageOffsetX + dragDeltaX > 0) {
                                dragDeltaX = -imageOffsetX;
                            }
                            if (imageOffsetX + dragDeltaX + imageScaledWidth < scaledImageView.getWidth()) {
                                dragDeltaX = scaledImageView.getWidth() - imageOffsetX - imageScaledWidth;
                            }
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
                            // Moves are ignored while the two fingers are within 10 pixels of each
                            // other.
                            if (afterTouchSpacing > 10f) {
                                touchMatrix.set(CollageState.matrixC);
                                float scale = (afterTouchSpacing / beforeTouchSpacing);
                                final float[] matrixValues = new float[9];
                                touchMatrix.getValues(matrixValues);
                                // Only the X scale is checked; postScale below applies the same
                                // factor to both axes.
                                float currentScale = matrixValues[Matrix.MSCALE_X];

                                // Example: current scale 2 and spacing growing from 100 to 600
                                // asks for 12, which is above 9.5, so scale becomes 4.75 and the
                                // result is exactly 9.5.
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
                // Applied after every event, including down and pointer-up, so the view always
                // shows touchMatrix.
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
        // Only request code 1 with RESULT_OK reloads the cell from CollageState.bitmapSlotA.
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
     * Straight-line distance between the first two pointers; 300 apart in x and 400 in y gives
     * 500.
     */
    private float calcSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    float zoomBase = 0.0F;
    float zoomOffset = 0.0F;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the VM to run garbage collection after teardown; the VM may ignore the request.
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

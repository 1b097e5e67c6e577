/*
 * Shows one collage cell holding the shared bitmap CollageState.bitmapSlotA, inflated from
 * single_twelth_frag, and lets the user drag it with one finger and pinch-zoom it with two. The
 * cell background comes from CollageState.bitmapSlotX or a solid colour. onCreateView builds the
 * view and the touch listener, and onActivityCreated and onActivityResult put the bitmap into
 * zoomView. The listener copies its private Matrix into the static CollageState.matrixC when each
 * finger goes down. Moves then recompute the matrix from that copy plus the offset or spacing
 * ratio since then.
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
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;

/**
 * Per-fragment gesture state follows; the starting matrix sits in static CollageState.matrixC,
 * which ZoomPanFrameFragment writes as well.
 */
public class ZoomPanPhotoFragment extends Fragment{

    ZoomableRelativeLayout zoomView;
    private float dragX;
    private float dragY;
    /**
     * Set on the first ACTION_DOWN after the CENTER_CROP matrix is copied and MATRIX scale type is
     * applied.
     */
    private boolean imageMatrixSet;
    RelativeLayout.LayoutParams layoutParams = null;
    private float[] matrixValues = new float[9];
    /**
     * Read from the copied matrix on each drag move and used only for edge clamping.
     */
    float transX = 0, transY = 0, scaledWidth = 0, scaledHeight = 0;

    private Matrix matrix = new Matrix();
    // 0 = idle, 1 = drag, 2 = pinch zoom
    int touchMode = 0;
    float lastScale = 0;

    /**
     * Drag offsets are measured from this ACTION_DOWN position, not from the last move.
     */
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Spacing at ACTION_POINTER_DOWN; the pinch scale is current spacing divided by this.
     */
    float oldDistance = 1f;
    /**
     * Distance between pointers 0 and 1, e.g. (10,10) and (40,50) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    float[] lastTouchCoords = null;
    float pendingScale = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a bitmap the view keeps whatever the layout gave it.
        if (CollageState.bitmapSlotA != null) {
            zoomView.setImageBitmap(CollageState.bitmapSlotA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads the bitmap from CollageState.bitmapSlotA.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotA != null) {
                zoomView.setImageBitmap(CollageState.bitmapSlotA);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v;
        v = inflater.inflate(R.layout.single_twelth_frag, container, false);
        zoomView = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_1);
        zoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        LinearLayout zoming = (LinearLayout)v.findViewById(R.id.zoming);
        // Scales the zoming container by HomeActivity.zoomScale, independent of the image matrix.
        zoming.setScaleX(HomeActivity.zoomScale);
        zoming.setScaleY(HomeActivity.zoomScale);

        LinearLayout linny = (LinearLayout) v.findViewById(R.id.linny);
        // CollageState.selectedIndex is used as a colour int when no background bitmap is set.
        if (CollageState.bitmapSlotX == null) {
            linny.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // API levels below 16 lack setBackground, hence the older call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                linny.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                linny.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }

        }


        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Insets the image by CollageState.maxCount pixels on every side.
        layoutParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        zoomView.setLayoutParams(layoutParams);

        zoomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Handle touch events here...

                ImageView view = (ImageView) v;
                // Text or sticker editors in mode 3 are deselected on every touch.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                // Masking lets the pointer cases match whichever finger triggered them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Captures CENTER_CROP's matrix before switching to MATRIX so the first
                        // touch does not move the image.
                        if (!imageMatrixSet) {
                            Matrix matrix = zoomView.getImageMatrix();
                            ZoomPanPhotoFragment.this.matrix.set(matrix);
                            zoomView.setScaleType(ImageView.ScaleType.MATRIX);
                            imageMatrixSet = true;
                        }
                        HomeActivity.gridIndex = 1;
                        CollageState.matrixC.set(matrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        lastTouchCoords = null;
                        break;


                    // Mode 0 here means a finger left on screen neither drags nor zooms until the
                    // next ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        lastTouchCoords = null;
                        break;


                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Starting again from the copy makes each move apply the full offset
                            // since ACTION_DOWN.
                            matrix.set(CollageState.matrixC);
                            matrix.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragX = event.getX() - startPoint.x;
                            dragY = event.getY() - startPoint.y;
                            // Clamps keep the edges outside the view bounds. Example: transY -40,
                            // scaledHeight 900, height 800: a drag of +100 gives 60 > 0, so dragY
                            // becomes 40 and the top edge lands at 0. A drag of -200 gives 660 <
                            // 800, so dragY becomes -60 and the bottom edge lands at 800.
                            if ((transX + dragX) > 0) {
                                dragX = -transX;
                            }
                            if ((transX + dragX + scaledWidth) < view.getWidth()) {
                                dragX = view.getWidth() - transX - scaledWidth;
                            }
                            if ((transY + dragY) > 0) {
                                dragY = -transY;
                            }
                            // If the image is shorter than the view, this check runs last and
                            // decides the vertical offset.
                            if ((transY + dragY + scaledHeight) < view.getHeight()) {
                                dragY = view.getHeight() - transY - scaledHeight;
                            }

                            matrix.postTranslate(dragX, dragY);
                        } else if (touchMode == 2) {
                            // Zoom applies only while exactly two pointers are down.
                            if (event.getPointerCount() == 2) {
                                float newDistance = spacing(event);
                                // Skips spacing of 10 px or less so the ratio is never driven by a
                                // near-zero distance.
                                if (newDistance > 10f) {
                                    matrix.set(CollageState.matrixC);
                                    float scale = (newDistance / oldDistance);
                                    float[] matrixValues = new float[9];
                                    matrix.getValues(matrixValues);
                                    // Only the X scale is read, which matches because postScale
                                    // gets equal factors.
                                    float currentScale = matrixValues[Matrix.MSCALE_X];
                                    // limit zoom
                                    if (scale * currentScale > 9.5f) {
                                        // Total scale stays between 0.7 and 9.5. Example:
                                        // currentScale 0.5 with spacing 100 against 200 gives 0.25
                                        // < 0.7, so scale becomes 1.4 and the total is 0.7.
                                        scale = 9.5f / currentScale;
                                    } else if (scale * currentScale < .7f) {
                                        scale = .7f / currentScale;
                                    }
                                    // Pivots on the midpoint fixed at pointer-down.
                                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Matrix copy, spacing and midpoint are taken together so the pinch builds
                        // on any drag already done.
                        oldDistance = spacing(event);
                        CollageState.matrixC.set(matrix);
                        midPoint(midPoint, event);
                        touchMode = 2;
                        lastTouchCoords = new float[4];
                        lastTouchCoords[0] = event.getX(0);
                        lastTouchCoords[1] = event.getX(1);
                        lastTouchCoords[2] = event.getY(0);
                        lastTouchCoords[3] = event.getY(1);
                        break;

                }

                // Applied after every event, including actions the switch ignores.
                view.setImageMatrix(matrix);
                // Returning true consumes ACTION_DOWN so later moves reach this listener.
                return true;
            }

        });

        return v;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only asks the runtime to collect garbage.
        System.gc();

    }
    @Override
    public void onPause() {
        super.onPause();

    }
}

/*
 * Shows one collage cell holding the shared bitmap CollageState.bitmapSlotA, and lets the user
 * drag it with one finger and pinch-zoom it with two. The background is either
 * CollageState.bitmapSlotX or a solid colour. onCreateView inflates the layout and installs the
 * touch listener, and onActivityCreated and onActivityResult load the bitmap into zoomView. The
 * listener keeps a private Matrix and copies it into the static CollageState.matrixC on
 * ACTION_DOWN and ACTION_POINTER_DOWN. Each ACTION_MOVE rebuilds the matrix from that copy plus
 * the offset or spacing ratio since the gesture began, so moves do not add up error.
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
 * The gesture state below belongs to this fragment, but the starting matrix lives in the static
 * CollageState.matrixC, which ZoomPanPhotoFragment writes too.
 */
public class ZoomPanFrameFragment extends Fragment {
    ZoomableRelativeLayout zoomView;
    private float dragX;
    private float dragY;
    /**
     * False until the first ACTION_DOWN, which copies the CENTER_CROP matrix and switches to
     * MATRIX scale type once.
     */
    private boolean imageMatrixSet;
    RelativeLayout.LayoutParams layoutParams = null;
    /**
     * Scratch buffer for Matrix.getValues during drags; the pinch branch uses its own local array.
     */
    private float[] matrixValues = new float[9];
    float transX = 0, transY = 0, scaledWidth = 0, scaledHeight = 0;

    /**
     * Applied to zoomView after every touch event and rebuilt from CollageState.matrixC on each
     * move.
     */
    private Matrix matrix = new Matrix();
    // 0 = idle, 1 = drag, 2 = pinch zoom
    int touchMode = 0;
    float lastScale = 0;

    /**
     * Touch position at ACTION_DOWN; drag offsets are measured from here, not from the previous
     * move.
     */
    PointF startPoint = new PointF();
    /**
     * Centre between the two fingers at ACTION_POINTER_DOWN, used as the fixed pivot for the whole
     * pinch.
     */
    PointF midPoint = new PointF();
    float oldDistance = 1f;
    /**
     * Distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50; the event needs at least
     * two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into point, reusing the caller's object.
     */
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
        if (CollageState.bitmapSlotA != null) {
            zoomView.setImageBitmap(CollageState.bitmapSlotA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 1 with RESULT_OK, picking up whatever bitmap
        // CollageState.bitmapSlotA now holds.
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
        v = inflater.inflate(R.layout.single_tirtnth_frag, container, false);
        zoomView = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_1);
        // CENTER_CROP sets the first placement; ACTION_DOWN later captures the matrix it produced.
        zoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);

        LinearLayout linny = (LinearLayout)v.findViewById(R.id.linny);
        // With no background bitmap, CollageState.selectedIndex is passed as the colour int.
        if(CollageState.bitmapSlotX == null){
            linny.setBackgroundColor(CollageState.selectedIndex);
        }
        else {
            // setBackground exists only from API 16 (Jelly Bean), so older devices use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                linny.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                linny.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }

        }


        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Insets the image by CollageState.maxCount pixels on all four sides.
        layoutParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        zoomView.setLayoutParams(layoutParams);
        LinearLayout zoming = (LinearLayout)v.findViewById(R.id.zoming);
        // Scales the zoming container on both axes; this view scaling is separate from the image
        // matrix.
        zoming.setScaleX(HomeActivity.zoomScale);
        zoming.setScaleY(HomeActivity.zoomScale);
        zoomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Handle touch events here...

                ImageView view = (ImageView) v;
                // A text or sticker editor in mode 3 is deselected before any gesture handling.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                // Masking drops the pointer index so ACTION_POINTER_DOWN and ACTION_POINTER_UP
                // match for any finger.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Copying the matrix CENTER_CROP computed before switching to MATRIX keeps
                        // the image from jumping on first touch.
                        if (!imageMatrixSet) {
                            Matrix matrix = zoomView.getImageMatrix();
                            ZoomPanFrameFragment.this.matrix.set(matrix);
                            zoomView.setScaleType(ImageView.ScaleType.MATRIX);
                            imageMatrixSet = true;
                        }
                        HomeActivity.gridIndex = 1;
                        CollageState.matrixC.set(matrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        lastTouchCoords = null;
                        break;


                    // Lifting one finger sets mode 0, so the remaining finger moves nothing until
                    // a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        lastTouchCoords = null;
                        break;


                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Starting again from the copy makes dragX the total offset since
                            // ACTION_DOWN.
                            matrix.set(CollageState.matrixC);
                            matrix.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragX = event.getX() - startPoint.x;
                            dragY = event.getY() - startPoint.y;
                            // Clamps keep the left edge at or before 0 and the right edge at or
                            // past the view width. Example: transX -50, scaledWidth 1200, width
                            // 1000: a drag of +80 gives 30 > 0, so dragX becomes 50 and the left
                            // edge lands at 0. A drag of -300 gives 850 < 1000, so dragX becomes
                            // -150 and the right edge lands at 1000.
                            if ((transX + dragX) > 0) {
                                dragX = -transX;
                            }
                            if ((transX + dragX + scaledWidth) < view.getWidth()) {
                                dragX = view.getWidth() - transX - scaledWidth;
                            }
                            if ((transY + dragY) > 0) {
                                dragY = -transY;
                            }
                            // When the image is shorter than the view, both vertical checks fire
                            // and this later one decides the offset.
                            if ((transY + dragY + scaledHeight) < view.getHeight()) {
                                dragY = view.getHeight() - transY - scaledHeight;
                            }

                            matrix.postTranslate(dragX, dragY);
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                float newDistance = spacing(event);
                                // Spacing of 10 px or less is ignored, so a near-zero distance
                                // never drives the ratio.
                                if (newDistance > 10f) {
                                    matrix.set(CollageState.matrixC);
                                    // The ratio is against the spacing at pointer-down and is
                                    // applied to the copy, so it is absolute for the gesture.
                                    float scale = (newDistance / oldDistance);
                                    float[] matrixValues = new float[9];
                                    matrix.getValues(matrixValues);
                                    float currentScale = matrixValues[Matrix.MSCALE_X];
                                    // limit zoom
                                    if (scale * currentScale > 9.5f) {
                                        // Total scale stays within 0.7 to 9.5, read from MSCALE_X
                                        // only. Example: currentScale 2 with spacing 600 against
                                        // 100 gives 6, a total of 12, so scale becomes 4.75 and
                                        // the total is 9.5.
                                        scale = 9.5f / currentScale;
                                    } else if (scale * currentScale < .7f) {
                                        scale = .7f / currentScale;
                                    }
                                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Spacing, matrix copy and midpoint are captured together, so the pinch
                        // starts from the matrix as it stands, including any drag so far.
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

                view.setImageMatrix(matrix);
                // Consuming ACTION_DOWN keeps the rest of the gesture coming to this listener.
                return true;
            }

        });

        return v;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // System.gc only asks the runtime to collect.
        System.gc();

    }
    @Override
    public void onPause() {
        super.onPause();

    }


}

/*
 * Shows one collage cell with a drag-and-pinch photo, built from the single_fifth_frag layout.
 * Frame background, margins and outer scale are read once from CollageState and HomeActivity in
 * onCreateView, which also wires the touch listener. The photo comes from CollageState.bitmapSlotA
 * on attach and after a successful result with request code 1. A gesture snapshots the shown
 * matrix into the static CollageState.matrixC. Each move resets savedMatrix to that snapshot, then
 * applies an offset clamped to the frame or a pinch factor clamped to a scale range, and pushes
 * the result to the view. The first touch converts the CENTER_CROP placement into an editable
 * matrix.
 */
package bramevia.photography.photo_collage_photo_editor.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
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

public class PhotoFrameFragmentAlt extends Fragment {

    Bitmap bitmap = null;
    /**
     * Kept as a field after onCreateView so the frame background can be reached later.
     */
    LinearLayout backgroundLayout;
    RelativeLayout.LayoutParams layoutParams = null;
    /**
     * Reused buffer for reading matrix entries during drags, avoiding an allocation per event.
     */
    private float[] matrixValues = new float[9];
    float imageLeft = 0, imageTop = 0, imageWidth = 0, imageHeight = 0;
    /**
     * Guards the one-time capture of the CENTER_CROP matrix on the first ACTION_DOWN.
     */
    private boolean matrixSaved;
    ZoomableRelativeLayout zoomView;
    /**
     * Working matrix: reset to CollageState.matrixC on each move, then translated or scaled, then
     * set on the view.
     */
    private Matrix savedMatrix = new Matrix();
    // Touch modes: 0 = none, 1 = drag, 2 = pinch
    int touchMode = 0;

    float spacing = 0;

    // Screen starting points
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Spacing between fingers at ACTION_POINTER_DOWN; current spacing divided by this gives the
     * pinch factor.
     */
    float startDistance = 1;

    float[] firstPointerStartScreenCoords = null;
    private float translateX;
    private float translateY;

    float lastScale = 0;

    /**
     * Euclidean distance between pointers 0 and 1; only valid when two pointers are present.
     */
    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Averages pointers 0 and 1 into the given point, the pivot used while pinching.
     */
    private void midpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Shows the stored slot photo right away if one already exists when the activity is ready.
        if (CollageState.bitmapSlotA != null) {
            zoomView.setImageBitmap(CollageState.bitmapSlotA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reloads only on request code 1 with RESULT_OK and a non-null bitmap; other results leave
        // the view unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
            zoomView.setImageBitmap(CollageState.bitmapSlotA);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }


    @Override
    @SuppressWarnings("deprecation")
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.single_fifth_frag, viewgroup, false);
        zoomView = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        // Starts in CENTER_CROP; the first touch captures that placement as a matrix and switches
        // to MATRIX.
        zoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);


        backgroundLayout = (LinearLayout) view.findViewById(R.id.linny);
        // Without a background bitmap the layout gets a solid color from
        // CollageState.selectedIndex instead.
        if (CollageState.bitmapSlotX == null) {
            backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // Below API 16 setBackground is unavailable, so the deprecated setBackgroundDrawable
            // is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }


        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // An equal inset on every side from CollageState.maxCount.
        layoutParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        zoomView.setLayoutParams(layoutParams);

        LinearLayout zomming = (LinearLayout) view.findViewById(R.id.zoming);
        // Scales the wrapper by HomeActivity.zoomScale equally on both axes.
        zomming.setScaleX(HomeActivity.zoomScale);
        zomming.setScaleY(HomeActivity.zoomScale);


        zoomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageView imageView = (ImageView) view;

                // Any selected text or sticker overlay in mode 3 is deselected as soon as the
                // photo is touched.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }


                // Drops the pointer index bits so secondary-finger actions compare against the
                // plain constants.
                int index = motionEvent.getAction() & MotionEvent.ACTION_MASK;
                switch (index)
                {
                    case MotionEvent.ACTION_DOWN: {
                        // Copying the view's matrix before the switch to MATRIX keeps the cropped
                        // framing exactly where it was.
                        if (!matrixSaved) {
                            Matrix currentMatrix = zoomView.getImageMatrix();
                            savedMatrix.set(currentMatrix);
                            zoomView.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the current matrix; every move until the next down or
                        // pointer-down is computed from it.
                        CollageState.matrixC.set(savedMatrix);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        firstPointerStartScreenCoords = null;


                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {

                        // Offset is the total distance from the touch-down point, so each move
                        // replaces rather than adds to the last.
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            savedMatrix.set(CollageState.matrixC);
                            savedMatrix.getValues(matrixValues);
                            // Baseline position and scaled size of the photo, used to decide how
                            // far it may slide.
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            //calculate change in position
                            translateX = (motionEvent.getX() - startPoint.x);
                            translateY = (motionEvent.getY() - startPoint.y);

                            //calculate image boundaries
                            //limit left border
                            if ((imageLeft + translateX) > 0) {
                                // Left edge may not move right of 0: imageLeft -30 with a drag of
                                // +50 becomes translateX 30.
                                translateX = -imageLeft;
                            }

                            //limit right border
                            if (((imageLeft + translateX) + imageWidth) < imageView.getWidth()) {
                                // Right edge may not move left of the view's width: width 300,
                                // imageWidth 400, imageLeft -20 and drag -150 clamp to translateX
                                // -80, leaving the photo at -100..300. Running last, this wins
                                // over the left limit when the photo is narrower than the view.
                                translateX = imageView.getWidth() - imageLeft - imageWidth;
                            }

                            //limit upper border
                            if ((imageTop + translateY) > 0) {
                                translateY = -imageTop;
                            }

                            //limit lower border
                            if (((imageTop + translateY) + imageHeight) < imageView.getHeight()) {
                                // Bottom limit, applied after the top limit, so it decides when
                                // the photo is shorter than the view.
                                translateY = imageView.getHeight() - imageTop - imageHeight;
                            }

                            //apply transformation
                            savedMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            float currentSpacing = distance(motionEvent);
                            // Moves with spacing of 10 px or less are skipped so tiny spacings
                            // cannot produce a near-zero factor.
                            if (currentSpacing > 10) {
                                savedMatrix.set(CollageState.matrixC);
                                // The factor is taken against the snapshot, so repeated moves do
                                // not multiply each other.
                                float scale = currentSpacing / startDistance;
                                float[] values = new float[9];
                                savedMatrix.getValues(values);
                                // Total x-scale is held between 0.7 and 9.5: baseline 0.5 with a
                                // factor of 1.2 gives 0.6, so scale becomes 0.7/0.5 = 1.4.
                                if ((values[Matrix.MSCALE_X] * scale) > 9.5f) {
                                    scale = 9.5f / values[Matrix.MSCALE_X];
                                } else if ((values[Matrix.MSCALE_X] * scale) < 0.7f) {
                                    scale = 0.7f / values[Matrix.MSCALE_X];
                                }
                                // The pivot stays at the midpoint recorded when the second finger
                                // went down.
                                savedMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        startDistance = distance(motionEvent);
                        // Rebases the snapshot on the current matrix so the pinch continues from
                        // any drag already applied.
                        CollageState.matrixC.set(savedMatrix);
                        midpoint(midPoint, motionEvent);
                        touchMode = 2;

                        // Holds x0, x1, y0, y1 in that order.
                        firstPointerStartScreenCoords = new float[4];

                        firstPointerStartScreenCoords[0] = motionEvent.getX(0);
                        firstPointerStartScreenCoords[1] = motionEvent.getX(1);
                        firstPointerStartScreenCoords[2] = motionEvent.getY(0);
                        firstPointerStartScreenCoords[3] = motionEvent.getY(1);
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_UP: {
                        // Any finger lifting stops the gesture; the remaining finger cannot drag
                        // until a new ACTION_DOWN.
                        touchMode = 0;
                        firstPointerStartScreenCoords = null;
                        break;
                    }

                    default: {

                    }
                }


                // Applied after every event, whether or not the matrix changed.
                imageView.setImageMatrix(savedMatrix);

                // Consuming every event keeps later moves and pointer events coming to this
                // listener.
                return true;
            }
        });
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection after the fragment is destroyed; the runtime may ignore
        // it.
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

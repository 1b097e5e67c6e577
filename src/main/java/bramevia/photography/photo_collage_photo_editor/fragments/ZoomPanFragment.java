/*
 * Shows one collage cell's photo and lets the user pan it with one finger and pinch-zoom it with
 * two, by building a Matrix that the touch listener applies to the image view after every event.
 * The view starts in center-crop; the first press copies the matrix center-crop produced and
 * switches the view to matrix mode, so edits start from the same framing. Each gesture stores the
 * matrix in CollageState.matrixC at its start, and every move rebuilds from that copy, so offsets
 * and ratios are measured from the gesture's start rather than added up event by event.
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

public class ZoomPanFragment extends Fragment {



    ZoomableRelativeLayout zoomView;


    private float deltaY;


    RelativeLayout.LayoutParams layoutParams = null;

    private float[] matrixValues = new float[9];

    float imageX = 0, imageY = 0, imageWidth = 0, imageHeight = 0;


    /**
     * Set on the first press so the center-crop matrix is captured only once; later presses keep
     * the user's zoom and pan.
     */
    private boolean matrixSaved;


    private float deltaX;

    /**
     * Working matrix edited by the touch listener and written to the view at the end of every
     * touch event.
     */
    private Matrix imageMatrix = new Matrix();

    /**
     * 1 while one finger drags, 2 after a second finger lands, 0 after a finger of a pinch lifts.
     */
    int touchMode = 0;

    float spareFloat = 0;
    /**
     * Where the first finger went down; drag offsets are measured from here.
     */
    PointF startPoint = new PointF();
    /**
     * Set when the second finger lands; pinch scaling pivots on it for the rest of the gesture.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance when the second finger lands; each move divides the current distance by it
     * to get the zoom ratio.
     */
    float startSpacing = 1f;
    float[] pointerCoords = null;

    float spareValue = 0;


    /**
     * Straight-line distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50; it is
     * called only while at least two pointers are down.
     */
    private float pointerSpacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);

        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    /**
     * Writes the halfway point between pointers 0 and 1 into the given PointF instead of
     * allocating a new one.
     */
    private void midpoint(PointF pointF, MotionEvent motionEvent) {


        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f,

                (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Loads the shared photo once the activity exists; with no photo set the view stays empty.
        if (CollageState.bitmapSlotA != null) {
            this.zoomView.setImageBitmap(CollageState.bitmapSlotA);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 with RESULT_OK reloads the view from the shared photo slot.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
            this.zoomView.setImageBitmap(CollageState.bitmapSlotA);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.single_sixth_frag, viewGroup, false);
        this.zoomView = inflate.findViewById(R.id.image_division2_firstframe_1);


        // Center-crop fills the frame until the first touch switches the view to matrix mode.
        this.zoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        LinearLayout linearLayout = inflate.findViewById(R.id.linny);

        LinearLayout linearLayout2 = inflate.findViewById(R.id.linny);
        // Without a background bitmap, selectedIndex is used directly as the background color.
        if (CollageState.bitmapSlotX == null) {
            linearLayout2.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

            //noinspection deprecation
            linearLayout2.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            // setBackground exists only from Jelly Bean on; older releases take the
            // setBackgroundDrawable branch above.
            linearLayout2.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }


        this.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


        // The same maxCount inset on all four sides sets the gap between the photo and its frame.
        this.layoutParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);


        this.zoomView.setLayoutParams(this.layoutParams);

        LinearLayout linearLayout3 = inflate.findViewById(R.id.zoming);


        linearLayout3.setScaleX(HomeActivity.zoomScale);
        linearLayout3.setScaleY(HomeActivity.zoomScale);


        this.zoomView.setOnTouchListener(new View.OnTouchListener() {


            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageView imageView = (ImageView) view;

                // A touch on the photo clears a selected text or sticker when that tool's mode is
                // 3 and its editor exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        if (!matrixSaved) {
                            Matrix imageMatrix2 = zoomView.getImageMatrix();
                            imageMatrix.set(imageMatrix2);
                            zoomView.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved = true;


                        }


                        HomeActivity.gridIndex = 1;

                        // Copy taken at press time; each drag move restores it before applying the
                        // total offset.
                        CollageState.matrixC.set(imageMatrix);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Mode 0, or a pinch with a pointer count other than two, leaves the
                        // matrix unchanged.
                        if (touchMode != 1) {
                            if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                                float pointerSpacing = pointerSpacing(motionEvent);
                                // Skips the update when the fingers are 10 pixels apart or less.
                                if (pointerSpacing > 10.0f) {
                                    imageMatrix.set(CollageState.matrixC);
                                    // Example: fingers 200 apart at landing and 300 now give 1.5,
                                    // so a scale of 1 becomes 1.5.
                                    float scaleFactor = pointerSpacing / startSpacing;
                                    float[] values = new float[9];
                                    imageMatrix.getValues(values);
                                    // Entry 0 is the x scale, so the clamp assumes no rotation or
                                    // skew. At scale 2 a ratio of 5 would give 10, so scaleFactor becomes
                                    // 4.75 and the scale ends at 9.5.
                                    float currentScale = values[Matrix.MSCALE_X];
                                    // Keep the resulting scale between 0.7 and 9.5
                                    float newScale = scaleFactor * currentScale;
                                    // Lower bound example: at scale 1 a ratio of 0.5 would give
                                    // 0.5, so scaleFactor becomes 0.7 and the scale ends at 0.7.
                                    if (newScale > 9.5f) {
                                        scaleFactor = 9.5f / currentScale;
                                    } else if (newScale < 0.7f) {
                                        scaleFactor = 0.7f / currentScale;
                                    }
                                    // Scaling about the fixed midpoint keeps the spot between the
                                    // fingers still on screen.
                                    imageMatrix.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);


                                }
                            }


                        } else if (imageView.getDrawable() != null) {


                            // Restarts from the press-time copy so deltaX and deltaY are total
                            // offsets since the press.
                            imageMatrix.set(CollageState.matrixC);

                            imageMatrix.getValues(matrixValues);

                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            // On-screen image size is the scale entry times the drawable's own
                            // size.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            deltaX = motionEvent.getX() - startPoint.x;
                            deltaY = motionEvent.getY() - startPoint.y;
                            // The clamps keep the image covering the view: with a view 1000 wide
                            // and an image 1500 wide at x -200, dragging +300 would put the left
                            // edge at 100, so deltaX becomes 200 and the edge stops at 0; dragging
                            // -500 would leave the right edge at 800, so deltaX becomes -300 and
                            // it stops at 1000.
                            if (imageX + deltaX > 0.0f) {
                                deltaX = -imageX;
                            }
                            // Checked after the left clamp, so when the image is narrower than the
                            // view this clamp wins and the right edge is pinned to the view's
                            // right side.
                            if (imageX + deltaX + imageWidth < ((float) imageView.getWidth())) {
                                deltaX = ((float) imageView.getWidth()) - imageX - imageWidth;
                            }
                            if (imageY + deltaY > 0.0f) {
                                deltaY = -imageY;
                            }
                            // Same order for height, so a short image ends pinned to the bottom.
                            if (imageY + deltaY + imageHeight < ((float) imageView.getHeight())) {
                                deltaY = ((float) imageView.getHeight()) - imageY - imageHeight;
                            }


                            imageMatrix.postTranslate(deltaX, deltaY);
                        }
                        break;


                    // Second finger down: records spacing, midpoint and a new copy of the matrix,
                    // so the zoom starts from the current pan and scale.
                    case MotionEvent.ACTION_POINTER_DOWN:

                        float pointerSpacing2 = pointerSpacing(motionEvent);
                        startSpacing = pointerSpacing2;

                        CollageState.matrixC.set(imageMatrix);
                        midpoint(midPoint, motionEvent);


                        touchMode = 2;

                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);


                        break;


                    case MotionEvent.ACTION_POINTER_UP:

                        // Lifting a finger of a pinch stops both zoom and drag; the remaining
                        // finger does nothing until a new press.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }


                // Runs after every event, including ones the switch ignores such as ACTION_UP, so
                // the view always shows imageMatrix.
                imageView.setImageMatrix(imageMatrix);
                // Consuming the event keeps the rest of the gesture's events coming to this
                // listener.
                return true;
            }
        });


        return inflate;
    }


    public void onDestroy() {
        super.onDestroy();


        // Requests a garbage collection after the fragment is destroyed.
        System.gc();
    }


    public void onPause() {
        super.onPause();
    }


}

/*
 * Shows one collage image inside a frame, where the user can drag it and pinch to zoom, with its
 * placement held in an image Matrix. onCreateView inflates the layout, paints the frame background
 * from CollageState, sets margins and scale, and installs the touch listener. onActivityCreated
 * and onActivityResult load CollageState.bitmapSlotA into the view. The listener switches on
 * touchMode: a down event saves the working matrix into the shared CollageState.matrixC, and each
 * move rebuilds the working matrix from that snapshot plus the gesture's total offset or scale.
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
 * Fragment showing a single pannable, pinch-zoomable image of a collage frame.
 */
public class TenthFrameFragment extends Fragment  {

    ZoomableRelativeLayout zoomableImage;
    RelativeLayout.LayoutParams layoutParams = null;
    private boolean matrixInitialized;
    /**
     * Scratch buffer for the nine matrix entries read on each drag move, reused so pan events
     * allocate no array.
     */
    private float[] matrixValues = new float[9];
    float transX = 0.0f;
    float transY = 0.0f;
    float scaledWidth = 0.0f;
    float scaledHeight = 0.0f;
    /**
     * Working matrix passed to the view after every touch event; moves rebuild it from
     * CollageState.matrixC instead of adding to it, so each move applies the whole change since
     * the gesture began.
     */
    private Matrix currentMatrix = new Matrix();
    /**
     * 0 is no gesture, 1 a one-finger drag set by ACTION_DOWN, 2 a pinch set by
     * ACTION_POINTER_DOWN.
     */
    int touchMode = 0;
    float unusedScale = 0.0f;
    /**
     * Where the dragging finger first landed; drag offsets are measured from here, not from the
     * previous move.
     */
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger spacing when the pinch began; the zoom factor is the current spacing divided by this.
     */
    float startSpacing = 1.0f;
    float[] startTouchCoords = null;
    float unusedOffset = 0.0f;
    private float deltaX;
    private float deltaY;


    /**
     * Euclidean distance between the first two pointers; it is called only when the event carries
     * at least two.
     */
    private float distanceBetweenPointers(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Stores the average of the first two pointers, which stays the pivot for the whole pinch.
     */
    private void computeMidpoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2,
                (event.getY(0) + event.getY(1)) / 2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view exists by now, so a chosen shared bitmap can be shown; with none, the view
        // keeps what the layout gave it.
        if (CollageState.bitmapSlotA != null) {
            zoomableImage.setImageBitmap(CollageState.bitmapSlotA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK reloads the image from CollageState.bitmapSlotA, not from
        // the returned Intent.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotA != null)
                zoomableImage.setImageBitmap(CollageState.bitmapSlotA);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.single_tenth_frag, container, false);
        this.zoomableImage = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        // CENTER_CROP places the image first; the first touch copies the matrix it produced and
        // switches to MATRIX.
        this.zoomableImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        DisplayMetrics dm = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        LinearLayout linny = (LinearLayout) view.findViewById(R.id.linny);
        LinearLayout linnyBackground = (LinearLayout) view.findViewById(R.id.linny);
        // Background is the colour in CollageState.selectedIndex when there is no background
        // bitmap, else that bitmap as a drawable.
        if (CollageState.bitmapSlotX == null) {
            linnyBackground.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            linnyBackground.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            linnyBackground.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }


        this.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The image fills its parent, inset on each side by CollageState.maxCount pixels.
        this.layoutParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.zoomableImage.setLayoutParams(this.layoutParams);

        LinearLayout zoominger = (LinearLayout) view.findViewById(R.id.zoming);
        zoominger.setScaleX(HomeActivity.zoomScale);
        zoominger.setScaleY(HomeActivity.zoomScale);


        /**
         * Pans the image within the view bounds on drag and zooms it on pinch.
         */
        zoomableImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                // Any touch on the image deselects the text or sticker editor when its mode is 3
                // and it exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Only on the first touch, take over the CENTER_CROP matrix before
                        // switching to MATRIX so the image keeps its size and position.
                        if (!matrixInitialized) {
                            currentMatrix.set(zoomableImage.getImageMatrix());
                            zoomableImage.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixInitialized = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Snapshot at the gesture's start; every later move is rebuilt from it.
                        CollageState.matrixC.set(currentMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startTouchCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Drag: read the snapshot's offset and the image's scaled size, then clamp
                        // the finger offset so no image edge moves inside the view.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            currentMatrix.set(CollageState.matrixC);
                            currentMatrix.getValues(matrixValues);
                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;
                            // Example: transX -50, scaledWidth 1200, width 1000. A drag of +80
                            // would put the left edge at 30, so deltaX becomes 50 and the edge
                            // stops at 0; a drag of -200 would leave the right edge at 950, so
                            // deltaX becomes -150 and it stops at 1000.
                            if (transX + deltaX > 0.0f) {
                                deltaX = 0.0f - transX;
                            }
                            // This runs after the left check, so when the image is narrower than
                            // the view it wins and the right edge lines up with the view.
                            if (transX + deltaX + scaledWidth < ((float) view.getWidth())) {
                                deltaX = ((float) view.getWidth()) - transX - scaledWidth;
                            }
                            if (transY + deltaY > 0.0f) {
                                deltaY = 0.0f - transY;
                            }
                            if (transY + deltaY + scaledHeight < ((float) view.getHeight())) {
                                deltaY = ((float) view.getHeight()) - transY - scaledHeight;
                            }
                            currentMatrix.postTranslate(deltaX, deltaY);
                            break;
                        } else if (touchMode == 2) {
                            if (event.getPointerCount() != 2) {
                                break;
                            }
                            float newDist = distanceBetweenPointers(event);
                            if (newDist > 10.0f) {
                                currentMatrix.set(CollageState.matrixC);
                                float scale = newDist / startSpacing;
                                float[] values = new float[9];
                                currentMatrix.getValues(values);
                                // Only the x scale is checked. Example: snapshot scale 2 and
                                // fingers spreading from 100 to 600 px give 6, a result of 12;
                                // that is over 9.5, so the factor becomes 4.75 and the final scale
                                // is 9.5.
                                float resultingScale = scale * values[Matrix.MSCALE_X];
                                if (resultingScale > 9.5f) {
                                    scale = 9.5f / values[Matrix.MSCALE_X];
                                } else if (resultingScale < 0.7f) {
                                    scale = 0.7f / values[Matrix.MSCALE_X];
                                }
                                // Scaling about the midpoint saved at pointer-down keeps that
                                // point still on screen.
                                currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                break;
                            }
                        }
                        break;
                    // A second finger starts a pinch: record the spacing, save the current matrix,
                    // which may already hold a drag, and fix the pivot.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = distanceBetweenPointers(event);
                        CollageState.matrixC.set(currentMatrix);
                        computeMidpoint(midPoint, event);
                        touchMode = 2;
                        startTouchCoords = new float[4];
                        startTouchCoords[0] = event.getX(0);
                        startTouchCoords[1] = event.getX(1);
                        startTouchCoords[2] = event.getY(0);
                        startTouchCoords[3] = event.getY(1);
                        break;
                    // Lifting one pinch finger ends the gesture; the remaining finger does not
                    // drag until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startTouchCoords = null;
                        break;
                }
                // Applied after every event, even ones the switch skips such as ACTION_UP;
                // returning true keeps later events of the gesture coming here.
                view.setImageMatrix(currentMatrix);
                return true;
            }
        });



        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the VM to collect garbage; the VM is free to ignore the request.
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

}

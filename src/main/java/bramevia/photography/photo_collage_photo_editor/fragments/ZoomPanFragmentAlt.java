/*
 * Displays the photo from CollageState.bitmapSlotA in a frame whose background, margin and overall
 * scale come from shared static state, and lets the user move it with one finger and zoom it with
 * two. A single touch listener drives it: the first press replaces center-crop with matrix mode
 * using the matrix the view already had, ACTION_DOWN and ACTION_POINTER_DOWN store a starting copy
 * in CollageState.matrixC, and each ACTION_MOVE rebuilds imageMatrix from that copy plus a clamped
 * translation or a bounded scale. The result is written back to the view at the end of every
 * event.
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

public class ZoomPanFragmentAlt extends Fragment {



    ZoomableRelativeLayout zoomView;


    private float deltaY;


    RelativeLayout.LayoutParams layoutParams = null;

    private float[] matrixValues = new float[9];

    float imageX = 0, imageY = 0, imageWidth = 0, imageHeight = 0;


    /**
     * True after the first press has copied the center-crop matrix and switched the view to matrix
     * mode, so that copy is taken only once.
     */
    private boolean matrixSaved;


    private float deltaX;

    /**
     * Matrix the listener edits and pushes to the image view after each touch event.
     */
    private Matrix imageMatrix = new Matrix();

    /**
     * 0 idle, 1 one-finger drag, 2 two-finger pinch.
     */
    int touchMode = 0;

    float spareFloat = 0;
    /**
     * Press position that each drag move measures its offset from.
     */
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Spacing when the pinch began; the ratio of current to this spacing drives the zoom.
     */
    float startSpacing = 1f;
    float[] pointerCoords = null;

    float spareValue = 0;



    /**
     * Distance between the first two pointers, e.g. (10,10) and (13,14) give 5; callers reach it
     * only with two or more pointers down.
     */
    private float pointerSpacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);

        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    /**
     * Stores the point halfway between the first two pointers in the PointF passed in.
     */
    private void midpoint(PointF pointF, MotionEvent motionEvent) {


        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f,

                (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // Shows the shared photo once the host activity is ready; a null photo leaves the view
        // blank.
        if (CollageState.bitmapSlotA != null) {
            this.zoomView.setImageBitmap(CollageState.bitmapSlotA);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 returning RESULT_OK refreshes the view from the shared photo slot.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
            this.zoomView.setImageBitmap(CollageState.bitmapSlotA);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.single_sixtnth_frag, viewGroup, false);
        this.zoomView = inflate.findViewById(R.id.image_division2_firstframe_1);


        // Center-crop applies until the first touch, which keeps that framing but hands control to
        // the matrix.
        this.zoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        LinearLayout linearLayout2 = inflate.findViewById(R.id.linny);
        // selectedIndex serves as a color value when no background bitmap is set.
        if (CollageState.bitmapSlotX == null) {
            linearLayout2.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

            //noinspection deprecation
            linearLayout2.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            // Jelly Bean and later use setBackground; earlier versions need the deprecated
            // setBackgroundDrawable.
            linearLayout2.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }


        this.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


        // maxCount is used as an equal margin on every side of the photo.
        this.layoutParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);


        this.zoomView.setLayoutParams(this.layoutParams);

        LinearLayout linearLayout3 = inflate.findViewById(R.id.zoming);


        // The container gets the shared zoom factor on both axes.
        linearLayout3.setScaleX(HomeActivity.zoomScale);
        linearLayout3.setScaleY(HomeActivity.zoomScale);


        this.zoomView.setOnTouchListener(new View.OnTouchListener() {


            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageView imageView = (ImageView) view;

                // Touching the photo deselects the active text or sticker editor when its mode is
                // 3.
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

                        // Starting copy of the matrix; drag moves restore it so offsets do not
                        // pile up between events.
                        CollageState.matrixC.set(imageMatrix);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    case MotionEvent.ACTION_MOVE:

                        // With mode 0, or a pinch that no longer has exactly two pointers, a move
                        // changes nothing.
                        if (touchMode != 1) {
                            if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                                float pointerSpacing = pointerSpacing(motionEvent);
                                // Distances of 10 pixels or less leave the matrix as it was.
                                if (pointerSpacing > 10.0f) {
                                    imageMatrix.set(CollageState.matrixC);
                                    float scaleFactor = pointerSpacing / startSpacing;
                                    float[] values = new float[9];
                                    imageMatrix.getValues(values);
                                    // Example: at scale 0.5 a ratio of 1.2 would give 0.6, below
                                    // 0.7, so scaleFactor becomes 1.4 and the scale ends at 0.7.
                                    float currentScale = values[Matrix.MSCALE_X];
                                    // Keep the resulting scale between 0.7 and 9.5
                                    float newScale = scaleFactor * currentScale;
                                    if (newScale > 9.5f) {
                                        scaleFactor = 9.5f / currentScale;
                                    } else if (newScale < 0.7f) {
                                        scaleFactor = 0.7f / currentScale;
                                    }
                                    // The pivot stays at the point where the pinch began, so that
                                    // spot does not move on screen.
                                    imageMatrix.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);


                                }
                            }


                        } else if (imageView.getDrawable() != null) {


                            // Restoring the press-time copy makes each move apply the whole offset
                            // since the press, not a step.
                            imageMatrix.set(CollageState.matrixC);

                            imageMatrix.getValues(matrixValues);

                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            // Displayed width and height are the scale entries times the
                            // drawable's intrinsic size.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            deltaX = motionEvent.getX() - startPoint.x;
                            deltaY = motionEvent.getY() - startPoint.y;
                            // Example: the image's left edge at -50 and a drag of +80 would open a
                            // 30-pixel gap, so deltaX becomes 50 and the edge stops at 0.
                            if (imageX + deltaX > 0.0f) {
                                deltaX = -imageX;
                            }
                            // Runs after the left check, so an image narrower than the view ends
                            // aligned to the view's right edge.
                            if (imageX + deltaX + imageWidth < ((float) imageView.getWidth())) {
                                deltaX = ((float) imageView.getWidth()) - imageX - imageWidth;
                            }
                            if (imageY + deltaY > 0.0f) {
                                deltaY = -imageY;
                            }
                            // Vertical checks use the same order, so a short image ends aligned to
                            // the bottom.
                            if (imageY + deltaY + imageHeight < ((float) imageView.getHeight())) {
                                deltaY = ((float) imageView.getHeight()) - imageY - imageHeight;
                            }

                            imageMatrix.postTranslate(deltaX, deltaY);
                        }
                        break;


                    // A second finger starts a pinch from the current matrix, with its spacing and
                    // midpoint fixed now.
                    case MotionEvent.ACTION_POINTER_DOWN:

                        startSpacing = pointerSpacing(motionEvent);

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

                        // Ending the pinch also ends dragging; the finger still down has no effect
                        // until the next press.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }


                // Applied on every event, even unhandled ones such as ACTION_UP, so the view
                // matches imageMatrix.
                imageView.setImageMatrix(imageMatrix);
                // Returning true keeps the gesture's later events coming here.
                return true;
            }
        });


        return inflate;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


        // Asks the runtime to run garbage collection after destruction.
        System.gc();
    }



    @Override
    public void onPause() {
        super.onPause();
    }


}

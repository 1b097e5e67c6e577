/*
 * Shows one collage cell whose photo the user can drag and pinch-zoom inside its frame. The
 * frame's background, margins and outer scale come from static fields of CollageState and
 * HomeActivity when the view is built. onCreateView inflates the layout and installs the touch
 * listener, while onActivityCreated and onActivityResult place CollageState.bitmapSlotA into the
 * zoom view. Each gesture starts from a baseline copy of the image matrix kept in the shared
 * CollageState.matrixC, and every move rebuilds savedMatrix from that baseline before applying a
 * clamped translation or scale, so offsets never pile up between events. The first touch turns the
 * CENTER_CROP placement into a matrix before any change is applied.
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

public class PhotoFrameFragment extends Fragment {
    ZoomableRelativeLayout zoomView;

    RelativeLayout.LayoutParams layoutParams = null;


    /**
     * Scratch buffer reused on each drag event to read the nine matrix entries without allocating.
     */
    private float[] matrixValues = new float[9];
    float imageLeft = 0, imageTop = 0, imageWidth = 0, imageHeight = 0;//used for limiting translation


    /**
     * Set on the first ACTION_DOWN so the CENTER_CROP matrix is captured and the scale type
     * switched only once per fragment instance.
     */
    private boolean matrixSaved;

    /**
     * The matrix actually shown: rebuilt from CollageState.matrixC on each move and pushed to the
     * view after every event.
     */
    private Matrix savedMatrix = new Matrix();
    //0 = none, 1 = drag, 2 = pinch
    int touchMode = 0;


    float spacing = 0;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();

    /**
     * Finger spacing when the second pointer went down; the pinch ratio is measured against it.
     */
    float startDistance = 1;
    float[] firstPointerStartScreenCoords = null;//x and y of both pointers when the second one goes down

    private float translateX;
    private float translateY;
    float lastScale = 0;

    /**
     * Straight-line distance between pointers 0 and 1; the event must carry at least two pointers.
     */
    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Writes the average of pointers 0 and 1 into the given point, used as the fixed pivot of a
     * pinch.
     */
    private void midpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The slot bitmap may already be set when the fragment is attached, so it is shown without
        // waiting for a result.
        if (CollageState.bitmapSlotA != null) {
            zoomView.setImageBitmap(CollageState.bitmapSlotA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 with RESULT_OK reloads the image; a cancelled pick leaves the
        // current picture in place.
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
        View view = layoutinflater.inflate(R.layout.single_elevnth_frag, viewgroup, false);
        zoomView = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        // CENTER_CROP fills the frame until the first touch, when its computed matrix becomes the
        // starting point for manual edits.
        zoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);


        LinearLayout bgLindd = (LinearLayout) view.findViewById(R.id.linny);
        // A null background bitmap falls back to a solid color taken from
        // CollageState.selectedIndex.
        if (CollageState.bitmapSlotX == null) {
            bgLindd.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                bgLindd.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                bgLindd.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }


        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // One value sets all four margins, giving an even border between the frame edge and the
        // photo.
        layoutParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        zoomView.setLayoutParams(layoutParams);


        LinearLayout zomming = (LinearLayout) view.findViewById(R.id.zoming);
        zomming.setScaleX(HomeActivity.zoomScale);
        zomming.setScaleY(HomeActivity.zoomScale);


        zoomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageView imageView = (ImageView) view;

                // Touching the photo clears any text or sticker selection while those editors are
                // in mode 3.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }


                // Masking strips the pointer index bits so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match for any finger.
                int index = motionEvent.getAction() & MotionEvent.ACTION_MASK;
                switch (index)
                {
                    case MotionEvent.ACTION_DOWN: {
                        // getImageMatrix still reflects CENTER_CROP here; copying it before
                        // switching to MATRIX keeps the photo from jumping on the first touch.
                        if (!matrixSaved) {
                            Matrix currentMatrix = zoomView.getImageMatrix();
                            savedMatrix.set(currentMatrix);
                            zoomView.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Starts a new drag baseline from the matrix now shown;
                        // CollageState.matrixC is static, so it is shared state rather than held
                        // per fragment.
                        CollageState.matrixC.set(savedMatrix);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        firstPointerStartScreenCoords = null;


                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {

                        // Translation is always measured from the ACTION_DOWN point and applied to
                        // the baseline, not added to the previous move.
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            savedMatrix.set(CollageState.matrixC);
                            savedMatrix.getValues(matrixValues);
                            // Edges and size of the scaled photo in view coordinates at the
                            // baseline, before this move's offset.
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
                                // Stops the left edge at the view's left edge: with imageLeft -50
                                // and a drag of +80, translateX becomes 50 and the edge lands at
                                // 0.
                                translateX = -imageLeft;
                            }

                            //limit right border
                            if (((imageLeft + translateX) + imageWidth) < imageView.getWidth()) {
                                // Pins the right edge to the view width: view 400, imageWidth 500,
                                // imageLeft -50 and drag -100 give translateX -50, so the photo
                                // spans -100..400. This check runs after the left one, so for a
                                // photo narrower than the view the right edge wins.
                                translateX = imageView.getWidth() - imageLeft - imageWidth;
                            }

                            //limit upper border
                            if ((imageTop + translateY) > 0) {
                                translateY = -imageTop;
                            }

                            //limit lower border
                            if (((imageTop + translateY) + imageHeight) < imageView.getHeight()) {
                                // Same rule vertically; the bottom check likewise overrides the
                                // top one when the photo is shorter than the view.
                                translateY = imageView.getHeight() - imageTop - imageHeight;
                            }

                            //apply transformation
                            savedMatrix.postTranslate(translateX, translateY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            float currentSpacing = distance(motionEvent);
                            // Spacing of 10 px or less is ignored, which keeps near-touching
                            // fingers from collapsing the scale.
                            if (currentSpacing > 10) {
                                savedMatrix.set(CollageState.matrixC);
                                // The ratio is applied to the baseline, so the zoom does not
                                // compound across moves.
                                float scale = currentSpacing / startDistance;
                                float[] values = new float[9];
                                savedMatrix.getValues(values);
                                // Keeps total x-scale within 0.7..9.5: a baseline of 6 and a ratio
                                // of 2 would give 12, so scale becomes 9.5/6 ≈ 1.58. Only MSCALE_X
                                // is checked, and y uses the same factor.
                                if ((values[Matrix.MSCALE_X] * scale) > 9.5f) {
                                    scale = 9.5f / values[Matrix.MSCALE_X];
                                } else if ((values[Matrix.MSCALE_X] * scale) < 0.7f) {
                                    scale = 0.7f / values[Matrix.MSCALE_X];
                                }
                                // Scaling about the midpoint fixed at pointer-down keeps the spot
                                // between the fingers still.
                                savedMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        startDistance = distance(motionEvent);
                        // The current matrix becomes the pinch baseline, so any drag made before
                        // the second finger landed is kept.
                        CollageState.matrixC.set(savedMatrix);
                        midpoint(midPoint, motionEvent);
                        touchMode = 2;

                        // Stored as x0, x1, y0, y1.
                        firstPointerStartScreenCoords = new float[4];

                        firstPointerStartScreenCoords[0] = motionEvent.getX(0);
                        firstPointerStartScreenCoords[1] = motionEvent.getX(1);
                        firstPointerStartScreenCoords[2] = motionEvent.getY(0);
                        firstPointerStartScreenCoords[3] = motionEvent.getY(1);
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_UP: {
                        // Lifting either finger ends the gesture; further moves do nothing until a
                        // fresh ACTION_DOWN.
                        touchMode = 0;
                        firstPointerStartScreenCoords = null;
                        break;
                    }

                    default: {

                    }
                }


                imageView.setImageMatrix(savedMatrix);

                // Returning true consumes the stream so this view keeps receiving move and pointer
                // events.
                return true;
            }
        });
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

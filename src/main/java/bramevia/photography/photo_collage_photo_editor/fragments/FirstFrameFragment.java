/*
 * Displays one collage photo held in the static CollageState inside a bordered frame, and lets the
 * user pan it with one finger and pinch-zoom it with two. onCreateView inflates the layout, sets
 * the frame background, margin and container zoom, and attaches a touch listener.
 * onActivityCreated and onActivityResult put CollageState.bitmapSlotA into zoomView. On each down
 * event, the listener copies its private Matrix into the shared CollageState.matrixC. Each move
 * then resets the matrix to that copy and applies the whole translation or scale since the gesture
 * started, and the result is set on the image after every event.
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

public class FirstFrameFragment extends Fragment {
    RelativeLayout.LayoutParams layoutParams = null;
    ZoomableRelativeLayout zoomView;
    /**
     * Buffer refilled with the matrix's nine entries on each drag move.
     */
    private float[] matrixValues = new float[9];
    /**
     * Image translation and scaled size taken from the snapshot matrix while dragging, used to
     * keep the image edges outside the view.
     */
    float imageX = 0;
    float imageY = 0;
    float imageWidth = 0;
    float imageHeight = 0;
    /**
     * Matrix pushed to the image after each touch event; it holds the user's pan and zoom between
     * gestures.
     */
    private Matrix matrix = new Matrix();
    /**
     * False until the first touch copies the CENTER_CROP matrix and switches the view to MATRIX;
     * after that, the matrix is never reseeded from the view.
     */
    private boolean matrixSaved;

    private float dragX;
    private float dragY;
    /**
     * Gesture state: 0 idle, 1 one-finger drag, 2 two-finger pinch.
     */
    int touchMode = 0;
    float extraOffset = 0;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Pointer distance at the start of a pinch, the divisor of the zoom ratio; its initial 1
     * avoids a zero divisor.
     */
    float startSpacing = 1f;
    float[] pointerCoords = null;
    float spareValue = 0;


    /**
     * Euclidean distance between pointers 0 and 1; for example, pointers 6 px apart in X and 8 px
     * in Y give 10. The event must have two pointers.
     */
    private float fingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // Pivot point used for pinch zooming
    private void computeMidPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / (float) 2,
                (event.getY(0) + event.getY(1)) / (float) 2);
    }

    /**
     * Loads the stored collage photo once the activity exists; a null bitmap leaves the view as
     * the layout set it.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (CollageState.bitmapSlotA != null) {
            zoomView.setImageBitmap(CollageState.bitmapSlotA);
        }
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads the frame from bitmapSlotA.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotA != null) {
                zoomView.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the fragment with a fresh matrix; the first touch overwrites it from the view
        // while matrixSaved is false.
        matrix = new Matrix();
    }

    @SuppressWarnings("deprecation")
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.single_frst_frag, container, false);

        zoomView = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_1);
        // CENTER_CROP fills the frame initially; the first touch captures the resulting matrix.
        zoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        LinearLayout l = (LinearLayout) v.findViewById(R.id.linny);
        // With no background bitmap, the colour value in CollageState.selectedIndex fills the
        // frame. Otherwise the bitmap becomes the background, through setBackgroundDrawable below
        // API 16 and setBackground from API 16 on.
        if (CollageState.bitmapSlotX == null) {
            l.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            l.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    CollageState.bitmapSlotX));
        } else {
            l.setBackground(new BitmapDrawable(getResources(),
                    CollageState.bitmapSlotX));
        }
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // An equal margin on every side leaves a strip of the background visible around the photo.
        layoutParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        zoomView.setLayoutParams(layoutParams);

        LinearLayout zoom = (LinearLayout) v.findViewById(R.id.zoming);
        // Applies HomeActivity's zoom factor to the whole frame container.
        zoom.setScaleX(HomeActivity.zoomScale);
        zoom.setScaleY(HomeActivity.zoomScale);

        zoomView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                ImageView imageView = (ImageView) view;
                // Any touch on the photo deselects the text or sticker editor when that editor
                // exists and its mode is 3.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // first finger down: switch to matrix scaling and start dragging
                    case MotionEvent.ACTION_DOWN:
                        if (!FirstFrameFragment.this.matrixSaved) {
                            Matrix currentMatrix = FirstFrameFragment.this.zoomView.getImageMatrix();
                            FirstFrameFragment.this.matrix.set(currentMatrix);
                            FirstFrameFragment.this.zoomView.setScaleType(ImageView.ScaleType.MATRIX);
                            FirstFrameFragment.this.matrixSaved = true;
                        }
                        // Records grid 1 in HomeActivity and snapshots the matrix that this drag's
                        // moves are measured from.
                        HomeActivity.gridIndex = 1;
                        CollageState.matrixC.set(FirstFrameFragment.this.matrix);
                        FirstFrameFragment.this.startPoint.set(event.getX(), event.getY());
                        FirstFrameFragment.this.touchMode = 1;
                        FirstFrameFragment.this.pointerCoords = null;
                        break;

                    // move: drag keeping the image covering the view, or pinch zoom
                    case MotionEvent.ACTION_MOVE:
                        if (FirstFrameFragment.this.touchMode == 1 && imageView.getDrawable() != null) {
                            // Resetting to the snapshot means dragX and dragY are offsets from the
                            // down point, not from the previous move.
                            FirstFrameFragment.this.matrix.set(CollageState.matrixC);
                            FirstFrameFragment.this.matrix.getValues(FirstFrameFragment.this.matrixValues);
                            FirstFrameFragment.this.imageX = FirstFrameFragment.this.matrixValues[Matrix.MTRANS_X];
                            FirstFrameFragment.this.imageY = FirstFrameFragment.this.matrixValues[Matrix.MTRANS_Y];
                            FirstFrameFragment.this.imageWidth = FirstFrameFragment.this.matrixValues[Matrix.MSCALE_X] * (float) imageView.getDrawable().getIntrinsicWidth();
                            FirstFrameFragment.this.imageHeight = FirstFrameFragment.this.matrixValues[Matrix.MSCALE_Y] * (float) imageView.getDrawable().getIntrinsicHeight();
                            FirstFrameFragment.this.dragX = event.getX() - FirstFrameFragment.this.startPoint.x;
                            FirstFrameFragment.this.dragY = event.getY() - FirstFrameFragment.this.startPoint.y;
                            // Keeps the left edge at or left of 0 and the right edge at or right
                            // of the view width. For example, with imageX -20 and width 400 in a
                            // 300 px view, a drag of +50 is cut to +20, and a drag of -100 (right
                            // edge 280 < 300) becomes -80. Because the right-edge test runs
                            // second, it decides the offset when the image is narrower than the
                            // view.
                            if (FirstFrameFragment.this.imageX + FirstFrameFragment.this.dragX > 0) {
                                FirstFrameFragment.this.dragX = -FirstFrameFragment.this.imageX;
                            }
                            if (FirstFrameFragment.this.imageX + FirstFrameFragment.this.dragX + FirstFrameFragment.this.imageWidth < (float) imageView.getWidth()) {
                                FirstFrameFragment.this.dragX = ((float) imageView.getWidth() - FirstFrameFragment.this.imageX) - FirstFrameFragment.this.imageWidth;
                            }
                            // The vertical clamp works the same way, with the bottom test applied
                            // last.
                            if (FirstFrameFragment.this.imageY + FirstFrameFragment.this.dragY > 0) {
                                FirstFrameFragment.this.dragY = -FirstFrameFragment.this.imageY;
                            }
                            if (FirstFrameFragment.this.imageY + FirstFrameFragment.this.dragY + FirstFrameFragment.this.imageHeight < (float) imageView.getHeight()) {
                                FirstFrameFragment.this.dragY = ((float) imageView.getHeight() - FirstFrameFragment.this.imageY) - FirstFrameFragment.this.imageHeight;
                            }
                            FirstFrameFragment.this.matrix.postTranslate(FirstFrameFragment.this.dragX, FirstFrameFragment.this.dragY);
                            break;
                        }
                        // Pinch moves with fingers 10 px apart or closer are skipped, leaving the
                        // previous matrix in place.
                        if (FirstFrameFragment.this.touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDistance = fingerSpacing(event);
                            if (newDistance > 10) {
                                FirstFrameFragment.this.matrix.set(CollageState.matrixC);
                                // The ratio is measured against the pinch start, then limited so
                                // the X scale ends between 0.7 and 9.5. For example, a snapshot
                                // scale of 2 and fingers going from 200 to 1200 px give 2 × 6 =
                                // 12, so the ratio is cut to 9.5/2 = 4.75.
                                float scale = newDistance / FirstFrameFragment.this.startSpacing;
                                float[] matrixValues = new float[9];
                                FirstFrameFragment.this.matrix.getValues(matrixValues);
                                float currentScale = scale * matrixValues[Matrix.MSCALE_X];
                                // keep the resulting scale between 0.7 and 9.5
                                float currentScale2 = 9.5f;
                                if (currentScale > 9.5f) {
                                    scale = currentScale2 / matrixValues[Matrix.MSCALE_X];
                                } else {
                                    currentScale2 = 0.7f;
                                    if (currentScale < 0.7f) {
                                        scale = currentScale2 / matrixValues[Matrix.MSCALE_X];
                                    }
                                }
                                // The pivot is the midpoint captured at second-finger-down, so
                                // that screen point stays put while zooming.
                                FirstFrameFragment.this.matrix.postScale(scale, scale, FirstFrameFragment.this.midPoint.x, FirstFrameFragment.this.midPoint.y);
                                break;
                            }
                        }
                        break;

                    // second finger down: start pinch zoom
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Re-snapshotting here lets the pinch begin from the matrix that any
                        // earlier drag produced.
                        FirstFrameFragment.this.startSpacing = fingerSpacing(event);
                        CollageState.matrixC.set(FirstFrameFragment.this.matrix);
                        FirstFrameFragment.this.computeMidPoint(FirstFrameFragment.this.midPoint, event);
                        FirstFrameFragment.this.touchMode = 2;
                        // Stores the two pointers' start positions as x0, x1, y0, y1.
                        FirstFrameFragment.this.pointerCoords = new float[4];
                        FirstFrameFragment.this.pointerCoords[0] = event.getX(0);
                        FirstFrameFragment.this.pointerCoords[1] = event.getX(1);
                        FirstFrameFragment.this.pointerCoords[2] = event.getY(0);
                        FirstFrameFragment.this.pointerCoords[3] = event.getY(1);
                        break;

                    // a finger lifted: stop the gesture
                    case MotionEvent.ACTION_POINTER_UP:
                        // Moves are ignored from here until a new ACTION_DOWN; a plain ACTION_UP
                        // reaches default and does not change the mode.
                        FirstFrameFragment.this.touchMode = 0;
                        FirstFrameFragment.this.pointerCoords = null;
                        break;
                    default:
                        break;
                }
                // Set after every event; returning true claims the whole gesture for this view.
                imageView.setImageMatrix(FirstFrameFragment.this.matrix);
                return true;
            }
        });
        return v;
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
        // Asks the runtime to collect garbage once the fragment is destroyed.
        System.gc();
    }
}

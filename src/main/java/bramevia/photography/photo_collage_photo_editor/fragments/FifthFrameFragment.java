/*
 * Shows one collage photo from the shared CollageState inside a frame and lets the user pan it
 * with one finger and pinch-zoom it with two. onCreateView inflates the layout, paints the frame
 * background, applies the margin and container zoom, and installs a touch listener.
 * onActivityCreated and onActivityResult load CollageState.bitmapSlotA into zoomView. The listener
 * edits a private Matrix and rebuilds it on every move from the shared snapshot
 * CollageState.matrixC, which is taken at finger-down or second-finger-down. Each move therefore
 * applies the total offset or scale since the gesture began rather than adding increments, and
 * moves only act after a down event has set touchMode.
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

public class FifthFrameFragment extends Fragment {
    RelativeLayout.LayoutParams layoutParams = null;
    ZoomableRelativeLayout zoomView;
    /**
     * Reused buffer for the nine matrix entries read on each drag move, so no array is allocated
     * per event.
     */
    private float[] matrixValues = new float[9];
    /**
     * Translation and on-screen size of the image, read from the snapshot matrix during a drag and
     * used to clamp the drag so the image keeps covering the view.
     */
    float imageX = 0;
    float imageY = 0;
    float imageWidth = 0;
    float imageHeight = 0;
    /**
     * Matrix applied to the image after every touch event; it is seeded from the CENTER_CROP
     * matrix on the first touch.
     */
    private Matrix matrix = new Matrix();
    /**
     * Set once the first finger-down has copied the view's matrix, so later touches keep the
     * user's pan and zoom instead of reseeding from CENTER_CROP.
     */
    private boolean matrixSaved;

    private float dragX;
    private float dragY;
    /**
     * 0 means no gesture, 1 a one-finger drag and 2 a two-finger pinch; ACTION_DOWN sets 1,
     * ACTION_POINTER_DOWN sets 2 and ACTION_POINTER_UP resets it to 0.
     */
    int touchMode = 0;
    float extraOffset = 0;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger distance when the pinch began, used as the divisor of the pinch ratio; it starts at 1
     * so no division by zero can occur before the first pinch.
     */
    float startSpacing = 1f;
    float[] pointerCoords = null;
    float spareValue = 0;

    /**
     * Straight-line distance between pointers 0 and 1; for example, fingers at (0,0) and (30,40)
     * give 50. The event must carry at least two pointers.
     */
    private float fingerSpacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    // Pivot point used for pinch zooming
    private void computeMidPoint(PointF pointF, MotionEvent motionEvent) {
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    /**
     * Shows the current collage photo once the host activity exists; with no bitmap set, the view
     * keeps what the layout gives it.
     */
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (CollageState.bitmapSlotA != null) {
            zoomView.setImageBitmap(CollageState.bitmapSlotA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 with RESULT_OK means bitmapSlotA may hold a new photo, so it is reloaded
        // into the frame.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotA != null) {
                zoomView.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public View onCreateView(final LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.single_fiftnth_frag, viewGroup, false);
        zoomView = (ZoomableRelativeLayout) inflate.findViewById(R.id.image_division2_firstframe_1);
        // CENTER_CROP gives the first display; the touch handler later copies the matrix it
        // produced and switches to MATRIX.
        zoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.linny);
        // With no background bitmap, the frame is filled with the colour value in
        // CollageState.selectedIndex. Otherwise the bitmap is wrapped in a drawable, using
        // setBackgroundDrawable below API 16, where setBackground is not available.
        if (CollageState.bitmapSlotX == null) {
            linearLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            linearLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The same margin on all four sides insets the photo from the frame edge, so the
        // background shows as a border.
        layoutParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        zoomView.setLayoutParams(layoutParams);
        LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.zoming);
        // Scales the whole frame container by the zoom factor held in HomeActivity.
        linearLayout2.setScaleX(HomeActivity.zoomScale);
        linearLayout2.setScaleY(HomeActivity.zoomScale);
        zoomView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageView imageView = (ImageView) view;
                // Touching the photo clears a text or sticker selection when that editor is in
                // mode 3 and present.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    // first finger down: switch to matrix scaling and start dragging
                    case MotionEvent.ACTION_DOWN:
                        if (!FifthFrameFragment.this.matrixSaved) {
                            Matrix imageMatrix = FifthFrameFragment.this.zoomView.getImageMatrix();
                            FifthFrameFragment.this.matrix.set(imageMatrix);
                            FifthFrameFragment.this.zoomView.setScaleType(ImageView.ScaleType.MATRIX);
                            FifthFrameFragment.this.matrixSaved = true;
                        }
                        // Marks grid 1 in HomeActivity and stores the gesture's starting matrix in
                        // the shared snapshot that each later move restarts from.
                        HomeActivity.gridIndex = 1;
                        CollageState.matrixC.set(FifthFrameFragment.this.matrix);
                        FifthFrameFragment.this.startPoint.set(motionEvent.getX(), motionEvent.getY());
                        FifthFrameFragment.this.touchMode = 1;
                        FifthFrameFragment.this.pointerCoords = null;
                        break;

                    // move: drag keeping the image covering the view, or pinch zoom
                    case MotionEvent.ACTION_MOVE:
                        if (FifthFrameFragment.this.touchMode == 1 && imageView.getDrawable() != null) {
                            // Restarting from the snapshot makes the drag absolute from the down
                            // point: a finger 30 px right of startPoint always yields a 30 px
                            // shift, however many moves came before.
                            FifthFrameFragment.this.matrix.set(CollageState.matrixC);
                            FifthFrameFragment.this.matrix.getValues(FifthFrameFragment.this.matrixValues);
                            // Entries 2 and 5 of an Android matrix are its X and Y translation.
                            FifthFrameFragment.this.imageX = FifthFrameFragment.this.matrixValues[2];
                            FifthFrameFragment.this.imageY = FifthFrameFragment.this.matrixValues[5];
                            FifthFrameFragment.this.imageWidth = FifthFrameFragment.this.matrixValues[Matrix.MSCALE_X] * ((float) imageView.getDrawable().getIntrinsicWidth());
                            FifthFrameFragment.this.imageHeight = FifthFrameFragment.this.matrixValues[Matrix.MSCALE_Y] * ((float) imageView.getDrawable().getIntrinsicHeight());
                            FifthFrameFragment.this.dragX = motionEvent.getX() - FifthFrameFragment.this.startPoint.x;
                            FifthFrameFragment.this.dragY = motionEvent.getY() - FifthFrameFragment.this.startPoint.y;
                            // The left edge may not move right of 0, and the right edge may not
                            // move left of the view width. For example, with imageX -50 and width
                            // 600 in a 500 px view, a drag of +80 gives 30 > 0, so dragX becomes
                            // 50 and the left edge sits at 0. A drag of -100 puts the right edge
                            // at 450 < 500, so dragX becomes -50 and the right edge sits at 500.
                            // The right-edge check runs second, so it wins when the image is
                            // narrower than the view.
                            if (FifthFrameFragment.this.imageX + FifthFrameFragment.this.dragX > 0.0f) {
                                FifthFrameFragment.this.dragX = -FifthFrameFragment.this.imageX;
                            }
                            if (FifthFrameFragment.this.imageX + FifthFrameFragment.this.dragX + FifthFrameFragment.this.imageWidth < ((float) imageView.getWidth())) {
                                FifthFrameFragment.this.dragX = (((float) imageView.getWidth()) - FifthFrameFragment.this.imageX) - FifthFrameFragment.this.imageWidth;
                            }
                            // The same clamp applies vertically, with the bottom check running
                            // last.
                            if (FifthFrameFragment.this.imageY + FifthFrameFragment.this.dragY > 0.0f) {
                                FifthFrameFragment.this.dragY = -FifthFrameFragment.this.imageY;
                            }
                            if (FifthFrameFragment.this.imageY + FifthFrameFragment.this.dragY + FifthFrameFragment.this.imageHeight < ((float) imageView.getHeight())) {
                                FifthFrameFragment.this.dragY = (((float) imageView.getHeight()) - FifthFrameFragment.this.imageY) - FifthFrameFragment.this.imageHeight;
                            }
                            FifthFrameFragment.this.matrix.postTranslate(FifthFrameFragment.this.dragX, FifthFrameFragment.this.dragY);
                            break;
                        }
                        // Distances of 10 px or less are ignored, so nearly touching fingers leave
                        // the matrix as it was after the last event.
                        if (FifthFrameFragment.this.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            Float newDistance = Float.valueOf(fingerSpacing(motionEvent));
                            if (newDistance.floatValue() > 10.0f) {
                                FifthFrameFragment.this.matrix.set(CollageState.matrixC);
                                // The ratio is applied to the snapshot scale and limited through
                                // the X scale. For example, a snapshot scale of 3 with fingers
                                // spreading from 100 to 400 px gives ratio 4 and scale 12 > 9.5,
                                // so the ratio becomes 9.5/3 ≈ 3.17. At scale 1, a ratio of 0.5
                                // gives 0.5 < 0.7, so the ratio becomes 0.7.
                                float scale = newDistance.floatValue() / FifthFrameFragment.this.startSpacing;
                                float[] values = new float[9];
                                FifthFrameFragment.this.matrix.getValues(values);
                                float currentScaleX = values[Matrix.MSCALE_X];
                                float newScale = currentScaleX * scale;
                                // keep the resulting scale between 0.7 and 9.5
                                float scaleLimit = 9.5f;
                                if (newScale > 9.5f) {
                                    scale = scaleLimit / currentScaleX;
                                } else {
                                    scaleLimit = 0.7f;
                                    if (newScale < 0.7f) {
                                        scale = scaleLimit / currentScaleX;
                                    }
                                }
                                // Scaling about the midpoint fixed at second-finger-down keeps
                                // that screen point still while the image grows or shrinks.
                                FifthFrameFragment.this.matrix.postScale(scale, scale, FifthFrameFragment.this.midPoint.x, FifthFrameFragment.this.midPoint.y);
                                break;
                            }
                        }
                        break;

                    // second finger down: start pinch zoom
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A fresh snapshot here makes the pinch start from whatever matrix the
                        // preceding drag left.
                        FifthFrameFragment.this.startSpacing = fingerSpacing(motionEvent);
                        CollageState.matrixC.set(FifthFrameFragment.this.matrix);
                        FifthFrameFragment.this.computeMidPoint(FifthFrameFragment.this.midPoint, motionEvent);
                        FifthFrameFragment.this.touchMode = 2;
                        // Holds both pointers' starting coordinates in the order x0, x1, y0, y1.
                        FifthFrameFragment.this.pointerCoords = new float[4];
                        FifthFrameFragment.this.pointerCoords[0] = motionEvent.getX(0);
                        FifthFrameFragment.this.pointerCoords[1] = motionEvent.getX(1);
                        FifthFrameFragment.this.pointerCoords[2] = motionEvent.getY(0);
                        FifthFrameFragment.this.pointerCoords[3] = motionEvent.getY(1);
                        break;

                    // a finger lifted: stop the gesture
                    case MotionEvent.ACTION_POINTER_UP:
                        // With mode 0, moves do nothing until a new first-finger-down starts a
                        // gesture. Lifting the last finger (ACTION_UP) falls to default and leaves
                        // the mode unchanged.
                        FifthFrameFragment.this.touchMode = 0;
                        FifthFrameFragment.this.pointerCoords = null;
                        break;
                    default:
                        break;
                }
                // Applied after every event, including ones that changed nothing; returning true
                // keeps the view receiving the rest of the gesture.
                imageView.setImageMatrix(FifthFrameFragment.this.matrix);
                return true;
            }
        });
        return inflate;
    }

    public void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection after the fragment is torn down.
        System.gc();
    }

    public void onPause() {
        super.onPause();
    }
}

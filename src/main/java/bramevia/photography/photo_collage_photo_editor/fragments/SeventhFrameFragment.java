/*
 * Displays one photo in a frame and lets the user drag it within bounds and pinch it between 0.7
 * and 9.5 horizontal scale, over a backdrop coloured by CollageState.selectedIndex or drawn from
 * bitmapSlotX. The view is built in onCreateView, the bitmap arrives in onActivityCreated or
 * onActivityResult, and all gestures go through one touch listener. That listener shares state
 * with SeventeenthFrameFragment through the static CollageState.matrixC, which stores the
 * transform at the start of each gesture, while savedMatrix holds the transform currently shown.
 * Gestures rely on ACTION_DOWN coming first, because it fixes the start point and swaps
 * CENTER_CROP for explicit matrix scaling.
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
 * Single-photo frame that shows CollageState.bitmapSlotA on the shared background and supports
 * drag-to-pan and two-finger zoom.
 */
public class SeventhFrameFragment extends Fragment {
    ZoomableRelativeLayout imageView;
    RelativeLayout.LayoutParams layoutParams = null;
    /**
     * Reused buffer for savedMatrix's nine values during a drag: 0 and 4 hold scale, 2 and 5 hold
     * translation.
     */
    private float[] matrixValues = new float[9];
    float imageX = 0;
    float imageY = 0;
    float imageWidth = 0;
    float imageHeight = 0;
    /**
     * Guards the one-time copy of the CENTER_CROP matrix on the first press, so the photo keeps
     * its place when the scale type becomes MATRIX.
     */
    private boolean matrixSaved;
    /**
     * The transform pushed to the view at the end of every touch event.
     */
    private Matrix savedMatrix = new Matrix();
    /**
     * 0 is idle, 1 a single-finger drag, 2 a two-finger pinch.
     */
    int touchMode = 0;
    float baseScale = 0;
    /**
     * Where the drag began; every move computes its offset from here, not from the last move.
     */
    PointF startPoint = new PointF();
    /**
     * Pinch pivot, set once when the second finger goes down and kept for the rest of the pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Finger gap at pinch start; a gap that shrinks from 400 to 100 pixels yields a factor of 0.25
     * before clamping.
     */
    float startSpacing = 1;
    float[] startCoords = null;
    private float deltaX;
    private float deltaY;
    float lastScale = 0;
    /**
     * Straight-line distance between the first two pointers; (10,10) and (70,90) give 100.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Stores the midpoint of the first two pointers in point; (10,10) and (70,90) give (40,50).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    public SeventhFrameFragment() {
    }

    /**
     * imageView was set in onCreateView, which runs earlier; with a null bitmapSlotA the view
     * keeps its current drawable.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (CollageState.bitmapSlotA != null) {
            imageView.setImageBitmap(CollageState.bitmapSlotA);
        }
    }

    /**
     * Redisplays bitmapSlotA only for request code 1 with RESULT_OK; other results, or a null
     * slot, change nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (CollageState.bitmapSlotA != null) {
                imageView.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the frame and prepares background, margins, outer zoom and the gesture listener;
     * the photo is assigned later.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.single_seventh_frag, container, false);
        this.imageView = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_1);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        LinearLayout bcgb = (LinearLayout) v.findViewById(R.id.linny);
        // Without a background bitmap, selectedIndex is used directly as the background colour.
        if (CollageState.bitmapSlotX == null) {
            bcgb.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // Devices below API 16 lack setBackground, so they take the deprecated
            // setBackgroundDrawable with the same drawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                bcgb.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                bcgb.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }
        // -1 is MATCH_PARENT, and maxCount is applied equally on all four sides.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        imageView.setLayoutParams(layoutParams);
        LinearLayout zoomIn = (LinearLayout) v.findViewById(R.id.zoming);
        // Scales the containing layout by HomeActivity.zoomScale on both axes.
        zoomIn.setScaleX(HomeActivity.zoomScale);
        zoomIn.setScaleY(HomeActivity.zoomScale);
        this.imageView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                // A touch on the photo ends text or sticker selection by calling deselect when
                // that editor's mode is 3 and it exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 &&  StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                // ACTION_MASK removes the pointer index bits, so second-finger events reach the
                // POINTER cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The first press copies the matrix that CENTER_CROP produced before
                        // switching the view to MATRIX, so later gestures start from the visible
                        // placement.
                        if (!SeventhFrameFragment.this.matrixSaved) {
                            Matrix imageMatrix = SeventhFrameFragment.this.imageView.getImageMatrix();
                            SeventhFrameFragment.this.savedMatrix.set(imageMatrix);
                            SeventhFrameFragment.this.imageView.setScaleType(ImageView.ScaleType.MATRIX);
                            SeventhFrameFragment.this.matrixSaved = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Saves the current transform as the drag's base in the shared matrixC.
                        CollageState.matrixC.set(savedMatrix);
                        SeventhFrameFragment.this.startPoint.set(event.getX(), event.getY());
                        SeventhFrameFragment.this.touchMode = 1;
                        SeventhFrameFragment.this.startCoords = null;
                        break;
                    // When one of two fingers lifts, mode 0 freezes the photo until the next
                    // ACTION_DOWN, even if a finger stays down.
                    case MotionEvent.ACTION_POINTER_UP:
                        SeventhFrameFragment.this.touchMode = 0;
                        SeventhFrameFragment.this.startCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A drag is skipped when no drawable is set, as its intrinsic size is
                        // needed below.
                        if (SeventhFrameFragment.this.touchMode == 1 && view.getDrawable() != null) {
                            SeventhFrameFragment.this.savedMatrix.set(CollageState.matrixC);
                            SeventhFrameFragment.this.savedMatrix.getValues(SeventhFrameFragment.this.matrixValues);
                            SeventhFrameFragment.this.imageX = SeventhFrameFragment.this.matrixValues[2];
                            SeventhFrameFragment.this.imageY = SeventhFrameFragment.this.matrixValues[5];
                            // Width on screen equals matrix x scale times intrinsic width; a
                            // 600-pixel bitmap at scale 1.5 covers 900 pixels.
                            SeventhFrameFragment.this.imageWidth = SeventhFrameFragment.this.matrixValues[0] * ((float) view.getDrawable().getIntrinsicWidth());
                            SeventhFrameFragment.this.imageHeight = SeventhFrameFragment.this.matrixValues[4] * ((float) view.getDrawable().getIntrinsicHeight());
                            // Total offset since ACTION_DOWN, applied to the base transform rather
                            // than added to the previous move.
                            SeventhFrameFragment.this.deltaX = event.getX() - SeventhFrameFragment.this.startPoint.x;
                            SeventhFrameFragment.this.deltaY = event.getY() - SeventhFrameFragment.this.startPoint.y;
                            // Stops the left edge at 0: with x = -50 and a drag of +80, deltaX is
                            // cut to 50.
                            if (SeventhFrameFragment.this.imageX + SeventhFrameFragment.this.deltaX > 0.0f) {
                                SeventhFrameFragment.this.deltaX = -SeventhFrameFragment.this.imageX;
                            }
                            // Runs after the left clamp, so for a photo narrower than the view it
                            // wins: 300 wide at x = 0 in a 450-wide view gets deltaX 150, flush
                            // right.
                            if (SeventhFrameFragment.this.imageX + SeventhFrameFragment.this.deltaX + SeventhFrameFragment.this.imageWidth < ((float) view.getWidth())) {
                                SeventhFrameFragment.this.deltaX = (((float) view.getWidth()) - SeventhFrameFragment.this.imageX) - SeventhFrameFragment.this.imageWidth;
                            }
                            if (SeventhFrameFragment.this.imageY + SeventhFrameFragment.this.deltaY > 0.0f) {
                                SeventhFrameFragment.this.deltaY = -SeventhFrameFragment.this.imageY;
                            }
                            if (SeventhFrameFragment.this.imageY + SeventhFrameFragment.this.deltaY + SeventhFrameFragment.this.imageHeight < ((float) view.getHeight())) {
                                SeventhFrameFragment.this.deltaY = (((float) view.getHeight()) - SeventhFrameFragment.this.imageY) - SeventhFrameFragment.this.imageHeight;
                            }


                            // postTranslate adds the offset after the base transform, so it is in
                            // view pixels regardless of zoom.
                            SeventhFrameFragment.this.savedMatrix.postTranslate(SeventhFrameFragment.this.deltaX, SeventhFrameFragment.this.deltaY);
                            break;
                        } else if (SeventhFrameFragment.this.touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = Float.valueOf(SeventhFrameFragment.this.spacing(event));
                            // A gap of 10 pixels or less leaves savedMatrix at its previous value.
                            if (newDist.floatValue() > 10.0f) {
                                float tScale;
                                SeventhFrameFragment.this.savedMatrix.set(CollageState.matrixC);
                                // A start gap of 0 makes the ratio infinite, which the cap below
                                // turns into the maximum scale.
                                tScale = newDist.floatValue() / SeventhFrameFragment.this.startSpacing; // scale relative to the finger spacing at pinch start
                                float[] values = new float[9];
                                SeventhFrameFragment.this.savedMatrix.getValues(values);
                                // Clamps the resulting x scale to 0.7..9.5: base 1.0 with a factor
                                // of 0.5 would give 0.5, so the factor becomes 0.7.
                                if (tScale * values[Matrix.MSCALE_X] > 9.5f) {
                                    tScale = 9.5f / values[Matrix.MSCALE_X];
                                } else if (tScale * values[Matrix.MSCALE_X] < 0.7f) {
                                    tScale = 0.7f / values[Matrix.MSCALE_X];
                                }
                                // Scaling around the start midpoint keeps that point still on
                                // screen; unlike dragging, the pinch applies no edge clamps.
                                SeventhFrameFragment.this.savedMatrix.postScale(tScale, tScale, SeventhFrameFragment.this.midPoint.x, SeventhFrameFragment.this.midPoint.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Records the gap and stores the current transform in matrixC, so the
                        // pinch builds on any drag made just before.
                        SeventhFrameFragment.this.startSpacing = SeventhFrameFragment.this.spacing(event);
                        CollageState.matrixC.set(savedMatrix);
                        SeventhFrameFragment.this.midPoint(SeventhFrameFragment.this.midPoint, event);
                        SeventhFrameFragment.this.touchMode = 2;
                        SeventhFrameFragment.this.startCoords = new float[4];
                        SeventhFrameFragment.this.startCoords[0] = event.getX(0);
                        SeventhFrameFragment.this.startCoords[1] = event.getX(1);
                        SeventhFrameFragment.this.startCoords[2] = event.getY(0);
                        SeventhFrameFragment.this.startCoords[3] = event.getY(1);

                        break;
                }
                // Applied after every event, including ACTION_UP which has no case, so the view
                // always matches savedMatrix.
                view.setImageMatrix(SeventhFrameFragment.this.savedMatrix);
                // Returning true keeps this view receiving the rest of the gesture's events.
                return true;
            }
        });
        return v;
    }

    public void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection when the fragment is destroyed; the VM treats this only as
        // a hint.
        System.gc();
    }

    public void onPause() {
        super.onPause();
    }
}

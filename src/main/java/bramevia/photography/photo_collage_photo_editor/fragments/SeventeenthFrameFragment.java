/*
 * Lets the user reposition and resize the frame's one photo with one-finger drags and two-finger
 * pinches, over a background that is either a solid colour or a bitmap from CollageState.
 * onCreateView inflates the layout and installs the touch listener, while the photo itself is
 * assigned in onActivityCreated and again after a qualifying activity result. The listener keeps
 * the shown transform in savedMatrix and the transform at gesture start in the static
 * CollageState.matrixC, which SeventhFrameFragment writes too; every move rebuilds from that start
 * copy instead of adding small steps. A gesture must begin with ACTION_DOWN, which switches the
 * view to matrix scaling and records the start point.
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

/**
 * Single-photo frame that shows CollageState.bitmapSlotA over the shared background and lets
 * the user pan it by dragging and zoom it with two fingers.
 */
public class SeventeenthFrameFragment extends Fragment {
    RelativeLayout.LayoutParams layoutParams = null;
    Bitmap placeholderBitmap = null;
    ZoomableRelativeLayout imageView;
    /**
     * Scratch buffer for the nine values of savedMatrix read during a drag: indexes 0 and 4 are
     * the x and y scale, 2 and 5 the x and y translation.
     */
    private float[] matrixValues = new float[9];
    float imageX = 0;
    float imageY = 0;
    float imageWidth = 0;
    float imageHeight = 0;
    /**
     * False until the first press; until then the view places the photo with CENTER_CROP, and that
     * computed matrix is copied once so the switch to MATRIX scaling does not make the photo jump.
     */
    private boolean matrixSaved;
    /**
     * Transform applied to the view after every touch event; between events it holds the latest
     * drag or pinch result.
     */
    private Matrix savedMatrix = new Matrix();
    /**
     * 0 means no gesture, 1 a one-finger drag begun by ACTION_DOWN, 2 a pinch begun by
     * ACTION_POINTER_DOWN.
     */
    int touchMode = 0;
    float baseScale = 0;
    /**
     * Finger position at ACTION_DOWN; drag offsets are measured from here as a total, not from the
     * previous move.
     */
    PointF startPoint = new PointF();
    /**
     * Pivot for pinch scaling, fixed when the second finger lands rather than following the
     * fingers.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance when the pinch began; a pinch scales by current distance divided by this, so
     * fingers going from 200 to 300 pixels apart give 1.5.
     */
    float startSpacing = 1;
    float[] startCoords = null;
    private float deltaX;
    private float deltaY;
    float lastScale = 0;
    /**
     * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers;
     * (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into the caller's point object; (0,0) and (30,40)
     * give (15,20).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    public SeventeenthFrameFragment() {
    }

    /**
     * Runs after onCreateView, so imageView already exists; a null bitmapSlotA leaves the view's
     * drawable as it is.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (CollageState.bitmapSlotA != null) {
            imageView.setImageBitmap(CollageState.bitmapSlotA);
        }
    }

    /**
     * Only a result with request code 1 and RESULT_OK redisplays bitmapSlotA; any other result, or
     * a null slot, keeps the photo currently shown.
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
     * Builds the frame view with its background, inset, outer zoom and touch handling; the photo
     * bitmap is not set here.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.single_sevententh_frag, container, false);
        this.imageView = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_1);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        LinearLayout bcgb = (LinearLayout) v.findViewById(R.id.linny);
        // A null bitmapSlotX means no background picture, so selectedIndex is applied as a colour
        // value instead.
        if (CollageState.bitmapSlotX == null) {
            bcgb.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // setBackground exists only from API 16 (Jelly Bean); older devices get the same
            // drawable through the deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                bcgb.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                bcgb.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }
        // -1 is MATCH_PARENT for both sides, and the same maxCount insets the photo on every
        // edge.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        imageView.setLayoutParams(layoutParams);
        LinearLayout zoomIn = (LinearLayout) v.findViewById(R.id.zoming);
        // Applies the shared HomeActivity.zoomScale to the container on both axes, so the whole
        // frame scales uniformly.
        zoomIn.setScaleX(HomeActivity.zoomScale);
        zoomIn.setScaleY(HomeActivity.zoomScale);
        this.imageView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                // Touching the photo first calls deselect on the text or sticker editor when its
                // mode field is 3 and the editor exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 &&  StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                // Masking strips the pointer index from the action so that secondary-finger events
                // match ACTION_POINTER_DOWN and ACTION_POINTER_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Reading getImageMatrix before changing the scale type captures the
                        // CENTER_CROP placement as the starting transform.
                        if (!SeventeenthFrameFragment.this.matrixSaved) {
                            Matrix imageMatrix = SeventeenthFrameFragment.this.imageView.getImageMatrix();
                            SeventeenthFrameFragment.this.savedMatrix.set(imageMatrix);
                            SeventeenthFrameFragment.this.imageView.setScaleType(ImageView.ScaleType.MATRIX);
                            SeventeenthFrameFragment.this.matrixSaved = true;
                        }
                        HomeActivity.gridIndex = 1;

                        // The current transform becomes the gesture's base in the shared matrixC;
                        // each later move resets savedMatrix to it before applying the total
                        // offset.
                        CollageState.matrixC.set(savedMatrix);

                        SeventeenthFrameFragment.this.startPoint.set(event.getX(), event.getY());
                        SeventeenthFrameFragment.this.touchMode = 1;
                        SeventeenthFrameFragment.this.startCoords = null;
                        break;
                    // Lifting one of two fingers ends the gesture: with mode 0, the remaining
                    // finger's moves change nothing until a fresh ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        SeventeenthFrameFragment.this.touchMode = 0;
                        SeventeenthFrameFragment.this.startCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Dragging needs a drawable, since the clamps below use its intrinsic
                        // size.
                        if (SeventeenthFrameFragment.this.touchMode == 1 && view.getDrawable() != null) {
                            SeventeenthFrameFragment.this.savedMatrix.set(CollageState.matrixC);
                            SeventeenthFrameFragment.this.savedMatrix.getValues(SeventeenthFrameFragment.this.matrixValues);
                            SeventeenthFrameFragment.this.imageX = SeventeenthFrameFragment.this.matrixValues[2];
                            SeventeenthFrameFragment.this.imageY = SeventeenthFrameFragment.this.matrixValues[5];
                            // Displayed size is intrinsic size times matrix scale, e.g. a
                            // 1000-pixel-wide bitmap at scale 0.8 spans 800 pixels.
                            SeventeenthFrameFragment.this.imageWidth = SeventeenthFrameFragment.this.matrixValues[0] * ((float) view.getDrawable().getIntrinsicWidth());
                            SeventeenthFrameFragment.this.imageHeight = SeventeenthFrameFragment.this.matrixValues[4] * ((float) view.getDrawable().getIntrinsicHeight());
                            SeventeenthFrameFragment.this.deltaX = event.getX() - SeventeenthFrameFragment.this.startPoint.x;
                            SeventeenthFrameFragment.this.deltaY = event.getY() - SeventeenthFrameFragment.this.startPoint.y;
                            // The clamps keep the photo covering the view. Example: view 500 wide,
                            // photo 800 wide at x = -100; a drag of +150 would put the left edge
                            // at 50, so deltaX becomes 100 and the edge stops at 0, while the
                            // right edge at 800 passes the next check.
                            if (SeventeenthFrameFragment.this.imageX + SeventeenthFrameFragment.this.deltaX > 0.0f) {
                                SeventeenthFrameFragment.this.deltaX = -SeventeenthFrameFragment.this.imageX;
                            }
                            // This check runs after the left one and wins when the photo is
                            // narrower than the view: a 400-wide photo at x = 0 in a 500-wide view
                            // gets deltaX 100, aligning its right edge with the view's.
                            if (SeventeenthFrameFragment.this.imageX + SeventeenthFrameFragment.this.deltaX + SeventeenthFrameFragment.this.imageWidth < ((float) view.getWidth())) {
                                SeventeenthFrameFragment.this.deltaX = (((float) view.getWidth()) - SeventeenthFrameFragment.this.imageX) - SeventeenthFrameFragment.this.imageWidth;
                            }
                            if (SeventeenthFrameFragment.this.imageY + SeventeenthFrameFragment.this.deltaY > 0.0f) {
                                SeventeenthFrameFragment.this.deltaY = -SeventeenthFrameFragment.this.imageY;
                            }
                            if (SeventeenthFrameFragment.this.imageY + SeventeenthFrameFragment.this.deltaY + SeventeenthFrameFragment.this.imageHeight < ((float) view.getHeight())) {
                                SeventeenthFrameFragment.this.deltaY = (((float) view.getHeight()) - SeventeenthFrameFragment.this.imageY) - SeventeenthFrameFragment.this.imageHeight;
                            }


                            // The translation is applied after the base transform, so it moves the
                            // photo in view pixels whatever its current scale.
                            SeventeenthFrameFragment.this.savedMatrix.postTranslate(SeventeenthFrameFragment.this.deltaX, SeventeenthFrameFragment.this.deltaY);
                            break;
                        } else if (SeventeenthFrameFragment.this.touchMode == 2 && event.getPointerCount() == 2) {
                            Float newDist = Float.valueOf(SeventeenthFrameFragment.this.spacing(event));
                            // Distances of 10 pixels or less are ignored, leaving savedMatrix at
                            // its last value.
                            if (newDist.floatValue() > 10.0f) {
                                float tScale;
                                SeventeenthFrameFragment.this.savedMatrix.set(CollageState.matrixC);
                                // If both fingers landed on the same point, startSpacing is 0 and
                                // the ratio is infinite, which the upper clamp below then caps.
                                tScale = newDist.floatValue() / SeventeenthFrameFragment.this.startSpacing; // scale relative to the finger spacing at pinch start
                                float[] values = new float[9];
                                SeventeenthFrameFragment.this.savedMatrix.getValues(values);
                                // The result's x scale is held between 0.7 and 9.5. Example: base
                                // scale 2.0 and fingers going from 100 to 600 apart give 6; 12
                                // exceeds 9.5, so the factor becomes 4.75 and lands exactly on
                                // 9.5.
                                if (tScale * values[Matrix.MSCALE_X] > 9.5f) {
                                    tScale = 9.5f / values[Matrix.MSCALE_X];
                                } else if (tScale * values[Matrix.MSCALE_X] < 0.7f) {
                                    tScale = 0.7f / values[Matrix.MSCALE_X];
                                }
                                // Scaling about the start midpoint keeps that view point fixed
                                // while the photo grows or shrinks; no edge clamps apply to a
                                // pinch.
                                SeventeenthFrameFragment.this.savedMatrix.postScale(tScale, tScale, SeventeenthFrameFragment.this.midPoint.x, SeventeenthFrameFragment.this.midPoint.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Storing the transform in matrixC here makes the pinch start from the
                        // result of any drag that preceded it.
                        SeventeenthFrameFragment.this.startSpacing = SeventeenthFrameFragment.this.spacing(event);
                        CollageState.matrixC.set(savedMatrix);

                        SeventeenthFrameFragment.this.midPoint(SeventeenthFrameFragment.this.midPoint, event);
                        SeventeenthFrameFragment.this.touchMode = 2;
                        SeventeenthFrameFragment.this.startCoords = new float[4];
                        SeventeenthFrameFragment.this.startCoords[0] = event.getX(0);
                        SeventeenthFrameFragment.this.startCoords[1] = event.getX(1);
                        SeventeenthFrameFragment.this.startCoords[2] = event.getY(0);
                        SeventeenthFrameFragment.this.startCoords[3] = event.getY(1);

                        break;
                }
                // Every event, including ACTION_UP which no case handles, reapplies savedMatrix,
                // so the view always shows the latest transform.
                view.setImageMatrix(SeventeenthFrameFragment.this.savedMatrix);
                // Consuming the event keeps the view receiving the later MOVE and UP events of the
                // same gesture.
                return true;
            }
        });
        return v;
    }

    public void onDestroy() {
        super.onDestroy();
        // Only asks the VM to collect garbage once the fragment is destroyed; the runtime may
        // ignore the request.
        System.gc();
    }

    public void onPause() {
        super.onPause();
    }
}

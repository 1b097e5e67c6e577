/*
 * Shows five image frames of a collage cell and lets the user pan, pinch-zoom and swap the
 * pictures in them. onCreateView inflates the layout, sets the background and margins from the
 * static CollageState, and installs one touch listener per frame. Each listener moves its own
 * Matrix and keeps a gesture-start copy in CollageState (matrixC to matrixG). A long press,
 * reported through the shared OnGestureListener callbacks, starts a system drag carrying the
 * touched frame. The drag listeners on the corner views then swap drawables between frames.
 * onActivityCreated and onActivityResult load the bitmaps that other screens leave in
 * CollageState.
 */
package bramevia.photography.photo_collage_photo_editor.fragments4;

import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

/**
 * The fragment is itself the listener for all five GestureDetectors, so every frame reports
 * gestures to the same callbacks. Of these, only onLongPress does any work; it uses touchedIndex
 * to find the frame that produced the gesture.
 */
public class ImageEditFragment extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Static so other classes can reach them. They are assigned in onCreateView and are null
     * before it runs and after onDestroy. Each new view of this fragment replaces them.
     */
    public static View.OnDragListener dragListenerLeft, dragListenerRight, dragListenerMiddle, dragListenerBottomLeft, dragListenerBottomRight;
    /**
     * Background put back on a drop-target view when a drag leaves it or ends, replacing the
     * highlight shown while the drag hovers over it.
     */
    private Drawable defaultBackground;
    /**
     * Views that receive drops. Each has the drag listener of one frame, so a drop on it swaps
     * pictures with that frame rather than with the corner view itself.
     */
    private ImageView cornerImage1, cornerImage2, cornerImage3, cornerImage4, cornerImage5;

    /**
     * The five frames, in touchedIndex order 0 to 4. They are cast to ImageView in the touch
     * listeners and take scale types and image matrices like one.
     */
    ZoomableRelativeLayout leftImageView, rightImageView, middleImageView, bottomLeftImageView, bottomRightImageView;
    /**
     * Container whose background is either a plain color or the bitmap CollageState.bitmapSlotX,
     * chosen in onCreateView.
     */
    private LinearLayout linearLayout;

    /**
     * One detector per frame, all reporting to this fragment; gestureDetectorN is fed only by the
     * touch listener of frame N.
     */
    private GestureDetector gestureDetector1, gestureDetector2, gestureDetector3, gestureDetector4, gestureDetector5;

    /**
     * Private copy of the most recent touch event of any frame, made by keepLastEvent. onLongPress
     * reads its pointer count to allow a drag only while exactly one finger is down.
     */
    MotionEvent lastTouchEvent;
    /**
     * Fill-parent layout params, one per frame, created fresh in onCreateView so the shared margin
     * can be applied to each frame separately.
     */
    RelativeLayout.LayoutParams layoutParams1 = null;
    RelativeLayout.LayoutParams layoutParams2 = null;
    RelativeLayout.LayoutParams layoutParams3 = null;
    RelativeLayout.LayoutParams layoutParams4 = null;
    RelativeLayout.LayoutParams layoutParams5 = null;

    /**
     * True once frame 1 has left CENTER_CROP for MATRIX and matrix1 holds the matrix CENTER_CROP
     * had produced. The drag-end handler clears it, so the next touch captures a new baseline.
     */
    private boolean isMatrixSaved1 = false;
    private boolean isMatrixSaved2 = false;
    private boolean isMatrixSaved3 = false;
    private boolean isMatrixSaved4 = false;
    private boolean isMatrixSaved5 = false;

    /**
     * Scratch array for Matrix.getValues during a pan. It is shared by all frames and overwritten
     * on every move event.
     */
    private float[] matrixValues = new float[9];
    /**
     * Translation and on-screen image size of the frame being panned, read from its gesture-start
     * matrix on each move event; they feed the edge clamps.
     */
    float translateX = 0f, translateY = 0f, scaledWidth = 0f, scaledHeight = 0f;
    /**
     * A single detector shared by all five frames. Each touch listener passes the touched view
     * with the event, and isInProgress decides whether the GestureDetector also sees the event.
     */
    private MultiTouchDetector multiTouchDetector;
    /**
     * Gesture state shared by all frames: 0 means idle, 1 means one-finger pan and 2 means
     * two-finger pinch. ACTION_DOWN, ACTION_POINTER_DOWN and ACTION_POINTER_UP set it, and
     * ACTION_MOVE acts on it.
     */
    int touchMode = 0;
    float lastSpacing = 0f;
    /**
     * Where the first finger went down. Pan offsets are measured from this point, not from the
     * previous move event.
     */
    PointF startMidPoint = new PointF();
    /**
     * Midpoint between the two fingers at ACTION_POINTER_DOWN. It stays fixed for the whole pinch
     * and serves as the pivot for postScale.
     */
    PointF midPoint = new PointF();
    /**
     * Distance between the two fingers when the second one landed, the denominator of the pinch
     * ratio. It starts at 1 so the field is never zero before the first pinch.
     */
    float scaleStartSpacing = 1.0f;
    float[] pointerCoords = null;
    float distanceUnused = 0f;
    /**
     * Index of the frame touched most recently, 0 to 4 in the order left, right, middle,
     * bottom-left, bottom-right. onLongPress uses it to pick which frame to drag.
     */
    private int touchedIndex;
    /**
     * Pan offset for the current move event after clamping. It is a field but only holds a
     * meaningful value during a single ACTION_MOVE.
     */
    private float dragDx;
    private float dragDy;

    /**
     * Live image matrices of the five frames, applied with setImageMatrix after every touch event.
     * Each one is rebuilt from its CollageState snapshot on every move, so pan and zoom never
     * build up rounding error across events.
     */
    private Matrix matrix1 = new Matrix();
    private Matrix matrix2 = new Matrix();
    private Matrix matrix3 = new Matrix();
    private Matrix matrix4 = new Matrix();
    private Matrix matrix5 = new Matrix();

    /**
     * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers.
     * Fingers at (0,0) and (30,40) give sqrt(900+1600) = 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into the given point instead of allocating one.
     * Fingers at (100,200) and (300,400) give (200,300).
     */
    private void computeMidPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    /**
     * Keeps its own copy because the MotionEvent handed to onTouch belongs to the framework and
     * may be reused after the listener returns. onLongPress fires later, from the detector's
     * timer.
     */
    private void keepLastEvent(MotionEvent event) {
        // The old copy is recycled before it is replaced, so at most one obtained event is held at
        // a time.
        if (lastTouchEvent != null) {
            lastTouchEvent.recycle();
        }
        lastTouchEvent = MotionEvent.obtain(event);
    }

    /**
     * The frames are assigned in onCreateView, which the fragment lifecycle runs before this
     * method, so they can be filled here. For each frame, a set FlagState flag selects the
     * alternate bitmap (N, O, P, Q or R), which is applied even when it is null. Otherwise the
     * regular slot bitmap is applied only when present, and the frame keeps whatever the layout
     * gave it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The checks are independent, so any mix of alternate and regular bitmaps across the five
        // frames is possible.
        if (FlagState.flagA) {
            leftImageView.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            leftImageView.setImageBitmap(CollageState.bitmapSlotA);
        }


        if (FlagState.flagB) {
            rightImageView.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            rightImageView.setImageBitmap(CollageState.bitmapSlotBLower);
        }

        if (FlagState.flagC) {
            middleImageView.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            middleImageView.setImageBitmap(CollageState.bitmapSlotC);
        }

        if (FlagState.flagD) {
            bottomLeftImageView.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            bottomLeftImageView.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (FlagState.flagE) {
            bottomRightImageView.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            bottomRightImageView.setImageBitmap(CollageState.bitmapSlotE);
        }
    }

    /**
     * Request codes 1 to 5 each refresh one frame, in touchedIndex order plus one. The picture is
     * taken from the CollageState slot that the launched screen filled; the returned Intent is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, or an unknown request code, leaves every frame unchanged.
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                // A null slot leaves the frame's current image in place rather than clearing it.
                if(CollageState.bitmapSlotA != null){
                leftImageView.setImageBitmap(CollageState.bitmapSlotA);}
            }

        }
        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {
                if(CollageState.bitmapSlotBLower != null) {
                    rightImageView.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }

        }
        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK) {
                if(CollageState.bitmapSlotC != null){
                middleImageView.setImageBitmap(CollageState.bitmapSlotC);}
            }

        }
        if (requestCode == 4) {
            if (resultCode == getActivity().RESULT_OK) {
                if(CollageState.bitmapSlotD != null){
                bottomLeftImageView.setImageBitmap(CollageState.bitmapSlotD);}
            }

        }
        if (requestCode == 5) {
            if (resultCode == getActivity().RESULT_OK) {
                if(CollageState.bitmapSlotE != null){
                bottomRightImageView.setImageBitmap(CollageState.bitmapSlotE);}
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the whole screen. It finds the views, sets the background, margins and container
     * zoom, then installs the touch listeners and the drag listeners. The static drag listeners
     * are replaced each time a view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.five11_fragment_layout, container,
                false);
        leftImageView = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
        rightImageView = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
        middleImageView = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
        bottomLeftImageView = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_4);
        bottomRightImageView = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_5);

        // Frames start in CENTER_CROP. The first ACTION_DOWN on a frame copies the matrix this
        // mode computed, so manual pan and zoom continue from the cropped view without a jump.
        leftImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        middleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bottomLeftImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bottomRightImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Corner views that act as drop targets, wired to the drag listeners at the end of this
        // method.
        cornerImage1 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner4);

        linearLayout = (LinearLayout) rootView.findViewById(R.id.linny);

        // With no background bitmap, CollageState.selectedIndex is used directly as the color int.
        // Otherwise the bitmap is wrapped in a BitmapDrawable tied to this fragment's resources.
        if (CollageState.bitmapSlotX == null) {
            linearLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            linearLayout.setBackground(new BitmapDrawable(
                    getResources(), CollageState.bitmapSlotX));
        }

        // All five frames fill their parent, and their visible size is reduced only by the margins
        // set next.
        layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // CollageState.maxCount is used as the margin on all four sides of every frame. Changing
        // it widens or narrows the gaps between frames.
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        leftImageView.setLayoutParams(layoutParams1);
        rightImageView.setLayoutParams(layoutParams2);
        middleImageView.setLayoutParams(layoutParams3);
        bottomLeftImageView.setLayoutParams(layoutParams4);
        bottomRightImageView.setLayoutParams(layoutParams5);

        // Scales the container around the frames by HomeActivity.zoomScale on both axes, so the
        // frames keep their aspect ratio.
        LinearLayout newLinearLayout = (LinearLayout) rootView.findViewById(R.id.zoming);
        newLinearLayout.setScaleX(HomeActivity.zoomScale);
        newLinearLayout.setScaleY(HomeActivity.zoomScale);

        // The multi-touch detector reports to a ScaleGestureListener. The five GestureDetectors
        // use the one-argument constructor, which routes every gesture to this fragment's
        // callbacks.
        this.multiTouchDetector = new MultiTouchDetector(new ScaleGestureListener());
        this.gestureDetector1 = new GestureDetector(this);
        this.gestureDetector2 = new GestureDetector(this);
        this.gestureDetector3 = new GestureDetector(this);
        this.gestureDetector4 = new GestureDetector(this);
        this.gestureDetector5 = new GestureDetector(this);
        // Touch handling for frame 0. Every event is first offered to the shared multi-touch
        // detector, then to gestureDetector1 if no multi-touch gesture is in progress. After that
        // the switch updates matrix1 through CollageState.matrixC and re-applies matrix1 to the
        // view.
        leftImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Set on every event so that a long press later reported by the shared callbacks
                // is attributed to this frame.
                touchedIndex = 0;

                ImageView imageView = (ImageView) view;
                // Copy taken before the detectors run, so onLongPress sees this event's pointer
                // count.
                keepLastEvent(event);
                // The call result is kept so the listener can still report the event as handled
                // when neither check below claims it.
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = multiTouchDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector1.onTouchEvent(event);
                }
                // Touching a frame deselects any text or sticker selected in the other editors,
                // but only while their mode is 3 and the editor object exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }


                // Masking strips the pointer-index bits, so the second finger's down and up match
                // ACTION_POINTER_DOWN and ACTION_POINTER_UP. ACTION_UP falls through to no case
                // and leaves touchMode as it was.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // Runs only for the first touch after creation or after a drag ended. It
                        // copies the CENTER_CROP matrix and then switches to MATRIX, in that
                        // order, so matrix1 starts from exactly what was on screen.
                        if (!isMatrixSaved1) {
                            Matrix scaleTypeMatrix = leftImageView.getImageMatrix();
                            matrix1.set(scaleTypeMatrix);
                            leftImageView.setScaleType(ImageView.ScaleType.MATRIX);
                            isMatrixSaved1 = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Snapshot taken at gesture start. Each move rebuilds matrix1 from it, so
                        // the offset or ratio applies to the starting pose, not to the previous
                        // frame of the gesture.
                        CollageState.matrixC.set(matrix1);
                        // The start point is recorded only here, so a pan begins only with a fresh
                        // first finger. After a pinch the remaining finger does not pan.
                        startMidPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    // A second finger switches to pinch mode. The snapshot is retaken from the
                    // current matrix1, so a pinch that follows a pan starts from the panned pose.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Spacing at this moment becomes the 1.0 reference. Fingers that land 100
                        // px apart and spread to 200 px give a ratio of 2.
                        scaleStartSpacing = spacing(event);
                        CollageState.matrixC.set(matrix1);
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    // Move events apply only the gesture the mode names. A pan needs a drawable to
                    // measure, and a pinch needs exactly two pointers, so a third finger freezes
                    // the zoom until it lifts.
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            // Restores the gesture-start pose before measuring, so translateX and
                            // translateY are the image offsets at finger-down and not after the
                            // last move.
                            matrix1.set(CollageState.matrixC);
                            matrix1.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            // On-screen image size is the drawable's intrinsic size times the
                            // matrix scale. A 1000 px wide drawable at scale 0.6 covers 600 px.
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            // Total finger travel since ACTION_DOWN, later added to the start pose
                            // in one step.
                            dragDx = event.getX() - startMidPoint.x;
                            dragDy = event.getY() - startMidPoint.y;
                            // Keep the image covering the frame while panning
                            if (translateX + dragDx > 0)
                                dragDx = -translateX;
                            // Take translateX -50, image width 600 and frame width 400. A drag of
                            // +80 would put the left edge at 30, so dragDx becomes 50 and the edge
                            // sits at 0. A drag of -200 would put the right edge at 350, so dragDx
                            // becomes 400+50-600 = -150. When the image is narrower than the frame
                            // both checks can fire, and this later one wins, aligning the right
                            // edge.
                            if (translateX + dragDx + scaledWidth < imageView.getWidth())
                                dragDx = imageView.getWidth() - translateX - scaledWidth;
                            if (translateY + dragDy > 0)
                                dragDy = -translateY;
                            if (translateY + dragDy + scaledHeight < imageView.getHeight())
                                dragDy = imageView.getHeight() - translateY - scaledHeight;
                            // The clamped offset is post-applied to the restored start pose, so it
                            // moves the image in view coordinates regardless of its scale.
                            matrix1.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Current finger spacing, compared with scaleStartSpacing to get the
                            // zoom ratio for this move.
                            float stop_spacing = spacing(event);

                            // Spacing of 10 px or less is ignored, so fingers almost touching
                            // cannot give a near-zero ratio that collapses the image.
                            if (stop_spacing > 10f) {

                                // Each pinch step scales the gesture-start pose, so the ratio is
                                // absolute for the gesture and does not compound across move
                                // events.
                                matrix1.set(CollageState.matrixC);
                                // Ratio of current to starting spacing: above 1 zooms in, below 1
                                // zooms out.
                                float scaledIndexXY = stop_spacing / scaleStartSpacing;
                                float[] values = new float[9];
                                matrix1.getValues(values);
                                // Only the horizontal scale is checked against the limits. Scaling
                                // is uniform, so the vertical scale keeps its starting relation to
                                // it.
                                float currentScale = values[Matrix.MSCALE_X];

                                // Limit the total zoom to the 0.3x - 9.5x range
                                if (currentScale * scaledIndexXY > 9.5f) {
                                    // Starting scale 2, fingers from 100 px to 600 px apart gives
                                    // a ratio of 6 and a total of 12. The ratio drops to 9.5/2 =
                                    // 4.75, so the total stops at 9.5. At scale 0.5 with a ratio
                                    // of 0.4 the total would be 0.2, so the ratio becomes 0.6 and
                                    // the total 0.3.
                                    scaledIndexXY = 9.5f / currentScale;
                                } else if (currentScale * scaledIndexXY < 0.3f) {
                                    scaledIndexXY = 0.3f / currentScale;
                                }
                                // The pivot is the finger midpoint from ACTION_POINTER_DOWN, so
                                // the image zooms around where the pinch began even if the fingers
                                // drift.
                                matrix1.postScale(scaledIndexXY, scaledIndexXY, midPoint.x, midPoint.y);
                            }
                        }
                        break;

                    // Lifting either finger of a pinch goes idle. Later moves of the remaining
                    // finger change nothing until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // Applied after every event, including idle ones, so the view always shows
                // matrix1.
                imageView.setImageMatrix(matrix1);
                // Same as handled || multiTouchHandled: the event counts as consumed when either
                // detector claimed it.
                return handled ? handled : multiTouchHandled;
            }
        });

        // Touch handling for frame 1, identical to frame 0 except that it uses matrix2,
        // CollageState.matrixD, isMatrixSaved2 and gestureDetector2.
        rightImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Marks frame 1 as the long-press candidate, matching the touchedIndex == 1 branch
                // of onLongPress.
                touchedIndex = 1;

                ImageView imageView = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = multiTouchDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector2.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }


                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // First touch on frame 1 since creation or since the last drag ended
                        // captures the CENTER_CROP matrix into matrix2 before switching to MATRIX.
                        if (!isMatrixSaved2) {
                            Matrix scaleTypeMatrix = rightImageView.getImageMatrix();
                            matrix2.set(scaleTypeMatrix);
                            rightImageView.setScaleType(ImageView.ScaleType.MATRIX);
                            isMatrixSaved2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Gesture-start snapshot for frame 1. Pan and pinch below rebuild matrix2
                        // from it on every move.
                        CollageState.matrixD.set(matrix2);
                        startMidPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        scaleStartSpacing = spacing(event);
                        CollageState.matrixD.set(matrix2);
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            // Restoring the start pose gives the pan clamps the offsets at
                            // finger-down, so one drag can move the image up to the frame edges
                            // and no further.
                            matrix2.set(CollageState.matrixD);
                            matrix2.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - startMidPoint.x;
                            dragDy = event.getY() - startMidPoint.y;
                            // Keep the image covering the frame while panning
                            if (translateX + dragDx > 0)
                                dragDx = -translateX;
                            if (translateX + dragDx + scaledWidth < imageView.getWidth())
                                dragDx = imageView.getWidth() - translateX - scaledWidth;
                            if (translateY + dragDy > 0)
                                dragDy = -translateY;
                            if (translateY + dragDy + scaledHeight < imageView.getHeight())
                                dragDy = imageView.getHeight() - translateY - scaledHeight;
                            matrix2.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float stop_spacing = spacing(event);

                            if (stop_spacing > 10f) {

                                matrix2.set(CollageState.matrixD);
                                // Absolute pinch ratio for frame 1, clamped below so the total
                                // scale stays within 0.3 to 9.5.
                                float scaledIndexXY = stop_spacing / scaleStartSpacing;
                                float[] values = new float[9];
                                matrix2.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];

                                // Limit the total zoom to the 0.3x - 9.5x range
                                if (currentScale * scaledIndexXY > 9.5f) {
                                    scaledIndexXY = 9.5f / currentScale;
                                } else if (currentScale * scaledIndexXY < 0.3f) {
                                    scaledIndexXY = 0.3f / currentScale;
                                }
                                matrix2.postScale(scaledIndexXY, scaledIndexXY, midPoint.x, midPoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // Re-applies matrix2 after every event so frame 1 always shows its live matrix.
                imageView.setImageMatrix(matrix2);
                return handled ? handled : multiTouchHandled;
            }
        });

        // Touch handling for frame 2, identical to frame 0 except that it uses matrix3,
        // CollageState.matrixE, isMatrixSaved3 and gestureDetector3.
        middleImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Marks frame 2 for onLongPress, whose touchedIndex == 2 branch drags this frame.
                touchedIndex = 2;

                ImageView imageView = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = multiTouchDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector3.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // Baseline capture for frame 2. It must happen before MATRIX is set, or
                        // the saved matrix would no longer match the cropped image on screen.
                        if (!isMatrixSaved3) {
                            Matrix scaleTypeMatrix = middleImageView.getImageMatrix();
                            matrix3.set(scaleTypeMatrix);
                            middleImageView.setScaleType(ImageView.ScaleType.MATRIX);
                            isMatrixSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 2 stores its gesture-start pose in matrixE. The pan and pinch
                        // branches read it back on each move.
                        CollageState.matrixE.set(matrix3);
                        startMidPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        scaleStartSpacing = spacing(event);
                        CollageState.matrixE.set(matrix3);
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            // The pan for frame 2 starts from its snapshot, so dragDx and dragDy
                            // are total finger travel since ACTION_DOWN.
                            matrix3.set(CollageState.matrixE);
                            matrix3.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - startMidPoint.x;
                            dragDy = event.getY() - startMidPoint.y;
                            // Keep the image covering the frame while panning
                            if (translateX + dragDx > 0)
                                dragDx = -translateX;
                            if (translateX + dragDx + scaledWidth < imageView.getWidth())
                                dragDx = imageView.getWidth() - translateX - scaledWidth;
                            if (translateY + dragDy > 0)
                                dragDy = -translateY;
                            if (translateY + dragDy + scaledHeight < imageView.getHeight())
                                dragDy = imageView.getHeight() - translateY - scaledHeight;
                            matrix3.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float stop_spacing = spacing(event);

                            if (stop_spacing > 10f) {

                                matrix3.set(CollageState.matrixE);
                                float scaledIndexXY = stop_spacing / scaleStartSpacing;
                                float[] values = new float[9];
                                matrix3.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];

                                // Limit the total zoom to the 0.3x - 9.5x range
                                if (currentScale * scaledIndexXY > 9.5f) {
                                    scaledIndexXY = 9.5f / currentScale;
                                } else if (currentScale * scaledIndexXY < 0.3f) {
                                    scaledIndexXY = 0.3f / currentScale;
                                }
                                matrix3.postScale(scaledIndexXY, scaledIndexXY, midPoint.x, midPoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // Shows the updated matrix3 on frame 2 after every event.
                imageView.setImageMatrix(matrix3);
                return handled ? handled : multiTouchHandled;
            }
        });

        // Touch handling for frame 3, identical to frame 0 except that it uses matrix4,
        // CollageState.matrixF, isMatrixSaved4 and gestureDetector4.
        bottomLeftImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Marks frame 3 for the touchedIndex == 3 branch of onLongPress.
                touchedIndex = 3;

                ImageView imageView = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = multiTouchDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector4.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // First-touch baseline for frame 3, cleared again by
                        // dragListenerBottomLeft when a drag ends.
                        if (!isMatrixSaved4) {
                            Matrix scaleTypeMatrix = bottomLeftImageView.getImageMatrix();
                            matrix4.set(scaleTypeMatrix);
                            bottomLeftImageView.setScaleType(ImageView.ScaleType.MATRIX);
                            isMatrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 3 keeps its gesture-start pose in matrixF.
                        CollageState.matrixF.set(matrix4);
                        startMidPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        scaleStartSpacing = spacing(event);
                        CollageState.matrixF.set(matrix4);
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            // Pan for frame 3 starts from matrixF, and the clamps below keep the
                            // image edges from moving inside the frame.
                            matrix4.set(CollageState.matrixF);
                            matrix4.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - startMidPoint.x;
                            dragDy = event.getY() - startMidPoint.y;
                            // Keep the image covering the frame while panning
                            if (translateX + dragDx > 0)
                                dragDx = -translateX;
                            if (translateX + dragDx + scaledWidth < imageView.getWidth())
                                dragDx = imageView.getWidth() - translateX - scaledWidth;
                            if (translateY + dragDy > 0)
                                dragDy = -translateY;
                            if (translateY + dragDy + scaledHeight < imageView.getHeight())
                                dragDy = imageView.getHeight() - translateY - scaledHeight;
                            matrix4.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float stop_spacing = spacing(event);

                            if (stop_spacing > 10f) {

                                matrix4.set(CollageState.matrixF);
                                float scaledIndexXY = stop_spacing / scaleStartSpacing;
                                float[] values = new float[9];
                                matrix4.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];

                                // Limit the total zoom to the 0.3x - 9.5x range
                                if (currentScale * scaledIndexXY > 9.5f) {
                                    scaledIndexXY = 9.5f / currentScale;
                                } else if (currentScale * scaledIndexXY < 0.3f) {
                                    scaledIndexXY = 0.3f / currentScale;
                                }
                                matrix4.postScale(scaledIndexXY, scaledIndexXY, midPoint.x, midPoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // Shows matrix4 on frame 3 after every event.
                imageView.setImageMatrix(matrix4);
                return handled ? handled : multiTouchHandled;
            }
        });

        // Touch handling for frame 4, identical to frame 0 except that it uses matrix5,
        // CollageState.matrixG, isMatrixSaved5 and gestureDetector5.
        bottomRightImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Marks frame 4 for the touchedIndex == 4 branch of onLongPress.
                touchedIndex = 4;

                ImageView imageView = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
                boolean handled = multiTouchDetector.isInProgress();
                if (!handled) {
                    handled = gestureDetector5.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:

                        // First-touch baseline for frame 4, cleared by dragListenerBottomRight
                        // when a drag ends.
                        if (!isMatrixSaved5) {
                            Matrix scaleTypeMatrix = bottomRightImageView.getImageMatrix();
                            matrix5.set(scaleTypeMatrix);
                            bottomRightImageView.setScaleType(ImageView.ScaleType.MATRIX);
                            isMatrixSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Frame 4 keeps its gesture-start pose in matrixG.
                        CollageState.matrixG.set(matrix5);
                        startMidPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        scaleStartSpacing = spacing(event);
                        CollageState.matrixG.set(matrix5);
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            // Pan for frame 4 starts from matrixG with the same edge clamps as the
                            // other frames.
                            matrix5.set(CollageState.matrixG);
                            matrix5.getValues(matrixValues);
                            translateX = matrixValues[Matrix.MTRANS_X];
                            translateY = matrixValues[Matrix.MTRANS_Y];
                            scaledWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            scaledHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - startMidPoint.x;
                            dragDy = event.getY() - startMidPoint.y;
                            // Keep the image covering the frame while panning
                            if (translateX + dragDx > 0)
                                dragDx = -translateX;
                            if (translateX + dragDx + scaledWidth < imageView.getWidth())
                                dragDx = imageView.getWidth() - translateX - scaledWidth;
                            if (translateY + dragDy > 0)
                                dragDy = -translateY;
                            if (translateY + dragDy + scaledHeight < imageView.getHeight())
                                dragDy = imageView.getHeight() - translateY - scaledHeight;
                            matrix5.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float stop_spacing = spacing(event);
                            if (stop_spacing > 10f) {
                                matrix5.set(CollageState.matrixG);
                                float scaledIndexXY = stop_spacing / scaleStartSpacing;
                                float[] values = new float[9];
                                matrix5.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];

                                // Limit the total zoom to the 0.3x - 9.5x range
                                if (currentScale * scaledIndexXY > 9.5f) {
                                    scaledIndexXY = 9.5f / currentScale;
                                } else if (currentScale * scaledIndexXY < 0.3f) {
                                    scaledIndexXY = 0.3f / currentScale;
                                }
                                matrix5.postScale(scaledIndexXY, scaledIndexXY, midPoint.x, midPoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // Shows matrix5 on frame 4 after every event.
                imageView.setImageMatrix(matrix5);
                return handled ? handled : multiTouchHandled;
            }
        });

        // Drop handling for frame 0. The listener highlights the view it is attached to while a
        // drag hovers, and on a drop swaps drawables between the dragged frame and frame 0.
        // Returning true for every action keeps it registered for the rest of the drag.
        dragListenerLeft = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();

                // The highlight drawable is loaded from resources on every drag event, whatever
                // the action.
                @SuppressWarnings("deprecation")
                Drawable highlightDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    // The highlight goes on the view carrying the listener, a corner view, not on
                    // the frame whose image will change.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highlightDrawable);
                        break;
                    // Leaving without a drop puts the default background back on the same view.
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the images of the dragged view and this frame
                        ImageView destination = leftImageView;
                        // The local state is the frame passed to startDrag in onLongPress, so a
                        // drag started anywhere else would need to pass an ImageView too. Dropping
                        // frame 0 on its own target swaps a drawable with itself and changes
                        // nothing.
                        ImageView source = (ImageView) event.getLocalState();

                        // Both drawables are read before either is set; setting first would lose
                        // one of the two images.
                        Drawable destDrawable = destination.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();

                        source.setImageDrawable(destDrawable);
                        destination.setImageDrawable(sourceDrawable);
                        break;
                    // Every view that returned true for ACTION_DRAG_STARTED receives this, so a
                    // drag resets frame 0 even when the drop landed elsewhere. CENTER_CROP and the
                    // cleared flag make the next touch capture a fresh baseline for the new image.
                    // The case falls through into default, which only breaks.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        leftImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        isMatrixSaved1 = false;
                    default:
                        break;
                }
                // Returning true to ACTION_DRAG_STARTED is what makes the system deliver the later
                // drag events, including ACTION_DRAG_ENDED, to this view.
                return true;

            }
        };


        // Drop handling for frame 1, the same as for frame 0 but swapping into rightImageView and
        // resetting isMatrixSaved2.
        dragListenerRight = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();

                @SuppressWarnings("deprecation")
                Drawable highlightDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highlightDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView destination = rightImageView;
                        // Source is the frame carried as local state by the drag, while the
                        // destination is fixed to frame 1.
                        ImageView source = (ImageView) event.getLocalState();

                        Drawable destDrawable = destination.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();

                        source.setImageDrawable(destDrawable);
                        destination.setImageDrawable(sourceDrawable);
                        break;
                    // Frame 1 returns to CENTER_CROP after any drag, so its zoom and pan are lost
                    // whether or not its image changed.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        rightImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        isMatrixSaved2 = false;
                    default:
                        break;
                }
                return true;

            }
        };

        // Drop handling for frame 2, the same as for frame 0 but swapping into middleImageView and
        // resetting isMatrixSaved3.
        dragListenerMiddle = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();

                @SuppressWarnings("deprecation")
                Drawable highlightDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highlightDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView destination = middleImageView;
                        // The dragged frame gives its drawable to frame 2 and takes frame 2's
                        // drawable in return.
                        ImageView source = (ImageView) event.getLocalState();

                        Drawable destDrawable = destination.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();

                        source.setImageDrawable(destDrawable);
                        destination.setImageDrawable(sourceDrawable);
                        break;
                    // Resets frame 2 to CENTER_CROP and clears isMatrixSaved3 after any drag.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        middleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        isMatrixSaved3 = false;
                    default:
                        break;
                }
                return true;

            }
        };

        // Drop handling for frame 3, the same as for frame 0 but swapping into bottomLeftImageView
        // and resetting isMatrixSaved4.
        dragListenerBottomLeft = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();

                @SuppressWarnings("deprecation")
                Drawable highlightDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highlightDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView destination = bottomLeftImageView;
                        // Source is the dragged frame from the local state, and the destination is
                        // frame 3.
                        ImageView source = (ImageView) event.getLocalState();

                        Drawable destDrawable = destination.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();

                        source.setImageDrawable(destDrawable);
                        destination.setImageDrawable(sourceDrawable);
                        break;
                    // After any drag, frame 3 goes back to CENTER_CROP and will capture a new
                    // baseline on its next touch.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        bottomLeftImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        isMatrixSaved4 = false;
                    default:
                        break;
                }
                return true;

            }
        };

        // Drop handling for frame 4, the same as for frame 0 but swapping into
        // bottomRightImageView and resetting isMatrixSaved5.
        dragListenerBottomRight = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();

                @SuppressWarnings("deprecation")
                Drawable highlightDrawable = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(highlightDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        ImageView destination = bottomRightImageView;
                        // Source is the dragged frame from the local state, and the destination is
                        // frame 4.
                        ImageView source = (ImageView) event.getLocalState();

                        Drawable destDrawable = destination.getDrawable();
                        Drawable sourceDrawable = source.getDrawable();

                        source.setImageDrawable(destDrawable);
                        destination.setImageDrawable(sourceDrawable);
                        break;
                    // After any drag, frame 4 goes back to CENTER_CROP and clears isMatrixSaved5.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        bottomRightImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        isMatrixSaved5 = false;
                    default:
                        break;
                }
                return true;

            }
        };

        // Corner views 1 to 5 get the listeners of frames 0 to 4 in order; dropping on a corner
        // view swaps with the matching frame.
        cornerImage1.setOnDragListener(dragListenerLeft);
        cornerImage2.setOnDragListener(dragListenerRight);
        cornerImage3.setOnDragListener(dragListenerMiddle);
        cornerImage4.setOnDragListener(dragListenerBottomLeft);
        cornerImage5.setOnDragListener(dragListenerBottomRight);

        return rootView;
    }

    /**
     * Receives two-finger callbacks from the shared MultiTouchDetector. It records the focus point
     * and starting span vector at the beginning of a gesture.
     */
    private class ScaleGestureListener extends MultiTouchDetector.MultiTouchListener {

        /**
         * Focus of the two fingers when the gesture began, the reference for the translation
         * deltas in onScale.
         */
        private float focusX;
        private float focusY;
        /**
         * Holds the span vector from onScaleBegin so AngleTracker.getAngle can measure rotation
         * against it.
         */
        private AngleTracker angleTracker = new AngleTracker();
        /**
         * When a flag is false, onScale substitutes the identity value for that part: scale 1,
         * rotation 0, or a translation of 0 on both axes.
         */
        public boolean rotationEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Scale limits copied into each TransformState. They differ from the 0.3 to 9.5 limits
         * that the touch listeners enforce on the frame matrices.
         */
        public float minScale = 0.1f;
        public float maxScale = 10f;

        /**
         * Records the starting focus and span vector, which later onScale calls compare against.
         * Returning true accepts the gesture.
         */
        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();

            angleTracker.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View v, MultiTouchDetector detector) {

            TransformState tstate = new TransformState();
            // getScaleFactor comes from the shared detector; with scaling disabled the factor is
            // forced to 1.
            tstate.scale = (scaleEnabled) ? detector.getScaleFactor() : 1;
            tstate.rotation = (rotationEnabled) ? AngleTracker.getAngle(angleTracker, detector.getCurrentSpanVector()) : 0;
            tstate.deltaX = (translateEnabled) ? detector.getFocusX() - focusX : 0;
            tstate.deltaY = (translateEnabled) ? detector.getFocusY() - focusY : 0;
            tstate.focusX = focusX;
            tstate.focusY = focusY;
            tstate.minScale = minScale;
            tstate.maxScale = maxScale;

            return false;
        }

    }

    /**
     * Values for one step of a two-finger transform: translation since the gesture began, scale
     * factor, rotation, the starting focus point and the allowed scale range.
     */
    private class TransformState {

        public float deltaX;
        public float deltaY;
        public float scale;
        public float rotation;
        public float focusX;
        public float focusY;
        public float minScale;
        public float maxScale;
    }

    /**
     * Returns false for the down event, so the detectors do not report the touch as handled on
     * that account. Long-press detection is armed on the down event regardless of this value.
     */
    @Override
    public boolean onDown(MotionEvent event) {


        return false;
    }

    /**
     * The detector fires this while a finger stays down without moving. The frame to drag comes
     * from touchedIndex, set by whichever frame listener saw the touch. The pointer-count check on
     * the saved event allows the drag only while exactly one finger is down, so a pinch held still
     * does not start a drag.
     */
    @Override
    public void onLongPress(MotionEvent event) {

        // Start dragging the frame that was touched last with a single finger
        if (touchedIndex == 1 && lastTouchEvent.getPointerCount() == 1) {
            // An empty plain-text clip satisfies startDrag. The drop handlers read the frame from
            // the local state, not from the clip.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    rightImageView);
            // Passing the frame as local state is what lets the drop handlers cast getLocalState
            // to an ImageView and swap its drawable.
            rightImageView.startDrag(data, shadowBuilder, rightImageView, 0);
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.onLongPress(event);
        } else if (touchedIndex == 0 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    leftImageView);
            leftImageView.startDrag(data, shadowBuilder, leftImageView, 0);
            leftImageView.setVisibility(View.VISIBLE);
            leftImageView.onLongPress(event);
        } else if (touchedIndex == 2 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    middleImageView);
            middleImageView.startDrag(data, shadowBuilder, middleImageView, 0);
            middleImageView.setVisibility(View.VISIBLE);
            middleImageView.onLongPress(event);
        } else if (touchedIndex == 3 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    bottomLeftImageView);
            bottomLeftImageView.startDrag(data, shadowBuilder, bottomLeftImageView, 0);
            bottomLeftImageView.setVisibility(View.VISIBLE);
            bottomLeftImageView.onLongPress(event);
        } else if (touchedIndex == 4 && lastTouchEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    bottomRightImageView);
            bottomRightImageView.startDrag(data, shadowBuilder, bottomRightImageView, 0);
            bottomRightImageView.setVisibility(View.VISIBLE);
            bottomRightImageView.onLongPress(event);
        }

  }

    /**
     * Flings are not consumed. Like onScroll and onSingleTapUp below, this returns false, and
     * onShowPress does nothing.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;

    }

    @Override
    public boolean onScroll(MotionEvent screenPointerDown, MotionEvent screenPointerUp, float distanceX, float distanceY) {
        return false;
    }


    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * The static drag listeners are anonymous inner classes holding a reference to this fragment,
     * so clearing them releases the fragment to the garbage collector. Clearing them also leaves
     * the static fields null until the next onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dragListenerLeft = null;
        dragListenerRight = null;
        dragListenerMiddle = null;
        dragListenerBottomLeft = null;
        dragListenerBottomRight = null;

        System.gc();
    }

}

/*
 * Runs a six-frame collage page in which each frame shows a bitmap taken from shared CollageState
 * slots, and the user can pan, pinch-zoom and drag-swap the pictures. onCreateView looks up the
 * views and attaches one touch listener per frame. On the first touch a frame copies the matrix
 * that CENTER_CROP produced and switches to MATRIX, and each later gesture rebuilds the frame
 * matrix from a baseline stored in a CollageState matrix at ACTION_DOWN or ACTION_POINTER_DOWN. A
 * long press, reported to this fragment by the frame's GestureDetector, starts a platform drag
 * with that frame as local state. The drag listeners on the six corner views swap drawables with
 * their matching frame on drop and put their frame back to CENTER_CROP when the drag ends.
 */
package bramevia.photography.photo_collage_photo_editor.division;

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
import android.view.View.DragShadowBuilder;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
 * Fragment that is also the GestureDetector.OnGestureListener for all six frame detectors. Only
 * onLongPress does work; the other callbacks return false or nothing, and the touch listeners
 * handle pan and zoom themselves.
 */
public class DivisionFragment3 extends Fragment   implements GestureDetector.OnGestureListener {
    /**
     * Static, so one set of corner views is shared by every instance of this fragment. Each
     * onCreateView overwrites them with its own views, and onDestroyView clears them only while
     * they still belong to the view being destroyed.
     */
    public static ImageView cornerView1;
    public static ImageView cornerView2;
    public static ImageView cornerView3;
    public static ImageView cornerView4;
    public static ImageView cornerView5;
    public static ImageView cornerView6;
    /**
     * Drag listeners for the six corner views, static and cleared together with them. Listener N
     * is attached to corner N but swaps drawables into frame N; the corner view itself only shows
     * the highlight.
     */
    public static View.OnDragListener dropListener1;
    public static View.OnDragListener dropListener2;
    public static View.OnDragListener dropListener3;
    public static View.OnDragListener dropListener4;
    public static View.OnDragListener dropListener5;
    public static View.OnDragListener dropListener6;
    /**
     * Background a corner view is given back when a drag exits it or ends; the drop-target shape
     * replaces it while a drag hovers over the corner.
     */
    private Drawable defaultBackground;
    /**
     * Which frame, from 1 to 6, delivered the latest touch event. All six gesture detectors report
     * to this same listener, so onLongPress reads this value to know which frame to drag.
     */
    private int touchedFrame;
    /**
     * True once frame N has copied its CENTER_CROP matrix and switched to the MATRIX scale type.
     * Cleared at drag end, so the next touch captures the matrix computed for the picture the
     * frame now holds.
     */
    private boolean matrixSaved1;
    private boolean matrixSaved2;
    private boolean matrixSaved3;
    private boolean matrixSaved4;
    private boolean matrixSaved5;
    private boolean matrixSaved6;
    /**
     * Offset for the current pan step, recomputed on every ACTION_MOVE from the down point and
     * then trimmed so the image keeps covering the frame's edges.
     */
    private float translateX;
    private float translateY;
    /**
     * Outer layout whose background is either a plain color or the background bitmap, chosen in
     * onCreateView.
     */
    private LinearLayout container;
    /**
     * One detector per frame, each with this fragment as listener. A frame feeds its detector only
     * while the shared multi-touch detector reports no gesture in progress.
     */
    private GestureDetector touchGesture1;
    private GestureDetector touchGesture2;
    private GestureDetector touchGesture3;
    private GestureDetector touchGesture4;
    /**
     * Frame views holding the pictures; the drop listeners assign them to ImageView variables, so
     * this type is an ImageView subtype.
     */
    ZoomableRelativeLayout frame1;
    private GestureDetector touchGesture5;
    private GestureDetector touchGesture6;
    /**
     * Single multi-touch detector shared by all six frames; each touch listener passes its own
     * view along with the event.
     */
    private MultiTouchDetector scaleDetector;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;
    ZoomableRelativeLayout frame6;

    /**
     * Sets the starting gesture state: no touch mode, empty points, one fresh Matrix per frame and
     * null layout params until onCreateView builds them. startSpacing starts at 1 and is replaced
     * at each ACTION_POINTER_DOWN before any pinch ratio reads it.
     */
    public DivisionFragment3() {
        this.params1 = null;
        this.params2 = null;
        this.params3 = null;
        this.params4 = null;
        this.params5 = null;
        this.params6 = null;
        // Scratch buffer for Matrix.getValues: indices 0 and 4 hold the x and y scale, and 2 and 5
        // the x and y translation.
        this.matrixValues = new float[9];
        this.imageLeft = 0.0f;
        this.imageTop = 0.0f;
        this.imageWidth = 0.0f;
        this.imageHeight = 0.0f;
        this.touchMode = 0;
        this.spacingOffset = 0.0f;
        this.downPoint = new PointF();
        this.pivot = new PointF();
        this.startSpacing = 1.0f;
        this.pointerCoords = null;
        this.scaleOffset = 0.0f;
        this.frameMatrix1 = new Matrix();
        this.frameMatrix2 = new Matrix();
        this.frameMatrix3 = new Matrix();
        this.frameMatrix4 = new Matrix();
        this.frameMatrix5 = new Matrix();
        this.frameMatrix6 = new Matrix();
    }

    /**
     * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers.
     * Callers meet this by calling it only on ACTION_POINTER_DOWN or when getPointerCount() is 2.
     * Pointers at (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Divides each coordinate sum by 2, so the pivot is the average of the two pointers.
     * Pointers at (100,200) and (300,400) give (200,300).
     */
    private void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }

    /**
     * Keeps a copy of the latest event for onLongPress, which the gesture detector calls after a
     * delay, once the event passed to the touch listener has been recycled by the framework. The
     * previous copy is recycled first, so at most one obtained event is held at a time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Fills the frames once the activity exists, after onCreateView has looked them up. For each
     * frame a FlagState flag picks the source: when it is set, the frame takes a bitmap from the
     * slots N to S without a null check. Otherwise it takes its slot from A to F only when that
     * slot is non-null, so an empty slot leaves the frame as inflated.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (FlagState.flagA) {
            this.frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            this.frame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (FlagState.flagB) {
            this.frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            this.frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            this.frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            this.frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (FlagState.flagD) {
            this.frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            this.frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (FlagState.flagE) {
            this.frame5.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            this.frame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (FlagState.flagE) {
            this.frame6.setImageBitmap(CollageState.bitmapSlotS);
        } else if (CollageState.bitmapSlotF != null) {
            this.frame6.setImageBitmap(CollageState.bitmapSlotF);
        }
    }

    /**
     * Puts a returned bitmap into the frame whose number equals the request code, 1 to 6. The
     * Intent data is not read: the bitmap comes from the CollageState slot for that frame, and a
     * cancelled result or an empty slot leaves the frame untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotA != null) {
            this.frame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (requestCode == 2 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotBLower != null) {
            this.frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (requestCode == 3 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotC != null) {
            this.frame3.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (requestCode == 4 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotD != null) {
            this.frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (requestCode == 5 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotE != null) {
            this.frame5.setImageBitmap(CollageState.bitmapSlotE);
        }
        if (requestCode == 6 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotF != null) {
            this.frame6.setImageBitmap(CollageState.bitmapSlotF);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    RelativeLayout.LayoutParams params1;
    RelativeLayout.LayoutParams params2;
    RelativeLayout.LayoutParams params3;
    RelativeLayout.LayoutParams params4;
    RelativeLayout.LayoutParams params5;
    RelativeLayout.LayoutParams params6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.sixth1_fragment_layout, container, false);
        this.frame1 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
        this.frame2 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
        this.frame3 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
        this.frame4 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_4);
        this.frame5 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_5);
        this.frame6 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_6);
        // Frames start in CENTER_CROP so each picture fills its frame; the touch listeners later
        // copy the computed matrix and switch to MATRIX.
        this.frame1.setScaleType(ScaleType.CENTER_CROP);
        this.frame2.setScaleType(ScaleType.CENTER_CROP);
        this.frame3.setScaleType(ScaleType.CENTER_CROP);
        this.frame4.setScaleType(ScaleType.CENTER_CROP);
        this.frame5.setScaleType(ScaleType.CENTER_CROP);
        this.frame6.setScaleType(ScaleType.CENTER_CROP);
        // Writing the static corner fields makes this instance the owner that onDestroyView checks
        // against.
        cornerView1 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner5);
        this.container = (LinearLayout) rootView.findViewById(R.id.linny);
        // With no background bitmap the container takes CollageState.selectedIndex as a color int.
        // Otherwise the bitmap is wrapped in a BitmapDrawable, using setBackgroundDrawable below
        // API 16, where setBackground does not exist.
        if (CollageState.bitmapSlotX == null) {
            this.container.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.container.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            this.container.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        // Each frame gets its own MATCH_PARENT params with the same margin on all four sides, so
        // CollageState.maxCount sets the gap around every frame; a value of 10 leaves 10 px on
        // each edge.
        this.params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.params1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.params2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.params3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.params4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.params5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.params6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.frame1.setLayoutParams(this.params1);
        this.frame2.setLayoutParams(this.params2);
        this.frame3.setLayoutParams(this.params3);
        this.frame4.setLayoutParams(this.params4);
        this.frame5.setLayoutParams(this.params5);
        this.frame6.setLayoutParams(this.params6);
        // The whole grid is scaled by the zoom factor held in HomeActivity, on both axes alike.
        LinearLayout scaleLayout = (LinearLayout) rootView.findViewById(R.id.zoming);
        scaleLayout.setScaleX(HomeActivity.zoomScale);
        scaleLayout.setScaleY(HomeActivity.zoomScale);
        // One handler instance and one detector serve all six frames.
        this.scaleDetector = new MultiTouchDetector(new ZoomScaleHandler());
        // Each detector tracks its own frame's event stream, while all of them report to this
        // fragment; onLongPress then relies on touchedFrame to tell the frames apart.
        this.touchGesture1 = new GestureDetector(this);
        this.touchGesture2 = new GestureDetector(this);
        this.touchGesture3 = new GestureDetector(this);
        this.touchGesture4 = new GestureDetector(this);
        this.touchGesture5 = new GestureDetector(this);
        this.touchGesture6 = new GestureDetector(this);
        this.frame1.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Recorded first, so a long press reported from this event stream drags frame 1.
                DivisionFragment3.this.touchedFrame = 1;
                ImageView frameView = (ImageView) view;
                // Copied before the detectors run, so lastEvent is current when a long press is
                // reported.
                keepLastEvent(event);
                boolean multiTouchHandled = DivisionFragment3.this.scaleDetector.onTouchEvent(frameView, event);
                // While a multi-touch gesture is in progress the gesture detector is not fed, so
                // it gets no events for that gesture.
                boolean consumed = DivisionFragment3.this.scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = DivisionFragment3.this.touchGesture1.onTouchEvent(event);
                }
                // Touching a frame deselects any text or sticker item whose mode is 3.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                // Masking with ACTION_MASK strips the pointer index bits, so ACTION_POINTER_DOWN
                // and ACTION_POINTER_UP match whichever finger went down or up.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch the CENTER_CROP matrix is copied before switching to
                        // MATRIX, so the picture stays where it was. The flag keeps later
                        // touch-downs from overwriting pan and zoom already applied.
                        if (!DivisionFragment3.this.matrixSaved1) {
                            Matrix matrix = DivisionFragment3.this.frame1.getImageMatrix();
                            DivisionFragment3.this.frameMatrix1.set(matrix);
                            DivisionFragment3.this.frame1.setScaleType(ScaleType.MATRIX);
                            DivisionFragment3.this.matrixSaved1 = true;
                        }
                        // HomeActivity.gridIndex is a static that is written on every touch-down.
                        HomeActivity.gridIndex = 1;
                        // matrixC is frame 1's baseline for this gesture: every move restarts from
                        // it, so offsets are measured from the down point instead of adding up
                        // event by event.
                        CollageState.matrixC.set(DivisionFragment3.this.frameMatrix1);
                        DivisionFragment3.this.downPoint.set(event.getX(), event.getY());
                        DivisionFragment3.this.touchMode = 1;
                        // A new gesture drops any pinch start points left from the last one.
                        DivisionFragment3.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Panning needs a drawable, because the image size comes from its
                        // intrinsic size; with no picture the matrix is left unchanged.
                        if (DivisionFragment3.this.touchMode == 1 && frameView.getDrawable() != null) {
                            // Resets to the baseline and reads its scale and translation to find
                            // where the image edges sit in frame coordinates. With scale 2 and a
                            // 300 px wide bitmap, imageWidth is 600.
                            DivisionFragment3.this.frameMatrix1.set(CollageState.matrixC);
                            DivisionFragment3.this.frameMatrix1.getValues(DivisionFragment3.this.matrixValues);
                            DivisionFragment3.this.imageLeft = DivisionFragment3.this.matrixValues[2];
                            DivisionFragment3.this.imageTop = DivisionFragment3.this.matrixValues[5];
                            DivisionFragment3.this.imageWidth = DivisionFragment3.this.matrixValues[0] * ((float) frameView.getDrawable().getIntrinsicWidth());
                            DivisionFragment3.this.imageHeight = DivisionFragment3.this.matrixValues[4] * ((float) frameView.getDrawable().getIntrinsicHeight());
                            // Raw offset from the finger's down point; the four checks below trim
                            // it so no gap opens at an edge.
                            DivisionFragment3.this.translateX = event.getX() - DivisionFragment3.this.downPoint.x;
                            DivisionFragment3.this.translateY = event.getY() - DivisionFragment3.this.downPoint.y;
                            // The left edge may not move right of 0. With imageLeft -50, a drag of
                            // +80 would put it at 30, so translateX becomes 50 and the edge lands
                            // at 0.
                            if (DivisionFragment3.this.imageLeft + DivisionFragment3.this.translateX > 0.0f) {
                                DivisionFragment3.this.translateX = -DivisionFragment3.this.imageLeft;
                            }
                            // The right edge may not move left of the frame width. With imageLeft
                            // -50, width 600 and a 400 px frame, a drag of -300 would leave the
                            // right edge at 250, so translateX becomes -150 and the edge lands at
                            // 400. This check runs second, so for an image narrower than the frame
                            // it decides and pins the right edge.
                            if (DivisionFragment3.this.imageLeft + DivisionFragment3.this.translateX + DivisionFragment3.this.imageWidth < ((float) frameView.getWidth())) {
                                DivisionFragment3.this.translateX = (((float) frameView.getWidth()) - DivisionFragment3.this.imageLeft) - DivisionFragment3.this.imageWidth;
                            }
                            // Same rule vertically: the top edge stays at or above 0.
                            if (DivisionFragment3.this.imageTop + DivisionFragment3.this.translateY > 0.0f) {
                                DivisionFragment3.this.translateY = -DivisionFragment3.this.imageTop;
                            }
                            // The bottom edge stays at or below the frame height, again checked
                            // last, so it decides when the image is shorter than the frame.
                            if (DivisionFragment3.this.imageTop + DivisionFragment3.this.translateY + DivisionFragment3.this.imageHeight < ((float) frameView.getHeight())) {
                                DivisionFragment3.this.translateY = (((float) frameView.getHeight()) - DivisionFragment3.this.imageTop) - DivisionFragment3.this.imageHeight;
                            }
                            // Applied to the baseline copy, so the result is the trimmed total
                            // offset since touch-down.
                            DivisionFragment3.this.frameMatrix1.postTranslate(DivisionFragment3.this.translateX, DivisionFragment3.this.translateY);
                        } else if (DivisionFragment3.this.touchMode == 2 && event.getPointerCount() == 2) {
                            Float newSpacing = DivisionFragment3.this.spacing(event);
                            // Spans of 10 px or less are ignored, which keeps the ratio from
                            // jumping while the fingers nearly touch.
                            if (newSpacing.floatValue() > 10.0f) {
                                float scale;
                                // Scale is measured against the span and matrix saved at
                                // ACTION_POINTER_DOWN, so repeated moves do not compound.
                                DivisionFragment3.this.frameMatrix1.set(CollageState.matrixC);
                                float scale2 = newSpacing.floatValue() / DivisionFragment3.this.startSpacing;
                                float[] values = new float[9];
                                DivisionFragment3.this.frameMatrix1.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                // The total scale is kept between 0.3 and 9.5 times the bitmap
                                // size by shrinking the step. With baseline scale 2 and a span
                                // grown from 100 to 600 px, the step is 6 and the total 12, so the
                                // step becomes 4.75 and the total 9.5. A start span of 0 gives an
                                // infinite step, which this branch also caps.
                                if (currentScale * scale2 > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale2 < 0.3f) {
                                    scale = 0.3f / currentScale;
                                } else {
                                    scale = scale2;
                                }
                                // Scaling about the midpoint saved at pinch start keeps the point
                                // between the fingers fixed on screen.
                                DivisionFragment3.this.frameMatrix1.postScale(scale, scale, DivisionFragment3.this.pivot.x, DivisionFragment3.this.pivot.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger starts a pinch: record the starting span, save the
                        // current matrix as the baseline, fix the pivot and switch to mode 2. The
                        // save is needed because any pan since touch-down lives only in
                        // frameMatrix1, not in matrixC; without it the pinch would undo the pan.
                        DivisionFragment3.this.startSpacing = DivisionFragment3.this.spacing(event);
                        CollageState.matrixC.set(DivisionFragment3.this.frameMatrix1);
                        DivisionFragment3.this.midPoint(DivisionFragment3.this.pivot, event);
                        DivisionFragment3.this.touchMode = 2;
                        // Start coordinates, stored in the order x0, x1, y0, y1.
                        DivisionFragment3.this.pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting any finger of a pinch stops all movement until the next
                        // ACTION_DOWN, so the remaining finger does not pan.
                        DivisionFragment3.this.touchMode = 0;
                        DivisionFragment3.this.pointerCoords = null;
                        break;
                }
                // Set after every event, including down and up, which then simply re-apply the
                // current transform.
                frameView.setImageMatrix(DivisionFragment3.this.frameMatrix1);

                // If neither detector claimed the event, the multi-touch detector's own return
                // value decides.
                if (!consumed) {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });
        this.frame2.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                DivisionFragment3.this.touchedFrame = 2;
                ImageView frameView = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = DivisionFragment3.this.scaleDetector.onTouchEvent(frameView, event);
                boolean consumed = DivisionFragment3.this.scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = DivisionFragment3.this.touchGesture2.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Later touch-downs skip this block, so pan and zoom already applied to
                        // frame 2 stay until a drag end clears matrixSaved2.
                        if (!DivisionFragment3.this.matrixSaved2) {
                            Matrix matrix = DivisionFragment3.this.frame2.getImageMatrix();
                            DivisionFragment3.this.frameMatrix2.set(matrix);
                            DivisionFragment3.this.frame2.setScaleType(ScaleType.MATRIX);
                            DivisionFragment3.this.matrixSaved2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Baseline for the whole gesture; moves never build on frameMatrix2's
                        // previous value, only on this copy.
                        CollageState.matrixD.set(DivisionFragment3.this.frameMatrix2);
                        DivisionFragment3.this.downPoint.set(event.getX(), event.getY());
                        DivisionFragment3.this.touchMode = 1;
                        DivisionFragment3.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (DivisionFragment3.this.touchMode == 1 && frameView.getDrawable() != null) {
                            DivisionFragment3.this.frameMatrix2.set(CollageState.matrixD);
                            DivisionFragment3.this.frameMatrix2.getValues(DivisionFragment3.this.matrixValues);
                            DivisionFragment3.this.imageLeft = DivisionFragment3.this.matrixValues[2];
                            DivisionFragment3.this.imageTop = DivisionFragment3.this.matrixValues[5];
                            DivisionFragment3.this.imageWidth = DivisionFragment3.this.matrixValues[0] * ((float) frameView.getDrawable().getIntrinsicWidth());
                            DivisionFragment3.this.imageHeight = DivisionFragment3.this.matrixValues[4] * ((float) frameView.getDrawable().getIntrinsicHeight());
                            // Down at (120,80) and now at (150,60) gives translateX 30 and
                            // translateY -20 before trimming.
                            DivisionFragment3.this.translateX = event.getX() - DivisionFragment3.this.downPoint.x;
                            DivisionFragment3.this.translateY = event.getY() - DivisionFragment3.this.downPoint.y;
                            if (DivisionFragment3.this.imageLeft + DivisionFragment3.this.translateX > 0.0f) {
                                DivisionFragment3.this.translateX = -DivisionFragment3.this.imageLeft;
                            }
                            if (DivisionFragment3.this.imageLeft + DivisionFragment3.this.translateX + DivisionFragment3.this.imageWidth < ((float) frameView.getWidth())) {
                                DivisionFragment3.this.translateX = (((float) frameView.getWidth()) - DivisionFragment3.this.imageLeft) - DivisionFragment3.this.imageWidth;
                            }
                            // With imageTop -40, dragging down by 100 would put the top at 60, so
                            // translateY becomes 40 and the top edge rests at 0.
                            if (DivisionFragment3.this.imageTop + DivisionFragment3.this.translateY > 0.0f) {
                                DivisionFragment3.this.translateY = -DivisionFragment3.this.imageTop;
                            }
                            // With imageTop -100, imageHeight 500 and a 350 px frame, dragging up
                            // by 80 would leave the bottom at 320, so translateY becomes -50 and
                            // the bottom lands at 350.
                            if (DivisionFragment3.this.imageTop + DivisionFragment3.this.translateY + DivisionFragment3.this.imageHeight < ((float) frameView.getHeight())) {
                                DivisionFragment3.this.translateY = (((float) frameView.getHeight()) - DivisionFragment3.this.imageTop) - DivisionFragment3.this.imageHeight;
                            }
                            DivisionFragment3.this.frameMatrix2.postTranslate(DivisionFragment3.this.translateX, DivisionFragment3.this.translateY);
                        } else if (DivisionFragment3.this.touchMode == 2 && event.getPointerCount() == 2) {
                            Float newSpacing = DivisionFragment3.this.spacing(event);
                            if (newSpacing.floatValue() > 10.0f) {
                                float scale;
                                DivisionFragment3.this.frameMatrix2.set(CollageState.matrixD);
                                float scale2 = newSpacing.floatValue() / DivisionFragment3.this.startSpacing;
                                float[] values = new float[9];
                                DivisionFragment3.this.frameMatrix2.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                // Lower limit example: baseline scale 0.5 and fingers going from
                                // 200 to 80 px apart give a step of 0.4 and a total of 0.2, below
                                // 0.3, so the step becomes 0.6 and the total 0.3.
                                if (currentScale * scale2 > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale2 < 0.3f) {
                                    scale = 0.3f / currentScale;
                                } else {
                                    scale = scale2;
                                }
                                DivisionFragment3.this.frameMatrix2.postScale(scale, scale, DivisionFragment3.this.pivot.x, DivisionFragment3.this.pivot.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        DivisionFragment3.this.startSpacing = DivisionFragment3.this.spacing(event);
                        // matrixD takes the panned matrix here; otherwise the pinch would restart
                        // from the touch-down position.
                        CollageState.matrixD.set(DivisionFragment3.this.frameMatrix2);
                        DivisionFragment3.this.midPoint(DivisionFragment3.this.pivot, event);
                        DivisionFragment3.this.touchMode = 2;
                        DivisionFragment3.this.pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // In mode 0 further moves of the remaining finger change nothing until
                        // every finger lifts and a new ACTION_DOWN starts a pan.
                        DivisionFragment3.this.touchMode = 0;
                        DivisionFragment3.this.pointerCoords = null;
                        break;
                }
                frameView.setImageMatrix(DivisionFragment3.this.frameMatrix2);

                if (!consumed) {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });
        this.frame3.setOnTouchListener(new OnTouchListener() {

            // Frame 3's handler, the same flow as frame 1's but with matrixE as baseline and
            // matrixSaved3, frameMatrix3 and touchGesture3 as its own state.
            public boolean onTouch(View view, MotionEvent event) {
                DivisionFragment3.this.touchedFrame = 3;
                ImageView frameView = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = DivisionFragment3.this.scaleDetector.onTouchEvent(frameView, event);
                boolean consumed = DivisionFragment3.this.scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = DivisionFragment3.this.touchGesture3.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Without this one-time copy, switching to MATRIX would draw the bitmap
                        // with whatever matrix frameMatrix3 held, an identity matrix before any
                        // touch, instead of the center-crop placement.
                        if (!DivisionFragment3.this.matrixSaved3) {
                            Matrix matrix = DivisionFragment3.this.frame3.getImageMatrix();
                            DivisionFragment3.this.frameMatrix3.set(matrix);
                            DivisionFragment3.this.frame3.setScaleType(ScaleType.MATRIX);
                            DivisionFragment3.this.matrixSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(DivisionFragment3.this.frameMatrix3);
                        DivisionFragment3.this.downPoint.set(event.getX(), event.getY());
                        DivisionFragment3.this.touchMode = 1;
                        DivisionFragment3.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The drawable check also guards the intrinsic-size calls below, which
                        // would throw on a null drawable.
                        if (DivisionFragment3.this.touchMode == 1 && frameView.getDrawable() != null) {
                            DivisionFragment3.this.frameMatrix3.set(CollageState.matrixE);
                            DivisionFragment3.this.frameMatrix3.getValues(DivisionFragment3.this.matrixValues);
                            DivisionFragment3.this.imageLeft = DivisionFragment3.this.matrixValues[2];
                            DivisionFragment3.this.imageTop = DivisionFragment3.this.matrixValues[5];
                            // Drawn size is the matrix scale times the intrinsic size; only scale
                            // is read because the listeners here apply nothing but translation and
                            // scaling to the frame matrices.
                            DivisionFragment3.this.imageWidth = DivisionFragment3.this.matrixValues[0] * ((float) frameView.getDrawable().getIntrinsicWidth());
                            DivisionFragment3.this.imageHeight = DivisionFragment3.this.matrixValues[4] * ((float) frameView.getDrawable().getIntrinsicHeight());
                            DivisionFragment3.this.translateX = event.getX() - DivisionFragment3.this.downPoint.x;
                            DivisionFragment3.this.translateY = event.getY() - DivisionFragment3.this.downPoint.y;
                            if (DivisionFragment3.this.imageLeft + DivisionFragment3.this.translateX > 0.0f) {
                                DivisionFragment3.this.translateX = -DivisionFragment3.this.imageLeft;
                            }
                            if (DivisionFragment3.this.imageLeft + DivisionFragment3.this.translateX + DivisionFragment3.this.imageWidth < ((float) frameView.getWidth())) {
                                DivisionFragment3.this.translateX = (((float) frameView.getWidth()) - DivisionFragment3.this.imageLeft) - DivisionFragment3.this.imageWidth;
                            }
                            if (DivisionFragment3.this.imageTop + DivisionFragment3.this.translateY > 0.0f) {
                                DivisionFragment3.this.translateY = -DivisionFragment3.this.imageTop;
                            }
                            if (DivisionFragment3.this.imageTop + DivisionFragment3.this.translateY + DivisionFragment3.this.imageHeight < ((float) frameView.getHeight())) {
                                DivisionFragment3.this.translateY = (((float) frameView.getHeight()) - DivisionFragment3.this.imageTop) - DivisionFragment3.this.imageHeight;
                            }
                            DivisionFragment3.this.frameMatrix3.postTranslate(DivisionFragment3.this.translateX, DivisionFragment3.this.translateY);
                        } else if (DivisionFragment3.this.touchMode == 2 && event.getPointerCount() == 2) {
                            Float newSpacing = DivisionFragment3.this.spacing(event);
                            if (newSpacing.floatValue() > 10.0f) {
                                float scale;
                                // With a baseline scale of 1 and spans going from 120 to 180 px,
                                // the step is 1.5, inside the limits, so the picture grows to 1.5
                                // times its bitmap size about the pivot.
                                DivisionFragment3.this.frameMatrix3.set(CollageState.matrixE);
                                float scale2 = newSpacing.floatValue() / DivisionFragment3.this.startSpacing;
                                float[] values = new float[9];
                                DivisionFragment3.this.frameMatrix3.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                if (currentScale * scale2 > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale2 < 0.3f) {
                                    scale = 0.3f / currentScale;
                                } else {
                                    scale = scale2;
                                }
                                DivisionFragment3.this.frameMatrix3.postScale(scale, scale, DivisionFragment3.this.pivot.x, DivisionFragment3.this.pivot.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        DivisionFragment3.this.startSpacing = DivisionFragment3.this.spacing(event);
                        // Pinch baseline for frame 3, replacing the one saved at touch-down.
                        CollageState.matrixE.set(DivisionFragment3.this.frameMatrix3);
                        DivisionFragment3.this.midPoint(DivisionFragment3.this.pivot, event);
                        DivisionFragment3.this.touchMode = 2;
                        DivisionFragment3.this.pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        DivisionFragment3.this.touchMode = 0;
                        DivisionFragment3.this.pointerCoords = null;
                        break;
                }
                frameView.setImageMatrix(DivisionFragment3.this.frameMatrix3);

                if (!consumed) {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });
        this.frame4.setOnTouchListener(new OnTouchListener() {

            // Handler for frame 4, with matrixF as its baseline and matrixSaved4 and touchGesture4
            // as its own state; the remaining gesture fields are shared.
            public boolean onTouch(View view, MotionEvent event) {
                DivisionFragment3.this.touchedFrame = 4;
                ImageView frameView = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = DivisionFragment3.this.scaleDetector.onTouchEvent(frameView, event);
                boolean consumed = DivisionFragment3.this.scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = DivisionFragment3.this.touchGesture4.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!DivisionFragment3.this.matrixSaved4) {
                            Matrix matrix = DivisionFragment3.this.frame4.getImageMatrix();
                            DivisionFragment3.this.frameMatrix4.set(matrix);
                            DivisionFragment3.this.frame4.setScaleType(ScaleType.MATRIX);
                            DivisionFragment3.this.matrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(DivisionFragment3.this.frameMatrix4);
                        DivisionFragment3.this.downPoint.set(event.getX(), event.getY());
                        DivisionFragment3.this.touchMode = 1;
                        DivisionFragment3.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // With no drawable nothing moves, but the unchanged frameMatrix4 is still
                        // set on the view after the switch.
                        if (DivisionFragment3.this.touchMode == 1 && frameView.getDrawable() != null) {
                            DivisionFragment3.this.frameMatrix4.set(CollageState.matrixF);
                            DivisionFragment3.this.frameMatrix4.getValues(DivisionFragment3.this.matrixValues);
                            DivisionFragment3.this.imageLeft = DivisionFragment3.this.matrixValues[2];
                            DivisionFragment3.this.imageTop = DivisionFragment3.this.matrixValues[5];
                            DivisionFragment3.this.imageWidth = DivisionFragment3.this.matrixValues[0] * ((float) frameView.getDrawable().getIntrinsicWidth());
                            DivisionFragment3.this.imageHeight = DivisionFragment3.this.matrixValues[4] * ((float) frameView.getDrawable().getIntrinsicHeight());
                            DivisionFragment3.this.translateX = event.getX() - DivisionFragment3.this.downPoint.x;
                            DivisionFragment3.this.translateY = event.getY() - DivisionFragment3.this.downPoint.y;
                            // With an image wider than the frame: imageLeft -200, width 800, a 500
                            // px frame and a drag of +250 would put the left edge at 50, so
                            // translateX becomes 200; the right edge at 800 then passes the next
                            // check.
                            if (DivisionFragment3.this.imageLeft + DivisionFragment3.this.translateX > 0.0f) {
                                DivisionFragment3.this.translateX = -DivisionFragment3.this.imageLeft;
                            }
                            if (DivisionFragment3.this.imageLeft + DivisionFragment3.this.translateX + DivisionFragment3.this.imageWidth < ((float) frameView.getWidth())) {
                                DivisionFragment3.this.translateX = (((float) frameView.getWidth()) - DivisionFragment3.this.imageLeft) - DivisionFragment3.this.imageWidth;
                            }
                            if (DivisionFragment3.this.imageTop + DivisionFragment3.this.translateY > 0.0f) {
                                DivisionFragment3.this.translateY = -DivisionFragment3.this.imageTop;
                            }
                            if (DivisionFragment3.this.imageTop + DivisionFragment3.this.translateY + DivisionFragment3.this.imageHeight < ((float) frameView.getHeight())) {
                                DivisionFragment3.this.translateY = (((float) frameView.getHeight()) - DivisionFragment3.this.imageTop) - DivisionFragment3.this.imageHeight;
                            }
                            DivisionFragment3.this.frameMatrix4.postTranslate(DivisionFragment3.this.translateX, DivisionFragment3.this.translateY);
                        } else if (DivisionFragment3.this.touchMode == 2 && event.getPointerCount() == 2) {
                            Float newSpacing = DivisionFragment3.this.spacing(event);
                            if (newSpacing.floatValue() > 10.0f) {
                                float scale;
                                DivisionFragment3.this.frameMatrix4.set(CollageState.matrixF);
                                float scale2 = newSpacing.floatValue() / DivisionFragment3.this.startSpacing;
                                float[] values = new float[9];
                                DivisionFragment3.this.frameMatrix4.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                // The cap uses the baseline scale, not the previous move's, so a
                                // fast pinch past 9.5 lands exactly on 9.5.
                                if (currentScale * scale2 > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale2 < 0.3f) {
                                    scale = 0.3f / currentScale;
                                } else {
                                    scale = scale2;
                                }
                                DivisionFragment3.this.frameMatrix4.postScale(scale, scale, DivisionFragment3.this.pivot.x, DivisionFragment3.this.pivot.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        DivisionFragment3.this.startSpacing = DivisionFragment3.this.spacing(event);
                        // Frame 4's pinch baseline, saved after any pan made since touch-down.
                        CollageState.matrixF.set(DivisionFragment3.this.frameMatrix4);
                        DivisionFragment3.this.midPoint(DivisionFragment3.this.pivot, event);
                        DivisionFragment3.this.touchMode = 2;
                        DivisionFragment3.this.pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        DivisionFragment3.this.touchMode = 0;
                        DivisionFragment3.this.pointerCoords = null;
                        break;
                }
                frameView.setImageMatrix(DivisionFragment3.this.frameMatrix4);

                if (!consumed) {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });
        this.frame5.setOnTouchListener(new OnTouchListener() {

            // Frame 5's copy of the handler, tied to matrixG, matrixSaved5, frameMatrix5 and
            // touchGesture5.
            public boolean onTouch(View view, MotionEvent event) {
                DivisionFragment3.this.touchedFrame = 5;
                ImageView frameView = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = DivisionFragment3.this.scaleDetector.onTouchEvent(frameView, event);
                boolean consumed = DivisionFragment3.this.scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = DivisionFragment3.this.touchGesture5.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // matrixSaved5 is per frame, so frame 5's first touch captures its own
                        // center-crop matrix even when other frames are already in MATRIX mode.
                        if (!DivisionFragment3.this.matrixSaved5) {
                            Matrix matrix = DivisionFragment3.this.frame5.getImageMatrix();
                            DivisionFragment3.this.frameMatrix5.set(matrix);
                            DivisionFragment3.this.frame5.setScaleType(ScaleType.MATRIX);
                            DivisionFragment3.this.matrixSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(DivisionFragment3.this.frameMatrix5);
                        DivisionFragment3.this.downPoint.set(event.getX(), event.getY());
                        DivisionFragment3.this.touchMode = 1;
                        DivisionFragment3.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (DivisionFragment3.this.touchMode == 1 && frameView.getDrawable() != null) {
                            // Every move rebuilds from matrixG, so a pan that reverses direction
                            // returns the picture exactly to its start.
                            DivisionFragment3.this.frameMatrix5.set(CollageState.matrixG);
                            DivisionFragment3.this.frameMatrix5.getValues(DivisionFragment3.this.matrixValues);
                            DivisionFragment3.this.imageLeft = DivisionFragment3.this.matrixValues[2];
                            DivisionFragment3.this.imageTop = DivisionFragment3.this.matrixValues[5];
                            DivisionFragment3.this.imageWidth = DivisionFragment3.this.matrixValues[0] * ((float) frameView.getDrawable().getIntrinsicWidth());
                            DivisionFragment3.this.imageHeight = DivisionFragment3.this.matrixValues[4] * ((float) frameView.getDrawable().getIntrinsicHeight());
                            DivisionFragment3.this.translateX = event.getX() - DivisionFragment3.this.downPoint.x;
                            DivisionFragment3.this.translateY = event.getY() - DivisionFragment3.this.downPoint.y;
                            if (DivisionFragment3.this.imageLeft + DivisionFragment3.this.translateX > 0.0f) {
                                DivisionFragment3.this.translateX = -DivisionFragment3.this.imageLeft;
                            }
                            if (DivisionFragment3.this.imageLeft + DivisionFragment3.this.translateX + DivisionFragment3.this.imageWidth < ((float) frameView.getWidth())) {
                                DivisionFragment3.this.translateX = (((float) frameView.getWidth()) - DivisionFragment3.this.imageLeft) - DivisionFragment3.this.imageWidth;
                            }
                            if (DivisionFragment3.this.imageTop + DivisionFragment3.this.translateY > 0.0f) {
                                DivisionFragment3.this.translateY = -DivisionFragment3.this.imageTop;
                            }
                            if (DivisionFragment3.this.imageTop + DivisionFragment3.this.translateY + DivisionFragment3.this.imageHeight < ((float) frameView.getHeight())) {
                                DivisionFragment3.this.translateY = (((float) frameView.getHeight()) - DivisionFragment3.this.imageTop) - DivisionFragment3.this.imageHeight;
                            }
                            DivisionFragment3.this.frameMatrix5.postTranslate(DivisionFragment3.this.translateX, DivisionFragment3.this.translateY);
                        } else if (DivisionFragment3.this.touchMode == 2 && event.getPointerCount() == 2) {
                            Float newSpacing = DivisionFragment3.this.spacing(event);
                            if (newSpacing.floatValue() > 10.0f) {
                                float scale;
                                DivisionFragment3.this.frameMatrix5.set(CollageState.matrixG);
                                float scale2 = newSpacing.floatValue() / DivisionFragment3.this.startSpacing;
                                float[] values = new float[9];
                                // Only the x scale is checked; the pinch steps here use equal x
                                // and y factors, so both axes keep the same scale.
                                DivisionFragment3.this.frameMatrix5.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                if (currentScale * scale2 > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale2 < 0.3f) {
                                    scale = 0.3f / currentScale;
                                } else {
                                    scale = scale2;
                                }
                                DivisionFragment3.this.frameMatrix5.postScale(scale, scale, DivisionFragment3.this.pivot.x, DivisionFragment3.this.pivot.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        DivisionFragment3.this.startSpacing = DivisionFragment3.this.spacing(event);
                        // Frame 5's pinch baseline.
                        CollageState.matrixG.set(DivisionFragment3.this.frameMatrix5);
                        DivisionFragment3.this.midPoint(DivisionFragment3.this.pivot, event);
                        DivisionFragment3.this.touchMode = 2;
                        DivisionFragment3.this.pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        DivisionFragment3.this.touchMode = 0;
                        DivisionFragment3.this.pointerCoords = null;
                        break;
                }
                frameView.setImageMatrix(DivisionFragment3.this.frameMatrix5);

                if (!consumed) {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });
        this.frame6.setOnTouchListener(new OnTouchListener() {

            // Last of the six handlers, for frame 6, using matrixH, matrixSaved6, frameMatrix6 and
            // touchGesture6.
            public boolean onTouch(View view, MotionEvent event) {
                DivisionFragment3.this.touchedFrame = 6;
                ImageView frameView = (ImageView) view;
                keepLastEvent(event);
                boolean multiTouchHandled = DivisionFragment3.this.scaleDetector.onTouchEvent(frameView, event);
                boolean consumed = DivisionFragment3.this.scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = DivisionFragment3.this.touchGesture6.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch of frame 6 copies its CENTER_CROP matrix before the switch,
                        // as the other frames do.
                        if (!DivisionFragment3.this.matrixSaved6) {
                            Matrix matrix = DivisionFragment3.this.frame6.getImageMatrix();
                            DivisionFragment3.this.frameMatrix6.set(matrix);
                            DivisionFragment3.this.frame6.setScaleType(ScaleType.MATRIX);
                            DivisionFragment3.this.matrixSaved6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(DivisionFragment3.this.frameMatrix6);
                        DivisionFragment3.this.downPoint.set(event.getX(), event.getY());
                        DivisionFragment3.this.touchMode = 1;
                        DivisionFragment3.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (DivisionFragment3.this.touchMode == 1 && frameView.getDrawable() != null) {
                            // Starts from matrixH, the copy saved at this gesture's touch-down or
                            // pinch start.
                            DivisionFragment3.this.frameMatrix6.set(CollageState.matrixH);
                            DivisionFragment3.this.frameMatrix6.getValues(DivisionFragment3.this.matrixValues);
                            DivisionFragment3.this.imageLeft = DivisionFragment3.this.matrixValues[2];
                            DivisionFragment3.this.imageTop = DivisionFragment3.this.matrixValues[5];
                            DivisionFragment3.this.imageWidth = DivisionFragment3.this.matrixValues[0] * ((float) frameView.getDrawable().getIntrinsicWidth());
                            DivisionFragment3.this.imageHeight = DivisionFragment3.this.matrixValues[4] * ((float) frameView.getDrawable().getIntrinsicHeight());
                            DivisionFragment3.this.translateX = event.getX() - DivisionFragment3.this.downPoint.x;
                            DivisionFragment3.this.translateY = event.getY() - DivisionFragment3.this.downPoint.y;
                            if (DivisionFragment3.this.imageLeft + DivisionFragment3.this.translateX > 0.0f) {
                                DivisionFragment3.this.translateX = -DivisionFragment3.this.imageLeft;
                            }
                            if (DivisionFragment3.this.imageLeft + DivisionFragment3.this.translateX + DivisionFragment3.this.imageWidth < ((float) frameView.getWidth())) {
                                DivisionFragment3.this.translateX = (((float) frameView.getWidth()) - DivisionFragment3.this.imageLeft) - DivisionFragment3.this.imageWidth;
                            }
                            if (DivisionFragment3.this.imageTop + DivisionFragment3.this.translateY > 0.0f) {
                                DivisionFragment3.this.translateY = -DivisionFragment3.this.imageTop;
                            }
                            if (DivisionFragment3.this.imageTop + DivisionFragment3.this.translateY + DivisionFragment3.this.imageHeight < ((float) frameView.getHeight())) {
                                DivisionFragment3.this.translateY = (((float) frameView.getHeight()) - DivisionFragment3.this.imageTop) - DivisionFragment3.this.imageHeight;
                            }
                            DivisionFragment3.this.frameMatrix6.postTranslate(DivisionFragment3.this.translateX, DivisionFragment3.this.translateY);
                        } else if (DivisionFragment3.this.touchMode == 2 && event.getPointerCount() == 2) {
                            // Current span; compared with startSpacing only after the 10 px floor
                            // is passed.
                            Float newSpacing = DivisionFragment3.this.spacing(event);
                            if (newSpacing.floatValue() > 10.0f) {
                                float scale;
                                DivisionFragment3.this.frameMatrix6.set(CollageState.matrixH);
                                float scale2 = newSpacing.floatValue() / DivisionFragment3.this.startSpacing;
                                float[] values = new float[9];
                                DivisionFragment3.this.frameMatrix6.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                if (currentScale * scale2 > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (currentScale * scale2 < 0.3f) {
                                    scale = 0.3f / currentScale;
                                } else {
                                    scale = scale2;
                                }
                                DivisionFragment3.this.frameMatrix6.postScale(scale, scale, DivisionFragment3.this.pivot.x, DivisionFragment3.this.pivot.y);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Frame 6's pinch baseline, taken from the matrix as panned so far.
                        DivisionFragment3.this.startSpacing = DivisionFragment3.this.spacing(event);
                        CollageState.matrixH.set(DivisionFragment3.this.frameMatrix6);
                        DivisionFragment3.this.midPoint(DivisionFragment3.this.pivot, event);
                        DivisionFragment3.this.touchMode = 2;
                        DivisionFragment3.this.pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        DivisionFragment3.this.touchMode = 0;
                        DivisionFragment3.this.pointerCoords = null;
                        break;
                }
                frameView.setImageMatrix(DivisionFragment3.this.frameMatrix6);

                if (!consumed) {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });
        dropListener1 = new OnDragListener() {

            // Drop target for frame 1, attached to the first corner view. On drop, the dragged
            // ImageView, passed as local state by onLongPress, trades drawables with frame 1.
            // Returning true for every action, including ACTION_DRAG_STARTED, keeps the listener
            // in the drag, so it also receives ACTION_DRAG_ENDED.
            public boolean onDrag(View view1, DragEvent event) {
                ImageView view;
                // The highlight shape is loaded on every callback, whatever the action.
                Drawable dragShape = DivisionFragment3.this.getResources().getDrawable(R.drawable.shape_droptarget);
                Drawable replacedImage;
                switch (event.getAction()) {
                    case DragEvent.ACTION_DROP:
                        view = DivisionFragment3.this.frame1;
                        // Local state is the view passed to startDrag; dropping a frame on its own
                        // corner swaps its drawable with itself and changes nothing.
                        ImageView rawImage = (ImageView) event.getLocalState();
                        replacedImage = view.getDrawable();
                        Drawable droppedImage = rawImage.getDrawable();
                        // Both drawables are read before either is set, so neither is lost; if one
                        // frame was empty, null moves across and the other frame becomes empty.
                        rawImage.setImageDrawable(replacedImage);
                        view.setImageDrawable(droppedImage);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Every listener that took part in the drag receives ACTION_DRAG_ENDED, so
                        // each such frame goes back to CENTER_CROP and clears its saved flag. The
                        // next touch then captures a fresh matrix for the possibly new picture,
                        // and earlier pan and zoom on that frame is dropped.
                        view1.setBackgroundDrawable(DivisionFragment3.this.defaultBackground);
                        DivisionFragment3.this.frame1.setScaleType(ScaleType.CENTER_CROP);
                        DivisionFragment3.this.matrixSaved1 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Highlights the corner while the drag hovers over it; exit and end
                        // restore the default background.
                        view1.setBackgroundDrawable(dragShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view1.setBackgroundDrawable(DivisionFragment3.this.defaultBackground);
                        break;
                }
                return true;
            }
        };
        dropListener2 = new OnDragListener() {

            // Frame 2's drop target on the second corner view, following the same steps as frame
            // 1's.
            public boolean onDrag(View view1, DragEvent event) {
                ImageView view;
                Drawable dragShape = DivisionFragment3.this.getResources().getDrawable(R.drawable.shape_droptarget);
                Drawable replacedImage;
                switch (event.getAction()) {
                    case DragEvent.ACTION_DROP:
                        view = DivisionFragment3.this.frame2;
                        ImageView rawImage = (ImageView) event.getLocalState();
                        replacedImage = view.getDrawable();
                        Drawable droppedImage = rawImage.getDrawable();
                        rawImage.setImageDrawable(replacedImage);
                        view.setImageDrawable(droppedImage);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view1.setBackgroundDrawable(DivisionFragment3.this.defaultBackground);
                        // Ends frame 2's MATRIX mode after any drag, not only one that dropped
                        // here.
                        DivisionFragment3.this.frame2.setScaleType(ScaleType.CENTER_CROP);
                        DivisionFragment3.this.matrixSaved2 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view1.setBackgroundDrawable(dragShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view1.setBackgroundDrawable(DivisionFragment3.this.defaultBackground);
                        break;
                }
                return true;
            }
        };
        dropListener3 = new OnDragListener() {

            // Frame 3's drop target on the third corner view.
            public boolean onDrag(View view1, DragEvent event) {
                ImageView view;
                Drawable dragShape = DivisionFragment3.this.getResources().getDrawable(R.drawable.shape_droptarget);
                Drawable replacedImage;
                switch (event.getAction()) {
                    case DragEvent.ACTION_DROP:
                        view = DivisionFragment3.this.frame3;
                        // The cast expects the drag to have started in one of these frames, as
                        // onLongPress does.
                        ImageView rawImage = (ImageView) event.getLocalState();
                        replacedImage = view.getDrawable();
                        Drawable droppedImage = rawImage.getDrawable();
                        rawImage.setImageDrawable(replacedImage);
                        view.setImageDrawable(droppedImage);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view1.setBackgroundDrawable(DivisionFragment3.this.defaultBackground);
                        // Frame 3 returns to CENTER_CROP; matrixSaved3 is cleared so its next
                        // touch takes the new matrix.
                        DivisionFragment3.this.frame3.setScaleType(ScaleType.CENTER_CROP);
                        DivisionFragment3.this.matrixSaved3 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view1.setBackgroundDrawable(dragShape);

                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view1.setBackgroundDrawable(DivisionFragment3.this.defaultBackground);
                        break;
                }
                return true;
            }
        };
        dropListener4 = new OnDragListener() {

            // Frame 4's drop target on the fourth corner view.
            public boolean onDrag(View view1, DragEvent event) {
                ImageView view;
                Drawable dragShape = DivisionFragment3.this.getResources().getDrawable(R.drawable.shape_droptarget);
                Drawable replacedImage;
                switch (event.getAction()) {
                    case DragEvent.ACTION_DROP:
                        view = DivisionFragment3.this.frame4;
                        ImageView rawImage = (ImageView) event.getLocalState();
                        replacedImage = view.getDrawable();
                        Drawable droppedImage = rawImage.getDrawable();
                        // The dragged frame receives frame 4's old drawable and frame 4 the
                        // dragged one.
                        rawImage.setImageDrawable(replacedImage);
                        view.setImageDrawable(droppedImage);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view1.setBackgroundDrawable(DivisionFragment3.this.defaultBackground);
                        DivisionFragment3.this.frame4.setScaleType(ScaleType.CENTER_CROP);
                        DivisionFragment3.this.matrixSaved4 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view1.setBackgroundDrawable(dragShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view1.setBackgroundDrawable(DivisionFragment3.this.defaultBackground);
                        break;
                }
                return true;
            }
        };
        dropListener5 = new OnDragListener() {

            // Frame 5's drop target on the fifth corner view.
            public boolean onDrag(View view1, DragEvent event) {
                ImageView view;
                Drawable dragShape = DivisionFragment3.this.getResources().getDrawable(R.drawable.shape_droptarget);
                Drawable replacedImage;
                switch (event.getAction()) {
                    case DragEvent.ACTION_DROP:
                        view = DivisionFragment3.this.frame5;
                        ImageView rawImage = (ImageView) event.getLocalState();
                        replacedImage = view.getDrawable();
                        Drawable droppedImage = rawImage.getDrawable();
                        rawImage.setImageDrawable(replacedImage);
                        view.setImageDrawable(droppedImage);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view1.setBackgroundDrawable(DivisionFragment3.this.defaultBackground);
                        // Resets frame 5 to CENTER_CROP so a swapped-in picture fills the frame
                        // instead of keeping the old picture's matrix.
                        DivisionFragment3.this.frame5.setScaleType(ScaleType.CENTER_CROP);
                        DivisionFragment3.this.matrixSaved5 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view1.setBackgroundDrawable(dragShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view1.setBackgroundDrawable(DivisionFragment3.this.defaultBackground);
                        break;
                }
                return true;
            }
        };
        dropListener6 = new OnDragListener() {

            // Frame 6's drop target on the sixth corner view.
            public boolean onDrag(View view1, DragEvent event) {
                ImageView view;
                Drawable dragShape = DivisionFragment3.this.getResources().getDrawable(R.drawable.shape_droptarget);
                Drawable replacedImage;
                switch (event.getAction()) {
                    case DragEvent.ACTION_DROP:
                        view = DivisionFragment3.this.frame6;
                        ImageView rawImage = (ImageView) event.getLocalState();
                        replacedImage = view.getDrawable();
                        Drawable droppedImage = rawImage.getDrawable();
                        rawImage.setImageDrawable(replacedImage);
                        view.setImageDrawable(droppedImage);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view1.setBackgroundDrawable(DivisionFragment3.this.defaultBackground);
                        // Frame 6 goes back to CENTER_CROP and its saved flag is cleared, as with
                        // the other frames.
                        DivisionFragment3.this.frame6.setScaleType(ScaleType.CENTER_CROP);
                        DivisionFragment3.this.matrixSaved6 = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view1.setBackgroundDrawable(dragShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view1.setBackgroundDrawable(DivisionFragment3.this.defaultBackground);
                        break;
                }
                return true;
            }
        };
        // Drops are accepted on the corner views, not on the frames themselves, and land in the
        // matching frame.
        cornerView1.setOnDragListener(dropListener1);
        cornerView2.setOnDragListener(dropListener2);
        cornerView3.setOnDragListener(dropListener3);
        cornerView4.setOnDragListener(dropListener4);
        cornerView5.setOnDragListener(dropListener5);
        cornerView6.setOnDragListener(dropListener6);
        return rootView;
    }

    /**
     * Clears the static views and listeners only if cornerView1 still refers to this fragment's
     * own view, so destroying an older instance does not wipe fields a newer instance has already
     * filled. getView() still returns the view here because the superclass call comes last.
     */
    public void onDestroyView() {
        View rootView = getView();
        if (rootView != null && cornerView1 == rootView.findViewById(R.id.image_division2_secondframe_corner)) {
            cornerView1 = null;
            cornerView2 = null;
            cornerView3 = null;
            cornerView4 = null;
            cornerView5 = null;
            cornerView6 = null;
            dropListener1 = null;
            dropListener2 = null;
            dropListener3 = null;
            dropListener4 = null;
            dropListener5 = null;
            dropListener6 = null;
        }
        super.onDestroyView();
    }

    /**
     * System.gc only requests a collection; the runtime decides whether to run one.
     */
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * The no-op GestureDetector callbacks return false, so for those events the touch listeners'
     * result comes from the multi-touch detector.
     */
    public boolean onDown(MotionEvent e) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Copy of the newest event from any frame, owned by keepLastEvent, which recycles it before
     * replacing it.
     */
    MotionEvent lastEvent;
    /**
     * Image bounds in frame coordinates, recomputed from the baseline on each pan step: left and
     * top are the matrix translation, width and height the scaled intrinsic size.
     */
    float imageLeft;
    float imageTop;
    float imageWidth;
    float imageHeight;
    /**
     * 0 idle, 1 one-finger pan after ACTION_DOWN, 2 two-finger pinch after ACTION_POINTER_DOWN;
     * shared by all frames.
     */
    int touchMode;
    float spacingOffset;
    /**
     * Finger position at ACTION_DOWN, the origin for pan offsets.
     */
    PointF downPoint = new PointF();
    /**
     * Midpoint of the two fingers when the pinch began, used as the fixed point of the scale.
     */
    PointF pivot;
    /**
     * Finger spacing at pinch start; the zoom step is the current spacing divided by this.
     */
    float startSpacing;
    /**
     * Pinch start coordinates as x0, x1, y0, y1, or null when no pinch is active.
     */
    float[] pointerCoords;
    float scaleOffset;
    private float[] matrixValues;
    /**
     * Current transform for each frame, set on its view after every touch event;
     * CollageState.matrixC to matrixH hold the baselines they are rebuilt from.
     */
    private Matrix frameMatrix1;
    private Matrix frameMatrix2;
    private Matrix frameMatrix3;
    private Matrix frameMatrix4;
    private Matrix frameMatrix5;
    private Matrix frameMatrix6;

    /**
     * Starts a drag of the frame that last received a touch, but only when the latest copied event
     * had a single pointer, so a long press reported while two fingers are down does nothing. The
     * frame itself becomes the local state that the corner drop listeners read to swap drawables.
     */
    public void onLongPress(MotionEvent e) {
        if (this.touchedFrame == 1 && this.lastEvent.getPointerCount() == 1) {
            // The clip carries no data; the drop side reads the local state instead.
            ClipData clipData = ClipData.newPlainText("", "");
            DragShadowBuilder dragShadow = new View.DragShadowBuilder(this.frame1);
            this.frame1.startDrag(clipData, dragShadow, this.frame1, 0);
            this.frame1.setVisibility(View.VISIBLE);
            this.frame1.onLongPress(e);
        } else if (this.touchedFrame == 2 && this.lastEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText("", "");
            DragShadowBuilder dragShadow = new View.DragShadowBuilder(this.frame2);
            this.frame2.startDrag(clipData, dragShadow, this.frame2, 0);
            this.frame2.setVisibility(View.VISIBLE);
            this.frame2.onLongPress(e);
        } else if (this.touchedFrame == 3 && this.lastEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText("", "");
            DragShadowBuilder dragShadow = new View.DragShadowBuilder(this.frame3);
            this.frame3.startDrag(clipData, dragShadow, this.frame3, 0);
            this.frame3.setVisibility(View.VISIBLE);
            this.frame3.onLongPress(e);
        } else if (this.touchedFrame == 4 && this.lastEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText("", "");
            DragShadowBuilder dragShadow = new View.DragShadowBuilder(this.frame4);
            this.frame4.startDrag(clipData, dragShadow, this.frame4, 0);
            this.frame4.setVisibility(View.VISIBLE);
            this.frame4.onLongPress(e);
        } else if (this.touchedFrame == 5 && this.lastEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText("", "");
            DragShadowBuilder dragShadow = new View.DragShadowBuilder(this.frame5);
            this.frame5.startDrag(clipData, dragShadow, this.frame5, 0);
            this.frame5.setVisibility(View.VISIBLE);
            this.frame5.onLongPress(e);
        } else if (this.touchedFrame == 6 && this.lastEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText("", "");
            DragShadowBuilder dragShadow = new View.DragShadowBuilder(this.frame6);
            this.frame6.startDrag(clipData, dragShadow, this.frame6, 0);
            this.frame6.setVisibility(View.VISIBLE);
            this.frame6.onLongPress(e);
        }
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Receives the shared multi-touch detector's callbacks. onScaleBegin records the gesture's
     * starting focus and span vector, and onScale measures scale, rotation and focus movement
     * against them.
     */
    private class ZoomScaleHandler extends MultiTouchDetector.MultiTouchListener {
        private float focusX;
        private float focusY;

        private AngleTracker startVector = new AngleTracker();

        /**
         * Switches read by onScale; a disabled part yields a neutral value, 1 for scale and 0 for
         * rotation and translation.
         */
        public boolean rotationEnabled = true;
        public boolean translationEnabled = true;
        public boolean scalingEnabled = true;

        /**
         * Scale limits copied into each TransformState; the frames' own pinch code keeps its
         * separate 0.3 to 9.5 range.
         */
        public float minScaleFactor = 0.1f;
        public float maxScaleFactor = 10.0f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // Saved at the start so each onScale call measures against the gesture's beginning
            // rather than the previous callback.
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            startVector.set(detector.getCurrentSpanVector());
            return true;
        }

        // Builds the transform for the gesture but does not apply it to any view.
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformState transformState = new TransformState();
            transformState.scale = this.scalingEnabled ? detector.getScaleFactor() : 1;
            transformState.rotation = this.rotationEnabled ? AngleTracker.getAngle(startVector, detector.getCurrentSpanVector()) : 0;
            // Focus at begin (200,300) and now (230,290) gives translateX 30 and translateY -10.
            transformState.translateX = this.translationEnabled ? detector.getFocusX() - focusX : 0;
            transformState.translateY = this.translationEnabled ? detector.getFocusY() - focusY : 0;
            transformState.pivotX = focusX;
            transformState.pivotY = focusY;
            transformState.minScale = minScaleFactor;
            transformState.maxScale = maxScaleFactor;
            return false;
        }
    }

    /**
     * Holder for one gesture step: scale, rotation and translation about a pivot, plus the allowed
     * scale range.
     */
    private class TransformState {

        public float translateX;
        public float translateY;
        public float scale;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }
}

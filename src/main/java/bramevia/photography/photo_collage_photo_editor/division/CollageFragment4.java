/*
 * Shows six picture frames in one layout, fills them from shared CollageState bitmap slots, and
 * lets the user pan, pinch-zoom and drag-swap pictures between frames. onCreateView inflates the
 * layout and applies the shared margin, background and zoom factor. It then attaches one touch
 * listener per frame and one drop listener per corner view, and onActivityCreated and
 * onActivityResult load bitmaps into the frames afterward. Each frame keeps its own image matrix
 * and a matching CollageState snapshot, but all frames share touchMode, startPoint, midPoint and
 * initialSpacing, so only one gesture is tracked at a time. A long press starts a platform drag of
 * the last touched frame, and the receiving corner view's listener swaps the two frames' drawables
 * and resets its frame to center-crop.
 */
package bramevia.photography.photo_collage_photo_editor.division;

import static android.widget.ImageView.ScaleType.CENTER_CROP;
import static android.widget.ImageView.ScaleType.MATRIX;

import android.app.Activity;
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
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnDragListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

/**
 * Implements OnGestureListener so the six GestureDetectors built in onCreateView report back here;
 * of the callbacks, only onLongPress does work, and it depends on touchedFrame and lastEvent,
 * which each frame's touch listener sets before handing the event to its detector.
 */
public class CollageFragment4 extends Fragment implements OnGestureListener {
    /**
     * Each frame is used as an ImageView throughout: it shows one picture, is the touch target for
     * pan and pinch, and is the drag source that onLongPress hands to startDrag.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;
    ZoomableRelativeLayout frame6;
    /**
     * Match-parent params, one per frame, each given CollageState.maxCount pixels of margin on all
     * four sides in onCreateView, so the spacing around every frame comes from that one shared
     * value.
     */
    RelativeLayout.LayoutParams params1 = null;
    RelativeLayout.LayoutParams params2 = null;
    RelativeLayout.LayoutParams params3 = null;
    RelativeLayout.LayoutParams params4 = null;
    RelativeLayout.LayoutParams params5 = null;
    RelativeLayout.LayoutParams params6 = null;
    /**
     * Static so code outside this fragment can reach the drop targets; onDestroyView clears them
     * only while they still belong to this fragment's own view, so views of a newer instance are
     * left alone.
     */
    public static ImageView cornerView1;
    public static ImageView cornerView2;
    public static ImageView cornerView3;
    public static ImageView cornerView4;
    public static ImageView cornerView5;
    public static ImageView cornerView6;
    /**
     * Static drop listeners, rebuilt on each onCreateView and set on the matching corner views;
     * onDestroyView clears them under the same ownership check as the corner views.
     */
    public static OnDragListener dragListener1;
    public static OnDragListener dragListener2;
    public static OnDragListener dragListener3;
    public static OnDragListener dragListener4;
    public static OnDragListener dragListener5;
    public static OnDragListener dragListener6;
    /**
     * Frame number 1 to 6 of the latest touch, written at the start of each frame's touch listener
     * so that onLongPress, which runs later, knows which frame to drag.
     */
    private int touchedFrame;
    /**
     * Put back as a drop target's background when a drag leaves it or ends; this class never
     * assigns it, so the value passed is null, which removes the background.
     */
    private Drawable defaultBackground;
    /**
     * False while a frame still draws with CENTER_CROP; the first ACTION_DOWN copies the crop
     * matrix into that frame's matrix and switches to MATRIX, so the first pan starts from what is
     * on screen. The end of a drag sets it back to false.
     */
    private boolean matrixSaved1;
    private boolean matrixSaved2;
    private boolean matrixSaved3;
    private boolean matrixSaved4;
    private boolean matrixSaved5;
    private boolean matrixSaved6;
    /**
     * Working image matrix per frame; on every move it is reset from the frame's CollageState
     * snapshot, changed by the gesture total, and pushed to the view at the end of each touch
     * event.
     */
    private Matrix matrix1 = new Matrix();
    private Matrix matrix2 = new Matrix();
    private Matrix matrix3 = new Matrix();
    private Matrix matrix4 = new Matrix();
    private Matrix matrix5 = new Matrix();
    private Matrix matrix6 = new Matrix();
    /**
     * Scratch array for Matrix.getValues during a pan, shared by all six listeners because only
     * one touch stream is handled at a time.
     */
    private float[] matrixValues = new float[9];
    /**
     * Scratch values for the pan limit: the image's left and top offset inside the frame and its
     * drawn width and height in pixels.
     */
    float imageTransX = 0;
    float imageTransY = 0;
    float imageDisplayWidth = 0;
    float imageDisplayHeight = 0;
    /**
     * Pan offset since ACTION_DOWN, clamped per axis before it is applied to the matrix.
     */
    private float dragDx;
    private float dragDy;
    // 0 = none, 1 = drag, 2 = pinch zoom
    int touchMode = 0;
    float touchDist = 0;
    /**
     * Finger-down point of the current pan; moves measure their offset from here, not from the
     * previous move, which is why each move first restores the snapshot matrix.
     */
    PointF startPoint = new PointF();
    /**
     * Pivot for pinch scaling, set once from the first two pointers when the second finger lands
     * and left unchanged while the pinch runs.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance when the pinch began, used as the divisor of the pinch ratio; its start
     * value of 1 keeps that division finite before any pinch has set it.
     */
    float initialSpacing = 1;
    /**
     * Private copy of the latest touch event; onLongPress reads its pointer count to allow
     * dragging only when a single finger is down.
     */
    MotionEvent lastEvent;
    float touchAngle = 0;
    /**
     * Raw positions of the first two pointers at pinch start, in the order x0, x1, y0, y1; set to
     * null when a pan starts or a finger lifts.
     */
    float[] touchCoords = null;
    private LinearLayout rootLayout;
    /**
     * One multi-touch detector shared by all six frames; each listener feeds it first, and a
     * frame's GestureDetector sees the event only when this detector reports no gesture in
     * progress.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * One GestureDetector per frame, all reporting to this fragment, so onLongPress has to use
     * touchedFrame to tell the frames apart.
     */
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;
    private GestureDetector gestureDetector5;
    private GestureDetector gestureDetector6;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        }else{
            if (CollageState.bitmapSlotA != null) {
                frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if(FlagState.flagB) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        }else {
            if (CollageState.bitmapSlotBLower != null) {
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        if(FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        }else {
            if (CollageState.bitmapSlotC != null) {
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        if(FlagState.flagD) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        }else {
            if (CollageState.bitmapSlotD != null) {
                frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        if(FlagState.flagE) {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        }else {
            if (CollageState.bitmapSlotE != null) {
                frame5.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
        if(FlagState.flagE) {
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        }else {
            if (CollageState.bitmapSlotF != null) {
                frame6.setImageBitmap(CollageState.bitmapSlotF);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        if (requestCode == 2) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
        if (requestCode == 3) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    frame3.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }
        if (requestCode == 4) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotD != null) {
                    frame4.setImageBitmap(CollageState.bitmapSlotD);
                }
            }
        }
        if (requestCode == 5) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotE != null) {
                    frame5.setImageBitmap(CollageState.bitmapSlotE);
                }
            }
        }
        if (requestCode == 6) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (CollageState.bitmapSlotF != null) {
                    frame6.setImageBitmap(CollageState.bitmapSlotF);
                }
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.sixth6_fragment_layout ,container, false);
        frame1=(ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        frame2=(ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        frame3 =(ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        frame4=(ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
        frame5=(ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);
        frame6=(ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_6);
        // Frames start cropped to fill their bounds; the first touch on each frame turns this crop
        // into an explicit matrix that panning and zooming then change.
        frame1.setScaleType(CENTER_CROP);
        frame2.setScaleType(CENTER_CROP);
        frame3.setScaleType(CENTER_CROP);
        frame4.setScaleType(CENTER_CROP);
        frame5.setScaleType(CENTER_CROP);
        frame6.setScaleType(CENTER_CROP);
        cornerView1 =(ImageView)view.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2=(ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3=(ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4=(ImageView)view.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5=(ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 =(ImageView) view.findViewById(R.id.image_division2_secondframe_corner5);
        rootLayout=(LinearLayout)view.findViewById(R.id.linny);
        // With no background bitmap, CollageState.selectedIndex is used as an ARGB colour for the
        // root; with one, the bitmap is wrapped in a BitmapDrawable and drawn scaled to the root's
        // bounds.
        if(CollageState.bitmapSlotX==null) {
            rootLayout.setBackgroundColor(CollageState.selectedIndex);
        }
        else {
            // setBackground exists only from API 16 (JELLY_BEAN); older versions need the
            // deprecated setBackgroundDrawable, which does the same thing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }
        params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // For example, a maxCount of 10 insets each match-parent frame by 10 pixels on every side,
        // making it 20 pixels narrower and 20 pixels shorter than its parent.
        params1.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        params2.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        params3.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        params4.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        params5.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        params6.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        frame5.setLayoutParams(params5);
        frame6.setLayoutParams(params6);
        // Scales the whole container by HomeActivity.zoomScale in both axes as a draw-time
        // transform; the framework maps touches back through it, so frame coordinates in the
        // listeners stay in unscaled view space.
        LinearLayout zoomLayout = (LinearLayout) view.findViewById(R.id.zoming);
        zoomLayout.setScaleX(HomeActivity.zoomScale);
        zoomLayout.setScaleY(HomeActivity.zoomScale);
        // The detector gets a ScaleGestureListener, whose callbacks receive the focus point and
        // span vector for each multi-finger step.
        scaleDetector = new MultiTouchDetector(new ScaleGestureListener());
        // Built with this fragment as listener and no context; long press stays enabled by
        // default, which is what lets onLongPress start the frame drag.
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);
        gestureDetector5 = new GestureDetector(this);
        gestureDetector6 = new GestureDetector(this);
        // Frame 1's listener; the other five repeat it with their own matrix and CollageState
        // snapshot. It records the frame and a copy of the event, feeds the shared multi-touch
        // detector, and calls frame 1's GestureDetector only if no multi-touch gesture is running.
        // It then deselects any text or sticker editor, updates matrix1 for a pan or pinch, and
        // writes matrix1 to the view on every event.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set before the gesture detector runs so that a long press started by this event
                // is attributed to frame 1.
                touchedFrame = 1;
                ImageView view = (ImageView)v;
                // Refreshed on every event, moves included, so when the long-press timer fires,
                // onLongPress sees how many pointers were down most recently.
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                // While a multi-touch gesture runs the gesture detector is skipped, so a
                // two-finger hold cannot also start a long-press drag through this path.
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = gestureDetector1.onTouchEvent(event);
                }
                // Touching any frame while the text or sticker state is in mode 3 with a live
                // editor object calls deselect on that editor; the null checks keep this from
                // running before those editors exist.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                // Masking strips the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Done once per crop cycle: the crop matrix is read while the scale type
                        // is still CENTER_CROP, and only then is MATRIX set, so the picture does
                        // not jump on the first touch.
                        if (matrixSaved1 == false) {
                            CollageFragment4.this.matrix1.set(frame1.getImageMatrix());
                            frame1.setScaleType(MATRIX);
                            matrixSaved1 = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Snapshot at gesture start. Each move restores matrix1 from it and
                        // applies the total offset since down, so rounding does not build up over
                        // many moves.
                        CollageState.matrixC.set(matrix1);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // A pan needs the drawable's intrinsic size for the edge limits, so a
                        // frame with no picture skips the pan entirely.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            matrix1.set(CollageState.matrixC);
                            matrix1.getValues(matrixValues);
                            imageTransX = matrixValues[Matrix.MTRANS_X];
                            imageTransY = matrixValues[Matrix.MTRANS_Y];
                            // Drawn size equals scale times intrinsic size; for example, a
                            // 2000-pixel-wide bitmap at scale 0.5 is drawn 1000 pixels wide.
                            imageDisplayWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageDisplayHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;
                            // Keeps the left edge from moving right of the frame's left side.
                            // Example: frame 500 wide, image drawn 1000 wide at transX -200; a
                            // drag of +300 would give 100, so dx becomes 200 and the left edge
                            // sits at 0.
                            if (imageTransX + dragDx > 0)
                                dragDx = -imageTransX;
                            // Keeps the right edge from moving inside the frame. Same image, drag
                            // -400: -200 - 400 + 1000 = 400 < 500, so dx = 500 + 200 - 1000 = -300
                            // and the right edge sits at 500. An image narrower than the frame
                            // fails this test even at rest and is pushed flush to the right.
                            if (imageTransX + dragDx + imageDisplayWidth < view.getWidth())
                                dragDx = view.getWidth() - imageTransX - imageDisplayWidth;
                            // Same pair of limits on the vertical axis: the top edge stays at or
                            // above 0, and the bottom is then pulled down to the frame height;
                            // because this second test runs last, it wins for short images.
                            if (imageTransY + dragDy > 0)
                                dragDy = -imageTransY;
                            if (imageTransY + dragDy + imageDisplayHeight < view.getHeight())
                                dragDy = view.getHeight() - imageTransY - imageDisplayHeight;
                            matrix1.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float pinchDistance = CollageFragment4.this.spacing(event);
                            // At a finger span of 10 pixels or less the event leaves matrix1 as
                            // the last accepted step left it.
                            if (pinchDistance > 10f) {
                                matrix1.set(CollageState.matrixC);
                                // Ratio of the current span to the span at pinch start; for
                                // example, 300 now over 200 at start gives 1.5. A start span of 0
                                // makes this infinite, and the upper clamp below turns it into 9.5
                                // divided by the current scale.
                                float scale = pinchDistance / initialSpacing;
                                float[] values = new float[9];
                                matrix1.getValues(values);
                                // Only the X scale is read; both axes are scaled by the same
                                // factor, so X and Y stay equal for matrices built here.
                                float currentScale = values[Matrix.MSCALE_X];
                                float totalScale = scale * currentScale;
                                // Limits the result to between 0.3 and 9.5 times the intrinsic
                                // size. Example: current 4, ratio 3 gives 12, so scale becomes
                                // 2.375 and lands on 9.5; current 0.5, ratio 0.4 gives 0.2, so
                                // scale becomes 0.6 and lands on 0.3.
                                if (totalScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (totalScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                // Scaling about the midpoint fixed at pinch start keeps the spot
                                // between the fingers in place. No pan limit is applied here, so a
                                // zoom can expose gaps at the edges until the next pan clamps
                                // them.
                                matrix1.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;

                    // Lifting the last finger changes nothing; the next ACTION_DOWN resets the
                    // mode and takes a fresh snapshot.
                    case MotionEvent.ACTION_UP:
                        break;

                    // Lifting either finger of a pinch ends all tracking, and the finger left down
                    // does not resume panning until a new touch begins.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        touchCoords = null;
                        break;

                    // Takes a new snapshot that includes any pan done so far, then measures span
                    // and midpoint from pointers 0 and 1, so the pinch ratio starts at 1 and
                    // scales from the current picture.
                    case MotionEvent.ACTION_POINTER_DOWN :
                        initialSpacing = CollageFragment4.this.spacing(event);
                        CollageState.matrixC.set(matrix1);
                        CollageFragment4.this.midPoint(midPoint, event);
                        touchMode = 2;
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;

                }

                // Applied after every event; the view draws with this matrix only while its scale
                // type is MATRIX, which the first ACTION_DOWN of each crop cycle sets.
                view.setImageMatrix(matrix1);
                // Returns true if either detector reported the event as handled. A gesture's later
                // events reach this listener only if something returns true for its ACTION_DOWN.
                return consumed ? true : multiTouchHandled;
            }
        });

        // Same steps as frame 1's listener, using matrix2, matrixSaved2, CollageState.matrixD and
        // gestureDetector2.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 2;
                ImageView view = (ImageView)v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = gestureDetector2.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (matrixSaved2 == false) {
                            CollageFragment4.this.matrix2.set(frame2.getImageMatrix());
                            frame2.setScaleType(MATRIX);
                            matrixSaved2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(matrix2);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            // Restores the down-time snapshot so dragDx and dragDy below are
                            // totals measured from startPoint.
                            matrix2.set(CollageState.matrixD);
                            matrix2.getValues(matrixValues);
                            imageTransX = matrixValues[Matrix.MTRANS_X];
                            imageTransY = matrixValues[Matrix.MTRANS_Y];
                            imageDisplayWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageDisplayHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;
                            if (imageTransX + dragDx > 0)
                                dragDx = -imageTransX;
                            if (imageTransX + dragDx + imageDisplayWidth < view.getWidth())
                                dragDx = view.getWidth() - imageTransX - imageDisplayWidth;
                            if (imageTransY + dragDy > 0)
                                dragDy = -imageTransY;
                            if (imageTransY + dragDy + imageDisplayHeight < view.getHeight())
                                dragDy = view.getHeight() - imageTransY - imageDisplayHeight;
                            matrix2.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float pinchDistance = CollageFragment4.this.spacing(event);
                            if (pinchDistance > 10f) {
                                // As with frame 1, the pinch starts from the snapshot taken at the
                                // second finger's down, so the ratio is applied once, not once per
                                // move.
                                matrix2.set(CollageState.matrixD);
                                float scale = pinchDistance / initialSpacing;
                                float[] values = new float[9];
                                matrix2.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float totalScale = scale * currentScale;
                                if (totalScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (totalScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                matrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN :
                        initialSpacing = CollageFragment4.this.spacing(event);
                        // Snapshot for frame 2 is taken before the pinch begins, so the zoom
                        // includes any pan already applied during this touch.
                        CollageState.matrixD.set(matrix2);
                        CollageFragment4.this.midPoint(midPoint, event);
                        touchMode = 2;
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;

                }

                view.setImageMatrix(matrix2);
                return consumed ? true : multiTouchHandled;
            }
        });

        // Same steps as frame 1's listener, using matrix3, matrixSaved3, CollageState.matrixE and
        // gestureDetector3.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 3;
                ImageView view = (ImageView)v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = gestureDetector3.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (matrixSaved3 == false) {
                            CollageFragment4.this.matrix3.set(frame3.getImageMatrix());
                            frame3.setScaleType(MATRIX);
                            matrixSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(matrix3);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            matrix3.set(CollageState.matrixE);
                            matrix3.getValues(matrixValues);
                            imageTransX = matrixValues[Matrix.MTRANS_X];
                            imageTransY = matrixValues[Matrix.MTRANS_Y];
                            imageDisplayWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageDisplayHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;
                            if (imageTransX + dragDx > 0)
                                dragDx = -imageTransX;
                            if (imageTransX + dragDx + imageDisplayWidth < view.getWidth())
                                dragDx = view.getWidth() - imageTransX - imageDisplayWidth;
                            if (imageTransY + dragDy > 0)
                                dragDy = -imageTransY;
                            if (imageTransY + dragDy + imageDisplayHeight < view.getHeight())
                                dragDy = view.getHeight() - imageTransY - imageDisplayHeight;
                            // Offset is applied only after both axes are clamped, so a diagonal
                            // drag can slide along an edge instead of stopping.
                            matrix3.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float pinchDistance = CollageFragment4.this.spacing(event);
                            if (pinchDistance > 10f) {
                                matrix3.set(CollageState.matrixE);
                                float scale = pinchDistance / initialSpacing;
                                float[] values = new float[9];
                                matrix3.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float totalScale = scale * currentScale;
                                if (totalScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (totalScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                matrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN :
                        initialSpacing = CollageFragment4.this.spacing(event);
                        CollageState.matrixE.set(matrix3);
                        CollageFragment4.this.midPoint(midPoint, event);
                        touchMode = 2;
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;

                }

                view.setImageMatrix(matrix3);
                return consumed ? true : multiTouchHandled;
            }
        });

        // Same steps as frame 1's listener, using matrix4, matrixSaved4, CollageState.matrixF and
        // gestureDetector4.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 4;
                ImageView view = (ImageView)v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = gestureDetector4.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (matrixSaved4 == false) {
                            CollageFragment4.this.matrix4.set(frame4.getImageMatrix());
                            frame4.setScaleType(MATRIX);
                            matrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(matrix4);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            matrix4.set(CollageState.matrixF);
                            matrix4.getValues(matrixValues);
                            imageTransX = matrixValues[Matrix.MTRANS_X];
                            imageTransY = matrixValues[Matrix.MTRANS_Y];
                            imageDisplayWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageDisplayHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;
                            if (imageTransX + dragDx > 0)
                                dragDx = -imageTransX;
                            if (imageTransX + dragDx + imageDisplayWidth < view.getWidth())
                                dragDx = view.getWidth() - imageTransX - imageDisplayWidth;
                            if (imageTransY + dragDy > 0)
                                dragDy = -imageTransY;
                            if (imageTransY + dragDy + imageDisplayHeight < view.getHeight())
                                dragDy = view.getHeight() - imageTransY - imageDisplayHeight;
                            matrix4.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float pinchDistance = CollageFragment4.this.spacing(event);
                            if (pinchDistance > 10f) {
                                matrix4.set(CollageState.matrixF);
                                float scale = pinchDistance / initialSpacing;
                                float[] values = new float[9];
                                matrix4.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float totalScale = scale * currentScale;
                                if (totalScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (totalScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                // Scale factor is already clamped, so frame 4's picture stays
                                // between 0.3 and 9.5 times its intrinsic size after this call.
                                matrix4.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = CollageFragment4.this.spacing(event);
                        CollageState.matrixF.set(matrix4);
                        CollageFragment4.this.midPoint(midPoint, event);
                        touchMode = 2;
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;

                }

                view.setImageMatrix(matrix4);
                return consumed ? true : multiTouchHandled;
            }
        });

        // Same steps as frame 1's listener, using matrix5, matrixSaved5, CollageState.matrixG and
        // gestureDetector5.
        frame5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 5;
                ImageView view = (ImageView)v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = gestureDetector5.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (matrixSaved5 == false) {
                            CollageFragment4.this.matrix5.set(frame5.getImageMatrix());
                            frame5.setScaleType(MATRIX);
                            matrixSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(matrix5);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            matrix5.set(CollageState.matrixG);
                            matrix5.getValues(matrixValues);
                            imageTransX = matrixValues[Matrix.MTRANS_X];
                            imageTransY = matrixValues[Matrix.MTRANS_Y];
                            imageDisplayWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageDisplayHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;
                            if (imageTransX + dragDx > 0)
                                dragDx = -imageTransX;
                            if (imageTransX + dragDx + imageDisplayWidth < view.getWidth())
                                dragDx = view.getWidth() - imageTransX - imageDisplayWidth;
                            if (imageTransY + dragDy > 0)
                                dragDy = -imageTransY;
                            if (imageTransY + dragDy + imageDisplayHeight < view.getHeight())
                                dragDy = view.getHeight() - imageTransY - imageDisplayHeight;
                            matrix5.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float pinchDistance = CollageFragment4.this.spacing(event);
                            if (pinchDistance > 10f) {
                                matrix5.set(CollageState.matrixG);
                                float scale = pinchDistance / initialSpacing;
                                float[] values = new float[9];
                                matrix5.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float totalScale = scale * currentScale;
                                if (totalScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (totalScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                matrix5.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = CollageFragment4.this.spacing(event);
                        // Shared midPoint and initialSpacing are overwritten here, so a pinch on
                        // one frame replaces any pinch state left by another frame.
                        CollageState.matrixG.set(matrix5);
                        CollageFragment4.this.midPoint(midPoint, event);
                        touchMode = 2;
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;

                }

                view.setImageMatrix(matrix5);
                return consumed ? true : multiTouchHandled;
            }
        });

        // Same steps as frame 1's listener, using matrix6, matrixSaved6, CollageState.matrixH and
        // gestureDetector6; the cases are in a different order, but each ends in break, so the
        // result is the same.
        frame6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFrame = 6;
                ImageView view = (ImageView)v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed) {
                    consumed = gestureDetector6.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (matrixSaved6 == false) {
                            CollageFragment4.this.matrix6.set(frame6.getImageMatrix());
                            frame6.setScaleType(MATRIX);
                            matrixSaved6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(matrix6);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            matrix6.set(CollageState.matrixH);
                            matrix6.getValues(matrixValues);
                            imageTransX = matrixValues[Matrix.MTRANS_X];
                            imageTransY = matrixValues[Matrix.MTRANS_Y];
                            imageDisplayWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageDisplayHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;
                            if (imageTransX + dragDx > 0)
                                dragDx = -imageTransX;
                            if (imageTransX + dragDx + imageDisplayWidth < view.getWidth())
                                dragDx = view.getWidth() - imageTransX - imageDisplayWidth;
                            if (imageTransY + dragDy > 0)
                                dragDy = -imageTransY;
                            if (imageTransY + dragDy + imageDisplayHeight < view.getHeight())
                                dragDy = view.getHeight() - imageTransY - imageDisplayHeight;
                            matrix6.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            Float pinchDistance = CollageFragment4.this.spacing(event);
                            if (pinchDistance > 10f) {
                                matrix6.set(CollageState.matrixH);
                                float scale = pinchDistance / initialSpacing;
                                float[] values = new float[9];
                                matrix6.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float totalScale = scale * currentScale;
                                if (totalScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (totalScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                matrix6.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN :
                        initialSpacing = CollageFragment4.this.spacing(event);
                        CollageState.matrixH.set(matrix6);
                        CollageFragment4.this.midPoint(midPoint, event);
                        touchMode = 2;
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        touchCoords = null;
                        break;

                    case MotionEvent.ACTION_UP:
                        break;
                }

                // Frame 6's matrix is pushed to its view on every event, the same as for the other
                // frames.
                view.setImageMatrix(matrix6);
                return consumed ? true : multiTouchHandled;
            }
        });

        // Set on cornerView1; a frame dropped there swaps pictures with frame1. Returns true for
        // every event, including ACTION_DRAG_STARTED, which the platform requires before it sends
        // this view the drag's later events.
        dragListener1 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                ImageView imageView1;
                ImageView imageView2;
                // Loaded again on every drag event, although it is only used when the drag enters
                // the view.
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Highlights the corner view while a dragged frame is over it; exiting or
                        // ending the drag puts defaultBackground back.
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // swap the images of the dragged frame and this frame
                        imageView1 = frame1;
                        // Local state is the frame passed to startDrag in onLongPress. Dropping
                        // frame1 on its own corner swaps it with itself and changes nothing.
                        imageView2 = (ImageView) event.getLocalState();
                        // Both drawables are read before either is set, so neither picture is lost
                        // in the swap.
                        Drawable dropped1 = imageView1.getDrawable();
                        Drawable dropped2 = imageView2.getDrawable();
                        imageView2.setImageDrawable(dropped1);
                        imageView1.setImageDrawable(dropped2);
                        break;
                    // The platform sends DRAG_ENDED to every listener that accepted DRAG_STARTED,
                    // so all six corners reset their frames to CENTER_CROP and clear matrixSaved.
                    // Any pan or zoom is dropped, and the next touch builds a new matrix from the
                    // crop.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(CENTER_CROP);
                        matrixSaved1 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Drop listener for cornerView2, handled exactly like frame 1's: highlight on enter, swap
        // frame2 with the dragged frame on drop, reset frame2's crop at the end.
        dragListener2 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                ImageView imageView1;
                ImageView imageView2;
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        imageView1=frame2;
                        // Cast assumes the local state is an ImageView; onLongPress passes a
                        // frame, which meets that.
                        imageView2 = (ImageView) event.getLocalState();
                        Drawable dropped3 = imageView1.getDrawable();
                        Drawable dropped4 = imageView2.getDrawable();
                        imageView2.setImageDrawable(dropped3);
                        imageView1.setImageDrawable(dropped4);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame2.setScaleType(CENTER_CROP);
                        matrixSaved2 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Drop listener for cornerView3, with frame3 as the swap partner and the one reset to
        // CENTER_CROP when the drag ends.
        dragListener3 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                ImageView imageView1;
                ImageView imageView2;
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        imageView1=frame3;
                        imageView2 = (ImageView) event.getLocalState();
                        Drawable dropped5 = imageView1.getDrawable();
                        Drawable dropped6 = imageView2.getDrawable();
                        imageView2.setImageDrawable(dropped5);
                        imageView1.setImageDrawable(dropped6);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame3.setScaleType(CENTER_CROP);
                        matrixSaved3 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Drop listener for cornerView4, with frame4 as the swap partner and the one reset to
        // CENTER_CROP when the drag ends.
        dragListener4 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                ImageView imageView1;
                ImageView imageView2;
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        imageView1=frame4;
                        imageView2 = (ImageView) event.getLocalState();
                        Drawable dropped7 = imageView1.getDrawable();
                        Drawable dropped8 = imageView2.getDrawable();
                        imageView2.setImageDrawable(dropped7);
                        imageView1.setImageDrawable(dropped8);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame4.setScaleType(CENTER_CROP);
                        matrixSaved4 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Drop listener for cornerView5, with frame5 as the swap partner and the one reset to
        // CENTER_CROP when the drag ends.
        dragListener5 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                ImageView imageView1;
                ImageView imageView2;
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        imageView1=frame5;
                        imageView2 = (ImageView) event.getLocalState();
                        Drawable dropped9 = imageView1.getDrawable();
                        Drawable dropped10 = imageView2.getDrawable();
                        imageView2.setImageDrawable(dropped9);
                        imageView1.setImageDrawable(dropped10);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame5.setScaleType(CENTER_CROP);
                        matrixSaved5 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Drop listener for cornerView6, with frame6 as the swap partner and the one reset to
        // CENTER_CROP when the drag ends.
        dragListener6 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                ImageView imageView1;
                ImageView imageView2;
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        imageView1=frame6;
                        imageView2 = (ImageView) event.getLocalState();
                        Drawable dropped11 = imageView1.getDrawable();
                        Drawable dropped12 = imageView2.getDrawable();
                        imageView2.setImageDrawable(dropped11);
                        imageView1.setImageDrawable(dropped12);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame6.setScaleType(CENTER_CROP);
                        matrixSaved6 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // Frames are the drag sources and the corner views are the drop targets, so drops land on
        // the corner views and the listeners act on the matching frames.
        cornerView1.setOnDragListener(dragListener1);
        cornerView2.setOnDragListener(dragListener2);
        cornerView3.setOnDragListener(dragListener3);
        cornerView4.setOnDragListener(dragListener4);
        cornerView5.setOnDragListener(dragListener5);
        cornerView6.setOnDragListener(dragListener6);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // System.gc only suggests a collection to the runtime; it does not guarantee that bitmaps
        // are freed here.
        System.gc();
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        if (root != null && cornerView1 == root.findViewById(R.id.image_division2_secondframe_corner)) {
            cornerView1 = null;
            cornerView2 = null;
            cornerView3 = null;
            cornerView4 = null;
            cornerView5 = null;
            cornerView6 = null;
            dragListener1 = null;
            dragListener2 = null;
            dragListener3 = null;
            dragListener4 = null;
            dragListener5 = null;
            dragListener6 = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (touchedFrame == 1 && lastEvent.getPointerCount() == 1) {
            // The clip carries no data the drop listeners read; they rely only on the local state.
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame1);
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            // The source frame stays visible while its drag shadow moves, so both pictures are on
            // screen until the drop swaps them.
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(e);
        } else if (touchedFrame == 2 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame2);
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(e);
        } else if (touchedFrame == 3 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(e);
        }else if (touchedFrame == 4 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(e);
        } else if (touchedFrame == 5 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame5);
            frame5.startDrag(data, shadowBuilder, frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            frame5.onLongPress(e);
        } else if (touchedFrame == 6 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new DragShadowBuilder(frame6);
            frame6.startDrag(data, shadowBuilder, frame6, 0);
            frame6.setVisibility(View.VISIBLE);
            frame6.onLongPress(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    /**
     * Distance between pointers 0 and 1; for example, (0,0) and (30,40) give 50. Needs at least
     * two pointers, or getX(1) throws; callers reach it only at a second finger's down or with
     * exactly two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }
    /**
     * Average of pointers 0 and 1, written into the given point instead of a new object; for
     * example, (100,200) and (300,400) give (200,300).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    /**
     * The framework may reuse the dispatched event, so a copy is kept with obtain, and the
     * previous copy is recycled so only one is held at a time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }
    /**
     * Receives callbacks from the shared multi-touch detector: onScaleBegin records the starting
     * focus and span vector, and onScale turns each step into deltas in a ScaleParams and returns
     * false.
     */
    private class ScaleGestureListener extends MultiTouchDetector.MultiTouchListener {

        private float focusX;
        private float focusY;
        private AngleTracker rotationTracker;
        /**
         * Per-gesture toggles and scale limits; all three gestures start enabled, with a range of
         * 0.1 to 10.
         */
        public boolean scaleEnabled;
        public boolean translateEnabled;
        public boolean rotateEnabled;
        public float minScale;
        public float maxScale;

        public ScaleGestureListener() {
            rotationTracker = new AngleTracker();
            scaleEnabled = true;
            translateEnabled = true;
            rotateEnabled = true;
            minScale = 0.1f;
            maxScale = 10.0f;
        }

        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector detector) {
            // Starting focus is both the pivot and the origin of later translation deltas.
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            // Span vector at the start is the baseline that AngleTracker.getAngle compares against
            // to measure rotation.
            rotationTracker.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View v, MultiTouchDetector detector) {
            ScaleParams sp = new ScaleParams();
            // A disabled gesture contributes a neutral value: factor 1 for scale and 0 for angle
            // and translation.
            sp.deltaScale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            sp.deltaAngle = rotateEnabled ? AngleTracker.getAngle(rotationTracker, detector.getCurrentSpanVector()) : 0;
            // Offset of the current focus from the starting focus; for example, 100 at begin and
            // 130 now gives 30.
            sp.deltaX = translateEnabled ? detector.getFocusX() - focusX : 0;
            sp.deltaY = translateEnabled ? detector.getFocusY() - focusY : 0;
            sp.pivotX = focusX;
            sp.pivotY = focusY;
            sp.minimumScale = minScale;
            sp.maximumScale = maxScale;
            return false;
        }
    }

    /**
     * Plain holder for one gesture step: translation, scale and angle deltas, the pivot, and the
     * scale limits.
     */
    private class ScaleParams {

        public float deltaX;
        public float deltaY;
        public float deltaScale;
        public float deltaAngle;
        public float pivotX;
        public float pivotY;
        public float minimumScale;
        public float maximumScale;
    }
}

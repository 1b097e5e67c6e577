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
 * The fragment is the OnGestureListener for all six GestureDetectors built in onCreateView; of its
 * callbacks only onLongPress acts, and the others return false or do nothing.
 */
public class DivisionFragment4 extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Background restored on a corner view when a drag leaves it or ends. Nothing in this class
     * assigns it, so it keeps its default null and those calls remove the drop highlight rather
     * than bring back an earlier drawable.
     */
    private Drawable defaultBackground;
    /**
     * Outer layout whose background onCreateView sets either to a solid colour or to the
     * CollageState background bitmap.
     */
    private LinearLayout rootLayout;
    /**
     * Drop targets, one per frame: cornerImageN receives dragListenerN, and a drop on it swaps
     * images with frameN, not with the corner view itself.
     */
    public static ImageView cornerImage1;
    public static ImageView cornerImage2;
    public static ImageView cornerImage3;
    public static ImageView cornerImage4;
    public static ImageView cornerImage5;
    public static ImageView cornerImage6;
    /**
     * Photo frames. The touch listeners cast them to ImageView and set bitmaps, scale types and
     * image matrices on them directly. Frame n pairs with matrixN, matrixSavedN, detectorN,
     * layoutParamsN and dragListenerN.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    ZoomableRelativeLayout frame5;
    ZoomableRelativeLayout frame6;
    /**
     * Static like the corner views; created in onCreateView and cleared in onDestroyView, so other
     * code reading them sees null outside that window.
     */
    public static View.OnDragListener dragListener1;
    public static View.OnDragListener dragListener2;
    public static View.OnDragListener dragListener3;
    public static View.OnDragListener dragListener4;
    public static View.OnDragListener dragListener5;
    public static View.OnDragListener dragListener6;
    /**
     * Rebuilt in onCreateView as MATCH_PARENT with the same margin on all four sides, one object
     * per frame so no two frames share a params instance.
     */
    RelativeLayout.LayoutParams layoutParams1 = null;
    RelativeLayout.LayoutParams layoutParams2 = null;
    RelativeLayout.LayoutParams layoutParams3 = null;
    RelativeLayout.LayoutParams layoutParams4 = null;
    RelativeLayout.LayoutParams layoutParams5 = null;
    RelativeLayout.LayoutParams layoutParams6 = null;
    /**
     * Scratch values for the drag clamp, rewritten on every one-finger move from the frame's
     * snapshot matrix: the image's left and top edges in view pixels and its displayed width and
     * height.
     */
    float imageLeft = 0f, imageTop = 0f, imageWidth = 0f, imageHeight = 0;
    /**
     * Offset from downPoint to the current finger position, after clamping so the image keeps
     * covering the frame.
     */
    private float dragDx, dragDy;
    float lastSpacing = 0f;
    /**
     * Where the first finger went down, in the touched frame's coordinates. Drag offsets are
     * measured from here rather than from the previous move, because each move restarts from the
     * snapshot matrix taken at this same moment.
     */
    PointF downPoint = new PointF();
    /**
     * Midpoint of the two fingers at ACTION_POINTER_DOWN; it stays the pivot for the whole pinch
     * even when the fingers drift.
     */
    PointF pinchCenter = new PointF();
    /**
     * Finger spacing at ACTION_POINTER_DOWN; the pinch scale is the current spacing divided by
     * this value.
     */
    float pinchStartDistance = 1f;
    /**
     * Pointer coordinates at ACTION_POINTER_DOWN stored as x0, x1, y0, y1, both x values first;
     * set back to null on ACTION_DOWN and ACTION_POINTER_UP.
     */
    float[] pinchStartCoords = null;
    float lastScale = 0f;
    /**
     * 0 means no gesture, 1 a one-finger drag begun at ACTION_DOWN, 2 a pinch begun at
     * ACTION_POINTER_DOWN; ACTION_MOVE acts only on 1 or 2.
     */
    int touchMode = 0;
    /**
     * Number 1 to 6 of the frame that received the latest touch event; onLongPress uses it to pick
     * the frame to drag, because the gesture callbacks do not say which view was held.
     */
    private int activeFrame;
    /**
     * Private copy of the newest touch event from any frame, or null before the first touch;
     * onLongPress reads its pointer count.
     */
    MotionEvent lastTouchEvent;
    /**
     * True once frame n has had its centre-crop image matrix captured into matrixN and been
     * switched to MATRIX scaling; the drag-end handler sets it back to false so the next touch
     * captures again.
     */
    private boolean matrixSaved1, matrixSaved2, matrixSaved3, matrixSaved4, matrixSaved5, matrixSaved6;
    /**
     * Working image matrices, one per frame, that the touch listeners edit and apply with
     * setImageMatrix.
     */
    private Matrix matrix1 = new Matrix();
    private Matrix matrix2 = new Matrix();
    private Matrix matrix3 = new Matrix();
    private Matrix matrix4 = new Matrix();
    private Matrix matrix5 = new Matrix();
    private Matrix matrix6 = new Matrix();
    /**
     * One GestureDetector per frame, all reporting to this fragment, whose only acting callback is
     * onLongPress.
     */
    private GestureDetector detector1;
    private GestureDetector detector2;
    private GestureDetector detector3;
    private GestureDetector detector4;
    private GestureDetector detector5;
    private GestureDetector detector6;
    /**
     * Single multi-touch detector fed by all six frame listeners, with the touched view passed on
     * each call; its callbacks go to ScaleListener.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Scratch array for Matrix.getValues in the drag branch; the pinch branch allocates its own
     * array.
     */
    private float[] matrixValues = new float[9];

    /**
     * Distance in pixels between pointers 0 and 1, so the event must hold at least two pointers.
     * Example: (100, 100) and (130, 140) give dx -30 and dy -40, and sqrt(900 + 1600) = 50.
     */
    private float spacing(MotionEvent e) {
        float dx = e.getX(0) - e.getX(1);
        float dy = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Writes into point the average of pointers 0 and 1, again needing two pointers; (100, 100)
     * and (130, 140) give (115, 120).
     */
    private void midpoint(PointF point, MotionEvent e) {
        float x = e.getX(0) + e.getX(1);
        float y = e.getY(0) + e.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Keeps one copy of the latest event. MotionEvent.obtain makes a new event because the one
     * passed to a listener may be reused after dispatch, and the previous copy is recycled first
     * so only one copy is held at a time.
     */
    private void rememberTouchEvent(MotionEvent event) {
        if (lastTouchEvent != null) {
            lastTouchEvent.recycle();
        }
        lastTouchEvent = MotionEvent.obtain(event);
    }


    /**
     * Fills each frame after onCreateView has assigned it. For frames 1 to 5, a true flag from
     * flagA to flagE selects the alternate bitmap (slots N to R), which is set even if null.
     * Otherwise the primary slot is used only when non-null, so a null slot leaves the image the
     * layout gave the frame.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (FlagState.flagA == true) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else {
            if (CollageState.bitmapSlotA != null) {
                frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        // Frame 2 follows the same rule with flagB, alternate slot O and primary slot BLower.
        if (FlagState.flagB == true) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else {
            if (CollageState.bitmapSlotBLower != null) {
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        if (FlagState.flagC == true) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else {
            if (CollageState.bitmapSlotC != null) {
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        if (FlagState.flagD == true) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else {
            if (CollageState.bitmapSlotD != null) {
                frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        // Frame 5 uses flagE with alternate slot R and primary slot E.
        if (FlagState.flagE == true) {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        } else {
            if (CollageState.bitmapSlotE != null) {
                frame5.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
        // Frame 6 is keyed on flagE, the same flag as frame 5, so frames 5 and 6 take their
        // alternate slots R and S together or not at all.
        if (FlagState.flagE == true) {
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        } else {
            if (CollageState.bitmapSlotF != null) {
                frame6.setImageBitmap(CollageState.bitmapSlotF);
            }
        }
    }

    /**
     * Request codes 1 to 6 each reload one frame from its primary CollageState slot, only when the
     * result is RESULT_OK and the slot is non-null; other codes and cancelled results leave every
     * frame unchanged. RESULT_OK is the static Activity constant, read here through the activity
     * instance.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotA != null) {
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
                }
            }
        }
        // Codes line up with frames: 2 reloads frame 2 from BLower, 3 reloads frame 3 from C, and
        // so on up to 6 from F. The checks are separate ifs on distinct values, so exactly one
        // matches any code from 1 to 6.
        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null) {
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);
                }
            }
        }
        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotC != null) {
                    frame3.setImageBitmap(CollageState.bitmapSlotC);
                }
            }
        }
        if (requestCode == 4) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotD != null) {
                    frame4.setImageBitmap(CollageState.bitmapSlotD);
                }
            }
        }
        if (requestCode == 5) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotE != null) {
                    frame5.setImageBitmap(CollageState.bitmapSlotE);
                }
            }
        }
        if (requestCode == 6) {
            if (resultCode == getActivity().RESULT_OK) {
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

    /**
     * Inflates the six-frame layout and sets up frames, background, margins and zoom. It then
     * wires one touch listener per frame and one drag listener per corner view. The frames and
     * corner views must exist in the layout under these ids, or the first call on a missing one
     * fails.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.sixth2_fragment_layout, container, false);
        frame1 = (ZoomableRelativeLayout) root.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) root.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) root.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) root.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) root.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) root.findViewById(R.id.image_division2_firstframe_6);
        // Frames start centre-cropped. The first touch on a frame captures this computed matrix
        // and switches to MATRIX scaling, so the image does not jump when editing begins.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // These fields are static. Each new view overwrites them, and they are null until
        // onCreateView and after onDestroyView.
        cornerImage1 = (ImageView) root.findViewById(R.id.image_division2_secondframe_corner);
        cornerImage2 = (ImageView) root.findViewById(R.id.image_division2_secondframe_corner1);
        cornerImage3 = (ImageView) root.findViewById(R.id.image_division2_secondframe_corner2);
        cornerImage4 = (ImageView) root.findViewById(R.id.image_division2_secondframe_corner3);
        cornerImage5 = (ImageView) root.findViewById(R.id.image_division2_secondframe_corner4);
        cornerImage6 = (ImageView) root.findViewById(R.id.image_division2_secondframe_corner5);
        rootLayout = (LinearLayout) root.findViewById(R.id.linny);
        // With no background bitmap, selectedIndex is passed straight to setBackgroundColor, so it
        // is taken as an ARGB colour: 0xFFFFFFFF would give opaque white. Otherwise the bitmap is
        // wrapped in a BitmapDrawable built with this fragment's resources, which set its density.
        if (CollageState.bitmapSlotX == null) {
            rootLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            // View.setBackground exists only from API 16 (JELLY_BEAN); older versions take
            // setBackgroundDrawable, which has the same effect.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }
        // Each frame fills its parent minus a margin of CollageState.maxCount pixels on every
        // side; with maxCount 10, a 300 by 300 parent leaves a 280 by 280 frame.
        layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        // The params are set after the margins so each frame is laid out with its inset from the
        // start.
        frame1.setLayoutParams(layoutParams1);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);
        frame5.setLayoutParams(layoutParams5);
        frame6.setLayoutParams(layoutParams6);
        // Applies the zoom factor from HomeActivity to the layout holding the frames. setScaleX
        // and setScaleY change only how the layout is drawn, about its pivot, not its measured
        // size. Touch coordinates reaching the frames are mapped back into their unscaled space,
        // so the drag and pinch maths needs no correction for this zoom.
        LinearLayout imageLayout = (LinearLayout) root.findViewById(R.id.zoming);
        imageLayout.setScaleX(HomeActivity.zoomScale);
        imageLayout.setScaleY(HomeActivity.zoomScale);
        // One MultiTouchDetector serves all frames, with each call passing the touched view.
        // GestureDetector(listener) binds to the current thread's looper, here the UI thread,
        // which also delivers its long-press callback.
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        detector1 = new GestureDetector(this);
        detector2 = new GestureDetector(this);
        detector3 = new GestureDetector(this);
        detector4 = new GestureDetector(this);
        detector5 = new GestureDetector(this);
        detector6 = new GestureDetector(this);

        // Touch handling for frame 1, and the model for the other five. The order matters:
        // activeFrame and lastTouchEvent are set before any detector runs, because a long press
        // reported later reads both to choose the frame and check the finger count.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 1;
                ImageView view = (ImageView) v;
                rememberTouchEvent(event);
                // The multi-touch detector sees every event; while it reports a gesture in
                // progress, detector1 does not get this event. Its own result is kept as the
                // fallback return value.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed)
                    consumed = detector1.onTouchEvent(event);
                // On each event of a touch on a frame, the text container and the sticker editor
                // are deselected when their static mode equals 3 and the reference is set.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                // ACTION_MASK strips the pointer-index bits, so a second finger's down or up
                // matches ACTION_POINTER_DOWN or ACTION_POINTER_UP whatever its index.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // Second finger down: snapshot matrix1 into matrixC, record spacing and
                    // midpoint, and switch to pinch mode, so each later move scales the snapshot
                    // rather than compounding on the previous move.
                    case MotionEvent.ACTION_POINTER_DOWN://5
                        pinchStartDistance = spacing(event);
                        CollageState.matrixC.set(matrix1);
                        midpoint(pinchCenter, event);
                        touchMode = 2;
                        pinchStartCoords = new float[4];
                        pinchStartCoords[0] = event.getX(0);
                        pinchStartCoords[1] = event.getX(1);
                        pinchStartCoords[2] = event.getY(0);
                        pinchStartCoords[3] = event.getY(1);
                        break;
                    // First finger down. On the first touch since the last drag end, the matrix
                    // the ImageView computed for centre-crop is copied into matrix1 before
                    // switching to MATRIX scaling, so the picture stays where it was.
                    case MotionEvent.ACTION_DOWN://0
                        if (!matrixSaved1) {
                            Matrix matrix = frame1.getImageMatrix();
                            matrix1.set(matrix);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1 = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // The snapshot taken here is the base each drag move restarts from, paired
                        // with the downPoint recorded next.
                        CollageState.matrixC.set(matrix1);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchStartCoords = null;
                        break;
                    // Lifting one of two fingers ends the gesture; the finger left down does not
                    // drag until a new ACTION_DOWN, because touchMode is 0.
                    case MotionEvent.ACTION_POINTER_UP:   //6
                        touchMode = 0;
                        pinchStartCoords = null;
                        break;
                    // Drag: rebuild matrix1 from the snapshot so the offset from downPoint is
                    // applied once, then clamp the offset so the image keeps covering the view.
                    // Without a drawable there is no size to clamp against, so nothing moves.
                    case MotionEvent.ACTION_MOVE://2
                        if (touchMode == 1 && view.getDrawable() != null) {
                            matrix1.set(CollageState.matrixC);
                            matrix1.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;
                            // Don't let the object move off the screen horizontally
                            if (imageLeft + dragDx > 0) {
                                dragDx = -imageLeft;
                            }
                            // When the image is narrower than the view, this check always fires
                            // after the first one, so the image's right edge is pinned to the
                            // view's right edge. Example: a 300 px image at left 0 in a 500 px
                            // view gets dragDx 200.
                            if (imageLeft + dragDx + imageWidth < view.getWidth()) {
                                dragDx = view.getWidth() - imageLeft - imageWidth;
                            }
                            // Don't let the object move off the screen vertically
                            if (imageTop + dragDy > 0) {
                                dragDy = -imageTop;
                            }
                            if (imageTop + dragDy + imageHeight < view.getHeight()) {
                                dragDy = view.getHeight() - imageTop - imageHeight;
                            }

                            matrix1.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                matrix1.set(CollageState.matrixC);
                                // The scale is relative to the snapshot, and its product with the
                                // snapshot's scale is held within 0.3 to 9.5. Example: snapshot
                                // scale 2, start spacing 100, now 600: scale 6 gives 12, above
                                // 9.5, so scale becomes 4.75 and the image ends at 9.5. Only
                                // MSCALE_X is read, since centre-crop and postScale(scale, scale)
                                // both keep the x and y scales equal.
                                float scale = newDistance / pinchStartDistance;
                                float[] values = new float[9];
                                matrix1.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = scale * currentScale;
                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                // Scaling about the fixed pinchCenter keeps the point under the
                                // fingers' starting midpoint in place.
                                matrix1.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;
                }
                // Applied after every event, not only moves, so the frame shows matrix1 as soon as
                // MATRIX scaling is on.
                view.setImageMatrix(matrix1);
                // Returns true when a detector claimed the event, else the multi-touch detector's
                // own result; a false return lets the frame's own onTouchEvent handle the event as
                // well.
                if (!consumed) {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }

        });
        // Same flow as frame 1, with matrix2, detector2 and matrixD as the snapshot. touchMode,
        // downPoint and pinchCenter are shared fields, so a touch here replaces any gesture state
        // left by another frame.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 2;
                ImageView view = (ImageView) v;
                rememberTouchEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed)
                    consumed = detector2.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN://5
                        pinchStartDistance = spacing(event);
                        // matrixD is frame 2's snapshot; each frame has its own CollageState
                        // snapshot, so pinching one frame never rebuilds another frame's matrix.
                        CollageState.matrixD.set(matrix2);
                        midpoint(pinchCenter, event);
                        touchMode = 2;
                        pinchStartCoords = new float[4];
                        pinchStartCoords[0] = event.getX(0);
                        pinchStartCoords[1] = event.getX(1);
                        pinchStartCoords[2] = event.getY(0);
                        pinchStartCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_DOWN://0
                        if (!matrixSaved2) {
                            Matrix matrix = frame2.getImageMatrix();
                            matrix2.set(matrix);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(matrix2);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchStartCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:   //6
                        touchMode = 0;
                        pinchStartCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE://2
                        if (touchMode == 1 && view.getDrawable() != null) {
                            matrix2.set(CollageState.matrixD);
                            matrix2.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;
                            // Don't let the object move off the screen horizontally
                            if (imageLeft + dragDx > 0) {
                                dragDx = -imageLeft;
                            }
                            if (imageLeft + dragDx + imageWidth < view.getWidth()) {
                                dragDx = view.getWidth() - imageLeft - imageWidth;
                            }
                            // Don't let the object move off the screen vertically
                            if (imageTop + dragDy > 0) {
                                // Vertical example: a 400 px tall view and a 600 px tall image at
                                // top -50. Dragging down 120 would give top 70, so dragDy becomes
                                // 50 and the top edge rests at 0. Dragging up 200 would leave the
                                // bottom at 350, so dragDy becomes -150 and the bottom rests at
                                // 400.
                                dragDy = -imageTop;
                            }
                            if (imageTop + dragDy + imageHeight < view.getHeight()) {
                                dragDy = view.getHeight() - imageTop - imageHeight;
                            }

                            matrix2.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                matrix2.set(CollageState.matrixD);
                                float scale = newDistance / pinchStartDistance;
                                float[] values = new float[9];
                                matrix2.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = scale * currentScale;
                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                matrix2.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;
                }
                view.setImageMatrix(matrix2);
                if (!consumed) {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });
        // Frame 3's copy of the flow, using matrix3, detector3 and matrixE as the snapshot.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 3;
                ImageView view = (ImageView) v;
                rememberTouchEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed)
                    consumed = detector3.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN://5
                        pinchStartDistance = spacing(event);
                        CollageState.matrixE.set(matrix3);
                        midpoint(pinchCenter, event);
                        touchMode = 2;
                        pinchStartCoords = new float[4];
                        pinchStartCoords[0] = event.getX(0);
                        pinchStartCoords[1] = event.getX(1);
                        pinchStartCoords[2] = event.getY(0);
                        pinchStartCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_DOWN://0
                        if (!matrixSaved3) {
                            Matrix matrix = frame3.getImageMatrix();
                            matrix3.set(matrix);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(matrix3);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchStartCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:   //6
                        touchMode = 0;
                        pinchStartCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE://2
                        if (touchMode == 1 && view.getDrawable() != null) {
                            matrix3.set(CollageState.matrixE);
                            matrix3.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;
                            // Don't let the object move off the screen horizontally
                            if (imageLeft + dragDx > 0) {
                                dragDx = -imageLeft;
                            }
                            if (imageLeft + dragDx + imageWidth < view.getWidth()) {
                                dragDx = view.getWidth() - imageLeft - imageWidth;
                            }
                            // Don't let the object move off the screen vertically
                            if (imageTop + dragDy > 0) {
                                dragDy = -imageTop;
                            }
                            if (imageTop + dragDy + imageHeight < view.getHeight()) {
                                dragDy = view.getHeight() - imageTop - imageHeight;
                            }

                            matrix3.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                matrix3.set(CollageState.matrixE);
                                float scale = newDistance / pinchStartDistance;
                                float[] values = new float[9];
                                matrix3.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = scale * currentScale;
                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    // Lower-bound example: snapshot scale 0.5 with the spacing
                                    // shrinking from 200 to 100 gives scale 0.5 and a total of
                                    // 0.25, below 0.3, so scale becomes 0.6 and the image ends at
                                    // 0.3.
                                    scale = 0.3f / currentScale;
                                }
                                matrix3.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;
                }
                view.setImageMatrix(matrix3);
                if (!consumed) {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });
        // Frame 4's copy of the flow, using matrix4, detector4 and matrixF as the snapshot.
        frame4.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 4;
                ImageView view = (ImageView) v;
                rememberTouchEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed)
                    consumed = detector4.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN://5
                        pinchStartDistance = spacing(event);
                        CollageState.matrixF.set(matrix4);
                        midpoint(pinchCenter, event);
                        touchMode = 2;
                        pinchStartCoords = new float[4];
                        pinchStartCoords[0] = event.getX(0);
                        pinchStartCoords[1] = event.getX(1);
                        pinchStartCoords[2] = event.getY(0);
                        pinchStartCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_DOWN://0
                        // matrixSaved4 stays true across touches, so later touches keep editing
                        // matrix4 instead of re-reading the ImageView's matrix, until a drag end
                        // clears the flag.
                        if (!matrixSaved4) {
                            Matrix matrix = frame4.getImageMatrix();
                            matrix4.set(matrix);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(matrix4);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchStartCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:   //6
                        touchMode = 0;
                        pinchStartCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE://2
                        if (touchMode == 1 && view.getDrawable() != null) {
                            matrix4.set(CollageState.matrixF);
                            matrix4.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;
                            // Don't let the object move off the screen horizontally
                            if (imageLeft + dragDx > 0) {
                                dragDx = -imageLeft;
                            }
                            if (imageLeft + dragDx + imageWidth < view.getWidth()) {
                                dragDx = view.getWidth() - imageLeft - imageWidth;
                            }
                            // Don't let the object move off the screen vertically
                            if (imageTop + dragDy > 0) {
                                dragDy = -imageTop;
                            }
                            if (imageTop + dragDy + imageHeight < view.getHeight()) {
                                dragDy = view.getHeight() - imageTop - imageHeight;
                            }

                            matrix4.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                matrix4.set(CollageState.matrixF);
                                float scale = newDistance / pinchStartDistance;
                                float[] values = new float[9];
                                matrix4.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = scale * currentScale;
                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                matrix4.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;
                }
                view.setImageMatrix(matrix4);
                if (!consumed) {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }

        });
        // Frame 5's copy of the flow, using matrix5, detector5 and matrixG as the snapshot.
        frame5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 5;
                ImageView view = (ImageView) v;
                rememberTouchEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed)
                    consumed = detector5.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN://5
                        pinchStartDistance = spacing(event);
                        CollageState.matrixG.set(matrix5);
                        midpoint(pinchCenter, event);
                        touchMode = 2;
                        pinchStartCoords = new float[4];
                        pinchStartCoords[0] = event.getX(0);
                        pinchStartCoords[1] = event.getX(1);
                        pinchStartCoords[2] = event.getY(0);
                        pinchStartCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_DOWN://0
                        if (!matrixSaved5) {
                            Matrix matrix = frame5.getImageMatrix();
                            matrix5.set(matrix);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(matrix5);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchStartCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:   //6
                        touchMode = 0;
                        pinchStartCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE://2
                        if (touchMode == 1 && view.getDrawable() != null) {
                            matrix5.set(CollageState.matrixG);
                            matrix5.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            // The displayed size is the drawable's intrinsic size times the
                            // snapshot scale; a drawable 1000 px wide at scale 0.4 shows 400 px
                            // wide, and that width is what the clamp compares with the view.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;
                            // Don't let the object move off the screen horizontally
                            if (imageLeft + dragDx > 0) {
                                dragDx = -imageLeft;
                            }
                            if (imageLeft + dragDx + imageWidth < view.getWidth()) {
                                dragDx = view.getWidth() - imageLeft - imageWidth;
                            }
                            // Don't let the object move off the screen vertically
                            if (imageTop + dragDy > 0) {
                                dragDy = -imageTop;
                            }
                            if (imageTop + dragDy + imageHeight < view.getHeight()) {
                                dragDy = view.getHeight() - imageTop - imageHeight;
                            }

                            matrix5.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                matrix5.set(CollageState.matrixG);
                                float scale = newDistance / pinchStartDistance;
                                float[] values = new float[9];
                                matrix5.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = scale * currentScale;
                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                matrix5.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;
                }
                view.setImageMatrix(matrix5);
                if (!consumed) {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });
        // Frame 6's copy of the flow, using matrix6, detector6 and matrixH. With it, each frame
        // has a touch listener, while the corner views get only drag listeners.
        frame6.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 6;
                ImageView view = (ImageView) v;
                rememberTouchEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean consumed = scaleDetector.isInProgress();
                if (!consumed)
                    consumed = detector6.onTouchEvent(event);

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN://5
                        pinchStartDistance = spacing(event);
                        CollageState.matrixH.set(matrix6);
                        midpoint(pinchCenter, event);
                        touchMode = 2;
                        pinchStartCoords = new float[4];
                        pinchStartCoords[0] = event.getX(0);
                        pinchStartCoords[1] = event.getX(1);
                        pinchStartCoords[2] = event.getY(0);
                        pinchStartCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_DOWN://0
                        if (!matrixSaved6) {
                            Matrix matrix = frame6.getImageMatrix();
                            matrix6.set(matrix);
                            frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(matrix6);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pinchStartCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:   //6
                        touchMode = 0;
                        pinchStartCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE://2
                        if (touchMode == 1 && view.getDrawable() != null) {
                            matrix6.set(CollageState.matrixH);
                            matrix6.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
                            dragDx = event.getX() - downPoint.x;
                            dragDy = event.getY() - downPoint.y;
                            // Don't let the object move off the screen horizontally
                            if (imageLeft + dragDx > 0) {
                                dragDx = -imageLeft;
                            }
                            if (imageLeft + dragDx + imageWidth < view.getWidth()) {
                                dragDx = view.getWidth() - imageLeft - imageWidth;
                            }
                            // Don't let the object move off the screen vertically
                            if (imageTop + dragDy > 0) {
                                dragDy = -imageTop;
                            }
                            if (imageTop + dragDy + imageHeight < view.getHeight()) {
                                dragDy = view.getHeight() - imageTop - imageHeight;
                            }

                            matrix6.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                matrix6.set(CollageState.matrixH);
                                float scale = newDistance / pinchStartDistance;
                                float[] values = new float[9];
                                matrix6.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = scale * currentScale;
                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scale = 0.3f / currentScale;
                                }
                                matrix6.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                            }
                        }
                        break;
                }
                view.setImageMatrix(matrix6);
                if (!consumed) {
                    consumed = multiTouchHandled;
                }
                return consumed;
            }
        });
        // Drag listeners for the corner drop targets
        dragListener1 = new View.OnDragListener() {
            // Handles drag events on cornerImage1 for frame 1. Returning true for every event,
            // ACTION_DRAG_STARTED included, keeps this view receiving the later events of the
            // drag, among them ACTION_DROP and ACTION_DRAG_ENDED.
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                // Loaded on each event, but only the ACTION_DRAG_ENTERED case uses it, as the
                // corner's highlight.
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    // Highlight the target to indicate that the dragged
                    // shadow has entered the View's drawing area
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:  //  shadow is touching on the View object
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the images of the dragged view and this frame
                        ImageView item = (ImageView) event.getLocalState();
                        // The local state is the frame passed as the third argument to startDrag
                        // in onLongPress, so the swap is between the long-pressed frame and frame
                        // 1. Dropping frame 1 on its own corner swaps it with itself and changes
                        // nothing.
                        Drawable drawable1 = frame1.getDrawable();
                        Drawable drawable2 = item.getDrawable();
                        item.setImageDrawable(drawable1);
                        frame1.setImageDrawable(drawable2);
                        break;
                    // Sent to each view whose listener returned true at ACTION_DRAG_STARTED,
                    // whether or not it got the drop. After any drag, each of these listeners
                    // therefore puts its frame back to centre-crop and clears its captured-matrix
                    // flag, discarding that frame's pan and zoom.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1 = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same handling for cornerImage2 and frame 2.
        dragListener2 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:// highlight the target to indicate that the dragged shadow has entered the View's drawing area
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:  //  shadow is touching on the View object
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the images of the dragged view and this frame
                        ImageView item = (ImageView) event.getLocalState();
                        // Only drawables move; the matrices stay as they were. Both frames return
                        // to centre-crop through the ACTION_DRAG_ENDED handlers, so the swapped
                        // images are re-fitted to their new frames.
                        Drawable drawable1 = frame2.getDrawable();
                        Drawable drawable2 = item.getDrawable();
                        item.setImageDrawable(drawable1);
                        frame2.setImageDrawable(drawable2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same handling for cornerImage3 and frame 3.
        dragListener3 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:// highlight the target to indicate that the dragged shadow has entered the View's drawing area
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:  //  shadow is touching on the View object
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the images of the dragged view and this frame
                        ImageView item = (ImageView) event.getLocalState();
                        // If the dragged frame has no drawable, frame 3 ends up empty and the
                        // dragged frame takes frame 3's image.
                        Drawable drawable1 = frame3.getDrawable();
                        Drawable drawable2 = item.getDrawable();
                        item.setImageDrawable(drawable1);
                        frame3.setImageDrawable(drawable2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Frame 4's drop handler; like the others, it does nothing at ACTION_DRAG_STARTED and
        // ACTION_DRAG_LOCATION apart from returning true.
        dragListener4 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:// highlight the target to indicate that the dragged shadow has entered the View's drawing area
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:  //  shadow is touching on the View object
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the images of the dragged view and this frame
                        ImageView item = (ImageView) event.getLocalState();
                        Drawable drawable1 = frame4.getDrawable();
                        Drawable drawable2 = item.getDrawable();
                        item.setImageDrawable(drawable1);
                        frame4.setImageDrawable(drawable2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // ACTION_DRAG_ENDED also arrives at corners that never saw the drop, so
                        // frame 4 is reset to centre-crop even when the drag involved only other
                        // frames.
                        v.setBackgroundDrawable(defaultBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4 = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Frame 5's drop handler. The highlight goes on the corner view v at ACTION_DRAG_ENTERED
        // and is cleared at ACTION_DRAG_EXITED or ACTION_DRAG_ENDED, so leaving without dropping
        // also clears it.
        dragListener5 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:// highlight the target to indicate that the dragged shadow has entered the View's drawing area
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:  //  shadow is touching on the View object
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the images of the dragged view and this frame
                        ImageView item = (ImageView) event.getLocalState();
                        Drawable drawable1 = frame5.getDrawable();
                        Drawable drawable2 = item.getDrawable();
                        item.setImageDrawable(drawable1);
                        frame5.setImageDrawable(drawable2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved5 = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Frame 6's drop handler. A drop swaps images with frame 6, and its ended case clears
        // matrixSaved6, so the next touch on frame 6 captures a fresh centre-crop matrix.
        dragListener6 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:// highlight the target to indicate that the dragged shadow has entered the View's drawing area
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:  //  shadow is touching on the View object
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap the images of the dragged view and this frame
                        ImageView item = (ImageView) event.getLocalState();
                        Drawable drawable1 = frame6.getDrawable();
                        Drawable drawable2 = item.getDrawable();
                        item.setImageDrawable(drawable1);
                        frame6.setImageDrawable(drawable2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved6 = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Each corner view gets the listener for the frame with the same number; the public static
        // fields keep the listeners readable from other classes until onDestroyView.
        cornerImage1.setOnDragListener(dragListener1);
        cornerImage2.setOnDragListener(dragListener2);
        cornerImage3.setOnDragListener(dragListener3);
        cornerImage4.setOnDragListener(dragListener4);
        cornerImage5.setOnDragListener(dragListener5);
        cornerImage6.setOnDragListener(dragListener6);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Drops the static references to this view's corner views and listeners: the listeners
        // reference this fragment, and the views reference their context. The instance fields for
        // frames, matrices and detectors are left as they are.
        super.onDestroyView();
        cornerImage1 = null;
        cornerImage2 = null;
        cornerImage3 = null;
        cornerImage4 = null;
        cornerImage5 = null;
        cornerImage6 = null;
        dragListener1 = null;
        dragListener2 = null;
        dragListener3 = null;
        dragListener4 = null;
        dragListener5 = null;
        dragListener6 = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // System.gc() only asks the virtual machine to collect; it may do nothing.
        System.gc();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent p1) {
        // Called by the detector of whichever frame was held. Because the callback does not name a
        // view, activeFrame picks the frame. A drag starts only when the latest event had exactly
        // one pointer, so a two-finger hold does not start one. lastTouchEvent is always set here,
        // since detectors get events only after a frame listener has stored one.
        if (activeFrame == 1 && lastTouchEvent.getPointerCount() == 1) {
            // The clip carries empty text only; the drop handlers use just the local state, which
            // is the frame itself.
            ClipData clipData = ClipData.newPlainText("", "");
            // The shadow is drawn from the frame, so the user drags a picture of the whole frame.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            frame1.startDrag(clipData, shadowBuilder, frame1, 0);
            // The frame stays visible while its shadow is dragged, and the ZoomableRelativeLayout
            // is then passed the long-press event as well.
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(p1);
        } else if (activeFrame == 2 && lastTouchEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
            frame2.startDrag(clipData, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(p1);
        } else if (activeFrame == 3 && lastTouchEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
            frame3.startDrag(clipData, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            frame3.onLongPress(p1);
        } else if (activeFrame == 4 && lastTouchEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
            frame4.startDrag(clipData, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            frame4.onLongPress(p1);
        } else if (activeFrame == 5 && lastTouchEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
            frame5.startDrag(clipData, shadowBuilder, frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            frame5.onLongPress(p1);
        } else if (activeFrame == 6 && lastTouchEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
            frame6.startDrag(clipData, shadowBuilder, frame6, 0);
            frame6.setVisibility(View.VISIBLE);
            frame6.onLongPress(p1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
     * Holder for one step of a multi-touch transform: scale, rotation angle, translation, pivot
     * and scale limits, filled only by ScaleListener.onScale.
     */
    private class TransformState {
        public float scaleFactor;
        public float angle;
        public float dx;
        public float dy;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }

    /**
     * Callbacks from the shared MultiTouchDetector. onScaleBegin records the focus point and span
     * vector; onScale derives a transform from them and the detector's current values.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        private AngleTracker rotationState = new AngleTracker();

        /**
         * Focus at the start of the gesture. onScale does not update it, so dx and dy grow with
         * the total movement since then, not per event.
         */
        private float lastFocusX;
        private float lastFocusY;

        /**
         * Switches for which parts onScale computes; a disabled part takes its neutral value:
         * scale 1, angle 0 or offset 0.
         */
        public boolean rotationEnabled = true;
        public boolean translationEnabled = true;
        public boolean scalingEnabled = true;
        /**
         * Limits copied into the transform; they are separate from the 0.3 to 9.5 clamp the frame
         * listeners apply to matrix scale.
         */
        public float minScale = 0.1f;
        public float maxScale = 10f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            // Stores the two-finger span vector as the rotation reference for this gesture.
            rotationState.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // The transform is computed but not applied to the view
            TransformState tranformationState = new TransformState();
            tranformationState.scaleFactor = scalingEnabled ? detector.getScaleFactor() : 1f;
            // Angle between the span vector stored at begin and the current one, worked out by
            // AngleTracker.
            tranformationState.angle = rotationEnabled ? AngleTracker.getAngle(rotationState, detector.getCurrentSpanVector()) : 0f;
            tranformationState.dx = translationEnabled ? detector.getFocusX() - lastFocusX : 0f;
            tranformationState.dy = translationEnabled ? detector.getFocusY() - lastFocusY : 0f;
            // The pivot is the focus at gesture start, the same base that dx and dy are measured
            // from.
            tranformationState.pivotX = lastFocusX;
            tranformationState.pivotY = lastFocusY;
            tranformationState.minScaleLimit = minScale;
            tranformationState.maxScaleLimit = maxScale;
            return false;
        }
    }
}

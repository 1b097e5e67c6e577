/*
 * Shows four image frames in a collage grid and lets the user pan, pinch-zoom and swap the
 * pictures in them. Each frame's touch listener first feeds the shared MultiTouchDetector and its
 * own GestureDetector. It then moves its private Matrix from a snapshot stored in CollageState, so
 * every move event re-applies the total offset or ratio since the gesture began. A long press,
 * reported back to this fragment, starts a platform drag of the touched frame. The four corner
 * drag listeners swap drawables on drop and reset the frames to CENTER_CROP when the drag ends.
 * onCreateView must run first, because onActivityCreated and onActivityResult write into the
 * frames it looks up.
 */
package bramevia.photography.photo_collage_photo_editor.fragments3;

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

public class CollageGridFragment extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Static so they can be reached without a fragment instance; each is null until onCreateView
     * builds it and becomes null again in onDestroy.
     */
    public static View.OnDragListener dragListenerCorner1;
    public static View.OnDragListener dragListenerCorner2;
    public static View.OnDragListener dragListenerCorner3;
    public static View.OnDragListener dragListenerCorner0;
    /**
     * The four image frames, looked up in onCreateView; the listeners, drag handlers and
     * onLongPress refer to them by these fields.
     */
    ZoomableRelativeLayout frame1, frame2, frame3, frame4;
    /**
     * Built in onCreateView as full-size params, each with the same margin on all four sides,
     * taken from CollageState.maxCount.
     */
    RelativeLayout.LayoutParams layoutParams1 = null, layoutParams2 = null, layoutParams3 = null, layoutParams4 = null;
    /**
     * Holds the collage background, either a solid color or a bitmap, chosen in onCreateView.
     */
    private LinearLayout container;

    /**
     * Drop targets, one per frame; a frame dropped on cornerN trades drawables with the frame that
     * listener names.
     */
    private ImageView corner0;
    private ImageView corner1;
    private ImageView corner2;
    private ImageView corner3;

    /**
     * Background restored on a corner when the drag leaves it or ends, replacing the drop-target
     * highlight.
     */
    private Drawable originalBackground;

    /**
     * False until the first ACTION_DOWN on that frame copies its CENTER_CROP matrix and switches
     * the frame to MATRIX scaling. The matching corner listener sets it back to false on
     * DRAG_ENDED, so the next touch re-seeds from a fresh crop of whatever drawable the frame then
     * holds.
     */
    private boolean matrixInitialized0 = false;
    private boolean matrixInitialized1 = false;
    private boolean matrixInitialized2 = false;
    private boolean matrixInitialized3 = false;

    /**
     * Scratch buffer for Matrix.getValues in the drag branch, shared by all four listeners so a
     * move event allocates nothing there.
     */
    private float[] matrixValues = new float[9];

    /**
     * Translation and scaled content size of the touched frame, rewritten on every drag move and
     * read only by that move's clamping.
     */
    float transX = 0, transY = 0, contentWidth = 0, contentHeight = 0;

    public static final int NONE = 0;
    public static final int DRAG = 1;
    public static final int ZOOM = 2;
    /**
     * One mode shared by all four frames: ACTION_DOWN sets DRAG, a second finger sets ZOOM and
     * lifting a non-last finger sets NONE. ACTION_UP leaves it as it is until the next DOWN
     * overwrites it.
     */
    int touchMode = NONE;

    float spacing = 0f;
    /**
     * Finger position at ACTION_DOWN; drag offsets are measured from here, not from the previous
     * move, because each move restarts from the snapshot matrix.
     */
    PointF startPoint = new PointF();
    /**
     * Zoom pivot, fixed at the midpoint of the two fingers when the second one lands, so the image
     * scales about that spot for the whole pinch.
     */
    PointF midPoint = new PointF();

    /**
     * Finger distance when the second finger lands; the zoom ratio is the current distance over
     * this, e.g. 200 px later against 100 px here gives 2.0.
     */
    float initialSpan = 1f;

    float[] startCoords = null;

    float rotation = 0f;

    /**
     * A single detector shared by every frame; each touch listener passes it the event before the
     * GestureDetector, and while it reports a gesture in progress the GestureDetector is skipped.
     */
    private MultiTouchDetector scaleHelper;
    /**
     * Index 0 to 3 of the frame touched last, written at the top of each touch listener;
     * onLongPress reads it to know which frame to drag.
     */
    private int activeFrame;
    /**
     * One detector per frame, all reporting to this fragment; of its callbacks only onLongPress
     * does anything.
     */
    private GestureDetector gestureDetector0, gestureDetector1, gestureDetector2, gestureDetector3;
    /**
     * Current image matrix of each frame, in frame order, applied with setImageMatrix after every
     * touch event on that frame.
     */
    private Matrix matrix0 = new Matrix();
    private Matrix matrix1 = new Matrix();
    private Matrix matrix2 = new Matrix();
    private Matrix matrix3 = new Matrix();

    /**
     * Own copy of the latest touch event on any frame; the old copy is recycled before a new one
     * is obtained. onLongPress reads its pointer count and starts a drag only when one finger is
     * down.
     */
    private MotionEvent lastEvent;

    /**
     * Straight-line distance between pointers 0 and 1, so the event must hold two pointers; e.g.
     * (0,0) and (30,40) give 50.
     */
    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Offset from startPoint for the current drag move, after clamping.
     */
    private float dragDx, dragDy;

    /**
     * Averages the two pointers' coordinates into pt, reusing the caller's PointF; e.g. (100,200)
     * and (300,400) give (200,300).
     */
    private void computeMidPoint(PointF pt, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        pt.set(x / 2, y / 2);
    }

    /**
     * Fills each frame from CollageState. When a frame's FlagState flag is set, the alternate slot
     * is used even if it is null. Otherwise the regular slot is used, and only when it holds a
     * bitmap, so an empty slot leaves the frame as it was.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else {
            if (CollageState.bitmapSlotA != null) {
                frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }

        if (FlagState.flagB) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else {
            if (CollageState.bitmapSlotBLower != null) {
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }

        if (FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else {
            if (CollageState.bitmapSlotC != null) {
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }

        if (FlagState.flagD) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else {
            if (CollageState.bitmapSlotD != null) {
                frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }

    }

    /**
     * Request codes 1 to 4 map to frames 1 to 4. A frame is refreshed from its CollageState slot
     * only when the result is RESULT_OK and the slot is non-null; any other code or result leaves
     * every frame unchanged.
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
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the grid, sizes the frames and wires every listener. The drag listeners are
     * assigned to the static fields before being attached to the corners.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.four17_fragment_layout, parent, false);

        frame1 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_4);

        corner0 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
        corner1 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
        corner2 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner2);
        corner3 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner3);

        // Frames start in CENTER_CROP so the picture fills them; the first touch on a frame copies
        // this crop into its matrix and switches to MATRIX.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);

        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);

        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);

        container = (LinearLayout) rootView.findViewById(R.id.linny);

        // Without a background bitmap, selectedIndex is passed directly to setBackgroundColor, so
        // it is read as a color int. With one, the bitmap is wrapped in a drawable; below Jelly
        // Bean setBackground is not available, hence the version check.
        if (CollageState.bitmapSlotX == null) {
            container.setBackgroundColor(CollageState.selectedIndex);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                container.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                container.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }

        // Each frame gets its own params object so the four can be changed independently later.
        layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        frame1.setLayoutParams(layoutParams1);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);

        LinearLayout zoom = (LinearLayout) rootView.findViewById(R.id.zoming);

        // The whole grid is scaled by the zoom factor from HomeActivity, equally on both axes.
        zoom.setScaleX(HomeActivity.zoomScale);
        zoom.setScaleY(HomeActivity.zoomScale);

        scaleHelper = new MultiTouchDetector(new ScaleGestureCallbacks());
        // The detectors use this fragment as their listener; the one-argument GestureDetector
        // constructor is the platform's older form.
        gestureDetector0 = new GestureDetector(this);
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);

        // Pan and pinch-zoom for the first frame, using matrix0 and the CollageState.matrixC
        // snapshot; the other three listeners follow the same steps with their own fields.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled;

                activeFrame = 0;
                ImageView target = (ImageView) view;
                // The previous copy is recycled before obtaining a new one, so only one copy is
                // held at a time.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);

                // The multitouch detector sees every event first; its own return value is kept and
                // used only when neither it nor the gesture detector claims the event.
                boolean multiTouchHandled = scaleHelper.onTouchEvent(target, event);
                handled = scaleHelper.isInProgress();

                if (!handled) {
                    handled = gestureDetector0.onTouchEvent(event);
                }

                // Touching a frame in mode 3 drops any selection on the text or sticker editors,
                // when they exist.
                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                // Masking strips the pointer index bits so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match their cases for any finger.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // Done once per frame until a drag ends: the matrix CENTER_CROP computed
                        // is captured before switching to MATRIX, so the image does not jump on
                        // first touch.
                        if (!matrixInitialized0) {
                            matrixInitialized0 = true;
                            Matrix matrix = frame1.getImageMatrix();
                            matrix0.set(matrix);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                        }

                        HomeActivity.gridIndex = 1;

                        // Snapshot the drag starts from; each move resets matrix0 to it and
                        // applies the whole offset since DOWN, so rounding errors do not build up.
                        CollageState.matrixC.set(matrix0);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        startCoords = null;

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        // A second finger re-snapshots the current matrix so the zoom ratio is
                        // applied to the state at the moment the pinch began, including any pan
                        // done before.
                        initialSpan = distance(event);
                        CollageState.matrixC.set(matrix0);

                        computeMidPoint(midPoint, event);

                        touchMode = ZOOM;
                        startCoords = new float[4];
                        startCoords[0] = event.getX(0);
                        startCoords[1] = event.getX(1);
                        startCoords[2] = event.getY(0);
                        startCoords[3] = event.getY(1);

                        break;

                    // The drag branch needs a drawable, since its intrinsic size times the matrix
                    // scale gives the on-screen content size.
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG && target.getDrawable() != null) {
                            matrix0.set(CollageState.matrixC);
                            matrix0.getValues(matrixValues);

                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            contentWidth = matrixValues[Matrix.MSCALE_X] * target.getDrawable().getIntrinsicWidth();
                            contentHeight = matrixValues[Matrix.MSCALE_Y] * target.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;

                            // Clamp the move so the image keeps covering the whole frame
                            if (transX + dragDx > 0) {
                                dragDx = -transX;
                            }
                            if ((transX + dragDx + contentWidth) < target.getWidth()) {
                                dragDx = target.getWidth() - transX - contentWidth;
                            }
                            if (transY + dragDy > 0) {
                                dragDy = -transY;
                            }
                            if ((transY + dragDy + contentHeight) < target.getHeight()) {
                                dragDy = target.getHeight() - transY - contentHeight;
                            }

                            matrix0.postTranslate(dragDx, dragDy);

                        } else if (touchMode == ZOOM) {

                            // Zoom runs only with exactly two fingers, and spans of 10 px or less
                            // are ignored. The scale is computed from the snapshot each time, so
                            // the ratio is against initialSpan rather than the previous move.
                            if (event.getPointerCount() == 2) {
                                float newDistance = distance(event);
                                if (newDistance > 10f) {
                                    float scale;

                                    matrix0.set(CollageState.matrixC);

                                    scale = (newDistance / initialSpan);

                                    // Local buffer that shadows the shared field of the same name
                                    // inside this branch.
                                    float[] matrixValues = new float[9];
                                    matrix0.getValues(matrixValues);

                                    float factor;

                                    // The total scale read from MSCALE_X is kept between 0.7 and
                                    // 9.5 and applied to both axes. E.g. at scale 2.0 a ratio of 5
                                    // would give 10, so the factor becomes 4.75 and the result is
                                    // exactly 9.5; at 1.0 a ratio of 0.5 gives factor 0.7.
                                    if (matrixValues[Matrix.MSCALE_X] * scale > 9.5f) {
                                        factor = 9.5f / matrixValues[Matrix.MSCALE_X];
                                    } else if (matrixValues[Matrix.MSCALE_X] * scale < 0.7f) {
                                        factor = 0.7f / matrixValues[Matrix.MSCALE_X];
                                    } else {
                                        factor = scale;
                                    }

                                    matrix0.postScale(factor, factor, midPoint.x, midPoint.y);

                                }

                            }
                        }

                        break;

                    // Lifting one of two fingers ends the zoom; the remaining finger does not drag
                    // until a new ACTION_DOWN sets DRAG again.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        startCoords = null;
                        break;
                }

                // Applied on every event, including DOWN and UP, so the frame always shows matrix0
                // once it is in MATRIX mode.
                target.setImageMatrix(matrix0);

                if (!handled) {
                    handled = multiTouchHandled;
                }

                return handled;
            }

        });

        // Same steps as the first frame's listener, but for the second frame: it uses matrix1, the
        // CollageState.matrixD snapshot, gestureDetector1 and activeFrame 1.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled;

                activeFrame = 1;
                ImageView target = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);

                boolean multiTouchHandled = scaleHelper.onTouchEvent(target, event);
                handled = scaleHelper.isInProgress();

                if (!handled) {
                    handled = gestureDetector1.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        if (!matrixInitialized1) {
                            matrixInitialized1 = true;
                            Matrix matrix = frame2.getImageMatrix();
                            matrix1.set(matrix);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                        }

                        // Records which grid cell was touched last, in HomeActivity's static
                        // state.
                        HomeActivity.gridIndex = 2;

                        CollageState.matrixD.set(matrix1);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        startCoords = null;

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        initialSpan = distance(event);
                        CollageState.matrixD.set(matrix1);

                        computeMidPoint(midPoint, event);

                        touchMode = ZOOM;
                        startCoords = new float[4];
                        startCoords[0] = event.getX(0);
                        startCoords[1] = event.getX(1);
                        startCoords[2] = event.getY(0);
                        startCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG && target.getDrawable() != null) {
                            matrix1.set(CollageState.matrixD);
                            matrix1.getValues(matrixValues);

                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            contentWidth = matrixValues[Matrix.MSCALE_X] * target.getDrawable().getIntrinsicWidth();
                            contentHeight = matrixValues[Matrix.MSCALE_Y] * target.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;

                            // Clamp the move so the image keeps covering the whole frame
                            if (transX + dragDx > 0) {
                                dragDx = -transX;
                            }
                            if ((transX + dragDx + contentWidth) < target.getWidth()) {
                                dragDx = target.getWidth() - transX - contentWidth;
                            }
                            if (transY + dragDy > 0) {
                                dragDy = -transY;
                            }
                            if ((transY + dragDy + contentHeight) < target.getHeight()) {
                                dragDy = target.getHeight() - transY - contentHeight;
                            }

                            matrix1.postTranslate(dragDx, dragDy);

                        } else if (touchMode == ZOOM) {

                            if (event.getPointerCount() == 2) {
                                float newDistance = distance(event);
                                if (newDistance > 10f) {
                                    float scale;

                                    matrix1.set(CollageState.matrixD);

                                    scale = (newDistance / initialSpan);

                                    float[] matrixValues = new float[9];
                                    matrix1.getValues(matrixValues);

                                    float factor;

                                    if (matrixValues[Matrix.MSCALE_X] * scale > 9.5f) {
                                        factor = 9.5f / matrixValues[Matrix.MSCALE_X];
                                    } else if (matrixValues[Matrix.MSCALE_X] * scale < 0.7f) {
                                        factor = 0.7f / matrixValues[Matrix.MSCALE_X];
                                    } else {
                                        factor = scale;
                                    }

                                    matrix1.postScale(factor, factor, midPoint.x, midPoint.y);

                                }

                            }
                        }

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        startCoords = null;
                        break;
                }

                target.setImageMatrix(matrix1);

                if (!handled) {
                    handled = multiTouchHandled;
                }

                return handled;
            }

        });

        // Same steps for the third frame, using matrix2, the CollageState.matrixE snapshot,
        // gestureDetector2 and activeFrame 2.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled;

                activeFrame = 2;
                ImageView target = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);

                boolean multiTouchHandled = scaleHelper.onTouchEvent(target, event);
                handled = scaleHelper.isInProgress();

                if (!handled) {
                    handled = gestureDetector2.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        if (!matrixInitialized2) {
                            matrixInitialized2 = true;
                            Matrix matrix = frame3.getImageMatrix();
                            matrix2.set(matrix);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                        }

                        HomeActivity.gridIndex = 2;

                        CollageState.matrixE.set(matrix2);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        startCoords = null;

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        initialSpan = distance(event);
                        CollageState.matrixE.set(matrix2);

                        computeMidPoint(midPoint, event);

                        touchMode = ZOOM;
                        startCoords = new float[4];
                        startCoords[0] = event.getX(0);
                        startCoords[1] = event.getX(1);
                        startCoords[2] = event.getY(0);
                        startCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG && target.getDrawable() != null) {
                            matrix2.set(CollageState.matrixE);
                            matrix2.getValues(matrixValues);

                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            contentWidth = matrixValues[Matrix.MSCALE_X] * target.getDrawable().getIntrinsicWidth();
                            contentHeight = matrixValues[Matrix.MSCALE_Y] * target.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;

                            // Clamp the move so the image keeps covering the whole frame
                            if (transX + dragDx > 0) {
                                dragDx = -transX;
                            }
                            if ((transX + dragDx + contentWidth) < target.getWidth()) {
                                dragDx = target.getWidth() - transX - contentWidth;
                            }
                            if (transY + dragDy > 0) {
                                dragDy = -transY;
                            }
                            if ((transY + dragDy + contentHeight) < target.getHeight()) {
                                dragDy = target.getHeight() - transY - contentHeight;
                            }

                            matrix2.postTranslate(dragDx, dragDy);

                        } else if (touchMode == ZOOM) {

                            if (event.getPointerCount() == 2) {
                                float newDistance = distance(event);
                                if (newDistance > 10f) {
                                    float scale;

                                    matrix2.set(CollageState.matrixE);

                                    scale = (newDistance / initialSpan);

                                    float[] matrixValues = new float[9];
                                    matrix2.getValues(matrixValues);

                                    float factor;

                                    if (matrixValues[Matrix.MSCALE_X] * scale > 9.5f) {
                                        factor = 9.5f / matrixValues[Matrix.MSCALE_X];
                                    } else if (matrixValues[Matrix.MSCALE_X] * scale < 0.7f) {
                                        factor = 0.7f / matrixValues[Matrix.MSCALE_X];
                                    } else {
                                        factor = scale;
                                    }

                                    matrix2.postScale(factor, factor, midPoint.x, midPoint.y);

                                }

                            }
                        }

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        startCoords = null;
                        break;
                }

                target.setImageMatrix(matrix2);

                if (!handled) {
                    handled = multiTouchHandled;
                }

                return handled;
            }

        });

        // Same steps for the fourth frame, using matrix3, the CollageState.matrixF snapshot,
        // gestureDetector3 and activeFrame 3.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled;

                activeFrame = 3;
                ImageView target = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);

                boolean multiTouchHandled = scaleHelper.onTouchEvent(target, event);
                handled = scaleHelper.isInProgress();

                if (!handled) {
                    handled = gestureDetector3.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3) {
                    if (TextActivity.homeContainer != null) {
                        TextActivity.homeContainer.deselect();
                    }
                }

                if (StickersAct.stickerMode == 3) {
                    if (StickersAct.stickerEditor != null) {
                        StickersAct.stickerEditor.deselect();
                    }
                }

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        if (!matrixInitialized3) {
                            matrixInitialized3 = true;
                            Matrix matrix = frame4.getImageMatrix();
                            matrix3.set(matrix);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                        }

                        HomeActivity.gridIndex = 2;

                        CollageState.matrixF.set(matrix3);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        startCoords = null;

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        initialSpan = distance(event);
                        CollageState.matrixF.set(matrix3);

                        computeMidPoint(midPoint, event);

                        touchMode = ZOOM;
                        startCoords = new float[4];
                        startCoords[0] = event.getX(0);
                        startCoords[1] = event.getX(1);
                        startCoords[2] = event.getY(0);
                        startCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG && target.getDrawable() != null) {
                            matrix3.set(CollageState.matrixF);
                            matrix3.getValues(matrixValues);

                            transX = matrixValues[Matrix.MTRANS_X];
                            transY = matrixValues[Matrix.MTRANS_Y];
                            contentWidth = matrixValues[Matrix.MSCALE_X] * target.getDrawable().getIntrinsicWidth();
                            contentHeight = matrixValues[Matrix.MSCALE_Y] * target.getDrawable().getIntrinsicHeight();

                            dragDx = event.getX() - startPoint.x;
                            dragDy = event.getY() - startPoint.y;

                            // Clamp the move so the image keeps covering the whole frame
                            if (transX + dragDx > 0) {
                                dragDx = -transX;
                            }
                            if ((transX + dragDx + contentWidth) < target.getWidth()) {
                                dragDx = target.getWidth() - transX - contentWidth;
                            }
                            if (transY + dragDy > 0) {
                                dragDy = -transY;
                            }
                            if ((transY + dragDy + contentHeight) < target.getHeight()) {
                                dragDy = target.getHeight() - transY - contentHeight;
                            }

                            matrix3.postTranslate(dragDx, dragDy);

                        } else if (touchMode == ZOOM) {

                            if (event.getPointerCount() == 2) {
                                float newDistance = distance(event);
                                if (newDistance > 10f) {
                                    float scale;

                                    matrix3.set(CollageState.matrixF);

                                    scale = (newDistance / initialSpan);

                                    float[] matrixValues = new float[9];
                                    matrix3.getValues(matrixValues);

                                    float factor;

                                    if (matrixValues[Matrix.MSCALE_X] * scale > 9.5f) {
                                        factor = 9.5f / matrixValues[Matrix.MSCALE_X];
                                    } else if (matrixValues[Matrix.MSCALE_X] * scale < 0.7f) {
                                        factor = 0.7f / matrixValues[Matrix.MSCALE_X];
                                    } else {
                                        factor = scale;
                                    }

                                    matrix3.postScale(factor, factor, midPoint.x, midPoint.y);

                                }

                            }
                        }

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        startCoords = null;
                        break;
                }

                target.setImageMatrix(matrix3);

                if (!handled) {
                    handled = multiTouchHandled;
                }

                return handled;
            }

        });

        // A frame dropped on a corner swaps its image with the frame that corner belongs to
        dragListenerCorner0 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {

                int action = event.getAction();

                // The highlight drawable is loaded again on each drag event this corner receives.
                Drawable drawable = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:

                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Highlights the corner while a dragged frame is over it.
                        view.setBackgroundDrawable(drawable);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(originalBackground);
                        break;

                    case DragEvent.ACTION_DROP:

                        // The local state is the frame that onLongPress passed to startDrag. The
                        // two frames trade drawables; dropping a frame on its own corner swaps it
                        // with itself and changes nothing.
                        ImageView source = (ImageView) event.getLocalState();
                        Drawable sourceDrawable = source.getDrawable();
                        Drawable targetDrawable = frame1.getDrawable();

                        source.setImageDrawable(targetDrawable);
                        frame1.setImageDrawable(sourceDrawable);
                        break;

                    // Each corner accepted DRAG_STARTED by returning true, so all four receive
                    // DRAG_ENDED for every drag. As a result every frame goes back to CENTER_CROP
                    // and re-seeds its matrix on the next touch, which suits the drawables that
                    // were just swapped.
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(originalBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixInitialized0 = false;
                        break;

                    default:
                        break;

                }

                // Returning true for DRAG_STARTED is what lets this corner receive the later
                // ENTERED, EXITED, DROP and ENDED events.
                return true;
            }

        };

        // Drop handling for the second frame, the same as the first corner's but swapping with
        // frame2 and resetting matrixInitialized1.
        dragListenerCorner1 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {

                int action = event.getAction();

                Drawable drawable = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:

                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(drawable);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(originalBackground);
                        break;

                    case DragEvent.ACTION_DROP:

                        ImageView source = (ImageView) event.getLocalState();
                        Drawable sourceDrawable = source.getDrawable();
                        Drawable targetDrawable = frame2.getDrawable();

                        source.setImageDrawable(targetDrawable);
                        frame2.setImageDrawable(sourceDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(originalBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixInitialized1 = false;
                        break;

                    default:
                        break;

                }

                return true;
            }

        };

        // Drop handling for the third frame, swapping with frame3 and resetting matrixInitialized2
        // when the drag ends.
        dragListenerCorner2 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {

                int action = event.getAction();

                Drawable drawable = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:

                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(drawable);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(originalBackground);
                        break;

                    case DragEvent.ACTION_DROP:

                        ImageView source = (ImageView) event.getLocalState();
                        Drawable sourceDrawable = source.getDrawable();
                        Drawable targetDrawable = frame3.getDrawable();

                        source.setImageDrawable(targetDrawable);
                        frame3.setImageDrawable(sourceDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(originalBackground);
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixInitialized2 = false;
                        break;

                    default:
                        break;

                }

                return true;
            }

        };

        // Drop handling for the fourth frame, swapping with frame4 and resetting
        // matrixInitialized3 when the drag ends.
        dragListenerCorner3 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {

                int action = event.getAction();

                Drawable drawable = getResources().getDrawable(R.drawable.shape_droptarget);

                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:

                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(drawable);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(originalBackground);
                        break;

                    case DragEvent.ACTION_DROP:

                        ImageView source = (ImageView) event.getLocalState();
                        Drawable sourceDrawable = source.getDrawable();
                        Drawable targetDrawable = frame4.getDrawable();

                        source.setImageDrawable(targetDrawable);
                        frame4.setImageDrawable(sourceDrawable);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(originalBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixInitialized3 = false;
                        break;

                    default:
                        break;

                }

                return true;
            }

        };

        // Corner N is the drop target for frame N+1.
        corner0.setOnDragListener(dragListenerCorner0);
        corner1.setOnDragListener(dragListenerCorner1);
        corner2.setOnDragListener(dragListenerCorner2);
        corner3.setOnDragListener(dragListenerCorner3);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The anonymous drag listeners capture this fragment and its views, so clearing the static
     * fields stops them from keeping those reachable after destruction. System.gc is only a
     * request to the runtime.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dragListenerCorner0 = null;
        dragListenerCorner1 = null;
        dragListenerCorner2 = null;
        dragListenerCorner3 = null;
        System.gc();
    }

    /**
     * Returning false here makes the gesture detector report DOWN as unhandled, so the listener
     * falls back to the multitouch result; long-press timing still starts on DOWN.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Starts a platform drag of the frame named by activeFrame, but only when the last recorded
     * event had a single pointer, so a long hold during a pinch does not start one. The frame
     * itself is passed as local state for the corner listeners to swap, and then gets the long
     * press too. Any other index, or a multi-pointer event, returns without doing anything.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        ZoomableRelativeLayout selectedFrame;

        if (activeFrame == 1) {
            if (lastEvent.getPointerCount() == 1) {

                // The clip data is empty; the drop side identifies the source only through the
                // local state passed to startDrag.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
                frame2.startDrag(data, shadowBuilder, frame2, 0);
                // The frame stays shown in place while its shadow is dragged.
                frame2.setVisibility(View.VISIBLE);

                selectedFrame = frame2;

            } else {
                return;
            }
        } else if (activeFrame == 0) {
            if (lastEvent.getPointerCount() == 1) {

                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
                frame1.startDrag(data, shadowBuilder, frame1, 0);
                frame1.setVisibility(View.VISIBLE);

                selectedFrame = frame1;

            } else {
                return;
            }
        } else if (activeFrame == 2) {

            if (lastEvent.getPointerCount() == 1) {

                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
                frame3.startDrag(data, shadowBuilder, frame3, 0);
                frame3.setVisibility(View.VISIBLE);

                selectedFrame = frame3;

            } else {
                return;
            }
        } else if (activeFrame == 3) {

            if (lastEvent.getPointerCount() == 1) {

                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
                frame4.startDrag(data, shadowBuilder, frame4, 0);
                frame4.setVisibility(View.VISIBLE);

                selectedFrame = frame4;

            } else {
                return;
            }
        } else {
            return;
        }

        selectedFrame.onLongPress(e);
    }

    /**
     * Bundles the values one onScale call derives from the detector: rotation, scale, translation,
     * the pivot they refer to and the scale limits.
     */
    private class TransformParams {
        public float rotationAngle;
        public float scaleFactor;
        public float translateX;
        public float translateY;

        public float pivotX;
        public float pivotY;

        public float minScaleLimit;
        public float maxScaleLimit;
    }

    /**
     * Callbacks for the shared MultiTouchDetector. The enable flags choose which parts of a
     * gesture are measured, and minScale and maxScale set the limits copied into each
     * TransformParams.
     */
    private class ScaleGestureCallbacks extends MultiTouchDetector.MultiTouchListener {
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        private float startX;
        private float startY;
        private AngleTracker startVector = new AngleTracker();

        /**
         * Records the focus point and finger span vector when a multitouch gesture starts; onScale
         * measures translation and rotation against these.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            startX = detector.getFocusX();
            startY = detector.getFocusY();
            startVector.set(detector.getCurrentSpanVector());

            return true;
        }

        /**
         * Scale comes from the detector, rotation is the angle between the starting and current
         * span vectors, and translation is the focus shift since onScaleBegin. Each part is
         * neutral (1 or 0) when its flag is off. Returning false reports the event as not
         * consumed.
         */
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformParams cXf = new TransformParams();
            cXf.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            cXf.rotationAngle = rotateEnabled ? AngleTracker.getAngle(startVector, detector.getCurrentSpanVector()) : 0;
            cXf.translateX = translateEnabled ? detector.getFocusX() - startX : 0;
            cXf.translateY = translateEnabled ? detector.getFocusY() - startY : 0;
            cXf.pivotX = startX;
            cXf.pivotY = startY;
            cXf.minScaleLimit = minScale;
            cXf.maxScaleLimit = maxScale;

            return false;
        }
    }
}

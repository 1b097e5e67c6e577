/*
 * Shows a four-frame photo collage where the user can pan and pinch-zoom the picture inside each
 * frame, and swap pictures between frames with a long-press drag. onCreateView inflates the
 * layout, sizes the frames and attaches one touch listener per frame. Each listener keeps a
 * working Matrix for its frame and, on every move, rebuilds it from a snapshot stored in
 * CollageState (matrixC to matrixF), so a gesture is always measured from where it began. Each
 * frame's GestureDetector reports long presses back to this fragment, which starts a drag carrying
 * the pressed frame as local state; the drop handler on a corner view then swaps that frame's
 * drawable with its own frame's. Bitmaps come from CollageState slots when the activity is created
 * and again after a picker returns, with FlagState choosing between two slots per frame.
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

public class CollageFragment4 extends Fragment implements GestureDetector.OnGestureListener
{
    /**
     * Drop handlers for the four frames. They are static, so the instance that most recently ran
     * onCreateView owns them, and onDestroy clears them. Each one is set on a corner view, not on
     * the frame whose drawable it swaps.
     */
    public static View.OnDragListener firstFrameDragListener;
    public static View.OnDragListener fourthFrameDragListener;
    public static View.OnDragListener secondFrameDragListener;
    public static View.OnDragListener thirdFrameDragListener;
    /**
     * First frame view; the listeners below capture it, so it must be assigned in onCreateView
     * before they run.
     */
    ZoomableRelativeLayout firstFrame;
    private GestureDetector firstGestureDetector;
    /**
     * False until the frame's first ACTION_DOWN copies the image matrix and switches the view to
     * MATRIX scale type. A drag end sets it back to false, so the next touch recaptures the
     * CENTER_CROP placement.
     */
    private boolean firstFrameMatrixSaved;
    /**
     * Working matrix for the first frame. Every touch event ends by pushing it to the view.
     */
    private Matrix firstFrameMatrix;
    /**
     * Full-size layout params for the first frame, built in onCreateView with
     * CollageState.maxCount margins.
     */
    RelativeLayout.LayoutParams firstLayoutParams;
    ZoomableRelativeLayout secondFrame;
    private GestureDetector secondGestureDetector;
    private boolean secondFrameMatrixSaved;
    private Matrix secondFrameMatrix;
    RelativeLayout.LayoutParams secondLayoutParams;
    ZoomableRelativeLayout thirdFrame;
    private GestureDetector thirdGestureDetector;
    private boolean thirdFrameMatrixSaved;
    private Matrix thirdFrameMatrix;
    RelativeLayout.LayoutParams thirdLayoutParams;

    ZoomableRelativeLayout fourthFrame;
    private GestureDetector fourthGestureDetector;
    private boolean fourthFrameMatrixSaved;
    private Matrix fourthFrameMatrix;
    RelativeLayout.LayoutParams fourthLayoutParams;

    /**
     * Frame that received the most recent touch, 0 to 3. onLongPress reads it to choose the frame
     * to drag, because all four GestureDetectors report to the same callback and the callback is
     * not told which view fired.
     */
    private int activeFrameIndex;
    private LinearLayout linearContainer;
    /**
     * Background that the drag listeners restore on a corner view when a drag leaves it or ends.
     */
    private Drawable defaultBackground;
    private ImageView cornerView1;
    private ImageView cornerView2;
    private ImageView cornerView3;
    private ImageView cornerView4;
    /**
     * One multi-touch detector shared by all four frames. Each event reaches it before the frame's
     * GestureDetector.
     */
    private MultiTouchDetector
            scaleDetector;

    /**
     * Translation for the current drag move, measured from the ACTION_DOWN point and then clamped
     * so no gap opens between the image and the frame edges.
     */
    private float dragDeltaX;
    private float dragDeltaY;
    /**
     * Private copy of the latest touch event. obtain makes a copy because the framework may reuse
     * the event it dispatched, and onLongPress still needs to read its pointer count. The previous
     * copy is recycled before each replacement.
     */
    MotionEvent lastMotionEvent;
    /**
     * Scratch buffer for Matrix.getValues during a drag, reused so no array is allocated per move.
     */
    private float[] matrixValues;

    /**
     * Image placement read from the drag snapshot: translation from MTRANS_X and MTRANS_Y, and
     * displayed size from the intrinsic size times MSCALE_X or MSCALE_Y. All frames share these
     * fields and each move rewrites them.
     */
    float imageOffsetX;
    float imageOffsetY;
    float imageScaledWidth;
    float imageScaledHeight;

    /**
     * 0 means no gesture, 1 a one-finger drag (set on ACTION_DOWN) and 2 a pinch (set on
     * ACTION_POINTER_DOWN). ACTION_POINTER_UP returns it to 0, so after one of two fingers lifts,
     * the remaining finger moves nothing until the next ACTION_DOWN.
     */
    int touchMode;

    float pinchSpacing;
    /**
     * Where the single finger went down. Each drag delta is measured from here, not from the
     * previous move.
     */
    PointF touchDownPoint;
    /**
     * Midpoint of the two fingers at ACTION_POINTER_DOWN. Every pinch step scales about this fixed
     * point, even as the fingers drift.
     */
    PointF pinchMidPoint;

    /**
     * Finger spacing at ACTION_POINTER_DOWN; it is the denominator of the pinch ratio. It starts
     * at 1 rather than 0 so that no division sees zero before a pinch has begun.
     */
    float pinchStartDistance;

    float[] pointerCoords;

    float scaleFactor;


    /**
     * Starts every frame with an identity matrix and no gesture (touchMode 0). The layout params
     * stay null until onCreateView replaces them.
     */
    public CollageFragment4() {
        this.firstLayoutParams = null;
        this.secondLayoutParams = null;
        this.thirdLayoutParams = null;
        this.fourthLayoutParams = null;
        this.firstFrameMatrix = new Matrix();
        this.secondFrameMatrix = new Matrix();
        this.thirdFrameMatrix = new Matrix();
        this.fourthFrameMatrix = new Matrix();
        this.matrixValues = new float[9];
        this.imageOffsetX = 0.0f;
        this.imageOffsetY = 0.0f;
        this.imageScaledWidth = 0.0f;
        this.imageScaledHeight = 0.0f;
        this.touchMode = 0;
        this.pinchSpacing = 0.0f;
        this.touchDownPoint = new PointF();
        this.pinchMidPoint = new PointF();
        this.pinchStartDistance = 1.0f;
        this.pointerCoords = null;
        this.scaleFactor = 0.0f;
    }


    /**
     * Straight-line distance between pointers 0 and 1. Callers use it only once two pointers are
     * down (ACTION_POINTER_DOWN, or a move after the pointer count is checked), because pointer
     * index 1 must exist. Example: fingers at (10, 20) and (40, 60) give dx -30 and dy -40, so the
     * spacing is 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Writes the average of pointers 0 and 1 into the caller's PointF instead of allocating a new
     * one. Example: (10, 20) and (40, 60) give (25, 40).
     */
    private void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }

    /**
     * Fills the frames once the views exist. For each frame, a set FlagState flag selects the
     * alternate slot (N, O, P or Q) without a null check. Otherwise the regular slot (A, B lower,
     * C or D) is used only when it is non-null, so an empty slot leaves the frame as it was
     * inflated.
     */
    @Override // android.app.Fragment
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (FlagState.flagA) {
            this.firstFrame.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            this.firstFrame.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (FlagState.flagB) {
            this.secondFrame.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            this.secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            this.thirdFrame.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            this.thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
        }


        if (FlagState.flagD) {
            this.fourthFrame.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            this.fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
        }

    }


    /**
     * Reloads one frame after a picker returns. Request codes 1 to 4 map to the first through
     * fourth frames and their CollageState slots, and a frame changes only on RESULT_OK with a
     * non-null slot. Any other code leaves every frame as it was.
     */
    @Override // android.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotA != null) {
            this.firstFrame.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (requestCode == 2 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotBLower != null) {
            this.secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (requestCode == 3 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotC != null) {
            this.thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (requestCode == 4 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotD != null) {
            this.fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
        }
    }

    @Override // android.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override // android.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and every findViewById have to come before the listeners are created below,
        // since those listeners read these fields on each event.
        View view = inflater.inflate(R.layout.four3_fragment_layout, container, false);
        this.firstFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        this.secondFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        this.thirdFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        this.fourthFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);

        // CENTER_CROP fills each frame at first. The first touch then turns that placement into an
        // explicit matrix, so the picture does not jump.
        this.firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.fourthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Corner views are the drop targets for swapping photos; further down, each gets the drag
        // listener of one frame.
        this.cornerView1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        this.cornerView2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        this.cornerView3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
        this.cornerView4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);

        this.linearContainer = (LinearLayout) view.findViewById(R.id.linny);

        // Collage background: a solid color from CollageState.selectedIndex when no background
        // bitmap is set, otherwise the bitmap. setBackground exists only from JELLY_BEAN, so older
        // releases go through setBackgroundDrawable.
        if (CollageState.bitmapSlotX == null) {
            this.linearContainer.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.linearContainer.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            this.linearContainer.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }

        // Each frame fills its parent and is inset on every side by CollageState.maxCount pixels.
        // The frames are given fresh params here, replacing whatever the layout file set.
        this.firstLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.secondLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.thirdLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.fourthLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


        this.firstLayoutParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.secondLayoutParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.thirdLayoutParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.fourthLayoutParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        this.firstFrame.setLayoutParams(this.firstLayoutParams);
        this.secondFrame.setLayoutParams(this.secondLayoutParams);
        this.thirdFrame.setLayoutParams(this.thirdLayoutParams);
        this.fourthFrame.setLayoutParams(this.fourthLayoutParams);

        // The grid is scaled by HomeActivity.zoomScale. scaleX and scaleY change how the grid is
        // drawn, not its measured size.
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.zoming);

        linearLayout.setScaleX(HomeActivity.zoomScale);
        linearLayout.setScaleY(HomeActivity.zoomScale);

        // A single detector driven by ScaleListener serves all four frames.
        this.scaleDetector = new MultiTouchDetector(new ScaleListener());

        // Each frame has its own GestureDetector, but all of them call back into this fragment.
        // onLongPress therefore relies on activeFrameIndex to know which frame was pressed.
        this.firstGestureDetector = new GestureDetector(this);
        this.secondGestureDetector = new GestureDetector(this);
        this.thirdGestureDetector = new GestureDetector(this);

        this.fourthGestureDetector = new GestureDetector(this);

        // Pans and pinch-zooms the first frame's image. Each event goes first to the shared
        // multi-touch detector and then, unless that detector reports a gesture in progress, to
        // this frame's GestureDetector. The switch then rebuilds firstFrameMatrix from the
        // CollageState.matrixC snapshot, and the result is pushed to the view.
        this.firstFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View v, MotionEvent m) {
                // Set before the GestureDetector sees the event, so a long press detected during
                // this touch is routed to this frame.
                CollageFragment4.this.activeFrameIndex = 0;
                ImageView imageView = (ImageView) v;
                // Only one copy is held at a time; the old copy goes back to the pool before it is
                // replaced.
                if (CollageFragment4.this.lastMotionEvent != null) CollageFragment4.this.lastMotionEvent.recycle();
                CollageFragment4.this.lastMotionEvent = MotionEvent.obtain(m);

                boolean multiTouchHandled = CollageFragment4.this.scaleDetector.onTouchEvent(imageView, m);

                // While the multi-touch detector has a gesture in progress, this frame's
                // GestureDetector is not given the event at all.
                boolean isDoubleTap = CollageFragment4.this.scaleDetector.isInProgress();


                boolean handled = isDoubleTap

                        ? isDoubleTap : CollageFragment4.this.firstGestureDetector.onTouchEvent(m);
                // Any touch on a frame clears a selected text item and a selected sticker when
                // their mode is 3 and the object exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {

                    StickersAct.stickerEditor.deselect();
                }
                // ACTION_MASK strips the pointer-index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger caused them.
                switch (m.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // First touch after layout or after a drag end: copy the matrix that
                        // CENTER_CROP produced, then switch to MATRIX so later setImageMatrix
                        // calls take effect while the picture stays where it was.
                        if (!CollageFragment4.this.firstFrameMatrixSaved) {

                            Matrix currentMatrix = CollageFragment4.this.firstFrame.getImageMatrix();
                            CollageFragment4.this.firstFrameMatrix.set(currentMatrix);
                            CollageFragment4.this.firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            CollageFragment4.this.firstFrameMatrixSaved = true;
                        }
                        // Tells HomeActivity which grid cell was touched last; this frame reports
                        // 1.
                        HomeActivity.gridIndex = 1;


                        // Snapshot taken when the finger goes down. Every drag move restarts from
                        // it.
                        CollageState.matrixC.set(CollageFragment4.this.firstFrameMatrix);
                        // Start point of the drag; deltas below are measured from it.
                        CollageFragment4.this.touchDownPoint.set(m.getX(), m.getY());
                        CollageFragment4.this.touchMode = 1;
                        // Any earlier pinch coordinates are dropped when a new single-finger
                        // gesture starts.
                        CollageFragment4.this.pointerCoords = null;
                        break;
                    // Finger up changes nothing. touchMode stays 1, and the next ACTION_DOWN
                    // starts over anyway.
                    case MotionEvent.ACTION_UP:
                    default:
                        break;
                    // Two branches: a pinch when in mode 2 with exactly two pointers, or a drag
                    // when in mode 1 and the frame shows a drawable. Any other move leaves the
                    // matrix unchanged, though it is still applied at the end.
                    case MotionEvent.ACTION_MOVE:
                        if (CollageFragment4.this.touchMode != 1) {
                            if (CollageFragment4.this.touchMode == 2 && m.getPointerCount() == 2) {

                                Float pinchDist = CollageFragment4.this.spacing(m);


                                // Spacings of 10 px or less are ignored, which keeps the ratio
                                // away from a tiny numerator when the fingers nearly touch.
                                if (pinchDist > 10.0f) {
                                    // Restarting from the snapshot taken at ACTION_POINTER_DOWN
                                    // means the ratio is applied once and not compounded on every
                                    // move.
                                    CollageFragment4.this.firstFrameMatrix.set(CollageState.matrixC);
                                    float scale = pinchDist / CollageFragment4.this.pinchStartDistance;
                                    float[] values = new float[9];
                                    CollageFragment4.this.firstFrameMatrix.getValues(values);

                                    // Clamp so the resulting MSCALE_X stays within 0.7 to 9.5.
                                    // Example: current scale 2.0, start spacing 100 and spacing
                                    // now 600 give a factor of 6.0; 2.0 × 6.0 = 12 exceeds 9.5, so
                                    // the factor becomes 9.5 / 2.0 = 4.75 and the image ends at
                                    // 9.5.
                                    if ((values[Matrix.MSCALE_X] * scale) > 9.5f) {
                                        scale = 9.5f / values[Matrix.MSCALE_X];
                                    } else if ((values[Matrix.MSCALE_X] * scale) < 0.7f) {
                                        scale = 0.7f / values[Matrix.MSCALE_X];
                                    }
                                    // The same factor goes to x and y, keeping the aspect ratio,
                                    // about the midpoint fixed at ACTION_POINTER_DOWN.
                                    CollageFragment4.this.firstFrameMatrix.postScale(scale, scale, CollageFragment4.this.pinchMidPoint.x, CollageFragment4.this.pinchMidPoint.y);
                                    break;
                                }
                            }

                        } else if (imageView.getDrawable() != null) {
                            // Drag: restart from the ACTION_DOWN snapshot so the offset from
                            // touchDownPoint is applied once, not added on every move.
                            CollageFragment4.this.firstFrameMatrix.set(CollageState.matrixC);
                            CollageFragment4.this.firstFrameMatrix.getValues(CollageFragment4.this.matrixValues);
                            CollageFragment4.this.imageOffsetX = CollageFragment4.this.matrixValues[2];
                            CollageFragment4.this.imageOffsetY = CollageFragment4.this.matrixValues[5];
                            // Displayed size uses only the scale entries: MSCALE_X times the
                            // drawable's intrinsic width, and MSCALE_Y times its intrinsic height.
                            CollageFragment4.this.imageScaledWidth = CollageFragment4.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth();
                            CollageFragment4.this.imageScaledHeight = CollageFragment4.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight();
                            CollageFragment4.this.dragDeltaX = m.getX() - CollageFragment4.this.touchDownPoint.x;
                            CollageFragment4.this.dragDeltaY = m.getY() - CollageFragment4.this.touchDownPoint.y;
                            // Left edge: if the move would push the image's left edge right of the
                            // frame's left side, the delta is cut so the edge stops at 0. Example:
                            // offset -50 and delta +80 would put the edge at 30, so the delta
                            // becomes +50.
                            if (CollageFragment4.this.imageOffsetX + CollageFragment4.this.dragDeltaX > 0.0f) {
                                CollageFragment4.this.dragDeltaX = -CollageFragment4.this.imageOffsetX;
                            }
                            // Right edge: if the image's right edge would come inside the frame,
                            // the delta is set so it lands exactly on the frame width. Example:
                            // width 400, offset -100, scaled width 600 and delta -150 give 350 <
                            // 400, so the delta becomes 400 + 100 - 600 = -100. This runs after
                            // the left check, so an image narrower than the frame ends up
                            // right-aligned.
                            if (CollageFragment4.this.imageOffsetX + CollageFragment4.this.dragDeltaX + CollageFragment4.this.imageScaledWidth < imageView.getWidth()) {
                                CollageFragment4.this.dragDeltaX = (imageView.getWidth() - CollageFragment4.this.imageOffsetX) - CollageFragment4.this.imageScaledWidth;
                            }
                            // Same two rules for the top and bottom edges, with the bottom checked
                            // last, so an image shorter than the frame is pushed to the bottom.
                            if (CollageFragment4.this.imageOffsetY + CollageFragment4.this.dragDeltaY > 0.0f) {

                                CollageFragment4.this.dragDeltaY = -CollageFragment4.this.imageOffsetY;
                            }
                            if (CollageFragment4.this.imageOffsetY + CollageFragment4.this.dragDeltaY + CollageFragment4.this.imageScaledHeight < imageView.getHeight()) {

                                CollageFragment4.this.dragDeltaY = (imageView.getHeight() - CollageFragment4.this.imageOffsetY) - CollageFragment4.this.imageScaledHeight;
                            }
                            // The clamped delta is posted onto the snapshot copy, so the image
                            // follows the finger but never exposes the frame behind it.
                            CollageFragment4.this.firstFrameMatrix.postTranslate(CollageFragment4.this.dragDeltaX, CollageFragment4.this.dragDeltaY);
                            break;
                        }
                        break;
                    // Second finger down: store the start spacing, snapshot the current matrix
                    // into matrixC, fix the pivot at the finger midpoint and enter pinch mode. A
                    // further finger repeats this using pointers 0 and 1 only.
                    case MotionEvent.ACTION_POINTER_DOWN:

                        CollageFragment4.this.pinchStartDistance = CollageFragment4.this.spacing(m);
                        CollageState.matrixC.set(CollageFragment4.this.firstFrameMatrix);
                        CollageFragment4.this.midPoint(CollageFragment4.this.pinchMidPoint, m);

                        CollageFragment4.this.touchMode = 2;
                        // Start coordinates of both pointers, x values first, then y values.
                        CollageFragment4.this.pointerCoords = new float[4];

                        CollageFragment4.this.pointerCoords[0] = m.getX(0);
                        CollageFragment4.this.pointerCoords[1] = m.getX(1);
                        CollageFragment4.this.pointerCoords[2] = m.getY(0);
                        CollageFragment4.this.pointerCoords[3] = m.getY(1);

                        break;
                    // Lifting any one finger ends the gesture. The remaining finger does nothing
                    // until a fresh ACTION_DOWN restores drag mode.
                    case MotionEvent.ACTION_POINTER_UP:
                        CollageFragment4.this.touchMode = 0;
                        CollageFragment4.this.pointerCoords = null;
                        break;
                }

                // Applied on every event, including ACTION_UP and moves that changed nothing, so
                // the view always shows the working matrix.
                imageView.setImageMatrix(CollageFragment4.this.firstFrameMatrix);

                // The method returns true if the multi-touch detector reported a gesture in
                // progress, or if the gesture detector consumed the event. Otherwise the
                // multi-touch detector's result from its first call is returned.
                return !handled ? multiTouchHandled : handled;
            }
        });


        // Same pan and pinch handling as the first frame, applied to the second frame with matrixD
        // as its snapshot and activeFrameIndex 1.
        this.secondFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View v, MotionEvent m) {
                // Recorded first so a long press caught during this event starts a drag of the
                // second frame.
                CollageFragment4.this.activeFrameIndex = 1;
                ImageView imageView = (ImageView) v;
                if (CollageFragment4.this.lastMotionEvent != null) CollageFragment4.this.lastMotionEvent.recycle();
                CollageFragment4.this.lastMotionEvent = MotionEvent.obtain(m);

                boolean multiTouchHandled = CollageFragment4.this.scaleDetector.onTouchEvent(imageView, m);

                boolean isDoubleTap = CollageFragment4.this.scaleDetector.isInProgress();


                boolean handled = isDoubleTap

                        ? isDoubleTap : CollageFragment4.this.secondGestureDetector.onTouchEvent(m);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {

                    StickersAct.stickerEditor.deselect();
                }
                switch (m.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Copies the CENTER_CROP placement into secondFrameMatrix once, before
                        // MATRIX mode takes over.
                        if (!CollageFragment4.this.secondFrameMatrixSaved) {

                            Matrix currentMatrix = CollageFragment4.this.secondFrame.getImageMatrix();
                            CollageFragment4.this.secondFrameMatrix.set(currentMatrix);
                            CollageFragment4.this.secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            CollageFragment4.this.secondFrameMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;


                        // Drag snapshot for the second frame; moves rebuild from it.
                        CollageState.matrixD.set(CollageFragment4.this.secondFrameMatrix);
                        CollageFragment4.this.touchDownPoint.set(m.getX(), m.getY());
                        CollageFragment4.this.touchMode = 1;
                        CollageFragment4.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_UP:
                    default:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (CollageFragment4.this.touchMode != 1) {
                            if (CollageFragment4.this.touchMode == 2 && m.getPointerCount() == 2) {

                                Float pinchDist = CollageFragment4.this.spacing(m);


                                // Pinch steps with fingers 10 px apart or closer are ignored here
                                // too.
                                if (pinchDist > 10.0f) {
                                    CollageFragment4.this.secondFrameMatrix.set(CollageState.matrixD);
                                    float scale = pinchDist / CollageFragment4.this.pinchStartDistance;
                                    float[] values = new float[9];
                                    CollageFragment4.this.secondFrameMatrix.getValues(values);

                                    // Keeps the second frame's scale within 0.7 to 9.5, the same
                                    // bounds as the first frame.
                                    if ((values[Matrix.MSCALE_X] * scale) > 9.5f) {
                                        scale = 9.5f / values[Matrix.MSCALE_X];
                                    } else if ((values[Matrix.MSCALE_X] * scale) < 0.7f) {
                                        scale = 0.7f / values[Matrix.MSCALE_X];
                                    }
                                    CollageFragment4.this.secondFrameMatrix.postScale(scale, scale, CollageFragment4.this.pinchMidPoint.x, CollageFragment4.this.pinchMidPoint.y);
                                    break;
                                }
                            }

                        } else if (imageView.getDrawable() != null) {
                            CollageFragment4.this.secondFrameMatrix.set(CollageState.matrixD);
                            CollageFragment4.this.secondFrameMatrix.getValues(CollageFragment4.this.matrixValues);
                            CollageFragment4.this.imageOffsetX = CollageFragment4.this.matrixValues[2];
                            CollageFragment4.this.imageOffsetY = CollageFragment4.this.matrixValues[5];
                            CollageFragment4.this.imageScaledWidth = CollageFragment4.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth();
                            CollageFragment4.this.imageScaledHeight = CollageFragment4.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight();
                            CollageFragment4.this.dragDeltaX = m.getX() - CollageFragment4.this.touchDownPoint.x;
                            CollageFragment4.this.dragDeltaY = m.getY() - CollageFragment4.this.touchDownPoint.y;
                            // The four edge checks keep the second frame's image covering the
                            // frame, with the right and bottom rules winning when the image is
                            // smaller.
                            if (CollageFragment4.this.imageOffsetX + CollageFragment4.this.dragDeltaX > 0.0f) {
                                CollageFragment4.this.dragDeltaX = -CollageFragment4.this.imageOffsetX;
                            }
                            if (CollageFragment4.this.imageOffsetX + CollageFragment4.this.dragDeltaX + CollageFragment4.this.imageScaledWidth < imageView.getWidth()) {
                                CollageFragment4.this.dragDeltaX = (imageView.getWidth() - CollageFragment4.this.imageOffsetX) - CollageFragment4.this.imageScaledWidth;
                            }
                            if (CollageFragment4.this.imageOffsetY + CollageFragment4.this.dragDeltaY > 0.0f) {

                                CollageFragment4.this.dragDeltaY = -CollageFragment4.this.imageOffsetY;
                            }
                            if (CollageFragment4.this.imageOffsetY + CollageFragment4.this.dragDeltaY + CollageFragment4.this.imageScaledHeight < imageView.getHeight()) {

                                CollageFragment4.this.dragDeltaY = (imageView.getHeight() - CollageFragment4.this.imageOffsetY) - CollageFragment4.this.imageScaledHeight;
                            }
                            CollageFragment4.this.secondFrameMatrix.postTranslate(CollageFragment4.this.dragDeltaX, CollageFragment4.this.dragDeltaY);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Pinch start for the second frame: spacing, snapshot into matrixD and a
                        // fixed midpoint pivot.
                        CollageFragment4.this.pinchStartDistance = CollageFragment4.this.spacing(m);
                        CollageState.matrixD.set(CollageFragment4.this.secondFrameMatrix);
                        CollageFragment4.this.midPoint(CollageFragment4.this.pinchMidPoint, m);

                        CollageFragment4.this.touchMode = 2;
                        CollageFragment4.this.pointerCoords = new float[4];

                        CollageFragment4.this.pointerCoords[0] = m.getX(0);
                        CollageFragment4.this.pointerCoords[1] = m.getX(1);
                        CollageFragment4.this.pointerCoords[2] = m.getY(0);
                        CollageFragment4.this.pointerCoords[3] = m.getY(1);

                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        CollageFragment4.this.touchMode = 0;
                        CollageFragment4.this.pointerCoords = null;
                        break;
                }

                // Pushes the second frame's working matrix to the view on every event.
                imageView.setImageMatrix(CollageFragment4.this.secondFrameMatrix);
                return !handled ? multiTouchHandled : handled;
            }
        });


        // Same pan and pinch handling for the third frame, with matrixE as its snapshot and
        // activeFrameIndex 2.
        this.thirdFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View v, MotionEvent m) {
                CollageFragment4.this.activeFrameIndex = 2;
                ImageView imageView = (ImageView) v;
                if (CollageFragment4.this.lastMotionEvent != null) CollageFragment4.this.lastMotionEvent.recycle();
                CollageFragment4.this.lastMotionEvent = MotionEvent.obtain(m);

                boolean multiTouchHandled = CollageFragment4.this.scaleDetector.onTouchEvent(imageView, m);


                boolean isDoubleTap = CollageFragment4.this.scaleDetector.isInProgress();


                boolean handled = isDoubleTap

                        ? isDoubleTap : CollageFragment4.this.thirdGestureDetector.onTouchEvent(m);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {

                    StickersAct.stickerEditor.deselect();
                }

                switch (m.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Copies the third frame's CENTER_CROP placement once before MATRIX mode
                        // takes over.
                        if (!CollageFragment4.this.thirdFrameMatrixSaved) {

                            Matrix currentMatrix = CollageFragment4.this.thirdFrame.getImageMatrix();
                            CollageFragment4.this.thirdFrameMatrix.set(currentMatrix);
                            CollageFragment4.this.thirdFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            CollageFragment4.this.thirdFrameMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;


                        // Drag snapshot for the third frame.
                        CollageState.matrixE.set(CollageFragment4.this.thirdFrameMatrix);
                        CollageFragment4.this.touchDownPoint.set(m.getX(), m.getY());
                        CollageFragment4.this.touchMode = 1;
                        CollageFragment4.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_UP:
                    default:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (CollageFragment4.this.touchMode != 1) {
                            if (CollageFragment4.this.touchMode == 2 && m.getPointerCount() == 2) {

                                Float pinchDist = CollageFragment4.this.spacing(m);


                                // Same 10 px minimum spacing for third-frame pinches.
                                if (pinchDist > 10.0f) {
                                    CollageFragment4.this.thirdFrameMatrix.set(CollageState.matrixE);
                                    float scale = pinchDist / CollageFragment4.this.pinchStartDistance;
                                    float[] values = new float[9];
                                    CollageFragment4.this.thirdFrameMatrix.getValues(values);

                                    // Third-frame scale is clamped to 0.7 to 9.5.
                                    if ((values[Matrix.MSCALE_X] * scale) > 9.5f) {
                                        scale = 9.5f / values[Matrix.MSCALE_X];
                                    } else if ((values[Matrix.MSCALE_X] * scale) < 0.7f) {
                                        scale = 0.7f / values[Matrix.MSCALE_X];
                                    }
                                    CollageFragment4.this.thirdFrameMatrix.postScale(scale, scale, CollageFragment4.this.pinchMidPoint.x, CollageFragment4.this.pinchMidPoint.y);
                                    break;
                                }
                            }

                        } else if (imageView.getDrawable() != null) {
                            CollageFragment4.this.thirdFrameMatrix.set(CollageState.matrixE);
                            CollageFragment4.this.thirdFrameMatrix.getValues(CollageFragment4.this.matrixValues);
                            CollageFragment4.this.imageOffsetX = CollageFragment4.this.matrixValues[2];
                            CollageFragment4.this.imageOffsetY = CollageFragment4.this.matrixValues[5];
                            CollageFragment4.this.imageScaledWidth = CollageFragment4.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth();
                            CollageFragment4.this.imageScaledHeight = CollageFragment4.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight();
                            CollageFragment4.this.dragDeltaX = m.getX() - CollageFragment4.this.touchDownPoint.x;
                            CollageFragment4.this.dragDeltaY = m.getY() - CollageFragment4.this.touchDownPoint.y;
                            // Edge clamping for the third frame, in the same order as the first
                            // frame.
                            if (CollageFragment4.this.imageOffsetX + CollageFragment4.this.dragDeltaX > 0.0f) {
                                CollageFragment4.this.dragDeltaX = -CollageFragment4.this.imageOffsetX;
                            }
                            if (CollageFragment4.this.imageOffsetX + CollageFragment4.this.dragDeltaX + CollageFragment4.this.imageScaledWidth < imageView.getWidth()) {
                                CollageFragment4.this.dragDeltaX = (imageView.getWidth() - CollageFragment4.this.imageOffsetX) - CollageFragment4.this.imageScaledWidth;
                            }
                            if (CollageFragment4.this.imageOffsetY + CollageFragment4.this.dragDeltaY > 0.0f) {

                                CollageFragment4.this.dragDeltaY = -CollageFragment4.this.imageOffsetY;
                            }
                            if (CollageFragment4.this.imageOffsetY + CollageFragment4.this.dragDeltaY + CollageFragment4.this.imageScaledHeight < imageView.getHeight()) {

                                CollageFragment4.this.dragDeltaY = (imageView.getHeight() - CollageFragment4.this.imageOffsetY) - CollageFragment4.this.imageScaledHeight;
                            }
                            CollageFragment4.this.thirdFrameMatrix.postTranslate(CollageFragment4.this.dragDeltaX, CollageFragment4.this.dragDeltaY);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Pinch start for the third frame, snapshotting into matrixE.
                        CollageFragment4.this.pinchStartDistance = CollageFragment4.this.spacing(m);
                        CollageState.matrixE.set(CollageFragment4.this.thirdFrameMatrix);
                        CollageFragment4.this.midPoint(CollageFragment4.this.pinchMidPoint, m);

                        CollageFragment4.this.touchMode = 2;
                        CollageFragment4.this.pointerCoords = new float[4];

                        CollageFragment4.this.pointerCoords[0] = m.getX(0);
                        CollageFragment4.this.pointerCoords[1] = m.getX(1);
                        CollageFragment4.this.pointerCoords[2] = m.getY(0);
                        CollageFragment4.this.pointerCoords[3] = m.getY(1);

                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        CollageFragment4.this.touchMode = 0;
                        CollageFragment4.this.pointerCoords = null;
                        break;
                }

                // Third frame's working matrix goes to the view on every event.
                imageView.setImageMatrix(CollageFragment4.this.thirdFrameMatrix);
                return !handled ? multiTouchHandled : handled;
            }
        });


        // Same pan and pinch handling for the fourth frame, with matrixF as its snapshot and
        // activeFrameIndex 3.
        this.fourthFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View v, MotionEvent m) {
                CollageFragment4.this.activeFrameIndex = 3;
                ImageView imageView = (ImageView) v;
                if (CollageFragment4.this.lastMotionEvent != null) CollageFragment4.this.lastMotionEvent.recycle();
                CollageFragment4.this.lastMotionEvent = MotionEvent.obtain(m);

                boolean multiTouchHandled = CollageFragment4.this.scaleDetector.onTouchEvent(imageView, m);


                boolean isDoubleTap = CollageFragment4.this.scaleDetector.isInProgress();


                boolean handled = isDoubleTap

                        ? isDoubleTap : CollageFragment4.this.fourthGestureDetector.onTouchEvent(m);
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }


                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {

                    StickersAct.stickerEditor.deselect();
                }

                switch (m.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Copies the fourth frame's CENTER_CROP placement once before MATRIX mode
                        // takes over.
                        if (!CollageFragment4.this.fourthFrameMatrixSaved) {

                            Matrix currentMatrix = CollageFragment4.this.fourthFrame.getImageMatrix();
                            CollageFragment4.this.fourthFrameMatrix.set(currentMatrix);
                            CollageFragment4.this.fourthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            CollageFragment4.this.fourthFrameMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;


                        // Drag snapshot for the fourth frame.
                        CollageState.matrixF.set(CollageFragment4.this.fourthFrameMatrix);
                        CollageFragment4.this.touchDownPoint.set(m.getX(), m.getY());
                        CollageFragment4.this.touchMode = 1;
                        CollageFragment4.this.pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_UP:
                    default:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (CollageFragment4.this.touchMode != 1) {
                            if (CollageFragment4.this.touchMode == 2 && m.getPointerCount() == 2) {

                                Float pinchDist = CollageFragment4.this.spacing(m);


                                // Same 10 px minimum spacing for fourth-frame pinches.
                                if (pinchDist > 10.0f) {
                                    CollageFragment4.this.fourthFrameMatrix.set(CollageState.matrixF);
                                    float scale = pinchDist / CollageFragment4.this.pinchStartDistance;
                                    float[] values = new float[9];
                                    CollageFragment4.this.fourthFrameMatrix.getValues(values);

                                    // Fourth-frame scale is clamped to 0.7 to 9.5.
                                    if ((values[Matrix.MSCALE_X] * scale) > 9.5f) {
                                        scale = 9.5f / values[Matrix.MSCALE_X];
                                    } else if ((values[Matrix.MSCALE_X] * scale) < 0.7f) {
                                        scale = 0.7f / values[Matrix.MSCALE_X];
                                    }
                                    CollageFragment4.this.fourthFrameMatrix.postScale(scale, scale, CollageFragment4.this.pinchMidPoint.x, CollageFragment4.this.pinchMidPoint.y);
                                    break;
                                }
                            }

                        } else if (imageView.getDrawable() != null) {
                            CollageFragment4.this.fourthFrameMatrix.set(CollageState.matrixF);
                            CollageFragment4.this.fourthFrameMatrix.getValues(CollageFragment4.this.matrixValues);
                            CollageFragment4.this.imageOffsetX = CollageFragment4.this.matrixValues[2];
                            CollageFragment4.this.imageOffsetY = CollageFragment4.this.matrixValues[5];
                            CollageFragment4.this.imageScaledWidth = CollageFragment4.this.matrixValues[0] * imageView.getDrawable().getIntrinsicWidth();
                            CollageFragment4.this.imageScaledHeight = CollageFragment4.this.matrixValues[4] * imageView.getDrawable().getIntrinsicHeight();
                            CollageFragment4.this.dragDeltaX = m.getX() - CollageFragment4.this.touchDownPoint.x;
                            CollageFragment4.this.dragDeltaY = m.getY() - CollageFragment4.this.touchDownPoint.y;
                            // Edge clamping for the fourth frame, left and top first, then right
                            // and bottom.
                            if (CollageFragment4.this.imageOffsetX + CollageFragment4.this.dragDeltaX > 0.0f) {
                                CollageFragment4.this.dragDeltaX = -CollageFragment4.this.imageOffsetX;
                            }
                            if (CollageFragment4.this.imageOffsetX + CollageFragment4.this.dragDeltaX + CollageFragment4.this.imageScaledWidth < imageView.getWidth()) {
                                CollageFragment4.this.dragDeltaX = (imageView.getWidth() - CollageFragment4.this.imageOffsetX) - CollageFragment4.this.imageScaledWidth;
                            }
                            if (CollageFragment4.this.imageOffsetY + CollageFragment4.this.dragDeltaY > 0.0f) {

                                CollageFragment4.this.dragDeltaY = -CollageFragment4.this.imageOffsetY;
                            }
                            if (CollageFragment4.this.imageOffsetY + CollageFragment4.this.dragDeltaY + CollageFragment4.this.imageScaledHeight < imageView.getHeight()) {

                                CollageFragment4.this.dragDeltaY = (imageView.getHeight() - CollageFragment4.this.imageOffsetY) - CollageFragment4.this.imageScaledHeight;
                            }
                            CollageFragment4.this.fourthFrameMatrix.postTranslate(CollageFragment4.this.dragDeltaX, CollageFragment4.this.dragDeltaY);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:


                        // Pinch start for the fourth frame, snapshotting into matrixF.
                        CollageFragment4.this.pinchStartDistance = CollageFragment4.this.spacing(m);
                        CollageState.matrixF.set(CollageFragment4.this.fourthFrameMatrix);
                        CollageFragment4.this.midPoint(CollageFragment4.this.pinchMidPoint, m);

                        CollageFragment4.this.touchMode = 2;
                        CollageFragment4.this.pointerCoords = new float[4];

                        CollageFragment4.this.pointerCoords[0] = m.getX(0);
                        CollageFragment4.this.pointerCoords[1] = m.getX(1);
                        CollageFragment4.this.pointerCoords[2] = m.getY(0);
                        CollageFragment4.this.pointerCoords[3] = m.getY(1);

                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        CollageFragment4.this.touchMode = 0;
                        CollageFragment4.this.pointerCoords = null;
                        break;
                }

                // Fourth frame's working matrix goes to the view on every event.
                imageView.setImageMatrix(CollageFragment4.this.fourthFrameMatrix);
                return !handled ? multiTouchHandled : handled;
            }
        });




        // Handles drag events on the first corner view. The numbers are the DragEvent actions: 1
        // started, 3 drop, 4 ended, 5 entered, 6 exited; location updates (2) fall to the default.
        // Returning true for ACTION_DRAG_STARTED keeps this view receiving the rest of the drag.
        this.firstFrameDragListener = new View.OnDragListener() {
            @Override // android.view.View.OnDragListener
            public boolean onDrag(View v, DragEvent m) {
                int action = m.getAction();
                // The highlight drawable is loaded on every callback, but only the entered case
                // uses it.
                Drawable newBackground = CollageFragment4.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 1:
                    default:
                        return true;
                    // Drop: the local state is the frame that started the drag (see onLongPress).
                    // Both drawables are read before either is set, then exchanged. Dropping a
                    // frame on its own corner sets the same drawable back.
                    case 3:
                        ImageView firstFrame = CollageFragment4.this.firstFrame;
                        ImageView eventDestination = (ImageView) m.getLocalState();
                        Drawable destinationDrawable = firstFrame.getDrawable();
                        Drawable sourceDrawable = eventDestination.getDrawable();
                        eventDestination.setImageDrawable(destinationDrawable);
                        firstFrame.setImageDrawable(sourceDrawable);
                        return true;
                    // Drag ended, with or without a drop: restore the background, return to
                    // CENTER_CROP and clear the saved flag, so the next ACTION_DOWN copies a fresh
                    // matrix for what may now be a different picture.
                    case 4:
                        v.setBackgroundDrawable(CollageFragment4.this.defaultBackground);
                        CollageFragment4.this.firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        CollageFragment4.this.firstFrameMatrixSaved = false;
                        return true;
                    // Entered: highlight the target. Exited, below, restores its background.
                    case 5:
                        v.setBackgroundDrawable(newBackground);
                        return true;
                    case 6:
                        v.setBackgroundDrawable(CollageFragment4.this.defaultBackground);
                        return true;
                }
            }
        };


        // Same drop handling as the first listener, swapping with the second frame and resetting
        // its scale type and saved flag when the drag ends.
        this.secondFrameDragListener = new View.OnDragListener() {
            @Override // android.view.View.OnDragListener
            public boolean onDrag(View v, DragEvent m) {
                int action = m.getAction();
                Drawable newBackground = CollageFragment4.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 1:
                    default:
                        return true;
                    case 3:
                        ImageView secondFrame = CollageFragment4.this.secondFrame;
                        ImageView eventDestination = (ImageView) m.getLocalState();
                        Drawable destinationDrawable = secondFrame.getDrawable();
                        Drawable sourceDrawable = eventDestination.getDrawable();
                        eventDestination.setImageDrawable(destinationDrawable);
                        secondFrame.setImageDrawable(sourceDrawable);
                        return true;
                    case 4:
                        v.setBackgroundDrawable(CollageFragment4.this.defaultBackground);
                        CollageFragment4.this.secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        CollageFragment4.this.secondFrameMatrixSaved = false;
                        return true;
                    case 5:
                        v.setBackgroundDrawable(newBackground);
                        return true;
                    case 6:
                        v.setBackgroundDrawable(CollageFragment4.this.defaultBackground);
                        return true;
                }
            }
        };


        // Same drop handling, for the third frame.
        this.thirdFrameDragListener = new View.OnDragListener() {
            @Override // android.view.View.OnDragListener
            public boolean onDrag(View v, DragEvent m) {
                int action = m.getAction();
                Drawable newBackground = CollageFragment4.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 1:
                    default:
                        return true;
                    case 3:
                        ImageView layout3Frame0 = CollageFragment4.this.thirdFrame;
                        ImageView eventDestination = (ImageView) m.getLocalState();
                        Drawable destinationDrawable = layout3Frame0.getDrawable();
                        Drawable sourceDrawable = eventDestination.getDrawable();
                        eventDestination.setImageDrawable(destinationDrawable);
                        layout3Frame0.setImageDrawable(sourceDrawable);
                        return true;
                    case 4:
                        v.setBackgroundDrawable(CollageFragment4.this.defaultBackground);
                        CollageFragment4.this.thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        CollageFragment4.this.thirdFrameMatrixSaved = false;
                        return true;
                    case 5:
                        v.setBackgroundDrawable(newBackground);
                        return true;
                    case 6:
                        v.setBackgroundDrawable(CollageFragment4.this.defaultBackground);
                        return true;
                }
            }
        };


        // Same drop handling, for the fourth frame.
        this.fourthFrameDragListener = new View.OnDragListener() {
            @Override // android.view.View.OnDragListener
            public boolean onDrag(View v, DragEvent m) {
                int action = m.getAction();
                Drawable newBackground = CollageFragment4.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 1:
                    default:
                        return true;
                    case 3:
                        ImageView layout4Frame0 = CollageFragment4.this.fourthFrame;
                        ImageView eventDestination = (ImageView) m.getLocalState();
                        Drawable destinationDrawable = layout4Frame0.getDrawable();
                        Drawable sourceDrawable = eventDestination.getDrawable();
                        eventDestination.setImageDrawable(destinationDrawable);
                        layout4Frame0.setImageDrawable(sourceDrawable);
                        return true;
                    case 4:
                        v.setBackgroundDrawable(CollageFragment4.this.defaultBackground);
                        CollageFragment4.this.fourthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        CollageFragment4.this.fourthFrameMatrixSaved = false;
                        return true;
                    case 5:
                        v.setBackgroundDrawable(newBackground);
                        return true;
                    case 6:
                        v.setBackgroundDrawable(CollageFragment4.this.defaultBackground);
                        return true;
                }
            }
        };
        // One listener per corner view, so a drop on a frame's corner swaps pictures with that
        // frame.
        this.cornerView1.setOnDragListener(this.firstFrameDragListener);
        this.cornerView2.setOnDragListener(this.secondFrameDragListener);
        this.cornerView3.setOnDragListener(this.thirdFrameDragListener);
        this.cornerView4.setOnDragListener(this.fourthFrameDragListener);


        return view;
    }

    /**
     * Clears the static listener fields so they no longer refer to this fragment and its views,
     * then asks the runtime for a collection.
     */
    @Override // android.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        firstFrameDragListener = null;
        secondFrameDragListener = null;
        thirdFrameDragListener = null;
        fourthFrameDragListener = null;
        System.gc();
    }

    /**
     * Called by whichever frame's GestureDetector saw the long press. activeFrameIndex picks the
     * frame, and a drag starts only if the last recorded event had one pointer, so a two-finger
     * hold never starts a swap. The frame is passed as the drag's local state, which the drop
     * handlers read as the source. The same event then goes to that frame's own onLongPress. An
     * index outside 0 to 3, or more than one pointer, returns without doing anything.
     */
    @Override // android.view.GestureDetector.OnGestureListener
    public void onLongPress(MotionEvent e) {
        ZoomableRelativeLayout zoomableRelativeLayout;
        if (this.activeFrameIndex == 1 && this.lastMotionEvent.getPointerCount() == 1) {
            // The clip data is empty; the swap uses only the local state.
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(this.secondFrame);
            this.secondFrame.startDrag(clipData, shadowBuilder, this.secondFrame, 0);
            // The frame stays visible while its drag shadow moves.
            this.secondFrame.setVisibility(View.VISIBLE);
            zoomableRelativeLayout = this.secondFrame;
        } else if (this.activeFrameIndex == 0 && this.lastMotionEvent.getPointerCount() == 1) {
            ClipData clipData2 = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder2 = new View.DragShadowBuilder(this.firstFrame);
            this.firstFrame.startDrag(clipData2, shadowBuilder2, this.firstFrame, 0);
            this.firstFrame.setVisibility(View.VISIBLE);
            zoomableRelativeLayout = this.firstFrame;
        } else if (this.activeFrameIndex == 2 && this.lastMotionEvent.getPointerCount() == 1) {
            ClipData clipData3 = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder3 = new View.DragShadowBuilder(this.thirdFrame);
            this.thirdFrame.startDrag(clipData3, shadowBuilder3, this.thirdFrame, 0);
            this.thirdFrame.setVisibility(View.VISIBLE);
            zoomableRelativeLayout = this.thirdFrame;
        } else {


            if (this.activeFrameIndex != 3 || this.lastMotionEvent.getPointerCount() != 1) {
                return;
            }
            ClipData clipData4 = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder4 = new View.DragShadowBuilder(this.fourthFrame);
            this.fourthFrame.startDrag(clipData4, shadowBuilder4, this.fourthFrame, 0);
            this.fourthFrame.setVisibility(View.VISIBLE);
            zoomableRelativeLayout = this.fourthFrame;
        }
        zoomableRelativeLayout.onLongPress(e);
    }

    /**
     * Returning false makes the GestureDetector report ACTION_DOWN as not consumed, so for that
     * event the touch listener's result comes from the multi-touch detector.
     */
    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Flings, taps, scrolls and show-press are ignored. Only onLongPress does anything among these
     * callbacks.
     */
    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public void onShowPress(MotionEvent e) {
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override // android.app.Fragment
    public void onPause() {
        super.onPause();
    }

    /**
     * Callbacks for the shared MultiTouchDetector. onScaleBegin records the starting focus point
     * and span vector; onScale works out scale, rotation and translation relative to that start,
     * with each one switched off by its flag (scale 1, rotation 0, translation 0 when disabled).
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        public float minScale;
        public float maxScale;
        private AngleTracker angleTracker;
        private float startFocusX;
        private float startFocusY;
        public boolean rotateEnabled;
        public boolean translateEnabled;
        public boolean scaleEnabled;

        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector detector) {
            // The focus at gesture start is both the pivot and the origin for measuring
            // translation.
            this.startFocusX = detector.getFocusX();
            this.startFocusY = detector.getFocusY();
            // The starting span vector is stored in angleTracker; onScale compares the current
            // span vector with it to get the rotation.
            this.angleTracker.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View v, MultiTouchDetector detector) {
            TransformParams transformParams = new TransformParams();
            transformParams.scale = this.scaleEnabled ? detector.getScaleFactor() : 1.0f;
            transformParams.rotation = this.rotateEnabled ? AngleTracker.getAngle(this.angleTracker, detector.getCurrentSpanVector()) : 0.0f;
            // Translation is the focus point's movement since onScaleBegin, not since the previous
            // callback.
            transformParams.translateX = this.translateEnabled ? detector.getFocusX() - this.startFocusX : 0.0f;
            transformParams.translateY = this.translateEnabled ? detector.getFocusY() - this.startFocusY : 0.0f;
            transformParams.pivotX = this.startFocusX;
            transformParams.pivotY = this.startFocusY;
            transformParams.minScale = this.minScale;
            transformParams.maxScale = this.maxScale;
            return false;
        }

        /**
         * Defaults: rotation, translation and scale all enabled, with scale bounds of 0.1 to 10.
         */
        private ScaleListener() {
            this.angleTracker = new AngleTracker();
            this.rotateEnabled = true;
            this.translateEnabled = true;
            this.scaleEnabled = true;
            this.minScale = 0.1f;
            this.maxScale = 10.0f;
        }


    }

    /**
     * Plain holder for one step of a multi-touch transform: uniform scale and rotation about a
     * pivot, a translation, and the allowed scale range.
     */
    private class TransformParams {
        public float scale;
        public float rotation;
        public float translateX;
        public float translateY;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;

        private TransformParams() {
        }

    }

}

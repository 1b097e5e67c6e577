/*
 * Shows five photo frames of a collage and lets the user pan and pinch-zoom the picture inside
 * each one, and swap pictures between frames by long-pressing one frame and dropping it on another
 * frame's corner view. onCreateView builds everything: it finds the frames, sets the background
 * and margins from CollageState, and gives each frame its own touch listener and GestureDetector,
 * while all five share one MultiTouchDetector. Each touch listener edits its frame's Matrix,
 * measuring from a static CollageState matrix that it snapshots when a gesture starts, and applies
 * the result after every event. A long press, reported through this fragment's OnGestureListener,
 * starts a platform drag whose local state is the pressed frame. The static drag listeners on the
 * corner views swap drawables on drop and put every frame back to CENTER_CROP when the drag ends.
 */
package bramevia.photography.photo_collage_photo_editor.fragments4;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

public class CollageFragment10 extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Drag listeners for the five corner views, one per frame. A drop on corner k swaps frame k's
     * drawable with the dragged frame's. All five are created in onCreateView and attached to
     * cornerImage1 to cornerImage5.
     */
    public static View.OnDragListener firstDragListener;
    public static View.OnDragListener secondDragListener;
    public static View.OnDragListener thirdDragListener;
    public static View.OnDragListener fourthDragListener;
    public static View.OnDragListener fifthDragListener;
    /**
     * Finger position at ACTION_DOWN. Each move measures the drag from here, not from the previous
     * move, because the matrix is rebuilt from the gesture snapshot every time. One point serves
     * all frames, since only one frame is touched at a time.
     */
    PointF touchStart = new PointF();
    /**
     * Pivot for pinch scaling, fixed at ACTION_POINTER_DOWN to the point halfway between pointers
     * 0 and 1 and kept for the rest of that pinch.
     */
    PointF pinchMidpoint = new PointF();
    ZoomableRelativeLayout firstFrame;
    /**
     * Layout params for the five frames. In onCreateView each becomes MATCH_PARENT with
     * CollageState.maxCount pixels of margin on every side; each frame gets its own object.
     */
    RelativeLayout.LayoutParams frameParams1 = null;
    RelativeLayout.LayoutParams frameParams2 = null;
    RelativeLayout.LayoutParams frameParams3 = null;
    RelativeLayout.LayoutParams frameParams4 = null;
    RelativeLayout.LayoutParams frameParams5 = null;
    ZoomableRelativeLayout secondFrame;
    ZoomableRelativeLayout thirdFrame;
    ZoomableRelativeLayout fourthFrame;
    ZoomableRelativeLayout fifthFrame;
    /**
     * Scratch values for a single-finger move, all relative to the frame. Left and top are the
     * matrix translation; width and height are the drawable's intrinsic size times the matrix
     * scale. Example: a 1000-pixel-wide bitmap at scale 0.6 gives imageWidth 600.
     */
    float imageLeft = 0.0f;
    float imageTop = 0.0f;
    float imageWidth = 0.0f;
    float imageHeight = 0.0f;
    /**
     * Private copy of the latest touch event from any frame. onLongPress reads its pointer count
     * so that a drag only starts while one finger is down.
     */
    MotionEvent lastEvent;
    float pendingScale = 0.0f;
    /**
     * Offset for the current drag after clamping, so that the picture keeps covering the frame on
     * each axis where it is large enough to do so.
     */
    private float dragDeltaX;
    private float dragDeltaY;
    private LinearLayout contentLayout;
    float pendingPinchDistance = 0.0f;
    /**
     * Finger distance at ACTION_POINTER_DOWN. Each pinch move divides the current distance by this
     * to get the zoom ratio for the whole pinch so far.
     */
    float pinchStartDistance = 1.0f;
    float[] pointerCoords = null;
    /**
     * Set once a frame's CENTER_CROP matrix has been copied and the frame switched to MATRIX scale
     * type. Its drag listener clears it when a drag ends, so the next touch captures the matrix
     * again.
     */
    private boolean firstFrameMatrixSaved;
    private boolean secondFrameMatrixSaved;
    private boolean thirdFrameMatrixSaved;
    private boolean fourthFrameMatrixSaved;
    private boolean fifthFrameMatrixSaved;
    /**
     * 0 means no gesture, 1 a single-finger drag (set on ACTION_DOWN) and 2 a two-finger pinch
     * (set on ACTION_POINTER_DOWN). A move while the value is 0 changes no matrix.
     */
    int touchMode = 0;
    /**
     * One GestureDetector per frame, so long-press timing is tracked for each frame. All five
     * report back to this fragment, which tells the frames apart by touchedFrameIndex.
     */
    private GestureDetector firstFrameGestures;
    private GestureDetector secondFrameGestures;
    private GestureDetector thirdFrameGestures;
    private GestureDetector fourthFrameGestures;
    private GestureDetector fifthFrameGestures;
    /**
     * Shared by all five frames. While it reports a gesture in progress, the touched frame's
     * GestureDetector gets no events, so no long press can start in the middle of a pinch.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Drop targets, one per frame, each holding the matching static drag listener.
     */
    private ImageView cornerImage1;
    private ImageView cornerImage2;
    private ImageView cornerImage3;
    private ImageView cornerImage4;
    private ImageView cornerImage5;
    private Drawable defaultBackground;
    /**
     * Working matrix for each frame. It is applied with setImageMatrix at the end of every touch
     * event on that frame.
     */
    private Matrix frameMatrix1 = new Matrix();
    private Matrix frameMatrix2 = new Matrix();
    private Matrix frameMatrix3 = new Matrix();
    private Matrix frameMatrix4 = new Matrix();
    private Matrix frameMatrix5 = new Matrix();
    /**
     * Index 0 to 4 of the frame that last received a touch event. onLongPress uses it to pick the
     * frame to drag.
     */
    private int touchedFrameIndex;
    /**
     * Reused buffer for Matrix.getValues during drags. Indexes 0 and 4 hold the x and y scale, and
     * 2 and 5 hold the x and y translation.
     */
    private float[] matrixValues = new float[9];

    /**
     * Straight-line distance between pointers 0 and 1. Example: (100,200) and (400,600) give dx
     * -300 and dy -400, so the distance is 500. It is only called with two or more pointers down:
     * on ACTION_POINTER_DOWN, or on a move while touchMode is 2 with exactly two pointers.
     */
    private float pointerDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((dx * dx) + (dy * dy));
    }

    // Pinch pivot: half of the summed coordinates of the first two pointers.
    private void midpoint(PointF point, MotionEvent event) {
        // Example: pointers at (100,200) and (400,600) give a pivot of (250,400).
        float x = (event.getX(0) + event.getX(1)) / 2.0f;
        point.set(x, (event.getY(0) + event.getY(1)) / 2.0f);
    }

    /**
     * The system may reuse the event object it passes in once the listener returns, so a copy is
     * kept. The previous copy is recycled first, which means only one obtained event is held at a
     * time.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Fills each frame once the activity exists. For each frame, a true FlagState flag selects the
     * alternate slot (N, O, P, Q or R) and sets it as is. Otherwise the regular slot (A, BLower,
     * C, D or E) is used only when it is non-null, so an empty slot leaves the frame as it was
     * inflated.
     */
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
        if (FlagState.flagE) {
            this.fifthFrame.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            this.fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
        }
    }

    /**
     * Reloads one frame when a child activity returns RESULT_OK. Request codes 1 to 5 map to the
     * first to fifth frame and to slot A, BLower, C, D or E. Any other code, a result other than
     * RESULT_OK, or a null slot leaves every frame unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
                this.firstFrame.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if (requestCode == 2) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null) {
                this.secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        if (requestCode == 3) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotC != null) {
                this.thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        if (requestCode == 4) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotD != null) {
                this.fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
        if (requestCode == 5) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotE != null) {
                this.fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and wires every listener. The frames and corner views must exist in
     * five8_fragment_layout under these ids, because every later method uses them without a null
     * check.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View editorView = inflater.inflate(R.layout.five8_fragment_layout, container, false);
        // The casts here, and the ImageView casts in the listeners, only compile because
        // ZoomableRelativeLayout is an ImageView subtype.
        this.firstFrame = (ZoomableRelativeLayout) editorView.findViewById(R.id.image_division2_firstframe_1);
        this.secondFrame = (ZoomableRelativeLayout) editorView.findViewById(R.id.image_division2_firstframe_2);
        this.thirdFrame = (ZoomableRelativeLayout) editorView.findViewById(R.id.image_division2_firstframe_3);
        this.fourthFrame = (ZoomableRelativeLayout) editorView.findViewById(R.id.image_division2_firstframe_4);
        this.fifthFrame = (ZoomableRelativeLayout) editorView.findViewById(R.id.image_division2_firstframe_5);
        // CENTER_CROP fills each frame before its first touch. That touch copies the matrix
        // CENTER_CROP produced and switches the frame to MATRIX.
        this.firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.fourthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.fifthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The corner views are only drop targets. Apart from changing their own background on
        // enter and exit, their listeners act on the frames.
        this.cornerImage1 = (ImageView) editorView.findViewById(R.id.image_division2_secondframe_corner);
        this.cornerImage2 = (ImageView) editorView.findViewById(R.id.image_division2_secondframe_corner1);
        this.cornerImage3 = (ImageView) editorView.findViewById(R.id.image_division2_secondframe_corner2);
        this.cornerImage4 = (ImageView) editorView.findViewById(R.id.image_division2_secondframe_corner3);
        this.cornerImage5 = (ImageView) editorView.findViewById(R.id.image_division2_secondframe_corner4);
        this.contentLayout = (LinearLayout) editorView.findViewById(R.id.linny);
        // When bitmapSlotX holds no background bitmap, CollageState.selectedIndex is used as a
        // color value; otherwise that bitmap becomes the background. setBackground only exists
        // from JELLY_BEAN on, so older versions use setBackgroundDrawable.
        if (CollageState.bitmapSlotX == null) {
            this.contentLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.contentLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            this.contentLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        // The margins are in pixels, the same CollageState.maxCount on all four sides of every
        // frame, which sets the gap drawn around each picture inside its parent.
        this.frameParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.frameParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.frameParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.frameParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.frameParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.frameParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.frameParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.frameParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.frameParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.frameParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.firstFrame.setLayoutParams(this.frameParams1);
        this.secondFrame.setLayoutParams(this.frameParams2);
        this.thirdFrame.setLayoutParams(this.frameParams3);
        this.fourthFrame.setLayoutParams(this.frameParams4);
        this.fifthFrame.setLayoutParams(this.frameParams5);
        // The container is scaled by HomeActivity.zoomScale on both axes. View scaling is drawn
        // around the view's pivot, by default its center, and does not change the size used for
        // layout.
        LinearLayout zoomingLayout = (LinearLayout) editorView.findViewById(R.id.zoming);
        zoomingLayout.setScaleX(HomeActivity.zoomScale);
        zoomingLayout.setScaleY(HomeActivity.zoomScale);
        // A single ScaleListener serves all five frames through the shared detector.
        this.scaleDetector = new MultiTouchDetector(new ScaleListener());
        this.firstFrameGestures = new GestureDetector(this);
        this.secondFrameGestures = new GestureDetector(this);
        this.thirdFrameGestures = new GestureDetector(this);
        this.fourthFrameGestures = new GestureDetector(this);
        this.fifthFrameGestures = new GestureDetector(this);
        // Touch handling for the first frame. Each event runs these steps in order: record the
        // frame index and the event, feed the multi-touch detector, and feed the long-press
        // detector only when no multi-touch gesture is in progress. It then clears any text or
        // sticker selection, updates frameMatrix1 by action and applies it.
        this.firstFrame.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                CollageFragment10.this.touchedFrameIndex = 0;
                ImageView frame = (ImageView) view;
                CollageFragment10.this.keepLastEvent(event);
                boolean multiTouchHandled = CollageFragment10.this.scaleDetector.onTouchEvent((View) frame, event);
                boolean isTransforming = CollageFragment10.this.scaleDetector.isInProgress();
                if (!isTransforming) {
                    isTransforming = CollageFragment10.this.firstFrameGestures.onTouchEvent(event);
                }
                // Touching any frame deselects the text container and the sticker editor when each
                // exists and its mode field equals 3.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                int eventAction = event.getAction();
                Matrix drawableMatrix;
                float deltaScale;
                float[] values;
                // Masking with 255 (ACTION_MASK) drops the pointer-index bits, so
                // ACTION_POINTER_DOWN and ACTION_POINTER_UP for any finger arrive as 5 and 6.
                switch (eventAction & 255) {
                    // ACTION_DOWN. On the first touch since the last drag ended, the matrix
                    // CENTER_CROP produced is copied before the switch to MATRIX, so that
                    // frameMatrix1 starts from what is on screen. Without the copy, the identity
                    // matrix would be applied and the picture would draw at natural size from the
                    // top-left corner. Then the snapshot, the start point and drag mode are set.
                    case 0:
                        if (!CollageFragment10.this.firstFrameMatrixSaved) {
                            drawableMatrix = CollageFragment10.this.firstFrame.getImageMatrix();
                            CollageFragment10.this.frameMatrix1.set(drawableMatrix);
                            CollageFragment10.this.firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            CollageFragment10.this.firstFrameMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 1;
                        CollageState.matrixC.set(CollageFragment10.this.frameMatrix1);
                        CollageFragment10.this.touchStart.set(event.getX(), event.getY());
                        CollageFragment10.this.touchMode = 1;
                        CollageFragment10.this.pointerCoords = null;
                        break;
                    // ACTION_UP changes nothing. The matrix keeps its last value and is still
                    // applied below.
                    case 1:
                        break;
                    case 2:
                        // Single-finger drag. The matrix is reset to the ACTION_DOWN snapshot in
                        // matrixC and moved by the total finger travel, so that repeated moves do
                        // not add up. A frame with no drawable skips this path.
                        if (CollageFragment10.this.touchMode == 1 && frame.getDrawable() != null) {
                            CollageFragment10.this.frameMatrix1.set(CollageState.matrixC);
                            CollageFragment10.this.frameMatrix1.getValues(CollageFragment10.this.matrixValues);
                            CollageFragment10.this.imageLeft = CollageFragment10.this.matrixValues[2];
                            CollageFragment10.this.imageTop = CollageFragment10.this.matrixValues[5];
                            CollageFragment10.this.imageWidth = ((float) frame.getDrawable().getIntrinsicWidth()) * CollageFragment10.this.matrixValues[0];
                            CollageFragment10.this.imageHeight = ((float) frame.getDrawable().getIntrinsicHeight()) * CollageFragment10.this.matrixValues[4];
                            CollageFragment10.this.dragDeltaX = event.getX() - CollageFragment10.this.touchStart.x;
                            CollageFragment10.this.dragDeltaY = event.getY() - CollageFragment10.this.touchStart.y;
                            // The four checks keep the picture covering the frame. Example: frame
                            // width 400, picture width 600 with its left edge at -100. A drag of
                            // +150 would move the left edge to 50, so the offset becomes 100 and
                            // the edge stops at 0. A drag of -200 would leave the right edge at
                            // 300, so the offset becomes 400 + 100 - 600 = -100 and the right edge
                            // stops at 400.
                            if (CollageFragment10.this.imageLeft + CollageFragment10.this.dragDeltaX > 0.0f) {
                                CollageFragment10.this.dragDeltaX = -CollageFragment10.this.imageLeft;
                            }
                            // The right-edge check runs after the left one and wins when both
                            // fire, which happens when the picture is narrower than the frame.
                            // Example: width 300 in a 400 frame at left 0 gives an offset of 100,
                            // so the picture is pinned to the right edge.
                            if (CollageFragment10.this.imageLeft + CollageFragment10.this.dragDeltaX + CollageFragment10.this.imageWidth < ((float) frame.getWidth())) {
                                CollageFragment10.this.dragDeltaX = (((float) frame.getWidth()) - CollageFragment10.this.imageLeft) - CollageFragment10.this.imageWidth;
                            }
                            // The same clamp applied vertically. The top edge may not move below
                            // 0, and the bottom edge may not rise above the frame height; a
                            // picture shorter than the frame ends up against the bottom.
                            if (CollageFragment10.this.imageTop + CollageFragment10.this.dragDeltaY > 0.0f) {
                                CollageFragment10.this.dragDeltaY = -CollageFragment10.this.imageTop;
                            }
                            if (CollageFragment10.this.imageTop + CollageFragment10.this.dragDeltaY + CollageFragment10.this.imageHeight < ((float) frame.getHeight())) {
                                CollageFragment10.this.dragDeltaY = (((float) frame.getHeight()) - CollageFragment10.this.imageTop) - CollageFragment10.this.imageHeight;
                            }
                            CollageFragment10.this.frameMatrix1.postTranslate(CollageFragment10.this.dragDeltaX, CollageFragment10.this.dragDeltaY);
                            break;
                        } else if (CollageFragment10.this.touchMode != 2 || event.getPointerCount() != 2) {
                            break;
                        } else {
                            Float currentDistance = Float.valueOf(CollageFragment10.this.pointerDistance(event));
                            // A span of 10 pixels or less is ignored, which keeps near-zero
                            // distances out of the ratio.
                            if (currentDistance.floatValue() > 10.0f) {
                                // Scaling is also rebuilt from the snapshot taken at
                                // ACTION_POINTER_DOWN, so the ratio always compares against the
                                // span when the pinch started.
                                CollageFragment10.this.frameMatrix1.set(CollageState.matrixC);
                                deltaScale = currentDistance.floatValue() / CollageFragment10.this.pinchStartDistance;
                                values = new float[9];
                                CollageFragment10.this.frameMatrix1.getValues(values);
                                float scaleX = values[Matrix.MSCALE_X];
                                float totalScale = scaleX * deltaScale;
                                // The scale is kept between 0.3 and 9.5 times the drawable's
                                // intrinsic size. Example: a snapshot scale of 2 and a span ratio
                                // of 6 would give 12, so the factor becomes 9.5 / 2 = 4.75. A
                                // snapshot scale of 0.5 and a ratio of 0.4 would give 0.2, so the
                                // factor becomes 0.3 / 0.5 = 0.6.
                                if (totalScale > 9.5f) {
                                    deltaScale = 9.5f / scaleX;
                                } else if (totalScale < 0.3f) {
                                    deltaScale = 0.3f / scaleX;
                                }
                                // Scaling is uniform, with the same factor on both axes. The clamp
                                // only reads values[Matrix.MSCALE_X], which matches the y scale because both
                                // axes always get the same factor.
                                CollageFragment10.this.frameMatrix1.postScale(deltaScale, deltaScale, CollageFragment10.this.pinchMidpoint.x, CollageFragment10.this.pinchMidpoint.y);
                                // Unlike the drag path, scaling has no edge clamp, so zooming out
                                // can leave part of the frame uncovered. The next single-finger
                                // drag then moves the picture back against the edges.
                                break;
                            }
                        }
                        break;
                    // ACTION_POINTER_DOWN snapshots the current matrix, the starting span and the
                    // pivot, then switches to pinch mode. It also runs when a third finger lands,
                    // which restarts the pinch from wherever pointers 0 and 1 are.
                    case 5:
                        CollageFragment10.this.pinchStartDistance = CollageFragment10.this.pointerDistance(event);
                        CollageState.matrixC.set(CollageFragment10.this.frameMatrix1);
                        CollageFragment10.this.midpoint(CollageFragment10.this.pinchMidpoint, event);
                        CollageFragment10.this.touchMode = 2;
                        CollageFragment10.this.pointerCoords = new float[4];
                        CollageFragment10.this.pointerCoords[0] = event.getX(0);
                        CollageFragment10.this.pointerCoords[1] = event.getX(1);
                        CollageFragment10.this.pointerCoords[2] = event.getY(0);
                        CollageFragment10.this.pointerCoords[3] = event.getY(1);
                        break;
                    // ACTION_POINTER_UP ends the pinch and returns to mode 0, not 1. The finger
                    // still down then moves nothing until the next ACTION_DOWN.
                    case 6:
                        CollageFragment10.this.touchMode = 0;
                        CollageFragment10.this.pointerCoords = null;
                        break;
                    default:
                        break;
                }
                // Applied after every event, including events that changed nothing, so the frame
                // always shows frameMatrix1.
                frame.setImageMatrix(CollageFragment10.this.frameMatrix1);
                // True when either detector consumed the event.
                return !isTransforming ? multiTouchHandled : isTransforming;
            }
        });
        // Second frame. The steps match the first frame, using frameMatrix2, the matrixD snapshot
        // and touchedFrameIndex 1, which onLongPress maps back to this frame.
        this.secondFrame.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                CollageFragment10.this.touchedFrameIndex = 1;
                ImageView frame = (ImageView) view;
                CollageFragment10.this.keepLastEvent(event);
                boolean multiTouchHandled = CollageFragment10.this.scaleDetector.onTouchEvent((View) frame, event);
                boolean isTransforming = CollageFragment10.this.scaleDetector.isInProgress();
                if (!isTransforming) {
                    isTransforming = CollageFragment10.this.secondFrameGestures.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                int eventAction = event.getAction();
                Matrix drawableMatrix;
                float deltaScale;
                float[] values;
                switch (eventAction & 255) {
                    case 0:
                        // The copy of the CENTER_CROP matrix happens once per drag cycle.
                        // secondDragListener clears the flag when any drag ends.
                        if (!CollageFragment10.this.secondFrameMatrixSaved) {
                            drawableMatrix = CollageFragment10.this.secondFrame.getImageMatrix();
                            CollageFragment10.this.frameMatrix2.set(drawableMatrix);
                            CollageFragment10.this.secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            CollageFragment10.this.secondFrameMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(CollageFragment10.this.frameMatrix2);
                        CollageFragment10.this.touchStart.set(event.getX(), event.getY());
                        CollageFragment10.this.touchMode = 1;
                        CollageFragment10.this.pointerCoords = null;
                        break;
                    case 1:
                        break;
                    case 2:
                        if (CollageFragment10.this.touchMode == 1 && frame.getDrawable() != null) {
                            // The snapshot in matrixD was written on ACTION_DOWN, so each move
                            // starts again from the position at touch-down.
                            CollageFragment10.this.frameMatrix2.set(CollageState.matrixD);
                            CollageFragment10.this.frameMatrix2.getValues(CollageFragment10.this.matrixValues);
                            CollageFragment10.this.imageLeft = CollageFragment10.this.matrixValues[2];
                            CollageFragment10.this.imageTop = CollageFragment10.this.matrixValues[5];
                            CollageFragment10.this.imageWidth = ((float) frame.getDrawable().getIntrinsicWidth()) * CollageFragment10.this.matrixValues[0];
                            CollageFragment10.this.imageHeight = ((float) frame.getDrawable().getIntrinsicHeight()) * CollageFragment10.this.matrixValues[4];
                            CollageFragment10.this.dragDeltaX = event.getX() - CollageFragment10.this.touchStart.x;
                            CollageFragment10.this.dragDeltaY = event.getY() - CollageFragment10.this.touchStart.y;
                            if (CollageFragment10.this.imageLeft + CollageFragment10.this.dragDeltaX > 0.0f) {
                                CollageFragment10.this.dragDeltaX = -CollageFragment10.this.imageLeft;
                            }
                            if (CollageFragment10.this.imageLeft + CollageFragment10.this.dragDeltaX + CollageFragment10.this.imageWidth < ((float) frame.getWidth())) {
                                CollageFragment10.this.dragDeltaX = (((float) frame.getWidth()) - CollageFragment10.this.imageLeft) - CollageFragment10.this.imageWidth;
                            }
                            // Vertical example: frame height 300, picture height 450 with its top
                            // at -50. Dragging down 80 would move the top to 30, so the offset is
                            // cut to 50. Dragging up 200 would leave the bottom at 200, so the
                            // offset becomes 300 + 50 - 450 = -100.
                            if (CollageFragment10.this.imageTop + CollageFragment10.this.dragDeltaY > 0.0f) {
                                CollageFragment10.this.dragDeltaY = -CollageFragment10.this.imageTop;
                            }
                            if (CollageFragment10.this.imageTop + CollageFragment10.this.dragDeltaY + CollageFragment10.this.imageHeight < ((float) frame.getHeight())) {
                                CollageFragment10.this.dragDeltaY = (((float) frame.getHeight()) - CollageFragment10.this.imageTop) - CollageFragment10.this.imageHeight;
                            }
                            CollageFragment10.this.frameMatrix2.postTranslate(CollageFragment10.this.dragDeltaX, CollageFragment10.this.dragDeltaY);
                            break;
                        } else if (CollageFragment10.this.touchMode != 2 || event.getPointerCount() != 2) {
                            break;
                        } else {
                            Float currentDistance = Float.valueOf(CollageFragment10.this.pointerDistance(event));
                            if (currentDistance.floatValue() > 10.0f) {
                                CollageFragment10.this.frameMatrix2.set(CollageState.matrixD);
                                deltaScale = currentDistance.floatValue() / CollageFragment10.this.pinchStartDistance;
                                values = new float[9];
                                CollageFragment10.this.frameMatrix2.getValues(values);
                                float scaleX = values[Matrix.MSCALE_X];
                                float totalScale = scaleX * deltaScale;
                                // Example: a snapshot scale of 1.2 and fingers moving from 200 to
                                // 100 pixels apart give a ratio of 0.5 and a total of 0.6. That is
                                // inside the limits, so 0.5 is used unchanged.
                                if (totalScale > 9.5f) {
                                    deltaScale = 9.5f / scaleX;
                                } else if (totalScale < 0.3f) {
                                    deltaScale = 0.3f / scaleX;
                                }
                                CollageFragment10.this.frameMatrix2.postScale(deltaScale, deltaScale, CollageFragment10.this.pinchMidpoint.x, CollageFragment10.this.pinchMidpoint.y);
                                break;
                            }
                        }
                        break;
                    case 5:
                        // Starting a pinch overwrites matrixD with the current frameMatrix2, so
                        // scaling starts from the picture as it is on screen, including any drag
                        // made before the second finger landed.
                        CollageFragment10.this.pinchStartDistance = CollageFragment10.this.pointerDistance(event);
                        CollageState.matrixD.set(CollageFragment10.this.frameMatrix2);
                        CollageFragment10.this.midpoint(CollageFragment10.this.pinchMidpoint, event);
                        CollageFragment10.this.touchMode = 2;
                        CollageFragment10.this.pointerCoords = new float[4];
                        CollageFragment10.this.pointerCoords[0] = event.getX(0);
                        CollageFragment10.this.pointerCoords[1] = event.getX(1);
                        CollageFragment10.this.pointerCoords[2] = event.getY(0);
                        CollageFragment10.this.pointerCoords[3] = event.getY(1);
                        break;
                    case 6:
                        CollageFragment10.this.touchMode = 0;
                        CollageFragment10.this.pointerCoords = null;
                        break;
                    default:
                        break;
                }
                frame.setImageMatrix(CollageFragment10.this.frameMatrix2);
                return !isTransforming ? multiTouchHandled : isTransforming;
            }
        });
        // Third frame, using frameMatrix3, the matrixE snapshot and touchedFrameIndex 2.
        this.thirdFrame.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                CollageFragment10.this.touchedFrameIndex = 2;
                ImageView frame = (ImageView) view;
                CollageFragment10.this.keepLastEvent(event);
                boolean multiTouchHandled = CollageFragment10.this.scaleDetector.onTouchEvent((View) frame, event);
                boolean isTransforming = CollageFragment10.this.scaleDetector.isInProgress();
                if (!isTransforming) {
                    isTransforming = CollageFragment10.this.thirdFrameGestures.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                int eventAction = event.getAction();
                Matrix drawableMatrix;
                float deltaScale;
                float[] values;
                switch (eventAction & 255) {
                    case 0:
                        // The capture is skipped while thirdFrameMatrixSaved is set, so later
                        // touches keep the user's pan and zoom rather than copying a fresh matrix.
                        if (!CollageFragment10.this.thirdFrameMatrixSaved) {
                            drawableMatrix = CollageFragment10.this.thirdFrame.getImageMatrix();
                            CollageFragment10.this.frameMatrix3.set(drawableMatrix);
                            CollageFragment10.this.thirdFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            CollageFragment10.this.thirdFrameMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(CollageFragment10.this.frameMatrix3);
                        CollageFragment10.this.touchStart.set(event.getX(), event.getY());
                        CollageFragment10.this.touchMode = 1;
                        CollageFragment10.this.pointerCoords = null;
                        break;
                    case 1:
                        break;
                    case 2:
                        if (CollageFragment10.this.touchMode == 1 && frame.getDrawable() != null) {
                            CollageFragment10.this.frameMatrix3.set(CollageState.matrixE);
                            CollageFragment10.this.frameMatrix3.getValues(CollageFragment10.this.matrixValues);
                            CollageFragment10.this.imageLeft = CollageFragment10.this.matrixValues[2];
                            CollageFragment10.this.imageTop = CollageFragment10.this.matrixValues[5];
                            CollageFragment10.this.imageWidth = ((float) frame.getDrawable().getIntrinsicWidth()) * CollageFragment10.this.matrixValues[0];
                            CollageFragment10.this.imageHeight = ((float) frame.getDrawable().getIntrinsicHeight()) * CollageFragment10.this.matrixValues[4];
                            CollageFragment10.this.dragDeltaX = event.getX() - CollageFragment10.this.touchStart.x;
                            CollageFragment10.this.dragDeltaY = event.getY() - CollageFragment10.this.touchStart.y;
                            // Example: when the picture is exactly as wide as the frame and its
                            // left edge is at 0, every horizontal drag is cancelled. This check
                            // caps a rightward move at 0, and the next check raises a leftward
                            // move back to 0.
                            if (CollageFragment10.this.imageLeft + CollageFragment10.this.dragDeltaX > 0.0f) {
                                CollageFragment10.this.dragDeltaX = -CollageFragment10.this.imageLeft;
                            }
                            if (CollageFragment10.this.imageLeft + CollageFragment10.this.dragDeltaX + CollageFragment10.this.imageWidth < ((float) frame.getWidth())) {
                                CollageFragment10.this.dragDeltaX = (((float) frame.getWidth()) - CollageFragment10.this.imageLeft) - CollageFragment10.this.imageWidth;
                            }
                            if (CollageFragment10.this.imageTop + CollageFragment10.this.dragDeltaY > 0.0f) {
                                CollageFragment10.this.dragDeltaY = -CollageFragment10.this.imageTop;
                            }
                            if (CollageFragment10.this.imageTop + CollageFragment10.this.dragDeltaY + CollageFragment10.this.imageHeight < ((float) frame.getHeight())) {
                                CollageFragment10.this.dragDeltaY = (((float) frame.getHeight()) - CollageFragment10.this.imageTop) - CollageFragment10.this.imageHeight;
                            }
                            CollageFragment10.this.frameMatrix3.postTranslate(CollageFragment10.this.dragDeltaX, CollageFragment10.this.dragDeltaY);
                            break;
                        } else if (CollageFragment10.this.touchMode != 2 || event.getPointerCount() != 2) {
                            break;
                        } else {
                            Float currentDistance = Float.valueOf(CollageFragment10.this.pointerDistance(event));
                            if (currentDistance.floatValue() > 10.0f) {
                                CollageFragment10.this.frameMatrix3.set(CollageState.matrixE);
                                deltaScale = currentDistance.floatValue() / CollageFragment10.this.pinchStartDistance;
                                values = new float[9];
                                CollageFragment10.this.frameMatrix3.getValues(values);
                                float scaleX = values[Matrix.MSCALE_X];
                                float totalScale = scaleX * deltaScale;
                                // Example: fingers 120 pixels apart at ACTION_POINTER_DOWN and 300
                                // apart now give a ratio of 2.5. With a snapshot scale of 3 that
                                // makes 7.5, which is below 9.5, so 2.5 is applied around the
                                // pivot.
                                if (totalScale > 9.5f) {
                                    deltaScale = 9.5f / scaleX;
                                } else if (totalScale < 0.3f) {
                                    deltaScale = 0.3f / scaleX;
                                }
                                CollageFragment10.this.frameMatrix3.postScale(deltaScale, deltaScale, CollageFragment10.this.pinchMidpoint.x, CollageFragment10.this.pinchMidpoint.y);
                                break;
                            }
                        }
                        break;
                    case 5:
                        CollageFragment10.this.pinchStartDistance = CollageFragment10.this.pointerDistance(event);
                        CollageState.matrixE.set(CollageFragment10.this.frameMatrix3);
                        CollageFragment10.this.midpoint(CollageFragment10.this.pinchMidpoint, event);
                        CollageFragment10.this.touchMode = 2;
                        CollageFragment10.this.pointerCoords = new float[4];
                        CollageFragment10.this.pointerCoords[0] = event.getX(0);
                        CollageFragment10.this.pointerCoords[1] = event.getX(1);
                        CollageFragment10.this.pointerCoords[2] = event.getY(0);
                        CollageFragment10.this.pointerCoords[3] = event.getY(1);
                        break;
                    case 6:
                        // Lifting either finger ends the pinch for this frame. A new pinch needs a
                        // fresh ACTION_POINTER_DOWN, which takes a new snapshot and span.
                        CollageFragment10.this.touchMode = 0;
                        CollageFragment10.this.pointerCoords = null;
                        break;
                    default:
                        break;
                }
                frame.setImageMatrix(CollageFragment10.this.frameMatrix3);
                return !isTransforming ? multiTouchHandled : isTransforming;
            }
        });
        // Fourth frame, using frameMatrix4, the matrixF snapshot and touchedFrameIndex 3.
        this.fourthFrame.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                CollageFragment10.this.touchedFrameIndex = 3;
                ImageView frame = (ImageView) view;
                CollageFragment10.this.keepLastEvent(event);
                boolean multiTouchHandled = CollageFragment10.this.scaleDetector.onTouchEvent((View) frame, event);
                boolean isTransforming = CollageFragment10.this.scaleDetector.isInProgress();
                if (!isTransforming) {
                    isTransforming = CollageFragment10.this.fourthFrameGestures.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                int eventAction = event.getAction();
                Matrix drawableMatrix;
                float deltaScale;
                float[] values;
                switch (eventAction & 255) {
                    case 0:
                        // The capture is skipped once fourthFrameMatrixSaved is set, until
                        // fourthDragListener clears it at the end of a drag.
                        if (!CollageFragment10.this.fourthFrameMatrixSaved) {
                            drawableMatrix = CollageFragment10.this.fourthFrame.getImageMatrix();
                            CollageFragment10.this.frameMatrix4.set(drawableMatrix);
                            CollageFragment10.this.fourthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            CollageFragment10.this.fourthFrameMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(CollageFragment10.this.frameMatrix4);
                        CollageFragment10.this.touchStart.set(event.getX(), event.getY());
                        CollageFragment10.this.touchMode = 1;
                        CollageFragment10.this.pointerCoords = null;
                        break;
                    case 1:
                        break;
                    case 2:
                        if (CollageFragment10.this.touchMode == 1 && frame.getDrawable() != null) {
                            CollageFragment10.this.frameMatrix4.set(CollageState.matrixF);
                            CollageFragment10.this.frameMatrix4.getValues(CollageFragment10.this.matrixValues);
                            CollageFragment10.this.imageLeft = CollageFragment10.this.matrixValues[2];
                            CollageFragment10.this.imageTop = CollageFragment10.this.matrixValues[5];
                            CollageFragment10.this.imageWidth = ((float) frame.getDrawable().getIntrinsicWidth()) * CollageFragment10.this.matrixValues[0];
                            CollageFragment10.this.imageHeight = ((float) frame.getDrawable().getIntrinsicHeight()) * CollageFragment10.this.matrixValues[4];
                            CollageFragment10.this.dragDeltaX = event.getX() - CollageFragment10.this.touchStart.x;
                            CollageFragment10.this.dragDeltaY = event.getY() - CollageFragment10.this.touchStart.y;
                            // Example: frame width 500, picture width 800 with its left edge at
                            // -300, which is already at the right limit. Any leftward drag is
                            // raised to 500 + 300 - 800 = 0, while a rightward drag of up to 300
                            // passes unchanged.
                            if (CollageFragment10.this.imageLeft + CollageFragment10.this.dragDeltaX > 0.0f) {
                                CollageFragment10.this.dragDeltaX = -CollageFragment10.this.imageLeft;
                            }
                            if (CollageFragment10.this.imageLeft + CollageFragment10.this.dragDeltaX + CollageFragment10.this.imageWidth < ((float) frame.getWidth())) {
                                CollageFragment10.this.dragDeltaX = (((float) frame.getWidth()) - CollageFragment10.this.imageLeft) - CollageFragment10.this.imageWidth;
                            }
                            if (CollageFragment10.this.imageTop + CollageFragment10.this.dragDeltaY > 0.0f) {
                                CollageFragment10.this.dragDeltaY = -CollageFragment10.this.imageTop;
                            }
                            if (CollageFragment10.this.imageTop + CollageFragment10.this.dragDeltaY + CollageFragment10.this.imageHeight < ((float) frame.getHeight())) {
                                CollageFragment10.this.dragDeltaY = (((float) frame.getHeight()) - CollageFragment10.this.imageTop) - CollageFragment10.this.imageHeight;
                            }
                            CollageFragment10.this.frameMatrix4.postTranslate(CollageFragment10.this.dragDeltaX, CollageFragment10.this.dragDeltaY);
                            break;
                        } else if (CollageFragment10.this.touchMode != 2 || event.getPointerCount() != 2) {
                            break;
                        } else {
                            Float currentDistance = Float.valueOf(CollageFragment10.this.pointerDistance(event));
                            if (currentDistance.floatValue() > 10.0f) {
                                CollageFragment10.this.frameMatrix4.set(CollageState.matrixF);
                                deltaScale = currentDistance.floatValue() / CollageFragment10.this.pinchStartDistance;
                                values = new float[9];
                                CollageFragment10.this.frameMatrix4.getValues(values);
                                float scaleX = values[Matrix.MSCALE_X];
                                float totalScale = scaleX * deltaScale;
                                // At the upper limit, a snapshot scale of 9.5 turns any spreading
                                // ratio into a factor of 1, so the picture stops growing but can
                                // still shrink.
                                if (totalScale > 9.5f) {
                                    deltaScale = 9.5f / scaleX;
                                } else if (totalScale < 0.3f) {
                                    deltaScale = 0.3f / scaleX;
                                }
                                CollageFragment10.this.frameMatrix4.postScale(deltaScale, deltaScale, CollageFragment10.this.pinchMidpoint.x, CollageFragment10.this.pinchMidpoint.y);
                                break;
                            }
                        }
                        break;
                    case 5:
                        CollageFragment10.this.pinchStartDistance = CollageFragment10.this.pointerDistance(event);
                        CollageState.matrixF.set(CollageFragment10.this.frameMatrix4);
                        CollageFragment10.this.midpoint(CollageFragment10.this.pinchMidpoint, event);
                        CollageFragment10.this.touchMode = 2;
                        CollageFragment10.this.pointerCoords = new float[4];
                        CollageFragment10.this.pointerCoords[0] = event.getX(0);
                        CollageFragment10.this.pointerCoords[1] = event.getX(1);
                        CollageFragment10.this.pointerCoords[2] = event.getY(0);
                        CollageFragment10.this.pointerCoords[3] = event.getY(1);
                        break;
                    case 6:
                        CollageFragment10.this.touchMode = 0;
                        CollageFragment10.this.pointerCoords = null;
                        break;
                    default:
                        break;
                }
                frame.setImageMatrix(CollageFragment10.this.frameMatrix4);
                return !isTransforming ? multiTouchHandled : isTransforming;
            }
        });
        // Fifth frame, using frameMatrix5, the matrixG snapshot and touchedFrameIndex 4.
        this.fifthFrame.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                CollageFragment10.this.touchedFrameIndex = 4;
                ImageView frame = (ImageView) view;
                CollageFragment10.this.keepLastEvent(event);
                boolean multiTouchHandled = CollageFragment10.this.scaleDetector.onTouchEvent((View) frame, event);
                boolean isTransforming = CollageFragment10.this.scaleDetector.isInProgress();
                if (!isTransforming) {
                    isTransforming = CollageFragment10.this.fifthFrameGestures.onTouchEvent(event);
                }
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                int eventAction = event.getAction();
                Matrix drawableMatrix;
                float deltaScale;
                float[] values;
                switch (eventAction & 255) {
                    case 0:
                        // The scale type only switches to MATRIX after the CENTER_CROP matrix has
                        // been read, because reading it after the switch would return the matrix
                        // set for MATRIX mode instead.
                        if (!CollageFragment10.this.fifthFrameMatrixSaved) {
                            drawableMatrix = CollageFragment10.this.fifthFrame.getImageMatrix();
                            CollageFragment10.this.frameMatrix5.set(drawableMatrix);
                            CollageFragment10.this.fifthFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            CollageFragment10.this.fifthFrameMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(CollageFragment10.this.frameMatrix5);
                        CollageFragment10.this.touchStart.set(event.getX(), event.getY());
                        CollageFragment10.this.touchMode = 1;
                        CollageFragment10.this.pointerCoords = null;
                        break;
                    case 1:
                        break;
                    case 2:
                        if (CollageFragment10.this.touchMode == 1 && frame.getDrawable() != null) {
                            CollageFragment10.this.frameMatrix5.set(CollageState.matrixG);
                            CollageFragment10.this.frameMatrix5.getValues(CollageFragment10.this.matrixValues);
                            CollageFragment10.this.imageLeft = CollageFragment10.this.matrixValues[2];
                            CollageFragment10.this.imageTop = CollageFragment10.this.matrixValues[5];
                            CollageFragment10.this.imageWidth = ((float) frame.getDrawable().getIntrinsicWidth()) * CollageFragment10.this.matrixValues[0];
                            CollageFragment10.this.imageHeight = ((float) frame.getDrawable().getIntrinsicHeight()) * CollageFragment10.this.matrixValues[4];
                            CollageFragment10.this.dragDeltaX = event.getX() - CollageFragment10.this.touchStart.x;
                            CollageFragment10.this.dragDeltaY = event.getY() - CollageFragment10.this.touchStart.y;
                            // Example: frame width 300, picture width 450 with its left edge at
                            // -75. A drag of +100 is cut to 75, and a drag of -100 is cut to 300 +
                            // 75 - 450 = -75, so the picture can move 75 pixels either way.
                            if (CollageFragment10.this.imageLeft + CollageFragment10.this.dragDeltaX > 0.0f) {
                                CollageFragment10.this.dragDeltaX = -CollageFragment10.this.imageLeft;
                            }
                            if (CollageFragment10.this.imageLeft + CollageFragment10.this.dragDeltaX + CollageFragment10.this.imageWidth < ((float) frame.getWidth())) {
                                CollageFragment10.this.dragDeltaX = (((float) frame.getWidth()) - CollageFragment10.this.imageLeft) - CollageFragment10.this.imageWidth;
                            }
                            if (CollageFragment10.this.imageTop + CollageFragment10.this.dragDeltaY > 0.0f) {
                                CollageFragment10.this.dragDeltaY = -CollageFragment10.this.imageTop;
                            }
                            if (CollageFragment10.this.imageTop + CollageFragment10.this.dragDeltaY + CollageFragment10.this.imageHeight < ((float) frame.getHeight())) {
                                CollageFragment10.this.dragDeltaY = (((float) frame.getHeight()) - CollageFragment10.this.imageTop) - CollageFragment10.this.imageHeight;
                            }
                            CollageFragment10.this.frameMatrix5.postTranslate(CollageFragment10.this.dragDeltaX, CollageFragment10.this.dragDeltaY);
                            break;
                        } else if (CollageFragment10.this.touchMode != 2 || event.getPointerCount() != 2) {
                            break;
                        } else {
                            Float currentDistance = Float.valueOf(CollageFragment10.this.pointerDistance(event));
                            if (currentDistance.floatValue() > 10.0f) {
                                CollageFragment10.this.frameMatrix5.set(CollageState.matrixG);
                                deltaScale = currentDistance.floatValue() / CollageFragment10.this.pinchStartDistance;
                                values = new float[9];
                                CollageFragment10.this.frameMatrix5.getValues(values);
                                float scaleX = values[Matrix.MSCALE_X];
                                float totalScale = scaleX * deltaScale;
                                // At the lower limit, a snapshot scale of 0.3 turns any pinching
                                // ratio into a factor of 1, so the picture stops shrinking but can
                                // still grow.
                                if (totalScale > 9.5f) {
                                    deltaScale = 9.5f / scaleX;
                                } else if (totalScale < 0.3f) {
                                    deltaScale = 0.3f / scaleX;
                                }
                                CollageFragment10.this.frameMatrix5.postScale(deltaScale, deltaScale, CollageFragment10.this.pinchMidpoint.x, CollageFragment10.this.pinchMidpoint.y);
                                break;
                            }
                        }
                        break;
                    case 5:
                        CollageFragment10.this.pinchStartDistance = CollageFragment10.this.pointerDistance(event);
                        CollageState.matrixG.set(CollageFragment10.this.frameMatrix5);
                        CollageFragment10.this.midpoint(CollageFragment10.this.pinchMidpoint, event);
                        CollageFragment10.this.touchMode = 2;
                        CollageFragment10.this.pointerCoords = new float[4];
                        CollageFragment10.this.pointerCoords[0] = event.getX(0);
                        CollageFragment10.this.pointerCoords[1] = event.getX(1);
                        CollageFragment10.this.pointerCoords[2] = event.getY(0);
                        CollageFragment10.this.pointerCoords[3] = event.getY(1);
                        break;
                    case 6:
                        CollageFragment10.this.touchMode = 0;
                        CollageFragment10.this.pointerCoords = null;
                        break;
                    default:
                        break;
                }
                frame.setImageMatrix(CollageFragment10.this.frameMatrix5);
                return !isTransforming ? multiTouchHandled : isTransforming;
            }
        });
        // Drop handling for the first corner. ACTION_DROP (3) swaps drawables between the first
        // frame and the dragged frame, which is taken from the drag's local state that onLongPress
        // sets to the pressed frame. Dropping a frame on its own corner swaps a drawable with
        // itself and changes nothing.
        firstDragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent event) {
                int action = event.getAction();
                Drawable shape = CollageFragment10.this.getResources().getDrawable(R.drawable.shape_droptarget);
                Drawable copiedTarget;
                switch (action) {
                    case 3:
                        ImageView targetView1 = CollageFragment10.this.firstFrame;
                        ImageView draggedView1 = (ImageView) event.getLocalState();
                        copiedTarget = targetView1.getDrawable();
                        Drawable copiedDragged = draggedView1.getDrawable();
                        draggedView1.setImageDrawable(copiedTarget);
                        targetView1.setImageDrawable(copiedDragged);
                        break;
                    // ACTION_DRAG_ENDED (4) reaches every listener that returned true for the drag
                    // start, and these listeners return true for every action. Each frame
                    // therefore goes back to CENTER_CROP, which drops its pan and zoom, and
                    // recaptures its matrix on the next touch.
                    case 4:
                        CollageFragment10.this.firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        CollageFragment10.this.firstFrameMatrixSaved = false;
                        view.setBackgroundDrawable(CollageFragment10.this.defaultBackground);
                        break;
                    // ACTION_DRAG_ENTERED (5) shows the drop-target shape while the drag is over
                    // this corner, and ACTION_DRAG_EXITED (6) puts back defaultBackground.
                    case 5:
                        view.setBackgroundDrawable(shape);
                        break;
                    case 6:
                        view.setBackgroundDrawable(CollageFragment10.this.defaultBackground);
                        break;
                    default:
                        break;
                }
                // Returning true for every action keeps this corner receiving the rest of the
                // drag's events, including the drop.
                return true;
            }
        };
        // Same as the first corner's listener, with the second frame as the drop target and
        // secondFrameMatrixSaved cleared at the end of the drag.
        secondDragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent event) {
                int action = event.getAction();
                Drawable shape = CollageFragment10.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView targetView1 = CollageFragment10.this.secondFrame;
                        ImageView draggedView1 = (ImageView) event.getLocalState();
                        Drawable copiedTarget = targetView1.getDrawable();
                        Drawable copiedDragged = draggedView1.getDrawable();
                        draggedView1.setImageDrawable(copiedTarget);
                        // After the swap, the second frame keeps its current scale type and matrix
                        // until the ACTION_DRAG_ENDED that follows the drop resets it.
                        targetView1.setImageDrawable(copiedDragged);
                        break;
                    case 4:
                        CollageFragment10.this.secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        CollageFragment10.this.secondFrameMatrixSaved = false;
                        view.setBackgroundDrawable(CollageFragment10.this.defaultBackground);
                        break;
                    case 5:
                        view.setBackgroundDrawable(shape);
                        break;
                    case 6:
                        view.setBackgroundDrawable(CollageFragment10.this.defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same as the first corner's listener, with the third frame as the drop target and
        // thirdFrameMatrixSaved cleared at the end of the drag.
        thirdDragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent event) {
                int action = event.getAction();
                Drawable shape = CollageFragment10.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView targetView1 = CollageFragment10.this.thirdFrame;
                        ImageView draggedView1 = (ImageView) event.getLocalState();
                        Drawable copiedTarget = targetView1.getDrawable();
                        Drawable copiedDragged = draggedView1.getDrawable();
                        draggedView1.setImageDrawable(copiedTarget);
                        targetView1.setImageDrawable(copiedDragged);
                        break;
                    case 4:
                        CollageFragment10.this.thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        CollageFragment10.this.thirdFrameMatrixSaved = false;
                        view.setBackgroundDrawable(CollageFragment10.this.defaultBackground);
                        break;
                    case 5:
                        view.setBackgroundDrawable(shape);
                        break;
                    case 6:
                        view.setBackgroundDrawable(CollageFragment10.this.defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same as the first corner's listener, with the fourth frame as the drop target and
        // fourthFrameMatrixSaved cleared at the end of the drag.
        fourthDragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent event) {
                int action = event.getAction();
                Drawable shape = CollageFragment10.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView targetView1 = CollageFragment10.this.fourthFrame;
                        ImageView draggedView1 = (ImageView) event.getLocalState();
                        Drawable copiedTarget = targetView1.getDrawable();
                        Drawable copiedDragged = draggedView1.getDrawable();
                        draggedView1.setImageDrawable(copiedTarget);
                        targetView1.setImageDrawable(copiedDragged);
                        break;
                    case 4:
                        CollageFragment10.this.fourthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        CollageFragment10.this.fourthFrameMatrixSaved = false;
                        view.setBackgroundDrawable(CollageFragment10.this.defaultBackground);
                        break;
                    case 5:
                        view.setBackgroundDrawable(shape);
                        break;
                    case 6:
                        view.setBackgroundDrawable(CollageFragment10.this.defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same as the first corner's listener, with the fifth frame as the drop target and
        // fifthFrameMatrixSaved cleared at the end of the drag.
        fifthDragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent event) {
                int action = event.getAction();
                Drawable shape = CollageFragment10.this.getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView targetView1 = CollageFragment10.this.fifthFrame;
                        ImageView draggedView1 = (ImageView) event.getLocalState();
                        Drawable copiedTarget = targetView1.getDrawable();
                        Drawable copiedDragged = draggedView1.getDrawable();
                        draggedView1.setImageDrawable(copiedTarget);
                        targetView1.setImageDrawable(copiedDragged);
                        break;
                    case 4:
                        CollageFragment10.this.fifthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        CollageFragment10.this.fifthFrameMatrixSaved = false;
                        view.setBackgroundDrawable(CollageFragment10.this.defaultBackground);
                        break;
                    case 5:
                        view.setBackgroundDrawable(shape);
                        break;
                    case 6:
                        view.setBackgroundDrawable(CollageFragment10.this.defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Each corner view takes the listener for its own frame, so the corner a picture is
        // dropped on decides which frame it swaps with.
        this.cornerImage1.setOnDragListener(firstDragListener);
        this.cornerImage2.setOnDragListener(secondDragListener);
        this.cornerImage3.setOnDragListener(thirdDragListener);
        this.cornerImage4.setOnDragListener(fourthDragListener);
        this.cornerImage5.setOnDragListener(fifthDragListener);
        return editorView;
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroyView() {
        super.onDestroyView();
        // The static listeners are rebuilt in onCreateView, so they are cleared with the view.
        firstDragListener = null;
        secondDragListener = null;
        thirdDragListener = null;
        fourthDragListener = null;
        fifthDragListener = null;
    }

    /**
     * Returning false from onDown does not stop long-press detection, and long press is the only
     * gesture callback this fragment acts on.
     */
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Fling, scroll, show-press and single tap are left unhandled; each returns false or does
     * nothing.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Starts a drag of the frame touched last, and only when lastEvent had exactly one pointer.
     * The ClipData is empty, and the frame itself is passed as both shadow source and local state.
     * lastEvent is set here because the gesture detectors only receive events that a touch
     * listener has already stored.
     */
    public void onLongPress(MotionEvent event) {
        ZoomableRelativeLayout targetFrame;
        if (this.touchedFrameIndex == 1 && this.lastEvent.getPointerCount() == 1) {
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder dragShadow = new View.DragShadowBuilder(this.secondFrame);
            this.secondFrame.startDrag(dragData, dragShadow, this.secondFrame, 0);
            this.secondFrame.setVisibility(View.VISIBLE);
            targetFrame = this.secondFrame;
        } else if (this.touchedFrameIndex == 0 && this.lastEvent.getPointerCount() == 1) {
            ClipData dragData2 = ClipData.newPlainText("", "");
            View.DragShadowBuilder dragShadow2 = new View.DragShadowBuilder(this.firstFrame);
            this.firstFrame.startDrag(dragData2, dragShadow2, this.firstFrame, 0);
            this.firstFrame.setVisibility(View.VISIBLE);
            targetFrame = this.firstFrame;
        } else if (this.touchedFrameIndex == 2 && this.lastEvent.getPointerCount() == 1) {
            ClipData dragData3 = ClipData.newPlainText("", "");
            View.DragShadowBuilder dragShadow3 = new View.DragShadowBuilder(this.thirdFrame);
            this.thirdFrame.startDrag(dragData3, dragShadow3, this.thirdFrame, 0);
            this.thirdFrame.setVisibility(View.VISIBLE);
            targetFrame = this.thirdFrame;
        } else if (this.touchedFrameIndex == 3 && this.lastEvent.getPointerCount() == 1) {
            ClipData dragData4 = ClipData.newPlainText("", "");
            View.DragShadowBuilder dragShadow4 = new View.DragShadowBuilder(this.fourthFrame);
            this.fourthFrame.startDrag(dragData4, dragShadow4, this.fourthFrame, 0);
            this.fourthFrame.setVisibility(View.VISIBLE);
            targetFrame = this.fourthFrame;
        } else if (this.touchedFrameIndex != 4 || this.lastEvent.getPointerCount() != 1) {
            return;
        } else {
            ClipData dragData5 = ClipData.newPlainText("", "");
            View.DragShadowBuilder dragShadow5 = new View.DragShadowBuilder(this.fifthFrame);
            this.fifthFrame.startDrag(dragData5, dragShadow5, this.fifthFrame, 0);
            this.fifthFrame.setVisibility(View.VISIBLE);
            targetFrame = this.fifthFrame;
        }
        // Once the drag has started, the long press is passed on to the chosen frame's own
        // onLongPress.
        targetFrame.onLongPress(event);
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent motionEvent) {
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    public void onDestroy() {
        super.onDestroy();
        // System.gc only asks for a collection, and the runtime may ignore the request.
        System.gc();
    }

    /**
     * Multi-touch callbacks for the shared detector. onScaleBegin records where the gesture
     * started, and onScale turns the detector's current state into a TransformState.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        /**
         * Scale limits and per-kind switches copied into each TransformState. A disabled kind
         * reports its neutral value: 1 for scale, and 0 for rotation and translation.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        private float focusX;
        private float focusY;
        private AngleTracker angleTracker = new AngleTracker();

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // The starting focus is kept so that onScale reports total focus movement since the
            // start, not the step since the last event, and so the pivot stays fixed for the whole
            // gesture. The tracker is seeded with the starting span vector, so later angles are
            // measured from it.
            this.focusX = detector.getFocusX();
            this.focusY = detector.getFocusY();
            this.angleTracker.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            TransformState transform = new TransformState();
            // Each field is filled from the detector only when its switch is on. Translation is
            // the focus now minus the focus at the start; for example, a focus that moved from
            // (200,300) to (260,280) gives 60 and -20.
            transform.scaleFactor = this.scaleEnabled ? detector.getScaleFactor() : 1.0f;
            transform.rotation = this.rotateEnabled ? AngleTracker.getAngle(this.angleTracker, detector.getCurrentSpanVector()) : 0.0f;
            transform.translateX = this.translateEnabled ? detector.getFocusX() - this.focusX : 0.0f;
            transform.translateY = this.translateEnabled ? detector.getFocusY() - this.focusY : 0.0f;
            transform.pivotX = this.focusX;
            transform.pivotY = this.focusY;
            transform.minScaleLimit = this.minScale;
            transform.maxScaleLimit = this.maxScale;
            return false;
        }
    }

    /**
     * One step of a multi-touch gesture: translation and rotation measured from the gesture's
     * start, the detector's scale factor, the pivot at the starting focus, and the scale limits.
     */
    private class TransformState {
        public float translateX;
        public float translateY;
        public float scaleFactor;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }
}

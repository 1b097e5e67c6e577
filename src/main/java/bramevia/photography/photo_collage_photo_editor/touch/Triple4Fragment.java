/*
 * Shows three photos of a collage, each in its own zoomable frame that the user can pan with one
 * finger, pinch to scale, or long-press to start a drag that swaps pictures when dropped on a
 * corner view. Bitmaps, background, margins and zoom come from the static CollageState, FlagState
 * and HomeActivity fields when the view is built, after the activity is created, and when a picker
 * activity returns. Each frame's touch listener works on its own Matrix. At the start of a gesture
 * it saves a baseline copy into a CollageState matrix, and every later move is applied fresh from
 * that copy, so moves do not stack. Long presses reach onLongPress through per-frame
 * GestureDetectors, and the drop listeners on the corner views swap drawables and reset the frame
 * to center-crop. The three frames share the gesture scratch fields, so only the gesture of the
 * frame touched last has meaningful values in them.
 */
package bramevia.photography.photo_collage_photo_editor.touch;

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
 * Implements the gesture listener itself so the three GestureDetectors report back to this
 * fragment; only onLongPress acts, and the other callbacks return false or do nothing.
 */
public class Triple4Fragment extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Drag listeners for the three corner views; they are static, so they are set in onCreateView
     * and nulled again in onDestroy.
     */
    public static View.OnDragListener firstDropListener;
    public static View.OnDragListener secondDropListener;
    public static View.OnDragListener thirdDropListener;
    ZoomableRelativeLayout firstFrame;
    ZoomableRelativeLayout secondFrame;
    ZoomableRelativeLayout thirdFrame;
    /**
     * Copy of the most recent touch event on any frame, taken with MotionEvent.obtain and recycled
     * before each replacement; onLongPress reads its pointer count so that only single-finger
     * presses start a drag.
     */
    MotionEvent lastTouchEvent;
    RelativeLayout.LayoutParams firstParams = null;
    RelativeLayout.LayoutParams secondParams = null;
    RelativeLayout.LayoutParams thirdParams = null;
    /**
     * Gesture mode shared by all three frames: 1 after the first finger goes down (pan), 2 after a
     * second finger lands (pinch), 0 after a finger lifts, which stops moves from changing the
     * matrix until the next down event.
     */
    int touchMode = 0;
    float pinchSpacing = 0;
    /**
     * Position of the first finger at the down event; each pan move measures its total offset from
     * here.
     */
    PointF startPoint = new PointF();
    /**
     * Midpoint of the two fingers when the pinch began, used as the fixed pivot for every scale
     * step of that pinch.
     */
    PointF focusPoint = new PointF();
    /**
     * Finger distance at the start of a pinch; the current distance divided by this gives the
     * total scale factor of the gesture so far.
     */
    float previousSpacing = 1f;
    /**
     * Both fingers' coordinates at pinch start, stored as x0, x1, y0, y1; reset to null on a down
     * event and on pointer-up.
     */
    float[] touchCoords = null;
    float lastOffset = 0;
    int lastAction = 0;
    /**
     * Left, top, width and height of the picture on screen, read from the baseline matrix on each
     * pan move and used to keep the picture covering its frame.
     */
    float imageLeft = 0;
    float imageTop = 0;
    float imageWidth = 0;
    float imageHeight = 0;
    /**
     * True once a frame's center-crop matrix has been copied and the frame switched to MATRIX
     * scale type; the drop listener's action-4 branch clears it, so the next touch captures the
     * crop of whatever picture is then shown.
     */
    private boolean firstMatrixSet;
    private boolean secondMatrixSet;
    private boolean thirdMatrixSet;
    private ImageView firstCorner;
    private ImageView secondCorner;
    private ImageView thirdCorner;
    private LinearLayout rootLayout;
    private MultiTouchDetector scaleListener;
    private Matrix firstMatrix;
    private Matrix secondMatrix;
    private Matrix thirdMatrix;
    private GestureDetector firstGestureDetector;
    private GestureDetector secondGestureDetector;
    private GestureDetector thirdGestureDetector;
    private Drawable droptargetBackground;
    /**
     * Index of the frame touched last (0, 1 or 2), set at the start of every touch so onLongPress
     * knows which frame to drag.
     */
    private int activeFrame;
    /**
     * Reused buffer for the nine matrix values read during pan moves, so no array is allocated per
     * move event.
     */
    private float[] matrixValues = new float[9];
    private float translateX;
    private float translateY;

    /**
     * Straight-line distance between the first two pointers, so the event must carry at least two;
     * pointers at (0,0) and (3,4) give 5.
     */
    private float spacing(MotionEvent motionEvent) {

        float dx = motionEvent.getX(0) - motionEvent.getX(1);
        float dy = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((double) ((dx * dx) + (dy * dy)));
    }

    /**
     * Writes the midpoint of the first two pointers into the given point; fingers at (100,200) and
     * (300,400) give (200,300).
     */
    private void centerPoint(PointF pointF, MotionEvent motionEvent) {

        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    /**
     * Fills the frames once the host activity exists. When a frame's FlagState flag is set, the
     * alternative CollageState slot is shown. Otherwise the usual slot is shown, but only if it
     * holds a bitmap; an empty slot leaves the frame as it was inflated.
     */
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (FlagState.flagA)
            firstFrame.setImageBitmap(CollageState.bitmapSlotN);
        else if (CollageState.bitmapSlotA != null)
            firstFrame.setImageBitmap(CollageState.bitmapSlotA);
        if (FlagState.flagB)
            secondFrame.setImageBitmap(CollageState.bitmapSlotO);
        else if (CollageState.bitmapSlotBLower != null)
            secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
        if (FlagState.flagC)
            thirdFrame.setImageBitmap(CollageState.bitmapSlotP);
        else if (CollageState.bitmapSlotC != null)
            thirdFrame.setImageBitmap(CollageState.bitmapSlotC);

    }

    /**
     * Picks up a bitmap chosen in another activity: request codes 1, 2 and 3 refresh the first,
     * second and third frame from their CollageState slot. This happens only on RESULT_OK and only
     * when the slot is not null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotA != null) {
                this.firstFrame.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotBLower != null) {
                this.secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotC != null) {
                this.thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
            }
        }

    }

    /**
     * Creates the three working matrices before any view exists, so the touch listeners added in
     * onCreateView always have a matrix to copy into.
     */
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        this.firstMatrix = new Matrix();
        this.secondMatrix = new Matrix();
        this.thirdMatrix = new Matrix();
    }

    /**
     * Inflates the layout, binds the frames and corner views, and applies background, margins and
     * zoom from shared state. It then attaches a touch listener to each frame and a drag listener
     * to each corner view.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.triple4_fragment_layout, viewGroup, false);
        this.firstFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        this.secondFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        this.thirdFrame = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        // Frames start center-cropped; the first touch on a frame copies this crop as its matrix
        // before switching to MATRIX mode, so the picture does not jump.
        this.firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.firstCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        this.secondCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        this.thirdCorner = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
        this.rootLayout = (LinearLayout) view.findViewById(R.id.linny);

        // With no background bitmap, the root layout is painted with CollageState.selectedIndex
        // used as a color. Otherwise the bitmap becomes its background, set through
        // setBackgroundDrawable below API 16, where setBackground does not exist.
        if (CollageState.bitmapSlotX == null) {
            rootLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                rootLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }

        this.firstParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.secondParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.thirdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Every frame gets the same CollageState.maxCount margin on all four sides, which sets the
        // gap around and between the photos.
        this.firstParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.secondParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.thirdParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.firstFrame.setLayoutParams(this.firstParams);
        this.secondFrame.setLayoutParams(this.secondParams);
        this.thirdFrame.setLayoutParams(this.thirdParams);

        // The inner container is scaled by HomeActivity.zoomScale on both axes, so the whole grid
        // appears at the zoom level held there.
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.zoming);
        linearLayout.setScaleX(HomeActivity.zoomScale);
        linearLayout.setScaleY(HomeActivity.zoomScale);
        // One MultiTouchDetector with the inner ScaleListener serves all three frames, while each
        // frame gets its own GestureDetector that reports to this fragment.
        this.scaleListener = new MultiTouchDetector(new ScaleListener());
        this.firstGestureDetector = new GestureDetector(this);
        this.secondGestureDetector = new GestureDetector(this);
        this.thirdGestureDetector = new GestureDetector(this);
        this.firstFrame.setOnTouchListener(new View.OnTouchListener() {
            // Pans and pinch-scales the first frame's picture. The event goes first to the shared
            // multi-touch detector, then, unless that detector is mid-gesture, to this frame's
            // GestureDetector so that long presses are seen. The listener also deselects any text
            // or sticker overlay in mode 3, then applies the pan or pinch below, and always pushes
            // firstMatrix to the view before returning.
            public boolean onTouch(View touchedView, MotionEvent motionEvent) {
                boolean handled;
                Triple4Fragment.this.activeFrame = 0;
                ImageView imageView = (ImageView) touchedView;
                // The old copy is recycled before a new one is obtained, so only one saved event
                // is alive at a time.
                if (lastTouchEvent != null) lastTouchEvent.recycle();
                lastTouchEvent = MotionEvent.obtain(motionEvent);
                boolean multiTouchHandled = Triple4Fragment.this.scaleListener.onTouchEvent(imageView, motionEvent);
                // A gesture in progress in the multi-touch detector takes priority. The
                // GestureDetector sees the event only when no such gesture is running, and the
                // multi-touch detector's own return value is the last fallback.
                handled = Triple4Fragment.this.scaleListener.isInProgress();
                if (!handled) {
                    handled = Triple4Fragment.this.firstGestureDetector.onTouchEvent(motionEvent);
                }
                // Touching a photo while the text or sticker editor is in mode 3 deselects that
                // overlay.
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

                switch ((motionEvent.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch, the frame's current center-crop matrix becomes the
                        // working matrix and the frame switches to MATRIX scale type, so later
                        // edits start from what the user already sees.
                        if (!Triple4Fragment.this.firstMatrixSet) {
                            Matrix imageMatrix = Triple4Fragment.this.firstFrame.getImageMatrix();
                            Triple4Fragment.this.firstMatrix.set(imageMatrix);
                            Triple4Fragment.this.firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            Triple4Fragment.this.firstMatrixSet = true;
                        }

                        // Records the grid cell being edited and saves the baseline matrix in
                        // CollageState.matrixC; every move of this gesture restarts from this
                        // copy.
                        HomeActivity.gridIndex = 1;
                        CollageState.matrixC.set(Triple4Fragment.this.firstMatrix);
                        Triple4Fragment.this.startPoint.set(motionEvent.getX(), motionEvent.getY());
                        Triple4Fragment.this.touchMode = 1;
                        Triple4Fragment.this.touchCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // This listener tests for pinch mode first. The pan branch runs only in
                        // mode 1 and only when the frame has a drawable, because the clamp needs
                        // the drawable's intrinsic size.
                        if (Triple4Fragment.this.touchMode != 1) {

                            if (Triple4Fragment.this.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                                Float distance = Triple4Fragment.this.spacing(motionEvent);
                                // Moves with the fingers 10 pixels apart or less leave the matrix
                                // unchanged.
                                if (distance > 10f) {
                                    // Restoring the baseline first makes scale the total factor
                                    // since the pinch began, rather than a step on top of the
                                    // previous move.
                                    Triple4Fragment.this.firstMatrix.set(CollageState.matrixC);
                                    float scale = distance / Triple4Fragment.this.previousSpacing;
                                    float[] values = new float[9];
                                    Triple4Fragment.this.firstMatrix.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = currentScale * scale;
                                    // Clamps the result to between 0.7 and 9.5 times the image's
                                    // own size. Example: with currentScale 2 and fingers going
                                    // from 50 to 300 pixels apart, scale is 6 and newScale is 12,
                                    // so scale becomes 4.75 and the final scale is 9.5. Only
                                    // MSCALE_X is checked, and the same factor is applied to both
                                    // axes.
                                    if (newScale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (newScale < 0.7f) {
                                        scale = 0.7f / currentScale;
                                    }

                                    Triple4Fragment.this.firstMatrix.postScale(scale, scale, Triple4Fragment.this.focusPoint.x, Triple4Fragment.this.focusPoint.y);
                                }
                            }
                        } else if (imageView.getDrawable() != null) {
                            // Pan starts from the baseline saved at the down event, and the offset
                            // is the total finger travel since then, so repeated moves do not add
                            // up.
                            Triple4Fragment.this.firstMatrix.set(CollageState.matrixC);
                            Triple4Fragment.this.firstMatrix.getValues(Triple4Fragment.this.matrixValues);
                            Triple4Fragment.this.imageLeft = Triple4Fragment.this.matrixValues[Matrix.MTRANS_X];
                            Triple4Fragment.this.imageTop = Triple4Fragment.this.matrixValues[Matrix.MTRANS_Y];
                            Triple4Fragment.this.imageWidth = Triple4Fragment.this.matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            Triple4Fragment.this.imageHeight = Triple4Fragment.this.matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            Triple4Fragment.this.translateX = motionEvent.getX() - Triple4Fragment.this.startPoint.x;
                            Triple4Fragment.this.translateY = motionEvent.getY() - Triple4Fragment.this.startPoint.y;
                            // The four checks keep the picture covering the frame. The left and
                            // top edges may not move right of or below 0, and the right and bottom
                            // edges may not move inside the view's width and height. Example:
                            // imageLeft 0, imageWidth 1200, view width 600 and a drag of -800 put
                            // the right edge at 400, so translateX becomes 600 - 0 - 1200 = -600.
                            if (Triple4Fragment.this.imageLeft + Triple4Fragment.this.translateX > 0.0f) {
                                Triple4Fragment.this.translateX = -Triple4Fragment.this.imageLeft;
                            }

                            // When the picture is narrower than the view, this check runs after
                            // the left one and wins. With imageLeft 0, width 400 and view width
                            // 600, translateX becomes 200, pinning the right edge to the view's
                            // right side.
                            if (Triple4Fragment.this.imageLeft + Triple4Fragment.this.translateX + Triple4Fragment.this.imageWidth < ((float) imageView.getWidth())) {
                                Triple4Fragment.this.translateX = (((float) imageView.getWidth()) - Triple4Fragment.this.imageLeft) - Triple4Fragment.this.imageWidth;
                            }

                            if (Triple4Fragment.this.imageTop + Triple4Fragment.this.translateY > 0.0f) {
                                Triple4Fragment.this.translateY = -Triple4Fragment.this.imageTop;
                            }

                            if (Triple4Fragment.this.imageTop + Triple4Fragment.this.translateY + Triple4Fragment.this.imageHeight < ((float) imageView.getHeight())) {
                                Triple4Fragment.this.translateY = (((float) imageView.getHeight()) - Triple4Fragment.this.imageTop) - Triple4Fragment.this.imageHeight;
                            }

                            Triple4Fragment.this.firstMatrix.postTranslate(Triple4Fragment.this.translateX, Triple4Fragment.this.translateY);
                        }
                        break;
                    // A second finger switches to pinch mode, and the current distance, midpoint
                    // and matrix are saved as the baseline for the scale steps that follow.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        Triple4Fragment.this.previousSpacing = Triple4Fragment.this.spacing(motionEvent);
                        CollageState.matrixC.set(Triple4Fragment.this.firstMatrix);
                        Triple4Fragment.this.centerPoint(Triple4Fragment.this.focusPoint, motionEvent);
                        Triple4Fragment.this.touchMode = 2;
                        Triple4Fragment.this.touchCoords = new float[4];
                        Triple4Fragment.this.touchCoords[0] = motionEvent.getX(0);
                        Triple4Fragment.this.touchCoords[1] = motionEvent.getX(1);
                        Triple4Fragment.this.touchCoords[2] = motionEvent.getY(0);
                        Triple4Fragment.this.touchCoords[3] = motionEvent.getY(1);
                        break;
                    // Lifting either finger of a pinch sets mode 0, so the remaining finger does
                    // not pan until a fresh down event.
                    case MotionEvent.ACTION_POINTER_UP:
                        Triple4Fragment.this.touchMode = 0;
                        Triple4Fragment.this.touchCoords = null;
                        break;

                }
                // The matrix is applied on every event, including events that did not change it.
                imageView.setImageMatrix(Triple4Fragment.this.firstMatrix);

                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        this.secondFrame.setOnTouchListener(new View.OnTouchListener() {
            // Handles the second frame the same way as the first, using secondMatrix,
            // CollageState.matrixD and grid index 2. Here the pan branch is tested before the
            // pinch branch, which gives the same result because modes 1 and 2 exclude each other.
            public boolean onTouch(View touchedView, MotionEvent motionEvent) {
                boolean handled = false;
                Triple4Fragment.this.activeFrame = 1;
                ImageView imageView = (ImageView) touchedView;
                if (lastTouchEvent != null) lastTouchEvent.recycle();
                lastTouchEvent = MotionEvent.obtain(motionEvent);
                boolean multiTouchHandled = Triple4Fragment.this.scaleListener.onTouchEvent(imageView, motionEvent);
                handled = Triple4Fragment.this.scaleListener.isInProgress();
                if (!handled) {
                    handled = Triple4Fragment.this.secondGestureDetector.onTouchEvent(motionEvent);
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

                switch ((motionEvent.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_DOWN:
                        if (!Triple4Fragment.this.secondMatrixSet) {
                            Matrix imageMatrix = Triple4Fragment.this.secondFrame.getImageMatrix();
                            Triple4Fragment.this.secondMatrix.set(imageMatrix);
                            Triple4Fragment.this.secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            Triple4Fragment.this.secondMatrixSet = true;
                        }

                        HomeActivity.gridIndex = 2;
                        // Saves this gesture's baseline in matrixD; pan and pinch moves below
                        // restore from it.
                        CollageState.matrixD.set(Triple4Fragment.this.secondMatrix);
                        Triple4Fragment.this.startPoint.set(motionEvent.getX(), motionEvent.getY());
                        Triple4Fragment.this.touchMode = 1;
                        Triple4Fragment.this.touchCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pan in mode 1 when the frame has a drawable, clamped to keep the picture
                        // covering the frame exactly as for the first frame.
                        if (Triple4Fragment.this.touchMode == 1 && imageView.getDrawable() != null) {
                            Triple4Fragment.this.secondMatrix.set(CollageState.matrixD);
                            Triple4Fragment.this.secondMatrix.getValues(Triple4Fragment.this.matrixValues);
                            Triple4Fragment.this.imageLeft = Triple4Fragment.this.matrixValues[Matrix.MTRANS_X];
                            Triple4Fragment.this.imageTop = Triple4Fragment.this.matrixValues[Matrix.MTRANS_Y];
                            Triple4Fragment.this.imageWidth = Triple4Fragment.this.matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            Triple4Fragment.this.imageHeight = Triple4Fragment.this.matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            Triple4Fragment.this.translateX = motionEvent.getX() - Triple4Fragment.this.startPoint.x;
                            Triple4Fragment.this.translateY = motionEvent.getY() - Triple4Fragment.this.startPoint.y;
                            if (Triple4Fragment.this.imageLeft + Triple4Fragment.this.translateX > 0.0f) {
                                Triple4Fragment.this.translateX = -Triple4Fragment.this.imageLeft;
                            }

                            if (Triple4Fragment.this.imageLeft + Triple4Fragment.this.translateX + Triple4Fragment.this.imageWidth < ((float) imageView.getWidth())) {
                                Triple4Fragment.this.translateX = (((float) imageView.getWidth()) - Triple4Fragment.this.imageLeft) - Triple4Fragment.this.imageWidth;
                            }

                            if (Triple4Fragment.this.imageTop + Triple4Fragment.this.translateY > 0.0f) {
                                Triple4Fragment.this.translateY = -Triple4Fragment.this.imageTop;
                            }

                            if (Triple4Fragment.this.imageTop + Triple4Fragment.this.translateY + Triple4Fragment.this.imageHeight < ((float) imageView.getHeight())) {
                                Triple4Fragment.this.translateY = (((float) imageView.getHeight()) - Triple4Fragment.this.imageTop) - Triple4Fragment.this.imageHeight;
                            }

                            Triple4Fragment.this.secondMatrix.postTranslate(Triple4Fragment.this.translateX, Triple4Fragment.this.translateY);
                        } else if (Triple4Fragment.this.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            Float distance = Triple4Fragment.this.spacing(motionEvent);
                            if (distance > 10f) {
                                Triple4Fragment.this.secondMatrix.set(CollageState.matrixD);
                                float scale = distance / Triple4Fragment.this.previousSpacing;
                                float[] values = new float[9];
                                Triple4Fragment.this.secondMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;
                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.7f) {
                                    scale = 0.7f / currentScale;
                                }

                                Triple4Fragment.this.secondMatrix.postScale(scale, scale, Triple4Fragment.this.focusPoint.x, Triple4Fragment.this.focusPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        Triple4Fragment.this.previousSpacing = Triple4Fragment.this.spacing(motionEvent);
                        CollageState.matrixD.set(Triple4Fragment.this.secondMatrix);
                        Triple4Fragment.this.centerPoint(Triple4Fragment.this.focusPoint, motionEvent);
                        Triple4Fragment.this.touchMode = 2;
                        Triple4Fragment.this.touchCoords = new float[4];
                        Triple4Fragment.this.touchCoords[0] = motionEvent.getX(0);
                        Triple4Fragment.this.touchCoords[1] = motionEvent.getX(1);
                        Triple4Fragment.this.touchCoords[2] = motionEvent.getY(0);
                        Triple4Fragment.this.touchCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        Triple4Fragment.this.touchMode = 0;
                        Triple4Fragment.this.touchCoords = null;
                        break;

                }
                // Applied on every event, as for the first frame.
                imageView.setImageMatrix(Triple4Fragment.this.secondMatrix);

                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        this.thirdFrame.setOnTouchListener(new View.OnTouchListener() {
            // Handles the third frame as the second frame's listener does, working on thirdMatrix
            // and CollageState.matrixE; its down event also writes grid index 2.
            public boolean onTouch(View touchedView, MotionEvent motionEvent) {
                boolean handled = false;
                Triple4Fragment.this.activeFrame = 2;
                ImageView imageView = (ImageView) touchedView;
                if (lastTouchEvent != null) lastTouchEvent.recycle();
                lastTouchEvent = MotionEvent.obtain(motionEvent);
                boolean multiTouchHandled = Triple4Fragment.this.scaleListener.onTouchEvent(imageView, motionEvent);
                handled = Triple4Fragment.this.scaleListener.isInProgress();
                if (!handled) {
                    handled = Triple4Fragment.this.thirdGestureDetector.onTouchEvent(motionEvent);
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
                switch ((motionEvent.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_DOWN:
                        if (!Triple4Fragment.this.thirdMatrixSet) {
                            Matrix imageMatrix = Triple4Fragment.this.thirdFrame.getImageMatrix();
                            Triple4Fragment.this.thirdMatrix.set(imageMatrix);
                            Triple4Fragment.this.thirdFrame.setScaleType(ImageView.ScaleType.MATRIX);
                            Triple4Fragment.this.thirdMatrixSet = true;
                        }

                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(Triple4Fragment.this.thirdMatrix);
                        Triple4Fragment.this.startPoint.set(motionEvent.getX(), motionEvent.getY());
                        Triple4Fragment.this.touchMode = 1;
                        Triple4Fragment.this.touchCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Triple4Fragment.this.touchMode == 1 && imageView.getDrawable() != null) {
                            Triple4Fragment.this.thirdMatrix.set(CollageState.matrixE);
                            Triple4Fragment.this.thirdMatrix.getValues(Triple4Fragment.this.matrixValues);
                            Triple4Fragment.this.imageLeft = Triple4Fragment.this.matrixValues[Matrix.MTRANS_X];
                            Triple4Fragment.this.imageTop = Triple4Fragment.this.matrixValues[Matrix.MTRANS_Y];
                            Triple4Fragment.this.imageWidth = Triple4Fragment.this.matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            Triple4Fragment.this.imageHeight = Triple4Fragment.this.matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            Triple4Fragment.this.translateX = motionEvent.getX() - Triple4Fragment.this.startPoint.x;
                            Triple4Fragment.this.translateY = motionEvent.getY() - Triple4Fragment.this.startPoint.y;
                            // The bounds (float) 0 here and (float) 10 below are the same values
                            // as 0.0f and 10f in the other two listeners.
                            if (Triple4Fragment.this.imageLeft + Triple4Fragment.this.translateX > ((float) 0)) {
                                Triple4Fragment.this.translateX = -Triple4Fragment.this.imageLeft;
                            }

                            if (Triple4Fragment.this.imageLeft + Triple4Fragment.this.translateX + Triple4Fragment.this.imageWidth < ((float) imageView.getWidth())) {
                                Triple4Fragment.this.translateX = (((float) imageView.getWidth()) - Triple4Fragment.this.imageLeft) - Triple4Fragment.this.imageWidth;
                            }

                            if (Triple4Fragment.this.imageTop + Triple4Fragment.this.translateY > ((float) 0)) {
                                Triple4Fragment.this.translateY = -Triple4Fragment.this.imageTop;
                            }

                            if (Triple4Fragment.this.imageTop + Triple4Fragment.this.translateY + Triple4Fragment.this.imageHeight < ((float) imageView.getHeight())) {
                                Triple4Fragment.this.translateY = (((float) imageView.getHeight()) - Triple4Fragment.this.imageTop) - Triple4Fragment.this.imageHeight;
                            }

                            Triple4Fragment.this.thirdMatrix.postTranslate(Triple4Fragment.this.translateX, Triple4Fragment.this.translateY);
                        } else if (Triple4Fragment.this.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            Float distance = Triple4Fragment.this.spacing(motionEvent);
                            if (distance > ((float) 10)) {
                                Triple4Fragment.this.thirdMatrix.set(CollageState.matrixE);
                                float scale = distance / Triple4Fragment.this.previousSpacing;
                                float[] values = new float[9];
                                Triple4Fragment.this.thirdMatrix.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scale;
                                if (newScale > 9.5f) {
                                    scale = 9.5f / currentScale;
                                } else if (newScale < 0.7f) {
                                    scale = 0.7f / currentScale;
                                }

                                Triple4Fragment.this.thirdMatrix.postScale(scale, scale, Triple4Fragment.this.focusPoint.x, Triple4Fragment.this.focusPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        Triple4Fragment.this.previousSpacing = Triple4Fragment.this.spacing(motionEvent);
                        CollageState.matrixE.set(Triple4Fragment.this.thirdMatrix);
                        Triple4Fragment.this.centerPoint(Triple4Fragment.this.focusPoint, motionEvent);
                        Triple4Fragment.this.touchMode = 2;
                        Triple4Fragment.this.touchCoords = new float[4];
                        Triple4Fragment.this.touchCoords[0] = motionEvent.getX(0);
                        Triple4Fragment.this.touchCoords[1] = motionEvent.getX(1);
                        Triple4Fragment.this.touchCoords[2] = motionEvent.getY(0);
                        Triple4Fragment.this.touchCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        Triple4Fragment.this.touchMode = 0;
                        Triple4Fragment.this.touchCoords = null;
                        break;

                }
                // Applied on every event, as for the other frames.
                imageView.setImageMatrix(Triple4Fragment.this.thirdMatrix);

                if (!handled) {
                    handled = multiTouchHandled;
                }
                return handled;
            }
        });
        firstDropListener = new View.OnDragListener() {
            // Drag listener for the first corner view. On action 3 it swaps pictures: the dragged
            // frame, passed as local state by onLongPress, takes this frame's drawable, and this
            // frame takes the dragged one. Action 4 restores the background and center-crop and
            // clears firstMatrixSet; actions 5 and 6 turn the highlight on and off. It returns
            // true for every action, which the framework requires when a drag starts before it
            // will send that view further events.
            public boolean onDrag(View view, DragEvent dragEvent) {

                int action = dragEvent.getAction();
                // The highlight drawable is loaded anew on every drag event.
                final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                ImageView dropTarget;

                switch (action) {
                    case 3:
                        dropTarget = firstFrame;
                        // getLocalState returns the view handed to startDrag, cast to ImageView
                        // here. Only drawables are swapped; the matrices stay as they were until
                        // the matrix-set flag is cleared.
                        ImageView ivLocalState = (ImageView) dragEvent.getLocalState();
                        Drawable targetDrawable = dropTarget.getDrawable();
                        Drawable stateDrawable = ivLocalState.getDrawable();
                        ivLocalState.setImageDrawable(targetDrawable);
                        dropTarget.setImageDrawable(stateDrawable);
                        break;
                    case 4:
                        view.setBackgroundDrawable(droptargetBackground);
                        // Going back to center-crop with the flag cleared means the next touch
                        // captures a fresh matrix for the newly placed picture.
                        firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        firstMatrixSet = false;
                        break;
                    case 5:
                        view.setBackgroundDrawable(enterShape);
                        break;
                    case 6:
                        view.setBackgroundDrawable(droptargetBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        this.secondDropListener = new View.OnDragListener() {
            // Same handling as the first drop listener, for secondFrame and secondMatrixSet.
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                ImageView dropTarget;
                switch (action) {
                    case 3:
                        dropTarget = secondFrame;
                        ImageView ivLocalState = (ImageView) dragEvent.getLocalState();
                        Drawable targetDrawable = dropTarget.getDrawable();
                        Drawable stateDrawable = ivLocalState.getDrawable();
                        ivLocalState.setImageDrawable(targetDrawable);
                        dropTarget.setImageDrawable(stateDrawable);
                        break;
                    case 4:
                        view.setBackgroundDrawable(droptargetBackground);
                        secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        secondMatrixSet = false;
                        break;
                    case 5:
                        view.setBackgroundDrawable(enterShape);
                        break;
                    case 6:
                        view.setBackgroundDrawable(droptargetBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        this.thirdDropListener = new View.OnDragListener() {
            // Same handling as the first drop listener, for thirdFrame and thirdMatrixSet.
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                final Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                ImageView dropTarget;
                switch (action) {
                    case 3:
                        dropTarget = thirdFrame;
                        ImageView ivLocalState = (ImageView) dragEvent.getLocalState();
                        Drawable targetDrawable = dropTarget.getDrawable();
                        Drawable stateDrawable = ivLocalState.getDrawable();
                        ivLocalState.setImageDrawable(targetDrawable);
                        dropTarget.setImageDrawable(stateDrawable);
                        break;
                    case 4:
                        view.setBackgroundDrawable(droptargetBackground);
                        thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        thirdMatrixSet = false;
                        break;
                    case 5:
                        view.setBackgroundDrawable(enterShape);
                        break;
                    case 6:
                        view.setBackgroundDrawable(droptargetBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Drops land on the corner views, whose listeners swap pictures into the frames bound in
        // them.
        this.firstCorner.setOnDragListener(this.firstDropListener);
        this.secondCorner.setOnDragListener(this.secondDropListener);
        this.thirdCorner.setOnDragListener(this.thirdDropListener);
        return view;
    }

    /**
     * Clears the static drag listeners, whose anonymous classes keep a reference to this fragment,
     * and then requests a garbage collection.
     */
    public void onDestroy() {
        super.onDestroy();
        firstDropListener = secondDropListener = thirdDropListener = null;
        System.gc();
    }

    /**
     * Returning false from the detector callbacks leaves the touch listeners' result to the
     * multi-touch detector's return value.
     */
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Starts a drag of the frame touched last, but only if that touch had exactly one pointer, so
     * pinches never start a drag. The frame is passed as local state for the drop listeners to
     * swap with and stays visible during the drag. Its own onLongPress then receives the press.
     */
    public void onLongPress(MotionEvent motionEvent) {
        ZoomableRelativeLayout zoomableRelativeLayout;
        if (this.activeFrame == 1 && this.lastTouchEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(this.secondFrame);
            this.secondFrame.startDrag(clipData, dragShadowBuilder, this.secondFrame, 0);
            this.secondFrame.setVisibility(View.VISIBLE);
            zoomableRelativeLayout = this.secondFrame;
        } else if (this.activeFrame == 0 && this.lastTouchEvent.getPointerCount() == 1) {
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(this.firstFrame);
            this.firstFrame.startDrag(clipData, shadowBuilder, this.firstFrame, 0);
            this.firstFrame.setVisibility(View.VISIBLE);
            zoomableRelativeLayout = this.firstFrame;
        } else if (this.activeFrame != 2 || this.lastTouchEvent.getPointerCount() != 1) {
            return;
        } else {
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(this.thirdFrame);
            this.thirdFrame.startDrag(clipData, dragShadowBuilder, this.thirdFrame, 0);
            this.thirdFrame.setVisibility(View.VISIBLE);
            zoomableRelativeLayout = this.thirdFrame;
        }
        zoomableRelativeLayout.onLongPress(motionEvent);
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Scrolls are handled by the touch listeners' own pan code, not through this callback.
     */
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent motionEvent) {
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Multi-touch listener shared by all three frames. onScaleBegin records the focus point and
     * span vector, and onScale measures scale, rotation and translation against them.
     */
    private class ScaleListener extends bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector.MultiTouchListener {

        /**
         * Switches and scale limits copied into each ScaleState.
         */
        public boolean useRotation = true;
        public boolean useTranslation = true;
        public boolean useScaling = true;
        public float minScale = 0.1f;
        public float maxScale = 10.0f;
        private float lastFocusX;
        private float lastFocusY;
        /**
         * Span vector captured at gesture start, against which AngleTracker.getAngle measures the
         * rotation.
         */
        private AngleTracker focusState = new AngleTracker();

        @Override
        public boolean onScale(View view, MultiTouchDetector scaleDetector) {


            ScaleState scaleState = new ScaleState();

            // Each part falls back to no change when its switch is off: factor 1, angle 0 and
            // offset 0.
            scaleState.scaleFactor = (this.useScaling) ? scaleDetector.getScaleFactor() : 1f;
            scaleState.rotation = (this.useRotation) ? AngleTracker.getAngle(this.focusState, scaleDetector.getCurrentSpanVector()) : 0f;
            scaleState.translateX = (this.useTranslation) ? scaleDetector.getFocusX() - this.lastFocusX : 0f;
            scaleState.translateY = (this.useTranslation) ? scaleDetector.getFocusY() - this.lastFocusY : 0f;
            // The pivot is the focus point recorded at gesture start, not the current one.
            scaleState.pivotX = this.lastFocusX;
            scaleState.pivotY = this.lastFocusY;
            scaleState.minScale = this.minScale;
            scaleState.maxScale = this.maxScale;
            return false;
        }

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector scaleDetector) {

            // Captures the starting focus and span so later onScale calls measure from here;
            // returning true accepts the gesture.
            this.lastFocusX = scaleDetector.getFocusX();
            this.lastFocusY = scaleDetector.getFocusY();
            this.focusState.set(scaleDetector.getCurrentSpanVector());
            return true;
        }
    }

    /**
     * Holds the values of one scale step: factor, rotation, offset, pivot and the scale limits.
     */
    private class ScaleState {
        public float scaleFactor;
        public float rotation;
        public float translateX;
        public float translateY;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }


}

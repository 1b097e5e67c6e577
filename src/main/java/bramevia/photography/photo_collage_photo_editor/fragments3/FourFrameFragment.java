/*
 * Shows a four-cell collage in which each cell is an image view that can be panned with one
 * finger, pinch-zoomed with two, and long-pressed to start a drag that swaps its picture with
 * another cell. onCreateView inflates the layout and reads shared static state from CollageState
 * and HomeActivity for the background, margins and zoom. It then installs one touch listener per
 * cell and four drag listeners, kept in public static fields and attached to the corner views.
 * Each touch listener keeps its own Matrix, copies it into a CollageState matrix on every down,
 * and rebuilds the pan or zoom from that copy on each move. Long presses come back through this
 * fragment's GestureDetector callbacks, which use activeIndex, set by the cell touched last, to
 * pick the view to drag. Pictures come from CollageState bitmaps in onActivityCreated and
 * onActivityResult.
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

public class FourFrameFragment extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Drop-target listeners for the four cells, public and static so other code can reach them;
     * they are built in onCreateView and set back to null in onDestroyView, so they are null
     * whenever no view exists.
     */
    public static View.OnDragListener firstDragListener;
    public static View.OnDragListener secondDragListener;
    public static View.OnDragListener thirdDragListener;
    public static View.OnDragListener fourthDragListener;

    /**
     * One detector shared by all four cells; every touch goes to it first, and a cell's gesture
     * detector sees the event only while no multi-touch gesture is in progress.
     */
    private MultiTouchDetector multiTouchDetector;
    /**
     * One detector per cell, all reporting to this fragment; only the long-press callback does
     * anything, and activeIndex tells it which cell was touched.
     */
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;
    /**
     * The four cells. They are used as ImageViews throughout (scale type, image matrix, drawables)
     * and are assigned to ImageView variables in the drop handlers.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2;
    ZoomableRelativeLayout frame3;
    ZoomableRelativeLayout frame4;
    /**
     * Full-size params whose margins, taken from CollageState.maxCount in onCreateView, leave a
     * gap around each cell.
     */
    RelativeLayout.LayoutParams layoutParams1 = null;
    RelativeLayout.LayoutParams layoutParams2 = null;
    RelativeLayout.LayoutParams layoutParams3 = null;
    RelativeLayout.LayoutParams layoutParams4 = null;
    /**
     * Background put back on the target view when a drag leaves it or ends.
     */
    private Drawable defaultBackground;
    /**
     * Views that receive drag events for the four cells; each gets the matching static listener at
     * the end of onCreateView.
     */
    private ImageView cornerView1;
    private ImageView cornerView2;
    private ImageView cornerView3;
    private ImageView cornerView4;

    /**
     * Set once a cell has captured its CENTER_CROP matrix and switched to MATRIX scale type.
     * Cleared when a drag ends, so the cell goes back to CENTER_CROP and captures again on its
     * next touch.
     */
    private boolean matrixSaved1;
    private boolean matrixSaved2;
    private boolean matrixSaved3;
    private boolean matrixSaved4;
    /**
     * Scratch buffer for Matrix.getValues during one-finger panning, reused by all four listeners.
     */
    private float[] matrixValues = new float[9];
    /**
     * Pan offset for the current move, measured from downPoint and then clamped so the image keeps
     * covering its cell.
     */
    private float deltaX;
    private float deltaY;

    /**
     * Translation and scaled size of the image in the cell being panned, read from its snapshot
     * matrix on each move.
     */
    float imageOffsetX = 0, imageOffsetY = 0;
    float imageWidth = 0, imageHeight = 0;

    /**
     * 0 idle, 1 one-finger pan, 2 two-finger zoom. All cells share it, so it describes whichever
     * cell last received a down.
     */
    int touchMode = 0;
    float spareValue=0;

    /**
     * Where the first finger went down; each move takes its offset from here against the snapshot,
     * not from the previous move.
     */
    PointF downPoint = new PointF();
    /**
     * Zoom pivot, fixed at the middle of the two fingers when the second finger lands and kept for
     * the rest of the pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance when the second finger lands; on each move the zoom factor is the current
     * distance divided by this.
     */
    float startSpacing = 1f;
    //stick: [0]x0, [1]x1, [2]y0, [3]y1
    float[] pointerCoords = null;
    float unusedScale = 0;

    /**
     * 0 to 3, the cell whose touch listener ran last; onLongPress uses it to choose the view to
     * drag.
     */
    private int activeIndex;
    private LinearLayout linearLayout;

    /**
     * Private copy of the latest touch event, taken with obtain and recycled before the next copy,
     * so onLongPress can read its pointer count after the original event is gone.
     */
    MotionEvent lastEvent;
    /**
     * Live image matrix of each cell; CollageState.matrixC to matrixF hold the copy taken at each
     * down, from which every move is rebuilt.
     */
    private Matrix frameMatrix1 = new Matrix();
    private Matrix frameMatrix2 = new Matrix();
    private Matrix frameMatrix3 = new Matrix();
    private Matrix frameMatrix4 = new Matrix();

    // spacing
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // mid point
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Loads each cell's picture once the activity exists. When a cell's FlagState flag is set, its
     * N, O, P or Q slot is set without a null check; otherwise the A, B, C or D slot is used only
     * when non-null, so an empty slot leaves the cell as inflated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {

            frame1.setImageBitmap(CollageState.bitmapSlotA);

        }
        if (FlagState.flagB) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {

            frame2.setImageBitmap(CollageState.bitmapSlotBLower);

        }
        if (FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            frame3.setImageBitmap(CollageState.bitmapSlotC);

        }
        if (FlagState.flagD) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        }
    }

    /**
     * Request codes 1 to 4 belong to cells 1 to 4. On RESULT_OK the matching CollageState slot is
     * loaded into its cell; a null slot, another code or any other result leaves every cell
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotA != null)
                    frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotBLower != null)
                    frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        if (requestCode == 3) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotC != null)

                    frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        if (requestCode == 4) {
            if (resultCode == getActivity().RESULT_OK) {
                if (CollageState.bitmapSlotD != null)

                    frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the cell layout, applies the shared background, margins and zoom, and wires the touch
     * and drag handling; every listener set up here reads and writes the fragment's shared fields.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater
                .inflate(
                        R.layout.four4_fragment_layout,
                        container, false);
        frame1 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) view
                .findViewById(R.id.image_division2_firstframe_4);
        // Cells start in CENTER_CROP; the first touch copies that matrix and switches to MATRIX,
        // so panning begins from exactly what is on screen.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cornerView1 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) view
                .findViewById(R.id.image_division2_secondframe_corner3);

        linearLayout = (LinearLayout) view.findViewById(R.id.linny);
        // With no bitmap in bitmapSlotX, the int in CollageState.selectedIndex is used as the
        // background color. Otherwise the bitmap is wrapped as a drawable, using
        // setBackgroundDrawable below Jelly Bean, where setBackground does not exist.
        if (CollageState.bitmapSlotX == null) {
            linearLayout.setBackgroundColor(CollageState.selectedIndex);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                linearLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            } else {
                linearLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
            }
        }
        // Each cell fills its parent inset by CollageState.maxCount pixels on every side; for
        // example, maxCount 10 in a 300-pixel-wide parent leaves 280 pixels of picture.
        layoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount,
                CollageState.maxCount, CollageState.maxCount);
        frame1.setLayoutParams(layoutParams1);
        frame2.setLayoutParams(layoutParams2);
        frame3.setLayoutParams(layoutParams3);
        frame4.setLayoutParams(layoutParams4);
        // The whole collage container is scaled by HomeActivity.zoomScale on both axes. This is
        // view scaling applied after layout, separate from the per-image matrices.
        LinearLayout linear = (LinearLayout) view.findViewById(R.id.zoming);
        linear.setScaleX(HomeActivity.zoomScale);
        linear.setScaleY(HomeActivity.zoomScale);
        // The four gesture detectors use this fragment as listener, so onLongPress below serves
        // every cell.
        multiTouchDetector = new MultiTouchDetector(new TransformListener());
        gestureDetector1 = new GestureDetector(this);
        gestureDetector2 = new GestureDetector(this);
        gestureDetector3 = new GestureDetector(this);
        gestureDetector4 = new GestureDetector(this);

        // Touch handler for cell 1; the other three repeat it with their own matrix, saved flag,
        // detector and CollageState matrix. It copies the event for onLongPress, lets the
        // multi-touch detector see it first, and passes it on to the gesture detector only when no
        // multi-touch gesture is in progress.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeIndex = 0;
                final ImageView view = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
                boolean handleTouch = multiTouchDetector.isInProgress();
                if(!handleTouch)
                {
                    handleTouch = gestureDetector1.onTouchEvent(event);
                }

                // Touching any cell deselects the current text or sticker item when that editor's
                // mode is 3 and its holder exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                // Masking strips the pointer-index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {

                    case MotionEvent.ACTION_DOWN:
                        // First touch since creation or since the last drag ended. The matrix the
                        // view computed for CENTER_CROP is copied, then the view is switched to
                        // MATRIX, so it stops recomputing the matrix and the copy can be edited.
                        if (!matrixSaved1)
                        {
                            Matrix matrix = frame1.getImageMatrix();
                            frameMatrix1.set(matrix);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1 = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Snapshot at down. Every move resets to this snapshot and applies the
                        // total offset from downPoint, so small errors do not add up over many
                        // moves.
                        CollageState.matrixC.set(frameMatrix1);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;
                    // Second finger: store the starting spacing and pivot, and snapshot the matrix
                    // again so the zoom is measured from the current pan state.
                    case MotionEvent.ACTION_POINTER_DOWN:

                        startSpacing = spacing(event);

                        CollageState.matrixC.set(frameMatrix1);

                        midPoint(midPoint, event);
                        touchMode = 2;
                        //stick: [0]x0, [1]x1, [2]y0, [3]y1
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;

                    // Lifting either finger of a pinch sets the mode to idle, and moves are then
                    // ignored until a new ACTION_DOWN, so the finger left on the screen does not
                    // pan.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Panning needs a drawable because the image size comes from its intrinsic
                        // size times the matrix scale.
                        if (touchMode == 1 && view.getDrawable() != null)
                        {
                            frameMatrix1.set(CollageState.matrixC);

                            frameMatrix1.getValues(matrixValues);


                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];

                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            // Total offset since down, clamped on each axis so no image edge comes
                            // inside the view. Example: view 300 wide, image 600 wide at offset
                            // -100, drag +150: -100+150=50>0, so deltaX becomes 100 and the left
                            // edge stops at 0.
                            deltaX = event.getX() - downPoint.x;
                            deltaY = event.getY() - downPoint.y;

                            if (imageOffsetX + deltaX > 0)
                                deltaX = -imageOffsetX;
                            // When the image is narrower than the view, both checks fire and this
                            // one wins, pinning the image's right edge to the view's right edge.
                            if (imageOffsetX + deltaX + imageWidth < view.getWidth())
                                deltaX = view.getWidth() - imageOffsetX - imageWidth;
                            if (imageOffsetY + deltaY > 0)
                                deltaY = -imageOffsetY;
                            if (imageOffsetY + deltaY + imageHeight < view.getHeight())
                                deltaY = view.getHeight() - imageOffsetY - imageHeight;


                            frameMatrix1.postTranslate(deltaX, deltaY);

                        }
                        else if (touchMode == 2 && event.getPointerCount() == 2)
                        {

                            Float ccc = spacing(event);

                            // Moves with the fingers 10 pixels apart or less are skipped, which
                            // also stops the ratio from collapsing toward zero as the fingers
                            // meet.
                            if (ccc > 10f) {
                                frameMatrix1.set(CollageState.matrixC);

                                // The factor is the spacing ratio since the second finger landed,
                                // applied to the snapshot, and the resulting x scale is held
                                // within 0.7 to 9.5. Example: snapshot scale 2, spacing from 100
                                // to 600 gives 6, a total of 12, so scale becomes 9.5/2 = 4.75.
                                float scale = ccc / startSpacing;
                                float[] ppp = new float[9];
                                frameMatrix1.getValues(ppp);
                                float panp = ppp[Matrix.MSCALE_X];
                                float scaled = scale * panp;
                                if (scaled > 9.5f) {
                                    scale = 9.5f / panp;
                                } else if (scaled < 0.7f) {
                                    scale = .7f / panp;
                                }
                                frameMatrix1.postScale(scale, scale, midPoint.x, midPoint.y);
                            }

                        }
                        break;
                }
                // The matrix is pushed to the view after every event, including up and cancel, so
                // the view always shows frameMatrix1.
                ImageView view1 = (ImageView) v;
                view1.setImageMatrix(frameMatrix1);
                // Returns true while either detector claims the event; otherwise the multi-touch
                // detector's result decides. A false result on ACTION_DOWN makes Android stop
                // sending the rest of that gesture to the view.
                if (!handleTouch) {
                    return multiTouchHandled;
                }
                return true;

            }
        });
        // Cell 2 handler, the same steps as cell 1 with activeIndex 1, frameMatrix2, matrixSaved2,
        // gestureDetector2 and CollageState.matrixD.
        frame2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeIndex = 1;
                final ImageView view = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
                boolean handleTouch = multiTouchDetector.isInProgress();
                if(!handleTouch)
                {
                    handleTouch = gestureDetector2.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {

                    case MotionEvent.ACTION_DOWN:
                        // First touch since creation or the last drag: copy the CENTER_CROP matrix
                        // and switch cell 2 to MATRIX.
                        if (!matrixSaved2) {
                            Matrix matrix = frame2.getImageMatrix();
                            frameMatrix2.set(matrix);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot at down that every later move resets to before applying its
                        // offset.
                        CollageState.matrixD.set(frameMatrix2);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Second finger: store spacing and pivot and snapshot again, so the zoom
                        // starts from the current pan.
                        startSpacing = spacing(event);

                        CollageState.matrixD.set(frameMatrix2);

                        midPoint(midPoint, event);
                        touchMode = 2;
                        //stick: [0]x0, [1]x1, [2]y0, [3]y1
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Same edge clamp as cell 1: the total offset since down is limited so
                        // cell 2's image always covers the view.
                        if (touchMode == 1 && view.getDrawable() != null) {
                            frameMatrix2.set(CollageState.matrixD);

                            frameMatrix2.getValues(matrixValues);


                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];

                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            deltaX = event.getX() - downPoint.x;
                            deltaY = event.getY() - downPoint.y;

                            if (imageOffsetX + deltaX > 0)
                                deltaX = -imageOffsetX;
                            if (imageOffsetX + deltaX + imageWidth < view.getWidth())
                                deltaX = view.getWidth() - imageOffsetX - imageWidth;

                            if (imageOffsetY + deltaY > 0)
                                deltaY = -imageOffsetY;
                            if (imageOffsetY + deltaY + imageHeight < view.getHeight())
                                deltaY = view.getHeight() - imageOffsetY - imageHeight;


                            frameMatrix2.postTranslate(deltaX, deltaY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            // Same pinch as cell 1: spacings of 10 or less are skipped and the x
                            // scale stays within 0.7 to 9.5.
                            Float ccc = spacing(event);

                            if (ccc > 10f) {
                                frameMatrix2.set(CollageState.matrixD);

                                float scale = ccc / startSpacing;
                                float[] ppp = new float[9];
                                frameMatrix2.getValues(ppp);
                                float panp = ppp[Matrix.MSCALE_X];
                                float scaled = scale * panp;
                                if (scaled > 9.5f) {
                                    scale = 9.5f / panp;
                                } else if (scaled < 0.7f) {
                                    scale = .7f / panp;
                                }
                                frameMatrix2.postScale(scale, scale, midPoint.x, midPoint.y);
                            }

                        }
                        break;
                }
                ImageView view1 = (ImageView) v;
                view1.setImageMatrix(frameMatrix2);
                // Same return rule as cell 1; false on ACTION_DOWN ends delivery of the gesture to
                // this cell.
                if (!handleTouch) {
                    return multiTouchHandled;
                }
                return true;
            }
        });
        // Cell 3 handler, the same steps as cell 1 with activeIndex 2, frameMatrix3, matrixSaved3,
        // gestureDetector3 and CollageState.matrixE.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeIndex = 2;
                final ImageView view = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
                boolean handleTouch = multiTouchDetector.isInProgress();
                if(!handleTouch)
                {
                    handleTouch = gestureDetector3.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {

                    case MotionEvent.ACTION_DOWN:
                        // First touch since creation or the last drag: copy the CENTER_CROP matrix
                        // and switch cell 3 to MATRIX.
                        if (!matrixSaved3) {
                            Matrix matrix = frame3.getImageMatrix();
                            frameMatrix3.set(matrix);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot of cell 3's matrix at down; moves rebuild from it.
                        CollageState.matrixE.set(frameMatrix3);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        startSpacing = spacing(event);

                        CollageState.matrixE.set(frameMatrix3);

                        midPoint(midPoint, event);
                        touchMode = 2;
                        //stick: [0]x0, [1]x1, [2]y0, [3]y1
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Edge clamp for cell 3, computed from the snapshot and the total finger
                        // offset since down.
                        if (touchMode == 1 && view.getDrawable() != null)
                        {
                            frameMatrix3.set(CollageState.matrixE);

                            frameMatrix3.getValues(matrixValues);


                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];

                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            deltaX = event.getX() - downPoint.x;
                            deltaY = event.getY() - downPoint.y;

                            if (imageOffsetX + deltaX > 0)
                                deltaX = -imageOffsetX;
                            if (imageOffsetX + deltaX + imageWidth < view.getWidth())
                                deltaX = view.getWidth() - imageOffsetX - imageWidth;

                            if (imageOffsetY + deltaY > 0)
                                deltaY = -imageOffsetY;
                            if (imageOffsetY + deltaY + imageHeight < view.getHeight())
                                deltaY = view.getHeight() - imageOffsetY - imageHeight;


                            frameMatrix3.postTranslate(deltaX, deltaY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            // Pinch for cell 3, scaled about the fixed midPoint with the same 0.7
                            // to 9.5 limits.
                            Float ccc = spacing(event);

                            if (ccc > 10f) {
                                frameMatrix3.set(CollageState.matrixE);

                                float scale = ccc / startSpacing;
                                float[] ppp = new float[9];
                                frameMatrix3.getValues(ppp);
                                float panp = ppp[Matrix.MSCALE_X];
                                float scaled = scale * panp;
                                if (scaled > 9.5f) {
                                    scale = 9.5f / panp;
                                } else if (scaled < 0.7f) {
                                    scale = .7f / panp;
                                }
                                frameMatrix3.postScale(scale, scale, midPoint.x, midPoint.y);
                            }

                        }
                        break;
                }
                ImageView view1 = (ImageView) v;
                view1.setImageMatrix(frameMatrix3);
                if (!handleTouch) {
                    return multiTouchHandled;
                }
                return true;

            }
        });
        // Cell 4 handler, the same steps as cell 1 with activeIndex 3, frameMatrix4, matrixSaved4,
        // gestureDetector4 and CollageState.matrixF.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeIndex = 3;
                final ImageView view = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
                boolean handleTouch = multiTouchDetector.isInProgress();
                if(!handleTouch)
                {
                    handleTouch = gestureDetector4.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {

                    case MotionEvent.ACTION_DOWN:
                        // First touch since creation or the last drag: copy the CENTER_CROP matrix
                        // and switch cell 4 to MATRIX.
                        if (!matrixSaved4)
                        {
                            Matrix matrix = frame4.getImageMatrix();
                            frameMatrix4.set(matrix);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Snapshot of cell 4's matrix at down; moves rebuild from it.
                        CollageState.matrixF.set(frameMatrix4);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        startSpacing = spacing(event);

                        CollageState.matrixF.set(frameMatrix4);

                        midPoint(midPoint, event);
                        touchMode = 2;
                        //stick: [0]x0, [1]x1, [2]y0, [3]y1
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Edge clamp for cell 4, computed from the snapshot and the total finger
                        // offset since down.
                        if (touchMode == 1 && view.getDrawable() != null)
                        {
                            frameMatrix4.set(CollageState.matrixF);

                            frameMatrix4.getValues(matrixValues);


                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];

                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            deltaX = event.getX() - downPoint.x;
                            deltaY = event.getY() - downPoint.y;

                            if (imageOffsetX + deltaX > 0)
                                deltaX = -imageOffsetX;
                            if (imageOffsetX + deltaX + imageWidth < view.getWidth())
                                deltaX = view.getWidth() - imageOffsetX - imageWidth;

                            if (imageOffsetY + deltaY > 0)
                                deltaY = -imageOffsetY;
                            if (imageOffsetY + deltaY + imageHeight < view.getHeight())
                                deltaY = view.getHeight() - imageOffsetY - imageHeight;


                            frameMatrix4.postTranslate(deltaX, deltaY);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {

                            // Pinch for cell 4, scaled about the fixed midPoint with the same 0.7
                            // to 9.5 limits.
                            Float ccc = spacing(event);

                            if (ccc > 10f) {
                                frameMatrix4.set(CollageState.matrixF);

                                float scale = ccc / startSpacing;
                                float[] ppp = new float[9];
                                frameMatrix4.getValues(ppp);
                                float panp = ppp[Matrix.MSCALE_X];
                                float scaled = scale * panp;
                                if (scaled > 9.5f) {
                                    scale = 9.5f / panp;
                                } else if (scaled < 0.7f) {
                                    scale = .7f / panp;
                                }
                                frameMatrix4.postScale(scale, scale, midPoint.x, midPoint.y);
                            }

                        }
                        break;
                }
                ImageView view1 = (ImageView) v;
                view1.setImageMatrix(frameMatrix4);
                if (!handleTouch) {
                    return multiTouchHandled;
                }
                return true;

            }
        });

        /******************** DRAG ON IMAGEVIEWS START *********************/

         firstDragListener=new View.OnDragListener() {

            // Drop target for cell 1, set on cornerView1. It highlights the view under the drag,
            // and on drop swaps pictures between frame1 and the dragged cell.
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();

                // The highlight drawable is loaded again for every drag event, not only on enter.
                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {

                    case DragEvent.ACTION_DRAG_ENTERED:

                        //change the shape of the view

                        v.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:

                        //change the shape of the view back to normal

                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    // The local state is the cell passed as the third startDrag argument in
                    // onLongPress. Only the drawables change places, and no CollageState slot is
                    // written; dropping a cell on its own target swaps it with itself and changes
                    // nothing.
                    case DragEvent.ACTION_DROP:
                        ImageView secondImage=frame1;
                        ImageView firstImage=(ImageView) event.getLocalState();

                        Drawable drawable1=secondImage.getDrawable();
                        Drawable drawable2=firstImage.getDrawable();

                        firstImage.setImageDrawable(drawable1);
                        secondImage.setImageDrawable(drawable2);


                        break;

                    // Each listener that accepted the drag gets ACTION_DRAG_ENDED, so after any
                    // drag this cell goes back to CENTER_CROP and clears its saved flag, losing
                    // any pan or zoom; the next touch captures the matrix again.
                    case DragEvent.ACTION_DRAG_ENDED:

                        v.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1=false;
                        break;

                    default:
                        break;
                }

                // Returning true, including for ACTION_DRAG_STARTED, keeps this view receiving the
                // later enter, drop and end events of the drag.
                return true;
            }
        };
        // Drop target for cell 2, set on cornerView2; same as cell 1's listener but swapping with
        // frame2 and resetting matrixSaved2.
        secondDragListener=new View.OnDragListener() {

            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();

                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {

                    case DragEvent.ACTION_DRAG_ENTERED:

                        //change the shape of the view

                        v.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:

                        //change the shape of the view back to normal

                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    // The dragged cell, taken from the local state, and frame2 exchange drawables.
                    case DragEvent.ACTION_DROP:
                        ImageView secondImage=frame2;
                        ImageView firstImage=(ImageView) event.getLocalState();

                        Drawable drawable1=secondImage.getDrawable();
                        Drawable drawable2=firstImage.getDrawable();

                        firstImage.setImageDrawable(drawable1);
                        secondImage.setImageDrawable(drawable2);


                        break;

                    // Drag over: cell 2 returns to CENTER_CROP and will capture a fresh matrix on
                    // its next touch.
                    case DragEvent.ACTION_DRAG_ENDED:

                        v.setBackgroundDrawable(defaultBackground);

                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2=false;
                        break;

                    default:
                        break;
                }

                return true;
            }
        };
        // Drop target for cell 3, set on cornerView3; same as cell 1's listener but swapping with
        // frame3 and resetting matrixSaved3.
        thirdDragListener=new View.OnDragListener() {

            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();

                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {

                    case DragEvent.ACTION_DRAG_ENTERED:

                        //change the shape of the view

                        v.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:

                        //change the shape of the view back to normal

                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    // The dragged cell, taken from the local state, and frame3 exchange drawables.
                    case DragEvent.ACTION_DROP:
                        ImageView secondImage=frame3;
                        ImageView firstImage=(ImageView) event.getLocalState();

                        Drawable drawable1=secondImage.getDrawable();
                        Drawable drawable2=firstImage.getDrawable();

                        firstImage.setImageDrawable(drawable1);
                        secondImage.setImageDrawable(drawable2);


                        break;

                    // Drag over: cell 3 returns to CENTER_CROP and will capture a fresh matrix on
                    // its next touch.
                    case DragEvent.ACTION_DRAG_ENDED:

                        v.setBackgroundDrawable(defaultBackground);

                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3=false;
                        break;

                    default:
                        break;
                }

                return true;
            }
        };
        // Drop target for cell 4, set on cornerView4; same as cell 1's listener but swapping with
        // frame4 and resetting matrixSaved4.
        fourthDragListener=new View.OnDragListener() {

            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();

                Drawable enterShape = getResources().getDrawable(
                        R.drawable.shape_droptarget);

                switch (action) {

                    case DragEvent.ACTION_DRAG_ENTERED:

                        //change the shape of the view

                        v.setBackgroundDrawable(enterShape);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:

                        //change the shape of the view back to normal

                        v.setBackgroundDrawable(defaultBackground);
                        break;

                    // The dragged cell, taken from the local state, and frame4 exchange drawables.
                    case DragEvent.ACTION_DROP:
                        ImageView secondImage=frame4;
                        ImageView firstImage=(ImageView) event.getLocalState();

                        Drawable drawable1=secondImage.getDrawable();
                        Drawable drawable2=firstImage.getDrawable();

                        firstImage.setImageDrawable(drawable1);
                        secondImage.setImageDrawable(drawable2);


                        break;

                    // Drag over: cell 4 returns to CENTER_CROP and will capture a fresh matrix on
                    // its next touch.
                    case DragEvent.ACTION_DRAG_ENDED:

                        v.setBackgroundDrawable(defaultBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4=false;
                        break;

                    default:
                        break;
                }

                return true;
            }
        };
        /******************** DRAG ON IMAGEVIEWS END *********************/
        cornerView1.setOnDragListener(firstDragListener);
        cornerView2.setOnDragListener(secondDragListener);
        cornerView3.setOnDragListener(thirdDragListener);
        cornerView4.setOnDragListener(fourthDragListener);

        return view;
    }


    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Sets the static listeners to null so the static fields stop referring to listeners that
     * capture this fragment once its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        firstDragListener = null;
        secondDragListener = null;
        thirdDragListener = null;
        fourthDragListener = null;
    }


    /**
     * Asks the VM for a garbage collection, which it is free to skip.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * Reports every gesture other than a long press as unhandled, so the touch listeners' return
     * values come from the multi-touch detector in those cases.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Starts a drag of the cell named by activeIndex, only when the copied last event has one
     * pointer, so a pinch never starts a drag. The cell is passed as local state for the drop
     * handlers to swap with, then the press is forwarded to the cell's own onLongPress.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if(activeIndex==1 && lastEvent.getPointerCount()==1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    frame2);
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            frame2.onLongPress(e);
        }
        else if(activeIndex==0 && lastEvent.getPointerCount()==1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    frame1);
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            frame1.setVisibility(View.VISIBLE);
            frame1.onLongPress(e);
        }
        else if(activeIndex==2 && lastEvent.getPointerCount()==1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);

            frame3.onLongPress(e);        }

        else if(activeIndex==3 && lastEvent.getPointerCount()==1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);

            frame4.onLongPress(e);
        }

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Multi-touch callbacks shared by every cell: onScaleBegin records the starting focus and span
     * vector, and onScale measures scale, rotation and focus shift against them and fills a
     * TransformState.
     */
    private class TransformListener extends MultiTouchDetector.MultiTouchListener {

        /**
         * Switches and scale limits copied into each TransformState; a disabled part is reported
         * as scale 1 or zero rotation and translation.
         */
        public boolean rotationEnabled = true;
        public boolean translationEnabled = true;
        public boolean scaleEnabled = true;
        public float minScale = 0.1f;
        public float maxScale = 10.0f;
        private float startFocusX;
        private float startFocusY;
        private AngleTracker startTransform = new AngleTracker();

        /**
         * Stores the focus and span at the start of the gesture; onScale measures rotation and
         * translation against these, not against the previous event.
         */
        @Override
        public boolean onScaleBegin(View diagramView, MultiTouchDetector objectHandler) {
            startFocusX = objectHandler.getFocusX();
            startFocusY = objectHandler.getFocusY();
            startTransform.set(objectHandler.getCurrentSpanVector());
            return true;
        }


            /**
             * Rotation is the angle from the starting span vector to the current one, and
             * translation is the focus shift since onScaleBegin. The focus recorded at the start
             * becomes the pivot.
             */
            @Override
            public boolean onScale(View diagramView, MultiTouchDetector objectHandler) {
                TransformState state = new TransformState();
                state.scale = scaleEnabled ? objectHandler.getScaleFactor():1;

                state.rotation = rotationEnabled ?
                        AngleTracker.getAngle(startTransform, objectHandler.getCurrentSpanVector()):0;

                state.deltaX = translationEnabled ? (objectHandler.getFocusX() - startFocusX):0;
                state.deltaY = translationEnabled ? (objectHandler.getFocusY() - startFocusY):0;
                state.focusX = startFocusX;
                state.focusY = startFocusY;
                state.minScale = minScale;
                state.maxScale = maxScale;
                return false;
        }
    }

    /**
     * One onScale result: scale factor, rotation, pivot, translation and the allowed scale range.
     */
    private class TransformState {
        public float scale;
        public float rotation;
        public float focusX;
        public float focusY;
        public float deltaX;
        public float deltaY;
        public float minScale;
        public float maxScale;
    }
}

/*
 * Runs a nine-cell photo collage screen. Each cell is a ZoomableRelativeLayout that the code uses
 * as an ImageView, and its bitmap comes from static CollageState slots, both when the activity is
 * created and when a result for request codes 1 to 9 comes back. onCreateView finds the cells and
 * their corner views, sets the background, margins and grid zoom, and gives every cell a touch
 * listener: one finger pans the photo inside the cell, and two fingers pinch-zoom it between scale
 * 0.3 and 9.5, recomputed on each move from a baseline matrix kept in CollageState. A touch also
 * records the active cell and a copy of the event, which onLongPress uses to start a drag that
 * carries the cell as its local state. The corner views' drag listeners swap drawables between the
 * dragged cell and their own cell, and when the drag ends they return their cell to CENTER_CROP.
 * touchMode, touchStart, the scale detector and the other gesture fields are shared by all nine
 * listeners.
 */
package bramevia.photography.photo_collage_photo_editor.grid;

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

public class CollageFragment3 extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * The nine cells, looked up in onCreateView. onActivityCreated and onActivityResult call
     * setImageBitmap on them, so those callbacks depend on onCreateView having run first, which
     * the Fragment lifecycle guarantees for onActivityCreated.
     */
    ZoomableRelativeLayout frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8, frame9;
    /**
     * One GestureDetector per cell, and each reports back to this fragment. Because all nine call
     * the same onLongPress, that method uses activeFrame to tell which cell was pressed.
     */
    private GestureDetector detector1, detector2, detector3, detector4, detector5, detector6, detector7, detector8, detector9;
    /**
     * Built in onCreateView, one per cell. Each fills its parent minus a uniform margin taken from
     * CollageState.maxCount.
     */
    RelativeLayout.LayoutParams params1 = null, params2 = null, params3 = null, params4 = null, params5 = null,
            params6 = null, params7 = null, params8 = null, params9 = null;
    /**
     * Background that each drag listener restores on its corner view when a drag leaves that view
     * or ends.
     */
    private Drawable defaultBackground;
    /**
     * Static corner views. Corner view N receives dropListenerN, so a drop on it swaps images with
     * cell N. onDestroy sets them to null.
     */
    public static ImageView cornerView1, cornerView2, cornerView3, cornerView4, cornerView5, cornerView6, cornerView7, cornerView8, cornerView9;
    /**
     * Static drag listeners, one per cell. They are created in onCreateView, attached to the
     * matching corner view and cleared in onDestroy.
     */
    public static View.OnDragListener dropListener1, dropListener2, dropListener3, dropListener4, dropListener5, dropListener6,
            dropListener7, dropListener8, dropListener9;
    /**
     * A single multi-touch detector that every cell's listener feeds first. Its isInProgress
     * result decides whether the cell's GestureDetector sees the event at all.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Working image matrix for each cell. The first touch copies it from the view's CENTER_CROP
     * matrix; after that, every touch event rebuilds it and passes it to setImageMatrix.
     */
    private Matrix frameMatrix1 = new Matrix(), frameMatrix2 = new Matrix(), frameMatrix3 = new Matrix(), frameMatrix4 = new Matrix(),
            frameMatrix5 = new Matrix(), frameMatrix6 = new Matrix(), frameMatrix7 = new Matrix(), frameMatrix8 = new Matrix(),
            frameMatrix9 = new Matrix();
    /**
     * Becomes true once a cell has switched to the MATRIX scale type and captured its matrix. A
     * cell's drag listener sets it back to false at drag end, so the next touch captures the
     * matrix for whatever drawable the cell now holds.
     */
    private boolean matrixSaved1, matrixSaved2, matrixSaved3, matrixSaved4, matrixSaved5, matrixSaved6, matrixSaved7, matrixSaved8, matrixSaved9;
    /**
     * Number of the cell that received the latest touch, from 1 to 9. It is written at the start
     * of each onTouch and read by onLongPress, and stays 0 until the first touch.
     */
    private int activeFrame;
    /**
     * Copy of the latest touch event on any cell, kept so that onLongPress can check the pointer
     * count after the original event has been handed back to the framework.
     */
    MotionEvent lastEvent;
    /**
     * Scratch buffer for reading matrix entries in the drag path, reused so that one-finger moves
     * do not allocate.
     */
    private float[] matrixValues = new float[9];
    /**
     * Left and top edge, plus scaled width and height, of the drawable in view pixels, computed
     * from the baseline matrix during a drag.
     */
    float imageX = 0F, imageY = 0F, imageWidth = 0F, imageHeight = 0F;
    /**
     * Drag offset for the current move, measured from touchStart and then clamped so the photo
     * keeps covering the cell edges.
     */
    private float dx, dy;
    /**
     * Gesture state shared by all nine listeners. Per the inline notes, 0 means none, 1 drag and 2
     * zoom.
     */
    int touchMode = 0;
    private LinearLayout canvasLayout;
    float spacingSaved = 0F;
    /**
     * Finger position at ACTION_DOWN. Each move measures the total offset from this point rather
     * than from the previous event, because the matrix is rebuilt from its baseline every time.
     */
    PointF touchStart = new PointF();
    /**
     * Pivot of the pinch, fixed when the second finger lands and used by every zoom step of that
     * gesture.
     */
    PointF pinchMidpoint = new PointF();
    /**
     * Distance between the two fingers when the second one landed. Each zoom step divides the
     * current distance by it to get the total scale ratio.
     */
    float startSpacing = 1F;
    /**
     * While zooming, holds both pointers' x values in slots 0 and 1 and their y values in slots 2
     * and 3. ACTION_DOWN and ACTION_POINTER_UP set it to null.
     */
    float[] startPointers = null;
    float pendingScale = 0F;

    /** Determines the space between the first two fingers */
    private float spacing(MotionEvent e) {
        // Straight-line distance between pointers 0 and 1. For example, fingers at (100,100) and
        // (130,140) give sqrt(30² + 40²) = 50. The event must carry at least two pointers; callers
        // only use it on ACTION_POINTER_DOWN or when the pointer count is exactly 2.
        float x = e.getX(0) - e.getX(1);
        float y = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** Computes the pinch pivot from the first two fingers (half of their coordinate sums) */
    private void midPoint(PointF pt, MotionEvent e) {
        // For fingers at (100,200) and (300,400), the pivot becomes (200,300). The result is
        // written into pt so no new PointF is allocated, and like spacing it needs at least two
        // pointers.
        float x = (e.getX(0) + e.getX(1))/2;
        float y = (e.getY(0) + e.getY(1))/2;
        pt.set(x, y);
    }
    private void keepLastEvent(MotionEvent event) {
        // The framework reuses the event passed to onTouch, so a copy is taken with obtain. The
        // previous copy is recycled first, so only one retained copy exists at a time.
        if (lastEvent != null) lastEvent.recycle();
        lastEvent = MotionEvent.obtain(event);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For each cell, a set FlagState flag selects that cell's alternate CollageState slot even
        // if the slot is null, which clears the image. Otherwise the regular slot is used only
        // when it is non-null, so the cell keeps whatever image it already has.
        if(FlagState.flagA) {
            frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else if(CollageState.bitmapSlotA != null) {
            frame1.setImageBitmap(CollageState.bitmapSlotA);
        } if(FlagState.flagB) {
            frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else if(CollageState.bitmapSlotBLower != null) {
            frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        } if(FlagState.flagC) {
            frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else if(CollageState.bitmapSlotC != null) {
            frame3.setImageBitmap(CollageState.bitmapSlotC);
        } if(FlagState.flagD) {
            frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else if(CollageState.bitmapSlotD != null) {
            frame4.setImageBitmap(CollageState.bitmapSlotD);
        } if(FlagState.flagE) {
            frame5.setImageBitmap(CollageState.bitmapSlotR);
        } else if(CollageState.bitmapSlotE != null) {
            frame5.setImageBitmap(CollageState.bitmapSlotE);
        } if(FlagState.flagE) {
            frame6.setImageBitmap(CollageState.bitmapSlotS);
        } else if(CollageState.bitmapSlotF != null) {
            frame6.setImageBitmap(CollageState.bitmapSlotF);
        } if(FlagState.flagE) {
            frame7.setImageBitmap(CollageState.bitmapSlotT);
        } else if(CollageState.bitmapSlotG != null) {
            frame7.setImageBitmap(CollageState.bitmapSlotG);
        } if(FlagState.flagE) {
            frame8.setImageBitmap(CollageState.bitmapSlotU);
        } else if(CollageState.bitmapSlotH != null) {
            frame8.setImageBitmap(CollageState.bitmapSlotH);
        } if(FlagState.flagE) {
            frame9.setImageBitmap(CollageState.bitmapSlotV);
        } else if(CollageState.bitmapSlotI != null) {
            frame9.setImageBitmap(CollageState.bitmapSlotI);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo is read from the CollageState slot that matches the request code, not from the
        // intent data. The cell changes only when the result is RESULT_OK and that slot is
        // non-null.
        if ((requestCode == 1) && (resultCode == getActivity().RESULT_OK)) {
            if(CollageState.bitmapSlotA != null) {
                frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        } if ((requestCode == 2) && (resultCode == getActivity().RESULT_OK)) {
            if(CollageState.bitmapSlotBLower != null) {
                frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        } if ((requestCode == 3) && (resultCode == getActivity().RESULT_OK)) {
            if(CollageState.bitmapSlotC != null) {
                frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        } if ((requestCode == 4) && (resultCode == getActivity().RESULT_OK)) {
            if(CollageState.bitmapSlotD != null) {
                frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        } if ((requestCode == 5) && (resultCode == getActivity().RESULT_OK)) {
            if(CollageState.bitmapSlotE != null) {
                frame5.setImageBitmap(CollageState.bitmapSlotE);
            }
        } if ((requestCode == 6) && (resultCode == getActivity().RESULT_OK)) {
            if(CollageState.bitmapSlotF != null) {
                frame6.setImageBitmap(CollageState.bitmapSlotF);
            }
        } if ((requestCode == 7) && (resultCode == getActivity().RESULT_OK)) {
            if(CollageState.bitmapSlotG != null) {
                frame7.setImageBitmap(CollageState.bitmapSlotG);
            }
        } if ((requestCode == 8) && (resultCode == getActivity().RESULT_OK)) {
            if(CollageState.bitmapSlotH != null) {
                frame8.setImageBitmap(CollageState.bitmapSlotH);
            }
        } if ((requestCode == 9) && (resultCode == getActivity().RESULT_OK)) {
            if(CollageState.bitmapSlotI != null) {
                frame9.setImageBitmap(CollageState.bitmapSlotI);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is returned unattached and the framework
        // adds it to container.
        View v = inflater.inflate(R.layout.nine15_fragment_layout, container, false);
        frame1 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_1);
        frame2 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_2);
        frame3 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_3);
        frame4 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_4);
        frame5 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_5);
        frame6 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_6);
        frame7 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_7);
        frame8 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_8);
        frame9 = (ZoomableRelativeLayout) v.findViewById(R.id.image_division2_firstframe_9);
        // Every cell starts in CENTER_CROP. The first touch copies the matrix this mode produced
        // and switches to MATRIX, so the photo does not jump when panning begins.
        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame9.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Set Corner ImageView ID
        cornerView1 = (ImageView)v.findViewById(R.id.image_division2_secondframe_corner);
        // The corner views are paired with cells by position in this list, because corner view N
        // later receives dropListenerN, and that listener targets cell N.
        cornerView2 = (ImageView)v.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView)v.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView)v.findViewById(R.id.image_division2_secondframe_corner3);
        cornerView5 = (ImageView)v.findViewById(R.id.image_division2_secondframe_corner4);
        cornerView6 = (ImageView)v.findViewById(R.id.image_division2_secondframe_corner5);
        cornerView7 = (ImageView)v.findViewById(R.id.image_division2_secondframe_corner6);
        cornerView8 = (ImageView)v.findViewById(R.id.image_division2_secondframe_corner7);
        cornerView9 = (ImageView)v.findViewById(R.id.image_division2_secondframe_corner8);

        // ----- Set Frame Background ----------
        canvasLayout = (LinearLayout)v.findViewById(R.id.linny);
        // With no background bitmap, CollageState.selectedIndex is used directly as an ARGB color
        // int. Otherwise the bitmap is wrapped in a BitmapDrawable and used as the grid
        // background.
        if (CollageState.bitmapSlotX  == null){
            canvasLayout.setBackgroundColor(CollageState.selectedIndex);
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // setBackground exists only from API 16 (Jelly Bean), so older devices need the older
            // setBackgroundDrawable call.
            canvasLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            canvasLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }

        //--------- Set Image Spaces Of Frame --------------
        params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Each cell fills its parent minus CollageState.maxCount pixels on every side. With a
        // margin of 10, a 300 by 300 parent leaves a 280 by 280 cell, and neighbouring cells are
        // spaced 20 pixels apart.
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        params1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        params9.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

        // The params are assigned after all their margins are set. Each cell gets its own
        // LayoutParams instance, so one cell's margins can change without affecting the others.
        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        frame5.setLayoutParams(params5);
        frame6.setLayoutParams(params6);
        frame7.setLayoutParams(params7);
        frame8.setLayoutParams(params8);
        frame9.setLayoutParams(params9);

        final LinearLayout linearLayout = (LinearLayout)v.findViewById(R.id.zoming);
        // The whole grid container is scaled uniformly by HomeActivity.zoomScale. This changes how
        // it is drawn, not its layout size.
        linearLayout.setScaleX(HomeActivity.zoomScale);
        linearLayout.setScaleY(HomeActivity.zoomScale);

        // A single detector serves all cells. Its ScaleListener only computes per-step values,
        // while the listeners below do the actual panning and zooming on the cell matrices.
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        // Each cell gets its own detector so each has its own long-press timer. They all report to
        // this fragment, and among its callbacks only onLongPress does anything.
        detector1 = new GestureDetector(this);
        detector2 = new GestureDetector(this);
        detector3 = new GestureDetector(this);
        detector4 = new GestureDetector(this);
        detector5 = new GestureDetector(this);
        detector6 = new GestureDetector(this);
        detector7= new GestureDetector(this);
        detector8= new GestureDetector(this);
        detector9= new GestureDetector(this);

//--------- onTouch Event Of ImageView -------------
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
                public boolean onTouch(View v, MotionEvent event) {
                // activeFrame and the event copy are recorded before the detectors run. If
                // detector1 later fires onLongPress, those fields then point to this cell and its
                // latest pointer count.
                activeFrame = 1;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                // The scale detector sees every event first. While it reports a gesture in
                // progress, the event does not reach detector1, so a long press cannot begin
                // during a pinch.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if(!handled) {
                    handled = detector1.onTouchEvent(event);
                }
                // Touching a cell deselects a selected text overlay or sticker when their mode is
                // 3 and an editor exists, so only the photo stays in focus.
                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                // Masking strips the pointer index from the action, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match no matter which finger changed.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // Runs only on the first touch after creation or after a drag ended. It
                        // captures the matrix ImageView computed for CENTER_CROP before the scale
                        // type changes, so later touches build on frameMatrix1 instead of a fresh
                        // crop.
                        if(!matrixSaved1) {
                            Matrix matrix = frame1.getImageMatrix();
                            frameMatrix1.set(matrix);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1 = true;
                        } HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at the start of the gesture. Each move resets
                        // frameMatrix1 to this baseline and applies the total offset, so the
                        // per-event deltas never pile up.
                        CollageState.matrixC.set(frameMatrix1);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;                          // NONE  to DRAG
                        startPointers = null;
                        break;
                    }
                    // When any finger lifts, the mode drops to none. A remaining finger does not
                    // pan again until a new ACTION_DOWN starts a fresh gesture.
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;                          // DRAG or _ZOOM to NONE
                        startPointers = null;
                        break;
                    }

                    // When the second finger lands, the baseline is taken again from the current
                    // matrix, so the zoom starts from wherever the drag left the photo. The finger
                    // distance and pivot are recorded for the whole pinch.
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        startSpacing = spacing(event);
                        CollageState.matrixC.set(frameMatrix1);
                        midPoint(pinchMidpoint, event);
                        touchMode = 2;                          // DRAG to _ZOOM
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);

                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        // Panning needs a drawable, because the clamp uses its intrinsic size. A
                        // cell without an image ignores one-finger moves.
                        if (touchMode == 1 && view.getDrawable() != null) {                   // drag mode
                            frameMatrix1.set(CollageState.matrixC);
                            // Reads the translation and scale from the baseline to get the photo's
                            // current bounds. For example, a scale of 1.5 on a 400 px wide
                            // drawable gives imageWidth 600.
                            frameMatrix1.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            // The offset is measured from the press point, so a finger that ends
                            // where it started leaves the photo at its baseline position.
                            dx = event.getX() - touchStart.x;
                            dy = event.getY() - touchStart.y;

                            // Horizontal clamp. Example with imageX -50, imageWidth 400 and a 300
                            // px wide view: dx +80 becomes +50, stopping the left edge at 0, and
                            // dx -120 becomes -50, stopping the right edge at 300. When the photo
                            // is narrower than the view, both tests apply and the second one
                            // decides, aligning the photo to the right edge.
                            if (imageX + dx > 0) dx = -imageX;
                            if (imageX + dx + imageWidth < view.getWidth()) dx = view.getWidth() - imageX - imageWidth;
                            // Same clamp vertically. The top edge may not move below 0, and the
                            // bottom edge may not rise above the view height, measured against the
                            // baseline bounds.
                            if (imageY + dy > 0) dy = -imageY;
                            if (imageY + dy + imageHeight < view.getHeight()) dy = view.getHeight() - imageY - imageHeight;
                            frameMatrix1.postTranslate(dx, dy);

                        } else if (touchMode == 2) {
                            // Zoom runs only with exactly two pointers, so events carrying three
                            // or more fingers leave the matrix unchanged.
                            if (event.getPointerCount() == 2) {
                                Float newSpacing = spacing(event);
                                // Fingers closer than 10 px are skipped, because dividing such a
                                // small distance by startSpacing would give a jumpy scale ratio.
                                if (newSpacing > 10f) {         // if zoom gesture
                                    // Starts from the baseline each time, so the ratio is the
                                    // total for the pinch: fingers spreading from 200 px to 300 px
                                    // give 1.5, whatever the number of moves in between.
                                    frameMatrix1.set(CollageState.matrixC);
                                    float pendingScale =  newSpacing / startSpacing;

                                    float[] values = new float[9];
                                    frameMatrix1.getValues(values);
                                    float scaleX = values[Matrix.MSCALE_X];
                                    // Limits the resulting scale to the range 0.3 to 9.5. Example:
                                    // a base scale of 2 with ratio 5 would give 10, so the ratio
                                    // becomes 4.75 and the result is 9.5. A base of 0.5 with ratio
                                    // 0.4 would give 0.2, so the ratio becomes 0.6 and the result
                                    // is 0.3. Only the X scale is checked; postScale is uniform,
                                    // and CENTER_CROP starts with equal X and Y scale.
                                    float costrainedScale = scaleX * pendingScale;      // ----- costainedScale = Resultant Matrix Scale ---------
                                    if (costrainedScale > 9.5f) {
                                        pendingScale =  9.5f / scaleX;      //maxScale = 9.5f
                                    } else if (costrainedScale < 0.3f) {
                                        pendingScale =  0.3f / scaleX;      //minScale = 0.3f
                                    }
                                    // Scaling around the pinch midpoint keeps the photo point
                                    // between the fingers in place while the rest grows or shrinks
                                    // around it.
                                    frameMatrix1.postScale(pendingScale, pendingScale, pinchMidpoint.x, pinchMidpoint.y);
                                }
                            }
                        }
                        break;
                    }
                } view.setImageMatrix(frameMatrix1);
                // Reports the event as handled when the scale detector is active or detector1 used
                // it; otherwise the scale detector's own return value decides.
                return (handled)? handled : multiTouchHandled;
            }
        });

//------------ Frame 2 Touch Listener -------------------------------
        frame2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Same pan and pinch handling as cell 1, but using frameMatrix2, matrixSaved2 and
                // detector2, with CollageState.matrixD as the baseline.
                activeFrame = 2;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if(!handled) {
                    handled = detector2.onTouchEvent(event);
                }
                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if(!matrixSaved2) {
                            Matrix matrix = frame2.getImageMatrix();
                            frameMatrix2.set(matrix);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2 = true;
                        } HomeActivity.gridIndex = 2;
                        // matrixD stores cell 2's baseline at press time. Because the baseline
                        // lives in CollageState, other code holding that object can read where
                        // cell 2's gesture started.
                        CollageState.matrixD.set(frameMatrix2);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;                          // NONE  to DRAG
                        startPointers = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;                          // DRAG or _ZOOM to NONE
                        startPointers = null;
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        startSpacing = spacing(event);
                        // The pinch baseline is taken again here, so zoom steps build on any pan
                        // done before the second finger landed, not on the position at first
                        // press.
                        CollageState.matrixD.set(frameMatrix2);
                        midPoint(pinchMidpoint, event);
                        touchMode = 2;                          // DRAG to _ZOOM
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);

                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {                   // drag mode
                            // The translation and scale read here come from matrixD, not from the
                            // previous move. A move therefore applies the total finger offset
                            // once, never a running sum.
                            frameMatrix2.set(CollageState.matrixD);
                            frameMatrix2.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dx = event.getX() - touchStart.x;
                            dy = event.getY() - touchStart.y;

                            if (imageX + dx > 0) dx = -imageX;
                            if (imageX + dx + imageWidth < view.getWidth()) dx = view.getWidth() - imageX - imageWidth;
                            if (imageY + dy > 0) dy = -imageY;
                            if (imageY + dy + imageHeight < view.getHeight()) dy = view.getHeight() - imageY - imageHeight;
                            frameMatrix2.postTranslate(dx, dy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newSpacing = spacing(event);
                                if (newSpacing > 10f) {         // if zoom gesture
                                    frameMatrix2.set(CollageState.matrixD);
                                    // Example: fingers that were 120 px apart and are now 180 px
                                    // apart give a ratio of 1.5, before clamping.
                                    float pendingScale =  newSpacing / startSpacing;

                                    float[] values = new float[9];
                                    frameMatrix2.getValues(values);
                                    float scaleX = values[Matrix.MSCALE_X];
                                    float costrainedScale = scaleX * pendingScale;      // ----- costainedScale = Resultant Matrix Scale ---------
                                    if (costrainedScale > 9.5f) {
                                        pendingScale =  9.5f / scaleX;      //maxScale = 9.5f
                                    } else if (costrainedScale < 0.3f) {
                                        pendingScale =  0.3f / scaleX;      //minScale = 0.3f
                                    }
                                    frameMatrix2.postScale(pendingScale, pendingScale, pinchMidpoint.x, pinchMidpoint.y);
                                }
                            }
                        }
                        break;
                    }
                } view.setImageMatrix(frameMatrix2);
                // A false return here lets the touch pass on to views further up the hierarchy.
                return (handled)? handled : multiTouchHandled;
            }
        });

//------------ Frame 3 Touch Listener -------------------------------
        frame3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Cell 3 reuses the shared pan and pinch fields, with frameMatrix3, matrixSaved3
                // and detector3, and CollageState.matrixE holding its baseline.
                activeFrame = 3;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if(!handled) {
                    handled = detector3.onTouchEvent(event);
                }
                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if(!matrixSaved3) {
                            Matrix matrix = frame3.getImageMatrix();
                            frameMatrix3.set(matrix);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3 = true;
                        } HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(frameMatrix3);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;                          // NONE  to DRAG
                        startPointers = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        // After this, later ACTION_MOVE events match neither the drag nor the zoom
                        // branch, so the photo stays still until the next press.
                        touchMode = 0;                          // DRAG or _ZOOM to NONE
                        startPointers = null;
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        startSpacing = spacing(event);
                        // matrixE is overwritten with the current matrix, so releasing the second
                        // finger and pressing again does not undo the zoom.
                        CollageState.matrixE.set(frameMatrix3);
                        midPoint(pinchMidpoint, event);
                        touchMode = 2;                          // DRAG to _ZOOM
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);

                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {                   // drag mode
                            frameMatrix3.set(CollageState.matrixE);
                            frameMatrix3.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dx = event.getX() - touchStart.x;
                            dy = event.getY() - touchStart.y;

                            // Example: imageY 0, imageHeight 500 and a 400 px tall view, with dy
                            // -150. The sum 0 - 150 + 500 = 350 is under 400, so dy becomes 400 -
                            // 0 - 500 = -100 and the bottom edge rests at 400.
                            if (imageX + dx > 0) dx = -imageX;
                            if (imageX + dx + imageWidth < view.getWidth()) dx = view.getWidth() - imageX - imageWidth;
                            if (imageY + dy > 0) dy = -imageY;
                            if (imageY + dy + imageHeight < view.getHeight()) dy = view.getHeight() - imageY - imageHeight;
                            frameMatrix3.postTranslate(dx, dy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newSpacing = spacing(event);
                                if (newSpacing > 10f) {         // if zoom gesture
                                    frameMatrix3.set(CollageState.matrixE);
                                    // A local pendingScale is computed for each move, so the ratio
                                    // never carries over from one move to the next.
                                    float pendingScale =  newSpacing / startSpacing;

                                    float[] values = new float[9];
                                    frameMatrix3.getValues(values);
                                    float scaleX = values[Matrix.MSCALE_X];
                                    float costrainedScale = scaleX * pendingScale;      // ----- costainedScale = Resultant Matrix Scale ---------
                                    if (costrainedScale > 9.5f) {
                                        pendingScale =  9.5f / scaleX;      //maxScale = 9.5f
                                    } else if (costrainedScale < 0.3f) {
                                        pendingScale =  0.3f / scaleX;      //minScale = 0.3f
                                    }
                                    frameMatrix3.postScale(pendingScale, pendingScale, pinchMidpoint.x, pinchMidpoint.y);
                                }
                            }
                        }
                        break;
                    }
                } view.setImageMatrix(frameMatrix3);
                return (handled)? handled : multiTouchHandled;
            }
        });

//------------ Frame 4 Touch Listener -------------------------------
        frame4.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Cell 4 follows the same pattern, with frameMatrix4, matrixSaved4, detector4 and
                // CollageState.matrixF.
                activeFrame = 4;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if(!handled) {
                    handled = detector4.onTouchEvent(event);
                }
                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // Leaves the matrix captured on an earlier touch unchanged, so a cell
                        // keeps its pan and zoom across touches until a drag ends.
                        if(!matrixSaved4) {
                            Matrix matrix = frame4.getImageMatrix();
                            frameMatrix4.set(matrix);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(frameMatrix4);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;                          // NONE  to DRAG
                        startPointers = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;                          // DRAG or _ZOOM to NONE
                        startPointers = null;
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        startSpacing = spacing(event);
                        // A new baseline is stored in matrixF before the mode changes, so the
                        // first zoom step starts from exactly the matrix on screen.
                        CollageState.matrixF.set(frameMatrix4);
                        midPoint(pinchMidpoint, event);
                        touchMode = 2;                          // DRAG to _ZOOM
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);

                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {                   // drag mode
                            frameMatrix4.set(CollageState.matrixF);
                            frameMatrix4.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dx = event.getX() - touchStart.x;
                            dy = event.getY() - touchStart.y;

                            if (imageX + dx > 0) dx = -imageX;
                            // Example: imageX -100, imageWidth 500 and a 400 px wide view, with dx
                            // -20. The sum -100 - 20 + 500 = 380 is under 400, so dx becomes 400 +
                            // 100 - 500 = 0 and the photo does not move.
                            if (imageX + dx + imageWidth < view.getWidth()) dx = view.getWidth() - imageX - imageWidth;
                            if (imageY + dy > 0) dy = -imageY;
                            if (imageY + dy + imageHeight < view.getHeight()) dy = view.getHeight() - imageY - imageHeight;
                            frameMatrix4.postTranslate(dx, dy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newSpacing = spacing(event);
                                if (newSpacing > 10f) {         // if zoom gesture
                                    frameMatrix4.set(CollageState.matrixF);
                                    float pendingScale =  newSpacing / startSpacing;

                                    float[] values = new float[9];
                                    frameMatrix4.getValues(values);
                                    float scaleX = values[Matrix.MSCALE_X];
                                    float costrainedScale = scaleX * pendingScale;      // ----- costainedScale = Resultant Matrix Scale ---------
                                    // Example: a base scale of 9 with ratio 1.2 would give 10.8,
                                    // so the ratio drops to 9.5 / 9, about 1.056.
                                    if (costrainedScale > 9.5f) {
                                        pendingScale =  9.5f / scaleX;      //maxScale = 9.5f
                                    } else if (costrainedScale < 0.3f) {
                                        pendingScale =  0.3f / scaleX;      //minScale = 0.3f
                                    }
                                    frameMatrix4.postScale(pendingScale, pendingScale, pinchMidpoint.x, pinchMidpoint.y);
                                }
                            }
                        }
                        break;
                    }
                } view.setImageMatrix(frameMatrix4);
                return (handled)? handled : multiTouchHandled;
            }
        });

//------------ Frame 5 Touch Listener -------------------------------
        frame5.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Cell 5 works the same way, with frameMatrix5, matrixSaved5, detector5 and
                // CollageState.matrixG.
                activeFrame = 5;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if(!handled) {
                    handled = detector5.onTouchEvent(event);
                }
                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // Before this branch runs, the scale type is still CENTER_CROP, so
                        // getImageMatrix returns the crop matrix ImageView built for the current
                        // drawable and cell size.
                        if(!matrixSaved5) {
                            Matrix matrix = frame5.getImageMatrix();
                            frameMatrix5.set(matrix);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(frameMatrix5);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;                          // NONE  to DRAG
                        startPointers = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;                          // DRAG or _ZOOM to NONE
                        startPointers = null;
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        startSpacing = spacing(event);
                        // The pivot and spacing recorded here stay fixed for the whole pinch, even
                        // if both fingers drift together.
                        CollageState.matrixG.set(frameMatrix5);
                        midPoint(pinchMidpoint, event);
                        touchMode = 2;                          // DRAG to _ZOOM
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);

                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {                   // drag mode
                            // Resetting to matrixG before reading values makes the clamp test
                            // baseline bounds plus offset, which is the position the photo will
                            // take.
                            frameMatrix5.set(CollageState.matrixG);
                            frameMatrix5.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dx = event.getX() - touchStart.x;
                            dy = event.getY() - touchStart.y;

                            if (imageX + dx > 0) dx = -imageX;
                            if (imageX + dx + imageWidth < view.getWidth()) dx = view.getWidth() - imageX - imageWidth;
                            if (imageY + dy > 0) dy = -imageY;
                            if (imageY + dy + imageHeight < view.getHeight()) dy = view.getHeight() - imageY - imageHeight;
                            frameMatrix5.postTranslate(dx, dy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newSpacing = spacing(event);
                                if (newSpacing > 10f) {         // if zoom gesture
                                    frameMatrix5.set(CollageState.matrixG);
                                    float pendingScale =  newSpacing / startSpacing;

                                    float[] values = new float[9];
                                    frameMatrix5.getValues(values);
                                    float scaleX = values[Matrix.MSCALE_X];
                                    float costrainedScale = scaleX * pendingScale;      // ----- costainedScale = Resultant Matrix Scale ---------
                                    if (costrainedScale > 9.5f) {
                                        pendingScale =  9.5f / scaleX;      //maxScale = 9.5f
                                    } else if (costrainedScale < 0.3f) {
                                        pendingScale =  0.3f / scaleX;      //minScale = 0.3f
                                    }
                                    // The pivot stays at the midpoint recorded on
                                    // ACTION_POINTER_DOWN, not the fingers' current midpoint, so
                                    // two fingers sliding together only zoom, without panning.
                                    frameMatrix5.postScale(pendingScale, pendingScale, pinchMidpoint.x, pinchMidpoint.y);
                                }
                            }
                        }
                        break;
                    }
                } view.setImageMatrix(frameMatrix5);
                return (handled)? handled : multiTouchHandled;
            }
        });

//------------ Frame 6 Touch Listener -------------------------------
        frame6.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Cell 6 follows the same steps, with frameMatrix6, matrixSaved6, detector6 and
                // CollageState.matrixH.
                activeFrame = 6;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if(!handled) {
                    handled = detector6.onTouchEvent(event);
                }
                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if(!matrixSaved6) {
                            Matrix matrix = frame6.getImageMatrix();
                            frameMatrix6.set(matrix);
                            frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved6 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Captured on every press, not only the first, so the baseline always
                        // matches what the cell shows when the finger lands.
                        CollageState.matrixH.set(frameMatrix6);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;                          // NONE  to DRAG
                        startPointers = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;                          // DRAG or _ZOOM to NONE
                        startPointers = null;
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        startSpacing = spacing(event);
                        CollageState.matrixH.set(frameMatrix6);
                        midPoint(pinchMidpoint, event);
                        touchMode = 2;                          // DRAG to _ZOOM
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);

                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {                   // drag mode
                            frameMatrix6.set(CollageState.matrixH);
                            frameMatrix6.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dx = event.getX() - touchStart.x;
                            dy = event.getY() - touchStart.y;

                            // Example: imageX -30 and dx +45 give +15, which is more than 0, so dx
                            // becomes 30 and the left edge stops exactly at the cell's left side.
                            if (imageX + dx > 0) dx = -imageX;
                            if (imageX + dx + imageWidth < view.getWidth()) dx = view.getWidth() - imageX - imageWidth;
                            if (imageY + dy > 0) dy = -imageY;
                            if (imageY + dy + imageHeight < view.getHeight()) dy = view.getHeight() - imageY - imageHeight;
                            frameMatrix6.postTranslate(dx, dy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newSpacing = spacing(event);
                                if (newSpacing > 10f) {         // if zoom gesture
                                    frameMatrix6.set(CollageState.matrixH);
                                    float pendingScale =  newSpacing / startSpacing;

                                    float[] values = new float[9];
                                    frameMatrix6.getValues(values);
                                    float scaleX = values[Matrix.MSCALE_X];
                                    float costrainedScale = scaleX * pendingScale;      // ----- costainedScale = Resultant Matrix Scale ---------
                                    if (costrainedScale > 9.5f) {
                                        // Example: a base scale of 0.4 with ratio 0.5 would give
                                        // 0.2, so the ratio becomes 0.3 / 0.4 = 0.75 and the
                                        // result is 0.3.
                                        pendingScale =  9.5f / scaleX;      //maxScale = 9.5f
                                    } else if (costrainedScale < 0.3f) {
                                        pendingScale =  0.3f / scaleX;      //minScale = 0.3f
                                    }
                                    frameMatrix6.postScale(pendingScale, pendingScale, pinchMidpoint.x, pinchMidpoint.y);
                                }
                            }
                        }
                        break;
                    }
                } view.setImageMatrix(frameMatrix6);
                return (handled)? handled : multiTouchHandled;
            }
        });

//------------ Frame 7 Touch Listener -------------------------------
        frame7.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Cell 7 uses the same handling, with frameMatrix7, matrixSaved7, detector7 and
                // CollageState.matrixI.
                activeFrame = 7;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if(!handled) {
                    handled = detector7.onTouchEvent(event);
                }
                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if(!matrixSaved7) {
                            Matrix matrix = frame7.getImageMatrix();
                            frameMatrix7.set(matrix);
                            // In MATRIX mode, ImageView draws the drawable through exactly the
                            // matrix given to setImageMatrix, which is what lets the listener pan
                            // and zoom by editing frameMatrix7.
                            frame7.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved7 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixI.set(frameMatrix7);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;                          // NONE  to DRAG
                        startPointers = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;                          // DRAG or _ZOOM to NONE
                        startPointers = null;
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        startSpacing = spacing(event);
                        // matrixI, stored here, is what every following zoom step resets
                        // frameMatrix7 to.
                        CollageState.matrixI.set(frameMatrix7);
                        midPoint(pinchMidpoint, event);
                        touchMode = 2;                          // DRAG to _ZOOM
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);

                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {                   // drag mode
                            frameMatrix7.set(CollageState.matrixI);
                            frameMatrix7.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dx = event.getX() - touchStart.x;
                            dy = event.getY() - touchStart.y;

                            if (imageX + dx > 0) dx = -imageX;
                            if (imageX + dx + imageWidth < view.getWidth()) dx = view.getWidth() - imageX - imageWidth;
                            if (imageY + dy > 0) dy = -imageY;
                            if (imageY + dy + imageHeight < view.getHeight()) dy = view.getHeight() - imageY - imageHeight;
                            frameMatrix7.postTranslate(dx, dy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newSpacing = spacing(event);
                                // Example: fingers 8 px apart fail the 10 px test, so the matrix
                                // stays at the last applied zoom for that event.
                                if (newSpacing > 10f) {         // if zoom gesture
                                    frameMatrix7.set(CollageState.matrixI);
                                    float pendingScale =  newSpacing / startSpacing;

                                    float[] values = new float[9];
                                    frameMatrix7.getValues(values);
                                    float scaleX = values[Matrix.MSCALE_X];
                                    float costrainedScale = scaleX * pendingScale;      // ----- costainedScale = Resultant Matrix Scale ---------
                                    if (costrainedScale > 9.5f) {
                                        pendingScale =  9.5f / scaleX;      //maxScale = 9.5f
                                    } else if (costrainedScale < 0.3f) {
                                        pendingScale =  0.3f / scaleX;      //minScale = 0.3f
                                    }
                                    frameMatrix7.postScale(pendingScale, pendingScale, pinchMidpoint.x, pinchMidpoint.y);
                                }
                            }
                        }
                        break;
                    }
                } view.setImageMatrix(frameMatrix7);
                return (handled)? handled : multiTouchHandled;
            }
        });

//------------ Frame 8 Touch Listener -------------------------------
        frame8.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Cell 8 follows the same pattern, with frameMatrix8, matrixSaved8, detector8 and
                // CollageState.matrixJ.
                activeFrame = 8;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if(!handled) {
                    handled = detector8.onTouchEvent(event);
                }
                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if(!matrixSaved8) {
                            Matrix matrix = frame8.getImageMatrix();
                            frameMatrix8.set(matrix);
                            frame8.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved8 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixJ is set from frameMatrix8 after the capture branch, so on the
                        // first touch it holds the CENTER_CROP matrix.
                        CollageState.matrixJ.set(frameMatrix8);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;                          // NONE  to DRAG
                        startPointers = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;                          // DRAG or _ZOOM to NONE
                        startPointers = null;
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        startSpacing = spacing(event);
                        CollageState.matrixJ.set(frameMatrix8);
                        midPoint(pinchMidpoint, event);
                        touchMode = 2;                          // DRAG to _ZOOM
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);

                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {                   // drag mode
                            frameMatrix8.set(CollageState.matrixJ);
                            frameMatrix8.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dx = event.getX() - touchStart.x;
                            dy = event.getY() - touchStart.y;

                            if (imageX + dx > 0) dx = -imageX;
                            // The right-edge test reads the dx that the left-edge test may already
                            // have changed, so the two run in this order and the right-edge result
                            // wins when both apply.
                            if (imageX + dx + imageWidth < view.getWidth()) dx = view.getWidth() - imageX - imageWidth;
                            if (imageY + dy > 0) dy = -imageY;
                            if (imageY + dy + imageHeight < view.getHeight()) dy = view.getHeight() - imageY - imageHeight;
                            frameMatrix8.postTranslate(dx, dy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newSpacing = spacing(event);
                                if (newSpacing > 10f) {         // if zoom gesture
                                    frameMatrix8.set(CollageState.matrixJ);
                                    float pendingScale =  newSpacing / startSpacing;

                                    float[] values = new float[9];
                                    frameMatrix8.getValues(values);
                                    float scaleX = values[Matrix.MSCALE_X];
                                    float costrainedScale = scaleX * pendingScale;      // ----- costainedScale = Resultant Matrix Scale ---------
                                    if (costrainedScale > 9.5f) {
                                        pendingScale =  9.5f / scaleX;      //maxScale = 9.5f
                                    } else if (costrainedScale < 0.3f) {
                                        pendingScale =  0.3f / scaleX;      //minScale = 0.3f
                                    }
                                    // The scale is applied after resetting to matrixJ, so the
                                    // clamped ratio always multiplies the baseline scale that was
                                    // tested against the limits.
                                    frameMatrix8.postScale(pendingScale, pendingScale, pinchMidpoint.x, pinchMidpoint.y);
                                }
                            }
                        }
                        break;
                    }
                } view.setImageMatrix(frameMatrix8);
                return (handled)? handled : multiTouchHandled;
            }
        });

//------------ Frame 9 Touch Listener -------------------------------
        frame9.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Cell 9 uses the same logic, with frameMatrix9, matrixSaved9, detector9 and
                // CollageState.matrixK.
                activeFrame = 9;
                ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
                boolean handled = scaleDetector.isInProgress();
                if(!handled) {
                    handled = detector9.onTouchEvent(event);
                }
                if(TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if(!matrixSaved9) {
                            Matrix matrix = frame9.getImageMatrix();
                            frameMatrix9.set(matrix);
                            frame9.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved9 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // matrixK holds cell 9's baseline, refreshed on each press and on each
                        // second-finger landing.
                        CollageState.matrixK.set(frameMatrix9);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 1;                          // NONE  to DRAG
                        startPointers = null;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        touchMode = 0;                          // DRAG or _ZOOM to NONE
                        startPointers = null;
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        startSpacing = spacing(event);
                        CollageState.matrixK.set(frameMatrix9);
                        midPoint(pinchMidpoint, event);
                        touchMode = 2;                          // DRAG to _ZOOM
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);

                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 1 && view.getDrawable() != null) {                   // drag mode
                            frameMatrix9.set(CollageState.matrixK);
                            frameMatrix9.getValues(matrixValues);
                            imageX = matrixValues[Matrix.MTRANS_X];
                            imageY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();

                            dx = event.getX() - touchStart.x;
                            dy = event.getY() - touchStart.y;

                            // The four clamp tests keep the photo covering the cell for any drag,
                            // as long as the photo is at least as large as the cell in that
                            // direction.
                            if (imageX + dx > 0) dx = -imageX;
                            if (imageX + dx + imageWidth < view.getWidth()) dx = view.getWidth() - imageX - imageWidth;
                            if (imageY + dy > 0) dy = -imageY;
                            if (imageY + dy + imageHeight < view.getHeight()) dy = view.getHeight() - imageY - imageHeight;
                            frameMatrix9.postTranslate(dx, dy);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newSpacing = spacing(event);
                                if (newSpacing > 10f) {         // if zoom gesture
                                    frameMatrix9.set(CollageState.matrixK);
                                    float pendingScale =  newSpacing / startSpacing;

                                    float[] values = new float[9];
                                    frameMatrix9.getValues(values);
                                    float scaleX = values[Matrix.MSCALE_X];
                                    float costrainedScale = scaleX * pendingScale;      // ----- costainedScale = Resultant Matrix Scale ---------
                                    if (costrainedScale > 9.5f) {
                                        pendingScale =  9.5f / scaleX;      //maxScale = 9.5f
                                    } else if (costrainedScale < 0.3f) {
                                        pendingScale =  0.3f / scaleX;      //minScale = 0.3f
                                    }
                                    // Together with the clamp just above, every zoom step leaves
                                    // cell 9's scale within 0.3 to 9.5, as long as the baseline
                                    // scale is positive.
                                    frameMatrix9.postScale(pendingScale, pendingScale, pinchMidpoint.x, pinchMidpoint.y);
                                }
                            }
                        }
                        break;
                    }
                } view.setImageMatrix(frameMatrix9);
                // The return value decides whether later events of this gesture keep arriving at
                // this listener.
                return (handled)? handled : multiTouchHandled;
            }
        });

    //------------------ Drag Listener On Corner ImageView-----------------------------------------
        dropListener1 = new View.OnDragListener() {
            // Always returns true, so the corner view keeps receiving the rest of each drag's
            // events, including ACTION_DROP and ACTION_DRAG_ENDED.
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                // The highlight drawable is loaded on every event but applied only when a drag
                // enters the corner view.
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // dropped, swap the drawables of the two frames
                        ImageView target = frame1;
                        // The local state is the cell passed to startDrag in onLongPress. Dropping
                        // cell 3 here gives cell 1 cell 3's drawable and cell 3 cell 1's; dropping
                        // cell 1 on its own corner puts its drawable back unchanged.
                        ImageView dropped = (ImageView) event.getLocalState();
                        Drawable drop1 = target.getDrawable();
                        Drawable drop2 = dropped.getDrawable();
                        dropped.setImageDrawable(drop1);
                        target.setImageDrawable(drop2);
                        break;
                    // ACTION_DRAG_ENDED reaches every listener that accepted the drag, so each
                    // cell returns to CENTER_CROP and clears its saved flag. The next touch then
                    // captures a matrix for its new drawable instead of reusing the old one.
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        dropListener2 = new View.OnDragListener() {
            // Handles drops on corner view 2 and swaps with cell 2, with the same highlight and
            // reset steps as the first listener.
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // dropped, swap the drawables of the two frames
                        ImageView target = frame2;
                        // The cast relies on every drag being started by onLongPress, which always
                        // passes a cell as the local state.
                        ImageView dropped = (ImageView) event.getLocalState();
                        Drawable drop1 = target.getDrawable();
                        Drawable drop2 = dropped.getDrawable();
                        dropped.setImageDrawable(drop1);
                        target.setImageDrawable(drop2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        // Cell 2's pan and zoom are discarded here, so a swapped-in photo starts
                        // out centre-cropped.
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        dropListener3 = new View.OnDragListener() {
            // Handles drops on corner view 3 and swaps with cell 3.
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // dropped, swap the drawables of the two frames
                        ImageView target = frame3;
                        ImageView dropped = (ImageView) event.getLocalState();
                        Drawable drop1 = target.getDrawable();
                        Drawable drop2 = dropped.getDrawable();
                        // Both drawables are read before either is set, so the exchange needs no
                        // temporary view state.
                        dropped.setImageDrawable(drop1);
                        target.setImageDrawable(drop2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        // Runs after every drag, not only after drops on this corner, so cell 3's
                        // manual pan and zoom are lost whenever any drag ends.
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        dropListener4 = new View.OnDragListener() {
            // Handles drops on corner view 4 and swaps with cell 4.
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // The highlight shows only while the drag hovers over this corner view.
                        // EXITED and ENDED both restore defaultBackground.
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // dropped, swap the drawables of the two frames
                        ImageView target = frame4;
                        ImageView dropped = (ImageView) event.getLocalState();
                        Drawable drop1 = target.getDrawable();
                        Drawable drop2 = dropped.getDrawable();
                        dropped.setImageDrawable(drop1);
                        target.setImageDrawable(drop2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        // Clearing matrixSaved4 together with the scale type change keeps the two
                        // in step: MATRIX mode is used only after a touch has captured a matrix.
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        dropListener5 = new View.OnDragListener() {
            // Handles drops on corner view 5 and swaps with cell 5.
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // dropped, swap the drawables of the two frames
                        ImageView target = frame5;
                        ImageView dropped = (ImageView) event.getLocalState();
                        Drawable drop1 = target.getDrawable();
                        Drawable drop2 = dropped.getDrawable();
                        // Only drawables move. Each cell keeps its own matrix objects and
                        // CollageState baseline slot.
                        dropped.setImageDrawable(drop1);
                        target.setImageDrawable(drop2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved5 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        dropListener6 = new View.OnDragListener() {
            // Handles drops on corner view 6 and swaps with cell 6.
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // dropped, swap the drawables of the two frames
                        ImageView target = frame6;
                        ImageView dropped = (ImageView) event.getLocalState();
                        Drawable drop1 = target.getDrawable();
                        Drawable drop2 = dropped.getDrawable();
                        dropped.setImageDrawable(drop1);
                        target.setImageDrawable(drop2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        // Resetting to CENTER_CROP makes ImageView recompute the crop for the new
                        // drawable at its next layout.
                        frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved6 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        dropListener7 = new View.OnDragListener() {
            // Handles drops on corner view 7 and swaps with cell 7.
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // dropped, swap the drawables of the two frames
                        ImageView target = frame7;
                        ImageView dropped = (ImageView) event.getLocalState();
                        Drawable drop1 = target.getDrawable();
                        // If the dragged cell has no drawable, cell 7 ends up empty and the
                        // dragged cell receives cell 7's drawable.
                        Drawable drop2 = dropped.getDrawable();
                        dropped.setImageDrawable(drop1);
                        target.setImageDrawable(drop2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved7 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        dropListener8 = new View.OnDragListener() {
            // Handles drops on corner view 8 and swaps with cell 8.
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // dropped, swap the drawables of the two frames
                        ImageView target = frame8;
                        ImageView dropped = (ImageView) event.getLocalState();
                        Drawable drop1 = target.getDrawable();
                        Drawable drop2 = dropped.getDrawable();
                        dropped.setImageDrawable(drop1);
                        target.setImageDrawable(drop2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        // Cell 8 is reset when any drag ends, even when the dragged and target
                        // cells were other ones.
                        frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved8 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        dropListener9 = new View.OnDragListener() {
            // Handles drops on corner view 9 and swaps with cell 9.
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundDrawable(enterShape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundDrawable(defaultBackground);
                        break;
                    case DragEvent.ACTION_DROP:
                        // dropped, swap the drawables of the two frames
                        ImageView target = frame9;
                        ImageView dropped = (ImageView) event.getLocalState();
                        Drawable drop1 = target.getDrawable();
                        Drawable drop2 = dropped.getDrawable();
                        dropped.setImageDrawable(drop1);
                        target.setImageDrawable(drop2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        v.setBackgroundDrawable(defaultBackground);
                        // Like the other eight, this listener restores its cell at drag end, so
                        // after any drag all nine cells are back in CENTER_CROP.
                        frame9.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved9 = false;
                    default:
                        break;
                }
                return true;
            }
        };

        // The listeners are attached to the corner views, not the cells, so a drop counts only
        // when it lands on a corner view.
        cornerView1.setOnDragListener(dropListener1);
        cornerView2.setOnDragListener(dropListener2);
        cornerView3.setOnDragListener(dropListener3);
        cornerView4.setOnDragListener(dropListener4);
        cornerView5.setOnDragListener(dropListener5);
        cornerView6.setOnDragListener(dropListener6);
        cornerView7.setOnDragListener(dropListener7);
        cornerView8.setOnDragListener(dropListener8);
        cornerView9.setOnDragListener(dropListener9);

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static references stops the views and listeners from staying reachable
        // through class fields after the fragment is gone. System.gc only requests a collection.
        cornerView1 = cornerView2 = cornerView3 = null;
        cornerView4 = cornerView5 = cornerView6 = null;
        cornerView7 = cornerView8 = cornerView9 = null;
        dropListener1 = dropListener2 = dropListener3 = null;
        dropListener4 = dropListener5 = dropListener6 = null;
        dropListener7 = dropListener8 = dropListener9 = null;
        System.gc();
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Returning false here and in the other unused callbacks below leaves handled false, so
        // the touch listener falls back to the scale detector's return value.
        return false;
    }

    public boolean onDown(MotionEvent motionEvent) {
        // Returning false from onDown still lets GestureDetector schedule its long-press timer, so
        // onLongPress can fire for the pressed cell.
        return false;
    }

    public void onShowPress(MotionEvent motionEvent) {
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    // Starts dragging the touched frame when a single finger is long-pressed
    @Override
    public void onLongPress(MotionEvent motionEvent) {
        // Starts a drag only when the last event on the active cell had a single pointer. The cell
        // itself becomes the local state for the drop listeners, and the ClipData is empty because
        // nothing else is carried. lastEvent is never null here, because every cell's listener
        // stores it before its detector sees the event.
        ZoomableRelativeLayout pressedFrame;
        if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
            frame1.startDrag(data, shadowBuilder, frame1, 0);
            // The dragged cell stays visible while its shadow moves, so the grid keeps all photos
            // on screen during the drag.
            frame1.setVisibility(View.VISIBLE);
            pressedFrame = frame1;
        } else if (activeFrame == 2 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
            frame2.startDrag(data, shadowBuilder, frame2, 0);
            frame2.setVisibility(View.VISIBLE);
            pressedFrame = frame2;
        } else if (activeFrame == 3 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
            frame3.startDrag(data, shadowBuilder, frame3, 0);
            frame3.setVisibility(View.VISIBLE);
            pressedFrame = frame3;
        } else if (activeFrame == 4 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
            frame4.startDrag(data, shadowBuilder, frame4, 0);
            frame4.setVisibility(View.VISIBLE);
            pressedFrame = frame4;
        } else if (activeFrame == 5 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
            frame5.startDrag(data, shadowBuilder, frame5, 0);
            frame5.setVisibility(View.VISIBLE);
            pressedFrame = frame5;
        } else if (activeFrame == 6 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
            frame6.startDrag(data, shadowBuilder, frame6, 0);
            frame6.setVisibility(View.VISIBLE);
            pressedFrame = frame6;
        } else if (activeFrame == 7 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);
            frame7.startDrag(data, shadowBuilder, frame7, 0);
            frame7.setVisibility(View.VISIBLE);
            pressedFrame = frame7;
        } else if (activeFrame == 8 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame8);
            frame8.startDrag(data, shadowBuilder, frame8, 0);
            frame8.setVisibility(View.VISIBLE);
            pressedFrame = frame8;
        } else {
            // The final branch also covers any other activeFrame value and multi-pointer presses;
            // those return without starting a drag.
            if (activeFrame != 9 || lastEvent.getPointerCount() != 1) {
                return;
            }
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame9);
            frame9.startDrag(data, shadowBuilder, frame9, 0);
            frame9.setVisibility(View.VISIBLE);
            pressedFrame = frame9;
        }
        // Each branch that reaches this point has assigned pressedFrame, and the press is then
        // forwarded to the cell's own onLongPress.
        pressedFrame.onLongPress(motionEvent);
    }

    /**
     * Holds the values of one multi-touch step: the focus shift, the scale factor, the angle
     * change, the pivot and the allowed scale range.
     */
    private class ScaleState {
        public float deltaX, deltaY;
        public float deltaScale, deltaAngle;
        public float pivotX, pivotY;

        public float minimumScale;
        public float maximumScale;
    }

    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        private float mFocusX;
        private float mFocusY;
        /**
         * Records the direction of the two-finger span at gesture start, so later steps can
         * measure rotation against it.
         */
        private AngleTracker mStartAngle = new AngleTracker();

        /**
         * Switches that force the matching part of each step to its neutral value when off: scale
         * 1, angle 0 and zero focus shift.
         */
        public boolean scaleEnabled = true;
        public boolean translateEnabled = true;
        public boolean rotateEnabled = true;
        /**
         * Scale limits copied into each ScaleState.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // Stores the focus point and span direction at gesture start. Later steps measure
            // their shift and angle against these fixed values rather than against the previous
            // step.
            mFocusX = detector.getFocusX();
            mFocusY = detector.getFocusY();
            mStartAngle.set(detector.getCurrentSpanVector());

            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // Builds a new ScaleState for each step: the detector's scale factor, the angle from
            // the starting span to the current one, the focus shift since the start, the start
            // focus as pivot, and the listener's limits.
            ScaleState state = new ScaleState();
            state.deltaScale = scaleEnabled? detector.getScaleFactor() : 1.0f;
            state.deltaAngle = rotateEnabled? AngleTracker.getAngle(mStartAngle, detector.getCurrentSpanVector()) : 0;
            // Example: a focus that began at (150,200) and is now at (170,190) gives deltaX 20 and
            // deltaY -10, with the pivot still at (150,200).
            state.deltaX = translateEnabled? detector.getFocusX() - mFocusX : 0;
            state.deltaY = translateEnabled? detector.getFocusY() - mFocusY : 0;
            state.pivotX = mFocusX;
            state.pivotY = mFocusY;
            state.minimumScale = minScale;
            state.maximumScale = maxScale;

            return false;
        }
    }

}   // class CollageFragment3

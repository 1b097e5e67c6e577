/*
 * Runs a four-slot collage screen in which each slot shows a bitmap taken from the shared static
 * CollageState, chosen according to the FlagState flags, and the user can pan, pinch-zoom or swap
 * the slot images. onCreateView must run first: it binds the slot and corner views, sets
 * backgrounds and margins, and installs every listener, and onActivityCreated then fills the
 * slots. Each slot's touch listener edits that slot's own Matrix but restarts each move from a
 * snapshot in CollageState (matrixC to matrixF). The listeners share touchMode, startPoint,
 * midPoint and pinchDistance. A long press starts a drag of whichever slot was touched last, and
 * the drop listeners on the four corner views swap drawables with the dragged slot.
 */
package bramevia.photography.photo_collage_photo_editor.fragments3;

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

public class CollageFragment
        extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * The four image slots, bound in onCreateView; they are cast to ImageView inside the touch
     * listeners and get their own long-press handling forwarded from onLongPress.
     */
    ZoomableRelativeLayout slotView1;
    ZoomableRelativeLayout slotView2;
    ZoomableRelativeLayout slotView3;
    ZoomableRelativeLayout slotView4;
    /**
     * Full-size layout params for each slot, built in onCreateView with a uniform margin of
     * CollageState.maxCount pixels on every side.
     */
    RelativeLayout.LayoutParams slotParams1 = null;
    RelativeLayout.LayoutParams slotParams2 = null;
    RelativeLayout.LayoutParams slotParams3 = null;
    RelativeLayout.LayoutParams slotParams4 = null;
    /**
     * A private copy of the most recent touch event on any slot, kept because onLongPress fires
     * after the touch callback has returned and needs that event's pointer count.
     */
    MotionEvent lastEvent;
    /**
     * Drop targets: each corner view carries the drop listener that swaps its matching slot's
     * image with the dragged slot's image.
     */
    private ImageView cornerView1;
    private ImageView cornerView2;
    private ImageView cornerView3;
    private LinearLayout linearContainer;
    /**
     * One gesture detector per slot, each reporting back to this fragment; the fragment only
     * reacts to long presses.
     */
    private GestureDetector slotGestureDetector1;
    private GestureDetector slotGestureDetector2;
    private GestureDetector slotGestureDetector3;
    private GestureDetector slotGestureDetector4;
    /**
     * Index (0 to 3) of the slot touched last, written at the top of each touch listener and read
     * by onLongPress to pick which slot to drag.
     */
    private int activeSlot;
    /**
     * Background put back on a corner view when a drag leaves it or ends.
     */
    private Drawable emptyDrawable;
    /**
     * Single multi-touch detector shared by all four slots and fed first in every touch callback.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * True once the slot's CENTER_CROP matrix has been copied into its slot matrix and the slot
     * switched to MATRIX scale type; each drag end clears the flag so the next touch captures the
     * matrix again.
     */
    private boolean firstMatrixSaved;
    private boolean secondMatrixSaved;
    private boolean thirdMatrixSaved;
    private boolean fourthMatrixSaved;
    /**
     * Translation for the current move, clamped so that the scaled image keeps covering the slot.
     */
    private float deltaX;
    private float deltaY;
    /**
     * Scratch array that receives the nine values of the slot matrix during a pan.
     */
    private float[] matrixValues = new float[9];
    /**
     * Current translation and scaled size of the image, read from the snapshot matrix before each
     * pan step.
     */
    float offsetX = 0.0f;
    float offsetY = 0.0f;
    float imageWidth = 0.0f;
    float imageHeight = 0.0f;
    /**
     * Gesture state shared by all slots: 0 none, 1 one-finger pan after ACTION_DOWN, 2 pinch after
     * a second finger goes down.
     */
    int touchMode = 0;
    float pinchSpacing = 0.0f;
    /**
     * Finger position at ACTION_DOWN; every pan delta is measured from it.
     */
    PointF startPoint = new PointF();
    /**
     * Point halfway between the two fingers when the pinch began; zoom is applied about this fixed
     * point.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing captured at ACTION_POINTER_DOWN, used as the denominator of the pinch ratio.
     */
    float pinchDistance = 1.0f;
    /**
     * Raw x0, x1, y0, y1 of the two fingers, filled when a pinch starts and cleared on other
     * transitions.
     */
    float[] pointerCoords = null;
    float rotationAngle = 0.0f;
    /**
     * Live matrices applied to each slot's image; after the first touch they replace CENTER_CROP
     * as the slot's layout.
     */
    private Matrix slotMatrix1 = new Matrix();
    private Matrix slotMatrix2 = new Matrix();
    private Matrix slotMatrix3 = new Matrix();
    private Matrix slotMatrix4 = new Matrix();
    private ImageView cornerView4;
    /**
     * Static so that other classes can reach the drop listeners; they are cleared in onDestroy so
     * the fragment's views are not held after it is gone.
     */
    public static View.OnDragListener dropListener1;
    public static View.OnDragListener dropListener2;
    public static View.OnDragListener dropListener3;
    public static View.OnDragListener dropListener4;


    /**
     * Straight-line distance between pointers 0 and 1, so the event must carry at least two
     * pointers; for example (0,0) and (30,40) give sqrt(900+1600) = 50.
     */
    private float pointerDistance(MotionEvent event){
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx*dx + dy*dy);
    }

    /**
     * Writes the average of pointers 0 and 1 into point, reusing the caller's object; for example
     * (100,200) and (300,400) give (200,300).
     */
    private void computeMidpoint(PointF point, MotionEvent event){
        point.set((event.getX(0) + event.getX(1))/2 ,
                (event.getY(0) + event.getY(1))/2);
    }

    /**
     * Fills each slot once its views exist: when the slot's FlagState flag is set, the matching N,
     * O, P or Q bitmap is used whatever its value; otherwise the A, BLower, C or D bitmap is used
     * only when it is non-null, and the slot keeps its current image if not.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (FlagState.flagA){
            slotView1.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA!=null){
            slotView1.setImageBitmap(CollageState.bitmapSlotA);
        }

        if (FlagState.flagB){
            slotView2.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower!=null){
            slotView2.setImageBitmap(CollageState.bitmapSlotBLower);
        }

        if (FlagState.flagC){
            slotView3.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC!=null) {
            slotView3.setImageBitmap(CollageState.bitmapSlotC);
        }

        if (FlagState.flagD){
            slotView4.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD!=null) {
            slotView4.setImageBitmap(CollageState.bitmapSlotD);
        } else {
            return;
        }

    }

    /**
     * Request codes 1 to 4 map to slots 1 to 4; a slot is refreshed from its CollageState bitmap
     * only when the result is RESULT_OK and that bitmap is non-null, so cancelled requests leave
     * the image as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 1:
                if(resultCode == Activity.RESULT_OK){
                    if (CollageState.bitmapSlotA!=null){
                        slotView1.setImageBitmap(CollageState.bitmapSlotA);
                    }
                }
                break;
            case 2:
                if(resultCode == Activity.RESULT_OK){
                    if (CollageState.bitmapSlotBLower!=null){
                        slotView2.setImageBitmap(CollageState.bitmapSlotBLower);
                    }
                }
                break;
            case 3:
                if(resultCode == Activity.RESULT_OK){
                    if (CollageState.bitmapSlotC!=null){
                        slotView3.setImageBitmap(CollageState.bitmapSlotC);
                    }
                }
                break;
            case 4:
                if(resultCode == Activity.RESULT_OK){
                    if (CollageState.bitmapSlotD!=null){
                        slotView4.setImageBitmap(CollageState.bitmapSlotD);
                    }
                }
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the four-slot layout and wires everything, in this order: views, background,
     * margins, zoom, detectors, touch listeners, then drop listeners attached to the corner views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.four11_fragment_layout, container, false);
        slotView1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
        slotView2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
        slotView3 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
        slotView4 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);

        cornerView1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
        cornerView2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
        cornerView3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
        cornerView4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);

        // Slots start in CENTER_CROP; on the first touch the touch listeners copy the matrix this
        // produces and switch to MATRIX, so the image does not jump.
        slotView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slotView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slotView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slotView4.setScaleType(ImageView.ScaleType.CENTER_CROP);

        linearContainer = (LinearLayout) view.findViewById(R.id.linny);
        // With no background bitmap, the container uses CollageState.selectedIndex as a colour.
        // Otherwise it uses the bitmap, through setBackgroundDrawable below Jelly Bean because
        // setBackground exists only from that API level.
        if(CollageState.bitmapSlotX==null) {
            linearContainer.setBackgroundColor(CollageState.selectedIndex);
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            linearContainer.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        else {
            linearContainer.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }

        // Every slot fills its parent minus the same margin on all four sides; for example a
        // maxCount of 8 leaves an 8-pixel gap around each slot.
        slotParams1 = new RelativeLayout.LayoutParams(	RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        slotParams2 = new RelativeLayout.LayoutParams(	RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        slotParams3 = new RelativeLayout.LayoutParams(	RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        slotParams4 = new RelativeLayout.LayoutParams(	RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        slotParams1.setMargins(CollageState.maxCount, CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        slotParams2.setMargins(CollageState.maxCount, CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        slotParams3.setMargins(CollageState.maxCount, CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
        slotParams4.setMargins(CollageState.maxCount, CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);

        slotView1.setLayoutParams(slotParams1);
        slotView2.setLayoutParams(slotParams2);
        slotView3.setLayoutParams(slotParams3);
        slotView4.setLayoutParams(slotParams4);

        //zoom controller

        LinearLayout zomer = (LinearLayout)view.findViewById(R.id.zoming);

        // Applies the shared zoom factor from HomeActivity to the wrapping layout in both axes, so
        // the whole collage scales uniformly.
        zomer.setScaleX(HomeActivity.zoomScale);
        zomer.setScaleY(HomeActivity.zoomScale);

        // One detector serves all slots, so a multi-touch gesture's state is not separated per
        // slot.
        scaleDetector = new MultiTouchDetector(new ScaleListener());

        // Each detector calls this fragment's OnGestureListener methods; only onLongPress does
        // anything.
        slotGestureDetector1 = new GestureDetector(this);
        slotGestureDetector2 = new GestureDetector(this);
        slotGestureDetector3 = new GestureDetector(this);
        slotGestureDetector4 = new GestureDetector(this);

        slotView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Recorded before any detector runs so a long press fired later knows this slot
                // was touched.
                activeSlot = 0;
                ImageView imageView = (ImageView) v;
                // The system can reuse the MotionEvent object after dispatch, so a copy is kept,
                // and the previous copy is recycled so copies do not pile up.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                // The multi-touch detector sees the event first; while it reports a gesture in
                // progress, the gesture detector is skipped, so a pinch cannot also count as a
                // long press.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean retVal = scaleDetector.isInProgress();

                if (!retVal) {
                    retVal = slotGestureDetector1.onTouchEvent(event);
                }
                // Touching a slot drops any text or sticker selection, but only when the
                // corresponding mode value equals 3.
                if(TextActivity.targetMode == 3){
                    if (TextActivity.homeContainer != null){
                        TextActivity.homeContainer.deselect();
                    }
                }
                if(StickersAct.stickerMode == 3){
                    if (StickersAct.stickerEditor != null){
                        StickersAct.stickerEditor.deselect();
                    }
                }
                // Masking strips the pointer index bits so that secondary-pointer events match
                // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch, the matrix CENTER_CROP produced is copied before
                        // switching to MATRIX, so the image keeps its position and scale.
                        if (!firstMatrixSaved){
                            Matrix matrix = slotView1.getImageMatrix();
                            slotMatrix1.set(matrix);
                            slotView1.setScaleType(ImageView.ScaleType.MATRIX);
                            firstMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at finger down; each move rebuilds from it, so
                        // deltas measured from startPoint are applied once and do not accumulate.
                        CollageState.matrixC.set(slotMatrix1);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pan: restart from the snapshot, read its translation and scaled image
                        // size, then clamp the finger delta so no gap opens at any edge. For
                        // example, a view width of 400, scaled width of 600 and offsetX of -100
                        // with a drag of +150 gives 50 > 0, so deltaX becomes 100 and the left
                        // edge sits at 0; a drag of -300 gives -400 + 600 = 200 < 400, so deltaX
                        // becomes -100 and the right edge sits at 400.
                        if (touchMode == 1 && imageView.getDrawable() != null){
                            slotMatrix1.set(CollageState.matrixC);
                            slotMatrix1.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;

                            if (offsetX +  deltaX > 0){
                                deltaX = -offsetX;
                            }
                            // This test runs after the left-edge test, so when the scaled image is
                            // narrower than the view it wins. For example, a width of 300 in a
                            // view of 400 at offset 0 gets deltaX 100, pinning the image's right
                            // edge to the view's right edge.
                            if ((offsetX + deltaX + imageWidth) < imageView.getWidth()){
                                deltaX = imageView.getWidth() - offsetX - imageWidth;
                            }
                            if (offsetY + deltaY > 0){
                                deltaY = -offsetY;
                            }
                            if ((offsetY + deltaY + imageHeight) < imageView.getHeight()){
                                deltaY = imageView.getHeight() - offsetY - imageHeight;
                            }
                            slotMatrix1.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2){
                            Float newDistance = pointerDistance(event);
                            if (newDistance > 10f){
                                slotMatrix1.set(CollageState.matrixC);
                                float relativeScale = newDistance/ pinchDistance;

                                float values[] = new float[9];
                                slotMatrix1.getValues(values);

                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * relativeScale;

                                // Clamps the resulting x scale to the range 0.7 to 9.5 by
                                // rewriting the ratio. For example, a current scale of 2 with
                                // ratio 6 would reach 12, so the ratio becomes 4.75 and the scale
                                // lands on 9.5; a current scale of 1 with ratio 0.5 becomes 0.7.
                                if(newScale > 9.5f ) {
                                    relativeScale = 9.5f / currentScale;
                                } else {
                                    if(newScale < 0.7f ) {
                                        relativeScale = 0.7f / currentScale;
                                    }
                                }
                                // Scales about the midpoint fixed at pinch start, so that point
                                // stays still on screen while zooming.
                                slotMatrix1.postScale(relativeScale,relativeScale,midPoint.x,midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one finger of a pinch ends all movement; the remaining finger
                        // will not pan until a fresh ACTION_DOWN sets mode 1 again.
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Starting a pinch re-snapshots the current matrix, so the zoom builds on
                        // any pan already done in this gesture; the spacing and midpoint use
                        // pointers 0 and 1 only.
                        pinchDistance = pointerDistance(event);
                        CollageState.matrixC.set(slotMatrix1);
                        computeMidpoint(midPoint, event);
                        touchMode = 2;

                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                }
                // The matrix is applied after every event, including those that did not change it,
                // keeping the view in step with slotMatrix1.
                imageView.setImageMatrix(slotMatrix1);
                // The event counts as consumed when either detector claims it.
                return (retVal || multiTouchHandled);
            }
        });

        // Same pan, clamp and pinch handling as the first slot, using slotMatrix2,
        // CollageState.matrixD as the snapshot, activeSlot 1 and gridIndex 2.
        slotView2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                activeSlot = 1;
                ImageView imageView = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean retVal = scaleDetector.isInProgress();

                if (!retVal) {
                    retVal = slotGestureDetector2.onTouchEvent(event);
                }
                if(TextActivity.targetMode == 3){
                    if (TextActivity.homeContainer != null){
                        TextActivity.homeContainer.deselect();
                    }
                }
                if(StickersAct.stickerMode == 3){
                    if (StickersAct.stickerEditor != null){
                        StickersAct.stickerEditor.deselect();
                    }
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_DOWN:
                        if (!secondMatrixSaved){
                            Matrix matrix = slotView2.getImageMatrix();
                            slotMatrix2.set(matrix);
                            slotView2.setScaleType(ImageView.ScaleType.MATRIX);
                            secondMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(slotMatrix2);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null){
                            slotMatrix2.set(CollageState.matrixD);
                            slotMatrix2.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;

                            if (offsetX +  deltaX > 0){
                                deltaX = -offsetX;
                            }
                            if ((offsetX + deltaX + imageWidth) < imageView.getWidth()){
                                deltaX = imageView.getWidth() - offsetX - imageWidth;
                            }
                            if (offsetY + deltaY > 0){
                                deltaY = -offsetY;
                            }
                            if ((offsetY + deltaY + imageHeight) < imageView.getHeight()){
                                deltaY = imageView.getHeight() - offsetY - imageHeight;
                            }
                            slotMatrix2.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2){
                            Float newDistance = pointerDistance(event);
                            if (newDistance > 10f){
                                slotMatrix2.set(CollageState.matrixD);
                                float relativeScale = newDistance/ pinchDistance;

                                float values[] = new float[9];
                                slotMatrix2.getValues(values);

                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * relativeScale;

                                if(newScale > 9.5f ) {
                                    relativeScale = 9.5f / currentScale;
                                } else {
                                    if(newScale < 0.7f ) {
                                        relativeScale = 0.7f / currentScale;
                                    }
                                }
                                slotMatrix2.postScale(relativeScale,relativeScale,midPoint.x,midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchDistance = pointerDistance(event);
                        CollageState.matrixD.set(slotMatrix2);
                        computeMidpoint(midPoint, event);
                        touchMode = 2;

                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                }
                imageView.setImageMatrix(slotMatrix2);
                return (retVal || multiTouchHandled);
            }
        });

        // Same handling as the first slot, using slotMatrix3, CollageState.matrixE as the
        // snapshot, activeSlot 2 and gridIndex 2.
        slotView3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                activeSlot = 2;
                ImageView imageView = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean retVal = scaleDetector.isInProgress();

                if (!retVal) {
                    retVal = slotGestureDetector3.onTouchEvent(event);
                }
                if(TextActivity.targetMode == 3){
                    if (TextActivity.homeContainer != null){
                        TextActivity.homeContainer.deselect();
                    }
                }
                if(StickersAct.stickerMode == 3){
                    if (StickersAct.stickerEditor != null){
                        StickersAct.stickerEditor.deselect();
                    }
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_DOWN:
                        if (!thirdMatrixSaved){
                            Matrix matrix = slotView3.getImageMatrix();
                            slotMatrix3.set(matrix);
                            slotView3.setScaleType(ImageView.ScaleType.MATRIX);
                            thirdMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(slotMatrix3);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null){
                            slotMatrix3.set(CollageState.matrixE);
                            slotMatrix3.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;

                            if (offsetX +  deltaX > 0){
                                deltaX = -offsetX;
                            }
                            if ((offsetX + deltaX + imageWidth) < imageView.getWidth()){
                                deltaX = imageView.getWidth() - offsetX - imageWidth;
                            }
                            if (offsetY + deltaY > 0){
                                deltaY = -offsetY;
                            }
                            if ((offsetY + deltaY + imageHeight) < imageView.getHeight()){
                                deltaY = imageView.getHeight() - offsetY - imageHeight;
                            }
                            slotMatrix3.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2){
                            Float newDistance = pointerDistance(event);
                            if (newDistance > 10f){
                                slotMatrix3.set(CollageState.matrixE);
                                float relativeScale = newDistance/ pinchDistance;

                                float values[] = new float[9];
                                slotMatrix3.getValues(values);

                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * relativeScale;


                                if(newScale > 9.5f ) {
                                    relativeScale = 9.5f / currentScale;
                                } else {
                                    if(newScale < 0.7f ) {
                                        relativeScale = 0.7f / currentScale;
                                    }
                                }
                                slotMatrix3.postScale(relativeScale,relativeScale,midPoint.x,midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchDistance = pointerDistance(event);
                        CollageState.matrixE.set(slotMatrix3);
                        computeMidpoint(midPoint, event);
                        touchMode = 2;

                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                }
                imageView.setImageMatrix(slotMatrix3);
                return (retVal || multiTouchHandled);
            }
        });

        // Same handling as the first slot, using slotMatrix4, CollageState.matrixF as the
        // snapshot, activeSlot 3 and gridIndex 2.
        slotView4.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                activeSlot = 3;
                ImageView imageView = (ImageView) v;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
                boolean retVal = scaleDetector.isInProgress();

                if (!retVal) {
                    retVal = slotGestureDetector4.onTouchEvent(event);
                }
                if(TextActivity.targetMode == 3){
                    if (TextActivity.homeContainer != null){
                        TextActivity.homeContainer.deselect();
                    }
                }
                if(StickersAct.stickerMode == 3){
                    if (StickersAct.stickerEditor != null){
                        StickersAct.stickerEditor.deselect();
                    }
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_DOWN:
                        if (!fourthMatrixSaved){
                            Matrix matrix = slotView4.getImageMatrix();
                            slotMatrix4.set(matrix);
                            slotView4.setScaleType(ImageView.ScaleType.MATRIX);
                            fourthMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(slotMatrix4);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null){
                            slotMatrix4.set(CollageState.matrixF);
                            slotMatrix4.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            deltaX = event.getX() - startPoint.x;
                            deltaY = event.getY() - startPoint.y;

                            if (offsetX +  deltaX > 0){
                                deltaX = -offsetX;
                            }
                            if ((offsetX + deltaX + imageWidth) < imageView.getWidth()){
                                deltaX = imageView.getWidth() - offsetX - imageWidth;
                            }
                            if (offsetY + deltaY > 0){
                                deltaY = -offsetY;
                            }
                            if ((offsetY + deltaY + imageHeight) < imageView.getHeight()){
                                deltaY = imageView.getHeight() - offsetY - imageHeight;
                            }
                            slotMatrix4.postTranslate(deltaX, deltaY);
                        } else if (touchMode == 2 && event.getPointerCount() == 2){
                            Float newDistance = pointerDistance(event);
                            if (newDistance > 10f){
                                slotMatrix4.set(CollageState.matrixF);
                                float relativeScale = newDistance/ pinchDistance;

                                float values[] = new float[9];
                                slotMatrix4.getValues(values);

                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * relativeScale;

                                if(newScale > 9.5f ) {
                                    relativeScale = 9.5f / currentScale;
                                } else {
                                    if(newScale < 0.7f ) {
                                        relativeScale = 0.7f / currentScale;
                                    }
                                }

                                slotMatrix4.postScale(relativeScale,relativeScale,midPoint.x,midPoint.y);

                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchDistance = pointerDistance(event);
                        CollageState.matrixF.set(slotMatrix4);
                        computeMidpoint(midPoint, event);
                        touchMode = 2;

                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                }
                imageView.setImageMatrix(slotMatrix4);
                return (retVal || multiTouchHandled);
            }
        });


        // Drop listener for the first slot, installed on cornerView1. It returns true for every
        // event, including the drag start, so it keeps receiving events for the whole drag and
        // always receives ACTION_DRAG_ENDED.
        dropListener1 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                // The highlight drawable is loaded from resources on every drag event, including
                // events that do not use it.
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);


                switch (dragEvent){
                    case DragEvent.ACTION_DRAG_ENTERED :
                        // Highlights the corner while a drag hovers over it and restores the empty
                        // background when the drag leaves.
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED :
                        v.setBackgroundDrawable(emptyDrawable);
                        break;
                    case DragEvent.ACTION_DROP :
                        // The local state is the slot view passed to startDrag in onLongPress. The
                        // two drawables are swapped, so dropping a slot onto its own corner leaves
                        // both unchanged.
                        ImageView view = (ImageView) event.getLocalState();
                        Drawable image1 = slotView1.getDrawable();
                        Drawable image2 = view.getDrawable();
                        view.setImageDrawable(image1);
                        slotView1.setImageDrawable(image2);
                        break;
                    // Every listener that accepted the drag receives ACTION_DRAG_ENDED, so all
                    // four slots return to CENTER_CROP and clear their saved flags. The next touch
                    // then captures a fresh matrix that fits whatever drawable each slot now
                    // holds.
                    case DragEvent.ACTION_DRAG_ENDED :
                        v.setBackgroundDrawable(emptyDrawable);
                        slotView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        firstMatrixSaved = false;
                        break;
                    default :
                        break;
                }
                return true;
            }
        };

        // Same highlight and swap behaviour as the first drop listener, targeting slotView2 and
        // resetting its scale type and saved flag when the drag ends.
        dropListener2 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent){
                    case DragEvent.ACTION_DRAG_ENTERED :
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED :
                        v.setBackgroundDrawable(emptyDrawable);
                        break;
                    case DragEvent.ACTION_DROP :
                        ImageView view = (ImageView) event.getLocalState();
                        Drawable image1 = slotView2.getDrawable();
                        Drawable image2 = view.getDrawable();
                        view.setImageDrawable(image1);
                        slotView2.setImageDrawable(image2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED :
                        v.setBackgroundDrawable(emptyDrawable);
                        slotView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        secondMatrixSaved = false;
                        break;
                    default :
                        break;
                }
                return true;
            }
        };

        // Same behaviour as the first drop listener, targeting slotView3.
        dropListener3 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent){
                    case DragEvent.ACTION_DRAG_ENTERED :
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED :
                        v.setBackgroundDrawable(emptyDrawable);
                        break;
                    case DragEvent.ACTION_DROP :
                        ImageView view = (ImageView) event.getLocalState();
                        Drawable image1 = slotView3.getDrawable();
                        Drawable image2 = view.getDrawable();
                        view.setImageDrawable(image1);
                        slotView3.setImageDrawable(image2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED :
                        v.setBackgroundDrawable(emptyDrawable);
                        slotView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        thirdMatrixSaved = false;
                        break;
                    default :
                        break;
                }
                return true;
            }
        };
        // Same behaviour as the first drop listener, targeting slotView4.
        dropListener4 = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int dragEvent = event.getAction();
                Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent){
                    case DragEvent.ACTION_DRAG_ENTERED :
                        v.setBackgroundDrawable(shape);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED :
                        v.setBackgroundDrawable(emptyDrawable);
                        break;
                    case DragEvent.ACTION_DROP :
                        ImageView view = (ImageView) event.getLocalState();
                        Drawable image1 = slotView4.getDrawable();
                        Drawable image2 = view.getDrawable();
                        view.setImageDrawable(image1);
                        slotView4.setImageDrawable(image2);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED :
                        v.setBackgroundDrawable(emptyDrawable);
                        slotView4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        fourthMatrixSaved = false;
                        break;
                    default :
                        break;
                }
                return true;
            }
        };

        // Each corner view receives the listener for its own slot, which makes it the drop spot
        // for swapping into that slot.
        cornerView1.setOnDragListener(dropListener1);
        cornerView2.setOnDragListener(dropListener2);
        cornerView3.setOnDragListener(dropListener3);
        cornerView4.setOnDragListener(dropListener4);

        return view;
    }
    /**
     * Clears the static listeners, since they capture this fragment and its views and would
     * otherwise outlive it; System.gc only requests a collection.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        dropListener1 = null;
        dropListener2 = null;
        dropListener3 = null;
        dropListener4 = null;
        System.gc();
    }
    /**
     * Returns false, so the gesture detector's result for a down event does not mark it consumed;
     * the touch listener's return then depends on the multi-touch detector.
     */
    @Override
    public boolean onDown(MotionEvent e){
        return false;
    }
    @Override
    public boolean onFling(MotionEvent evOne,MotionEvent evTwo,float velocityX,float velocityY){
        return false;
    }
    /**
     * Fires after the gesture detector's long-press timeout; activeSlot names the slot touched
     * last, and the press is ignored unless the copied last event has exactly one pointer. The
     * drag carries empty clip data; the slot view itself goes as the local state that the drop
     * listeners read. The press is then passed on to the slot's own onLongPress.
     */
    @Override
    public void onLongPress(MotionEvent event){
        if (activeSlot == 1 && lastEvent.getPointerCount() == 1){
            ClipData data = ClipData.newPlainText("","");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(slotView2);
            slotView2.startDrag(data, shadow, slotView2, 0);
            slotView2.setVisibility(View.VISIBLE);
            slotView2.onLongPress(event);
        } else if (activeSlot == 0 && lastEvent.getPointerCount() == 1){
            ClipData data = ClipData.newPlainText("","");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(slotView1);
            slotView1.startDrag(data, shadow, slotView1, 0);
            slotView1.setVisibility(View.VISIBLE);
            slotView1.onLongPress(event);
        } else if(activeSlot == 2 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("","");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(slotView3);
            slotView3.startDrag(data, shadow, slotView3, 0);
            slotView3.setVisibility(View.VISIBLE);
            slotView3.onLongPress(event);
        }
        else if(activeSlot == 3 && lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("","");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(slotView4);
            slotView4.startDrag(data, shadow, slotView4, 0);
            slotView4.setVisibility(View.VISIBLE);
            slotView4.onLongPress(event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) { return false;}
    @Override
    public void onShowPress(MotionEvent e){}
    @Override
    public boolean onSingleTapUp(MotionEvent e){return false;}

    /**
     * Holder for one step of a multi-touch transform: scale, rotation, translation, pivot and the
     * allowed scale range.
     */
    private class ScaleParams {
        public float scale;
        public float translateX;
        public float translateY;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScaleValue;
        public float maxScaleValue;
    }

    /**
     * Listener for the shared multi-touch detector. It records the focus point and span vector
     * when a gesture begins and measures each later step against them.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        private float focusX;
        private float focusY;
        private AngleTracker spanTracker = new AngleTracker();

        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;

        /**
         * Scale range copied into each ScaleParams; the slot touch listeners use their own range
         * of 0.7 to 9.5.
         */
        public float minScale = 0.100f;
        public float maxScale = 10.000f;

        /**
         * Stores the starting focus and span vector, which onScale uses as the reference for
         * translation and rotation; returning true accepts the gesture.
         */
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            spanTracker.set(detector.getCurrentSpanVector());
            return true;
        }

        /**
         * Builds a ScaleParams for this step. The detector's scale factor, the AngleTracker angle
         * between the starting and current span vectors, and the focus movement since begin are
         * each replaced by a neutral 1, 0 or 0 when their flag is off. The starting focus is used
         * as the pivot.
         */
        @Override
        public boolean onScale(View v, MultiTouchDetector detector) {
            ScaleParams params = new ScaleParams();
            params.scale = scaleEnabled ? detector.getScaleFactor() : 1f;
            params.rotation = rotateEnabled ? AngleTracker.getAngle(spanTracker, detector.getCurrentSpanVector()) : 0f;
            params.translateX = translateEnabled ? detector.getFocusX() - focusX : 0f;
            params.translateY = translateEnabled ? detector.getFocusY() - focusY : 0f;
            params.pivotX = focusX;
            params.pivotY = focusY;
            params.minScaleValue = minScale;
            params.maxScaleValue = maxScale;

            return false;
        }
    }
}

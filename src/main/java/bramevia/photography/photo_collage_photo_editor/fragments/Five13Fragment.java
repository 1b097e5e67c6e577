/*
 * Shows five photo slots and lets the user pan, pinch-zoom and rearrange the image in each.
 * onCreateView wires the slot views, layout margins, background, touch listeners and drag
 * listeners, and onActivityCreated then fills the slots from bitmaps held in the static
 * CollageState. Each slot's touch listener feeds one shared multi-touch detector and its own
 * GestureDetector, then edits that slot's Matrix from a snapshot stored in a CollageState matrix
 * when the gesture began. Touch state such as touchMode, startPoint, midPoint and startSpacing is
 * shared by all five slots, and activeSlot records which slot was touched last. A long press
 * starts a platform drag of that slot, and the drop listeners on the corner views swap drawables
 * between the dragged slot and their own slot.
 */
package bramevia.photography.photo_collage_photo_editor.fragments;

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
 * Acts as the OnGestureListener for all five per-slot GestureDetectors; of its callbacks only
 * onLongPress does any work, and it uses activeSlot to find the slot that was pressed.
 */
public class Five13Fragment extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Static so other code can reach them; each onCreateView replaces all five and onDestroyView
     * clears them, so while a view exists they refer to the most recently created view.
     */
    public static View.OnDragListener firstDragListener;
    public static View.OnDragListener secondDragListener;
    public static View.OnDragListener thirdDragListener;
    public static View.OnDragListener fourthDragListener;
    public static View.OnDragListener fifthDragListener;
    /**
     * The image slots. Each is assigned to an ImageView variable in the drop handlers and gets
     * scale types and image matrices set on it, so it is handled as an ImageView throughout.
     */
    ZoomableRelativeLayout firstSlot;
    ZoomableRelativeLayout secondSlot;
    ZoomableRelativeLayout thirdSlot;
    ZoomableRelativeLayout fourthSlot;
    ZoomableRelativeLayout fifthSlot;
    /**
     * Background put back on a corner view when a drag's hover highlight is removed or the drag
     * finishes.
     */
    private Drawable defaultBackground;
    /**
     * Drop targets, one per slot. A drop on cornerViewN swaps images with the matching slot, not
     * with the corner view itself.
     */
    private ImageView cornerView1;
    private ImageView cornerView2;
    private ImageView cornerView3;
    private ImageView cornerView4;
    private ImageView cornerView5;
    /**
     * One detector per slot, each reporting to this fragment. Keeping them separate means a long
     * press pending on one slot is tracked apart from the others.
     */
    private GestureDetector gestureDetector1;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;
    private GestureDetector gestureDetector4;
    private GestureDetector gestureDetector5;
    private LinearLayout backgroundLayout;
    /**
     * False until the slot's first ACTION_DOWN copies the CENTER_CROP matrix into matrixN and
     * switches the slot to MATRIX. The drag listener sets it back to false so the next touch
     * captures a matrix fitted to whatever image the slot then holds.
     */
    private boolean matrixSaved1;
    private boolean matrixSaved2;
    private boolean matrixSaved3;
    private boolean matrixSaved4;
    private boolean matrixSaved5;
    /**
     * One params object per slot, each MATCH_PARENT and inset on all four sides by
     * CollageState.maxCount pixels in onCreateView.
     */
    RelativeLayout.LayoutParams layoutParams1 = null;
    RelativeLayout.LayoutParams layoutParams2 = null;
    RelativeLayout.LayoutParams layoutParams3 = null;
    RelativeLayout.LayoutParams layoutParams4 = null;
    RelativeLayout.LayoutParams layoutParams5 = null;


    /**
     * Private copy of the most recent touch event from any slot. onLongPress reads its pointer
     * count so that no drag starts while two fingers are down.
     */
    MotionEvent lastEvent;
    /**
     * Index 0 to 4 of the slot touched last. It is set at the top of every touch callback, before
     * the GestureDetector can fire onLongPress.
     */
    private int activeSlot;
    /**
     * A single detector instance shared by all five slots, created with a ScaleListener.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Working matrix per slot. It is handed to the slot's setImageMatrix after every touch event
     * and is rebuilt from the CollageState snapshot on each move.
     */
    private Matrix matrix1 = new Matrix();
    private Matrix matrix2 = new Matrix();
    private Matrix matrix3 = new Matrix();
    private Matrix matrix4 = new Matrix();
    private Matrix matrix5 = new Matrix();
    /**
     * 1 after ACTION_DOWN (one-finger pan), 2 after a second finger goes down (pinch), and 0 after
     * a finger lifts, which stops panning until a fresh ACTION_DOWN.
     */
    int touchMode = 0;
    float spacing = 0f;
    /**
     * Position of the first finger at ACTION_DOWN. Each move measures the total pan distance from
     * here, not from the previous move.
     */
    PointF startPoint = new PointF();
    /**
     * Pinch pivot, fixed when the second finger lands and reused for every move of that pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Finger distance when the pinch began; each move's scale factor is the current distance
     * divided by this.
     */
    float startSpacing=1.0f;
    float[] startCoords=null;
    float baseScale=0.0f;
    /**
     * Scratch array reused by the pan step to read the snapshot's translation and scale without
     * allocating.
     */
    private float[] matrixValues = new float[9];
    /**
     * Bounds of the scaled image inside the view, worked out during a pan: left and top are the
     * matrix translation, and width and height are the intrinsic size times the matrix scale.
     */
    float imageLeft = 0.0f;
    float imageTop = 0.0f;
    float imageWidth = 0.0f;
    float imageHeight = 0.0f;
    /**
     * Total pan offset since ACTION_DOWN, clamped so the image keeps covering the view before it
     * is applied.
     */
    private float dragOffsetX;
    private float dragOffsetY;

    public Five13Fragment() {
    }

    /**
     * Straight-line distance between pointers 0 and 1; pointers at (0, 0) and (30, 40) give 50.
     * Callers only use it when a second pointer exists, on ACTION_POINTER_DOWN or on a move with
     * exactly two pointers.
     */
    private float calculateSpacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Pinch pivot: each coordinate sum is divided by 2, so pointers at (100, 40) and (300, 120)
     * give (200, 80).
     */
    private void calculateMidPoint(PointF pointF, MotionEvent motionEvent) {
        float x = motionEvent.getX(0) + motionEvent.getX(1);
        float y = motionEvent.getY(0) + motionEvent.getY(1);
        pointF.set(x / 2, y / 2);
    }

    /**
     * Keeps a copy with MotionEvent.obtain because the framework reuses the event it passes in
     * after dispatch. The old copy is recycled first, so at most one pooled copy is held.
     */
    private void keepLastEvent(MotionEvent event) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
    }

    /**
     * Runs after onCreateView, so the slot fields are already set. For each slot, a set FlagState
     * flag loads the alternative bitmap (N to R) even when that bitmap is null. Otherwise the
     * regular bitmap (A to E) is loaded only when it is non-null, so an unset slot keeps what the
     * layout gave it.
     */
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (FlagState.flagA) {
            this.firstSlot.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            this.firstSlot.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (FlagState.flagB) {
            this.secondSlot.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            this.secondSlot.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            this.thirdSlot.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            this.thirdSlot.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (FlagState.flagD) {
            this.fourthSlot.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            this.fourthSlot.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (FlagState.flagE) {
            this.fifthSlot.setImageBitmap(CollageState.bitmapSlotR);
        } else if (CollageState.bitmapSlotE != null) {
            this.fifthSlot.setImageBitmap(CollageState.bitmapSlotE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes 1 to 5 map to slots one to five. The new image is read from CollageState,
        // not from the result intent, so it must already be stored there when the result arrives;
        // a cancelled result or a null bitmap leaves the slot unchanged.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && CollageState.bitmapSlotA != null) {
                this.firstSlot.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotBLower != null) {
            this.secondSlot.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotC != null) {
            this.thirdSlot.setImageBitmap(CollageState.bitmapSlotC);
        }
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotD != null) {
            this.fourthSlot.setImageBitmap(CollageState.bitmapSlotD);
        }
        if (requestCode == 5 && resultCode == Activity.RESULT_OK && CollageState.bitmapSlotE != null) {
            this.fifthSlot.setImageBitmap(CollageState.bitmapSlotE);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the five-slot view and attaches per-slot touch handling and corner drop handling. The
     * static drag listeners are replaced on each call, and onDestroyView clears them.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myv = inflater.inflate(R.layout.five13_fragment_layout, container, false);
        this.firstSlot = (ZoomableRelativeLayout) myv.findViewById(R.id.image_division2_firstframe_1);
        this.secondSlot = (ZoomableRelativeLayout) myv.findViewById(R.id.image_division2_firstframe_2);
        this.thirdSlot = (ZoomableRelativeLayout) myv.findViewById(R.id.image_division2_firstframe_3);
        this.fourthSlot = (ZoomableRelativeLayout) myv.findViewById(R.id.image_division2_firstframe_4);
        this.fifthSlot = (ZoomableRelativeLayout) myv.findViewById(R.id.image_division2_firstframe_5);
        // Slots start in CENTER_CROP so a new image fills its slot; the first touch freezes that
        // fitted matrix and switches to MATRIX.
        firstSlot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondSlot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thirdSlot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fourthSlot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fifthSlot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.cornerView1 = (ImageView) myv.findViewById(R.id.image_division2_secondframe_corner);
        this.cornerView2 = (ImageView) myv.findViewById(R.id.image_division2_secondframe_corner1);
        this.cornerView3 = (ImageView) myv.findViewById(R.id.image_division2_secondframe_corner2);
        this.cornerView4 = (ImageView) myv.findViewById(R.id.image_division2_secondframe_corner3);
        this.cornerView5 = (ImageView) myv.findViewById(R.id.image_division2_secondframe_corner4);
        this.backgroundLayout = (LinearLayout) myv.findViewById(R.id.linny);
        // With no background bitmap, the layout gets a solid colour from
        // CollageState.selectedIndex. Otherwise the bitmap is wrapped in a BitmapDrawable, using
        // setBackgroundDrawable below API 16 because setBackground only exists from JELLY_BEAN on.
        if (CollageState.bitmapSlotX == null) {
            this.backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            this.backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        // Each slot gets its own params object, so changing one slot's margins later does not move
        // the others.
        this.layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.firstSlot.setLayoutParams(this.layoutParams1);
        this.secondSlot.setLayoutParams(this.layoutParams2);
        this.thirdSlot.setLayoutParams(this.layoutParams3);
        this.fourthSlot.setLayoutParams(this.layoutParams4);
        this.fifthSlot.setLayoutParams(this.layoutParams5);
        // Visual scale of the whole collage container taken from HomeActivity.zoomScale, applied
        // the same on both axes.
        LinearLayout linearLayout = (LinearLayout) myv.findViewById(R.id.zoming);
        linearLayout.setScaleX(HomeActivity.zoomScale);
        linearLayout.setScaleY(HomeActivity.zoomScale);

        // All slots share this detector and its ScaleListener; each touch listener passes the
        // touched view along with the event.
        this.scaleDetector = new MultiTouchDetector(new ScaleListener());
        this.gestureDetector1 = new GestureDetector(this);
        this.gestureDetector2 = new GestureDetector(this);
        this.gestureDetector3 = new GestureDetector(this);
        this.gestureDetector4 = new GestureDetector(this);
        this.gestureDetector5 = new GestureDetector(this);
        this.firstSlot.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean flag = false;
                // Set first so that a long press fired by gestureDetector1 during this or a later
                // event is attributed to slot 0.
                activeSlot = 0;
                ImageView imageView = (ImageView) view;
                // Stored before any detector runs, so lastEvent is never null when onLongPress
                // reads it.
                keepLastEvent(motionEvent);
                // This call updates detector state; isInProgress decides below, and its result is
                // kept for the return value.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView,motionEvent);
                if (scaleDetector.isInProgress()) {
                    flag = true;
                }
                // While the multi-touch detector reports a gesture in progress, the
                // GestureDetector is not fed at all, so it cannot see the events of a two-finger
                // gesture.
                if (!flag) {
                    flag = gestureDetector1.onTouchEvent(motionEvent);
                }
                // Touching a photo clears the text overlay's selection and the sticker editor's
                // selection, but only when their mode field equals 3 and the target object exists.
                if(TextActivity.targetMode==3&& TextActivity.homeContainer!=null){
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode==3&&StickersAct.stickerEditor!=null){
                    StickersAct.stickerEditor.deselect();
                }


                // Masking strips the pointer-index bits, so a second finger going down or lifting
                // matches ACTION_POINTER_DOWN or ACTION_POINTER_UP whichever finger it is.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The first touch copies the matrix that CENTER_CROP produced before
                        // switching to MATRIX. Switching without the copy would draw the image
                        // with an empty matrix and make it jump.
                        if (!matrixSaved1) {
                            Matrix imageMatrix = firstSlot.getImageMatrix();
                            matrix1.set(imageMatrix);
                            firstSlot.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved1 = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at the start of the gesture. Every move rebuilds
                        // matrix1 from this snapshot plus the total offset from startPoint, so
                        // small per-event errors do not pile up.
                        CollageState.matrixC.set(matrix1);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;
                    // Lifting either finger of a pinch sets touchMode to 0, so the finger still
                    // down neither pans nor scales until a fresh ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // An empty slot has no drawable and is not panned; intrinsic sizes below
                        // need a drawable.
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            matrix1.set(CollageState.matrixC);
                            matrix1.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            // On-screen width is the intrinsic width times the X scale, so an
                            // 800-pixel-wide bitmap at scale 1.5 spans 1200 pixels.
                            imageWidth = imageView.getDrawable().getIntrinsicWidth()
                                    * matrixValues[Matrix.MSCALE_X];
                            imageHeight = imageView.getDrawable().getIntrinsicHeight()
                                    * matrixValues[Matrix.MSCALE_Y];
                            dragOffsetX = motionEvent.getX() - startPoint.x;
                            dragOffsetY = motionEvent.getY() - startPoint.y;
                            // Ensure the image stays within the view
                            if (imageLeft + dragOffsetX > 0) dragOffsetX = -imageLeft;
                            // Example with left -100, width 1200 and a 1000-pixel view: dragging
                            // by +150 would put the left edge at +50, so the offset becomes 100
                            // and the edge stops at 0. Dragging by -250 would put the right edge
                            // at 850, so the offset becomes 1000 + 100 - 1200 = -100 and the right
                            // edge stops at 1000.
                            if (imageLeft + dragOffsetX + imageWidth < imageView.getWidth())
                                dragOffsetX = imageView.getWidth() - imageLeft - imageWidth;
                            if (imageTop + dragOffsetY > 0) dragOffsetY = -imageTop;
                            if (imageTop + dragOffsetY + imageHeight < imageView.getHeight())
                                dragOffsetY = imageView.getHeight() - imageTop - imageHeight;

                            // The translation is applied after the snapshot's scale, so the offset
                            // is in view pixels whatever the zoom.
                            matrix1.postTranslate(dragOffsetX, dragOffsetY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            // The pinch branch needs exactly two pointers; with a third finger
                            // down, moves change nothing.
                            float currentDistance = calculateSpacing(motionEvent);
                            // Spacings of 10 pixels or less are ignored, which keeps tiny
                            // distances from producing extreme scale factors.
                            if (currentDistance > 10f) {
                                matrix1.set(CollageState.matrixC);
                                // The ratio is taken against the spacing at pinch start: fingers
                                // that began 200 pixels apart and are now 300 apart give 1.5,
                                // turning a snapshot scale of 2 into 3.
                                float scaleFactor = currentDistance / startSpacing;

                                float[] values = new float[9];
                                matrix1.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scaleFactor;
                                // Only MSCALE_X is read because scaling here is uniform. The
                                // factor is cut back so the result lands exactly on a limit: at
                                // scale 8 with factor 1.5 the result would be 12, so the factor
                                // becomes 9.5 / 8 = 1.1875. At scale 0.5 with factor 0.4 the
                                // result would be 0.2, so the factor becomes 0.3 / 0.5 = 0.6.
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                // Scales about the midpoint recorded when the pinch began, so the
                                // point under the fingers' start centre stays put.
                                matrix1.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    // Re-snapshots the matrix so the pinch scales from the current pan position. A
                    // further finger also lands here and resets the baseline spacing and pivot.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = calculateSpacing(motionEvent);
                        CollageState.matrixC.set(matrix1);
                        calculateMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        startCoords = new float[4];
                        startCoords[0] = motionEvent.getX(0);
                        startCoords[1] = motionEvent.getX(1);
                        startCoords[2] = motionEvent.getY(0);
                        startCoords[3] = motionEvent.getY(1);
                        break;
                }
                ((ImageView) view).setImageMatrix(matrix1);


                // When nothing has claimed the event yet, the multi-touch detector's result from
                // above becomes the return value.
                if (!flag) {
                    flag=multiTouchHandled;
                }
                return flag;
            }
        });
        this.secondSlot.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean r = false;
                // Same flow as slot 0's listener, with index 1, gestureDetector2, matrix2 and
                // CollageState.matrixD. touchMode, startPoint and the other gesture fields are the
                // same fields the other slots use.
                activeSlot = 1;
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);
                // The same detector instance the other slots use, so it sees the event stream of
                // whichever slot is being touched.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView,motionEvent);
                if (scaleDetector.isInProgress()) {
                    r = true;
                }
                if (!r) {
                    r = gestureDetector2.onTouchEvent(motionEvent);
                }
                if(TextActivity.targetMode==3&& TextActivity.homeContainer!=null){
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode==3&&StickersAct.stickerEditor!=null){
                    StickersAct.stickerEditor.deselect();
                }

                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved2) {
                            Matrix imageMatrix = secondSlot.getImageMatrix();
                            matrix2.set(imageMatrix);
                            secondSlot.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved2 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Slot two's snapshot lives in CollageState.matrixD; moves and pinches
                        // rebuild matrix2 from it.
                        CollageState.matrixD.set(matrix2);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            // Restoring the snapshot first makes each move apply the total offset
                            // since ACTION_DOWN, not an increment on the previous move.
                            matrix2.set(CollageState.matrixD);
                            matrix2.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = imageView.getDrawable().getIntrinsicWidth()
                                    * matrixValues[Matrix.MSCALE_X];
                            imageHeight = imageView.getDrawable().getIntrinsicHeight()
                                    * matrixValues[Matrix.MSCALE_Y];
                            dragOffsetX = motionEvent.getX() - startPoint.x;
                            dragOffsetY = motionEvent.getY() - startPoint.y;
                            // Ensure the image stays within the view
                            if (imageLeft + dragOffsetX > 0) dragOffsetX = -imageLeft;
                            if (imageLeft + dragOffsetX + imageWidth < imageView.getWidth())
                                dragOffsetX = imageView.getWidth() - imageLeft - imageWidth;
                            if (imageTop + dragOffsetY > 0) dragOffsetY = -imageTop;
                            if (imageTop + dragOffsetY + imageHeight < imageView.getHeight())
                                dragOffsetY = imageView.getHeight() - imageTop - imageHeight;

                            matrix2.postTranslate(dragOffsetX, dragOffsetY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            float currentDistance = calculateSpacing(motionEvent);
                            if (currentDistance > 10f) {
                                matrix2.set(CollageState.matrixD);
                                float scaleFactor = currentDistance / startSpacing;

                                float[] values = new float[9];
                                matrix2.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scaleFactor;
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                matrix2.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = calculateSpacing(motionEvent);
                        CollageState.matrixD.set(matrix2);
                        calculateMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        startCoords = new float[4];
                        startCoords[0] = motionEvent.getX(0);
                        startCoords[1] = motionEvent.getX(1);
                        startCoords[2] = motionEvent.getY(0);
                        startCoords[3] = motionEvent.getY(1);
                        break;
                }
                ((ImageView) view).setImageMatrix(matrix2);


                if (!r) {
                    r=multiTouchHandled;
                }
                return r;
            }
        });
        this.thirdSlot.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean r = false;
                // Index 2 tells onLongPress to drag the third slot; the rest mirrors the other
                // slot listeners with matrix3 and CollageState.matrixE.
                activeSlot = 2;
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView,motionEvent);
                if (scaleDetector.isInProgress()) {
                    r = true;
                }
                if (!r) {
                    r = gestureDetector3.onTouchEvent(motionEvent);
                }
                if(TextActivity.targetMode==3&& TextActivity.homeContainer!=null){
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode==3&&StickersAct.stickerEditor!=null){
                    StickersAct.stickerEditor.deselect();
                }

                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved3) {
                            Matrix imageMatrix = thirdSlot.getImageMatrix();
                            matrix3.set(imageMatrix);
                            thirdSlot.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved3 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Slot three's snapshot lives in CollageState.matrixE.
                        CollageState.matrixE.set(matrix3);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            matrix3.set(CollageState.matrixE);
                            matrix3.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = imageView.getDrawable().getIntrinsicWidth()
                                    * matrixValues[Matrix.MSCALE_X];
                            imageHeight = imageView.getDrawable().getIntrinsicHeight()
                                    * matrixValues[Matrix.MSCALE_Y];
                            dragOffsetX = motionEvent.getX() - startPoint.x;
                            dragOffsetY = motionEvent.getY() - startPoint.y;
                            // Ensure the image stays within the view
                            if (imageLeft + dragOffsetX > 0) dragOffsetX = -imageLeft;
                            if (imageLeft + dragOffsetX + imageWidth < imageView.getWidth())
                                dragOffsetX = imageView.getWidth() - imageLeft - imageWidth;
                            if (imageTop + dragOffsetY > 0) dragOffsetY = -imageTop;
                            if (imageTop + dragOffsetY + imageHeight < imageView.getHeight())
                                dragOffsetY = imageView.getHeight() - imageTop - imageHeight;

                            matrix3.postTranslate(dragOffsetX, dragOffsetY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            float currentDistance = calculateSpacing(motionEvent);
                            if (currentDistance > 10f) {
                                matrix3.set(CollageState.matrixE);
                                float scaleFactor = currentDistance / startSpacing;

                                float[] values = new float[9];
                                matrix3.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scaleFactor;
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                matrix3.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = calculateSpacing(motionEvent);
                        CollageState.matrixE.set(matrix3);
                        calculateMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        startCoords = new float[4];
                        startCoords[0] = motionEvent.getX(0);
                        startCoords[1] = motionEvent.getX(1);
                        startCoords[2] = motionEvent.getY(0);
                        startCoords[3] = motionEvent.getY(1);
                        break;
                }
                ((ImageView) view).setImageMatrix(matrix3);


                if (!r) {
                    r=multiTouchHandled;
                }
                return r;
            }
        });
        this.fourthSlot.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean r = false;
                // Index 3 routes long presses to the fourth slot; the pan and pinch steps use
                // matrix4 and CollageState.matrixF.
                activeSlot = 3;
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView,motionEvent);
                if (scaleDetector.isInProgress()) {
                    r = true;
                }
                if (!r) {
                    r = gestureDetector4.onTouchEvent(motionEvent);
                }
                if(TextActivity.targetMode==3&& TextActivity.homeContainer!=null){
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode==3&&StickersAct.stickerEditor!=null){
                    StickersAct.stickerEditor.deselect();
                }

                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved4) {
                            Matrix imageMatrix = fourthSlot.getImageMatrix();
                            matrix4.set(imageMatrix);
                            fourthSlot.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved4 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Slot four's snapshot lives in CollageState.matrixF.
                        CollageState.matrixF.set(matrix4);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            matrix4.set(CollageState.matrixF);
                            matrix4.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = imageView.getDrawable().getIntrinsicWidth()
                                    * matrixValues[Matrix.MSCALE_X];
                            imageHeight = imageView.getDrawable().getIntrinsicHeight()
                                    * matrixValues[Matrix.MSCALE_Y];
                            dragOffsetX = motionEvent.getX() - startPoint.x;
                            dragOffsetY = motionEvent.getY() - startPoint.y;
                            // Ensure the image stays within the view
                            if (imageLeft + dragOffsetX > 0) dragOffsetX = -imageLeft;
                            if (imageLeft + dragOffsetX + imageWidth < imageView.getWidth())
                                dragOffsetX = imageView.getWidth() - imageLeft - imageWidth;
                            if (imageTop + dragOffsetY > 0) dragOffsetY = -imageTop;
                            if (imageTop + dragOffsetY + imageHeight < imageView.getHeight())
                                dragOffsetY = imageView.getHeight() - imageTop - imageHeight;

                            matrix4.postTranslate(dragOffsetX, dragOffsetY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            float currentDistance = calculateSpacing(motionEvent);
                            if (currentDistance > 10f) {
                                matrix4.set(CollageState.matrixF);
                                float scaleFactor = currentDistance / startSpacing;

                                float[] values = new float[9];
                                matrix4.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scaleFactor;
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                matrix4.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = calculateSpacing(motionEvent);
                        CollageState.matrixF.set(matrix4);
                        calculateMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        startCoords = new float[4];
                        startCoords[0] = motionEvent.getX(0);
                        startCoords[1] = motionEvent.getX(1);
                        startCoords[2] = motionEvent.getY(0);
                        startCoords[3] = motionEvent.getY(1);
                        break;
                }
                ((ImageView) view).setImageMatrix(matrix4);


                if (!r) {
                    r=multiTouchHandled;
                }
                return r;
            }
        });
        this.fifthSlot.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean r = false;
                // Index 4 routes long presses to the fifth slot; the pan and pinch steps use
                // matrix5 and CollageState.matrixG.
                activeSlot = 4;
                ImageView imageView = (ImageView) view;
                keepLastEvent(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView,motionEvent);
                if (scaleDetector.isInProgress()) {
                    r = true;
                }
                if (!r) {
                    r = gestureDetector5.onTouchEvent(motionEvent);
                }
                if(TextActivity.targetMode==3&& TextActivity.homeContainer!=null){
                    TextActivity.homeContainer.deselect();
                }
                if(StickersAct.stickerMode==3&&StickersAct.stickerEditor!=null){
                    StickersAct.stickerEditor.deselect();
                }

                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!matrixSaved5) {
                            Matrix imageMatrix = fifthSlot.getImageMatrix();
                            matrix5.set(imageMatrix);
                            fifthSlot.setScaleType(ImageView.ScaleType.MATRIX);
                            matrixSaved5 = true;
                        }
                        HomeActivity.gridIndex = 2;
                        // Slot five's snapshot lives in CollageState.matrixG.
                        CollageState.matrixG.set(matrix5);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        startCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            matrix5.set(CollageState.matrixG);
                            matrix5.getValues(matrixValues);
                            imageLeft = matrixValues[Matrix.MTRANS_X];
                            imageTop = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = imageView.getDrawable().getIntrinsicWidth()
                                    * matrixValues[Matrix.MSCALE_X];
                            imageHeight = imageView.getDrawable().getIntrinsicHeight()
                                    * matrixValues[Matrix.MSCALE_Y];
                            dragOffsetX = motionEvent.getX() - startPoint.x;
                            dragOffsetY = motionEvent.getY() - startPoint.y;
                            // Ensure the image stays within the view
                            if (imageLeft + dragOffsetX > 0) dragOffsetX = -imageLeft;
                            if (imageLeft + dragOffsetX + imageWidth < imageView.getWidth())
                                dragOffsetX = imageView.getWidth() - imageLeft - imageWidth;
                            if (imageTop + dragOffsetY > 0) dragOffsetY = -imageTop;
                            if (imageTop + dragOffsetY + imageHeight < imageView.getHeight())
                                dragOffsetY = imageView.getHeight() - imageTop - imageHeight;

                            matrix5.postTranslate(dragOffsetX, dragOffsetY);
                        } else if (touchMode == 2 && motionEvent.getPointerCount() == 2) {
                            float currentDistance = calculateSpacing(motionEvent);
                            if (currentDistance > 10f) {
                                matrix5.set(CollageState.matrixG);
                                float scaleFactor = currentDistance / startSpacing;

                                float[] values = new float[9];
                                matrix5.getValues(values);
                                float currentScale = values[Matrix.MSCALE_X];
                                float newScale = currentScale * scaleFactor;
                                if (newScale > 9.5f) {
                                    scaleFactor = 9.5f / currentScale;
                                } else if (newScale < 0.3f) {
                                    scaleFactor = 0.3f / currentScale;
                                }
                                matrix5.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = calculateSpacing(motionEvent);
                        CollageState.matrixG.set(matrix5);
                        calculateMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                        startCoords = new float[4];
                        startCoords[0] = motionEvent.getX(0);
                        startCoords[1] = motionEvent.getX(1);
                        startCoords[2] = motionEvent.getY(0);
                        startCoords[3] = motionEvent.getY(1);
                        break;
                }
                ((ImageView) view).setImageMatrix(matrix5);


                if (!r) {
                    r=multiTouchHandled;
                }
                return r;
            }
        });
        // Installed on cornerView1 but acting on firstSlot. It returns true for every event, which
        // keeps the view receiving the remaining events of a drag that has started.
        firstDragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                // Loaded on each event, though only the highlight branch uses it.
                Drawable hoverDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    // The local state is the slot passed to startDrag in onLongPress. The drop
                    // swaps drawables between that slot and firstSlot, so dropping a slot on its
                    // own corner leaves it unchanged.
                    case 3:
                        ImageView destinationImageView = Five13Fragment.this.firstSlot;
                        ImageView sourceImageView = (ImageView) dragEvent.getLocalState();
                        Drawable destinationImage = destinationImageView.getDrawable();
                        Drawable sourceImage = sourceImageView.getDrawable();
                        sourceImageView.setImageDrawable(destinationImage);
                        destinationImageView.setImageDrawable(sourceImage);
                        break;
                    // Restores the background, returns firstSlot to CENTER_CROP and clears
                    // matrixSaved1, so the image it now holds is fitted afresh and its next touch
                    // captures a new matrix.
                    case 4:
                        view.setBackgroundDrawable(Five13Fragment.this.defaultBackground);
                        firstSlot.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved1=false;
                        break;
                    // Highlights the corner view with the drop-target drawable while a drag hovers
                    // over it.
                    case 5:
                        view.setBackgroundDrawable(hoverDrawable);
                        break;
                    // Removes the highlight when the drag leaves without dropping.
                    case 6:
                        view.setBackgroundDrawable(Five13Fragment.this.defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same handling as firstDragListener, installed on cornerView2 and swapping with
        // secondSlot; its reset branch clears matrixSaved2.
        secondDragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable hoverDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView destinationImageView = Five13Fragment.this.secondSlot;
                        ImageView sourceImageView = (ImageView) dragEvent.getLocalState();
                        Drawable destinationImage = destinationImageView.getDrawable();
                        Drawable sourceImage = sourceImageView.getDrawable();
                        sourceImageView.setImageDrawable(destinationImage);
                        destinationImageView.setImageDrawable(sourceImage);
                        break;
                    case 4:
                        view.setBackgroundDrawable(Five13Fragment.this.defaultBackground);
                        secondSlot.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved2=false;
                        break;
                    case 5:
                        view.setBackgroundDrawable(hoverDrawable);
                        break;
                    case 6:
                        view.setBackgroundDrawable(Five13Fragment.this.defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Installed on cornerView3; swaps with thirdSlot and resets matrixSaved3.
        thirdDragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable hoverDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView destinationImageView = Five13Fragment.this.thirdSlot;
                        ImageView sourceImageView = (ImageView) dragEvent.getLocalState();
                        Drawable destinationImage = destinationImageView.getDrawable();
                        Drawable sourceImage = sourceImageView.getDrawable();
                        sourceImageView.setImageDrawable(destinationImage);
                        destinationImageView.setImageDrawable(sourceImage);
                        break;
                    case 4:
                        view.setBackgroundDrawable(Five13Fragment.this.defaultBackground);
                        thirdSlot.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved3=false;
                        break;
                    case 5:
                        view.setBackgroundDrawable(hoverDrawable);
                        break;
                    case 6:
                        view.setBackgroundDrawable(Five13Fragment.this.defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Installed on cornerView4; swaps with fourthSlot and resets matrixSaved4.
        fourthDragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable hoverDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView destinationImageView = Five13Fragment.this.fourthSlot;
                        ImageView sourceImageView = (ImageView) dragEvent.getLocalState();
                        Drawable destinationImage = destinationImageView.getDrawable();
                        Drawable sourceImage = sourceImageView.getDrawable();
                        sourceImageView.setImageDrawable(destinationImage);
                        destinationImageView.setImageDrawable(sourceImage);
                        break;
                    case 4:
                        view.setBackgroundDrawable(Five13Fragment.this.defaultBackground);
                        fourthSlot.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved4=false;
                        break;
                    case 5:
                        view.setBackgroundDrawable(hoverDrawable);
                        break;
                    case 6:
                        view.setBackgroundDrawable(Five13Fragment.this.defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Installed on cornerView5; swaps with fifthSlot and resets matrixSaved5.
        fifthDragListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                Drawable hoverDrawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (action) {
                    case 3:
                        ImageView destinationImageView = Five13Fragment.this.fifthSlot;
                        ImageView sourceImageView = (ImageView) dragEvent.getLocalState();
                        Drawable destinationImage = destinationImageView.getDrawable();
                        Drawable sourceImage = sourceImageView.getDrawable();
                        sourceImageView.setImageDrawable(destinationImage);
                        destinationImageView.setImageDrawable(sourceImage);
                        break;
                    case 4:
                        view.setBackgroundDrawable(Five13Fragment.this.defaultBackground);
                        fifthSlot.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        matrixSaved5=false;
                        break;
                    case 5:
                        view.setBackgroundDrawable(hoverDrawable);
                        break;
                    case 6:
                        view.setBackgroundDrawable(Five13Fragment.this.defaultBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Drop handling sits on the corner views, so a dragged image must be released over a
        // corner view to reach a slot.
        this.cornerView1.setOnDragListener(firstDragListener);
        this.cornerView2.setOnDragListener(secondDragListener);
        this.cornerView3.setOnDragListener(thirdDragListener);
        this.cornerView4.setOnDragListener(fourthDragListener);
        this.cornerView5.setOnDragListener(fifthDragListener);

        return myv;
    }

    /**
     * The anonymous listeners hold a reference to this fragment, so clearing the static fields
     * stops them from keeping it and its views alive after the view is gone.
     */
    public void onDestroyView() {
        super.onDestroyView();
        firstDragListener = null;
        secondDragListener = null;
        thirdDragListener = null;
        fourthDragListener = null;
        fifthDragListener = null;
    }

    /**
     * System.gc only requests a collection, and the runtime may ignore it.
     */
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * Returning false does not stop GestureDetector from scheduling the long press, which is the
     * only gesture used here. It does leave the touch listener's flag false, so the listener
     * returns the multi-touch result.
     */
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Flings are not used; returning false leaves the touch listener's result to the multi-touch
     * detector.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Starts a platform drag of the slot named by activeSlot, and only while a single finger is
     * down, so a pinch never turns into a drag. The ClipData holds an empty text item, and the
     * slot itself is passed as local state, which the drop branch reads as its source. The
     * branches are mutually exclusive, so their order does not matter, and an out-of-range
     * activeSlot does nothing.
     */
    public void onLongPress(MotionEvent motionEvent) {
        if(activeSlot==1&&lastEvent.getPointerCount()==1){
            // The clip carries no payload; the drop handlers take the image from the local-state
            // view, not from the clip.
            ClipData.Item item = new ClipData.Item("");
            ClipData dragData = new ClipData("", new String[]{"text/plain"}, item);
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(Five13Fragment.this.secondSlot);
            secondSlot.startDrag(dragData, myShadow, secondSlot, 0);
            secondSlot.setVisibility(View.VISIBLE);
            secondSlot.onLongPress(motionEvent);
        }else if(activeSlot==0&&lastEvent.getPointerCount()==1){
            ClipData.Item item = new ClipData.Item("");
            ClipData dragData = new ClipData("", new String[]{"text/plain"}, item);
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(Five13Fragment.this.firstSlot);
            firstSlot.startDrag(dragData, myShadow, firstSlot, 0);
            firstSlot.setVisibility(View.VISIBLE);
            firstSlot.onLongPress(motionEvent);
        }else if(activeSlot==2&&lastEvent.getPointerCount()==1){
            ClipData.Item item = new ClipData.Item("");
            ClipData dragData = new ClipData("", new String[]{"text/plain"}, item);
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(Five13Fragment.this.thirdSlot);
            thirdSlot.startDrag(dragData, myShadow, thirdSlot, 0);
            thirdSlot.setVisibility(View.VISIBLE);
            thirdSlot.onLongPress(motionEvent);
        }else if(activeSlot==3&&lastEvent.getPointerCount()==1){
            ClipData.Item item = new ClipData.Item("");
            ClipData dragData = new ClipData("", new String[]{"text/plain"}, item);
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(Five13Fragment.this.fourthSlot);
            fourthSlot.startDrag(dragData, myShadow, fourthSlot, 0);
            fourthSlot.setVisibility(View.VISIBLE);
            fourthSlot.onLongPress(motionEvent);
        }else if(activeSlot==4&&lastEvent.getPointerCount()==1){
            ClipData.Item item = new ClipData.Item("");
            ClipData dragData = new ClipData("", new String[]{"text/plain"}, item);
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(Five13Fragment.this.fifthSlot);
            fifthSlot.startDrag(dragData, myShadow, fifthSlot, 0);
            fifthSlot.setVisibility(View.VISIBLE);
            fifthSlot.onLongPress(motionEvent);
        }
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Panning is handled in the touch listeners, not here, so scroll callbacks are ignored.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * No press feedback is shown.
     */
    public void onShowPress(MotionEvent motionEvent) {
    }

    /**
     * Taps do nothing.
     */
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Listener for the shared multi-touch detector. It records the focus point and span vector
     * when a gesture begins, then on each step works out scale, rotation and focus movement
     * relative to those values.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        private float focusX;
        private float focusY;
        /**
         * Holds the span vector from gesture start so later steps can measure rotation against it.
         */
        private AngleTracker angleTracker = new AngleTracker();
        /**
         * Disabling a component replaces its value with the identity: a scale factor of 1, or 0
         * for the angle and offsets.
         */
        public boolean rotationEnabled = true;
        public boolean moveEnabled = true;
        public boolean scaleEnabled = true;
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        private ScaleListener() {
        }

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector multiTouchDetector) {
            // Focus point at gesture start; later steps use it as the pivot and measure movement
            // from it.
            this.focusX = multiTouchDetector.getFocusX();
            this.focusY = multiTouchDetector.getFocusY();
            this.angleTracker.set(multiTouchDetector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector multiTouchDetector) {
            TransformInfo transformInfo = new TransformInfo();
            // Scale step as reported by the detector, or 1 when scaling is turned off.
            transformInfo.scaleFactor = this.scaleEnabled ? multiTouchDetector.getScaleFactor() : 1.0f;
            // Rotation is measured between the span vector saved at begin and the current one, so
            // it is the total turn since the gesture started.
            transformInfo.deltaAngle = this.rotationEnabled ? AngleTracker.getAngle(this.angleTracker, multiTouchDetector.getCurrentSpanVector()) : 0.0f;
            // Focus movement since the gesture began: a focus that moved from (100, 100) to (130,
            // 90) gives deltaX 30 and deltaY -10.
            transformInfo.deltaX = this.moveEnabled ? multiTouchDetector.getFocusX() - this.focusX : 0.0f;
            transformInfo.deltaY = this.moveEnabled ? multiTouchDetector.getFocusY() - this.focusY : 0.0f;
            transformInfo.pivotX = this.focusX;
            transformInfo.pivotY = this.focusY;
            transformInfo.minScale = this.minScale;
            transformInfo.maxScale = this.maxScale;
            return false;
        }
    }

    /**
     * One step of a two-finger transform: scale factor, rotation, translation, pivot and the scale
     * limits that apply.
     */
    private class TransformInfo {
        public float deltaAngle;
        public float deltaX;
        public float deltaY;
        public float maxScale;
        public float minScale;
        public float pivotX;
        public float pivotY;
        public float scaleFactor;

        private TransformInfo() {
        }
    }
}

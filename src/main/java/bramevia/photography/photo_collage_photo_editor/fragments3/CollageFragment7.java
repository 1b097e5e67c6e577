/*
 * Shows four photos in one collage layout, lets the user pan and pinch-zoom each photo inside its
 * cell, and swaps photos between cells by drag and drop. onCreateView inflates the layout, styles
 * the cells from CollageState and HomeActivity values, and installs one touch listener per cell
 * plus four drag listeners on the corner views. Each touch listener keeps its cell's image matrix
 * in a field and stores a gesture-start copy in a CollageState matrix, so every move is computed
 * from that copy. The fields for touch mode, down point, pinch midpoint and start distance are
 * shared by all four listeners and reset by each ACTION_DOWN or second-finger down. A long press,
 * reported through the fragment's GestureDetector callbacks, starts a platform drag of the touched
 * cell. Dropping it on a corner view swaps the two drawables, and every cell then returns to
 * center-crop.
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
 * The fragment itself is the OnGestureListener for all four GestureDetectors. Of the callbacks,
 * only onLongPress does any work; the rest return false or do nothing, so these detectors serve
 * only to start drags.
 */
public class CollageFragment7 extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Drag listeners for the four corner drop targets. They are static, so they stay reachable
     * after the view is gone unless cleared; onDestroy sets all four to null.
     */
    public static View.OnDragListener secondDropListener;
    public static View.OnDragListener firstDropListener;
    public static View.OnDragListener thirdDropListener;
    public static View.OnDragListener fourthDropListener;
    /**
     * One GestureDetector per cell, all reporting to this fragment; activeIndex tells onLongPress
     * which cell raised the event.
     */
    private GestureDetector gestureFirst;
    private GestureDetector gestureSecond, gestureThird, gestureFourth;
    /**
     * Drop targets wired in onCreateView: cornerView goes with frame1, cornerView1 with frame2,
     * cornerView2 with frame3 and cornerView3 with frame4.
     */
    private ImageView cornerView1;
    private ImageView cornerView2;
    private ImageView cornerView3;
    private ImageView cornerView;
    private LinearLayout backgroundLayout;
    /**
     * Per-cell flags for whether the cell's matrix has been copied from the view and the cell
     * switched to MATRIX scale type; the drop listeners clear them on ACTION_DRAG_ENDED so the
     * next touch copies the matrix again.
     */
    private boolean firstMatrixSaved;
    /**
     * The live transform of each cell, applied with setImageMatrix after every touch event on that
     * cell.
     */
    private Matrix matrixFirst, matrixSecond, matrixThird, matrixFourth;
    RelativeLayout.LayoutParams params1 = null;
    RelativeLayout.LayoutParams params2 = null;
    RelativeLayout.LayoutParams params3 = null;
    RelativeLayout.LayoutParams params4 = null;
    /**
     * Scratch buffer for Matrix.getValues, which writes the 3x3 matrix as nine floats in row
     * order.
     */
    private float[] matrixValues;
    private boolean secondMatrixSaved;
    private boolean thirdMatrixSaved;
    private boolean fourthMatrixSaved;
    /**
     * Pan offset for the current move, measured from the ACTION_DOWN point and then clamped so the
     * image edges do not move inside the cell.
     */
    private float dragDx;
    private float dragDy;
    private Drawable dropBackground;
    /**
     * One multi-touch detector shared by all four cells; each listener passes it the touched view
     * along with the event.
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Index 0 to 3 of the cell touched most recently, set at the top of each touch listener and
     * read by onLongPress.
     */
    private int activeIndex;
    /**
     * A private copy of the latest touch event. The framework may reuse the event it passes in, so
     * a copy is obtained, and the previous copy is recycled before it is replaced. onLongPress
     * reads its pointer count.
     */
    MotionEvent lastEvent;
    /**
     * Translation and scaled size of the image, read from the gesture-start matrix on each
     * single-finger move and used by the edge clamps.
     */
    float offsetX = 0;
    float offsetY = 0;
    float imageWidth = 0;
    float imageHeight = 0;
    /**
     * Gesture state shared by all cells: 1 while one finger pans (set on ACTION_DOWN), 2 while two
     * fingers pinch (set on ACTION_POINTER_DOWN), and 0 after a finger lifts, which stops panning
     * until the next ACTION_DOWN.
     */
    int touchMode = 0;
    float pointerDistance = 0;
    /**
     * Where the first finger touched down; each move's pan is the total offset from this point,
     * not an increment.
     */
    PointF downPoint = new PointF();
    /**
     * Centre between the two fingers when the second finger lands, used as the pivot for
     * postScale.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing when the second finger lands. It is set in ACTION_POINTER_DOWN before
     * touchMode becomes 2, so each pinch move divides by the spacing from that same gesture.
     */
    float pinchStartDistance = 1.0f;
    float[] pointerCoords = null;
    float zoomScale =0;
    /**
     * The four cells. They are cast to ImageView in the listeners and also forward long presses
     * through their own onLongPress.
     */
    ZoomableRelativeLayout frame1;
    ZoomableRelativeLayout frame2, frame3, frame4;

    /**
     * Allocates the four cell matrices (identity) and the nine-element buffer once, so touch
     * handling reuses them rather than allocating per event.
     */
    public CollageFragment7() {
        matrixFirst = new Matrix();
        matrixSecond = new Matrix();
        matrixThird = new Matrix();
        matrixFourth = new Matrix();
        matrixValues = new float[9];
    }

    /**
     * Loads each cell's bitmap once the host activity exists. For each cell its FlagState flag
     * chooses a bitmap slot: when the flag is set, the flagged slot is applied without a null
     * check. Otherwise the regular slot is applied only if it is non-null, so a cell keeps
     * whatever the layout gave it.
     */
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (FlagState.flagA) {
            this.frame1.setImageBitmap(CollageState.bitmapSlotN);
        } else if (CollageState.bitmapSlotA != null) {
            this.frame1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (FlagState.flagB) {
            this.frame2.setImageBitmap(CollageState.bitmapSlotO);
        } else if (CollageState.bitmapSlotBLower != null) {
            this.frame2.setImageBitmap(CollageState.bitmapSlotBLower);
        }
        if (FlagState.flagC) {
            this.frame3.setImageBitmap(CollageState.bitmapSlotP);
        } else if (CollageState.bitmapSlotC != null) {
            this.frame3.setImageBitmap(CollageState.bitmapSlotC);
        }

        if (FlagState.flagD) {
            this.frame4.setImageBitmap(CollageState.bitmapSlotQ);
        } else if (CollageState.bitmapSlotD != null) {
            this.frame4.setImageBitmap(CollageState.bitmapSlotD);
        }


    }

    /**
     * Reloads one cell after a picker returns. Request codes 1 to 4 map to frame1 to frame4, and
     * the bitmap is read from the matching CollageState slot rather than from the intent. Any
     * other code, or a result other than RESULT_OK, changes nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotA != null) {
                this.frame1.setImageBitmap(CollageState.bitmapSlotA);
            }
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotBLower != null) {
                this.frame2.setImageBitmap(CollageState.bitmapSlotBLower);
            }
        }
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotC != null) {
                this.frame3.setImageBitmap(CollageState.bitmapSlotC);
            }
        }
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            if (CollageState.bitmapSlotD != null) {
                this.frame4.setImageBitmap(CollageState.bitmapSlotD);
            }
        }

    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Builds the view tree and installs every listener; it must run before onActivityCreated,
     * which writes into the frames found here. Every cell starts in CENTER_CROP, and the first
     * touch on a cell captures that crop as its starting matrix.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.four6_fragament_layout, viewGroup, false);
        this.frame1 = (ZoomableRelativeLayout) inflate.findViewById(R.id.image_division2_firstframe_1);
        this.frame2 = (ZoomableRelativeLayout) inflate.findViewById(R.id.image_division2_firstframe_2);
        this.frame3 = (ZoomableRelativeLayout) inflate.findViewById(R.id.image_division2_firstframe_3);
        this.frame4 = (ZoomableRelativeLayout) inflate.findViewById(R.id.image_division2_firstframe_4);
        this.frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.cornerView = (ImageView) inflate.findViewById(R.id.image_division2_secondframe_corner);
        this.cornerView1 = (ImageView) inflate.findViewById(R.id.image_division2_secondframe_corner1);
        this.cornerView2 = (ImageView) inflate.findViewById(R.id.image_division2_secondframe_corner2);
        this.cornerView3 = (ImageView) inflate.findViewById(R.id.image_division2_secondframe_corner3);
        this.backgroundLayout = (LinearLayout) inflate.findViewById(R.id.linny);
        // With no background bitmap, the int in CollageState.selectedIndex is used as a color;
        // otherwise the bitmap fills the background layout.
        if (CollageState.bitmapSlotX == null) {
            this.backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        } else {
            this.backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        // Each cell gets its own MATCH_PARENT params object, so the same margin can be set on all
        // four without sharing one LayoutParams instance between views.
        this.params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // CollageState.maxCount is used as an equal margin in pixels on all four sides of each
        // cell, which sets the gap between photos and around the edge.
        this.params1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.params2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.params3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.params4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        this.frame1.setLayoutParams(this.params1);
        this.frame2.setLayoutParams(this.params2);
        this.frame3.setLayoutParams(this.params3);
        this.frame4.setLayoutParams(this.params4);


        // The whole collage container is scaled uniformly by HomeActivity.zoomScale; a value of 1
        // leaves it at its laid-out size.
        LinearLayout zoomingcontainer = (LinearLayout) inflate.findViewById(R.id.zoming);
        zoomingcontainer.setScaleX(HomeActivity.zoomScale);
        zoomingcontainer.setScaleY(HomeActivity.zoomScale);

        // Detectors are created here, not in the constructor, because GestureDetector needs a
        // Looper thread and these are only used with views made in this method.
        scaleDetector = new MultiTouchDetector(new PinchZoomListener());
        gestureFirst = new GestureDetector(this);
        gestureSecond = new GestureDetector(this);
        gestureThird = new GestureDetector(this);
        gestureFourth = new GestureDetector(this);
        // Touch handling for frame1. Every event goes first to the multi-touch detector and,
        // unless it reports a gesture in progress, to gestureFirst, which may fire onLongPress.
        // The switch then updates matrixFirst for pan or pinch, and the result is applied to the
        // view.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                activeIndex = 0;
                final ImageView imageView = (ImageView) view;
                // Keeps a copy of the event for onLongPress, which runs later, after this event
                // may have been reused.
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(motionEvent);
                // The multi-touch detector always sees the event; its in-progress state decides
                // whether the GestureDetector sees it too, so a long press is not tracked during a
                // multi-touch gesture.
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean isScaling = scaleDetector.isInProgress();
                if (!isScaling) {
                    isScaling = gestureFirst.onTouchEvent(motionEvent);
                }

                // A touch on any photo calls deselect on the text container when
                // TextActivity.targetMode is 3, and on the sticker editor when
                // StickersAct.stickerMode is 3; the null checks skip this when either is absent.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                // Masking with ACTION_MASK removes the pointer index bits, so second-finger down
                // and up events match ACTION_POINTER_DOWN and ACTION_POINTER_UP whichever finger
                // they belong to.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch after layout or after a drag ends, the matrix that
                        // CENTER_CROP produced is copied and the scale type switched to MATRIX.
                        // Without the copy the image would jump to the identity matrix; without
                        // the switch setImageMatrix would have no effect.
                        if (!firstMatrixSaved) {
                            Matrix imageMatrix = frame1.getImageMatrix();
                            matrixFirst.set(imageMatrix);
                            frame1.setScaleType(ImageView.ScaleType.MATRIX);
                            firstMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Saves the gesture-start transform. Every later move resets matrixFirst
                        // to this copy and applies the total offset, so errors from earlier moves
                        // do not add up.
                        CollageState.matrixC.set(matrixFirst);
                        downPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Single-finger pan, skipped when the cell has no drawable because the
                        // intrinsic size is needed for the clamps.
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            matrixFirst.set(CollageState.matrixC);
                            matrixFirst.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            // On-screen image size is the scale factor times the drawable's
                            // intrinsic size. Only translate and uniform scale are applied here,
                            // so MSCALE_X and MSCALE_Y are the zoom.
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            dragDx = motionEvent.getX() - downPoint.x;
                            dragDy = motionEvent.getY() - downPoint.y;
                            // Keeps the left edge at or left of the cell edge. Example: offsetX
                            // -100 and a drag of +150 would give +50, so dragDx becomes 100 and
                            // the left edge lands exactly at 0.
                            if (offsetX + dragDx > 0) {
                                dragDx = -offsetX;
                            }

                            // Keeps the right edge at or right of the cell's width. If the image
                            // is narrower than the cell both clamps apply and this one runs last:
                            // with width 400, image 300 and offset 0, dragDx becomes 100, placing
                            // the image against the right edge.
                            if (offsetX + dragDx + imageWidth < imageView.getWidth()) {
                                dragDx = imageView.getWidth() - offsetX - imageWidth;
                            }

                            // The same two clamps on the vertical axis: the top edge at or above
                            // 0, and the bottom edge at or below the cell's height, with the
                            // bottom clamp winning when the image is shorter than the cell.
                            if (offsetY + dragDy > 0) {
                                dragDy = -offsetY;
                            }

                            if (offsetY + dragDy + imageHeight < imageView.getHeight()) {
                                dragDy = imageView.getHeight() - offsetY - imageHeight;
                            }

                            matrixFirst.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2) {
                            // Pinch zoom runs only while exactly two pointers are down; with a
                            // third finger the matrix is left unchanged for that move.
                            if (motionEvent.getPointerCount() == 2) {
                                Float pointerDistance = spacing(motionEvent);
                                // Spacings of 10 pixels or less are ignored, so the ratio below is
                                // never taken from fingers that are almost touching.
                                if (pointerDistance > 10f) {
                                    matrixFirst.set(CollageState.matrixC);
                                    // The zoom ratio comes from the spacing when the pinch
                                    // started. Because the matrix was just reset to the start
                                    // copy, this ratio is absolute, not compounded per move.
                                    float scale = pointerDistance / pinchStartDistance;


                                    float[] values = new float[9];
                                    matrixFirst.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = scale * currentScale;
                                    // Keeps the resulting zoom between 0.7 and 9.5 by recomputing
                                    // the ratio. Example: current zoom 2 and a ratio of 6 would
                                    // give 12, so the ratio becomes 4.75 and the zoom ends at
                                    // exactly 9.5.
                                    if (newScale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (newScale < 0.7f) {
                                        scale = 0.7f / currentScale;
                                    }
                                    // Scaling about the finger midpoint fixed at pinch start keeps
                                    // that point in place. No edge clamp is applied here, so
                                    // zooming out can leave gaps inside the cell.
                                    matrixFirst.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // The second finger starts a pinch: it records the start spacing and
                        // midpoint, and re-saves the current matrix as the baseline so the pinch
                        // continues from any pan already done.
                        pinchStartDistance = spacing(motionEvent);
                        CollageState.matrixC.set(matrixFirst);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;
                    // Lifting either finger ends both pan and pinch. Panning does not resume with
                    // the remaining finger, because touchMode 1 is set only on ACTION_DOWN and
                    // downPoint would be stale.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }

                // Applied after every event, including ones the switch ignores, so the view always
                // shows matrixFirst.
                imageView.setImageMatrix(matrixFirst);

                // The event counts as consumed if the detector reported a gesture in progress, the
                // GestureDetector handled it, or the multi-touch detector's own onTouchEvent
                // returned true.
                if (!isScaling) {
                    isScaling = multiTouchHandled;
                }

                return isScaling;
            }
        });
        // Same handling as frame1 for frame2, using gestureSecond, matrixSecond, the
        // secondMatrixSaved flag and CollageState.matrixD as the gesture-start copy; activeIndex
        // is 1.
        this.frame2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                activeIndex = 1;
                final ImageView imageView = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean isScaling = scaleDetector.isInProgress();
                if (!isScaling) {
                    isScaling = gestureSecond.onTouchEvent(motionEvent);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!secondMatrixSaved) {
                            Matrix imageMatrix = frame2.getImageMatrix();
                            matrixSecond.set(imageMatrix);
                            frame2.setScaleType(ImageView.ScaleType.MATRIX);
                            secondMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixD.set(matrixSecond);
                        downPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            matrixSecond.set(CollageState.matrixD);
                            matrixSecond.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            dragDx = motionEvent.getX() - downPoint.x;
                            dragDy = motionEvent.getY() - downPoint.y;
                            if (offsetX + dragDx > 0) {
                                dragDx = -offsetX;
                            }

                            if (offsetX + dragDx + imageWidth < imageView.getWidth()) {
                                dragDx = imageView.getWidth() - offsetX - imageWidth;
                            }

                            if (offsetY + dragDy > 0) {
                                dragDy = -offsetY;
                            }

                            if (offsetY + dragDy + imageHeight < imageView.getHeight()) {
                                dragDy = imageView.getHeight() - offsetY - imageHeight;
                            }

                            matrixSecond.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2) {
                            if (motionEvent.getPointerCount() == 2) {
                                Float pointerDistance = spacing(motionEvent);
                                if (pointerDistance > 10f) {
                                    matrixSecond.set(CollageState.matrixD);
                                    float scale = pointerDistance / pinchStartDistance;
                                    float[] values = new float[9];
                                    matrixSecond.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = scale * currentScale;
                                    if (newScale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (newScale < 0.7f) {
                                        scale = 0.7f / currentScale;
                                    }
                                    matrixSecond.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(motionEvent);
                        CollageState.matrixD.set(matrixSecond);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }

                imageView.setImageMatrix(matrixSecond);

                if (!isScaling) {
                    isScaling = multiTouchHandled;
                }

                return isScaling;
            }
        });
        // Same handling as frame1 for frame3, using gestureThird, matrixThird, the
        // thirdMatrixSaved flag and CollageState.matrixE as the gesture-start copy; activeIndex is
        // 2.
        frame3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                activeIndex = 2;
                final ImageView imageView = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean isScaling = scaleDetector.isInProgress();
                if (!isScaling) {
                    isScaling = gestureThird.onTouchEvent(motionEvent);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!thirdMatrixSaved) {
                            Matrix imageMatrix = frame3.getImageMatrix();
                            matrixThird.set(imageMatrix);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            thirdMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(matrixThird);
                        downPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            matrixThird.set(CollageState.matrixE);
                            matrixThird.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            dragDx = motionEvent.getX() - downPoint.x;
                            dragDy = motionEvent.getY() - downPoint.y;
                            if (offsetX + dragDx > 0) {
                                dragDx = -offsetX;
                            }

                            if (offsetX + dragDx + imageWidth < imageView.getWidth()) {
                                dragDx = imageView.getWidth() - offsetX - imageWidth;
                            }

                            if (offsetY + dragDy > 0) {
                                dragDy = -offsetY;
                            }

                            if (offsetY + dragDy + imageHeight < imageView.getHeight()) {
                                dragDy = imageView.getHeight() - offsetY - imageHeight;
                            }

                            matrixThird.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2) {
                            if (motionEvent.getPointerCount() == 2) {
                                Float pointerDistance = spacing(motionEvent);
                                if (pointerDistance > 10f) {
                                    matrixThird.set(CollageState.matrixE);
                                    float scale = pointerDistance / pinchStartDistance;
                                    float[] values = new float[9];
                                    matrixThird.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = scale * currentScale;
                                    if (newScale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (newScale < 0.7f) {
                                        scale = 0.7f / currentScale;
                                    }
                                    matrixThird.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(motionEvent);
                        CollageState.matrixE.set(matrixThird);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }

                imageView.setImageMatrix(matrixThird);

                if (!isScaling) {
                    isScaling = multiTouchHandled;
                }

                return isScaling;
            }
        });

        // Same handling as frame1 for frame4, using gestureFourth, matrixFourth, the
        // fourthMatrixSaved flag and CollageState.matrixF as the gesture-start copy; activeIndex
        // is 3.
        frame4.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                activeIndex = 3;
                final ImageView imageView = (ImageView) view;
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = MotionEvent.obtain(motionEvent);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);
                boolean isScaling = scaleDetector.isInProgress();
                if (!isScaling) {
                    isScaling = gestureFourth.onTouchEvent(motionEvent);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null) {
                    TextActivity.homeContainer.deselect();
                }
                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null) {
                    StickersAct.stickerEditor.deselect();
                }
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!fourthMatrixSaved) {
                            Matrix imageMatrix = frame4.getImageMatrix();
                            matrixFourth.set(imageMatrix);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            fourthMatrixSaved = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(matrixFourth);
                        downPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && imageView.getDrawable() != null) {
                            matrixFourth.set(CollageState.matrixF);
                            matrixFourth.getValues(matrixValues);
                            offsetX = matrixValues[Matrix.MTRANS_X];
                            offsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
                            dragDx = motionEvent.getX() - downPoint.x;
                            dragDy = motionEvent.getY() - downPoint.y;
                            if (offsetX + dragDx > 0) {
                                dragDx = -offsetX;
                            }

                            if (offsetX + dragDx + imageWidth < imageView.getWidth()) {
                                dragDx = imageView.getWidth() - offsetX - imageWidth;
                            }

                            if (offsetY + dragDy > 0) {
                                dragDy = -offsetY;
                            }

                            if (offsetY + dragDy + imageHeight < imageView.getHeight()) {
                                dragDy = imageView.getHeight() - offsetY - imageHeight;
                            }

                            matrixFourth.postTranslate(dragDx, dragDy);
                        } else if (touchMode == 2) {
                            if (motionEvent.getPointerCount() == 2) {
                                Float pointerDistance = spacing(motionEvent);
                                if (pointerDistance > 10f) {
                                    matrixFourth.set(CollageState.matrixF);
                                    float scale = pointerDistance / pinchStartDistance;
                                    float[] values = new float[9];
                                    matrixFourth.getValues(values);
                                    float currentScale = values[Matrix.MSCALE_X];
                                    float newScale = scale * currentScale;
                                    if (newScale > 9.5f) {
                                        scale = 9.5f / currentScale;
                                    } else if (newScale < 0.7f) {
                                        scale = 0.7f / currentScale;
                                    }
                                    matrixFourth.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchStartDistance = spacing(motionEvent);
                        CollageState.matrixF.set(matrixFourth);
                        midPoint(midPoint, motionEvent);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = motionEvent.getX(0);
                        pointerCoords[1] = motionEvent.getX(1);
                        pointerCoords[2] = motionEvent.getY(0);
                        pointerCoords[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }

                imageView.setImageMatrix(matrixFourth);

                if (!isScaling) {
                    isScaling = multiTouchHandled;
                }

                return isScaling;
            }
        });
        // Handling drag and drop events for different corner views
        firstDropListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                // The highlight shape is loaded from resources for each drag event and used only
                // by ACTION_DRAG_ENTERED.
                Drawable drawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent.getAction()) {
                    // Swaps the two drawables in place. If frame1 itself was dragged onto its own
                    // corner, both views are the same and nothing changes.
                    case DragEvent.ACTION_DROP:
                        ImageView thisView = frame1;
                        ImageView draggedView = (ImageView) dragEvent.getLocalState();
                        Drawable thisDrawable = thisView.getDrawable();
                        Drawable draggedDrawable = draggedView.getDrawable();
                        draggedView.setImageDrawable(thisDrawable);
                        thisView.setImageDrawable(draggedDrawable);
                        break;
                    // ACTION_DRAG_ENDED goes to every listener that accepted the drag, so all four
                    // cells reset to CENTER_CROP and clear their saved flags. Each swapped photo
                    // is re-cropped to fit, and any earlier pan or zoom is discarded on the next
                    // touch.
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(dropBackground);
                        frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        firstMatrixSaved = false;
                        break;
                    // While a drag hovers over the corner it shows the drop-target shape;
                    // ACTION_DRAG_EXITED and ACTION_DRAG_ENDED restore dropBackground.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(drawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(dropBackground);
                        break;
                    default:
                        break;
                }
                // Returning true, including for ACTION_DRAG_STARTED, is what makes the platform
                // keep sending this view the later events of the drag, such as the drop and the
                // end.
                return true;
            }
        };

        // Same as firstDropListener, with frame2 as the swap target and secondMatrixSaved cleared
        // on drag end.
        secondDropListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                Drawable drawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent.getAction()) {
                    case DragEvent.ACTION_DROP:
                        ImageView thisView = frame2;
                        ImageView draggedView = (ImageView) dragEvent.getLocalState();
                        Drawable thisDrawable = thisView.getDrawable();
                        Drawable draggedDrawable = draggedView.getDrawable();
                        draggedView.setImageDrawable(thisDrawable);
                        thisView.setImageDrawable(draggedDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(dropBackground);
                        frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        secondMatrixSaved = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(drawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(dropBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same as firstDropListener, with frame3 as the swap target and thirdMatrixSaved cleared
        // on drag end.
        thirdDropListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                Drawable drawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent.getAction()) {
                    case DragEvent.ACTION_DROP:
                        ImageView thisView = frame3;
                        ImageView draggedView = (ImageView) dragEvent.getLocalState();
                        Drawable thisDrawable = thisView.getDrawable();
                        Drawable draggedDrawable = draggedView.getDrawable();
                        draggedView.setImageDrawable(thisDrawable);
                        thisView.setImageDrawable(draggedDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(dropBackground);
                        frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        thirdMatrixSaved = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(drawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(dropBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Same as firstDropListener, with frame4 as the swap target and fourthMatrixSaved cleared
        // on drag end.
        fourthDropListener = new View.OnDragListener() {
            public boolean onDrag(View view, DragEvent dragEvent) {
                Drawable drawable = getResources().getDrawable(R.drawable.shape_droptarget);
                switch (dragEvent.getAction()) {
                    case DragEvent.ACTION_DROP:
                        ImageView thisView = frame4;
                        ImageView draggedView = (ImageView) dragEvent.getLocalState();
                        Drawable thisDrawable = thisView.getDrawable();
                        Drawable draggedDrawable = draggedView.getDrawable();
                        draggedView.setImageDrawable(thisDrawable);
                        thisView.setImageDrawable(draggedDrawable);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        view.setBackgroundDrawable(dropBackground);
                        frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        fourthMatrixSaved = false;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        view.setBackgroundDrawable(drawable);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        view.setBackgroundDrawable(dropBackground);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Links each corner view to the cell it swaps into; a drag only reaches a listener if it
        // is set before the drag starts.
        cornerView.setOnDragListener(firstDropListener);
        cornerView1.setOnDragListener(secondDropListener);
        cornerView2.setOnDragListener(thirdDropListener);
        cornerView3.setOnDragListener(fourthDropListener);

        return inflate;
    }

    /**
     * Clears the static listener references, since each one captures this fragment and its frames.
     */
    public void onDestroy() {
        super.onDestroy();
        firstDropListener = null;
        secondDropListener = null;
        thirdDropListener = null;
        fourthDropListener = null;
        System.gc();
    }

    /**
     * Returning false from onDown does not stop GestureDetector from timing a long press, which is
     * the only callback used here.
     */
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Starts a drag of the last-touched cell, but only if the most recent event had exactly one
     * pointer, so a pinch never turns into a drag. lastEvent is set by the touch listener before
     * the GestureDetector sees the event, so it is not null when this callback runs.
     */
    public void onLongPress(MotionEvent motionEvent) {
        ZoomableRelativeLayout zoomableFrame;

        // The drag carries an empty plain-text ClipData; the drop listeners read only the local
        // state, which is the cell view itself, and the shadow is drawn from the same cell.
        if (this.activeIndex == 1 && this.lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            this.frame2.startDrag(data, new View.DragShadowBuilder(this.frame2), this.frame2, 0);
            this.frame2.setVisibility(View.VISIBLE);
            zoomableFrame = this.frame2;
        } else if (this.activeIndex == 0 && this.lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            this.frame1.startDrag(data, new View.DragShadowBuilder(this.frame1), this.frame1, 0);
            this.frame1.setVisibility(View.VISIBLE);
            zoomableFrame = this.frame1;
        } else if (this.activeIndex == 2 && this.lastEvent.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            this.frame3.startDrag(data, new View.DragShadowBuilder(this.frame3), this.frame3, 0);
            this.frame3.setVisibility(View.VISIBLE);
            zoomableFrame = this.frame3;
        } else if (this.activeIndex != 3 || this.lastEvent.getPointerCount() != 1) {
            return;
        } else {
            ClipData data = ClipData.newPlainText("", "");
            this.frame4.startDrag(data, new View.DragShadowBuilder(this.frame4), this.frame4, 0);
            this.frame4.setVisibility(View.VISIBLE);
            zoomableFrame = this.frame4;
        }

        // Forwards the long press to the dragged cell, after the drag has started.
        zoomableFrame.onLongPress(motionEvent);
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Scrolling, flings, taps and show-press do nothing here; panning and zooming are handled
     * directly in the touch listeners.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent motionEvent) {
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Euclidean distance between pointer 0 and pointer 1, so the event must hold at least two
     * pointers; the callers check this through ACTION_POINTER_DOWN or getPointerCount. Example:
     * points (0, 0) and (30, 40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointers into the given point rather than allocating
     * one. Example: (100, 200) and (300, 400) give (200, 300).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }


    /**
     * Listener for the shared multi-touch detector. onScaleBegin records the focus point and span
     * vector, and onScale measures scale, rotation and translation relative to them, each
     * switchable by its enabled flag.
     */
    private class PinchZoomListener extends MultiTouchDetector.MultiTouchListener {
        private AngleTracker focusStart = new AngleTracker();
        private float startX, startY;
        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;

        public float minScale = 0.1f; // Minimum scale factor
        public float maxScale = 10f; // Maximum scale factor

        /**
         * Records the gesture's starting focus and finger-span vector. onScale subtracts and
         * compares against these, so they must be set before any onScale call of the same gesture.
         */
        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector detector) {
            startX = detector.getFocusX();
            startY = detector.getFocusY();
            focusStart.set(detector.getCurrentSpanVector());
            return true;
        }

        /**
         * Fills a TransformState for this step: the detector's scale factor, the angle between the
         * starting and current span vectors, and the focus movement since onScaleBegin. Any
         * disabled component gets its neutral value (1 for scale, 0 otherwise), and the pivot is
         * the starting focus.
         */
        @Override
        public boolean onScale(View v, MultiTouchDetector detector) {
            TransformState ts = new TransformState();
            ts.scaleFactor = (scaleEnabled) ? detector.getScaleFactor() : 1;
            ts.rotationDelta = (rotateEnabled) ? AngleTracker.getAngle(focusStart, detector.getCurrentSpanVector()) : 0;
            ts.deltaX = (translateEnabled) ? detector.getFocusX() - startX : 0;
            ts.deltaY = (translateEnabled) ? detector.getFocusY() - startY : 0;
            ts.pivotX = startX;
            ts.pivotY = startY;
            ts.minScale = minScale;
            ts.maxScale = maxScale;
            return false;
        }

    }

    /**
     * One pinch step: translation since the gesture began, scale factor, rotation angle from
     * AngleTracker, the pivot point, and the scale bounds copied from PinchZoomListener.
     */
    private class TransformState {
        public float deltaX;
        public float deltaY;
        public float scaleFactor;
        public float rotationDelta;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }
}

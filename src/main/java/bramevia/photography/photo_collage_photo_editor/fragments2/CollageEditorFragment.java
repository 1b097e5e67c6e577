/*
 * Runs a two-frame photo collage editor. Each frame is a ZoomableRelativeLayout whose image can be
 * panned with one finger or pinch-zoomed with two, and a long press starts a drag that swaps the
 * images of two frames when dropped on a corner view. onCreate allocates the two working matrices,
 * onCreateView builds the layout, background and listeners, and onActivityCreated and
 * onActivityResult load bitmaps from CollageState. Both touch listeners share the gesture fields
 * (state, start, mid, oldDist, event), so a gesture on one frame overwrites that state for the
 * other. The fragment is also the GestureDetector listener, and onLongPress relies on the
 * currentBitmapIndex and event that the latest touch left behind.
 */
package bramevia.photography.photo_collage_photo_editor.fragments2;

import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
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
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

/**
 * The fragment is the listener for both GestureDetectors; of those callbacks only onLongPress does
 * any work, and it starts the drag-to-swap.
 */
public class CollageEditorFragment extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Static, so these hold the listeners built in the latest onCreateView until onDestroy clears
     * them.
     */
    public static View.OnDragListener secondDragListener;
    public static View.OnDragListener firstDragListener;
    RelativeLayout.LayoutParams lp1 = null;
    RelativeLayout.LayoutParams lp2 = null;
    /**
     * Gesture phase shared by both frames: 0 idle, 1 one-finger pan after ACTION_DOWN, 2 pinch
     * after ACTION_POINTER_DOWN.
     */
    int state = 0;
    float oldScale = 0;
    /**
     * Finger position at ACTION_DOWN; each pan offset is measured from this point, not from the
     * previous move.
     */
    PointF start = new PointF();
    /**
     * Midpoint of the first two fingers at ACTION_POINTER_DOWN, used as the zoom pivot.
     */
    PointF mid = new PointF();
    /**
     * Finger spacing at ACTION_POINTER_DOWN; later spacings are divided by it to get the zoom
     * ratio.
     */
    float oldDist = 1f;
    float[] lastDownEvent = null;
    float scale = 0;
    Bitmap bmForCorner = null;
    private boolean locked = false;
    private boolean secondLocked = false;
    /**
     * 0 when frame 1 was touched last, 1 for frame 2; onLongPress reads it to pick which frame to
     * drag.
     */
    private int currentBitmapIndex;
    ZoomableRelativeLayout ivouter2,ivouter1;
    private Drawable oldBackGround;
    private LinearLayout surfaceDraw2;
    private MultiTouchDetector mtd;
    private ImageView ivCorner1,ivCorner2;
    /**
     * Private copy of the latest touch event, which onLongPress reads later for the pointer count.
     */
    private MotionEvent event;
    private GestureDetector detector1;
    private GestureDetector detector2;
    /**
     * Working image matrix for ivouter1; matrix2 serves ivouter2. Both are created in onCreate,
     * before any listener can use them.
     */
    private Matrix matrix;
    private Matrix matrix2;
    /**
     * False until frame 1 has switched to MATRIX scale type with its matrix seeded; set back to
     * false when a drag ends so the next touch reseeds it.
     */
    private boolean matriChanged1=false;
    private boolean matriChanged2=false;
    int touchCount = 0;
    /**
     * Scratch array for Matrix.getValues, reused on every pan move of either frame.
     */
    private float[] mTransMatValues = new float[9];
    private float dx;
    private float dy;
    float transX = 0;
    float transY = 0;
    float currentDrawableWidth = 0;
    float currentDrawableHeight = 0;
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.tirtenth_fragment_layout, container, false);

        ivouter1= (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
        ivouter2= (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);

        // Frames start centre-cropped; the first touch switches each one to MATRIX so pan and zoom
        // can take effect.
        ivouter1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivouter2.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ivCorner1 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
		ivCorner2 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
        surfaceDraw2= (LinearLayout) rootView.findViewById(R.id.linny);
        // Background: plain color unless a background bitmap was chosen
        if (CollageState.bitmapSlotX == null) {
            // With no background bitmap, CollageState.selectedIndex is passed straight in as a
            // colour int.
            surfaceDraw2.setBackgroundColor(CollageState.selectedIndex);
        }
        else if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
            // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
            // older setBackgroundDrawable.
            surfaceDraw2.setBackgroundDrawable(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        else {
            surfaceDraw2.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
        }
        // Both frames fill their parent, inset by CollageState.maxCount pixels on all four sides.
        lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        lp2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        ivouter1.setLayoutParams(lp1);
        ivouter2.setLayoutParams(lp2);
        LinearLayout zoomLayout = (LinearLayout) rootView.findViewById(R.id.zoming);
        // Scales the whole collage area uniformly by the zoom factor held in HomeActivity.
        zoomLayout.setScaleX(HomeActivity.zoomScale);
        zoomLayout.setScaleY(HomeActivity.zoomScale);
        // A single MultiTouchDetector is fed by both frames' touch listeners.
        mtd = new MultiTouchDetector(new CollageEditorFragment.ScaleListener());
		// Each frame has its own detector, so their long-press timers are separate, but both
		// report to this fragment.
		detector1 = new GestureDetector(this);
		detector2 = new GestureDetector(this);
        ivouter1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Records which frame is active so onLongPress starts the drag from this one.
                currentBitmapIndex = 0;
                ImageView iv = (ImageView) view;
                // Only one copy is kept; the old copy is recycled before being replaced, and the
                // copy stays valid after the framework reuses the original.
                if (event != null) event.recycle();
                event = MotionEvent.obtain(motionEvent);
                boolean multiTouchHandled = mtd.onTouchEvent(iv, event);
                // While the multi-touch detector reports a gesture in progress, the
                // GestureDetector is not fed, so no long press fires mid-gesture.
                boolean b = mtd.isInProgress();
                if (!b) {
                    b = detector1.onTouchEvent(event);
                }
                // Touching a frame deselects the current text item or sticker when their modes are
                // 3.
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
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // On the first touch, or the first after a drag ends, the matrix is seeded
                        // from the current centre-crop matrix so the image does not jump when the
                        // scale type changes.
                        if (!matriChanged1) {
                            Matrix m1 = ivouter1.getImageMatrix();
                            matrix.set(m1);
                            ivouter1.setScaleType(ImageView.ScaleType.MATRIX);
                            matriChanged1 = true;
                        }
                        HomeActivity.gridIndex = 1;
                        // Snapshot of the matrix at gesture start; every ACTION_MOVE restarts from
                        // it.
                        CollageState.matrixC.set(matrix);
                        start.set(motionEvent.getX(), motionEvent.getY());
                        state = 1;
                        lastDownEvent = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Takes the spacing and midpoint of the first two pointers and
                        // re-snapshots the matrix, so zoom ratios are relative to this moment.
                        oldDist = spacing(motionEvent);
                        CollageState.matrixC.set(matrix);
                        midPoint(mid, motionEvent);
                        state = 2;
                        lastDownEvent = new float[4];
                        lastDownEvent[0] = motionEvent.getX(0);
                        lastDownEvent[1] = motionEvent.getX(1);
                        lastDownEvent[2] = motionEvent.getY(0);
                        lastDownEvent[3] = motionEvent.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one of two fingers ends the zoom, and panning does not resume
                        // until a new ACTION_DOWN.
                        state = 0;
                        lastDownEvent = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (state == 1 && iv.getDrawable() != null) {

                            // Resetting to the snapshot makes dx and dy the total offset since
                            // ACTION_DOWN rather than per-event steps.
                            matrix.set(CollageState.matrixC);

                            matrix.getValues(mTransMatValues);
                            transX = mTransMatValues[Matrix.MTRANS_X];
                            transY = mTransMatValues[Matrix.MTRANS_Y];
                            float scaleValX = mTransMatValues[Matrix.MSCALE_X];
                            float scaleValY = mTransMatValues[Matrix.MSCALE_Y];

                            // On-screen image size is the matrix scale times the drawable's
                            // intrinsic size.
                            currentDrawableWidth = scaleValX * iv.getDrawable().getIntrinsicWidth();
                            currentDrawableHeight = scaleValY * iv.getDrawable().getIntrinsicHeight();
                            dx = motionEvent.getX() - start.x;
                            dy = motionEvent.getY() - start.y;
                            // Keep the image covering the whole frame while dragging
                            if (transX + dx > 0) dx = -transX;
                            if (transX + dx + currentDrawableWidth < iv.getWidth())
                                dx = iv.getWidth() - transX - currentDrawableWidth;
                            if (transY + dy > 0) dy = -transY;
                            if (transY + dy + currentDrawableHeight < iv.getHeight())
                                dy = iv.getHeight() - transY - currentDrawableHeight;

                            matrix.postTranslate(dx, dy);
                        } else if (state == 2) {
                            if (motionEvent.getPointerCount() == 2) {
                                float newDist = spacing(motionEvent);
                                // Spans of 10 px or less are ignored, leaving the matrix from the
                                // previous move in place.
                                if (newDist > 10f) {

                                    matrix.set(CollageState.matrixC);

                                    // Ratio against the spacing at ACTION_POINTER_DOWN; fingers
                                    // moving from 100 px apart to 150 px apart give 1.5.
                                    float tScale = (newDist / oldDist);

                                    float[] matrixValues = new float[9];
                                    matrix.getValues(matrixValues);
                                    // Only MSCALE_X is read; postScale always applies the same
                                    // factor to both axes. Example: snapshot scale 2 with tScale 5
                                    // would give 10, so tScale becomes 4.75 and the scale ends at
                                    // 9.5.
                                    float currentScale = matrixValues[Matrix.MSCALE_X];
                                    // Clamp the zoom between 0.7x and 9.5x
                                    if (currentScale * tScale > 9.5f) {
                                        tScale = 9.5f / currentScale;
                                    } else if (currentScale * tScale < 0.7f) {
                                        tScale = 0.7f / currentScale;
                                    }
                                    // Scaling about the finger midpoint keeps the point between
                                    // the fingers fixed on screen.
                                    matrix.postScale(tScale, tScale, mid.x, mid.y);
                                }
                            }
                        }
                        break;
                }
                // The matrix is applied on every event, including down and up, not only on moves.
                iv.setImageMatrix(matrix);
                // The event counts as consumed if either the gesture detector or the multi-touch
                // detector took it.
                if (!b) {
                    b = multiTouchHandled;
                }
                return b;
            }
        });
        // Same logic as frame 1, but using matrix2, CollageState.matrixD, detector2,
        // matriChanged2, gridIndex 2 and index 1.
        ivouter2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                currentBitmapIndex = 1;
                ImageView iv = (ImageView) view;
                if (event != null) event.recycle();
                event = MotionEvent.obtain(motionEvent);
                boolean multiTouchHandled = mtd.onTouchEvent(iv, event);

                    boolean b = mtd.isInProgress();

                    if (!b) {
                        b = detector2.onTouchEvent(event);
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

                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            if (!matriChanged2) {
                                Matrix m1 = ivouter2.getImageMatrix();
                                matrix2.set(m1);
                                ivouter2.setScaleType(ImageView.ScaleType.MATRIX);
                                matriChanged2 = true;
                            }
                            HomeActivity.gridIndex = 2;
                            CollageState.matrixD.set(matrix2);
                            start.set(motionEvent.getX(), motionEvent.getY());
                            state = 1;
                            lastDownEvent = null;
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            oldDist = spacing(motionEvent);
                            CollageState.matrixD.set(matrix2);
                            midPoint(mid, motionEvent);
                            state = 2;
                            lastDownEvent = new float[4];
                            lastDownEvent[0] = motionEvent.getX(0);
                            lastDownEvent[1] = motionEvent.getX(1);
                            lastDownEvent[2] = motionEvent.getY(0);
                            lastDownEvent[3] = motionEvent.getY(1);
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            state = 0;
                            lastDownEvent = null;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            if (state == 1 && iv.getDrawable() != null) {

                                matrix2.set(CollageState.matrixD);

                                matrix2.getValues(mTransMatValues);
                                transX = mTransMatValues[Matrix.MTRANS_X];
                                transY = mTransMatValues[Matrix.MTRANS_Y];
                                float scaleValX = mTransMatValues[Matrix.MSCALE_X];
                                float scaleValY = mTransMatValues[Matrix.MSCALE_Y];

                                currentDrawableWidth = scaleValX * iv.getDrawable().getIntrinsicWidth();
                                currentDrawableHeight = scaleValY * iv.getDrawable().getIntrinsicHeight();
                                dx = motionEvent.getX() - start.x;
                                dy = motionEvent.getY() - start.y;
                                // Keep the image covering the whole frame while dragging
                                if (transX + dx > 0) dx = -transX;
                                if (transX + dx + currentDrawableWidth < iv.getWidth())
                                    dx = iv.getWidth() - transX - currentDrawableWidth;
                                if (transY + dy > 0) dy = -transY;
                                if (transY + dy + currentDrawableHeight < iv.getHeight())
                                    dy = iv.getHeight() - transY - currentDrawableHeight;

                                matrix2.postTranslate(dx, dy);
                            } else if (state == 2) {
                                if (motionEvent.getPointerCount() == 2) {
                                    float newDist = spacing(motionEvent);
                                    if (newDist > 10f) {

                                        matrix2.set(CollageState.matrixD);

                                        float tScale = (newDist / oldDist);

                                        float[] matrixValues = new float[9];
                                        matrix2.getValues(matrixValues);
                                        float currentScale = matrixValues[Matrix.MSCALE_X];
                                        // Clamp the zoom between 0.7x and 9.5x
                                        if (currentScale * tScale > 9.5f) {
                                            tScale = 9.5f / currentScale;
                                        } else if (currentScale * tScale < 0.7f) {
                                            tScale = 0.7f / currentScale;
                                        }
                                        matrix2.postScale(tScale, tScale, mid.x, mid.y);
                                    }
                                }
                            }
                            break;
                    }
                iv.setImageMatrix(matrix2);
                if (!b) {
                    b = multiTouchHandled;
                }
                return b;
            }
        });
        // Attached to corner view 1. It highlights while a drag hovers, restores oldBackGround on
        // exit and end, and swaps images with frame 1 on drop.
        firstDragListener = new View.OnDragListener() {
            @Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable droptargetShape = getResources().getDrawable(R.drawable.shape_droptarget);
				System.out.println("on drag1");
				switch(action) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(droptargetShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(oldBackGround);
					break;
				case DragEvent.ACTION_DROP:
                        // Swap the images of the dragged view and this frame
                        ImageView destImageView = ivouter1;
                        // The local state is the frame that onLongPress passed to startDrag.
                        // Dropping frame 1 here makes source and destination the same view, so
                        // nothing changes.
                        ImageView sourceImageView = (ImageView) event.getLocalState();
                        Drawable dstDrawable = destImageView.getDrawable();
                        Drawable srcDrawable = sourceImageView.getDrawable();
                        sourceImageView.setImageDrawable(dstDrawable);
                        destImageView.setImageDrawable(srcDrawable);
                    break;
				// ACTION_DRAG_ENDED reaches every listener that returned true for
				// ACTION_DRAG_STARTED, and this one returns true for all events. Restoring
				// CENTER_CROP re-fits the possibly new image, and clearing the flag makes the next
				// touch reseed the matrix.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(oldBackGround);
                    ivouter1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    matriChanged1=false;

                    break;
				default:
					break;
				}
				return true;
			}
		};
		// Mirror of firstDragListener for corner view 2 and frame 2.
		secondDragListener = new View.OnDragListener() {
            @Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable droptargetShape = getResources().getDrawable(R.drawable.shape_droptarget);
				System.out.println("on drag2");
				switch(action) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(droptargetShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(oldBackGround);
					break;
				case DragEvent.ACTION_DROP:
					ImageView destImageView = ivouter2;
                        ImageView sourceImageView = (ImageView) event.getLocalState();
                        Drawable dstDrawable = destImageView.getDrawable();
                        Drawable srcDrawable = sourceImageView.getDrawable();
                        sourceImageView.setImageDrawable(dstDrawable);
                        destImageView.setImageDrawable(srcDrawable);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(oldBackGround);
                    ivouter2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    matriChanged2=false;
                    break;
				default:
					break;
				}
				return true;
			}
		};
        // Drops are received by the corner views, but the swapped images live in ivouter1 and
        // ivouter2.
        ivCorner1.setOnDragListener(firstDragListener);
        ivCorner2.setOnDragListener(secondDragListener);


        return rootView;

	}

    /**
     * Distance between pointers 0 and 1, so the event must carry two pointers; for (0,0) and
     * (30,40) it is 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Midpoint of pointers 0 and 1; for (0,0) and (30,40) it writes (15,20) into the given point.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The frames already exist here because onCreateView runs first; a slot that is still null
		// leaves its frame empty.
		if (CollageState.bitmapSlotA != null) {
            ivouter1.setImageBitmap(CollageState.bitmapSlotA);
		}
		if (CollageState.bitmapSlotBLower != null) {
            ivouter2.setImageBitmap(CollageState.bitmapSlotBLower);
		}

	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 refreshes frame 1 from bitmapSlotA and request 2 refreshes frame 2 from
        // bitmapSlotBLower, each only on RESULT_OK with a non-null bitmap. The frame's current
        // matrix is left unchanged.
        if (requestCode == 1 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotA!= null) {
            ivouter1.setImageBitmap(CollageState.bitmapSlotA);
        }
        if (requestCode == 2 && resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotBLower != null)
            ivouter2.setImageBitmap(CollageState.bitmapSlotBLower);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateView, so both matrices exist before any touch listener is
        // attached.
        matrix = new Matrix();
        matrix2 = new Matrix();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false does not stop GestureDetector from timing a long press from this down.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Drags only on a single-finger press; event is the copy stored by the latest touch, and
        // currentBitmapIndex chooses the frame.
        if (currentBitmapIndex == 1 && event.getPointerCount() == 1) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(ivouter2);
            // The frame itself travels as the drag's local state, which the drop listeners read
            // back to swap drawables.
            ivouter2.startDrag(data, shadowBuilder, ivouter2, 0);
            ivouter2.setVisibility(View.VISIBLE);
            ivouter2.onLongPress(e);
            // Resets the index to frame 1 after starting a frame 2 drag; the next touch sets it
            // again anyway.
            currentBitmapIndex = 0;
        } else if(currentBitmapIndex == 0 && event.getPointerCount() == 1){
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    ivouter1);
            ivouter1.startDrag(data, shadowBuilder, ivouter1, 0);
            ivouter1.setVisibility(View.VISIBLE);
            ivouter1.onLongPress(e);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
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
     * Receives callbacks from mtd. onScaleBegin records the focus point and span vector, and
     * onScale measures scale, rotation and focus movement against them.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
        private AngleTracker rotationTracker = new AngleTracker();
        private float startX;
        private float startY;

        /**
         * Scale limits copied into each Transform that onScale builds.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;

        public boolean rotateEnabled = true;
        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // Focus at gesture start; onScale uses it both as the pivot and as the origin for the
            // focus movement.
            startX = detector.getFocusX();
            startY = detector.getFocusY();
            // Starting span vector; AngleTracker.getAngle later measures the rotation relative to
            // it.
            rotationTracker.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            Transform transform = new Transform();
            // Each component falls back to a neutral value when disabled: scale 1, angle 0,
            // movement 0.
            transform.deltaScale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            transform.deltaAngle = rotateEnabled ? AngleTracker.getAngle(rotationTracker, detector.getCurrentSpanVector()) : 0.0f;
            transform.deltaX = translateEnabled ? detector.getFocusX() - startX : 0.0f;
            transform.deltaY = translateEnabled ? detector.getFocusY() - startY : 0.0f;
            transform.pivotX = startX;
            transform.pivotY = startY;
            transform.minimumScale = minScale;
            transform.maximumScale = maxScale;

            return false;
        }
    }

    /**
     * Plain holder for one multi-touch step: focus movement, scale and angle change, pivot, and
     * scale limits.
     */
    private class Transform {
        public float deltaX;
        public float deltaY;
        public float deltaScale;
        public float deltaAngle;
        public float pivotX;
        public float pivotY;
        public float minimumScale;
        public float maximumScale;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static fields hold anonymous listeners that reference this fragment, so clearing
        // them drops those references; System.gc only requests a collection.
        firstDragListener = null;
        secondDragListener = null;
        System.gc();
    }
}

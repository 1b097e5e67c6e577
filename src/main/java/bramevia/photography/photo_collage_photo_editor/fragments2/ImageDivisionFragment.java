/*
 * Shows two photos in frames, lets the user pan and pinch-zoom each one and swap them by dragging.
 * Bitmaps come from static CollageState slots when the activity is created and after activity
 * results with request codes 1 and 2. Each frame's touch listener keeps its own Matrix: it
 * snapshots it into CollageState.matrixC or matrixD when a finger goes down, then rebuilds it from
 * that snapshot on every move, so drags and pinches are measured from the start of the gesture.
 * The first touch on a frame switches it from center-crop to matrix scaling. A long press starts a
 * platform drag of the pressed frame; the corner views' drag listeners swap drawables on drop and
 * return the frames to center-crop when the drag ends.
 */
package bramevia.photography.photo_collage_photo_editor.fragments2;

import android.app.Activity;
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
import android.widget.ImageView.ScaleType;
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
 * Serves as the GestureDetector listener for both frames; only onLongPress does any work, and the
 * other callbacks return false or do nothing.
 */
public class ImageDivisionFragment extends Fragment implements
		GestureDetector.OnGestureListener {
	private LinearLayout rootLayout;
	private Drawable originalBackground;
	private ImageView leftCorner;
	/**
	 * Both frames are used as ImageViews: the touch listeners cast them and the drop handlers
	 * assign them to ImageView, so image matrix and scale type calls act on them directly.
	 */
	ZoomableRelativeLayout leftFrame;
	private ImageView rightCorner;
	ZoomableRelativeLayout rightFrame;
	/**
	 * Built in onCreateView as MATCH_PARENT in both directions, with the same
	 * CollageState.maxCount margin on every side.
	 */
	RelativeLayout.LayoutParams leftParams = null;
	RelativeLayout.LayoutParams rightParams = null;
	/**
	 * 0 means no gesture, 1 a one-finger drag (set on ACTION_DOWN), 2 a two-finger pinch (set on
	 * ACTION_POINTER_DOWN); ACTION_POINTER_UP returns it to 0, while a plain ACTION_UP leaves it
	 * unchanged until the next down.
	 */
	int gestureMode = 0;
	/**
	 * 0 when the left frame was touched last and 1 for the right; onLongPress reads it to choose
	 * which frame to drag.
	 */
	private int activeIndex;

	/**
	 * Fed by both frames' touch listeners; while it reports a gesture in progress the
	 * GestureDetectors are skipped, so a long press cannot start a drag during a pinch.
	 */
	private MultiTouchDetector touchHandler;
	/**
	 * Working matrices, applied to their frames after every touch event; the Initialized flags
	 * record whether each has been copied from the frame's center-crop placement yet, and the end
	 * of a drag clears them.
	 */
	private Matrix leftMatrix;
	private Matrix rightMatrix;
	private boolean leftMatrixInitialized;
	private boolean rightMatrixInitialized;
	/**
	 * Copy of the latest touch event from either frame; the previous copy is recycled before it is
	 * replaced, and onLongPress reads its pointer count.
	 */
	private MotionEvent lastEvent;
	private GestureDetector leftDetector;
	private GestureDetector rightDetector;
	float pendingScale = 0.0f;
	/**
	 * Finger position at ACTION_DOWN; move offsets are measured from it, not from the previous
	 * move.
	 */
	PointF lastTouchPoint = new PointF();
	/**
	 * Midpoint of the two fingers at ACTION_POINTER_DOWN, the fixed pivot for every scale step of
	 * that pinch.
	 */
	PointF pinchCenter = new PointF();
	/**
	 * Finger spacing at ACTION_POINTER_DOWN; each pinch move divides the current spacing by it to
	 * get the zoom ratio.
	 */
	float startDistance = 1.0f;
	float[] pointerCoords = null;
	float lastAngle = 0.0f;
	Bitmap defaultBitmap = null;
	private boolean leftPending = false;
	private boolean rightPending = false;
	int touchCount = 0;
	/**
	 * Translation for the current move event, clamped before it is applied.
	 */
	private float offsetX;
	private float offsetY;
	/**
	 * Scratch array for reading a matrix; leftEdgeX, topEdgeY, imageWidth and imageHeight are
	 * likewise scratch values, filled by whichever frame is being dragged.
	 */
	private float[] matrixValues = new float[9];
	float leftEdgeX = 0.0f;
	float topEdgeY = 0.0f;
	float imageWidth = 0.0f;
	float imageHeight = 0.0f;
	/**
	 * Built in onCreateView, attached to the two corner views and cleared in onDestroy.
	 */
	public static View.OnDragListener leftDragListener;
	public static View.OnDragListener rightDragListener;

	/**
	 * Euclidean distance between pointers 0 and 1, so points 3 and 4 pixels apart on the two axes
	 * give 5; the event must hold at least two pointers.
	 */
	private float getPointerDistance(MotionEvent motionEvent) {

		float x2 = motionEvent.getX(0) - motionEvent.getX(1);
		float y2 = motionEvent.getY(0) - motionEvent.getY(1);
		return (float) Math.sqrt((x2 * x2) + (y2 * y2));
	}

	/**
	 * Writes the midpoint into the caller's point rather than returning a new one.
	 */
	private void getPointerMidpoint(PointF pointF, MotionEvent motionEvent) {
		float midX = (motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f;
		float midY = (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f;
		pointF.set(midX, midY);
	}

	/**
	 * Listener for the MultiTouchDetector; it records where the gesture started and derives a
	 * transform relative to that start.
	 */
	private class MoveScaleListener extends
			MultiTouchDetector.MultiTouchListener {
		private float startX;

		private float startY;

		private class Transform {
			public float translateX;
			public float translateY;
			public float scale;
			public float rotation;
			public float pivotX;
			public float pivotY;
			public float minScale;
			public float maxScale;
		}

		/**
		 * Span vector at the start of the gesture, the reference for measuring rotation.
		 */
		private AngleTracker startState = new AngleTracker();

		/**
		 * Stores the focus point and span vector as the gesture's baseline, which onScale measures
		 * translation and rotation against.
		 */
		@Override
		public boolean onScaleBegin(View object,
				MultiTouchDetector multiTouchDetector) {
			startX = multiTouchDetector.getFocusX();
			startY = multiTouchDetector.getFocusY();
			startState.set(multiTouchDetector.getCurrentSpanVector());
			return true;
		}

		public boolean enableRotate = true;
		public boolean enableTranslate = true;
		public boolean enableScale = true;

		public float minScale = 0.1f;
		public float maxScale = 10.0f;

		/**
		 * Each component is relative to the baseline: with the focus moved from (100, 200) to
		 * (130, 180), translateX is 30 and translateY is -20. A disabled component takes its
		 * neutral value, 1 for scale and 0 for rotation and translation, and the pivot stays at
		 * the starting focus.
		 */
		@Override
		public boolean onScale(View object,
				MultiTouchDetector multiTouchDetector) {
			Transform transform = new Transform();

			transform.scale = enableScale ? multiTouchDetector.getScaleFactor() : 1.0f;

			transform.rotation = enableRotate ? AngleTracker.getAngle(startState,
					multiTouchDetector.getCurrentSpanVector()) : 0.0f;

			transform.translateX = enableTranslate ? multiTouchDetector.getFocusX() - startX
					: 0.0f;

			transform.translateY = enableTranslate ? multiTouchDetector.getFocusY() - startY
					: 0.0f;

			transform.pivotX = startX;
			transform.pivotY = startY;
			transform.minScale = minScale;
			transform.maxScale = maxScale;

			return false;
		}

	}

	/**
	 * Shows any bitmaps already held in the two CollageState slots; the frames exist here because
	 * the fragment lifecycle runs onCreateView first. An empty slot leaves its frame unchanged.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (CollageState.bitmapSlotA != null)
			leftFrame.setImageBitmap(CollageState.bitmapSlotA);
		if (CollageState.bitmapSlotBLower != null)
			rightFrame.setImageBitmap(CollageState.bitmapSlotBLower);
	}

	/**
	 * Request code 1 reloads the left frame from bitmapSlotA and code 2 reloads the right frame
	 * from bitmapSlotBLower, only on RESULT_OK and only when that slot holds a bitmap; other codes
	 * are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			getActivity();
			if (resultCode == Activity.RESULT_OK) {
				if (CollageState.bitmapSlotA != null)
					leftFrame.setImageBitmap(CollageState.bitmapSlotA);

			}
			break;
		case 2:
			getActivity();
			if (resultCode == Activity.RESULT_OK)
				if (CollageState.bitmapSlotBLower != null)
					rightFrame.setImageBitmap(CollageState.bitmapSlotBLower);
		}
	}

	/**
	 * The matrices are created before any view exists, so the touch listeners can copy into them
	 * on the first touch.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		leftMatrix = new Matrix();
		rightMatrix = new Matrix();
	}

	/**
	 * Inflates the layout, sets the background, sizes both frames, applies the shared zoom and
	 * wires the touch and drag listeners; both frames start in center-crop until they are first
	 * touched.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int version = Build.VERSION.SDK_INT;
		View rootView = inflater.inflate(R.layout.fourtnth_fragment_layout,
				container, false);
		leftFrame = (ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_1);
		rightFrame = (ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_2);
		leftFrame.setScaleType(ScaleType.CENTER_CROP);
		rightFrame.setScaleType(ScaleType.CENTER_CROP);
		leftCorner = (ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner);
		rightCorner = (ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner1);

		rootLayout = (LinearLayout) rootView.findViewById(R.id.linny);
		// A background bitmap takes priority; without one, CollageState.selectedIndex is used as
		// the background color value.
		if (CollageState.bitmapSlotX != null) {
			// setBackground exists only from API 16, so older devices use setBackgroundDrawable.
			if (version < 16) {
				rootLayout.setBackgroundDrawable(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			} else {
				rootLayout.setBackground(new BitmapDrawable(getResources(),
						CollageState.bitmapSlotX));
			}
		} else {
			rootLayout.setBackgroundColor(CollageState.selectedIndex);
		}

		// -1 is MATCH_PARENT for width and height, and the same margin on all four sides sets the
		// spacing around each photo.
		this.leftParams = new RelativeLayout.LayoutParams(
				-1, -1);
		this.rightParams = new RelativeLayout.LayoutParams(
				-1, -1);
		this.leftParams.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		this.rightParams.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		leftFrame.setLayoutParams(this.leftParams);
		rightFrame.setLayoutParams(this.rightParams);
		LinearLayout zoomLayout = (LinearLayout) rootView
				.findViewById(R.id.zoming);
		// The whole content is scaled by the shared HomeActivity.zoomScale.
		zoomLayout.setScaleX(HomeActivity.zoomScale);
		zoomLayout.setScaleY(HomeActivity.zoomScale);
		this.touchHandler = new MultiTouchDetector(
				new MoveScaleListener());
		// Each frame has its own detector, so long-press timing on one frame is kept apart from
		// the other, though both report back to this fragment.
		this.leftDetector = new GestureDetector(this);
		this.rightDetector = new GestureDetector(this);
		// Each event goes first to the multi-touch detector, and to the left GestureDetector only
		// when no multi-touch gesture is running. Text and sticker selections are then cleared
		// when their mode is 3, and the switch updates leftMatrix.
		leftFrame.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionEvent) {
				activeIndex = 0;
				ImageView imageView = (ImageView) view;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(motionEvent);
				boolean multiTouchHandled = touchHandler.onTouchEvent(imageView, motionEvent);
				boolean handled = touchHandler.isInProgress();
				if (!handled)
					handled = leftDetector.onTouchEvent(motionEvent);
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();
				// Masking drops the pointer index, so secondary-finger events match 5 (pointer
				// down) and 6 (pointer up); 0 is down and 2 is move.
				int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
				switch (action) {
				default:
					break;
				case 0:
					// On the first touch the matrix that center-crop computed is copied before
					// switching to MATRIX, so the image does not jump; later touches keep
					// leftMatrix as it is.
					if (!leftMatrixInitialized) {
						Matrix imageMatrix = leftFrame
								.getImageMatrix();
						leftMatrix.set(imageMatrix);
						leftFrame.setScaleType(ScaleType.MATRIX);
						leftMatrixInitialized = true;
					}
					// Records the touched cell in gridIndex and snapshots the matrix that each
					// move restarts from.
					HomeActivity.gridIndex = 1;
					CollageState.matrixC.set(leftMatrix);
					lastTouchPoint.set(motionEvent.getX(),
							motionEvent.getY());
					gestureMode = 1;
					pointerCoords = null;
					break;
				case 2:
					// Rebuilding from the snapshot makes the offsets the total movement since the
					// finger went down, not the step since the last event.
					if (gestureMode == 1 && imageView.getDrawable() != null) {
						leftMatrix.set(CollageState.matrixC);
						leftMatrix.getValues(matrixValues);
						leftEdgeX = matrixValues[Matrix.MTRANS_X];
						topEdgeY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* imageView.getDrawable()
										.getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* imageView.getDrawable()
										.getIntrinsicHeight();
						// Example: with the left edge at -50 and a drag of +80, the edge would
						// land at 30, so the first check trims offsetX to 50 and the edge stops at
						// 0.
						offsetX = motionEvent.getX()
								- lastTouchPoint.x;
						offsetY = motionEvent.getY()
								- lastTouchPoint.y;
						// keep the image covering the whole frame while dragging
						if (leftEdgeX + offsetX > 0.0f)
							offsetX = -leftEdgeX;
						// Example: frame 400 wide, image 500 wide, edge at -50; a drag of -100
						// would put the right edge at 350, so offsetX becomes 400 + 50 - 500 = -50
						// and the right edge lands on 400. This check runs after the left-edge
						// one, so it wins when both apply.
						if (leftEdgeX + offsetX + imageWidth < imageView
								.getWidth())
							offsetX = imageView.getWidth()
									- leftEdgeX
									- imageWidth;
						if (topEdgeY + offsetY > 0.0f)
							offsetY = -topEdgeY;
						if (topEdgeY + offsetY + imageHeight < imageView
								.getHeight())
							offsetY = imageView.getHeight()
									- topEdgeY
									- imageHeight;
						leftMatrix.postTranslate(offsetX,
								offsetY);
					} else if (gestureMode == 2
							&& motionEvent.getPointerCount() == 2) {
						// Pinch updates are skipped while the fingers are 10 pixels apart or less.
						Float valueOf = Float
								.valueOf(getPointerDistance(motionEvent));
						if (valueOf.floatValue() > 10.0f) {
							// Starting from the snapshot makes the ratio the total zoom since the
							// second finger went down; a spacing of 200 against a start of 100
							// doubles the snapshot scale.
							leftMatrix.set(CollageState.matrixC);
							float floatValue = valueOf.floatValue()
									/ startDistance;
							float[] tempMatrixValues = new float[9];
							leftMatrix.getValues(tempMatrixValues);
							// Example: snapshot scale 2 with a ratio of 5 would give 10, above
							// 9.5, so the ratio becomes 4.75 and the result is exactly 9.5. Only
							// the X scale is checked, and the same ratio is applied to both axes.
							float scaleX = tempMatrixValues[Matrix.MSCALE_X]
									* floatValue;
							// limit the resulting scale to 0.7 .. 9.5
							if (scaleX > 9.5f)
								floatValue = 9.5f / tempMatrixValues[Matrix.MSCALE_X];
							if (scaleX < 0.7f)
								floatValue = 0.7f / tempMatrixValues[Matrix.MSCALE_X];
							// Scaling about the fixed pinch midpoint keeps the spot between the
							// fingers in place.
							leftMatrix.postScale(floatValue, floatValue,
									pinchCenter.x,
									pinchCenter.y);
						}
					}
					break;
				case 5:
					// The spacing, snapshot and pivot stored here are the reference for all moves
					// in mode 2.
					startDistance = getPointerDistance(motionEvent);
					CollageState.matrixC.set(leftMatrix);
					getPointerMidpoint(pinchCenter, motionEvent);
					gestureMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = motionEvent.getX(0);
					pointerCoords[1] = motionEvent.getX(1);
					pointerCoords[2] = motionEvent.getY(0);
					pointerCoords[3] = motionEvent.getY(1);
					break;
				// Lifting either finger ends the pinch; the remaining finger does not drag again
				// until a new ACTION_DOWN.
				case 6:
					gestureMode = 0;
					pointerCoords = null;
				}
				// The matrix is applied on every event, including those that changed nothing, so
				// the view always shows leftMatrix.
				imageView.setImageMatrix(leftMatrix);
				// Equivalent to handled || multiTouchHandled.
				return !handled ? multiTouchHandled : handled;
			}
		});
		// Mirrors the left listener with rightMatrix, matrixD, rightDetector, activeIndex 1 and
		// gridIndex 2. It shares gestureMode, lastTouchPoint, pinchCenter, startDistance and the
		// scratch values with the left listener, so a gesture on one frame overwrites the other's
		// values.
		rightFrame.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view,
					MotionEvent motionEvent) {
				activeIndex = 1;
				ImageView imageView = (ImageView) view;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(motionEvent);
				boolean multiTouchHandled = touchHandler.onTouchEvent(imageView, motionEvent);
				boolean handled = touchHandler
						.isInProgress();
				if (!handled)
					handled = rightDetector
							.onTouchEvent(motionEvent);
				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null)
						TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}

				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!rightMatrixInitialized) {
						Matrix imageMatrix = rightFrame
								.getImageMatrix();
						rightMatrix.set(imageMatrix);
						rightFrame.setScaleType(ScaleType.MATRIX);
						rightMatrixInitialized = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixD.set(rightMatrix);
					lastTouchPoint.set(motionEvent.getX(),
							motionEvent.getY());
					gestureMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					// Same clamped drag as the left frame, measured against matrixD.
					if (gestureMode == 1 && imageView.getDrawable() != null) {
						rightMatrix.set(CollageState.matrixD);
						rightMatrix.getValues(matrixValues);
						leftEdgeX = matrixValues[Matrix.MTRANS_X];
						topEdgeY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* imageView.getDrawable()
										.getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* imageView.getDrawable()
										.getIntrinsicHeight();
						offsetX = motionEvent.getX()
								- lastTouchPoint.x;
						offsetY = motionEvent.getY()
								- lastTouchPoint.y;
						// keep the image covering the whole frame while dragging
						if (leftEdgeX + offsetX > 0.0f)
							offsetX = -leftEdgeX;
						if (leftEdgeX + offsetX + imageWidth < imageView
								.getWidth())
							offsetX = imageView.getWidth()
									- leftEdgeX
									- imageWidth;
						if (topEdgeY + offsetY > 0.0f)
							offsetY = -topEdgeY;
						if (topEdgeY + offsetY + imageHeight < imageView
								.getHeight())
							offsetY = imageView.getHeight()
									- topEdgeY
									- imageHeight;
						rightMatrix.postTranslate(offsetX,
								offsetY);
					} else if (gestureMode == 2
							&& motionEvent.getPointerCount() == 2) {
						Float valueOf = Float
								.valueOf(getPointerDistance(motionEvent));
						if (valueOf.floatValue() > 10.0f) {
							rightMatrix.set(CollageState.matrixD);
							float floatValue = valueOf.floatValue()
									/ startDistance;
							float[] tempMatrixValues = new float[9];
							rightMatrix.getValues(tempMatrixValues);
							float scaleX = tempMatrixValues[Matrix.MSCALE_X]
									* floatValue;
							// limit the resulting scale to 0.7 .. 9.5
							if (scaleX > 9.5f)
								floatValue = 9.5f / tempMatrixValues[Matrix.MSCALE_X];
							if (scaleX < 0.7f)
								floatValue = 0.7f / tempMatrixValues[Matrix.MSCALE_X];
							rightMatrix.postScale(floatValue,
									floatValue, pinchCenter.x,
									pinchCenter.y);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					startDistance = getPointerDistance(motionEvent);
					CollageState.matrixD.set(rightMatrix);
					getPointerMidpoint(pinchCenter, motionEvent);
					gestureMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = motionEvent.getX(0);
					pointerCoords[1] = motionEvent.getX(1);
					pointerCoords[2] = motionEvent.getY(0);
					pointerCoords[3] = motionEvent.getY(1);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					gestureMode = 0;
					pointerCoords = null;
				}
				imageView.setImageMatrix(rightMatrix);
				return !handled ? multiTouchHandled : handled;
			}
		});
		// Attached to the left corner view, so view here is that corner. Returning true for every
		// action, including DRAG_STARTED, keeps it receiving the later events of this drag.
		leftDragListener = new View.OnDragListener() {
			public boolean onDrag(View view, DragEvent dragEvent) {
				int action = dragEvent.getAction();
				Drawable background = ImageDivisionFragment.this
						.getResources().getDrawable(
								R.drawable.shape_droptarget);
				System.out.println("on drag1");
				switch (action) {
				default:
					break;
				// 3 is ACTION_DROP. The local state is the frame passed to startDrag in
				// onLongPress, so dropping the left frame on its own corner swaps its drawable
				// with itself.
				case 3:
					// swap the images of the drop target and the dragged view
					ImageView imageView = ImageDivisionFragment.this.leftFrame;
					ImageView imageView2 = (ImageView) dragEvent
							.getLocalState();
					Drawable drawable = imageView.getDrawable();
					Drawable drawable2 = imageView2.getDrawable();
					imageView2.setImageDrawable(drawable);
					imageView.setImageDrawable(drawable2);
					return true;
				// 4 is ACTION_DRAG_ENDED: the corner background is restored and the frame goes
				// back to center-crop with its flag cleared, so the next touch copies a fresh
				// matrix for the swapped image.
				case 4:
					view.setBackgroundDrawable(ImageDivisionFragment.this.originalBackground);
					ImageDivisionFragment.this.leftFrame.setScaleType(ScaleType.CENTER_CROP);
					ImageDivisionFragment.this.leftMatrixInitialized = false;
					return true;
				// 5 and 6 are ENTERED and EXITED: the corner shows the drop-target shape while the
				// drag hovers over it and is restored when the drag leaves.
				case 5:
					view.setBackgroundDrawable(background);
					return true;
				case 6:
					view.setBackgroundDrawable(ImageDivisionFragment.this.originalBackground);
					return true;
				}
				return true;
			}
		};
		// Same behavior for the right frame and its corner.
		rightDragListener = new View.OnDragListener() {
			public boolean onDrag(View view, DragEvent dragEvent) {
				int action = dragEvent.getAction();
				Drawable background = ImageDivisionFragment.this
						.getResources().getDrawable(
								R.drawable.shape_droptarget);
				System.out.println("on drag2");
				switch (action) {
				default:
					break;
				case 3:
					// swap the images of the drop target and the dragged view
					ImageView imageView = ImageDivisionFragment.this.rightFrame;
					ImageView imageView2 = (ImageView) dragEvent
							.getLocalState();
					Drawable drawable = imageView.getDrawable();
					Drawable drawable2 = imageView2.getDrawable();
					imageView2.setImageDrawable(drawable);
					imageView.setImageDrawable(drawable2);
					return true;
				case 4:
					view.setBackgroundDrawable(ImageDivisionFragment.this.originalBackground);
					ImageDivisionFragment.this.rightFrame
							.setScaleType(ScaleType.CENTER_CROP);
					ImageDivisionFragment.this.rightMatrixInitialized = false;
					return true;
				case 5:
					view.setBackgroundDrawable(background);
					return true;
				case 6:
					view.setBackgroundDrawable(ImageDivisionFragment.this.originalBackground);
					return true;
				}
				return true;
			}
		};
		this.leftCorner.setOnDragListener(ImageDivisionFragment.leftDragListener);
		this.rightCorner.setOnDragListener(ImageDivisionFragment.rightDragListener);
		return rootView;
	}

	/**
	 * The static listeners are anonymous inner classes that hold this fragment, so clearing them
	 * drops those references; then a garbage collection is requested.
	 */
	public void onDestroy() {
		super.onDestroy();
		leftDragListener = null;
		rightDragListener = null;
		System.gc();
	}

	@Override
	public boolean onDown(MotionEvent motionEvent) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Starts a platform drag of the last-touched frame, but only when that touch had a single
	 * pointer. The empty ClipData carries nothing, and the frame itself is the local state that
	 * the drop handlers read. The touch listener sets lastEvent before it feeds the detector, so
	 * lastEvent exists here.
	 */
	@Override
	public void onLongPress(MotionEvent motionEvent) {
		if (this.activeIndex == 1 && this.lastEvent.getPointerCount() == 1) {
			ClipData newPlainText = ClipData.newPlainText("", "");
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
					this.rightFrame);
			this.rightFrame.startDrag(newPlainText, dragShadowBuilder, this.rightFrame, 0);
			this.rightFrame.setVisibility(ImageView.VISIBLE);
			this.rightFrame.onLongPress(motionEvent);
			this.activeIndex = 0;
		} else if (this.activeIndex == 0 && this.lastEvent.getPointerCount() == 1) {
			ClipData newPlainText2 = ClipData.newPlainText("", "");
			View.DragShadowBuilder dragShadowBuilder2 = new View.DragShadowBuilder(
					this.leftFrame);
			this.leftFrame.startDrag(newPlainText2, dragShadowBuilder2, this.leftFrame, 0);
			this.leftFrame.setVisibility(ImageView.VISIBLE);
			this.leftFrame.onLongPress(motionEvent);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Scrolling is handled by the touch listeners' own matrix code, so this callback returns
	 * false.
	 */
	@Override
	public boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent motionEvent) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionEvent) {
		return false;
	}
}

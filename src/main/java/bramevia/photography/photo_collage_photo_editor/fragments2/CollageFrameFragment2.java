/*
 * Shows two photo frames of a collage and lets the user pan, pinch-zoom and swap the photos in
 * them. Frame bitmaps and the background are read from static fields in CollageState when the view
 * is built and when a child activity returns. Each frame's touch listener copies the event, feeds
 * the shared multi-touch detector and that frame's gesture detector, then edits the frame's own
 * Matrix and writes it back as the image matrix. A long press starts a platform drag carrying the
 * frame as local state. Two static drag listeners on the corner views swap drawables on drop and
 * reset the frame to centre-crop when the drag ends.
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
 * Implements OnGestureListener so both GestureDetectors built in onCreateView report here; only
 * onLongPress does work, and the other callbacks return false or do nothing.
 */
public class CollageFrameFragment2 extends Fragment implements GestureDetector.OnGestureListener{
	private ImageView secondCornerView;
	private ImageView firstCornerView;

	/**
	 * Pan offsets for the current move, clamped to the image bounds; both frames' listeners share
	 * these fields.
	 */
	private float deltaX;
	private float deltaY;
	/**
	 * Set on a frame's first ACTION_DOWN, when its centre-crop matrix is copied and the scale type
	 * switches to MATRIX; cleared when a drag ends, so the next touch captures the matrix again.
	 */
	private boolean firstMatrixSaved;
	private boolean secondMatrixSaved;
	private MultiTouchDetector multiTouchDetector;
	ZoomableRelativeLayout firstFrame, secondFrame;

	/**
	 * Static so other classes can reach them; assigned in onCreateView and set to null in
	 * onDestroy.
	 */
	public static View.OnDragListener rightDragListener, leftDragListener;
	private Drawable defaultBackground;
	private LinearLayout backgroundLayout;
	private GestureDetector firstGestureDetector;
	private GestureDetector secondGestureDetector;
	/**
	 * 0 while the first frame is being touched and 1 for the second; onLongPress reads it to
	 * choose which frame to drag.
	 */
	private int activeFrameIndex;
	/**
	 * Private copy of the latest touch event, made with MotionEvent.obtain; onLongPress reads its
	 * pointer count.
	 */
	MotionEvent lastTouchEvent;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so both frames exist; a null slot leaves that frame as the
		// layout defines it.
		if (CollageState.bitmapSlotA != null) {
			firstFrame.setImageBitmap(CollageState.bitmapSlotA);
		}
		if (CollageState.bitmapSlotBLower != null) {
			secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 1 reloads the first frame from slot A, and request 2 reloads the second frame
		// from slot B lower. Both need RESULT_OK, and the bitmap comes from CollageState rather
		// than from the Intent.
		if ((requestCode == 1)) {
			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				if (CollageState.bitmapSlotA != null) {
					firstFrame.setImageBitmap(CollageState.bitmapSlotA);
				}
			}
		}

		if ((requestCode == 2)) {
			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				if (CollageState.bitmapSlotBLower != null) {
					secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onCreate runs before onCreateView, so both matrices exist before any touch listener can
		// use them.
		firstMatrix = new Matrix();
		secondMatrix = new Matrix();
	}

	RelativeLayout.LayoutParams firstLayoutParams = null;
	RelativeLayout.LayoutParams secondLayoutParams = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fouth_fragment_layout, container, false);

		firstFrame = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
		secondFrame = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);

		// Both frames start in CENTER_CROP; the first ACTION_DOWN later takes this computed matrix
		// as the starting point for panning and zooming.
		firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
		secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);


		firstCornerView = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
		secondCornerView = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);

		System.out.println("second grid 4444 ");


		backgroundLayout = (LinearLayout) rootView
				.findViewById(R.id.linny);


		// With no background bitmap, selectedIndex is used as a colour int. setBackground needs
		// API 16, so older devices use setBackgroundDrawable.
		if (CollageState.bitmapSlotX == null) {
			backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
		} else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
					getResources(), CollageState.bitmapSlotX));

		} else {

			backgroundLayout.setBackground(new BitmapDrawable(
					getResources(), CollageState.bitmapSlotX));
		}

		firstLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		secondLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// The first frame gets 25 px more margin on every side than the second. With maxCount 10,
		// the first is inset 35 px on each side and the second 10 px.
		firstLayoutParams.setMargins(CollageState.maxCount + 25,
				CollageState.maxCount + 25, CollageState.maxCount + 25,
				CollageState.maxCount + 25);

		secondLayoutParams.setMargins(CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);



		firstFrame.setLayoutParams(firstLayoutParams);
		secondFrame.setLayoutParams(secondLayoutParams);


		LinearLayout zomeLayout = (LinearLayout) rootView.findViewById(R.id.zoming);

		// The global zoom is applied to the wrapper on both axes, so the whole collage scales
		// about its centre.
		zomeLayout.setScaleX(HomeActivity.zoomScale);
		zomeLayout.setScaleY(HomeActivity.zoomScale);




		// One detector serves both frames, so its gesture state covers whichever frame is being
		// touched.
		multiTouchDetector = new MultiTouchDetector(new ScaleListener());

		firstGestureDetector = new GestureDetector(this);
		secondGestureDetector = new GestureDetector(this);

		firstFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Set before the gesture detector sees the event, so a long press raised by this
				// event finds index 0.
				activeFrameIndex = 0;
				ImageView imageView = (ImageView) view;

				// The old copy goes back to the event pool before a new one is obtained, so only
				// one copy is held at a time.
				if (lastTouchEvent != null) lastTouchEvent.recycle();
				lastTouchEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
				// While a multi-touch gesture is in progress, the gesture detector is skipped for
				// that event.
				boolean consumed = multiTouchDetector.isInProgress();
				if (!consumed)
					consumed = firstGestureDetector.onTouchEvent(event);
				// In mode 3, touching a frame deselects the current text or sticker item, when one
				// exists.
				if (TextActivity.targetMode == 3)
					if (TextActivity.homeContainer != null)
						TextActivity.homeContainer.deselect();
				if (StickersAct.stickerMode == 3)
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// The first down copies the matrix that CENTER_CROP produced before
						// switching to MATRIX. Later edits therefore start from what is on screen
						// and the image does not jump.
						if (!firstMatrixSaved) {
							Matrix firstImageMatrix = firstFrame
									.getImageMatrix();
							firstMatrix.set(firstImageMatrix);
							firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
							firstMatrixSaved = true;
						}
						// gridIndex records the touched frame. matrixC is the snapshot that every
						// later move in this gesture applies its delta to.
						HomeActivity.gridIndex = 1;
						CollageState.matrixC.set(firstMatrix);
						// lastTouchPoint is not updated during moves. Each delta is therefore the
						// total distance from the down point, applied to the snapshot rather than
						// added step by step.
						lastTouchPoint.set(event.getX(), event.getY());
						activeFrame = 1;
						pointerCoords = null;
						break;
					// A second finger stores the starting span and midpoint and takes a new
					// snapshot, so zooming starts from the current pan. Mode 2 turns moves into
					// zoom steps.
					case MotionEvent.ACTION_POINTER_DOWN:
						previousDistance = getPointerDistance(event);
						CollageState.matrixC.set(firstMatrix);
						computeMidpoint(midPoint, event);
						activeFrame = 2;
						pointerCoords = new float[4];
						pointerCoords[0] = event.getX(0);
						pointerCoords[1] = event.getX(1);
						pointerCoords[2] = event.getY(0);
						pointerCoords[3] = event.getY(1);
						break;
					// After one of two fingers lifts, mode 0 makes the remaining finger's moves do
					// nothing until the next down.
					case MotionEvent.ACTION_POINTER_UP:
						activeFrame = 0;
						pointerCoords = null;
						break;

					case MotionEvent.ACTION_MOVE:
						// Panning needs a drawable because the bounds are computed from its
						// intrinsic size times the matrix scale.
						if (activeFrame == 1 && imageView.getDrawable() != null) {

							firstMatrix.set(CollageState.matrixC);
							firstMatrix.getValues(matrixValues);

							imageOffsetX = matrixValues[Matrix.MTRANS_X];
							imageOffsetY = matrixValues[Matrix.MTRANS_Y];
							imageScaledWidth = matrixValues[Matrix.MSCALE_X]
									* imageView.getDrawable()
									.getIntrinsicWidth();
							imageScaledHeight = matrixValues[Matrix.MSCALE_Y]
									* imageView.getDrawable()
									.getIntrinsicHeight();

							deltaX = event.getX() - lastTouchPoint.x;
							deltaY = event.getY() - lastTouchPoint.y;

							// Clamp so no gap opens between the image edges and the view. Example:
							// view width 500, scaled width 800, offset -100, drag +150 gives 50 >
							// 0, so dx becomes 100 and the left edge lands at 0. A drag of -300
							// gives 400 < 500, so dx becomes -200 and the right edge lands at 500.
							// If the image is narrower than the view, both tests pass and the
							// second wins, pinning the right edges together.
							if (imageOffsetX + deltaX > 0)
								deltaX = -imageOffsetX;
							if (imageOffsetX + deltaX + imageScaledWidth < imageView
									.getWidth())
								deltaX = imageView.getWidth() - imageOffsetX
										- imageScaledWidth;

							if (imageOffsetY + deltaY > 0)
								deltaY = -imageOffsetY;
							if (imageOffsetY + deltaY + imageScaledHeight < imageView
									.getHeight())
								deltaY = imageView.getHeight() - imageOffsetY
										- imageScaledHeight;

							firstMatrix.postTranslate(deltaX, deltaY);

						} else if (activeFrame == 2) {
							// Zoom runs only with exactly two pointers, and a span of 10 px or
							// less is ignored.
							if (event.getPointerCount() == 2) {
								Float spanDelta = getPointerDistance(event);
								if (spanDelta > 10f) {
									firstMatrix.set(CollageState.matrixC);
									// The ratio is measured against the span at pointer down and
									// applied to the snapshot, so zoom is absolute from the
									// gesture start. Example: scale 2 with ratio 6 would give 12 >
									// 9.5, so the ratio becomes 4.75 and the result is exactly
									// 9.5. Below 0.7 the result is held at 0.7.
									float scaleDelta = spanDelta
											/ previousDistance;
									float[] scaleValues = new float[9];
									firstMatrix.getValues(scaleValues);
									float scaleFactor = scaleValues[Matrix.MSCALE_X]
											* scaleDelta;
									if (scaleFactor > 9.5f) {
										scaleDelta = (9.5f / scaleValues[Matrix.MSCALE_X]);
									} else if (scaleFactor < .7f) {
										scaleDelta = (.7f / scaleValues[Matrix.MSCALE_X]);
									}
									// The pivot is the midpoint captured at pointer down; it does
									// not follow the fingers during the move.
									firstMatrix.postScale(scaleDelta,
											scaleDelta, midPoint.x, midPoint.y);
								}
							}
						}
						break;
				}
				// Written back after every event, including downs where the matrix is unchanged.
				imageView.setImageMatrix(firstMatrix);

				// The event counts as handled if a multi-touch gesture is in progress, the gesture
				// detector consumed it, or the multi-touch detector returned true.
				if (!consumed)
					consumed = multiTouchHandled;
				return consumed;
			}
		});
		secondFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Mirrors the first listener, using secondMatrix, matrixD, gridIndex 2 and index
				// 1. It shares lastTouchPoint, midPoint, previousDistance and the mode field with
				// the first listener.
				activeFrameIndex = 1;
				ImageView imageView = (ImageView) view;

				if (lastTouchEvent != null) lastTouchEvent.recycle();
				lastTouchEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
				boolean consumed = multiTouchDetector.isInProgress();
				if (!consumed)
					consumed = secondGestureDetector.onTouchEvent(event);
				if (TextActivity.targetMode == 3)
					if (TextActivity.homeContainer != null)
						TextActivity.homeContainer.deselect();
				if (StickersAct.stickerMode == 3)
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// Same first-touch capture as the first frame, for this frame's own matrix
						// and flag.
						if (!secondMatrixSaved) {
							Matrix secondImageMatrix = secondFrame
									.getImageMatrix();
							secondMatrix.set(secondImageMatrix);
							secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
							secondMatrixSaved = true;
						}
						HomeActivity.gridIndex = 2;
						CollageState.matrixD.set(secondMatrix);
						lastTouchPoint.set(event.getX(), event.getY());
						activeFrame = 1;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						previousDistance = getPointerDistance(event);
						CollageState.matrixD.set(secondMatrix);
						computeMidpoint(midPoint, event);
						activeFrame = 2;
						pointerCoords = new float[4];
						pointerCoords[0] = event.getX(0);
						pointerCoords[1] = event.getX(1);
						pointerCoords[2] = event.getY(0);
						pointerCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						activeFrame = 0;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						if (activeFrame == 1 && imageView.getDrawable() != null) {
							secondMatrix.set(CollageState.matrixD);
							secondMatrix.getValues(matrixValues);

							imageOffsetX = matrixValues[Matrix.MTRANS_X];
							imageOffsetY = matrixValues[Matrix.MTRANS_Y];
							imageScaledWidth = matrixValues[Matrix.MSCALE_X]
									* imageView.getDrawable()
									.getIntrinsicWidth();
							imageScaledHeight = matrixValues[Matrix.MSCALE_Y]
									* imageView.getDrawable()
									.getIntrinsicHeight();

							deltaX = event.getX() - lastTouchPoint.x;
							deltaY = event.getY() - lastTouchPoint.y;

							if (imageOffsetX + deltaX > 0)
								deltaX = -imageOffsetX;
							if (imageOffsetX + deltaX + imageScaledWidth < imageView
									.getWidth())
								deltaX = imageView.getWidth() - imageOffsetX
										- imageScaledWidth;

							if (imageOffsetY + deltaY > 0)
								deltaY = -imageOffsetY;
							if (imageOffsetY + deltaY + imageScaledHeight < imageView
									.getHeight())
								deltaY = imageView.getHeight() - imageOffsetY
										- imageScaledHeight;

							secondMatrix.postTranslate(deltaX, deltaY);

						} else if (activeFrame == 2) {
							if (event.getPointerCount() == 2) {
								Float spanDelta = getPointerDistance(event);
								// Same 10 px threshold and 0.7 to 9.5 scale clamp as the first
								// frame, measured from the matrixD snapshot.
								if (spanDelta > 10f) {
									secondMatrix.set(CollageState.matrixD);
									float scaleDelta = spanDelta
											/ previousDistance;
									float[] scaleValues = new float[9];
									secondMatrix.getValues(scaleValues);
									float scaleFactor = scaleValues[Matrix.MSCALE_X]
											* scaleDelta;
									if (scaleFactor > 9.5f) {
										scaleDelta = (9.5f / scaleValues[Matrix.MSCALE_X]);
									} else if (scaleFactor < .7f) {
										scaleDelta = (.7f / scaleValues[Matrix.MSCALE_X]);
									}

									secondMatrix.postScale(scaleDelta,
											scaleDelta, midPoint.x, midPoint.y);

								}
							}
						}

						break;
				}
				imageView.setImageMatrix(secondMatrix);

				if (!consumed)
					consumed = multiTouchHandled;
				return consumed;
			}
		});

		// Attached to the first corner view; a drop there swaps the dragged frame's drawable with
		// the first frame's.
		leftDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {

				int eventAction;

				eventAction = event.getAction();


				// Highlight shown while a drag hovers over the target, loaded again on every drag
				// event.
				Drawable aux = getResources().getDrawable(
						R.drawable.shape_droptarget);

				System.out.println("on drag1");

				switch (eventAction) {
					case DragEvent.ACTION_DROP:
						// swap the dropped image with the one in the first frame
						ImageView upperImageView = firstFrame;
						// Local state is the view passed to startDrag, which onLongPress sets to a
						// frame. Dropping the first frame on its own target leaves its image
						// unchanged.
						ImageView lowerImageView = (ImageView) event
								.getLocalState();
						Drawable temp = upperImageView.getDrawable();
						Drawable temp1 = lowerImageView.getDrawable();

						lowerImageView.setImageDrawable(temp);
						upperImageView.setImageDrawable(temp1);

						break;
					case DragEvent.ACTION_DRAG_ENDED:
						// Restores the background, returns to CENTER_CROP and clears the flag, so
						// the next touch captures a fresh crop matrix for whatever photo now fills
						// the frame.
						v.setBackgroundDrawable(defaultBackground);

						firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
						firstMatrixSaved = false;

						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(aux);

						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					default:
						break;
				}

				// Returning true for every event, including ACTION_DRAG_STARTED, keeps this view
				// receiving the rest of the drag, including ACTION_DRAG_ENDED.
				return true;
			}
		};
		// Mirrors the left listener for the second frame and its corner view.
		rightDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {


				int eventAction;


				eventAction = event.getAction();


				Drawable aux = getResources().getDrawable(
						R.drawable.shape_droptarget);

				System.out.println("on drag2");

				switch (eventAction) {
					case DragEvent.ACTION_DROP:
						// swap the dropped image with the one in the second frame
						ImageView upperImageView = secondFrame;
						ImageView lowerImageView = (ImageView) event
								.getLocalState();
						Drawable temp = upperImageView.getDrawable();
						Drawable temp1 = lowerImageView.getDrawable();

						lowerImageView.setImageDrawable(temp);
						upperImageView.setImageDrawable(temp1);

						break;

					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);

						secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

						secondMatrixSaved = false;
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(aux);

						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					default:
						break;
				}

				return true;
			}
		};

		// The corner views are the drop targets; the frames themselves get no drag listener here.
		firstCornerView.setOnDragListener(leftDragListener);
		secondCornerView.setOnDragListener(rightDragListener);



		return rootView;

	}

	/**
	 * Euclidean distance between pointers 0 and 1, so the event needs at least two pointers. For
	 * example, (0,0) and (30,40) give 50.
	 */
	private float getPointerDistance(MotionEvent pointerEvent) {
		float spanX = pointerEvent.getX(0) - pointerEvent.getX(1);
		float spanY = pointerEvent.getY(0) - pointerEvent.getY(1);
		return (float) Math.sqrt((spanX * spanX) + (spanY * spanY));
	}

	/**
	 * Writes the average of pointers 0 and 1 into the given PointF instead of allocating a new
	 * one.
	 */
	private void computeMidpoint(PointF midPoint, MotionEvent pointerEvent) {
		midPoint.set((pointerEvent.getX(0) + pointerEvent.getX(1)) / 2,
				(pointerEvent.getY(0) + pointerEvent.getY(1)) / 2);
	}

	PointF lastTouchPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Replaced on every second-finger down; the zoom ratio divides by it.
	 */
	float previousDistance = 1f;
	/**
	 * At pointer down this holds x0, x1, y0 and y1 of the two pointers; it is set to null on down
	 * and pointer up.
	 */
	float[] pointerCoords = null;
	float rotationAngle = 0;
	Bitmap cachedBitmap = null;
	/**
	 * Touch mode shared by both frames: 0 idle, 1 pan, 2 zoom.
	 */
	int activeFrame = 0;
	private boolean firstFrameDragging = false;
	private boolean secondFrameDragging = false;
	float zoomOffset = 0f;
	private Matrix firstMatrix;
	private Matrix secondMatrix;

	int gestureCount = 0;
	/**
	 * Scratch array reused by every pan step to read the nine matrix values.
	 */
	private float[] matrixValues = new float[9];

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Clearing the static fields drops their references to listeners that capture this
		// fragment's frames.
		leftDragListener = null;
		rightDragListener = null;

		System.gc();
	}

	@Override
	public void onPause() {


		super.onPause();
	}

	// //////////////////////////////////////////////////////////////////////////////////
	// Multi-touch scale/rotate/translate listener

	private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
		/**
		 * Span vector saved when scaling begins; rotation is measured as the angle between it and
		 * the current span.
		 */
		private AngleTracker previousSpan = new AngleTracker();

		private float lastFocusX;
		private float lastFocusY;

		public boolean rotateEnabled = true;
		public boolean translateEnabled = true;
		public boolean scaleEnabled = true;

		public float minScale = 0.1f;
		public float maxScale = 10.0f;

		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector multiTouchDetector) {
			// The focus point at gesture start is both the pivot and the origin of the
			// translation.
			lastFocusX = multiTouchDetector.getFocusX();
			lastFocusY = multiTouchDetector.getFocusY();

			previousSpan.set(multiTouchDetector.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale(View view, MultiTouchDetector multiTouchDetector) {
			// Collects scale, rotation and translation relative to the gesture start, each left at
			// its identity value when its flag is off. It also records the starting focus as pivot
			// and the scale limits.
			TransformState multiTouchResult = new TransformState();

			multiTouchResult.scaleFactor = 1.0f;
			if (scaleEnabled) {
				multiTouchResult.scaleFactor *= multiTouchDetector.getScaleFactor();
			}

			multiTouchResult.rotationDelta = 0.0f;
			if (rotateEnabled) {
				AngleTracker spanAngle = multiTouchDetector.getCurrentSpanVector();
				multiTouchResult.rotationDelta = AngleTracker.getAngle(
						previousSpan, spanAngle);
			}

			multiTouchResult.translateX = 0.0f;
			multiTouchResult.translateY = 0.0f;
			if (translateEnabled) {
				multiTouchResult.translateX = multiTouchDetector.getFocusX()
						- lastFocusX;
				multiTouchResult.translateY = multiTouchDetector.getFocusY()
						- lastFocusY;
			}

			multiTouchResult.pivotX = lastFocusX;
			multiTouchResult.pivotY = lastFocusY;

			multiTouchResult.minScaleLimit = minScale;
			multiTouchResult.maxScaleLimit = maxScale;

			return false;
		}
	}

	// multi-touch result holder
	private class TransformState {
		/**
		 * Holds one multi-touch step: scale factor, rotation angle, translation, pivot and allowed
		 * scale range.
		 */
		public float scaleFactor;
		public float rotationDelta;
		public float translateX;
		public float translateY;
		public float pivotX;
		public float pivotY;
		public float minScaleLimit;
		public float maxScaleLimit;
	}

	float imageOffsetX = 0f;
	float imageOffsetY = 0f;
	float imageScaledWidth = 0f;
	float imageScaledHeight = 0f;

	/**
	 * Returning false here leaves the rest of the touch handling to the frame listeners.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		return false;
	}



	@Override
	public void onLongPress(MotionEvent arg0) {
		// A long press with a single pointer drags the frame named by activeFrameIndex. The frame
		// itself is the local state, which the drop listeners read back to swap images.
		if (activeFrameIndex == 1
				&& (lastTouchEvent).getPointerCount() == 1) {
			// The clip data is empty; only the local state matters to the drop listeners.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					secondFrame);
			secondFrame.startDrag(data, shadowBuilder, secondFrame, 0);
			secondFrame.setVisibility(View.VISIBLE);
			secondFrame.onLongPress(arg0);
			// Resetting to 0 makes the first frame the default until the next touch sets the index
			// again.
			activeFrameIndex = 0;
		} else if (activeFrameIndex == 0
				&& (lastTouchEvent).getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");

			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					firstFrame);

			firstFrame.startDrag(data, shadowBuilder, firstFrame, 0);

			firstFrame.setVisibility(View.VISIBLE);
			firstFrame.onLongPress(arg0);

		}
	}

	/**
	 * Scrolling is handled by the frame listeners' own move logic, so this returns false.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

}

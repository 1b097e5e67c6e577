/*
 * Shows three photos in one collage screen and lets the user pan, pinch-zoom and swap them between
 * frames. onCreate makes one Matrix per frame. onCreateView finds the frames, applies the
 * background, margins and zoom held in static shared state, and installs a touch listener on each
 * frame and a drag listener on each of three corner views. On its first touch-down a frame
 * switches from CENTER_CROP to MATRIX and keeps the matrix it had. Each gesture then restarts from
 * a snapshot kept in a CollageState matrix, so every move is measured from where the gesture
 * began. A long press starts a drag of the touched frame, and a drop on a corner swaps drawables.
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

public class TripleCollageFragment extends Fragment implements
		GestureDetector.OnGestureListener {

	/**
	 * One transform per frame. Each touch listener rebuilds it from a snapshot on every move and
	 * writes it back to its frame at the end of every event.
	 */
	private Matrix firstMatrix;
	private Matrix secondMatrix;
	private Matrix thirdMatrix;
	private ImageView firstCorner;
	private ImageView secondCorner,thirdCorner;
	/**
	 * Built in onCreateView, each filling its parent with the same margin on all four sides.
	 */
	RelativeLayout.LayoutParams firstParams = null;
	RelativeLayout.LayoutParams secondParams = null;
	RelativeLayout.LayoutParams thirdParams = null;
	int touchMode = 0; // 0 idle, 1 dragging, 2 pinching
	float lastScale = 0.0F;
	/**
	 * Position of the first pointer at ACTION_DOWN. Pan offsets are measured from it rather than
	 * from the previous move.
	 */
	PointF downPoint = new PointF();
	/**
	 * Halfway point between the two pointers at ACTION_POINTER_DOWN. It is the pivot of every
	 * pinch step and is not updated while the fingers move.
	 */
	PointF midPoint = new PointF();
	/**
	 * Pointer distance at ACTION_POINTER_DOWN, the denominator of every scale factor in that
	 * pinch.
	 */
	float pinchStartDistance = 1.0F;
	float lastRotation = 0.0F;

	private Drawable defaultBackground;
	ZoomableRelativeLayout firstFrame;
	ZoomableRelativeLayout secondFrame,thirdFrame;
	/**
	 * These are static and reassigned on every onCreateView, so they refer to the frames of the
	 * last view created until that view is destroyed.
	 */
	public static View.OnDragListener firstDragListener,secondDragListener,thirdDragListener;
	/**
	 * Set once the first frame has switched to MATRIX and its matrix has been captured. Any drag
	 * end clears it, so the next touch-down captures the matrix again.
	 */
	private boolean firstMatrixSaved;
	private boolean secondMatrixSaved;
	private LinearLayout backgroundLayout;
	/**
	 * 0, 1 or 2 for the frame whose touch listener ran last. onLongPress reads it to decide which
	 * frame to drag.
	 */
	private int activeFrame;
	/**
	 * Private copy of the latest touch event from any frame, kept because the platform may reuse
	 * the event passed in. The previous copy is recycled before each new one is taken.
	 */
	MotionEvent touchEvent;
	float[] pinchCoords = null;

	int touchCounter = 0;
	private boolean thirdMatrixSaved;



	/**
	 * A single multi-touch detector shared by all three frames, recreated with each view.
	 */
	private MultiTouchDetector scaleDetector;
	/**
	 * One detector per frame, each reporting to this fragment. That is how onLongPress is reached.
	 */
	private GestureDetector firstGestureDetector;

	private GestureDetector secondGestureDetector;
	private GestureDetector thirdGestureDetector;

	/**
	 * Values for one multi-touch step: offset of the focus since the gesture began, scale and
	 * angle change, the pivot, and the allowed scale range.
	 */
	private class TransformState {
		public float deltaX;
		public float deltaY;

		public float scale;
		public float angle;

		public float pivotX;
		public float pivotY;

		public float minimumScale;
		public float maximumScale;
	}

	/**
	 * Tracks a two-finger gesture. onScaleBegin records the starting focus and span vector, and
	 * onScale derives everything relative to those. Turning a flag off replaces its component with
	 * the identity value: scale 1, angle 0, offset 0.
	 */
	private class TransformListener extends
			MultiTouchDetector.MultiTouchListener {
		public boolean rotateEnabled;
		public boolean scaleEnabled;
		public boolean translateEnabled;

		private float focusX;
		private float focusY;

		private AngleTracker angleTracker;

		public float maxScale;
		public float minScale;

		/**
		 * By default rotation, scaling and translation are all enabled and the scale range is 0.1
		 * to 10.
		 */
		public TransformListener() {
			this.angleTracker = new AngleTracker();
			this.rotateEnabled = true;
			this.translateEnabled = true;
			this.scaleEnabled = true;
			this.minScale = 0.1F;
			this.maxScale = 10.0F;
		}

		@Override
		public boolean onScale(View view,
				MultiTouchDetector detector) {
			// Built afresh for each step, so nothing carries over between calls. Example: focus at
			// (100, 200) on begin and (130, 190) now gives deltaX 30 and deltaY -10, with the
			// pivot kept at (100, 200).
			TransformState state = new TransformState();
			float scale;
			if (this.scaleEnabled)
				scale = detector.getScaleFactor();
			else
				scale = 1.0F;
			state.scale = scale;
			float angle;
			if (this.rotateEnabled)
				angle = AngleTracker.getAngle(this.angleTracker,
						detector.getCurrentSpanVector());
			else
				angle = 0.0F;
			state.angle = angle;
			float deltaX;
			if (this.translateEnabled)
				deltaX = detector.getFocusX() - this.focusX;
			else
				deltaX = 0.0F;
			state.deltaX = deltaX;
			float deltaY;
			if (this.translateEnabled)
				deltaY = detector.getFocusY() - this.focusY;
			else
				deltaY = 0.0F;
			state.deltaY = deltaY;
			state.pivotX = this.focusX;
			state.pivotY = this.focusY;
			state.minimumScale = this.minScale;
			state.maximumScale = this.maxScale;
			return false;
		}

		@Override
		public boolean onScaleBegin(View view,
				MultiTouchDetector detector) {
			// The focus and span stored here are the reference for every later onScale call in the
			// same gesture.
			this.focusX = detector.getFocusX();
			this.focusY = detector.getFocusY();
			this.angleTracker.set(detector.getCurrentSpanVector());
			return true;
		}
	}

	/**
	 * Straight-line distance between pointers 0 and 1, so the event must carry at least two
	 * pointers. Example: (0, 0) and (30, 40) give 50.
	 */
	private float pointerDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of pointers 0 and 1 into the given point instead of allocating one.
	 * Example: (10, 20) and (30, 60) give (20, 40).
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2.0F, y / 2.0F);
	}

	/**
	 * Runs after onCreateView, so the frames exist. Each frame shows its alternate bitmap when its
	 * flag is set. Otherwise it shows its slot bitmap if that is non-null, and if both fail it
	 * keeps what the layout gave it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (FlagState.flagA)
			this.firstFrame.setImageBitmap(CollageState.bitmapSlotN);

		else if (CollageState.bitmapSlotA != null)
			this.firstFrame.setImageBitmap(CollageState.bitmapSlotA);

		if (FlagState.flagB)
			this.secondFrame.setImageBitmap(CollageState.bitmapSlotO);

		else if (CollageState.bitmapSlotBLower != null)
			this.secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);

		if (FlagState.flagC)
			this.thirdFrame.setImageBitmap(CollageState.bitmapSlotP);

		else if (CollageState.bitmapSlotC != null)
			this.thirdFrame.setImageBitmap(CollageState.bitmapSlotC);



	}

	/**
	 * Request codes 1, 2 and 3 refresh the first, second and third frame. A frame is only replaced
	 * on RESULT_OK with a non-null slot bitmap, so a cancelled pick leaves the old image.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			getActivity();
			if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotA != null)) {
				this.firstFrame.setImageBitmap(CollageState.bitmapSlotA);
			}

		}
		if (requestCode == 2) {
			getActivity();
			if ((resultCode == Activity.RESULT_OK)
					&& (CollageState.bitmapSlotBLower != null))
				this.secondFrame
						.setImageBitmap(CollageState.bitmapSlotBLower);

		}
		if (requestCode == 3) {
			getActivity();
			if ((resultCode == Activity.RESULT_OK)
					&& (CollageState.bitmapSlotC != null))
				this.thirdFrame
						.setImageBitmap(CollageState.bitmapSlotC);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Made here rather than in onCreateView, so they belong to the fragment instance and are
		// not replaced when only the view is rebuilt.
		this.firstMatrix = new Matrix();
		this.secondMatrix = new Matrix();
		this.thirdMatrix=new Matrix();

	}

	// Fragment Collage creation
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Not attached here because the fragment manager adds the returned view to the container
		// itself.
		View rootView = inflater.inflate(
				R.layout.triple11_fragment_layout, container, false);

		this.firstFrame = (ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_1);
		this.secondFrame = (ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_2);
		this.thirdFrame = (ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_3);
		this.firstCorner = ((ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner));
		this.secondCorner = ((ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner1));
		this.thirdCorner=((ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner2));

		// Frames start in CENTER_CROP. The touch listeners switch them to MATRIX on the first
		// touch-down.
		this.firstFrame
				.setScaleType(ImageView.ScaleType.CENTER_CROP);

		this.secondFrame
				.setScaleType(ImageView.ScaleType.CENTER_CROP);

		this.thirdFrame
		.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.backgroundLayout = ((LinearLayout) rootView.findViewById(R.id.linny));

		// A background bitmap, when present, wins over the colour held in selectedIndex.
		if (CollageState.bitmapSlotX != null) {
			// setBackground only exists from API 16 (Jelly Bean), so older devices use the older
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				this.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));

			else {
				this.backgroundLayout.setBackground(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			}
		} else {
			this.backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
		}



		firstParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		secondParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		thirdParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);




		// setMargins takes pixels, so maxCount is applied as a raw pixel gap around each frame.
		firstParams.setMargins(CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		secondParams.setMargins(CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		thirdParams.setMargins(CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);

		firstFrame.setLayoutParams(firstParams);
		secondFrame.setLayoutParams(secondParams);
		thirdFrame.setLayoutParams(thirdParams);

		final LinearLayout mainFrame = (LinearLayout) rootView
				.findViewById(R.id.zoming);
		// Applies the same zoom factor on both axes to the layout that holds the frames.
		mainFrame.setScaleX(HomeActivity.zoomScale);
		mainFrame.setScaleY(HomeActivity.zoomScale);


		// Made per view, so a rebuilt view gets detectors with no state left from earlier
		// gestures.
		scaleDetector= new MultiTouchDetector(new TransformListener());
		firstGestureDetector=new GestureDetector(this);
		secondGestureDetector=new GestureDetector(this);
		thirdGestureDetector=new GestureDetector(this);

		this.firstFrame.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Recorded before the event is passed on, so a long press that fires later knows
				// it came from this frame.
				activeFrame=0;
				ImageView imageView = (ImageView) view;
				if (touchEvent != null) touchEvent.recycle();
				touchEvent = MotionEvent.obtain(event);
				// The multi-touch detector sees the event first. While it reports a gesture in
				// progress the gesture detector is skipped, so two-finger input never produces a
				// long press.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
				boolean isDetected = scaleDetector.isInProgress();

				if(!isDetected) {
					isDetected= firstGestureDetector.onTouchEvent(event);
				}
				//Text Deselecting
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					// Any touch on a frame clears the current text selection, but only while text
					// is in mode 3.
					TextActivity.homeContainer.deselect();
				}
				//Sticker Deselecting
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				//Touch Event Handler
				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN: //Down
					// Copying the matrix that CENTER_CROP produced before switching to MATRIX
					// keeps the image from jumping on the first touch.
					if (!firstMatrixSaved) {
						Matrix imageMatrix = firstFrame.getImageMatrix();
						firstMatrix.set(imageMatrix);
						firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
						firstMatrixSaved = true;
					}
					HomeActivity.gridIndex=1;
					// Snapshot for this gesture. Each move restores from it and applies the whole
					// offset from downPoint, so offsets are not summed event by event.
					CollageState.matrixC.set(TripleCollageFragment.this.firstMatrix);

					TripleCollageFragment.this.downPoint.set(
							event.getX() , event.getY() );

					TripleCollageFragment.this.touchMode = 1;
					TripleCollageFragment.this.pinchCoords = null;
					break;
				case MotionEvent.ACTION_MOVE: //Move
					// Panning needs the drawable's size, so a frame with no image is not moved.
					if (TripleCollageFragment.this.touchMode == 1 && imageView.getDrawable() != null) {
						TripleCollageFragment.this.firstMatrix
						.set(CollageState.matrixC);
						TripleCollageFragment.this.firstMatrix
						.getValues(TripleCollageFragment.this.matrixValues);

						// Matrix indices 2 and 5 hold the x and y translation, and 0 and 4 the x
						// and y scale. imageWidth and imageHeight are therefore the scaled image
						// size on screen.
						imageX = TripleCollageFragment.this.matrixValues[2];
						imageY = TripleCollageFragment.this.matrixValues[5];
						imageWidth = (TripleCollageFragment.this.matrixValues[0] * imageView
								.getDrawable().getIntrinsicWidth());
						imageHeight = (TripleCollageFragment.this.matrixValues[4] * imageView
								.getDrawable().getIntrinsicHeight());

						TripleCollageFragment.this.translateX = (event
								.getX() - TripleCollageFragment.this.downPoint.x);
						TripleCollageFragment.this.translateY = (event
								.getY() - TripleCollageFragment.this.downPoint.y);

						// Clamps so the image always covers the frame. Example: image 600 wide in
						// a 400-wide view at imageX -100: dragging +150 gives translateX 100 (left
						// edge at 0), and dragging -300 gives translateX -100 (right edge at 400).
						// If the image is narrower than the view, the right-edge check runs last
						// and decides.
						if (TripleCollageFragment.this.imageX
								+ TripleCollageFragment.this.translateX > 0.0F)
							TripleCollageFragment.this.translateX = (-TripleCollageFragment.this.imageX);

						if (TripleCollageFragment.this.imageX
								+ TripleCollageFragment.this.translateX
								+ TripleCollageFragment.this.imageWidth < imageView
								.getWidth()) {
							TripleCollageFragment.this.translateX = (imageView
									.getWidth()
									- TripleCollageFragment.this.imageX
									- TripleCollageFragment.this.imageWidth);
						}

						// Same clamping vertically, using the scaled height and the view's height.
						if (TripleCollageFragment.this.imageY
								+ TripleCollageFragment.this.translateY > 0.0F)
							TripleCollageFragment.this.translateY = (-TripleCollageFragment.this.imageY);

						if (TripleCollageFragment.this.imageY
								+ TripleCollageFragment.this.translateY
								+ TripleCollageFragment.this.imageHeight < imageView
								.getHeight()) {
							TripleCollageFragment.this.translateY = (imageView
									.getHeight()
									- TripleCollageFragment.this.imageY
									- TripleCollageFragment.this.imageHeight);
						}


						TripleCollageFragment.this.firstMatrix.postTranslate(
								TripleCollageFragment.this.translateX, 
								TripleCollageFragment.this.translateY);

					} else if ((TripleCollageFragment.this.touchMode == 2)
							&& (event.getPointerCount() == 2)) {

						// Scaling only happens in pinch mode and with exactly two pointers down.
						Float newDistance = Float.valueOf(pointerDistance(event));

						// Fingers closer than 10 pixels are skipped, so the factor never comes
						// from a tiny, jittery distance.
						if (newDistance.floatValue() > 10.0F) {

							float scaleFactor;

							// Restoring the snapshot taken at pointer-down makes each step scale
							// from the pinch start, not from the previous step.
							TripleCollageFragment.this.firstMatrix
							.set(CollageState.matrixC);

							// The scale is taken against the distance at pinch start, not the last
							// move. If that distance was 0, scaleFactor is Infinity and the clamp below
							// brings it back to 9.5.
							scaleFactor = newDistance.floatValue()
									/ TripleCollageFragment.this.pinchStartDistance;

							float[] values = new float[9];
							TripleCollageFragment.this.firstMatrix
							.getValues(values);

							// keep the resulting scale between 0.7 and 9.5
							float newScale = scaleFactor * values[Matrix.MSCALE_X];
							// Only matrix value 0 (the x scale) is read, so the limit holds only
							// while the matrix has no rotation or skew. Example: current scale 2.0
							// and a distance ratio of 6 give 12, so scaleFactor becomes 4.75 and the final
							// scale is 9.5.
							float scaleLimit = 9.5F;
							if (newScale > scaleLimit)
								scaleFactor = scaleLimit / values[Matrix.MSCALE_X];
							else {
								scaleLimit = 0.7F;
								if (newScale < scaleLimit)
									scaleFactor = scaleLimit / values[Matrix.MSCALE_X];
							}

							// Pivoting on the fixed start midpoint keeps the point between the
							// fingers in place, even if the fingers slide together.
							TripleCollageFragment.this.firstMatrix.postScale(
									scaleFactor, scaleFactor, TripleCollageFragment.this.midPoint.x, 
									TripleCollageFragment.this.midPoint.y);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN: //Down for pinch
					// Overwrites the pan snapshot, so the pinch starts from the matrix as it
					// stands when the second finger lands, including any pan already made.
					TripleCollageFragment.this.pinchStartDistance = pointerDistance(event);
					CollageState.matrixC.set(firstMatrix);
					midPoint(TripleCollageFragment.this.midPoint, event);
					TripleCollageFragment.this.touchMode = 2;

					TripleCollageFragment.this.pinchCoords = new float[4];

					TripleCollageFragment.this.pinchCoords[0] = event
							.getX(0);
					TripleCollageFragment.this.pinchCoords[1] = event
							.getX(1);
					TripleCollageFragment.this.pinchCoords[2] = event
							.getY(0);
					TripleCollageFragment.this.pinchCoords[3] = event
							.getY(1);

					break;
				// Lifting the last finger does nothing here. touchMode is reset by the next
				// ACTION_DOWN.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					break;

				case MotionEvent.ACTION_POINTER_UP: //Up for pinch
					// Pan mode is not restored, so after a pinch the remaining finger moves
					// nothing until a new touch-down.
					TripleCollageFragment.this.touchMode = 0;
					TripleCollageFragment.this.pinchCoords = null;
				}

				// Applied after every event, even those that changed nothing.
				imageView.setImageMatrix(TripleCollageFragment.this.firstMatrix);
				// The listener reports the event as handled if the gesture detector handled it or
				// the multi-touch detector did.
				if (!isDetected) {
					isDetected = multiTouchHandled;
				}

				return isDetected;
			}

		});
		// Same handling as the first frame, but with secondMatrix, the matrixD snapshot,
		// secondGestureDetector and activeFrame 1.
		this.secondFrame.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				activeFrame=1;
				ImageView imageView = (ImageView) view;
				if (touchEvent != null) touchEvent.recycle();
				touchEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
				boolean isDetected = scaleDetector.isInProgress();

				if(!isDetected) {
					isDetected= secondGestureDetector.onTouchEvent(event);
				}
				//Text Deselecting
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				//Sticker Deselecting
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				//Touch Event Handler
				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN: //Down
					// First touch-down captures the CENTER_CROP matrix before switching to MATRIX,
					// as for the first frame.
					if (!secondMatrixSaved) {
						Matrix imageMatrix = secondFrame.getImageMatrix();
						secondMatrix.set(imageMatrix);
						secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
						secondMatrixSaved = true;
					}
					HomeActivity.gridIndex=2;
					// Pan snapshot for this frame. Moves restore from it and add the whole offset
					// from downPoint.
					CollageState.matrixD.set(secondMatrix);

					TripleCollageFragment.this.downPoint.set(event
							.getX(), event.getY());
					TripleCollageFragment.this.touchMode = 1;
					TripleCollageFragment.this.pinchCoords = null;
					break;
				case MotionEvent.ACTION_MOVE: //Move
					if (TripleCollageFragment.this.touchMode == 1 && imageView.getDrawable() != null) {
						TripleCollageFragment.this.secondMatrix
						.set(CollageState.matrixD);
						TripleCollageFragment.this.secondMatrix
						.getValues(TripleCollageFragment.this.matrixValues);

						imageX = TripleCollageFragment.this.matrixValues[2];
						imageY = TripleCollageFragment.this.matrixValues[5];
						imageWidth = (TripleCollageFragment.this.matrixValues[0] * imageView
								.getDrawable().getIntrinsicWidth());
						imageHeight = (TripleCollageFragment.this.matrixValues[4] * imageView
								.getDrawable().getIntrinsicHeight());

						// Offset from the touch-down point, clamped below so the image keeps
						// covering the frame.
						TripleCollageFragment.this.translateX = (event
								.getX() - TripleCollageFragment.this.downPoint.x);
						TripleCollageFragment.this.translateY = (event
								.getY() - TripleCollageFragment.this.downPoint.y);

						if (TripleCollageFragment.this.imageX
								+ TripleCollageFragment.this.translateX > 0.0F)
							TripleCollageFragment.this.translateX = (-TripleCollageFragment.this.imageX);

						if (TripleCollageFragment.this.imageX
								+ TripleCollageFragment.this.translateX
								+ TripleCollageFragment.this.imageWidth < imageView
								.getWidth()) {
							TripleCollageFragment.this.translateX = (imageView
									.getWidth()
									- TripleCollageFragment.this.imageX
									- TripleCollageFragment.this.imageWidth);
						}

						if (TripleCollageFragment.this.imageY
								+ TripleCollageFragment.this.translateY > 0.0F)
							TripleCollageFragment.this.translateY = (-TripleCollageFragment.this.imageY);

						if (TripleCollageFragment.this.imageY
								+ TripleCollageFragment.this.translateY
								+ TripleCollageFragment.this.imageHeight < imageView
								.getHeight()) {
							TripleCollageFragment.this.translateY = (imageView
									.getHeight()
									- TripleCollageFragment.this.imageY
									- TripleCollageFragment.this.imageHeight);
						}


						TripleCollageFragment.this.secondMatrix.postTranslate(
								TripleCollageFragment.this.translateX, 
								TripleCollageFragment.this.translateY);

					} else if ((TripleCollageFragment.this.touchMode == 2)
							&& (event.getPointerCount() == 2)) {

						// Exactly two pointers must be down, and fingers under 10 pixels apart are
						// ignored.
						Float newDistance = Float.valueOf(pointerDistance(event));

						if (newDistance.floatValue() > 10.0F) {

							float scaleFactor;

							TripleCollageFragment.this.secondMatrix
							.set(CollageState.matrixD);

							// As for the first frame, the factor is taken against the distance at
							// pinch start. A zero start distance gives Infinity, which the clamp
							// brings back to 9.5.
							scaleFactor = newDistance.floatValue()
									/ TripleCollageFragment.this.pinchStartDistance;

							float[] values = new float[9];
							TripleCollageFragment.this.secondMatrix
							.getValues(values);

							// keep the resulting scale between 0.7 and 9.5
							float newScale = scaleFactor * values[Matrix.MSCALE_X];
							float scaleLimit = 9.5F;
							if (newScale > scaleLimit)
								scaleFactor = scaleLimit / values[Matrix.MSCALE_X];
							else {
								scaleLimit = 0.7F;
								if (newScale < scaleLimit)
									scaleFactor = scaleLimit / values[Matrix.MSCALE_X];
							}

							TripleCollageFragment.this.secondMatrix.postScale(
									scaleFactor, scaleFactor, TripleCollageFragment.this.midPoint.x, 
									TripleCollageFragment.this.midPoint.y);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN: //Down for pinch
					TripleCollageFragment.this.pinchStartDistance = pointerDistance(event);
					// Pinch snapshot taken from the matrix as it stands now, replacing the pan
					// snapshot.
					CollageState.matrixD.set(TripleCollageFragment.this.secondMatrix);
					midPoint(TripleCollageFragment.this.midPoint, event);
					TripleCollageFragment.this.touchMode = 2;

					TripleCollageFragment.this.pinchCoords = new float[4];
					TripleCollageFragment.this.pinchCoords[0] = event
							.getX(0);
					TripleCollageFragment.this.pinchCoords[1] = event
							.getX(1);
					TripleCollageFragment.this.pinchCoords[2] = event
							.getY(0);
					TripleCollageFragment.this.pinchCoords[3] = event
							.getY(1);


					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					break;

				case MotionEvent.ACTION_POINTER_UP: //Up for pinch
					// Ends the pinch. The remaining finger pans nothing until a new touch-down.
					TripleCollageFragment.this.touchMode = 0;
					TripleCollageFragment.this.pinchCoords = null;
				}

				imageView.setImageMatrix(secondMatrix);
				if (!isDetected) {
					isDetected = multiTouchHandled;
				}

				return isDetected;
			}

		});
		// Same handling again for the third frame, with thirdMatrix, the matrixE snapshot,
		// thirdGestureDetector and activeFrame 2.
		this.thirdFrame.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				activeFrame=2;
				ImageView imageView = (ImageView) view;
				if (touchEvent != null) touchEvent.recycle();
				touchEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
				boolean isDetected = scaleDetector.isInProgress();


				if(!isDetected) {
					isDetected= thirdGestureDetector.onTouchEvent(event);
				}
				//Text Deselecting
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				//Sticker Deselecting
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				//Touch Event Handler
				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN: //Down
					// First touch-down captures the CENTER_CROP matrix before switching to MATRIX.
					if (!thirdMatrixSaved) {
						Matrix imageMatrix = thirdFrame.getImageMatrix();
						thirdMatrix.set(imageMatrix);
						thirdFrame.setScaleType(ImageView.ScaleType.MATRIX);
						thirdMatrixSaved = true;
					}
					HomeActivity.gridIndex=2;
					// Pan snapshot for this frame, restored before each move.
					CollageState.matrixE.set(thirdMatrix);

					TripleCollageFragment.this.downPoint.set(event
							.getX(), event.getY());
					TripleCollageFragment.this.touchMode = 1;
					TripleCollageFragment.this.pinchCoords = null;
					break;
				case MotionEvent.ACTION_MOVE: //Move
					if (TripleCollageFragment.this.touchMode == 1 && imageView.getDrawable() != null) {
						TripleCollageFragment.this.thirdMatrix
						.set(CollageState.matrixE);
						TripleCollageFragment.this.thirdMatrix
						.getValues(TripleCollageFragment.this.matrixValues);

						imageX = TripleCollageFragment.this.matrixValues[2];
						imageY = TripleCollageFragment.this.matrixValues[5];
						imageWidth = (TripleCollageFragment.this.matrixValues[0] * imageView
								.getDrawable().getIntrinsicWidth());
						imageHeight = (TripleCollageFragment.this.matrixValues[4] * imageView
								.getDrawable().getIntrinsicHeight());

						// Offset from the touch-down point, clamped below so the image keeps
						// covering the frame.
						TripleCollageFragment.this.translateX = (event
								.getX() - TripleCollageFragment.this.downPoint.x);
						TripleCollageFragment.this.translateY = (event
								.getY() - TripleCollageFragment.this.downPoint.y);

						if (TripleCollageFragment.this.imageX
								+ TripleCollageFragment.this.translateX > 0.0F)
							TripleCollageFragment.this.translateX = (-TripleCollageFragment.this.imageX);

						if (TripleCollageFragment.this.imageX
								+ TripleCollageFragment.this.translateX
								+ TripleCollageFragment.this.imageWidth < imageView
								.getWidth()) {
							TripleCollageFragment.this.translateX = (imageView
									.getWidth()
									- TripleCollageFragment.this.imageX
									- TripleCollageFragment.this.imageWidth);
						}

						if (TripleCollageFragment.this.imageY
								+ TripleCollageFragment.this.translateY > 0.0F)
							TripleCollageFragment.this.translateY = (-TripleCollageFragment.this.imageY);

						if (TripleCollageFragment.this.imageY
								+ TripleCollageFragment.this.translateY
								+ TripleCollageFragment.this.imageHeight < imageView
								.getHeight()) {
							TripleCollageFragment.this.translateY = (imageView
									.getHeight()
									- TripleCollageFragment.this.imageY
									- TripleCollageFragment.this.imageHeight);
						}

						TripleCollageFragment.this.thirdMatrix.postTranslate(
								TripleCollageFragment.this.translateX, 
								TripleCollageFragment.this.translateY);

					} else if ((TripleCollageFragment.this.touchMode == 2)
							&& (event.getPointerCount() == 2)) {

						// Exactly two pointers must be down, and fingers under 10 pixels apart are
						// ignored.
						Float newDistance = Float.valueOf(pointerDistance(event));

						if (newDistance.floatValue() > 10.0F) {

							float scaleFactor;

							TripleCollageFragment.this.thirdMatrix
							.set(CollageState.matrixE);

							// The factor is taken against the pinch-start distance, then clamped
							// to keep the x scale between 0.7 and 9.5.
							scaleFactor = newDistance.floatValue()
									/ TripleCollageFragment.this.pinchStartDistance;

							float[] values = new float[9];
							TripleCollageFragment.this.thirdMatrix
							.getValues(values);

							// keep the resulting scale between 0.7 and 9.5
							float newScale = scaleFactor * values[Matrix.MSCALE_X];
							float scaleLimit = 9.5F;
							if (newScale > scaleLimit)
								scaleFactor = scaleLimit / values[Matrix.MSCALE_X];
							else {
								scaleLimit = 0.7F;
								if (newScale < scaleLimit)
									scaleFactor = scaleLimit / values[Matrix.MSCALE_X];
							}

							TripleCollageFragment.this.thirdMatrix.postScale(
									scaleFactor, scaleFactor, TripleCollageFragment.this.midPoint.x, 
									TripleCollageFragment.this.midPoint.y);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN: //Down for pinch
					TripleCollageFragment.this.pinchStartDistance = pointerDistance(event);
					// Pinch snapshot taken from the matrix as it stands now.
					CollageState.matrixE.set(TripleCollageFragment.this.thirdMatrix);
					midPoint(TripleCollageFragment.this.midPoint, event);
					TripleCollageFragment.this.touchMode = 2;

					TripleCollageFragment.this.pinchCoords = new float[4];
					TripleCollageFragment.this.pinchCoords[0] = event
							.getX(0);
					TripleCollageFragment.this.pinchCoords[1] = event
							.getX(1);
					TripleCollageFragment.this.pinchCoords[2] = event
							.getY(0);
					TripleCollageFragment.this.pinchCoords[3] = event
							.getY(1);

					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					break;

				case MotionEvent.ACTION_POINTER_UP: //Up for pinch
					// Ends the pinch. A new touch-down is needed before panning again.
					TripleCollageFragment.this.touchMode = 0;
					TripleCollageFragment.this.pinchCoords = null;
				}

				imageView.setImageMatrix(thirdMatrix);
				if (!isDetected) {
					isDetected = multiTouchHandled;
				}

				return isDetected;
			}

		});
		// Registered on the first corner view. A drop swaps drawables between firstFrame and the
		// frame passed as local state by startDrag in onLongPress. Dropping a frame on its own
		// target leaves both images as they were.
		secondDragListener = new View.OnDragListener() {


			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				// Looked up on every drag event, though only ACTION_DRAG_ENTERED uses it.
				Drawable dropEnterShape = getResources().getDrawable(
						bramevia.photography.photo_collage_photo_editor.R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DROP:

					ImageView leftShape = firstFrame;

					ImageView rightShape = (ImageView) event.getLocalState();

					// swap the objects
					Drawable topObject = leftShape.getDrawable();
					Drawable bottomObject = rightShape.getDrawable();
					rightShape.setImageDrawable(topObject);
					leftShape.setImageDrawable(bottomObject);



					break;
				case DragEvent.ACTION_DRAG_ENDED:
					// Each listener returns true for every action, including drag start, so all
					// three receive the drag end. Every finished drag therefore resets all three
					// frames to CENTER_CROP and clears their saved flags, whether or not a drop
					// happened.
					v.setBackgroundDrawable(defaultBackground);
					firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
					firstMatrixSaved=false;
					break;
				case DragEvent.ACTION_DRAG_ENTERED:

					// Highlights the corner while a drag is over it. Leaving or ending the drag
					// restores defaultBackground.
					v.setBackgroundDrawable(dropEnterShape);
					break;
				case DragEvent.ACTION_DRAG_LOCATION:

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(defaultBackground);
					break;
				}
				return true;
			}

		};
		// Registered on the second corner view. A drop swaps drawables between secondFrame and the
		// dragged frame.
		firstDragListener = new View.OnDragListener() {


			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable dropEnterShape = getResources().getDrawable(
						bramevia.photography.photo_collage_photo_editor.R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DROP:

					ImageView leftShape = secondFrame;

					ImageView rightShape = (ImageView) event.getLocalState();

					// swap the objects
					Drawable topObject = leftShape.getDrawable();
					Drawable bottomObject = rightShape.getDrawable();
					rightShape.setImageDrawable(topObject);
					leftShape.setImageDrawable(bottomObject);



					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					// Resets secondFrame to CENTER_CROP, so its next touch-down captures the
					// matrix again.
					secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
					secondMatrixSaved=false;
					break;
				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(dropEnterShape);
					break;
				case DragEvent.ACTION_DRAG_LOCATION:

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(defaultBackground);
					break;
				}
				return true;
			}

		};
		// Registered on the third corner view. A drop swaps drawables between thirdFrame and the
		// dragged frame.
		thirdDragListener = new View.OnDragListener() {


			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable dropEnterShape = getResources().getDrawable(
						bramevia.photography.photo_collage_photo_editor.R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DROP:

					ImageView leftShape = thirdFrame;

					ImageView rightShape = (ImageView) event.getLocalState();

					// swap the objects
					Drawable topObject = leftShape.getDrawable();
					Drawable bottomObject = rightShape.getDrawable();
					rightShape.setImageDrawable(topObject);
					leftShape.setImageDrawable(bottomObject);



					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					// Resets thirdFrame to CENTER_CROP, so its next touch-down captures the matrix
					// again.
					thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
					thirdMatrixSaved=false;
					break;
				case DragEvent.ACTION_DRAG_ENTERED:

					v.setBackgroundDrawable(dropEnterShape);
					break;
				case DragEvent.ACTION_DRAG_LOCATION:

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					v.setBackgroundDrawable(defaultBackground);
					break;
				}
				return true;
			}

		};

		// The first corner gets the listener that targets firstFrame, and the second corner the
		// one that targets secondFrame.
		firstCorner.setOnDragListener(secondDragListener);

		secondCorner.setOnDragListener(firstDragListener);


		thirdCorner.setOnDragListener(thirdDragListener);
		return rootView;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static listeners hold the frames of the last view. Clearing them lets those frames
		// be released with the fragment.
		firstDragListener = secondDragListener = thirdDragListener = null;
		System.gc();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
	/**
	 * Working values for pan clamping, shared by all three touch listeners and recomputed on every
	 * move.
	 */
	float imageX = 0.0F;
	float imageY = 0.0F;
	float imageWidth = 0.0F;
	float imageHeight = 0.0F;

	/**
	 * Reused buffer for Matrix.getValues during panning, so no array is allocated per move.
	 */
	private float[] matrixValues = new float[9];
	private float translateX;
	private float translateY;

	/**
	 * Touch handling is done in the touch listeners themselves. These gesture callbacks report
	 * nothing handled; only onLongPress acts.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		// Only single-finger long presses start a drag. touchEvent is the copy taken by the last
		// touch listener, which runs before any gesture detector, so it is set by the time this
		// fires.
		if(activeFrame==1&&touchEvent.getPointerCount()==1)
		{

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					secondFrame);
			// The frame is passed as the drag's local state, which each drop handler reads to know
			// which frame to swap with.
			secondFrame.startDrag(data, shadowBuilder, secondFrame, 0);
			secondFrame.setVisibility(View.VISIBLE);
			secondFrame.onLongPress(e);
			return;
		}
		if(activeFrame==0&&touchEvent.getPointerCount()==1)
		{

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					firstFrame);
			// Drag of the first frame, shown with its own content as the drag image.
			firstFrame.startDrag(data, shadowBuilder, firstFrame, 0);
			firstFrame.setVisibility(View.VISIBLE);

			firstFrame.onLongPress(e);

			return;
		}
		if(activeFrame==2&&touchEvent.getPointerCount()==1)
		{

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					thirdFrame);
			// Drag of the third frame, shown with its own content as the drag image.
			thirdFrame.startDrag(data, shadowBuilder, thirdFrame, 0);
			thirdFrame.setVisibility(View.VISIBLE);

			thirdFrame.onLongPress(e);

			return;
		}
	}
	/**
	 * Scrolling is left to the pan code in the touch listeners, so it is not reported as handled
	 * here.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {

	}
	/**
	 * Taps have no action of their own.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}
}

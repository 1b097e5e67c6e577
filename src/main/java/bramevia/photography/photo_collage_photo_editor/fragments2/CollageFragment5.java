/*
 * Shows two photo frames of a collage grid, each of which can be panned with one finger and
 * pinch-zoomed with two by editing its own image matrix. A long press on a frame starts a drag
 * that carries the frame itself as local state. The corner drop targets swap the two pictures on
 * drop and put the frame back to centre-crop when the drag ends. Each touch listener copies its
 * frame's matrix into CollageState.matrixC or matrixD on the first finger and rebuilds from that
 * base on every move. touchMode, startPoint, midPoint and the scratch values are shared by both
 * frames. Pictures are loaded from CollageState slots when the activity is created and again after
 * a matching activity result.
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
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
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

public class CollageFragment5 extends Fragment implements OnGestureListener {
	ZoomableRelativeLayout firstFrame;
	ZoomableRelativeLayout secondFrame;

	private MultiTouchDetector touchDetector;
	private GestureDetector firstGestureDetector;
	private GestureDetector secondGestureDetector;
	private ImageView firstCorner;
	private ImageView secondCorner;
	RelativeLayout.LayoutParams firstParams = null;
	RelativeLayout.LayoutParams secondParams = null;
	/**
	 * Gesture phase shared by both frames: 0 is idle, 1 is a one-finger pan, and 2 is a two-finger
	 * pinch.
	 */
	int touchMode = 0;
	float lastAngle = 0f;
	/**
	 * Where the first finger went down; pan deltas are measured from here for the whole gesture,
	 * not from the previous move.
	 */
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger distance at the moment the second pointer landed; the zoom factor is the current
	 * distance divided by this.
	 */
	float initialSpacing = 1f;
	float[] pointerCoords = null;
	float lastScale = 0;
	Bitmap pendingBitmap = null;
	private boolean firstLoaded = false;
	private boolean secondLoaded = false;
	private LinearLayout root;
	private Drawable emptyBackground;
	public static OnDragListener leftDragListener;
	public static OnDragListener rightDragListener;
	private MotionEvent lastEvent;
	/**
	 * Frame that received the latest touch: 0 is the first frame and 1 is the second; onLongPress
	 * uses it to choose which frame to drag.
	 */
	private int activeFrame;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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
		if (requestCode == 1) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotA != null) {
					firstFrame.setImageBitmap(CollageState.bitmapSlotA);
				}
			}
		}
		if (requestCode == 2) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotBLower != null) {
					secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
				}
			}
		}
	}

	/**
	 * The saved flags stay false until a frame's first touch; they go back to false when a drag
	 * ends, so the next touch recaptures the centre-crop matrix.
	 */
	private boolean firstMatrixSaved;
	private boolean secondMatrixSaved;
	private Matrix firstMatrix;
	private Matrix secondMatrix;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		firstMatrix = new Matrix();
		secondMatrix = new Matrix();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflate5Grid(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		leftDragListener = null;
		rightDragListener = null;
		System.gc();
	}

	/**
	 * Straight-line distance between pointers 0 and 1, so the event needs at least two pointers;
	 * for example, (0,0) and (3,4) give 5.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of pointers 0 and 1 into the given point; this becomes the pivot for
	 * pinch scaling.
	 */
	private void computeMidpoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Inflates the layout, wires up both frames, and installs the touch and drag listeners that
	 * use the fields above.
	 */
	View inflate5Grid(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View inflate5Grid = inflater.inflate(
				R.layout.sixtnth_fragment_layout, container, false);

		firstFrame = (ZoomableRelativeLayout) inflate5Grid
				.findViewById(R.id.image_division2_firstframe_1);
		secondFrame = (ZoomableRelativeLayout) inflate5Grid
				.findViewById(R.id.image_division2_firstframe_2);

		firstFrame.setScaleType(ScaleType.CENTER_CROP);
		secondFrame.setScaleType(ScaleType.CENTER_CROP);

		firstCorner = (ImageView) inflate5Grid
				.findViewById(R.id.image_division2_secondframe_corner);
		secondCorner = (ImageView) inflate5Grid
				.findViewById(R.id.image_division2_secondframe_corner1);
		root = (LinearLayout) inflate5Grid.findViewById(R.id.linny);

		// With no background bitmap, CollageState.selectedIndex is passed as the background colour
		// value; otherwise the bitmap becomes the background.
		if (CollageState.bitmapSlotX == null) {
			root.setBackgroundColor(CollageState.selectedIndex);
		} else {
			// setBackground only exists from API 16, so older devices use setBackgroundDrawable
			// instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				root.setBackgroundDrawable(
						new BitmapDrawable(getResources(),CollageState.bitmapSlotX));
			} else {
				root.setBackground(
						new BitmapDrawable(getResources(),CollageState.bitmapSlotX));
			}

		}

		firstParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		secondParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		// Both frames get the same margin, CollageState.maxCount, on all four sides.
		firstParams.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		secondParams.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		firstFrame.setLayoutParams(firstParams);
		secondFrame.setLayoutParams(secondParams);

		LinearLayout linearLayout = (LinearLayout) inflate5Grid
				.findViewById(R.id.zoming);

		// The inner layout uses the zoom level stored in HomeActivity.zoomScale.
		linearLayout.setScaleX(HomeActivity.zoomScale);
		linearLayout.setScaleY(HomeActivity.zoomScale);

		// One multi-touch detector is shared by both frames; each frame has its own
		// GestureDetector, and this fragment handles their callbacks.
		touchDetector = new MultiTouchDetector(new ZoomScaleListener());
		firstGestureDetector = new GestureDetector(this);
		secondGestureDetector = new GestureDetector(this);
		
		firstFrame.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				CollageFragment5.this.activeFrame = 0;
				
				ImageView view = (ImageView) v;
				// A copy is kept so onLongPress can check the pointer count of the latest event.
				if (lastEvent != null) {
					lastEvent.recycle();
				}
				lastEvent = MotionEvent.obtain(event);
				// feed the event to the multi-touch detector
				boolean multiTouchHandled = touchDetector.onTouchEvent(view, event);
				boolean gestured = touchDetector.isInProgress();
				if (!gestured) {
					gestured = firstGestureDetector.onTouchEvent(event);
				}
				// Touching a frame clears the text or sticker selection when that tool's mode
				// equals 3 and its editor object exists.
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				// When touched
				case MotionEvent.ACTION_DOWN:
					// The first touch captures the matrix that centre-crop computed, then switches
					// to MATRIX scale type so the picture stays where it was instead of jumping.
					if (!firstMatrixSaved) {
						Matrix m = firstFrame.getImageMatrix();
						firstMatrix.set(m);
						firstFrame.setScaleType(ScaleType.MATRIX);
						firstMatrixSaved = true;
					}

					HomeActivity.gridIndex = 1;

					// matrixC keeps the matrix as it was when the gesture started; every move
					// restarts from this base, so changes do not pile up between move events.
					CollageState.matrixC.set(firstMatrix);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// From here on the second finger switches the gesture to pinch mode, with the
					// scale reference and pivot fixed at this moment.
					initialSpacing = spacing(event);
					CollageState.matrixC.set(firstMatrix);
					computeMidpoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;
				case MotionEvent.ACTION_POINTER_UP:
					// Lifting one of two fingers ends the gesture, so the remaining finger does
					// not pan until a new ACTION_DOWN.
					touchMode = 0;
					pointerCoords = null;

					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						firstMatrix.set(CollageState.matrixC);
						firstMatrix.getValues(matrixValues);

						offsetX = matrixValues[Matrix.MTRANS_X];
						offsetY = matrixValues[Matrix.MTRANS_Y];

						// The displayed image size is its intrinsic size multiplied by the current
						// scale.
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;

						// clamp the pan so the image keeps covering the frame
						if (offsetX + deltaX > 0) {
							deltaX = -offsetX;
						}
						if (offsetX + deltaX + imageWidth < view.getWidth()) {
							deltaX = view.getWidth() - offsetX - imageWidth;

						}

						if (offsetY + deltaY > 0) {
							deltaY = -offsetY;
						}
						if (offsetY + deltaY + imageHeight < view.getHeight()) {
							deltaY = view.getHeight() - offsetY - imageHeight;

						}

						firstMatrix.postTranslate(deltaX, deltaY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						Float newDistance = spacing(event);
						// Pinches with the fingers closer than 10 pixels are ignored and leave the
						// matrix as it was on the last move.
						if (newDistance > 10f) {
							firstMatrix.set(CollageState.matrixC);

							// The scale is limited to 0.7 to 9.5. Example: base scale 2 and
							// distance ratio 6 give 12, which is above 9.5, so tScale becomes 4.75
							// and the final scale is 9.5.
							float tScale = (newDistance / initialSpacing);

							float[] values = new float[9];
							firstMatrix.getValues(values);
							float currentScale = values[Matrix.MSCALE_X]; // values[Matrix.MSCALE_X]
							float testScale = tScale * currentScale;
							if (testScale > 9.5f) {
								tScale = (9.5f / currentScale);
							} else if (testScale < 0.7f) {
								tScale = (0.7f / currentScale);
							}

							firstMatrix.postScale(tScale, tScale, midPoint.x,
									midPoint.y);

						}
					}

					break;
				}
				// The matrix is applied on every event, including down and up, which leaves the
				// image unchanged when nothing moved.
				view.setImageMatrix(firstMatrix);
				// Returns true while either detector claims the event; otherwise it returns what
				// the multi-touch detector returned.
				if (!gestured) {
					return multiTouchHandled;
				}
				return gestured;
			}
		});
		
		// Same logic as the first frame, but it uses secondMatrix, matrixD, gridIndex 2 and
		// activeFrame 1; both listeners share startPoint, touchMode and the scratch fields.
		secondFrame.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				CollageFragment5.this.activeFrame = 1;
				
				ImageView view = (ImageView) v;
				if (lastEvent != null) {
					lastEvent.recycle();
				}
				lastEvent = MotionEvent.obtain(event);
				// feed the event to the multi-touch detector
				boolean multiTouchHandled = touchDetector.onTouchEvent(view, event);
				boolean gestured = touchDetector.isInProgress();
				if (!gestured) {
					gestured = secondGestureDetector.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				// When touched
				case MotionEvent.ACTION_DOWN:
					if (!secondMatrixSaved) {
						Matrix m = secondFrame.getImageMatrix();
						secondMatrix.set(m);
						secondFrame.setScaleType(ScaleType.MATRIX);
						secondMatrixSaved = true;
					}

					HomeActivity.gridIndex = 2;

					CollageState.matrixD.set(secondMatrix);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					initialSpacing = spacing(event);
					CollageState.matrixD.set(secondMatrix);
					computeMidpoint(midPoint, event);
					touchMode = 2;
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
					if (touchMode == 1 && view.getDrawable() != null) {
						secondMatrix.set(CollageState.matrixD);
						secondMatrix.getValues(matrixValues);

						offsetX = matrixValues[Matrix.MTRANS_X];
						offsetY = matrixValues[Matrix.MTRANS_Y];

						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;

						// clamp the pan so the image keeps covering the frame
						if (offsetX + deltaX > 0) {
							deltaX = -offsetX;
						}
						if (offsetX + deltaX + imageWidth < view.getWidth()) {
							deltaX = view.getWidth() - offsetX - imageWidth;

						}

						if (offsetY + deltaY > 0) {
							deltaY = -offsetY;
						}
						if (offsetY + deltaY + imageHeight < view.getHeight()) {
							deltaY = view.getHeight() - offsetY - imageHeight;

						}

						secondMatrix.postTranslate(deltaX, deltaY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						Float newDistance = spacing(event);
						if (newDistance > 10f) {
							secondMatrix.set(CollageState.matrixD);

							float tScale = (newDistance / initialSpacing);

							float[] values = new float[9];
							secondMatrix.getValues(values);
							float currentScale = values[Matrix.MSCALE_X]; // values[Matrix.MSCALE_X]
							float testScale = tScale * currentScale;
							if (testScale > 9.5f) {
								tScale = (9.5f / currentScale);
							} else if (testScale < 0.7f) {
								tScale = (0.7f / currentScale);
							}

							secondMatrix.postScale(tScale, tScale, midPoint.x,
									midPoint.y);

						}
					}

					break;
				}
				view.setImageMatrix(secondMatrix);
				if (!gestured) {
					return multiTouchHandled;
				}
				return gestured;
			}
		});

		// Drop target for the first frame's corner. The local state is the frame passed to
		// startDrag in onLongPress.
		leftDragListener = new OnDragListener(){

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);

				System.out.println("on drag1");

				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:

					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(emptyBackground);
					break;
				// Swaps pictures between the first frame and the dragged frame; dropping the first
				// frame on its own corner swaps it with itself and changes nothing.
				case DragEvent.ACTION_DROP:
					ImageView firstImageView = firstFrame;
					ImageView secondImageView = (ImageView) event.getLocalState();
					Drawable image1 = firstImageView.getDrawable();
					Drawable image2 = secondImageView.getDrawable();
					secondImageView.setImageDrawable(image1);
					firstImageView.setImageDrawable(image2);
					break;
				// Any listener that returned true for DRAG_STARTED receives DRAG_ENDED, so both
				// frames go back to centre-crop after every drag. Clearing the saved flag makes
				// the next touch recapture the matrix; the case then falls through to default.
				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(emptyBackground);
					firstFrame.setScaleType(ScaleType.CENTER_CROP);
					firstMatrixSaved = false;
				default:
					break;
				}
				return true;
			}
		};
		// Mirrors the left listener, with the second frame as the swap partner and the one reset
		// when the drag ends.
		rightDragListener = new OnDragListener(){

			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				System.out.println("on drag2");
				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:

					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(emptyBackground);
					break;
				case DragEvent.ACTION_DROP:
					ImageView firstImageView = secondFrame;
					ImageView secondImageView = (ImageView) event.getLocalState();
					Drawable image1 = firstImageView.getDrawable();
					Drawable image2 = secondImageView.getDrawable();
					secondImageView.setImageDrawable(image1);
					firstImageView.setImageDrawable(image2);
					break;
				case DragEvent.ACTION_DRAG_ENDED:

					v.setBackgroundDrawable(emptyBackground);
					secondFrame.setScaleType(ScaleType.CENTER_CROP);
					secondMatrixSaved = false;
				default:
					break;
				}
				return true;
			}
		};

		firstCorner.setOnDragListener(leftDragListener);

		secondCorner.setOnDragListener(rightDragListener);

		return inflate5Grid;
	}

	/**
	 * Scratch space for the pan step, filled from the frame's matrix on each move.
	 */
	private float[] matrixValues = new float[9];
	private float deltaX, deltaY;
	float offsetX = 0;
	float offsetY = 0;
	float imageWidth = 0;
	float imageHeight = 0;
	int activePointer = 0;

	// ----------- Gesture listener implementation -----------------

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
		if (activeFrame == 1) {
			if (lastEvent.getPointerCount() == 1) {
				ClipData data = ClipData.newPlainText("", "");
				DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
						secondFrame);
				secondFrame.startDrag(data, shadowBuilder, secondFrame, 0);
				secondFrame.setVisibility(View.VISIBLE);
				secondFrame.onLongPress(e);
				activeFrame = 0;
			}
		} else if (activeFrame == 0) {
			if (lastEvent.getPointerCount() == 1) {
				ClipData data = ClipData.newPlainText("", "");
				DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
						firstFrame);
				firstFrame.startDrag(data, shadowBuilder, firstFrame, 0);
				firstFrame.setVisibility(View.VISIBLE);
				firstFrame.onLongPress(e);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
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
	 * One step of a multi-touch gesture: the translation, scale, rotation and pivot, together with
	 * the allowed scale range.
	 */
	private class TransformState {
		public float translateX;
		public float translateY;
		public float scale;
		public float rotation;
		public float pivotX;
		public float pivotY;
		public float minLimit;
		public float maxLimit;
	}

	// --- Zoom scale listener
	private class ZoomScaleListener extends
			MultiTouchDetector.MultiTouchListener {
		private float lastFocusX;
		private float lastFocusY;
		private AngleTracker lastRotation = new AngleTracker();
		public boolean scaleEnabled;
		public boolean translateEnabled;
		public boolean rotateEnabled;
		public float minScale;
		public float maxScale;

		/**
		 * Scaling, translation and rotation are all on by default, with the scale limited to 0.1
		 * to 10.
		 */
		public ZoomScaleListener() {
			scaleEnabled = true;
			translateEnabled = true;
			rotateEnabled = true;
			minScale = 0.1f;
			maxScale = 10f;
		}

		@Override
		public boolean onScaleBegin(View mda, MultiTouchDetector detector) {
			lastFocusX = detector.getFocusX();
			lastFocusY = detector.getFocusY();
			lastRotation.set(detector.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale(View mda, MultiTouchDetector detector) {
			TransformState state = new TransformState();
			state.scale = scaleEnabled ? detector.getScaleFactor() : 1f;
			state.rotation = rotateEnabled ? AngleTracker.getAngle(lastRotation,
					detector.getCurrentSpanVector()) : 0f;
			state.translateX = translateEnabled ? (detector.getFocusX() - lastFocusX)
					: 0f;
			state.translateY = translateEnabled ? (detector.getFocusY() - lastFocusY)
					: 0f;
			state.pivotX = lastFocusX;
			state.pivotY = lastFocusY;
			state.minLimit = minScale;
			state.maxLimit = maxScale;
			return false;
		}
	}
}

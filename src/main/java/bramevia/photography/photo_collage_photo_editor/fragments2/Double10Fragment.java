/*
 * Shows two photo frames of a collage side by side, fills them from bitmaps held in CollageState,
 * and lets the user pan and pinch-zoom each photo through its own image matrix, or long-press a
 * photo and drop it on a corner target to swap pictures. Both frames' touch listeners share the
 * same gesture fields (touchMode, lastPoint, midPoint, startSpacing, the scratch arrays), so one
 * gesture is tracked at a time. Each touch records activeSide and a copy of the event so that
 * onLongPress knows which frame to drag. On each move the frame's matrix is rebuilt from a
 * snapshot taken at gesture start in CollageState.matrixC (left) or matrixD (right). The two drop
 * listeners live in public static fields and are cleared in onDestroy.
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
import android.os.Bundle;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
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
 * Serves as the GestureDetector listener for both frames; only onLongPress does work, and the
 * other callbacks return false or do nothing.
 */
public class Double10Fragment extends Fragment implements OnGestureListener {
	/**
	 * Both detectors call back into this fragment, so the callbacks tell the frames apart through
	 * activeSide.
	 */
	private GestureDetector leftGestureDetector;
	private GestureDetector rightGestureDetector;

	/**
	 * Working matrix that is applied to leftImage on every touch event; rightMatrix plays the same
	 * role for rightImage.
	 */
	private Matrix leftMatrix;
	private Matrix rightMatrix;
	/**
	 * Set once a frame's matrix has been copied from its view and the view switched to MATRIX
	 * scaling; cleared when a drag ends, so the next touch copies the matrix again from the
	 * center-crop layout.
	 */
	private boolean leftMatrixSaved, rightMatrixSaved;
	public static View.OnDragListener leftDragListener;
	private ImageView cornerImageOne, cornerImageTwo;
	public static View.OnDragListener rightDragListener;

	ZoomableRelativeLayout leftImage, rightImage;
	RelativeLayout.LayoutParams leftLayoutParams = null, rightLayoutParams = null;
	/**
	 * 0 means idle, 1 a one-finger pan, 2 a two-finger pinch; shared by both frames.
	 */
	int touchMode = 0;
	float pivotOffset = 0;
	PointF lastPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger distance when the second pointer went down; pinch moves divide the current distance
	 * by it to get the zoom ratio.
	 */
	float startSpacing = 1f;
	float[] startCoords = null;
	float rotationOffset = 0f;
	Bitmap pendingBitmap = null;
	private boolean leftFlag = false, rightFlag = false;

	private LinearLayout imageLayout;
	private Drawable originalBackground;

	int touchCount = 0;
	private float[] matrixValues = new float[9];
	/**
	 * Position and scaled size of the photo inside the frame, read from the snapshot matrix on
	 * each pan move and used to clamp the drag.
	 */
	float imageLeftEdge = 0, imageTopEdge = 0, imageWidth = 0, imageHeight = 0;
	private MultiTouchDetector scaleHelper;
	/**
	 * Copy of the latest touch event, kept so onLongPress can check the pointer count; the
	 * previous copy is recycled before it is replaced.
	 */
	private MotionEvent lastEvent;
	/**
	 * 0 for the left frame, 1 for the right, set at the start of every touch on that frame.
	 */
	private int activeSide;
	private float deltaX, deltaY;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so both frames exist; a null slot leaves that frame without a
		// photo.
		if (null != CollageState.bitmapSlotA) {
			leftImage.setImageBitmap(CollageState.bitmapSlotA);

		}
		if (null != CollageState.bitmapSlotBLower) {
			rightImage.setImageBitmap(CollageState.bitmapSlotBLower);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 refreshes the left frame from slot A and 2 the right frame from slot
		// BLower, only on RESULT_OK and a non-null bitmap; any other code is ignored.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				if (null != CollageState.bitmapSlotA) {
					leftImage.setImageBitmap(CollageState.bitmapSlotA);
				}
			}
		}
		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				if (null != CollageState.bitmapSlotBLower) {
					rightImage.setImageBitmap(CollageState.bitmapSlotBLower);
				}
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created here, before onCreateView installs the touch listeners that write into them.
		leftMatrix = new Matrix();
		rightMatrix = new Matrix();
	}

	/**
	 * Distance between the first two pointers, so the event must carry at least two; for (0,0) and
	 * (3,4) it returns 5.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the centre of the first two pointers into the given point instead of allocating;
	 * (0,0) and (100,50) give (50,25).
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tenth_fragment_layout, container,
				false);

		leftImage = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_1);
		rightImage = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_2);
		
		// Both frames start center-cropped and switch to MATRIX scaling on their first touch.
		leftImage.setScaleType(ScaleType.CENTER_CROP);
		rightImage.setScaleType(ScaleType.CENTER_CROP);

		cornerImageOne = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner);
		cornerImageTwo = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner1);
		imageLayout = (LinearLayout) v.findViewById(R.id.linny);

		// With no background bitmap the layout gets a solid colour from selectedIndex, otherwise
		// the bitmap as a drawable; setBackground exists only from API 16, so older devices use
		// the deprecated call.
		if (CollageState.bitmapSlotX == null) {

			imageLayout.setBackgroundColor(CollageState.selectedIndex);
		}

		else {
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				imageLayout.setBackgroundDrawable(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			} else {
				imageLayout.setBackground(new BitmapDrawable(getResources(),
						CollageState.bitmapSlotX));
			}
		}

		// Each frame fills its parent, inset on all four sides by CollageState.maxCount pixels.
		leftLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rightLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		leftLayoutParams.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		rightLayoutParams.setMargins(CollageState.maxCount,
				CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);

		leftImage.setLayoutParams(leftLayoutParams);
		rightImage.setLayoutParams(rightLayoutParams);

		final LinearLayout layout = (LinearLayout) v.findViewById(R.id.zoming);
		layout.setScaleX(HomeActivity.zoomScale);
		layout.setScaleY(HomeActivity.zoomScale);
		// A single multi-touch detector serves both frames.
		scaleHelper = new MultiTouchDetector(new ScaleListener());
		leftGestureDetector = new GestureDetector(this);
		rightGestureDetector = new GestureDetector(this);

		leftImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeSide = 0;
				ImageView view = (ImageView) v;
				boolean onScaleSuccess = false;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				// The gesture detector, and so long-press dragging, is fed only while no
				// multi-touch scale is in progress.
				boolean multiTouchHandled = scaleHelper.onTouchEvent(view, event);
				onScaleSuccess = scaleHelper.isInProgress();

				if (!onScaleSuccess)
					onScaleSuccess = leftGestureDetector.onTouchEvent(event);
				// Touching a frame deselects the current text or sticker when their mode is 3.
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Copying the view's center-crop matrix before switching to MATRIX keeps the
					// photo where it was drawn instead of jumping to the identity position.
					if (!leftMatrixSaved) {
						Matrix m = leftImage.getImageMatrix();
						leftMatrix.set(m);
						leftImage.setScaleType(ScaleType.MATRIX);
						leftMatrixSaved = true;

					}

					// Records which frame was touched last: 1 for left, 2 for right.
					HomeActivity.gridIndex = 1;

					// Snapshot of the matrix at touch-down; lastPoint is set only here, so each
					// move measures the total offset since touch-down and applies it to the
					// snapshot instead of adding small steps.
					CollageState.matrixC.set(leftMatrix);
					lastPoint.set(event.getX(), event.getY());
					touchMode = 1;
					startCoords = null;

					break;
				// Lifting any extra finger ends the gesture; the remaining finger does not pan
				// again until a new touch-down.
				case MotionEvent.ACTION_POINTER_UP:

					touchMode = 0;
					startCoords = null;

					break;
				// Pinch start: takes a fresh snapshot plus the starting span and the midpoint that
				// stays fixed while zooming.
				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(event);
					CollageState.matrixC.set(leftMatrix);
					midPoint(midPoint, event);
					touchMode = 2;
					startCoords = new float[4];
					startCoords[0] = event.getX(0);
					startCoords[1] = event.getX(1);
					startCoords[2] = event.getY(0);
					startCoords[3] = event.getY(1);

					break;

				case MotionEvent.ACTION_MOVE:
					// Pan clamp, e.g. photo 1200 wide in an 800 frame with left edge at -100:
					// dragging +300 would put the edge at 200, so deltaX becomes 100 and the edge
					// stops at 0; dragging -500 would leave the right edge at 600, so deltaX
					// becomes 800+100-1200 = -300. If the photo is narrower than the frame the
					// second check runs last and aligns its right edge with the frame's.
					if (touchMode == 1 && view.getDrawable() != null) {

						leftMatrix.set(CollageState.matrixC);
						leftMatrix.getValues(matrixValues);
						imageLeftEdge = matrixValues[Matrix.MTRANS_X];
						imageTopEdge = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();
						deltaX = event.getX() - lastPoint.x;
						deltaY = event.getY() - lastPoint.y;

						// Keep the image covering the whole frame while dragging
						if (imageLeftEdge + deltaX > 0)
							deltaX = -imageLeftEdge;
						if (imageLeftEdge + deltaX + imageWidth < view
								.getWidth())
							deltaX = view.getWidth() - imageLeftEdge
									- imageWidth;
						if (imageTopEdge + deltaY > 0)
							deltaY = -imageTopEdge;
						if (imageTopEdge + deltaY + imageHeight < view
								.getHeight())
							deltaY = view.getHeight() - imageTopEdge
									- imageHeight;

						leftMatrix.postTranslate(deltaX, deltaY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						// Moves where the fingers are 10 px apart or closer are skipped and leave
						// the matrix as it was.
						Float newDist = spacing(event);

						if (newDist > 10f) {
							leftMatrix.set(CollageState.matrixC);

							// The ratio is measured against the snapshot, then bounded so the
							// final scale stays within 0.7 to 9.5; at scale 3 a ratio of 4 would
							// give 12, so the ratio becomes 9.5/3 ≈ 3.17. Only MSCALE_X is read,
							// since postScale always scales both axes equally.
							float tScale = (newDist / startSpacing);
							float[] matrixvalues = new float[9];
							leftMatrix.getValues(matrixvalues);
							float currentScale = matrixvalues[Matrix.MSCALE_X];
							float newScale = currentScale * tScale;
							// Limit the resulting zoom to the range 0.7 - 9.5
							if (newScale > 9.5f) {
								tScale = 9.5f / currentScale;
							} else if (newScale < 0.7f) {
								tScale = 0.7f / currentScale;
							}
							leftMatrix.postScale(tScale, tScale, midPoint.x,
									midPoint.y);

						}
					}

					break;
				}

				// Applied on every event, including the first touch-down, which puts the copied
				// matrix on screen once the view is in MATRIX mode.
				view.setImageMatrix(leftMatrix);

				// The touch is reported as consumed if a scale is in progress, the gesture
				// detector took it, or the multi-touch detector handled it.
				if (!onScaleSuccess)
					onScaleSuccess = multiTouchHandled;

				return onScaleSuccess;
			}
		});

		rightImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same steps as the left frame, but with rightMatrix, the matrixD snapshot,
				// gridIndex 2 and activeSide 1.
				activeSide = 1;
				ImageView view = (ImageView) v;
				boolean onScaleSuccess = false;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleHelper.onTouchEvent((ImageView) v, event);
				onScaleSuccess = scaleHelper.isInProgress();

				if (!onScaleSuccess)
					onScaleSuccess = rightGestureDetector.onTouchEvent(event);
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				// Handle touch events here...

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!rightMatrixSaved) {
						Matrix m = rightImage.getImageMatrix();
						rightMatrix.set(m);
						rightImage.setScaleType(ScaleType.MATRIX);
						rightMatrixSaved = true;
					}

					HomeActivity.gridIndex = 2;

					CollageState.matrixD.set(rightMatrix);
					lastPoint.set(event.getX(), event.getY());
					touchMode = 1;
					startCoords = null;

					break;
				case MotionEvent.ACTION_POINTER_UP:

					touchMode = 0;
					startCoords = null;

					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(event);
					CollageState.matrixD.set(rightMatrix);
					midPoint(midPoint, event);

					touchMode = 2;
					startCoords = new float[4];
					startCoords[0] = event.getX(0);
					startCoords[1] = event.getX(1);
					startCoords[2] = event.getY(0);
					startCoords[3] = event.getY(1);

					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						rightMatrix.set(CollageState.matrixD);
						rightMatrix.getValues(matrixValues);
						imageLeftEdge = matrixValues[Matrix.MTRANS_X];
						imageTopEdge = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();
						deltaX = event.getX() - lastPoint.x;
						deltaY = event.getY() - lastPoint.y;

						// Keep the image covering the whole frame while dragging
						if (imageLeftEdge + deltaX > 0)
							deltaX = -imageLeftEdge;
						if (imageLeftEdge + deltaX + imageWidth < view
								.getWidth())
							deltaX = view.getWidth() - imageLeftEdge
									- imageWidth;
						if (imageTopEdge + deltaY > 0)
							deltaY = -imageTopEdge;
						if (imageTopEdge + deltaY + imageHeight < view
								.getHeight())
							deltaY = view.getHeight() - imageTopEdge
									- imageHeight;

						rightMatrix.postTranslate(deltaX, deltaY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						Float newDist = spacing(event);

						if (newDist > 10f) {
							rightMatrix.set(CollageState.matrixD);

							float tScale = (newDist / startSpacing);
							float[] matrixvalues = new float[9];
							rightMatrix.getValues(matrixvalues);
							float currentScale = matrixvalues[Matrix.MSCALE_X];
							float newScale = currentScale * tScale;
							// Limit the resulting zoom to the range 0.7 - 9.5
							if (newScale > 9.5f) {
								tScale = 9.5f / currentScale;
							} else if (newScale < 0.7f) {
								tScale = 0.7f / currentScale;
							}
							rightMatrix.postScale(tScale, tScale, midPoint.x,
									midPoint.y);

						}
					}
					break;
				}

				view.setImageMatrix(rightMatrix);

				if (!onScaleSuccess)
					onScaleSuccess = multiTouchHandled;

				return onScaleSuccess;
			}
		});

		leftDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				// The drop target shows this highlight while a drag hovers over it and goes back
				// to originalBackground when the drag leaves or ends.
				Drawable shape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				System.out.println("on drag" + 1);
				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(shape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(originalBackground);
					break;
				// The local state is the frame passed to startDrag in onLongPress; its drawable is
				// exchanged with leftImage's, so dropping the left frame on its own target changes
				// nothing.
				case DragEvent.ACTION_DROP:
					// Swap the images of the drop target and the dragged view
					ImageView imageDropped = leftImage;
					ImageView imageDragged = (ImageView) event.getLocalState();
					Drawable tempDraw = imageDropped.getDrawable();
					Drawable draw = imageDragged.getDrawable();
					imageDragged.setImageDrawable(tempDraw);
					imageDropped.setImageDrawable(draw);

					break;
				// Every drag end this listener receives, whether or not the drop landed here, puts
				// the left frame back to center-crop and clears its saved flag, so the next touch
				// copies the matrix again for the new picture.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(originalBackground);
					leftImage.setScaleType(ScaleType.CENTER_CROP);
					leftMatrixSaved = false;
				default:
					break;
				}
				return true;

			}

		};

		rightDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				final int action = event.getAction();
				Drawable shape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				System.out.println("on drag" + 2);
				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(shape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(originalBackground);
					break;
				// Same exchange as the left target, with rightImage as the frame that receives the
				// dragged picture.
				case DragEvent.ACTION_DROP:
					// Swap the images of the drop target and the dragged view
					ImageView imageDropped = rightImage;

					ImageView imageDragged = (ImageView) event.getLocalState();

					Drawable tempDraw = imageDropped.getDrawable();
					Drawable draw = imageDragged.getDrawable();
					imageDragged.setImageDrawable(tempDraw);
					imageDropped.setImageDrawable(draw);
					break;
				// Puts the right frame back to center-crop and clears its saved flag so its matrix
				// is copied again on the next touch.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(originalBackground);
					rightImage.setScaleType(ScaleType.CENTER_CROP);
					rightMatrixSaved = false;
				default:
					break;
				}
				return true;
			}
		};
		
		// The corner views, not the frames, are the drop targets; each one swaps pictures into its
		// own frame.
		cornerImageOne.setOnDragListener(leftDragListener);
		cornerImageTwo.setOnDragListener(rightDragListener);

		return v;
	}

	/**
	 * Holds one step of a multi-touch transform as built by ScaleListener.onScale: movement, scale
	 * and angle change, the pivot, and the scale bounds.
	 */
	private class TransformState {
		public float deltaX;
		public float deltaY;

		public float deltaScale;

		public float deltaAngle;

		public float pivotX;

		public float pivotY;

		public float minimumScale;

		public float maximumScale;

	}

	/**
	 * Measures each multi-touch step against the focus point and span vector captured when the
	 * gesture began.
	 */
	private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
		private float startX;

		private float startY;

		public float minScale;

		public float maxScale;

		public boolean rotateEnabled;

		public boolean translateEnabled;

		public boolean scaleEnabled;

		private AngleTracker angleTracker;

		public ScaleListener() {
			this.angleTracker = new AngleTracker();
			this.rotateEnabled = true;
			this.translateEnabled = true;
			this.scaleEnabled = true;
			// Bounds of 0.1 to 10 are only copied into TransformState; the limit the touch
			// listeners apply is 0.7 to 9.5.
			this.minScale = 0.1f;
			this.maxScale = 10.0f;

		}

		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			// The starting focus becomes the pivot and the baseline for movement, and the starting
			// span vector is the baseline for the angle.
			startX = detector.getFocusX();
			startY = detector.getFocusY();
			angleTracker.set(detector.getCurrentSpanVector());

			return true;
		}

		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			// A disabled component falls back to neutral values: scale 1, angle 0, movement 0.
			TransformState t = new TransformState();
			t.deltaScale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
			t.deltaAngle = rotateEnabled ? AngleTracker.getAngle(angleTracker,
					detector.getCurrentSpanVector()) : 0.0f;
			t.deltaX = translateEnabled ? detector.getFocusX() - startX : 0.0f;
			t.deltaY = translateEnabled ? detector.getFocusY() - startY : 0.0f;
			t.pivotX = startX;
			t.pivotY = startY;
			t.minimumScale = minScale;
			t.maximumScale = maxScale;

			return false;
		}
	}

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
		// Starts a platform drag of the last-touched frame, but only with one finger down; the
		// frame is both the drag shadow and the local state that the drop listeners read back.
		// lastEvent is already set here, since each touch copies it before the gesture detector
		// sees the event.
		if (activeSide == 1 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");

			DragShadowBuilder shadowBuilder = new DragShadowBuilder(rightImage);
			rightImage.startDrag(data, shadowBuilder, rightImage, 0);
			rightImage.setVisibility(View.VISIBLE);
			// Also forwards the long press to the frame's own handler.
			rightImage.onLongPress(e);
			// After a drag from the right frame, activeSide goes back to the left frame's value.
			activeSide = 0;
		} else if (activeSide == 0 && lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new DragShadowBuilder(leftImage);
			leftImage.startDrag(data, shadowBuilder, leftImage, 0);
			leftImage.setVisibility(View.VISIBLE);
			leftImage.onLongPress(e);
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static fields hold anonymous listeners that refer to this fragment's views, so
		// clearing them drops those references once the fragment is destroyed.
		leftDragListener = null;
		rightDragListener = null;
		System.gc();
	}

	
	
	@Override
	public void onPause() {
		super.onPause();
	}

}

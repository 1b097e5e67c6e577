/*
 * Shows two photo slots side by side and lets the user pan and pinch-zoom each image, long-press
 * to drag it, and drop it on a corner target to swap pictures. onCreate builds the two image
 * matrices, onCreateView wires the views, background, margins and listeners from the static
 * CollageState and HomeActivity values, and onActivityCreated and onActivityResult load each
 * slot's bitmap. Each slot's touch listener records which side was touched and a copy of the
 * event, then feeds a GestureDetector whose long-press callback on this fragment starts the drag.
 * Both listeners share the pan and pinch scratch fields (startPoint, touchMode, startSpacing,
 * midPoint, deltas, matrixValues). The drag listeners sit in static fields until onDestroy clears
 * them.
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

public class CollageFragment3 extends Fragment implements GestureDetector.OnGestureListener {

	/**
	 * The two image slots. They are assigned to ImageView variables below, so setImageBitmap,
	 * setScaleType and setImageMatrix act on the displayed picture.
	 */
	ZoomableRelativeLayout rightLayout;
	ZoomableRelativeLayout leftLayout;

	private LinearLayout rootLayout;
	private GestureDetector leftGestures;
	private GestureDetector rightGestures;
	/**
	 * Copy of the most recent touch event, so onLongPress can check how many fingers were down.
	 * The previous copy is recycled before each new one is obtained.
	 */
	private MotionEvent lastEvent;
	private MultiTouchDetector scaleTracker;
	/**
	 * 0 for the left slot, 1 for the right. The touch listener sets it before the GestureDetector
	 * runs, so onLongPress knows which slot to drag.
	 */
	private int activeSide;
	/**
	 * Installed on the corner views in onCreateView and set to null in onDestroy. Being anonymous
	 * inner classes, they hold a reference to this fragment.
	 */
	public static View.OnDragListener rightDragListener;
	public static View.OnDragListener leftDragListener;

	/**
	 * Restored on drag exit and drag end. While it is null, passing it to setBackgroundDrawable
	 * clears the view's background.
	 */
	private Drawable defaultBackground;
	RelativeLayout.LayoutParams leftParams = null;
	RelativeLayout.LayoutParams rightParams = null;
	/**
	 * 0 means idle, 1 means a one-finger pan from startPoint, 2 means a two-finger pinch about
	 * midPoint.
	 */
	int touchMode = 0;
	float lastAngle = 0;
	// these PointF objects are used to record the point(s) the user is touching
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger distance when the second pointer went down. It is the divisor for the pinch scale
	 * factor.
	 */
	float startSpacing = 1f;
	/**
	 * Holds x0, x1, y0, y1 captured at the second pointer's down. It is cleared on the first down
	 * and on pointer up.
	 */
	float[] pointerCoords = null;
	float lastRotation = 0;
	Bitmap pendingBitmap = null;
	private boolean leftLocked = false;
	private boolean rightLocked = false;
	private ImageView leftCorner;
	private ImageView rightCorner;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The left slot shows bitmapSlotA and the right slot shows bitmapSlotBLower. The views
		// exist by now because onCreateView runs first.
		if (CollageState.bitmapSlotA != null) {
			leftLayout.setImageBitmap(CollageState.bitmapSlotA);
		}
		if (CollageState.bitmapSlotBLower != null) {
			rightLayout.setImageBitmap(CollageState.bitmapSlotBLower);
		}

	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 refreshes the left slot and 2 the right, and only when the result is
		// RESULT_OK and the shared bitmap is set.
		if (requestCode == 1) {
			getActivity();
			if (resultCode == Activity.RESULT_OK
					&& CollageState.bitmapSlotA != null) {
				leftLayout.setImageBitmap(CollageState.bitmapSlotA);
			}
		}
		if (requestCode == 2) {
			getActivity();
			if (resultCode == Activity.RESULT_OK
					&& CollageState.bitmapSlotBLower != null) {
				rightLayout.setImageBitmap(CollageState.bitmapSlotBLower);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The touch and drag listeners read these matrices, and onCreate runs before onCreateView,
		// so they exist before any listener fires.
		leftMatrix = new Matrix();
		rightMatrix = new Matrix();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fiftnth_fragment_layout,
				container, false);
		leftLayout = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_1);
		rightLayout = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_2);

		// Both slots start as CENTER_CROP. The first ACTION_DOWN copies the crop matrix the view
		// computed and only then switches to MATRIX, so the picture does not jump.
		leftLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
		rightLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);

		leftCorner = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner);
		rightCorner = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner1);

		rootLayout = (LinearLayout) view.findViewById(R.id.linny);
		// With no background bitmap, selectedIndex is used as the colour. Otherwise the bitmap is
		// wrapped in a drawable, using setBackgroundDrawable before API 16 because setBackground
		// only exists from JELLY_BEAN on.
		if (CollageState.bitmapSlotX == null) {
			rootLayout.setBackgroundColor(CollageState.selectedIndex);
		} else {

			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				rootLayout.setBackgroundDrawable(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			} else {
				rootLayout.setBackground(new BitmapDrawable(getResources(),
						CollageState.bitmapSlotX));
			}

		}
		leftParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		rightParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// The same maxCount margin goes on every side of both slots, so the border between and
		// around them is uniform.
		leftParams.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		rightParams.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		leftLayout.setLayoutParams(leftParams);
		rightLayout.setLayoutParams(rightParams);

		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.zoming);
		// The whole zoom container is scaled by the same factor on both axes.
		linearLayout.setScaleX(HomeActivity.zoomScale);
		linearLayout.setScaleY(HomeActivity.zoomScale);

		scaleTracker = new MultiTouchDetector(new ScaleListener());

		// One detector per slot, both reporting back to this fragment's OnGestureListener methods.
		leftGestures = new GestureDetector(this);
		rightGestures = new GestureDetector(this);

		// left drag image
		leftLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeSide = 0;
				ImageView image = (ImageView) v;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				// The scale tracker sees every event. The GestureDetector only gets events while
				// no multi-touch gesture is in progress, so a long press is not detected during a
				// pinch.
				boolean multiTouchHandled = scaleTracker.onTouchEvent(image, event);
				boolean multiTouchResult = scaleTracker.isInProgress();
				if (!multiTouchResult)
					multiTouchResult = leftGestures.onTouchEvent(event);
				// Touching a photo deselects any text or sticker overlay whose mode is 3.
				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null)
						TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}
				// handle touch events here
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// The saved flag stays true until ACTION_DRAG_ENDED clears it, so later
					// touches keep the user's pan and zoom instead of re-reading the view's
					// matrix.
					if (!leftMatrixSaved) {
						Matrix leftImageMatrix = leftLayout.getImageMatrix();
						leftMatrix.set(leftImageMatrix);
						leftLayout.setScaleType(ImageView.ScaleType.MATRIX);
						leftMatrixSaved = true;
					}
					// gridIndex is 1 for the left slot. matrixC snapshots the matrix at gesture
					// start, and each MOVE rebuilds from that snapshot plus the total offset from
					// startPoint, so deltas never compound.
					HomeActivity.gridIndex = 1;
					CollageState.matrixC.set(leftMatrix);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(event);
					CollageState.matrixC.set(leftMatrix);
					midpoint(midPoint, event);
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
					// The pan is clamped so the image edges do not come inside the view. For
					// example, at scale 2 with intrinsic width 500 (imageWidth 1000), view width
					// 400 and offset -300, a drag of +400 gives 100 > 0, so deltaX = 300 and the
					// left edge stops at 0. A drag of -500 gives -800 + 1000 = 200 < 400, so
					// deltaX = -300 and the right edge stops at 400. When the image is narrower
					// than the view, both tests can fire and the second assignment wins.
					if (touchMode == 1 && image.getDrawable() != null) {
						leftMatrix.set(CollageState.matrixC);
						leftMatrix.getValues(matrixValues);
						imageOffsetX = matrixValues[Matrix.MTRANS_X];
						imageOffsetY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* image.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* image.getDrawable().getIntrinsicHeight();
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;
						// Check the borders
						if (imageOffsetX + deltaX > 0)
							deltaX = -imageOffsetX;
						if (imageOffsetX + deltaX + imageWidth < image
								.getWidth())
							deltaX = image.getWidth() - imageOffsetX
									- imageWidth;
						if (imageOffsetY + deltaY > 0)
							deltaY = -imageOffsetY;
						if (imageOffsetY + deltaY + imageHeight < image
								.getHeight())
							deltaY = image.getHeight() - imageOffsetY
									- imageHeight;
						leftMatrix.postTranslate(deltaX, deltaY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						Float newDist = spacing(event);
						if (newDist > 10f) {
							leftMatrix.set(CollageState.matrixC);
							float minScale = 0.7f;
							float maxScale = 9.5f;
							float scale = newDist / startSpacing;
							float matrixScale[] = new float[9];
							leftMatrix.getValues(matrixScale);
							float currentScale = matrixScale[Matrix.MSCALE_X];
							// Check if the new scale is in the range defined by
							// minScale
							// and maxScale
							if (currentScale * scale > maxScale) {
								scale = maxScale / currentScale;
							} else if (currentScale * scale < minScale) {
								scale = minScale / currentScale;

							}
							leftMatrix.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}
				// The matrix is reapplied after every event, including ones that left it
				// unchanged.
				image.setImageMatrix(leftMatrix);
				// When neither detector consumed the event, the result of the first
				// scaleTracker.onTouchEvent call is returned.
				return multiTouchResult ? multiTouchResult : multiTouchHandled;
			}

		});

		// Mirrors the left listener, but with activeSide 1, gridIndex 2, rightMatrix and the
		// matrixD snapshot.
		rightLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeSide = 1;
				ImageView image = (ImageView) v;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleTracker.onTouchEvent(image, event);
				boolean multiTouchResult = scaleTracker.isInProgress();
				if (!multiTouchResult)
					multiTouchResult = rightGestures.onTouchEvent(event);
				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null)
						TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null)
						StickersAct.stickerEditor.deselect();
				}
				// handle touch events here
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!rightMatrixSaved) {
						Matrix rightImageMatrix = rightLayout.getImageMatrix();
						rightMatrix.set(rightImageMatrix);
						rightLayout.setScaleType(ImageView.ScaleType.MATRIX);
						rightMatrixSaved = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixD.set(rightMatrix);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(event);
					CollageState.matrixD.set(rightMatrix);
					midpoint(midPoint, event);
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
					if (touchMode == 1 && image.getDrawable() != null) {
						rightMatrix.set(CollageState.matrixD);
						rightMatrix.getValues(matrixValues);
						imageOffsetX = matrixValues[Matrix.MTRANS_X];
						imageOffsetY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* image.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* image.getDrawable().getIntrinsicHeight();
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;
						// Check the borders
						if (imageOffsetX + deltaX > 0)
							deltaX = -imageOffsetX;
						if (imageOffsetX + deltaX + imageWidth < image
								.getWidth())
							deltaX = image.getWidth() - imageOffsetX
									- imageWidth;
						if (imageOffsetY + deltaY > 0)
							deltaY = -imageOffsetY;
						if (imageOffsetY + deltaY + imageHeight < image
								.getHeight())
							deltaY = image.getHeight() - imageOffsetY
									- imageHeight;
						rightMatrix.postTranslate(deltaX, deltaY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						Float newDist = spacing(event);
						if (newDist > 10f) {
							rightMatrix.set(CollageState.matrixD);
							float minScale = 0.7f;
							float maxScale = 9.5f;
							float scale = newDist / startSpacing;
							float matrixScale[] = new float[9];
							rightMatrix.getValues(matrixScale);
							float currentScale = matrixScale[Matrix.MSCALE_X];
							// Check if the new scale is in the range defined by
							// minScale
							// and maxScale
							if (currentScale * scale > maxScale) {
								scale = maxScale / currentScale;
							} else if (currentScale * scale < minScale) {
								scale = minScale / currentScale;

							}
							rightMatrix.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}
				image.setImageMatrix(rightMatrix);
				return multiTouchResult ? multiTouchResult : multiTouchHandled;
			}

		});

		// Attached to the left corner view. On drop, it swaps drawables between the left slot and
		// the view that was passed as local state to startDrag, which is the slot being dragged.
		leftDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				final int action = event.getAction();

				// The highlight drawable is loaded anew on every drag event, whatever the action.
				final Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);
				System.out.println("on drag1");
				switch (action) {

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape);
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;

				case DragEvent.ACTION_DROP:
					ImageView imageView1 = leftLayout;
					ImageView toDragViewLeft = (ImageView) event.getLocalState();
					Drawable imgCurrent1 = imageView1.getDrawable();
					Drawable imgNew1 = toDragViewLeft.getDrawable();
					toDragViewLeft.setImageDrawable(imgCurrent1);
					imageView1.setImageDrawable(imgNew1);
					break;

				// DRAG_ENDED goes to every registered listener. It restores CENTER_CROP and clears
				// the saved flag, so the next touch captures the fresh crop matrix for the swapped
				// picture. It then falls through to the default break.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					leftLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
					leftMatrixSaved = false;
				default:
					break;
				}
				// Returning true for every action, including DRAG_STARTED, keeps this view
				// receiving the later ENTERED, DROP and ENDED events.
				return true;
			}

		};

		// Same as the left listener, but it swaps with the right slot and is attached to the right
		// corner view.
		rightDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				final int action = event.getAction();

				final Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);
				System.out.println("on drag2");
				switch (action) {

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterShape);
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;

				case DragEvent.ACTION_DROP:
					ImageView imageView1 = rightLayout;
					ImageView toDragViewLeft = (ImageView) event.getLocalState();
					Drawable imgCurrent2 = imageView1.getDrawable();
					Drawable imgNew2 = toDragViewLeft.getDrawable();
					toDragViewLeft.setImageDrawable(imgCurrent2);
					imageView1.setImageDrawable(imgNew2);
					break;

				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					rightLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
					rightMatrixSaved = false;
				default:
					break;
				}
				return true;
			}

		};

		leftCorner.setOnDragListener(leftDragListener);
		rightCorner.setOnDragListener(rightDragListener);

		return view;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static references stops them from holding the destroyed fragment and its
		// views.
		leftDragListener = null;
		rightDragListener = null;
		System.gc();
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
		// Only a one-finger long press starts a drag. The slot is both the drag shadow and the
		// local state that the drop listeners read back.
		if (activeSide == 1 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					rightLayout);
			rightLayout.startDrag(data, shadowBuilder, rightLayout, 0);
			rightLayout.setVisibility(View.VISIBLE);
			rightLayout.onLongPress(e);
			activeSide = 0;
		} else if (activeSide == 0 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					leftLayout);
			leftLayout.startDrag(data, shadowBuilder, leftLayout, 0);
			leftLayout.setVisibility(View.VISIBLE);
			leftLayout.onLongPress(e);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	/**
	 * Euclidean distance between pointers 0 and 1. For example, (0,0) and (30,40) give 50. The
	 * event must have at least two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of pointers 0 and 1 into the given point. For example, (0,0) and (30,40)
	 * give (15,20).
	 */
	private void midpoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Pan offsets, rebuilt on each MOVE from startPoint and then clamped.
	 */
	private float deltaX;
	private float deltaY;

	/**
	 * Whether the slot has already switched to MATRIX and copied the view's crop matrix into its
	 * own matrix.
	 */
	private boolean leftMatrixSaved;
	private Matrix leftMatrix;
	private Matrix rightMatrix;
	private boolean rightMatrixSaved;

	/**
	 * At scale begin it records the focus point and span vector. Each onScale then gathers a
	 * TransformState from them and returns false.
	 */
	private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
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

		private AngleTracker previousVector = new AngleTracker();
		private float focusX;
		private float focusY;
		public boolean rotateEnabled = true;
		public boolean translateEnabled = true;
		public boolean scaleEnabled = true;
		public float minScale = 0.1f;
		public float maxScale = 10.0f;

		public ScaleListener() {

		}

		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();
			previousVector.set(detector.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			TransformState transformState = new TransformState();
			// When a transform kind is disabled, it gets its neutral value: scale 1, angle 0,
			// translation 0.
			transformState.deltaScale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
			transformState.deltaAngle = rotateEnabled ? AngleTracker.getAngle(previousVector,
					detector.getCurrentSpanVector()) : 0.0f;
			// Translation is measured from the focus recorded at scale begin, not from the
			// previous event.
			transformState.deltaX = translateEnabled ? detector.getFocusX() - focusX : 0.0f;
			transformState.deltaY = translateEnabled ? detector.getFocusY() - focusY : 0.0f;
			transformState.pivotX = focusX;
			transformState.pivotY = focusY;
			transformState.minimumScale = minScale;
			transformState.maximumScale = maxScale;
			return false;
		}

	}

	/**
	 * Scratch array for reading matrix values during a pan, reused instead of allocating on every
	 * MOVE. Both listeners run on the UI thread, one event at a time.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Translation and scaled size of the current image, read from the snapshot matrix and used by
	 * the pan clamp.
	 */
	float imageOffsetX = 0;
	float imageOffsetY = 0;
	float imageWidth = 0;
	float imageHeight = 0;

	int sideIndex = 0;

}

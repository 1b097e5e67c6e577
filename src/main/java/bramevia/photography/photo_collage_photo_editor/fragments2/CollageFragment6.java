/*
 * Shows two photo frames over a layout backed by a solid color or a bitmap, lets the user pan and
 * pinch-zoom each frame's picture, and swaps pictures when a frame is long-pressed and dropped on
 * a corner target. Each frame's touch listener copies its working matrix into CollageState
 * (matrixC for the first frame, matrixD for the second) when a finger goes down. On every move it
 * rebuilds the working matrix from that copy, so each offset or ratio is measured from the start
 * of the gesture rather than added up. Both listeners share touchMode, startPoint, midPoint and
 * oldDist, and record the last touched frame in activeFrame for onLongPress. onCreate must run
 * before any touch so that matrix1 and matrix2 exist.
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

public class CollageFragment6 extends Fragment implements GestureDetector.OnGestureListener{
	
	/**
	 * Background put back on a corner target when a drag leaves it or ends.
	 */
	private Drawable defaultBackground;
	/**
	 * The two picture slots; the code treats each as an ImageView, setting bitmaps, scale type and
	 * image matrix on it.
	 */
	ZoomableRelativeLayout firstFrame,secondFrame;
	
	/**
	 * Pan offset of the current move, measured from startPoint and then clamped to the frame's
	 * edges.
	 */
	private float dx,dy;
	RelativeLayout.LayoutParams params1 = null, params2 = null;
	/**
	 * 0 means no gesture, 1 means a one-finger pan and 2 means a two-finger zoom.
	 */
	int touchMode = 0;
	float startDis;
	float startInclination;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger distance taken when the second finger goes down; it is the divisor of the zoom ratio.
	 */
	float oldDist = 1f;
	/**
	 * Pointer coordinates in the order x0, x1, y0, y1, set when the second finger goes down and
	 * cleared otherwise.
	 */
	float[] oldPoint = null;
	Bitmap bitmap = null;

	private LinearLayout contentLayout;
	/**
	 * The matrix-saved flags tell whether a frame has already been switched from CENTER_CROP to
	 * MATRIX; a drag's end clears them.
	 */
	private boolean isDragging = false, isScaling = false, firstMatrixSaved,secondMatrixSaved;
	int counter = 0;

	private MultiTouchDetector scaleDetector;

	/**
	 * Scratch buffer reused by both pan branches to read a matrix's nine values.
	 */
	private float[] matrixValues = new float[9];
	private Matrix matrix1, matrix2;
	/**
	 * Translation and on-screen image size read from the start-of-gesture matrix, used to clamp
	 * panning.
	 */
	float translationX = 0, translationY = 0, scaledWidth = 0, scaledHeight = 0;
	private int activeFrame;// 0 for first, 1 for secondframe
	/**
	 * Copy of the latest touch event, kept so onLongPress can check the pointer count; the old
	 * copy is recycled before a new one is obtained.
	 */
	MotionEvent lastEvent;
	private GestureDetector gestureDetector1, gestureDetector2;
	/**
	 * Static so the corner images can hold them; onDestroy sets both back to null.
	 */
	public static View.OnDragListener leftDragListener,rightDragListener;
	private ImageView cornerImage1,cornerImage2;

	/**
	 * Straight-line distance between pointers 0 and 1, so the event must carry two pointers; for
	 * example (0,0) and (30,40) give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Needs at least two pointers. Stores the summed x and y of pointers 0 and 1, each divided by
	 * 2.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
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
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if(resultCode == getActivity().RESULT_OK){
				if(CollageState.bitmapSlotA != null){
					firstFrame.setImageBitmap(CollageState.bitmapSlotA);
				}
			}
		}
		if (requestCode == 2) {
			if(resultCode == getActivity().RESULT_OK){
				if(CollageState.bitmapSlotBLower != null){
					secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
				}
			}
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		matrix1 = new Matrix();
		matrix2 = new Matrix();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout.
		View rootView = inflater.inflate(R.layout.third_fragment_layout,
				container, false);

		firstFrame = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
		secondFrame = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
		firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
		secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

		cornerImage1= (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);
		cornerImage2= (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);
		System.out.println("second grid 33333 ");

		contentLayout = (LinearLayout) rootView.findViewById(R.id.linny);
		// With no bitmapSlotX, selectedIndex is used as the background color; otherwise the bitmap
		// becomes the background, through setBackgroundDrawable below API 16, where setBackground
		// does not yet exist.
		if (CollageState.bitmapSlotX == null) {
			contentLayout.setBackgroundColor(CollageState.selectedIndex);
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				contentLayout.setBackgroundDrawable(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			} else {
				contentLayout.setBackground(new BitmapDrawable(getResources(),
						CollageState.bitmapSlotX));
			}
		}

		params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);


		// Margins are in pixels; the second frame is inset 25 px more on every side, so maxCount
		// 10 gives insets of 10 and 35.
		params1.setMargins(CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount);
		params2.setMargins(CollageState.maxCount + 25,
				CollageState.maxCount + 25,
				CollageState.maxCount + 25,
				CollageState.maxCount + 25);

		firstFrame.setLayoutParams(params1);
		secondFrame.setLayoutParams(params2);


		LinearLayout LinHeading = (LinearLayout) rootView
				.findViewById(R.id.zoming);

		// Scales the whole container by HomeActivity.zoomScale on both axes.
		LinHeading.setScaleX(HomeActivity.zoomScale);
		LinHeading.setScaleY(HomeActivity.zoomScale);

		// One scale detector serves both frames, while each frame gets its own GestureDetector
		// that reports to this fragment, so a long press reaches onLongPress.
		scaleDetector = new MultiTouchDetector(new ScaleListener());
		gestureDetector1 = new GestureDetector(this);
		gestureDetector2 = new GestureDetector(this);
		firstFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {


				// Set first so that onLongPress, which the gesture detector may trigger below,
				// knows which frame was pressed.
				activeFrame = 0;
				ImageView view = (ImageView) v;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(ev);
				// The scale detector sees every event first; while it is in progress the gesture
				// detector is skipped, so a pinch cannot also register as a long press.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, ev);
				boolean processed = scaleDetector.isInProgress();
				if (!processed)
					processed = gestureDetector1.onTouchEvent(ev);

				// Touching a frame deselects an open text or sticker editor when that editor's
				// mode is 3.
				if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
					TextActivity.homeContainer.deselect();
				}
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (ev.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:

						// On the first touch the matrix that CENTER_CROP produced is copied and
						// the scale type becomes MATRIX, so the picture does not jump; this
						// happens once until a drag's end clears the flag.
						if (!firstMatrixSaved) {
							Matrix m = firstFrame.getImageMatrix();
							matrix1.set(m);
							firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
							firstMatrixSaved = true;
						}
						// Marks the first frame as the current grid slot and copies its matrix as
						// the base for this gesture.
						HomeActivity.gridIndex = 1;
						CollageState.matrixC.set(matrix1);
						startPoint.set(ev.getX(), ev.getY());
						touchMode = 1;
						oldPoint = null;

						break;

					// The second finger records the start distance and midpoint and copies the
					// matrix again, so the zoom starts from wherever the pan left the picture.
					case MotionEvent.ACTION_POINTER_DOWN:
						oldDist = spacing(ev);

						CollageState.matrixC.set(matrix1);
						midPoint(midPoint, ev);
						touchMode = 2;
						oldPoint = new float[4];
						oldPoint[0] = ev.getX(0);
						oldPoint[1] = ev.getX(1);
						oldPoint[2] = ev.getY(0);
						oldPoint[3] = ev.getY(1);
						break;

					// Lifting either finger ends the gesture, so the finger left down neither pans
					// nor zooms until a new ACTION_DOWN.
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						oldPoint = null;
						break;

					case MotionEvent.ACTION_MOVE:
						// Pans from the base matrix by the total offset since startPoint, clamped
						// so no edge of the picture moves inside the frame. Example: translationX
						// -100, scaledWidth 1200 and a 1000 px view allow dx only from -100 to
						// 100. If the picture is narrower than the view, both checks fire and the
						// right-edge check, coming second, decides dx.
						if (touchMode == 1 && view.getDrawable() != null) {
							matrix1.set(CollageState.matrixC);
							matrix1.getValues(matrixValues);
							translationX = matrixValues[Matrix.MTRANS_X];
							translationY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
							dx = ev.getX() - startPoint.x;
							dy = ev.getY() - startPoint.y;

							if (translationX + dx > 0) {
								// we're gonna move outside the left border of the
								// frame
								dx = -translationX;
							}
							// is outside right?
							if (translationX + dx + scaledWidth < view.getWidth()) {
								dx = view.getWidth() - translationX - scaledWidth;
							}

							// is outside top?
							if (translationY + dy > 0) {
								dy = -translationY;
							}
							// is outside bottom?
							if (translationY + dy + scaledHeight < view.getHeight()) {
								dy = view.getHeight() - translationY - scaledHeight;
							}
							matrix1.postTranslate(dx, dy);
						} else if (touchMode == 2 && ev.getPointerCount() == 2) { // zoom
							float newDist = spacing(ev);

							if (newDist > 10f) {
								matrix1.set(CollageState.matrixC);
								float tScale = (newDist / oldDist);

								float[] values = new float[9];
								matrix1.getValues(values);
								float currentScale = values[Matrix.MSCALE_X];
								float newScale = currentScale * tScale;

								// Keeps the resulting MSCALE_X within 0.7 to 9.5; for example,
								// currentScale 2 and a ratio of 6 would give 12, so tScale becomes
								// 9.5/2 = 4.75.
								if (newScale > 9.5f) {
									tScale = 9.5f / currentScale;
								} else if (newScale < .7f) {
									tScale = .7f / currentScale;
								}

								matrix1.postScale(tScale, tScale, midPoint.x,
										midPoint.y);

							}
						}
						break;
				}
				// The matrix is applied after every event, including down and pointer-up, which
				// reapply the current matrix unchanged.
				view.setImageMatrix(matrix1);
				// Returns true while a scale is in progress or when the gesture detector consumed
				// the event; otherwise returns the scale detector's own result.
				return (processed) ? processed : multiTouchHandled;
			}
		});
		// Mirrors the first frame's listener, using matrix2, matrixD, gestureDetector2 and grid
		// index 2.
		secondFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {

				activeFrame = 1;
				ImageView view = (ImageView) v;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(ev);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, ev);
				boolean processed = scaleDetector.isInProgress();
				if (!processed)
					processed = gestureDetector2.onTouchEvent(ev);

				if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null)) {
					TextActivity.homeContainer.deselect();
				}
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (ev.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:

						// Same one-time capture of the CENTER_CROP matrix as for the first frame.
						if (!secondMatrixSaved) {
							Matrix m = secondFrame.getImageMatrix();
							matrix2.set(m);
							secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
							secondMatrixSaved = true;
						}

						HomeActivity.gridIndex = 2;
						CollageState.matrixD.set(matrix2);
						startPoint.set(ev.getX(), ev.getY());
						touchMode = 1;
						oldPoint = null;

						break;

					case MotionEvent.ACTION_POINTER_DOWN:
						oldDist = spacing(ev);

						CollageState.matrixD.set(matrix2);
						midPoint(midPoint, ev);
						touchMode = 2;
						oldPoint = new float[4];
						oldPoint[0] = ev.getX(0);
						oldPoint[1] = ev.getX(1);
						oldPoint[2] = ev.getY(0);
						oldPoint[3] = ev.getY(1);
						break;

					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						oldPoint = null;
						break;

					case MotionEvent.ACTION_MOVE:
						// Same clamped pan as the first frame, using the base copy in matrixD.
						if (touchMode == 1 && view.getDrawable() != null) {
							matrix2.set(CollageState.matrixD);
							matrix2.getValues(matrixValues);
							translationX = matrixValues[Matrix.MTRANS_X];
							translationY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
							dx = ev.getX() - startPoint.x;
							dy = ev.getY() - startPoint.y;

							if (translationX + dx > 0) {
								// we're gonna move outside the left border of the
								// frame
								dx = -translationX;
							}
							// is outside right?
							if (translationX + dx + scaledWidth < view.getWidth()) {
								dx = view.getWidth() - translationX - scaledWidth;
							}

							// is outside top?
							if (translationY + dy > 0) {
								dy = -translationY;
							}
							// is outside bottom?
							if (translationY + dy + scaledHeight < view.getHeight()) {
								dy = view.getHeight() - translationY - scaledHeight;
							}
							matrix2.postTranslate(dx, dy);
						} else if (touchMode == 2 && ev.getPointerCount() == 2) { // zoom
							float newDist = spacing(ev);

							if (newDist > 10f) {
								matrix2.set(CollageState.matrixD);
								float tScale = (newDist / oldDist);

								float[] values = new float[9];
								matrix2.getValues(values);
								float currentScale = values[Matrix.MSCALE_X];
								float newScale = currentScale * tScale;

								if (newScale > 9.5f) {
									tScale = 9.5f / currentScale;
								} else if (newScale < .7f) {
									tScale = .7f / currentScale;
								}

								matrix2.postScale(tScale, tScale, midPoint.x,
										midPoint.y);

							}
						}

						break;
				}
				view.setImageMatrix(matrix2);
				return (processed) ? processed : multiTouchHandled;
			}
		});

		// Handles drags over the first corner image: entering highlights it, leaving restores the
		// background, and a drop swaps pictures with the first frame. It returns true for every
		// action, so the view keeps receiving events for the whole drag.
		leftDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {

				int action = event.getAction();
				// The highlight drawable is loaded again on every drag event, whatever the action.
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				System.out.println("on drag1");

				switch (action){
					case DragEvent.ACTION_DRAG_STARTED:
						return true;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(enterShape);
						return true;
					case DragEvent.ACTION_DRAG_LOCATION:
						return true;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);

						return true;
					case DragEvent.ACTION_DROP:
						// The target is always firstFrame, whichever view received the event; the
						// dragged view comes back as the local state passed to startDrag in
						// onLongPress. Dropping a frame on its own corner swaps its drawable with
						// itself, so nothing changes.
						ImageView target = (ImageView) firstFrame;
						ImageView dropped = (ImageView) event.getLocalState();

						Drawable targetDrawable = target.getDrawable();
						Drawable droppedDrawable = dropped.getDrawable();


						dropped.setImageDrawable(targetDrawable);
						target.setImageDrawable(droppedDrawable);


						return true;
					// After a drag, the first frame goes back to CENTER_CROP and its flag is
					// cleared, so the next touch captures a fresh matrix for the swapped picture.
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
						firstMatrixSaved = false;
						return true;
					default:
						break;
				}
				return true;
			}
		};
		// Mirrors the left listener for the second corner image, always swapping with secondFrame
		// and resetting its scale type and flag when the drag ends.
		rightDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {

				int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				System.out.println("on drag2");

				switch (action){
					case DragEvent.ACTION_DRAG_STARTED:
						return true;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(enterShape);
						return true;
					case DragEvent.ACTION_DRAG_LOCATION:
						return true;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						return true;
					case DragEvent.ACTION_DROP:
						ImageView target = (ImageView) secondFrame;
						ImageView dropped = (ImageView) event.getLocalState();

						Drawable targetDrawable = target.getDrawable();
						Drawable droppedDrawable = dropped.getDrawable();


						dropped.setImageDrawable(targetDrawable);
						target.setImageDrawable(droppedDrawable);

						return true;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
						secondMatrixSaved = false;
						return true;
					default:
						break;
				}
				return true;
			}
		};


		// Each corner image becomes the drop target for one frame.
		cornerImage1.setOnDragListener(leftDragListener);
		cornerImage2.setOnDragListener(rightDragListener);
		return rootView;
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		leftDragListener = null;
		rightDragListener = null;
		System.gc();
	}

	@Override
	public boolean onDown(MotionEvent ev) {
		return false;
	}
	@Override
	public boolean onFling(final MotionEvent ev, MotionEvent ev2, float velocityX, float velocityY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent arg0) {
		if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder builder = new View.DragShadowBuilder(
					secondFrame);
			secondFrame.startDrag(data, builder, secondFrame, 0);
			secondFrame.setVisibility(View.VISIBLE);
			secondFrame.onLongPress(arg0);
			activeFrame = 0;
		}else if (activeFrame == 0 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder builder = new View.DragShadowBuilder(
					firstFrame);
			firstFrame.startDrag(data, builder, firstFrame, 0);
			firstFrame.setVisibility(View.VISIBLE);
			firstFrame.onLongPress(arg0);
		}

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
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
	 * onScaleBegin stores the focus point and span vector. On each scale step onScale fills a
	 * TransformState with the scale factor (1 when scaling is off), the rotation from the start
	 * span vector (0 when off), the focus shift (0 when off), the pivot at the start focus and the
	 * scale limits, then returns false.
	 */
	private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
		public boolean rotationEnabled = true;
		public boolean translateEnabled = true;
		public boolean scaleEnabled = true;
		public float minScale = 0.1f;
		public float maxScale = 10.0f;
		private float lastFocusX;
		private float lastFocusY;
		private AngleTracker rotationDetector = new AngleTracker();

		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			lastFocusX = detector.getFocusX();
			lastFocusY = detector.getFocusY();

			rotationDetector.set(detector.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {

			TransformState transformState = new TransformState();
			transformState.scaleFactor = scaleEnabled ? detector.getScaleFactor()
					: 1.0f;
			transformState.rotation = rotationEnabled ? AngleTracker.getAngle(rotationDetector,
					detector.getCurrentSpanVector()) : 0.0f;
			transformState.dx = translateEnabled ? detector.getFocusX()
					- lastFocusX : 0.0f;
			transformState.dy = translateEnabled ? detector.getFocusY()
					- lastFocusY : 0.0f;
			transformState.pivotX = lastFocusX;
			transformState.pivotY = lastFocusY;
			transformState.minScaleLimit = minScale;
			transformState.maxScaleLimit = maxScale;
			return false;
		}
	}

	/**
	 * Plain holder for the values that one scale step computes.
	 */
	private class TransformState {
		public float scaleFactor;
		public float dx;
		public float dy;
		public float rotation;
		public float minScaleLimit;
		public float maxScaleLimit;
		public float pivotX;
		public float pivotY;
	}

}

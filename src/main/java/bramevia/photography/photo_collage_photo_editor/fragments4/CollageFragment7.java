/*
 * Shows five photo frames in one collage layout, lets the user pan and pinch-zoom the picture
 * inside each frame, and swaps pictures between frames by long-press drag-and-drop. Bitmaps,
 * baseline matrices, margins and background come from the static CollageState and FlagState
 * holders; they are read when the view is built and again in onActivityResult for request codes 1
 * to 5. Each frame's touch listener first records which frame was touched and a copy of the event.
 * It then feeds a shared MultiTouchDetector and that frame's GestureDetector, whose long-press
 * callback on this fragment starts the drag. Panning and zooming rebuild the frame's own Matrix
 * from a baseline saved at ACTION_DOWN or ACTION_POINTER_DOWN, and the touch state fields behind
 * this are shared by all five listeners and overwritten at each new gesture. The drag listeners
 * sit on the five corner images; they highlight the target and exchange drawables with the frame
 * passed as the drag's local state.
 */
package bramevia.photography.photo_collage_photo_editor.fragments4;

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
import android.view.ViewGroup.LayoutParams;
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
 * GestureDetector callbacks are implemented once for all five frames. Only onLongPress acts, and
 * it depends on currentFrameIndex and lastEvent having been set by the touch listener that
 * received the event.
 */
public class CollageFragment7 extends Fragment implements GestureDetector.OnGestureListener {

	/**
	 * These are cast to ImageView in the touch and drag handlers and given scale types and
	 * bitmaps. Values 0 to 4 in currentFrameIndex stand for the first through fifth of them.
	 */
	ZoomableRelativeLayout firstFrame, secondFrame, thirdFrame, fourthFrame,
			fifthFrame;
	/**
	 * Drop targets for drag-and-drop: each corner image carries the drag listener of the frame at
	 * the same position, and a drop on it swaps pictures with that frame.
	 */
	private ImageView cornerImage1, cornerImage2, cornerImage3, cornerImage4,
			cornerImage5;
	private LinearLayout rootLayout;
	/**
	 * Put back on a corner image when a drag leaves it or ends.
	 */
	private Drawable defaultBackground;
	/**
	 * Static fields, so only one set exists at a time across instances. They are created in
	 * onCreateView and attached to the corner images at its end.
	 */
	public static View.OnDragListener firstFrameDragListener,
			secondFrameDragListener, thirdFrameDragListener,
			fourthFrameDragListener, fifthFrameDragListener;
	/**
	 * Written as 0 to 4 by each frame's touch listener before that frame's gesture detector runs,
	 * so onLongPress can tell which frame was pressed.
	 */
	private int currentFrameIndex;

	private GestureDetector firstGestureDetector;
	private GestureDetector secondGestureDetector;
	private GestureDetector thirdGestureDetector;
	private GestureDetector fourthGestureDetector;
	private GestureDetector fifthGestureDetector;

	/**
	 * A private copy of the most recent touch event, kept by keepLastEvent. onLongPress reads its
	 * pointer count.
	 */
	MotionEvent lastEvent;
	/**
	 * Built in onCreateView so that each frame fills its parent and has equal margins on all
	 * sides.
	 */
	RelativeLayout.LayoutParams firstFrameParams = null,
			secondFrameParams = null, thirdFrameParams = null,
			fourthFrameParams = null, fifthFrameParams = null;

	/**
	 * Pan offset for the current ACTION_MOVE, measured from the ACTION_DOWN point and then clamped
	 * to the frame edges.
	 */
	private float translateDeltaX, translateDeltaY;
	/**
	 * Scratch buffer for Matrix.getValues, reused by every drag step of every frame.
	 */
	private float[] matrixValues = new float[9];

	/**
	 * Current translation and on-screen size of the picture, read from the baseline matrix during
	 * a drag.
	 */
	float imageOffsetX = 0f, imageOffsetY = 0f, imageWidth = 0f,
			imageHeight = 0f;

	/**
	 * Request codes 1 to 5 each refresh one frame, first to fifth, with the bitmap that the called
	 * screen left in the matching CollageState slot. A result other than RESULT_OK, or a null
	 * slot, leaves the frame unchanged.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			getActivity();
			if (resultCode == Activity.RESULT_OK) {

				if (CollageState.bitmapSlotA != null) {
					firstFrame.setImageBitmap(CollageState.bitmapSlotA);
				}

			}
		}

		if (requestCode == 2) {
			getActivity();
			if ((resultCode == Activity.RESULT_OK)) {

				if (CollageState.bitmapSlotBLower != null) {
					secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
				}
			}
		}

		if (requestCode == 3) {
			getActivity();
			if ((resultCode == Activity.RESULT_OK)) {

				if (CollageState.bitmapSlotC != null) {
					thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
				}
			}
		}
		if (requestCode == 4) {
			getActivity();
			if ((resultCode == Activity.RESULT_OK)) {
				if (CollageState.bitmapSlotD != null) {
					fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
				}
			}
		}
		if (requestCode == 5) {
			getActivity();
			if ((resultCode == Activity.RESULT_OK)) {

				if (CollageState.bitmapSlotE != null) {
					fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
				}
			}
		}

	}

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
	}

	/**
	 * Inflates the layout, finds the views, sets layout and background, and wires the touch and
	 * drag listeners before returning the root. All touch listeners share the single scaleHelper
	 * and the fragment-level touch state.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.five4_fragment_layout, container, false);

		firstFrame = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_1);

		secondFrame = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_2);

		thirdFrame = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_3);

		fourthFrame = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_4);

		fifthFrame = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_5);

		// CENTER_CROP is the starting fit. The first ACTION_DOWN on a frame copies the matrix this
		// fit produces and then switches the frame to MATRIX.
		firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

		secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

		thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

		fourthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

		fifthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);

		cornerImage1 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner);

		cornerImage2 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner1);

		cornerImage3 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner2);

		cornerImage4 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner3);

		cornerImage5 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner4);

		rootLayout = (LinearLayout) v.findViewById(R.id.linny);

		// A background bitmap takes precedence. Without one, selectedIndex is used as a color int
		// for the root layout.
		if (CollageState.bitmapSlotX == null) {
			rootLayout.setBackgroundColor(CollageState.selectedIndex);

		} else {
			// setBackground exists only from API 16 (Jelly Bean), so older devices fall back to
			// the deprecated setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				rootLayout.setBackgroundDrawable(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			} else {
				rootLayout.setBackground(new BitmapDrawable(getResources(),
						CollageState.bitmapSlotX));
			}
		}

		// Each frame gets its own params object that fills the parent. The object is inset by
		// maxCount pixels on every side below.
		firstFrameParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		firstFrameParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		secondFrameParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		thirdFrameParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		fourthFrameParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		fifthFrameParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		firstFrameParams.setMargins(CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);

		secondFrameParams.setMargins(CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);

		thirdFrameParams.setMargins(CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);

		fourthFrameParams.setMargins(CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);

		fifthFrameParams.setMargins(CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);

		// Setting these params replaces whatever params the layout file gave each frame.
		firstFrame.setLayoutParams(firstFrameParams);
		secondFrame.setLayoutParams(secondFrameParams);
		thirdFrame.setLayoutParams(thirdFrameParams);
		fourthFrame.setLayoutParams(fourthFrameParams);
		fifthFrame.setLayoutParams(fifthFrameParams);

		LinearLayout linearLayout = (LinearLayout) v
				.findViewById(R.id.zoming);
		// The whole collage container is scaled by the zoom factor kept in HomeActivity, about the
		// container's pivot, which is its center by default.
		linearLayout.setScaleX(HomeActivity.zoomScale);
		linearLayout.setScaleY(HomeActivity.zoomScale);

		// One MultiTouchDetector serves all five frames. Each frame gets its own GestureDetector,
		// and every one of them reports to this fragment's callbacks.
		scaleHelper = new MultiTouchDetector(new TransformScaleListener());
		firstGestureDetector = new GestureDetector(this);
		secondGestureDetector = new GestureDetector(this);
		thirdGestureDetector = new GestureDetector(this);
		fourthGestureDetector = new GestureDetector(this);
		fifthGestureDetector = new GestureDetector(this);

		firstFrame.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Index 0 marks the first frame. It is written before the gesture detector sees
				// the event, so a long press raised from this event reads the right frame.
				currentFrameIndex = 0;
				ImageView view1 = (ImageView) view;
				// The copy is refreshed on every event. The long-press callback fires later from a
				// delayed message and then checks the pointer count of the newest event.
				keepLastEvent(event);
				boolean multiTouchHandled = scaleHelper.onTouchEvent(view1, event);

				// While the multi-touch detector reports a gesture in progress, the event is not
				// passed to this frame's gesture detector.
				boolean consumed = scaleHelper.isInProgress();
				if (!consumed) {

					consumed = firstGestureDetector.onTouchEvent(event);
				}

				// Touching a frame deselects the text or sticker overlay being edited when that
				// editor's mode is 3.
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				// Masking strips the pointer-index bits, so ACTION_POINTER_DOWN and
				// ACTION_POINTER_UP match whichever finger changed.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN: {

						// The fitted CENTER_CROP matrix is copied only on the first touch after
						// creation or after a drag ended. Switching to MATRIX right after the copy
						// keeps the picture where it is and lets later touches move it.
						if (!firstFrameMatrixSaved) {

							final Matrix matrix = firstFrame.getImageMatrix();
							firstFrameMatrix.set(matrix);
							firstFrame.setScaleType(ImageView.ScaleType.MATRIX);
							firstFrameMatrixSaved = true;
						}
						// The first frame records 1 in HomeActivity.gridIndex, and the other four
						// frames record 2.
						HomeActivity.gridIndex = 1;
						// Baseline for this gesture. Every ACTION_MOVE restarts from matrixC, so
						// movement is measured from the down point instead of being added up event
						// by event.
						CollageState.matrixC.set(firstFrameMatrix);

						// lastTouchPoint stays at the down point for the whole drag, because
						// ACTION_MOVE never updates it.
						lastTouchPoint.set(event.getX(), event.getY());
						touchMode = 1;
						startPointers = null;

						break;
					}

					case MotionEvent.ACTION_POINTER_UP:
						// Lifting any finger of a pinch ends both zoom and drag. The picture then
						// stays put until a fresh ACTION_DOWN.
						touchMode = 0;
						startPointers = null;
						break;

					case MotionEvent.ACTION_POINTER_DOWN:

						// The starting span and midpoint fix the zoom reference. The current
						// matrix becomes the new baseline, so any pan done before the second
						// finger landed is kept.
						startSpan = getFingerSpan(event);

						CollageState.matrixC.set(firstFrameMatrix);

						computeMidpoint(midPoint, event);

						touchMode = 2;

						startPointers = new float[4];
						startPointers[0] = event.getX(0);
						startPointers[1] = event.getX(1);
						startPointers[2] = event.getY(0);
						startPointers[3] = event.getY(1);
						break;

					// when the touch is dragging
					case MotionEvent.ACTION_MOVE:

						// if touchMode is in drag mode

						if (touchMode == 1 && view1.getDrawable() != null) {

							// intermediate matrix for transformations
							firstFrameMatrix.set(CollageState.matrixC);

							// obtain matrix values into matrixValues array
							firstFrameMatrix.getValues(matrixValues);

							// other relevant information
							imageOffsetX = matrixValues[Matrix.MTRANS_X];
							imageOffsetY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X]
									* view1.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y]
									* view1.getDrawable().getIntrinsicHeight();

							// compute delta X
							translateDeltaX = event.getX() - lastTouchPoint.x;
							// The delta is the total finger travel since ACTION_DOWN and is
							// applied to the baseline matrix. That is why the matrix was reset
							// from matrixC just above.
							translateDeltaY = event.getY() - lastTouchPoint.y;

							// normalize boundaries
							if (imageOffsetX + translateDeltaX > 0) {
								// Clamping keeps the picture covering the frame: the left edge may
								// not move right of 0, and the right edge may not move left of the
								// view width. Example: view 400, picture 600 wide at offset -100.
								// A drag of +150 gives 50 > 0, so the delta becomes 100 and the
								// left edge lands on 0. A drag of -200 leaves the right edge at
								// 300 < 400, so the delta becomes 400 + 100 - 600 = -100.
								translateDeltaX = -imageOffsetX;
							}
							if (imageOffsetX + translateDeltaX + imageWidth < view1
									.getWidth()) {
								translateDeltaX = view1.getWidth()
										- imageOffsetX - imageWidth;
							}
							// The same two limits apply vertically, against a top of 0 and the
							// view height. When the picture is smaller than the view, the second
							// test runs last and wins. Example: height 400, picture 300, offset 0,
							// delta 0 gives a delta of 100, so the bottom edge sits on 400.
							if (imageOffsetY + translateDeltaY > 0) {
								translateDeltaY = -imageOffsetY;
							}
							if (imageOffsetY + translateDeltaY + imageHeight < view1
									.getHeight()) {
								translateDeltaY = view1.getHeight()
										- imageOffsetY - imageHeight;
							}

							// apply transformation
							firstFrameMatrix.postTranslate(translateDeltaX,
									translateDeltaY);

						}

						// if the touchMode is in zoom mode
						else if (touchMode == 2
								&& event.getPointerCount() == 2) {

							// distance between the individual pointers
							Float newSpan = getFingerSpan(event);

							// Spans of 10 pixels or less are ignored, so two nearly touching
							// pointers do not produce an extreme ratio.
							if (newSpan > 10) {
								// intermidate matrix for transformations
								firstFrameMatrix.set(CollageState.matrixC);

								// compute the scale factor based on initial and
								// new finger position
								float newScale = (float) newSpan / startSpan;

								float[] matrixValues = new float[9];
								firstFrameMatrix.getValues(matrixValues);
								// MSCALE_X serves as the single scale because CENTER_CROP and
								// every zoom step scale both axes by the same factor.
								float currentScale = matrixValues[Matrix.MSCALE_X];

								// now normalize the scale to maximum and minimum
								// values
								if (newScale * currentScale > 9.5f) {
									// The total scale is held between 0.3 and 9.5 times the
									// drawable's intrinsic size. Example: baseline scale 2 with
									// spans going from 100 to 600 gives a step of 6. Since 6 × 2 =
									// 12 exceeds 9.5, the step becomes 4.75 and the result is
									// exactly 9.5.
									newScale = 9.5f / currentScale;
								} else if (newScale * currentScale < 0.3f) {
									newScale = 0.3f / currentScale;
								}

								// apply transformation
								firstFrameMatrix.postScale(newScale, newScale,
										midPoint.x, midPoint.y);
							}

						}

						break;
				}

				// update ImageView for the transformation
				view1.setImageMatrix(firstFrameMatrix);

				// The multi-touch detector's own return value counts only when neither the
				// in-progress check nor the gesture detector consumed the event.
				if (!consumed) {

					consumed = multiTouchHandled;
				}

				return consumed;
			}
		});

		secondFrame.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Same flow as the first frame, with index 1, baseline CollageState.matrixD and
				// working matrix secondFrameMatrix.
				currentFrameIndex = 1;
				ImageView view1 = (ImageView) view;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleHelper.onTouchEvent(view1, event);

				boolean consumed = scaleHelper.isInProgress();
				if (!consumed) {

					consumed = secondGestureDetector.onTouchEvent(event);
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
					case MotionEvent.ACTION_DOWN: {

						if (!secondFrameMatrixSaved) {

							final Matrix matrix = secondFrame.getImageMatrix();
							secondFrameMatrix.set(matrix);
							secondFrame.setScaleType(ImageView.ScaleType.MATRIX);
							secondFrameMatrixSaved = true;
						}
						HomeActivity.gridIndex = 2;
						// matrixD holds this frame's baseline. The shared fields lastTouchPoint,
						// touchMode, startSpan and midPoint are overwritten here for this frame.
						CollageState.matrixD.set(secondFrameMatrix);

						lastTouchPoint.set(event.getX(), event.getY());
						touchMode = 1;
						startPointers = null;

						break;
					}

					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						startPointers = null;
						break;

					case MotionEvent.ACTION_POINTER_DOWN:

						// Called only when a second pointer lands, so pointer indices 0 and 1 both
						// exist.
						startSpan = getFingerSpan(event);

						CollageState.matrixD.set(secondFrameMatrix);
						computeMidpoint(midPoint, event);
						touchMode = 2;

						startPointers = new float[4];
						startPointers[0] = event.getX(0);
						startPointers[1] = event.getX(1);
						startPointers[2] = event.getY(0);
						startPointers[3] = event.getY(1);
						break;

					case MotionEvent.ACTION_MOVE:

						// if touchMode is in drag mode
						if (touchMode == 1 && view1.getDrawable() != null) {

							// intermediate matrix for transformations
							secondFrameMatrix.set(CollageState.matrixD);

							// obtain matrix values into matrixValues array
							secondFrameMatrix.getValues(matrixValues);

							// other relevant information
							imageOffsetX = matrixValues[Matrix.MTRANS_X];
							imageOffsetY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X]
									* view1.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y]
									* view1.getDrawable().getIntrinsicHeight();

							// compute delta x and delta y
							translateDeltaX = event.getX() - lastTouchPoint.x;
							translateDeltaY = event.getY() - lastTouchPoint.y;

							// normalize boundaries
							if (imageOffsetX + translateDeltaX > 0) {
								translateDeltaX = -imageOffsetX;
							}
							if (imageOffsetX + translateDeltaX + imageWidth < view1
									.getWidth()) {
								translateDeltaX = view1.getWidth()
										- imageOffsetX - imageWidth;
							}
							if (imageOffsetY + translateDeltaY > 0) {
								translateDeltaY = -imageOffsetY;
							}
							if (imageOffsetY + translateDeltaY + imageHeight < view1
									.getHeight()) {
								translateDeltaY = view1.getHeight()
										- imageOffsetY - imageHeight;
							}

							// apply transformation
							secondFrameMatrix.postTranslate(translateDeltaX,
									translateDeltaY);

						}

						else if (touchMode == 2
								&& event.getPointerCount() == 2) {

							// distance between the two fingers
							Float newSpan = getFingerSpan(event);

							// As in the first frame, spans of 10 pixels or less leave the matrix
							// at its last value.
							if (newSpan > 10) {

								// intermediate matrix for transformations
								secondFrameMatrix.set(CollageState.matrixD);

								// scale factor
								float newScale = (float) newSpan / startSpan;

								// current scale factor
								float[] matrixValues = new float[9];
								secondFrameMatrix.getValues(matrixValues);
								float currentScale = matrixValues[Matrix.MSCALE_X];

								// normalize between maximum & minimum scale factors
								if (newScale * currentScale > 9.5f) {
									newScale = 9.5f / currentScale;
								} else if (newScale * currentScale < 0.3f) {
									newScale = 0.3f / currentScale;
								}

								// apply transformation
								secondFrameMatrix.postScale(newScale, newScale,
										midPoint.x, midPoint.y);
							}

						}

						break;
				}

				// update View
				view1.setImageMatrix(secondFrameMatrix);

				// Consumption is decided as in the first frame's listener.
				if (!consumed) {

					consumed = multiTouchHandled;
				}

				return consumed;

			}
		});

		thirdFrame.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Same flow with index 2, baseline CollageState.matrixE and working matrix
				// thirdFrameMatrix.
				currentFrameIndex = 2;
				ImageView view1 = (ImageView) view;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleHelper.onTouchEvent(view1, event);

				boolean consumed = scaleHelper.isInProgress();
				if (!consumed) {

					consumed = thirdGestureDetector.onTouchEvent(event);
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
					case MotionEvent.ACTION_DOWN: {

						if (!thirdFrameMatrixSaved) {

							final Matrix matrix = thirdFrame.getImageMatrix();
							thirdFrameMatrix.set(matrix);
							thirdFrame.setScaleType(ImageView.ScaleType.MATRIX);
							thirdFrameMatrixSaved = true;
						}
						// The third frame also records 2 in HomeActivity.gridIndex.
						HomeActivity.gridIndex = 2;
						CollageState.matrixE.set(thirdFrameMatrix);

						lastTouchPoint.set(event.getX(), event.getY());
						touchMode = 1;
						startPointers = null;

						break;
					}

					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						startPointers = null;
						break;

					case MotionEvent.ACTION_POINTER_DOWN:

						startSpan = getFingerSpan(event);

						CollageState.matrixE.set(thirdFrameMatrix);
						computeMidpoint(midPoint, event);
						touchMode = 2;

						startPointers = new float[4];
						startPointers[0] = event.getX(0);
						startPointers[1] = event.getX(1);
						startPointers[2] = event.getY(0);
						startPointers[3] = event.getY(1);
						break;

					case MotionEvent.ACTION_MOVE:

						// if touchMode is in drag mode
						if (touchMode == 1 && view1.getDrawable() != null) {

							// intermidiate matrix for transformations
							thirdFrameMatrix.set(CollageState.matrixE);

							// obtain matrix values into matrixValues array
							thirdFrameMatrix.getValues(matrixValues);

							// other relevant information
							imageOffsetX = matrixValues[Matrix.MTRANS_X];
							imageOffsetY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X]
									* view1.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y]
									* view1.getDrawable().getIntrinsicHeight();

							// compute delta X and delta Y
							translateDeltaX = event.getX() - lastTouchPoint.x;
							translateDeltaY = event.getY() - lastTouchPoint.y;

							// normalize boundaries
							if (imageOffsetX + translateDeltaX > 0) {
								translateDeltaX = -imageOffsetX;
							}
							if (imageOffsetX + translateDeltaX + imageWidth < view1
									.getWidth()) {
								translateDeltaX = view1.getWidth()
										- imageOffsetX - imageWidth;
							}
							if (imageOffsetY + translateDeltaY > 0) {
								translateDeltaY = -imageOffsetY;
							}
							if (imageOffsetY + translateDeltaY + imageHeight < view1
									.getHeight()) {
								translateDeltaY = view1.getHeight()
										- imageOffsetY - imageHeight;
							}

							// apply transformation
							thirdFrameMatrix.postTranslate(translateDeltaX,
									translateDeltaY);

						}

						else if (touchMode == 2
								&& event.getPointerCount() == 2) {

							// distance between the two fingers
							Float newSpan = getFingerSpan(event);

							// The zoom step and clamp are the same as in the first frame, measured
							// from matrixE.
							if (newSpan > 10) {

								// intermidate matrix for transformations
								thirdFrameMatrix.set(CollageState.matrixE);

								// scale factor
								float newScale = (float) newSpan / startSpan;

								// current scale factor
								float[] matrixValues = new float[9];
								thirdFrameMatrix.getValues(matrixValues);
								float currentScale = matrixValues[Matrix.MSCALE_X];

								// normalize between maximum & minimum scale factors
								if (newScale * currentScale > 9.5f) {
									newScale = 9.5f / currentScale;
								} else if (newScale * currentScale < 0.3f) {
									newScale = 0.3f / currentScale;
								}

								// apply transformation
								thirdFrameMatrix.postScale(newScale, newScale,
										midPoint.x, midPoint.y);
							}

						}

						break;
				}

				// update
				view1.setImageMatrix(thirdFrameMatrix);

				if (!consumed) {

					consumed = multiTouchHandled;
				}

				return consumed;

			}
		});

		fourthFrame.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Same flow with index 3, baseline CollageState.matrixF and working matrix
				// fourthFrameMatrix.
				currentFrameIndex = 3;
				ImageView view1 = (ImageView) view;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleHelper.onTouchEvent(view1, event);

				boolean consumed = scaleHelper.isInProgress();
				if (!consumed) {

					consumed = fourthGestureDetector.onTouchEvent(event);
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
					case MotionEvent.ACTION_DOWN: {

						if (!fourthFrameMatrixSaved) {

							final Matrix matrix = fourthFrame.getImageMatrix();
							fourthFrameMatrix.set(matrix);
							fourthFrame
									.setScaleType(ImageView.ScaleType.MATRIX);
							fourthFrameMatrixSaved = true;
						}
						HomeActivity.gridIndex = 2;
						// matrixF is this frame's baseline. Each later move rebuilds
						// fourthFrameMatrix from it.
						CollageState.matrixF.set(fourthFrameMatrix);
						lastTouchPoint.set(event.getX(), event.getY());
						touchMode = 1;
						startPointers = null;

						break;
					}

					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						startPointers = null;
						break;

					case MotionEvent.ACTION_POINTER_DOWN:

						startSpan = getFingerSpan(event);

						CollageState.matrixF.set(fourthFrameMatrix);
						computeMidpoint(midPoint, event);
						touchMode = 2;

						startPointers = new float[4];
						startPointers[0] = event.getX(0);
						startPointers[1] = event.getX(1);
						startPointers[2] = event.getY(0);
						startPointers[3] = event.getY(1);
						break;

					case MotionEvent.ACTION_MOVE:

						// if touchMode is in drag mode
						if (touchMode == 1 && view1.getDrawable() != null) {

							// intermidiate matrix for transformations
							fourthFrameMatrix.set(CollageState.matrixF);

							// obtain matrix values into matrixValues array
							fourthFrameMatrix.getValues(matrixValues);

							// other relevant information
							imageOffsetX = matrixValues[Matrix.MTRANS_X];
							imageOffsetY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X]
									* view1.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y]
									* view1.getDrawable().getIntrinsicHeight();

							// compute delta X and delta Y
							translateDeltaX = event.getX() - lastTouchPoint.x;
							translateDeltaY = event.getY() - lastTouchPoint.y;

							// normalize boundaries
							if (imageOffsetX + translateDeltaX > 0) {
								translateDeltaX = -imageOffsetX;
							}
							if (imageOffsetX + translateDeltaX + imageWidth < view1
									.getWidth()) {
								translateDeltaX = view1.getWidth()
										- imageOffsetX - imageWidth;
							}
							if (imageOffsetY + translateDeltaY > 0) {
								translateDeltaY = -imageOffsetY;
							}
							if (imageOffsetY + translateDeltaY + imageHeight < view1
									.getHeight()) {
								translateDeltaY = view1.getHeight()
										- imageOffsetY - imageHeight;
							}

							// apply transformation
							fourthFrameMatrix.postTranslate(translateDeltaX,
									translateDeltaY);

						}

						else if (touchMode == 2
								&& event.getPointerCount() == 2) {

							// distance between two fingers
							Float newSpan = getFingerSpan(event);

							if (newSpan > 10) {

								// intermidate matrix for transformations
								fourthFrameMatrix.set(CollageState.matrixF);

								// scale factor
								float newScale = (float) newSpan / startSpan;

								// current scale factor
								float[] matrixValues = new float[9];
								fourthFrameMatrix.getValues(matrixValues);
								float currentScale = matrixValues[Matrix.MSCALE_X];

								// normalize between maximum & minimum scale factors
								if (newScale * currentScale > 9.5f) {
									newScale = 9.5f / currentScale;
								} else if (newScale * currentScale < 0.3f) {
									newScale = 0.3f / currentScale;
								}

								// apply transformation
								fourthFrameMatrix.postScale(newScale, newScale,
										midPoint.x, midPoint.y);
							}

						}

						break;
				}

				// apply transformation
				view1.setImageMatrix(fourthFrameMatrix);

				if (!consumed) {

					consumed = multiTouchHandled;
				}

				return consumed;

			}
		});

		fifthFrame.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Same flow with index 4, baseline CollageState.matrixG and working matrix
				// fifthFrameMatrix.
				currentFrameIndex = 4;
				ImageView view1 = (ImageView) view;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleHelper.onTouchEvent(view1, event);

				boolean consumed = scaleHelper.isInProgress();
				if (!consumed) {

					consumed = fifthGestureDetector.onTouchEvent(event);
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
					case MotionEvent.ACTION_DOWN: {

						if (!fifthFrameMatrixSaved) {

							final Matrix matrix = fifthFrame.getImageMatrix();
							fifthFrameMatrix.set(matrix);
							fifthFrame.setScaleType(ImageView.ScaleType.MATRIX);
							fifthFrameMatrixSaved = true;
						}
						HomeActivity.gridIndex = 2;
						// matrixG is this frame's baseline. Each later move rebuilds
						// fifthFrameMatrix from it.
						CollageState.matrixG.set(fifthFrameMatrix);
						lastTouchPoint.set(event.getX(), event.getY());
						touchMode = 1;
						startPointers = null;

						break;
					}

					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						startPointers = null;
						break;

					case MotionEvent.ACTION_POINTER_DOWN:

						startSpan = getFingerSpan(event);

						CollageState.matrixG.set(fifthFrameMatrix);
						computeMidpoint(midPoint, event);
						touchMode = 2;

						startPointers = new float[4];
						startPointers[0] = event.getX(0);
						startPointers[1] = event.getX(1);
						startPointers[2] = event.getY(0);
						startPointers[3] = event.getY(1);
						break;

					case MotionEvent.ACTION_MOVE:

						// if touchMode is in drag mode
						if (touchMode == 1 && view1.getDrawable() != null) {

							// intermidiate matrix for transformations
							fifthFrameMatrix.set(CollageState.matrixG);

							// obtain matrix values into matrixValues array
							fifthFrameMatrix.getValues(matrixValues);

							// other relevant information
							imageOffsetX = matrixValues[Matrix.MTRANS_X];
							imageOffsetY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X]
									* view1.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y]
									* view1.getDrawable().getIntrinsicHeight();

							// compute delta X and delta Y
							translateDeltaX = event.getX() - lastTouchPoint.x;
							translateDeltaY = event.getY() - lastTouchPoint.y;

							// normalize boundaries
							if (imageOffsetX + translateDeltaX > 0) {
								translateDeltaX = -imageOffsetX;
							}
							if (imageOffsetX + translateDeltaX + imageWidth < view1
									.getWidth()) {
								translateDeltaX = view1.getWidth()
										- imageOffsetX - imageWidth;
							}
							if (imageOffsetY + translateDeltaY > 0) {
								translateDeltaY = -imageOffsetY;
							}
							if (imageOffsetY + translateDeltaY + imageHeight < view1
									.getHeight()) {
								translateDeltaY = view1.getHeight()
										- imageOffsetY - imageHeight;
							}

							// apply transformation
							fifthFrameMatrix.postTranslate(translateDeltaX,
									translateDeltaY);

						}

						// if touchMode is in zoom mode
						else if (touchMode == 2
								&& event.getPointerCount() == 2) {

							// distance between two fingers
							Float newSpan = getFingerSpan(event);

							if (newSpan > 10) {

								// intermidate matrix for transformations
								fifthFrameMatrix.set(CollageState.matrixG);

								// scale factor
								float newScale = (float) newSpan / startSpan;

								// current scale factors
								float[] matrixValues = new float[9];
								fifthFrameMatrix.getValues(matrixValues);
								float currentScale = matrixValues[Matrix.MSCALE_X];

								// normalize between minimum and maximum scale factors
								if (newScale * currentScale > 9.5f) {
									newScale = 9.5f / currentScale;
								} else if (newScale * currentScale < 0.3f) {
									newScale = 0.3f / currentScale;
								}

								// apply transformation
								fifthFrameMatrix.postScale(newScale, newScale,
										midPoint.x, midPoint.y);
							}

						}

						break;
				}

				// apply transformation
				view1.setImageMatrix(fifthFrameMatrix);

				if (!consumed) {

					consumed = multiTouchHandled;
				}

				return consumed;

			}
		});

		// Handles drag events on the first corner image and drops the dragged picture into the
		// first frame. Returning true for every action, ACTION_DRAG_STARTED included, keeps this
		// listener receiving the rest of the drag, including ACTION_DRAG_ENDED.
		firstFrameDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View layoutview, DragEvent dragevent) {
				int action = dragevent.getAction();
				// The highlight drawable is loaded from resources again on each drag event.
				Drawable dropTarget = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {

					case DragEvent.ACTION_DRAG_ENTERED:
						layoutview.setBackgroundDrawable(dropTarget);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						layoutview
								.setBackgroundDrawable(defaultBackground);
						break;
					// When any drag ends, this frame returns to CENTER_CROP and forgets its saved
					// matrix. The next ACTION_DOWN then captures the fitted matrix of whatever
					// picture the frame now holds. This case falls through to default, which only
					// breaks.
					case DragEvent.ACTION_DRAG_ENDED:
						layoutview
								.setBackgroundDrawable(defaultBackground);
						firstFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
						firstFrameMatrixSaved = false;
					default:
						break;


					case DragEvent.ACTION_DROP:

						final ImageView iv = firstFrame;

						// The local state is the frame passed to startDrag in onLongPress.
						final ImageView owner = (ImageView) dragevent
								.getLocalState();

						Drawable dropBackground = iv.getDrawable();

						Drawable imageBackground = owner.getDrawable();

						// The two drawables are exchanged. Dropping a frame on its own corner
						// swaps it with itself and changes nothing.
						owner.setImageDrawable(dropBackground);

						iv.setImageDrawable(imageBackground);

						break;

				}

				return true;
			}
		};
		// Same as the first listener, for the second corner image and the second frame.
		secondFrameDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View layoutview, DragEvent dragevent) {
				int action = dragevent.getAction();
				Drawable dropTarget = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {

					case DragEvent.ACTION_DRAG_ENTERED:
						layoutview.setBackgroundDrawable(dropTarget);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						layoutview
								.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						layoutview
								.setBackgroundDrawable(defaultBackground);
						secondFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
						secondFrameMatrixSaved = false;
					default:
						break;


					case DragEvent.ACTION_DROP:

						final ImageView iv = secondFrame;

						final ImageView owner = (ImageView) dragevent
								.getLocalState();

						Drawable dropBackground = iv.getDrawable();

						Drawable imageBackground = owner.getDrawable();

						owner.setImageDrawable(dropBackground);

						iv.setImageDrawable(imageBackground);

						break;

				}

				return true;
			}
		};

		// Same as the first listener, for the third corner image and the third frame.
		thirdFrameDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View layoutview, DragEvent dragevent) {
				int action = dragevent.getAction();
				Drawable dropTarget = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {

					case DragEvent.ACTION_DRAG_ENTERED:
						layoutview.setBackgroundDrawable(dropTarget);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						layoutview
								.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						layoutview
								.setBackgroundDrawable(defaultBackground);
						thirdFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
						thirdFrameMatrixSaved = false;
					default:
						break;


					case DragEvent.ACTION_DROP:

						final ImageView iv = thirdFrame;

						final ImageView owner = (ImageView) dragevent
								.getLocalState();

						Drawable dropBackground = iv.getDrawable();

						Drawable imageBackground = owner.getDrawable();

						owner.setImageDrawable(dropBackground);

						iv.setImageDrawable(imageBackground);

						break;

				}

				return true;
			}
		};

		// Same as the first listener, for the fourth corner image and the fourth frame.
		fourthFrameDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View layoutview, DragEvent dragevent) {
				int action = dragevent.getAction();
				Drawable dropTarget = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {

					case DragEvent.ACTION_DRAG_ENTERED:
						layoutview.setBackgroundDrawable(dropTarget);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						layoutview
								.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						layoutview
								.setBackgroundDrawable(defaultBackground);
						fourthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
						fourthFrameMatrixSaved = false;
					default:
						break;


					case DragEvent.ACTION_DROP:

						final ImageView iv = fourthFrame;

						final ImageView owner = (ImageView) dragevent
								.getLocalState();

						Drawable dropBackground = iv.getDrawable();

						Drawable imageBackground = owner.getDrawable();

						owner.setImageDrawable(dropBackground);

						iv.setImageDrawable(imageBackground);

						break;

				}

				return true;
			}
		};

		// Same as the first listener, for the fifth corner image and the fifth frame.
		fifthFrameDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View layoutview, DragEvent dragevent) {
				int action = dragevent.getAction();
				Drawable dropTarget = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {

					case DragEvent.ACTION_DRAG_ENTERED:
						layoutview.setBackgroundDrawable(dropTarget);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						layoutview
								.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						layoutview
								.setBackgroundDrawable(defaultBackground);
						fifthFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
						fifthFrameMatrixSaved = false;
					default:
						break;


					case DragEvent.ACTION_DROP:

						final ImageView iv = fifthFrame;

						final ImageView owner = (ImageView) dragevent
								.getLocalState();

						Drawable dropBackground = iv.getDrawable();

						Drawable imageBackground = owner.getDrawable();

						owner.setImageDrawable(dropBackground);

						iv.setImageDrawable(imageBackground);

						break;

				}

				return true;
			}
		};

		// Drops are taken by the corner images, while the picture exchange happens on the frames.
		cornerImage1.setOnDragListener(firstFrameDragListener);
		cornerImage2.setOnDragListener(secondFrameDragListener);
		cornerImage3.setOnDragListener(thirdFrameDragListener);
		cornerImage4.setOnDragListener(fourthFrameDragListener);
		cornerImage5.setOnDragListener(fifthFrameDragListener);

		return v;

	}

	/**
	 * Loads each frame's picture once the views exist. When its FlagState flag is set, the
	 * alternate slot (N to R) is passed without a null check. Otherwise the primary slot is used,
	 * and only when it is non-null.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		if (FlagState.flagA) {
			firstFrame.setImageBitmap(CollageState.bitmapSlotN);

		} else {
			if (CollageState.bitmapSlotA == null) {

			} else {
				firstFrame.setImageBitmap(CollageState.bitmapSlotA);

			}
		}
		if (FlagState.flagB) {
			secondFrame.setImageBitmap(CollageState.bitmapSlotO);

		} else {
			if (CollageState.bitmapSlotBLower == null) {

			} else {
				secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);

			}
		}
		if (FlagState.flagC) {
			thirdFrame.setImageBitmap(CollageState.bitmapSlotP);

		} else {
			if (CollageState.bitmapSlotC == null) {

			} else {
				thirdFrame.setImageBitmap(CollageState.bitmapSlotC);

			}
		}
		if (FlagState.flagD) {
			fourthFrame.setImageBitmap(CollageState.bitmapSlotQ);

		} else {
			if (CollageState.bitmapSlotD == null) {

			} else {
				fourthFrame.setImageBitmap(CollageState.bitmapSlotD);

			}
		}
		if (FlagState.flagE) {
			fifthFrame.setImageBitmap(CollageState.bitmapSlotR);

		} else {
			if (CollageState.bitmapSlotE == null) {

			} else {
				fifthFrame.setImageBitmap(CollageState.bitmapSlotE);

			}
		}
	}

	/**
	 * Only onLongPress acts. The other callbacks return false or do nothing, so panning and
	 * zooming stay with the touch listeners.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	// 0 = none, 1 = drag, 2 = zoom
	int touchMode = 0;

	float initialDistance = 0f;

	/**
	 * Finger position at ACTION_DOWN. Each drag step measures its travel from this point.
	 */
	PointF lastTouchPoint = new PointF();

	@SuppressWarnings("deprecation")
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {

		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onLongPress(MotionEvent e) {
		// Starts a drag of the frame last touched, but only when the newest copied event has a
		// single pointer, so a pinch never turns into a swap. The frame serves both as the drag
		// shadow and as the local state that the drop handler reads to find the source.
		if ((currentFrameIndex == 1) && (lastEvent.getPointerCount() == 1)) {

			// The clip data is empty because the source frame travels as local state instead.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					secondFrame);
			secondFrame.startDrag(data, shadowBuilder, secondFrame, 0);
			secondFrame.setVisibility(View.VISIBLE);
			secondFrame.onLongPress(e);
		}

		else if ((currentFrameIndex == 0) && (lastEvent.getPointerCount() == 1)) {

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					firstFrame);
			firstFrame.startDrag(data, shadowBuilder, firstFrame, 0);
			firstFrame.setVisibility(View.VISIBLE);
			firstFrame.onLongPress(e);
		}

		else if ((currentFrameIndex == 2) && (lastEvent.getPointerCount() == 1)) {

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					thirdFrame);
			thirdFrame.startDrag(data, shadowBuilder, thirdFrame, 0);
			thirdFrame.setVisibility(View.VISIBLE);
			thirdFrame.onLongPress(e);
		}

		else if ((currentFrameIndex == 3) && (lastEvent.getPointerCount() == 1)) {

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					fourthFrame);
			fourthFrame.startDrag(data, shadowBuilder, fourthFrame, 0);
			fourthFrame.setVisibility(View.VISIBLE);
			fourthFrame.onLongPress(e);
		}

		else if ((currentFrameIndex == 4) && (lastEvent.getPointerCount() == 1)) {

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					fifthFrame);
			fifthFrame.startDrag(data, shadowBuilder, fifthFrame, 0);
			fifthFrame.setVisibility(View.VISIBLE);
			fifthFrame.onLongPress(e);
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {

		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The static listeners are anonymous inner classes that hold this fragment and its frames.
		// Nulling them with the view stops them from keeping both alive.
		firstFrameDragListener = null;
		secondFrameDragListener = null;
		thirdFrameDragListener = null;
		fourthFrameDragListener = null;
		fifthFrameDragListener = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only requests a collection; the runtime may ignore it.
		System.gc();
	}

	/**
	 * Keeps a private copy because the framework may reuse the passed event after dispatch. The
	 * previous copy is recycled first so copies do not accumulate.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) {
			lastEvent.recycle();
		}
		lastEvent = MotionEvent.obtain(event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * False until the first ACTION_DOWN captures the frame's fitted matrix, and reset when a drag
	 * ends. The same holds for each frame's flag below.
	 */
	private boolean firstFrameMatrixSaved;
	/**
	 * Working matrix applied to the first frame on every event. Each move rebuilds it from
	 * CollageState.matrixC, and the other frames' matrices follow the same pattern.
	 */
	private Matrix firstFrameMatrix = new Matrix();
	private boolean secondFrameMatrixSaved;
	private Matrix secondFrameMatrix = new Matrix();
	private boolean thirdFrameMatrixSaved;
	private Matrix thirdFrameMatrix = new Matrix();
	private boolean fourthFrameMatrixSaved;
	private Matrix fourthFrameMatrix = new Matrix();
	private boolean fifthFrameMatrixSaved;
	private Matrix fifthFrameMatrix = new Matrix();

	/**
	 * Zoom pivot, fixed at ACTION_POINTER_DOWN and used by every postScale until the next pinch.
	 */
	PointF midPoint = new PointF();

	/**
	 * Finger span at ACTION_POINTER_DOWN and the denominator of every zoom ratio. It starts at 1
	 * so the ratio is defined before the first pinch.
	 */
	float startSpan = 1;

	/**
	 * Receives every event of every frame. Its isInProgress result decides whether that frame's
	 * gesture detector sees the event.
	 */
	private MultiTouchDetector scaleHelper;

	/**
	 * Listener for scaleHelper. onScaleBegin saves the focus point and span vector. onScale
	 * gathers scale, rotation from AngleTracker, focus travel and limits into a TransformInfo,
	 * then returns false.
	 */
	private class TransformScaleListener
			extends
			MultiTouchDetector.MultiTouchListener {
		private class TransformInfo {
			public float translateX;
			public float translateY;
			public float scaleFactor;
			public float rotationDelta;
			public float pivotX;
			public float pivotY;
			public float minimumScale;
			public float maximumScale;
		}

		private float focusX;
		private float focusY;
		private AngleTracker startTransform = new AngleTracker();

		/**
		 * Each switch zeroes its part of the TransformInfo (scale becomes 1) when turned off.
		 */
		public boolean rotationEnabled = true;

		public boolean translationEnabled = true;

		public boolean scalingEnabled = true;

		/**
		 * Scale limits copied into TransformInfo. The touch listeners apply their own clamp of 0.3
		 * to 9.5.
		 */
		public float minScale = 0.1f;

		public float maxScale = 10.0f;

		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();
			// Reference span vector that onScale measures rotation against.
			startTransform.set(detector.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			TransformInfo info = new TransformInfo();
			info.scaleFactor = scalingEnabled ? detector.getScaleFactor() : 1.0f;
			info.rotationDelta = rotationEnabled ? AngleTracker.getAngle(
					startTransform, detector.getCurrentSpanVector()) : 0.0f;
			// Translation is the focus travel since onScaleBegin, not since the previous event.
			info.translateX = translationEnabled ? detector.getFocusX() - focusX
					: 0.0f;
			info.translateY = translationEnabled ? detector.getFocusY() - focusY
					: 0.0f;
			info.pivotX = focusX;
			info.pivotY = focusY;
			info.minimumScale = minScale;
			info.maximumScale = maxScale;
			return false;
		}
	}

	/**
	 * Euclidean distance between pointers 0 and 1. It needs at least two pointers, which is why
	 * callers use it only on ACTION_POINTER_DOWN or on moves with exactly two pointers. Example:
	 * (0,0) and (30,40) give 50.
	 */
	private float getFingerSpan(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);

		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the midpoint of pointers 0 and 1 into the given point. Example: (100,200) and
	 * (300,400) give (200,300).
	 */
	private void computeMidpoint(PointF midPoint, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);

		midPoint.set(x / 2, y / 2);
	}

	float startPointers[] = null;
	float initialScale = 0;
}

/*
 * Shows three collage frames whose bitmaps come from CollageState. Each frame can be panned with
 * one finger or pinch-scaled with two, and can be dragged onto a corner view to swap images. Each
 * frame's touch listener feeds a shared MultiTouchDetector and the frame's own GestureDetector. It
 * then rebuilds that frame's Matrix from a baseline copy kept in CollageState (matrixC, matrixD,
 * matrixE). A long press reported back to this fragment starts a system drag of the frame named by
 * activeIndex. The corner drag listeners swap drawables on drop and restore CENTER_CROP when the
 * drag ends. Touch mode, start point, pinch spacing and pinch center are shared fields, so they
 * hold the values of whichever frame was touched last.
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
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector.MultiTouchListener;

public class CollageTouchFragment extends Fragment implements android.view.GestureDetector.OnGestureListener {
	private LinearLayout zoomLayout;
	/**
	 * Vertical translation of the touched frame's matrix, read at the start of each one-finger
	 * move and used by the pan clamp.
	 */
	float imageOffsetY = 0.0F;
	private Drawable defaultBackground;
	/**
	 * True once a frame's CENTER_CROP matrix has been copied into its Matrix field and the frame
	 * switched to MATRIX scale type. Each drag listener resets its frame's flag on
	 * ACTION_DRAG_ENDED, so the next ACTION_DOWN recaptures the matrix.
	 */
	private boolean firstMatrixSaved, secondMatrixSaved, thirdMatrixSaved;
	/**
	 * Per-frame image matrices, created in onCreate and mutated by the touch listeners. Each is
	 * written back to its frame with setImageMatrix after every event.
	 */
	private Matrix secondMatrix, thirdMatrix, firstMatrix;
	private LinearLayout layoutRoot;
	private GestureDetector firstGestureDetector, secondGestureDetector,
			thirdGestureDetector;
	private MultiTouchDetector scaleDetector;
	/**
	 * Index of the frame that received the latest touch event: 0, 1 or 2 for the first, second and
	 * third frame. onLongPress uses it to pick which frame to drag, because all three
	 * GestureDetectors report to this one fragment.
	 */
	private int activeIndex;
	ZoomableRelativeLayout firstZoomLayout, thirdZoomLayout, secondZoomLayout;
	RelativeLayout.LayoutParams firstParams = null;
	RelativeLayout.LayoutParams thirdParams = null;
	RelativeLayout.LayoutParams secondParams = null;
	/**
	 * Static so the drag listeners can be attached outside this fragment as well. They are cleared
	 * in onDestroy.
	 */
	public static ImageView cornerImage1, cornerImage2, cornerImage3;
	private float dragDx;
	private float dragDy;
	float imageHeight = 0.0F, imageWidth = 0.0F;
	// Dragging
	public static View.OnDragListener dragListener1, dragListener2, dragListener3;
	/**
	 * Scratch array for Matrix.getValues during one-finger pans. The pinch branch uses its own
	 * local array instead.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Gesture state shared by all three frames: 0 is idle, 1 is a one-finger pan (set on
	 * ACTION_DOWN), 2 is a two-finger pinch (set on ACTION_POINTER_DOWN). ACTION_POINTER_UP sets
	 * 0, so a finger left on the screen after a pinch does not pan until a fresh ACTION_DOWN.
	 */
	int touchMode = 0;
	/**
	 * Finger distance when the second pointer went down. Each pinch move divides the current
	 * distance by it to get the scale factor relative to the baseline matrix.
	 */
	float startSpacing = 1f;
	float pendingSpacing = 0.0f;
	float[] pointerCoords = null;
	float imageOffsetX = 0;
	/**
	 * Touch-down position of the pan. It is not updated during moves, so each move applies the
	 * total offset from this point to the baseline matrix.
	 */
	PointF lastPoint = new PointF();
	/**
	 * Midpoint of the two fingers at ACTION_POINTER_DOWN, used as the fixed pivot for every
	 * postScale of that pinch.
	 */
	PointF pinchCenter = new PointF();
	float pendingScale = 0.0f;
	int pendingMode = 0;
	/**
	 * Private copy of the latest event, taken with MotionEvent.obtain and recycled before the next
	 * copy. onLongPress reads its pointer count to start a drag only for single-finger presses.
	 */
	MotionEvent lastMotionEvent;

	/**
	 * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers.
	 * Callers only use it on ACTION_POINTER_DOWN or when the pointer count is 2. Example: (0,0)
	 * and (30,40) give 50.
	 */
	private float spacing(MotionEvent motionEvent) {
		float v10 = motionEvent.getX(0) - motionEvent.getX(1);
		float v11 = motionEvent.getY(0) - motionEvent.getY(1);

		return (float) Math.sqrt((v10 * v10) + (v11 * v11));
	}

	/**
	 * Writes the average of pointers 0 and 1 into the given point. Example: (100,200) and
	 * (300,400) give (200,300).
	 */
	private void midPoint(PointF pointF, MotionEvent motionEvent) {
		float v0 = motionEvent.getX(0) + motionEvent.getX(1);
		float v1 = motionEvent.getY(0) + motionEvent.getY(1);

		pointF.set(v0 / 2, v1 / 2);
	}

	/**
	 * Loads each frame's bitmap once the host activity exists. For each frame, the matching
	 * FlagState flag chooses the N/O/P slot bitmap unconditionally. Otherwise the A/BLower/C slot
	 * is used, but only when it is non-null, so a null slot leaves the frame unchanged.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (FlagState.flagA) {
			this.firstZoomLayout.setImageBitmap(CollageState.bitmapSlotN);
		} else {
			if (CollageState.bitmapSlotA != null) {
				this.firstZoomLayout.setImageBitmap(CollageState.bitmapSlotA);
			}
		}
		if (FlagState.flagB) {
			this.secondZoomLayout.setImageBitmap(CollageState.bitmapSlotO);
		} else {
			if (CollageState.bitmapSlotBLower != null) {
				this.secondZoomLayout
						.setImageBitmap(CollageState.bitmapSlotBLower);
			}
		}

		if (FlagState.flagC) {
			this.thirdZoomLayout.setImageBitmap(CollageState.bitmapSlotP);
		} else {
			if (CollageState.bitmapSlotC != null) {
				this.thirdZoomLayout.setImageBitmap(CollageState.bitmapSlotC);
			}
		}
	}

	/**
	 * Request codes 1, 2 and 3 refresh the first, second and third frame from CollageState slot A,
	 * BLower and C. The frame is updated only when the result is RESULT_OK and the slot bitmap is
	 * non-null; any other result leaves the frame as it was.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			this.getActivity();
			if (resultCode != Activity.RESULT_OK) {
			} else {
				if (CollageState.bitmapSlotA != null) {
					this.firstZoomLayout.setImageBitmap(CollageState.bitmapSlotA);
				}
			}
		}
		if (requestCode == 2) {
			this.getActivity();
			if (resultCode != Activity.RESULT_OK) {
			} else {
				if (CollageState.bitmapSlotBLower != null) {
					this.secondZoomLayout.setImageBitmap(CollageState.bitmapSlotBLower);
				}
			}
		}

		if (requestCode == 3) {
			this.getActivity();
			if (resultCode != Activity.RESULT_OK) {
			} else {

				if (CollageState.bitmapSlotC != null) {
					this.thirdZoomLayout.setImageBitmap(CollageState.bitmapSlotC);
				}
			}
		}

	}

	/**
	 * The three matrices are created here, before onCreateView installs the touch listeners that
	 * mutate them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.firstMatrix = new Matrix();
		this.secondMatrix = new Matrix();
		this.thirdMatrix = new Matrix();
	}

	/**
	 * Inflates the three-frame layout and applies the shared collage settings: background, margins
	 * and zoom scale. It then wires one touch listener per frame and one drag listener per corner
	 * image. The frames start in CENTER_CROP and switch to MATRIX on their first touch.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.triple1_fragment_layout,
				container, false);
		this.firstZoomLayout = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_1);
		this.secondZoomLayout = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_2);
		this.thirdZoomLayout = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_3);
		cornerImage1 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner);
		cornerImage2 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner1);
		cornerImage3 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner2);
		firstZoomLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
		secondZoomLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
		thirdZoomLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.layoutRoot = (LinearLayout) view.findViewById(R.id.linny);

		// With no background bitmap, CollageState.selectedIndex is used as a color value.
		// Otherwise the bitmap is wrapped in a BitmapDrawable, and the older setBackgroundDrawable
		// call is used below JELLY_BEAN because setBackground is unavailable there.
		if (CollageState.bitmapSlotX == null) {
			this.layoutRoot.setBackgroundColor(CollageState.selectedIndex);
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				//noinspection deprecation
				this.layoutRoot.setBackgroundDrawable(new BitmapDrawable(this
						.getResources(), CollageState.bitmapSlotX));
			} else {
				this.layoutRoot.setBackground(new BitmapDrawable(this
						.getResources(), CollageState.bitmapSlotX));
			}
		}

		this.firstParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.secondParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.thirdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// All four margins of every frame take the same CollageState.maxCount value.
		this.firstParams.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		this.secondParams.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		this.thirdParams.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		this.firstZoomLayout.setLayoutParams(this.firstParams);
		this.secondZoomLayout.setLayoutParams(this.secondParams);
		this.thirdZoomLayout.setLayoutParams(this.thirdParams);

		zoomLayout = (LinearLayout) view.findViewById(R.id.zoming);
		// The container is scaled uniformly by HomeActivity.zoomScale on both axes.
		this.zoomLayout.setScaleX(HomeActivity.zoomScale);
		this.zoomLayout.setScaleY(HomeActivity.zoomScale);
		// One MultiTouchDetector is shared by all three frames. Each frame has its own
		// GestureDetector, and all of them report to this fragment's OnGestureListener methods.
		scaleDetector = new MultiTouchDetector(new TransformGestureListener());
		firstGestureDetector = new GestureDetector(this);
		secondGestureDetector = new GestureDetector(this);
		thirdGestureDetector = new GestureDetector(this);
		firstZoomLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View vw, MotionEvent event) {
				// Recorded before anything else so that a long press detected while handling this
				// event drags the right frame.
				CollageTouchFragment.this.activeIndex = 0;
				ImageView targetImage = (ImageView) vw;
				if (lastMotionEvent != null) lastMotionEvent.recycle();
				lastMotionEvent = MotionEvent.obtain(event);
				// The multi-touch detector sees every event. The GestureDetector is consulted only
				// when no multi-touch gesture is in progress, so a long press is not raised during
				// a pinch.
				boolean multiTouchHandled = CollageTouchFragment.this.scaleDetector.onTouchEvent(targetImage, event);

				boolean wasDetected = CollageTouchFragment.this.scaleDetector
						.isInProgress();
				if (!wasDetected) {
					wasDetected = CollageTouchFragment.this.firstGestureDetector
							.onTouchEvent(event);
				}
				// Touching a frame deselects the current text item or sticker when their mode is 3
				// and the object exists.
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
					// On the first touch since the last reset, the matrix CENTER_CROP computed is
					// copied before switching to MATRIX, so the image keeps its position instead
					// of jumping.
					if (!CollageTouchFragment.this.firstMatrixSaved) {
						Matrix originalMatrix = CollageTouchFragment.this.firstZoomLayout
								.getImageMatrix();
						CollageTouchFragment.this.firstMatrix
								.set(originalMatrix);
						CollageTouchFragment.this.firstZoomLayout
								.setScaleType(ImageView.ScaleType.MATRIX);
						CollageTouchFragment.this.firstMatrixSaved = true;
					}
					HomeActivity.gridIndex = 1;
					// Snapshot of the matrix at touch-down. Every following move restarts from
					// this baseline, so offsets do not accumulate across events.
					CollageState.matrixC.set(CollageTouchFragment.this.firstMatrix);

					lastPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
				}
					break;
				case MotionEvent.ACTION_MOVE: {
					// The drawable check guards the intrinsic-size reads below; a frame with no
					// image is not panned.
					if (touchMode == 1 && targetImage.getDrawable() != null) {
						firstMatrix.set(CollageState.matrixC);
						firstMatrix.getValues(matrixValues);
						CollageTouchFragment.this.imageOffsetX = matrixValues[Matrix.MTRANS_X];
						imageOffsetY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* targetImage.getDrawable()
										.getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* targetImage.getDrawable()
										.getIntrinsicHeight();

						// Delta is measured from the touch-down point, not from the previous move.
						// Example: down at x=100 and now at x=130 gives dragDx=30 on every move at
						// that position.
						CollageTouchFragment.this.dragDx = event.getX()
								- CollageTouchFragment.this.lastPoint.x;
						dragDy = event.getY() - lastPoint.y;
						// Clamp the pan so the image keeps covering the frame
						if (imageOffsetX + dragDx > 0) {
							dragDx = -imageOffsetX;
						}
						// The left test runs first, then the right one. Example: offsetX=-50,
						// width 600, frame 500, dragDx=80: 30 > 0, so dragDx becomes 50. When the
						// scaled image is narrower than the frame, the right-edge test wins and
						// aligns the image's right edge with the frame's.
						if (imageOffsetX + dragDx + imageWidth < targetImage
								.getWidth()) {
							dragDx = targetImage.getWidth() - imageOffsetX
									- imageWidth;
						}
						if (imageOffsetY + dragDy > 0) {
							dragDy = -imageOffsetY;
						}
						if (imageOffsetY + dragDy + imageHeight < targetImage
								.getHeight()) {
							dragDy = targetImage.getHeight() - imageOffsetY
									- imageHeight;
						}
						firstMatrix.postTranslate(dragDx, dragDy);
					} else if (touchMode == 2
							&& event.getPointerCount() == 2) {
						// Spacing under 10 px is ignored so near-touching fingers cannot produce
						// extreme factors.
						Float newDist = CollageTouchFragment.this.spacing(event);
						if (newDist > 10f) {
							firstMatrix.set(CollageState.matrixC);
							float tScale = newDist
									/ CollageTouchFragment.this.startSpacing;

							float[] matrixValues = new float[9];
							float scale;
							firstMatrix.getValues(matrixValues);
							// The resulting horizontal scale is kept between 0.7 and 5.5 by
							// recomputing the factor. Example: baseline scale 2.0 and spacing
							// growing from 100 to 400 give tScale 4 and scale 8, so tScale becomes
							// 5.5/2.0 = 2.75. The Y scale is not checked separately.
							scale = matrixValues[Matrix.MSCALE_X] * tScale;
							if (scale > 5.5f) {
								tScale = 5.5f / matrixValues[Matrix.MSCALE_X];
							} else if (scale < .7f) {
								tScale = .7f / matrixValues[Matrix.MSCALE_X];
							}
							firstMatrix
									.postScale(tScale, tScale,
											CollageTouchFragment.this.pinchCenter.x,
											CollageTouchFragment.this.pinchCenter.y);
						}
					}
				}
					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// Lifting one finger of a pinch ends the gesture; further moves are ignored
					// until the next ACTION_DOWN.
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN: {
					// A pinch restarts from the current matrix, including any pan so far, by
					// making it the new baseline.
					startSpacing = spacing(event);
					CollageState.matrixC.set(firstMatrix);
					midPoint(pinchCenter, event);
					touchMode = 2;

					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
				}
					break;
				}

				// Applied after every event, not only moves, so the view always shows the frame's
				// current matrix.
				targetImage.setImageMatrix(firstMatrix);
				if (!wasDetected) {
					// The listener reports the event as handled if the multi-touch detector is in
					// progress, the GestureDetector consumed it, or the multi-touch detector's
					// onTouchEvent returned true.
					wasDetected = multiTouchHandled;
				}
				return wasDetected;
			}
		});
		// Same pan and pinch handling as the first frame, but with activeIndex 1, secondMatrix,
		// secondMatrixSaved and the matrixD baseline.
		secondZoomLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View vw, MotionEvent event) {
				CollageTouchFragment.this.activeIndex = 1;
				ImageView targetImage = (ImageView) vw;
				if (lastMotionEvent != null) lastMotionEvent.recycle();
				lastMotionEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = CollageTouchFragment.this.scaleDetector.onTouchEvent(targetImage, event);

				boolean wasDetected = CollageTouchFragment.this.scaleDetector
						.isInProgress();
				if (!wasDetected) {
					wasDetected = CollageTouchFragment.this.secondGestureDetector
							.onTouchEvent(event);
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

				case MotionEvent.ACTION_DOWN:
					if (!CollageTouchFragment.this.secondMatrixSaved) {
						Matrix originalMatrix = CollageTouchFragment.this.secondZoomLayout
								.getImageMatrix();
						CollageTouchFragment.this.secondMatrix
								.set(originalMatrix);
						CollageTouchFragment.this.secondZoomLayout
								.setScaleType(ImageView.ScaleType.MATRIX);
						CollageTouchFragment.this.secondMatrixSaved = true;
					}
					// Sets HomeActivity.gridIndex to 2 when this frame is touched.
					HomeActivity.gridIndex = 2;
					CollageState.matrixD.set(CollageTouchFragment.this.secondMatrix);
					lastPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(event);
					CollageState.matrixD.set(secondMatrix);
					midPoint(pinchCenter, event);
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
					if (touchMode == 1 && targetImage.getDrawable() != null) {
						// Restores the ACTION_DOWN snapshot before adding the total offset from
						// lastPoint, as in the first frame.
						secondMatrix.set(CollageState.matrixD);
						secondMatrix.getValues(matrixValues);
						imageOffsetX = matrixValues[Matrix.MTRANS_X];
						imageOffsetY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* targetImage.getDrawable()
										.getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* targetImage.getDrawable()
										.getIntrinsicHeight();

						dragDx = event.getX() - lastPoint.x;
						dragDy = event.getY() - lastPoint.y;
						// Same clamp as the first frame: the left/top edges may not move right of
						// or below 0, and the right/bottom edges may not move inside the frame.
						if (imageOffsetX + dragDx > 0) {
							dragDx = -imageOffsetX;
						}
						if (imageOffsetX + dragDx + imageWidth < targetImage
								.getWidth()) {
							dragDx = targetImage.getWidth() - imageOffsetX
									- imageWidth;
						}
						if (imageOffsetY + dragDy > 0) {
							dragDy = -imageOffsetY;
						}
						if (imageOffsetY + dragDy + imageHeight < targetImage
								.getHeight()) {
							dragDy = targetImage.getHeight() - imageOffsetY
									- imageHeight;
						}
						secondMatrix.postTranslate(dragDx, dragDy);
					} else if (touchMode == 2
							&& event.getPointerCount() == 2) {
						Float newDist = CollageTouchFragment.this.spacing(event);
						if (newDist > 10f) {
							secondMatrix.set(CollageState.matrixD);
							float tScale = newDist
									/ CollageTouchFragment.this.startSpacing;

							float[] matrixValues = new float[9];
							float scale;
							secondMatrix.getValues(matrixValues);
							scale = matrixValues[Matrix.MSCALE_X] * tScale;
							// Scale limits 0.7 to 5.5 on the horizontal scale, as in the first
							// frame.
							if (scale > 5.5f) {
								tScale = 5.5f / matrixValues[Matrix.MSCALE_X];
							} else if (scale < .7f) {
								tScale = .7f / matrixValues[Matrix.MSCALE_X];
							}
							secondMatrix
									.postScale(tScale, tScale,
											CollageTouchFragment.this.pinchCenter.x,
											CollageTouchFragment.this.pinchCenter.y);
						}
					}
					break;
				}

				targetImage.setImageMatrix(secondMatrix);
				if (!wasDetected) {
					wasDetected = multiTouchHandled;
				}
				return wasDetected;
			}
		});
		// Same handling again for the third frame with activeIndex 2, thirdMatrix,
		// thirdMatrixSaved and the matrixE baseline.
		thirdZoomLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View vw, MotionEvent event) {
				CollageTouchFragment.this.activeIndex = 2;
				ImageView targetImage = (ImageView) vw;
				if (lastMotionEvent != null) lastMotionEvent.recycle();
				lastMotionEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = CollageTouchFragment.this.scaleDetector.onTouchEvent(targetImage, event);
				boolean wasDetected = CollageTouchFragment.this.scaleDetector
						.isInProgress();
				if (!wasDetected) {
					wasDetected = CollageTouchFragment.this.thirdGestureDetector
							.onTouchEvent(event);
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

				case MotionEvent.ACTION_DOWN:
					if (!CollageTouchFragment.this.thirdMatrixSaved) {
						Matrix originalMatrix = CollageTouchFragment.this.thirdZoomLayout
								.getImageMatrix();
						CollageTouchFragment.this.thirdMatrix
								.set(originalMatrix);
						CollageTouchFragment.this.thirdZoomLayout
								.setScaleType(ImageView.ScaleType.MATRIX);
						CollageTouchFragment.this.thirdMatrixSaved = true;
					}
					// Sets HomeActivity.gridIndex to 2 when this frame is touched, the same value
					// the second frame sets.
					HomeActivity.gridIndex = 2;
					CollageState.matrixE.set(CollageTouchFragment.this.thirdMatrix);
					lastPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(event);
					CollageState.matrixE.set(thirdMatrix);
					midPoint(pinchCenter, event);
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
					if (touchMode == 1 && targetImage.getDrawable() != null) {
						// Restores the matrixE baseline before applying the offset measured from
						// lastPoint.
						thirdMatrix.set(CollageState.matrixE);
						thirdMatrix.getValues(matrixValues);
						imageOffsetX = matrixValues[Matrix.MTRANS_X];
						imageOffsetY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* targetImage.getDrawable()
										.getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* targetImage.getDrawable()
										.getIntrinsicHeight();

						dragDx = event.getX() - lastPoint.x;
						dragDy = event.getY() - lastPoint.y;
						if (imageOffsetX + dragDx > 0) {
							dragDx = -imageOffsetX;
						}
						if (imageOffsetX + dragDx + imageWidth < targetImage
								.getWidth()) {
							dragDx = targetImage.getWidth() - imageOffsetX
									- imageWidth;
						}
						if (imageOffsetY + dragDy > 0) {
							dragDy = -imageOffsetY;
						}
						if (imageOffsetY + dragDy + imageHeight < targetImage
								.getHeight()) {
							dragDy = targetImage.getHeight() - imageOffsetY
									- imageHeight;
						}
						thirdMatrix.postTranslate(dragDx, dragDy);
					} else if (touchMode == 2
							&& event.getPointerCount() == 2) {
						Float newDist = CollageTouchFragment.this.spacing(event);
						if (newDist > 10f) {
							thirdMatrix.set(CollageState.matrixE);
							float tScale = newDist
									/ CollageTouchFragment.this.startSpacing;

							float[] matrixValues = new float[9];
							float scale;
							thirdMatrix.getValues(matrixValues);
							scale = matrixValues[Matrix.MSCALE_X] * tScale;
							// Scale limits 0.7 to 5.5 on the horizontal scale, as in the other
							// frames.
							if (scale > 5.5f) {
								tScale = 5.5f / matrixValues[Matrix.MSCALE_X];
							} else if (scale < .7f) {
								tScale = .7f / matrixValues[Matrix.MSCALE_X];
							}
							thirdMatrix
									.postScale(tScale, tScale,
											CollageTouchFragment.this.pinchCenter.x,
											CollageTouchFragment.this.pinchCenter.y);
						}
					}
					break;
				}
				// The third frame's matrix is pushed to the view after every event.
				targetImage.setImageMatrix(thirdMatrix);
				if (!wasDetected) {
					wasDetected = multiTouchHandled;
				}
				return wasDetected;
			}
		});

		// Drop target on cornerImage1 for the first frame. Because it returns true for every
		// action, the platform keeps delivering events of the drag to it, including
		// ACTION_DRAG_ENDED.
		dragListener1 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int action = event.getAction();

				// The highlight drawable is loaded from resources on every drag event.
				Drawable dragTargetBack = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {
				// Every listener that accepted the drag receives ACTION_DRAG_ENDED, so all three
				// frames go back to CENTER_CROP. Their saved flags are cleared, and the next touch
				// recaptures the fitted matrix.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					firstZoomLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
					firstMatrixSaved = false;
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(dragTargetBack);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					// Swap the images of the dragged frame and this frame
					ImageView tempView = firstZoomLayout;
					// Local state is the frame passed to startDrag in onLongPress, so the source
					// frame and this frame swap drawables. Dropping a frame on its own corner
					// swaps it with itself.
					ImageView firstView = (ImageView) event.getLocalState();
					Drawable tempDrawable = tempView.getDrawable();
					Drawable firstDrawable = firstView.getDrawable();
					firstView.setImageDrawable(tempDrawable);
					tempView.setImageDrawable(firstDrawable);
				default:
					break;
				}
				return true;
			}
		};
		// Drop target on cornerImage2 for the second frame, with the same highlight, swap and
		// reset behavior as the first.
		dragListener2 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int action = event.getAction();

				Drawable dragTargetBack = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					secondZoomLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
					secondMatrixSaved = false;
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(dragTargetBack);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					// Swaps drawables between the dragged frame and the second frame.
					ImageView tempView = secondZoomLayout;
					ImageView firstView = (ImageView) event.getLocalState();
					Drawable tempDrawable = tempView.getDrawable();
					Drawable firstDrawable = firstView.getDrawable();
					firstView.setImageDrawable(tempDrawable);
					tempView.setImageDrawable(firstDrawable);
					break;
				default:
					break;
				}
				return true;
			}
		};
		// Drop target on cornerImage3 for the third frame, with the same highlight, swap and reset
		// behavior.
		dragListener3 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int action = event.getAction();

				Drawable dragTargetBack = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					thirdZoomLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
					thirdMatrixSaved = false;
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(dragTargetBack);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					// Swaps drawables between the dragged frame and the third frame.
					ImageView tempView = thirdZoomLayout;
					ImageView firstView = (ImageView) event.getLocalState();
					Drawable tempDrawable = tempView.getDrawable();
					Drawable firstDrawable = firstView.getDrawable();
					firstView.setImageDrawable(tempDrawable);
					tempView.setImageDrawable(firstDrawable);
					break;
				default:
					break;
				}
				return true;
			}
		};
		// The listeners go on the corner images, not on the frames, so a frame is dropped by
		// releasing it over a corner view.
		cornerImage1.setOnDragListener(dragListener1);
		cornerImage2.setOnDragListener(dragListener2);
		cornerImage3.setOnDragListener(dragListener3);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static fields so they no longer reference this fragment's views or its
		// anonymous listeners once it is destroyed.
		cornerImage1 = cornerImage2 = cornerImage3 = null;
		dragListener1 = dragListener2 = dragListener3 = null;
		System.gc();
	}

	/**
	 * Returning false here leaves the GestureDetector's result for ACTION_DOWN false; the touch
	 * listeners combine it with the multi-touch results.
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

	/**
	 * Called by whichever frame's GestureDetector detected the press. Only a single-pointer press
	 * starts a drag. The frame is passed as the drag's local state, which the corner listeners
	 * read on ACTION_DROP, and the empty ClipData carries no payload.
	 */
	@Override
	public void onLongPress(MotionEvent arg0) {
		// A single-finger long press starts dragging the touched frame
		if (this.activeIndex == 1 && lastMotionEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					secondZoomLayout);
			this.secondZoomLayout.startDrag(data, shadowBuilder,
					this.secondZoomLayout, 0);
			this.secondZoomLayout.setVisibility(View.VISIBLE);
			// After starting the drag, the frame is kept visible and its own onLongPress is called
			// with the same event.
			this.secondZoomLayout.onLongPress(arg0);
		} else {
			// The first frame is dragged when it was the last one touched.
			if (this.activeIndex == 0 && lastMotionEvent.getPointerCount() == 1) {
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
						this.firstZoomLayout);
				this.firstZoomLayout.startDrag(data, shadowBuilder,
						this.firstZoomLayout, 0);
				this.firstZoomLayout.setVisibility(View.VISIBLE);
				this.firstZoomLayout.onLongPress(arg0);

			} else {
				// The third frame is dragged when it was the last one touched.
				if (this.activeIndex == 2
						&& lastMotionEvent.getPointerCount() == 1) {
					ClipData data = ClipData.newPlainText("", "");
					View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
							this.thirdZoomLayout);
					this.thirdZoomLayout.startDrag(data, shadowBuilder,
							this.thirdZoomLayout, 0);
					this.thirdZoomLayout.setVisibility(View.VISIBLE);
					this.thirdZoomLayout.onLongPress(arg0);
				}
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
	 * Receives callbacks from the shared MultiTouchDetector. onScaleBegin records the focus point
	 * and span vector. Each onScale compares the detector's current values against them.
	 */
	private class TransformGestureListener extends MultiTouchListener {

		private AngleTracker pivotVector = new AngleTracker();
		private float focusX, focusY;

		public boolean rotateEnabled = true;
		public boolean translateEnabled = true;
		public boolean scaleEnabled = true;
		/**
		 * Limits stored into each TransformState built in onScale.
		 */
		public float minScale = 0.1f;
		public float maxScale = 10.0f;

		@Override
		public boolean onScaleBegin(View v, MultiTouchDetector d) {
			focusX = d.getFocusX();
			focusY = d.getFocusY();
			pivotVector.set(d.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale(View v, MultiTouchDetector d) {
			// Builds a TransformState from the detector. Scale is the detector's factor, rotation
			// is the angle between the start and current span vectors, and translation is how far
			// the focus moved since onScaleBegin. Each part is replaced by its neutral value (1 or
			// 0) when disabled. Returning false reports the event as not consumed.
			TransformState state = new TransformState();
			state.scale = scaleEnabled ? d.getScaleFactor() : 1f;
			state.rotation = rotateEnabled ? AngleTracker
					.getAngle(pivotVector, d.getCurrentSpanVector()) : 0f;
			state.translateX = translateEnabled ? d.getFocusX() - focusX : 0f;
			state.translateY = translateEnabled ? d.getFocusY() - focusY : 0f;
			state.pivotX = focusX;
			state.pivotY = focusY;
			state.minScale = minScale;
			state.maxScale = maxScale;

			return false;
		}
	}

	/**
	 * Plain holder for one multi-touch step: translation, scale factor, rotation, the pivot it
	 * applies around, and the scale limits.
	 */
	private class TransformState {
		public float translateX;
		public float translateY;
		public float scale;
		public float rotation;
		public float pivotX;
		public float pivotY;
		public float minScale;
		public float maxScale;
	}
}

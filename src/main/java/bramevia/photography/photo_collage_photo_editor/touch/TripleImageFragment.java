/*
 * Shows three photos of a collage side by side, each in its own frame that the user can pan,
 * pinch-zoom and swap with another frame by drag and drop. Bitmaps come from static slots on
 * CollageState, chosen by FlagState flags once the activity is created and refreshed after results
 * with request codes 1 to 3. Each frame's touch listener edits that frame's own Matrix, using a
 * CollageState matrix as the snapshot taken when a gesture starts, while touchMode, startPoint,
 * midPoint, startSpan, activeFrame and lastMotionEvent are shared by all three listeners. A
 * single-finger long press on the last touched frame starts a platform drag with that frame as
 * local state, and the drag listeners on the corner views swap drawables between it and their own
 * target frame.
 */
package bramevia.photography.photo_collage_photo_editor.touch;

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
import android.view.View.DragShadowBuilder;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
 * Serves as the OnGestureListener for all three GestureDetectors; of its callbacks only
 * onLongPress does any work.
 */
public class TripleImageFragment extends Fragment implements
		GestureDetector.OnGestureListener {

	/**
	 * Static, so each onCreateView replaces them and onDestroy nulls them; each one swaps
	 * drawables into one fixed frame and is bound to one corner view.
	 */
	public static View.OnDragListener firstDragListener,secondDragListener,thirdDragListener;
	ZoomableRelativeLayout secondFrame;
	ZoomableRelativeLayout firstFrame,thirdFrame;
	RelativeLayout.LayoutParams firstParams=null;
	RelativeLayout.LayoutParams secondParams=null;
	RelativeLayout.LayoutParams thirdParams=null;
	private MultiTouchDetector scaleDetector;
	/**
	 * 0 = idle, 1 = one-finger drag, 2 = two-finger pinch; one value shared by all three frames.
	 */
	int touchMode = 0;
	float rotation = 0f;
	private Matrix firstMatrix, secondMatrix, thirdMatrix;
	/**
	 * Finger position at ACTION_DOWN; drag offsets are measured from here for the whole gesture,
	 * not from the previous move.
	 */
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger distance at ACTION_POINTER_DOWN; the pinch factor is the current distance divided by
	 * this.
	 */
	float startSpan = 1f;
	float[] pointerCoords = null;
	float offset = 0;
	int state = 0;
	private GestureDetector firstGestureDetector;
	private GestureDetector secondGestureDetector;
	private GestureDetector thirdGestureDetector;
	/**
	 * Each flag is false until its frame is first touched, when the CENTER_CROP matrix is copied
	 * and the frame switched to MATRIX; DRAG_ENDED sets it false again.
	 */
	private boolean firstMatrixSaved, secondMatrixSaved, thirdMatrixSaved;
	private ImageView firstCorner,secondCorner,thirdCorner;
	private Drawable defaultBackground;
	private LinearLayout linearLayout;
	/**
	 * Private copy of the latest touch on any frame, kept so onLongPress can read its pointer
	 * count; the previous copy is recycled before each new one is obtained.
	 */
	MotionEvent lastMotionEvent;
	/**
	 * Scratch array for Matrix.getValues during drags, reused to avoid allocating on every move.
	 */
	private float[] matrixValues = new float[9];
	float imageX = 0f;
	float imageY = 0f;
	float imageWidth = 0f;
	float imageHeight = 0f;
	private float translateX;
	private float translateY;
	/**
	 * Index of the frame that last received a touch: 0 first, 1 second, 2 third; onLongPress uses
	 * it to choose which frame to drag.
	 */
	private int activeFrame;

	/**
	 * Straight-line distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50; the event
	 * must hold at least two pointers.
	 */
	private float pointerSpacing(MotionEvent e) {
		float x = e.getX(0) - e.getX(1);
		float y = e.getY(0) - e.getY(1);
		return (float) Math.sqrt((x * x) + (y * y));
	}

	/**
	 * Writes the midpoint of pointers 0 and 1 into p, e.g. (0,0) and (30,40) give (15,20); p is
	 * reused so no PointF is allocated per event.
	 */
	private void computeMidPoint(PointF p, MotionEvent e) {
		float xSum = e.getX(0) + e.getX(1);
		float ySum = e.getY(0) + e.getY(1);
		p.set(xSum / 2, ySum / 2);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The flagged slot is applied with no null check, while a fallback slot is applied only
		// when non-null, so a null fallback leaves the frame as it was.
		if (FlagState.flagA) {
			firstFrame.setImageBitmap(CollageState.bitmapSlotN);
		} else {
			if (CollageState.bitmapSlotA != null) {
				firstFrame.setImageBitmap(CollageState.bitmapSlotA);
			}
		}
		if (FlagState.flagB) {
			secondFrame.setImageBitmap((CollageState.bitmapSlotO));
		} else {
			if (CollageState.bitmapSlotBLower != null) {
				secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
			}
		}
		if (FlagState.flagC) {
			thirdFrame.setImageBitmap((CollageState.bitmapSlotP));
		} else {
			if (CollageState.bitmapSlotC != null) {
				thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
								 Intent Returnedintent) {
		super.onActivityResult(requestCode, resultCode, Returnedintent);

		// Request codes 1, 2 and 3 map to the first, second and third frame; on RESULT_OK the
		// frame is reloaded from its CollageState slot.
		if (requestCode == 1) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotA != null)
					firstFrame.setImageBitmap(CollageState.bitmapSlotA);
			}
		}

		if (requestCode == 2) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotBLower != null)
					secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
			}
		}
		if (requestCode == 3) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotC != null)
					thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		firstMatrix = new Matrix();
		secondMatrix = new Matrix();
		thirdMatrix = new Matrix();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.triple2_fragment_layout, parent,
				false);
		firstFrame = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_1);
		secondFrame=(ZoomableRelativeLayout)v.findViewById(R.id.image_division2_firstframe_2);
		thirdFrame=(ZoomableRelativeLayout)v.findViewById(R.id.image_division2_firstframe_3);
		firstCorner = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner);
		secondCorner=(ImageView)v.findViewById(R.id.image_division2_secondframe_corner1);
		thirdCorner=(ImageView)v.findViewById(R.id.image_division2_secondframe_corner2);
		firstFrame.setScaleType(ScaleType.CENTER_CROP);
		secondFrame.setScaleType(ScaleType.CENTER_CROP);
		thirdFrame.setScaleType(ScaleType.CENTER_CROP);
		linearLayout = (LinearLayout) v.findViewById(R.id.linny);
		// With no background bitmap the container is filled with the color held in selectedIndex;
		// otherwise that bitmap becomes its background.
		if (CollageState.bitmapSlotX == null) {
			linearLayout
					.setBackgroundColor(CollageState.selectedIndex);
		} else {
			// setBackground exists only from API 16 (JELLY_BEAN), so older devices use
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				linearLayout.setBackgroundDrawable(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			} else {
				linearLayout.setBackground(new BitmapDrawable(getResources(),
						CollageState.bitmapSlotX));
			}
		}
		firstParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		secondParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		thirdParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// Every side of every frame gets the same maxCount margin, so all three frames are inset
		// equally from their cells.
		firstParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount); //left, top, right, bottom
			secondParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount); //left, top, right, bottom
		thirdParams.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

		firstFrame.setLayoutParams(firstParams);
		secondFrame.setLayoutParams(secondParams);
		thirdFrame.setLayoutParams(thirdParams);
		LinearLayout zoomScale = (LinearLayout) v.findViewById(R.id.zoming);
		// The zoom factor from HomeActivity scales the whole container, frames included, around
		// its pivot.
		zoomScale.setScaleX(HomeActivity.zoomScale);
		zoomScale.setScaleY(HomeActivity.zoomScale);
		// One MultiTouchDetector serves all three frames; each frame has its own GestureDetector,
		// and all three report to this fragment.
		scaleDetector = new MultiTouchDetector(new ScaleGestureListener());
		firstGestureDetector = new GestureDetector(this);
		secondGestureDetector = new GestureDetector(this);
		thirdGestureDetector = new GestureDetector(this);
		firstFrame.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Recorded first so a later onLongPress knows this frame was the one touched.
				activeFrame = 0;
				ImageView imageView = (ImageView) v;
				if (lastMotionEvent != null) lastMotionEvent.recycle();
				lastMotionEvent = MotionEvent.obtain(event);
				// The GestureDetector is fed only while the multi-touch detector reports no
				// gesture in progress.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
				boolean detectPinchZoom = scaleDetector.isInProgress();
				if (!detectPinchZoom) {
					detectPinchZoom = firstGestureDetector.onTouchEvent(event);
				}
				// Touching a frame deselects the active text overlay or sticker when its mode is
				// 3.
				if (TextActivity.targetMode == 3
						&& !(TextActivity.homeContainer == null)) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& !(StickersAct.stickerEditor == null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// On the first touch the matrix that CENTER_CROP produced is copied before
						// switching to MATRIX, so the image does not jump when manual transforms
						// take over.
						if (!firstMatrixSaved) {
							firstMatrix.set(firstFrame.getImageMatrix());
							firstFrame.setScaleType(ScaleType.MATRIX);
							firstMatrixSaved = true;
						}
						HomeActivity.gridIndex = 1;
						// Snapshot of the matrix at gesture start; every move resets to it and
						// applies the total offset, so errors never accumulate.
						CollageState.matrixC.set(firstMatrix);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pointerCoords = null;
						break;

					case MotionEvent.ACTION_POINTER_DOWN:
						// A second finger switches to pinch mode, recording the start distance and
						// the fixed pivot midpoint.
						startSpan = pointerSpacing(event);
						CollageState.matrixC.set(firstMatrix);
						computeMidPoint(midPoint, event);
						touchMode = 2;
						pointerCoords = new float[4];
						pointerCoords[0] = event.getX(0);
						pointerCoords[1] = event.getX(1);
						pointerCoords[2] = event.getY(0);
						pointerCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_MOVE:
						// Drag needs a drawable, because the image size is derived from its
						// intrinsic size.
						if (touchMode == 1 && imageView.getDrawable() != null) {
							// dragging goes here
							firstMatrix.set(CollageState.matrixC);
							firstMatrix.getValues(matrixValues);

							imageX = matrixValues[Matrix.MTRANS_X];
							imageY = matrixValues[Matrix.MTRANS_Y];
							// On-screen size is matrix scale times intrinsic size, e.g. scale 2 on
							// a 400-pixel-wide bitmap gives 800.
							imageWidth = matrixValues[Matrix.MSCALE_X]
									* imageView.getDrawable()
									.getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y]
									* imageView.getDrawable()
									.getIntrinsicHeight();

							// Offset is from the gesture's start point and is then clamped so the
							// image keeps covering the frame.
							translateX = event.getX() - startPoint.x;
							translateY = event.getY() - startPoint.y;

							// keep the image covering the whole frame
							if (imageX + translateX > 0) {
								translateX = -imageX;
							}
							// Example with frame width 500, image width 800 at imageX -100: a +150
							// drag would give 50, so it is cut to +100 and the left edge sits at
							// 0; a -300 drag would leave the right edge at 400, so it becomes -200
							// and the right edge sits at 500. When the image is narrower than the
							// frame this later check wins and aligns the right edge.
							if (imageX + translateX + imageWidth < imageView
									.getWidth()) {
								translateX = imageView.getWidth() - imageX
										- imageWidth;
							}
							if (imageY + translateY > 0) {
								translateY = -imageY;
							}
							if (imageY + translateY + imageHeight < imageView
									.getHeight()) {
								translateY = imageView.getHeight() - imageY
										- imageHeight;
							}

							// Applied to the matrix just reset from the snapshot, so the result is
							// the snapshot moved by the total clamped offset.
							firstMatrix.postTranslate(translateX, translateY);

						} else if (touchMode == 2) {
							// pinch zooming goes here
							if (event.getPointerCount() == 2) {

								// Spans of 10 pixels or less are ignored, keeping near-touching
								// fingers from giving wild ratios.
								float span = pointerSpacing(event);
								if (span > 10f) {
									firstMatrix.set(CollageState.matrixC);
									// Example: snapshot scale 2 and span 300 from a start of 50
									// give 6, but 2 × 6 = 12 exceeds 9.5, so the factor becomes
									// 4.75 and the final scale is exactly 9.5; at snapshot scale 1
									// a ratio of 0.5 is raised to 0.7.
									float scale = (span / startSpan);
									float[] matrixValues = new float[9];
									firstMatrix.getValues(matrixValues);
									// limit the zoom to between 0.7x and 9.5x
									if (scale * matrixValues[Matrix.MSCALE_X] > 9.5f) {
										scale = 9.5f / matrixValues[Matrix.MSCALE_X];
									} else if (scale * matrixValues[Matrix.MSCALE_X] < 0.7f) {
										scale = 0.7f / matrixValues[Matrix.MSCALE_X];
									}
									// Scaling is about the midpoint fixed at POINTER_DOWN, not the
									// current finger midpoint.
									firstMatrix.postScale(scale, scale, midPoint.x,
											midPoint.y);
								}
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						break;
					case MotionEvent.ACTION_POINTER_UP:
						// Lifting one of two fingers ends the gesture rather than falling back to
						// drag, since startPoint still holds the first finger's old position.
						touchMode = 0;
						pointerCoords = null;
						break;
				}
				// The matrix is applied on every event, including those that did not change it.
				imageView.setImageMatrix(firstMatrix);
				// Reports the event handled if the multi-touch detector's progress check, the
				// GestureDetector or the multi-touch detector's own handling says so.
				if (!detectPinchZoom) {
					detectPinchZoom = multiTouchHandled;
				}
				return detectPinchZoom;
			}
		});
		// Same steps as the first frame's listener, but on secondMatrix with CollageState.matrixD
		// as the gesture-start snapshot.
		secondFrame.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 1;
				ImageView imageView = (ImageView) v;
				if (lastMotionEvent != null) lastMotionEvent.recycle();
				lastMotionEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
				boolean detectPinchZoom = scaleDetector.isInProgress();
				if (!detectPinchZoom) {
					detectPinchZoom = secondGestureDetector.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3
						&& !(TextActivity.homeContainer == null)) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& !(StickersAct.stickerEditor == null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if (!secondMatrixSaved) {
							secondMatrix.set(secondFrame.getImageMatrix());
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
						startSpan = pointerSpacing(event);
						CollageState.matrixD.set(secondMatrix);
						computeMidPoint(midPoint, event);
						touchMode = 2;
						pointerCoords = new float[4];
						pointerCoords[0] = event.getX(0);
						pointerCoords[1] = event.getX(1);
						pointerCoords[2] = event.getY(0);
						pointerCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && imageView.getDrawable() != null) {
							// dragging goes here
							secondMatrix.set(CollageState.matrixD);
							secondMatrix.getValues(matrixValues);

							imageX = matrixValues[Matrix.MTRANS_X];
							imageY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X]
									* imageView.getDrawable()
									.getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y]
									* imageView.getDrawable()
									.getIntrinsicHeight();

							translateX = event.getX() - startPoint.x;
							translateY = event.getY() - startPoint.y;

							// keep the image covering the whole frame
							if (imageX + translateX > 0) {
								translateX = -imageX;
							}
							if (imageX + translateX + imageWidth < imageView
									.getWidth()) {
								translateX = imageView.getWidth() - imageX
										- imageWidth;
							}
							if (imageY + translateY > 0) {
								translateY = -imageY;
							}
							if (imageY + translateY + imageHeight < imageView
									.getHeight()) {
								translateY = imageView.getHeight() - imageY
										- imageHeight;
							}

							secondMatrix.postTranslate(translateX, translateY);

						} else if (touchMode == 2) {
							// pinch zooming goes here
							if (event.getPointerCount() == 2) {

								float span = pointerSpacing(event);
								if (span > 10f) {
									secondMatrix.set(CollageState.matrixD);
									float scale = (span / startSpan);
									float[] matrixValues = new float[9];
									secondMatrix.getValues(matrixValues);
									// limit the zoom to between 0.7x and 9.5x
									if (scale * matrixValues[Matrix.MSCALE_X] > 9.5f) {
										scale = 9.5f / matrixValues[Matrix.MSCALE_X];
									} else if (scale * matrixValues[Matrix.MSCALE_X] < 0.7f) {
										scale = 0.7f / matrixValues[Matrix.MSCALE_X];
									}
									secondMatrix.postScale(scale, scale, midPoint.x,
											midPoint.y);
								}
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						pointerCoords = null;
						break;
				}
				imageView.setImageMatrix(secondMatrix);
				if (!detectPinchZoom) {
					detectPinchZoom = multiTouchHandled;
				}
				return detectPinchZoom;
			}
		});
		// Same steps as the first frame's listener, but on thirdMatrix with CollageState.matrixE
		// as the gesture-start snapshot.
		thirdFrame.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 2;
				ImageView imageView = (ImageView) v;
				if (lastMotionEvent != null) lastMotionEvent.recycle();
				lastMotionEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);
				boolean detectPinchZoom = scaleDetector.isInProgress();
				if (!detectPinchZoom) {
					detectPinchZoom = thirdGestureDetector.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3
						&& !(TextActivity.homeContainer == null)) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& !(StickersAct.stickerEditor == null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if (!thirdMatrixSaved) {
							thirdMatrix.set(thirdFrame.getImageMatrix());
							thirdFrame.setScaleType(ScaleType.MATRIX);
							thirdMatrixSaved = true;
						}
						HomeActivity.gridIndex = 2;
						CollageState.matrixE.set(thirdMatrix);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pointerCoords = null;
						break;

					case MotionEvent.ACTION_POINTER_DOWN:
						startSpan = pointerSpacing(event);
						CollageState.matrixE.set(thirdMatrix);
						computeMidPoint(midPoint, event);
						touchMode = 2;
						pointerCoords = new float[4];
						pointerCoords[0] = event.getX(0);
						pointerCoords[1] = event.getX(1);
						pointerCoords[2] = event.getY(0);
						pointerCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && imageView.getDrawable() != null) {
							// dragging goes here
							thirdMatrix.set(CollageState.matrixE);
							thirdMatrix.getValues(matrixValues);

							imageX = matrixValues[Matrix.MTRANS_X];
							imageY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X]
									* imageView.getDrawable()
									.getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y]
									* imageView.getDrawable()
									.getIntrinsicHeight();

							translateX = event.getX() - startPoint.x;
							translateY = event.getY() - startPoint.y;

							// keep the image covering the whole frame
							if (imageX + translateX > 0) {
								translateX = -imageX;
							}
							if (imageX + translateX + imageWidth < imageView
									.getWidth()) {
								translateX = imageView.getWidth() - imageX
										- imageWidth;
							}
							if (imageY + translateY > 0) {
								translateY = -imageY;
							}
							if (imageY + translateY + imageHeight < imageView
									.getHeight()) {
								translateY = imageView.getHeight() - imageY
										- imageHeight;
							}

							thirdMatrix.postTranslate(translateX, translateY);

						} else if (touchMode == 2) {
							// pinch zooming goes here
							if (event.getPointerCount() == 2) {

								float span = pointerSpacing(event);
								if (span > 10f) {
									thirdMatrix.set(CollageState.matrixE);
									float scale = (span / startSpan);
									float[] matrixValues = new float[9];
									thirdMatrix.getValues(matrixValues);
									// limit the zoom to between 0.7x and 9.5x
									if (scale * matrixValues[Matrix.MSCALE_X] > 9.5f) {
										scale = 9.5f / matrixValues[Matrix.MSCALE_X];
									} else if (scale * matrixValues[Matrix.MSCALE_X] < 0.7f) {
										scale = 0.7f / matrixValues[Matrix.MSCALE_X];
									}
									thirdMatrix.postScale(scale, scale, midPoint.x,
											midPoint.y);
								}
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						pointerCoords = null;
						break;
				}
				imageView.setImageMatrix(thirdMatrix);
				if (!detectPinchZoom) {
					detectPinchZoom = multiTouchHandled;
				}
				return detectPinchZoom;
			}
		});

		// Bound to the first corner view; a drop there swaps drawables between the dragged frame
		// and the first frame.
		secondDragListener=new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action=event.getAction();
				Drawable enterShape=getResources().getDrawable(R.drawable.shape_droptarget);
				switch(action){
					// Returning true, including for DRAG_STARTED, is what keeps this view
					// receiving the later events of the same drag.
					case DragEvent.ACTION_DRAG_STARTED:

						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_LOCATION:

						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						ImageView target=firstFrame;
						// The local state is the frame passed to startDrag in onLongPress;
						// dropping a frame on its own corner swaps it with itself and changes
						// nothing.
						ImageView dropper=(ImageView) event.getLocalState();
						Drawable draggedDrawable=dropper.getDrawable();
						Drawable droppedDrawable=target.getDrawable();
						dropper.setImageDrawable(droppedDrawable);
						target.setImageDrawable(draggedDrawable);
						break;
					// DRAG_ENDED reaches each listener that accepted DRAG_STARTED, so after any
					// drag every frame returns to CENTER_CROP, losing its pan and zoom, and takes
					// a fresh matrix on its next touch.
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						firstFrame.setScaleType(ScaleType.CENTER_CROP);
						firstMatrixSaved = false;
						break;
					default:
						break;
				}
				return true;
			}
		};
		// Bound to the second corner view; a drop there swaps drawables between the dragged frame
		// and the second frame.
		firstDragListener=new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action=event.getAction();
				Drawable enterShape=getResources().getDrawable(R.drawable.shape_droptarget);
				switch(action){
					case DragEvent.ACTION_DRAG_STARTED:

						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_LOCATION:

						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						ImageView target=secondFrame;
						ImageView dropper=(ImageView) event.getLocalState();
						Drawable draggedDrawable=dropper.getDrawable();
						Drawable droppedDrawable=target.getDrawable();
						dropper.setImageDrawable(droppedDrawable);
						target.setImageDrawable(draggedDrawable);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						secondFrame.setScaleType(ScaleType.CENTER_CROP);
						secondMatrixSaved = false;
						break;
					default:
						break;
				}
				return true;
			}
		};
		// Bound to the third corner view; a drop there swaps drawables between the dragged frame
		// and the third frame.
		thirdDragListener=new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action=event.getAction();
				Drawable enterShape=getResources().getDrawable(R.drawable.shape_droptarget);
				switch(action){
					case DragEvent.ACTION_DRAG_STARTED:

						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_LOCATION:

						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						ImageView target=thirdFrame;
						ImageView dropper=(ImageView) event.getLocalState();
						Drawable draggedDrawable=dropper.getDrawable();
						Drawable droppedDrawable=target.getDrawable();
						dropper.setImageDrawable(droppedDrawable);
						target.setImageDrawable(draggedDrawable);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						thirdFrame.setScaleType(ScaleType.CENTER_CROP);
						thirdMatrixSaved = false;
						break;
					default:
						break;
				}
				return true;
			}
		};
		// Note the pairing: secondDragListener serves the first corner and firstDragListener
		// serves the second.
		firstCorner.setOnDragListener(secondDragListener);
		secondCorner.setOnDragListener(firstDragListener);
		thirdCorner.setOnDragListener(thirdDragListener);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static listeners hold this fragment through their enclosing instance, so they are
		// cleared to let it be collected.
		firstDragListener = secondDragListener = thirdDragListener = null;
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
		// A drag starts only for the last touched frame and only when that touch had a single
		// pointer, so a long hold during a pinch does nothing.
		if (activeFrame == 1 && lastMotionEvent.getPointerCount() == 1) {
			// The clip data is empty because drop listeners read only the local state, which is
			// the frame itself.
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					secondFrame);
			secondFrame.startDrag(data, shadowBuilder, secondFrame, 0);
			secondFrame.setVisibility(View.VISIBLE);
			secondFrame.onLongPress(e);
		}
		else if (activeFrame == 0 && lastMotionEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					firstFrame);
			firstFrame.startDrag(data, shadowBuilder, firstFrame, 0);
			firstFrame.setVisibility(View.VISIBLE);
			firstFrame.onLongPress(e);
		}

		else if(activeFrame ==2 && lastMotionEvent.getPointerCount() == 1){
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					thirdFrame);
			thirdFrame.startDrag(data, shadowBuilder, thirdFrame, 0);
			thirdFrame.setVisibility(View.VISIBLE);
			thirdFrame.onLongPress(e);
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
	 * Records the focus point and span vector when a multi-touch gesture begins and turns later
	 * detector readings into per-step scale, rotation and translation values, each switchable by
	 * its flag.
	 */
	private class ScaleGestureListener extends
			MultiTouchDetector.MultiTouchListener {
		private float focusX;
		private float focusY;
		private AngleTracker focusState = new AngleTracker();

		/** Set to false to disable rotation */
		public boolean rotationEnabled = true;

		/** Set to false to disable translation */
		public boolean translationEnabled = true;

		/** Set to false to disable scaling */
		public boolean scalingEnabled = true;

		/** The minimum scale factor used */
		public float minScale = 0.1f;

		/** The maximum scale factor used */
		public float maxScale = 10.0f;

		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			// Baseline for onScale: translation is measured from this focus and rotation from this
			// span vector.
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();
			focusState.set(detector.getCurrentSpanVector());
			return true;
		}

		/**
		 * Bundles one step's computed values: scale factor, rotation delta, translation, pivot and
		 * scale limits.
		 */
		private class TransformState {
			public float scaleFactor;
			public float rotationDelta;
			public float translateX;
			public float translateY;
			public float pivotX;
			public float pivotY;
			public float minScale;
			public float maxScale;
		}

		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			TransformState state = new TransformState();
			// A disabled part contributes its neutral value: factor 1, or 0 for rotation and
			// translation.
			state.scaleFactor = (scalingEnabled ? detector.getScaleFactor() : 1.0f);
			state.rotationDelta = (rotationEnabled ? AngleTracker.getAngle(
					focusState, detector.getCurrentSpanVector()) : 0.0f);
			// Translation is the focus movement since onScaleBegin, e.g. a focus moving from
			// (100,100) to (130,90) gives (30,-10).
			state.translateX = (translationEnabled ? detector.getFocusX() - focusX
					: 0.0f);
			state.translateY = (translationEnabled ? detector.getFocusY() - focusY
					: 0.0f);
			state.pivotX = focusX;
			state.pivotY = focusY;
			state.minScale = minScale;
			state.maxScale = maxScale;
			return false;
		}
	}
}

/*
 * Shows four photos in a collage grid and lets the user pan, pinch-zoom and swap them. Bitmaps
 * come from static slots in CollageState, picked by FlagState flags at creation and refreshed when
 * a picker returns with request codes 1 to 4. Each frame's touch listener keeps its own Matrix and
 * saves a copy of it into a CollageState matrix when a finger goes down. On every move it rebuilds
 * the matrix from that copy plus the finger offset or pinch ratio. A long press starts a drag
 * carrying the frame, and the corner drag listeners, published in static fields, swap drawables on
 * drop and return every frame to centre-crop when the drag ends. All four touch listeners share
 * touchMode, touchDownPoint, pinchCenter and the scratch offsets, so those values always describe
 * the frame touched last.
 */
package bramevia.photography.photo_collage_photo_editor.fragments3;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout.LayoutParams;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

/**
 * Acts as the OnGestureListener for all four per-frame GestureDetectors; activeFrame tells the
 * callbacks which frame the current gesture belongs to.
 */
public class FourDivisionFragment extends Fragment implements OnGestureListener {
	ZoomableRelativeLayout firstFrame, secondFrame, thirdFrame, fourthFrame;
	/**
	 * Private copy of the most recent touch event on any frame, taken with MotionEvent.obtain;
	 * onLongPress reads its pointer count to start a drag only for a one-finger press.
	 */
	MotionEvent lastEvent;
	private LinearLayout backgroundLayout;
	/**
	 * Layout params built in onCreateView, each filling its parent with a uniform margin taken
	 * from CollageState.maxCount.
	 */
	LayoutParams frame1Params = null;
	LayoutParams frame2Params = null;
	LayoutParams frame3Params = null;
	LayoutParams frame4Params = null;
	private ImageView firstCorner, secondCorner, thirdCorner, fourthCorner;
	/**
	 * Static so that code outside this fragment can reach the corner listeners; onDestroy nulls
	 * each one only while it still holds the instance this fragment created, so a newer fragment's
	 * listeners are left alone.
	 */
	public static OnDragListener fourthCornerDragListener,
			thirdCornerDragListener, secondCornerDragListener,
			firstCornerDragListener;
	/**
	 * Current image transform of each frame; once a frame is in MATRIX scale type, this matrix is
	 * pushed to the view after every touch event.
	 */
	private Matrix frame1Matrix = new Matrix(), frame2Matrix = new Matrix(),
			frame3Matrix = new Matrix(), frame4Matrix = new Matrix();
	/**
	 * Scratch buffer for Matrix.getValues, shared by the drag-clamping code of all four touch
	 * listeners.
	 */
	private float[] matrixValues = new float[9];

	/**
	 * Scratch values from the latest drag move: the image's current translation and its on-screen
	 * size (scale times intrinsic size).
	 */
	float offsetX = 0, offsetY = 0, scaledWidth = 0.0f, scaledHeight = 0.0f;
	/**
	 * False until a frame is first touched; the first ACTION_DOWN then copies the centre-crop
	 * matrix into the frame's Matrix and switches to MATRIX. ACTION_DRAG_ENDED clears it so the
	 * next touch copies again.
	 */
	private boolean firstFrameMatrixSaved, secondFrameMatrixSaved,
			thirdFrameMatrixSaved, fourthFrameMatrixSaved;
	private Drawable dropTargetBackground;
	/**
	 * The drag listeners this instance stored in the static fields, in corner order.
	 */
	private OnDragListener[] ownDragListeners;
	/**
	 * 0 means no gesture, 1 a one-finger drag started at touchDownPoint, 2 a two-finger pinch
	 * started at pinchStartDistance around pinchCenter.
	 */
	int touchMode = 0;
	/**
	 * One detector per frame; each feeds long presses back to this fragment's onLongPress.
	 */
	private GestureDetector gestureDetectorFrame1, gestureDetectorFrame2,
			gestureDetectorFrame3, gestureDetectorFrame4;
	private MultiTouchDetector scaleDetector;
	private float translateX, translateY;
	/**
	 * Index 0 to 3 of the frame that received the latest touch event, set at the top of each touch
	 * listener.
	 */
	private int activeFrame;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// A set flag selects the alternate slot bitmap; otherwise the primary slot is used, but
		// only when it is non-null, so an empty slot leaves the frame's current image in place.
		if (FlagState.flagA == true) {
			firstFrame.setImageBitmap(CollageState.bitmapSlotN);
		} else if (CollageState.bitmapSlotA != null) {
			firstFrame.setImageBitmap(CollageState.bitmapSlotA);
		}

		if (FlagState.flagB == true) {
			secondFrame.setImageBitmap(CollageState.bitmapSlotO);
		} else if (CollageState.bitmapSlotBLower != null) {
			secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
		}

		if (FlagState.flagC == true) {
			thirdFrame.setImageBitmap(CollageState.bitmapSlotP);
		} else if (CollageState.bitmapSlotC != null) {
			thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
		}

		if (FlagState.flagD == true) {
			fourthFrame.setImageBitmap(CollageState.bitmapSlotQ);
		} else if (CollageState.bitmapSlotD != null) {
			fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes 1 to 4 map to the four frames; on RESULT_OK the frame is reloaded from its
		// primary CollageState slot, and a null slot or any other result code leaves it unchanged.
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

		if (requestCode == 3) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotC != null) {
					thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
				}
			}
		}

		if (requestCode == 4) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotD != null) {
					fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
				}
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Builds the grid: looks up the four frames and four corner views, sets the background,
		// applies margins and zoom, then wires the touch and drag listeners. The listeners must
		// exist before the corners and ownDragListeners are assigned at the end.
		View view = inflater.inflate(R.layout.four2_fragment_layout, container,
				false);

		firstFrame = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_1);
		secondFrame = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_2);
		thirdFrame = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_3);
		fourthFrame = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_4);
		// Centre-crop gives each frame an initial fit; the touch handlers later capture that
		// computed matrix before switching to MATRIX.
		firstFrame.setScaleType(ScaleType.CENTER_CROP);
		secondFrame.setScaleType(ScaleType.CENTER_CROP);
		thirdFrame.setScaleType(ScaleType.CENTER_CROP);
		fourthFrame.setScaleType(ScaleType.CENTER_CROP);
		firstCorner = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner);
		secondCorner = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner1);
		thirdCorner = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner2);
		fourthCorner = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner3);
		backgroundLayout = (LinearLayout) view.findViewById(R.id.linny);
		// With no background bitmap the layout gets a solid colour read from
		// CollageState.selectedIndex; otherwise the bitmap is wrapped in a BitmapDrawable.
		if (CollageState.bitmapSlotX == null) {
			backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
		} else {
			// setBackground exists only from API 16 (Jelly Bean), so older devices use the
			// deprecated setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			} else {
				backgroundLayout.setBackground(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			}
		}
		frame1Params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		frame2Params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		frame3Params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		frame4Params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The same margin on all four sides of each frame sets the gap between neighbouring
		// photos, e.g. a value of 5 leaves 5 pixels on each side, 10 between two frames.
		frame1Params.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		frame2Params.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		frame3Params.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		frame4Params.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		firstFrame.setLayoutParams(frame1Params);
		secondFrame.setLayoutParams(frame2Params);
		thirdFrame.setLayoutParams(frame3Params);
		fourthFrame.setLayoutParams(frame4Params);

		LinearLayout collageLayout = (LinearLayout) view
				.findViewById(R.id.zoming);
		// Applies the shared zoom factor from HomeActivity to the whole collage container, scaling
		// both axes equally.
		collageLayout.setScaleX(HomeActivity.zoomScale);
		collageLayout.setScaleY(HomeActivity.zoomScale);
		// One multi-touch detector serves all four frames; each touch listener passes its own view
		// in.
		scaleDetector = new MultiTouchDetector(new ScaleGestureHandler());
		gestureDetectorFrame1 = new GestureDetector(this);
		gestureDetectorFrame2 = new GestureDetector(this);
		gestureDetectorFrame3 = new GestureDetector(this);
		gestureDetectorFrame4 = new GestureDetector(this);
		firstFrame.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The same flow repeats in the other three listeners, differing only in the frame,
				// matrix, CollageState snapshot and detector they use.
				activeFrame = 0;
				ImageView imgOne = (ImageView) v;

				// The previous copy is recycled before replacing it so only one obtained event is
				// held at a time.
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				// The scale detector sees every event; the frame's GestureDetector only sees it
				// while no scale gesture is in progress.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imgOne, event);
				boolean result = scaleDetector.isInProgress();
				if (!result) {
					result = gestureDetectorFrame1.onTouchEvent(event);
				}
				// Touching a photo deselects any text or sticker being edited while those screens
				// are in mode 3.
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
					// Only the first touch copies the centre-crop matrix; later touches keep the
					// user's pan and zoom.
					if (firstFrameMatrixSaved == false) {
						Matrix matrix1 = firstFrame.getImageMatrix();

						frame1Matrix.set(matrix1);
						firstFrame.setScaleType(ScaleType.MATRIX);

						firstFrameMatrixSaved = true;
					}
					HomeActivity.gridIndex = 1;
					// Saves the matrix as it was when the finger went down; each move restarts
					// from this copy, so offsets are measured from the down point rather than
					// added step by step.
					CollageState.matrixC.set(frame1Matrix);
					touchDownPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pinchStartCoords = null;

					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// A second finger switches to pinch mode; the start distance and the midpoint
					// of the two fingers become the reference for later scale ratios.
					pinchStartDistance = spacing(event);
					CollageState.matrixC.set(frame1Matrix);
					midPoint(pinchCenter, event);
					touchMode = 2;
					pinchStartCoords = new float[4];
					pinchStartCoords[0] = event.getX(0);
					pinchStartCoords[1] = event.getX(1);
					pinchStartCoords[2] = event.getY(0);
					pinchStartCoords[3] = event.getY(1);
					break;
				// Lifting one of two fingers ends the gesture entirely; no drag resumes until a
				// new ACTION_DOWN.
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchStartCoords = null;
					break;

				case MotionEvent.ACTION_MOVE:
					// Drag needs a drawable, because the clamping below uses its intrinsic size.
					if (touchMode == 1 && imgOne.getDrawable() != null) {
						frame1Matrix.set(CollageState.matrixC);
						frame1Matrix.getValues(matrixValues);

						offsetX = matrixValues[Matrix.MTRANS_X];
						offsetY = matrixValues[Matrix.MTRANS_Y];
						scaledWidth = matrixValues[Matrix.MSCALE_X]
								* (imgOne.getDrawable().getIntrinsicWidth());
						scaledHeight = matrixValues[Matrix.MSCALE_Y]
								* (imgOne.getDrawable().getIntrinsicHeight());

						// Total finger offset since ACTION_DOWN, applied on top of the saved
						// matrix.
						translateX = event.getX() - touchDownPoint.x;
						translateY = event.getY() - touchDownPoint.y;

						// keep the image covering the whole frame while dragging
						if (offsetX + translateX > 0) {
							translateX = -offsetX;
						}
						// If the image is narrower than the frame both horizontal checks fire, and
						// this later one wins, aligning the image's right edge with the frame's
						// right edge.
						if (offsetX + translateX + scaledWidth < imgOne
								.getWidth()) {
							translateX = imgOne.getWidth() - offsetX
									- scaledWidth;
						}

						if (offsetY + translateY > 0) {
							translateY = -offsetY;
						}
						if (offsetY + translateY + scaledHeight < imgOne
								.getHeight()) {
							translateY = imgOne.getHeight() - offsetY
									- scaledHeight;
						}
						frame1Matrix.postTranslate(translateX, translateY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						Float newDist = spacing(event);
						// Moves where the two fingers are 10 pixels apart or closer are ignored.
						if (newDist > 10f) {
							frame1Matrix.set(CollageState.matrixC);
							// The ratio of the current to the starting finger distance, applied to
							// the matrix saved at pointer-down; e.g. fingers going from 100 to 150
							// pixels apart give 1.5.
							float scale = newDist / pinchStartDistance;
							float[] values = new float[9];
							frame1Matrix.getValues(values);
							float previousScale = values[Matrix.MSCALE_X];
							float finalScale = scale * previousScale;

							// limit the total zoom to the range 0.7 .. 9.5
							if (finalScale > 9.5f) {
								scale = 9.5f / previousScale;
							} else if (finalScale < 0.7f) {
								scale = 0.7f / previousScale;
							}

							frame1Matrix.postScale(scale, scale,
									pinchCenter.x, pinchCenter.y);
						}
					}
					break;
				}
				// The matrix is pushed to the view on every event, not only on moves, so the
				// copied centre-crop matrix takes effect right after the switch to MATRIX.
				imgOne.setImageMatrix(frame1Matrix);
				// Returns true if the scale detector, the gesture detector or the multi-touch call
				// reports the event as used; returning false on ACTION_DOWN would stop Android
				// from sending the rest of that gesture to this listener.
				if (!result) {
					result = multiTouchHandled;
				}
				return result;
			}
		});

		secondFrame.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFrame = 1;
				ImageView imgOne = (ImageView) v;

				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imgOne, event);
				boolean result = scaleDetector.isInProgress();
				if (!result) {
					result = gestureDetectorFrame2.onTouchEvent(event);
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
					if (secondFrameMatrixSaved == false) {
						Matrix matrix2 = secondFrame.getImageMatrix();

						frame2Matrix.set(matrix2);
						secondFrame.setScaleType(ScaleType.MATRIX);

						secondFrameMatrixSaved = true;
					}
					// Records which grid cell was touched last in a static field of HomeActivity.
					HomeActivity.gridIndex = 2;
					CollageState.matrixD.set(frame2Matrix);
					touchDownPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pinchStartCoords = null;

					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = spacing(event);
					CollageState.matrixD.set(frame2Matrix);
					midPoint(pinchCenter, event);
					touchMode = 2;
					pinchStartCoords = new float[4];
					pinchStartCoords[0] = event.getX(0);
					pinchStartCoords[1] = event.getX(1);
					pinchStartCoords[2] = event.getY(0);
					pinchStartCoords[3] = event.getY(1);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchStartCoords = null;
					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && imgOne.getDrawable() != null) {
						frame2Matrix.set(CollageState.matrixD);
						frame2Matrix.getValues(matrixValues);

						offsetX = matrixValues[Matrix.MTRANS_X];
						offsetY = matrixValues[Matrix.MTRANS_Y];
						scaledWidth = matrixValues[Matrix.MSCALE_X]
								* (imgOne.getDrawable().getIntrinsicWidth());
						scaledHeight = matrixValues[Matrix.MSCALE_Y]
								* (imgOne.getDrawable().getIntrinsicHeight());

						translateX = event.getX() - touchDownPoint.x;
						translateY = event.getY() - touchDownPoint.y;

						// keep the image covering the whole frame while dragging
						if (offsetX + translateX > 0) {
							translateX = -offsetX;
						}
						if (offsetX + translateX + scaledWidth < imgOne
								.getWidth()) {
							translateX = imgOne.getWidth() - offsetX
									- scaledWidth;
						}

						if (offsetY + translateY > 0) {
							translateY = -offsetY;
						}
						if (offsetY + translateY + scaledHeight < imgOne
								.getHeight()) {
							translateY = imgOne.getHeight() - offsetY
									- scaledHeight;
						}
						frame2Matrix.postTranslate(translateX, translateY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						Float newDist = spacing(event);
						if (newDist > 10f) {
							frame2Matrix.set(CollageState.matrixD);
							float scale = newDist / pinchStartDistance;
							float[] values = new float[9];
							frame2Matrix.getValues(values);
							float previousScale = values[Matrix.MSCALE_X];
							float finalScale = scale * previousScale;

							// limit the total zoom to the range 0.7 .. 9.5
							if (finalScale > 9.5f) {
								scale = 9.5f / previousScale;
							} else if (finalScale < 0.7f) {
								scale = 0.7f / previousScale;
							}

							frame2Matrix.postScale(scale, scale,
									pinchCenter.x, pinchCenter.y);
						}
					}
					break;
				}
				imgOne.setImageMatrix(frame2Matrix);
				if (!result) {
					result = multiTouchHandled;
				}
				return result;
			}
		});

		thirdFrame.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFrame = 2;
				ImageView imgOne = (ImageView) v;

				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imgOne, event);
				boolean result = scaleDetector.isInProgress();
				if (!result) {
					result = gestureDetectorFrame3.onTouchEvent(event);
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
					if (thirdFrameMatrixSaved == false) {
						Matrix matrix3 = thirdFrame.getImageMatrix();

						frame3Matrix.set(matrix3);
						thirdFrame.setScaleType(ScaleType.MATRIX);

						thirdFrameMatrixSaved = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixE.set(frame3Matrix);
					touchDownPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pinchStartCoords = null;

					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = spacing(event);
					CollageState.matrixE.set(frame3Matrix);
					midPoint(pinchCenter, event);
					touchMode = 2;
					pinchStartCoords = new float[4];
					pinchStartCoords[0] = event.getX(0);
					pinchStartCoords[1] = event.getX(1);
					pinchStartCoords[2] = event.getY(0);
					pinchStartCoords[3] = event.getY(1);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchStartCoords = null;
					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && imgOne.getDrawable() != null) {
						frame3Matrix.set(CollageState.matrixE);
						frame3Matrix.getValues(matrixValues);

						offsetX = matrixValues[Matrix.MTRANS_X];
						offsetY = matrixValues[Matrix.MTRANS_Y];
						scaledWidth = matrixValues[Matrix.MSCALE_X]
								* (imgOne.getDrawable().getIntrinsicWidth());
						scaledHeight = matrixValues[Matrix.MSCALE_Y]
								* (imgOne.getDrawable().getIntrinsicHeight());

						translateX = event.getX() - touchDownPoint.x;
						translateY = event.getY() - touchDownPoint.y;

						// keep the image covering the whole frame while dragging
						if (offsetX + translateX > 0) {
							translateX = -offsetX;
						}
						if (offsetX + translateX + scaledWidth < imgOne
								.getWidth()) {
							translateX = imgOne.getWidth() - offsetX
									- scaledWidth;
						}

						if (offsetY + translateY > 0) {
							translateY = -offsetY;
						}
						if (offsetY + translateY + scaledHeight < imgOne
								.getHeight()) {
							translateY = imgOne.getHeight() - offsetY
									- scaledHeight;
						}
						frame3Matrix.postTranslate(translateX, translateY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						Float newDist = spacing(event);
						if (newDist > 10f) {
							frame3Matrix.set(CollageState.matrixE);
							float scale = newDist / pinchStartDistance;
							float[] values = new float[9];
							frame3Matrix.getValues(values);
							float previousScale = values[Matrix.MSCALE_X];
							float finalScale = scale * previousScale;

							// limit the total zoom to the range 0.7 .. 9.5
							if (finalScale > 9.5f) {
								scale = 9.5f / previousScale;
							} else if (finalScale < 0.7f) {
								scale = 0.7f / previousScale;
							}

							frame3Matrix.postScale(scale, scale,
									pinchCenter.x, pinchCenter.y);
						}
					}
					break;
				}
				imgOne.setImageMatrix(frame3Matrix);
				if (!result) {
					result = multiTouchHandled;
				}
				return result;
			}
		});

		fourthFrame.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFrame = 3;
				ImageView imgOne = (ImageView) v;

				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imgOne, event);
				boolean result = scaleDetector.isInProgress();
				if (!result) {
					result = gestureDetectorFrame4.onTouchEvent(event);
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
					if (fourthFrameMatrixSaved == false) {
						Matrix matrix4 = fourthFrame.getImageMatrix();

						frame4Matrix.set(matrix4);
						fourthFrame.setScaleType(ScaleType.MATRIX);

						fourthFrameMatrixSaved = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixF.set(frame4Matrix);
					touchDownPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pinchStartCoords = null;

					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = spacing(event);
					CollageState.matrixF.set(frame4Matrix);
					midPoint(pinchCenter, event);
					touchMode = 2;
					pinchStartCoords = new float[4];
					pinchStartCoords[0] = event.getX(0);
					pinchStartCoords[1] = event.getX(1);
					pinchStartCoords[2] = event.getY(0);
					pinchStartCoords[3] = event.getY(1);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchStartCoords = null;
					break;

				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && imgOne.getDrawable() != null) {
						frame4Matrix.set(CollageState.matrixF);
						frame4Matrix.getValues(matrixValues);

						offsetX = matrixValues[Matrix.MTRANS_X];
						offsetY = matrixValues[Matrix.MTRANS_Y];
						scaledWidth = matrixValues[Matrix.MSCALE_X]
								* (imgOne.getDrawable().getIntrinsicWidth());
						scaledHeight = matrixValues[Matrix.MSCALE_Y]
								* (imgOne.getDrawable().getIntrinsicHeight());

						translateX = event.getX() - touchDownPoint.x;
						translateY = event.getY() - touchDownPoint.y;

						// keep the image covering the whole frame while dragging
						if (offsetX + translateX > 0) {
							translateX = -offsetX;
						}
						if (offsetX + translateX + scaledWidth < imgOne
								.getWidth()) {
							translateX = imgOne.getWidth() - offsetX
									- scaledWidth;
						}

						if (offsetY + translateY > 0) {
							translateY = -offsetY;
						}
						if (offsetY + translateY + scaledHeight < imgOne
								.getHeight()) {
							translateY = imgOne.getHeight() - offsetY
									- scaledHeight;
						}
						frame4Matrix.postTranslate(translateX, translateY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						Float newDist = spacing(event);
						if (newDist > 10f) {
							frame4Matrix.set(CollageState.matrixF);
							float scale = newDist / pinchStartDistance;
							float[] values = new float[9];
							frame4Matrix.getValues(values);
							float previousScale = values[Matrix.MSCALE_X];
							float finalScale = scale * previousScale;

							// limit the total zoom to the range 0.7 .. 9.5
							if (finalScale > 9.5f) {
								scale = 9.5f / previousScale;
							} else if (finalScale < 0.7f) {
								scale = 0.7f / previousScale;
							}

							frame4Matrix.postScale(scale, scale,
									pinchCenter.x, pinchCenter.y);
						}
					}
					break;
				}
				imgOne.setImageMatrix(frame4Matrix);
				if (!result) {
					result = multiTouchHandled;
				}
				return result;
			}
		});

		// Drag listeners for the four corner views. Each returns true for every event, which
		// Android requires at ACTION_DRAG_STARTED to keep delivering events for that drag,
		// including ACTION_DRAG_ENDED.
		firstCornerDragListener = new OnDragListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				// The highlight drawable is loaded on every drag event, though only
				// ACTION_DRAG_ENTERED uses it.
				Drawable enterBackground = FourDivisionFragment.this
						.getResources().getDrawable(
								R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterBackground);
					break;
				case DragEvent.ACTION_DRAG_LOCATION:
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(dropTargetBackground);
					break;
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DROP:
					// swap the images of this frame and the dragged frame
					Drawable firstDrawable = firstFrame.getDrawable();
					// The local state is the frame passed to startDrag in onLongPress, so a drop
					// exchanges the two frames' drawables; dropping a frame on its own corner
					// swaps it with itself and changes nothing.
					ImageView secondView = (ImageView) event.getLocalState();
					Drawable secondDrawable = secondView.getDrawable();
					secondView.setImageDrawable(firstDrawable);
					firstFrame.setImageDrawable(secondDrawable);
					break;
				// ACTION_DRAG_ENDED reaches every listener that accepted the drag, so after any
				// drag all four frames return to centre-crop and will copy a fresh matrix on their
				// next touch.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(dropTargetBackground);
					firstFrame.setScaleType(ScaleType.CENTER_CROP);
					firstFrameMatrixSaved = false;
					break;
				}

				return true;
			}
		};

		secondCornerDragListener = new OnDragListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable enterBackground = FourDivisionFragment.this
						.getResources().getDrawable(
								R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterBackground);
					break;
				case DragEvent.ACTION_DRAG_LOCATION:
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(dropTargetBackground);
					break;
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DROP:
					Drawable firstDrawable = secondFrame.getDrawable();
					ImageView secondView = (ImageView) event.getLocalState();
					Drawable secondDrawable = secondView.getDrawable();
					secondView.setImageDrawable(firstDrawable);
					secondFrame.setImageDrawable(secondDrawable);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(dropTargetBackground);
					secondFrame.setScaleType(ScaleType.CENTER_CROP);
					secondFrameMatrixSaved = false;
					break;
				}

				return true;
			}
		};

		thirdCornerDragListener = new OnDragListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable enterBackground = FourDivisionFragment.this
						.getResources().getDrawable(
								R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterBackground);
					break;
				case DragEvent.ACTION_DRAG_LOCATION:
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(dropTargetBackground);
					break;
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DROP:
					Drawable firstDrawable = thirdFrame.getDrawable();
					ImageView secondView = (ImageView) event.getLocalState();
					Drawable secondDrawable = secondView.getDrawable();
					secondView.setImageDrawable(firstDrawable);
					thirdFrame.setImageDrawable(secondDrawable);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(dropTargetBackground);
					thirdFrame.setScaleType(ScaleType.CENTER_CROP);
					thirdFrameMatrixSaved = false;
					break;
				}

				return true;
			}
		};

		fourthCornerDragListener = new OnDragListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable enterBackground = FourDivisionFragment.this
						.getResources().getDrawable(
								R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(enterBackground);
					break;
				case DragEvent.ACTION_DRAG_LOCATION:
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(dropTargetBackground);
					break;
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DROP:
					Drawable firstDrawable = fourthFrame.getDrawable();
					ImageView secondView = (ImageView) event.getLocalState();
					Drawable secondDrawable = secondView.getDrawable();
					secondView.setImageDrawable(firstDrawable);
					fourthFrame.setImageDrawable(secondDrawable);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(dropTargetBackground);
					fourthFrame.setScaleType(ScaleType.CENTER_CROP);
					fourthFrameMatrixSaved = false;
					break;
				}

				return true;
			}
		};

		firstCorner.setOnDragListener(firstCornerDragListener);
		secondCorner.setOnDragListener(secondCornerDragListener);
		thirdCorner.setOnDragListener(thirdCornerDragListener);
		fourthCorner.setOnDragListener(fourthCornerDragListener);
		// Keeps the identities of the listeners this instance published, for the ownership check
		// in onDestroy.
		ownDragListeners = new OnDragListener[] { firstCornerDragListener,
				secondCornerDragListener, thirdCornerDragListener,
				fourthCornerDragListener };
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A listener is cleared only if the static field still holds this fragment's own instance.
		if (ownDragListeners != null) {
			if (firstCornerDragListener == ownDragListeners[0]) {
				firstCornerDragListener = null;
			}
			if (secondCornerDragListener == ownDragListeners[1]) {
				secondCornerDragListener = null;
			}
			if (thirdCornerDragListener == ownDragListeners[2]) {
				thirdCornerDragListener = null;
			}
			if (fourthCornerDragListener == ownDragListeners[3]) {
				fourthCornerDragListener = null;
			}
			ownDragListeners = null;
		}
		System.gc();
	}

	/**
	 * Returns false here; whether the touch listeners report ACTION_DOWN as used therefore depends
	 * on the scale detector calls.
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
	 * Starts a system drag of the touched frame when the long press came with a single pointer
	 * down. The frame itself is passed as local state, which the corner listeners read on drop. If
	 * the activeFrame value matches no frame or two fingers are down, nothing happens. Otherwise
	 * the press is also passed on to the dragged frame's own onLongPress.
	 */
	@Override
	public void onLongPress(MotionEvent e) {

		// start dragging the touched frame so it can be swapped with another
		ZoomableRelativeLayout solo = null;
		if (activeFrame == 0 && (lastEvent.getPointerCount() == 1)) {
			// The clip data is empty plain text; the drop handlers use only the local state.
			ClipData mClipData = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new DragShadowBuilder(firstFrame);
			firstFrame.startDrag(mClipData, shadowBuilder, firstFrame, 0);
			firstFrame.setVisibility(View.VISIBLE);
			solo = firstFrame;
		} else if (activeFrame == 1 && (lastEvent.getPointerCount() == 1)) {
			ClipData mClipData = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new DragShadowBuilder(secondFrame);
			secondFrame.startDrag(mClipData, shadowBuilder, secondFrame, 0);
			secondFrame.setVisibility(View.VISIBLE);
			solo = secondFrame;
		} else if (activeFrame == 2 && (lastEvent.getPointerCount() == 1)) {
			ClipData mClipData = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new DragShadowBuilder(thirdFrame);
			thirdFrame.startDrag(mClipData, shadowBuilder, thirdFrame, 0);
			thirdFrame.setVisibility(View.VISIBLE);
			solo = thirdFrame;
		} else if (activeFrame == 3 && (lastEvent.getPointerCount() == 1)) {
			ClipData mClipData = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new DragShadowBuilder(fourthFrame);
			fourthFrame.startDrag(mClipData, shadowBuilder, fourthFrame, 0);
			fourthFrame.setVisibility(View.VISIBLE);
			solo = fourthFrame;
		} else {
			return;
		}
		solo.onLongPress(e);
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

	// distance between the first two pointers
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of pointers 0 and 1 into the given point, e.g. (0,0) and (10,20) give
	 * (5,10).
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Finger positions recorded at the start of a pinch, ordered x0, x1, y0, y1, and reset to null
	 * when a drag starts or a finger lifts.
	 */
	float[] pinchStartCoords = null;
	/**
	 * Starts at 1 and is set to the finger distance at each pointer-down before the pinch ratio
	 * divides by it.
	 */
	float pinchStartDistance = 1f;
	float startAngle = 0f;
	float currentAngle = 0f;
	PointF pinchCenter = new PointF();
	PointF touchDownPoint = new PointF();

	/**
	 * Holds one step of a multi-touch transform computed by ScaleGestureHandler: translation,
	 * scale factor, rotation, pivot and scale limits.
	 */
	private class TransformInfo {
		public float deltaX;
		public float deltaY;
		public float scaleFactor;
		public float rotationDelta;
		public float pivotX;
		public float pivotY;
		public float minScaleLimit;
		public float maxScaleLimit;
	}

	/**
	 * Callback for the shared MultiTouchDetector; each enable flag replaces its part of the
	 * transform with a neutral value when switched off.
	 */
	private class ScaleGestureHandler extends MultiTouchDetector.MultiTouchListener {
		public boolean rotateEnabled = true;
		public boolean translateEnabled = true;
		public boolean scaleEnabled = true;
		public float minScale = 0.1f;
		public float maxScale = 10.0f;
		private float focusX;
		private float focusY;
		private AngleTracker startSpanVector = new AngleTracker();

		/**
		 * Records the focus point and the span vector between the fingers at the start, as
		 * references for later onScale calls.
		 */
		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();
			startSpanVector.set(detector.getCurrentSpanVector());
			return true;
		}

		@SuppressWarnings("unused")
		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			TransformInfo info = new TransformInfo();
			info.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
			info.rotationDelta = rotateEnabled ? AngleTracker.getAngle(
					startSpanVector, detector.getCurrentSpanVector()) : 0.0f;
			info.deltaX = translateEnabled ? detector.getFocusX() - focusX : 0.0f;
			info.deltaY = translateEnabled ? detector.getFocusY() - focusY : 0.0f;
			info.pivotX = focusX;
			info.pivotY = focusY;
			info.minScaleLimit = minScale;
			info.maxScaleLimit = maxScale;
			return false;
		}
	}
}

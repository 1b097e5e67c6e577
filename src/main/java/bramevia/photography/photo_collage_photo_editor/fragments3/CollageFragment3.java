/*
 * Shows four photos in a collage grid and lets the user pan, pinch-zoom and swap them.
 * onCreateView inflates the layout and applies the background, margins and overall zoom from
 * CollageState and HomeActivity. It then attaches a touch listener to each frame and a drag
 * listener to each corner view, while onActivityCreated and onActivityResult fill the frames from
 * the static bitmap slots. Each touch listener snapshots the frame's image matrix into a
 * CollageState matrix when a gesture starts and rebuilds it from that snapshot on every move. A
 * long press starts a drag of the last touched frame, and dropping it on a corner swaps the two
 * frames' drawables; touch state such as touchMode, startPoint, midPoint and baseDistance lives in
 * fields shared by all four listeners.
 */
package bramevia.photography.photo_collage_photo_editor.fragments3;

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
 * Acts as the OnGestureListener for all four GestureDetectors; of its callbacks only onLongPress
 * does any work, and the others return false or do nothing.
 */
public class CollageFragment3 extends Fragment implements OnGestureListener {

	// Image Views
	private ImageView corner1;
	/**
	 * The corner views are the drop targets; each carries the drag listener that swaps an image
	 * into the frame with the same number.
	 */
	private ImageView corner2;
	private ImageView corner3;
	private ImageView corner4;

	// zoomable relative layout
	ZoomableRelativeLayout frame1;
	/**
	 * The frames are cast to ImageView in the touch and drag handlers, and each frame's image
	 * matrix holds the pan and zoom of its photo.
	 */
	ZoomableRelativeLayout frame2;
	ZoomableRelativeLayout frame3;
	ZoomableRelativeLayout frame4;

	// Gesture detector
	private GestureDetector gestureDetector1, gestureDetector2, gestureDetector3, gestureDetector4;
	// Scale detector
	private MultiTouchDetector scaleDetector;
	// matrix for saving the state of each image dragged and zoomed
	private Matrix matrix1 = new Matrix(), matrix2 = new Matrix(),
			matrix3 = new Matrix(), matrix4 = new Matrix();
	// width & height of the ZoomableRelativeLayout Frame
	RelativeLayout.LayoutParams params1 = null, params2 = null, params3 = null, params4 = null;
	// last type of event came from the user
	MotionEvent lastEvent;
	// frame layout & background handling

	private Drawable defaultBackground;
	// to know which frame is being touch
	private int activeFrame;
	/**
	 * Scratch buffer for Matrix.getValues in the pan step; indexes such as Matrix.MTRANS_X and
	 * Matrix.MSCALE_X pick out translation and scale.
	 */
	private float[] matrixValues = new float[9];
	// displayed boundaries
	float imageOffsetX = 0f, imageOffsetY = 0f, imageWidth = 0f,
			imageHeight = 0f;

	// mode of touch on the photo
	int touchMode = 0;
	float zoomAnchor = 0f;
	// starting point for the move gesture
	PointF startPoint = new PointF();
	// middle point for the zoom gesture
	PointF midPoint = new PointF();
	/**
	 * Finger spacing captured at ACTION_POINTER_DOWN; each pinch move divides the current spacing
	 * by it, so a spacing of 100 at the start and 150 now gives a zoom ratio of 1.5.
	 */
	float baseDistance = 1f;
	// pointer coordinates of touch event
	float[] pointerCoords = null;
	// and scale factor
	float scaleFactor = 0f;

	// if the matrix for the frames has been saved before or not
	private boolean matrixSet1, matrixSet2, matrixSet3,
			matrixSet4;
	// translation of the current move
	private float deltaX, deltaY;

	// ////////////////////////////////////////
	// // //
	// SPACING TECHNIQUE //
	// // //
	// ////////////////////////////////////////

	/**
	 * Determine the space between the first two fingers
	 */
	private float getFingerSpacing(MotionEvent event) {
		// Euclidean distance between pointers 0 and 1; fingers at (0,0) and (30,40) give 50.
		// Callers only use it on events with at least two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Calculate the mid point of the first two fingers
	 */
	private void getMidpoint(PointF point, MotionEvent event) {
		// Averages the first two pointers: (10,20) and (30,60) give (20,40). The result is the
		// pivot for postScale during a pinch.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	// //////////////////////////////////////
	// // //
	// FRAGMENT LIFE CYCLE METHODS //
	// // //
	// //////////////////////////////////////

	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// For each frame, a set FlagState flag selects one slot (N, O, P or Q). Otherwise the A,
		// BLower, C or D slot is shown, and a null slot leaves the frame as inflated.
		if (FlagState.flagA) {
			frame1.setImageBitmap(CollageState.bitmapSlotN);
		} else {
			if (CollageState.bitmapSlotA != null)
				frame1.setImageBitmap(CollageState.bitmapSlotA);
		}
		if (FlagState.flagB) {
			frame2.setImageBitmap(CollageState.bitmapSlotO);
		} else {
			if (CollageState.bitmapSlotBLower != null)
				frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		if (FlagState.flagC) {
			frame3.setImageBitmap(CollageState.bitmapSlotP);
		} else {
			if (CollageState.bitmapSlotC != null)
				frame3.setImageBitmap(CollageState.bitmapSlotC);
		}
		if (FlagState.flagD) {
			frame4.setImageBitmap(CollageState.bitmapSlotQ);
		} else {
			if (CollageState.bitmapSlotD != null)
				frame4.setImageBitmap(CollageState.bitmapSlotD);

		}

	}

	/**
	 * Request codes 1 to 4 map to frame1 to frame4. On RESULT_OK the frame is refreshed from its
	 * CollageState slot; a null slot, another result code or any other request code changes
	 * nothing.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (resultCode == getActivity().RESULT_OK) {
				if (CollageState.bitmapSlotA != null) {
					frame1.setImageBitmap(CollageState.bitmapSlotA);
				}
			}
		}

		if (requestCode == 2) {
			if (resultCode == getActivity().RESULT_OK) {

				if (CollageState.bitmapSlotBLower != null) {
					frame2.setImageBitmap(CollageState.bitmapSlotBLower);
				}
			}
		}

		if (requestCode == 3) {
			if (resultCode == getActivity().RESULT_OK) {

				if (CollageState.bitmapSlotC != null) {
					frame3.setImageBitmap(CollageState.bitmapSlotC);
				}
			}
		}

		if (requestCode == 4) {
			if (resultCode == getActivity().RESULT_OK) {

				if (CollageState.bitmapSlotD != null) {
					frame4.setImageBitmap(CollageState.bitmapSlotD);
				}
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without attaching, because the fragment system adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.four13_fragment_layout,
				container, false);

		frame1 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_1);
		frame2 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_2);
		frame3 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_3);
		frame4 = (ZoomableRelativeLayout) view
				.findViewById(R.id.image_division2_firstframe_4);
		corner1 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner);
		corner2 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner1);
		corner3 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner2);
		corner4 = (ImageView) view
				.findViewById(R.id.image_division2_secondframe_corner3);

		// Frames start in CENTER_CROP. The first touch on each frame copies that crop matrix and
		// switches to MATRIX, so the photo stays where it was.
		frame1.setScaleType(ScaleType.CENTER_CROP);
		frame2.setScaleType(ScaleType.CENTER_CROP);
		frame3.setScaleType(ScaleType.CENTER_CROP);
		frame4.setScaleType(ScaleType.CENTER_CROP);

		LinearLayout linny = (LinearLayout) view.findViewById(R.id.linny);

		// With no bitmap in bitmapSlotX, selectedIndex is used directly as a colour int; otherwise
		// the bitmap is wrapped as the layout background. setBackground exists only from Jelly
		// Bean (API 16), so older devices use setBackgroundDrawable.
		if (CollageState.bitmapSlotX == null) {
			linny.setBackgroundColor(CollageState.selectedIndex);
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				linny.setBackgroundDrawable(new BitmapDrawable(getResources(),
						CollageState.bitmapSlotX));
			} else {
				linny.setBackground(new BitmapDrawable(getResources(),
						CollageState.bitmapSlotX));
			}
		}

		// set the margin values between collage slots
		params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		params3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		params4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// The same maxCount value is used for all four sides of every frame, so it sets the gap
		// between slots, in pixels.
		params1.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params2.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params3.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params4.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		frame1.setLayoutParams(params1);
		frame2.setLayoutParams(params2);
		frame3.setLayoutParams(params3);
		frame4.setLayoutParams(params4);

		/**
		 * set the zoom scale
		 */

		LinearLayout zoomingLayout = (LinearLayout) view
				.findViewById(R.id.zoming);
		View v = (View) zoomingLayout;
		// Scales the whole collage container uniformly by the shared HomeActivity.zoomScale.
		v.setScaleX(HomeActivity.zoomScale);
		v.setScaleY(HomeActivity.zoomScale);

		// Initialize the detector
		scaleDetector = new MultiTouchDetector(new ScaleListener());

		// Each frame has its own GestureDetector, all reporting to this fragment. A detector is
		// fed only while the multi-touch detector reports no gesture in progress.
		gestureDetector1 = new GestureDetector(this);
		gestureDetector2 = new GestureDetector(this);
		gestureDetector3 = new GestureDetector(this);
		gestureDetector4 = new GestureDetector(this);

		frame1.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Records which frame was touched (0 for frame1) for onLongPress. It keeps its own
				// copy of the event via obtain, because the passed event must not be held after
				// onTouch returns, and recycles the previous copy first so pooled events are not
				// leaked.
				activeFrame = 0;
				ImageView view = (ImageView) v;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);

				// The multi-touch detector sees every event first; while it reports a gesture in
				// progress the GestureDetector is skipped for this event.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

				boolean isScrollDetected = scaleDetector.isInProgress();

				if (!isScrollDetected) {
					isScrollDetected = gestureDetector1.onTouchEvent(event);
				}

				// Touching a photo while text or sticker mode is 3 deselects the text box or
				// sticker currently being edited.
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}
				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				// get the current position of touch event

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				// touchMode 1 means one-finger pan, 2 means pinch and 0 means neither. On
				// ACTION_DOWN the current matrix is snapshotted into CollageState.matrixC and the
				// start point is recorded; all pan moves are measured against both.
				case MotionEvent.ACTION_DOWN:

					// set the matrix
					if (!matrixSet1) {
						matrix1.set(frame1.getImageMatrix());
						frame1.setScaleType(ScaleType.MATRIX);
						matrixSet1 = true;
					}
					// Publishes this frame as the selected grid slot through the shared
					// HomeActivity.gridIndex.
					HomeActivity.gridIndex = 1;
					CollageState.matrixC.set(matrix1);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				// /////////////////////////
				// MOVE
				// //////////////////////////
				case MotionEvent.ACTION_MOVE:
					// Pan: the matrix is rebuilt from the snapshot on each move and shifted by the
					// total offset since ACTION_DOWN, so per-event errors do not add up. The
					// image's displayed bounds are the snapshot's translation plus its scale times
					// the drawable's intrinsic size.
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix1.set(CollageState.matrixC);
						matrix1.getValues(matrixValues);
						imageOffsetX = matrixValues[Matrix.MTRANS_X];
						imageOffsetY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();
						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;

						// scroll the view
						if (imageOffsetX + deltaX > 0) {
							// Left edge: a shift that would leave a gap on the left is cut so the
							// image edge lands at 0. With an offset of -50 and a deltaX of 80,
							// deltaX becomes 50 and the new offset is 0.
							deltaX = -imageOffsetX;
						}
						// Right edge: with offset -150, width 600, frame width 400 and deltaX
						// -100, the right edge would sit at 350, so deltaX becomes 400+150-600 =
						// -50 and the edge lands on 400. If the image is narrower than the frame,
						// both checks can fire and this one wins, pinning the image to the right.
						if (imageOffsetX + deltaX + imageWidth < view
								.getWidth()) {
							deltaX = view.getWidth() - imageOffsetX - imageWidth;
						}

						// The same two clamps apply vertically, against the frame's height.
						if (imageOffsetY + deltaY > 0) {
							deltaY = -imageOffsetY;
						}
						if (imageOffsetY + deltaY + imageHeight < view
								.getHeight()) {
							deltaY = view.getHeight() - imageOffsetY
									- imageHeight;
						}

						// postTranslate applies the clamped shift after the snapshot's scale, so
						// the shift is in view pixels.
						matrix1.postTranslate(deltaX, deltaY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						// pinch zooming
						final Float newSpacing = getFingerSpacing(event);
						// Pinch: spacings of 10 px or less are ignored, and the matrix keeps its
						// last value for that event.
						if (newSpacing > 10f) {
							matrix1.set(CollageState.matrixC);

							// The ratio is taken against the spacing at the second finger's down
							// and applied to the snapshot taken then. Each move therefore sets the
							// whole zoom since the pinch began rather than compounding event on
							// event.
							float newScale = newSpacing / baseDistance;

							float[] values = new float[9];
							matrix1.getValues(values);

							float currentScale = values[Matrix.MSCALE_X];

							// Total scale is held between 0.7 and 9.5. With a snapshot scale of 2
							// and a ratio of 5 the product is 10, so newScale becomes 4.75; with a
							// scale of 1 and a ratio of 0.5, newScale becomes 0.7.
							if (currentScale * newScale > 9.5f) {
								newScale = 9.5f / currentScale;
							} else if (currentScale * newScale < 0.7f) {
								newScale = 0.7f / currentScale;
							}

							// Scales about the midpoint fixed at ACTION_POINTER_DOWN rather than
							// the live midpoint, so the pivot does not drift during the pinch.
							matrix1.postScale(newScale, newScale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				// ///////////////////////////
				// PINCH ZOOM
				// //////////////////////////
				case MotionEvent.ACTION_POINTER_DOWN:
					// Second finger down: records the base spacing and the pivot, and re-snapshots
					// the matrix so the pinch starts from whatever pan has already been applied.
					baseDistance = getFingerSpacing(event);
					CollageState.matrixC.set(matrix1);
					getMidpoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;
				// //////////////////////////
				// SECOND FINGER UP
				// //////////////////////////
				case MotionEvent.ACTION_POINTER_UP:
					// Lifting any finger ends both modes, so a remaining finger does not pan until
					// a new ACTION_DOWN sets touchMode back to 1.
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_OUTSIDE:
					break;
				default:
					break;
				}
				// The matrix is applied on every event, including those that left it unchanged.
				view.setImageMatrix(matrix1);

				// The result is true if the multi-touch detector is in progress, the
				// GestureDetector consumed the event, or the multi-touch detector handled it.
				// Returning false on ACTION_DOWN would stop Android sending the rest of the
				// gesture to this frame.
				if (!isScrollDetected) {
					isScrollDetected = multiTouchHandled;
				}

				return isScrollDetected;
			}
		});

		frame2.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Same flow as frame1's listener, using index 1, gestureDetector2, matrix2,
				// matrixSet2 and the CollageState.matrixD snapshot.
				activeFrame = 1;
				ImageView view = (ImageView) v;

				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

				boolean scrollBoolean = scaleDetector.isInProgress();

				if (!scrollBoolean) {
					scrollBoolean = gestureDetector2.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					// set the matrix
					if (!matrixSet2) {
						matrix2.set(frame2.getImageMatrix());
						frame2.setScaleType(ScaleType.MATRIX);
						matrixSet2 = true;
					}

					// Publishes grid slot 2 through HomeActivity.gridIndex.
					HomeActivity.gridIndex = 2;
					CollageState.matrixD.set(matrix2);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					// Same edge clamping as frame1, measured from the matrixD snapshot and this
					// frame's size.
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix2.set(CollageState.matrixD);
						matrix2.getValues(matrixValues);
						imageOffsetX = matrixValues[Matrix.MTRANS_X];
						imageOffsetY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;
						// scroll the view
						if (imageOffsetX + deltaX > 0) {
							deltaX = -imageOffsetX;
						}
						if (imageOffsetX + deltaX + imageWidth < view
								.getWidth()) {
							deltaX = view.getWidth() - imageOffsetX - imageWidth;
						}

						if (imageOffsetY + deltaY > 0) {
							deltaY = -imageOffsetY;
						}
						if (imageOffsetY + deltaY + imageHeight < view
								.getHeight()) {
							deltaY = view.getHeight() - imageOffsetY
									- imageHeight;
						}

						matrix2.postTranslate(deltaX, deltaY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						// pinch zooming
						float newSpacing = getFingerSpacing(event);
						// Pinch from the matrixD snapshot, with the same 10 px threshold and the
						// same 0.7 to 9.5 scale limits.
						if (newSpacing > 10f) {
							matrix2.set(CollageState.matrixD);
							float newScale = newSpacing / baseDistance;

							float[] values = new float[9];
							matrix2.getValues(values);

							float currentScale = values[Matrix.MSCALE_X];

							if (currentScale * newScale > 9.5f) {
								newScale = 9.5f / currentScale;
							} else if (currentScale * newScale < 0.7f) {
								newScale = 0.7f / currentScale;
							}

							matrix2.postScale(newScale, newScale, midPoint.x,
									midPoint.y);

						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// matrixD is re-snapshotted here so the pinch builds on the pan already
					// applied to frame2.
					baseDistance = getFingerSpacing(event);
					CollageState.matrixD.set(matrix2);
					getMidpoint(midPoint, event);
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
				case MotionEvent.ACTION_OUTSIDE:
					break;
				default:
					break;
				}

				view.setImageMatrix(matrix2);
				if (!scrollBoolean) {
					scrollBoolean = multiTouchHandled;
				}

				return scrollBoolean;
			}
		});

		frame3.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Same flow as frame1's listener, using index 2, gestureDetector3, matrix3,
				// matrixSet3 and the CollageState.matrixE snapshot.
				activeFrame = 2;
				ImageView view = (ImageView) v;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

				boolean scrollBoolean = scaleDetector.isInProgress();

				if (!scrollBoolean) {
					scrollBoolean = gestureDetector3.onTouchEvent(event);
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

					// set the matrix
					if (!matrixSet3) {
						matrix3.set(frame3.getImageMatrix());
						frame3.setScaleType(ScaleType.MATRIX);
						matrixSet3 = true;
					}

					HomeActivity.gridIndex = 2;
					CollageState.matrixE.set(matrix3);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					// Pan clamp against frame3's bounds, starting from the matrixE snapshot.
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix3.set(CollageState.matrixE);
						matrix3.getValues(matrixValues);
						imageOffsetX = matrixValues[Matrix.MTRANS_X];
						imageOffsetY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;
						// scroll the view
						if (imageOffsetX + deltaX > 0) {
							deltaX = -imageOffsetX;
						}
						if (imageOffsetX + deltaX + imageWidth < view
								.getWidth()) {
							deltaX = view.getWidth() - imageOffsetX - imageWidth;
						}

						if (imageOffsetY + deltaY > 0) {
							deltaY = -imageOffsetY;
						}
						if (imageOffsetY + deltaY + imageHeight < view
								.getHeight()) {
							deltaY = view.getHeight() - imageOffsetY
									- imageHeight;
						}

						matrix3.postTranslate(deltaX, deltaY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						// pinch zooming
						float newSpacing = getFingerSpacing(event);
						// Pinch from the matrixE snapshot, with scale kept between 0.7 and 9.5 and
						// pivoting on midPoint.
						if (newSpacing > 10f) {
							matrix3.set(CollageState.matrixE);
							float newScale = newSpacing / baseDistance;

							float[] values = new float[9];
							matrix3.getValues(values);

							float currentScale = values[Matrix.MSCALE_X];

							if (currentScale * newScale > 9.5f) {
								newScale = 9.5f / currentScale;
							} else if (currentScale * newScale < 0.7f) {
								newScale = 0.7f / currentScale;
							}

							matrix3.postScale(newScale, newScale, midPoint.x,
									midPoint.y);

						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// Base spacing, pivot and the matrixE snapshot are captured together so the
					// pinch ratio and the pivot refer to the same moment.
					baseDistance = getFingerSpacing(event);
					CollageState.matrixE.set(matrix3);
					getMidpoint(midPoint, event);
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
				case MotionEvent.ACTION_OUTSIDE:
					break;
				default:
					break;
				}

				view.setImageMatrix(matrix3);
				if (!scrollBoolean) {
					scrollBoolean = multiTouchHandled;
				}

				return scrollBoolean;
			}
		});

		frame4.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Same flow as frame1's listener, using index 3, gestureDetector4, matrix4,
				// matrixSet4 and the CollageState.matrixF snapshot.
				activeFrame = 3;
				ImageView view = (ImageView) v;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

				boolean scrollBoolean = scaleDetector.isInProgress();

				if (!scrollBoolean) {
					scrollBoolean = gestureDetector4.onTouchEvent(event);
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

					// set the matrix
					if (!matrixSet4) {
						matrix4.set(frame4.getImageMatrix());
						frame4.setScaleType(ScaleType.MATRIX);
						matrixSet4 = true;
					}

					HomeActivity.gridIndex = 2;
					CollageState.matrixF.set(matrix4);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					// Pan clamp against frame4's bounds, starting from the matrixF snapshot.
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix4.set(CollageState.matrixF);
						matrix4.getValues(matrixValues);
						imageOffsetX = matrixValues[Matrix.MTRANS_X];
						imageOffsetY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						deltaX = event.getX() - startPoint.x;
						deltaY = event.getY() - startPoint.y;
						// scroll the view
						if (imageOffsetX + deltaX > 0) {
							deltaX = -imageOffsetX;
						}
						if (imageOffsetX + deltaX + imageWidth < view
								.getWidth()) {
							deltaX = view.getWidth() - imageOffsetX - imageWidth;
						}

						if (imageOffsetY + deltaY > 0) {
							deltaY = -imageOffsetY;
						}
						if (imageOffsetY + deltaY + imageHeight < view
								.getHeight()) {
							deltaY = view.getHeight() - imageOffsetY
									- imageHeight;
						}

						matrix4.postTranslate(deltaX, deltaY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						// pinch zooming
						float newSpacing = getFingerSpacing(event);
						// Pinch from the matrixF snapshot, with scale kept between 0.7 and 9.5 and
						// pivoting on midPoint.
						if (newSpacing > 10f) {
							matrix4.set(CollageState.matrixF);
							float newScale = newSpacing / baseDistance;

							float[] values = new float[9];
							matrix4.getValues(values);

							float currentScale = values[Matrix.MSCALE_X];

							if (currentScale * newScale > 9.5f) {
								newScale = 9.5f / currentScale;
							} else if (currentScale * newScale < 0.7f) {
								newScale = 0.7f / currentScale;
							}

							matrix4.postScale(newScale, newScale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// Second finger down on frame4: captures the base spacing, the pivot and the
					// matrixF snapshot.
					baseDistance = getFingerSpacing(event);
					CollageState.matrixF.set(matrix4);
					getMidpoint(midPoint, event);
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
				case MotionEvent.ACTION_OUTSIDE:
					break;
				default:
					break;
				}

				view.setImageMatrix(matrix4);
				if (!scrollBoolean) {
					scrollBoolean = multiTouchHandled;
				}

				return scrollBoolean;
			}
		});

		// Drop handler on corner1 that targets frame1. It returns true for every event, which
		// keeps it receiving the rest of each drag after ACTION_DRAG_STARTED.
		frameOneDragListener = new View.OnDragListener() {

			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				// The highlight drawable is loaded on every drag event, not only on
				// ACTION_DRAG_ENTERED.
				Drawable shapeDroptargetDrawable = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(shapeDroptargetDrawable);
					break;

				// Every listener that accepted the drag gets ACTION_DRAG_ENDED, so each drag
				// resets frame1 to CENTER_CROP and clears matrixSet1. The next touch then captures
				// a fresh matrix for the possibly swapped image.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame1.setScaleType(ScaleType.CENTER_CROP);
					matrixSet1 = false;
					break;

				case DragEvent.ACTION_DROP:
					// dropped, swap the images of the target and the dragged frame
					ImageView modFrame = frame1;
					// The local state is the frame passed to startDrag in onLongPress, and its
					// drawable is exchanged with frame1's. Dropping frame1 onto its own corner
					// swaps the drawable with itself and changes nothing.
					ImageView imageView = (ImageView) event.getLocalState();
					Drawable modDrawable = modFrame.getDrawable();
					Drawable sourceDrawable = imageView.getDrawable();

					imageView.setImageDrawable(modDrawable);
					modFrame.setImageDrawable(sourceDrawable);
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
		// Same as frameOneDragListener, but the drop swaps into frame2, and drag end resets frame2
		// and matrixSet2.
		frameTwoDragListener = new View.OnDragListener() {

			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable shapeDroptargetDrawable = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(shapeDroptargetDrawable);
					break;

				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame2.setScaleType(ScaleType.CENTER_CROP);
					matrixSet2 = false;
					break;

				case DragEvent.ACTION_DROP:
					// dropped, swap the images of the target and the dragged frame
					ImageView modFrame = frame2;
					// The dragged frame comes from the drag's local state, so any of the four
					// frames can be swapped into frame2.
					ImageView imageView = (ImageView) event.getLocalState();
					Drawable modDrawable = modFrame.getDrawable();
					Drawable sourceDrawable = imageView.getDrawable();

					imageView.setImageDrawable(modDrawable);
					modFrame.setImageDrawable(sourceDrawable);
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
		// Same as frameOneDragListener, but the drop swaps into frame3, and drag end resets frame3
		// and matrixSet3.
		frameThreeDragListener = new View.OnDragListener() {

			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable shapeDroptargetDrawable = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(shapeDroptargetDrawable);
					break;

				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame3.setScaleType(ScaleType.CENTER_CROP);
					matrixSet3 = false;
					break;

				case DragEvent.ACTION_DROP:
					// dropped, swap the images of the target and the dragged frame
					ImageView modFrame = frame3;
					ImageView imageView = (ImageView) event.getLocalState();
					Drawable modDrawable = modFrame.getDrawable();
					Drawable sourceDrawable = imageView.getDrawable();

					imageView.setImageDrawable(modDrawable);
					modFrame.setImageDrawable(sourceDrawable);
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
		// Same as frameOneDragListener, but the drop swaps into frame4, and drag end resets frame4
		// and matrixSet4.
		frameFourDragListener = new View.OnDragListener() {
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable shapeDroptargetDrawable = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(shapeDroptargetDrawable);
					break;

				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					frame4.setScaleType(ScaleType.CENTER_CROP);
					matrixSet4 = false;
					break;

				case DragEvent.ACTION_DROP:
					// dropped, swap the images of the target and the dragged frame
					ImageView modFrame = frame4;
					ImageView imageView = (ImageView) event.getLocalState();
					Drawable modDrawable = modFrame.getDrawable();
					Drawable sourceDrawable = imageView.getDrawable();

					imageView.setImageDrawable(modDrawable);
					modFrame.setImageDrawable(sourceDrawable);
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

		// Each corner gets the listener of the frame with the same number.
		corner1.setOnDragListener(frameOneDragListener);
		corner2.setOnDragListener(frameTwoDragListener);
		corner3.setOnDragListener(frameThreeDragListener);
		corner4.setOnDragListener(frameFourDragListener);

		return view;
	}

	/**
	 * Static fields; each anonymous listener holds a reference to the fragment that created it,
	 * which is why onDestroy sets them to null.
	 */
	public static View.OnDragListener frameFourDragListener;
	public static View.OnDragListener frameThreeDragListener;
	public static View.OnDragListener frameTwoDragListener;
	public static View.OnDragListener frameOneDragListener;

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Drops the static references so the destroyed fragment and its views can be collected;
		// System.gc only requests a collection.
		frameOneDragListener = null;
		frameTwoDragListener = null;
		frameThreeDragListener = null;
		frameFourDragListener = null;
		System.gc();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false makes the GestureDetector report ACTION_DOWN as unhandled, leaving the
		// frame listener's return to the multi-touch detector's results.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

		ZoomableRelativeLayout modFrame = null;

		// Starts a drag of the last touched frame, chosen by activeFrame (0 to 3 for frame1 to
		// frame4). It does so only when the latest copied event had a single pointer, so a
		// two-finger pinch does not become a drag; with no match the method returns before
		// forwarding.
		if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {

			// The clip data carries only empty text; the drop handlers read the frame from the
			// local state instead.
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
			frame2.startDrag(data, shadowBuilder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);
			modFrame = frame2;

		} else if (activeFrame == 0 && lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
			frame1.startDrag(data, shadowBuilder, frame1, 0);
			frame1.setVisibility(View.VISIBLE);
			modFrame = frame1;

		}

		else if (activeFrame == 2 && lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
			frame3.startDrag(data, shadowBuilder, frame3, 0);
			frame3.setVisibility(View.VISIBLE);
			modFrame = frame3;

		} else if (activeFrame == 3 && lastEvent.getPointerCount() == 1) {

			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
			frame4.startDrag(data, shadowBuilder, frame4, 0);
			frame4.setVisibility(View.VISIBLE);
			modFrame = frame4;

		} else {
			return;
		}
		// Forwards the press to the chosen frame's own onLongPress after the drag has started.
		modFrame.onLongPress(e);
	}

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
	 * Receives callbacks from the single MultiTouchDetector shared by the four frames. It records
	 * the focus when a gesture begins and, on each step, works out scale, rotation and focus
	 * movement relative to that start.
	 */
	private class ScaleListener extends MultiTouchDetector.MultiTouchListener {

		/**
		 * One scale step: pivot, translation, scale factor, rotation and the scale limits in
		 * force.
		 */
		private class ScaleState {
			public float pivotX;
			public float pivotY;
			public float dx;
			public float dy;
			public float scaleFactor;
			public float rotation;
			public float minScaleLimit;
			public float maxScaleLimit;
		}

		public boolean rotateEnabled = true;
		public boolean translationEnabled = true;
		public boolean scalingEnabled = true;
		/**
		 * minScale and maxScale are copied into every ScaleState as its limits.
		 */
		public float minScale = 0.1f;
		public float maxScale = 10;

		private float focusX;
		private float focusY;
		private AngleTracker lastFocus = new AngleTracker();

		@Override
		public boolean onScaleBegin(View v, MultiTouchDetector detector) {
			// Stores the starting focus and span vector; dx, dy and rotation in onScale are
			// measured from these.
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();
			lastFocus.set(detector.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale(View v, MultiTouchDetector detector) {
			ScaleState scaleState = new ScaleState();
			// Each part falls back to a neutral value (scale 1, rotation 0, no shift) when its
			// switch is off. A focus moving from (100,100) to (130,90) gives a dx of 30 and a dy
			// of -10.
			scaleState.scaleFactor = scalingEnabled ? detector.getScaleFactor() : 1f;
			scaleState.rotation = rotateEnabled ? AngleTracker.getAngle(
					lastFocus, detector.getCurrentSpanVector()) : 0f;
			scaleState.dx = translationEnabled ? detector.getFocusX()
					- focusX : 0f;
			scaleState.dy = translationEnabled ? detector.getFocusY()
					- focusY : 0f;
			scaleState.pivotX = focusX;
			scaleState.pivotY = focusY;
			scaleState.minScaleLimit = minScale;
			scaleState.maxScaleLimit = maxScale;
			return false;
		}
	}

	

}

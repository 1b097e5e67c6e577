/*
 * Builds a five-frame collage screen. It inflates the layout, fills five image frames from bitmaps
 * held in CollageState, and lets the user pan, pinch-zoom and drag-swap the pictures between
 * frames. Each frame's touch listener keeps its own Matrix (matrix1 to matrix5) and a matching
 * snapshot in CollageState (matrixC to matrixG) taken when a finger goes down. Every move rebuilds
 * the matrix from that snapshot, so offsets are measured from the start of the gesture instead of
 * piling up. A one-finger long press starts a platform drag of the touched frame, and the drag
 * listeners on the five corner views swap drawables on drop and reset the frame to center-crop.
 * Touch mode, start point and pinch data are shared by all five listeners, so they always describe
 * whichever frame received the latest event.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;

public class CollageFragment8 extends Fragment implements GestureDetector.OnGestureListener {
	/**
	 * Corner views that receive drops; each one's drag listener swaps pictures with the frame of
	 * the same number.
	 */
	private ImageView cornerImageOne;
	private ImageView cornerImageTwo;
	private ImageView cornerImageThree;
	private ImageView cornerImageFour;
	private ImageView cornerImageFive;
	/**
	 * Background put back on a corner view when a drag leaves it or ends, replacing the
	 * drop-target highlight.
	 */
	private Drawable defaultBackground;

	/**
	 * One LayoutParams per frame, each MATCH_PARENT with the same margin on all four sides; built
	 * and applied in onCreateView.
	 */
	RelativeLayout.LayoutParams params1 = null;
	RelativeLayout.LayoutParams params2 = null;
	RelativeLayout.LayoutParams params3 = null;
	RelativeLayout.LayoutParams params4 = null;
	RelativeLayout.LayoutParams params5 = null;

	/**
	 * Container whose background is either a plain color or the bitmap from
	 * CollageState.bitmapSlotX.
	 */
	private LinearLayout backgroundLayout;
	/**
	 * Translation for the current move event, recomputed on every ACTION_MOVE and then clamped so
	 * the picture keeps covering its frame.
	 */
	private float dragDx = 0, dragDy = 0;

	/** {@link GestureDetector.OnGestureListener} **/
	private GestureDetector gestureDetector1, gestureDetector2,
			gestureDetector3, gestureDetector4, gestureDetector5;

	/** View Frames **/
	ZoomableRelativeLayout frame1, frame2, frame3, frame4, frame5;

	/**
	 * Copy of the most recent touch event on any frame; onLongPress reads its pointer count to
	 * decide whether a drag may start.
	 */
	MotionEvent lastEvent;
	/**
	 * Single multi-touch detector shared by all five frames; it sees every event first, and while
	 * it reports a gesture in progress the frame's GestureDetector is skipped.
	 */
	private MultiTouchDetector scaleDetector;

	/**
	 * Scratch array for Matrix.getValues, reused on every drag move to read translation and scale.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * False until a frame is first touched. That first ACTION_DOWN copies the matrix the view
	 * built for CENTER_CROP and switches to MATRIX, so the picture does not jump. A finished drag
	 * resets the flag so the swapped-in picture is captured afresh.
	 */
	private boolean matrixSaved1 = false, matrixSaved2 = false,
			matrixSaved3 = false, matrixSaved4 = false,
			matrixSaved5 = false;

	/**
	 * Zero-based index of the frame touched most recently (0 for frame1 up to 4 for frame5);
	 * onLongPress uses it to pick the frame to drag.
	 */
	private int touchedFrameIndex;

	/**
	 * Static so other code can reach the listeners; they are anonymous inner classes holding this
	 * fragment, which is why onDestroy sets them back to null.
	 */
	public static View.OnDragListener firstDragListener, secondDragListener,
			thirdDragListener, fourthDragListener, fifthDragListener;

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	

	/**
	 * Inflates the layout, applies background, margins and zoom, then wires one touch listener per
	 * frame and one drag listener per corner view; the frames start center-cropped and switch to
	 * matrix scaling on first touch.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment returns the view and the framework adds it to
		// the container itself.
		View viewInflator = inflater.inflate(R.layout.five6_fragment_layout, container, false);
		frame1 = (ZoomableRelativeLayout) viewInflator
				.findViewById(R.id.image_division2_firstframe_1);
		frame2 = (ZoomableRelativeLayout) viewInflator
				.findViewById(R.id.image_division2_firstframe_2);
		frame3 = (ZoomableRelativeLayout) viewInflator
				.findViewById(R.id.image_division2_firstframe_3);
		frame4 = (ZoomableRelativeLayout) viewInflator
				.findViewById(R.id.image_division2_firstframe_4);
		frame5 = (ZoomableRelativeLayout) viewInflator
				.findViewById(R.id.image_division2_firstframe_5);

		// Starting in CENTER_CROP means the matrix read on the first ACTION_DOWN is the cropped
		// fit, which becomes the base for panning and zooming.
		frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// /All Corners
		cornerImageOne = (ImageView) viewInflator
				.findViewById(R.id.image_division2_secondframe_corner);
		cornerImageTwo = (ImageView) viewInflator
				.findViewById(R.id.image_division2_secondframe_corner1);
		cornerImageThree = (ImageView) viewInflator
				.findViewById(R.id.image_division2_secondframe_corner2);
		cornerImageFour = (ImageView) viewInflator
				.findViewById(R.id.image_division2_secondframe_corner3);
		cornerImageFive = (ImageView) viewInflator
				.findViewById(R.id.image_division2_secondframe_corner4);

		// Collage background: plain color or bitmap
		backgroundLayout = (LinearLayout) viewInflator
				.findViewById(R.id.linny);
		
		// With no background bitmap stored, CollageState.selectedIndex is used directly as a color
		// int.
		if(CollageState.bitmapSlotX == null) {
			backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
		}else {
			// View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
			// deprecated setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(),CollageState.bitmapSlotX));
			} else {
				backgroundLayout.setBackground(new BitmapDrawable(getResources(), CollageState.bitmapSlotX));
			}
		}
		
		
		

		// Separate params objects let each frame hold its own layout; all five get the same size
		// rules.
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
		params5 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// setMargins takes pixels, so every frame is inset by CollageState.maxCount pixels on each
		// side.
		params1.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params2.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params3.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params4.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		params5.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		frame1.setLayoutParams(params1);
		frame2.setLayoutParams(params2);
		frame3.setLayoutParams(params3);
		frame4.setLayoutParams(params4);
		frame5.setLayoutParams(params5);

		// The wrapper is scaled evenly by HomeActivity.zoomScale; setScaleX/Y scale around the
		// view's pivot, which is its center by default.
		LinearLayout zomin = (LinearLayout) viewInflator
                .findViewById(R.id.zoming);

        zomin.setScaleX(HomeActivity.zoomScale);
        zomin.setScaleY(HomeActivity.zoomScale);

		/** Initialize Matrix Transformations **/
		scaleDetector = new MultiTouchDetector(new TransformGestureListener());

		// All five detectors report to this fragment's OnGestureListener methods; separate
		// instances keep each frame's tap and long-press timing apart, and touchedFrameIndex tells
		// the shared callbacks which frame fired.
		gestureDetector1 = new GestureDetector(this);
		gestureDetector2 = new GestureDetector(this);
		gestureDetector3 = new GestureDetector(this);
		gestureDetector4 = new GestureDetector(this);
		gestureDetector5 = new GestureDetector(this);

		// Frame 1 gesture handling: record the frame, feed the detectors, clear text or sticker
		// selection, then update matrix1 by action and apply it to the view.
		frame1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Set before the detectors run, because the long press they may report later
				// relies on it to find this frame.
				touchedFrameIndex = 0;

				ImageView view = (ImageView) v;
				// A copy is kept because the system reuses MotionEvent objects after dispatch,
				// while onLongPress reads the pointer count later.
				keepLastEvent(event);

				// The GestureDetector only sees events while no multi-touch gesture is running, so
				// a pinch is not also handled as a tap or long press.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean isScalling = scaleDetector.isInProgress();
				if (!isScalling) {
					isScalling = gestureDetector1.onTouchEvent(event);
				}

				// Touching a frame while the text or sticker editor is in mode 3 deselects that
				// item, if one exists.
				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null) {

						TextActivity.homeContainer.deselect();
					}
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}

				int action = event.getAction();

				// Masking strips the pointer-index bits, so ACTION_POINTER_DOWN and
				// ACTION_POINTER_UP match for any finger.
				switch (action & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN: {

					// Runs once per frame until a drag ends; later downs keep the matrix the user
					// already shaped.
					if (!matrixSaved1) {
						Matrix matrix = frame1.getImageMatrix();
						matrix1.set(matrix);

						frame1.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved1 = true;
					}

					HomeActivity.gridIndex = 1;

					// Snapshot of the matrix at gesture start; each move resets matrix1 to this
					// and applies the total offset from touchStartPoint.
					CollageState.matrixC.set(matrix1);

					// Start position of the first finger in view coordinates; drag offsets are
					// measured from here.
					touchStartPoint.set(event.getX(), event.getY());

					// pointerCoords only holds two-finger positions, so it is cleared when a
					// one-finger drag begins.
					touchMode = TOUCH_GRAG_MODE;
					pointerCoords = null;
					break;
				}

				case MotionEvent.ACTION_POINTER_DOWN: {
					// Baseline finger distance for the pinch ratio. The snapshot is taken again so
					// the zoom starts from the matrix as the drag left it.
					pinchStartSpacing = spacing(event);

					// Second finger down: remember the spacing and pivot for a pinch zoom.
					CollageState.matrixC.set(matrix1);
					midPoint(pinchMidpoint, event);
					touchMode = TOUCH_ZOOM_MODE;
					// Layout is x of finger 0, x of finger 1, y of finger 0, y of finger 1.
					pointerCoords = new float[4];

					// Populating the pointer coordinates
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);

					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;
				}

				// touchMode is left as it is here; the next ACTION_DOWN sets it again.
				case MotionEvent.ACTION_UP: {
					break;
				}

				case MotionEvent.ACTION_POINTER_UP: {
					// After one finger lifts, the remaining finger does not pan until a new
					// ACTION_DOWN, since touchStartPoint still belongs to the first finger and
					// would make the picture jump.
					touchMode = TOUCH_NONE_MODE;
					pointerCoords = null;

					break;
				}

				case MotionEvent.ACTION_MOVE: {
					// A drawable is needed because the image size comes from its intrinsic size
					// times the matrix scale.
					if (touchMode == TOUCH_GRAG_MODE && view.getDrawable() != null) {
						matrix1.set(CollageState.matrixC);
						matrix1.getValues(matrixValues);

						// Offset and size come from the gesture-start snapshot, so the bounds
						// tests compare against where the picture was when the finger went down.
						imageOffsetX = matrixValues[Matrix.MTRANS_X];
						imageOffsetY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dragDx = event.getX() - touchStartPoint.x;
						dragDy = event.getY() - touchStartPoint.y;

						// Keep the image covering the whole frame
						if (imageOffsetX + dragDx > 0) {
							// Example: frame 400 wide, picture 600 wide at offset -100; a drag of
							// +150 would put the left edge at 50, so dragDx becomes 100 and the
							// left edge stops at 0.
							dragDx = -imageOffsetX;
						}

						// Same example, drag of -250: the right edge would land at 250 inside a
						// 400-wide frame, so dragDx becomes 400 + 100 - 600 = -100. If the picture
						// is narrower than the frame, this test runs last and wins, pinning its
						// right edge to the frame.
						if (imageOffsetX + dragDx + imageWidth < view
								.getWidth()) {
							dragDx = view.getWidth() - imageOffsetX - imageWidth;
						}

						if (imageOffsetY + dragDy > 0) {
							dragDy = -imageOffsetY;
						}

						if (imageOffsetY + dragDy + imageHeight < view
								.getHeight()) {
							dragDy = view.getHeight() - imageOffsetY
									- imageHeight;
						}

						matrix1.postTranslate(dragDx, dragDy);
					} else if (touchMode == TOUCH_ZOOM_MODE
							&& event.getPointerCount() == 2) {

						// Fingers closer than 10 pixels are ignored, since a tiny distance makes
						// the ratio jump wildly.
						float pinchEndSpacing = spacing(event);
						if (pinchEndSpacing > 10f) {
							matrix1.set(CollageState.matrixC);
							// Ratio to the starting distance: fingers that started 200 apart and
							// are now 300 apart give 1.5. A starting distance of 0 gives an
							// infinite ratio, which the 9.5 cap below then limits.
							float scale = pinchEndSpacing / pinchStartSpacing;

							float[] mValues = new float[9];
							matrix1.getValues(mValues);
							// MSCALE_X is used as the current zoom; it is the scale factor as long
							// as the matrix holds no rotation.
							float currentScale = mValues[Matrix.MSCALE_X];
							float newScale = currentScale * scale;
							// Keep the zoom between 0.3x and 9.5x
							if (newScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (newScale < .3f) {
								scale = .3f / currentScale;
							}
							// Scales around the finger midpoint captured at ACTION_POINTER_DOWN,
							// so that point stays fixed on screen.
							matrix1.postScale(scale, scale, pinchMidpoint.x,
									pinchMidpoint.y);

						}
					}
					break;
				}
				}

				// Applied after every event, including downs and ups where matrix1 did not change.
				view.setImageMatrix(matrix1);

				// Same as isScalling || multiTouchHandled: the event counts as consumed if either
				// detector used it.
				return isScalling ? isScalling : multiTouchHandled;

			}
		});

		// Frame 2 uses the same flow as frame 1, with matrix2, snapshot CollageState.matrixD,
		// gestureDetector2 and index 1.
		frame2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				touchedFrameIndex = 1;

				ImageView view = (ImageView) v;
				keepLastEvent(event);

				// Frames 1 to 5 all share this detector, so its state follows whichever frame is
				// being touched.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean isScalling = scaleDetector.isInProgress();
				if (!isScalling) {
					isScalling = gestureDetector2.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null) {

						TextActivity.homeContainer.deselect();
					}
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}

				int action = event.getAction();

				switch (action & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN: {

					// First touch of frame 2 turns its center-crop fit into the starting matrix2.
					if (!matrixSaved2) {
						Matrix matrix = frame2.getImageMatrix();
						matrix2.set(matrix);

						frame2.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved2 = true;
					}

					HomeActivity.gridIndex = 2;

					// Snapshot for frame 2; moves rebuild matrix2 from CollageState.matrixD.
					CollageState.matrixD.set(matrix2);

					touchStartPoint.set(event.getX(), event.getY());

					touchMode = TOUCH_GRAG_MODE;
					pointerCoords = null;
					break;
				}

				case MotionEvent.ACTION_POINTER_DOWN: {
					// The pinch baseline is shared with the other frames and is set again at each
					// second-finger-down.
					pinchStartSpacing = spacing(event);

					// Second finger down: remember the spacing and pivot for a pinch zoom.
					CollageState.matrixD.set(matrix2);
					midPoint(pinchMidpoint, event);
					touchMode = TOUCH_ZOOM_MODE;
					pointerCoords = new float[4];

					// Populating the pointer coordinates
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);

					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;
				}

				case MotionEvent.ACTION_UP: {

					break;
				}

				case MotionEvent.ACTION_POINTER_UP: {
					// Lifting one of two fingers ends the zoom; panning needs a fresh ACTION_DOWN.
					touchMode = TOUCH_NONE_MODE;
					pointerCoords = null;

					break;
				}

				case MotionEvent.ACTION_MOVE: {

					if (touchMode == TOUCH_GRAG_MODE && view.getDrawable() != null) {
						// Rebuilding from the snapshot keeps the total drag equal to finger travel
						// since ACTION_DOWN, not the sum of every move's offset.
						matrix2.set(CollageState.matrixD);
						matrix2.getValues(matrixValues);

						imageOffsetX = matrixValues[Matrix.MTRANS_X];
						imageOffsetY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dragDx = event.getX() - touchStartPoint.x;
						dragDy = event.getY() - touchStartPoint.y;

						// Keep the image covering the whole frame
						if (imageOffsetX + dragDx > 0) {
							dragDx = -imageOffsetX;
						}

						// Right-edge test for frame 2: the picture's right side may not move left
						// of the frame's width.
						if (imageOffsetX + dragDx + imageWidth < view
								.getWidth()) {
							dragDx = view.getWidth() - imageOffsetX - imageWidth;
						}

						if (imageOffsetY + dragDy > 0) {
							dragDy = -imageOffsetY;
						}

						// Bottom-edge test: the picture's lower side may not rise above the
						// frame's height.
						if (imageOffsetY + dragDy + imageHeight < view
								.getHeight()) {
							dragDy = view.getHeight() - imageOffsetY
									- imageHeight;
						}

						matrix2.postTranslate(dragDx, dragDy);
					} else if (touchMode == TOUCH_ZOOM_MODE
							&& event.getPointerCount() == 2) {

						float pinchEndSpacing = spacing(event);
						if (pinchEndSpacing > 10f) {
							matrix2.set(CollageState.matrixD);
							// Zoom ratio for frame 2, taken from the distance measured at
							// ACTION_POINTER_DOWN.
							float scale = pinchEndSpacing / pinchStartSpacing;

							float[] mValues = new float[9];
							matrix2.getValues(mValues);
							float currentScale = mValues[Matrix.MSCALE_X];
							float newScale = currentScale * scale;
							// Keep the zoom between 0.3x and 9.5x
							if (newScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (newScale < .3f) {
								scale = .3f / currentScale;
							}
							matrix2.postScale(scale, scale, pinchMidpoint.x,
									pinchMidpoint.y);

						}
					}
					break;
				}
				}

				// matrix2 is applied to whichever view raised the event; this listener is only
				// attached to frame2.
				view.setImageMatrix(matrix2);

				return isScalling ? isScalling : multiTouchHandled;

			}
		});

		// Frame 3 uses the same flow, with matrix3, snapshot CollageState.matrixE,
		// gestureDetector3 and index 2.
		frame3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrameIndex = 2;

				ImageView view = (ImageView) v;
				keepLastEvent(event);

				// The multi-touch detector gets frame 3's view so the gesture is tied to that
				// view.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean isScalling = scaleDetector.isInProgress();
				if (!isScalling) {
					isScalling = gestureDetector3.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null) {

						TextActivity.homeContainer.deselect();
					}
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}

				int action = event.getAction();

				switch (action & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN: {

					// First touch of frame 3 copies its center-crop matrix into matrix3 before
					// switching to MATRIX.
					if (!matrixSaved3) {
						Matrix matrix = frame3.getImageMatrix();
						matrix3.set(matrix);

						frame3.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved3 = true;
					}

					HomeActivity.gridIndex = 2;

					// CollageState.matrixE holds frame 3's matrix from the start of the gesture.
					CollageState.matrixE.set(matrix3);

					touchStartPoint.set(event.getX(), event.getY());

					touchMode = TOUCH_GRAG_MODE;
					pointerCoords = null;
					break;
				}

				case MotionEvent.ACTION_POINTER_DOWN: {
					// The distance between fingers 0 and 1 at the moment the second finger goes
					// down.
					pinchStartSpacing = spacing(event);

					// Second finger down: remember the spacing and pivot for a pinch zoom.
					CollageState.matrixE.set(matrix3);
					midPoint(pinchMidpoint, event);
					touchMode = TOUCH_ZOOM_MODE;
					pointerCoords = new float[4];

					// Populating the pointer coordinates
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);

					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;
				}

				case MotionEvent.ACTION_UP: {

					break;
				}

				case MotionEvent.ACTION_POINTER_UP: {
					// Zoom ends here; ACTION_MOVE ignores frame 3 until the next ACTION_DOWN.
					touchMode = TOUCH_NONE_MODE;
					pointerCoords = null;

					break;
				}

				case MotionEvent.ACTION_MOVE: {

					if (touchMode == TOUCH_GRAG_MODE && view.getDrawable() != null) {
						// Frame 3's bounds math reads the snapshot, not the live matrix3.
						matrix3.set(CollageState.matrixE);
						matrix3.getValues(matrixValues);

						imageOffsetX = matrixValues[Matrix.MTRANS_X];
						imageOffsetY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						// Total finger travel since ACTION_DOWN, before any clamping.
						dragDx = event.getX() - touchStartPoint.x;
						dragDy = event.getY() - touchStartPoint.y;

						// Keep the image covering the whole frame
						if (imageOffsetX + dragDx > 0) {
							dragDx = -imageOffsetX;
						}

						if (imageOffsetX + dragDx + imageWidth < view
								.getWidth()) {
							dragDx = view.getWidth() - imageOffsetX - imageWidth;
						}

						// Top-edge test: the picture's upper side may not move below the frame's
						// top.
						if (imageOffsetY + dragDy > 0) {
							dragDy = -imageOffsetY;
						}

						if (imageOffsetY + dragDy + imageHeight < view
								.getHeight()) {
							dragDy = view.getHeight() - imageOffsetY
									- imageHeight;
						}

						matrix3.postTranslate(dragDx, dragDy);
					} else if (touchMode == TOUCH_ZOOM_MODE
							&& event.getPointerCount() == 2) {

						float pinchEndSpacing = spacing(event);
						// Zooming starts again from the snapshot, so each move's ratio applies to
						// the zoom at pinch start.
						if (pinchEndSpacing > 10f) {
							matrix3.set(CollageState.matrixE);
							float scale = pinchEndSpacing / pinchStartSpacing;

							float[] mValues = new float[9];
							matrix3.getValues(mValues);
							float currentScale = mValues[Matrix.MSCALE_X];
							float newScale = currentScale * scale;
							// Keep the zoom between 0.3x and 9.5x
							if (newScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (newScale < .3f) {
								// Floor example: current zoom 0.5 and ratio 0.4 would give 0.2, so
								// scale becomes 0.3 / 0.5 = 0.6 and the result is 0.3.
								scale = .3f / currentScale;
							}
							matrix3.postScale(scale, scale, pinchMidpoint.x,
									pinchMidpoint.y);

						}
					}
					break;
				}
				}

				view.setImageMatrix(matrix3);

				return isScalling ? isScalling : multiTouchHandled;

			}
		});

		// Frame 4 uses the same flow, with matrix4, snapshot CollageState.matrixF,
		// gestureDetector4 and index 3.
		frame4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				touchedFrameIndex = 3;

				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean isScalling = scaleDetector.isInProgress();
				// Only when the multi-touch detector reports nothing in progress does
				// gestureDetector4 see the event.
				if (!isScalling) {
					isScalling = gestureDetector4.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null) {

						TextActivity.homeContainer.deselect();
					}
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}

				int action = event.getAction();

				switch (action & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN: {

					// First touch of frame 4 fixes its starting matrix from the center-crop
					// layout.
					if (!matrixSaved4) {
						Matrix matrix = frame4.getImageMatrix();
						matrix4.set(matrix);

						frame4.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved4 = true;
					}

					HomeActivity.gridIndex = 2;

					// Frame 4's gesture-start snapshot in CollageState.matrixF.
					CollageState.matrixF.set(matrix4);

					touchStartPoint.set(event.getX(), event.getY());

					touchMode = TOUCH_GRAG_MODE;
					pointerCoords = null;
					break;
				}

				case MotionEvent.ACTION_POINTER_DOWN: {
					pinchStartSpacing = spacing(event);

					// Second finger down: remember the spacing and pivot for a pinch zoom.
					CollageState.matrixF.set(matrix4);
					midPoint(pinchMidpoint, event);
					touchMode = TOUCH_ZOOM_MODE;
					// A new four-value array is made for each two-finger start of frame 4.
					pointerCoords = new float[4];

					// Populating the pointer coordinates
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);

					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;
				}

				case MotionEvent.ACTION_UP: {

					break;
				}

				case MotionEvent.ACTION_POINTER_UP: {
					touchMode = TOUCH_NONE_MODE;
					pointerCoords = null;

					break;
				}

				case MotionEvent.ACTION_MOVE: {

					if (touchMode == TOUCH_GRAG_MODE && view.getDrawable() != null) {
						// Frame 4's drag math starts from CollageState.matrixF.
						matrix4.set(CollageState.matrixF);
						matrix4.getValues(matrixValues);

						imageOffsetX = matrixValues[Matrix.MTRANS_X];
						imageOffsetY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dragDx = event.getX() - touchStartPoint.x;
						dragDy = event.getY() - touchStartPoint.y;

						// Keep the image covering the whole frame
						if (imageOffsetX + dragDx > 0) {
							dragDx = -imageOffsetX;
						}

						// If the picture is narrower than frame 4, this test overrides the
						// left-edge test just above.
						if (imageOffsetX + dragDx + imageWidth < view
								.getWidth()) {
							dragDx = view.getWidth() - imageOffsetX - imageWidth;
						}

						if (imageOffsetY + dragDy > 0) {
							dragDy = -imageOffsetY;
						}

						if (imageOffsetY + dragDy + imageHeight < view
								.getHeight()) {
							dragDy = view.getHeight() - imageOffsetY
									- imageHeight;
						}

						matrix4.postTranslate(dragDx, dragDy);
					} else if (touchMode == TOUCH_ZOOM_MODE
							&& event.getPointerCount() == 2) {

						float pinchEndSpacing = spacing(event);
						if (pinchEndSpacing > 10f) {
							matrix4.set(CollageState.matrixF);
							// Frame 4's zoom ratio; fingers that started 100 apart and are now 50
							// apart give 0.5.
							float scale = pinchEndSpacing / pinchStartSpacing;

							float[] mValues = new float[9];
							matrix4.getValues(mValues);
							float currentScale = mValues[Matrix.MSCALE_X];
							float newScale = currentScale * scale;
							// Keep the zoom between 0.3x and 9.5x
							if (newScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (newScale < .3f) {
								scale = .3f / currentScale;
							}
							// Frame 4 scales around the shared pinch midpoint set at its
							// ACTION_POINTER_DOWN.
							matrix4.postScale(scale, scale, pinchMidpoint.x,
									pinchMidpoint.y);

						}
					}
					break;
				}
				}

				view.setImageMatrix(matrix4);

				return isScalling ? isScalling : multiTouchHandled;

			}
		});
		
		// Frame 5 uses the same flow, with matrix5, snapshot CollageState.matrixG,
		// gestureDetector5 and index 4.
		frame5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				touchedFrameIndex = 4;

				ImageView view = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean isScalling = scaleDetector.isInProgress();
				if (!isScalling) {
					isScalling = gestureDetector5.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null) {

						TextActivity.homeContainer.deselect();
					}
				}

				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}

				int action = event.getAction();

				switch (action & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN: {

					// First touch of frame 5 turns its center-crop fit into matrix5.
					if (!matrixSaved5) {
						Matrix matrix = frame5.getImageMatrix();
						matrix5.set(matrix);

						frame5.setScaleType(ImageView.ScaleType.MATRIX);
						matrixSaved5 = true;
					}

					HomeActivity.gridIndex = 2;

					// CollageState.matrixG keeps frame 5's matrix from gesture start for every
					// later move.
					CollageState.matrixG.set(matrix5);

					touchStartPoint.set(event.getX(), event.getY());

					touchMode = TOUCH_GRAG_MODE;
					pointerCoords = null;
					break;
				}

				case MotionEvent.ACTION_POINTER_DOWN: {
					// Frame 5's pinch baseline; midpoint and mode are set right after.
					pinchStartSpacing = spacing(event);

					// Second finger down: remember the spacing and pivot for a pinch zoom.
					CollageState.matrixG.set(matrix5);
					midPoint(pinchMidpoint, event);
					touchMode = TOUCH_ZOOM_MODE;
					pointerCoords = new float[4];

					// Populating the pointer coordinates
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);

					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;
				}

				case MotionEvent.ACTION_UP: {

					break;
				}

				case MotionEvent.ACTION_POINTER_UP: {
					// Frame 5 goes back to the idle mode after one of two fingers lifts.
					touchMode = TOUCH_NONE_MODE;
					pointerCoords = null;

					break;
				}

				case MotionEvent.ACTION_MOVE: {

					if (touchMode == TOUCH_GRAG_MODE && view.getDrawable() != null) {
						// Frame 5's drag rebuilds matrix5 from CollageState.matrixG on every move.
						matrix5.set(CollageState.matrixG);
						matrix5.getValues(matrixValues);

						imageOffsetX = matrixValues[Matrix.MTRANS_X];
						imageOffsetY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dragDx = event.getX() - touchStartPoint.x;
						dragDy = event.getY() - touchStartPoint.y;

						// Keep the image covering the whole frame
						if (imageOffsetX + dragDx > 0) {
							dragDx = -imageOffsetX;
						}

						// Frame 5's right-edge limit, computed from the picture's scaled intrinsic
						// width.
						if (imageOffsetX + dragDx + imageWidth < view
								.getWidth()) {
							dragDx = view.getWidth() - imageOffsetX - imageWidth;
						}

						if (imageOffsetY + dragDy > 0) {
							dragDy = -imageOffsetY;
						}

						if (imageOffsetY + dragDy + imageHeight < view
								.getHeight()) {
							dragDy = view.getHeight() - imageOffsetY
									- imageHeight;
						}

						matrix5.postTranslate(dragDx, dragDy);
					} else if (touchMode == TOUCH_ZOOM_MODE
							&& event.getPointerCount() == 2) {

						float pinchEndSpacing = spacing(event);
						// Moves with fingers closer than 10 pixels are skipped for frame 5 as
						// well.
						if (pinchEndSpacing > 10f) {
							matrix5.set(CollageState.matrixG);
							float scale = pinchEndSpacing / pinchStartSpacing;

							float[] mValues = new float[9];
							matrix5.getValues(mValues);
							float currentScale = mValues[Matrix.MSCALE_X];
							float newScale = currentScale * scale;
							// Keep the zoom between 0.3x and 9.5x
							if (newScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (newScale < .3f) {
								scale = .3f / currentScale;
							}
							// Frame 5's zoom, capped to the range 0.3 to 9.5, is applied around
							// the pinch midpoint.
							matrix5.postScale(scale, scale, pinchMidpoint.x,
									pinchMidpoint.y);

						}
					}
					break;
				}
				}

				view.setImageMatrix(matrix5);

				return isScalling ? isScalling : multiTouchHandled;

			}
		});

		/** Setting Drag Listeners for handling drag & drop **/
		firstDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View pView, DragEvent pDragEvent) {
				int action = pDragEvent.getAction();
				// The highlight drawable is loaded again on every drag event this listener
				// receives.
				Drawable dragHint = getResources().getDrawable(
						R.drawable.shape_droptarget);
				// Returning true for ACTION_DRAG_STARTED makes the platform send this view the
				// rest of the drag's events, including ACTION_DRAG_ENDED.
				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					// The corner view shows the drop-target highlight while a drag is over it.
					pView.setBackgroundDrawable(dragHint);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					pView.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					// frame the drop landed on
					ImageView firstImageView = frame1;
					// frame that was dragged here,
					// it maybe the same one
					ImageView secondImageView = (ImageView) pDragEvent
							.getLocalState();
					// The local state is the frame passed to startDrag in onLongPress. Swapping
					// the two drawables exchanges the pictures; if the dragged frame is frame1
					// itself, both calls set the same drawable and nothing changes.
					Drawable firstDrawable = firstImageView.getDrawable();
					Drawable secondDrawable = secondImageView.getDrawable();
					secondImageView.setImageDrawable(firstDrawable);
					firstImageView.setImageDrawable(secondDrawable);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					pView.setBackgroundDrawable(defaultBackground);
					// ACTION_DRAG_ENDED reaches every listener that accepted the drag, so frame1
					// is reset to center-crop and re-captures its matrix on its next touch even if
					// the drop was elsewhere.
					frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved1 = false;
					break;
				}

				return true;
			}
		};

		// Drag listener for corner view two; drops swap with frame2.
		secondDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View pView, DragEvent pDragEvent) {
				int action = pDragEvent.getAction();
				Drawable dragHint = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					pView.setBackgroundDrawable(dragHint);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					pView.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					// frame the drop landed on
					ImageView firstImageView = frame2;
					// frame that was dragged here,
					// it maybe the same one
					ImageView secondImageView = (ImageView) pDragEvent
							.getLocalState();
					// Picture of frame2 and picture of the dragged frame, read before either is
					// replaced.
					Drawable firstDrawable = firstImageView.getDrawable();
					Drawable secondDrawable = secondImageView.getDrawable();
					secondImageView.setImageDrawable(firstDrawable);
					firstImageView.setImageDrawable(secondDrawable);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					pView.setBackgroundDrawable(defaultBackground);

					// Frame 2 returns to center-crop so a swapped-in picture fills it without the
					// old pan and zoom.
					frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved2 = false;
					break;
				}

				return true;
			}
		};

		// Drag listener for corner view three; drops swap with frame3.
		thirdDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View pView, DragEvent pDragEvent) {
				int action = pDragEvent.getAction();
				Drawable dragHint = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					pView.setBackgroundDrawable(dragHint);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					pView.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					// frame the drop landed on
					ImageView firstImageView = frame3;
					// frame that was dragged here,
					// it maybe the same one
					ImageView secondImageView = (ImageView) pDragEvent
							.getLocalState();
					// Both drawables are read first; replacing one before reading the other would
					// lose it.
					Drawable firstDrawable = firstImageView.getDrawable();
					Drawable secondDrawable = secondImageView.getDrawable();
					secondImageView.setImageDrawable(firstDrawable);
					firstImageView.setImageDrawable(secondDrawable);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					pView.setBackgroundDrawable(defaultBackground);

					// Clearing matrixSaved3 makes the next ACTION_DOWN on frame3 copy its fresh
					// center-crop matrix.
					frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved3 = false;
					break;
				}

				return true;
			}
		};

		// Drag listener for corner view four; drops swap with frame4.
		fourthDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View pView, DragEvent pDragEvent) {
				int action = pDragEvent.getAction();
				Drawable dragHint = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					pView.setBackgroundDrawable(dragHint);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					pView.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					// frame the drop landed on
					ImageView firstImageView = frame4;
					// frame that was dragged here,
					// it maybe the same one
					ImageView secondImageView = (ImageView) pDragEvent
							.getLocalState();
					// The drawables are exchanged whole; matrices are not swapped, and the end of
					// the drag resets the frame instead.
					Drawable firstDrawable = firstImageView.getDrawable();
					Drawable secondDrawable = secondImageView.getDrawable();
					secondImageView.setImageDrawable(firstDrawable);
					firstImageView.setImageDrawable(secondDrawable);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					pView.setBackgroundDrawable(defaultBackground);

					// Frame 4 is reset whether or not the drop landed on its corner view.
					frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved4 = false;
					break;
				}

				return true;
			}
		};

		// Drag listener for corner view five; drops swap with frame5.
		fifthDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View pView, DragEvent pDragEvent) {
				int action = pDragEvent.getAction();
				Drawable dragHint = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					pView.setBackgroundDrawable(dragHint);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					pView.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					// frame the drop landed on
					ImageView firstImageView = frame5;
					// frame that was dragged here,
					// it maybe the same one
					ImageView secondImageView = (ImageView) pDragEvent
							.getLocalState();
					// The cast requires the drag's local state to be an ImageView, which holds for
					// drags started by onLongPress.
					Drawable firstDrawable = firstImageView.getDrawable();
					Drawable secondDrawable = secondImageView.getDrawable();
					secondImageView.setImageDrawable(firstDrawable);
					firstImageView.setImageDrawable(secondDrawable);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					pView.setBackgroundDrawable(defaultBackground);

					// Resets frame 5's scaling and its first-touch flag when the drag ends.
					frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixSaved5 = false;
					break;
				}

				return true;
			}
		};

		/** Setting Drag Listeners for the Views **/
		cornerImageOne.setOnDragListener(firstDragListener);
		cornerImageTwo.setOnDragListener(secondDragListener);
		cornerImageThree.setOnDragListener(thirdDragListener);
		cornerImageFour.setOnDragListener(fourthDragListener);
		cornerImageFive.setOnDragListener(fifthDragListener);

		return viewInflator;
	}

	
	/**
	 * Clears the static listeners so they no longer keep this destroyed fragment reachable;
	 * System.gc is only a request to the runtime.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		firstDragListener = secondDragListener = thirdDragListener = null;
		fourthDragListener = fifthDragListener = null;
        System.gc();
	}

	/**
	 * Determines the spacing between the first two fingers.
	 */
	private float spacing(MotionEvent event) {
		// Straight-line distance between pointers 0 and 1; for example (0,0) and (30,40) give 50.
		// Needs at least two pointers, as getX(1) requires.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Computes the zoom pivot from the first two fingers: half the
	 * sum of their coordinates.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		// For example fingers at (100,200) and (300,400) give a pivot of (200,300).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Recycles the previous copy to return it to the pool, then keeps a new copy that stays valid
	 * after dispatch.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) {
			lastEvent.recycle();
		}
		lastEvent = MotionEvent.obtain(event);
	}

	/**
	 * Fills the frames once the activity exists. When a frame's flag is set, the alternate slot (N
	 * to R) is used even if it is null; otherwise the regular slot (A to E) is used only when it
	 * is non-null, so an empty slot leaves the frame as it was.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (FlagState.flagA) {
			frame1.setImageBitmap(CollageState.bitmapSlotN);
		}else {
			if (CollageState.bitmapSlotA != null) {
				frame1.setImageBitmap(CollageState.bitmapSlotA);
			}
		}
		if (FlagState.flagB) {
			frame2.setImageBitmap(CollageState.bitmapSlotO);
		}else {
			if (CollageState.bitmapSlotBLower != null) {
				frame2.setImageBitmap(CollageState.bitmapSlotBLower);
			}
		}
		if (FlagState.flagC) {
			frame3.setImageBitmap(CollageState.bitmapSlotP);
		}else {
			if (CollageState.bitmapSlotC != null) {
				frame3.setImageBitmap(CollageState.bitmapSlotC);
			}
		}
		if (FlagState.flagD) {
			frame4.setImageBitmap(CollageState.bitmapSlotQ);
		}else {
			if (CollageState.bitmapSlotD != null) {
				frame4.setImageBitmap(CollageState.bitmapSlotD);
			}
		}if (FlagState.flagE) {
			frame5.setImageBitmap(CollageState.bitmapSlotR);
		}else {
			if (CollageState.bitmapSlotE != null) {
				frame5.setImageBitmap(CollageState.bitmapSlotE);
			}
		}
		

	}

	/** Handling Result **/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 to 5 map to frames 1 to 5. Only RESULT_OK updates a frame, and the
		// bitmap is read from CollageState, not from the returned Intent.
		if (requestCode == 1) {
			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				if (CollageState.bitmapSlotA != null) {
					frame1.setImageBitmap(CollageState.bitmapSlotA);
				}

			}
		}

		if (requestCode == 2) {
			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				if (CollageState.bitmapSlotBLower != null) {
					frame2.setImageBitmap(CollageState.bitmapSlotBLower);
				}

			}
		}

		if (requestCode == 3) {
			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				if (CollageState.bitmapSlotC != null) {
					frame3.setImageBitmap(CollageState.bitmapSlotC);
				}

			}
		}
		if (requestCode == 4) {
			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				if (CollageState.bitmapSlotD != null) {
					frame4.setImageBitmap(CollageState.bitmapSlotD);
				}

			}
		}if (requestCode == 5) {
			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				if (CollageState.bitmapSlotE != null) {
					frame5.setImageBitmap(CollageState.bitmapSlotE);
				}

			}
		}

	}

	// Gesture detection
	@Override
	public boolean onDown(MotionEvent event) {
		// Returning false on down does not stop GestureDetector from timing a long press, which is
		// the only callback this fragment acts on.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		// Taps are not handled here.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent event, MotionEvent event2,
			float distanceX, float distanceY) {
		// Panning is done in the touch listeners, so scroll callbacks are ignored.
		return false;
	}

	/**
	 * Starts a platform drag of the touched frame, but only while a single finger is down, judged
	 * from the last event copied by keepLastEvent.
	 */
	@Override
	public void onLongPress(MotionEvent e1) {

		if (touchedFrameIndex == 1 && lastEvent.getPointerCount() == 1) {
			// The clip data is empty; drop handling uses the local state (the frame itself)
			// instead.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    frame2);
			// The frame passed as local state is what the corner views' drop listeners read to
			// find the source picture.
			frame2.startDrag(data, shadowBuilder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);
			frame2.onLongPress(e1);
		} else if (touchedFrameIndex == 0 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame1);
			// Frame 1 drag: shadow and local state are both frame1.
			frame1.startDrag(data, shadowBuilder, frame1, 0);
			frame1.setVisibility(View.VISIBLE);
			frame1.onLongPress(e1);
		} else if (touchedFrameIndex == 2 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame3);
			// Frame 3 drag, index 2.
			frame3.startDrag(data, shadowBuilder, frame3, 0);
			frame3.setVisibility(View.VISIBLE);
			frame3.onLongPress(e1);
		} else if (touchedFrameIndex == 3 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame4);
			// Frame 4 drag, index 3.
			frame4.startDrag(data, shadowBuilder, frame4, 0);
			frame4.setVisibility(View.VISIBLE);
			frame4.onLongPress(e1);
		}else if (touchedFrameIndex == 4 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame5);
			// Frame 5 drag, index 4.
			frame5.startDrag(data, shadowBuilder, frame5, 0);
			frame5.setVisibility(View.VISIBLE);
			frame5.onLongPress(e1);
		}

	}

	@Override
	public boolean onFling(MotionEvent event, MotionEvent event2,
			float velocityX, float velocityY) {

		// Flings are not handled; a fling's movement has already been applied by the drag math.
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/** Matrix Related **/
    static final int TOUCH_NONE_MODE = 0;
    /**
     * Touch modes: DRAG from the first finger down, ZOOM from a second finger, NONE after a finger
     * lifts.
     */
    static final int TOUCH_GRAG_MODE = 1;
    static final int TOUCH_ZOOM_MODE = 2;
	/**
	 * Live matrices for the five frames, set on the views after every touch event.
	 */
	private Matrix matrix1 = new Matrix();
	private Matrix matrix2 = new Matrix();
	private Matrix matrix3 = new Matrix();
	private Matrix matrix4 = new Matrix();
	private Matrix matrix5 = new Matrix();
	/**
	 * Shared values from the latest drag move: the snapshot's translation and the picture's scaled
	 * size.
	 */
	float imageOffsetX = 0, imageOffsetY = 0, imageWidth = 0, imageHeight = 0;

	/**
	 * Shared across frames; every ACTION_DOWN sets it again, so it always reflects the frame in
	 * use.
	 */
	int touchMode = TOUCH_NONE_MODE;

	float lastSpacing = 0;

	/**
	 * Position of the first finger at ACTION_DOWN.
	 */
	PointF touchStartPoint = new PointF();
	/**
	 * Zoom pivot, set at each ACTION_POINTER_DOWN.
	 */
	PointF pinchMidpoint = new PointF();

	/**
	 * Set at every ACTION_POINTER_DOWN before zoom mode can begin, so move events divide by the
	 * current pinch's distance.
	 */
	float pinchStartSpacing = 1f;
	/**
	 * Finger positions from the latest two-finger start, null outside a pinch.
	 */
	float[] pointerCoords = null;

	float pivotAngle = 0f;

	/**
	 * Listener for the shared multi-touch detector: captures the focus point at the start and
	 * turns later updates into a TransformState of scale, rotation and offset.
	 */
	private class TransformGestureListener extends MultiTouchDetector.MultiTouchListener {
		private float startX;
		private float startY;
		private AngleTracker rotationTracker = new AngleTracker();

		public boolean rotationEnabled = true;
		public boolean translationEnabled = true;
		public boolean scaleEnabled = true;

		/**
		 * Zoom limits copied into each TransformState.
		 */
		public float minScale = 0.1f, maxScale = 10f;

		/**
		 * Stores the starting focus as pivot and seeds rotationTracker with the current span
		 * vector, so later angles are measured from the gesture's start.
		 */
		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			startX = detector.getFocusX();
			startY = detector.getFocusY();

			rotationTracker.set(detector.getCurrentSpanVector());

			return true;
		}

		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			// A new state object is built for every update from the detector.
			TransformState transform = new TransformState();
			// When a feature is turned off its neutral value is used: scale 1, rotation 0, offset
			// 0.
			transform.scale = scaleEnabled ? detector.getScaleFactor() : 1f;
			transform.rotation = rotationEnabled ? AngleTracker.getAngle(
                    rotationTracker, detector.getCurrentSpanVector()) : 0f;
			// Focus movement since onScaleBegin; for example a start at (100,100) and a focus now
			// at (130,90) give an offset of (30,-10).
			transform.offsetX = translationEnabled ? detector.getFocusX() - startX : 0f;
			transform.offsetY = translationEnabled ? detector.getFocusY() - startY : 0f;
			transform.pivotX = startX;
			transform.pivotY = startY;

			transform.minScaleLimit = minScale;
			transform.maxScaleLimit = maxScale;

			return false;
		}
	}

	/**
	 * Plain holder for one multi-touch update: offset, pivot, scale, rotation and zoom limits.
	 */
	private class TransformState {
		public float offsetX, offsetY;
		public float pivotX, pivotY;
		public float scale;
		public float rotation;
		public float minScaleLimit, maxScaleLimit;
	}
}

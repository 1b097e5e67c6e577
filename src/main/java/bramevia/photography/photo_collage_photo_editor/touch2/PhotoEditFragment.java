/*
 * Shows eight image frames in a collage layout and lets the user pan, pinch-zoom and swap the
 * photo in each frame. Each frame's touch listener keeps its own Matrix. On the first finger it
 * copies that matrix into a CollageState matrix, and every later move rebuilds the view matrix
 * from that copy plus the total finger movement, clamped to the frame edges and to a 0.3 to 9.5
 * zoom range. A long press reported by the GestureDetectors starts a platform drag of the touched
 * frame. The drag listeners on the corner views swap drawables when the frame is dropped, and when
 * the drag ends they put each frame back to center-crop. Bitmaps come from CollageState slots in
 * onActivityCreated and onActivityResult, and onDestroy clears the static corner and listener
 * fields.
 */
package bramevia.photography.photo_collage_photo_editor.touch2;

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
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnDragListener;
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
 * Fragment that owns all eight frames. It acts as the OnGestureListener for every frame's
 * GestureDetector, so callbacks such as onLongPress must check activeFrame to know which frame was
 * touched.
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
@SuppressWarnings("deprecation")
public class PhotoEditFragment extends Fragment implements OnGestureListener {

	// The eight collage frames. The code assigns them to ImageView variables and casts them to
	// ImageView, so each one is an ImageView subtype that offers setScaleType and getImageMatrix.
	ZoomableRelativeLayout frame1, frame2, frame3,
	frame4, frame5, frame6,frame7, frame8;

	// One layout-params object per frame, built in onCreateView as MATCH_PARENT with the same
	// margin on all four sides.
	RelativeLayout.LayoutParams layoutParams1 = null, layoutParams2 = null, layoutParams3 = null, layoutParams4 = null,
			layoutParams5 = null, layoutParams6 = null, layoutParams7 = null, layoutParams8 = null;

	// Scratch values filled during a one-finger move: the image's left and top edge and its drawn
	// size, read from the matrix. All frames share them, and each move overwrites them.
	float imageX = 0.0f, imageY = 0.0f, imageWidth = 0.0f, imageHeight = 0.0f;
	// Gesture state shared by every frame: 0 means idle, 1 means a one-finger pan started by
	// ACTION_DOWN, and 2 means a two-finger pinch started by ACTION_POINTER_DOWN.
	int touchMode = 0;

	float unusedM = 0.0f;
	
	// Position of the first finger at ACTION_DOWN. Each move measures its pan offset from this
	// point, not from the previous move.
	PointF startPoint = new PointF();
	// Pivot for the pinch, fixed at ACTION_POINTER_DOWN as the midpoint of the first two pointers.
	PointF midPoint = new PointF();
	// Distance between the two fingers at pinch start. Each move divides the current distance by
	// it to get the zoom ratio.
	float startSpacing = 1f;
	// The two pointers' coordinates at pinch start, stored in the order x0, x1, y0, y1. It is set
	// back to null whenever a pan starts or a pointer lifts.
	float[] pinchPoints = null;
	float spareFloat = 0.0f;
	// Pan offset for the current move, after it has been clamped so the image still covers the
	// frame.
	private float translateX, translateY;

	// The container behind the frames. Its background is either a bitmap or a plain colour taken
	// from CollageState.
	private LinearLayout linearLayout;
	// Set at the start of each frame's onTouch, before the GestureDetector sees the event, so that
	// onLongPress later drags the frame that was touched last.
	private int activeFrame; 	//1=frame1, 2=frame2, 3=frame3, 4=frame4, 5=frame5, 6=frame6, 7=frame7, 8=frame8
	// Each frame owns one working matrix. It is captured from the view on the frame's first touch
	// and then rebuilt from the CollageState copy on every move.
	private Matrix matrix1 =  new Matrix();
	private Matrix matrix2 =  new Matrix();
	private Matrix matrix3 =  new Matrix();
	private Matrix matrix4 =  new Matrix();
	private Matrix matrix5 =  new Matrix();
	private Matrix matrix6 =  new Matrix();
	private Matrix matrix7 =  new Matrix();
	private Matrix matrix8 =  new Matrix();
	// True once a frame has switched from CENTER_CROP to MATRIX and its matrix has been captured.
	// The drag-end handlers clear it, so the next touch captures the center-crop matrix again.
	private boolean matrixReset1, matrixReset2, matrixReset3, matrixReset4,
	matrixReset5, matrixReset6,matrixReset7, matrixReset8;
	// Reused 9-element buffer for Matrix.getValues in the pan branch, indexed by constants such as
	// Matrix.MTRANS_X and Matrix.MSCALE_X.
	private float[] matrixValues =  new float[9];
	// Private copy of the newest touch event. onLongPress reads its pointer count, because the
	// long-press callback fires later than the event that armed it.
	MotionEvent lastEvent;

	// One GestureDetector per frame, all reporting to this fragment. Keeping them separate means a
	// long-press timer started on one frame stays with that frame's event stream.
	private android.view.GestureDetector gestureDetector1, gestureDetector2, gestureDetector3, gestureDetector4,
	gestureDetector5, gestureDetector6,gestureDetector7, gestureDetector8;
	// A single multi-touch detector shared by all frames. Each call passes in the view that was
	// touched.
	private MultiTouchDetector scaleDetector;

	// The drop targets for frame swaps, one per frame. They are static so code outside this class
	// can reach them while the fragment lives, and onDestroy sets them to null.
	public static ImageView corner1,corner2,corner3,corner4,
	corner5,corner6,corner7,corner8;

	// Drag listeners for the corner views. They are static like the corners and are cleared in
	// onDestroy.
	public static View.OnDragListener firstDragListener, secondDragListener, thirdDragListener,
	fourthDragListener, fifthDragListener,sixthDragListener, seventhDragListener, eighthDragListener;
	// Drawable put back as a corner view's background when a drag exits that corner or the drag
	// ends.
	private Drawable defaultBackground;


	// Does nothing beyond the framework's own setup. All view work waits for onCreateView, because
	// the views do not exist yet.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



	}
	// Inflates the layout, looks up the frames and corners, sets the background, margins and zoom,
	// then installs the touch and drag listeners. It returns the root view for the framework to
	// attach.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(
				R.layout.eight13_fragment_layout, container, false);
		// Every frame field is assigned here, before any listener below refers to it. The
		// anonymous listeners read the fields when events arrive, not when they are created.
		frame1 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_1);
		frame2 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_2);
		frame3 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_3);
		frame4 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_4);
		frame5 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_5);
		frame6 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_6);
		frame7 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_7);
		frame8 = (ZoomableRelativeLayout) rootView.findViewById(R.id.image_division2_firstframe_8);

		
		// Each frame starts in CENTER_CROP. The first ACTION_DOWN copies the matrix this mode
		// produced, so the image does not jump when the frame switches to MATRIX mode.
		frame1.setScaleType
		(ScaleType.CENTER_CROP);
		
		frame2.setScaleType
		(ScaleType.CENTER_CROP);
		
		frame3.setScaleType
		(ScaleType.CENTER_CROP);
		
		frame4.setScaleType
		(ScaleType.CENTER_CROP);
		
		frame5.setScaleType
		(ScaleType.CENTER_CROP);
		
		frame6.setScaleType
		(ScaleType.CENTER_CROP);
		
		frame7.setScaleType
		(ScaleType.CENTER_CROP);
		
		frame8.setScaleType
		(ScaleType.CENTER_CROP);
		
		
		// Each corner ID has a suffix one lower than the field number: corner1 uses the ID with no
		// suffix, corner2 uses "corner1", and so on up to corner8 with "corner7".
		corner1 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner);

		corner2 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner1);

		corner3 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner2);

		corner4 = (ImageView)  rootView.findViewById(R.id.image_division2_secondframe_corner3);

		corner5 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner4);

		corner6 = (ImageView) rootView.findViewById(R.id.image_division2_secondframe_corner5);

		corner7 = (ImageView)  rootView.findViewById(R.id.image_division2_secondframe_corner6);

		corner8 = (ImageView)  rootView.findViewById(R.id.image_division2_secondframe_corner7);


		linearLayout = (LinearLayout)rootView.findViewById(R.id.linny);
		// With no background bitmap, CollageState.selectedIndex is used directly as an ARGB colour
		// int for the container.
		if (CollageState.bitmapSlotX == null) {

			linearLayout.setBackgroundColor(CollageState.selectedIndex);
		}else{
			// setBackground only exists from API 16 (JELLY_BEAN). Older devices get the deprecated
			// setBackgroundDrawable with the same BitmapDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				linearLayout.setBackgroundDrawable(new BitmapDrawable(getResources(),CollageState.bitmapSlotX));
			} else {
				linearLayout.setBackground(new BitmapDrawable(getResources(),CollageState.bitmapSlotX));
			}
		}

		// MATCH_PARENT in both directions, so each frame fills its parent minus the margins set
		// below.
		layoutParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams5 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams6 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams7 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams8 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		
		// The same pixel margin is used on every side. For example, if maxCount is 10, the frame
		// is inset 10 px from each edge of its parent.
		layoutParams1.setMargins(
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount);

		layoutParams2.setMargins(
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount);

		layoutParams3.setMargins(
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount);

		layoutParams4.setMargins(
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount);

		layoutParams5.setMargins(
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount);

		layoutParams6.setMargins(
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount);

		layoutParams7.setMargins(
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount);

		layoutParams8.setMargins(
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount);
		
		// These new params replace whatever params the inflated XML gave each frame.
		frame1.setLayoutParams(layoutParams1);
		frame2.setLayoutParams(layoutParams2);
		frame3.setLayoutParams(layoutParams3);
		frame4.setLayoutParams(layoutParams4);
		frame5.setLayoutParams(layoutParams5);
		frame6.setLayoutParams(layoutParams6);
		frame7.setLayoutParams(layoutParams7);
		frame8.setLayoutParams(layoutParams8);

		
		// The container holding the grid is scaled evenly by HomeActivity.zoomScale around its
		// pivot, which defaults to the view centre. A value of 0.9 draws the whole grid at 90%.
		final LinearLayout linearlayout = (LinearLayout) rootView.findViewById(R.id.zoming);

		linearlayout.setScaleX(HomeActivity.zoomScale);
		linearlayout.setScaleY(HomeActivity.zoomScale);



		// The ScaleListener gets the multi-touch callbacks. Pan and pinch on the frames are done
		// by the touch listeners' own ACTION_MOVE code below.
		scaleDetector = new MultiTouchDetector(new ScaleListener());
		// This deprecated constructor takes only the listener. The detector is created here, in a
		// lifecycle callback on the main thread, and is fed only from that frame's onTouch.
		gestureDetector1 = new android.view.GestureDetector(this);
		gestureDetector2 = new android.view.GestureDetector(this);
		gestureDetector3 = new android.view.GestureDetector(this);
		gestureDetector4 = new android.view.GestureDetector(this);
		gestureDetector5 = new android.view.GestureDetector(this);
		gestureDetector6 = new android.view.GestureDetector(this);
		gestureDetector7 = new android.view.GestureDetector(this);
		gestureDetector8 = new android.view.GestureDetector(this);

		
		// Touch handling for frame1. It feeds the shared detectors, then runs a small state
		// machine: ACTION_DOWN starts a pan, ACTION_POINTER_DOWN starts a pinch, ACTION_POINTER_UP
		// stops both, and ACTION_MOVE rebuilds matrix1 from the CollageState.matrixC copy. The
		// result is applied to the view after every event.
		frame1.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Set before the gesture detector runs, because a long press it schedules later
				// reads this field to choose which frame to drag.
				activeFrame = 1;
				ImageView imageView = (ImageView) view;
				// Copied before the detectors run, so lastEvent always matches the event the
				// GestureDetector saw last.
				keepLastEvent(motionEvent);
				// The multi-touch detector gets every event first. Its return value is used only
				// if neither the in-progress check nor the GestureDetector produced true.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);

				// While a multi-touch gesture is in progress, the GestureDetector is not given the
				// event, so it does not react to it.
				boolean retVal = scaleDetector.isInProgress();

				if (!retVal) {
					retVal = gestureDetector1.onTouchEvent(motionEvent);
				}
				// When the text screen is in mode 3, touching a frame deselects the current text
				// item. The sticker check below does the same for stickers in mode 3.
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

				// The mask removes the pointer-index bits, so a second finger landing with any
				// index still matches ACTION_POINTER_DOWN.
				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					// This runs only on the frame's first touch after creation or after a drag
					// end. The center-crop matrix is read before the scale type changes to MATRIX,
					// so setImageMatrix keeps the image exactly where it was.
					if (!matrixReset1) {
						Matrix imageMatrix = frame1.getImageMatrix();
						matrix1.set(imageMatrix);
						frame1
						.setScaleType(ScaleType.MATRIX);
						matrixReset1 = true;
					}
					// Records in HomeActivity which grid cell was touched last. Frame1 writes 1
					// here.
					HomeActivity.gridIndex = 1;
					// Snapshot of the matrix at finger down. Every move starts again from this
					// copy, so offsets measured from startPoint are never added twice.
					CollageState.matrixC.set(matrix1);
					// Each ACTION_DOWN starts a fresh pan. Any pinch data from a previous gesture
					// is dropped.
					startPoint.set(motionEvent.getX(), motionEvent.getY());
					touchMode = 1;
					pinchPoints = null;
					break;

				// A second finger switches to pinch mode. The spacing, pivot and matrix snapshot
				// are all taken now, so the zoom ratio is measured from this moment, including any
				// pan done before it.
				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(motionEvent);
					CollageState.matrixC.set(matrix1);
					midpoint(midPoint, motionEvent);
					touchMode = 2;
					pinchPoints = new float[4];
					pinchPoints[0] = motionEvent.getX(0);
					pinchPoints[1] = motionEvent.getX(1);
					pinchPoints[2] = motionEvent.getY(0);
					pinchPoints[3] = motionEvent.getY(1);
					break;

				// Any lifted finger ends the pinch. Mode 0 ignores the remaining finger's moves
				// until a new ACTION_DOWN, which only comes after every finger has lifted.
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchPoints = null;
					break;

				// Any other action, such as ACTION_UP or ACTION_CANCEL, changes nothing. Case
				// order in a Java switch does not matter, so ACTION_MOVE is still matched below.
				default:
					break;

				case MotionEvent.ACTION_MOVE:

					// Panning needs a drawable, because the image's drawn size comes from its
					// intrinsic width and height.
					if (touchMode == 1 && imageView.getDrawable() != null) {
						// Start again from the ACTION_DOWN snapshot, then read its translation and
						// scale into matrixValues.
						matrix1.set(CollageState.matrixC);
						matrix1.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						// Drawn size equals the matrix scale times the intrinsic size. For
						// example, a scale of 2 and an intrinsic width of 500 give an imageWidth
						// of 1000.
						imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
						// Total finger movement since ACTION_DOWN, not since the previous move.
						translateX = motionEvent.getX() - startPoint.x;
						translateY = motionEvent.getY() - startPoint.y;

						// These four checks keep the image covering the view. Example: view width
						// 400, imageX -100, imageWidth 600. With dx +150, the left edge would sit
						// at 50, so dx becomes 100 and the edge stays at 0. With dx -300, the
						// right edge would sit at 200, so dx becomes -100 and the right edge stays
						// at 400. If the image is narrower than the view, the second check wins
						// and aligns the right edge.
						if (imageX + translateX > 0.0f) {
							translateX = -imageX;
						}
						if ((imageX + translateX + imageWidth) < imageView.getWidth()) {
							translateX = imageView.getWidth() - imageX - imageWidth;
						}
						// The same two clamps vertically: the top edge may not go below 0, and the
						// bottom edge may not rise above the view height.
						if (imageY + translateY > 0.0f) {
							translateY = -imageY;
						}
						if ((imageY + translateY + imageHeight) < imageView.getHeight()) {
							translateY = imageView.getHeight() - imageY - imageHeight;
						}


						// The matrix holds only scale and translation here, so MTRANS_X and
						// MTRANS_Y really are the image's left and top edges, which the clamps
						// above depend on.
						matrix1.postTranslate(translateX, translateY);
					}
					else if ((touchMode == 2) && (motionEvent.getPointerCount() == 2)) {
						// spacing() returns a float that is boxed into a Float here and unboxed
						// again for the comparison and the division.
						Float newSpacing = spacing(motionEvent);
						// When the two fingers are 10 px apart or less, this event leaves matrix1
						// as it was.
						if (newSpacing > 10.0f) {
							matrix1.set(CollageState.matrixC);
							// Zoom ratio relative to pinch start. For example, fingers 200 px
							// apart at start and 300 px now give a scale of 1.5.
							float scale = newSpacing / startSpacing;

							float[] matrixValues = new float[9];
							matrix1.getValues(matrixValues);
							float SCALE_X = matrixValues[Matrix.MSCALE_X];
							// Clamps the final X scale to between 0.3 and 9.5. Example: SCALE_X 2
							// and a ratio of 6 would give 12, so the ratio becomes 4.75 and the
							// result is 9.5. Example: SCALE_X 0.5 and a ratio of 0.4 would give
							// 0.2, so the ratio becomes 0.6 and the result is 0.3.
							if((SCALE_X * scale)>9.5){
								scale = 9.5f /SCALE_X ;
							}else if((SCALE_X * scale)<0.3){
								scale = 0.3f /SCALE_X ;
							}

							// Scales evenly about the pivot fixed at pinch start. The edge clamps
							// from the pan branch are not applied in this mode.
							matrix1.postScale(scale, scale, midPoint.x, midPoint.y);
						}
					}
					break;

				}

				// Applied on every event, including ACTION_DOWN. It only has a visible effect
				// because ACTION_DOWN has already switched the frame to MATRIX.
				imageView.setImageMatrix(matrix1);
				// The listener reports true if the multi-touch detector was in progress, if the
				// GestureDetector consumed the event, or, failing both, if the multi-touch
				// detector's own call returned true.
				if (!retVal) {
					retVal = multiTouchHandled;
				}
				return retVal;

			}
		});


		// Same flow as frame1's listener, using matrix2, matrixReset2, gestureDetector2 and the
		// snapshot in CollageState.matrixD.
		frame2.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				activeFrame = 2;
				ImageView imageView = (ImageView) view;
				keepLastEvent(motionEvent);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);

				boolean retVal = scaleDetector.isInProgress();

				if (!retVal) {
					retVal = gestureDetector2.onTouchEvent(motionEvent);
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

				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if (!matrixReset2) {
						Matrix imageMatrix = frame2.getImageMatrix();
						matrix2.set(imageMatrix);
						frame2
						.setScaleType(ScaleType.MATRIX);
						matrixReset2 = true;
					}
					HomeActivity.gridIndex = 2;
					// The snapshot taken at ACTION_DOWN, which every ACTION_MOVE for frame2
					// restores before applying the new offset or zoom.
					CollageState.matrixD.set(matrix2);
					startPoint.set(motionEvent.getX(), motionEvent.getY());
					touchMode = 1;
					pinchPoints = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(motionEvent);
					CollageState.matrixD.set(matrix2);
					midpoint(midPoint, motionEvent);
					touchMode = 2;
					pinchPoints = new float[4];
					pinchPoints[0] = motionEvent.getX(0);
					pinchPoints[1] = motionEvent.getX(1);
					pinchPoints[2] = motionEvent.getY(0);
					pinchPoints[3] = motionEvent.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchPoints = null;
					break;

				default:
					break;

				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && imageView.getDrawable() != null) {
						matrix2.set(CollageState.matrixD);
						matrix2.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
						translateX = motionEvent.getX() - startPoint.x;
						translateY = motionEvent.getY() - startPoint.y;

						if (imageX + translateX > 0.0f) {
							translateX = -imageX;
						}
						// Right-edge clamp for frame2: if moving would uncover the view's right
						// side, dx is chosen so the image's right edge lands exactly on the view
						// width.
						if ((imageX + translateX + imageWidth) < imageView.getWidth()) {
							translateX = imageView.getWidth() - imageX - imageWidth;
						}
						if (imageY + translateY > 0.0f) {
							translateY = -imageY;
						}
						if ((imageY + translateY + imageHeight) < imageView.getHeight()) {
							translateY = imageView.getHeight() - imageY - imageHeight;
						}


						matrix2.postTranslate(translateX, translateY);
					}
					else if ((touchMode == 2) && (motionEvent.getPointerCount() == 2)) {
						Float newSpacing = spacing(motionEvent);
						if (newSpacing > 10.0f) {
							matrix2.set(CollageState.matrixD);
							float scale = newSpacing / startSpacing;

							float[] matrixValues = new float[9];
							matrix2.getValues(matrixValues);
							float SCALE_X = matrixValues[Matrix.MSCALE_X];
							// Same zoom limits as frame1, from 0.3 to 9.5, checked against the X
							// scale of the CollageState.matrixD snapshot.
							if((SCALE_X * scale)>9.5){
								scale = 9.5f /SCALE_X ;
							}else if((SCALE_X * scale)<0.3){
								scale = 0.3f /SCALE_X ;
							}

							matrix2
							.postScale(scale, scale, midPoint.x, midPoint.y);
						}
					}
					break;

				}

				imageView.setImageMatrix(matrix2);
				if (!retVal) {
					retVal = multiTouchHandled;
				}
				return retVal;

			}
		});


		// Same flow as frame1's listener, using matrix3, matrixReset3, gestureDetector3 and the
		// snapshot in CollageState.matrixE.
		frame3.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				activeFrame = 3;
				ImageView imageView = (ImageView) view;
				keepLastEvent(motionEvent);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);

				boolean retVal = scaleDetector.isInProgress();

				if (!retVal) {
					retVal = gestureDetector3.onTouchEvent(motionEvent);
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

				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if (!matrixReset3) {
						Matrix imageMatrix = frame3.getImageMatrix();
						matrix3.set(imageMatrix);
						frame3
						.setScaleType(ScaleType.MATRIX);
						matrixReset3 = true;
					}
					HomeActivity.gridIndex = 2;
					// Snapshot that frame3's ACTION_MOVE branches restore on every event, so
					// movement is always measured from the gesture's start.
					CollageState.matrixE.set(matrix3);
					startPoint.set(motionEvent.getX(), motionEvent.getY());
					touchMode = 1;
					pinchPoints = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(motionEvent);
					CollageState.matrixE.set(matrix3);
					midpoint(midPoint, motionEvent);
					touchMode = 2;
					pinchPoints = new float[4];
					pinchPoints[0] = motionEvent.getX(0);
					pinchPoints[1] = motionEvent.getX(1);
					pinchPoints[2] = motionEvent.getY(0);
					pinchPoints[3] = motionEvent.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchPoints = null;
					break;

				default:
					break;

				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && imageView.getDrawable() != null) {
						matrix3.set(CollageState.matrixE);
						matrix3.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
						translateX = motionEvent.getX() - startPoint.x;
						translateY = motionEvent.getY() - startPoint.y;

						if (imageX + translateX > 0.0f) {
							translateX = -imageX;
						}
						if ((imageX + translateX + imageWidth) < imageView.getWidth()) {
							translateX = imageView.getWidth() - imageX - imageWidth;
						}
						if (imageY + translateY > 0.0f) {
							translateY = -imageY;
						}
						if ((imageY + translateY + imageHeight) < imageView.getHeight()) {
							translateY = imageView.getHeight() - imageY - imageHeight;
						}


						matrix3.postTranslate(translateX, translateY);
					}
					else if ((touchMode == 2) && (motionEvent.getPointerCount() == 2)) {
						Float newSpacing = spacing(motionEvent);
						if (newSpacing > 10.0f) {
							matrix3.set(CollageState.matrixE);
							float scale = newSpacing / startSpacing;

							float[] matrixValues = new float[9];
							matrix3.getValues(matrixValues);
							float SCALE_X = matrixValues[Matrix.MSCALE_X];
							if((SCALE_X * scale)>9.5){
								scale = 9.5f /SCALE_X ;
							}else if((SCALE_X * scale)<0.3){
								scale = 0.3f /SCALE_X ;
							}

							matrix3
							.postScale(scale, scale, midPoint.x, midPoint.y);
						}
					}
					break;

				}

				imageView.setImageMatrix(matrix3);
				if (!retVal) {
					retVal = multiTouchHandled;
				}
				return retVal;

			}
		});


		// Same flow as frame1's listener, using matrix4, matrixReset4, gestureDetector4 and the
		// snapshot in CollageState.matrixF.
		frame4.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				activeFrame = 4;
				ImageView imageView = (ImageView) view;
				keepLastEvent(motionEvent);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);

				boolean retVal = scaleDetector.isInProgress();

				if (!retVal) {
					retVal = gestureDetector4.onTouchEvent(motionEvent);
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

				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if (!matrixReset4) {
						Matrix imageMatrix = frame4.getImageMatrix();
						matrix4.set(imageMatrix);
						frame4
						.setScaleType(ScaleType.MATRIX);
						matrixReset4 = true;
					}
					HomeActivity.gridIndex = 2;
					// Snapshot that frame4's moves restore before panning or zooming.
					CollageState.matrixF.set(matrix4);
					startPoint.set(motionEvent.getX(), motionEvent.getY());
					touchMode = 1;
					pinchPoints = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(motionEvent);
					CollageState.matrixF.set(matrix4);
					midpoint(midPoint, motionEvent);
					touchMode = 2;
					pinchPoints = new float[4];
					pinchPoints[0] = motionEvent.getX(0);
					pinchPoints[1] = motionEvent.getX(1);
					pinchPoints[2] = motionEvent.getY(0);
					pinchPoints[3] = motionEvent.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchPoints = null;
					break;

				default:
					break;

				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && imageView.getDrawable() != null) {
						matrix4.set(CollageState.matrixF);
						matrix4.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
						translateX = motionEvent.getX() - startPoint.x;
						translateY = motionEvent.getY() - startPoint.y;

						if (imageX + translateX > 0.0f) {
							translateX = -imageX;
						}
						if ((imageX + translateX + imageWidth) < imageView.getWidth()) {
							translateX = imageView.getWidth() - imageX - imageWidth;
						}
						if (imageY + translateY > 0.0f) {
							translateY = -imageY;
						}
						if ((imageY + translateY + imageHeight) < imageView.getHeight()) {
							translateY = imageView.getHeight() - imageY - imageHeight;
						}


						matrix4.postTranslate(translateX, translateY);
					}
					else if ((touchMode == 2) && (motionEvent.getPointerCount() == 2)) {
						Float newSpacing = spacing(motionEvent);
						if (newSpacing > 10.0f) {
							matrix4.set(CollageState.matrixF);
							float scale = newSpacing / startSpacing;

							float[] matrixValues = new float[9];
							matrix4.getValues(matrixValues);
							float SCALE_X = matrixValues[Matrix.MSCALE_X];
							if((SCALE_X * scale)>9.5){
								scale = 9.5f /SCALE_X ;
							}else if((SCALE_X * scale)<0.3){
								scale = 0.3f /SCALE_X ;
							}

							matrix4
							.postScale(scale, scale, midPoint.x, midPoint.y);
						}
					}
					break;

				}

				imageView.setImageMatrix(matrix4);
				if (!retVal) {
					retVal = multiTouchHandled;
				}
				return retVal;

			}
		});


		// Same flow as frame1's listener, using matrix5, matrixReset5, gestureDetector5 and the
		// snapshot in CollageState.matrixG.
		frame5.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				activeFrame = 5;
				ImageView imageView = (ImageView) view;
				keepLastEvent(motionEvent);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);

				boolean retVal = scaleDetector.isInProgress();

				if (!retVal) {
					retVal = gestureDetector5.onTouchEvent(motionEvent);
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

				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if (!matrixReset5) {
						Matrix imageMatrix = frame5.getImageMatrix();
						matrix5.set(imageMatrix);
						frame5
						.setScaleType(ScaleType.MATRIX);
						matrixReset5 = true;
					}
					HomeActivity.gridIndex = 2;
					// Snapshot that frame5's moves restore before panning or zooming.
					CollageState.matrixG.set(matrix5);
					startPoint.set(motionEvent.getX(), motionEvent.getY());
					touchMode = 1;
					pinchPoints = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(motionEvent);
					CollageState.matrixG.set(matrix5);
					midpoint(midPoint, motionEvent);
					touchMode = 2;
					pinchPoints = new float[4];
					pinchPoints[0] = motionEvent.getX(0);
					pinchPoints[1] = motionEvent.getX(1);
					pinchPoints[2] = motionEvent.getY(0);
					pinchPoints[3] = motionEvent.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchPoints = null;
					break;

				default:
					break;

				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && imageView.getDrawable() != null) {
						matrix5.set(CollageState.matrixG);
						matrix5.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
						translateX = motionEvent.getX() - startPoint.x;
						translateY = motionEvent.getY() - startPoint.y;

						if (imageX + translateX > 0.0f) {
							translateX = -imageX;
						}
						if ((imageX + translateX + imageWidth) < imageView.getWidth()) {
							translateX = imageView.getWidth() - imageX - imageWidth;
						}
						if (imageY + translateY > 0.0f) {
							translateY = -imageY;
						}
						if ((imageY + translateY + imageHeight) < imageView.getHeight()) {
							translateY = imageView.getHeight() - imageY - imageHeight;
						}


						matrix5.postTranslate(translateX, translateY);
					}
					else if ((touchMode == 2) && (motionEvent.getPointerCount() == 2)) {
						Float newSpacing = spacing(motionEvent);
						if (newSpacing > 10.0f) {
							matrix5.set(CollageState.matrixG);
							float scale = newSpacing / startSpacing;

							float[] matrixValues = new float[9];
							matrix5.getValues(matrixValues);
							float SCALE_X = matrixValues[Matrix.MSCALE_X];
							if((SCALE_X * scale)>9.5){
								scale = 9.5f /SCALE_X ;
							}else if((SCALE_X * scale)<0.3){
								scale = 0.3f /SCALE_X ;
							}

							matrix5
							.postScale(scale, scale, midPoint.x, midPoint.y);
						}
					}
					break;

				}

				imageView.setImageMatrix(matrix5);
				if (!retVal) {
					retVal = multiTouchHandled;
				}
				return retVal;

			}
		});


		// Same flow as frame1's listener, using matrix6, matrixReset6, gestureDetector6 and the
		// snapshot in CollageState.matrixH.
		frame6.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				activeFrame = 6;
				ImageView imageView = (ImageView) view;
				keepLastEvent(motionEvent);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);

				boolean retVal = scaleDetector.isInProgress();

				if (!retVal) {
					retVal = gestureDetector6.onTouchEvent(motionEvent);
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

				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if (!matrixReset6) {
						Matrix imageMatrix = frame6.getImageMatrix();
						matrix6.set(imageMatrix);
						frame6
						.setScaleType(ScaleType.MATRIX);
						matrixReset6 = true;
					}
					HomeActivity.gridIndex = 2;
					// Snapshot that frame6's moves restore before panning or zooming.
					CollageState.matrixH.set(matrix6);
					startPoint.set(motionEvent.getX(), motionEvent.getY());
					touchMode = 1;
					pinchPoints = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(motionEvent);
					CollageState.matrixH.set(matrix6);
					midpoint(midPoint, motionEvent);
					touchMode = 2;
					pinchPoints = new float[4];
					pinchPoints[0] = motionEvent.getX(0);
					pinchPoints[1] = motionEvent.getX(1);
					pinchPoints[2] = motionEvent.getY(0);
					pinchPoints[3] = motionEvent.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchPoints = null;
					break;

				default:
					break;

				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && imageView.getDrawable() != null) {
						matrix6.set(CollageState.matrixH);
						matrix6.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
						translateX = motionEvent.getX() - startPoint.x;
						translateY = motionEvent.getY() - startPoint.y;

						if (imageX + translateX > 0.0f) {
							translateX = -imageX;
						}
						if ((imageX + translateX + imageWidth) < imageView.getWidth()) {
							translateX = imageView.getWidth() - imageX - imageWidth;
						}
						if (imageY + translateY > 0.0f) {
							translateY = -imageY;
						}
						if ((imageY + translateY + imageHeight) < imageView.getHeight()) {
							translateY = imageView.getHeight() - imageY - imageHeight;
						}


						matrix6.postTranslate(translateX, translateY);
					}
					else if ((touchMode == 2) && (motionEvent.getPointerCount() == 2)) {
						Float newSpacing = spacing(motionEvent);
						if (newSpacing > 10.0f) {
							matrix6.set(CollageState.matrixH);
							float scale = newSpacing / startSpacing;

							float[] matrixValues = new float[9];
							matrix6.getValues(matrixValues);
							float SCALE_X = matrixValues[Matrix.MSCALE_X];
							if((SCALE_X * scale)>9.5){
								scale = 9.5f /SCALE_X ;
							}else if((SCALE_X * scale)<0.3){
								scale = 0.3f /SCALE_X ;
							}

							matrix6
							.postScale(scale, scale, midPoint.x, midPoint.y);
						}
					}
					break;

				}

				imageView.setImageMatrix(matrix6);
				if (!retVal) {
					retVal = multiTouchHandled;
				}
				return retVal;

			}
		});


		// Same flow as frame1's listener, using matrix7, matrixReset7, gestureDetector7 and the
		// snapshot in CollageState.matrixI.
		frame7.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				activeFrame = 7;
				ImageView imageView = (ImageView) view;
				keepLastEvent(motionEvent);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);

				boolean retVal = scaleDetector.isInProgress();

				if (!retVal) {
					retVal = gestureDetector7.onTouchEvent(motionEvent);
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

				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if (!matrixReset7) {
						Matrix imageMatrix = frame7.getImageMatrix();
						matrix7.set(imageMatrix);
						frame7
						.setScaleType(ScaleType.MATRIX);
						matrixReset7 = true;
					}
					HomeActivity.gridIndex = 2;
					// Snapshot that frame7's moves restore before panning or zooming.
					CollageState.matrixI.set(matrix7);
					startPoint.set(motionEvent.getX(), motionEvent.getY());
					touchMode = 1;
					pinchPoints = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(motionEvent);
					CollageState.matrixI.set(matrix7);
					midpoint(midPoint, motionEvent);
					touchMode = 2;
					pinchPoints = new float[4];
					pinchPoints[0] = motionEvent.getX(0);
					pinchPoints[1] = motionEvent.getX(1);
					pinchPoints[2] = motionEvent.getY(0);
					pinchPoints[3] = motionEvent.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchPoints = null;
					break;

				default:
					break;

				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && imageView.getDrawable() != null) {
						matrix7.set(CollageState.matrixI);
						matrix7.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
						translateX = motionEvent.getX() - startPoint.x;
						translateY = motionEvent.getY() - startPoint.y;

						if (imageX + translateX > 0.0f) {
							translateX = -imageX;
						}
						if ((imageX + translateX + imageWidth) < imageView.getWidth()) {
							translateX = imageView.getWidth() - imageX - imageWidth;
						}
						if (imageY + translateY > 0.0f) {
							translateY = -imageY;
						}
						if ((imageY + translateY + imageHeight) < imageView.getHeight()) {
							translateY = imageView.getHeight() - imageY - imageHeight;
						}


						matrix7.postTranslate(translateX, translateY);
					}
					else if ((touchMode == 2) && (motionEvent.getPointerCount() == 2)) {
						Float newSpacing = spacing(motionEvent);
						if (newSpacing > 10.0f) {
							matrix7.set(CollageState.matrixI);
							float scale = newSpacing / startSpacing;

							float[] matrixValues = new float[9];
							matrix7.getValues(matrixValues);
							float SCALE_X = matrixValues[Matrix.MSCALE_X];
							if((SCALE_X * scale)>9.5){
								scale = 9.5f /SCALE_X ;
							}else if((SCALE_X * scale)<0.3){
								scale = 0.3f /SCALE_X ;
							}

							matrix7
							.postScale(scale, scale, midPoint.x, midPoint.y);
						}
					}
					break;

				}

				imageView.setImageMatrix(matrix7);
				if (!retVal) {
					retVal = multiTouchHandled;
				}
				return retVal;

			}
		});


		// Same flow as frame1's listener, using matrix8, matrixReset8, gestureDetector8 and the
		// snapshot in CollageState.matrixJ.
		frame8.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				activeFrame = 8;
				ImageView imageView = (ImageView) view;
				keepLastEvent(motionEvent);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, motionEvent);

				boolean retVal = scaleDetector.isInProgress();

				if (!retVal) {
					retVal = gestureDetector8.onTouchEvent(motionEvent);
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

				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if (!matrixReset8) {
						Matrix imageMatrix = frame8.getImageMatrix();
						matrix8.set(imageMatrix);
						frame8
						.setScaleType(ScaleType.MATRIX);
						matrixReset8 = true;
					}
					HomeActivity.gridIndex = 2;
					// Snapshot that frame8's moves restore before panning or zooming.
					CollageState.matrixJ.set(matrix8);
					startPoint.set(motionEvent.getX(), motionEvent.getY());
					touchMode = 1;
					pinchPoints = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(motionEvent);
					CollageState.matrixJ.set(matrix8);
					midpoint(midPoint, motionEvent);
					touchMode = 2;
					pinchPoints = new float[4];
					pinchPoints[0] = motionEvent.getX(0);
					pinchPoints[1] = motionEvent.getX(1);
					pinchPoints[2] = motionEvent.getY(0);
					pinchPoints[3] = motionEvent.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pinchPoints = null;
					break;

				default:
					break;

				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && imageView.getDrawable() != null) {
						matrix8.set(CollageState.matrixJ);
						matrix8.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * imageView.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable().getIntrinsicHeight();
						translateX = motionEvent.getX() - startPoint.x;
						translateY = motionEvent.getY() - startPoint.y;

						if (imageX + translateX > 0.0f) {
							translateX = -imageX;
						}
						if ((imageX + translateX + imageWidth) < imageView.getWidth()) {
							translateX = imageView.getWidth() - imageX - imageWidth;
						}
						if (imageY + translateY > 0.0f) {
							translateY = -imageY;
						}
						if ((imageY + translateY + imageHeight) < imageView.getHeight()) {
							translateY = imageView.getHeight() - imageY - imageHeight;
						}


						matrix8.postTranslate(translateX, translateY);
					}
					else if ((touchMode == 2) && (motionEvent.getPointerCount() == 2)) {
						Float newSpacing = spacing(motionEvent);
						if (newSpacing > 10.0f) {
							matrix8.set(CollageState.matrixJ);
							float scale = newSpacing / startSpacing;

							float[] matrixValues = new float[9];
							matrix8.getValues(matrixValues);
							float SCALE_X = matrixValues[Matrix.MSCALE_X];
							if((SCALE_X * scale)>9.5){
								scale = 9.5f /SCALE_X ;
							}else if((SCALE_X * scale)<0.3){
								scale = 0.3f /SCALE_X ;
							}

							matrix8
							.postScale(scale, scale, midPoint.x, midPoint.y);
						}
					}
					break;

				}

				imageView.setImageMatrix(matrix8);
				if (!retVal) {
					retVal = multiTouchHandled;
				}
				return retVal;

			}
		});


		// Drop handler for frame1, installed on corner1. It highlights the corner while a drag
		// hovers over it, swaps frame1's image with the dragged frame's image on drop, and resets
		// frame1 to center-crop when any drag ends.
		firstDragListener = new OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				// The highlight drawable is loaded again from resources on every drag event, even
				// for events that do not use it.
				final Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch(action)
				{
				// No work on start, but the true returned at the end of the method is what keeps
				// this listener receiving the rest of the drag's events.
				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(targetShape);   //highlight the drop target
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground); //restore the default background
					break;

				case DragEvent.ACTION_DROP:
					// Dropped: swap the drawables of this frame and the dragged frame

					ImageView firstframe = frame1;
					// The local state is the frame that onLongPress passed to startDrag. If frame1
					// is dropped on its own corner, both variables refer to frame1 and the swap
					// changes nothing.
					ImageView secondView = (ImageView) event.getLocalState();
					Drawable dropImage = firstframe.getDrawable();
					Drawable refView = secondView.getDrawable();
					// Both drawables are read before either is set, so neither image is lost in
					// the exchange.
					secondView.setImageDrawable(dropImage);
					firstframe.setImageDrawable(refView);
					break;
				// Drag end reaches every listener that accepted the drag start. Because all eight
				// listeners return true, each frame resets to CENTER_CROP and clears its
				// matrixReset flag after any drag, which drops its earlier pan and zoom. This case
				// then falls through to the default case, which only breaks.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground); //restore the default background
					frame1.setScaleType(ScaleType.CENTER_CROP);
					
					matrixReset1 = false;
				default:
					break;
				}
				// Returning true for every event, including ACTION_DROP, marks each drop as
				// accepted.
				return true;
			}
		};


		// Drop handler for frame2 on corner2: it highlights on enter, swaps frame2's drawable with
		// the dragged frame's on drop, and resets frame2 to center-crop at drag end.
		secondDragListener = new OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				final Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch(action)
				{
				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(targetShape);   //highlight the drop target
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground); //restore the default background
					break;

				case DragEvent.ACTION_DROP:
					// Dropped: swap the drawables of this frame and the dragged frame

					ImageView firstframe = frame2;
					// The dragged frame, taken from the local state set in onLongPress. Here it is
					// swapped with frame2.
					ImageView secondView = (ImageView) event.getLocalState();
					Drawable dropImage = firstframe.getDrawable();
					Drawable refView = secondView.getDrawable();
					secondView.setImageDrawable(dropImage);
					firstframe.setImageDrawable(refView);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground); //restore the default background
					frame2.setScaleType(ScaleType.CENTER_CROP);
					
					matrixReset2 = false;
				default:
					break;
				}
				return true;
			}
		};


		// Drop handler for frame3 on corner3, with the same highlight, swap and reset steps as
		// frame1's handler.
		thirdDragListener = new OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				final Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch(action)
				{
				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(targetShape);   //highlight the drop target
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground); //restore the default background
					break;

				case DragEvent.ACTION_DROP:
					// Dropped: swap the drawables of this frame and the dragged frame

					ImageView firstframe = frame3;
					ImageView secondView = (ImageView) event.getLocalState();
					Drawable dropImage = firstframe.getDrawable();
					Drawable refView = secondView.getDrawable();
					secondView.setImageDrawable(dropImage);
					firstframe.setImageDrawable(refView);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground); //restore the default background
					// After any drag, frame3 goes back to CENTER_CROP. Its cleared matrixReset3
					// flag makes the next touch capture the new matrix.
					frame3.setScaleType(ScaleType.CENTER_CROP);
					
					matrixReset3 = false;
				default:
					break;
				}
				return true;
			}
		};


		// Drop handler for frame4 on corner4, with the same highlight, swap and reset steps as
		// frame1's handler.
		fourthDragListener = new OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				final Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch(action)
				{
				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(targetShape);   //highlight the drop target
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground); //restore the default background
					break;

				case DragEvent.ACTION_DROP:
					// Dropped: swap the drawables of this frame and the dragged frame

					ImageView firstframe = frame4;
					ImageView secondView = (ImageView) event.getLocalState();
					Drawable dropImage = firstframe.getDrawable();
					Drawable refView = secondView.getDrawable();
					secondView.setImageDrawable(dropImage);
					firstframe.setImageDrawable(refView);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground); //restore the default background
					frame4.setScaleType(ScaleType.CENTER_CROP);
					
					matrixReset4 = false;
				default:
					break;
				}
				return true;
			}
		};


		// Drop handler for frame5 on corner5, with the same highlight, swap and reset steps as
		// frame1's handler.
		fifthDragListener = new OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				final Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch(action)
				{
				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(targetShape);   //highlight the drop target
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground); //restore the default background
					break;

				case DragEvent.ACTION_DROP:
					// Dropped: swap the drawables of this frame and the dragged frame

					ImageView firstframe = frame5;
					ImageView secondView = (ImageView) event.getLocalState();
					Drawable dropImage = firstframe.getDrawable();
					Drawable refView = secondView.getDrawable();
					secondView.setImageDrawable(dropImage);
					firstframe.setImageDrawable(refView);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground); //restore the default background
					frame5.setScaleType(ScaleType.CENTER_CROP);
					
					matrixReset5 = false;
				default:
					break;
				}
				return true;
			}
		};


		// Drop handler for frame6 on corner6, with the same highlight, swap and reset steps as
		// frame1's handler.
		sixthDragListener = new OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				final Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch(action)
				{
				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(targetShape);   //highlight the drop target
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground); //restore the default background
					break;

				case DragEvent.ACTION_DROP:
					// Dropped: swap the drawables of this frame and the dragged frame

					ImageView firstframe = frame6;
					ImageView secondView = (ImageView) event.getLocalState();
					Drawable dropImage = firstframe.getDrawable();
					Drawable refView = secondView.getDrawable();
					secondView.setImageDrawable(dropImage);
					firstframe.setImageDrawable(refView);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground); //restore the default background
					frame6.setScaleType(ScaleType.CENTER_CROP);
					
					matrixReset6 = false;
				default:
					break;
				}
				return true;
			}
		};


		// Drop handler for frame7 on corner7, with the same highlight, swap and reset steps as
		// frame1's handler.
		seventhDragListener = new OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				final Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch(action)
				{
				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(targetShape);   //highlight the drop target
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground); //restore the default background
					break;

				case DragEvent.ACTION_DROP:
					// Dropped: swap the drawables of this frame and the dragged frame

					ImageView firstframe = frame7;
					ImageView secondView = (ImageView) event.getLocalState();
					Drawable dropImage = firstframe.getDrawable();
					Drawable refView = secondView.getDrawable();
					secondView.setImageDrawable(dropImage);
					firstframe.setImageDrawable(refView);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground); //restore the default background
					frame7.setScaleType(ScaleType.CENTER_CROP);
					
					matrixReset7 = false;
				default:
					break;
				}
				return true;
			}
		};

		// Drop handler for frame8 on corner8, with the same highlight, swap and reset steps as
		// frame1's handler.
		eighthDragListener = new OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				final Drawable targetShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch(action)
				{
				case DragEvent.ACTION_DRAG_STARTED:

					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(targetShape);   //highlight the drop target
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground); //restore the default background
					break;

				case DragEvent.ACTION_DROP:
					// Dropped: swap the drawables of this frame and the dragged frame

					ImageView firstframe = frame8;
					ImageView secondView = (ImageView) event.getLocalState();
					Drawable dropImage = firstframe.getDrawable();
					Drawable refView = secondView.getDrawable();
					secondView.setImageDrawable(dropImage);
					firstframe.setImageDrawable(refView);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground); //restore the default background
					frame8.setScaleType(ScaleType.CENTER_CROP);
					
					matrixReset8 = false;
				default:
					break;
				}
				return true;
			}
		};


		// The listeners go on the corner views, not on the frames, so a drop counts only when it
		// is released over a corner.
		corner1.setOnDragListener(firstDragListener);
		corner2.setOnDragListener(secondDragListener);
		corner3.setOnDragListener(thirdDragListener);
		corner4.setOnDragListener(fourthDragListener);
		corner5.setOnDragListener(fifthDragListener);
		corner6.setOnDragListener(sixthDragListener);
		corner7.setOnDragListener(seventhDragListener);
		corner8.setOnDragListener(eighthDragListener);

		return rootView;
	}



	// Holds the values of one multi-touch step: translation, scale, rotation angle, pivot and the
	// scale limits. onScale fills it from the detector.
	private class ScaleState {
		public float translateX, translateY;
		public float scale;
		public float angle;
		public float pivotX, pivotY;
		public float minScale, maxScale;
	}

	// Straight-line distance between pointers 0 and 1. For example, points (0,0) and (30,40) give
	// 50. It needs at least two pointers, which the callers provide: ACTION_POINTER_DOWN and moves
	// with exactly two pointers.
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);

		return (float) Math.sqrt(x * x + y * y);
	}

	/** Zoom pivot: half of the summed coordinates of the first two pointers */
	private void midpoint(PointF point, MotionEvent event) {
		// Example: pointers at (100,200) and (300,400) give sums of 400 and 600, so the pivot is
		// (200,300).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	// The previous copy is recycled before a new one is obtained, so only one copy is held at a
	// time. obtain() makes a copy that stays valid after the framework reuses the original event.
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) lastEvent.recycle();
		lastEvent = MotionEvent.obtain(event);
	}


	// Returning false on down does not stop the GestureDetector from starting its long-press
	// timer. Long press is the only callback here that acts.
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	// Flings are ignored. Panning is done by each frame's own ACTION_MOVE code.
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	// Starts a platform drag for the frame last touched, but only if the latest touch event had a
	// single pointer, so a pinch does not begin a drag. The frame is both the drag shadow and the
	// local state that the drop handlers read back as the view to swap with. The ClipData is empty
	// because the data travels in the local state. An activeFrame outside 1 to 8 does nothing.
	@SuppressLint("NewApi")
	@Override
	public void onLongPress(MotionEvent m) {
		if (activeFrame == 1) {
			if (lastEvent.getPointerCount() == 1) {
				ClipData data = ClipData.newPlainText("", ""); 
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
				// Flags 0 start an ordinary drag within this window. The frame itself is passed as
				// the third argument, which becomes DragEvent.getLocalState() in the drop
				// handlers.
				frame1.startDrag(data, shadowBuilder, frame1, 0); 
				frame1.setVisibility(View.VISIBLE);
				frame1.onLongPress(m);
			}
		} else if (activeFrame == 2) {
			// Same steps for frame2: only a single-pointer press starts the drag, and frame2
			// serves as both the shadow and the local state.
			if (lastEvent.getPointerCount() == 1) {
				ClipData data = ClipData.newPlainText("", ""); 
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
				frame2.startDrag(data, shadowBuilder, frame2, 0); 
				frame2.setVisibility(View.VISIBLE);
				frame2.onLongPress(m);
			}
		}else if (activeFrame == 3){
			// Same steps for frame3 when it was the last frame touched.
			if (lastEvent.getPointerCount() == 1) {
				ClipData data = ClipData.newPlainText("", ""); 
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
				frame3.startDrag(data, shadowBuilder, frame3, 0); 
				frame3.setVisibility(View.VISIBLE);
				frame3.onLongPress(m);
				
			}
		}else if (activeFrame == 4){
			// Same steps for frame4 when it was the last frame touched.
			if (lastEvent.getPointerCount() == 1) {
				ClipData data = ClipData.newPlainText("", ""); 
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
				frame4.startDrag(data, shadowBuilder, frame4, 0); 
				frame4.setVisibility(View.VISIBLE);
				frame4.onLongPress(m);
			}
		}else if (activeFrame == 5){
			// Same steps for frame5 when it was the last frame touched.
			if (lastEvent.getPointerCount() == 1) {
				ClipData data = ClipData.newPlainText("", ""); 
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
				frame5.startDrag(data, shadowBuilder, frame5, 0); 
				frame5.setVisibility(View.VISIBLE);
				frame5.onLongPress(m);
				
			}
		}else if (activeFrame == 6){
			// Same steps for frame6 when it was the last frame touched.
			if (lastEvent.getPointerCount() == 1) {
				ClipData data = ClipData.newPlainText("", ""); 
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
				frame6.startDrag(data, shadowBuilder, frame6, 0); 
				frame6.setVisibility(View.VISIBLE);
				frame6.onLongPress(m);
				
			}
		}else if (activeFrame == 7){
			// Same steps for frame7 when it was the last frame touched.
			if (lastEvent.getPointerCount() == 1) {
				ClipData data = ClipData.newPlainText("", ""); 
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);
				frame7.startDrag(data, shadowBuilder, frame7, 0);
				frame7.setVisibility(View.VISIBLE);
				frame7.onLongPress(m);
			}
		}else if (activeFrame == 8){
			// Same steps for frame8 when it was the last frame touched.
			if (lastEvent.getPointerCount() == 1) {
				ClipData data = ClipData.newPlainText("", ""); 
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame8);
				frame8.startDrag(data, shadowBuilder, frame8, 0);
				frame8.setVisibility(View.VISIBLE);
				frame8.onLongPress(m);
			}
		} 
	}

	// Scroll events are not used here. The touch listeners measure pan offsets themselves from
	// startPoint.
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	// Taps are not consumed, so on its own the GestureDetector reports false for them.
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	
	// Multi-touch callbacks for the shared detector. onScaleBegin saves the focus point and span
	// vector. onScale measures scale, rotation and focus movement against those saved values, and
	// each can be switched off through the public flags.
	private class ScaleListener extends
	MultiTouchDetector.MultiTouchListener {
		
		/**
		 * Span vector saved at gesture start. The rotation angle in onScale is measured against
		 * it, not against the previous step.
		 */
		private AngleTracker lastVector = new AngleTracker();
		public boolean rotateEnabled = true;
		public boolean translateEnabled = true;
		public boolean scaleEnabled = true;
		public float minScale = 0.1f;
		public float maxScale = 10.0f;
		private float focusX;
		private float focusY;
		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			// Focus saved at begin, so translation is the total movement. For example, a focus
			// moving from (100,100) to (130,90) gives a translation of (30,-10).
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();
			lastVector.set(detector.getCurrentSpanVector());
			return true;
		}
		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			ScaleState scaleState = new ScaleState();
			// If scaling is switched off, a factor of 1.0 is used, which leaves the size
			// unchanged.
			scaleState.scale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
			// The angle between the span vector saved at begin and the current one, worked out by
			// AngleTracker.getAngle. It is 0 when rotation is off.
			scaleState.angle = rotateEnabled ? AngleTracker.getAngle(lastVector, detector.getCurrentSpanVector()) : 0.0f;
			scaleState.translateX = translateEnabled? detector.getFocusX() - focusX : 0.0f;
			scaleState.translateY = translateEnabled ? detector.getFocusY() - focusY : 0.0f;
			// The pivot stays at the focus from gesture start, not the current focus.
			scaleState.pivotX = focusX;
			scaleState.pivotY = focusY;
			scaleState.minScale = minScale;
			scaleState.maxScale = maxScale;
			return false;
		}
	}
	
	
	// Loads each frame's bitmap once the host activity exists. For each frame, a set FlagState
	// flag picks one CollageState slot, which is used without a null check. Otherwise a second
	// slot is used only if it is not null, so the frame keeps its current image.
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Frame1 uses bitmapSlotN when flagA is set, and bitmapSlotA otherwise.
        if (FlagState.flagA) {
        	frame1
            .setImageBitmap(CollageState.bitmapSlotN);
		} else{
			if (CollageState.bitmapSlotA != null) {
				frame1
				.setImageBitmap(CollageState.bitmapSlotA);
			}
		}
        
        // Frame2 uses bitmapSlotO when flagB is set, and bitmapSlotBLower otherwise.
        if (FlagState.flagB) {
        	frame2
            .setImageBitmap(CollageState.bitmapSlotO);
		} else{
			if (CollageState.bitmapSlotBLower != null) {
				frame2
				.setImageBitmap(CollageState.bitmapSlotBLower);
			}
		}
        
        // Frame3 uses bitmapSlotP when flagC is set, and bitmapSlotC otherwise.
        if (FlagState.flagC) {
        	frame3
            .setImageBitmap(CollageState.bitmapSlotP);
		} else{
			if (CollageState.bitmapSlotC != null) {
				frame3
				.setImageBitmap(CollageState.bitmapSlotC);
			}
		}
        
        // Frame4 uses bitmapSlotQ when flagD is set, and bitmapSlotD otherwise.
        if (FlagState.flagD) {
        	frame4
            .setImageBitmap(CollageState.bitmapSlotQ);
		} else{
			if (CollageState.bitmapSlotD != null) {
				frame4
				.setImageBitmap(CollageState.bitmapSlotD);
			}
		}
        
        // Frame5 uses bitmapSlotR when flagE is set, and bitmapSlotE otherwise.
        if (FlagState.flagE) {
        	frame5
            .setImageBitmap(CollageState.bitmapSlotR);
		} else{
			if (CollageState.bitmapSlotE != null) {
				frame5
				.setImageBitmap(CollageState.bitmapSlotE);
			}
		}
        
        // Frame6 checks FlagState.flagE, then uses bitmapSlotS or bitmapSlotF.
        if (FlagState.flagE) {
        	frame6
            .setImageBitmap(CollageState.bitmapSlotS);
		} else{
			if (CollageState.bitmapSlotF != null) {
				frame6
				.setImageBitmap(CollageState.bitmapSlotF);
			}
		}
        
        // Frame7 checks FlagState.flagE, then uses bitmapSlotT or bitmapSlotG.
        if (FlagState.flagE) {
        	frame7
            .setImageBitmap(CollageState.bitmapSlotT);
		} else{
			if (CollageState.bitmapSlotG != null) {
				frame7
				.setImageBitmap(CollageState.bitmapSlotG);
			}
		}
        
        // Frame8 checks FlagState.flagE, then uses bitmapSlotU or bitmapSlotH.
        if (FlagState.flagE) {
        	frame8
            .setImageBitmap(CollageState.bitmapSlotU);
		} else{
			if (CollageState.bitmapSlotH != null) {
				frame8
				.setImageBitmap(CollageState.bitmapSlotH);
			}
		}
    }
	
	// Request codes 1 to 8 refresh frames 1 to 8 from their non-flag CollageState slots, but only
	// when the result is RESULT_OK and the slot is not null. Each switch below has one case, so
	// only the switch matching requestCode does anything, and any other code changes nothing.
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode) {
        case 1: {
            // RESULT_OK is a static constant of Activity reached through the instance. It does not
            // depend on which activity getActivity returns.
            if (resultCode == getActivity().RESULT_OK) {
                   
            	if (CollageState.bitmapSlotA != null) {
					frame1
					.setImageBitmap(CollageState.bitmapSlotA);
				}

            }
        }
        }
        
        switch (requestCode) {
        // Code 2 reloads frame2 from bitmapSlotBLower.
        case 2: {
            if (resultCode == getActivity().RESULT_OK) {
            	if (CollageState.bitmapSlotBLower != null) {
					frame2
					.setImageBitmap(CollageState.bitmapSlotBLower);
				}
				

            }
        }
        }
        
        switch (requestCode) {
        // Code 3 reloads frame3 from bitmapSlotC.
        case 3: {
            if (resultCode == getActivity().RESULT_OK) {
            	if (CollageState.bitmapSlotC != null) {
					frame3
					.setImageBitmap(CollageState.bitmapSlotC);
				}
				

            }
        }
        }
        
        switch (requestCode) {
        // Code 4 reloads frame4 from bitmapSlotD.
        case 4: {
            if (resultCode == getActivity().RESULT_OK) {
            	if (CollageState.bitmapSlotD != null) {
					frame4
					.setImageBitmap(CollageState.bitmapSlotD);
				}
				

            }
        }
        }
        
        switch (requestCode) {
        // Code 5 reloads frame5 from bitmapSlotE.
        case 5: {
            if (resultCode == getActivity().RESULT_OK) {
            	if (CollageState.bitmapSlotE != null) {
					frame5
					.setImageBitmap(CollageState.bitmapSlotE);
				}
				

            }
        }
        }
        
        switch (requestCode) {
        // Code 6 reloads frame6 from bitmapSlotF.
        case 6: {
            if (resultCode == getActivity().RESULT_OK) {
            	if (CollageState.bitmapSlotF != null) {
					frame6
					.setImageBitmap(CollageState.bitmapSlotF);
				}
				

            }
        }
        }
        
        switch (requestCode) {
        // Code 7 reloads frame7 from bitmapSlotG.
        case 7: {
            if (resultCode == getActivity().RESULT_OK) {
            	if (CollageState.bitmapSlotG != null) {
					frame7
					.setImageBitmap(CollageState.bitmapSlotG);
				}
				

            }
        }
        }
        
        switch (requestCode) {
        // Code 8 reloads frame8 from bitmapSlotH.
        case 8: {
            if (resultCode == getActivity().RESULT_OK) {
            	if (CollageState.bitmapSlotH != null) {
					frame8
					.setImageBitmap(CollageState.bitmapSlotH);
				}
				

            }
        }
        }
        
	}
	
	// No state is saved when pausing. The matrices and gesture fields simply stay in memory while
	// the fragment is alive.
	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	// Clears the static corner and listener fields. The anonymous listeners capture this fragment
	// and the corners belong to its view tree, so while these statics were set they kept both
	// reachable after destruction.
	@Override
	public void onDestroy() {
		super.onDestroy();
		corner1 = corner2 = corner3 = null;
		corner4 = corner5 = corner6 = null;
		corner7 = corner8 = null;
		firstDragListener = secondDragListener = thirdDragListener = null;
		fourthDragListener = fifthDragListener = sixthDragListener = null;
		seventhDragListener = eighthDragListener = null;
		// System.gc() only asks the runtime to collect. The call may return before anything is
		// freed.
		System.gc();
		
	}

}

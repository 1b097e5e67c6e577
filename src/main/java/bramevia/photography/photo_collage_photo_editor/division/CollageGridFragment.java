/*
 * Shows six image frames in a collage grid and lets the user pan, pinch-zoom and swap their
 * photos. onCreateView finds the frames and sets the layout's background, margins and zoom. It
 * then attaches one touch listener to each frame and one drag listener to each corner view.
 * onActivityCreated and onActivityResult fill the frames from bitmaps held in CollageState. Each
 * touch listener keeps its frame's Matrix in a field and copies it into a CollageState matrix when
 * a gesture starts, so every move is applied relative to that copy. A long press reported by a
 * GestureDetector starts a platform drag of the touched frame, and dropping it on a corner view
 * swaps the two images.
 */
package bramevia.photography.photo_collage_photo_editor.division;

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

/**
 * Acts as the OnGestureListener for all six GestureDetectors. Only onLongPress does any work; the
 * other callbacks return false or do nothing, leaving taps, scrolls and flings to the frame touch
 * listeners.
 */
public class CollageGridFragment extends Fragment implements
		GestureDetector.OnGestureListener {
	/**
	 * One detector shared by all six frames; the touched view is passed in on each call, and its
	 * listener is a ScaleGestureHandler.
	 */
	private MultiTouchDetector multiTouchDetector;
	/**
	 * Holds the number (1 to 6) of the frame that last received a touch. onLongPress uses it to
	 * choose which frame to drag, because all six GestureDetectors call back into this same
	 * listener.
	 */
	private int selectedFrame;
	/**
	 * Pan offset for the current move event after clamping; a scratch value reused by every frame
	 * listener.
	 */
	private float deltaX;
	private float deltaY;
	/**
	 * Becomes true once a frame has been switched from CENTER_CROP to MATRIX scale type. The first
	 * ACTION_DOWN sets it and ACTION_DRAG_ENDED clears it, so the next touch recaptures the crop
	 * matrix.
	 */
	private boolean matrixMode1;
	private boolean matrixMode2;
	private boolean matrixMode3;
	private boolean matrixMode4;
	private boolean matrixMode5;
	private boolean matrixMode6;
	/**
	 * Background put back on a corner view when a drag leaves it or ends.
	 */
	private Drawable defaultBackground;
	private LinearLayout backgroundLayout;
	ZoomableRelativeLayout frame1;
	ZoomableRelativeLayout frame2;
	ZoomableRelativeLayout frame3;
	ZoomableRelativeLayout frame4;
	ZoomableRelativeLayout frame5;
	ZoomableRelativeLayout frame6;
	/**
	 * One LayoutParams per frame, built in onCreateView with the same margin on every side.
	 */
	RelativeLayout.LayoutParams params1 = null;
	RelativeLayout.LayoutParams params2 = null;
	RelativeLayout.LayoutParams params3 = null;
	RelativeLayout.LayoutParams params4 = null;
	RelativeLayout.LayoutParams params5 = null;
	RelativeLayout.LayoutParams params6 = null;
	/**
	 * One detector per frame, so each frame's event stream feeds its own detector state; all six
	 * report to this fragment.
	 */
	private GestureDetector gestureDetector1;
	private GestureDetector gestureDetector2;
	private GestureDetector gestureDetector3;
	private GestureDetector gestureDetector4;
	private GestureDetector gestureDetector5;
	private GestureDetector gestureDetector6;
	/**
	 * Copy of the most recent touch event on any frame; onLongPress reads its pointer count.
	 */
	MotionEvent lastEvent;
	/**
	 * Scratch array filled by Matrix.getValues during panning and indexed with the Matrix.M*
	 * constants.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Current image matrix of each frame, applied with setImageMatrix after every touch event on
	 * that frame.
	 */
	private Matrix matrix1 = new Matrix();
	private Matrix matrix2 = new Matrix();
	private Matrix matrix3 = new Matrix();
	private Matrix matrix4 = new Matrix();
	private Matrix matrix5 = new Matrix();
	private Matrix matrix6 = new Matrix();
	/**
	 * Scratch values for the pan clamp: the image's offset and its scaled size in view pixels.
	 */
	float translateX = 0.0F;
	float translateY = 0.0F;
	float scaledWidth = 0.0F;
	float scaledHeight = 0.0F;
	/**
	 * Gesture state shared by all frames: 0 is idle, 1 is a one-finger pan, 2 is a two-finger
	 * zoom.
	 */
	int mode = 0;
	float oldDistance = 0.0F;
	/**
	 * Finger position at ACTION_DOWN; pan deltas are measured from this point.
	 */
	PointF startPoint = new PointF();
	/**
	 * Midpoint of the two fingers at ACTION_POINTER_DOWN, used as the fixed zoom pivot.
	 */
	PointF midPoint = new PointF();
	/**
	 * Finger distance at ACTION_POINTER_DOWN; a move's scale factor is the current distance
	 * divided by this value.
	 */
	float startSpacing = 1.0F;
	/**
	 * Pointer coordinates stored as x0, x1, y0, y1 at ACTION_POINTER_DOWN; reset to null on
	 * ACTION_DOWN and ACTION_POINTER_UP.
	 */
	float[] startCoords = null;
	float lastZoom = 0.0F;
	/**
	 * Public static fields, assigned in onCreateView and set to null in onDestroy. Each one swaps
	 * images when a frame is dropped on the corner view with the same number.
	 */
	public static View.OnDragListener dragListener1;
	public static View.OnDragListener dragListener2;
	public static View.OnDragListener dragListener3;
	public static View.OnDragListener dragListener4;
	public static View.OnDragListener dragListener5;
	public static View.OnDragListener dragListener6;
	/**
	 * Drop targets, one per frame; each is given the drag listener with the same number.
	 */
	public static ImageView cornerView1;
	public static ImageView cornerView2;
	public static ImageView cornerView3;
	public static ImageView cornerView4;
	public static ImageView cornerView5;
	public static ImageView cornerView6;

	/**
	 * Returns the Euclidean distance between pointers 0 and 1; for example, (0,0) and (30,40) give
	 * 50. It needs at least two pointers, and callers use it only on ACTION_POINTER_DOWN or on a
	 * move with exactly two pointers.
	 */
	private float spacing(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Writes the average of pointers 0 and 1 into point, so (100,200) and (300,400) give
	 * (200,300). It reuses the given PointF instead of allocating a new one.
	 */
	private void computeMidpoint(PointF point,
			MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2.0F, y / 2.0F);
	}

	/**
	 * Keeps a private copy because the framework may recycle the dispatched event after onTouch
	 * returns. The previous copy is recycled first, so only one copy is ever held.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) {
			lastEvent.recycle();
		}
		lastEvent = MotionEvent.obtain(event);
	}

	/**
	 * Fills each frame once the activity exists. When a FlagState flag is set, the alternate
	 * bitmap for that frame is used. Otherwise the slot bitmap is used only if it is non-null, so
	 * a frame with neither keeps whatever its layout shows.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (FlagState.flagA)
			frame1.setImageBitmap(CollageState.bitmapSlotN);
		else if (CollageState.bitmapSlotA != null)
			frame1.setImageBitmap(CollageState.bitmapSlotA);
		if (FlagState.flagB)
			frame2.setImageBitmap(CollageState.bitmapSlotO);
		else if (CollageState.bitmapSlotBLower != null)
			frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		if (FlagState.flagC)
			frame3.setImageBitmap(CollageState.bitmapSlotP);
		else if (CollageState.bitmapSlotC != null)
			frame3.setImageBitmap(CollageState.bitmapSlotC);
		if (FlagState.flagD)
			frame4.setImageBitmap(CollageState.bitmapSlotQ);
		else if (CollageState.bitmapSlotD != null)
			frame4.setImageBitmap(CollageState.bitmapSlotD);
		if (FlagState.flagE)
			frame5.setImageBitmap(CollageState.bitmapSlotR);
		else if (CollageState.bitmapSlotE != null)
			frame5.setImageBitmap(CollageState.bitmapSlotE);
		if (FlagState.flagE)
			frame6.setImageBitmap(CollageState.bitmapSlotS);
		else if (CollageState.bitmapSlotF != null)
			frame6.setImageBitmap(CollageState.bitmapSlotF);
	}

	/**
	 * Handles results for request codes 1 to 6, which map to frames 1 to 6. The bitmap is read
	 * from CollageState, not from the Intent, and is applied only on RESULT_OK with a non-null
	 * slot; any other request code changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			getActivity();
			if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotA != null))
				frame1.setImageBitmap(CollageState.bitmapSlotA);
		}
		if (requestCode == 2) {
			getActivity();
			if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotBLower != null))
				frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		if (requestCode == 3) {
			getActivity();
			if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotC != null))
				frame3.setImageBitmap(CollageState.bitmapSlotC);
		}
		if (requestCode == 4) {
			getActivity();
			if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotD != null))
				frame4.setImageBitmap(CollageState.bitmapSlotD);
		}
		if (requestCode == 5) {
			getActivity();
			if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotE != null))
				frame5.setImageBitmap(CollageState.bitmapSlotE);
		}
		if (requestCode == 6) {
			getActivity();
			if ((resultCode == Activity.RESULT_OK) && (CollageState.bitmapSlotF != null))
				frame6.setImageBitmap(CollageState.bitmapSlotF);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds the grid and wires it up. The listeners created here read the frame fields, so the
	 * frames must be found before any listener is attached or fired.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.sixth16_fragment_layout, container, false);
		this.frame1 = ((ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_1));
		this.frame2 = ((ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_2));
		this.frame3 = ((ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_3));
		this.frame4 = ((ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_4));
		this.frame5 = ((ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_5));
		this.frame6 = ((ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_6));
		// CENTER_CROP fills each frame until its first touch, when the touch listener switches it
		// to MATRIX.
		frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Corner views act as drop targets for swapping images; see the drag listeners below.
		cornerView1 = ((ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner));
		cornerView2 = ((ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner1));
		cornerView3 = ((ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner2));
		cornerView4 = ((ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner3));
		cornerView5 = ((ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner4));
		cornerView6 = ((ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner5));
		this.backgroundLayout = ((LinearLayout) rootView
				.findViewById(R.id.linny));
		// With no background bitmap, the layout is painted with CollageState.selectedIndex used as
		// a color; otherwise the bitmap is wrapped in a BitmapDrawable. setBackground exists only
		// from API 16 (JELLY_BEAN), so older versions use setBackgroundDrawable.
		if (CollageState.bitmapSlotX == null)
			backgroundLayout
					.setBackgroundColor(CollageState.selectedIndex);
		else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
					getResources(), CollageState.bitmapSlotX));
		else
			backgroundLayout.setBackground(new BitmapDrawable(getResources(),
					CollageState.bitmapSlotX));
		// Each frame fills its parent, inset by CollageState.maxCount pixels on every side. For
		// example, a value of 10 inside a parent 300 pixels wide leaves a frame 280 pixels wide.
		this.params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.params1.setMargins(CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount);
		this.params2.setMargins(CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount);
		this.params3.setMargins(CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount);
		this.params4.setMargins(CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount);
		this.params5.setMargins(CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount);
		this.params6.setMargins(CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount,
				CollageState.maxCount);
		this.frame1.setLayoutParams(this.params1);
		this.frame2.setLayoutParams(this.params2);
		this.frame3.setLayoutParams(this.params3);
		this.frame4.setLayoutParams(this.params4);
		this.frame5.setLayoutParams(this.params5);
		this.frame6.setLayoutParams(this.params6);
		// Applies HomeActivity.zoomScale to the whole grid container, scaling both axes by the
		// same amount.
		LinearLayout zoomLayout = (LinearLayout) rootView
				.findViewById(R.id.zoming);
		zoomLayout.setScaleX(HomeActivity.zoomScale);
		zoomLayout.setScaleY(HomeActivity.zoomScale);
		// Created once and shared by all frames; its handler builds transform values but does not
		// apply them to any view.
		this.multiTouchDetector = new MultiTouchDetector(new ScaleGestureHandler());
		this.gestureDetector1 = new GestureDetector(this);
		this.gestureDetector2 = new GestureDetector(this);
		this.gestureDetector3 = new GestureDetector(this);
		this.gestureDetector4 = new GestureDetector(this);
		this.gestureDetector5 = new GestureDetector(this);
		this.gestureDetector6 = new GestureDetector(this);
		// Touch listener for frame 1; frames 2 to 6 repeat it with their own matrix, flag,
		// detector and CollageState copy. Every event goes first to the shared MultiTouchDetector,
		// then to this frame's GestureDetector unless a multi-touch gesture is in progress, and
		// finally through the pan/zoom switch below.
		frame1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Set before the GestureDetector runs, so a long press it reports is aimed at this
				// frame.
				selectedFrame = 1;
				ImageView imageView = (ImageView) view;
				// Stored before dispatch so that onLongPress sees this event's pointer count.
				keepLastEvent(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
				boolean handled = multiTouchDetector.isInProgress();
				if (!handled)
					handled = gestureDetector1.onTouchEvent(event);
				// Touching a frame clears any text or sticker selection when those screens are in
				// mode 3.
				if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
					TextActivity.homeContainer.deselect();
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				// ACTION_MASK strips the pointer index, so ACTION_POINTER_DOWN and
				// ACTION_POINTER_UP match for any finger.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				default:
					break;
				case MotionEvent.ACTION_DOWN:
					// On the first touch, the CENTER_CROP matrix the view computed is copied
					// before switching to MATRIX. Without this, the identity matrix1 would draw
					// the image at the top-left corner at scale 1.
					if (!matrixMode1) {
						Matrix cropMatrix = frame1.getImageMatrix();
						matrix1.set(cropMatrix);
						frame1.setScaleType(ImageView.ScaleType.MATRIX);
						matrixMode1 = true;
					}
					HomeActivity.gridIndex = 1;
					// Copy of the matrix at gesture start. Every move resets matrix1 to this copy
					// and applies the total offset since ACTION_DOWN, so deltas do not pile up
					// from event to event.
					CollageState.matrixC.set(matrix1);
					startPoint.set(event.getX(),
							event.getY());
					mode = 1;
					startCoords = null;
					break;
				// Lifting one of two fingers ends the gesture. Moves with the remaining finger
				// change nothing until the next ACTION_DOWN.
				case MotionEvent.ACTION_POINTER_UP:
					mode = 0;
					startCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					float[] values;
					// Panning needs a drawable for its intrinsic size. The offset and scaled size
					// are read from the gesture-start copy, not from the previous move.
					if (mode == 1 && imageView.getDrawable() != null) {
						matrix1.set(CollageState.matrixC);
						matrix1.getValues(matrixValues);
						translateX = matrixValues[Matrix.MTRANS_X];
						translateY = matrixValues[Matrix.MTRANS_Y];
						scaledWidth = (matrixValues[Matrix.MSCALE_X] * imageView.getDrawable()
								.getIntrinsicWidth());
						scaledHeight = (matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable()
								.getIntrinsicHeight());
						deltaX = (event.getX() - startPoint.x);
						deltaY = (event.getY() - startPoint.y);
						// keep the image covering the frame while dragging
						if (translateX + deltaX > 0.0F)
							deltaX = (-translateX);
						// Example: offset -50, scaled width 400, view width 300. A drag of +80
						// would give 30 > 0, so deltaX becomes 50 and the left edge sits at 0. A
						// drag of -100 would leave the right edge at 250 < 300, so deltaX becomes
						// -50 and the right edge sits at 300. The right-edge test runs last, so it
						// decides when the image is narrower than the view.
						if (translateX + deltaX + scaledWidth < imageView.getWidth())
							deltaX = imageView.getWidth() - translateX - scaledWidth;
						if (translateY + deltaY > 0.0F)
							deltaY = (-translateY);
						if (translateY + deltaY + scaledHeight < imageView.getHeight())
							deltaY = imageView.getHeight() - translateY - scaledHeight;
						// Added on top of the copy just restored, giving the copy plus the clamped
						// total drag.
						matrix1.postTranslate(deltaX, deltaY);
					} else if ((mode == 2)
							&& (event.getPointerCount() == 2)) {
						// Finger distances of 10 pixels or less skip the step, so nearly touching
						// fingers cannot produce an extreme ratio against startSpacing.
						float newSpacing = spacing(event);
						if (newSpacing > 10.0F) {
							matrix1.set(CollageState.matrixC);
							// Example: copied scale 2.0 and fingers spread from 100 to 600 pixels.
							// A factor of 6 would give 12, so it becomes 9.5 / 2.0 = 4.75. Only
							// MSCALE_X is tested, and the same factor is applied to both axes.
							float scaleFactor = newSpacing / startSpacing;
							values = new float[9];
							matrix1.getValues(values);
							float newScale = scaleFactor * values[Matrix.MSCALE_X];
							// clamp the resulting scale to [0.3, 9.5]
							if (newScale > 9.5F)
								scaleFactor = 9.5F / values[Matrix.MSCALE_X];
							else if (newScale < 0.3F)
								scaleFactor = 0.3F / values[Matrix.MSCALE_X];
							// Scales about the midpoint fixed at ACTION_POINTER_DOWN rather than
							// the current midpoint, so the pivot stays put during the pinch.
							matrix1.postScale(scaleFactor, scaleFactor, midPoint.x,
									midPoint.y);
						}
					}
					break;
				// Second finger down: record the start distance and midpoint and copy matrix1
				// again, so the zoom is measured from the matrix as it stands, including any pan
				// done so far.
				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(event);
					CollageState.matrixC.set(matrix1);
					computeMidpoint(midPoint, event);
					mode = 2;
					startCoords = new float[4];
					startCoords[0] = event.getX(0);
					startCoords[1] = event.getX(1);
					startCoords[2] = event.getY(0);
					startCoords[3] = event.getY(1);
					break;
				}
				// Applied on every event, including ones that changed nothing, so the view always
				// shows matrix1.
				imageView.setImageMatrix(matrix1);
				// Falls back to the MultiTouchDetector's own result when neither the in-progress
				// check nor the GestureDetector counted the event as handled.
				if (!handled)
					handled = multiTouchHandled;
				return handled;
			}
		});
		// Same logic as frame 1's listener, using matrix2, matrixMode2, gestureDetector2 and
		// CollageState.matrixD.
		frame2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				selectedFrame = 2;
				ImageView imageView = (ImageView) view;
				keepLastEvent(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
				boolean handled = multiTouchDetector.isInProgress();
				if (!handled)
					handled = gestureDetector2.onTouchEvent(event);
				if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
					TextActivity.homeContainer.deselect();
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				default:
					break;
				case MotionEvent.ACTION_DOWN:
					// Captures frame 2's crop matrix only once, until a finished drag sets
					// matrixMode2 back to false.
					if (!matrixMode2) {
						Matrix cropMatrix = frame2.getImageMatrix();
						matrix2.set(cropMatrix);
						frame2.setScaleType(ImageView.ScaleType.MATRIX);
						matrixMode2 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixD.set(matrix2);
					startPoint.set(event.getX(),
							event.getY());
					mode = 1;
					startCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					mode = 0;
					startCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					float[] values;
					if (mode == 1 && imageView.getDrawable() != null) {
						// Restoring from matrixD on each move makes the pan relative to
						// ACTION_DOWN, not to the previous event.
						matrix2.set(CollageState.matrixD);
						matrix2.getValues(matrixValues);
						translateX = matrixValues[Matrix.MTRANS_X];
						translateY = matrixValues[Matrix.MTRANS_Y];
						scaledWidth = (matrixValues[Matrix.MSCALE_X] * imageView.getDrawable()
								.getIntrinsicWidth());
						scaledHeight = (matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable()
								.getIntrinsicHeight());
						deltaX = (event.getX() - startPoint.x);
						deltaY = (event.getY() - startPoint.y);
						if (translateX + deltaX > 0.0F)
							deltaX = (-translateX);
						if (translateX + deltaX + scaledWidth < imageView.getWidth())
							deltaX = imageView.getWidth() - translateX - scaledWidth;
						if (translateY + deltaY > 0.0F)
							deltaY = (-translateY);
						if (translateY + deltaY + scaledHeight < imageView.getHeight())
							deltaY = imageView.getHeight() - translateY - scaledHeight;
						matrix2.postTranslate(deltaX, deltaY);
					} else if ((mode == 2)
							&& (event.getPointerCount() == 2)) {
						float newSpacing = spacing(event);
						if (newSpacing > 10.0F) {
							matrix2.set(CollageState.matrixD);
							float scaleFactor = newSpacing / startSpacing;
							values = new float[9];
							matrix2.getValues(values);
							float newScale = scaleFactor * values[Matrix.MSCALE_X];
							if (newScale > 9.5F)
								scaleFactor = 9.5F / values[Matrix.MSCALE_X];
							else if (newScale < 0.3F)
								scaleFactor = 0.3F / values[Matrix.MSCALE_X];
							matrix2.postScale(scaleFactor, scaleFactor, midPoint.x,
									midPoint.y);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// Starting a pinch copies matrix2 into matrixD, so zoom moves begin from the
					// panned position.
					startSpacing = spacing(event);
					CollageState.matrixD.set(matrix2);
					computeMidpoint(midPoint, event);
					mode = 2;
					startCoords = new float[4];
					startCoords[0] = event.getX(0);
					startCoords[1] = event.getX(1);
					startCoords[2] = event.getY(0);
					startCoords[3] = event.getY(1);
					break;
				}
				imageView.setImageMatrix(matrix2);
				if (!handled)
					handled = multiTouchHandled;
				return handled;
			}
		});
		// Same logic as frame 1's listener, using matrix3, matrixMode3, gestureDetector3 and
		// CollageState.matrixE.
		frame3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				selectedFrame = 3;
				ImageView imageView = (ImageView) view;
				keepLastEvent(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
				boolean handled = multiTouchDetector.isInProgress();
				if (!handled)
					handled = gestureDetector3.onTouchEvent(event);
				if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
					TextActivity.homeContainer.deselect();
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				default:
					break;
				case MotionEvent.ACTION_DOWN:
					if (!matrixMode3) {
						Matrix cropMatrix = frame3.getImageMatrix();
						matrix3.set(cropMatrix);
						frame3.setScaleType(ImageView.ScaleType.MATRIX);
						matrixMode3 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixE.set(matrix3);
					startPoint.set(event.getX(),
							event.getY());
					mode = 1;
					startCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					mode = 0;
					startCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					float[] values;
					if (mode == 1 && imageView.getDrawable() != null) {
						// Each move starts again from the gesture-start copy in matrixE.
						matrix3.set(CollageState.matrixE);
						matrix3.getValues(matrixValues);
						translateX = matrixValues[Matrix.MTRANS_X];
						translateY = matrixValues[Matrix.MTRANS_Y];
						scaledWidth = (matrixValues[Matrix.MSCALE_X] * imageView.getDrawable()
								.getIntrinsicWidth());
						scaledHeight = (matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable()
								.getIntrinsicHeight());
						deltaX = (event.getX() - startPoint.x);
						deltaY = (event.getY() - startPoint.y);
						if (translateX + deltaX > 0.0F)
							deltaX = (-translateX);
						if (translateX + deltaX + scaledWidth < imageView.getWidth())
							deltaX = imageView.getWidth() - translateX - scaledWidth;
						if (translateY + deltaY > 0.0F)
							deltaY = (-translateY);
						if (translateY + deltaY + scaledHeight < imageView.getHeight())
							deltaY = imageView.getHeight() - translateY - scaledHeight;
						matrix3.postTranslate(deltaX, deltaY);
					} else if ((mode == 2)
							&& (event.getPointerCount() == 2)) {
						float newSpacing = spacing(event);
						if (newSpacing > 10.0F) {
							// Zoom restarts from matrixE on each move, so the clamped factor is
							// measured against the scale at pinch start.
							matrix3.set(CollageState.matrixE);
							float scaleFactor = newSpacing / startSpacing;
							values = new float[9];
							matrix3.getValues(values);
							float newScale = scaleFactor * values[Matrix.MSCALE_X];
							if (newScale > 9.5F)
								scaleFactor = 9.5F / values[Matrix.MSCALE_X];
							else if (newScale < 0.3F)
								scaleFactor = 0.3F / values[Matrix.MSCALE_X];
							matrix3.postScale(scaleFactor, scaleFactor, midPoint.x,
									midPoint.y);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(event);
					CollageState.matrixE.set(matrix3);
					computeMidpoint(midPoint, event);
					mode = 2;
					startCoords = new float[4];
					startCoords[0] = event.getX(0);
					startCoords[1] = event.getX(1);
					startCoords[2] = event.getY(0);
					startCoords[3] = event.getY(1);
					break;
				}
				imageView.setImageMatrix(matrix3);
				if (!handled)
					handled = multiTouchHandled;
				return handled;
			}
		});
		// Same logic as frame 1's listener, using matrix4, matrixMode4, gestureDetector4 and
		// CollageState.matrixF.
		frame4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				selectedFrame = 4;
				ImageView imageView = (ImageView) view;
				keepLastEvent(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
				boolean handled = multiTouchDetector.isInProgress();
				if (!handled)
					handled = gestureDetector4.onTouchEvent(event);
				if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
					TextActivity.homeContainer.deselect();
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				default:
					break;
				case MotionEvent.ACTION_DOWN:
					if (!matrixMode4) {
						Matrix cropMatrix = frame4.getImageMatrix();
						matrix4.set(cropMatrix);
						frame4.setScaleType(ImageView.ScaleType.MATRIX);
						matrixMode4 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixF.set(matrix4);
					startPoint.set(event.getX(),
							event.getY());
					mode = 1;
					startCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					mode = 0;
					startCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					float[] values;
					if (mode == 1 && imageView.getDrawable() != null) {
						// Each move starts again from the gesture-start copy in matrixF.
						matrix4.set(CollageState.matrixF);
						matrix4.getValues(matrixValues);
						translateX = matrixValues[Matrix.MTRANS_X];
						translateY = matrixValues[Matrix.MTRANS_Y];
						scaledWidth = (matrixValues[Matrix.MSCALE_X] * imageView.getDrawable()
								.getIntrinsicWidth());
						scaledHeight = (matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable()
								.getIntrinsicHeight());
						deltaX = (event.getX() - startPoint.x);
						deltaY = (event.getY() - startPoint.y);
						if (translateX + deltaX > 0.0F)
							deltaX = (-translateX);
						if (translateX + deltaX + scaledWidth < imageView.getWidth())
							deltaX = imageView.getWidth() - translateX - scaledWidth;
						if (translateY + deltaY > 0.0F)
							deltaY = (-translateY);
						if (translateY + deltaY + scaledHeight < imageView.getHeight())
							deltaY = imageView.getHeight() - translateY - scaledHeight;
						matrix4.postTranslate(deltaX, deltaY);
					} else if ((mode == 2)
							&& (event.getPointerCount() == 2)) {
						float newSpacing = spacing(event);
						if (newSpacing > 10.0F) {
							matrix4.set(CollageState.matrixF);
							float scaleFactor = newSpacing / startSpacing;
							values = new float[9];
							matrix4.getValues(values);
							float newScale = scaleFactor * values[Matrix.MSCALE_X];
							if (newScale > 9.5F)
								scaleFactor = 9.5F / values[Matrix.MSCALE_X];
							else if (newScale < 0.3F)
								scaleFactor = 0.3F / values[Matrix.MSCALE_X];
							matrix4.postScale(scaleFactor, scaleFactor, midPoint.x,
									midPoint.y);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(event);
					CollageState.matrixF.set(matrix4);
					computeMidpoint(midPoint, event);
					mode = 2;
					startCoords = new float[4];
					startCoords[0] = event.getX(0);
					startCoords[1] = event.getX(1);
					startCoords[2] = event.getY(0);
					startCoords[3] = event.getY(1);
					break;
				}
				imageView.setImageMatrix(matrix4);
				if (!handled)
					handled = multiTouchHandled;
				return handled;
			}
		});
		// Same logic as frame 1's listener, using matrix5, matrixMode5, gestureDetector5 and
		// CollageState.matrixG.
		frame5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				selectedFrame = 5;
				ImageView imageView = (ImageView) view;
				keepLastEvent(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
				boolean handled = multiTouchDetector.isInProgress();
				if (!handled)
					handled = gestureDetector5.onTouchEvent(event);
				if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
					TextActivity.homeContainer.deselect();
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				default:
					break;
				case MotionEvent.ACTION_DOWN:
					if (!matrixMode5) {
						Matrix cropMatrix = frame5.getImageMatrix();
						matrix5.set(cropMatrix);
						frame5.setScaleType(ImageView.ScaleType.MATRIX);
						matrixMode5 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixG.set(matrix5);
					startPoint.set(event.getX(),
							event.getY());
					mode = 1;
					startCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					mode = 0;
					startCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					float[] values;
					if (mode == 1 && imageView.getDrawable() != null) {
						// Each move starts again from the gesture-start copy in matrixG.
						matrix5.set(CollageState.matrixG);
						matrix5.getValues(matrixValues);
						translateX = matrixValues[Matrix.MTRANS_X];
						translateY = matrixValues[Matrix.MTRANS_Y];
						scaledWidth = (matrixValues[Matrix.MSCALE_X] * imageView.getDrawable()
								.getIntrinsicWidth());
						scaledHeight = (matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable()
								.getIntrinsicHeight());
						deltaX = (event.getX() - startPoint.x);
						deltaY = (event.getY() - startPoint.y);
						if (translateX + deltaX > 0.0F)
							deltaX = (-translateX);
						if (translateX + deltaX + scaledWidth < imageView.getWidth())
							deltaX = imageView.getWidth() - translateX - scaledWidth;
						if (translateY + deltaY > 0.0F)
							deltaY = (-translateY);
						if (translateY + deltaY + scaledHeight < imageView.getHeight())
							deltaY = imageView.getHeight() - translateY - scaledHeight;
						matrix5.postTranslate(deltaX, deltaY);
					} else if ((mode == 2)
							&& (event.getPointerCount() == 2)) {
						float newSpacing = spacing(event);
						if (newSpacing > 10.0F) {
							matrix5.set(CollageState.matrixG);
							float scaleFactor = newSpacing / startSpacing;
							values = new float[9];
							matrix5.getValues(values);
							float newScale = scaleFactor * values[Matrix.MSCALE_X];
							if (newScale > 9.5F)
								scaleFactor = 9.5F / values[Matrix.MSCALE_X];
							else if (newScale < 0.3F)
								scaleFactor = 0.3F / values[Matrix.MSCALE_X];
							matrix5.postScale(scaleFactor, scaleFactor, midPoint.x,
									midPoint.y);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(event);
					CollageState.matrixG.set(matrix5);
					computeMidpoint(midPoint, event);
					mode = 2;
					startCoords = new float[4];
					startCoords[0] = event.getX(0);
					startCoords[1] = event.getX(1);
					startCoords[2] = event.getY(0);
					startCoords[3] = event.getY(1);
					break;
				}
				imageView.setImageMatrix(matrix5);
				if (!handled)
					handled = multiTouchHandled;
				return handled;
			}
		});
		// Same logic as frame 1's listener, using matrix6, matrixMode6, gestureDetector6 and
		// CollageState.matrixH.
		frame6.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				selectedFrame = 6;
				ImageView imageView = (ImageView) view;
				keepLastEvent(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(imageView, event);
				boolean handled = multiTouchDetector.isInProgress();
				if (!handled)
					handled = gestureDetector6.onTouchEvent(event);
				if ((TextActivity.targetMode == 3) && (TextActivity.homeContainer != null))
					TextActivity.homeContainer.deselect();
				if ((StickersAct.stickerMode == 3) && (StickersAct.stickerEditor != null)) {
					StickersAct.stickerEditor.deselect();
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				default:
					break;
				case MotionEvent.ACTION_DOWN:
					if (!matrixMode6) {
						Matrix cropMatrix = frame6.getImageMatrix();
						matrix6.set(cropMatrix);
						frame6.setScaleType(ImageView.ScaleType.MATRIX);
						matrixMode6 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixH.set(matrix6);
					startPoint.set(event.getX(),
							event.getY());
					mode = 1;
					startCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					mode = 0;
					startCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					float[] values;
					if (mode == 1 && imageView.getDrawable() != null) {
						// Each move starts again from the gesture-start copy in matrixH.
						matrix6.set(CollageState.matrixH);
						matrix6.getValues(matrixValues);
						translateX = matrixValues[Matrix.MTRANS_X];
						translateY = matrixValues[Matrix.MTRANS_Y];
						scaledWidth = (matrixValues[Matrix.MSCALE_X] * imageView.getDrawable()
								.getIntrinsicWidth());
						scaledHeight = (matrixValues[Matrix.MSCALE_Y] * imageView.getDrawable()
								.getIntrinsicHeight());
						deltaX = (event.getX() - startPoint.x);
						deltaY = (event.getY() - startPoint.y);
						if (translateX + deltaX > 0.0F)
							deltaX = (-translateX);
						if (translateX + deltaX + scaledWidth < imageView.getWidth())
							deltaX = imageView.getWidth() - translateX - scaledWidth;
						if (translateY + deltaY > 0.0F)
							deltaY = (-translateY);
						if (translateY + deltaY + scaledHeight < imageView.getHeight())
							deltaY = imageView.getHeight() - translateY - scaledHeight;
						matrix6.postTranslate(deltaX, deltaY);
					} else if ((mode == 2)
							&& (event.getPointerCount() == 2)) {
						float newSpacing = spacing(event);
						if (newSpacing > 10.0F) {
							matrix6.set(CollageState.matrixH);
							float scaleFactor = newSpacing / startSpacing;
							values = new float[9];
							matrix6.getValues(values);
							float newScale = scaleFactor * values[Matrix.MSCALE_X];
							if (newScale > 9.5F)
								scaleFactor = 9.5F / values[Matrix.MSCALE_X];
							else if (newScale < 0.3F)
								scaleFactor = 0.3F / values[Matrix.MSCALE_X];
							matrix6.postScale(scaleFactor, scaleFactor, midPoint.x,
									midPoint.y);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(event);
					CollageState.matrixH.set(matrix6);
					computeMidpoint(midPoint, event);
					mode = 2;
					startCoords = new float[4];
					startCoords[0] = event.getX(0);
					startCoords[1] = event.getX(1);
					startCoords[2] = event.getY(0);
					startCoords[3] = event.getY(1);
					break;
				}
				imageView.setImageMatrix(matrix6);
				if (!handled)
					handled = multiTouchHandled;
				return handled;
			}
		});
		// Drop handling for corner view 1. It returns true for every action, including
		// ACTION_DRAG_STARTED, so the view stays registered for the whole drag and also receives
		// ACTION_DRAG_ENDED.
		dragListener1 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View view, DragEvent event) {
				int action = event.getAction();
				// Shape shown on the corner view while a drag hovers over it.
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DROP:
					// swap the images of the drop target and the dragged frame
					ImageView targetView = frame1;
					// The local state is the frame passed to startDrag in onLongPress. Dropping
					// frame 1 on its own corner swaps its drawable with itself, which leaves it
					// unchanged.
					ImageView sourceView = (ImageView) event.getLocalState();
					Drawable targetDrawable = targetView.getDrawable();
					Drawable sourceDrawable = sourceView.getDrawable();
					sourceView.setImageDrawable(targetDrawable);
					targetView.setImageDrawable(sourceDrawable);
					break;
				// ACTION_DRAG_ENDED reaches every listener that accepted the drag, so after any
				// drag all six frames go back to CENTER_CROP and their matrixMode flags clear. The
				// next touch on each frame then recaptures its crop matrix.
				case DragEvent.ACTION_DRAG_ENDED:
					view.setBackgroundDrawable(defaultBackground);
					frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixMode1 = false;
					break;
				// Highlights the corner while the drag is over it; ACTION_DRAG_EXITED and
				// ACTION_DRAG_ENDED put the background back.
				case DragEvent.ACTION_DRAG_ENTERED:
					view.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					view.setBackgroundDrawable(defaultBackground);
					break;
				default:
					break;
				}
				return true;
			}
		};
		// Same as dragListener1, for frame 2 and matrixMode2.
		dragListener2 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View view, DragEvent event) {
				int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DROP:
					ImageView targetView = frame2;
					ImageView sourceView = (ImageView) event
							.getLocalState();
					Drawable targetDrawable = targetView.getDrawable();
					Drawable sourceDrawable = sourceView.getDrawable();
					sourceView.setImageDrawable(targetDrawable);
					targetView.setImageDrawable(sourceDrawable);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					view.setBackgroundDrawable(defaultBackground);
					frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixMode2 = false;
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					view.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					view.setBackgroundDrawable(defaultBackground);
					break;
				default:
					break;
				}
				return true;
			}
		};
		// Same as dragListener1, for frame 3 and matrixMode3.
		dragListener3 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View view, DragEvent event) {
				int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DROP:
					ImageView targetView = frame3;
					ImageView sourceView = (ImageView) event
							.getLocalState();
					Drawable targetDrawable = targetView.getDrawable();
					Drawable sourceDrawable = sourceView.getDrawable();
					sourceView.setImageDrawable(targetDrawable);
					targetView.setImageDrawable(sourceDrawable);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					view.setBackgroundDrawable(defaultBackground);
					frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixMode3 = false;
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					view.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					view.setBackgroundDrawable(defaultBackground);
					break;
				default:
					break;
				}
				return true;
			}
		};
		// Same as dragListener1, for frame 4 and matrixMode4.
		dragListener4 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View view, DragEvent event) {
				int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DROP:
					ImageView targetView = frame4;
					ImageView sourceView = (ImageView) event
							.getLocalState();
					Drawable targetDrawable = targetView.getDrawable();
					Drawable sourceDrawable = sourceView.getDrawable();
					sourceView.setImageDrawable(targetDrawable);
					targetView.setImageDrawable(sourceDrawable);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					view.setBackgroundDrawable(defaultBackground);
					frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixMode4 = false;
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					view.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					view.setBackgroundDrawable(defaultBackground);
					break;
				default:
					break;
				}
				return true;
			}
		};
		// Same as dragListener1, for frame 5 and matrixMode5.
		dragListener5 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View view, DragEvent event) {
				int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DROP:
					ImageView targetView = frame5;
					ImageView sourceView = (ImageView) event
							.getLocalState();
					Drawable targetDrawable = targetView.getDrawable();
					Drawable sourceDrawable = sourceView.getDrawable();
					sourceView.setImageDrawable(targetDrawable);
					targetView.setImageDrawable(sourceDrawable);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					view.setBackgroundDrawable(defaultBackground);
					frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixMode5 = false;
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					view.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					view.setBackgroundDrawable(defaultBackground);
					break;
				default:
					break;
				}
				return true;
			}
		};
		// Same as dragListener1, for frame 6 and matrixMode6.
		dragListener6 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View view, DragEvent event) {
				int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (action) {
				case DragEvent.ACTION_DROP:
					ImageView targetView = frame6;
					ImageView sourceView = (ImageView) event
							.getLocalState();
					Drawable targetDrawable = targetView.getDrawable();
					Drawable sourceDrawable = sourceView.getDrawable();
					sourceView.setImageDrawable(targetDrawable);
					targetView.setImageDrawable(sourceDrawable);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					view.setBackgroundDrawable(defaultBackground);
					frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
					matrixMode6 = false;
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					view.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					view.setBackgroundDrawable(defaultBackground);
					break;
				default:
					break;
				}
				return true;
			}
		};
		// Listeners are set on the corner views, not on the frames, so a frame is swapped by
		// dropping it on a corner view.
		cornerView1.setOnDragListener(dragListener1);
		cornerView2.setOnDragListener(dragListener2);
		cornerView3.setOnDragListener(dragListener3);
		cornerView4.setOnDragListener(dragListener4);
		cornerView5.setOnDragListener(dragListener5);
		cornerView6.setOnDragListener(dragListener6);
		return rootView;
	}

	/**
	 * Clears the static listeners and corner views, so the class stops referring to this fragment
	 * and its views once the fragment is destroyed, then requests a garbage collection.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cornerView1 = cornerView2 = cornerView3 = null;
		cornerView4 = cornerView5 = cornerView6 = null;
		dragListener1 = dragListener2 = dragListener3 = null;
		dragListener4 = dragListener5 = dragListener6 = null;
		System.gc();
	}

	/**
	 * Returns false, so a plain ACTION_DOWN does not count as handled by the GestureDetector.
	 */
	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Starts a drag of the frame named by selectedFrame, but only if the last stored event had
	 * exactly one pointer, so a long press during a pinch starts no drag. The frame itself is
	 * passed as local state, which the drop listeners read to swap drawables; the ClipData carries
	 * empty text. A selectedFrame outside 1 to 6 does nothing.
	 */
	@Override
	public void onLongPress(MotionEvent event) {
		if ((selectedFrame == 1) && (lastEvent.getPointerCount() == 1)) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame1);
			frame1.startDrag(data, shadowBuilder, frame1, 0);
			frame1.setVisibility(View.VISIBLE);
			frame1.onLongPress(event);
		} else if ((selectedFrame == 2) && (lastEvent.getPointerCount() == 1)) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame2);
			frame2.startDrag(data, shadowBuilder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);
			frame2.onLongPress(event);
		} else if ((selectedFrame == 3) && (lastEvent.getPointerCount() == 1)) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame3);
			frame3.startDrag(data, shadowBuilder, frame3, 0);
			frame3.setVisibility(View.VISIBLE);
			frame3.onLongPress(event);
		} else if ((selectedFrame == 4) && (lastEvent.getPointerCount() == 1)) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame4);
			frame4.startDrag(data, shadowBuilder, frame4, 0);
			frame4.setVisibility(View.VISIBLE);
			frame4.onLongPress(event);
		} else if ((selectedFrame == 5) && (lastEvent.getPointerCount() == 1)) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame5);
			frame5.startDrag(data, shadowBuilder, frame5, 0);
			frame5.setVisibility(View.VISIBLE);
			frame5.onLongPress(event);
		} else if ((selectedFrame == 6) && (lastEvent.getPointerCount() == 1)) {
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					frame6);
			frame6.startDrag(data, shadowBuilder, frame6, 0);
			frame6.setVisibility(View.VISIBLE);
			frame6.onLongPress(event);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Returns false; panning is handled by the frame touch listeners, not by scroll callbacks.
	 */
	@Override
	public boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	/**
	 * Gathers focus, span and scale from the MultiTouchDetector into a TransformParams.
	 * onScaleBegin stores the starting focus and span, and onScale measures translation and
	 * rotation against them.
	 */
	private class ScaleGestureHandler extends MultiTouchDetector.MultiTouchListener {
		private float startFocusX;
		private float startFocusY;
		private AngleTracker startSpan = new AngleTracker();
		public boolean isRotateEnabled = true;
		public boolean isTranslateEnabled = true;
		public boolean isScaleEnabled = true;
		public float minimumScale = 0.1F;
		public float maximumScale = 10.0F;

		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			startFocusX = detector.getFocusX();
			startFocusY = detector.getFocusY();
			// Span vector at gesture start; rotation is the angle AngleTracker.getAngle computes
			// from this vector to the current one.
			startSpan.set(detector.getCurrentSpanVector());
			return true;
		}

		// builds the transform for the gesture; it is not applied here
		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			TransformParams transform = new TransformParams();
			// A disabled component gets its neutral value: scale 1, angle 0, offset 0.
			if (isScaleEnabled)
				transform.deltaScale = detector.getScaleFactor();
			else
				transform.deltaScale = 1.0F;
			if (isRotateEnabled)
				transform.deltaAngle = AngleTracker
						.getAngle(startSpan, detector.getCurrentSpanVector());
			else
				transform.deltaAngle = 0.0F;
			if (isTranslateEnabled) {
				transform.deltaX = (detector
						.getFocusX() - startFocusX);
				transform.deltaY = (detector
						.getFocusY() - startFocusY);
			} else {
				transform.deltaX = 0.0F;
				transform.deltaY = 0.0F;
			}
			// The pivot stays at the starting focus, so scaling and rotation turn about where the
			// gesture began.
			transform.pivotX = startFocusX;
			transform.pivotY = startFocusY;
			// The limits are copied into the transform but not applied; onScale does not clamp
			// deltaScale.
			transform.minimumScale = minimumScale;
			transform.maximumScale = maximumScale;
			return false;
		}
	}

	/**
	 * Holds one gesture step: offsets in pixels, scale factor, angle, pivot and scale limits. Only
	 * onScale fills it.
	 */
	private class TransformParams {
		public float deltaX;
		public float deltaY;
		public float deltaScale;
		public float deltaAngle;
		public float pivotX;
		public float pivotY;
		public float minimumScale;
		public float maximumScale;
	}
}

/*
 * Shows a seven-frame photo collage and lets the user pan, pinch-zoom and swap the pictures in its
 * frames. onCreateView inflates the layout, applies the background, margins and zoom taken from
 * CollageState and HomeActivity, and installs a touch listener on each frame and a drag listener
 * on each corner view. onActivityCreated and onActivityResult then fill the frames with
 * CollageState bitmaps. Each touch listener copies its frame's matrix into a CollageState matrix
 * when a finger goes down, then rebuilds the frame's matrix from that copy on every move, so pans
 * and zooms are measured from the start of the gesture. A long press starts a system drag of the
 * last touched frame, and dropping it on a corner view swaps the two frames' drawables.
 */
package bramevia.photography.photo_collage_photo_editor.fragments5;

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

/**
 * Of the GestureDetector callbacks, only onLongPress does any work; the others return false or do
 * nothing. Every frame's detector reports to this one fragment, which is why activeFrame is needed
 * to tell the frames apart.
 */
public class SevenFrameCollageFragment extends Fragment implements GestureDetector.OnGestureListener
{
	/**
	 * Static drop listeners, one per corner view. Each is created in onCreateView, attached to the
	 * corner view with the same number, and set back to null in onDestroy.
	 */
	public static View.OnDragListener cornerDropListener1, cornerDropListener2, cornerDropListener3,
			cornerDropListener4, cornerDropListener5, cornerDropListener6, cornerDropListener7;
	/**
	 * Static drop-target views, found by id in onCreateView. Dropping a dragged frame on
	 * cornerViewN swaps pictures with frameN. onDestroy clears them.
	 */
	public static ImageView cornerView1, cornerView2, cornerView3, cornerView4,
			cornerView5, cornerView6, cornerView7;
	/**
	 * The seven photo frames. Each one is cast to ImageView in its touch listener, and its image
	 * matrix is driven by the matching matrix1..matrix7 field.
	 */
	ZoomableRelativeLayout frame1, frame2, frame3, frame4, frame5, frame6,
			frame7;
	/**
	 * Layout params with MATCH_PARENT size and a margin of CollageState.maxCount on every side.
	 * They are built in onCreateView and given to the frames in the same order.
	 */
	RelativeLayout.LayoutParams frameParams1 = null, frameParams2 = null,
			frameParams3 = null, frameParams4 = null, frameParams5 = null,
			frameParams6 = null, frameParams7 = null, frameParams8 = null;
	private LinearLayout backgroundLayout;
	private Drawable defaultBackground;
	/**
	 * Number (1 to 7) of the frame that most recently received a touch event. onLongPress reads it
	 * to decide which frame to start dragging.
	 */
	private int activeFrame;

	/**
	 * A single multi-touch detector is shared by all seven frames. Each touch listener passes its
	 * own view along with the event.
	 */
	private MultiTouchDetector scaleDetector;
	/**
	 * A private copy of the latest touch event on any frame, kept by keepLastEvent. onLongPress
	 * reads its pointer count so that a drag is never started while two fingers are down.
	 */
	MotionEvent lastEvent;

	/**
	 * Clamped pan offset for the current move event, measured from the finger-down point rather
	 * than from the previous move.
	 */
	private float dragX, dragY;
	/**
	 * Reusable buffer for Matrix.getValues in the drag branch. Its slots are read through the
	 * Matrix.MTRANS_* and MSCALE_* indices.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Translation and scaled image size read from the gesture-start matrix on each drag move. The
	 * pan clamp uses them to keep the image edges outside the frame.
	 */
	float transX = 0f, transY = 0f, scaledWidth = 0f, scaledHeight = 0f;
	private GestureDetector gestureDetector1;
	private GestureDetector gestureDetector2;
	private GestureDetector gestureDetector3;
	private GestureDetector gestureDetector4;
	private GestureDetector gestureDetector5;
	private GestureDetector gestureDetector6;
	private GestureDetector gestureDetector7;
	/**
	 * Gesture state shared by all frames: 0 means idle, 1 means a one-finger drag (set on
	 * ACTION_DOWN), and 2 means a two-finger pinch (set on ACTION_POINTER_DOWN).
	 */
	int touchMode = 0;
	float extraScale = 0f;
	/**
	 * startPoint is where the first finger went down, and drag offsets are measured from it.
	 * focusPoint is the midpoint of the two fingers at pinch start, and it serves as the fixed
	 * pivot for postScale.
	 */
	PointF startPoint = new PointF(), focusPoint = new PointF();
	/**
	 * Distance between the two fingers at pinch start. It is the denominator of the zoom ratio on
	 * each move.
	 */
	float startSpacing = 1f;
	/**
	 * Pointer positions captured at pinch start, stored as x0, x1, y0, y1. The field is reset to
	 * null on ACTION_DOWN and ACTION_POINTER_UP.
	 */
	float[] pointerCoords = null;
	float lastSpacing = 0f;

	/**
	 * Each saved flag records whether its frame's CENTER_CROP matrix has already been copied into
	 * the paired Matrix and the frame switched to MATRIX scale type. The frame's drop listener
	 * clears the flag again on DRAG_ENDED.
	 */
	private boolean matrix1Saved;
	private Matrix matrix1 = new Matrix();
	private boolean matrixSaved2;
	private Matrix matrix2 = new Matrix();
	private boolean matrixSaved3;
	private Matrix matrix3 = new Matrix();
	private boolean matrixSaved4;
	private Matrix matrix4 = new Matrix();
	private boolean matrixSaved5;
	private Matrix matrix5 = new Matrix();
	private boolean matrixSaved6;
	private Matrix matrix6 = new Matrix();
	private boolean matrixSaved7;
	private Matrix matrix7 = new Matrix();

	/**
	 * Returns the straight-line distance between pointers 0 and 1, so the event must carry at
	 * least two pointers. For example, pointers at (0, 0) and (30, 40) give sqrt(900 + 1600) = 50.
	 */
	private float spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Sets the scaling pivot from the first two pointers: each coordinate
	 * sum is divided by two.
	 *
	 * @param point PointF
	 * @param event MotionEvent
	 */
	private void midPoint(PointF point, MotionEvent event)
	{
		// Example: pointers at (100, 200) and (300, 400) give sums (400, 600) and set the point to
		// (200, 300).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * The event handed to onTouch is reused by the system once the call returns, so an independent
	 * copy is obtained here. The previous copy is recycled first so that only one copy is held at
	 * a time.
	 */
	private void keepLastEvent(MotionEvent event)
	{
		if (lastEvent != null)
		{
			lastEvent.recycle();
		}
		lastEvent = MotionEvent.obtain(event);
	}

	/**
	 * Listener for <code>MultiTouchDetector</code> that records the focus point and
	 * angle at the start of a gesture and builds a {@link TransformState} on each scale step.
	 */
	private class PinchZoomListener extends MultiTouchDetector.MultiTouchListener
	{
		// the angle as of the start of transformation
		private AngleTracker startVector = new AngleTracker();

		// the point between the two pointers
		private float focusX, focusY;
		// enable or disable rotate
		public boolean rotateEnabled = true;
		// enable or disable translate
		public boolean translateEnabled = true;
		// enable or disable scale
		public boolean scaleEnabled = true;
		// minimum scale limit
		public float minScale = 0.1f;
		// maximum scale limit
		public float maxScale = 10.0f;


		/**
		 * Stores the focus point and the span vector at the start of the gesture. onScale measures
		 * translation and rotation against these stored values, not against the previous step.
		 */
		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector)
		{
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();

			startVector.set(detector.getCurrentSpanVector());
			return true;
		}

		/**
		 * Builds a TransformState for this step. Any of scale, rotation or translation that is
		 * disabled gets its neutral value (1, 0 or 0), and the pivot stays at the focus point
		 * recorded in onScaleBegin.
		 */
		@Override
		public boolean onScale(View view, MultiTouchDetector detector)
		{
			TransformState state = new TransformState();

			// The scale factor comes straight from the detector, and minScale/maxScale are only
			// copied into the state here, not applied.
			state.scale = scaleEnabled ? detector.getScaleFactor() : 1f;
			state.rotation = rotateEnabled ? AngleTracker
					.getAngle(startVector, detector.getCurrentSpanVector()) : 0f;
			// Translation is the total drift of the focus point since onScaleBegin. For example, a
			// focus that started at (100, 100) and is now at (130, 90) gives dx = 30 and dy = -10.
			state.dx = translateEnabled ? detector.getFocusX() - focusX : 0;
			state.dy = translateEnabled ? detector.getFocusY() - focusY : 0;
			state.pivotX = focusX;
			state.pivotY = focusY;
			state.minScaleLimit = minScale;
			state.maxScaleLimit = maxScale;

			return false;
		}
	}

	/**
	 * This class holds the state of a scale
	 * action.
	 */
	private class TransformState
	{
		/**
		 * The pivot/focus point of the operation on the X axis
		 */
		public float pivotX;
		/**
		 * The pivot/focus point of the operation on the Y axis
		 */
		public float pivotY;
		/**
		 * The translation of this operation on the X axis
		 */
		public float dx; // translate
		/**
		 * The translation of this operation on the Y axis
		 */
		public float dy;
		/**
		 * The rotation of this operation
		 */
		public float rotation;
		/**
		 * The scale of this operation, relative to 1.0 (e.g. 2.0 = 200%)
		 */
		public float scale;
		/**
		 * The minimum scale limit
		 */
		public float minScaleLimit;
		/**
		 * The maximum scale limit
		 */
		public float maxScaleLimit;
	}

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them; all
	 * setup happens in onCreateView.
	 */
	public SevenFrameCollageFragment()
	{
	}

	/**
	 * Builds the whole interactive collage. It must run before onActivityCreated and
	 * onActivityResult, because both write into the frame fields assigned here. The touch and drop
	 * listeners it installs close over this fragment's fields.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState)
	{

		// The fragment manager attaches the view itself, so attachToRoot is false.
		View myFragmentView = inflater.inflate(
				R.layout.seven2_fragment_layout, container, false);
		frame1 = (ZoomableRelativeLayout) myFragmentView
				.findViewById(R.id.image_division2_firstframe_1);
		frame2 = (ZoomableRelativeLayout) myFragmentView
				.findViewById(R.id.image_division2_firstframe_2);
		frame3 = (ZoomableRelativeLayout) myFragmentView
				.findViewById(R.id.image_division2_firstframe_3);
		frame4 = (ZoomableRelativeLayout) myFragmentView
				.findViewById(R.id.image_division2_firstframe_4);
		frame5 = (ZoomableRelativeLayout) myFragmentView
				.findViewById(R.id.image_division2_firstframe_5);
		frame6 = (ZoomableRelativeLayout) myFragmentView
				.findViewById(R.id.image_division2_firstframe_6);
		frame7 = (ZoomableRelativeLayout) myFragmentView
				.findViewById(R.id.image_division2_firstframe_7);
		// Every frame starts in CENTER_CROP, so on the first touch getImageMatrix returns the crop
		// matrix the view computed. Copying that matrix before switching to MATRIX keeps the
		// picture from jumping.
		frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);

		cornerView1 = (ImageView) myFragmentView
				.findViewById(R.id.image_division2_secondframe_corner);
		cornerView2 = (ImageView) myFragmentView
				.findViewById(R.id.image_division2_secondframe_corner1);
		cornerView3 = (ImageView) myFragmentView
				.findViewById(R.id.image_division2_secondframe_corner2);
		cornerView4 = (ImageView) myFragmentView
				.findViewById(R.id.image_division2_secondframe_corner3);
		cornerView5 = (ImageView) myFragmentView
				.findViewById(R.id.image_division2_secondframe_corner4);
		cornerView6 = (ImageView) myFragmentView
				.findViewById(R.id.image_division2_secondframe_corner5);
		cornerView7 = (ImageView) myFragmentView
				.findViewById(R.id.image_division2_secondframe_corner6);


		backgroundLayout = (LinearLayout) myFragmentView
				.findViewById(R.id.linny);
		// With no background bitmap in CollageState, the background is the plain color
		// CollageState.selectedIndex. Otherwise the bitmap is wrapped in a BitmapDrawable and used
		// as the background.
		if (CollageState.bitmapSlotX == null)
		{
			backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
		}
		else
		{
			// View.setBackground only exists from API 16 (JELLY_BEAN), so older devices go through
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			{
				backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			}
			else
			{
				backgroundLayout.setBackground(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			}
		}

		// Each frame gets its own LayoutParams instance. Sharing one instance between views would
		// make a later change to one frame's margins move the others as well.
		frameParams1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		frameParams2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		frameParams3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		frameParams4 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		frameParams5 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		frameParams6 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		frameParams7 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		frameParams8 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The same pixel margin goes on all four sides of each frame. For example, maxCount = 8
		// leaves an 8-pixel gap around every photo, and neighbouring frames end up 16 pixels
		// apart.
		frameParams1.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		frameParams2.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		frameParams3.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		frameParams4.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		frameParams5.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		frameParams6.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		frameParams7.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		frameParams8.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		frame1.setLayoutParams(frameParams1);
		frame2.setLayoutParams(frameParams2);
		frame3.setLayoutParams(frameParams3);
		frame4.setLayoutParams(frameParams4);
		frame5.setLayoutParams(frameParams5);
		frame6.setLayoutParams(frameParams6);
		frame7.setLayoutParams(frameParams7);

		// The container holding the frames is scaled as a whole by HomeActivity.zoomScale, with
		// the same factor on both axes.
		LinearLayout myRelativeLayout = (LinearLayout) myFragmentView.findViewById(R.id.zoming);
		myRelativeLayout.setScaleX(HomeActivity.zoomScale);
		myRelativeLayout.setScaleY(HomeActivity.zoomScale);


		// Pinch zooming
		scaleDetector = new MultiTouchDetector(new PinchZoomListener());

		// Gesturing
		gestureDetector1 = new GestureDetector(this);
		// Each frame feeds its own GestureDetector, so the press timing of one frame is not
		// disturbed by events from another. All of them report to this fragment.
		gestureDetector2 = new GestureDetector(this);
		gestureDetector3 = new GestureDetector(this);
		gestureDetector4 = new GestureDetector(this);
		gestureDetector5 = new GestureDetector(this);
		gestureDetector6 = new GestureDetector(this);
		gestureDetector7 = new GestureDetector(this);


		// Callbacks
		frame1.setOnTouchListener(new View.OnTouchListener()
		{

			// Handles every touch on frame 1. A single finger pans the image, clamped so that no
			// empty gap opens inside the frame. Two fingers zoom around their starting midpoint,
			// with the total scale kept between 0.3 and 9.5. Both gestures rebuild matrix1 from
			// the CollageState.matrixC copy taken at finger down, and then apply matrix1 to the
			// view.
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				// Written on every event, so whichever frame was touched last is the one
				// onLongPress will drag.
				activeFrame = 1;
				ImageView view1 = (ImageView) view;
				// The copy is kept before any detector runs, so that a long press fired later can
				// see how many pointers this event had.
				keepLastEvent(event);
				// The multi-touch detector always receives the event. The frame's gesture detector
				// receives it only while no scale is in progress, which keeps a long press from
				// firing in the middle of a pinch.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
				boolean zoomHandled = scaleDetector.isInProgress();

				// Handle other gestures
				if (!zoomHandled)
				{
					zoomHandled = gestureDetector1.onTouchEvent(event);
				}

				// Any touch on a frame, including moves, clears the current text or sticker
				// selection when those modes are set to 3 and an editor exists.
				if (TextActivity.targetMode == 3 &&
						TextActivity.homeContainer != null)
				{
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3 &&
						StickersAct.stickerEditor != null)
				{
					StickersAct.stickerEditor.deselect();
				}

				// ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP match
				// whichever finger caused them.
				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{

					case MotionEvent.ACTION_DOWN:

						// The CENTER_CROP matrix is captured only once per picture. After that the
						// frame stays in MATRIX mode, and later touches continue from wherever the
						// user left the image.
						if (!matrix1Saved)
						{
							Matrix baseMatrix = frame1.getImageMatrix();
							matrix1.set(baseMatrix);
							frame1.setScaleType(ImageView.ScaleType.MATRIX);
							matrix1Saved = true;
						}
						HomeActivity.gridIndex = 1;
						// This is the gesture-start copy. Every drag move restores matrix1 from it
						// before translating, so offsets are totals since finger down rather than
						// increments.
						CollageState.matrixC.set(matrix1);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pointerCoords = null;

						break;
					case MotionEvent.ACTION_POINTER_DOWN:

						// When a second finger lands, the current matrix, including any pan
						// already made, is copied again. The pinch therefore scales from the
						// current position and not from the original finger-down state.
						startSpacing = spacing(event);
						CollageState.matrixC.set(matrix1);
						midPoint(focusPoint, event);
						touchMode = 2;
						// The two pointer positions at pinch start are recorded in x0, x1, y0, y1
						// order.
						pointerCoords = new float[4];
						pointerCoords[0] = event.getX(0);
						pointerCoords[1] = event.getX(1);
						pointerCoords[2] = event.getY(0);
						pointerCoords[3] = event.getY(1);

						break;
					case MotionEvent.ACTION_POINTER_UP:

						// Lifting one of two fingers ends the gesture completely. The remaining
						// finger does not pan until a new ACTION_DOWN.
						touchMode = 0;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:

						// Panning needs the drawable's intrinsic size to know the image extent, so
						// a frame without a picture ignores drag moves.
						if (touchMode == 1 && view1.getDrawable() != null)
						{                    //Drag Mode
							matrix1.set(CollageState.matrixC);
							matrix1.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * view1.getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * view1.getDrawable().getIntrinsicHeight();
							dragX = event.getX() - startPoint.x;
							dragY = event.getY() - startPoint.y;
							// Clamp on the left: a pan that would move the image's left edge past
							// the frame's left edge is cut back so the edge lands exactly at 0.
							// For example, transX = -50 and dragX = 80 give 30 > 0, so dragX
							// becomes 50.
							if (transX + dragX > 0)
								dragX = -transX;
							// Clamp on the right: a pan that would pull the right edge inside the
							// frame is pinned to the frame width. For example, width 400,
							// scaledWidth 600, transX -150 and dragX -100 give 350 < 400, so dragX
							// becomes 400 + 150 - 600 = -50.
							if ((transX + dragX + scaledWidth) < view1.getWidth())
							{
								dragX = view1.getWidth() - transX - scaledWidth;
							}
							// The vertical clamp follows the same rules as the horizontal one,
							// using transY, scaledHeight and the view height.
							if (transY + dragY > 0)
								dragY = -transY;
							if ((transY + dragY + scaledHeight) < view1.getHeight())
								dragY = view1.getHeight() - transY - scaledHeight;
							matrix1.postTranslate(dragX, dragY);

						}
						else if (touchMode == 2 && event.getPointerCount() == 2)
						{
							float newDist = spacing(event);
							// Moves where the fingers are 10 pixels apart or closer are ignored,
							// which keeps the ratio away from very small distances.
							if (newDist > 10f)
							{
								matrix1.set(CollageState.matrixC);
								// The zoom ratio is measured against the spacing at pinch start.
								// It is applied to the gesture-start copy, not stacked onto the
								// previous move.
								float tScale = (newDist / startSpacing);    // setting the scaling of the
								// matrix...if scale > 1 means
								// zoom in...if scale < 1 means
								// zoom
								// out
								float[] matrixValues = new float[9];
								matrix1.getValues(matrixValues);
								float currentScale = matrixValues[Matrix.MSCALE_X];
								// The resulting scale is held between 0.3 and 9.5. For example,
								// currentScale 2 with tScale 6 would give 12, so tScale becomes
								// 9.5 / 2 = 4.75. Likewise, currentScale 0.5 with tScale 0.4 would
								// give 0.2, so tScale becomes 0.3 / 0.5 = 0.6.
								if (tScale * currentScale > 9.5f)
								{
									tScale = 9.5f / currentScale;
								}
								else if (tScale * currentScale < 0.3f)
								{
									tScale = 0.3f / currentScale;
								}
								// The pivot is the finger midpoint fixed at pinch start, so the
								// point under the fingers stays put while they spread, even if
								// they also drift.
								matrix1.postScale(tScale, tScale, focusPoint.x, focusPoint.y);
							}
						}
						break;
				}
				// Perform the transformation
				view1.setImageMatrix(matrix1);
				// Returns true when either the gesture detector or the multi-touch detector
				// handled the event. Otherwise it returns the multi-touch detector's own result.
				return !zoomHandled ? multiTouchHandled : zoomHandled;
			}
		});

		frame2.setOnTouchListener(new View.OnTouchListener()
		{

			// Same pan and pinch handling as frame 1, driving matrix2 with CollageState.matrixD as
			// the gesture-start copy and gestureDetector2 for long presses.
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{

				activeFrame = 2;
				ImageView view1 = (ImageView) view;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
				boolean zoomHandled = scaleDetector.isInProgress();

				// Handle other gestures
				if (!zoomHandled)
				{
					zoomHandled = gestureDetector2.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3 &&
						TextActivity.homeContainer != null)
				{
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3 &&
						StickersAct.stickerEditor != null)
				{
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{

					case MotionEvent.ACTION_DOWN:

						// First touch after a new picture or a swap: the CENTER_CROP matrix of
						// frame 2 is adopted and matrixSaved2 is set until the next DRAG_ENDED.
						if (!matrixSaved2)
						{
							Matrix baseMatrix = frame2.getImageMatrix();
							matrix2.set(baseMatrix);
							frame2.setScaleType(ImageView.ScaleType.MATRIX);
							matrixSaved2 = true;
						}
						HomeActivity.gridIndex = 2;
						CollageState.matrixD.set(matrix2);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pointerCoords = null;

						break;
					case MotionEvent.ACTION_POINTER_DOWN:

						startSpacing = spacing(event);
						CollageState.matrixD.set(matrix2);
						midPoint(focusPoint, event);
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

						if (touchMode == 1 && view1.getDrawable() != null)
						{                    //Drag Mode
							// Each drag move restarts from matrixD, so dragX and dragY are totals
							// since finger down, clamped as described for frame 1.
							matrix2.set(CollageState.matrixD);
							matrix2.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * view1.getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * view1.getDrawable().getIntrinsicHeight();
							dragX = event.getX() - startPoint.x;
							dragY = event.getY() - startPoint.y;
							if (transX + dragX > 0)
								dragX = -transX;
							if ((transX + dragX + scaledWidth) < view1.getWidth())
							{
								dragX = view1.getWidth() - transX - scaledWidth;
							}
							if (transY + dragY > 0)
								dragY = -transY;
							if ((transY + dragY + scaledHeight) < view1.getHeight())
								dragY = view1.getHeight() - transY - scaledHeight;
							matrix2.postTranslate(dragX, dragY);

						}
						else if (touchMode == 2 && event.getPointerCount() == 2)
						{
							float newDist = spacing(event);
							if (newDist > 10f)
							{
								// Each pinch move restarts from matrixD and scales by the spacing
								// ratio, clamped to 0.3–9.5.
								matrix2.set(CollageState.matrixD);
								float tScale = (newDist / startSpacing);    // setting the scaling of the
								// matrix...if scale > 1 means
								// zoom in...if scale < 1 means
								// zoom
								// out
								float[] matrixValues = new float[9];
								matrix2.getValues(matrixValues);
								float currentScale = matrixValues[Matrix.MSCALE_X];
								if (tScale * currentScale > 9.5f)
								{
									tScale = 9.5f / currentScale;
								}
								else if (tScale * currentScale < 0.3f)
								{
									tScale = 0.3f / currentScale;
								}
								matrix2.postScale(tScale, tScale, focusPoint.x, focusPoint.y);
							}
						}
						break;
				}
				// Perform the transformation
				view1.setImageMatrix(matrix2);
				return !zoomHandled ? multiTouchHandled : zoomHandled;
			}
		});

		frame3.setOnTouchListener(new View.OnTouchListener()
		{
			// Same pan and pinch handling as frame 1, driving matrix3 with CollageState.matrixE as
			// the gesture-start copy and gestureDetector3 for long presses.
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{

				activeFrame = 3;
				ImageView view1 = (ImageView) view;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
				boolean zoomHandled = scaleDetector.isInProgress();

				// Handle other gestures
				if (!zoomHandled)
				{
					zoomHandled = gestureDetector3.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3 &&
						TextActivity.homeContainer != null)
				{
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3 &&
						StickersAct.stickerEditor != null)
				{
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{

					case MotionEvent.ACTION_DOWN:

						if (!matrixSaved3)
						{
							Matrix baseMatrix = frame3.getImageMatrix();
							matrix3.set(baseMatrix);
							frame3.setScaleType(ImageView.ScaleType.MATRIX);
							matrixSaved3 = true;
						}
						HomeActivity.gridIndex = 2;
						// Snapshot of frame 3 at finger down; drag and pinch moves rebuild matrix3
						// from it.
						CollageState.matrixE.set(matrix3);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pointerCoords = null;

						break;
					case MotionEvent.ACTION_POINTER_DOWN:

						startSpacing = spacing(event);
						CollageState.matrixE.set(matrix3);
						midPoint(focusPoint, event);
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

						if (touchMode == 1 && view1.getDrawable() != null)
						{                    //Drag Mode
							matrix3.set(CollageState.matrixE);
							matrix3.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * view1.getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * view1.getDrawable().getIntrinsicHeight();
							dragX = event.getX() - startPoint.x;
							dragY = event.getY() - startPoint.y;
							if (transX + dragX > 0)
								dragX = -transX;
							if ((transX + dragX + scaledWidth) < view1.getWidth())
							{
								dragX = view1.getWidth() - transX - scaledWidth;
							}
							if (transY + dragY > 0)
								dragY = -transY;
							if ((transY + dragY + scaledHeight) < view1.getHeight())
								dragY = view1.getHeight() - transY - scaledHeight;
							matrix3.postTranslate(dragX, dragY);

						}
						else if (touchMode == 2 && event.getPointerCount() == 2)
						{
							float newDist = spacing(event);
							if (newDist > 10f)
							{
								// Pinch moves of frame 3 rebuild from matrixE before scaling
								// around focusPoint.
								matrix3.set(CollageState.matrixE);
								float tScale = (newDist / startSpacing);    // setting the scaling of the
								// matrix...if scale > 1 means
								// zoom in...if scale < 1 means
								// zoom
								// out
								float[] matrixValues = new float[9];
								matrix3.getValues(matrixValues);
								float currentScale = matrixValues[Matrix.MSCALE_X];
								if (tScale * currentScale > 9.5f)
								{
									tScale = 9.5f / currentScale;
								}
								else if (tScale * currentScale < 0.3f)
								{
									tScale = 0.3f / currentScale;
								}
								matrix3.postScale(tScale, tScale, focusPoint.x, focusPoint.y);
							}
						}
						break;
				}
				// Perform the transformation
				view1.setImageMatrix(matrix3);
				return !zoomHandled ? multiTouchHandled : zoomHandled;
			}
		});

		frame4.setOnTouchListener(new View.OnTouchListener()
		{
			// Same pan and pinch handling as frame 1, driving matrix4 with CollageState.matrixF as
			// the gesture-start copy and gestureDetector4 for long presses.
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{

				activeFrame = 4;
				ImageView view1 = (ImageView) view;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
				boolean zoomHandled = scaleDetector.isInProgress();

				// Handle other gestures
				if (!zoomHandled)
				{
					zoomHandled = gestureDetector4.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3 &&
						TextActivity.homeContainer != null)
				{
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3 &&
						StickersAct.stickerEditor != null)
				{
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{

					case MotionEvent.ACTION_DOWN:

						if (!matrixSaved4)
						{
							Matrix baseMatrix = frame4.getImageMatrix();
							matrix4.set(baseMatrix);
							frame4.setScaleType(ImageView.ScaleType.MATRIX);
							matrixSaved4 = true;
						}
						HomeActivity.gridIndex = 2;
						// Snapshot of frame 4 at finger down, restored at the start of every move.
						CollageState.matrixF.set(matrix4);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pointerCoords = null;

						break;
					case MotionEvent.ACTION_POINTER_DOWN:

						startSpacing = spacing(event);
						CollageState.matrixF.set(matrix4);
						midPoint(focusPoint, event);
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

						if (touchMode == 1 && view1.getDrawable() != null)
						{                    //Drag Mode
							matrix4.set(CollageState.matrixF);
							matrix4.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * view1.getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * view1.getDrawable().getIntrinsicHeight();
							dragX = event.getX() - startPoint.x;
							dragY = event.getY() - startPoint.y;
							if (transX + dragX > 0)
								dragX = -transX;
							if ((transX + dragX + scaledWidth) < view1.getWidth())
							{
								dragX = view1.getWidth() - transX - scaledWidth;
							}
							if (transY + dragY > 0)
								dragY = -transY;
							if ((transY + dragY + scaledHeight) < view1.getHeight())
								dragY = view1.getHeight() - transY - scaledHeight;
							matrix4.postTranslate(dragX, dragY);

						}
						else if (touchMode == 2 && event.getPointerCount() == 2)
						{
							float newDist = spacing(event);
							if (newDist > 10f)
							{
								// Pinch moves of frame 4 rebuild from matrixF before scaling.
								matrix4.set(CollageState.matrixF);
								float tScale = (newDist / startSpacing);    // setting the scaling of the
								// matrix...if scale > 1 means
								// zoom in...if scale < 1 means
								// zoom
								// out
								float[] matrixValues = new float[9];
								matrix4.getValues(matrixValues);
								float currentScale = matrixValues[Matrix.MSCALE_X];
								if (tScale * currentScale > 9.5f)
								{
									tScale = 9.5f / currentScale;
								}
								else if (tScale * currentScale < 0.3f)
								{
									tScale = 0.3f / currentScale;
								}
								matrix4.postScale(tScale, tScale, focusPoint.x, focusPoint.y);
							}
						}
						break;
				}
				// Perform the transformation
				view1.setImageMatrix(matrix4);
				return !zoomHandled ? multiTouchHandled : zoomHandled;
			}
		});

		frame5.setOnTouchListener(new View.OnTouchListener()
		{
			// Same pan and pinch handling as frame 1, driving matrix5 with CollageState.matrixG as
			// the gesture-start copy and gestureDetector5 for long presses.
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{

				activeFrame = 5;
				ImageView view1 = (ImageView) view;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
				boolean zoomHandled = scaleDetector.isInProgress();

				// Handle other gestures
				if (!zoomHandled)
				{
					zoomHandled = gestureDetector5.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3 &&
						TextActivity.homeContainer != null)
				{
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3 &&
						StickersAct.stickerEditor != null)
				{
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{

					case MotionEvent.ACTION_DOWN:

						if (!matrixSaved5)
						{
							Matrix baseMatrix = frame5.getImageMatrix();
							matrix5.set(baseMatrix);
							frame5.setScaleType(ImageView.ScaleType.MATRIX);
							matrixSaved5 = true;
						}
						HomeActivity.gridIndex = 2;
						// Snapshot of frame 5 at finger down, restored at the start of every move.
						CollageState.matrixG.set(matrix5);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pointerCoords = null;

						break;
					case MotionEvent.ACTION_POINTER_DOWN:

						startSpacing = spacing(event);
						CollageState.matrixG.set(matrix5);
						midPoint(focusPoint, event);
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

						if (touchMode == 1 && view1.getDrawable() != null)
						{                    //Drag Mode
							matrix5.set(CollageState.matrixG);
							matrix5.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * view1.getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * view1.getDrawable().getIntrinsicHeight();
							dragX = event.getX() - startPoint.x;
							dragY = event.getY() - startPoint.y;
							if (transX + dragX > 0)
								dragX = -transX;
							if ((transX + dragX + scaledWidth) < view1.getWidth())
							{
								dragX = view1.getWidth() - transX - scaledWidth;
							}
							if (transY + dragY > 0)
								dragY = -transY;
							if ((transY + dragY + scaledHeight) < view1.getHeight())
								dragY = view1.getHeight() - transY - scaledHeight;
							matrix5.postTranslate(dragX, dragY);

						}
						else if (touchMode == 2 && event.getPointerCount() == 2)
						{
							float newDist = spacing(event);
							if (newDist > 10f)
							{
								// Pinch moves of frame 5 rebuild from matrixG before scaling.
								matrix5.set(CollageState.matrixG);
								float tScale = (newDist / startSpacing);    // setting the scaling of the
								// matrix...if scale > 1 means
								// zoom in...if scale < 1 means
								// zoom
								// out
								float[] matrixValues = new float[9];
								matrix5.getValues(matrixValues);
								float currentScale = matrixValues[Matrix.MSCALE_X];
								if (tScale * currentScale > 9.5f)
								{
									tScale = 9.5f / currentScale;
								}
								else if (tScale * currentScale < 0.3f)
								{
									tScale = 0.3f / currentScale;
								}
								matrix5.postScale(tScale, tScale, focusPoint.x, focusPoint.y);
							}
						}
						break;
				}
				// Perform the transformation
				view1.setImageMatrix(matrix5);
				return !zoomHandled ? multiTouchHandled : zoomHandled;
			}
		});

		frame6.setOnTouchListener(new View.OnTouchListener()
		{
			// Same pan and pinch handling as frame 1, driving matrix6 with CollageState.matrixH as
			// the gesture-start copy and gestureDetector6 for long presses.
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{

				activeFrame = 6;
				ImageView view1 = (ImageView) view;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
				boolean zoomHandled = scaleDetector.isInProgress();

				// Handle other gestures
				if (!zoomHandled)
				{
					zoomHandled = gestureDetector6.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3 &&
						TextActivity.homeContainer != null)
				{
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3 &&
						StickersAct.stickerEditor != null)
				{
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{

					case MotionEvent.ACTION_DOWN:

						if (!matrixSaved6)
						{
							Matrix baseMatrix = frame6.getImageMatrix();
							matrix6.set(baseMatrix);
							frame6.setScaleType(ImageView.ScaleType.MATRIX);
							matrixSaved6 = true;
						}
						HomeActivity.gridIndex = 2;
						// Snapshot of frame 6 at finger down, restored at the start of every move.
						CollageState.matrixH.set(matrix6);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pointerCoords = null;

						break;
					case MotionEvent.ACTION_POINTER_DOWN:

						startSpacing = spacing(event);
						CollageState.matrixH.set(matrix6);
						midPoint(focusPoint, event);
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

						if (touchMode == 1 && view1.getDrawable() != null)
						{                    //Drag Mode
							matrix6.set(CollageState.matrixH);
							matrix6.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * view1.getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * view1.getDrawable().getIntrinsicHeight();
							dragX = event.getX() - startPoint.x;
							dragY = event.getY() - startPoint.y;
							if (transX + dragX > 0)
								dragX = -transX;
							if ((transX + dragX + scaledWidth) < view1.getWidth())
							{
								dragX = view1.getWidth() - transX - scaledWidth;
							}
							if (transY + dragY > 0)
								dragY = -transY;
							if ((transY + dragY + scaledHeight) < view1.getHeight())
								dragY = view1.getHeight() - transY - scaledHeight;
							matrix6.postTranslate(dragX, dragY);

						}
						else if (touchMode == 2 && event.getPointerCount() == 2)
						{
							float newDist = spacing(event);
							if (newDist > 10f)
							{
								// Pinch moves of frame 6 rebuild from matrixH before scaling.
								matrix6.set(CollageState.matrixH);
								float tScale = (newDist / startSpacing);    // setting the scaling of the
								// matrix...if scale > 1 means
								// zoom in...if scale < 1 means
								// zoom
								// out
								float[] matrixValues = new float[9];
								matrix6.getValues(matrixValues);
								float currentScale = matrixValues[Matrix.MSCALE_X];
								if (tScale * currentScale > 9.5f)
								{
									tScale = 9.5f / currentScale;
								}
								else if (tScale * currentScale < 0.3f)
								{
									tScale = 0.3f / currentScale;
								}
								matrix6.postScale(tScale, tScale, focusPoint.x, focusPoint.y);
							}
						}
						break;
				}
				// Perform the transformation
				view1.setImageMatrix(matrix6);
				return !zoomHandled ? multiTouchHandled : zoomHandled;
			}
		});

		frame7.setOnTouchListener(new View.OnTouchListener()
		{
			// Same pan and pinch handling as frame 1, driving matrix7 with CollageState.matrixI as
			// the gesture-start copy and gestureDetector7 for long presses.
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{

				activeFrame = 7;
				ImageView view1 = (ImageView) view;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view1, event);
				boolean zoomHandled = scaleDetector.isInProgress();

				// Handle other gestures
				if (!zoomHandled)
				{
					zoomHandled = gestureDetector7.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3 &&
						TextActivity.homeContainer != null)
				{
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3 &&
						StickersAct.stickerEditor != null)
				{
					StickersAct.stickerEditor.deselect();
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{

					case MotionEvent.ACTION_DOWN:

						if (!matrixSaved7)
						{
							Matrix baseMatrix = frame7.getImageMatrix();
							matrix7.set(baseMatrix);
							frame7.setScaleType(ImageView.ScaleType.MATRIX);
							matrixSaved7 = true;
						}
						HomeActivity.gridIndex = 2;
						// Snapshot of frame 7 at finger down, restored at the start of every move.
						CollageState.matrixI.set(matrix7);
						startPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pointerCoords = null;

						break;
					case MotionEvent.ACTION_POINTER_DOWN:

						startSpacing = spacing(event);
						CollageState.matrixI.set(matrix7);
						midPoint(focusPoint, event);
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

						if (touchMode == 1 && view1.getDrawable() != null)
						{                    //Drag Mode
							matrix7.set(CollageState.matrixI);
							matrix7.getValues(matrixValues);
							transX = matrixValues[Matrix.MTRANS_X];
							transY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * view1.getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * view1.getDrawable().getIntrinsicHeight();
							dragX = event.getX() - startPoint.x;
							dragY = event.getY() - startPoint.y;
							if (transX + dragX > 0)
								dragX = -transX;
							if ((transX + dragX + scaledWidth) < view1.getWidth())
							{
								dragX = view1.getWidth() - transX - scaledWidth;
							}
							if (transY + dragY > 0)
								dragY = -transY;
							if ((transY + dragY + scaledHeight) < view1.getHeight())
								dragY = view1.getHeight() - transY - scaledHeight;
							matrix7.postTranslate(dragX, dragY);

						}
						else if (touchMode == 2 && event.getPointerCount() == 2)
						{
							float newDist = spacing(event);
							if (newDist > 10f)
							{
								// Pinch moves of frame 7 rebuild from matrixI before scaling.
								matrix7.set(CollageState.matrixI);
								float tScale = (newDist / startSpacing);    // setting the scaling of the
								// matrix...if scale > 1 means
								// zoom in...if scale < 1 means
								// zoom
								// out
								float[] matrixValues = new float[9];
								matrix7.getValues(matrixValues);
								float currentScale = matrixValues[Matrix.MSCALE_X];
								if (tScale * currentScale > 9.5f)
								{
									tScale = 9.5f / currentScale;
								}
								else if (tScale * currentScale < 0.3f)
								{
									tScale = 0.3f / currentScale;
								}
								matrix7.postScale(tScale, tScale, focusPoint.x, focusPoint.y);
							}
						}
						break;
				}
				// Perform the transformation
				view1.setImageMatrix(matrix7);
				return !zoomHandled ? multiTouchHandled : zoomHandled;
			}
		});

		cornerDropListener1 = new View.OnDragListener()
		{
			// Drop handling for cornerView1. The corner is highlighted while a drag hovers over
			// it, a drop swaps pictures between the dragged frame and frame1, and when the drag
			// ends frame1 goes back to CENTER_CROP. The method returns true for every action,
			// including DRAG_STARTED, so the system keeps sending this listener the rest of the
			// drag's events, DRAG_ENDED among them.
			@Override
			public boolean onDrag(View view, DragEvent dragEvent)
			{
				final int action = dragEvent.getAction();
				// The highlight drawable is loaded from resources on every drag event, not only
				// when the drag enters.
				final Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DRAG_STARTED:
						break;

					case DragEvent.ACTION_DRAG_ENTERED:
						// The highlight marks the corner view, not frame1, as the current target.
						view.setBackgroundDrawable(shape);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DROP:
						ImageView target = frame1;
						// The local state is the frame passed to startDrag in onLongPress, so
						// every drag started there carries one of the seven frames.
						ImageView dragged = (ImageView) dragEvent.getLocalState();
						Drawable draggedDrawable = dragged.getDrawable();
						Drawable targetDrawable = target.getDrawable();
						// Both drawables are read before either is set, which makes the exchange a
						// true swap. Dropping frame1 on its own corner sets each view back to the
						// drawable it already had.
						dragged.setImageDrawable(targetDrawable);
						target.setImageDrawable(draggedDrawable);
						break;

					case DragEvent.ACTION_DRAG_ENDED:
						// Every corner listener receives DRAG_ENDED for each drag, so all seven
						// frames return to CENTER_CROP and lose their saved matrices. The next
						// touch on any frame recaptures the fresh crop matrix for whatever picture
						// it now holds.
						view.setBackgroundDrawable(defaultBackground);
						frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
						matrix1Saved = false;
						break;

					default:
						break;
				}
				return true;
			}
		};

		cornerDropListener2 = new View.OnDragListener()
		{
			// Drop handling for cornerView2, with frame2 as the swap target. It follows the same
			// steps as cornerDropListener1.
			@Override
			public boolean onDrag(View view, DragEvent dragEvent)
			{
				final int action = dragEvent.getAction();
				final Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DRAG_STARTED:
						break;

					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(shape);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DROP:
						ImageView target = frame2;
						ImageView dragged = (ImageView) dragEvent.getLocalState();
						Drawable draggedDrawable = dragged.getDrawable();
						Drawable targetDrawable = target.getDrawable();
						dragged.setImageDrawable(targetDrawable);
						target.setImageDrawable(draggedDrawable);
						break;

					case DragEvent.ACTION_DRAG_ENDED:
						// Ending any drag resets frame2 to CENTER_CROP and clears matrixSaved2.
						view.setBackgroundDrawable(defaultBackground);
						frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
						matrixSaved2 = false;
						break;

					default:
						break;
				}
				return true;
			}
		};

		cornerDropListener3 = new View.OnDragListener()
		{
			// Drop handling for cornerView3, with frame3 as the swap target. It follows the same
			// steps as cornerDropListener1.
			@Override
			public boolean onDrag(View view, DragEvent dragEvent)
			{
				final int action = dragEvent.getAction();
				final Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DRAG_STARTED:
						break;

					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(shape);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DROP:
						ImageView target = frame3;
						ImageView dragged = (ImageView) dragEvent.getLocalState();
						Drawable draggedDrawable = dragged.getDrawable();
						Drawable targetDrawable = target.getDrawable();
						dragged.setImageDrawable(targetDrawable);
						target.setImageDrawable(draggedDrawable);
						break;

					case DragEvent.ACTION_DRAG_ENDED:
						// Ending any drag resets frame3 to CENTER_CROP and clears matrixSaved3.
						view.setBackgroundDrawable(defaultBackground);
						frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
						matrixSaved3 = false;
						break;

					default:
						break;
				}
				return true;
			}
		};

		cornerDropListener4 = new View.OnDragListener()
		{
			// Drop handling for cornerView4, with frame4 as the swap target. It follows the same
			// steps as cornerDropListener1.
			@Override
			public boolean onDrag(View view, DragEvent dragEvent)
			{
				final int action = dragEvent.getAction();
				final Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DRAG_STARTED:
						break;

					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(shape);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DROP:
						ImageView target = frame4;
						ImageView dragged = (ImageView) dragEvent.getLocalState();
						Drawable draggedDrawable = dragged.getDrawable();
						Drawable targetDrawable = target.getDrawable();
						dragged.setImageDrawable(targetDrawable);
						target.setImageDrawable(draggedDrawable);
						break;

					case DragEvent.ACTION_DRAG_ENDED:
						// Ending any drag resets frame4 to CENTER_CROP and clears matrixSaved4.
						view.setBackgroundDrawable(defaultBackground);
						frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
						matrixSaved4 = false;
						break;

					default:
						break;
				}
				return true;
			}
		};

		cornerDropListener5 = new View.OnDragListener()
		{
			// Drop handling for cornerView5, with frame5 as the swap target. It follows the same
			// steps as cornerDropListener1.
			@Override
			public boolean onDrag(View view, DragEvent dragEvent)
			{
				final int action = dragEvent.getAction();
				final Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DRAG_STARTED:
						break;

					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(shape);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DROP:
						ImageView target = frame5;
						ImageView dragged = (ImageView) dragEvent.getLocalState();
						Drawable draggedDrawable = dragged.getDrawable();
						Drawable targetDrawable = target.getDrawable();
						dragged.setImageDrawable(targetDrawable);
						target.setImageDrawable(draggedDrawable);
						break;

					case DragEvent.ACTION_DRAG_ENDED:
						// Ending any drag resets frame5 to CENTER_CROP and clears matrixSaved5.
						view.setBackgroundDrawable(defaultBackground);
						frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
						matrixSaved5 = false;
						break;

					default:
						break;
				}
				return true;
			}
		};

		cornerDropListener6 = new View.OnDragListener()
		{
			// Drop handling for cornerView6, with frame6 as the swap target. It follows the same
			// steps as cornerDropListener1.
			@Override
			public boolean onDrag(View view, DragEvent dragEvent)
			{
				final int action = dragEvent.getAction();
				final Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DRAG_STARTED:
						break;

					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(shape);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DROP:
						ImageView target = frame6;
						ImageView dragged = (ImageView) dragEvent.getLocalState();
						Drawable draggedDrawable = dragged.getDrawable();
						Drawable targetDrawable = target.getDrawable();
						dragged.setImageDrawable(targetDrawable);
						target.setImageDrawable(draggedDrawable);
						break;

					case DragEvent.ACTION_DRAG_ENDED:
						// Ending any drag resets frame6 to CENTER_CROP and clears matrixSaved6.
						view.setBackgroundDrawable(defaultBackground);
						frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
						matrixSaved6 = false;
						break;

					default:
						break;
				}
				return true;
			}
		};

		cornerDropListener7 = new View.OnDragListener()
		{
			// Drop handling for cornerView7, with frame7 as the swap target. It follows the same
			// steps as cornerDropListener1.
			@Override
			public boolean onDrag(View view, DragEvent dragEvent)
			{
				final int action = dragEvent.getAction();
				final Drawable shape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch (action)
				{
					case DragEvent.ACTION_DRAG_STARTED:
						break;

					case DragEvent.ACTION_DRAG_ENTERED:
						view.setBackgroundDrawable(shape);
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						view.setBackgroundDrawable(defaultBackground);
						break;

					case DragEvent.ACTION_DROP:
						ImageView target = frame7;
						ImageView dragged = (ImageView) dragEvent.getLocalState();
						Drawable draggedDrawable = dragged.getDrawable();
						Drawable targetDrawable = target.getDrawable();
						dragged.setImageDrawable(targetDrawable);
						target.setImageDrawable(draggedDrawable);
						break;

					case DragEvent.ACTION_DRAG_ENDED:
						// Ending any drag resets frame7 to CENTER_CROP and clears matrixSaved7.
						view.setBackgroundDrawable(defaultBackground);
						frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
						matrixSaved7 = false;
						break;

					default:
						break;
				}
				return true;
			}
		};

		// Each corner view is paired with the frame of the same number, so a drop on cornerViewN
		// swaps pictures with frameN.
		cornerView1.setOnDragListener(cornerDropListener1);
		cornerView2.setOnDragListener(cornerDropListener2);
		cornerView3.setOnDragListener(cornerDropListener3);
		cornerView4.setOnDragListener(cornerDropListener4);
		cornerView5.setOnDragListener(cornerDropListener5);
		cornerView6.setOnDragListener(cornerDropListener6);
		cornerView7.setOnDragListener(cornerDropListener7);

		return myFragmentView;
	}

	/**
	 * Runs after onCreateView, so the frames exist when the initial pictures are loaded from
	 * CollageState. A frame whose flag is false and whose slot is null is left without a picture.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// When flagA is set, frame 1 shows bitmapSlotN. Otherwise it shows bitmapSlotA, provided
		// that bitmap exists.
		if (FlagState.flagA)
		{
			frame1.setImageBitmap(CollageState.bitmapSlotN);
		}
		else if (CollageState.bitmapSlotA != null)
		{
			frame1.setImageBitmap(CollageState.bitmapSlotA);
		}
		// Frames 2 to 4 follow the same pattern, each with its own flag, its alternate slot and
		// its regular slot.
		if (FlagState.flagB)
		{
			frame2.setImageBitmap(CollageState.bitmapSlotO);
		}
		else if (CollageState.bitmapSlotBLower != null)
		{
			frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		if (FlagState.flagC)
		{
			frame3.setImageBitmap(CollageState.bitmapSlotP);
		}
		else if (CollageState.bitmapSlotC != null)
		{
			frame3.setImageBitmap(CollageState.bitmapSlotC);
		}
		if (FlagState.flagD)
		{
			frame4.setImageBitmap(CollageState.bitmapSlotQ);
		}
		else if (CollageState.bitmapSlotD != null)
		{
			frame4.setImageBitmap(CollageState.bitmapSlotD);
		}
		if (FlagState.flagE)
		{
			frame5.setImageBitmap(CollageState.bitmapSlotR);
		}
		else if (CollageState.bitmapSlotE != null)
		{
			frame5.setImageBitmap(CollageState.bitmapSlotE);
		}
		if (FlagState.flagE)
		{
			frame6.setImageBitmap(CollageState.bitmapSlotS);
		}
		else if (CollageState.bitmapSlotF != null)
		{
			frame6.setImageBitmap(CollageState.bitmapSlotF);
		}
		if (FlagState.flagE)
		{
			frame7.setImageBitmap(CollageState.bitmapSlotT);
		}
		else if (CollageState.bitmapSlotG != null)
		{
			frame7.setImageBitmap(CollageState.bitmapSlotG);
		}
	}

	/**
	 * Refreshes a single frame when a picker returns. Request codes 1 to 7 match frames 1 to 7,
	 * and the frame is updated only when the result is RESULT_OK and its CollageState slot is
	 * non-null.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 &&
				resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotA != null)
		{
			frame1.setImageBitmap(CollageState.bitmapSlotA);
		}
		if (requestCode == 2 &&
				resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotBLower != null)
		{
			frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		if (requestCode == 3 &&
				resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotC != null)
		{
			frame3.setImageBitmap(CollageState.bitmapSlotC);
		}
		if (requestCode == 4 &&
				resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotD != null)
		{
			frame4.setImageBitmap(CollageState.bitmapSlotD);
		}
		if (requestCode == 5 &&
				resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotE != null)
		{
			frame5.setImageBitmap(CollageState.bitmapSlotE);
		}
		if (requestCode == 6 &&
				resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotF != null)
		{
			frame6.setImageBitmap(CollageState.bitmapSlotF);
		}
		if (requestCode == 7 &&
				resultCode == getActivity().RESULT_OK && CollageState.bitmapSlotG != null)
		{
			frame7.setImageBitmap(CollageState.bitmapSlotG);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * The static corner views and listeners hold views and anonymous classes that reference this
	 * fragment. Nulling them lets the fragment and its view tree be collected once they are
	 * destroyed. System.gc only requests a collection.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		cornerView1 = cornerView2 = cornerView3 = cornerView4 = null;
		cornerView5 = cornerView6 = cornerView7 = null;
		cornerDropListener1 = cornerDropListener2 = cornerDropListener3 = null;
		cornerDropListener4 = cornerDropListener5 = cornerDropListener6 = null;
		cornerDropListener7 = null;
		System.gc();
	}

	/**
	 * Returning false tells the gesture detector that the down was not consumed, so the touch
	 * listeners rely on the multi-touch detector's result for ACTION_DOWN.
	 */
	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
		// Do nothing
	}

	/**
	 * Taps are not used. The gesture detector reports them as unhandled.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		// Do nothing
		return false;
	}

	/**
	 * Scrolling is handled by the touch listeners' own drag branch, so the detector's scroll
	 * callback does nothing.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	/**
	 * Fires from the gesture detector of whichever frame is being held. activeFrame picks the
	 * frame, and lastEvent must hold exactly one pointer, so a pinch never starts a drag.
	 * lastEvent is assigned before any detector is fed, so it is non-null by the time this runs.
	 */
	@Override
	public void onLongPress(MotionEvent e)
	{
		// Start dragging the last touched frame when only one pointer is down
		if (activeFrame == 1 && lastEvent.getPointerCount() == 1)
		{
			// The frame itself is handed to startDrag as local state. The corner drop listeners
			// read that local state, not the clip data, to find the source of the swap.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
			// The drag shadow is drawn from frame1. The drop listeners find the source again
			// through getLocalState.
			frame1.startDrag(data, shadowBuilder, frame1, 0);
			// The frame stays visible while it is being dragged, so the picture does not vanish
			// from the collage during the drag.
			frame1.setVisibility(View.VISIBLE);
			frame1.onLongPress(e);
		}
		else if (activeFrame == 2 && lastEvent.getPointerCount() == 1)
		{
			// Frames 2 to 7 below follow the same steps, each starting a drag with its own frame
			// as both the shadow and the local state.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
			frame2.startDrag(data, shadowBuilder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);
			frame2.onLongPress(e);
		}
		else if (activeFrame == 3 && lastEvent.getPointerCount() == 1)
		{
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
			frame3.startDrag(data, shadowBuilder, frame3, 0);
			frame3.setVisibility(View.VISIBLE);
			frame3.onLongPress(e);
		}
		else if (activeFrame == 4 && lastEvent.getPointerCount() == 1)
		{
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
			frame4.startDrag(data, shadowBuilder, frame4, 0);
			frame4.setVisibility(View.VISIBLE);
			frame4.onLongPress(e);
		}
		else if (activeFrame == 5 && lastEvent.getPointerCount() == 1)
		{
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
			frame5.startDrag(data, shadowBuilder, frame5, 0);
			frame5.setVisibility(View.VISIBLE);
			frame5.onLongPress(e);
		}
		else if (activeFrame == 6 && lastEvent.getPointerCount() == 1)
		{
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
			frame6.startDrag(data, shadowBuilder, frame6, 0);
			frame6.setVisibility(View.VISIBLE);
			frame6.onLongPress(e);
		}
		else if (activeFrame == 7 && lastEvent.getPointerCount() == 1)
		{
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);
			frame7.startDrag(data, shadowBuilder, frame7, 0);
			frame7.setVisibility(View.VISIBLE);
			frame7.onLongPress(e);
		}
	}

	/**
	 * Flings are ignored, so a quick pan stops where the finger lifts and does not coast on.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}


}

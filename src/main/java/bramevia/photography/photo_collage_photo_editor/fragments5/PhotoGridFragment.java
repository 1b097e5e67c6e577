/*
 * Shows seven photo frames and lets the user pan, pinch-zoom and swap the pictures in them.
 * Bitmaps come from static slots in CollageState, both when the activity is created and when a
 * started activity returns with request code 1 to 7. Each frame's touch listener switches the
 * frame to matrix scaling on its first touch. At gesture start it snapshots the frame's matrix
 * into a CollageState matrix, and on every move it rebuilds the displayed matrix from that
 * snapshot. A one-finger long press, delivered through the fragment's GestureDetector callbacks
 * and the touchedFrame field, starts a platform drag of that frame. The drag listeners on the
 * seven corner handles swap drawables on drop and put frames back to center-crop when the drag
 * ends.
 */
package bramevia.photography.photo_collage_photo_editor.fragments5;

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
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
 * The class is the OnGestureListener for all seven GestureDetectors, so one set of callbacks
 * serves every frame. The gesture fields below are shared by all seven touch listeners;
 * touchedFrame tells the callbacks which frame the current touch belongs to.
 */
public class PhotoGridFragment extends Fragment implements OnGestureListener {
	/**
	 * Root layout whose background is either a color or CollageState.bitmapSlotX, chosen in
	 * onCreateView.
	 */
	private LinearLayout backgroundLayout;
	/**
	 * First of seven photo frames. The touch listeners cast each frame to ImageView and call
	 * setScaleType, getImageMatrix and setImageMatrix on it, so the frame type has to stay an
	 * ImageView subclass.
	 */
	ZoomableRelativeLayout frame1;
	/**
	 * Full-parent layout params, one per frame, each inset on every side by CollageState.maxCount
	 * pixels in onCreateView.
	 */
	RelativeLayout.LayoutParams layoutParams1 = null;
	RelativeLayout.LayoutParams layoutParams2 = null;
	RelativeLayout.LayoutParams layoutParams3 = null;
	RelativeLayout.LayoutParams layoutParams4 = null;
	RelativeLayout.LayoutParams layoutParams5 = null;
	RelativeLayout.LayoutParams layoutParams6 = null;
	RelativeLayout.LayoutParams layoutParams7 = null;
	RelativeLayout.LayoutParams layoutParams8 = null;
	ZoomableRelativeLayout frame2;
	ZoomableRelativeLayout frame3;
	ZoomableRelativeLayout frame4;
	ZoomableRelativeLayout frame5;
	ZoomableRelativeLayout frame6;
	ZoomableRelativeLayout frame7;
	/**
	 * Working image matrix for frame1, applied with setImageMatrix after every touch event on that
	 * frame; frameMatrix2 to frameMatrix7 play the same role for their frames.
	 */
	private Matrix frameMatrix1 = new Matrix();
	private Matrix frameMatrix2 = new Matrix();
	private Matrix frameMatrix3 = new Matrix();
	private Matrix frameMatrix4 = new Matrix();
	private Matrix frameMatrix5 = new Matrix();
	private Matrix frameMatrix6 = new Matrix();
	private Matrix frameMatrix7 = new Matrix();
	/**
	 * False until frame1's first ACTION_DOWN copies its center-crop matrix. The end of a drag
	 * clears it, so the next touch captures the matrix again for whatever drawable the frame then
	 * shows.
	 */
	private boolean matrixSaved1;
	private boolean matrixSaved2;
	private boolean matrixSaved3;
	private boolean matrixSaved4;
	private boolean matrixSaved5;
	private boolean matrixSaved6;
	private boolean matrixSaved7;
	/**
	 * Drop-target handles looked up in onCreateView and given the drag listeners there; onDestroy
	 * clears these static fields.
	 */
	public static ImageView cornerHandle0;
	public static ImageView cornerHandle1;
	public static ImageView cornerHandle2;
	public static ImageView cornerHandle3;
	public static ImageView cornerHandle4;
	public static ImageView cornerHandle5;
	public static ImageView cornerHandle6;
	/**
	 * Drop listeners built in onCreateView. Each one swaps drawables with one fixed frame; the
	 * listener numbers do not line up with the handle numbers, as the assignments at the end of
	 * onCreateView show.
	 */
	public static OnDragListener cornerDragListener0;
	public static OnDragListener cornerDragListener1;
	public static OnDragListener cornerDragListener2;
	public static OnDragListener cornerDragListener3;
	public static OnDragListener cornerDragListener4;
	public static OnDragListener cornerDragListener6;
	public static OnDragListener cornerDragListener7;
	/**
	 * Shared by all frames and fed every event first. While it reports a gesture in progress, the
	 * frame's GestureDetector is not called for that event.
	 */
	private MultiTouchDetector multiTouchDetector;
	/**
	 * Background restored on a handle when a drag leaves it or ends.
	 */
	private Drawable defaultBackground;
	/**
	 * Number 1 to 7 of the frame whose listener ran last. onLongPress receives no view, so it
	 * reads this field to decide which frame to drag.
	 */
	private int touchedFrame;
	/**
	 * One detector per frame, all calling back into this fragment, so each tracks press timing
	 * only for the events of its own frame.
	 */
	private GestureDetector gestureDetector1;
	private GestureDetector gestureDetector2;
	private GestureDetector gestureDetector3;
	private GestureDetector gestureDetector4;
	private GestureDetector gestureDetector5;
	private GestureDetector gestureDetector6;
	private GestureDetector gestureDetector7;
	/**
	 * Copy of the newest event seen by any frame. onLongPress checks its pointer count so that a
	 * press held with two fingers does not start a drag.
	 */
	MotionEvent lastEvent;
	/**
	 * Scratch array for Matrix.getValues during one-finger moves. The pinch branch uses a local
	 * array of the same name instead.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Image bounds read from the gesture-start matrix on each move. Left and top are the
	 * translation terms; width and height are the scale terms times the drawable's intrinsic size.
	 */
	float imageLeft = 0f;
	float imageTop = 0f;
	float imageWidth = 0f;
	float imageHeight = 0f;
	/**
	 * Offset from startPoint for the current move, after clamping, passed to postTranslate.
	 */
	private float translateX;
	private float translateY;
	/**
	 * 0 means no gesture, 1 a one-finger drag begun at ACTION_DOWN, 2 a pinch begun at
	 * ACTION_POINTER_DOWN. One value is shared by all seven frames.
	 */
	int touchMode = 0;
	float lastSpacing = 0f;
	/**
	 * Where the first finger went down. Each move measures the total offset from here, not the
	 * step since the previous event.
	 */
	PointF startPoint = new PointF();
	/**
	 * Midpoint of the first two pointers at pinch start, kept as the fixed pivot for the whole
	 * pinch.
	 */
	PointF midPoint = new PointF();
	/**
	 * Finger spacing recorded at pinch start. It is the divisor of the pinch ratio in the move
	 * branch.
	 */
	float startDistance = 1f;
	/**
	 * Pointer positions stored at pinch start in the order x0, x1, y0, y1. Set to null when a drag
	 * starts or a pointer lifts.
	 */
	float[] pointerCoords = null;
	float lastRotation = 0;

	/**
	 * Straight-line distance between pointer indices 0 and 1, for example (10,10) and (40,50) give
	 * sqrt(900 + 1600) = 50. The event must hold at least two pointers. Callers meet this by
	 * calling it only on ACTION_POINTER_DOWN or when the pointer count is 2.
	 */
	private float computeSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	/**
	 * Writes the average of pointers 0 and 1 into the supplied PointF, for example (10,10) and
	 * (40,50) give (25,30). It fills the caller's object instead of allocating a new one.
	 */
	private void computeMidpoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Stores a copy made with MotionEvent.obtain, since the framework may recycle the delivered
	 * event after dispatch. The previous copy is recycled first, so only one copy is held at a
	 * time.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) {
			lastEvent.recycle();
		}
		lastEvent = MotionEvent.obtain(event);
	}
	
	
	/**
	 * Callback target for multiTouchDetector. onScaleBegin records the focus point and span vector
	 * when the gesture begins. onScale measures the scale factor, the rotation angle and the focus
	 * movement against those start values and packs them, with the pivot and scale limits, into a
	 * TransformInfo, then returns false.
	 */
	private class GestureScaleListener extends
			MultiTouchDetector.MultiTouchListener {

		/**
		 * Focus point at gesture begin. It is both the pivot and the origin from which translation
		 * is measured.
		 */
		private float focusX;
		private float focusY;
		/**
		 * Span vector at gesture begin; the rotation in onScale is the angle between it and the
		 * current span vector.
		 */
		private AngleTracker startVector = new AngleTracker();

		/**
		 * Flag to state if scaling is enabled. The default is true.
		 */
		public boolean scaleEnabled = true;

		/**
		 * Flag to state if translation is enabled. The default is true.
		 */
		public boolean translateEnabled = true;

		/**
		 * Flag to state if rotation is enabled. The default is true.
		 */
		public boolean rotateEnabled = true;

		/** The minimum scale value. */
		public float minScale = 0.1f;

		/** The maximum scale value. */
		public float maxScale = 10.0f;

		/**
		 * Values describing one transform step, as computed in onScale.
		 */
		private class TransformInfo {
			/** Horizontally translation value. */
			public float dx;
			/** Vertically translation value. */
			public float dy;
			/** Scale value. */
			public float scale;
			/** Rotation value. */
			public float rotation;
			/** The pivot point x-coordinate. */
			public float pivotX;
			/** The pivot point y-coordinate. */
			public float pivotY;
			/** The minimum scale factor. */
			public float minScaleLimit;
			/** The maximum scale factor. */
			public float maxScaleLimit;
		}

		/**
		 * Records the start state that every later onScale call in the same gesture compares
		 * against. Returning true accepts the gesture.
		 */
		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();
			startVector.set(detector.getCurrentSpanVector());

			return true;
		}

		/**
		 * A disabled flag gives the matching field its identity value: scale 1, rotation 0 or
		 * translation 0. For example, a focus moving from (100,100) to (130,90) gives dx 30 and dy
		 * -10 when translation is enabled.
		 */
		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			TransformInfo info = new TransformInfo();
			info.scale = scaleEnabled ? detector.getScaleFactor() : 1.f;
			info.rotation = rotateEnabled ? AngleTracker.getAngle(startVector,
					detector.getCurrentSpanVector()) : 0.f;
			info.dx = translateEnabled ? detector.getFocusX() - focusX : 0.f;
			info.dy = translateEnabled ? detector.getFocusY() - focusY : 0.f;
			info.pivotX = focusX;
			info.pivotY = focusY;
			info.minScaleLimit = minScale;
			info.maxScaleLimit = maxScale;
			return false;
		}
	}

	/**
	 * Loads the frames, which onCreateView created earlier, from CollageState. For each frame a
	 * FlagState flag selects an alternate slot, which is set without a null check. Otherwise the
	 * primary slot is used only when it is non-null, and a null slot leaves the frame's current
	 * image in place.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (FlagState.flagA) {
			frame1.setImageBitmap(CollageState.bitmapSlotN);
			
		} else {
			if (CollageState.bitmapSlotA != null) {
				frame1.setImageBitmap(CollageState.bitmapSlotA);
			}
		}
		if (FlagState.flagB) {
			frame2.setImageBitmap(CollageState.bitmapSlotO);
		}

		else {
			if (CollageState.bitmapSlotBLower != null) {
				frame2.setImageBitmap(CollageState.bitmapSlotBLower);
			}
		}
		if (FlagState.flagC) {
			frame3.setImageBitmap(CollageState.bitmapSlotP);
		} else {
			if (CollageState.bitmapSlotC != null) {
				frame3.setImageBitmap(CollageState.bitmapSlotC);
			}
		}
		if (FlagState.flagD) {
			frame4.setImageBitmap(CollageState.bitmapSlotQ);
		} else {
			if (CollageState.bitmapSlotD != null) {
				frame4.setImageBitmap(CollageState.bitmapSlotD);
			}
		}
		if (FlagState.flagE) {
			frame5.setImageBitmap(CollageState.bitmapSlotR);
		} else {
			if (CollageState.bitmapSlotE != null) {
				frame5.setImageBitmap(CollageState.bitmapSlotE);
			}
		}
		if (FlagState.flagE) {
			frame6.setImageBitmap(CollageState.bitmapSlotS);

		} else {
			if (CollageState.bitmapSlotF != null) {

				frame6.setImageBitmap(CollageState.bitmapSlotF);
			}

		}

		if (FlagState.flagE) {
			frame7.setImageBitmap(CollageState.bitmapSlotT);
		} else {
			if (CollageState.bitmapSlotG != null) {
				frame7.setImageBitmap(CollageState.bitmapSlotG);

			}

		}
	}

	/**
	 * Request codes 1 to 7 map to frames one to seven. On RESULT_OK the frame reloads its primary
	 * CollageState slot, if that slot is non-null. Any other code or result code leaves every
	 * frame unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				if (CollageState.bitmapSlotA != null) {
					frame1.setImageBitmap(CollageState.bitmapSlotA);
				}
			}
		}

		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				if (CollageState.bitmapSlotBLower != null) {
					frame2.setImageBitmap(CollageState.bitmapSlotBLower);
				}
			}
		}
		if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {
				if (CollageState.bitmapSlotC != null) {
					frame3.setImageBitmap(CollageState.bitmapSlotC);
				}
			}
		}

		if (requestCode == 4) {
			if (resultCode == Activity.RESULT_OK) {
				if (CollageState.bitmapSlotD != null) {
					frame4.setImageBitmap(CollageState.bitmapSlotD);
				}
			}
		}
		if (requestCode == 5) {
			if (resultCode == Activity.RESULT_OK) {
				if (CollageState.bitmapSlotE != null) {
					frame5.setImageBitmap(CollageState.bitmapSlotE);
				}
			}
		}
		if (requestCode == 6) {
			if (resultCode == Activity.RESULT_OK) {
				if (CollageState.bitmapSlotF != null) {
					frame6.setImageBitmap(CollageState.bitmapSlotF);
				}
			}
		}
		if (requestCode == 7) {
			if (resultCode == Activity.RESULT_OK) {
				if (CollageState.bitmapSlotG != null) {
					frame7.setImageBitmap(CollageState.bitmapSlotG);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The suppression covers the deprecated setBackgroundDrawable, Resources.getDrawable(int) and
	 * the GestureDetector constructor that takes only a listener.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the fragment framework attaches the returned
		// view itself.
		View view = inflater.inflate(
				R.layout.seven17_fragment_layout, container,
				false);

		frame1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
		frame2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
		frame3 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
		frame4 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
		frame5 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);
		frame6 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_6);
		frame7 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_7);

		// Frames start in CENTER_CROP so each picture fills its frame. The first touch switches
		// the frame to MATRIX, starting from the matrix this crop produced.
		frame1.setScaleType(ScaleType.CENTER_CROP);
		frame2.setScaleType(ScaleType.CENTER_CROP);
		frame3.setScaleType(ScaleType.CENTER_CROP);
		frame4.setScaleType(ScaleType.CENTER_CROP);
		frame5.setScaleType(ScaleType.CENTER_CROP);
		frame6.setScaleType(ScaleType.CENTER_CROP);
		frame7.setScaleType(ScaleType.CENTER_CROP);

		cornerHandle0 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
		cornerHandle1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
		cornerHandle2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
		cornerHandle3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
		cornerHandle4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);
		cornerHandle5 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner5);
		cornerHandle6 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner6);
		backgroundLayout = (LinearLayout) view.findViewById(R.id.linny);
		// With no background bitmap, CollageState.selectedIndex is used directly as the color int.
		if (CollageState.bitmapSlotX == null) {
			backgroundLayout
					.setBackgroundColor(CollageState.selectedIndex);
		} else {
			// View.setBackground exists only from API 16 (Jelly Bean), so older devices take the
			// deprecated setBackgroundDrawable path.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				backgroundLayout
						.setBackgroundDrawable(new BitmapDrawable(
								getResources(), CollageState.bitmapSlotX));
			} else {
				backgroundLayout
						.setBackground(new BitmapDrawable(getResources(),
								CollageState.bitmapSlotX));
			}
		}
		layoutParams1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams3 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams4 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams5 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams6 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams7 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams8 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Each frame is inset by maxCount pixels on all four sides, which makes the gap between
		// frames; for example, maxCount 5 leaves a 5 px border around each frame.
		layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		layoutParams7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);
		layoutParams8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount);

		frame1.setLayoutParams(layoutParams1);
		frame2.setLayoutParams(layoutParams2);
		frame3.setLayoutParams(layoutParams3);
		frame4.setLayoutParams(layoutParams4);
		frame5.setLayoutParams(layoutParams5);
		frame6.setLayoutParams(layoutParams6);
		frame7.setLayoutParams(layoutParams7);
		// The container holding the grid is scaled uniformly by HomeActivity.zoomScale.
		LinearLayout zoomLayout = (LinearLayout) view.findViewById(R.id.zoming);
		zoomLayout.setScaleX(HomeActivity.zoomScale);
		zoomLayout.setScaleY(HomeActivity.zoomScale);
		// A single detector serves all seven frames and receives the touched view along with each
		// event.
		multiTouchDetector = new MultiTouchDetector(
				new GestureScaleListener());
		// The listener-only constructor is used, so no Context is passed.
		gestureDetector1 = new GestureDetector(this);
		gestureDetector2 = new GestureDetector(this);
		gestureDetector3 = new GestureDetector(this);
		gestureDetector4 = new GestureDetector(this);
		gestureDetector5 = new GestureDetector(this);
		gestureDetector6 = new GestureDetector(this);
		gestureDetector7 = new GestureDetector(this);
		// frame1's listener. frames 2 to 7 repeat the same steps with their own detector, matrix,
		// saved flag and CollageState snapshot.
		frame1.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Set before the gesture detector runs, so a long press fired from this sequence
				// drags frame1.
				touchedFrame = 1;
				ImageView view = (ImageView) v;
				// Saved before either detector sees the event, so onLongPress checks the pointer
				// count of the current touch.
				keepLastEvent(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
				boolean handled = multiTouchDetector.isInProgress();
				// The frame's GestureDetector is consulted only while the multi-touch detector has
				// no gesture in progress.
				if (!handled) {
					handled = gestureDetector1.onTouchEvent(event);
				}
				// When the text or sticker screen is in mode 3, touching a frame deselects its
				// current item, if there is one.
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
				// The mask strips the pointer-index bits, so ACTION_POINTER_DOWN and
				// ACTION_POINTER_UP match whichever finger caused them.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// On the first touch, or the first after a drag ends, the center-crop matrix
					// is copied and the frame switches to MATRIX. Because setImageMatrix at the
					// end then applies that copy, the picture stays where center-crop placed it.
					if(!matrixSaved1){
						Matrix savedMatrix = frame1.getImageMatrix();
						frameMatrix1.set(savedMatrix);
						frame1.setScaleType(ScaleType.MATRIX);
						matrixSaved1 = true;
					}
					// frame1 records index 1, then snapshots its matrix into CollageState.matrixC;
					// every move in this gesture is rebuilt from that snapshot.
					HomeActivity.gridIndex = 1;
					CollageState.matrixC.set(frameMatrix1);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					// Dragging needs a drawable, because the image size comes from its intrinsic
					// width and height.
					if (touchMode == 1 && view.getDrawable() != null) {
						// The matrix is reset to the snapshot before the total offset since
						// ACTION_DOWN is added. This way the result does not depend on how many
						// move events arrived.
						frameMatrix1.set(CollageState.matrixC);
						frameMatrix1.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;
						// Stops the left edge from moving right of the frame's left edge. Example:
						// imageLeft -50 with a drag of +80 gives 30 > 0, so the offset becomes 50
						// and the left edge lands at 0.
						if (imageLeft + translateX > 0f) {
							translateX = -imageLeft;
						}	
						// Stops the right edge from moving inside the frame. Example: width 300,
						// imageLeft -50, imageWidth 400 and a drag of -100 give a right edge of
						// 250 < 300, so the offset becomes 300 + 50 - 400 = -50. This check runs
						// second, so it wins when the image is narrower than the frame.
						if ((imageLeft + translateX + imageWidth) < view.getWidth()) {
							translateX = view.getWidth() - imageLeft - imageWidth;
						}
						// The same two limits applied vertically: the top edge may not go below
						// the frame's top, and the bottom edge may not rise above the frame's
						// bottom.
						if (imageTop + translateY > 0f) {
							translateY = -imageTop;
						}
						if ((imageTop + translateY + imageHeight) < view.getHeight()) {
							translateY = view.getHeight() - imageTop - imageHeight;
						}
						frameMatrix1.postTranslate(translateX, translateY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float spacing = computeSpacing(event);
						// Spacings of 10 px or less are ignored; fingers that close together would
						// give an extreme ratio.
						if (spacing > 10f) {

							frameMatrix1.set(CollageState.matrixC);
							// The ratio of the current spacing to the spacing at pinch start,
							// applied to the snapshot taken when the second finger went down.
							float scale = spacing / startDistance;
							float[] matrixValues = new float[9];
							frameMatrix1.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							// Keeps the total zoom, read from MSCALE_X, between 0.3 and 9.5.
							// Example: current scale 2 and fingers spreading from 100 to 600 px
							// give a ratio of 6 and a product of 12, so the ratio is cut to 4.75.
							if ( (scale * currentScale) > 9.5f){
								scale = 9.5f / currentScale;
							} else {
								if ( (scale * currentScale) < 0.3f) {
									scale = 0.3f / currentScale;
								}
							}
							// Scales about the midpoint fixed at pinch start, so the point between
							// the fingers stays put.
							frameMatrix1.postScale(scale, scale, midPoint.x, midPoint.y);
							
						}
					}
					break;
				// Lifting either finger ends the gesture. Moves of the remaining finger then match
				// neither branch until a new ACTION_DOWN sets the mode again.
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN :
					// Snapshots the current matrix so that the pinch starts from wherever the drag
					// left the image.
					startDistance = computeSpacing(event);
					CollageState.matrixC.set(frameMatrix1);
					computeMidpoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
				}
				// The matrix is applied after every event, including events that did not change
				// it.
				view.setImageMatrix(frameMatrix1);
				
				// Returns true if either the multi-touch detector or the gesture detector reported
				// handling the event.
				return (handled ? handled : multiTouchHandled);
			}
		});
		// frame2 follows frame1's steps with gestureDetector2, frameMatrix2 and matrixSaved2,
		// keeping its gesture-start snapshot in CollageState.matrixD.
		frame2.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 2;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
				boolean handled = multiTouchDetector.isInProgress();
				if (!handled) {
					handled = gestureDetector2.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3) {
					if (TextActivity.homeContainer != null) {
						TextActivity.homeContainer.deselect();
					}
				}
				
				if (StickersAct.stickerMode == 3) 	{
					if (StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// The saved flag keeps the center-crop copy from being taken again on later
					// touches, which would undo frame2's earlier pan and zoom.
					if(!matrixSaved2){
						Matrix savedMatrix = frame2.getImageMatrix();
						frameMatrix2.set(savedMatrix);
						frame2.setScaleType(ScaleType.MATRIX);
						matrixSaved2 = true;
					}
					HomeActivity.gridIndex = 2;
					// Both ACTION_DOWN and ACTION_POINTER_DOWN overwrite matrixD, so a move always
					// measures from the most recent gesture start.
					CollageState.matrixD.set(frameMatrix2);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						frameMatrix2.set(CollageState.matrixD);
						frameMatrix2.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;
						if (imageLeft + translateX > 0f) {
							translateX = -imageLeft;
						}	
						if ((imageLeft + translateX + imageWidth) < view.getWidth()) {
							translateX = view.getWidth() - imageLeft - imageWidth;
						}
						if (imageTop + translateY > 0f) {
							translateY = -imageTop;
						}
						if ((imageTop + translateY + imageHeight) < view.getHeight()) {
							translateY = view.getHeight() - imageTop - imageHeight;
						}
						frameMatrix2.postTranslate(translateX, translateY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float spacing = computeSpacing(event);
						if (spacing > 10f) {

							// A pinch on frame2 rescales from matrixD as it stood when the second
							// finger arrived, not from its state at the first touch.
							frameMatrix2.set(CollageState.matrixD);
							float scale = spacing / startDistance;
							float[] matrixValues = new float[9];
							frameMatrix2.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							if ( (scale * currentScale) > 9.5f){
								scale = 9.5f / currentScale;
							} else {
								if ( (scale * currentScale) < 0.3f) {
									scale = 0.3f / currentScale;
								}
							}
							frameMatrix2.postScale(scale, scale, midPoint.x, midPoint.y);
							
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN :
					startDistance = computeSpacing(event);
					CollageState.matrixD.set(frameMatrix2);
					computeMidpoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					
				}
				view.setImageMatrix(frameMatrix2);
				
				return (handled ? handled : multiTouchHandled);
			}
		});
		// frame3 repeats the same sequence with gestureDetector3, frameMatrix3, matrixSaved3 and
		// the snapshot CollageState.matrixE.
		frame3.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 3;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
				boolean handled = multiTouchDetector.isInProgress();
				if (!handled) {
					handled = gestureDetector3.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3) 	{
					if (TextActivity.homeContainer != null) {
						TextActivity.homeContainer.deselect();
					}
				}
				
				if (StickersAct.stickerMode == 3) 	{
					if (StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if(!matrixSaved3){
						Matrix savedMatrix = frame3.getImageMatrix();
						frameMatrix3.set(savedMatrix);
						frame3.setScaleType(ScaleType.MATRIX);
						matrixSaved3 = true;

					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixE.set(frameMatrix3);

					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						// frameMatrix3 is rebuilt from matrixE on each move; the imageLeft and
						// imageWidth fields are overwritten for this frame.
						frameMatrix3.set(CollageState.matrixE);
						frameMatrix3.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;
						if (imageLeft + translateX > 0f) {
							translateX = -imageLeft;
						}	
						if ((imageLeft + translateX + imageWidth) < view.getWidth()) {
							translateX = view.getWidth() - imageLeft - imageWidth;
						}
						if (imageTop + translateY > 0f) {
							translateY = -imageTop;
						}
						// Example: height 200, imageTop -30, imageHeight 250 and a drag of -40
						// give a bottom edge of 180 < 200, so the offset becomes 200 + 30 - 250 =
						// -20 and the bottom edge lands at 200.
						if ((imageTop + translateY + imageHeight) < view.getHeight()) {
							translateY = view.getHeight() - imageTop - imageHeight;
						}
						frameMatrix3.postTranslate(translateX, translateY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float spacing = computeSpacing(event);
						if (spacing > 10f) {

							frameMatrix3.set(CollageState.matrixE);
							float scale = spacing / startDistance;
							float[] matrixValues = new float[9];
							frameMatrix3.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							if ( (scale * currentScale) > 9.5f){
								scale = 9.5f / currentScale;
							} else {
								if ( (scale * currentScale) < 0.3f) {
									scale = 0.3f / currentScale;
								}
							}
							frameMatrix3.postScale(scale, scale, midPoint.x, midPoint.y);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN :
					startDistance = computeSpacing(event);
					CollageState.matrixE.set(frameMatrix3);
					computeMidpoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					
				}
				view.setImageMatrix(frameMatrix3);
				
				return (handled ? handled : multiTouchHandled);
			}
		});
		// frame4 repeats the sequence with gestureDetector4, frameMatrix4, matrixSaved4 and the
		// snapshot CollageState.matrixF.
		frame4.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 4;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
				boolean handled = multiTouchDetector.isInProgress();
				if (!handled) {
					handled = gestureDetector4.onTouchEvent(event);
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
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if(!matrixSaved4){
						Matrix savedMatrix = frame4.getImageMatrix();
						frameMatrix4.set(savedMatrix);
						frame4.setScaleType(ScaleType.MATRIX);
						matrixSaved4 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixF.set(frameMatrix4);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						frameMatrix4.set(CollageState.matrixF);
						frameMatrix4.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;
						if (imageLeft + translateX > 0f) {
							translateX = -imageLeft;
						}	
						if ((imageLeft + translateX + imageWidth) < view.getWidth()) {
							translateX = view.getWidth() - imageLeft - imageWidth;
						}
						if (imageTop + translateY > 0f) {
							translateY = -imageTop;
						}
						if ((imageTop + translateY + imageHeight) < view.getHeight()) {
							translateY = view.getHeight() - imageTop - imageHeight;
						}
						frameMatrix4.postTranslate(translateX, translateY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float spacing = computeSpacing(event);
						if (spacing > 10f) {

							frameMatrix4.set(CollageState.matrixF);
							float scale = spacing / startDistance;
							float[] matrixValues = new float[9];
							frameMatrix4.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							// The lower limit works the same way. Example: current scale 0.5 and
							// fingers closing from 200 to 100 px give a ratio of 0.5 and a product
							// of 0.25 < 0.3, so the ratio becomes 0.6 and the zoom ends at 0.3.
							if ( (scale * currentScale) > 9.5f){
								scale = 9.5f / currentScale;
							} else {
								if ( (scale * currentScale) < 0.3f) {
									scale = 0.3f / currentScale;
								}
							}
							frameMatrix4.postScale(scale, scale, midPoint.x, midPoint.y);
							
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN :
					startDistance = computeSpacing(event);
					CollageState.matrixF.set(frameMatrix4);
					computeMidpoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					
				}
				view.setImageMatrix(frameMatrix4);
				
				return (handled ? handled : multiTouchHandled);
			}
		});
		// frame5 repeats the sequence with gestureDetector5, frameMatrix5, matrixSaved5 and the
		// snapshot CollageState.matrixG.
		frame5.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 5;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
				boolean handled = multiTouchDetector.isInProgress();
				if (!handled) {
					handled = gestureDetector5.onTouchEvent(event);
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
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if(!matrixSaved5){
						Matrix savedMatrix = frame5.getImageMatrix();
						frameMatrix5.set(savedMatrix);
						frame5.setScaleType(ScaleType.MATRIX);
						matrixSaved5 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixG.set(frameMatrix5);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						frameMatrix5.set(CollageState.matrixG);
						frameMatrix5.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;
						if (imageLeft + translateX > 0f) {
							translateX = -imageLeft;
						}	
						// Example with an image narrower than the frame: width 300, imageLeft 0,
						// imageWidth 200 and a drag of +10. The first check sets the offset to 0;
						// this check then sets it to 300 - 0 - 200 = 100, moving the image until
						// its right edge meets 300.
						if ((imageLeft + translateX + imageWidth) < view.getWidth()) {
							translateX = view.getWidth() - imageLeft - imageWidth;
						}
						if (imageTop + translateY > 0f) {
							translateY = -imageTop;
						}
						if ((imageTop + translateY + imageHeight) < view.getHeight()) {
							translateY = view.getHeight() - imageTop - imageHeight;
						}
						frameMatrix5.postTranslate(translateX, translateY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float spacing = computeSpacing(event);
						if (spacing > 10f) {

							frameMatrix5.set(CollageState.matrixG);
							float scale = spacing / startDistance;
							float[] matrixValues = new float[9];
							frameMatrix5.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							if ( (scale * currentScale) > 9.5f){
								scale = 9.5f / currentScale;
							} else {
								if ( (scale * currentScale) < 0.3f) {
									scale = 0.3f / currentScale;
								}
							}
							frameMatrix5.postScale(scale, scale, midPoint.x, midPoint.y);
							
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN :
					startDistance = computeSpacing(event);
					CollageState.matrixG.set(frameMatrix5);
					computeMidpoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					
				}
				view.setImageMatrix(frameMatrix5);
				
				return (handled ? handled : multiTouchHandled);
			}
		});
		// frame6 repeats the sequence with gestureDetector6, frameMatrix6, matrixSaved6 and the
		// snapshot CollageState.matrixH.
		frame6.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 6;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
				boolean handled = multiTouchDetector.isInProgress();
				if (!handled) {
					handled = gestureDetector6.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3) 	{
					if (TextActivity.homeContainer != null) {
						TextActivity.homeContainer.deselect();
					}
				}
				
				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if(!matrixSaved6){
						Matrix savedMatrix = frame6.getImageMatrix();
						frameMatrix6.set(savedMatrix);
						frame6.setScaleType(ScaleType.MATRIX);
						matrixSaved6 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixH.set(frameMatrix6);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						frameMatrix6.set(CollageState.matrixH);
						frameMatrix6.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;
						if (imageLeft + translateX > 0f) {
							translateX = -imageLeft;
						}	
						if ((imageLeft + translateX + imageWidth) < view.getWidth()) {
							translateX = view.getWidth() - imageLeft - imageWidth;
						}
						if (imageTop + translateY > 0f) {
							translateY = -imageTop;
						}
						if ((imageTop + translateY + imageHeight) < view.getHeight()) {
							translateY = view.getHeight() - imageTop - imageHeight;
						}
						frameMatrix6.postTranslate(translateX, translateY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float spacing = computeSpacing(event);
						if (spacing > 10f) {

							frameMatrix6.set(CollageState.matrixH);
							float scale = spacing / startDistance;
							float[] matrixValues = new float[9];
							frameMatrix6.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							if ( (scale * currentScale) > 9.5f){
								scale = 9.5f / currentScale;
							} else {
								if ( (scale * currentScale) < 0.3f) {
									scale = 0.3f / currentScale;
								}
							}
							frameMatrix6.postScale(scale, scale, midPoint.x, midPoint.y);
							
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN :
					// startDistance, midPoint and pointerCoords are fields shared by all frames;
					// here they are overwritten with frame6's pinch start.
					startDistance = computeSpacing(event);
					CollageState.matrixH.set(frameMatrix6);
					computeMidpoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					
				}
				view.setImageMatrix(frameMatrix6);
				
				return (handled ? handled : multiTouchHandled);
			}
		});
		// frame7 repeats the sequence with gestureDetector7, frameMatrix7, matrixSaved7 and the
		// snapshot CollageState.matrixI.
		frame7.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedFrame = 7;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);
				boolean handled = multiTouchDetector.isInProgress();
				if (!handled) {
					handled = gestureDetector7.onTouchEvent(event);
				}
				if (TextActivity.targetMode == 3) 	{
					if (TextActivity.homeContainer != null) {
						TextActivity.homeContainer.deselect();
					}
				}
				
				if (StickersAct.stickerMode == 3) {
					if (StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if(!matrixSaved7){
						Matrix savedMatrix = frame7.getImageMatrix();
						frameMatrix7.set(savedMatrix);
						frame7.setScaleType(ScaleType.MATRIX);
						matrixSaved7 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixI.set(frameMatrix7);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1 && view.getDrawable() != null) {
						frameMatrix7.set(CollageState.matrixI);
						frameMatrix7.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;
						if (imageLeft + translateX > 0f) {
							translateX = -imageLeft;
						}	
						if ((imageLeft + translateX + imageWidth) < view.getWidth()) {
							translateX = view.getWidth() - imageLeft - imageWidth;
						}
						if (imageTop + translateY > 0f) {
							translateY = -imageTop;
						}
						if ((imageTop + translateY + imageHeight) < view.getHeight()) {
							translateY = view.getHeight() - imageTop - imageHeight;
						}
						frameMatrix7.postTranslate(translateX, translateY);
					} else if (touchMode == 2 && event.getPointerCount() == 2) {
						float spacing = computeSpacing(event);
						if (spacing > 10f) {

							frameMatrix7.set(CollageState.matrixI);
							float scale = spacing / startDistance;
							float[] matrixValues = new float[9];
							frameMatrix7.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];
							if ( (scale * currentScale) > 9.5f){
								scale = 9.5f / currentScale;
							} else {
								if ( (scale * currentScale) < 0.3f) {
									scale = 0.3f / currentScale;
								}
							}
							// Only the scale terms change with the pinch; the translation from the
							// snapshot is scaled about the midpoint along with it.
							frameMatrix7.postScale(scale, scale, midPoint.x, midPoint.y);
							
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN :
					startDistance = computeSpacing(event);
					CollageState.matrixI.set(frameMatrix7);
					computeMidpoint(midPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					
				}
				view.setImageMatrix(frameMatrix7);
				
				return (handled ? handled : multiTouchHandled);
			}
		});
		// Drop targets: dropping a dragged frame onto a corner handle swaps the two images
		cornerDragListener0 = new OnDragListener() {
				// A drop on this listener's handle swaps drawables between the dragged frame and
				// frame1. Returning true for every action, including ACTION_DRAG_STARTED, keeps
				// the listener registered for the rest of the drag.
				@Override
				public boolean onDrag(View v, DragEvent ev) {
					int action = ev.getAction();
					// The highlight shape is loaded again on every drag event, whatever the
					// action.
					Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
					switch (action) {
					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						// The local state is the frame passed to startDrag in onLongPress; the
						// cast expects drags to start there.
						ImageView viewSource = (ImageView) ev.getLocalState();
						Drawable dropped = viewSource.getDrawable();
						Drawable destination = frame1.getDrawable();
						// The source frame takes frame1's drawable and frame1 takes the source's.
						// Dropping frame1 on its own handle leaves both frames unchanged.
						viewSource.setImageDrawable(destination);
						frame1.setImageDrawable(dropped);
						break;
					// Android sends ACTION_DRAG_ENDED to every listener that returned true for
					// ACTION_DRAG_STARTED. So after any drag, each frame goes back to CENTER_CROP
					// with its saved flag cleared, dropping its pan and zoom until the next touch
					// captures the matrix again.
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						frame1.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved1 = false;
					default:
						break;
					}
					return true;
				}
			};
			// Swaps with frame2 on drop and resets frame2 when the drag ends.
			cornerDragListener2 = new OnDragListener() {

				@Override
				public boolean onDrag(View v, DragEvent ev) {
					int action = ev.getAction();
					Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
					switch (action) {
					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						ImageView viewSource = (ImageView) ev.getLocalState();
						Drawable dropped = viewSource.getDrawable();
						Drawable destination = frame2.getDrawable();
						viewSource.setImageDrawable(destination);
						frame2.setImageDrawable(dropped);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						frame2.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved2 = false;
					default:
						break;
					}
					return true;
				}
			};
		
			// Swaps with frame3 on drop and resets frame3 when the drag ends.
			cornerDragListener3 = new OnDragListener() {

				@Override
				public boolean onDrag(View v, DragEvent ev) {
					int action = ev.getAction();
					Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
					switch (action) {
					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						ImageView viewSource = (ImageView) ev.getLocalState();
						Drawable dropped = viewSource.getDrawable();
						Drawable destination = frame3.getDrawable();
						viewSource.setImageDrawable(destination);
						frame3.setImageDrawable(dropped);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						frame3.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved3 = false;
					default:
						break;
					}
					return true;
				}
			};
			
			// Swaps with frame4 on drop and resets frame4 when the drag ends.
			cornerDragListener4 = new OnDragListener() {

				@Override
				public boolean onDrag(View v, DragEvent ev) {
					int action = ev.getAction();
					Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
					switch (action) {
					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						ImageView viewSource = (ImageView) ev.getLocalState();
						Drawable dropped = viewSource.getDrawable();
						Drawable destination = frame4.getDrawable();
						viewSource.setImageDrawable(destination);
						frame4.setImageDrawable(dropped);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						frame4.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved4 = false;
					default:
						break;
					}
					return true;
				}
			};
		
			// Despite its number, this listener swaps with frame5 and resets frame5; it is set on
			// cornerHandle4.
			cornerDragListener1 = new OnDragListener() {

				@Override
				public boolean onDrag(View v, DragEvent ev) {
					int action = ev.getAction();
					Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
					switch (action) {
					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						ImageView viewSource = (ImageView) ev.getLocalState();
						Drawable dropped = viewSource.getDrawable();
						Drawable destination = frame5.getDrawable();
						viewSource.setImageDrawable(destination);
						frame5.setImageDrawable(dropped);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						frame5.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved5 = false;
					default:
						break;
					}
					return true;
				}
			};
			
			// Swaps with frame6 on drop and resets frame6 when the drag ends.
			cornerDragListener6 = new OnDragListener() {

				@Override
				public boolean onDrag(View v, DragEvent ev) {
					int action = ev.getAction();
					Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
					switch (action) {
					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						ImageView viewSource = (ImageView) ev.getLocalState();
						Drawable dropped = viewSource.getDrawable();
						Drawable destination = frame6.getDrawable();
						viewSource.setImageDrawable(destination);
						frame6.setImageDrawable(dropped);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						frame6.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved6 = false;
					default:
						break;
					}
					return true;
				}
			};
			
			// Swaps with frame7 on drop and resets frame7 when the drag ends.
			cornerDragListener7 = new OnDragListener() {

				@Override
				public boolean onDrag(View v, DragEvent ev) {
					int action = ev.getAction();
					Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
					switch (action) {
					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(enterShape);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:
						ImageView viewSource = (ImageView) ev.getLocalState();
						Drawable dropped = viewSource.getDrawable();
						Drawable destination = frame7.getDrawable();
						viewSource.setImageDrawable(destination);
						frame7.setImageDrawable(dropped);
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						frame7.setScaleType(ScaleType.CENTER_CROP);
						matrixSaved7 = false;
					default:
						break;
					}
					return true;
				}
			};
		
		// Handle n is tied to frame n + 1: handle 0 to frame1, handle 1 to frame2, and so on up to
		// handle 6 to frame7.
		cornerHandle0.setOnDragListener(cornerDragListener0);
		cornerHandle1.setOnDragListener(cornerDragListener2);
		cornerHandle2.setOnDragListener(cornerDragListener3);
		cornerHandle3.setOnDragListener(cornerDragListener4);
		cornerHandle4.setOnDragListener(cornerDragListener1);
		cornerHandle5.setOnDragListener(cornerDragListener6);
		cornerHandle6.setOnDragListener(cornerDragListener7);
		return view;
	}  

	/**
	 * Clears the static handles and listeners, whose anonymous listeners reference this fragment,
	 * so that the static fields no longer reach the destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cornerHandle0 = cornerHandle1 = cornerHandle2 = cornerHandle3 = null;
		cornerHandle4 = cornerHandle5 = cornerHandle6 = null;
		cornerDragListener0 = cornerDragListener1 = cornerDragListener2 = null;
		cornerDragListener3 = cornerDragListener4 = cornerDragListener6 = null;
		cornerDragListener7 = null;
		System.gc();
	}

	/**
	 * Returning false here and in the other tap, fling and scroll callbacks leaves those gestures
	 * unhandled; only onLongPress acts.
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
	 * Each frame's own GestureDetector calls this, and touchedFrame selects the frame. A drag
	 * starts only if the latest event has a single pointer. The ClipData is empty because the drop
	 * handler reads the source frame from the local state instead.
	 */
	@Override
	public void onLongPress(MotionEvent event) {
		if (touchedFrame == 1) {
			if (lastEvent.getPointerCount() == 1) {
				ClipData data = ClipData.newPlainText("", "");
				DragShadowBuilder dragShadow = new DragShadowBuilder(frame1);
				// The frame is passed as local state, which ACTION_DROP reads back with
				// getLocalState; flags 0 keep the drag inside this window.
				frame1.startDrag(data, dragShadow, frame1, 0);
				frame1.setVisibility(View.VISIBLE);
				frame1.onLongPress(event);
			}
		} else if (touchedFrame == 2) {
			// Same drag start for frame2, passing frame2 as both the shadow source and the local
			// state.
			if (lastEvent.getPointerCount() == 1) {
				ClipData data = ClipData.newPlainText("", "");
				DragShadowBuilder dragShadow = new DragShadowBuilder(frame2);
				frame2.startDrag(data, dragShadow, frame2, 0);
				frame2.setVisibility(View.VISIBLE);
				frame2.onLongPress(event);
			}
		} else if (touchedFrame == 3) {
			// Same drag start for frame3.
			if (lastEvent.getPointerCount() == 1) {
				ClipData data = ClipData.newPlainText("", "");
				DragShadowBuilder dragShadow = new DragShadowBuilder(frame3);
				frame3.startDrag(data, dragShadow, frame3, 0);
				frame3.setVisibility(View.VISIBLE);
				frame3.onLongPress(event);
			}
		} else if (touchedFrame == 4) {
			// Same drag start for frame4.
			if (lastEvent.getPointerCount() == 1) {
				ClipData data = ClipData.newPlainText("", "");
				DragShadowBuilder dragShadow = new DragShadowBuilder(frame4);
				frame4.startDrag(data, dragShadow, frame4, 0);
				frame4.setVisibility(View.VISIBLE);
				frame4.onLongPress(event);
			}
		} else if (touchedFrame == 5) {
			// Same drag start for frame5.
			if (lastEvent.getPointerCount() == 1) {
				ClipData data = ClipData.newPlainText("", "");
				DragShadowBuilder dragShadow = new DragShadowBuilder(frame5);
				frame5.startDrag(data, dragShadow, frame5, 0);
				frame5.setVisibility(View.VISIBLE);
				frame5.onLongPress(event);
			}
		} else if (touchedFrame == 6) {
			// Same drag start for frame6.
			if (lastEvent.getPointerCount() == 1) {
				ClipData data = ClipData.newPlainText("", "");
				DragShadowBuilder dragShadow = new DragShadowBuilder(frame6);
				frame6.startDrag(data, dragShadow, frame6, 0);
				frame6.setVisibility(View.VISIBLE);
				frame6.onLongPress(event);
			}
		} else if (touchedFrame == 7) {
			// Same drag start for frame7. A touchedFrame outside 1 to 7 starts no drag.
			if (lastEvent.getPointerCount() == 1) {
				ClipData data = ClipData.newPlainText("", "");
				DragShadowBuilder dragShadow = new DragShadowBuilder(frame7);
				frame7.startDrag(data, dragShadow, frame7, 0);
				frame7.setVisibility(View.VISIBLE);
				frame7.onLongPress(event);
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
	public void onShowPress(MotionEvent event) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
}

/*
 * Lays out an eight-frame photo collage in which each frame's photo can be panned with one finger,
 * pinch-zoomed with two, or long-pressed and dragged onto a corner view to swap photos between
 * frames. onCreateView inflates the layout, applies the background and margins kept in
 * CollageState, and installs one touch listener per frame plus eight drag listeners on the corner
 * views. onActivityCreated and onActivityResult then fill the frames from CollageState bitmaps.
 * All touch listeners share one set of gesture fields, and activeFrame records the last frame
 * touched so onLongPress knows which one to drag. On finger down each frame's matrix is copied
 * into a CollageState matrix, and every move rebuilds the transform from that copy.
 */
package bramevia.photography.photo_collage_photo_editor.touch2;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.GestureDetector;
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
 * Acts as the gesture listener for all eight per-frame GestureDetectors. Of the callbacks, only
 * onLongPress does anything, which is how a long hold on a frame turns into a drag.
 */
public class CollageFragment3 extends Fragment implements GestureDetector.OnGestureListener {

	/**
	 * Static, so the views outlive this instance unless onDestroy clears them. Each corner view
	 * gets the drag listener at the same position: cornerImageView takes the first frame's
	 * listener and cornerImageView7 the eighth's.
	 */
	public static ImageView cornerImageView;
	public static ImageView cornerImageView1;
	public static ImageView cornerImageView2;
	public static ImageView cornerImageView3;
	public static ImageView cornerImageView4;
	public static ImageView cornerImageView5;
	public static ImageView cornerImageView6;
	public static ImageView cornerImageView7;

	/**
	 * Built in onCreateView and attached to the corner views with the same ordinal. onDestroy
	 * nulls them along with the corner views.
	 */
	public static OnDragListener firstFrameDragListener;
	public static OnDragListener secondFrameDragListener;
	public static OnDragListener thirdFrameDragListener;
	public static OnDragListener fourthFrameDragListener;
	public static OnDragListener fifthFrameDragListener;
	public static OnDragListener sixthFrameDragListener;
	public static OnDragListener seventhFrameDragListener;
	public static OnDragListener eighthFrameDragListener;

	/**
	 * Set to 1 through 8 at the start of each frame's onTouch and read by onLongPress. A long
	 * press therefore always acts on the frame that received the latest touch event.
	 */
	private int activeFrame;
	/**
	 * Each flag becomes true on the frame's first ACTION_DOWN, once its CENTER_CROP matrix has
	 * been captured and the scale type switched to MATRIX. The drag-ended listener clears the
	 * flag, so after a swap the next touch captures the matrix again.
	 */
	private boolean firstFrameSaved;
	private boolean secondFrameSaved;
	private boolean thirdFrameSaved;
	private boolean fourthFrameSaved;
	private boolean fifthFrameSaved;
	private boolean sixthFrameSaved;
	private boolean seventhFrameSaved;
	private boolean eighthFrameSaved;
	/**
	 * One detector per frame, each built with this fragment as listener, so long presses from any
	 * frame reach the same onLongPress.
	 */
	private GestureDetector firstFrameDetector;
	private GestureDetector secondFrameDetector;
	private GestureDetector thirdFrameDetector;
	private GestureDetector fourthFrameDetector;
	private GestureDetector fifthFrameDetector;
	private GestureDetector sixthFrameDetector;
	private GestureDetector seventhFrameDetector;
	private GestureDetector eighthFrameDetector;
	private LinearLayout backgroundLayout;
	/**
	 * Offsets for the current pan step, measured from the finger-down point and then clamped so
	 * the photo keeps covering the frame.
	 */
	private float dragY;
	private float dragX;
	/**
	 * A private copy of the most recent touch event from any frame. onLongPress checks its pointer
	 * count so that a two-finger hold does not start a drag.
	 */
	MotionEvent lastEvent;
	/**
	 * Put back on a corner view when a drag leaves it or ends, replacing the drop-target
	 * highlight.
	 */
	private Drawable defaultBackground;
	/**
	 * The eight photo frames. The code calls ImageView methods on them and the touch listeners
	 * cast them to ImageView.
	 */
	ZoomableRelativeLayout firstFrame;
	ZoomableRelativeLayout secondFrame;
	ZoomableRelativeLayout thirdFrame;
	ZoomableRelativeLayout fourthFrame;
	ZoomableRelativeLayout fifthFrame;
	ZoomableRelativeLayout sixthFrame;
	ZoomableRelativeLayout seventhFrame;
	ZoomableRelativeLayout eighthFrame;
	/**
	 * One parameter set per frame. The names do not follow frame order: params2 goes to the first
	 * frame, params to the third, params8 to the fifth and params4 to the eighth.
	 */
	RelativeLayout.LayoutParams params2 = null;
	RelativeLayout.LayoutParams params3 = null;
	RelativeLayout.LayoutParams params = null;
	RelativeLayout.LayoutParams params5 = null;
	RelativeLayout.LayoutParams params6 = null;
	RelativeLayout.LayoutParams params7 = null;
	RelativeLayout.LayoutParams params8 = null;
	RelativeLayout.LayoutParams params4 = null;
	/**
	 * Scratch array reused by every pan step to read the nine matrix values without allocating.
	 */
	private float[] vals = new float[9];
	/**
	 * Translation and displayed image size read from the frame's snapshot matrix on each pan step.
	 * The clamp compares them with the view's width and height.
	 */
	float translateX = 0;
	float translateY = 0;
	float scaledWidth = 0;
	float scaledHeight = 0;
	/**
	 * 0 means no gesture, 1 a one-finger pan and 2 a two-finger pinch. ACTION_DOWN sets 1,
	 * ACTION_POINTER_DOWN sets 2 and ACTION_POINTER_UP sets 0.
	 */
	int touchMode = 0;

	/**
	 * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers.
	 * For example, pointers at (0,0) and (30,40) give sqrt(900+1600) = 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	float lastDistance = 0;

	/**
	 * start holds the position of the first finger at ACTION_DOWN. mid and oldDist hold the pinch
	 * midpoint and span at ACTION_POINTER_DOWN, and each pinch step scales by the current span
	 * divided by oldDist.
	 */
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	float rotation = 0;

	/**
	 * Writes the average of pointers 0 and 1 into point, reusing the caller's PointF. Pointers at
	 * (100,200) and (300,400) give (200,300).
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	/**
	 * Recycles the previous copy before taking a new one, so only one pooled event is held at a
	 * time. The copy is needed because the event passed to onTouch may be reused by the framework
	 * once the listener returns.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) lastEvent.recycle();
		lastEvent = MotionEvent.obtain(event);
	}

	/**
	 * The live image matrix of each frame. matrix serves the first frame, matrix3 to matrix8 serve
	 * the second to seventh, and eighthFrameMatrix serves the eighth. Each one is applied to its
	 * frame at the end of every touch event.
	 */
	private Matrix matrix = new Matrix();
	private Matrix matrix3 = new Matrix();
	private Matrix matrix4 = new Matrix();
	private Matrix matrix5 = new Matrix();
	private Matrix matrix6 = new Matrix();
	private Matrix matrix7 = new Matrix();
	private Matrix matrix8 = new Matrix();
	private Matrix eighthFrameMatrix = new Matrix();

	/**
	 * Loads the frame bitmaps once the views exist, since onCreateView has already assigned the
	 * frame fields. For each frame a true FlagState flag selects the alternate bitmap with no null
	 * check, while a false flag loads the regular slot only if it is non-null and otherwise leaves
	 * the frame as it is.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (FlagState.flagA) {
			firstFrame.setImageBitmap(CollageState.bitmapSlotN);
		} else if (CollageState.bitmapSlotA != null) {
			firstFrame.setImageBitmap(CollageState.bitmapSlotA);
		}

		if (FlagState.flagB) {
			secondFrame.setImageBitmap(CollageState.bitmapSlotO);
		} else if (CollageState.bitmapSlotBLower != null) {
			secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
		}

		if (FlagState.flagC) {
			thirdFrame.setImageBitmap(CollageState.bitmapSlotP);
		} else if (CollageState.bitmapSlotC != null) {
			thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
		}

		if (FlagState.flagD) {
			fourthFrame.setImageBitmap(CollageState.bitmapSlotQ);
		} else if (CollageState.bitmapSlotD != null) {
			fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
		}

		if (FlagState.flagE) {
			fifthFrame.setImageBitmap(CollageState.bitmapSlotR);
		} else if (CollageState.bitmapSlotE != null) {
			fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
		}

		// The sixth, seventh and eighth frames test FlagState.flagE just as the fifth does, so
		// that one flag switches all four to their alternate bitmaps together.
		if (FlagState.flagE) {
			sixthFrame.setImageBitmap(CollageState.bitmapSlotS);
		} else if (CollageState.bitmapSlotF != null) {
			sixthFrame.setImageBitmap(CollageState.bitmapSlotF);
		}

		if (FlagState.flagE) {
			seventhFrame.setImageBitmap(CollageState.bitmapSlotT);
		} else if (CollageState.bitmapSlotG != null) {
			seventhFrame.setImageBitmap(CollageState.bitmapSlotG);
		}

		if (FlagState.flagE) {
			eighthFrame.setImageBitmap(CollageState.bitmapSlotU);
		} else if (CollageState.bitmapSlotH != null) {
			eighthFrame.setImageBitmap(CollageState.bitmapSlotH);
		}

	}

	/**
	 * Request codes 1 through 8 match frames one through eight. On RESULT_OK the frame is refilled
	 * from its CollageState slot rather than from the returned Intent. Any other code or result,
	 * or a null slot, leaves the frame unchanged.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			Activity home = getActivity();
			if (resultCode == home.RESULT_OK) {
				if (CollageState.bitmapSlotA != null) {
					firstFrame.setImageBitmap(CollageState.bitmapSlotA);
				}
			}
		}
		if (requestCode == 2) {
			Activity home = getActivity();
			if (resultCode == home.RESULT_OK) {
				if (CollageState.bitmapSlotBLower != null) {
					secondFrame.setImageBitmap(CollageState.bitmapSlotBLower);
				}
			}
		}

		if (requestCode == 3) {
			Activity home = getActivity();
			if (resultCode == home.RESULT_OK) {
				if (CollageState.bitmapSlotC != null) {
					thirdFrame.setImageBitmap(CollageState.bitmapSlotC);
				}
			}
		}
		if (requestCode == 4) {
			Activity home = getActivity();
			if (resultCode == home.RESULT_OK) {
				if (CollageState.bitmapSlotD != null) {
					fourthFrame.setImageBitmap(CollageState.bitmapSlotD);
				}
			}
		}
		if (requestCode == 5) {
			Activity home = getActivity();
			if (resultCode == home.RESULT_OK) {
				if (CollageState.bitmapSlotE != null) {
					fifthFrame.setImageBitmap(CollageState.bitmapSlotE);
				}
			}
		}

		if (requestCode == 6) {
			Activity home = getActivity();
			if (resultCode == home.RESULT_OK) {
				if (CollageState.bitmapSlotF != null) {
					sixthFrame.setImageBitmap(CollageState.bitmapSlotF);
				}
			}
		}
		if (requestCode == 7) {
			Activity home = getActivity();
			if (resultCode == home.RESULT_OK) {
				if (CollageState.bitmapSlotG != null) {
					seventhFrame.setImageBitmap(CollageState.bitmapSlotG);
				}
			}
		}
		if (requestCode == 8) {
			Activity home = getActivity();
			if (resultCode == home.RESULT_OK) {
				if (CollageState.bitmapSlotH != null) {
					eighthFrame.setImageBitmap(CollageState.bitmapSlotH);
				}
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds the frame views and attaches all listeners. The steps run in order: look up views,
	 * set the background, set margins, set the zoom, create the detectors, attach the touch
	 * listeners, create the drag listeners and bind them to the corner views. The drag listeners
	 * and corner views are static, so each new view replaces the previous set.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.eight16_fragment_layout, container,
				false);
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
		sixthFrame = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_6);
		seventhFrame = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_7);
		eighthFrame = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_8);

		// CENTER_CROP fills each frame at first. The frame's first ACTION_DOWN switches it to
		// MATRIX, starting from the matrix that CENTER_CROP produced.
		firstFrame.setScaleType(ScaleType.CENTER_CROP);
		secondFrame.setScaleType(ScaleType.CENTER_CROP);

		thirdFrame.setScaleType(ScaleType.CENTER_CROP);
		fourthFrame.setScaleType(ScaleType.CENTER_CROP);

		fifthFrame.setScaleType(ScaleType.CENTER_CROP);
		sixthFrame.setScaleType(ScaleType.CENTER_CROP);

		seventhFrame.setScaleType(ScaleType.CENTER_CROP);
		eighthFrame.setScaleType(ScaleType.CENTER_CROP);

		cornerImageView = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner);
		cornerImageView1 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner1);
		cornerImageView2 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner2);
		cornerImageView3 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner3);
		cornerImageView4 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner4);
		cornerImageView5 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner5);
		cornerImageView6 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner6);
		cornerImageView7 = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner7);

		backgroundLayout = (LinearLayout) v.findViewById(R.id.linny);

		// With no background bitmap, the layout gets a solid color taken from
		// CollageState.selectedIndex. Otherwise the bitmap is wrapped in a BitmapDrawable, and
		// setBackgroundDrawable is used below API 16 because setBackground only exists from
		// JELLY_BEAN.
		if (CollageState.bitmapSlotX == null) {

			backgroundLayout.setBackgroundColor(CollageState.selectedIndex);

		} else {

			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {

				backgroundLayout.setBackgroundDrawable(new BitmapDrawable(this.getResources(),
						CollageState.bitmapSlotX));

			} else {
				backgroundLayout.setBackground(new BitmapDrawable(this.getResources(),
						CollageState.bitmapSlotX));
			}
		}

		params2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params3 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params5 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params8 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params6 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params7 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params4 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Every frame is inset by CollageState.maxCount pixels on all four sides. With maxCount
		// 10, a frame inside a 300-pixel-wide parent is laid out 280 pixels wide.
		params2.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		// For Second ImageView...

		params3.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		// For Third Image View...

		params.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		// For fourth Image View...

		params5.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		params8.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		params6.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		params7.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		params4.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		firstFrame.setLayoutParams(params2);
		secondFrame.setLayoutParams(params3);
		thirdFrame.setLayoutParams(params);
		fourthFrame.setLayoutParams(params5);
		fifthFrame.setLayoutParams(params8);
		sixthFrame.setLayoutParams(params6);
		seventhFrame.setLayoutParams(params7);
		eighthFrame.setLayoutParams(params4);

		// Scales the whole collage container uniformly by HomeActivity.zoomScale. Touch
		// coordinates reported to the frames stay in each frame's own unscaled space.
		LinearLayout zoming = (LinearLayout) v.findViewById(R.id.zoming);
		zoming.setScaleX(HomeActivity.zoomScale);
		zoming.setScaleY(HomeActivity.zoomScale);

		// A single MultiTouchDetector serves all eight frames, each of which passes its own view
		// along with the event. The frame GestureDetectors only see events while no multi-touch
		// gesture is in progress.
		scaleDetector = new MultiTouchDetector(new TransformListener());
		firstFrameDetector = new GestureDetector(this);
		secondFrameDetector = new GestureDetector(this);
		thirdFrameDetector = new GestureDetector(this);
		fourthFrameDetector = new GestureDetector(this);
		fifthFrameDetector = new GestureDetector(this);
		sixthFrameDetector = new GestureDetector(this);
		seventhFrameDetector = new GestureDetector(this);
		eighthFrameDetector = new GestureDetector(this);
		// Touch handling for the first frame; the other seven listeners repeat it with their own
		// matrix and CollageState snapshot. keepLastEvent runs first so onLongPress later sees
		// this event's pointer count. The return value is true if the multi-touch gesture is in
		// progress, otherwise the GestureDetector's answer, and failing that the
		// MultiTouchDetector's own result.
		firstFrame.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFrame = 1;

				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = firstFrameDetector.onTouchEvent(event);

				// Touching a frame deselects any text item being edited in mode 3, and the next
				// check does the same for a sticker.
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();
				
				// ACTION_MASK strips the pointer index bits, so ACTION_POINTER_DOWN and
				// ACTION_POINTER_UP match whichever finger caused them.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					// Only the first down copies the matrix that CENTER_CROP computed before
					// switching to MATRIX. That keeps the photo where it was instead of jumping to
					// the view's own matrix. Later downs reuse the matrix field.
					if (!firstFrameSaved) {
						Matrix imageMatrix = firstFrame.getImageMatrix();
						matrix.set(imageMatrix);
						firstFrame.setScaleType(ScaleType.MATRIX);
						firstFrameSaved = true;
					}
					HomeActivity.gridIndex = 1;
					// Snapshot of the matrix at finger down. Each move resets matrix to this
					// snapshot and applies the total offset since down, so offsets do not add up
					// across move events.
					CollageState.matrixC.set(matrix);
					start.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:

					// The snapshot is taken again when the second finger lands, so the pinch
					// scales the matrix as it stood at that moment, including any pan done so far.
					// Both oldDist and mid stay fixed for the rest of the pinch.
					oldDist = spacing(event);
					CollageState.matrixC.set(matrix);
					midPoint(mid, event);
					touchMode = 2;

					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);

					break;
				case MotionEvent.ACTION_POINTER_UP:
					// Lifting one of two fingers ends the gesture. The remaining finger does not
					// pan, because ACTION_MOVE with touchMode 0 changes nothing until a new
					// ACTION_DOWN.
					touchMode = 0;

					pointerCoords = null;

					break;
				case MotionEvent.ACTION_MOVE:

					// Panning needs a drawable, since the clamp uses the intrinsic size of the
					// drawable multiplied by the matrix scale.
					if (touchMode == 1 && view.getDrawable() != null) {

						matrix.set(CollageState.matrixC);

						matrix.getValues(vals);
						translateX = vals[Matrix.MTRANS_X];
						translateY = vals[Matrix.MTRANS_Y];

						scaledWidth = vals[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						scaledHeight = vals[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dragX = event.getX() - start.x;
						dragY = event.getY() - start.y;

						// keep the image covering the whole frame
						if (translateX + dragX > 0) {
							// The left-edge check comes first. With width 400, scaledWidth 600,
							// translateX -100 and a drag of +150, the sum 50 is above 0, so dragX
							// becomes 100 and the left edge lands at 0.
							dragX = -translateX;
						}

						// The right-edge check runs second, so it wins when both apply. With
						// translateX -100, scaledWidth 600, width 400 and a drag of -300, the
						// right edge would sit at 200, so dragX becomes 400+100-600 = -100. An
						// image narrower than the frame ends up flush with the right edge.
						if (translateX + dragX + scaledWidth < view.getWidth()) {
							dragX = (view.getWidth() - translateX - scaledWidth);

						}

						if (translateY + dragY > 0) {
							dragY = -translateY;
						}

						if (translateY + dragY + scaledHeight < view.getHeight()) {
							dragY = (view.getHeight() - translateY - scaledHeight);
						}

						matrix.postTranslate(dragX, dragY);

					} else if (touchMode == 2
							&& event.getPointerCount() == 2) {
						float newDist = spacing(event);
						// Spans of 10 pixels or less are ignored, so fingers that nearly touch
						// cannot produce sudden jumps in the ratio.
						if (newDist > 10f) {
							matrix.set(CollageState.matrixC);
							// The ratio is clamped so the resulting MSCALE_X stays between 0.3 and
							// 9.5. From scaleX 2 a ratio of 6 would give 12, so scale becomes
							// 4.75. From scaleX 0.5 a ratio of 0.4 would give 0.2, so scale
							// becomes 0.6.
							float scale = (newDist / oldDist);
							float[] values = new float[9];
							matrix.getValues(values);
							// get current scale
							float scaleX = values[Matrix.MSCALE_X];
							float newScale = scale * scaleX;
							if (newScale > 9.5f) {
								scale = 9.5f / scaleX;
							} else if (newScale < 0.3f) {
								scale = 0.3f / scaleX;
							}

							// Scales about the midpoint recorded at pointer down. The point under
							// the fingers' starting center stays in place while the span changes.
							matrix.postScale(scale, scale, mid.x, mid.y);
						}

					}

					break;

				}
				// The matrix is applied after every event, including downs and ups. A pinch step
				// skipped by the distance check shows the previous matrix.
				view.setImageMatrix(matrix);
				// When nothing consumed the event, scaleDetector's first answer becomes the return
				// value.
				if (!consumed)
					consumed = multiTouchHandled;
				return consumed;
			}
		});
		// Same flow as the first frame, using matrix3 and CollageState.matrixD. This frame and all
		// later ones set HomeActivity.gridIndex to 2, while the first frame sets 1.
		secondFrame.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFrame = 2;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = secondFrameDetector.onTouchEvent(event);
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();
				
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					if (!secondFrameSaved) {
						Matrix imageMatrix = secondFrame.getImageMatrix();
						matrix3.set(imageMatrix);
						secondFrame.setScaleType(ScaleType.MATRIX);
						secondFrameSaved = true;
					}
					HomeActivity.gridIndex = 2;
					// Snapshot for the second frame, read back on every move until the next
					// ACTION_DOWN or ACTION_POINTER_DOWN replaces it.
					CollageState.matrixD.set(matrix3);
					start.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					CollageState.matrixD.set(matrix3);
					midPoint(mid, event);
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
					if (touchMode == 1 && view.getDrawable() != null) {
						matrix3.set(CollageState.matrixD);
						matrix3.getValues(vals);
						translateX = vals[Matrix.MTRANS_X];
						translateY = vals[Matrix.MTRANS_Y];
						scaledWidth = vals[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						scaledHeight = vals[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dragX = event.getX() - start.x;
						dragY = event.getY() - start.y;

						if (translateX + dragX > 0) {
							dragX = -translateX;
						}

						// A sample vertical case for this frame: height 300, scaledHeight 450,
						// translateY 0 and a drag of -200 put the bottom edge at 250, so dragY
						// becomes 300-0-450 = -150.
						if (translateX + dragX + scaledWidth < view.getWidth()) {
							dragX = (view.getWidth() - translateX - scaledWidth);

						}

						if (translateY + dragY > 0) {
							dragY = -translateY;
						}

						if (translateY + dragY + scaledHeight < view.getHeight()) {
							dragY = (view.getHeight() - translateY - scaledHeight);
						}

						matrix3.postTranslate(dragX, dragY);

					} else if (touchMode == 2
							&& event.getPointerCount() == 2) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix3.set(CollageState.matrixD);
							float scale = (newDist / oldDist);
							float[] values = new float[9];
							matrix3.getValues(values);
							// get current scale
							float scaleX = values[Matrix.MSCALE_X];
							float newScale = scale * scaleX;
							if (newScale > 9.5f) {
								scale = 9.5f / scaleX;
							} else if (newScale < 0.3f) {
								scale = 0.3f / scaleX;
							}

							matrix3.postScale(scale, scale, mid.x, mid.y);
						}

					}
					break;

				}

				view.setImageMatrix(matrix3);

				if (!consumed)
					consumed = multiTouchHandled;
				return consumed;
			}
		});
		// Third-frame touch handling, pairing matrix4 with CollageState.matrixE. The pan clamp and
		// the 0.3 to 9.5 pinch range are the same as for the first frame.
		thirdFrame.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				activeFrame = 3;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = thirdFrameDetector.onTouchEvent(event);
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();
				
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					if (!thirdFrameSaved) {
						Matrix imageMatrix = thirdFrame.getImageMatrix();
						matrix4.set(imageMatrix);
						thirdFrame.setScaleType(ScaleType.MATRIX);
						// Marks the third frame as switched to MATRIX. Until a drag ends, later
						// downs keep whatever pan and zoom the user applied.
						thirdFrameSaved = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixE.set(matrix4);

					start.set(event.getX(), event.getY());
					pointerCoords = null;
					touchMode = 1;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:

					oldDist = spacing(event);
					CollageState.matrixE.set(matrix4);
					midPoint(mid, event);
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

					if (touchMode == 1 && view.getDrawable() != null) {

						matrix4.set(CollageState.matrixE);
						matrix4.getValues(vals);
						translateX = vals[Matrix.MTRANS_X];
						translateY = vals[Matrix.MTRANS_Y];
						scaledWidth = vals[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						scaledHeight = vals[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dragX = event.getX() - start.x;
						dragY = event.getY() - start.y;

						if (translateX + dragX > 0) {
							dragX = -translateX;
						}

						if (translateX + dragX + scaledWidth < view.getWidth()) {
							dragX = (view.getWidth() - translateX - scaledWidth);

						}

						if (translateY + dragY > 0) {
							dragY = -translateY;
						}

						if (translateY + dragY + scaledHeight < view.getHeight()) {
							dragY = (view.getHeight() - translateY - scaledHeight);
						}

						matrix4.postTranslate(dragX, dragY);

					} else if (touchMode == 2
							&& event.getPointerCount() == 2) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix4.set(CollageState.matrixE);
							float scale = (newDist / oldDist);
							float[] values = new float[9];
							matrix4.getValues(values);
							// get current scale
							float scaleX = values[Matrix.MSCALE_X];
							float newScale = scale * scaleX;
							if (newScale > 9.5f) {
								scale = 9.5f / scaleX;
							} else if (newScale < 0.3f) {
								scale = 0.3f / scaleX;
							}

							matrix4.postScale(scale, scale, mid.x, mid.y);
						}

					}
					break;
				}

				view.setImageMatrix(matrix4);

				if (!consumed)
					consumed = multiTouchHandled;
				return consumed;
			}

		});

		// Fourth-frame touch handling, pairing matrix5 with CollageState.matrixF. Moves are
		// rebuilt from that snapshot exactly as for the first frame.
		fourthFrame.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				activeFrame = 4;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = fourthFrameDetector.onTouchEvent(event);
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();
				
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					if (!fourthFrameSaved) {
						Matrix imageMatrix = fourthFrame.getImageMatrix();
						matrix5.set(imageMatrix);
						fourthFrame.setScaleType(ScaleType.MATRIX);
						fourthFrameSaved = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixF.set(matrix5);

					start.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					CollageState.matrixF.set(matrix5);
					midPoint(mid, event);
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

					if (touchMode == 1 && view.getDrawable() != null) {

						matrix5.set(CollageState.matrixF);
						matrix5.getValues(vals);
						translateX = vals[Matrix.MTRANS_X];
						translateY = vals[Matrix.MTRANS_Y];
						scaledWidth = vals[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						scaledHeight = vals[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dragX = event.getX() - start.x;
						dragY = event.getY() - start.y;

						if (translateX + dragX > 0) {
							dragX = -translateX;
						}

						if (translateX + dragX + scaledWidth < view.getWidth()) {
							dragX = (view.getWidth() - translateX - scaledWidth);

						}

						if (translateY + dragY > 0) {
							dragY = -translateY;
						}

						if (translateY + dragY + scaledHeight < view.getHeight()) {
							dragY = (view.getHeight() - translateY - scaledHeight);
						}

						matrix5.postTranslate(dragX, dragY);

					} else if (touchMode == 2
							&& event.getPointerCount() == 2) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix5.set(CollageState.matrixF);
							// Pinch ratio for the fourth frame. A span growing from 100 to 150
							// pixels gives 1.5, which is then limited so the final scale stays
							// within 0.3 to 9.5.
							float scale = (newDist / oldDist);
							float[] values = new float[9];
							matrix5.getValues(values);
							// get current scale
							float scaleX = values[Matrix.MSCALE_X];
							float newScale = scale * scaleX;
							if (newScale > 9.5f) {
								scale = 9.5f / scaleX;
							} else if (newScale < 0.3f) {
								scale = 0.3f / scaleX;
							}

							matrix5.postScale(scale, scale, mid.x, mid.y);
						}

					}
					break;
				}

				view.setImageMatrix(matrix5);
				if (!consumed)
					consumed = multiTouchHandled;
				return consumed;
			}

		});

		// Fifth-frame touch handling, pairing matrix6 with CollageState.matrixG and deselecting
		// text and sticker editors like the other frames.
		fifthFrame.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				activeFrame = 5;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = fifthFrameDetector.onTouchEvent(event);

				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
				
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();
				
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					if (!fifthFrameSaved) {
						Matrix imageMatrix = fifthFrame.getImageMatrix();
						matrix6.set(imageMatrix);
						fifthFrame.setScaleType(ScaleType.MATRIX);
						fifthFrameSaved = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixG.set(matrix6);

					start.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					CollageState.matrixG.set(matrix6);
					midPoint(mid, event);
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

					if (touchMode == 1 && view.getDrawable() != null) {

						matrix6.set(CollageState.matrixG);

						matrix6.getValues(vals);
						translateX = vals[Matrix.MTRANS_X];
						translateY = vals[Matrix.MTRANS_Y];
						scaledWidth = vals[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						scaledHeight = vals[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dragX = event.getX() - start.x;
						dragY = event.getY() - start.y;

						// Here too each axis is clamped on its own. A vertical drag never changes
						// dragX, and the left check cannot undo a right-edge correction, because
						// the right-edge check runs after it.
						if (translateX + dragX > 0) {
							dragX = -translateX;
						}

						if (translateX + dragX + scaledWidth < view.getWidth()) {
							dragX = (view.getWidth() - translateX - scaledWidth);

						}

						if (translateY + dragY > 0) {
							dragY = -translateY;
						}

						if (translateY + dragY + scaledHeight < view.getHeight()) {
							dragY = (view.getHeight() - translateY - scaledHeight);
						}

						matrix6.postTranslate(dragX, dragY);

					} else if (touchMode == 2
							&& event.getPointerCount() == 2) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix6.set(CollageState.matrixG);
							float scale = (newDist / oldDist);
							float[] values = new float[9];
							matrix6.getValues(values);
							// get current scale
							float scaleX = values[Matrix.MSCALE_X];
							float newScale = scale * scaleX;
							if (newScale > 9.5f) {
								scale = 9.5f / scaleX;
							} else if (newScale < 0.3f) {
								scale = 0.3f / scaleX;
							}

							matrix6.postScale(scale, scale, mid.x, mid.y);
						}

					}
					break;
				}

				view.setImageMatrix(matrix6);
				if (!consumed)
					consumed = multiTouchHandled;
				return consumed;
			}
		});

		// Sixth-frame touch handling, pairing matrix7 with CollageState.matrixH. The gesture
		// fields it writes are shared with every frame.
		sixthFrame.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFrame = 6;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = sixthFrameDetector.onTouchEvent(event);
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();
				
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					if (!sixthFrameSaved) {
						Matrix imageMatrix = sixthFrame.getImageMatrix();
						matrix7.set(imageMatrix);
						sixthFrame.setScaleType(ScaleType.MATRIX);
						sixthFrameSaved = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixH.set(matrix7);
					start.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// Overwrites the shared oldDist and mid. That is why a pinch only makes sense
					// while both fingers stay on the frame that received this ACTION_POINTER_DOWN.
					oldDist = spacing(event);
					CollageState.matrixH.set(matrix7);
					midPoint(mid, event);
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

					if (touchMode == 1 && view.getDrawable() != null) {
						matrix7.set(CollageState.matrixH);

						matrix7.getValues(vals);
						translateX = vals[Matrix.MTRANS_X];
						translateY = vals[Matrix.MTRANS_Y];
						scaledWidth = vals[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						scaledHeight = vals[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dragX = event.getX() - start.x;
						dragY = event.getY() - start.y;

						if (translateX + dragX > 0) {
							dragX = -translateX;
						}

						if (translateX + dragX + scaledWidth < view.getWidth()) {
							dragX = (view.getWidth() - translateX - scaledWidth);

						}

						if (translateY + dragY > 0) {
							dragY = -translateY;
						}

						if (translateY + dragY + scaledHeight < view.getHeight()) {
							dragY = (view.getHeight() - translateY - scaledHeight);
						}

						matrix7.postTranslate(dragX, dragY);

					} else if (touchMode == 2
							&& event.getPointerCount() == 2) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix7.set(CollageState.matrixH);
							float scale = (newDist / oldDist);
							float[] values = new float[9];
							matrix7.getValues(values);
							// get current scale
							float scaleX = values[Matrix.MSCALE_X];
							float newScale = scale * scaleX;
							if (newScale > 9.5f) {
								scale = 9.5f / scaleX;
							} else if (newScale < 0.3f) {
								scale = 0.3f / scaleX;
							}

							matrix7.postScale(scale, scale, mid.x, mid.y);
						}

					}
					break;
				}
				view.setImageMatrix(matrix7);
				if (!consumed)
					consumed = multiTouchHandled;
				return consumed;
			}
		});

		// Seventh-frame touch handling, pairing matrix8 with CollageState.matrixI.
		seventhFrame.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				activeFrame = 7;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = seventhFrameDetector.onTouchEvent(event);
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();
				
				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();
				
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					if (!seventhFrameSaved) {
						Matrix imageMatrix = seventhFrame.getImageMatrix();
						matrix8.set(imageMatrix);
						seventhFrame.setScaleType(ScaleType.MATRIX);
						seventhFrameSaved = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixI.set(matrix8);

					start.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					CollageState.matrixI.set(matrix8);
					midPoint(mid, event);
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
					if (touchMode == 1 && view.getDrawable() != null) {

						matrix8.set(CollageState.matrixI);
						matrix8.getValues(vals);
						translateX = vals[Matrix.MTRANS_X];
						translateY = vals[Matrix.MTRANS_Y];

						scaledWidth = vals[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						scaledHeight = vals[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dragX = event.getX() - start.x;
						dragY = event.getY() - start.y;

						if (translateX + dragX > 0) {
							dragX = -translateX;
						}

						if (translateX + dragX + scaledWidth < view.getWidth()) {
							dragX = (view.getWidth() - translateX - scaledWidth);

						}

						if (translateY + dragY > 0) {
							dragY = -translateY;
						}

						if (translateY + dragY + scaledHeight < view.getHeight()) {
							dragY = (view.getHeight() - translateY - scaledHeight);
						}

						matrix8.postTranslate(dragX, dragY);

					} else if (touchMode == 2
							&& event.getPointerCount() == 2) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix8.set(CollageState.matrixI);
							float scale = (newDist / oldDist);
							float[] values = new float[9];
							matrix8.getValues(values);
							// get current scale
							float scaleX = values[Matrix.MSCALE_X];
							float newScale = scale * scaleX;
							if (newScale > 9.5f) {
								scale = 9.5f / scaleX;
							} else if (newScale < 0.3f) {
								scale = 0.3f / scaleX;
							}

							matrix8.postScale(scale, scale, mid.x, mid.y);
						}

					}
					break;
				}
				view.setImageMatrix(matrix8);
				if (!consumed)
					consumed = multiTouchHandled;
				return consumed;
			}
		});

		// Eighth-frame touch handling, pairing eighthFrameMatrix with CollageState.matrixJ. It is
		// identical in flow to the first frame's listener apart from the gridIndex value.
		eighthFrame.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFrame = 8;
				ImageView view = (ImageView) v;

				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

				boolean consumed = scaleDetector.isInProgress();
				if (!consumed)
					consumed = eighthFrameDetector.onTouchEvent(event);
				if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();
				
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					if (!eighthFrameSaved) {
						Matrix imageMatrix = eighthFrame.getImageMatrix();
						eighthFrameMatrix.set(imageMatrix);
						eighthFrame.setScaleType(ScaleType.MATRIX);
						eighthFrameSaved = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixJ.set(eighthFrameMatrix);

					start.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					CollageState.matrixJ.set(eighthFrameMatrix);
					midPoint(mid, event);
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

					if (touchMode == 1 && view.getDrawable() != null) {
						eighthFrameMatrix.set(CollageState.matrixJ);
						eighthFrameMatrix.getValues(vals);
						translateX = vals[Matrix.MTRANS_X];
						translateY = vals[Matrix.MTRANS_Y];

						scaledWidth = vals[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						scaledHeight = vals[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dragX = event.getX() - start.x;
						dragY = event.getY() - start.y;

						if (translateX + dragX > 0) {
							dragX = -translateX;
						}

						if (translateX + dragX + scaledWidth < view.getWidth()) {
							dragX = (view.getWidth() - translateX - scaledWidth);

						}

						if (translateY + dragY > 0) {
							dragY = -translateY;
						}

						if (translateY + dragY + scaledHeight < view.getHeight()) {
							dragY = (view.getHeight() - translateY - scaledHeight);
						}

						eighthFrameMatrix.postTranslate(dragX, dragY);

					} else if (touchMode == 2
							&& event.getPointerCount() == 2) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							eighthFrameMatrix.set(CollageState.matrixJ);
							float scale = (newDist / oldDist);
							float[] values = new float[9];
							eighthFrameMatrix.getValues(values);
							// get current scale
							float scaleX = values[Matrix.MSCALE_X];
							float newScale = scale * scaleX;
							if (newScale > 9.5f) {
								scale = 9.5f / scaleX;
							} else if (newScale < 0.3f) {
								scale = 0.3f / scaleX;
							}

							eighthFrameMatrix.postScale(scale, scale, mid.x,
									mid.y);
						}

					}
					break;
				}
				view.setImageMatrix(eighthFrameMatrix);
				if (!consumed)
					consumed = multiTouchHandled;
				return consumed;
			}
		});
		// Drop handling for the first frame, attached to cornerImageView. Every event returns
		// true, which keeps the view registered for the rest of the drag after
		// ACTION_DRAG_STARTED. The highlight shape is shown while a drag hovers over the view and
		// removed when it leaves.
		firstFrameDragListener = new OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(normalShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				// The local state is the frame passed to startDrag in onLongPress, and the drop
				// swaps its drawable with this frame's. Dropping a frame's own drag onto its
				// matching corner swaps the image with itself and leaves it unchanged.
				case DragEvent.ACTION_DROP:
					ImageView targetView = firstFrame;
					ImageView sourceView = (ImageView) event.getLocalState();
					Drawable targetImage = targetView.getDrawable();
					Drawable draggedImage = sourceView.getDrawable();
					sourceView.setImageDrawable(targetImage);
					targetView.setImageDrawable(draggedImage);
					break;
				// ACTION_DRAG_ENDED reaches every listener that accepted the drag, so all eight
				// frames return to CENTER_CROP and clear their saved flag. The next touch on any
				// frame then captures a fresh crop of whatever image it now holds.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					firstFrame.setScaleType(ScaleType.CENTER_CROP);
					firstFrameSaved = false;
					break;
				default:
					break;
				}
				return true;
			}
		};
		// Second-frame drop listener, attached to cornerImageView1. It swaps with secondFrame and
		// resets that frame's crop when the drag ends.
		secondFrameDragListener = new OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(normalShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					ImageView targetView = secondFrame;
					ImageView sourceView = (ImageView) event.getLocalState();
					Drawable targetImage = targetView.getDrawable();
					Drawable draggedImage = sourceView.getDrawable();
					sourceView.setImageDrawable(targetImage);
					targetView.setImageDrawable(draggedImage);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					secondFrame.setScaleType(ScaleType.CENTER_CROP);
					secondFrameSaved = false;
					break;
				default:
					break;
				}

				return true;
			}
		};
		// Third-frame drop listener, attached to cornerImageView2. Its steps are the same as the
		// first: highlight on enter, swap on drop, reset on end.
		thirdFrameDragListener = new OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(normalShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					ImageView targetView = thirdFrame;
					ImageView sourceView = (ImageView) event.getLocalState();
					Drawable targetImage = targetView.getDrawable();
					Drawable draggedImage = sourceView.getDrawable();
					sourceView.setImageDrawable(targetImage);
					targetView.setImageDrawable(draggedImage);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					thirdFrame.setScaleType(ScaleType.CENTER_CROP);
					thirdFrameSaved = false;
					break;
				default:
					break;
				}

				return true;
			}
		};
		// Fourth-frame drop listener, attached to cornerImageView3.
		fourthFrameDragListener = new OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(normalShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					ImageView targetView = fourthFrame;
					ImageView sourceView = (ImageView) event.getLocalState();
					Drawable targetImage = targetView.getDrawable();
					Drawable draggedImage = sourceView.getDrawable();
					sourceView.setImageDrawable(targetImage);
					targetView.setImageDrawable(draggedImage);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					fourthFrame.setScaleType(ScaleType.CENTER_CROP);
					fourthFrameSaved = false;
					break;
				default:
					break;
				}

				return true;
			}
		};
		// Fifth-frame drop listener, attached to cornerImageView4.
		fifthFrameDragListener = new OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(normalShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					ImageView targetView = fifthFrame;
					ImageView sourceView = (ImageView) event.getLocalState();
					Drawable targetImage = targetView.getDrawable();
					Drawable draggedImage = sourceView.getDrawable();
					sourceView.setImageDrawable(targetImage);
					targetView.setImageDrawable(draggedImage);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					fifthFrame.setScaleType(ScaleType.CENTER_CROP);
					fifthFrameSaved = false;
					break;
				default:
					break;
				}

				return true;
			}
		};
		// Sixth-frame drop listener, attached to cornerImageView5.
		sixthFrameDragListener = new OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(normalShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					ImageView targetView = sixthFrame;
					ImageView sourceView = (ImageView) event.getLocalState();
					Drawable targetImage = targetView.getDrawable();
					Drawable draggedImage = sourceView.getDrawable();
					sourceView.setImageDrawable(targetImage);
					targetView.setImageDrawable(draggedImage);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					sixthFrame.setScaleType(ScaleType.CENTER_CROP);
					sixthFrameSaved = false;
					break;
				default:
					break;
				}

				return true;
			}
		};
		// Seventh-frame drop listener, attached to cornerImageView6.
		seventhFrameDragListener = new OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(normalShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					ImageView targetView = seventhFrame;
					ImageView sourceView = (ImageView) event.getLocalState();
					Drawable targetImage = targetView.getDrawable();
					Drawable draggedImage = sourceView.getDrawable();
					sourceView.setImageDrawable(targetImage);
					targetView.setImageDrawable(draggedImage);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					seventhFrame.setScaleType(ScaleType.CENTER_CROP);
					seventhFrameSaved = false;
					break;
				default:
					break;
				}

				return true;
			}
		};
		// Eighth-frame drop listener, attached to cornerImageView7. Like the others it reads only
		// the drag's local state and never the ClipData, which carries empty text.
		eighthFrameDragListener = new OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (action) {

				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(normalShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					ImageView targetView = eighthFrame;
					ImageView sourceView = (ImageView) event.getLocalState();
					Drawable targetImage = targetView.getDrawable();
					Drawable draggedImage = sourceView.getDrawable();
					sourceView.setImageDrawable(targetImage);
					targetView.setImageDrawable(draggedImage);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					eighthFrame.setScaleType(ScaleType.CENTER_CROP);
					eighthFrameSaved = false;
					break;
				default:
					break;
				}

				return true;
			}
		};

		// Drops are received by the corner views. The frames have touch listeners only and no drag
		// listeners.
		cornerImageView.setOnDragListener(firstFrameDragListener);
		cornerImageView1.setOnDragListener(secondFrameDragListener);
		cornerImageView2.setOnDragListener(thirdFrameDragListener);
		cornerImageView3.setOnDragListener(fourthFrameDragListener);
		cornerImageView4.setOnDragListener(fifthFrameDragListener);
		cornerImageView5.setOnDragListener(sixthFrameDragListener);
		cornerImageView6.setOnDragListener(seventhFrameDragListener);
		cornerImageView7.setOnDragListener(eighthFrameDragListener);

		return v;
	}

	/**
	 * The two pointer positions at ACTION_POINTER_DOWN, laid out as x0, x1, y0, y1. The field is
	 * reset to null on ACTION_DOWN and ACTION_POINTER_UP.
	 */
	float[] pointerCoords = null;

	/**
	 * Nulls the static corner views and drag listeners so they stop referring to this fragment's
	 * views and its anonymous listeners. Then it asks the runtime for a garbage collection.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cornerImageView = cornerImageView1 = cornerImageView2 = null;
		cornerImageView3 = cornerImageView4 = cornerImageView5 = null;
		cornerImageView6 = cornerImageView7 = null;
		firstFrameDragListener = secondFrameDragListener = thirdFrameDragListener = null;
		fourthFrameDragListener = fifthFrameDragListener = sixthFrameDragListener = null;
		seventhFrameDragListener = eighthFrameDragListener = null;
		System.gc();
	}

	/**
	 * GestureDetector.onTouchEvent returns this value for ACTION_DOWN, so a down is reported as
	 * consumed only when the MultiTouchDetector claims it.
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
	 * Called by the GestureDetector of whichever frame is being held. activeFrame picks the frame,
	 * and lastEvent must hold a single pointer, so a hold that turned into a pinch does not start
	 * a drag. The frame is passed to startDrag as local state, which is what the drop listeners
	 * swap with. The long press is then forwarded to the frame's own onLongPress.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		if (activeFrame == 1 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					firstFrame);
			// start dragging the item touched
			firstFrame.startDrag(data, shadowBuilder, firstFrame, 0);
			firstFrame.setVisibility(View.VISIBLE);
			firstFrame.onLongPress(e);
		} else if (activeFrame == 2 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					secondFrame);
			// start dragging the item touched
			secondFrame.startDrag(data, shadowBuilder, secondFrame, 0);
			secondFrame.setVisibility(View.VISIBLE);
			secondFrame.onLongPress(e);
		} else if (activeFrame == 3 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					thirdFrame);
			// start dragging the item touched
			thirdFrame.startDrag(data, shadowBuilder, thirdFrame, 0);
			thirdFrame.setVisibility(View.VISIBLE);
			thirdFrame.onLongPress(e);
		} else if (activeFrame == 4 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					fourthFrame);
			// start dragging the item touched
			fourthFrame.startDrag(data, shadowBuilder, fourthFrame, 0);
			fourthFrame.setVisibility(View.VISIBLE);
			fourthFrame.onLongPress(e);
		} else if (activeFrame == 5 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					fifthFrame);
			// start dragging the item touched
			fifthFrame.startDrag(data, shadowBuilder, fifthFrame, 0);
			fifthFrame.setVisibility(View.VISIBLE);
			fifthFrame.onLongPress(e);
		} else if (activeFrame == 6 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					sixthFrame);
			// start dragging the item touched
			sixthFrame.startDrag(data, shadowBuilder, sixthFrame, 0);
			sixthFrame.setVisibility(View.VISIBLE);
			sixthFrame.onLongPress(e);
		} else if (activeFrame == 7 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					seventhFrame);
			// start dragging the item touched
			seventhFrame.startDrag(data, shadowBuilder, seventhFrame, 0);
			seventhFrame.setVisibility(View.VISIBLE);
			seventhFrame.onLongPress(e);
		} else if (activeFrame == 8 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					eighthFrame);
			// start dragging the item touched
			eighthFrame.startDrag(data, shadowBuilder, eighthFrame, 0);
			eighthFrame.setVisibility(View.VISIBLE);
			eighthFrame.onLongPress(e);
		}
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
	 * Created in onCreateView with a TransformListener and shared by all eight frame touch
	 * listeners.
	 */
	private MultiTouchDetector scaleDetector;

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Receives scale callbacks from the shared MultiTouchDetector. onScaleBegin records the
	 * starting focus and span vector, and onScale measures rotation, scale and focus shift against
	 * them.
	 */
	private class TransformListener extends MultiTouchDetector.MultiTouchListener {

		public TransformListener() {
		}

		/**
		 * All three components are on by default. Turning one off makes onScale report the neutral
		 * value instead: scale 1, rotation 0, delta 0.
		 */
		public boolean rotationEnabled = true;
		public boolean translationEnabled = true;
		public boolean scaleEnabled = true;
		public float minScale = 0.1f;
		public float maxScale = 10.0f;

		private AngleTracker startVector = new AngleTracker();
		private float focusX, focusY;

		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();
			// Rotation in onScale is the angle between this starting span vector and the current
			// one, so it is cumulative over the gesture rather than per step.
			startVector.set(detector.getCurrentSpanVector());
			return true;
		}

		// builds the transform for this gesture step; it is not applied to the view
		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			TransformState state = new TransformState();

			state.scale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
			state.rotation = rotationEnabled ? AngleTracker.getAngle(startVector,
					detector.getCurrentSpanVector()) : 0.0f;
			// The deltas are measured from the focus recorded in onScaleBegin, not from the
			// previous step. A focus moving from (100,100) to (130,90) gives deltaX 30 and deltaY
			// -10.
			state.deltaX = translationEnabled ? ((detector.getFocusX() - focusX))
					: 0.0f;
			state.deltaY = translationEnabled ? (detector.getFocusY() - focusY)
					: 0.0f;

			// The pivot stays at the starting focus for the whole gesture, even while the focus
			// itself moves.
			state.pivotX = focusX;
			state.pivotY = focusY;
			state.minimumScale = minScale;
			state.maximumScale = maxScale;

			return false;
		}
	}

	/**
	 * Values for one multi-touch step: pivot, scale limits, scale factor, rotation and focus
	 * shift. onScale fills a new instance on each call.
	 */
	private class TransformState {
		public float pivotX;
		public float pivotY;
		public float minimumScale;
		public float maximumScale;
		public float scale;
		public float rotation;
		public float deltaX;
		public float deltaY;
	}

}

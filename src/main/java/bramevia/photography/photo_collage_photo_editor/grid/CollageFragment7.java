/*
 * Shows nine photo frames in a collage grid and lets the user pan, pinch-zoom and swap the photos
 * between frames. onCreateView builds the grid and background and gives each frame a touch
 * listener that edits that frame's own image Matrix, measured against a snapshot stored in
 * CollageState when the gesture starts. onActivityCreated and onActivityResult then fill the
 * frames from bitmaps held in CollageState. A long press, reported by the frame's GestureDetector
 * to this fragment, starts a platform drag that carries the pressed frame, and the drag listeners
 * on the corner image views swap the two frames' drawables on drop. Touch state such as touchMode,
 * startPoint and midPoint lives in fields shared by all nine listeners, and onDestroy clears the
 * static view and listener references.
 */
package bramevia.photography.photo_collage_photo_editor.grid;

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
import android.view.View.DragShadowBuilder;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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

public class CollageFragment7 extends Fragment implements
		GestureDetector.OnGestureListener {
	/**
	 * The nine photo cells, looked up in onCreateView. The code uses each one as an ImageView: the
	 * touch listeners cast it, and the drop handlers assign it to ImageView variables.
	 */
	ZoomableRelativeLayout frame1;
	ZoomableRelativeLayout frame2;
	ZoomableRelativeLayout frame3;
	ZoomableRelativeLayout frame4;
	ZoomableRelativeLayout frame5;
	ZoomableRelativeLayout frame6;
	ZoomableRelativeLayout frame7;
	ZoomableRelativeLayout frame8;
	ZoomableRelativeLayout frame9;

	/**
	 * Static corner image views, one per frame. Each one receives the drag listener with the same
	 * number, so it serves as the drop target for that frame.
	 */
	public static ImageView cornerImage1;
	public static ImageView cornerImage2;
	public static ImageView cornerImage3;
	public static ImageView cornerImage4;
	public static ImageView cornerImage5;
	public static ImageView cornerImage6;
	public static ImageView cornerImage7;

	public static ImageView cornerImage8;

	public static ImageView cornerImage9;

	/**
	 * One GestureDetector per frame, and all of them report to this fragment. Of the callbacks,
	 * only onLongPress acts, and it relies on touchedFrame to know which frame was pressed.
	 */
	private GestureDetector gestureDetector1;
	private GestureDetector gestureDetector2;
	private GestureDetector gestureDetector3;
	private GestureDetector gestureDetector4;
	private GestureDetector gestureDetector5;
	private GestureDetector gestureDetector6;
	private GestureDetector gestureDetector7;
	private GestureDetector gestureDetector8;
	private GestureDetector gestureDetector9;

	/**
	 * Outer layout that gets either the CollageState background bitmap or a solid color in
	 * onCreateView.
	 */
	private LinearLayout backgroundLayout;

	/**
	 * A single multi-touch detector that every frame's touch listener feeds. The frames' matrices
	 * are changed only by the pan and pinch code inside those listeners.
	 */
	private MultiTouchDetector scaleDetector;

	/**
	 * Layout params built fresh in onCreateView for each frame: fill the parent, with a margin of
	 * CollageState.maxCount pixels on every side.
	 */
	RelativeLayout.LayoutParams layoutParams1 = null;
	RelativeLayout.LayoutParams layoutParams2 = null;
	RelativeLayout.LayoutParams layoutParams3 = null;
	RelativeLayout.LayoutParams layoutParams4 = null;
	RelativeLayout.LayoutParams layoutParams5 = null;
	RelativeLayout.LayoutParams layoutParams6 = null;
	RelativeLayout.LayoutParams layoutParams7 = null;
	RelativeLayout.LayoutParams layoutParams8 = null;
	RelativeLayout.LayoutParams layoutParams9 = null;

	/**
	 * Whether a frame has switched from CENTER_CROP to MATRIX scaling and captured its starting
	 * matrix. The flag is set on the first touch-down and cleared again when a drag ends.
	 */
	private boolean matrixSaved1 = false;
	private boolean matrixSaved2 = false;
	private boolean matrixSaved3 = false;
	private boolean matrixSaved4 = false;
	private boolean matrixSaved5 = false;
	private boolean matrixSaved6 = false;
	private boolean matrixSaved7 = false;
	private boolean matrixSaved8 = false;
	private boolean matrixSaved9 = false;

	/**
	 * Number (1 to 9) of the frame whose touch listener ran last. onLongPress uses it to choose
	 * which frame to drag.
	 */
	private int touchedFrame;

	/**
	 * Scratch array for Matrix.getValues in the pan code, shared by all frames. The pinch code
	 * declares its own local array with the same name.
	 */
	private float[] matrixValues = new float[9];
	private float translateX;
	private float translateY;

	/**
	 * Pan bookkeeping shared by all frames: the image's left and top offset and its scaled size,
	 * read from the baseline matrix on each move event.
	 */
	float imageLeft = 0;
	float imageTop = 0;
	float imageWidth = 0;
	float imageHeight = 0;
	/**
	 * Gesture state for whichever frame is touched. 0 means no gesture, 1 a one-finger pan started
	 * by ACTION_DOWN, 2 a pinch started by ACTION_POINTER_DOWN. ACTION_POINTER_UP returns it to 0,
	 * so after one pinch finger lifts, the remaining finger does not pan until a new touch-down.
	 */
	int touchMode = 0;
	float pendingScale = 0;
	/**
	 * Touch-down position. Pan offsets are measured from this point, not from the previous move
	 * event.
	 */
	PointF startPoint = new PointF();
	/**
	 * Midpoint between the first two pointers when the pinch starts; the zoom pivots around it for
	 * the whole pinch.
	 */
	PointF midPoint = new PointF();
	/**
	 * Finger spacing when the pinch starts. On each move the scale factor is the current spacing
	 * divided by this value.
	 */
	float startDistance = 1f;
	float startPointers[] = null;
	float lastDistance = 0;
	/**
	 * Copy of the most recent touch event. It is needed because the framework may reuse the
	 * original event after dispatch, and onLongPress reads its pointer count later.
	 */
	MotionEvent lastEvent;

	/**
	 * Live image matrix of each frame, written into its ImageView at the end of every touch event
	 * on that frame.
	 */
	private Matrix matrix1 = new Matrix();
	private Matrix matrix2 = new Matrix();
	private Matrix matrix3 = new Matrix();
	private Matrix matrix4 = new Matrix();
	private Matrix matrix5 = new Matrix();
	private Matrix matrix6 = new Matrix();
	private Matrix matrix7 = new Matrix();
	private Matrix matrix8 = new Matrix();
	private Matrix matrix9 = new Matrix();

	/**
	 * Static drop handlers, one per frame, created in onCreateView and attached to the corner
	 * image views with the same numbers.
	 */
	public static View.OnDragListener dragListener1;
	public static View.OnDragListener dragListener2;
	public static View.OnDragListener dragListener3;
	public static View.OnDragListener dragListener4;
	public static View.OnDragListener dragListener5;
	public static View.OnDragListener dragListener6;
	public static View.OnDragListener dragListener7;
	public static View.OnDragListener dragListener8;
	public static View.OnDragListener dragListener9;

	/**
	 * Background put back on a corner view when a drag leaves it or ends, replacing the
	 * drop-target highlight.
	 */
	private Drawable defaultBackground;

	/**
	 * Averages the positions of pointers 0 and 1. Pointers at (100, 200) and (300, 400) give (200,
	 * 300). It needs an event with at least two pointers, which holds at its only call site,
	 * ACTION_POINTER_DOWN.
	 */
	private void computeMidpoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	/**
	 * Recycles the previous copy before storing the new one, so only one obtained event is held at
	 * a time. MotionEvent.obtain makes an independent copy that stays valid after the framework is
	 * done with the original.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) lastEvent.recycle();
		lastEvent = MotionEvent.obtain(event);
	}

	/**
	 * Straight-line distance between pointers 0 and 1. Pointers at (0, 0) and (30, 40) are 50
	 * apart. The callers invoke it only when at least two pointers are down.
	 */
	private float pointerDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);

	}

	/**
	 * Runs after onCreateView has looked up the frames, so the frame fields are already set. Each
	 * block gives one frame its picture: when the flag tested in that block is true, the frame
	 * takes the alternate slot named there; otherwise it takes the primary slot, if that slot is
	 * non-null. When neither applies, the frame keeps whatever the layout gave it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When flagA is set, frame1 shows bitmapSlotN without a null check. bitmapSlotA is
		// consulted only when the flag is clear, and a null bitmapSlotA leaves the frame
		// untouched.
		if (FlagState.flagA) {
			this.frame1.setImageBitmap(CollageState.bitmapSlotN);
		} else if (CollageState.bitmapSlotA != null) {
			this.frame1.setImageBitmap(CollageState.bitmapSlotA);
		}

		// Frame2 pairs flagB with bitmapSlotO and falls back to bitmapSlotBLower.
		if (FlagState.flagB) {
			this.frame2.setImageBitmap(CollageState.bitmapSlotO);
		} else if (CollageState.bitmapSlotBLower != null) {
			this.frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		}

		// Frame3 pairs flagC with bitmapSlotP and falls back to bitmapSlotC.
		if (FlagState.flagC) {
			this.frame3.setImageBitmap(CollageState.bitmapSlotP);
		} else if (CollageState.bitmapSlotC != null) {
			this.frame3.setImageBitmap(CollageState.bitmapSlotC);
		}

		// Frame4 pairs flagD with bitmapSlotQ and falls back to bitmapSlotD.
		if (FlagState.flagD) {
			this.frame4.setImageBitmap(CollageState.bitmapSlotQ);
		} else if (CollageState.bitmapSlotD != null) {
			this.frame4.setImageBitmap(CollageState.bitmapSlotD);
		}

		// Frame5 pairs flagE with bitmapSlotR and falls back to bitmapSlotE.
		if (FlagState.flagE) {
			this.frame5.setImageBitmap(CollageState.bitmapSlotR);
		} else if (CollageState.bitmapSlotE != null) {
			this.frame5.setImageBitmap(CollageState.bitmapSlotE);
		}

		if (FlagState.flagE) {
			this.frame6.setImageBitmap(CollageState.bitmapSlotS);
		} else if (CollageState.bitmapSlotF != null) {
			this.frame6.setImageBitmap(CollageState.bitmapSlotF);
		}

		if (FlagState.flagE) {
			this.frame7.setImageBitmap(CollageState.bitmapSlotT);
		} else if (CollageState.bitmapSlotG != null) {
			this.frame7.setImageBitmap(CollageState.bitmapSlotG);
		}

		if (FlagState.flagE) {
			this.frame8.setImageBitmap(CollageState.bitmapSlotU);
		} else if (CollageState.bitmapSlotH != null) {
			this.frame8.setImageBitmap(CollageState.bitmapSlotH);
		}

		if (FlagState.flagE) {
			this.frame9.setImageBitmap(CollageState.bitmapSlotV);
		} else if (CollageState.bitmapSlotI != null) {
			this.frame9.setImageBitmap(CollageState.bitmapSlotI);
		}
	}

	/**
	 * Refreshes one frame when another activity returns: request codes 1 to 9 map to frames 1 to
	 * 9. The returned Intent is not read. The picture comes from that frame's CollageState slot,
	 * so a new image appears only if the slot was filled before this callback runs. Other request
	 * codes, and any result other than RESULT_OK, change nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 reloads frame1 from bitmapSlotA.
		if (requestCode == 1) {
			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				// Even on RESULT_OK, a null slot leaves the frame's current image in place.
				if (CollageState.bitmapSlotA != null) {
					this.frame1.setImageBitmap(CollageState.bitmapSlotA);
				}
			}

		}

		// Request code 2 reloads frame2 from bitmapSlotBLower; the blocks after it follow the same
		// pattern for codes 3 to 9.
		if (requestCode == 2) {
			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				if (CollageState.bitmapSlotBLower != null) {
					this.frame2.setImageBitmap(CollageState.bitmapSlotBLower);
				}
			}
		}

		if (requestCode == 3) {
			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {

				if (CollageState.bitmapSlotC != null) {
					this.frame3.setImageBitmap(CollageState.bitmapSlotC);
				}
			}
		}

		if (requestCode == 4) {
			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {

				if (CollageState.bitmapSlotD != null) {
					this.frame4.setImageBitmap(CollageState.bitmapSlotD);
				}
			}
		}

		if (requestCode == 5) {
			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				if (CollageState.bitmapSlotE != null) {
					this.frame5.setImageBitmap(CollageState.bitmapSlotE);
				}
			}
		}

		if (requestCode == 6) {
			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				if (CollageState.bitmapSlotF != null) {
					this.frame6.setImageBitmap(CollageState.bitmapSlotF);
				}
			}
		}

		if (requestCode == 7) {
			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				if (CollageState.bitmapSlotG != null) {
					this.frame7.setImageBitmap(CollageState.bitmapSlotG);
				}
			}
		}

		if (requestCode == 8) {
			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				if (CollageState.bitmapSlotH != null) {
					this.frame8.setImageBitmap(CollageState.bitmapSlotH);
				}
			}
		}

		if (requestCode == 9) {
			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				if (CollageState.bitmapSlotI != null) {
					this.frame9.setImageBitmap(CollageState.bitmapSlotI);
				}
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds the grid and wires up every interaction, and it must finish before onActivityCreated
	 * fills the frames. The order matters: frames and corner views are looked up first, then
	 * layout and zoom are applied, then the detectors are made, then the touch listeners that use
	 * them. The drag listeners are created before they are attached to the corner views at the
	 * end.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.nine2_fragment_layout,
                container, false);
		this.frame1 = (ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_1);
		this.frame2 = (ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_2);
		this.frame3 = (ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_3);
		this.frame4 = (ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_4);
		this.frame5 = (ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_5);

		this.frame6 = (ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_6);

		this.frame7 = (ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_7);

		this.frame8 = (ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_8);

		this.frame9 = (ZoomableRelativeLayout) rootView
				.findViewById(R.id.image_division2_firstframe_9);

		// CENTER_CROP fills each frame without empty bands. The first touch later captures the
		// matrix this produces and switches to MATRIX, so the crop becomes the starting point of
		// any pan or zoom.
		this.frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.frame8.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.frame9.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// These are static fields assigned through the instance. Every new view replaces them, so
		// they hold the most recently built view's corner images until that view is destroyed.
		this.cornerImage1 = (ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner);
		this.cornerImage2 = (ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner1);
		this.cornerImage3 = (ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner2);
		this.cornerImage4 = (ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner3);
		this.cornerImage5 = (ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner4);
		this.cornerImage6 = (ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner5);
		this.cornerImage7 = (ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner6);
		this.cornerImage8 = (ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner7);
		this.cornerImage9 = (ImageView) rootView
				.findViewById(R.id.image_division2_secondframe_corner8);

		// The layout that shows either the chosen background image or the chosen color behind the
		// frames.
		backgroundLayout = (LinearLayout) rootView.findViewById(R.id.linny);

		// When there is no background bitmap, CollageState.selectedIndex is passed straight in as
		// the color int.
		if (CollageState.bitmapSlotX == null) {
			backgroundLayout.setBackgroundColor(CollageState.selectedIndex);
		} else {
			// setBackground exists only from API 16 (JELLY_BEAN), so older devices use
			// setBackgroundDrawable, which sets the same background.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				backgroundLayout
						.setBackgroundDrawable(new BitmapDrawable(getResources(),
								CollageState.bitmapSlotX));
			} else {
				backgroundLayout.setBackground(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			}
		}

		// These new params replace whatever the XML layout gave each frame, so RelativeLayout
		// rules from the layout file no longer apply to the frames.
		layoutParams1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams4 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams5 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		layoutParams6 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		layoutParams7 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		layoutParams8 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		layoutParams9 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// setMargins takes pixels. With a maxCount of 4, for example, each frame is inset 4 px
		// from every edge of its parent, and the background shows through that border.
		layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		layoutParams7.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		layoutParams8.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);
		layoutParams9.setMargins(CollageState.maxCount, CollageState.maxCount,
				CollageState.maxCount, CollageState.maxCount);

		// Assigning the params triggers a new layout pass, so the margins take effect before the
		// first draw.
		this.frame1.setLayoutParams(layoutParams1);
		this.frame2.setLayoutParams(layoutParams2);
		this.frame3.setLayoutParams(layoutParams3);
		this.frame4.setLayoutParams(layoutParams4);
		this.frame5.setLayoutParams(layoutParams5);
		this.frame6.setLayoutParams(layoutParams6);
		this.frame7.setLayoutParams(layoutParams7);
		this.frame8.setLayoutParams(layoutParams8);
		this.frame9.setLayoutParams(layoutParams9);

		// Container for the whole grid, scaled as one unit.
		final LinearLayout myLayout = (LinearLayout) rootView
				.findViewById(R.id.zoming);

		// Applies the shared HomeActivity.zoomScale to the container on both axes. Scaling happens
		// around the view's pivot, which defaults to its center.
		myLayout.setScaleX(HomeActivity.zoomScale);
		myLayout.setScaleY(HomeActivity.zoomScale);

		// One detector serves all frames; each listener passes it the touched view along with the
		// event.
		scaleDetector = new MultiTouchDetector(new ScaleListener());

		// All nine detectors use this fragment as their listener, so the gesture callbacks cannot
		// tell the frames apart on their own; touchedFrame supplies that.
		gestureDetector1 = new GestureDetector(this);

		gestureDetector2 = new GestureDetector(this);

		gestureDetector3 = new GestureDetector(this);

		gestureDetector4 = new GestureDetector(this);

		gestureDetector5 = new GestureDetector(this);

		gestureDetector6 = new GestureDetector(this);

		gestureDetector7 = new GestureDetector(this);

		gestureDetector8 = new GestureDetector(this);

		gestureDetector9 = new GestureDetector(this);

		// Pan and pinch for frame1. Every event goes first to the multi-touch detector, then to
		// the frame's GestureDetector for long-press detection when the multi-touch detector
		// reports no gesture in progress, and then to the switch. The resulting matrix is always
		// pushed to the view.
		frame1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Set before the gesture detector sees the event, so a later long press drags the
				// right frame.
				touchedFrame = 1;

				ImageView imageView = (ImageView) view;

				// Stored before the detectors run, so onLongPress checks the pointer count of this
				// event rather than an older one.
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);

				// While the multi-touch detector reports a gesture in progress, these events are
				// not passed to the GestureDetector.
				boolean consumed = scaleDetector.isInProgress();

				if (!consumed) {
					consumed = gestureDetector1.onTouchEvent(event);
				}

				// Touching a frame deselects the text item or sticker being edited when that
				// tool's mode field equals 3 and its editor exists.
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				int action = event.getAction();

				// ACTION_MASK strips the pointer-index bits, so ACTION_POINTER_DOWN and
				// ACTION_POINTER_UP match no matter which finger caused them.
				switch (action & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					// On the first touch only, the matrix that CENTER_CROP produced is copied and
					// the scale type becomes MATRIX. The photo therefore keeps its framing instead
					// of jumping to the top-left corner at its natural size.
					if (!matrixSaved1) {
						Matrix currentMatrix = frame1.getImageMatrix();
						matrix1.set(currentMatrix);
						frame1.setScaleType(ScaleType.MATRIX);
						matrixSaved1 = true;
					}
					HomeActivity.gridIndex = 1;
					// Snapshot of the matrix at gesture start. Each move rebuilds matrix1 from
					// this snapshot plus the total offset, so small errors do not add up over many
					// move events.
					CollageState.matrixC.set(matrix1);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					startPointers = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					// A second finger restarts from the current matrix. Spacing, snapshot and
					// pivot are all taken now, so switching from pan to pinch causes no jump. A
					// third finger repeats this with pointers 0 and 1, and while three fingers are
					// down the move branch below does nothing.
					startDistance = pointerDistance(event);
					CollageState.matrixC.set(matrix1);
					computeMidpoint(midPoint, event);
					touchMode = 2;

					startPointers = new float[4];
					startPointers[0] = event.getX(0);
					startPointers[1] = event.getX(1);
					startPointers[2] = event.getY(0);
					startPointers[3] = event.getY(1);
					break;

				// Lifting any finger of a pinch ends it; the remaining finger is ignored until the
				// next ACTION_DOWN.
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					startPointers = null;
					break;
				case MotionEvent.ACTION_MOVE:

					// The drawable check avoids reading the size of a missing image, so an empty
					// frame does not pan.
					if (touchMode == 1 && imageView.getDrawable() != null) {

						matrix1.set(CollageState.matrixC);
						matrix1.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];

						// The displayed size is the scale factor times the bitmap's intrinsic
						// size: a 1000 px wide image at scale 0.4 is 400 px wide on screen.
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* imageView.getDrawable().getIntrinsicWidth();

						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* imageView.getDrawable().getIntrinsicHeight();

						// The offset is the whole distance from the touch-down point, applied to
						// the snapshot. It is not an increment since the last move.
						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;

						// keep the image covering the whole frame while panning
						if (imageLeft + translateX > 0)
							translateX = -imageLeft;

						// Example: a frame 400 px wide holds an image 600 px wide with its left
						// edge at 0. Dragging right by 50 gives 0 + 50 > 0, so translateX becomes
						// 0. Dragging left by 300 gives 0 - 300 + 600 = 300 < 400, so translateX
						// becomes 400 - 0 - 600 = -200 and the right edges line up. If the image
						// is narrower than the frame, both tests fire; this one runs second and
						// wins, pinning the image's right edge to the frame's right edge.
						if (imageLeft + translateX + imageWidth < imageView
								.getWidth())
							translateX = imageView.getWidth() - imageLeft
									- imageWidth;

						// The vertical clamp mirrors the horizontal one, using top and height in
						// place of left and width.
						if (imageTop + translateY > 0)
							translateY = -imageTop;

						if (imageTop + translateY + imageHeight < imageView
								.getHeight())
							translateY = imageView.getHeight() - imageTop
									- imageHeight;

						// postTranslate applies the offset after the snapshot's scale, so the
						// image moves by exactly the clamped number of view pixels.
						matrix1.postTranslate(translateX, translateY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						// When the fingers are 10 px apart or less, matrix1 keeps the value from
						// the previous move.
						Float distance = pointerDistance(event);

						if (distance > 10f) {
							matrix1.set(CollageState.matrixC);
							// The ratio is measured against the spacing at pinch start and applied
							// to the snapshot. Spreading the fingers from 100 px to 150 px
							// therefore always means 1.5 times the starting zoom, whatever earlier
							// moves did.
							float scale = distance / startDistance;
							float[] matrixValues = new float[9];
							matrix1.getValues(matrixValues);
							// MSCALE_X equals the zoom because these listeners only ever translate
							// and scale uniformly, so the matrix holds no rotation or skew.
							float currentScale = matrixValues[Matrix.MSCALE_X];

							float newScale = scale * currentScale;

							// Example: a current scale of 2 with a ratio of 5 gives 10, which is
							// above 9.5, so scale becomes 9.5 / 2 = 4.75 and the result lands
							// exactly on 9.5. A ratio of 0.1 gives 0.2, which is below 0.3, so
							// scale becomes 0.15 and the result is 0.3.
							if (newScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (newScale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							// The pivot is the pinch-start midpoint, so the spot between the
							// fingers stays fixed on screen while zooming.
							matrix1.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}

				// The matrix is pushed on every event, including ACTION_DOWN and ACTION_UP, where
				// matrix1 has not changed, so the view always shows the listener's matrix.
				imageView.setImageMatrix(matrix1);

				// Android keeps sending a gesture's later events here only if this listener or the
				// view itself claims ACTION_DOWN. onDown in this class returns false, so on
				// touch-down that claim has to come from the multi-touch detector's result or from
				// the view.
				if (!consumed) {
					consumed = multiTouchHandled;
				}

				return consumed;
			}
		});

		// Same pan, pinch and long-press flow as frame1, but bound to matrix2, gestureDetector2
		// and the CollageState.matrixD snapshot.
		frame2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				touchedFrame = 2;

				ImageView imageView = (ImageView) view;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);

				boolean consumed = scaleDetector.isInProgress();

				if (!consumed) {
					consumed = gestureDetector2.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				int action = event.getAction();

				switch (action & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					// The first touch on frame2 captures its CENTER_CROP matrix, as frame1 does.
					if (!matrixSaved2) {
						Matrix currentMatrix = frame2.getImageMatrix();
						matrix2.set(currentMatrix);
						frame2.setScaleType(ScaleType.MATRIX);
						matrixSaved2 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixD.set(matrix2);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					startPointers = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startDistance = pointerDistance(event);
					CollageState.matrixD.set(matrix2);
					computeMidpoint(midPoint, event);
					touchMode = 2;

					startPointers = new float[4];
					startPointers[0] = event.getX(0);
					startPointers[1] = event.getX(1);
					startPointers[2] = event.getY(0);
					startPointers[3] = event.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					startPointers = null;
					break;
				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && imageView.getDrawable() != null) {

						// Because each move starts again from the matrixD snapshot, a skipped move
						// event costs nothing: the next one still yields the full offset from
						// touch-down.
						matrix2.set(CollageState.matrixD);
						matrix2.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];

						imageWidth = matrixValues[Matrix.MSCALE_X]
								* imageView.getDrawable().getIntrinsicWidth();

						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* imageView.getDrawable().getIntrinsicHeight();

						// When the finger returns to its touch-down point, both offsets are 0 and
						// the image is back exactly where the gesture began.
						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;

						if (imageLeft + translateX > 0)
							translateX = -imageLeft;

						if (imageLeft + translateX + imageWidth < imageView
								.getWidth())
							translateX = imageView.getWidth() - imageLeft
									- imageWidth;

						// Vertical example: a frame 300 px tall holds an image 450 px tall with
						// its top at -100. Dragging down by 150 gives -100 + 150 = 50 > 0, so
						// translateY becomes 100 and the image's top meets the frame's top.
						if (imageTop + translateY > 0)
							translateY = -imageTop;

						if (imageTop + translateY + imageHeight < imageView
								.getHeight())
							translateY = imageView.getHeight() - imageTop
									- imageHeight;

						matrix2.postTranslate(translateX, translateY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						Float distance = pointerDistance(event);

						if (distance > 10f) {
							matrix2.set(CollageState.matrixD);
							// Example with no clamp: the start spacing is 200 px and the current
							// spacing 300 px, so the ratio is 1.5. At a current scale of 1.2 the
							// new scale is 1.8, inside 0.3 to 9.5, so the ratio is used unchanged.
							float scale = distance / startDistance;
							float[] matrixValues = new float[9];
							matrix2.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];

							float newScale = scale * currentScale;

							if (newScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (newScale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix2.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}

				// Frame2's final matrix goes to the view on every event, as in frame1.
				imageView.setImageMatrix(matrix2);

				if (!consumed) {
					consumed = multiTouchHandled;
				}

				return consumed;
			}
		});

		// Frame3 listener; its baseline snapshot is CollageState.matrixE.
		frame3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				touchedFrame = 3;

				ImageView imageView = (ImageView) view;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);

				boolean consumed = scaleDetector.isInProgress();

				if (!consumed) {
					consumed = gestureDetector3.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				int action = event.getAction();

				switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					// After a drag ends, matrixSaved3 is false again, so this block runs once more
					// on the next touch.
					if (!matrixSaved3) {
						Matrix currentMatrix = frame3.getImageMatrix();
						matrix3.set(currentMatrix);
						frame3.setScaleType(ScaleType.MATRIX);
						matrixSaved3 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixE.set(matrix3);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					startPointers = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startDistance = pointerDistance(event);
					CollageState.matrixE.set(matrix3);
					computeMidpoint(midPoint, event);
					touchMode = 2;

					startPointers = new float[4];
					startPointers[0] = event.getX(0);
					startPointers[1] = event.getX(1);
					startPointers[2] = event.getY(0);
					startPointers[3] = event.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					startPointers = null;
					break;
				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && imageView.getDrawable() != null) {

						// MTRANS_X and MTRANS_Y say where the image's top-left corner sits inside
						// the frame. Negative values mean part of the image is cut off on that
						// side.
						matrix3.set(CollageState.matrixE);
						matrix3.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];

						imageWidth = matrixValues[Matrix.MSCALE_X]
								* imageView.getDrawable().getIntrinsicWidth();

						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* imageView.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;

						// These clamps allow the image edges to sit outside the frame but never
						// inside it, as long as the image is at least as large as the frame.
						if (imageLeft + translateX > 0)
							translateX = -imageLeft;

						if (imageLeft + translateX + imageWidth < imageView
								.getWidth())
							translateX = imageView.getWidth() - imageLeft
									- imageWidth;

						if (imageTop + translateY > 0)
							translateY = -imageTop;

						if (imageTop + translateY + imageHeight < imageView
								.getHeight())
							translateY = imageView.getHeight() - imageTop
									- imageHeight;

						matrix3.postTranslate(translateX, translateY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						Float distance = pointerDistance(event);

						if (distance > 10f) {
							matrix3.set(CollageState.matrixE);
							float scale = distance / startDistance;
							float[] matrixValues = new float[9];
							matrix3.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];

							float newScale = scale * currentScale;

							// Only the X scale is checked. X and Y are always scaled by the same
							// factor here, and CENTER_CROP starts them equal, so checking one
							// covers both.
							if (newScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (newScale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix3.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}

				imageView.setImageMatrix(matrix3);

				if (!consumed) {
					consumed = multiTouchHandled;
				}

				return consumed;
			}
		});

		// Frame4 listener; its baseline snapshot is CollageState.matrixF.
		frame4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				touchedFrame = 4;

				ImageView imageView = (ImageView) view;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);

				boolean consumed = scaleDetector.isInProgress();

				if (!consumed) {
					consumed = gestureDetector4.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				int action = event.getAction();

				switch (action & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved4) {
						Matrix currentMatrix = frame4.getImageMatrix();
						matrix4.set(currentMatrix);
						frame4.setScaleType(ScaleType.MATRIX);
						matrixSaved4 = true;
					}
					HomeActivity.gridIndex = 2;
					// The snapshot lives in a CollageState field rather than a local variable
					// because each touch event is a separate call of onTouch, and the snapshot
					// must survive between them.
					CollageState.matrixF.set(matrix4);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					startPointers = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startDistance = pointerDistance(event);
					CollageState.matrixF.set(matrix4);
					computeMidpoint(midPoint, event);
					touchMode = 2;

					startPointers = new float[4];
					startPointers[0] = event.getX(0);
					startPointers[1] = event.getX(1);
					startPointers[2] = event.getY(0);
					startPointers[3] = event.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					startPointers = null;
					break;
				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && imageView.getDrawable() != null) {

						// Restoring the snapshot before reading values means the bounds below
						// describe the image as it was at touch-down.
						matrix4.set(CollageState.matrixF);
						matrix4.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];

						imageWidth = matrixValues[Matrix.MSCALE_X]
								* imageView.getDrawable().getIntrinsicWidth();

						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* imageView.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;

						if (imageLeft + translateX > 0)
							translateX = -imageLeft;

						if (imageLeft + translateX + imageWidth < imageView
								.getWidth())
							translateX = imageView.getWidth() - imageLeft
									- imageWidth;

						if (imageTop + translateY > 0)
							translateY = -imageTop;

						if (imageTop + translateY + imageHeight < imageView
								.getHeight())
							translateY = imageView.getHeight() - imageTop
									- imageHeight;

						matrix4.postTranslate(translateX, translateY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						Float distance = pointerDistance(event);

						if (distance > 10f) {
							matrix4.set(CollageState.matrixF);
							float scale = distance / startDistance;
							float[] matrixValues = new float[9];
							matrix4.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];

							float newScale = scale * currentScale;

							// Low-clamp example: a current scale of 0.5 with a ratio of 0.4 gives
							// 0.2, so scale becomes 0.3 / 0.5 = 0.6 and the image shrinks only to
							// 0.3.
							if (newScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (newScale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix4.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}

				imageView.setImageMatrix(matrix4);

				if (!consumed) {
					consumed = multiTouchHandled;
				}

				return consumed;
			}
		});

		// Frame5 listener; its baseline snapshot is CollageState.matrixG.
		frame5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				touchedFrame = 5;

				ImageView imageView = (ImageView) view;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);

				boolean consumed = scaleDetector.isInProgress();

				if (!consumed) {
					consumed = gestureDetector5.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				int action = event.getAction();

				switch (action & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					// The flag is cleared when a drag ends, so the next touch-down captures the
					// CENTER_CROP matrix again, and any pan or zoom done earlier on this frame is
					// dropped.
					if (!matrixSaved5) {
						Matrix currentMatrix = frame5.getImageMatrix();
						matrix5.set(currentMatrix);
						frame5.setScaleType(ScaleType.MATRIX);
						matrixSaved5 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixG.set(matrix5);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					startPointers = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startDistance = pointerDistance(event);
					CollageState.matrixG.set(matrix5);
					computeMidpoint(midPoint, event);
					touchMode = 2;

					startPointers = new float[4];
					startPointers[0] = event.getX(0);
					startPointers[1] = event.getX(1);
					startPointers[2] = event.getY(0);
					startPointers[3] = event.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					startPointers = null;
					break;
				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && imageView.getDrawable() != null) {

						matrix5.set(CollageState.matrixG);
						matrix5.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];

						imageWidth = matrixValues[Matrix.MSCALE_X]
								* imageView.getDrawable().getIntrinsicWidth();

						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* imageView.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;

						// With the image 80 px left of the frame's edge (imageLeft -80), a drag of
						// +120 gives 40 > 0, so translateX becomes 80 and the left edges meet.
						if (imageLeft + translateX > 0)
							translateX = -imageLeft;

						if (imageLeft + translateX + imageWidth < imageView
								.getWidth())
							translateX = imageView.getWidth() - imageLeft
									- imageWidth;

						if (imageTop + translateY > 0)
							translateY = -imageTop;

						if (imageTop + translateY + imageHeight < imageView
								.getHeight())
							translateY = imageView.getHeight() - imageTop
									- imageHeight;

						matrix5.postTranslate(translateX, translateY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						Float distance = pointerDistance(event);

						if (distance > 10f) {
							matrix5.set(CollageState.matrixG);
							float scale = distance / startDistance;
							float[] matrixValues = new float[9];
							matrix5.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];

							float newScale = scale * currentScale;

							// The limits are multiples of the bitmap's intrinsic size, not of the
							// frame size: 9.5 means 9.5 screen pixels per bitmap pixel.
							if (newScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (newScale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix5.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}

				imageView.setImageMatrix(matrix5);

				if (!consumed) {
					consumed = multiTouchHandled;
				}

				return consumed;
			}
		});

		// Frame6 listener; its baseline snapshot is CollageState.matrixH.
		frame6.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				touchedFrame = 6;

				ImageView imageView = (ImageView) view;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);

				boolean consumed = scaleDetector.isInProgress();

				if (!consumed) {
					consumed = gestureDetector6.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				int action = event.getAction();

				switch (action & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					if (!matrixSaved6) {
						Matrix currentMatrix = frame6.getImageMatrix();
						matrix6.set(currentMatrix);
						frame6.setScaleType(ScaleType.MATRIX);
						matrixSaved6 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixH.set(matrix6);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					startPointers = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					// Spacing and midpoint both come from pointers 0 and 1, whichever finger
					// triggered this event.
					startDistance = pointerDistance(event);
					CollageState.matrixH.set(matrix6);
					computeMidpoint(midPoint, event);
					touchMode = 2;

					startPointers = new float[4];
					startPointers[0] = event.getX(0);
					startPointers[1] = event.getX(1);
					startPointers[2] = event.getY(0);
					startPointers[3] = event.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					startPointers = null;
					break;
				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && imageView.getDrawable() != null) {

						matrix6.set(CollageState.matrixH);
						matrix6.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];

						imageWidth = matrixValues[Matrix.MSCALE_X]
								* imageView.getDrawable().getIntrinsicWidth();

						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* imageView.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;

						if (imageLeft + translateX > 0)
							translateX = -imageLeft;

						if (imageLeft + translateX + imageWidth < imageView
								.getWidth())
							translateX = imageView.getWidth() - imageLeft
									- imageWidth;

						if (imageTop + translateY > 0)
							translateY = -imageTop;

						if (imageTop + translateY + imageHeight < imageView
								.getHeight())
							translateY = imageView.getHeight() - imageTop
									- imageHeight;

						matrix6.postTranslate(translateX, translateY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						// The pointer count must be exactly two, so pointerDistance is never
						// called with a single pointer, and three-finger moves change nothing.
						Float distance = pointerDistance(event);

						if (distance > 10f) {
							matrix6.set(CollageState.matrixH);
							float scale = distance / startDistance;
							float[] matrixValues = new float[9];
							matrix6.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];

							float newScale = scale * currentScale;

							// Clamping adjusts the ratio rather than the matrix, so postScale
							// still pivots around midPoint when a limit is hit.
							if (newScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (newScale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix6.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}

				imageView.setImageMatrix(matrix6);

				if (!consumed) {
					consumed = multiTouchHandled;
				}

				return consumed;
			}
		});

		// Frame7 listener; its baseline snapshot is CollageState.matrixI.
		frame7.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				touchedFrame = 7;

				ImageView imageView = (ImageView) view;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);

				boolean consumed = scaleDetector.isInProgress();

				if (!consumed) {
					consumed = gestureDetector7.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				int action = event.getAction();

				switch (action & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					if (!matrixSaved7) {
						Matrix currentMatrix = frame7.getImageMatrix();
						matrix7.set(currentMatrix);
						frame7.setScaleType(ScaleType.MATRIX);
						matrixSaved7 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixI.set(matrix7);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					startPointers = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startDistance = pointerDistance(event);
					CollageState.matrixI.set(matrix7);
					computeMidpoint(midPoint, event);
					touchMode = 2;

					startPointers = new float[4];
					startPointers[0] = event.getX(0);
					startPointers[1] = event.getX(1);
					startPointers[2] = event.getY(0);
					startPointers[3] = event.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					startPointers = null;
					break;
				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && imageView.getDrawable() != null) {

						// Reset from matrixI before reading values, so the offset is added once to
						// the start state rather than stacked on the previous move's result.
						matrix7.set(CollageState.matrixI);
						matrix7.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];

						imageWidth = matrixValues[Matrix.MSCALE_X]
								* imageView.getDrawable().getIntrinsicWidth();

						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* imageView.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;

						if (imageLeft + translateX > 0)
							translateX = -imageLeft;

						if (imageLeft + translateX + imageWidth < imageView
								.getWidth())
							translateX = imageView.getWidth() - imageLeft
									- imageWidth;

						if (imageTop + translateY > 0)
							translateY = -imageTop;

						if (imageTop + translateY + imageHeight < imageView
								.getHeight())
							translateY = imageView.getHeight() - imageTop
									- imageHeight;

						matrix7.postTranslate(translateX, translateY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						Float distance = pointerDistance(event);

						if (distance > 10f) {
							matrix7.set(CollageState.matrixI);
							float scale = distance / startDistance;
							float[] matrixValues = new float[9];
							matrix7.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];

							float newScale = scale * currentScale;

							// The clamp keeps the final zoom between 0.3 and 9.5 times the
							// bitmap's intrinsic size, regardless of how large the frame is.
							if (newScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (newScale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix7.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}

				imageView.setImageMatrix(matrix7);

				if (!consumed) {
					consumed = multiTouchHandled;
				}

				return consumed;
			}
		});

		// Frame8 listener; its baseline snapshot is CollageState.matrixJ.
		frame8.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				touchedFrame = 8;

				ImageView imageView = (ImageView) view;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);

				boolean consumed = scaleDetector.isInProgress();

				if (!consumed) {
					consumed = gestureDetector8.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				int action = event.getAction();

				switch (action & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if (!matrixSaved8) {
						Matrix currentMatrix = frame8.getImageMatrix();
						matrix8.set(currentMatrix);
						frame8.setScaleType(ScaleType.MATRIX);
						matrixSaved8 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixJ.set(matrix8);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					startPointers = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startDistance = pointerDistance(event);
					CollageState.matrixJ.set(matrix8);
					computeMidpoint(midPoint, event);
					touchMode = 2;

					startPointers = new float[4];
					startPointers[0] = event.getX(0);
					startPointers[1] = event.getX(1);
					startPointers[2] = event.getY(0);
					startPointers[3] = event.getY(1);
					break;

				// Ending the pinch resets only touchMode; matrix8 keeps the last scaled value, and
				// the next touch-down takes a new snapshot from it.
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					startPointers = null;
					break;
				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && imageView.getDrawable() != null) {

						matrix8.set(CollageState.matrixJ);
						// getValues fills the nine entries row by row; MTRANS_X and MTRANS_Y are
						// the translation column.
						matrix8.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];

						imageWidth = matrixValues[Matrix.MSCALE_X]
								* imageView.getDrawable().getIntrinsicWidth();

						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* imageView.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;

						if (imageLeft + translateX > 0)
							translateX = -imageLeft;

						if (imageLeft + translateX + imageWidth < imageView
								.getWidth())
							translateX = imageView.getWidth() - imageLeft
									- imageWidth;

						if (imageTop + translateY > 0)
							translateY = -imageTop;

						if (imageTop + translateY + imageHeight < imageView
								.getHeight())
							translateY = imageView.getHeight() - imageTop
									- imageHeight;

						matrix8.postTranslate(translateX, translateY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						Float distance = pointerDistance(event);

						if (distance > 10f) {
							matrix8.set(CollageState.matrixJ);
							float scale = distance / startDistance;
							float[] matrixValues = new float[9];
							matrix8.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];

							float newScale = scale * currentScale;

							if (newScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (newScale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix8.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}

				// The whole of matrix8 is pushed, so what shows on screen is exactly this
				// listener's matrix.
				imageView.setImageMatrix(matrix8);

				if (!consumed) {
					consumed = multiTouchHandled;
				}

				return consumed;
			}
		});

		// Frame9 listener; its baseline snapshot is CollageState.matrixK.
		frame9.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				touchedFrame = 9;

				ImageView imageView = (ImageView) view;

				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(imageView, event);

				boolean consumed = scaleDetector.isInProgress();

				if (!consumed) {
					consumed = gestureDetector9.onTouchEvent(event);
				}

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null) {
					TextActivity.homeContainer.deselect();
				}

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null) {
					StickersAct.stickerEditor.deselect();
				}

				int action = event.getAction();

				switch (action & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					// The captured matrix is the one the view computed for CENTER_CROP at its
					// current size, so the frame must be laid out before the first touch.
					if (!matrixSaved9) {
						Matrix currentMatrix = frame9.getImageMatrix();
						matrix9.set(currentMatrix);
						frame9.setScaleType(ScaleType.MATRIX);
						matrixSaved9 = true;
					}
					HomeActivity.gridIndex = 2;
					CollageState.matrixK.set(matrix9);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					startPointers = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startDistance = pointerDistance(event);
					CollageState.matrixK.set(matrix9);
					computeMidpoint(midPoint, event);
					touchMode = 2;

					startPointers = new float[4];
					startPointers[0] = event.getX(0);
					startPointers[1] = event.getX(1);
					startPointers[2] = event.getY(0);
					startPointers[3] = event.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					startPointers = null;
					break;
				case MotionEvent.ACTION_MOVE:

					if (touchMode == 1 && imageView.getDrawable() != null) {

						// As in the other frames, the snapshot is restored first, so panning never
						// reads values left over from the previous move.
						matrix9.set(CollageState.matrixK);
						matrix9.getValues(matrixValues);
						imageLeft = matrixValues[Matrix.MTRANS_X];
						imageTop = matrixValues[Matrix.MTRANS_Y];

						imageWidth = matrixValues[Matrix.MSCALE_X]
								* imageView.getDrawable().getIntrinsicWidth();

						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* imageView.getDrawable().getIntrinsicHeight();

						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;

						if (imageLeft + translateX > 0)
							translateX = -imageLeft;

						if (imageLeft + translateX + imageWidth < imageView
								.getWidth())
							translateX = imageView.getWidth() - imageLeft
									- imageWidth;

						if (imageTop + translateY > 0)
							translateY = -imageTop;

						if (imageTop + translateY + imageHeight < imageView
								.getHeight())
							translateY = imageView.getHeight() - imageTop
									- imageHeight;

						matrix9.postTranslate(translateX, translateY);

					} else if (touchMode == 2 && event.getPointerCount() == 2) {

						Float distance = pointerDistance(event);

						if (distance > 10f) {
							matrix9.set(CollageState.matrixK);
							float scale = distance / startDistance;
							float[] matrixValues = new float[9];
							matrix9.getValues(matrixValues);
							float currentScale = matrixValues[Matrix.MSCALE_X];

							float newScale = scale * currentScale;

							if (newScale > 9.5f) {
								scale = 9.5f / currentScale;
							} else if (newScale < 0.3f) {
								scale = 0.3f / currentScale;
							}

							matrix9.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}

				// Frame9's matrix is applied even when the switch handled nothing, for example on
				// ACTION_UP.
				imageView.setImageMatrix(matrix9);

				if (!consumed) {
					consumed = multiTouchHandled;
				}

				// The result combines, in order: gesture in progress, the GestureDetector's
				// result, and the multi-touch detector's own result.
				return consumed;
			}
		});

		// Drop handler for frame1, attached to cornerImage1. It returns true for every event,
		// ACTION_DRAG_STARTED included, and that is what keeps the platform sending it the later
		// ENTERED, EXITED, DROP and ENDED events of the drag.
		dragListener1 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View view, DragEvent event) {

				int dragEvent = event.getAction();

				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					// view is the corner image this listener is attached to, so the highlight
					// appears on the corner, not on the frame.
					view.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					// Leaving the corner without dropping takes the highlight away again.
					view.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					// swap the images of the dragged frame and this frame
					ImageView newImage = frame1;
					// The local state is the frame passed to startDrag in onLongPress, and it is
					// the only payload used; the ClipData is never read. Dropping frame1 onto its
					// own corner swaps the frame with itself and changes nothing.
					ImageView oldImage = (ImageView) event.getLocalState();
					Drawable tempDrawable = newImage.getDrawable();
					Drawable replace = oldImage.getDrawable();
					// Both drawables are read before either is set, so the exchange needs no extra
					// storage. Only the views change; the CollageState slots still hold the old
					// assignment.
					oldImage.setImageDrawable(tempDrawable);
					newImage.setImageDrawable(replace);
					break;
				// ACTION_DRAG_ENDED reaches every listener that returned true for
				// ACTION_DRAG_STARTED, so after any drag all nine frames return to CENTER_CROP.
				// Each frame captures its matrix again on its next touch, and earlier pans and
				// zooms are lost.
				case DragEvent.ACTION_DRAG_ENDED:
					view.setBackgroundDrawable(defaultBackground);
					// Going back to CENTER_CROP refits whatever drawable the frame now holds,
					// including one it just received in a swap.
					frame1.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved1 = false;
					break;
				default:
					break;
				}
				return true;
			}
		};

		// Same swap logic for frame2 through cornerImage2; dragListener3 to dragListener9 follow
		// for the remaining frames.
		dragListener2 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View view, DragEvent event) {

				int dragEvent = event.getAction();

				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					view.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					view.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					ImageView newImage = frame2;
					ImageView oldImage = (ImageView) event.getLocalState();
					Drawable tempDrawable = newImage.getDrawable();
					Drawable replace = oldImage.getDrawable();
					oldImage.setImageDrawable(tempDrawable);
					// Until ACTION_DRAG_ENDED resets the scale type, the drawable a frame receives
					// in a swap is drawn with that frame's existing MATRIX.
					newImage.setImageDrawable(replace);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					view.setBackgroundDrawable(defaultBackground);
					frame2.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved2 = false;
					break;
				default:
					break;
				}
				return true;
			}
		};

		// Drop handler for frame3 on cornerImage3; it swaps with whichever frame is being dragged.
		dragListener3 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View view, DragEvent event) {

				int dragEvent = event.getAction();

				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					view.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					view.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					ImageView newImage = frame3;
					ImageView oldImage = (ImageView) event.getLocalState();
					Drawable tempDrawable = newImage.getDrawable();
					Drawable replace = oldImage.getDrawable();
					oldImage.setImageDrawable(tempDrawable);
					newImage.setImageDrawable(replace);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					view.setBackgroundDrawable(defaultBackground);
					frame3.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved3 = false;
					break;
				default:
					break;
				}
				return true;
			}
		};

		// Drop handler for frame4 on cornerImage4. ACTION_DRAG_STARTED and ACTION_DRAG_LOCATION
		// fall through to default and only produce the true return.
		dragListener4 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View view, DragEvent event) {

				int dragEvent = event.getAction();

				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					view.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					view.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					ImageView newImage = frame4;
					ImageView oldImage = (ImageView) event.getLocalState();
					Drawable tempDrawable = newImage.getDrawable();
					Drawable replace = oldImage.getDrawable();
					oldImage.setImageDrawable(tempDrawable);
					newImage.setImageDrawable(replace);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					view.setBackgroundDrawable(defaultBackground);
					frame4.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved4 = false;
					break;
				default:
					break;
				}
				return true;
			}
		};

		// Drop handler for frame5 on cornerImage5.
		dragListener5 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View view, DragEvent event) {

				int dragEvent = event.getAction();

				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					view.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					view.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					ImageView newImage = frame5;
					ImageView oldImage = (ImageView) event.getLocalState();
					Drawable tempDrawable = newImage.getDrawable();
					Drawable replace = oldImage.getDrawable();
					oldImage.setImageDrawable(tempDrawable);
					newImage.setImageDrawable(replace);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					view.setBackgroundDrawable(defaultBackground);
					frame5.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved5 = false;
					break;
				default:
					break;
				}
				return true;
			}
		};

		// Drop handler for frame6 on cornerImage6.
		dragListener6 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View view, DragEvent event) {

				int dragEvent = event.getAction();

				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					view.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					view.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					ImageView newImage = frame6;
					ImageView oldImage = (ImageView) event.getLocalState();
					Drawable tempDrawable = newImage.getDrawable();
					Drawable replace = oldImage.getDrawable();
					oldImage.setImageDrawable(tempDrawable);
					newImage.setImageDrawable(replace);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					view.setBackgroundDrawable(defaultBackground);
					frame6.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved6 = false;
					break;
				default:
					break;
				}
				return true;
			}
		};

		// Drop handler for frame7 on cornerImage7.
		dragListener7 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View view, DragEvent event) {

				int dragEvent = event.getAction();

				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					view.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					view.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					ImageView newImage = frame7;
					ImageView oldImage = (ImageView) event.getLocalState();
					Drawable tempDrawable = newImage.getDrawable();
					Drawable replace = oldImage.getDrawable();
					oldImage.setImageDrawable(tempDrawable);
					newImage.setImageDrawable(replace);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					view.setBackgroundDrawable(defaultBackground);
					frame7.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved7 = false;
					break;
				default:
					break;
				}
				return true;
			}
		};

		// Drop handler for frame8 on cornerImage8.
		dragListener8 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View view, DragEvent event) {

				int dragEvent = event.getAction();

				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					view.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					view.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					ImageView newImage = frame8;
					ImageView oldImage = (ImageView) event.getLocalState();
					Drawable tempDrawable = newImage.getDrawable();
					Drawable replace = oldImage.getDrawable();
					oldImage.setImageDrawable(tempDrawable);
					newImage.setImageDrawable(replace);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					view.setBackgroundDrawable(defaultBackground);
					frame8.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved8 = false;
					break;
				default:
					break;
				}
				return true;
			}
		};

		// Drop handler for frame9 on cornerImage9.
		dragListener9 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View view, DragEvent event) {

				int dragEvent = event.getAction();

				Drawable enterShape = getResources().getDrawable(
						R.drawable.shape_droptarget);
				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					view.setBackgroundDrawable(enterShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					view.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DROP:
					ImageView newImage = frame9;
					ImageView oldImage = (ImageView) event.getLocalState();
					Drawable tempDrawable = newImage.getDrawable();
					Drawable replace = oldImage.getDrawable();
					oldImage.setImageDrawable(tempDrawable);
					newImage.setImageDrawable(replace);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					view.setBackgroundDrawable(defaultBackground);
					frame9.setScaleType(ScaleType.CENTER_CROP);
					matrixSaved9 = false;
					break;
				default:
					break;
				}
				return true;
			}
		};

		// The listeners go on the corner views, not on the frames, so a drop is handled only when
		// it is released over a corner image.
		cornerImage1.setOnDragListener(dragListener1);
		cornerImage2.setOnDragListener(dragListener2);
		cornerImage3.setOnDragListener(dragListener3);
		cornerImage4.setOnDragListener(dragListener4);
		cornerImage5.setOnDragListener(dragListener5);
		cornerImage6.setOnDragListener(dragListener6);
		cornerImage7.setOnDragListener(dragListener7);
		cornerImage8.setOnDragListener(dragListener8);
		cornerImage9.setOnDragListener(dragListener9);

		return rootView;
	}

	/**
	 * Static fields outlive this fragment. Nulling the corner views and drop listeners, which hold
	 * this fragment and its views, lets those objects be collected once the fragment is gone.
	 * System.gc only requests a collection; the runtime may ignore it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cornerImage1 = cornerImage2 = cornerImage3 = null;
		cornerImage4 = cornerImage5 = cornerImage6 = null;
		cornerImage7 = cornerImage8 = cornerImage9 = null;
		dragListener1 = dragListener2 = dragListener3 = null;
		dragListener4 = dragListener5 = dragListener6 = null;
		dragListener7 = dragListener8 = dragListener9 = null;
		System.gc();
	}

	/**
	 * The GestureDetector still tracks the press and times the long press even though this returns
	 * false.
	 */
	@Override
	public boolean onDown(MotionEvent motionEvent) {
		return false;
	}

	/**
	 * Flings, scrolls and taps are left to the touch listeners' own pan and pinch code.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Called by the frame's GestureDetector after a press is held. touchedFrame picks the frame,
	 * and requiring one pointer in lastEvent keeps a pinch from turning into a drag. Each branch
	 * starts a platform drag whose shadow is drawn from the frame and whose local state is the
	 * frame itself, which the drop handlers read back. The empty ClipData is a required argument
	 * that carries nothing, and flags 0 keep the drag inside this app's window.
	 */
	@Override
	public void onLongPress(MotionEvent motionEvent) {

		if (this.touchedFrame == 1 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
			frame1.startDrag(data, shadowBuilder, frame1, 0);
			// The frame stays visible while only its shadow follows the finger.
			frame1.setVisibility(View.VISIBLE);
			frame1.onLongPress(motionEvent);
		} else if (this.touchedFrame == 2 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
			frame2.startDrag(data, shadowBuilder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);
			frame2.onLongPress(motionEvent);
		} else if (this.touchedFrame == 3 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
			frame3.startDrag(data, shadowBuilder, frame3, 0);
			frame3.setVisibility(View.VISIBLE);
			frame3.onLongPress(motionEvent);
		} else if (this.touchedFrame == 4 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
			frame4.startDrag(data, shadowBuilder, frame4, 0);
			frame4.setVisibility(View.VISIBLE);
			frame4.onLongPress(motionEvent);
		} else if (this.touchedFrame == 5 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
			frame5.startDrag(data, shadowBuilder, frame5, 0);
			frame5.setVisibility(View.VISIBLE);
			frame5.onLongPress(motionEvent);
		} else if (this.touchedFrame == 6 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame6);
			frame6.startDrag(data, shadowBuilder, frame6, 0);
			frame6.setVisibility(View.VISIBLE);
			frame6.onLongPress(motionEvent);
		} else if (this.touchedFrame == 7 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame7);
			frame7.startDrag(data, shadowBuilder, frame7, 0);
			frame7.setVisibility(View.VISIBLE);
			frame7.onLongPress(motionEvent);
		} else if (this.touchedFrame == 8 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame8);
			frame8.startDrag(data, shadowBuilder, frame8, 0);
			frame8.setVisibility(View.VISIBLE);
			frame8.onLongPress(motionEvent);
		} else if (this.touchedFrame == 9 && lastEvent.getPointerCount() == 1) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame9);
			frame9.startDrag(data, shadowBuilder, frame9, 0);
			frame9.setVisibility(View.VISIBLE);
			frame9.onLongPress(motionEvent);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Scroll callbacks are ignored because the touch listeners compute pan offsets themselves from
	 * startPoint.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent motionEvent) {
		return;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionEvent) {
		return false;
	}

	/**
	 * Plain holder for one step of a multi-touch transform: translation, pivot, scale, rotation
	 * and scale limits, filled in by ScaleListener.onScale.
	 */
	private class Transform {
		public float deltaX;
		public float deltaY;
		public float pivotX;
		public float pivotY;
		public float scaleFactor;
		public float rotation;
		public float minScaleLimit;
		public float maxScaleLimit;
	}

	/**
	 * Listener for the shared MultiTouchDetector. onScaleBegin records the gesture's starting
	 * focus and span vector. In onScale, the enabled flags decide which parts of a step are filled
	 * in, using 1 for scale and 0 for rotation and translation when a part is off.
	 */
	private class ScaleListener extends MultiTouchDetector.MultiTouchListener {
		public boolean rotateEnabled = true;
		public boolean translateEnabled = true;
		public boolean scaleEnabled = true;
		/**
		 * Limits copied into each Transform; the frames' pinch code enforces its own range of 0.3
		 * to 9.5.
		 */
		public float minScale = 0.1F;
		public float maxScale = 10.0F;
		/**
		 * Span vector from the start of the gesture, passed to AngleTracker.getAngle together with
		 * the current span vector.
		 */
		private AngleTracker lastTransform = new AngleTracker();
		/**
		 * Focus point at gesture start; translation deltas are measured from it, and it also
		 * serves as the pivot.
		 */
		private float focusX;
		private float focusY;

		// The transform is computed but not applied; the event is left unconsumed.
		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			Transform transform = new Transform();
			transform.scaleFactor = this.scaleEnabled ? detector.getScaleFactor() : 1.0F;
			transform.rotation = this.rotateEnabled ? AngleTracker.getAngle(
					this.lastTransform, detector.getCurrentSpanVector()) : 0.0F;
			transform.deltaX = this.translateEnabled ? detector.getFocusX()
					- this.focusX : 0.0F;
			transform.deltaY = this.translateEnabled ? detector.getFocusY()
					- this.focusY : 0.0F;
			transform.pivotX = this.focusX;
			transform.pivotY = this.focusY;
			transform.minScaleLimit = this.minScale;
			transform.maxScaleLimit = this.maxScale;
			return false;
		}

		/**
		 * Must run before onScale, so that focusX, focusY and lastTransform hold this gesture's
		 * start and not an earlier gesture's.
		 */
		@Override
		public boolean onScaleBegin(View view,
				MultiTouchDetector detector) {
			this.focusX = detector.getFocusX();
			this.focusY = detector.getFocusY();
			this.lastTransform.set(detector.getCurrentSpanVector());
			return true;
		}
	}
}

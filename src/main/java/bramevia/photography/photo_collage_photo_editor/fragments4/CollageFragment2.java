/*
 * Shows a five-slot photo collage with an editable caption. onCreateView builds the slots,
 * margins, background and listeners; onActivityCreated and onActivityResult then load bitmaps from
 * CollageState into the slots. One finger pans a slot's image inside its frame and two fingers
 * pinch-zoom it. All five touch handlers share the gesture fields below, and each keeps its slot's
 * pre-gesture matrix in a CollageState matrix. A one-finger long press starts a drag of that slot,
 * and dropping it on another slot's corner view swaps the two images; when the drag ends, the
 * slots return to CENTER_CROP. Tapping the caption opens a dialog whose font grid and color picker
 * change a preview, and OK copies the result to the caption.
 */
package bramevia.photography.photo_collage_photo_editor.fragments4;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import bramevia.photography.photo_collage_photo_editor.ColorPickerSeekBar;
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
 * Also serves as the GestureDetector listener for all five slots. Only onLongPress acts; the other
 * callbacks return false, so taps, flings and scrolls are left to the touch handlers' own pan and
 * pinch code.
 */
public class CollageFragment2 extends Fragment implements GestureDetector.OnGestureListener {
	/**
	 * White until a color is picked.
	 */
	static int currentColor = Color.WHITE;

	/**
	 * Static, so these hold the listeners of the most recently created view of this fragment,
	 * until that view is destroyed.
	 */
	public static View.OnDragListener slotDragListener1;
	public static View.OnDragListener slotDragListener2;
	public static View.OnDragListener slotDragListener3;
	public static View.OnDragListener slotDragListener4;
	public static View.OnDragListener slotDragListener5;

	/**
	 * Caption on the collage. A click opens the edit dialog, and only the dialog's OK button
	 * writes text, font and color back to it.
	 */
	TextView captiontxt;
	/**
	 * Scratch typeface shared by the dialog handlers and TextFontsAdapter. Each writer reloads it
	 * from an asset right before use, so its value between calls means nothing.
	 */
	Typeface typeface;
	/**
	 * Labels for the eight font cells. The caption click fills this before showDialog builds the
	 * adapter, which reads it by position 0 to 7.
	 */
	String sampleText[];

	Animation done_slide_anim;
	Animation top_layout, bottom_layout_, stickers_layout_up;

	private ImageView cornerView1;
	private ImageView cornerView2;
	private ImageView cornerView3;
	private ImageView cornerView4;
	private ImageView cornerView5;
	private Drawable defaultBackground;
	/**
	 * Index 0 to 4 of the slot touched last. Every slot's touch handler writes it first, so that
	 * onLongPress, which receives only the event, knows which slot to drag.
	 */
	private int imageSelected;

	/**
	 * Per slot, false while the slot still uses CENTER_CROP. The first ACTION_DOWN copies the
	 * CENTER_CROP matrix and switches to MATRIX. The slot's drag-end handler clears the flag again
	 * and restores CENTER_CROP.
	 */
	private boolean isImageScaleReady_31;
	private boolean isImageScaleReady_32;
	private boolean isImageScaleReady_33;
	private boolean isImageScaleReady_34;
	private boolean isImageScaleReady_35;

	/**
	 * Offset of the current one-finger pan from start, after edge clamping; recomputed on every
	 * ACTION_MOVE.
	 */
	private float dx;
	private float dy;
	/**
	 * Container whose background is either the collage color or the background bitmap from
	 * CollageState.
	 */
	private LinearLayout linny;

	/**
	 * The five slot views are ImageView subclasses, so the touch and drop handlers cast them to
	 * ImageView.
	 */
	ZoomableRelativeLayout firstLayout;

	/**
	 * One detector per slot, all reporting to this fragment. Each is fed only while the
	 * multi-touch detector reports no gesture in progress.
	 */
	private GestureDetector gestureDetector1;
	private GestureDetector gestureDetector2;
	private GestureDetector gestureDetector3;
	private GestureDetector gestureDetector4;
	private GestureDetector gestureDetector5;
	/**
	 * A single multi-touch detector shared by all five slots, with a ScaleListener.
	 */
	private MultiTouchDetector scaleDetector;
	private Dialog myDialog;
	private TextView sticker_txt;
	private ColorPickerSeekBar cp;

	ZoomableRelativeLayout secondLayout;
	ZoomableRelativeLayout thirdLayout;
	ZoomableRelativeLayout fourthLayout;
	ZoomableRelativeLayout fifthLayout;
	/**
	 * Private copy of the latest touch event from any slot, so onLongPress can check how many
	 * fingers were down.
	 */
	MotionEvent lastEvent;

	/**
	 * Match-parent params with the same margin on every side. There is one instance per slot, so
	 * each slot has its own params object.
	 */
	RelativeLayout.LayoutParams layoutParams1 = null;
	RelativeLayout.LayoutParams layoutParams2 = null;
	RelativeLayout.LayoutParams layoutParams3 = null;
	RelativeLayout.LayoutParams layoutParams4 = null;
	RelativeLayout.LayoutParams layoutParams5 = null;

	/**
	 * Scratch buffer for Matrix.getValues during a pan, reused on each move instead of allocating.
	 */
	private float[] matVal = new float[9];

	/**
	 * Translation of the slot's baseline matrix, read again at each pan step.
	 */
	float lt = 0;
	float tp = 0;

	/**
	 * Displayed image size: baseline scale times the drawable's intrinsic size.
	 */
	float wid = 0;
	float hi = 0;

	/**
	 * Gesture state shared by all slots: 0 is idle, 1 is a one-finger pan, 2 is a two-finger
	 * pinch.
	 */
	int mode = 0;

	float scale = 0;
	/**
	 * Finger position at ACTION_DOWN. A pan applies the total offset from here, not the step since
	 * the previous move.
	 */
	PointF start = new PointF();
	/**
	 * Pinch pivot: the midpoint of the two fingers at ACTION_POINTER_DOWN, held fixed for the rest
	 * of the pinch.
	 */
	PointF mid = new PointF();

	/**
	 * Finger spacing at ACTION_POINTER_DOWN. Each pinch step scales by the current spacing divided
	 * by this value.
	 */
	float oldDist = 1f;

	/**
	 * First two pointer positions at pinch start, stored as x0, x1, y0, y1. It is null outside a
	 * pinch.
	 */
	float[] lastEventd = null;

	float d = 0;

	/**
	 * Live image matrix of each slot. Each move first resets it from the slot's baseline in
	 * CollageState, then applies the gesture's total change.
	 */
	private Matrix matrix1 = new Matrix();
	private Matrix matrix2 = new Matrix();
	private Matrix matrix3 = new Matrix();
	private Matrix matrix4 = new Matrix();
	private Matrix matrix5 = new Matrix();

	/**
	 * Font chosen in the dialog, 1 to 8, where n selects fonts/fontn.ttf. It is reset to 1 each
	 * time the dialog opens.
	 */
	private int FONT_CHANGE = 1;
	/**
	 * True until the dialog's font grid has highlighted its first cell after layout.
	 */
	private boolean mFirstLayout = true;
	/**
	 * Grid position 0 to 7 of the highlighted font cell, kept so that the next click can
	 * unhighlight it.
	 */
	public int selectedFontPosition = 0;

	/**
	 * Fills the five slots once their views exist. For each slot, a set FlagState flag selects
	 * bitmapSlotN, O, P, Q or R, which is passed as is. Otherwise bitmapSlotA, BLower, C, D or E
	 * is used only when non-null, so a slot with no bitmap keeps its current content.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		if (FlagState.flagA) {
			firstLayout.setImageBitmap(CollageState.bitmapSlotN);
			
		} else {
			if (CollageState.bitmapSlotA != null)
				firstLayout.setImageBitmap(CollageState.bitmapSlotA);
		
		}

		if (FlagState.flagB) {
			secondLayout.setImageBitmap(CollageState.bitmapSlotO);
			
		} else {
			if (CollageState.bitmapSlotBLower != null)
				secondLayout.setImageBitmap(CollageState.bitmapSlotBLower);
			
		}
		if (FlagState.flagC) {
			thirdLayout.setImageBitmap(CollageState.bitmapSlotP);
			
		} else {
			if (CollageState.bitmapSlotC != null)
				thirdLayout.setImageBitmap(CollageState.bitmapSlotC);
			
		}
		if (FlagState.flagD) {
			fourthLayout.setImageBitmap(CollageState.bitmapSlotQ);
			
		} else {
			if (CollageState.bitmapSlotD != null)
				fourthLayout.setImageBitmap(CollageState.bitmapSlotD);
		
		}
		if (FlagState.flagE) {
			fifthLayout.setImageBitmap(CollageState.bitmapSlotR);
			
		} else {
			if (CollageState.bitmapSlotE != null)
				fifthLayout.setImageBitmap(CollageState.bitmapSlotE);
	
		}
	}
	
	/**
	 * Request codes 1 to 5 map to slots one to five. A slot is refreshed from its CollageState
	 * bitmap only on RESULT_OK and only when that bitmap is non-null; any other result leaves the
	 * slot unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1 && resultCode == Activity.RESULT_OK
				&& null != CollageState.bitmapSlotA) {
			firstLayout.setImageBitmap(CollageState.bitmapSlotA);
			
		}
		if (requestCode == 2 && resultCode == Activity.RESULT_OK
				&& null != CollageState.bitmapSlotBLower) {
			secondLayout.setImageBitmap(CollageState.bitmapSlotBLower);
			
		}
		if (requestCode == 3 && resultCode == Activity.RESULT_OK
				&& null != CollageState.bitmapSlotC) {
			thirdLayout.setImageBitmap(CollageState.bitmapSlotC);
			
		}
		if (requestCode == 4 && resultCode == Activity.RESULT_OK
				&& null != CollageState.bitmapSlotD) {
			fourthLayout.setImageBitmap(CollageState.bitmapSlotD);
			
		}
		if (requestCode == 5 && resultCode == Activity.RESULT_OK
				&& null != CollageState.bitmapSlotE) {
			fifthLayout.setImageBitmap(CollageState.bitmapSlotE);
			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflates the five-slot layout and wires everything up: slot views, margins, background,
	 * caption, container zoom, touch listeners and the corner drop targets. The static drag
	 * listeners created here stay set until onDestroyView clears them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentRootView = inflater.inflate(
				R.layout.five19_fragment_layout, container, false);

		firstLayout = (ZoomableRelativeLayout) fragmentRootView
				.findViewById(R.id.image_division2_firstframe_1);
		secondLayout = (ZoomableRelativeLayout) fragmentRootView
				.findViewById(R.id.image_division2_firstframe_2);

		thirdLayout = (ZoomableRelativeLayout) fragmentRootView
				.findViewById(R.id.image_division2_firstframe_3);
		fourthLayout = (ZoomableRelativeLayout) fragmentRootView
				.findViewById(R.id.image_division2_firstframe_4);
		fifthLayout = (ZoomableRelativeLayout) fragmentRootView
				.findViewById(R.id.image_division2_firstframe_5);

		// Slots start in CENTER_CROP; the first touch on a slot converts that to an explicit
		// matrix.
		firstLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
		secondLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
		thirdLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
		fourthLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
		fifthLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Corner views are the drop targets, and cornerViewN swaps images with the Nth slot.
		cornerView1 = (ImageView) fragmentRootView
				.findViewById(R.id.image_division2_secondframe_corner);

		cornerView2 = (ImageView) fragmentRootView
				.findViewById(R.id.image_division2_secondframe_corner1);
		cornerView3 = (ImageView) fragmentRootView
				.findViewById(R.id.image_division2_secondframe_corner2);
		cornerView4 = (ImageView) fragmentRootView
				.findViewById(R.id.image_division2_secondframe_corner3);
		cornerView5 = (ImageView) fragmentRootView
				.findViewById(R.id.image_division2_secondframe_corner4);

		linny = (LinearLayout) fragmentRootView.findViewById(R.id.linny);

		// With no background bitmap, the int in CollageState.selectedIndex is used directly as a
		// color.
		if (CollageState.bitmapSlotX == null) {
			linny.setBackgroundColor(CollageState.selectedIndex);

		} else {
			// setBackground exists only from API 16, so older devices use setBackgroundDrawable
			// instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {// SDK 15 and below
				linny.setBackgroundDrawable(new BitmapDrawable(getResources(),
						CollageState.bitmapSlotX));
			} else {// SDK 16 and above
				linny.setBackground(new BitmapDrawable(getResources(),
						CollageState.bitmapSlotX));
			}

		}

		 layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
		 RelativeLayout.LayoutParams.MATCH_PARENT);
		 layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
		 RelativeLayout.LayoutParams.MATCH_PARENT);
		 layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
		 RelativeLayout.LayoutParams.MATCH_PARENT);

		layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		 // Margins are in pixels. For example, maxCount 10 leaves a 10-pixel gap on each side of
		 // every slot.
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

		captiontxt = (TextView) fragmentRootView
				.findViewById(R.id.textview3_1);
		// The caption starts in font1, the same font the dialog selects when it opens.
		Typeface t = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/font1.ttf");
		captiontxt.setTypeface(t);
		captiontxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Eight labels, one per font; the grid adapter created in showDialog reads them.
				sampleText = new String[] { "ABC", "ABC", "ABC", "ABC", "ABC",
						"ABC", "ABC", "ABC" };
				done_slide_anim = AnimationUtils.loadAnimation(getActivity(),
						R.anim.done_layout_up);

				// The toggle runs after showDialog has already asked for the keyboard on the
				// dialog's text field.
				showDialog();
				toggleKeyboard();

			}
		});

		firstLayout.setLayoutParams(layoutParams1);
		secondLayout.setLayoutParams(layoutParams2);
		thirdLayout.setLayoutParams(layoutParams3);
		fourthLayout.setLayoutParams(layoutParams4);
		fifthLayout.setLayoutParams(layoutParams5);

		LinearLayout zoming = (LinearLayout) fragmentRootView
				.findViewById(R.id.zoming);
		// Scales the whole collage container by the factor held in HomeActivity.zoomScale.
		zoming.setScaleX(HomeActivity.zoomScale);
		zoming.setScaleY(HomeActivity.zoomScale);

		// Created once and shared by all slots; its listener only records focus and span, see
		// ScaleListener.
		scaleDetector = new MultiTouchDetector(new ScaleListener());

		// The one-argument GestureDetector constructor posts its long-press timer on the creating
		// thread's looper, here the UI thread.
		gestureDetector1 = new GestureDetector(this);
		gestureDetector2 = new GestureDetector(this);
		gestureDetector3 = new GestureDetector(this);
		gestureDetector4 = new GestureDetector(this);
		gestureDetector5 = new GestureDetector(this);

		// Pan and pinch for slot 0. The order matters: the event is copied for onLongPress first,
		// the multi-touch detector sees it next, and the gesture detector sees it only when no
		// multi-touch gesture is in progress. A long press therefore cannot start a drag during a
		// pinch.
		firstLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imageSelected = 0;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean scaleDetectorResult = scaleDetector.isInProgress();

				boolean detectorResult = false;
				if (scaleDetectorResult == false)
					detectorResult = gestureDetector1.onTouchEvent(event);

				// Any touch on a slot drops the text or sticker selection while that editor is in
				// mode 3.
				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// First touch since CENTER_CROP. Copying the matrix CENTER_CROP produced
					// before switching to MATRIX keeps the image from jumping.
					if (!isImageScaleReady_31) {

						Matrix m = firstLayout.getImageMatrix();
						matrix1.set(m);

						firstLayout.setScaleType(ImageView.ScaleType.MATRIX);
						
						isImageScaleReady_31 = true;
					}
					
					// Stores the current matrix in matrixC as the baseline that the following
					// moves are measured from.
					HomeActivity.gridIndex = 1;
					CollageState.matrixC.set(matrix1);

					start.set(event.getX(), event.getY());
					mode = 1;
					lastEventd = null;

					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// A second finger restarts from the current matrix: its spacing, its midpoint
					// and the matrix become the pinch baseline, so going from pan to pinch does
					// not jump.
					oldDist = spacing(event);
					CollageState.matrixC.set(matrix1);
					midPoint(mid, event);
					mode = 2;

					lastEventd = new float[4];
					lastEventd[0] = event.getX(0);
					lastEventd[1] = event.getX(1);
					lastEventd[2] = event.getY(0);
					lastEventd[3] = event.getY(1);

					break;
				case MotionEvent.ACTION_POINTER_UP:
					// After a finger lifts, mode 0 makes the remaining finger's moves do nothing
					// until a new ACTION_DOWN.
					mode = 0;
					lastEventd = null;
					break;
				case MotionEvent.ACTION_MOVE:

					// Each move rebuilds the matrix from the baseline plus the total offset, so
					// errors do not build up across events. An empty slot (no drawable) is
					// skipped, because the size math needs the intrinsic size.
					if (mode == 1 && view.getDrawable() != null) {

						matrix1.set(CollageState.matrixC);
						matrix1.getValues(matVal);

						lt = matVal[Matrix.MTRANS_X];
						tp = matVal[Matrix.MTRANS_Y];

						// For example, scale 1.5 on a 300-pixel-wide drawable gives wid 450.
						wid = matVal[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						hi = matVal[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dx = event.getX() - start.x;
						dy = event.getY() - start.y;

						// keep the image covering the frame
						if (lt + dx > 0)
							dx = -lt;
						// Example with a 300-wide view, wid 450 and lt -50. A dx of +80 would put
						// the left edge at 30, so dx becomes 50. A dx of -200 would leave the
						// right edge at 200, so this check makes dx 300 + 50 - 450 = -100. When
						// the image is narrower than the view, this later check wins and aligns
						// the right edge.
						if (lt + dx + wid < view.getWidth())
							dx = view.getWidth() - lt - wid;
						if (tp + dy > 0)
							dy = -tp;
						if (tp + dy + hi < view.getHeight())
							dy = view.getHeight() - tp - hi;

						matrix1.postTranslate(dx, dy);

					} else if (mode == 2 && event.getPointerCount() == 2) {

						float newDist = spacing(event);

						// A spacing of 10 pixels or less is ignored, which keeps the ratio away
						// from tiny, jittery finger distances.
						if (newDist > 10f) {
							matrix1.set(CollageState.matrixC);

							// The ratio is taken against the spacing at pinch start and applied to
							// the baseline, not to the previous move.
							float scale22 = newDist / oldDist;

							float tempScale = (float) 0.0;

							float[] values = new float[9];
							matrix1.getValues(values);
							tempScale = values[Matrix.MSCALE_X];

							float totalScale = tempScale * scale22;

							// Bounds the resulting x scale to 0.3 to 9.5. For example, baseline 2
							// and ratio 6 give 12, which is clamped to 9.5, so the factor applied
							// becomes 9.5 / 2 = 4.75.
							if (totalScale > 9.5f || totalScale < 0.3f) {
								if (totalScale > 9.5f)
									totalScale = 9.5f;
								if (totalScale < 0.3f)
									totalScale = (float) 0.3;
								scale22 = totalScale / tempScale;
							}

							// Scaling about the midpoint fixed at pinch start keeps that point
							// under the fingers.
							matrix1.postScale(scale22, scale22, mid.x, mid.y);

						}

					}
					break;
				}

				// The matrix is applied on every event, even when nothing changed.
				view.setImageMatrix(matrix1);
				boolean imageDetectorResult = false;
				// The multi-touch detector's own result counts only when neither of the other two
				// results is true.
				if (!scaleDetectorResult && !detectorResult) {
					imageDetectorResult = multiTouchHandled;
				}

				// Returns true if any of the three consumed the event; the last line is reached
				// only when all are false. As with any Android touch listener, whether the rest of
				// a gesture reaches this handler depends on ACTION_DOWN being consumed here or by
				// the view.
				if (scaleDetectorResult == true || detectorResult == true
						|| imageDetectorResult == true) {
					return true;
				}

				return scaleDetectorResult;
			}
		});

		// Same steps as the first slot, for slot index 1, with matrix2 and the baseline
		// CollageState.matrixD.
		secondLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				imageSelected = 1;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean scaleDetectorResult = scaleDetector.isInProgress();

				boolean detectorResult = false;
				if (scaleDetectorResult == false)
					detectorResult = gestureDetector2.onTouchEvent(event);

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Same one-time switch from CENTER_CROP to MATRIX, guarded by this slot's own
					// flag.
					if (!isImageScaleReady_32) {
						Matrix m = secondLayout.getImageMatrix();
						matrix2.set(m);

						secondLayout.setScaleType(ImageView.ScaleType.MATRIX);
						

						isImageScaleReady_32 = true;
					}


					HomeActivity.gridIndex = 2;
					CollageState.matrixD.set(matrix2);

					start.set(event.getX(), event.getY());
					mode = 1;
					lastEventd = null;

					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					// This slot's pinch baseline is kept in matrixD.
					CollageState.matrixD.set(matrix2);
					midPoint(mid, event);
					mode = 2;

					lastEventd = new float[4];
					lastEventd[0] = event.getX(0);
					lastEventd[1] = event.getX(1);
					lastEventd[2] = event.getY(0);
					lastEventd[3] = event.getY(1);

					break;
				case MotionEvent.ACTION_POINTER_UP:
					mode = 0;
					lastEventd = null;
					break;
				case MotionEvent.ACTION_MOVE:

					if (mode == 1 && view.getDrawable() != null) {

						matrix2.set(CollageState.matrixD);
						matrix2.getValues(matVal);

						lt = matVal[Matrix.MTRANS_X];
						tp = matVal[Matrix.MTRANS_Y];

						wid = matVal[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						hi = matVal[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dx = event.getX() - start.x;
						dy = event.getY() - start.y;

						// Same edge clamp as the first slot, against this slot's own width and
						// height.
						if (lt + dx > 0)
							dx = -lt;
						if (lt + dx + wid < view.getWidth())
							dx = view.getWidth() - lt - wid;
						if (tp + dy > 0)
							dy = -tp;
						if (tp + dy + hi < view.getHeight())
							dy = view.getHeight() - tp - hi;

						matrix2.postTranslate(dx, dy);

					} else if (mode == 2 && event.getPointerCount() == 2) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix2.set(CollageState.matrixD);
							float scale22 = newDist / oldDist;
							float tempScale = (float) 0.0;

							float[] values = new float[9];
							matrix2.getValues(values);
							tempScale = values[Matrix.MSCALE_X];

							float totalScale = tempScale * scale22;

							// Same 0.3 to 9.5 bound on the total x scale.
							if (totalScale > 9.5f || totalScale < 0.3f) {
								if (totalScale > 9.5f)
									totalScale = 9.5f;
								if (totalScale < 0.3f)
									totalScale = (float) 0.3;
								scale22 = totalScale / tempScale;
							}

							matrix2.postScale(scale22, scale22, mid.x, mid.y);

						}

					}
					break;
				}

				view.setImageMatrix(matrix2);
				boolean imageDetectorResult = false;
				if (!scaleDetectorResult && !detectorResult) {
					imageDetectorResult = multiTouchHandled;
				}

				if (scaleDetectorResult == true || detectorResult == true
						|| imageDetectorResult == true) {
					return true;
				}

				return scaleDetectorResult;
			}
		});

		// Slot index 2, with matrix3 and the baseline CollageState.matrixE; otherwise the same
		// steps as the first slot.
		thirdLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				imageSelected = 2;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean scaleDetectorResult = scaleDetector.isInProgress();

				boolean detectorResult = false;
				if (scaleDetectorResult == false)
					detectorResult = gestureDetector3.onTouchEvent(event);

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Converts this slot to MATRIX once per drag cycle, starting from its
					// CENTER_CROP placement.
					if (!isImageScaleReady_33) {
						Matrix m = thirdLayout.getImageMatrix();
						matrix3.set(m);

						thirdLayout.setScaleType(ImageView.ScaleType.MATRIX);
						

						isImageScaleReady_33 = true;
					}

					HomeActivity.gridIndex = 2;
					CollageState.matrixE.set(matrix3);

					start.set(event.getX(), event.getY());
					mode = 1;
					lastEventd = null;

					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					CollageState.matrixE.set(matrix3);
					midPoint(mid, event);
					mode = 2;

					lastEventd = new float[4];
					lastEventd[0] = event.getX(0);
					lastEventd[1] = event.getX(1);
					lastEventd[2] = event.getY(0);
					lastEventd[3] = event.getY(1);

					break;
				case MotionEvent.ACTION_POINTER_UP:
					mode = 0;
					lastEventd = null;
					break;
				case MotionEvent.ACTION_MOVE:

					// The pan needs a drawable for its intrinsic size, so an empty slot ignores
					// moves.
					if (mode == 1 && view.getDrawable() != null) {

						matrix3.set(CollageState.matrixE);
						matrix3.getValues(matVal);

						lt = matVal[Matrix.MTRANS_X];
						tp = matVal[Matrix.MTRANS_Y];

						wid = matVal[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						hi = matVal[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dx = event.getX() - start.x;
						dy = event.getY() - start.y;

						if (lt + dx > 0)
							dx = -lt;
						if (lt + dx + wid < view.getWidth())
							dx = view.getWidth() - lt - wid;
						if (tp + dy > 0)
							dy = -tp;
						if (tp + dy + hi < view.getHeight())
							dy = view.getHeight() - tp - hi;

						matrix3.postTranslate(dx, dy);

					} else if (mode == 2 && event.getPointerCount() == 2) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix3.set(CollageState.matrixE);
							// The ratio is relative to matrixE. For example, fingers that start
							// 100 pixels apart and are now 150 apart give 1.5 on every move at
							// that spacing.
							float scale33 = newDist / oldDist;
							float tempScale = (float) 0.0;

							float[] values = new float[9];
							matrix3.getValues(values);
							tempScale = values[Matrix.MSCALE_X];

							float totalScale = tempScale * scale33;

							if (totalScale > 9.5f || totalScale < 0.3f) {
								if (totalScale > 9.5f)
									totalScale = 9.5f;
								if (totalScale < 0.3f)
									totalScale = (float) 0.3;
								scale33 = totalScale / tempScale;
							}

							matrix3.postScale(scale33, scale33, mid.x, mid.y);

						}

					}
					break;
				}

				view.setImageMatrix(matrix3);
				boolean imageDetectorResult = false;
				if (!scaleDetectorResult && !detectorResult) {
					imageDetectorResult = multiTouchHandled;
				}

				if (scaleDetectorResult == true || detectorResult == true
						|| imageDetectorResult == true) {
					return true;
				}

				return scaleDetectorResult;
			}
		});

		// Slot index 3, with matrix4 and the baseline CollageState.matrixF; otherwise the same
		// steps as the first slot.
		fourthLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				imageSelected = 3;
				ImageView view = (ImageView) v;
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean scaleDetectorResult = scaleDetector.isInProgress();

				boolean detectorResult = false;
				if (scaleDetectorResult == false)
					detectorResult = gestureDetector4.onTouchEvent(event);

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!isImageScaleReady_34) {
						Matrix m = fourthLayout.getImageMatrix();
						matrix4.set(m);

						fourthLayout.setScaleType(ImageView.ScaleType.MATRIX);

						isImageScaleReady_34 = true;
					}

					HomeActivity.gridIndex = 2;
					CollageState.matrixF.set(matrix4);

					start.set(event.getX(), event.getY());
					mode = 1;
					lastEventd = null;

					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					// The second finger resets this slot's baseline in matrixF to the current
					// matrix.
					CollageState.matrixF.set(matrix4);
					midPoint(mid, event);
					mode = 2;

					lastEventd = new float[4];
					lastEventd[0] = event.getX(0);
					lastEventd[1] = event.getX(1);
					lastEventd[2] = event.getY(0);
					lastEventd[3] = event.getY(1);

					break;
				case MotionEvent.ACTION_POINTER_UP:
					mode = 0;
					lastEventd = null;
					break;
				case MotionEvent.ACTION_MOVE:

					if (mode == 1 && view.getDrawable() != null) {

						matrix4.set(CollageState.matrixF);
						matrix4.getValues(matVal);

						lt = matVal[Matrix.MTRANS_X];
						tp = matVal[Matrix.MTRANS_Y];

						wid = matVal[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						hi = matVal[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dx = event.getX() - start.x;
						dy = event.getY() - start.y;

						// Same clamp: the image edges may not move inside the frame.
						if (lt + dx > 0)
							dx = -lt;
						if (lt + dx + wid < view.getWidth())
							dx = view.getWidth() - lt - wid;
						if (tp + dy > 0)
							dy = -tp;
						if (tp + dy + hi < view.getHeight())
							dy = view.getHeight() - tp - hi;

						matrix4.postTranslate(dx, dy);

					} else if (mode == 2 && event.getPointerCount() == 2) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix4.set(CollageState.matrixF);
							float scale44 = newDist / oldDist;
							float tempScale = (float) 0.0;

							float[] values = new float[9];
							matrix4.getValues(values);
							tempScale = values[Matrix.MSCALE_X];

							float totalScale = tempScale * scale44;

							if (totalScale > 9.5f || totalScale < 0.3f) {
								if (totalScale > 9.5f)
									totalScale = 9.5f;
								if (totalScale < 0.3f)
									totalScale = (float) 0.3;
								scale44 = totalScale / tempScale;
							}

							matrix4.postScale(scale44, scale44, mid.x, mid.y);

						}

					}
					break;
				}

				view.setImageMatrix(matrix4);
				boolean imageDetectorResult = false;
				if (!scaleDetectorResult && !detectorResult) {
					imageDetectorResult = multiTouchHandled;
				}

				if (scaleDetectorResult == true || detectorResult == true
						|| imageDetectorResult == true) {
					return true;
				}

				return scaleDetectorResult;
			}
		});

		// Slot index 4, with matrix5 and the baseline CollageState.matrixG; otherwise the same
		// steps as the first slot.
		fifthLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				imageSelected = 4;
				ImageView view = (ImageView) v;
				// The copy must be made before the gesture detector runs, because a long press
				// reported by it reads lastEvent.
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);
				boolean scaleDetectorResult = scaleDetector.isInProgress();

				boolean detectorResult = false;
				if (scaleDetectorResult == false)
					detectorResult = gestureDetector5.onTouchEvent(event);

				if (TextActivity.targetMode == 3
						&& TextActivity.homeContainer != null)
					TextActivity.homeContainer.deselect();

				if (StickersAct.stickerMode == 3
						&& StickersAct.stickerEditor != null)
					StickersAct.stickerEditor.deselect();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!isImageScaleReady_35) {
						Matrix m = fifthLayout.getImageMatrix();
						matrix5.set(m);

						fifthLayout.setScaleType(ImageView.ScaleType.MATRIX);

						isImageScaleReady_35 = true;
					}

					HomeActivity.gridIndex = 2;
					CollageState.matrixG.set(matrix5);

					start.set(event.getX(), event.getY());
					mode = 1;
					lastEventd = null;

					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					CollageState.matrixG.set(matrix5);
					midPoint(mid, event);
					mode = 2;

					lastEventd = new float[4];
					lastEventd[0] = event.getX(0);
					lastEventd[1] = event.getX(1);
					lastEventd[2] = event.getY(0);
					lastEventd[3] = event.getY(1);

					break;
				case MotionEvent.ACTION_POINTER_UP:
					mode = 0;
					lastEventd = null;
					break;
				case MotionEvent.ACTION_MOVE:

					if (mode == 1 && view.getDrawable() != null) {

						matrix5.set(CollageState.matrixG);
						matrix5.getValues(matVal);

						lt = matVal[Matrix.MTRANS_X];
						tp = matVal[Matrix.MTRANS_Y];

						wid = matVal[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						hi = matVal[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();

						dx = event.getX() - start.x;
						dy = event.getY() - start.y;

						if (lt + dx > 0)
							dx = -lt;
						if (lt + dx + wid < view.getWidth())
							dx = view.getWidth() - lt - wid;
						if (tp + dy > 0)
							dy = -tp;
						if (tp + dy + hi < view.getHeight())
							dy = view.getHeight() - tp - hi;

						matrix5.postTranslate(dx, dy);

					} else if (mode == 2 && event.getPointerCount() == 2) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix5.set(CollageState.matrixG);
							float scale55 = newDist / oldDist;
							float tempScale = (float) 0.0;

							float[] values = new float[9];
							matrix5.getValues(values);
							tempScale = values[Matrix.MSCALE_X];

							float totalScale = tempScale * scale55;

							if (totalScale > 9.5f || totalScale < 0.3f) {
								if (totalScale > 9.5f)
									totalScale = 9.5f;
								if (totalScale < 0.3f)
									totalScale = (float) 0.3;
								scale55 = totalScale / tempScale;
							}

							matrix5.postScale(scale55, scale55, mid.x, mid.y);

						}

					}
					break;
				}

				// Applies the pan or pinch result for this slot.
				view.setImageMatrix(matrix5);
				boolean imageDetectorResult = false;
				if (!scaleDetectorResult && !detectorResult) {
					imageDetectorResult = multiTouchHandled;
				}

				if (scaleDetectorResult == true || detectorResult == true
						|| imageDetectorResult == true) {
					return true;
				}

				return scaleDetectorResult;
			}
		});

		// drop targets: a dragged slot swaps its image with the target slot
		slotDragListener1 = new View.OnDragListener() {

			// Drop target for slot 0. The listener returns true for every action, including
			// ACTION_DRAG_STARTED, so it keeps receiving events for the whole drag, and
			// ACTION_DRAG_ENDED reaches all five listeners whichever slot was dragged.
			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent = event.getAction();

				// The highlight drawable is loaded on every drag event, whether it is used or not.
				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(normalShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				// On drag end the slot returns to CENTER_CROP and its flag is cleared, so its pan
				// and zoom are dropped and the next touch starts from the new CENTER_CROP
				// placement. Because every listener gets this event, all five slots reset after
				// any drag.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					firstLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
					isImageScaleReady_31 = false;
					break;
				case DragEvent.ACTION_DROP:
					ImageView fst = firstLayout;
					// The local state is the slot passed to startDrag in onLongPress, so swapping
					// the two drawables exchanges the images. Dropping a slot on its own corner
					// swaps it with itself and changes nothing.
					ImageView sec = (ImageView) event.getLocalState();

					Drawable firstDrawable = fst.getDrawable();
					Drawable secondDrawable = sec.getDrawable();

					sec.setImageDrawable(firstDrawable);
					fst.setImageDrawable(secondDrawable);
					break;
				default:
					break;
				}
				return true;
			}
		};

		// Drop target for the second slot; same steps as the first listener, acting on
		// secondLayout.
		slotDragListener2 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent = event.getAction();

				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(normalShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					// Resets the second slot to CENTER_CROP and clears its matrix flag.
					secondLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
					isImageScaleReady_32 = false;
					break;
				case DragEvent.ACTION_DROP:
					ImageView fst = secondLayout;
					ImageView sec = (ImageView) event.getLocalState();

					Drawable firstDrawable = fst.getDrawable();
					Drawable secondDrawable = sec.getDrawable();

					sec.setImageDrawable(firstDrawable);
					fst.setImageDrawable(secondDrawable);
					break;
				default:
					break;
				}
				return true;
			}
		};

		// Drop target for the third slot, acting on thirdLayout and isImageScaleReady_33.
		slotDragListener3 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent = event.getAction();

				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(normalShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					thirdLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
					isImageScaleReady_33 = false;
					break;
				case DragEvent.ACTION_DROP:
					ImageView fst = thirdLayout;
					ImageView sec = (ImageView) event.getLocalState();

					Drawable firstDrawable = fst.getDrawable();
					Drawable secondDrawable = sec.getDrawable();

					sec.setImageDrawable(firstDrawable);
					fst.setImageDrawable(secondDrawable);
					break;
				default:
					break;
				}
				return true;
			}
		};

		// Drop target for the fourth slot, acting on fourthLayout and isImageScaleReady_34.
		slotDragListener4 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent = event.getAction();

				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(normalShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					fourthLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
					isImageScaleReady_34 = false;
					break;
				case DragEvent.ACTION_DROP:
					ImageView fst = fourthLayout;
					ImageView sec = (ImageView) event.getLocalState();

					Drawable firstDrawable = fst.getDrawable();
					Drawable secondDrawable = sec.getDrawable();

					sec.setImageDrawable(firstDrawable);
					fst.setImageDrawable(secondDrawable);
					break;
				default:
					break;
				}
				return true;
			}
		};

		// Drop target for the fifth slot, acting on fifthLayout and isImageScaleReady_35.
		slotDragListener5 = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				int dragEvent = event.getAction();

				Drawable normalShape = getResources().getDrawable(
						R.drawable.shape_droptarget);

				switch (dragEvent) {
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setBackgroundDrawable(normalShape);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setBackgroundDrawable(defaultBackground);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
					fifthLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
					isImageScaleReady_35 = false;
					break;
				case DragEvent.ACTION_DROP:
					ImageView fst = fifthLayout;
					ImageView sec = (ImageView) event.getLocalState();

					Drawable firstDrawable = fst.getDrawable();
					Drawable secondDrawable = sec.getDrawable();

					sec.setImageDrawable(firstDrawable);
					fst.setImageDrawable(secondDrawable);
					break;
				default:
					break;
				}
				return true;
			}
		};

		// Each corner view gets its own slot's listener, so the corner a slot is dropped on
		// decides which slot it swaps with.
		cornerView1.setOnDragListener(slotDragListener1);

		cornerView2.setOnDragListener(slotDragListener2);

		cornerView3.setOnDragListener(slotDragListener3);

		cornerView4.setOnDragListener(slotDragListener4);

		cornerView5.setOnDragListener(slotDragListener5);

		return fragmentRootView;
	}

	/**
	 * Listener for the shared MultiTouchDetector. onScaleBegin stores the focus point and the
	 * starting span vector, and onScale turns the detector's current state into one TransformInfo
	 * step measured against them.
	 */
	private class ScaleListener extends
			MultiTouchDetector.MultiTouchListener {
		private float focusX;
		private float focusY;

		/**
		 * Span vector between the fingers when scaling began; onScale measures rotation as the
		 * angle from it.
		 */
		private AngleTracker startVector = new AngleTracker();

		public boolean rotateEnabled = true;
		public boolean translateEnabled = true;
		public boolean scaleEnabled = true;
		/**
		 * Scale bounds copied into each TransformInfo.
		 */
		public float minScale = 0.1f;
		public float maxScale = 10.0f;

		@Override
		public boolean onScaleBegin(View view,
				MultiTouchDetector detector) {

			focusX = detector.getFocusX();
			focusY = detector.getFocusY();

			startVector.set(detector.getCurrentSpanVector());

			return true;
		}

		@Override
		public boolean onScale(View view,
				MultiTouchDetector detector) {
			TransformInfo info = new TransformInfo();
			// Each disabled part gets its neutral value: factor 1, angle 0, offset 0.
			info.deltaScale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
			info.deltaAngle = rotateEnabled ? AngleTracker.getAngle(startVector,
					detector.getCurrentSpanVector()) : 0.0f;
			// Offsets are the focus movement since onScaleBegin. For example, focus moving from
			// (100,100) to (130,90) gives deltaX 30 and deltaY -10.
			info.deltaX = translateEnabled ? detector.getFocusX() - focusX
					: 0.0f;
			info.deltaY = translateEnabled ? detector.getFocusY() - focusY
					: 0.0f;
			info.pivotX = focusX;
			info.pivotY = focusY;
			info.minimumScale = minScale;
			info.maximumScale = maxScale;

			return false;
		}

	}

	/**
	 * One multi-touch step: translation, scale factor, rotation angle, pivot and scale bounds.
	 */
	private class TransformInfo {
		public float deltaX;
		public float deltaY;
		public float deltaScale;
		public float deltaAngle;
		public float pivotX;
		public float pivotY;
		public float minimumScale;
		public float maximumScale;
	}

	/**
	 * Because onDown returns false, the GestureDetector reports ACTION_DOWN as not handled, and
	 * consumption is left to the other two results in the touch handlers.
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
	 * Starts a drag of the slot touched last, but only for a one-finger press, read from
	 * lastEvent. The touch handler calls keepLastEvent before feeding the detector, so lastEvent
	 * is set here. The drag carries empty ClipData because the drop listeners swap using the local
	 * state, which is the slot itself.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		ZoomableRelativeLayout view;
		if (imageSelected == 1 && lastEvent.getPointerCount() == 1) {
			ClipData dragData = ClipData.newPlainText("", "");

			View.DragShadowBuilder myShadow = new View.DragShadowBuilder(
					secondLayout);
			secondLayout.startDrag(dragData, myShadow, secondLayout, 0);
			// The slot stays visible in place while its shadow is dragged.
			secondLayout.setVisibility(View.VISIBLE);
			view = secondLayout;
		} else if (imageSelected == 0 && lastEvent.getPointerCount() == 1) {
			ClipData dragData = ClipData.newPlainText("", "");

			View.DragShadowBuilder myShadow = new View.DragShadowBuilder(firstLayout);
			firstLayout.startDrag(dragData, myShadow, firstLayout, 0);
			firstLayout.setVisibility(View.VISIBLE);
			view = firstLayout;
		} else if (imageSelected == 2 && lastEvent.getPointerCount() == 1) {
			ClipData dragData = ClipData.newPlainText("", "");

			View.DragShadowBuilder myShadow = new View.DragShadowBuilder(thirdLayout);
			thirdLayout.startDrag(dragData, myShadow, thirdLayout, 0);
			thirdLayout.setVisibility(View.VISIBLE);
			view = thirdLayout;
		} else if (imageSelected == 3 && lastEvent.getPointerCount() == 1) {
			ClipData dragData = ClipData.newPlainText("", "");

			View.DragShadowBuilder myShadow = new View.DragShadowBuilder(
					fourthLayout);
			fourthLayout.startDrag(dragData, myShadow, fourthLayout, 0);
			fourthLayout.setVisibility(View.VISIBLE);
			view = fourthLayout;
		} else if (imageSelected == 4 && lastEvent.getPointerCount() == 1) {
			ClipData dragData = ClipData.newPlainText("", "");

			View.DragShadowBuilder myShadow = new View.DragShadowBuilder(fifthLayout);
			fifthLayout.startDrag(dragData, myShadow, fifthLayout, 0);
			fifthLayout.setVisibility(View.VISIBLE);
			view = fifthLayout;
		} else {
			return;
		}
		// The press is then passed on to the chosen slot's own onLongPress.
		view.onLongPress(e);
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
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {

		return false;
	}

	/**
	 * Distance between the first two pointers; for example, (0,0) and (30,40) give 50. The event
	 * must hold at least two pointers, which ACTION_POINTER_DOWN and the two-pointer check before
	 * each ACTION_MOVE call ensure.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the midpoint of the first two pointers into the given PointF, reusing the shared mid;
	 * for example, (100,200) and (300,400) give (200,300).
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * The framework reuses MotionEvent objects after dispatch, so a copy is kept. The previous
	 * copy is recycled first, so only one copy is live at a time.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastEvent != null) {
			lastEvent.recycle();
		}
		lastEvent = MotionEvent.obtain(event);
	}

	/**
	 * Builds and shows the caption dialog with a preview, text field, color picker, font grid and
	 * two buttons. Changes stay in the preview until OK copies them to captiontxt. Each call
	 * creates a new Dialog and new listeners.
	 */
	void showDialog() {

		top_layout = AnimationUtils.loadAnimation(getActivity(),
				R.anim.layout_up);
		bottom_layout_ = AnimationUtils.loadAnimation(getActivity(),
				R.anim.layout_down);
		stickers_layout_up = AnimationUtils.loadAnimation(getActivity(),
				R.anim.stickers_layout_up);

		// Resetting both means each opening highlights the first font and previews text in it.
		mFirstLayout = true;
		
		FONT_CHANGE = 1;
		myDialog = null;
		myDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);

		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater1 = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater1.inflate(R.layout.custext_dialog, null);

		myDialog.setContentView(view);

		myDialog.getWindow().setGravity(Gravity.TOP);
		// A zero color is fully transparent, so only the inflated content is drawn.
		myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		myDialog.setCancelable(true);

		final EditText entered_text = (EditText) myDialog
				.findViewById(R.id.text_enter);
		entered_text.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT asks for the keyboard on the text field, which has just taken focus.
		inputManager.showSoftInput(entered_text, InputMethodManager.SHOW_IMPLICIT);

		sticker_txt = (TextView) myDialog.findViewById(R.id.preview);
		sticker_txt.setText(captiontxt.getText().toString());
		sticker_txt.setTextColor(captiontxt.getTextColors());

		// The caption's typeface is set here, then replaced just below by font1, because
		// FONT_CHANGE was set to 1 above.
		sticker_txt.setTypeface(captiontxt.getTypeface());
		
		entered_text.setText(captiontxt.getText().toString());
		// Places the cursor after the existing caption text.
		entered_text.setSelection(entered_text.getText().length());
		
		if(FONT_CHANGE ==1){
			typeface = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/font1.ttf");
			sticker_txt.setTypeface(typeface);
		}
		

		cp = (ColorPickerSeekBar) myDialog.findViewById(R.id.picker123);

		cp.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onColorChanged(SeekBar seekBar, int color, boolean b) {

				currentColor = color;
				sticker_txt.setTextColor(currentColor);

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		entered_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// On every text change, the preview is refilled and its font and color are
				// reapplied from FONT_CHANGE and currentColor, with the font reloaded from its
				// asset.
				sticker_txt.setText("");
				sticker_txt.setText(entered_text.getText().toString());
				// FONT_CHANGE n loads fonts/fontn.ttf; a value outside 1 to 8 leaves the preview's
				// typeface as it was.
				if (FONT_CHANGE == 1) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font1.ttf");
					sticker_txt.setTypeface(typeface);
				} else if (FONT_CHANGE == 2) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font2.ttf");
					sticker_txt.setTypeface(typeface);
				} else if (FONT_CHANGE == 3) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font3.ttf");
					sticker_txt.setTypeface(typeface);
				} else if (FONT_CHANGE == 4) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font4.ttf");
					sticker_txt.setTypeface(typeface);
				} else if (FONT_CHANGE == 5) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font5.ttf");
					sticker_txt.setTypeface(typeface);
				} else if (FONT_CHANGE == 6) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font6.ttf");
					sticker_txt.setTypeface(typeface);
				} else if (FONT_CHANGE == 7) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font7.ttf");
					sticker_txt.setTypeface(typeface);
				} else if (FONT_CHANGE == 8) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font8.ttf");
					sticker_txt.setTypeface(typeface);
				}
				sticker_txt.setTextColor(currentColor);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		ImageButton ok = (ImageButton) myDialog.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The typeface is reloaded from FONT_CHANGE here because TextFontsAdapter also
				// writes this field while it builds cells.
				if (FONT_CHANGE == 1) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font1.ttf");
				} else if (FONT_CHANGE == 2) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font2.ttf");
				} else if (FONT_CHANGE == 3) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font3.ttf");
				} else if (FONT_CHANGE == 4) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font4.ttf");
				} else if (FONT_CHANGE == 5) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font5.ttf");
				} else if (FONT_CHANGE == 6) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font6.ttf");
				} else if (FONT_CHANGE == 7) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font7.ttf");
				} else if (FONT_CHANGE == 8) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font8.ttf");
				}
				// Text, font and color go to the caption together. currentColor stays white until
				// a color is picked, so OK before any pick makes the caption white.
				captiontxt.setText(entered_text.getText());
				captiontxt.setTypeface(typeface);
				captiontxt.setTextColor(currentColor);

				
				myDialog.dismiss();
			}
		});

		ImageButton cancel = (ImageButton) myDialog
				.findViewById(R.id.colorPickerForText);
		// This button closes the dialog without touching the caption; a color picked meanwhile
		// stays in currentColor.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				myDialog.dismiss();

			}
		});

		// The grid lists the eight fonts through TextFontsAdapter, backed by sampleText.
		final GridView gridView = (GridView) myDialog
				.findViewById(R.id.gridView);
		final TextFontsAdapter arrayAdapter = new TextFontsAdapter(
				getActivity(), R.layout.custom_spinner, sampleText);

		gridView.setAdapter(arrayAdapter);

		gridView.setSelected(true);

		// The listener stays registered and runs on every layout pass of the grid; mFirstLayout
		// limits the work to the first pass of each dialog.
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// highlight the first font once the grid is laid out
						if (mFirstLayout) {
							selectedFontPosition = 0;
							// getChildAt(0) is the first visible cell, which on the first layout
							// pass is position 0.
							gridView.getChildAt(0).setBackgroundColor(
									getResources().getColor(
											R.color.DeepSkyBlue));
							mFirstLayout = false;
						}
					}
				});

		// Moves the highlight from the old cell to the clicked one, then sets the preview font and
		// FONT_CHANGE from the position. Position p loads fonts/font(p+1).ttf; for example,
		// position 3 gives font4.ttf and FONT_CHANGE 4.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// getChildAt counts visible children, so the first visible position is taken off
				// the grid position; an old cell scrolled out of view is skipped.
				View oldCell = gridView.getChildAt(selectedFontPosition - gridView.getFirstVisiblePosition());
				if (oldCell != null)
					oldCell.setBackgroundColor(
							getResources().getColor(R.color.DodgerBlue));
				selectedFontPosition = position;
				// The clicked cell is on screen, so this child lookup finds it.
				gridView.getChildAt(selectedFontPosition - gridView.getFirstVisiblePosition()).setBackgroundColor(
						getResources().getColor(R.color.DeepSkyBlue));

				if (position == 0) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font1.ttf");
					sticker_txt.setTypeface(typeface);
					FONT_CHANGE = 1;

				} else if (position == 1) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font2.ttf");
					sticker_txt.setTypeface(typeface);
					FONT_CHANGE = 2;

				} else if (position == 2) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font3.ttf");
					sticker_txt.setTypeface(typeface);
					FONT_CHANGE = 3;

				} else if (position == 3) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font4.ttf");
					sticker_txt.setTypeface(typeface);
					FONT_CHANGE = 4;

				} else if (position == 4) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font5.ttf");

					sticker_txt.setTypeface(typeface);
					FONT_CHANGE = 5;

				} else if (position == 5) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font6.ttf");

					sticker_txt.setTypeface(typeface);
					FONT_CHANGE = 6;

				} else if (position == 6) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font7.ttf");

					sticker_txt.setTypeface(typeface);
					FONT_CHANGE = 7;

				} else if (position == 7) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font8.ttf");

					sticker_txt.setTypeface(typeface);
					FONT_CHANGE = 8;

				}

				// The color is reapplied so the preview keeps currentColor after the font switch.
				sticker_txt.setTextColor(currentColor);
				sticker_txt.invalidate();

			}

		});

		myDialog.show();

	}

	/**
	 * Flips the soft keyboard. SHOW_FORCED shows it when it is hidden, and HIDE_IMPLICIT_ONLY
	 * hides it only when it was shown implicitly.
	 */
	public void toggleKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);

	}

	/**
	 * Font grid cells. Each position shows sampleText[position] in its own font, following the
	 * same position-to-font mapping that onItemClick uses.
	 */
	public class TextFontsAdapter extends ArrayAdapter<String> {

		public TextFontsAdapter(Context ctx, int txtViewResourceId,
				String[] objects) {
			super(ctx, txtViewResourceId, objects);
		}

		/**
		 * Drop-down rows and grid cells are built by the same method.
		 */
		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getCustomView(pos, cnvtView, prnt);
		}

		/**
		 * Inflates a new cell on every call without using convertView, and loads the position's
		 * font asset again each time.
		 */
		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View mySpinner = inflater.inflate(R.layout.custom_spinner, parent,
					false);
			TextView main_text = (TextView) mySpinner
					.findViewById(R.id.gridbutton);
			main_text.setText(sampleText[position]);
			// setTextSize(float) takes scaled pixels, so the label follows the user's font-size
			// setting.
			main_text.setTextSize(14f);

			switch (position) {
			case 0:

				// Writes the fragment's shared typeface field as a side effect; the OK handler
				// reloads that field before using it.
				typeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font1.ttf");
				main_text.setTypeface(typeface);
				break;

			case 1:
				typeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font2.ttf");
				main_text.setTypeface(typeface);
				break;

			case 2:
				typeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font3.ttf");
				main_text.setTypeface(typeface);
				break;

			case 3:
				typeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font4.ttf");
				main_text.setTypeface(typeface);
				break;

			case 4:
				typeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font5.ttf");
				main_text.setTypeface(typeface);
				break;

			case 5:
				typeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font6.ttf");

				main_text.setTypeface(typeface);
				break;

			case 6:
				typeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font7.ttf");

				main_text.setTypeface(typeface);
				break;

			case 7:
				typeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font8.ttf");

				main_text.setTypeface(typeface);

				break;

			}

			return mySpinner;
		}

	}

	/**
	 * Clears the static listeners. They are anonymous inner classes that hold this fragment and
	 * its views, so clearing them stops them from outliving the destroyed view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		slotDragListener1 = null;
		slotDragListener2 = null;
		slotDragListener3 = null;
		slotDragListener4 = null;
		slotDragListener5 = null;
	}

	/**
	 * System.gc() only asks the VM for a collection, and the VM may ignore it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		System.gc();
	}

}

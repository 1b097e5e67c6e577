/*
 * Builds a seven-frame photo collage screen with a caption. Each of seven image frames shows a
 * bitmap taken from the shared CollageState. The user can pan and pinch-zoom the image inside its
 * frame. A long press drags one frame's image onto a corner view, which swaps the two drawables.
 * Tapping the caption opens a dialog for editing its text, font and color. The frame and corner
 * fields are assigned in onCreateView, so onActivityCreated and onActivityResult must run after
 * it, as the fragment lifecycle guarantees.
 */
package bramevia.photography.photo_collage_photo_editor.fragments5;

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
 * Serves as the OnGestureListener for all seven frame GestureDetectors, so the callbacks below
 * cannot tell which frame produced an event; each touch listener writes activeFrame first so that
 * onLongPress can pick the right frame.
 */
public class CollageFragment5 extends Fragment implements GestureDetector.OnGestureListener {
	private Dialog textDialog;
	private TextView dialogPreview;
	private ColorPickerSeekBar colorPicker;
	/**
	 * Static, so the last chosen caption color carries over to the next dialog and to other
	 * instances; the color picker writes it and the done button copies it onto the label.
	 */
	static int textColor = Color.WHITE;

	/**
	 * While a flag is false its frame still uses CENTER_CROP; the first ACTION_DOWN copies that
	 * crop matrix and switches to MATRIX mode so the image does not jump, and the end of a drag
	 * sets the flag back to false.
	 */
	private boolean frame1Scaled;
	private boolean frame2Scaled;
	private boolean frame3Scaled;
	private boolean frame4Scaled;
	private boolean frame5Scaled;
	private boolean frame6Scaled;
	private boolean frame7Scaled;
	private float translateX;
	private float translateY;
	/**
	 * Public static drop targets that receive the drag listeners below; other code reaches them
	 * through the class, and onDestroy clears them so the static fields stop holding this
	 * fragment's views.
	 */
	public static ImageView firstCorner;
	public static ImageView secondCorner;
	public static ImageView thirdCorner;
	public static ImageView fourthCorner;
	public static ImageView fifthCorner;
	public static ImageView sixthCorner;
	public static ImageView seventhCorner;

	/**
	 * Grid labels for the font dialog, one per font asset; they must be set before showTextDialog
	 * builds the FontGridAdapter, as the caption click does.
	 */
	String[] fontNames;
    Typeface typeface;

	ZoomableRelativeLayout frame1;
	ZoomableRelativeLayout frame2;
	ZoomableRelativeLayout frame3;
	ZoomableRelativeLayout frame4;
	ZoomableRelativeLayout frame5;
	ZoomableRelativeLayout frame6;
	ZoomableRelativeLayout frame7;

	/**
	 * Holds 1 to 7 for the frame touched most recently; it is written at the start of every frame
	 * touch and read only by onLongPress.
	 */
	private int activeFrame;

	/**
	 * A private copy of the latest frame touch event, kept by keepLastEvent so onLongPress can
	 * check how many fingers are down when the long press fires.
	 */
	MotionEvent lastTouchEvent;
	private Drawable defaultBackground;
private LinearLayout rootLayout;
private MultiTouchDetector scaleDetector;
private GestureDetector frame1Gestures;
private GestureDetector frame2Gestures;
private GestureDetector frame3Gestures;
private GestureDetector frame4Gestures;
private GestureDetector frame5Gestures;
private GestureDetector frame6Gestures;
private GestureDetector frame7Gestures;


	/**
	 * Each frame gets its own params object because a LayoutParams instance is attached to a
	 * single view; all are MATCH_PARENT with a uniform margin set in onCreateView.
	 */
	RelativeLayout.LayoutParams layoutParams1 = null;
	RelativeLayout.LayoutParams layoutParams2 = null;
	RelativeLayout.LayoutParams layoutParams3 = null;
	RelativeLayout.LayoutParams layoutParams4 = null;
	RelativeLayout.LayoutParams layoutParams5 = null;
	RelativeLayout.LayoutParams layoutParams6 = null;
	RelativeLayout.LayoutParams layoutParams7 = null;
	

	RelativeLayout.LayoutParams layoutParams8 = null;

	/**
	 * Scratch buffer reused on every pan move to read the nine matrix entries without allocating.
	 */
	private float[] matrixValues = new float[9];
	float imageOffsetX = 0;
	float imageOffsetY = 0;
	float imageWidth = 0;
	float imageHeight = 0;

	// for handling touches happenings over the images
	int touchMode = 0;
	float scaleBase = 0;

	/**
	 * Finger position at ACTION_DOWN; each move measures the drag from here, not from the previous
	 * event, because the matrix is first reset to the saved start matrix and then translated by
	 * the total offset.
	 */
	PointF downPoint = new PointF();
	/**
	 * Midpoint of the two fingers when the second one lands; every pinch scale in that gesture
	 * pivots on this fixed point.
	 */
	PointF pinchMidPoint = new PointF();
	/**
	 * Finger spacing when the second finger lands; the pinch scale is the current spacing divided
	 * by this value.
	 */
	float startDistance = 1F;
	float[] pointerCoords = null;
	float zoomLevel = 0;

	private Matrix frame1Matrix = new Matrix();
	private Matrix frame2Matrix = new Matrix();
	private Matrix frame3Matrix = new Matrix();
	private Matrix frame4Matrix = new Matrix();
	private Matrix frame5Matrix = new Matrix();
	private Matrix frame6Matrix = new Matrix();
	private Matrix frame7Matrix = new Matrix();
	// animation
	Animation layoutUpAnim;
	Animation layoutDownAnim;

	Animation stickersUpAnim;
	Animation doneSlideUpAnim;

	// variables for swap
	public static View.OnDragListener firstDragListener;
	/**
	 * One listener per frame, each attached to the corner of the same index; the listener swaps
	 * its own frame's drawable with the dragged view's drawable, so the frame used is fixed by the
	 * listener, not by the corner.
	 */
	public static View.OnDragListener secondDragListener;
	public static View.OnDragListener thirdDragListener;
	public static View.OnDragListener fourthDragListener;
	public static View.OnDragListener fifthDragListener;
	public static View.OnDragListener sixthDragListener;
	public static View.OnDragListener seventhDragListener;

	/**
	 * 1-based font choice, where n selects fonts/font<n>.ttf; showTextDialog resets it to 1 and
	 * the grid click sets it to position + 1.
	 */
	private int fontIndex = 1;
/**
 * Lets the grid's global layout listener highlight cell 0 only on the first layout pass of each
 * new dialog.
 */
private boolean firstLayout = true;
/**
 * Adapter position of the highlighted font cell, used to clear the old highlight when another cell
 * is tapped.
 */
public int selectedIndex = 0;
	TextView textLabel;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes 1 to 7 map to frames 1 to 7. A frame is updated only when the result is OK
		// and its CollageState slot is non-null, so a cancelled pick or an empty slot leaves the
		// current image in place.
		if (requestCode == 1 && resultCode == getActivity().RESULT_OK) {
			if (CollageState.bitmapSlotA != null)
				frame1.setImageBitmap(CollageState.bitmapSlotA);
		}

		if (requestCode == 2 && resultCode == getActivity().RESULT_OK) {
			if (CollageState.bitmapSlotBLower != null)
				frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		}

		if (requestCode == 3 && resultCode == getActivity().RESULT_OK) {
			if (CollageState.bitmapSlotC != null)
				frame3.setImageBitmap(CollageState.bitmapSlotC);
		}

		if (requestCode == 4 && resultCode == getActivity().RESULT_OK) {
			if (CollageState.bitmapSlotD != null)
				frame4.setImageBitmap(CollageState.bitmapSlotD);
		}
		if (requestCode == 5 && resultCode == getActivity().RESULT_OK) {
			if (CollageState.bitmapSlotE != null)
				frame5.setImageBitmap(CollageState.bitmapSlotE);
		}
		if (requestCode == 6 && resultCode == getActivity().RESULT_OK) {
			if (CollageState.bitmapSlotF != null)
				frame6.setImageBitmap(CollageState.bitmapSlotF);
		}
		if (requestCode == 7 && resultCode == getActivity().RESULT_OK) {
			if (CollageState.bitmapSlotG != null)
				frame7.setImageBitmap(CollageState.bitmapSlotG);
		}
	}

	/**
	 * Runs after onCreateView, so all frames exist here. For each frame a set FlagState flag
	 * selects the alternate slot without a null check; otherwise the regular slot is used only
	 * when it is non-null.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// restore the selected bitmaps into the frames
		if (FlagState.flagA == true) {
			frame1.setImageBitmap(CollageState.bitmapSlotN);
		}

		else if (CollageState.bitmapSlotA != null)
			frame1.setImageBitmap(CollageState.bitmapSlotA);
		if (FlagState.flagB == true) {
			frame2.setImageBitmap(CollageState.bitmapSlotO);
		}
		else if (CollageState.bitmapSlotBLower != null)
			frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		if (FlagState.flagC == true) {
			frame3.setImageBitmap(CollageState.bitmapSlotP);
		}
		else if (CollageState.bitmapSlotC != null)
			frame3.setImageBitmap(CollageState.bitmapSlotC);
		if (FlagState.flagD == true) {
			frame4.setImageBitmap(CollageState.bitmapSlotQ);
		}
		else if (CollageState.bitmapSlotD != null)
			frame4.setImageBitmap(CollageState.bitmapSlotD);
		if (FlagState.flagE == true) {
			frame5.setImageBitmap(CollageState.bitmapSlotR);
		}
		else if (CollageState.bitmapSlotE != null)
			frame5.setImageBitmap(CollageState.bitmapSlotE);
		// This frame tests the same flagE flag as frame 5, so frames 5, 6 and 7 switch to their
		// alternate slots together.
		if (FlagState.flagE == true) {
			frame6.setImageBitmap(CollageState.bitmapSlotS);
		}
		else if (CollageState.bitmapSlotF != null)
			frame6.setImageBitmap(CollageState.bitmapSlotF);
		if (FlagState.flagE == true) {
			frame7.setImageBitmap(CollageState.bitmapSlotT);
		}
		else if (CollageState.bitmapSlotG != null)
			frame7.setImageBitmap(CollageState.bitmapSlotG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    /**
     * Inflates the layout and wires up everything the screen needs: frames, corners, background,
     * margins, caption, zoom, touch handling and drag-swap listeners. The returned view is the
     * fragment's root.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.seven20_fragment_layout, container,
				false);

		frame1 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_1);
		frame2 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_2);
		frame3 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_3);
		frame4 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_4);
		frame5 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_5);
		frame6 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_6);
		frame7 = (ZoomableRelativeLayout) v
				.findViewById(R.id.image_division2_firstframe_7);

		// Frames start in CENTER_CROP; a frame switches to MATRIX only when it is first touched,
		// and goes back to CENTER_CROP after each drag ends.
		frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Corner views act as drop targets for the image swap; their drag listeners are attached
		// at the end of this method.
		firstCorner = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner);
		secondCorner = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner1);
		thirdCorner = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner2);
		fourthCorner = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner3);
		fifthCorner = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner4);
		sixthCorner = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner5);
		seventhCorner = (ImageView) v
				.findViewById(R.id.image_division2_secondframe_corner6);

		this.rootLayout = (LinearLayout) v.findViewById(R.id.linny);
		// changing background color according to selection by the user

		if (CollageState.bitmapSlotX == null) {
			// With no background bitmap, the int in CollageState.selectedIndex is passed straight
			// to setBackgroundColor, so it must hold an ARGB color and not a list position.
			rootLayout.setBackgroundColor(CollageState.selectedIndex);
		} else {
			// View.setBackground exists only from API 16 (JELLY_BEAN); older devices take the
			// deprecated setBackgroundDrawable with the same BitmapDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				rootLayout.setBackgroundDrawable(new BitmapDrawable(
						getResources(), CollageState.bitmapSlotX));
			else
				rootLayout.setBackground(new BitmapDrawable(getResources(),
						CollageState.bitmapSlotX));
		}

		
		layoutParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		layoutParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		layoutParams3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		layoutParams4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		layoutParams5 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		layoutParams6 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		layoutParams7 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams8 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // The same maxCount value insets every side; for example, 12 leaves a 12-pixel gap between
        // each frame and its parent on all four sides.
        layoutParams1.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
		layoutParams2.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams3.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams4.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams5.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams6.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams7.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);
        layoutParams8.setMargins(CollageState.maxCount, CollageState.maxCount, CollageState.maxCount, CollageState.maxCount);

		// Caption label; it starts in font1, the same font the dialog selects by default.
		textLabel = (TextView) v
				.findViewById(R.id.textview3_1);
		
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/font1.ttf");
		textLabel.setTypeface(typeface);
	
		// The click fills the font labels and loads the done animation before calling
		// showTextDialog, because the dialog's grid adapter reads fontNames while it is built.
		textLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fontNames = new String[] { "ABC", "ABC", "ABC", "ABC", "ABC",
						"ABC", "ABC", "ABC" };

				doneSlideUpAnim = AnimationUtils.loadAnimation(getActivity(),
						R.anim.done_layout_up);

				// The dialog is shown first and the keyboard toggled afterwards, so the toggle
				// acts while the dialog's EditText already holds focus.
				showTextDialog();
				toggleKeyboard();
			}
		});
        
        
		// These params carry the maxCount margins; until this point the frames keep the layout's
		// own params.
		frame1.setLayoutParams(layoutParams1);
		frame2.setLayoutParams(layoutParams2);
		frame3.setLayoutParams(layoutParams3);
		frame4.setLayoutParams(layoutParams4);
		frame5.setLayoutParams(layoutParams5);
		frame6.setLayoutParams(layoutParams6);
		frame7.setLayoutParams(layoutParams7);
        
        // The whole collage container is scaled uniformly by HomeActivity.zoomScale on both axes;
        // layout sizes are unchanged, only drawing is scaled.
        LinearLayout LL = (LinearLayout) v.findViewById(R.id.zoming);
        LL.setScaleX(HomeActivity.zoomScale);
        LL.setScaleY(HomeActivity.zoomScale);
        
        
		// A single MultiTouchDetector is shared by all seven frames, while each frame has its own
		// GestureDetector; every GestureDetector reports to this fragment.
		scaleDetector = new MultiTouchDetector(new TextScaleListener());
		frame1Gestures = new GestureDetector(this);
		frame2Gestures = new GestureDetector(this);
		frame3Gestures = new GestureDetector(this);
		frame4Gestures = new GestureDetector(this);
		frame5Gestures = new GestureDetector(this);
		frame6Gestures = new GestureDetector(this);
		frame7Gestures = new GestureDetector(this);

		// Frame 1 touch handling. The event is recorded, then offered to the multi-touch detector
		// and the gesture detector. The image matrix is then updated by hand: one finger pans with
		// edge clamping, two fingers pinch-zoom around their midpoint. The same steps repeat for
		// frames 2 to 7 with their own matrices.
		frame1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activeFrame = 1;

				final ImageView view = (ImageView) v;
				// Copied before any detector sees the event, so a long press fired from inside the
				// gesture detector reads this event's pointer count.
				keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

				// While a multi-finger gesture is in progress the GestureDetector is skipped, so a
				// long press cannot start a drag during a pinch.
				boolean consumed = scaleDetector.isInProgress();

				if (!consumed) {
					consumed = frame1Gestures.onTouchEvent(event);
				}
                // Touching a photo frame deselects any selected text or sticker overlay, but only
                // in mode 3 and only when that overlay exists.
                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
		// ACTION_MASK strips the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
		// match whichever finger caused them.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// The matrix is copied before the scale type changes, because in MATRIX mode
					// getImageMatrix returns whatever matrix is set, not the CENTER_CROP one.
					if (!frame1Scaled) {
						Matrix tempMatrix = frame1.getImageMatrix();
						frame1Matrix.set(tempMatrix);
						frame1.setScaleType(ImageView.ScaleType.MATRIX);
						frame1Scaled = true;
					}
					HomeActivity.gridIndex = 1;
					// Saves the start-of-gesture matrix; each move rebuilds the transform from
					// this copy, so drift does not accumulate from event to event.
					CollageState.matrixC.set(frame1Matrix);
					downPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pointerCoords = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// The start matrix is saved again when the second finger lands, so a pinch
					// begins from whatever pan the first finger produced.
					startDistance = spacing(event);
					CollageState.matrixC.set(frame1Matrix);
					midPoint(pinchMidPoint, event);
					touchMode = 2;
					pointerCoords = new float[4];
					pointerCoords[0] = event.getX(0);
					pointerCoords[1] = event.getX(1);
					pointerCoords[2] = event.getY(0);
					pointerCoords[3] = event.getY(1);
					break;
				case MotionEvent.ACTION_MOVE:
					// Pan happens only in mode 1 and only when the frame has a drawable, because
					// the clamping below needs the drawable's intrinsic size.
					if (touchMode == 1 && view.getDrawable() != null) {
						frame1Matrix.set(CollageState.matrixC);
						frame1Matrix.getValues(matrixValues);
						// Reads the start translation and the scaled image size; for example, a
						// 300-pixel-wide bitmap at MSCALE_X 2 gives an imageWidth of 600.
						imageOffsetX = matrixValues[Matrix.MTRANS_X];
						imageOffsetY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X]
								* view.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y]
								* view.getDrawable().getIntrinsicHeight();
						translateX = event.getX() - downPoint.x;
						translateY = event.getY() - downPoint.y;
						// This clamp stops the left edge moving right of the view's left edge.
						// With offset -100 and a drag of +150, the sum is 50, which is greater
						// than 0, so the drag becomes 100 and the left edge sits at 0.
						if (imageOffsetX + translateX > 0)
							translateX = -imageOffsetX;
						// This clamp stops the right edge moving left of the view's right edge. In
						// a 400-pixel view with width 600, offset -100 and a drag of -300, the
						// right edge would be at 200, so the drag becomes -100. When the image is
						// narrower than the view, both tests can fire and this one wins, pinning
						// the right edge.
						if (imageOffsetX + translateX + imageWidth < view
								.getWidth())
							translateX = view.getWidth() - imageOffsetX
									- imageWidth;
						// The same two clamps apply vertically, against the view height, so the
						// image always covers the view's top and bottom when it is tall enough.
						if (imageOffsetY + translateY > 0)
							translateY = -imageOffsetY;
						if (imageOffsetY + translateY + imageHeight < view
								.getHeight())
							translateY = view.getHeight() - imageOffsetY
									- imageHeight;
						// The clamped total drag is applied on top of the start matrix, so the
						// final offset equals the start offset plus the clamped drag.
						frame1Matrix.postTranslate(translateX, translateY);

					} else if (touchMode == 2) {
						// Scaling needs exactly two fingers and a spacing over 10 pixels, which
						// ignores near-coincident touches where the ratio would swing wildly.
						if (event.getPointerCount() == 2) {
							Float newDistance = spacing(event);
							Float scale = 0f;
							if (newDistance > 10f) {
								frame1Matrix.set(CollageState.matrixC);
								// The scale is relative to the pinch start. A start spacing of 100
								// and a current spacing of 300 give 3, applied to the saved start
								// matrix.
								scale = newDistance / startDistance;
								float[] tempValues = new float[9];
								frame1Matrix.getValues(tempValues);
								float currentScale = tempValues[Matrix.MSCALE_X];
								// Clamps the overall scale to the range 0.3 to 9.5. With a start
								// scale of 2 and a ratio of 6, the product 12 is too large, so the
								// ratio becomes 4.75 and the result is exactly 9.5.
								if (currentScale * scale > 9.5f)
									scale = 9.5f / currentScale;
								else if (currentScale * scale < 0.3f)
									scale = 0.3f / currentScale;
								// Scales around the fixed pinch midpoint, so the content under the
								// fingers' starting center stays put.
								frame1Matrix.postScale(scale, scale,
										pinchMidPoint.x, pinchMidPoint.y);
							}
						}
					}
					break;
				// Lifting one of two fingers drops to mode 0, so the remaining finger does not pan
				// until a fresh ACTION_DOWN; ACTION_UP needs no case because no move follows it.
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					pointerCoords = null;
					break;
				}
			// Perform the transformation
				view.setImageMatrix(frame1Matrix);

				// Reports the event as handled when either detector consumed it.
				return consumed ? consumed : multiTouchHandled;
			

	}

	});

		// Frame 2 follows the same steps as frame 1, with frame2Matrix as the live transform and
		// CollageState.matrixD as the start matrix.
		frame2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 2;

				final ImageView view = (ImageView) v;
                keepLastEvent(event);
				boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

				boolean consumed = scaleDetector.isInProgress();

				if (!consumed) {
					consumed = frame2Gestures.onTouchEvent(event);
				}

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						if (!frame2Scaled) {
							Matrix tempMatrix = frame2.getImageMatrix();
							frame2Matrix.set(tempMatrix);
							frame2.setScaleType(ImageView.ScaleType.MATRIX);
							frame2Scaled = true;
						}
						HomeActivity.gridIndex = 2;
						// Frame 2's start matrix; pan and pinch moves for this frame always
						// restart from it.
						CollageState.matrixD.set(frame2Matrix);
						downPoint.set(event.getX(), event.getY());
						touchMode = 1;
						pointerCoords = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						startDistance = spacing(event);
						CollageState.matrixD.set(frame2Matrix);
						midPoint(pinchMidPoint, event);
						touchMode = 2;
						pointerCoords = new float[4];
						pointerCoords[0] = event.getX(0);
						pointerCoords[1] = event.getX(1);
						pointerCoords[2] = event.getY(0);
						pointerCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchMode == 1 && view.getDrawable() != null) {
							frame2Matrix.set(CollageState.matrixD);
							frame2Matrix.getValues(matrixValues);
							imageOffsetX = matrixValues[Matrix.MTRANS_X];
							imageOffsetY = matrixValues[Matrix.MTRANS_Y];
							imageWidth = matrixValues[Matrix.MSCALE_X]
									* view.getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[Matrix.MSCALE_Y]
									* view.getDrawable().getIntrinsicHeight();
							translateX = event.getX() - downPoint.x;
							translateY = event.getY() - downPoint.y;
							if (imageOffsetX + translateX > 0)
								translateX = -imageOffsetX;
							if (imageOffsetX + translateX + imageWidth < view
									.getWidth())
								translateX = view.getWidth() - imageOffsetX
										- imageWidth;
							if (imageOffsetY + translateY > 0)
								translateY = -imageOffsetY;
							if (imageOffsetY + translateY + imageHeight < view
									.getHeight())
								translateY = view.getHeight() - imageOffsetY
										- imageHeight;
							frame2Matrix.postTranslate(translateX, translateY);

						} else if (touchMode == 2) {
							if (event.getPointerCount() == 2) {
								Float newDistance = spacing(event);
								Float scale = 0f;
								if (newDistance > 10f) {
									frame2Matrix.set(CollageState.matrixD);
									scale = newDistance / startDistance;
									float[] tempValues = new float[9];
									frame2Matrix.getValues(tempValues);
									float currentScale = tempValues[Matrix.MSCALE_X];
									if (currentScale * scale > 9.5f)
										scale = 9.5f / currentScale;
									else if (currentScale * scale < 0.3f)
										scale = 0.3f / currentScale;
									frame2Matrix.postScale(scale, scale,
											pinchMidPoint.x, pinchMidPoint.y);
								}
							}
						}
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						pointerCoords = null;
						break;
					}
				// Perform the transformation
				view.setImageMatrix(frame2Matrix);
				return consumed ? consumed : multiTouchHandled;

			
			}

		});

		// Frame 3 follows the same steps, with frame3Matrix as the live transform and
		// CollageState.matrixE as the start matrix.
		frame3.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 3;

                final ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean consumed = scaleDetector.isInProgress();

                if (!consumed) {
                    consumed = frame3Gestures.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame3Scaled) {
                            Matrix tempMatrix = frame3.getImageMatrix();
                            frame3Matrix.set(tempMatrix);
                            frame3.setScaleType(ImageView.ScaleType.MATRIX);
                            frame3Scaled = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixE.set(frame3Matrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = spacing(event);
                        CollageState.matrixE.set(frame3Matrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            frame3Matrix.set(CollageState.matrixE);
                            frame3Matrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;
                            if (imageOffsetX + translateX > 0)
                                translateX = -imageOffsetX;
                            if (imageOffsetX + translateX + imageWidth < view
                                    .getWidth())
                                translateX = view.getWidth() - imageOffsetX
                                        - imageWidth;
                            if (imageOffsetY + translateY > 0)
                                translateY = -imageOffsetY;
                            if (imageOffsetY + translateY + imageHeight < view
                                    .getHeight())
                                translateY = view.getHeight() - imageOffsetY
                                        - imageHeight;
                            frame3Matrix.postTranslate(translateX, translateY);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newDistance = spacing(event);
                                Float scale = 0f;
                                if (newDistance > 10f) {
                                    frame3Matrix.set(CollageState.matrixE);
                                    scale = newDistance / startDistance;
                                    float[] tempValues = new float[9];
                                    frame3Matrix.getValues(tempValues);
                                    float currentScale = tempValues[Matrix.MSCALE_X];
                                    if (currentScale * scale > 9.5f)
                                        scale = 9.5f / currentScale;
                                    else if (currentScale * scale < 0.3f)
                                        scale = 0.3f / currentScale;
                                    frame3Matrix.postScale(scale, scale,
                                            pinchMidPoint.x, pinchMidPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // Perform the transformation
                view.setImageMatrix(frame3Matrix);
                return consumed ? consumed : multiTouchHandled;


			}

		});

		// Frame 4 follows the same steps, with frame4Matrix as the live transform and
		// CollageState.matrixF as the start matrix.
		frame4.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 4;

                final ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean consumed = scaleDetector.isInProgress();

                if (!consumed) {
                    consumed = frame4Gestures.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame4Scaled) {
                            Matrix tempMatrix = frame4.getImageMatrix();
                            frame4Matrix.set(tempMatrix);
                            frame4.setScaleType(ImageView.ScaleType.MATRIX);
                            frame4Scaled = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixF.set(frame4Matrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = spacing(event);
                        CollageState.matrixF.set(frame4Matrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            frame4Matrix.set(CollageState.matrixF);
                            frame4Matrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;
                            if (imageOffsetX + translateX > 0)
                                translateX = -imageOffsetX;
                            if (imageOffsetX + translateX + imageWidth < view
                                    .getWidth())
                                translateX = view.getWidth() - imageOffsetX
                                        - imageWidth;
                            if (imageOffsetY + translateY > 0)
                                translateY = -imageOffsetY;
                            if (imageOffsetY + translateY + imageHeight < view
                                    .getHeight())
                                translateY = view.getHeight() - imageOffsetY
                                        - imageHeight;
                            frame4Matrix.postTranslate(translateX, translateY);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newDistance = spacing(event);
                                Float scale = 0f;
                                if (newDistance > 10f) {
                                    frame4Matrix.set(CollageState.matrixF);
                                    scale = newDistance / startDistance;
                                    float[] tempValues = new float[9];
                                    frame4Matrix.getValues(tempValues);
                                    float currentScale = tempValues[Matrix.MSCALE_X];
                                    if (currentScale * scale > 9.5f)
                                        scale = 9.5f / currentScale;
                                    else if (currentScale * scale < 0.3f)
                                        scale = 0.3f / currentScale;
                                    frame4Matrix.postScale(scale, scale,
                                            pinchMidPoint.x, pinchMidPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // Perform the transformation
                view.setImageMatrix(frame4Matrix);
                return consumed ? consumed : multiTouchHandled;


			}

		});

		// Frame 5 follows the same steps, with frame5Matrix as the live transform and
		// CollageState.matrixG as the start matrix.
		frame5.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 5;

                final ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean consumed = scaleDetector.isInProgress();

                if (!consumed) {
                    consumed = frame5Gestures.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame5Scaled) {
                            Matrix tempMatrix = frame5.getImageMatrix();
                            frame5Matrix.set(tempMatrix);
                            frame5.setScaleType(ImageView.ScaleType.MATRIX);
                            frame5Scaled = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixG.set(frame5Matrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = spacing(event);
                        CollageState.matrixG.set(frame5Matrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            frame5Matrix.set(CollageState.matrixG);
                            frame5Matrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;
                            if (imageOffsetX + translateX > 0)
                                translateX = -imageOffsetX;
                            if (imageOffsetX + translateX + imageWidth < view
                                    .getWidth())
                                translateX = view.getWidth() - imageOffsetX
                                        - imageWidth;
                            if (imageOffsetY + translateY > 0)
                                translateY = -imageOffsetY;
                            if (imageOffsetY + translateY + imageHeight < view
                                    .getHeight())
                                translateY = view.getHeight() - imageOffsetY
                                        - imageHeight;
                            frame5Matrix.postTranslate(translateX, translateY);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newDistance = spacing(event);
                                Float scale = 0f;
                                if (newDistance > 10f) {
                                    frame5Matrix.set(CollageState.matrixG);
                                    scale = newDistance / startDistance;
                                    float[] tempValues = new float[9];
                                    frame5Matrix.getValues(tempValues);
                                    float currentScale = tempValues[Matrix.MSCALE_X];
                                    if (currentScale * scale > 9.5f)
                                        scale = 9.5f / currentScale;
                                    else if (currentScale * scale < 0.3f)
                                        scale = 0.3f / currentScale;
                                    frame5Matrix.postScale(scale, scale,
                                            pinchMidPoint.x, pinchMidPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // Perform the transformation
                view.setImageMatrix(frame5Matrix);
                return consumed ? consumed : multiTouchHandled;


			}

		});

		// Frame 6 follows the same steps, with frame6Matrix as the live transform and
		// CollageState.matrixH as the start matrix.
		frame6.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 6;
                final ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean consumed = scaleDetector.isInProgress();

                if (!consumed) {
                    consumed = frame6Gestures.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame6Scaled) {
                            Matrix tempMatrix = frame6.getImageMatrix();
                            frame6Matrix.set(tempMatrix);
                            frame6.setScaleType(ImageView.ScaleType.MATRIX);
                            frame6Scaled = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixH.set(frame6Matrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = spacing(event);
                        CollageState.matrixH.set(frame6Matrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            frame6Matrix.set(CollageState.matrixH);
                            frame6Matrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;
                            if (imageOffsetX + translateX > 0)
                                translateX = -imageOffsetX;
                            if (imageOffsetX + translateX + imageWidth < view
                                    .getWidth())
                                translateX = view.getWidth() - imageOffsetX
                                        - imageWidth;
                            if (imageOffsetY + translateY > 0)
                                translateY = -imageOffsetY;
                            if (imageOffsetY + translateY + imageHeight < view
                                    .getHeight())
                                translateY = view.getHeight() - imageOffsetY
                                        - imageHeight;
                            frame6Matrix.postTranslate(translateX, translateY);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newDistance = spacing(event);
                                Float scale = 0f;
                                if (newDistance > 10f) {
                                    frame6Matrix.set(CollageState.matrixH);
                                    scale = newDistance / startDistance;
                                    float[] tempValues = new float[9];
                                    frame6Matrix.getValues(tempValues);
                                    float currentScale = tempValues[Matrix.MSCALE_X];
                                    if (currentScale * scale > 9.5f)
                                        scale = 9.5f / currentScale;
                                    else if (currentScale * scale < 0.3f)
                                        scale = 0.3f / currentScale;
                                    frame6Matrix.postScale(scale, scale,
                                            pinchMidPoint.x, pinchMidPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // Perform the transformation
                view.setImageMatrix(frame6Matrix);
                return consumed ? consumed : multiTouchHandled;


			}

		});

		// Frame 7 follows the same steps, with frame7Matrix as the live transform and
		// CollageState.matrixI as the start matrix.
		frame7.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
                activeFrame = 7;

                final ImageView view = (ImageView) v;
                keepLastEvent(event);
                boolean multiTouchHandled = scaleDetector.onTouchEvent(view, event);

                boolean consumed = scaleDetector.isInProgress();

                if (!consumed) {
                    consumed = frame7Gestures.onTouchEvent(event);
                }

                if (TextActivity.targetMode == 3 && TextActivity.homeContainer != null)
                    TextActivity.homeContainer.deselect();

                if (StickersAct.stickerMode == 3 && StickersAct.stickerEditor != null)
                    StickersAct.stickerEditor.deselect();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!frame7Scaled) {
                            Matrix tempMatrix = frame7.getImageMatrix();
                            frame7Matrix.set(tempMatrix);
                            frame7.setScaleType(ImageView.ScaleType.MATRIX);
                            frame7Scaled = true;
                        }
                        HomeActivity.gridIndex = 2;
                        CollageState.matrixI.set(frame7Matrix);
                        downPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = spacing(event);
                        CollageState.matrixI.set(frame7Matrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = 2;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1 && view.getDrawable() != null) {
                            frame7Matrix.set(CollageState.matrixI);
                            frame7Matrix.getValues(matrixValues);
                            imageOffsetX = matrixValues[Matrix.MTRANS_X];
                            imageOffsetY = matrixValues[Matrix.MTRANS_Y];
                            imageWidth = matrixValues[Matrix.MSCALE_X]
                                    * view.getDrawable().getIntrinsicWidth();
                            imageHeight = matrixValues[Matrix.MSCALE_Y]
                                    * view.getDrawable().getIntrinsicHeight();
                            translateX = event.getX() - downPoint.x;
                            translateY = event.getY() - downPoint.y;
                            if (imageOffsetX + translateX > 0)
                                translateX = -imageOffsetX;
                            if (imageOffsetX + translateX + imageWidth < view
                                    .getWidth())
                                translateX = view.getWidth() - imageOffsetX
                                        - imageWidth;
                            if (imageOffsetY + translateY > 0)
                                translateY = -imageOffsetY;
                            if (imageOffsetY + translateY + imageHeight < view
                                    .getHeight())
                                translateY = view.getHeight() - imageOffsetY
                                        - imageHeight;
                            frame7Matrix.postTranslate(translateX, translateY);

                        } else if (touchMode == 2) {
                            if (event.getPointerCount() == 2) {
                                Float newDistance = spacing(event);
                                Float scale = 0f;
                                if (newDistance > 10f) {
                                    frame7Matrix.set(CollageState.matrixI);
                                    scale = newDistance / startDistance;
                                    float[] tempValues = new float[9];
                                    frame7Matrix.getValues(tempValues);
                                    float currentScale = tempValues[Matrix.MSCALE_X];
                                    if (currentScale * scale > 9.5f)
                                        scale = 9.5f / currentScale;
                                    else if (currentScale * scale < 0.3f)
                                        scale = 0.3f / currentScale;
                                    frame7Matrix.postScale(scale, scale, pinchMidPoint.x, pinchMidPoint.y);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        pointerCoords = null;
                        break;
                }
                // Perform the transformation
                view.setImageMatrix(frame7Matrix);
                return consumed ? consumed : multiTouchHandled;

			}

		});

        // Drag listener for the first corner. It highlights the corner while a drag hovers over
        // it, swaps drawables on drop, and resets frame 1's crop when the drag ends. Returning
        // true for every event, including DRAG_STARTED, keeps this view registered for the rest of
        // the drag.
        firstDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
			switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				// The highlight and its removal act on v, the corner, not on the frame whose image
				// is swapped.
				case DragEvent.ACTION_DRAG_ENTERED:
                    v.setBackgroundDrawable(enterShape);
                    break;
				case DragEvent.ACTION_DRAG_EXITED:
                    v.setBackgroundDrawable(defaultBackground);
                    break;
				case DragEvent.ACTION_DROP:
					// swapping:
                    ImageView image1 = frame1;
                    // The local state is the frame view that onLongPress passed to startDrag, so
                    // the dragged frame is known without reading the ClipData.
                    ImageView image2 = (ImageView) event.getLocalState();
                    Drawable drawable1 = image1.getDrawable();
                    Drawable drawable2 = image2.getDrawable();
                    // Both drawables are read before either is set, so the swap does not lose one
                    // of them; dropping a frame on its own corner sets the same drawable back.
                    image2.setImageDrawable(drawable1);
                    image1.setImageDrawable(drawable2);
                    break;

                // DRAG_ENDED reaches every listener that accepted DRAG_STARTED, so all seven
                // frames return to CENTER_CROP here. Clearing the flag makes the next touch copy
                // the new crop matrix.
                case DragEvent.ACTION_DRAG_ENDED:
                    v.setBackgroundDrawable(defaultBackground);
                    frame1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    frame1Scaled = false;
                    break;

                default:
                    break;
            }
                return true;
            }
		};

        // Same as the first listener, with frame 2 as the swap partner and the frame reset at drag
        // end.
        secondDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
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
					// swapping:
                    ImageView image1 = frame2;
                    ImageView image2 = (ImageView) event.getLocalState();
                    Drawable drawable1 = image1.getDrawable();
                    Drawable drawable2 = image2.getDrawable();
                    image2.setImageDrawable(drawable1);
                    image1.setImageDrawable(drawable2);
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
                    frame2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    frame2Scaled = false;
                    break;

                default:
                    break;
            }
                return true;
            }
		};

        // Same as the first listener, with frame 3 as the swap partner and the frame reset at drag
        // end.
        thirdDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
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
					// swapping:
					ImageView image1 = frame3;
                    ImageView image2 = (ImageView) event.getLocalState();
                    Drawable drawable1 = image1.getDrawable();
                    Drawable drawable2 = image2.getDrawable();
                    image2.setImageDrawable(drawable1);
                    image1.setImageDrawable(drawable2);
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
                    frame3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    frame3Scaled = false;
                    break;

                default:
                    break;
            }
                return true;
            }
		};

        // Same as the first listener, with frame 4 as the swap partner and the frame reset at drag
        // end.
        fourthDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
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
					// swapping:
					ImageView image1 = frame4;
                    ImageView image2 = (ImageView) event.getLocalState();
                    Drawable drawable1 = image1.getDrawable();
                    Drawable drawable2 = image2.getDrawable();
                    image2.setImageDrawable(drawable1);
                    image1.setImageDrawable(drawable2);
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
                    frame4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    frame4Scaled = false;
                    break;

                default:
                    break;
            }
                return true;
            }
		};

        // Same as the first listener, with frame 5 as the swap partner and the frame reset at drag
        // end.
        fifthDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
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
					// swapping:
					ImageView image1 = frame5;
                    ImageView image2 = (ImageView) event.getLocalState();
                    Drawable drawable1 = image1.getDrawable();
                    Drawable drawable2 = image2.getDrawable();
                    image2.setImageDrawable(drawable1);
                    image1.setImageDrawable(drawable2);
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
                    frame5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    frame5Scaled = false;
                    break;

                default:
                    break;
            }
                return true;
            }
		};

        // Same as the first listener, with frame 6 as the swap partner and the frame reset at drag
        // end.
        sixthDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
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
					// swapping:
					ImageView image1 = frame6;
                    ImageView image2 = (ImageView) event.getLocalState();
                    Drawable drawable1 = image1.getDrawable();
                    Drawable drawable2 = image2.getDrawable();
                    image2.setImageDrawable(drawable1);
                    image1.setImageDrawable(drawable2);
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
                    frame6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    frame6Scaled = false;
                    break;

                default:
                    break;
            }
                return true;
            }
		};

        // Same as the first listener, with frame 7 as the swap partner and the frame reset at drag
        // end.
        seventhDragListener = new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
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
					// swapping:
					ImageView image1 = frame7;
                    ImageView image2 = (ImageView) event.getLocalState();
                    Drawable drawable1 = image1.getDrawable();
                    Drawable drawable2 = image2.getDrawable();
                    image2.setImageDrawable(drawable1);
                    image1.setImageDrawable(drawable2);
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
					v.setBackgroundDrawable(defaultBackground);
                    frame7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    frame7Scaled = false;
                    break;

                default:
                    break;
            }
                return true;
            }
		};

		// applying to corners

		firstCorner.setOnDragListener(firstDragListener);
		// Corner n gets listener n, so a drop on a given corner always exchanges with the frame of
		// the same index.
		secondCorner.setOnDragListener(secondDragListener);
		thirdCorner.setOnDragListener(thirdDragListener);

		fourthCorner.setOnDragListener(fourthDragListener);
		fifthCorner.setOnDragListener(fifthDragListener);
		sixthCorner.setOnDragListener(sixthDragListener);
		seventhCorner.setOnDragListener(seventhDragListener);

		return v;

	}

	/**
	 * Builds a new caption dialog on every call. The text box and preview start from the label's
	 * current text, color and font. The color bar, text watcher and font grid update only the
	 * preview; the done button copies text, font and color onto the label, while the color button
	 * closes the dialog without applying.
	 */
	void showTextDialog() {

		layoutUpAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.layout_up);
		layoutDownAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.layout_down);
		stickersUpAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.stickers_layout_up);

        // Resetting these two fields makes the new grid highlight cell 0 and the preview start in
        // font1, whatever was chosen last time.
        firstLayout = true;
		fontIndex = 1;
		textDialog = null;
		textDialog = new Dialog(getActivity(),
				R.style.DialogSlideAnim);
		// Title removal must be requested before setContentView, which follows.
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater dialogInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogContent = dialogInflater.inflate(R.layout.custext_dialog,
				null);
		textDialog.setContentView(dialogContent);
		// Pins the transparent dialog to the top of the screen, leaving room below for the soft
		// keyboard.
		textDialog.getWindow().setGravity(Gravity.TOP);
		textDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		textDialog.setCancelable(true);

		
		
		final EditText editText = (EditText) textDialog
				.findViewById(R.id.text_enter);
		editText.requestFocus();
		InputMethodManager mgr = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// SHOW_IMPLICIT only asks for the keyboard; toggleKeyboard, called after this method
		// returns, forces it.
		mgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

		dialogPreview = (TextView) textDialog.findViewById(R.id.preview);
		dialogPreview.setText(textLabel.getText().toString());
		dialogPreview.setTextColor(textLabel.getTextColors());
		dialogPreview.setTypeface(textLabel.getTypeface());

		editText.setText(textLabel.getText().toString());
		// Puts the cursor after the copied caption text so typing appends to it.
		editText.setSelection(editText.getText().length());

		// fontIndex was set to 1 above, so this branch always runs and the preview opens in font1.
		if (fontIndex == 1) {

			typeface = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/font1.ttf");
			dialogPreview.setTypeface(typeface);

		}

		colorPicker = (ColorPickerSeekBar) textDialog
				.findViewById(R.id.picker123);
		colorPicker
				.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {

					@Override
					public void onColorChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// The picker's progress value is used directly as an ARGB color int, and
						// it replaces the shared static color.
						textColor = progress;
						dialogPreview.setTextColor(textColor);

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}
				});

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				// Each edit rewrites the whole preview text and reapplies the font for fontIndex
				// and the shared color, so the preview always matches the current choices.
				dialogPreview.setText("");
				dialogPreview.setText(editText.getText().toString());

				// Values 1 to 8 load the matching fonts/font<n>.ttf; any other value keeps the
				// previous typeface field.
				if (fontIndex == 1) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font1.ttf");
					dialogPreview.setTypeface(typeface);
				} else if (fontIndex == 2) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font2.ttf");
					dialogPreview.setTypeface(typeface);
				}

				else if (fontIndex == 3) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font3.ttf");
					dialogPreview.setTypeface(typeface);
				} else if (fontIndex == 4) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font4.ttf");
					dialogPreview.setTypeface(typeface);
				} else if (fontIndex == 5) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font5.ttf");
					dialogPreview.setTypeface(typeface);
				} else if (fontIndex == 6) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font6.ttf");
					dialogPreview.setTypeface(typeface);
				} else if (fontIndex == 7) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font7.ttf");
					dialogPreview.setTypeface(typeface);
				} else if (fontIndex == 8) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font8.ttf");
					dialogPreview.setTypeface(typeface);
				}

				dialogPreview.setTextColor(textColor);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		ImageButton colorPickerButton = (ImageButton) textDialog
				.findViewById(R.id.colorPickerForText);

		// This button only dismisses the dialog; the label keeps its old text, font and color.
		colorPickerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textDialog.dismiss();
			}
		});

		final GridView gridView;
		gridView = (GridView) textDialog.findViewById(R.id.gridView);
		// Needs fontNames set beforehand; the adapter builds one styled cell per label.
		gridView.setAdapter(new FontGridAdapter(getActivity(),
				R.layout.custom_spinner, fontNames));
		gridView.setSelected(true);

		// The global layout callback runs on every layout pass; firstLayout limits it to
		// highlighting cell 0 once, after the grid has children to color.
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (firstLayout) {
                            selectedIndex = 0;
                            gridView.getChildAt(0).setBackgroundColor(
                                    getResources().getColor(
                                            R.color.DeepSkyBlue));
                            firstLayout = false;
                        }
                    }
                });


		// Moves the highlight to the tapped cell and switches the preview font; position p selects
		// fonts/font<p+1>.ttf and sets fontIndex to p + 1.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v,
					int position, long id) {

				// getChildAt counts the grid's visible children, so the first visible position is
				// taken off the adapter position; an old cell scrolled out of view is skipped.
				View oldCell = gridView.getChildAt(selectedIndex - gridView.getFirstVisiblePosition());
				if (oldCell != null)
					oldCell.setBackgroundColor(
							getResources().getColor(R.color.DodgerBlue));
				// The new position is stored before the lookup below, so the next tap clears this
				// cell.
				selectedIndex = position;
				// Children are indexed from the first visible row. With first visible position 4
				// and a tap on position 6, child 2 is colored.
				gridView.getChildAt(position - gridView.getFirstVisiblePosition()).setBackgroundColor(
						getResources().getColor(R.color.DeepSkyBlue));

				if (position == 0) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font1.ttf");
					dialogPreview.setTypeface(typeface);
					fontIndex = 1;
				} else if (position == 1) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font2.ttf");
					dialogPreview.setTypeface(typeface);
					fontIndex = 2;

				} else if (position == 2) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font3.ttf");
					dialogPreview.setTypeface(typeface);
					fontIndex = 3;

				} else if (position == 3) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font4.ttf");
					dialogPreview.setTypeface(typeface);
					fontIndex = 4;

				} else if (position == 4) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font5.ttf");
					dialogPreview.setTypeface(typeface);
					fontIndex = 5;

				} else if (position == 5) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font6.ttf");
					dialogPreview.setTypeface(typeface);
					fontIndex = 6;

				} else if (position == 6) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font7.ttf");
					dialogPreview.setTypeface(typeface);
					fontIndex = 7;

				} else if (position == 7) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font8.ttf");
					dialogPreview.setTypeface(typeface);
					fontIndex = 8;

				}
				// Reapplies the current color after the font change, then redraws.
				dialogPreview.setTextColor(textColor);
				dialogPreview.invalidate();

			}
		});

		// Applies the dialog's choices to the caption label and closes the dialog.
		ImageButton done = (ImageButton) textDialog.findViewById(R.id.ok);

		
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The typeface is rebuilt from fontIndex rather than taken from the preview, so
				// the label gets exactly the font the index names.
				if (fontIndex == 1) {
					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font1.ttf");

				} else if (fontIndex == 2) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font2.ttf");

				}

				else if (fontIndex == 3) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font3.ttf");

				} else if (fontIndex == 4) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font4.ttf");

				} else if (fontIndex == 5) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font5.ttf");

				} else if (fontIndex == 6) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font6.ttf");

				} else if (fontIndex == 7) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font7.ttf");

				} else if (fontIndex == 8) {

					typeface = Typeface.createFromAsset(getActivity()
							.getAssets(), "fonts/font8.ttf");

				}

				// The label receives the text as typed, in the chosen font and the shared color.
				textLabel.setText(editText.getText());
				textLabel.setTypeface(typeface);
				textLabel.setTextColor(textColor);

				textDialog.dismiss();

			}

		});

		textDialog.show();

	}

	/**
	 * Toggles the soft keyboard. SHOW_FORCED keeps it up until explicitly hidden; a second call
	 * would hide it.
	 */
	public void toggleKeyboard() {
		InputMethodManager mgr = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);

	}

	/**
	 * Returns false; GestureDetector still schedules the long-press check on ACTION_DOWN, which is
	 * the only gesture acted on here.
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
	 * Starts a drag of the frame named by activeFrame, but only if the last recorded event had a
	 * single finger, so a pinch cannot start a swap.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		if (activeFrame == 1 && lastTouchEvent.getPointerCount() == 1) {
			// An empty ClipData is enough because the drop handlers read the dragged frame from
			// the local state, not from the clip.
			ClipData dragData = ClipData.newPlainText("", "");
			View.DragShadowBuilder myShadow = new View.DragShadowBuilder(
					frame1);
			// The frame itself is passed as local state, which the corner drag listeners cast back
			// to an ImageView for the swap.
			frame1.startDrag(dragData, myShadow, frame1, 0);
			frame1.setVisibility(View.VISIBLE);
			frame1.onLongPress(e);
		}

		else if (activeFrame == 2 && lastTouchEvent.getPointerCount() == 1) {
			ClipData dragData = ClipData.newPlainText("", "");
			View.DragShadowBuilder myShadow = new View.DragShadowBuilder(
					frame2);
			frame2.startDrag(dragData, myShadow, frame2, 0);
			frame2.setVisibility(View.VISIBLE);
			frame2.onLongPress(e);
		} else if (activeFrame == 3 && lastTouchEvent.getPointerCount() == 1) {
			ClipData dragData = ClipData.newPlainText("", "");
			View.DragShadowBuilder myShadow = new View.DragShadowBuilder(
					frame3);
			frame3.startDrag(dragData, myShadow, frame3, 0);
			frame3.setVisibility(View.VISIBLE);
			frame3.onLongPress(e);
		} else if (activeFrame == 4 && lastTouchEvent.getPointerCount() == 1) {
			ClipData dragData = ClipData.newPlainText("", "");
			View.DragShadowBuilder myShadow = new View.DragShadowBuilder(
					frame4);
			frame4.startDrag(dragData, myShadow, frame4, 0);
			frame4.setVisibility(View.VISIBLE);
			frame4.onLongPress(e);
		} else if (activeFrame == 5 && lastTouchEvent.getPointerCount() == 1) {
			ClipData dragData = ClipData.newPlainText("", "");
			View.DragShadowBuilder myShadow = new View.DragShadowBuilder(
					frame5);
			frame5.startDrag(dragData, myShadow, frame5, 0);
			frame5.setVisibility(View.VISIBLE);
			frame5.onLongPress(e);
		} else if (activeFrame == 6 && lastTouchEvent.getPointerCount() == 1) {
			ClipData dragData = ClipData.newPlainText("", "");
			View.DragShadowBuilder myShadow = new View.DragShadowBuilder(
					frame6);
			frame6.startDrag(dragData, myShadow, frame6, 0);
			frame6.setVisibility(View.VISIBLE);
			frame6.onLongPress(e);
		} else if (activeFrame == 7 && lastTouchEvent.getPointerCount() == 1) {
			ClipData dragData = ClipData.newPlainText("", "");
			View.DragShadowBuilder myShadow = new View.DragShadowBuilder(
					frame7);
			frame7.startDrag(dragData, myShadow, frame7, 0);
			frame7.setVisibility(View.VISIBLE);
			frame7.onLongPress(e);
		}

	}

	/**
	 * Scrolling is handled by the touch listeners' own matrix code, so this callback does nothing.
	 */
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
	 * Grid adapter for the font choices. Each cell shows its label in the font for its position,
	 * so the list reads as a font preview.
	 */
	public class FontGridAdapter extends ArrayAdapter<String> {

		public FontGridAdapter(Context context, int layoutId, String[] items) {
			super(context, layoutId, items);
		}

		/**
		 * Inflates a new cell on every call instead of reusing convertView, then styles it by
		 * position: 0 to 7 map to font1 to font8, and any later position keeps the default
		 * typeface.
		 */
		public View createItemView(int position, View convertView,
				ViewGroup parent) {
			final View view = getActivity().getLayoutInflater().inflate(
					R.layout.custom_spinner, parent, false);
			TextView item = (TextView) view.findViewById(R.id.gridbutton);

			// Reads the fragment's fontNames array, not the adapter's items, so the two must hold
			// the same labels in the same order.
			item.setText(fontNames[position]);
			item.setTextSize(14);

			if (position == 0) {

				typeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font1.ttf");
				item.setTypeface(typeface);

			} else if (position == 1) {

				typeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font2.ttf");
				item.setTypeface(typeface);
			} else if (position == 2) {

				typeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font3.ttf");
				item.setTypeface(typeface);
			}

			else if (position == 3) {

				typeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font4.ttf");
				item.setTypeface(typeface);
			}

			else if (position == 4) {

				typeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font5.ttf");
				item.setTypeface(typeface);
			}

			else if (position == 5) {

				typeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font6.ttf");
				item.setTypeface(typeface);
			}

			else if (position == 6) {

				typeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font7.ttf");
				item.setTypeface(typeface);
			}

			else if (position == 7) {

				typeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font8.ttf");
				item.setTypeface(typeface);
			}

			return view;
		}

		/**
		 * Grid cells and drop-down rows share one builder, so both show the same font preview.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return createItemView(position, convertView, parent);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			return createItemView(position, convertView, parent);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Euclidean distance between pointers 0 and 1; for example, (0, 0) and (30, 40) give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of pointers 0 and 1 into the given point; (0, 0) and (30, 40) give (15,
	 * 20).
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = (event.getX(0) + event.getX(1)) / 2;
		float y = (event.getY(0) + event.getY(1)) / 2;
		point.set(x, y);
	}

	/**
	 * Keeps a private copy of the event, because the system reuses the original after dispatch.
	 * The previous copy is recycled first so only one copy is held at a time.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastTouchEvent != null) {
			lastTouchEvent.recycle();
		}
		lastTouchEvent = MotionEvent.obtain(event);
	}

	// for zooming start
	private class TransformInfo {
		/**
		 * Transform deltas for one multi-touch update, filled in by TextScaleListener.onScale.
		 */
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
	 * Listener for the shared MultiTouchDetector. It records the focus point and span vector when
	 * a multi-finger gesture begins, and on each update derives scale, rotation and translation
	 * relative to that start.
	 */
	private class TextScaleListener extends
			MultiTouchDetector.MultiTouchListener {
		private float focusStartX;
		private float focusStartY;
		private AngleTracker startVector = new AngleTracker();
		public boolean rotateEnabled = true;
		public boolean translateEnabled = true;
		public boolean scaleEnabled = true;
		public float minScaleLimit = 0.1f;
		public float maxScaleLimit = 10.0f;

		/**
		 * Captures the gesture's starting focus point and span vector; returning true lets the
		 * detector go on to send onScale updates.
		 */
		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			this.focusStartX = detector.getFocusX();
			this.focusStartY = detector.getFocusY();
			this.startVector.set(detector.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			TransformInfo info = new TransformInfo();
			// A disabled component falls back to its identity value: scale 1 for scale, 0 for
			// angle and translation.
			info.deltaScale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
			info.deltaAngle = rotateEnabled ? AngleTracker.getAngle(
					this.startVector, detector.getCurrentSpanVector()) : 0.0f;
			// The translation is cumulative since onScaleBegin, not per event. A focus that
			// started at (100, 100) and is now at (130, 90) gives deltas of 30 and -10.
			info.deltaX = translateEnabled ? (detector.getFocusX() - this.focusStartX)
					: 0.0f;
			info.deltaY = translateEnabled ? (detector.getFocusY() - this.focusStartY)
					: 0.0f;
			// The pivot stays at the gesture's starting focus rather than following the fingers.
			info.pivotX = this.focusStartX;
			info.pivotY = this.focusStartY;
			info.minimumScale = minScaleLimit;
			info.maximumScale = maxScaleLimit;
			// Returning false passes the update back to the detector without claiming it.
			return false;
		}


	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// The static corner views and drag listeners belong to this instance's view tree; nulling
		// them stops the class-level references from keeping the destroyed fragment and its views
		// reachable.
		firstCorner = secondCorner = thirdCorner = fourthCorner = null;
		fifthCorner = sixthCorner = seventhCorner = null;
		firstDragListener = secondDragListener = thirdDragListener = fourthDragListener = null;
		fifthDragListener = sixthDragListener = seventhDragListener = null;

		// Only a request to the collector; it may run later or not at all.
		System.gc();
	}

}

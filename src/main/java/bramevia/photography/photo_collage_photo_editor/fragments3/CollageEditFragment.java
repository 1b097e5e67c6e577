/*
 * Shows a four-frame collage. It loads each frame's bitmap from CollageState and lets the user pan
 * and pinch-zoom each picture. A long press drags a frame, and dropping it on a corner view swaps
 * the two pictures. Tapping the overlay caption opens a dialog to edit its text, font and color.
 * Each frame's touch listener feeds one shared MultiTouchDetector and its own GestureDetector,
 * then runs a manual pan and zoom state machine whose mode, start point and pinch midpoint are
 * fields shared by all four frames. activeFrameIndex and lastEvent, written on every touch, tell
 * onLongPress which frame to drag.
 */
package bramevia.photography.photo_collage_photo_editor.fragments3;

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
import android.view.ViewGroup.LayoutParams;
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
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import bramevia.photography.photo_collage_photo_editor.ColorPickerSeekBar;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.ZoomableRelativeLayout;
import bramevia.photography.photo_collage_photo_editor.collage.StickersAct;
import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.AngleTracker;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector;
import bramevia.photography.photo_collage_photo_editor.gesture.MultiTouchDetector.MultiTouchListener;

/**
 * Serves as the listener for all four GestureDetectors, since every detector reports to this one
 * object. onLongPress is the only callback with a body, and it relies on activeFrameIndex to know
 * which frame the long press came from.
 */
public class CollageEditFragment extends Fragment implements GestureDetector.OnGestureListener{
	/**
	 * Drop targets: each corner view gets the drag listener of the frame with the same number, and
	 * a drop on it swaps pictures with that frame.
	 */
	private ImageView cornerView1,cornerView2,cornerView3,cornerView4;
	ZoomableRelativeLayout firstFrame;
	/**
	 * Stores the average of the first two pointers in point, so the event must carry at least two
	 * pointers. Example: pointers at (100, 200) and (300, 400) give (200, 300).
	 */
	private void midpoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	/**
	 * Returns the straight-line distance between the first two pointers; pointers at (0, 0) and
	 * (30, 40) give 50. The ZOOM branch divides two of these values to get its scale ratio.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	ZoomableRelativeLayout secondFrame,thirdFrame,fourthFrame;
	private LinearLayout container;
	/**
	 * Each frame gets MATCH_PARENT params with the same CollageState.maxCount margin, in pixels,
	 * on all four sides, which leaves a gap around every picture.
	 */
	RelativeLayout.LayoutParams firstLayoutParams = null,secondLayoutParams=null,thirdLayoutParams=null,fourthLayoutParams=null;
	/**
	 * False while a frame still shows its CENTER_CROP layout. The first ACTION_DOWN copies that
	 * layout into the frame's matrix and sets the flag, and ACTION_DRAG_ENDED clears it so the
	 * next touch copies again.
	 */
	private boolean firstMatrixSaved,secondMatrixSaved,thirdMatrixSaved,fourthMatrixSaved;
	/**
	 * Scratch array for the pan branch, reused by all four frames; touch callbacks run one at a
	 * time on the UI thread.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Private copy of the latest touch event from any frame. onLongPress runs after the touch
	 * callback has returned and reads its pointer count.
	 */
	MotionEvent lastEvent;
	private Drawable defaultBackground;
	private MultiTouchDetector multiTouchDetector;
	/**
	 * Working matrices of the four frames. On each move a matrix is reset to the frame's
	 * CollageState snapshot and the whole offset since the gesture began is applied again, so
	 * small moves do not pile up.
	 */
	private Matrix firstMatrix = new Matrix(),secondMatrix = new Matrix(),thirdMatrix = new Matrix(),fourthMatrix = new Matrix();
	/**
	 * Outputs of the pan clamp for the current move: the image's top-left offset and its displayed
	 * size in pixels.
	 */
	float translateX=0.0f,translateY=0.0f,scaledWidth=0.0f,scaledHeight=0.0f;
	/**
	 * Holds 0 to 3, set by whichever frame listener ran last; onLongPress reads it to pick the
	 * frame to drag.
	 */
	private int activeFrameIndex;
	private float deltaX, deltaY;
	/**
	 * One mode shared by the four frames: DRAG after ACTION_DOWN, ZOOM after a second finger
	 * lands, NONE after a finger lifts.
	 */
	int touchMode = NONE;
	private static final int NONE = 0x00;
	private static final int DRAG = 0x01;
	private static final int ZOOM = 0x02;
	/**
	 * Finger position at ACTION_DOWN; each pan move measures its offset from here, not from the
	 * previous move.
	 */
	PointF touchStart = new PointF();
	float pinchSpacing = 0f;
	PointF pinchMidpoint = new PointF();
	/**
	 * Bounds on MSCALE_X after a pinch, checked against the snapshot's scale. For example, 0.7
	 * keeps a picture from shrinking below 70 percent of its drawable's intrinsic size.
	 */
	private static final float minScale = 0.7f;
	private static final float maxScale = 9.5f;
	/**
	 * Finger spacing measured at ACTION_POINTER_DOWN and used as the divisor of the pinch ratio.
	 * The starting 1 is always replaced there before any ZOOM move reads it, because only that
	 * case sets ZOOM.
	 */
	float pinchStartDistance = 1f;
	float[] pinchStartCoords = null;
	float scaleStep = 0f;
	private GestureDetector firstGestureDetector,secondGestureDetector,thirdGestureDetector,fourthGestureDetector;
	/**
	 * Caption on the collage. The dialog reads its text, colors and typeface to seed the preview
	 * and writes text, typeface and color back only when OK is pressed.
	 */
	TextView overlayText;
	private TextView previewText;
	private ColorPickerSeekBar colorPicker;
	 Typeface currentTypeface;
	 /**
	  * Holds 1 to 8, naming fonts/font1.ttf to fonts/font8.ttf; set by grid taps and reset to 1
	  * each time the dialog opens.
	  */
	 private int fontIndex = 1;
	 /**
	  * Labels of the font grid, one per cell. The caption tap fills it with eight entries before
	  * the dialog and its FontAdapter are built.
	  */
	 String[] sampleTexts;
	 /**
	  * Static so other code can attach them. Each one captures this fragment, and onDestroy sets
	  * them back to null.
	  */
	 public static View.OnDragListener firstFrameDragListener,secondFrameDragListener,thirdFrameDragListener,fourthFrameDragListener;
	Animation doneAnimation;
	/**
	 * Lets the grid's layout listener highlight the first cell only on the first layout pass after
	 * each dialog opens.
	 */
	private boolean initialLayoutPending = true;

	/**
	 * Grid position of the highlighted cell; the next tap uses it to restore that cell's color.
	 */
	public int selectedFontIndex = 0;
	/**
	 * Static, so a picked color outlives the dialog and this fragment. The color listener writes
	 * it and the OK button copies it to the caption.
	 */
	static int textColor = Color.WHITE;
	private Dialog textDialog;
	Animation layoutUpAnimation;
	Animation layoutDownAnimation;
	Animation stickersLayoutUpAnimation;

	/**
	 * Builds a new top-aligned dialog on every call, holding an EditText, a live preview, a color
	 * bar and a font grid. Edits change only the preview, textColor and fontIndex; OK copies text,
	 * typeface and color to overlayText. overlayText and sampleTexts must be set before the call,
	 * which the caption's click handler does.
	 */
	void showTextDialog() {

		layoutUpAnimation = AnimationUtils.loadAnimation(getActivity(),bramevia.photography.photo_collage_photo_editor.R.anim.layout_up);
		layoutDownAnimation = AnimationUtils.loadAnimation(getActivity(),bramevia.photography.photo_collage_photo_editor.R.anim.layout_down);
		stickersLayoutUpAnimation = AnimationUtils.loadAnimation(getActivity(),bramevia.photography.photo_collage_photo_editor.R.anim.stickers_layout_up);

		// Rearms the one-time highlight for the new dialog's grid.
		initialLayoutPending = true;

		// Each opening starts from font1, whatever font the caption currently uses.
		fontIndex = 1;
		textDialog = null;
		// No title bar and a transparent window background leave only the inflated layout visible,
		// pinned to the top of the screen.
		textDialog = new Dialog(getActivity(), bramevia.photography.photo_collage_photo_editor.R.style.DialogSlideAnim);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(bramevia.photography.photo_collage_photo_editor.R.layout.custext_dialog, null);
		textDialog.setContentView(view);
		textDialog.getWindow().setGravity(Gravity.TOP);
		textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		textDialog.setCancelable(true);

		final EditText textInput = (EditText) textDialog.findViewById(bramevia.photography.photo_collage_photo_editor.R.id.text_enter);
		// Focus comes first so the implicit keyboard request has a focused editor; the caption's
		// click handler also calls toggleKeyboard after this method returns.
		textInput.requestFocus();
		InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);


		previewText = (TextView) textDialog.findViewById(bramevia.photography.photo_collage_photo_editor.R.id.preview);

		// The preview starts as a copy of the caption's text, colors and typeface.
		previewText.setText(overlayText.getText().toString());
		previewText.setTextColor(overlayText.getTextColors());
		previewText.setTypeface(overlayText.getTypeface());

		textInput.setText(overlayText.getText().toString());
		// Places the cursor after the last character so typing appends.
		textInput.setSelection(textInput.getText().length());


		// fontIndex was just set to 1, so this always runs, and the caption typeface copied a
		// moment ago is replaced by font1 in the preview.
		if(fontIndex==1){
			currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font1.ttf");
			previewText.setTypeface(currentTypeface);
		}


		colorPicker = (ColorPickerSeekBar) textDialog.findViewById(bramevia.photography.photo_collage_photo_editor.R.id.picker123);
		// Each color change writes the static textColor and recolors the preview at once; the
		// caption changes only on OK.
		colorPicker.setOnColorSeekbarChangeListener(new bramevia.photography.photo_collage_photo_editor.ColorPickerSeekBar.ColorChangeListener() {
			@Override
			public void onColorChanged(SeekBar seekBar, int color,
						  boolean fromUser) {
				textColor = color;
				previewText.setTextColor(textColor);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});


		// On every edit the preview takes the whole current text and re-applies the typeface for
		// fontIndex and textColor, reloading the font file from assets each time. An index outside
		// 1 to 8 only resets the color.
		textInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				previewText.setText("");
				previewText.setText(textInput.getText().toString());

				if(fontIndex==1){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font1.ttf");
					previewText.setTypeface(currentTypeface);
					previewText.setTextColor(textColor);
				}
				else if(fontIndex==2){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font2.ttf");
					previewText.setTypeface(currentTypeface);
					previewText.setTextColor(textColor);
				}
				else if(fontIndex==3){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font3.ttf");
					previewText.setTypeface(currentTypeface);
					previewText.setTextColor(textColor);
				}
				else if(fontIndex==4){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font4.ttf");
					previewText.setTypeface(currentTypeface);
					previewText.setTextColor(textColor);
				}
				else if(fontIndex==5){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font5.ttf");
					previewText.setTypeface(currentTypeface);
					previewText.setTextColor(textColor);
				}
				else if(fontIndex==6){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font6.ttf");
					previewText.setTypeface(currentTypeface);
					previewText.setTextColor(textColor);
				}
				else if(fontIndex==7){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font7.ttf");
					previewText.setTypeface(currentTypeface);
					previewText.setTextColor(textColor);
				}
				else if(fontIndex==8){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font8.ttf");
					previewText.setTypeface(currentTypeface);
					previewText.setTextColor(textColor);
				}
				else{
					previewText.setTextColor(textColor);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// This button closes the dialog without touching the caption. Any color picked so far is
		// already in the static textColor and will be used by the next OK.
		ImageButton colorPickerBtn = (ImageButton) textDialog.findViewById(bramevia.photography.photo_collage_photo_editor.R.id.colorPickerForText);

		colorPickerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textDialog.dismiss();

			}
		});

		final GridView gridView =  (GridView) textDialog.findViewById(bramevia.photography.photo_collage_photo_editor.R.id.gridView);
		// The adapter draws each label in its own font, so the grid itself previews the eight
		// fonts.
		FontAdapter adap = new FontAdapter(getActivity(), bramevia.photography.photo_collage_photo_editor.R.layout.custom_spinner,sampleTexts);
		gridView.setAdapter(adap);
		gridView.setSelected(true);

		// Runs on every layout pass of the grid and is never removed. The flag limits the work to
		// the first pass, which marks cell 0, font1, as selected to match fontIndex 1; the grid
		// must have its first child by then.
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				if(initialLayoutPending)
				{
					selectedFontIndex = 0;

					gridView.getChildAt(0).setBackgroundColor(getResources().getColor(bramevia.photography.photo_collage_photo_editor.R.color.DeepSkyBlue));

					initialLayoutPending = false;
				}
			}
		});
		// Grid position p selects fonts/font(p+1).ttf and sets fontIndex to p+1, for example
		// position 2 gives font3 and fontIndex 3. getChildAt indexes the visible children, so the
		// first visible position is taken off p; an old cell scrolled out of view is skipped.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int
					positionGrid, long id) {

				// Restores the previously highlighted cell to the normal color. A null result
				// means that cell is scrolled out of view and needs no reset.
				View oldCell = gridView.getChildAt(selectedFontIndex - gridView.getFirstVisiblePosition());
				if (oldCell != null)
					oldCell.setBackgroundColor(getResources().getColor(bramevia.photography.photo_collage_photo_editor.R.color.DodgerBlue));
				selectedFontIndex = positionGrid;

				// The tapped cell is on screen, so its child index is its position minus the first
				// visible position; for example, position 5 with first visible 3 is child 2.
				gridView.getChildAt(positionGrid - gridView.getFirstVisiblePosition()).setBackgroundColor(getResources().getColor(bramevia.photography.photo_collage_photo_editor.R.color.DeepSkyBlue));

				// The adapter holds eight labels, so every valid position reaches one of these
				// branches.
				if(positionGrid==0){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font1.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex=1;

				}
				else if(positionGrid==1){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font2.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex=2;
				}
				else if(positionGrid==2){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font3.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex=3;
				}
				else if(positionGrid==3){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font4.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex=4;
				}
				else if(positionGrid==4){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font5.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex=5;
				}
				else if(positionGrid==5){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font6.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex=6;
				}
				else if(positionGrid==6){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font7.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex=7;
				}
				else if(positionGrid==7){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font8.ttf");
					previewText.setTypeface(currentTypeface);
					fontIndex=8;
				}
				// The color is applied again along with the font, and invalidate asks the preview
				// to redraw.
				previewText.setTextColor(textColor);
				previewText.invalidate();

			}
		});

		ImageButton okBtn = (ImageButton) textDialog.findViewById(bramevia.photography.photo_collage_photo_editor.R.id.ok);

		// OK loads the typeface again from fontIndex, then copies the typed text, the typeface and
		// textColor to the caption and closes the dialog. For an index outside 1 to 8,
		// currentTypeface keeps whatever was last assigned to it.
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(fontIndex==1){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font1.ttf");
				}
				else if(fontIndex==2){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font2.ttf");
				}
				else if(fontIndex==3){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font3.ttf");
				}
				else if(fontIndex==4){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font4.ttf");
				}
				else if(fontIndex==5){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font5.ttf");
				}
				else if(fontIndex==6){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font6.ttf");
				}
				else if(fontIndex==7){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font7.ttf");
				}
				else if(fontIndex==8){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font8.ttf");
				}

				overlayText.setText(textInput.getText());
				overlayText.setTypeface(currentTypeface);
				overlayText.setTextColor(textColor);
				textDialog.dismiss();
			}
		});

		textDialog.show();
	}

	/**
	 * ArrayAdapter over the label array. getView and getDropDownView both go through buildView,
	 * which inflates a new cell on every call and does not reuse the recycled view.
	 */
	public class FontAdapter extends ArrayAdapter<String> {
		public FontAdapter(Context context, int textViewResourceId, String[]
				objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return buildView(position, cnvtView, prnt);
		}
		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return buildView(pos, cnvtView, prnt);
		}
		/**
		 * Builds a cell showing sampleTexts[position] in the font for its position, 0 to 7 giving
		 * font1 to font8. It also writes the shared currentTypeface field; the OK button
		 * recomputes that field from fontIndex before using it.
		 */
		public View buildView(int position, View cnvtView, ViewGroup prnt) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View mySpinner = inflater.inflate(bramevia.photography.photo_collage_photo_editor.R.layout.custom_spinner,
					prnt, false);
			TextView main_text = (TextView) mySpinner
					.findViewById(bramevia.photography.photo_collage_photo_editor.R.id.gridbutton);
			// Reads the fragment's array rather than the adapter's items; both are the same array,
			// since it was passed to the constructor.
			main_text.setText(sampleTexts[position]);
			// setTextSize with one argument is in scaled pixels (sp).
			main_text.setTextSize(14);

			if(position==0){
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font1.ttf");
				main_text.setTypeface(currentTypeface);
			}
			else if(position==1){
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font2.ttf");
				main_text.setTypeface(currentTypeface);
			}
			else if(position==2){
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font3.ttf");
				main_text.setTypeface(currentTypeface);
			}
			else if(position==3){
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font4.ttf");
				main_text.setTypeface(currentTypeface);
			}
			else if(position==4){
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font5.ttf");
				main_text.setTypeface(currentTypeface);
			}
			else if(position==5){
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font6.ttf");
				main_text.setTypeface(currentTypeface);
			}
			else if(position==6){
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font7.ttf");
				main_text.setTypeface(currentTypeface);
			}
			else if(position==7){
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font8.ttf");
				main_text.setTypeface(currentTypeface);
			}

			return mySpinner;
		}
	}

	/**
	 * Toggles the soft keyboard. SHOW_FORCED is the flag used when it opens, and
	 * HIDE_IMPLICIT_ONLY limits when a toggle may close it.
	 */
	public void toggleKeyboard() {
		InputMethodManager imm = (InputMethodManager)
				getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}


	/**
	 * Fills the four frames once the host activity exists. For each frame, a set FlagState flag
	 * picks the alternate slot and sets it even if it is null, which clears the frame. Otherwise
	 * the primary slot is used only when non-null, and an empty slot leaves the frame as inflated.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		if(bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState.flagA){
			firstFrame.setImageBitmap(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotN);
		}
		else{
			if(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotA!=null){
				firstFrame.setImageBitmap(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotA);
			}
		}

		if(bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState.flagB){
			secondFrame.setImageBitmap(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotO);
		}
		else{
			if(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotBLower!=null){
				secondFrame.setImageBitmap(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotBLower);
			}
		}
		if(bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState.flagC){
			thirdFrame.setImageBitmap(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotP);
		}
		else{
			if(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotC!=null)
			{
				thirdFrame.setImageBitmap(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotC);
			}
		}


		if(bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState.flagD){
			fourthFrame.setImageBitmap(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotQ);
		}
		else{
			if(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotD!=null)
			{
				fourthFrame.setImageBitmap(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotD);
			}


		}
	}
	/**
	 * Request codes 1 to 4 map to frames 1 to 4. On RESULT_OK the frame reloads its primary
	 * CollageState slot if that slot is non-null; the alternate slots and flags used in
	 * onActivityCreated are not consulted. Any other code or result changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {


			if (resultCode == getActivity().RESULT_OK) {

				if(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotA!=null){
					firstFrame.setImageBitmap(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotA);
				}
			}
		}
		if (requestCode == 2) {


			if (resultCode == getActivity().RESULT_OK) {

				if(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotBLower!=null){
					secondFrame.setImageBitmap(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotBLower);
				}

			}
		}

		if (requestCode == 3) {
			if (resultCode == getActivity().RESULT_OK) {
				if(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotC!=null){
					thirdFrame.setImageBitmap(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotC);
				}
			}
		}
		if (requestCode == 4) {

			if (resultCode == getActivity().RESULT_OK) {

				if(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotD!=null){
					fourthFrame.setImageBitmap(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotD);
				}
			}
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}
	/**
	 * Inflates the four-frame layout and wires it up: scale types, background, margins, caption,
	 * overall zoom, detectors, per-frame touch listeners and the corner drag listeners. It runs
	 * before onActivityCreated, which loads the bitmaps into the frames found here.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View view=inflater.inflate(bramevia.photography.photo_collage_photo_editor.R.layout.four18_fragment_layout,parent,false);

		firstFrame = (ZoomableRelativeLayout) view.findViewById(bramevia.photography.photo_collage_photo_editor.R.id.image_division2_firstframe_1);
		secondFrame = (ZoomableRelativeLayout) view.findViewById(bramevia.photography.photo_collage_photo_editor.R.id.image_division2_firstframe_2);
		thirdFrame = (ZoomableRelativeLayout) view.findViewById(bramevia.photography.photo_collage_photo_editor.R.id.image_division2_firstframe_3);
		fourthFrame = (ZoomableRelativeLayout) view.findViewById(bramevia.photography.photo_collage_photo_editor.R.id.image_division2_firstframe_4);

		cornerView1 = (ImageView) view.findViewById(bramevia.photography.photo_collage_photo_editor.R.id.image_division2_secondframe_corner);
		cornerView2 = (ImageView) view.findViewById(bramevia.photography.photo_collage_photo_editor.R.id.image_division2_secondframe_corner1);
		cornerView3 = (ImageView) view.findViewById(bramevia.photography.photo_collage_photo_editor.R.id.image_division2_secondframe_corner2);
		cornerView4 = (ImageView) view.findViewById(bramevia.photography.photo_collage_photo_editor.R.id.image_division2_secondframe_corner3);



		// Frames start as CENTER_CROP. The first ACTION_DOWN copies the matrix this produces and
		// switches to MATRIX, so the picture does not jump when manual control begins.
		firstFrame.setScaleType(ScaleType.CENTER_CROP);
		secondFrame.setScaleType(ScaleType.CENTER_CROP);
		thirdFrame.setScaleType(ScaleType.CENTER_CROP);
		fourthFrame.setScaleType(ScaleType.CENTER_CROP);



		container = (LinearLayout) view.findViewById(bramevia.photography.photo_collage_photo_editor.R.id.linny);
		// With no background bitmap in CollageState, selectedIndex is used directly as a color
		// int; otherwise the bitmap becomes the background.
		if(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotX==null){
			container.setBackgroundColor(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.selectedIndex);
		}
		else{
			// setBackground exists only from API 16, JELLY_BEAN. Older versions need the
			// deprecated setBackgroundDrawable, which is why this method carries
			// @SuppressWarnings.
			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
			{
				container.setBackgroundDrawable(new BitmapDrawable(getResources(), bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotX));
			}
			else{
				container.setBackground(new BitmapDrawable(getResources(), bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.bitmapSlotX));
			}
		}
		firstLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		secondLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		thirdLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		fourthLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


		// setMargins takes pixels; with maxCount 10, each frame is inset 10 px on every side
		// inside its parent.
		firstLayoutParams.setMargins(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.maxCount, bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.maxCount,
				bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.maxCount, bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.maxCount);

		secondLayoutParams.setMargins(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.maxCount, bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.maxCount,
				bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.maxCount, bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.maxCount);


		thirdLayoutParams.setMargins(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.maxCount, bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.maxCount,
				bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.maxCount, bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.maxCount);

		fourthLayoutParams.setMargins(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.maxCount, bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.maxCount,
				bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.maxCount, bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.maxCount);




		overlayText = (TextView) view.findViewById(bramevia.photography.photo_collage_photo_editor.R.id.textview3_1);

		// The caption starts in font1, the same font the dialog selects when it opens.
		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font1.ttf");
		overlayText.setTypeface(typeFace);

		overlayText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The labels must exist before showTextDialog builds the FontAdapter; this
				// recreates them on every tap.
				sampleTexts = new String[]{"ABC", "ABC", "ABC","ABC","ABC","ABC","ABC","ABC"};

				doneAnimation= AnimationUtils.loadAnimation(getActivity(), bramevia.photography.photo_collage_photo_editor.R.anim.done_layout_up);


				showTextDialog();
				// Called after the dialog is shown, on top of the implicit showSoftInput request
				// made inside it.
				toggleKeyboard();
			}
		});


		firstFrame.setLayoutParams(firstLayoutParams);
		secondFrame.setLayoutParams(secondLayoutParams);
		thirdFrame.setLayoutParams(thirdLayoutParams);
		fourthFrame.setLayoutParams(fourthLayoutParams);


		LinearLayout zoomFrame = (LinearLayout)view.findViewById(bramevia.photography.photo_collage_photo_editor.R.id.zoming);
		// The whole collage is scaled by HomeActivity.zoomScale on both axes; view scaling pivots
		// at the view's center by default.
		zoomFrame.setScaleX(HomeActivity.zoomScale);
		zoomFrame.setScaleY(HomeActivity.zoomScale);




		// One detector serves all four frames, and its TransformListener only computes values. The
		// pan and zoom that change the pictures happen in the switch of each touch listener.
		multiTouchDetector = new MultiTouchDetector(new TransformListener());

		// All four detectors report to this fragment. The one-argument constructor is deprecated,
		// which the annotation on this method covers.
		firstGestureDetector = new GestureDetector(this);
		secondGestureDetector = new GestureDetector(this);

		thirdGestureDetector = new GestureDetector(this);
		fourthGestureDetector = new GestureDetector(this);


		// Handles each event in order. It records frame 0 and a copy of the event, then feeds the
		// multi-touch detector. It feeds the gesture detector only when no multi-touch gesture is
		// in progress. It deselects text or sticker editors in mode 3, runs the pan and zoom
		// switch, applies the matrix, and reports whether anything consumed the event.
		firstFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View itemView, MotionEvent event) {
				activeFrameIndex = 0;

				ImageView view = (ImageView) itemView;
				boolean result = false;
				// The framework may recycle the event after dispatch, so a private copy is kept
				// for onLongPress, which runs later. The old copy is recycled first to return it
				// to the pool.
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);

				result = multiTouchDetector.isInProgress();


				// The gesture detector, which schedules the long press that starts a drag, is fed
				// only while no multi-touch gesture is under way.
				if(!result) result = firstGestureDetector.onTouchEvent(event);




				// When the text or sticker editors are in mode 3, touching a frame clears their
				// selection; a null holder is skipped.
				if(TextActivity.targetMode==3){
					if( TextActivity.homeContainer!=null){
						TextActivity.homeContainer.deselect();
					}
				}


				if(StickersAct.stickerMode==3){
					if( StickersAct.stickerEditor!=null){
						StickersAct.stickerEditor.deselect();
					}
				}


				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:

						// Only the first touch, or the first after a drag ended, copies the
						// CENTER_CROP matrix and switches to MATRIX. Later touches keep the matrix
						// left by the previous gesture.
						if(!firstMatrixSaved){
							Matrix imageMatrix = firstFrame.getImageMatrix();
							firstMatrix.set(imageMatrix);
							firstFrame.setScaleType(ScaleType.MATRIX);
							firstMatrixSaved = true;
						}
						// HomeActivity.gridIndex becomes 1 for this frame; the other three frames
						// set 2.
						HomeActivity.gridIndex = 1;
						// Snapshot of the matrix at touch-down. Every move rebuilds from it and
						// applies the total offset from touchStart.
						bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.matrixC.set(firstMatrix);
						touchStart.set(event.getX(), event.getY());
						touchMode = DRAG;
						pinchStartCoords = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						// A second finger restarts the baseline: its spacing, a fresh snapshot and
						// the midpoint all come from this moment, so the zoom ratio is relative to
						// the matrix when the pinch began.
						pinchStartDistance = spacing(event);
						bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.matrixC.set(firstMatrix);
						midpoint(pinchMidpoint, event);
						touchMode = ZOOM;
						pinchStartCoords = new float[4];
						pinchStartCoords[0] = event.getX(0);
						pinchStartCoords[1] = event.getX(1);
						pinchStartCoords[2] = event.getY(0);
						pinchStartCoords[3] = event.getY(1);
						break;
					// Lifting either finger of a pinch sets NONE, so the finger still down neither
					// pans nor zooms until a new ACTION_DOWN starts DRAG again.
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = NONE;
						pinchStartCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						//single finger scrolling
						if (touchMode == DRAG && view.getDrawable() != null) {
							// The clamp keeps the image covering the view on each axis. Example:
							// view width 400, displayed width 800, translateX -100. A move of +150
							// would put the left edge at 50, so deltaX becomes 100 and the edge
							// stops at 0. A move of -400 would leave the right edge at 300, so
							// deltaX becomes -300 and the right edge stops at 400.
							firstMatrix.set(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.matrixC);
							firstMatrix.getValues(matrixValues);
							translateX = matrixValues[Matrix.MTRANS_X];
							translateY = matrixValues[Matrix.MTRANS_Y];
							// Displayed size is the drawable's intrinsic size times the snapshot's
							// scale. This code applies only scale and translation, so MSCALE_X and
							// MSCALE_Y are the actual factors.
							scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
							deltaX = event.getX() - touchStart.x;
							deltaY = event.getY() - touchStart.y;
							if (translateX + deltaX > 0){
								deltaX = -translateX;
							}
							// When the picture is narrower than the view, both checks can fire and
							// this later one wins. With view 400, width 300 and translateX 50,
							// deltaX ends at 50, which puts the right edge on the view's right
							// edge.
							if (translateX + deltaX + scaledWidth < view.getWidth()) {
								deltaX = view.getWidth() - translateX - scaledWidth;
							}
							if (translateY + deltaY > 0) {
								deltaY = -translateY;
							}
							if (translateY + deltaY + scaledHeight < view.getHeight()) {
								deltaY = view.getHeight() - translateY - scaledHeight;
							}

							firstMatrix.postTranslate(deltaX, deltaY);
						}
						else if (touchMode == ZOOM) {
							// pinch zooming
							if (event.getPointerCount() == 2) {
								Float newDistance = spacing(event);
								// Spacings of 10 px or less are ignored, so nearly touching
								// fingers do not collapse the picture.
								if (newDistance > 10f) {
									firstMatrix.set(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.matrixC);
									// Example: fingers start 200 px apart and are now 300 apart, a
									// ratio of 1.5; with a snapshot scale of 2 the result is 3.
									// With a snapshot scale of 8 the result would be 12, above
									// 9.5, so the ratio becomes 9.5 / 8 = 1.1875 and the scale
									// lands exactly on the maximum.
									float newScale = newDistance / pinchStartDistance;
									float[] values = new float[9];
									firstMatrix.getValues(values);
									float resultingScale = newScale * values[Matrix.MSCALE_X];
									if (resultingScale > maxScale) {
										newScale = maxScale / values[Matrix.MSCALE_X];
									} else if (resultingScale < minScale) {
										newScale = minScale / values[Matrix.MSCALE_X];
									}
									// Scales around the midpoint fixed at ACTION_POINTER_DOWN, so
									// moving both fingers together does not pan during a pinch.
									firstMatrix.postScale(newScale, newScale, pinchMidpoint.x, pinchMidpoint.y);
								}
							}

						}
						break;

				}
				// Applied after every event, so DOWN and UP also re-set the current matrix.
				view.setImageMatrix(firstMatrix);




				// The event counts as consumed if a multi-touch gesture is in progress, the
				// gesture detector took it, or the multi-touch detector reported handling it.
				if (!result)	result = multiTouchHandled;

				return result;



			}
		});



		// Same steps as the first frame, with activeFrameIndex 1, gridIndex 2 and
		// CollageState.matrixD as the snapshot.
		secondFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View itemView, MotionEvent event) {
				activeFrameIndex = 1;

				ImageView view = (ImageView) itemView;
				boolean result = false;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);

				result = multiTouchDetector.isInProgress();


				if(!result) result = secondGestureDetector.onTouchEvent(event);




				if(TextActivity.targetMode==3){
					if( TextActivity.homeContainer!=null){
						TextActivity.homeContainer.deselect();
					}
				}


				if(StickersAct.stickerMode==3){
					if( StickersAct.stickerEditor!=null){
						StickersAct.stickerEditor.deselect();
					}
				}


				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:

						if(!secondMatrixSaved){
							Matrix imageMatrix = secondFrame.getImageMatrix();
							secondMatrix.set(imageMatrix);
							secondFrame.setScaleType(ScaleType.MATRIX);
							secondMatrixSaved = true;
						}
						HomeActivity.gridIndex = 2;
						bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.matrixD.set(secondMatrix);
						touchStart.set(event.getX(), event.getY());
						touchMode = DRAG;
						pinchStartCoords = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						pinchStartDistance = spacing(event);
						bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.matrixD.set(secondMatrix);
						midpoint(pinchMidpoint, event);
						touchMode = ZOOM;
						pinchStartCoords = new float[4];
						pinchStartCoords[0] = event.getX(0);
						pinchStartCoords[1] = event.getX(1);
						pinchStartCoords[2] = event.getY(0);
						pinchStartCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = NONE;
						pinchStartCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						//single finger scrolling
						if (touchMode == DRAG && view.getDrawable() != null) {
							secondMatrix.set(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.matrixD);
							secondMatrix.getValues(matrixValues);
							translateX = matrixValues[Matrix.MTRANS_X];
							translateY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
							deltaX = event.getX() - touchStart.x;
							deltaY = event.getY() - touchStart.y;
							if (translateX + deltaX > 0){
								deltaX = -translateX;
							}
							if (translateX + deltaX + scaledWidth < view.getWidth()) {
								deltaX = view.getWidth() - translateX - scaledWidth;
							}
							if (translateY + deltaY > 0) {
								deltaY = -translateY;
							}
							if (translateY + deltaY + scaledHeight < view.getHeight()) {
								deltaY = view.getHeight() - translateY - scaledHeight;
							}

							secondMatrix.postTranslate(deltaX, deltaY);
						}
						else if (touchMode == ZOOM) {
							// pinch zooming
							if (event.getPointerCount() == 2) {
								Float newDistance = spacing(event);
								if (newDistance > 10f) {
									secondMatrix.set(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.matrixD);
									float newScale = newDistance / pinchStartDistance;
									float[] values = new float[9];
									secondMatrix.getValues(values);
									float resultingScale = newScale * values[Matrix.MSCALE_X];
									if (resultingScale > maxScale) {
										newScale = maxScale / values[Matrix.MSCALE_X];
									} else if (resultingScale < minScale) {
										newScale = minScale / values[Matrix.MSCALE_X];
									}
									secondMatrix.postScale(newScale, newScale, pinchMidpoint.x, pinchMidpoint.y);
								}
							}

						}
						break;

				}
				view.setImageMatrix(secondMatrix);



				if (!result)	result = multiTouchHandled;

				return result;





			}
		});


		// Same steps as the first frame, with activeFrameIndex 2, gridIndex 2 (the value the
		// second frame also uses) and CollageState.matrixE as the snapshot.
		thirdFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View itemView, MotionEvent event) {
				activeFrameIndex = 2;

				ImageView view = (ImageView) itemView;
				boolean result = false;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);

				result = multiTouchDetector.isInProgress();


				if(!result) result = thirdGestureDetector.onTouchEvent(event);




				if(TextActivity.targetMode==3){
					if( TextActivity.homeContainer!=null){
						TextActivity.homeContainer.deselect();
					}
				}


				if(StickersAct.stickerMode==3){
					if( StickersAct.stickerEditor!=null){
						StickersAct.stickerEditor.deselect();
					}
				}


				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:

						if(!thirdMatrixSaved){
							Matrix imageMatrix = thirdFrame.getImageMatrix();
							thirdMatrix.set(imageMatrix);
							thirdFrame.setScaleType(ScaleType.MATRIX);
							thirdMatrixSaved = true;
						}
						HomeActivity.gridIndex = 2;
						bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.matrixE.set(thirdMatrix);
						touchStart.set(event.getX(), event.getY());
						touchMode = DRAG;
						pinchStartCoords = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						pinchStartDistance = spacing(event);
						bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.matrixE.set(thirdMatrix);
						midpoint(pinchMidpoint, event);
						touchMode = ZOOM;
						pinchStartCoords = new float[4];
						pinchStartCoords[0] = event.getX(0);
						pinchStartCoords[1] = event.getX(1);
						pinchStartCoords[2] = event.getY(0);
						pinchStartCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = NONE;
						pinchStartCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						//single finger scrolling
						if (touchMode == DRAG && view.getDrawable() != null) {
							thirdMatrix.set(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.matrixE);
							thirdMatrix.getValues(matrixValues);
							translateX = matrixValues[Matrix.MTRANS_X];
							translateY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
							deltaX = event.getX() - touchStart.x;
							deltaY = event.getY() - touchStart.y;
							if (translateX + deltaX > 0){
								deltaX = -translateX;
							}
							if (translateX + deltaX + scaledWidth < view.getWidth()) {
								deltaX = view.getWidth() - translateX - scaledWidth;
							}
							if (translateY + deltaY > 0) {
								deltaY = -translateY;
							}
							if (translateY + deltaY + scaledHeight < view.getHeight()) {
								deltaY = view.getHeight() - translateY - scaledHeight;
							}

							thirdMatrix.postTranslate(deltaX, deltaY);
						}
						else if (touchMode == ZOOM) {
							// pinch zooming
							if (event.getPointerCount() == 2) {
								Float newDistance = spacing(event);
								if (newDistance > 10f) {
									thirdMatrix.set(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.matrixE);
									float newScale = newDistance / pinchStartDistance;
									float[] values = new float[9];
									thirdMatrix.getValues(values);
									float resultingScale = newScale * values[Matrix.MSCALE_X];
									if (resultingScale > maxScale) {
										newScale = maxScale / values[Matrix.MSCALE_X];
									} else if (resultingScale < minScale) {
										newScale = minScale / values[Matrix.MSCALE_X];
									}
									thirdMatrix.postScale(newScale, newScale, pinchMidpoint.x, pinchMidpoint.y);
								}
							}

						}
						break;

				}
				view.setImageMatrix(thirdMatrix);




				if (!result)	result = multiTouchHandled;

				return result;





			}
		});


		// Same steps again for activeFrameIndex 3, with gridIndex 2 and CollageState.matrixF as
		// the snapshot.
		fourthFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View itemView, MotionEvent event) {
				activeFrameIndex = 3;

				ImageView view = (ImageView) itemView;
				boolean result = false;
				if (lastEvent != null) lastEvent.recycle();
				lastEvent = MotionEvent.obtain(event);
				boolean multiTouchHandled = multiTouchDetector.onTouchEvent(view, event);

				result = multiTouchDetector.isInProgress();


				if(!result) result = fourthGestureDetector.onTouchEvent(event);




				if(TextActivity.targetMode==3){
					if( TextActivity.homeContainer!=null){
						TextActivity.homeContainer.deselect();
					}
				}


				if(StickersAct.stickerMode==3){
					if( StickersAct.stickerEditor!=null){
						StickersAct.stickerEditor.deselect();
					}
				}


				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:

						if(!fourthMatrixSaved){
							Matrix imageMatrix = fourthFrame.getImageMatrix();
							fourthMatrix.set(imageMatrix);
							fourthFrame.setScaleType(ScaleType.MATRIX);
							fourthMatrixSaved = true;
						}
						HomeActivity.gridIndex = 2;
						bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.matrixF.set(fourthMatrix);
						touchStart.set(event.getX(), event.getY());
						touchMode = DRAG;
						pinchStartCoords = null;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						pinchStartDistance = spacing(event);
						bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.matrixF.set(fourthMatrix);
						midpoint(pinchMidpoint, event);
						touchMode = ZOOM;
						pinchStartCoords = new float[4];
						pinchStartCoords[0] = event.getX(0);
						pinchStartCoords[1] = event.getX(1);
						pinchStartCoords[2] = event.getY(0);
						pinchStartCoords[3] = event.getY(1);
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = NONE;
						pinchStartCoords = null;
						break;
					case MotionEvent.ACTION_MOVE:
						//single finger scrolling
						if (touchMode == DRAG && view.getDrawable() != null) {
							fourthMatrix.set(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.matrixF);
							fourthMatrix.getValues(matrixValues);
							translateX = matrixValues[Matrix.MTRANS_X];
							translateY = matrixValues[Matrix.MTRANS_Y];
							scaledWidth = matrixValues[Matrix.MSCALE_X] * view.getDrawable().getIntrinsicWidth();
							scaledHeight = matrixValues[Matrix.MSCALE_Y] * view.getDrawable().getIntrinsicHeight();
							deltaX = event.getX() - touchStart.x;
							deltaY = event.getY() - touchStart.y;
							if (translateX + deltaX > 0){
								deltaX = -translateX;
							}
							if (translateX + deltaX + scaledWidth < view.getWidth()) {
								deltaX = view.getWidth() - translateX - scaledWidth;
							}
							if (translateY + deltaY > 0) {
								deltaY = -translateY;
							}
							if (translateY + deltaY + scaledHeight < view.getHeight()) {
								deltaY = view.getHeight() - translateY - scaledHeight;
							}

							fourthMatrix.postTranslate(deltaX, deltaY);
						}
						else if (touchMode == ZOOM) {
							// pinch zooming
							if (event.getPointerCount() == 2) {
								Float newDistance = spacing(event);
								if (newDistance > 10f) {
									fourthMatrix.set(bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState.matrixF);
									float newScale = newDistance / pinchStartDistance;
									float[] values = new float[9];
									fourthMatrix.getValues(values);
									float resultingScale = newScale * values[Matrix.MSCALE_X];
									if (resultingScale > maxScale) {
										newScale = maxScale / values[Matrix.MSCALE_X];
									} else if (resultingScale < minScale) {
										newScale = minScale / values[Matrix.MSCALE_X];
									}
									fourthMatrix.postScale(newScale, newScale, pinchMidpoint.x, pinchMidpoint.y);
								}
							}

						}
						break;

				}
				view.setImageMatrix(fourthMatrix);



				if (!result)	result = multiTouchHandled;

				return result;





			}
		});



		// Attached to cornerView1. It highlights the corner while a drag hovers over it and
		// restores defaultBackground when the drag leaves. On drop it swaps pictures with the
		// first frame, and it resets the first frame when the drag ends.
		firstFrameDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {

				int action = event.getAction();
				// Loaded for every drag event, though only ACTION_DRAG_ENTERED uses it.
				Drawable onDropDrawable = getResources().getDrawable(bramevia.photography.photo_collage_photo_editor.R.drawable.shape_droptarget);

				switch (action) {
					case DragEvent.ACTION_DRAG_STARTED:
						// do nothing
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(onDropDrawable);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:

						// swap the images of the dragged frame and this frame
						ImageView destView = (ImageView)firstFrame;
						ImageView imageDrag = (ImageView) event.getLocalState();

						Drawable dropPresent = destView.getDrawable();
						Drawable dropped = imageDrag.getDrawable();

						// Only the drawables trade places; each frame keeps its own matrix and
						// scale type until ACTION_DRAG_ENDED resets them.
						imageDrag.setImageDrawable(dropPresent);

						destView.setImageDrawable(dropped);

						break;
					// Every listener returned true at ACTION_DRAG_STARTED, so all four corners
					// receive this. Each frame goes back to CENTER_CROP and clears its flag, so
					// the next touch captures a new matrix for the picture it now holds.
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						firstFrame.setScaleType(ScaleType.CENTER_CROP);
						firstMatrixSaved = false;
					default:
						break;
				}
				// Returning true for every action, including ACTION_DRAG_STARTED, keeps this
				// listener receiving the rest of the drag's events.
				return true;
			}
		};

		// Same behaviour for cornerView2 and the second frame.
		secondFrameDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {

				int action = event.getAction();
				Drawable onDropDrawable = getResources().getDrawable(bramevia.photography.photo_collage_photo_editor.R.drawable.shape_droptarget);

				switch (action) {
					case DragEvent.ACTION_DRAG_STARTED:
						// do nothing
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(onDropDrawable);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:


						ImageView destView = (ImageView)secondFrame;
						ImageView imageDrag = (ImageView) event.getLocalState();

						Drawable dropPresent = destView.getDrawable();
						Drawable dropped = imageDrag.getDrawable();

						imageDrag.setImageDrawable(dropPresent);

						destView.setImageDrawable(dropped);

						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						secondFrame.setScaleType(ScaleType.CENTER_CROP);
						secondMatrixSaved = false;
					default:
						break;
				}
				return true;
			}
		};


		// Same behaviour for cornerView3 and the third frame.
		thirdFrameDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {

				int action = event.getAction();
				Drawable onDropDrawable = getResources().getDrawable(bramevia.photography.photo_collage_photo_editor.R.drawable.shape_droptarget);

				switch (action) {
					case DragEvent.ACTION_DRAG_STARTED:
						// do nothing
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(onDropDrawable);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:


						ImageView destView = (ImageView)thirdFrame;
						ImageView imageDrag = (ImageView) event.getLocalState();

						Drawable dropPresent = destView.getDrawable();
						Drawable dropped = imageDrag.getDrawable();

						imageDrag.setImageDrawable(dropPresent);

						destView.setImageDrawable(dropped);

						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						thirdFrame.setScaleType(ScaleType.CENTER_CROP);
						thirdMatrixSaved = false;
					default:
						break;
				}
				return true;
			}
		};


		// Same behaviour for cornerView4 and the fourth frame.
		fourthFrameDragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {

				int action = event.getAction();
				Drawable onDropDrawable = getResources().getDrawable(bramevia.photography.photo_collage_photo_editor.R.drawable.shape_droptarget);

				switch (action) {
					case DragEvent.ACTION_DRAG_STARTED:
						// do nothing
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						v.setBackgroundDrawable(onDropDrawable);
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						v.setBackgroundDrawable(defaultBackground);
						break;
					case DragEvent.ACTION_DROP:


						ImageView destView = (ImageView)fourthFrame;
						ImageView imageDrag = (ImageView) event.getLocalState();

						Drawable dropPresent = destView.getDrawable();
						Drawable dropped = imageDrag.getDrawable();

						imageDrag.setImageDrawable(dropPresent);

						destView.setImageDrawable(dropped);

						break;
					case DragEvent.ACTION_DRAG_ENDED:
						v.setBackgroundDrawable(defaultBackground);
						fourthFrame.setScaleType(ScaleType.CENTER_CROP);
						fourthMatrixSaved = false;
					default:
						break;
				}
				return true;
			}
		};




		// Drops land on the corner views, not on the frames themselves; each corner swaps with its
		// own frame.
		cornerView1.setOnDragListener(firstFrameDragListener);
		cornerView2.setOnDragListener(secondFrameDragListener);
		cornerView3.setOnDragListener(thirdFrameDragListener);
		cornerView4.setOnDragListener(fourthFrameDragListener);




		return view;
	}
	/**
	 * The anonymous classes held by the static listeners keep a reference to this fragment, so
	 * they are cleared here to let it be collected. System.gc is only a request to the runtime.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		firstFrameDragListener = null;
		secondFrameDragListener = null;
		thirdFrameDragListener = null;
		fourthFrameDragListener = null;
		System.gc();
	}
	/**
	 * Taps, flings and scrolls are left to the frame listeners' own switch; these callbacks do
	 * nothing and return false.
	 */
	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
	/**
	 * Starts a platform drag of the frame that was last touched, but only when the latest event
	 * had a single pointer, so a pinch never turns into a drag. The frame is both the drag shadow
	 * and the local state read by the drop listeners. lastEvent is non-null here because every
	 * frame listener sets it before feeding its gesture detector.
	 */
	@Override
	public void onLongPress(MotionEvent e) {

		if (activeFrameIndex == 1 && lastEvent.getPointerCount() == 1){

			// The clip data carries nothing; the drop side reads the frame from the local state
			// instead.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(secondFrame);
			secondFrame .startDrag(data, shadowBuilder, secondFrame, 0);
			secondFrame.setVisibility(View.VISIBLE);
			secondFrame.onLongPress(e);

		}
		else if (activeFrameIndex == 0 && lastEvent.getPointerCount() == 1){

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(firstFrame);
			firstFrame .startDrag(data, shadowBuilder, firstFrame, 0);
			firstFrame.setVisibility(View.VISIBLE);
			firstFrame.onLongPress(e);

		}
		else if (activeFrameIndex == 2 && lastEvent.getPointerCount() == 1){

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(thirdFrame);
			thirdFrame .startDrag(data, shadowBuilder, thirdFrame, 0);
			thirdFrame.setVisibility(View.VISIBLE);
			thirdFrame.onLongPress(e);

		}
		else if (activeFrameIndex == 3 && lastEvent.getPointerCount() == 1){

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fourthFrame);
			fourthFrame .startDrag(data, shadowBuilder, fourthFrame, 0);
			fourthFrame.setVisibility(View.VISIBLE);
			fourthFrame.onLongPress(e);

		}

	}
	@Override
	public void onPause() {

		super.onPause();
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
	 * Holds one step of a two-finger transform: the translation, scale and rotation change, the
	 * pivot, and the allowed scale range. onScale fills one per call.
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
	 * Receives callbacks from the shared MultiTouchDetector. onScaleBegin stores the focus point
	 * and span vector at the start of a gesture, and onScale measures scale, rotation and
	 * translation against those stored values. Its minScale and maxScale, 0.1 and 10, are separate
	 * from the fragment's 0.7 and 9.5 used by the manual pinch.
	 */
	private class TransformListener extends MultiTouchListener {
		private float centerX;
		private float centerY;
		private AngleTracker prevVector = new AngleTracker();
		/**
		 * Switches read by onScale; a disabled part reports the neutral value, 1 for scale and 0
		 * for angle and translation.
		 */
		public boolean rotateEnabled = true;
		public boolean translationEnabled = true;
		public boolean scaleEnabled = true;
		public float minScale = 0.1f;
		public float maxScale = 10.0f;


		@Override
		public boolean onScaleBegin(View view, MultiTouchDetector detector) {
			// Start focus. Later deltaX is the current focus minus this, so a focus moving from x
			// 100 to 130 gives 30.
			this.centerX = detector.getFocusX();
			this.centerY = detector.getFocusY();
			// Stores the starting span vector. onScale never updates it, so the angle it reports
			// is measured from the start of the gesture.
			this.prevVector.set(detector.getCurrentSpanVector());

			return true;
		}
		@Override
		public boolean onScale(View view, MultiTouchDetector detector) {
			// the computed transform is not applied here; the event is left unconsumed
			TransformInfo info = new TransformInfo();
			info.deltaScale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
			info.deltaAngle = rotateEnabled ? AngleTracker.getAngle(this.prevVector, detector.getCurrentSpanVector()) : 0.0f;
			info.deltaX = translationEnabled ? detector.getFocusX() - this.centerX : 0.0f;
			info.deltaY = translationEnabled ? detector.getFocusY() - this.centerY : 0.0f;
			// The pivot is the starting focus, not the current one.
			info.pivotX = this.centerX;
			info.pivotY = this.centerY;
			info.minimumScale = this.minScale;
			info.maximumScale = this.maxScale;

			return false;
		}
	}
}

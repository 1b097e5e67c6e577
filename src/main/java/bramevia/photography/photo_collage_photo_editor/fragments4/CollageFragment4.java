/*
 * Shows five photo frames in one collage layout and lets the user pan, pinch-zoom and swap their
 * pictures, plus edit an overlay text through a dialog. onCreateView finds the views and attaches
 * a touch listener to each frame and a drop listener to each corner image; onActivityCreated and
 * onActivityResult then fill the frames from bitmaps held in CollageState. Each frame touch copies
 * that frame's image matrix into a CollageState snapshot on the first finger down, and every later
 * move rebuilds the matrix from that snapshot before translating or scaling it. A long press,
 * detected through the per-frame GestureDetector and this fragment's onLongPress, starts a
 * platform drag whose local state is the frame, and the corner drop listeners swap drawables
 * between their own frame and that dragged frame. Tapping the text view opens showTextDialog,
 * whose font grid, colour picker and OK button share fontIndex, currentTypeface and the static
 * selectedColor.
 */
package bramevia.photography.photo_collage_photo_editor.fragments4;

import android.annotation.SuppressLint;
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
import android.view.View.DragShadowBuilder;
import android.view.View.OnTouchListener;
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
import android.widget.ImageView.ScaleType;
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

public class CollageFragment4 extends Fragment implements GestureDetector.OnGestureListener{

	Animation layoutUpAnim;
	Animation layoutDownAnim;
	Animation stickersLayoutUpAnim;
	Animation doneLayoutUpAnim;

	/**
	 * Drop targets for frame swaps; cornerImageN is paired with frameN by cornerDragListenerN.
	 */
	private ImageView cornerImage1,cornerImage2,cornerImage3,cornerImage4,cornerImage5;
	/**
	 * Assigned in onCreateView and set back to null in onDestroy; because they are static they
	 * outlive any one fragment instance until then.
	 */
	public static View.OnDragListener cornerDragListener1,cornerDragListener2,cornerDragListener3,cornerDragListener4,cornerDragListener5;

	/**
	 * Put back onto a corner image when a drag leaves it or ends, replacing the drop-target shape
	 * shown on enter.
	 */
	private Drawable defaultBackground;
	/**
	 * Zero-based index of the frame that last received a touch: 0 is frame1 and 4 is frame5. Each
	 * touch listener sets it, and onLongPress reads it to choose which frame to drag.
	 */
	private int touchedFrame;
	/**
	 * On-screen overlay text; showTextDialog copies its text, colour and typeface into the dialog,
	 * and only the OK button writes changes back.
	 */
	TextView sampleTextView;
	ZoomableRelativeLayout frame1;
	ZoomableRelativeLayout frame2;
	ZoomableRelativeLayout frame3;
	ZoomableRelativeLayout frame4;
	ZoomableRelativeLayout frame5;
	/**
	 * False while the frame still uses CENTER_CROP. The first ACTION_DOWN copies the crop matrix
	 * into frameNMatrix, switches to MATRIX and sets this flag; the corner drop listener's
	 * ACTION_DRAG_ENDED clears it again.
	 */
	private boolean frame1Scaled;
	private boolean frame2Scaled;
	private boolean frame3Scaled;
	private boolean frame4Scaled;
	private boolean frame5Scaled;


	/**
	 * One MultiTouchDetector serves all five frames; each frameNDetector passes its gestures to
	 * this fragment's OnGestureListener methods, which only act on long press.
	 */
	private MultiTouchDetector scaleDetector;
	private GestureDetector frame1Detector;
	private GestureDetector frame2Detector;
	private GestureDetector frame3Detector;
	private GestureDetector frame4Detector;
	private GestureDetector frame5Detector;
	
	/**
	 * Each frame gets MATCH_PARENT size with the same CollageState.maxCount margin on all four
	 * sides.
	 */
	RelativeLayout.LayoutParams frame1Params=null;
	RelativeLayout.LayoutParams frame2Params=null;
	RelativeLayout.LayoutParams frame3Params=null;
	RelativeLayout.LayoutParams frame4Params=null;
	RelativeLayout.LayoutParams frame5Params=null;
	private LinearLayout frameContainer;
	
	/**
	 * Copy of the most recent frame touch event; onLongPress fires after the event that scheduled
	 * it, so it reads the pointer count from this copy.
	 */
	MotionEvent lastTouchEvent;
	/**
	 * Scratch array reused on every drag move to read the snapshot matrix's translation and scale.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Translation of the snapshot matrix, read again on each move; the drag clamp compares the
	 * image edges against the frame using these values.
	 */
	float lastTranslateX = 0;
	float lastTranslateY = 0;
	/**
	 * Displayed image size, that is the matrix scale times the drawable's intrinsic size; a 1000
	 * px wide bitmap at scale 0.6 gives 600.
	 */
	float imageWidth = 0;
	float imageHeight = 0;
	/**
	 * 0 means idle, 1 means one-finger drag (set on ACTION_DOWN) and 2 means pinch (set on
	 * ACTION_POINTER_DOWN). It is shared by all frames, because only one frame receives a touch
	 * stream at a time.
	 */
	int touchMode = 0;
	float pinchStartDistance = 0f;
	/**
	 * Where the first finger went down; drag offsets are measured from here, not from the previous
	 * move, because every move starts again from the snapshot matrix.
	 */
	PointF touchDownPoint = new PointF();
	/**
	 * Pivot for postScale during a pinch, fixed at ACTION_POINTER_DOWN so the zoom centre does not
	 * follow the fingers.
	 */
	PointF pinchMidPoint = new PointF();
	/**
	 * Finger spread at the start of a pinch; each move scales by current spread divided by this
	 * value.
	 */
	float pinchScaleBase = 1;
	/**
	 * Both pointers' coordinates at pinch start, stored as x0, x1, y0, y1; cleared on first finger
	 * down and on pointer up.
	 */
	float[] pinchCoords = null;
	float pinchLastScale = 0;
	
	/**
	 * Drag offset for the current move after clamping, applied with postTranslate.
	 */
	private float dragDx, dragDy;
	
	/**
	 * Working image matrix per frame. Each drag or pinch move overwrites it with the frame's
	 * CollageState snapshot (matrixC for frame1 through matrixG for frame5), applies the move, and
	 * sets it on the view.
	 */
	private Matrix frame1Matrix = new Matrix();
	private Matrix frame2Matrix = new Matrix();
	private Matrix frame3Matrix = new Matrix();
	private Matrix frame4Matrix = new Matrix();
	private Matrix frame5Matrix = new Matrix();

	/**
	 * Filled with eight labels when the text view is tapped; its length sets how many cells the
	 * font grid shows, and position n uses fonts/font(n+1).ttf.
	 */
	String[] fontLabels;
	private Dialog textDialog;


	/**
	 * Last typeface loaded. buildFontView also writes it for each grid cell, so it can hold a
	 * cell's font rather than the chosen one, which is why the OK button reloads it from
	 * fontIndex.
	 */
	Typeface currentTypeface;
	/**
	 * One-based font number from 1 to 8; a grid tap at position s sets it to s + 1, and
	 * showTextDialog resets it to 1.
	 */
	private int fontIndex=1;
	/**
	 * Static, so the chosen colour survives closing the dialog and applies to later dialogs. The
	 * default is white.
	 */
	static int selectedColor =Color.WHITE;
	/**
	 * Lets the grid's global layout listener highlight the first cell only once per dialog
	 * opening.
	 */
	private boolean firstGridLayout=true;
	/**
	 * Zero-based adapter position of the highlighted grid cell, used to repaint it when another
	 * cell is tapped.
	 */
	public int selectedFontPosition=0;
	private TextView previewTextView;
	private ColorPickerSeekBar colorPicker;

	/**
	 * Builds a new dialog on every call, resets the font choice to font1, and seeds the preview
	 * and input from sampleTextView. The colour picker, text watcher and font grid update only the
	 * preview; sampleTextView changes only when OK is pressed, while closing by the other button
	 * or by cancel keeps the old text.
	 */
	void showTextDialog() {

		layoutUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_up);
		layoutDownAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_down);
		stickersLayoutUpAnim=AnimationUtils.loadAnimation(getActivity(),R.anim.stickers_layout_up);

		// Reset before the grid exists so the new grid's first layout highlights cell 0, matching
		// the font1 preview set below.
		firstGridLayout=true;
		this.fontIndex=1;
		textDialog=null;
		// The previous dialog reference is dropped; every opening inflates custext_dialog again.
		this.textDialog=new Dialog(getActivity(),R.style.DialogSlideAnim);
		this.textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflaterAndroid = (LayoutInflater) this.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflaterAndroid.inflate(R.layout.custext_dialog, null);
		this.textDialog.setContentView(view);
		// Dialog sits at the top of the window with a transparent window background, so only the
		// inflated layout is drawn.
		this.textDialog.getWindow().setGravity(Gravity.TOP);
		this.textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.textDialog.setCancelable(true);


		// The input gets focus and a keyboard request; the click handler that opens the dialog
		// also calls toggleSoftKeyboard right after.
		final EditText textInput=(EditText)textDialog.findViewById(R.id.text_enter);
		textInput.requestFocus();
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);

		this.previewTextView=(TextView)textDialog.findViewById(R.id.preview);
		previewTextView.setText(this.sampleTextView.getText().toString());
		previewTextView.setTextColor(this.sampleTextView.getTextColors());
		previewTextView.setTypeface(this.sampleTextView.getTypeface());
		// The input starts with the current overlay text, and setSelection at its length puts the
		// cursor at the end, e.g. position 5 for "Hello".
		textInput.setText(this.sampleTextView.getText().toString());
		textInput.setSelection(textInput.getText().length());


		// fontIndex was set to 1 a few lines up, so this branch always runs here and replaces the
		// typeface copied from sampleTextView with font1.
		if(fontIndex==1){
			currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/font1.ttf");
			previewTextView.setTypeface(currentTypeface);	
		}
		colorPicker=(ColorPickerSeekBar)textDialog.findViewById(R.id.picker123);
		// The picker's progress value is used directly as the colour int. It is stored in the
		// static selectedColor and shown on the preview at once.
		colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {

			@Override
			public void onColorChanged(SeekBar seekBar, int progress, boolean fromUser) {
				selectedColor = progress;
				previewTextView.setTextColor(selectedColor);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {


			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {


			}
		});

		// On every edit the preview gets the input's full text, the typeface for the current
		// fontIndex and selectedColor. A fontIndex outside 1 to 8 only sets the colour and keeps
		// the preview's typeface.
		textInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				previewTextView.setText("");
				previewTextView.setText(textInput.getText().toString());
				if(fontIndex==1){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font1.ttf");
					previewTextView.setTypeface(currentTypeface);
					previewTextView.setTextColor(selectedColor);

				}else if(fontIndex==2){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
					previewTextView.setTypeface(currentTypeface);
					previewTextView.setTextColor(selectedColor);
				}else if(fontIndex==3){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
					previewTextView.setTypeface(currentTypeface);
					previewTextView.setTextColor(selectedColor);
				}else if(fontIndex==4){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
					previewTextView.setTypeface(currentTypeface);
					previewTextView.setTextColor(selectedColor);
				}else if(fontIndex==5){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
					previewTextView.setTypeface(currentTypeface);
					previewTextView.setTextColor(selectedColor);
				}else if(fontIndex==6){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
					previewTextView.setTypeface(currentTypeface);
					previewTextView.setTextColor(selectedColor);
				}else if(fontIndex==7){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
					previewTextView.setTypeface(currentTypeface);
					previewTextView.setTextColor(selectedColor);
				}else if(fontIndex==8){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
					previewTextView.setTypeface(currentTypeface);
					previewTextView.setTextColor(selectedColor);
				}else{

					previewTextView.setTextColor(selectedColor);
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
		// Closes the dialog without touching sampleTextView; selectedColor still keeps the last
		// picked colour because it is static.
		ImageButton keyboard=(ImageButton)textDialog.findViewById(R.id.colorPickerForText);
		keyboard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				textDialog.dismiss();
			}
		});


		final GridView fontGrid=(GridView)textDialog.findViewById(R.id.gridView);
		// Each cell shows a label drawn in its own font, so the list doubles as a font preview.
		FontListAdapter adapter = new FontListAdapter(getActivity(),R.layout.custom_spinner, fontLabels);
		fontGrid.setAdapter(adapter);
		fontGrid.setSelected(true);


		// Runs after every layout pass of the grid, but the firstGridLayout guard limits the
		// highlight to the first pass. At that point child 0 is adapter position 0, matching
		// selectedFontPosition.
		fontGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				if(firstGridLayout){
					selectedFontPosition=0;
					View v = fontGrid.getChildAt(0);
					v.setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
					firstGridLayout=false;
				}
			}
		});



		// A tap repaints the old cell DodgerBlue and the new one DeepSkyBlue, then loads the font
		// for that position; tapping position 3, for example, loads font4.ttf and sets fontIndex
		// to 4.
		fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final int s= position;
				View v;

				// getChildAt counts visible cells, so the first visible position is taken off the
				// adapter position. The old cell, if on screen, is repainted before
				// selectedFontPosition moves to the new one.
				v = fontGrid.getChildAt(selectedFontPosition - fontGrid.getFirstVisiblePosition());
				if (v != null)
					v.setBackgroundColor(getResources().getColor(R.color.DodgerBlue));
				selectedFontPosition=s;
				// The tapped cell is on screen, so its child index is its position minus the first
				// visible position.
				v = fontGrid.getChildAt(s - fontGrid.getFirstVisiblePosition());

				v.setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));

				if(s==0){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font1.ttf");
					previewTextView.setTypeface(currentTypeface);	
					fontIndex=1;
				}else if(s==1){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
					previewTextView.setTypeface(currentTypeface);
					fontIndex=2;
				}else if(s==2){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");
					previewTextView.setTypeface(currentTypeface);
					fontIndex=3;
				}else if(s==3){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
					previewTextView.setTypeface(currentTypeface);
					fontIndex=4;
				}else if(s==4){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
					previewTextView.setTypeface(currentTypeface);
					fontIndex=5;
				}else if(s==5){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
					previewTextView.setTypeface(currentTypeface);
					fontIndex=6;
				}else if(s==6){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
					previewTextView.setTypeface(currentTypeface);
					fontIndex=7;
				}else if(s==7){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
					previewTextView.setTypeface(currentTypeface);
					fontIndex=8;
				}
				// The colour is set again so the preview keeps selectedColor after the typeface
				// change.
				previewTextView.setTextColor(selectedColor);
				previewTextView.invalidate();

			}

		});

		ImageButton okButton=(ImageButton)textDialog.findViewById(R.id.ok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reloads the typeface from fontIndex because grid cell building may have
				// overwritten currentTypeface after the user's last choice.
				if(fontIndex==1){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),
							"fonts/font1.ttf");
				}else if(fontIndex==2){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font2.ttf");
				}else if(fontIndex==3){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font3.ttf");


				}else if(fontIndex==4){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font4.ttf");
				}else if(fontIndex==5){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font5.ttf");
				}else if(fontIndex==6){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font6.ttf");
				}else if(fontIndex==7){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font7.ttf");
				}else if(fontIndex==8){
					currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font8.ttf");
				}
				// Only here do text, typeface and colour reach the overlay text view.
				sampleTextView.setText(textInput.getText());
				sampleTextView.setTypeface(currentTypeface);
				sampleTextView.setTextColor(selectedColor);
				textDialog.dismiss();
			}
		});

		this.textDialog.show();

	}

	/**
	 * Dropdown and grid cells are both built by buildFontView, which ignores convertView and
	 * inflates a fresh row for every call.
	 */
	public class FontListAdapter extends ArrayAdapter<String>{

		public FontListAdapter(Context context, int resource,
				String[] objects) {
			super(context, resource, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return buildFontView(position,convertView,parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return buildFontView(position,convertView,parent);
		}
		/**
		 * Sets the label from fontLabels[position] at 14 sp and applies the font for that
		 * position, e.g. position 0 gets font1.ttf. Positions above 7 keep the layout's default
		 * typeface, and every call overwrites the fragment's currentTypeface.
		 */
		public View buildFontView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View row = inflater.inflate(R.layout.custom_spinner,
					parent, false);
			TextView fontFamilyLabel = (TextView) row
					.findViewById(R.id.gridbutton);

			fontFamilyLabel.setText(fontLabels[position]);
			fontFamilyLabel.setTextSize(14);

			switch (position) {

			case 0:
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font1.ttf");
				fontFamilyLabel.setTypeface(currentTypeface);
				break;

			case 1:
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font2.ttf");
				fontFamilyLabel.setTypeface(currentTypeface);
				break;
			case 2:
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font3.ttf");
				fontFamilyLabel.setTypeface(currentTypeface);
				break;
			case 3:
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font4.ttf");
				fontFamilyLabel.setTypeface(currentTypeface);
				break;
			case 4:
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font5.ttf");
				fontFamilyLabel.setTypeface(currentTypeface);
				break;
			case 5:
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font6.ttf");
				fontFamilyLabel.setTypeface(currentTypeface);
				break;
			case 6:
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font7.ttf");
				fontFamilyLabel.setTypeface(currentTypeface);
				break;
			case 7:
				currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/font8.ttf");
				fontFamilyLabel.setTypeface(currentTypeface);

			}

			return row;
		}
	}


	/**
	 * Flips the keyboard's current visibility; it runs right after showTextDialog has already
	 * asked to show the keyboard for the text input.
	 */
	public void toggleSoftKeyboard()
	{
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * Runs after onCreateView, so the frames exist. For each frame a set FlagState flag picks one
	 * CollageState bitmap even when that bitmap is null; otherwise the other bitmap is used only
	 * if it is non-null, and the frame keeps its layout image if both fail.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(FlagState.flagA) {

			frame1.setImageBitmap(CollageState.bitmapSlotN);
		}else if(CollageState.bitmapSlotA!=null){
			frame1.setImageBitmap(CollageState.bitmapSlotA);
		}

		if(FlagState.flagB) {

			frame2.setImageBitmap(CollageState.bitmapSlotO);
		}else if(CollageState.bitmapSlotBLower!=null){
			frame2.setImageBitmap(CollageState.bitmapSlotBLower);
		}
		if(FlagState.flagC) {

			frame3.setImageBitmap(CollageState.bitmapSlotP);
		}else if(CollageState.bitmapSlotC!=null){
			frame3.setImageBitmap(CollageState.bitmapSlotC);
		}
		if(FlagState.flagD) {

			frame4.setImageBitmap(CollageState.bitmapSlotQ);
		}else if(CollageState.bitmapSlotD!=null){
			frame4.setImageBitmap(CollageState.bitmapSlotD);
		}
		if(FlagState.flagE) {

			frame5.setImageBitmap(CollageState.bitmapSlotR);
		}else if(CollageState.bitmapSlotE!=null){
			frame5.setImageBitmap(CollageState.bitmapSlotE);
		}
	}

	/**
	 * Request codes 1 to 5 match frames 1 to 5. The new picture is read from CollageState, not
	 * from the Intent, and a cancelled result or a null bitmap leaves the frame unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1) 
		{
			// RESULT_OK is the static Activity constant, reached here through the activity
			// instance.
			if(getActivity().RESULT_OK==resultCode)
			{
				if(CollageState.bitmapSlotA!=null) {
					frame1.setImageBitmap(CollageState.bitmapSlotA);
				}
			}
		}
		if(requestCode == 2) 
		{
			if(getActivity().RESULT_OK==resultCode)
			{
				if(CollageState.bitmapSlotBLower!=null) {
					frame2.setImageBitmap(CollageState.bitmapSlotBLower);
				}
			}
		}
		if(requestCode ==3) 
		{
			if(getActivity().RESULT_OK==resultCode)
			{
				if(CollageState.bitmapSlotC!=null) {

					frame3.setImageBitmap(CollageState.bitmapSlotC);
				}
			}
		}
		if(requestCode == 4) 
		{
			if(getActivity().RESULT_OK==resultCode)
			{
				if(CollageState.bitmapSlotD!=null) {
					frame4.setImageBitmap(CollageState.bitmapSlotD);
				}
			}

		}

		if(requestCode == 5) 
		{
			if(getActivity().RESULT_OK==resultCode)
			{
				if(CollageState.bitmapSlotE!=null) {
					frame5.setImageBitmap(CollageState.bitmapSlotE);
				}
			}

		}
	}





	@Override
	public void onCreate(Bundle savedInstanceState) {       
		super.onCreate(savedInstanceState);




	}

	/**
	 * Inflates the five-frame layout and sets it up: crop scaling, background, margins, overlay
	 * text click, zoom scale, then a touch listener per frame and a drop listener per corner
	 * image. The frames must be found before the listeners, because the listeners capture them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.five20_fragment_layout, container, false);

		frame1 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_1);
		frame2 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_2);
		frame3 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_3);
		frame4 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_4);
		frame5 = (ZoomableRelativeLayout) view.findViewById(R.id.image_division2_firstframe_5);

		// Frames start centre-cropped; the first touch takes this crop matrix over, so switching
		// to MATRIX leaves the picture where it was.
		frame1.setScaleType(ScaleType.CENTER_CROP);
		frame2.setScaleType(ScaleType.CENTER_CROP);
		frame3.setScaleType(ScaleType.CENTER_CROP);
		frame4.setScaleType(ScaleType.CENTER_CROP);
		frame5.setScaleType(ScaleType.CENTER_CROP);

		cornerImage1 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner);
		cornerImage2 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner1);
		cornerImage3 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner2);
		cornerImage4 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner3);
		cornerImage5 = (ImageView) view.findViewById(R.id.image_division2_secondframe_corner4);

		frameContainer = (LinearLayout) view.findViewById(R.id.linny);
		// With no background bitmap, CollageState.selectedIndex is used directly as the background
		// colour int.
		if(CollageState.bitmapSlotX==null){
			frameContainer.setBackgroundColor(CollageState.selectedIndex);
		}else{ 

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				// setBackground is only available from API 16
				frameContainer.setBackgroundDrawable(new BitmapDrawable(getResources(),CollageState.bitmapSlotX));
			} else{
				frameContainer.setBackground(new BitmapDrawable(getResources(),CollageState.bitmapSlotX));

			}
		}
		frame1Params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		frame2Params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		frame3Params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		frame4Params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		frame5Params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


		// Same margin on every side of every frame; a maxCount of 10 leaves a 10 px gap around
		// each picture.
		frame1Params.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		frame2Params.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		frame3Params.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		frame4Params.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		frame5Params.setMargins(CollageState.maxCount,CollageState.maxCount,CollageState.maxCount,CollageState.maxCount);
		sampleTextView=(TextView) view.findViewById(R.id.textview3_1);

		// This local shadows the field, so the field currentTypeface is not set here.
		Typeface currentTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font1.ttf");
		sampleTextView.setTypeface(currentTypeface);
		// fontLabels has to be filled before showTextDialog, because the grid adapter is built
		// from it there.
		sampleTextView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				fontLabels = new String[] { "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC" };
				doneLayoutUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.done_layout_up);
				showTextDialog();
				toggleSoftKeyboard();
			}
		});
		frame1.setLayoutParams(frame1Params);
		frame2.setLayoutParams(frame2Params);
		frame3.setLayoutParams(frame3Params);
		frame4.setLayoutParams(frame4Params);
		frame5.setLayoutParams(frame5Params);

		// Scales the whole collage container by HomeActivity.zoomScale on both axes; touch
		// coordinates inside each frame stay in that frame's own unscaled units.
		LinearLayout zoxx=(LinearLayout) view.findViewById(R.id.zoming);
		zoxx.setScaleX(HomeActivity.zoomScale);
		zoxx.setScaleY(HomeActivity.zoomScale);

		// GestureDetector(this) routes each frame's gestures to this fragment's OnGestureListener
		// methods, so one onLongPress serves all five frames and relies on touchedFrame.
		scaleDetector = new MultiTouchDetector(new PinchGestureListener());
		frame1Detector = new GestureDetector(this);
		frame2Detector = new GestureDetector(this);
		frame3Detector = new GestureDetector(this);
		frame4Detector = new GestureDetector(this);
		frame5Detector = new GestureDetector(this);

		// Pans and pinch-zooms frame1's picture through frame1Matrix, using CollageState.matrixC
		// as the matrix saved at the start of each gesture.
		frame1.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				touchedFrame = 0;

				ImageView viewFrame1 = (ImageView) v;
				// Saved before the detectors run, so a long press fired later reads this event's
				// pointer count.
				keepLastEvent(event);

				// The multi-touch detector sees every event; the gesture detector is fed only
				// while no multi-touch gesture is in progress, so a pinch does not also start a
				// long-press drag.
				boolean multiTouchHandled = scaleDetector.onTouchEvent(viewFrame1, event);
				boolean consumed = scaleDetector.isInProgress();

				if(!consumed){
					consumed = frame1Detector.onTouchEvent(event);
				}
				// Touching a frame deselects the active text or sticker overlay when its mode is
				// 3.
				if ( TextActivity.targetMode == 3 ) {
					if ( TextActivity.homeContainer != null ) {
						TextActivity.homeContainer.deselect();
					}
				}

				if ( StickersAct.stickerMode == 3 ) {
					if ( StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					// Done once per frame until a drag ends: copying the current crop matrix
					// before switching to MATRIX keeps the first touch from moving the picture.
					if ( ! frame1Scaled ) {
						Matrix mm = frame1.getImageMatrix();
						frame1Matrix.set(mm);
						frame1.setScaleType(ScaleType.MATRIX);				
						frame1Scaled = true;
					}

					HomeActivity.gridIndex=1;
					// Snapshot for the drag; each move restarts from it and adds the whole offset
					// since touch down.
					CollageState.matrixC.set(frame1Matrix);
					touchDownPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;

					break;

				case MotionEvent.ACTION_MOVE:
					// Drag: the offset from the down point is clamped so the picture never
					// uncovers the frame. Example with frame width 400, picture 600 wide and
					// translate -100: dx +150 would put the left edge at 50, so dx becomes 100; dx
					// -250 would put the right edge at 250, so dx becomes -100. If the picture is
					// narrower than the frame both checks fire and the second wins, aligning the
					// right edge to the frame's right edge.
					if(touchMode == 1 && viewFrame1.getDrawable() != null){
						frame1Matrix.set(CollageState.matrixC);
						frame1Matrix.getValues(matrixValues);
						lastTranslateX = matrixValues[Matrix.MTRANS_X];
						lastTranslateY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * viewFrame1.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * viewFrame1.getDrawable().getIntrinsicHeight();
						dragDx = (event.getX() - touchDownPoint.x);
						dragDy = (event.getY() - touchDownPoint.y);


						if((lastTranslateX + dragDx) > 0){
							dragDx = -lastTranslateX;
						}
						if((lastTranslateX + dragDx + imageWidth) < viewFrame1.getWidth()){
							dragDx = viewFrame1.getWidth() - lastTranslateX - imageWidth;
						}
						if((lastTranslateY + dragDy) > 0){
							dragDy = -lastTranslateY;
						}
						if((lastTranslateY + dragDy + imageHeight) < viewFrame1.getHeight()){
							dragDy = viewFrame1.getHeight() - lastTranslateY - imageHeight;
						}
						frame1Matrix.postTranslate(dragDx, dragDy);
					}else{
						// Pinch: with exactly two pointers spread more than 10 px, the matrix
						// saved at pointer down is scaled about the fixed midpoint. The result's x
						// scale is kept between 0.3 and 9.5; with saved scale 2, base 100 and
						// spread 600, the raw factor 6 would give 12, so the factor becomes 4.75
						// and the final scale is 9.5.
						if ( touchMode == 2 && event.getPointerCount() == 2 ) {
							Float distance = spacing(event);
							if ( distance > 10f ) {
								frame1Matrix.set(CollageState.matrixC);
								float scale = (distance/pinchScaleBase);

								float[] values = new float[9];
								frame1Matrix.getValues(values);
								float mScaleFactor = values[Matrix.MSCALE_X];     

								float dsf = scale * mScaleFactor;

								float maxScale = 9.5f;
								float minScale = .3f;

								if( dsf > maxScale )
									scale = maxScale / mScaleFactor;
								else if( dsf < minScale )
									scale = minScale / mScaleFactor;
								frame1Matrix.postScale(scale,scale,pinchMidPoint.x,pinchMidPoint.y);
							}
						}
					}
					break;

				// The current matrix, drag included, becomes the pinch snapshot, and the base
				// spread and pivot come from pointers 0 and 1 even if more fingers are down.
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchScaleBase = spacing(event);
					CollageState.matrixC.set(frame1Matrix);	
					midPoint(pinchMidPoint, event);	
					touchMode = 2;
					pinchCoords = new float[4];
					pinchCoords[0] = event.getX(0);
					pinchCoords[1] = event.getX(1);
					pinchCoords[2] = event.getY(0);
					pinchCoords[3] = event.getY(1);
					break;

				// Mode goes to 0, so the finger still down neither drags nor scales until a new
				// first-finger ACTION_DOWN.
				case MotionEvent.ACTION_POINTER_UP:

					touchMode = 0;
					pinchCoords = null;
					break;
				}
				// The matrix is applied on every event, including ones that did not change it.
				viewFrame1.setImageMatrix(frame1Matrix);
				// Returns true if either the gesture detector or the multi-touch detector handled
				// the event.
				return consumed ? consumed : multiTouchHandled;


			}

		});
		// Same handling as frame1, with touchedFrame 1, frame2Matrix and CollageState.matrixD as
		// the saved matrix.
		frame2.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				touchedFrame = 1; 
				ImageView viewFrame2 = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(viewFrame2, event);
				boolean consumed = scaleDetector.isInProgress();

				if(consumed == false){
					consumed = frame2Detector.onTouchEvent(event);
				}
				if ( TextActivity.targetMode == 3 ) {
					if ( TextActivity.homeContainer != null ) {
						TextActivity.homeContainer.deselect();
					}
				}

				if ( StickersAct.stickerMode == 3 ) {
					if ( StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if ( ! frame2Scaled ) {
						Matrix mm = frame2.getImageMatrix();
						frame2Matrix.set(mm);
						frame2.setScaleType(ScaleType.MATRIX);				
						frame2Scaled = true;
					}

					HomeActivity.gridIndex=2;
					CollageState.matrixD.set(frame2Matrix);
					touchDownPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;

					break;

				case MotionEvent.ACTION_MOVE:

					if(touchMode == 1 && viewFrame2.getDrawable() != null){
						frame2Matrix.set(CollageState.matrixD);
						frame2Matrix.getValues(matrixValues);
						lastTranslateX = matrixValues[Matrix.MTRANS_X];
						lastTranslateY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * viewFrame2.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * viewFrame2.getDrawable().getIntrinsicHeight();
						dragDx = (event.getX() - touchDownPoint.x);
						dragDy = (event.getY() - touchDownPoint.y);

						if((lastTranslateX + dragDx) > 0){
							dragDx = -lastTranslateX;
						}
						if((lastTranslateX + dragDx + imageWidth) < viewFrame2.getWidth()){
							dragDx = viewFrame2.getWidth() - lastTranslateX - imageWidth;
						}
						if((lastTranslateY + dragDy) > 0){
							dragDy = -lastTranslateY;
						}
						if((lastTranslateY + dragDy + imageHeight) < viewFrame2.getHeight()){
							dragDy = viewFrame2.getHeight() - lastTranslateY - imageHeight;
						}
						frame2Matrix.postTranslate(dragDx, dragDy);
					}else{
						if ( touchMode == 2 && event.getPointerCount() == 2 ) {
							Float distance = spacing(event);
							if ( distance > 10f ) {
								frame2Matrix.set(CollageState.matrixD);
								float scale = (distance/pinchScaleBase);

								float[] values = new float[9];
								frame2Matrix.getValues(values);
								float mScaleFactor = values[Matrix.MSCALE_X];     

								float dsf = scale * mScaleFactor;
								float maxScale = 9.5f;
								float minScale = .3f;

								if( dsf > maxScale )
									scale = maxScale / mScaleFactor;
								else if( dsf < minScale )
									scale = minScale / mScaleFactor;
								frame2Matrix.postScale(scale,scale,pinchMidPoint.x,pinchMidPoint.y);

							}
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					pinchScaleBase = spacing(event);
					CollageState.matrixD.set(frame2Matrix);	
					midPoint(pinchMidPoint, event);	
					touchMode = 2;
					pinchCoords = new float[4];
					pinchCoords[0] = event.getX(0);
					pinchCoords[1] = event.getX(1);
					pinchCoords[2] = event.getY(0);
					pinchCoords[3] = event.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:


					touchMode = 0;
					pinchCoords = null;
					break;
				}
				viewFrame2.setImageMatrix(frame2Matrix);
				return consumed ? consumed : multiTouchHandled;


			}

		});
		// Same handling as frame1, with touchedFrame 2, frame3Matrix and CollageState.matrixE as
		// the saved matrix.
		frame3.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				touchedFrame = 2;

				ImageView viewFrame3 = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(viewFrame3, event);
				boolean consumed = scaleDetector.isInProgress();

				if(consumed == false){
					consumed = frame3Detector.onTouchEvent(event);
				}
				if ( TextActivity.targetMode == 3 ) {
					if ( TextActivity.homeContainer != null ) {
						TextActivity.homeContainer.deselect();
					}
				}

				if ( StickersAct.stickerMode == 3 ) {
					if ( StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if ( ! frame3Scaled ) {
						Matrix mm = frame3.getImageMatrix();
						frame3Matrix.set(mm);
						frame3.setScaleType(ScaleType.MATRIX);				
						frame3Scaled = true;
					}

					HomeActivity.gridIndex=2;
					CollageState.matrixE.set(frame3Matrix);
					touchDownPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;

					break;

				case MotionEvent.ACTION_MOVE:

					if(touchMode == 1 && viewFrame3.getDrawable() != null){
						frame3Matrix.set(CollageState.matrixE);
						frame3Matrix.getValues(matrixValues);
						lastTranslateX = matrixValues[Matrix.MTRANS_X];
						lastTranslateY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * viewFrame3.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * viewFrame3.getDrawable().getIntrinsicHeight();
						dragDx = (event.getX() - touchDownPoint.x);
						dragDy = (event.getY() - touchDownPoint.y);

						if((lastTranslateX + dragDx) > 0){
							dragDx = -lastTranslateX;
						}
						if((lastTranslateX + dragDx + imageWidth) < viewFrame3.getWidth()){
							dragDx = viewFrame3.getWidth() - lastTranslateX - imageWidth;
						}
						if((lastTranslateY + dragDy) > 0){
							dragDy = -lastTranslateY;
						}
						if((lastTranslateY + dragDy + imageHeight) < viewFrame3.getHeight()){
							dragDy = viewFrame3.getHeight() - lastTranslateY - imageHeight;
						}
						frame3Matrix.postTranslate(dragDx, dragDy);
					}else{
						if ( touchMode == 2 && event.getPointerCount() == 2 ) {
							Float distance = spacing(event);
							if ( distance > 10f ) {
								frame3Matrix.set(CollageState.matrixE);
								float scale = (distance/pinchScaleBase);

								float[] values = new float[9];
								frame3Matrix.getValues(values);
								float mScaleFactor = values[Matrix.MSCALE_X];     

								float dsf = scale * mScaleFactor;
								float maxScale = 9.5f;
								float minScale = .3f;

								if( dsf > maxScale )
									scale = maxScale / mScaleFactor;
								else if( dsf < minScale )
									scale = minScale / mScaleFactor;
								frame3Matrix.postScale(scale,scale,pinchMidPoint.x,pinchMidPoint.y);

							}
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					pinchScaleBase = spacing(event);
					CollageState.matrixE.set(frame3Matrix);	
					midPoint(pinchMidPoint, event);	
					touchMode = 2;
					pinchCoords = new float[4];
					pinchCoords[0] = event.getX(0);
					pinchCoords[1] = event.getX(1);
					pinchCoords[2] = event.getY(0);
					pinchCoords[3] = event.getY(1);
					break;

				case MotionEvent.ACTION_POINTER_UP:

					touchMode = 0;
					pinchCoords = null;
					break;
				}
				viewFrame3.setImageMatrix(frame3Matrix);
				return consumed ? consumed : multiTouchHandled;


			}

		});

		// Same handling as frame1, with touchedFrame 3, frame4Matrix and CollageState.matrixF as
		// the saved matrix.
		frame4.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				touchedFrame = 3;

				ImageView viewFrame4 = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(viewFrame4, event);
				boolean consumed = scaleDetector.isInProgress();
				if(consumed == false){

					consumed = frame4Detector.onTouchEvent(event);
				}
				if ( TextActivity.targetMode == 3 ) {
					if ( TextActivity.homeContainer != null ) {
						TextActivity.homeContainer.deselect();
					}
				}

				if ( StickersAct.stickerMode == 3 ) {
					if ( StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if ( ! frame4Scaled ) {
						Matrix mm = frame4.getImageMatrix();
						frame4Matrix.set(mm);
						frame4.setScaleType(ScaleType.MATRIX);				
						frame4Scaled = true;
					}

					HomeActivity.gridIndex=2;
					CollageState.matrixF.set(frame4Matrix);
					touchDownPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;

					break;

				case MotionEvent.ACTION_MOVE:

					if(touchMode == 1 && viewFrame4.getDrawable() != null){
						frame4Matrix.set(CollageState.matrixF);
						frame4Matrix.getValues(matrixValues);
						lastTranslateX = matrixValues[Matrix.MTRANS_X];
						lastTranslateY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * viewFrame4.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * viewFrame4.getDrawable().getIntrinsicHeight();
						dragDx = (event.getX() - touchDownPoint.x);
						dragDy = (event.getY() - touchDownPoint.y);

						if((lastTranslateX + dragDx) > 0){
							dragDx = -lastTranslateX;
						}
						if((lastTranslateX + dragDx + imageWidth) < viewFrame4.getWidth()){
							dragDx = viewFrame4.getWidth() - lastTranslateX - imageWidth;
						}
						if((lastTranslateY + dragDy) > 0){
							dragDy = -lastTranslateY;
						}
						if((lastTranslateY + dragDy + imageHeight) < viewFrame4.getHeight()){
							dragDy = viewFrame4.getHeight() - lastTranslateY - imageHeight;
						}
						frame4Matrix.postTranslate(dragDx, dragDy);
					}else{
						if ( touchMode == 2 && event.getPointerCount() == 2 ) {
							Float distance = spacing(event);
							if ( distance > 10f ) {
								frame4Matrix.set(CollageState.matrixF);
								float scale = (distance/pinchScaleBase);

								float[] values = new float[9];
								frame4Matrix.getValues(values);
								float mScaleFactor = values[Matrix.MSCALE_X];     

								float dsf = scale * mScaleFactor;
								float maxScale = 9.5f;
								float minScale = .3f;

								if( dsf > maxScale )
									scale = maxScale / mScaleFactor;
								else if( dsf < minScale )
									scale = minScale / mScaleFactor;
								frame4Matrix.postScale(scale,scale,pinchMidPoint.x,pinchMidPoint.y);

							}
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					pinchScaleBase = spacing(event);
					CollageState.matrixF.set(frame4Matrix);	
					midPoint(pinchMidPoint, event);	
					touchMode = 2;
					pinchCoords = new float[4];
					pinchCoords[0] = event.getX(0);
					pinchCoords[1] = event.getX(1);
					pinchCoords[2] = event.getY(0);
					pinchCoords[3] = event.getY(1);					
					break;

				case MotionEvent.ACTION_POINTER_UP:


					touchMode = 0;
					pinchCoords = null;
					break;
				}
				viewFrame4.setImageMatrix(frame4Matrix);
				return consumed ? consumed : multiTouchHandled;


			}

		});
		// Same handling as frame1, with touchedFrame 4, frame5Matrix and CollageState.matrixG as
		// the saved matrix.
		frame5.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				touchedFrame = 4;

				ImageView viewFrame5 = (ImageView) v;
				keepLastEvent(event);

				boolean multiTouchHandled = scaleDetector.onTouchEvent(viewFrame5, event);
				boolean consumed = scaleDetector.isInProgress();
				if(consumed == false){

					consumed = frame5Detector.onTouchEvent(event);
				}
				if ( TextActivity.targetMode == 3 ) {
					if ( TextActivity.homeContainer != null ) {
						TextActivity.homeContainer.deselect();
					}
				}

				if ( StickersAct.stickerMode == 3 ) {
					if ( StickersAct.stickerEditor != null) {
						StickersAct.stickerEditor.deselect();
					}
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					if ( ! frame5Scaled ) {
						Matrix mm = frame5.getImageMatrix();
						frame5Matrix.set(mm);
						frame5.setScaleType(ScaleType.MATRIX);				
						frame5Scaled = true;
					}

					HomeActivity.gridIndex=2;
					CollageState.matrixG.set(frame5Matrix);
					touchDownPoint.set(event.getX(), event.getY());
					touchMode = 1;
					pinchCoords = null;

					break;

				case MotionEvent.ACTION_MOVE:

					if(touchMode == 1 && viewFrame5.getDrawable() != null){
						frame5Matrix.set(CollageState.matrixG);
						frame5Matrix.getValues(matrixValues);
						lastTranslateX = matrixValues[Matrix.MTRANS_X];
						lastTranslateY = matrixValues[Matrix.MTRANS_Y];
						imageWidth = matrixValues[Matrix.MSCALE_X] * viewFrame5.getDrawable().getIntrinsicWidth();
						imageHeight = matrixValues[Matrix.MSCALE_Y] * viewFrame5.getDrawable().getIntrinsicHeight();
						dragDx = (event.getX() - touchDownPoint.x);
						dragDy = (event.getY() - touchDownPoint.y);

						if((lastTranslateX + dragDx) > 0){
							dragDx = -lastTranslateX;
						}
						if((lastTranslateX + dragDx + imageWidth) < viewFrame5.getWidth()){
							dragDx = viewFrame5.getWidth() - lastTranslateX - imageWidth;
						}
						if((lastTranslateY + dragDy) > 0){
							dragDy = -lastTranslateY;
						}
						if((lastTranslateY + dragDy + imageHeight) < viewFrame5.getHeight()){
							dragDy = viewFrame5.getHeight() - lastTranslateY - imageHeight;
						}
						frame5Matrix.postTranslate(dragDx, dragDy);
					}else{
						if ( touchMode == 2 && event.getPointerCount() == 2 ) {
							Float distance = spacing(event);
							if ( distance > 10f ) {
								frame5Matrix.set(CollageState.matrixG);
								float scale = (distance/pinchScaleBase);

								float[] values = new float[9];
								frame5Matrix.getValues(values);
								float mScaleFactor = values[Matrix.MSCALE_X];     

								float dsf = scale * mScaleFactor;
								float maxScale = 9.5f;
								float minScale = .3f;

								if( dsf > maxScale )
									scale = maxScale / mScaleFactor;
								else if( dsf < minScale )
									scale = minScale / mScaleFactor;
								frame5Matrix.postScale(scale,scale,pinchMidPoint.x,pinchMidPoint.y);

							}
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					pinchScaleBase = spacing(event);
					CollageState.matrixG.set(frame5Matrix);	
					midPoint(pinchMidPoint, event);	
					touchMode = 2;
					pinchCoords = new float[4];
					pinchCoords[0] = event.getX(0);
					pinchCoords[1] = event.getX(1);
					pinchCoords[2] = event.getY(0);
					pinchCoords[3] = event.getY(1);					
					break;

				case MotionEvent.ACTION_POINTER_UP:


					touchMode = 0;
					pinchCoords = null;
					break;
				}
				viewFrame5.setImageMatrix(frame5Matrix);
				return consumed ? consumed : multiTouchHandled;


			}

		});



		// Drop target for frame1 on cornerImage1. It returns true for every action so it keeps
		// receiving the drag's later events. On drop it swaps drawables between frame1 and the
		// dragged frame taken from the local state set by startDrag; dropping frame1 onto its own
		// corner swaps it with itself, leaving it unchanged.
		cornerDragListener1 = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch(action) {
				case DragEvent.ACTION_DRAG_STARTED:{}break;
				case DragEvent.ACTION_DRAG_ENTERED:{v.setBackgroundDrawable(enterShape);}break;
				case DragEvent.ACTION_DRAG_EXITED:{v.setBackgroundDrawable(defaultBackground);}break;
				case DragEvent.ACTION_DROP: 

					ImageView source = frame1;
					ImageView destination = (ImageView) event.getLocalState();
					Drawable bitmapSource = source.getDrawable();
					Drawable bitmapDestination = destination.getDrawable();
					destination.setImageDrawable(bitmapSource);
					source.setImageDrawable(bitmapDestination);
					break;
				// Every listener that accepted the drag start gets this end event, so after any
				// drag each such frame goes back to CENTER_CROP and its next touch starts from a
				// fresh crop matrix.
				case DragEvent.ACTION_DRAG_ENDED: {
					v.setBackgroundDrawable(defaultBackground);
					frame1.setScaleType(ScaleType.CENTER_CROP);
					frame1Scaled=false;	
				}break;
				default: break;
				}
				return true;
			}
		};
		// Pairs cornerImage2 with frame2; otherwise the same as cornerDragListener1.
		cornerDragListener2 = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch(action) {
				case DragEvent.ACTION_DRAG_STARTED:{}break;
				case DragEvent.ACTION_DRAG_ENTERED:{v.setBackgroundDrawable(enterShape);}break;
				case DragEvent.ACTION_DRAG_EXITED:{v.setBackgroundDrawable(defaultBackground);}break;
				case DragEvent.ACTION_DROP:

					ImageView source = frame2;
					ImageView destination = (ImageView) event.getLocalState();
					Drawable bitmapSource = source.getDrawable();
					Drawable bitmapDestination = destination.getDrawable();
					destination.setImageDrawable(bitmapSource);
					source.setImageDrawable(bitmapDestination); 
					break;
				case DragEvent.ACTION_DRAG_ENDED: { v.setBackgroundDrawable(defaultBackground);
				frame2.setScaleType(ScaleType.CENTER_CROP);
				frame2Scaled=false;	}break;
				default: break;
				}
				return true;
			}
		};
		// Pairs cornerImage3 with frame3; otherwise the same as cornerDragListener1.
		cornerDragListener3 = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch(action) {
				case DragEvent.ACTION_DRAG_STARTED:{}break;
				case DragEvent.ACTION_DRAG_ENTERED:{v.setBackgroundDrawable(enterShape);}break;
				case DragEvent.ACTION_DRAG_EXITED:{v.setBackgroundDrawable(defaultBackground);}break;
				case DragEvent.ACTION_DROP:

					ImageView source = frame3;
					ImageView destination = (ImageView) event.getLocalState();
					Drawable bitmapSource = source.getDrawable();
					Drawable bitmapDestination = destination.getDrawable();

					destination.setImageDrawable(bitmapSource);
					source.setImageDrawable(bitmapDestination);
					break;
				case DragEvent.ACTION_DRAG_ENDED: {
					v.setBackgroundDrawable(defaultBackground);
					frame3.setScaleType(ScaleType.CENTER_CROP);
					frame3Scaled=false;	}break;
				default: break;
				}
				return true;
			}
		};
		// Pairs cornerImage4 with frame4; otherwise the same as cornerDragListener1.
		cornerDragListener4 = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch(action) {
				case DragEvent.ACTION_DRAG_STARTED:{}break;
				case DragEvent.ACTION_DRAG_ENTERED:{v.setBackgroundDrawable(enterShape);}break;
				case DragEvent.ACTION_DRAG_EXITED:{v.setBackgroundDrawable(defaultBackground);}break;
				case DragEvent.ACTION_DROP:

					ImageView source = frame4;
					ImageView destination = (ImageView) event.getLocalState();
					Drawable bitmapSource = source.getDrawable();
					Drawable bitmapDestination = destination.getDrawable();
					destination.setImageDrawable(bitmapSource);
					source.setImageDrawable(bitmapDestination);
					break;
				case DragEvent.ACTION_DRAG_ENDED: {
					v.setBackgroundDrawable(defaultBackground); 
					frame4.setScaleType(ScaleType.CENTER_CROP);
					frame4Scaled=false;

				}break;
				default: break;
				}
				return true;
			}
		};
		// Pairs cornerImage5 with frame5; otherwise the same as cornerDragListener1.
		cornerDragListener5 = new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				final int action = event.getAction();
				Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
				switch(action) {
				case DragEvent.ACTION_DRAG_STARTED:{}break;
				case DragEvent.ACTION_DRAG_ENTERED:{v.setBackgroundDrawable(enterShape);}break;
				case DragEvent.ACTION_DRAG_EXITED:{v.setBackgroundDrawable(defaultBackground);}break;
				case DragEvent.ACTION_DROP:

					ImageView source = frame5;
					ImageView destination = (ImageView) event.getLocalState();
					Drawable bitmapSource = source.getDrawable();
					Drawable bitmapDestination = destination.getDrawable();
					destination.setImageDrawable(bitmapSource);
					source.setImageDrawable(bitmapDestination);


					break;
				case DragEvent.ACTION_DRAG_ENDED: {
					v.setBackgroundDrawable(defaultBackground);
					frame5.setScaleType(ScaleType.CENTER_CROP);
					frame5Scaled=false;
				}break;
				default: break;
				}
				return true;
			}
		};

		cornerImage1.setOnDragListener(cornerDragListener1);
		cornerImage2.setOnDragListener(cornerDragListener2);
		cornerImage3.setOnDragListener(cornerDragListener3);
		cornerImage4.setOnDragListener(cornerDragListener4);
		cornerImage5.setOnDragListener(cornerDragListener5);

		return view;
	}
	/**
	 * Listener for the shared MultiTouchDetector. onScaleBegin records the focus point and span
	 * vector at the start; onScale builds a TransformState of scale, rotation and translation
	 * relative to those start values, then returns false.
	 */
	private class PinchGestureListener extends MultiTouchDetector.MultiTouchListener {

		/**
		 * Holds one step's transform: the scale factor, the rotation, the translation from the
		 * start focus, that focus as pivot, and the scale limits.
		 */
		private class TransformState {
			public float translateX, translateY, rotation, scaleFactor, focusX, focusY, minScale, maxScale;
		}

		private float startX, startY;
		private AngleTracker startSpanVector = new AngleTracker();
		/**
		 * When a flag is false, that part of TransformState gets its neutral value: scale 1,
		 * rotation 0 or translation 0.
		 */
		public boolean rotateEnabled = true;
		public boolean translateEnabled = true;
		public boolean scaleEnabled = true;
		/**
		 * Limits copied into each TransformState that onScale builds.
		 */
		public float minScale = .1f;
		public float maxScale = 10.0f;

		@Override
		public boolean onScaleBegin( View v, MultiTouchDetector d ) {
			startX = d.getFocusX();
			startY = d.getFocusY();
			startSpanVector.set(d.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale( View v, MultiTouchDetector d ) {

			TransformState result = new TransformState();
			result.scaleFactor = scaleEnabled ? d.getScaleFactor() : 1.0f;
			// Angle between the span vector saved at gesture start and the current one, as
			// computed by AngleTracker.
			result.rotation = rotateEnabled ? AngleTracker.getAngle( startSpanVector, d.getCurrentSpanVector() ) : 0f;
			// Focus movement since the gesture began; a start focus at x=200 and a current focus
			// at x=260 give 60.
			result.translateX = translateEnabled ? d.getFocusX() - startX : 0f;
			result.translateY = translateEnabled ? d.getFocusY() - startY : 0f;
			result.focusX = startX;
			result.focusY = startY;
			result.minScale = minScale;
			result.maxScale = maxScale;

			return false;
		}
	}

	/**
	 * Straight-line distance between pointers 0 and 1; points (100,100) and (400,500) give
	 * sqrt(300² + 400²) = 500. Callers use it only when at least two pointers are down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	private void midPoint(PointF point, MotionEvent event) {

		// Sums the two pointer coordinates and divides by 2, so pointers at x=100 and x=300 give
		// x=200. The result is the pivot that postScale uses during a pinch.
		float x = (event.getX(0) + event.getX(1)) / 2;
		float y = (event.getY(0) + event.getY(1)) / 2;
		point.set(x, y);
	}

	/**
	 * Holds one copy at a time: the previous copy is recycled before a new one is obtained,
	 * because the framework may reuse the original event after dispatch.
	 */
	private void keepLastEvent(MotionEvent event) {
		if (lastTouchEvent != null) {
			lastTouchEvent.recycle();
		}
		lastTouchEvent = MotionEvent.obtain(event);
	}

	/**
	 * Returning false leaves the down unconsumed by the gesture detector; the detector still
	 * schedules the long press on the down.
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
	 * Starts a platform drag of the frame named by touchedFrame, but only when the latest kept
	 * event has a single pointer; any other case returns without a drag. The frame is both the
	 * drag shadow and the local state that the corner drop listeners read as the swap destination,
	 * and the ClipData carries no data.
	 */
	@Override
	public void onLongPress(MotionEvent e) {

		ZoomableRelativeLayout ss = null;
		if ( touchedFrame == 1 && lastTouchEvent.getPointerCount() == 1 ) {

			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame2);
			frame2.startDrag(data, shadowBuilder, frame2, 0);
			frame2.setVisibility(View.VISIBLE);			ss = frame2;


		} else if ( touchedFrame == 0 && lastTouchEvent.getPointerCount() == 1 ) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame1);
			frame1.startDrag(data, shadowBuilder, frame1, 0);
			frame1.setVisibility(View.VISIBLE);			ss = frame1;


		} else if ( touchedFrame == 2 && lastTouchEvent.getPointerCount() == 1 ) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame3);
			frame3.startDrag(data, shadowBuilder, frame3, 0);
			frame3.setVisibility(View.VISIBLE);			ss = frame3;


		} else if ( touchedFrame == 3 && lastTouchEvent.getPointerCount() == 1 ) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame4);
			frame4.startDrag(data, shadowBuilder, frame4, 0);
			frame4.setVisibility(View.VISIBLE);				ss = frame4;


		}else if ( touchedFrame == 4 && lastTouchEvent.getPointerCount() == 1 ) {
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(frame5);
			frame5.startDrag(data, shadowBuilder, frame5, 0);
			frame5.setVisibility(View.VISIBLE);	
			ss = frame5;

		}else {

			return;
		}
		// Passes the long press on to the chosen frame's own onLongPress.
		ss.onLongPress(e);
	}

	/**
	 * Panning is done in the frame touch listeners, so scroll, show-press and tap callbacks take
	 * no action here.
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
	 * The static drop listeners are anonymous inner classes that hold this fragment and its
	 * frames, so they are cleared when it is destroyed; System.gc then only requests a collection.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cornerDragListener1 = cornerDragListener2 = cornerDragListener3 = null;
		cornerDragListener4 = cornerDragListener5 = null;

		System.gc();

	}
	/**
	 * Adds nothing beyond the superclass pause.
	 */
	@Override
	public void onPause() { 
		super.onPause();

	}

}
